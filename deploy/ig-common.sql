-- Loaded into BOTH IG databases (PostgreSQL for IG 1, MariaDB for IG 2): full replicas.
-- <rel>_part = key columns, then bucket. Buckets are what util.hash.HashFunction(3, {0})
-- gives for column 0 read as MIDouble (replication_meta.numbuckets = 3), i.e. the same
-- values the IG's on-the-fly hashing, BucketGen and ConfigServlet's rehash compute.
DROP TABLE IF EXISTS hashstudents, hashstudents_part, tempmeasures, tempmeasures_part;

CREATE TABLE hashstudents (id int PRIMARY KEY, name varchar(40) NOT NULL, gpa double precision, born date);
CREATE TABLE hashstudents_part (id int PRIMARY KEY, bucket int NOT NULL);
CREATE TABLE tempmeasures (id int PRIMARY KEY, station varchar(20) NOT NULL, measured date, temp double precision);
CREATE TABLE tempmeasures_part (id int PRIMARY KEY, bucket int NOT NULL);

INSERT INTO hashstudents VALUES
 (1,'Maria Rivera',3.75,'1986-02-14'), (2,'Joe Santos',2.90,'1985-07-03'),
 (3,'Helen Park',3.40,'1987-11-21'), (4,'Nestor Colon',3.05,'1984-05-30'),
 (5,'Carmen Vargas',3.95,'1986-09-09'), (6,'John Smith',2.50,'1985-01-17'),
 (7,'Lisa Ford',3.20,'1987-03-28'), (8,'Miguel Toro',2.75,'1986-12-05'),
 (9,'Jane Parker',3.60,'1985-08-11'), (10,'Pablo Lozano',3.10,'1984-10-02'),
 (11,'Rene Cordero',2.20,'1987-06-19'), (12,'Mary Banks',3.85,'1986-04-25');
INSERT INTO hashstudents_part VALUES
 (1,2), (2,0), (3,2), (4,1), (5,2), (6,0), (7,1), (8,2), (9,1), (10,0), (11,2), (12,1);

INSERT INTO tempmeasures VALUES
 (1,'Ponce','2004-01-01',27.5), (2,'San Juan','2004-01-01',26.1),
 (3,'Cayey','2004-01-01',21.4), (4,'Ponce','2004-01-02',28.0),
 (5,'San Juan','2004-01-02',25.8), (6,'Cayey','2004-01-02',20.9),
 (7,'Ponce','2004-01-03',27.2), (8,'San Juan','2004-01-03',26.6),
 (9,'Cayey','2004-01-03',22.0), (10,'Ponce','2004-01-04',28.4),
 (11,'San Juan','2004-01-04',25.5), (12,'Cayey','2004-01-04',21.1);
INSERT INTO tempmeasures_part VALUES
 (1,2), (2,0), (3,2), (4,1), (5,2), (6,0), (7,1), (8,2), (9,1), (10,0), (11,2), (12,1);
