-- IG 2 only (MariaDB): car, as exp/SimplePoliceSQLFilesGenerator writes it (did = driver.id on IG 1).
DROP TABLE IF EXISTS car, car_part;

CREATE TABLE car (id int PRIMARY KEY, did int NOT NULL, plate varchar(10), make varchar(20), year int);
CREATE TABLE car_part (id int PRIMARY KEY, bucket int NOT NULL);

INSERT INTO car VALUES
 (456001,850001,'YMG959','Honda',1999), (456002,850002,'XZF343','Toyota',2003),
 (456003,850003,'KLB120','Ford',1995), (456004,850004,'PQR781','Mazda',2001),
 (456005,850005,'HTS456','Jeep',1997), (456006,850006,'BNM302','Volvo',2004),
 (456007,850007,'WER615','Nissan',2000), (456008,850008,'CVB884','Kia',2002),
 (456009,850009,'DFG237','Lexus',1998), (456010,850010,'JKL509','Saturn',1996);
INSERT INTO car_part VALUES
 (456001,2), (456002,0), (456003,1), (456004,2), (456005,0), (456006,1), (456007,2), (456008,0), (456009,1), (456010,2);
