-- IG 1 only (PostgreSQL): the police tables that exp/SimplePoliceSQLFilesGenerator's
-- INSERT scripts fill, except car (on IG 2, see ig2-police.sql). Only driver is in the catalog.
DROP TABLE IF EXISTS precinct, police, driver, driver_part, ticket;

CREATE TABLE precinct (id int PRIMARY KEY, city varchar(30) NOT NULL);
CREATE TABLE police (id int PRIMARY KEY, precinct int NOT NULL, fname varchar(30), lname varchar(30), birth date);
CREATE TABLE driver (id int PRIMARY KEY, fname varchar(30), lname varchar(30), city varchar(30), birth date);
CREATE TABLE driver_part (id int PRIMARY KEY, bucket int NOT NULL);
CREATE TABLE ticket (id int PRIMARY KEY, cid int NOT NULL, did int NOT NULL, pid int NOT NULL,
 tdate date, violation varchar(60), debt double precision);

INSERT INTO precinct VALUES (1,'Ponce');
INSERT INTO police VALUES (45007,1,'Marc','Houston','1961-04-12'), (45021,1,'Wilson','Rangel','1972-09-30'),
 (45033,1,'Leia','Gustav','1968-01-08');

INSERT INTO driver VALUES
 (850001,'Joe','Vargas','Ponce','1960-03-14'), (850002,'Maria','Pereira','San Juan','1971-07-22'),
 (850003,'Homer','Smith','Carolina','1958-11-02'), (850004,'Lisa','Johnson','Bayamon','1983-05-19'),
 (850005,'Arturo','Becerra','Cayey',NULL), (850006,'Phoebe','Brown','Guaynabo','1979-02-11'),
 (850007,'Frodo','Iverson','Caguas','1975-12-24'), (850008,'Carmen','Rodriguez','Canovanas','1969-06-06'),
 (850009,'Peter','Parker','Ponce','1981-10-15'), (850010,'Jane','Melendez','San Juan','1963-01-29');
INSERT INTO driver_part VALUES
 (850001,0), (850002,2), (850003,1), (850004,0), (850005,2), (850006,1), (850007,0), (850008,2), (850009,1), (850010,0);

INSERT INTO ticket VALUES
 (1000000,456001,850001,45007,'2001-02-10','speeding',500.0), (1000001,456002,850002,45021,'2002-06-03','drunk',200.0),
 (1000002,456003,850003,45033,'2000-09-17','passed red light',50.0), (1000003,456003,850003,45007,'2003-01-22','illegal U turn',25.0),
 (1000004,456005,850005,45021,'2004-04-08','without seat belts',50.0), (1000005,456007,850007,45033,'2001-11-30','reckless driving',100.0),
 (1000006,456009,850009,45007,'2002-03-14','passed stop sign',25.0), (1000007,456010,850010,45021,'2003-08-25','against traffic',50.0);
