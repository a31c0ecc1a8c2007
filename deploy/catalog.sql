-- NetTraveler catalog (read by RelationalCatalogManager), for PostgreSQL and, with sql_mode ANSI_QUOTES,
-- for MySQL/MariaDB, where keys is a reserved word and so stands quoted.
-- attribute.type holds java.sql.Types codes (4 INTEGER, 12 VARCHAR, 8 DOUBLE, 91 DATE); pos is 0-based.
-- site.type: QSB 0, IG 1, DSS 2; site.impl: AXIS_1_4 0.
DROP TABLE IF EXISTS relation, attribute, "keys", site, store, knows, peer, replication_meta;

CREATE TABLE relation (id int PRIMARY KEY, name varchar(64) NOT NULL UNIQUE);
CREATE TABLE attribute (id int PRIMARY KEY, rid int NOT NULL, name varchar(64) NOT NULL, type int NOT NULL, pos int NOT NULL);
CREATE TABLE "keys" (rid int NOT NULL, aid int NOT NULL, iskey boolean NOT NULL);
CREATE TABLE site (id int PRIMARY KEY, type int NOT NULL, ip varchar(64) NOT NULL, port int NOT NULL, impl int NOT NULL);
CREATE TABLE store (rid int NOT NULL, sid int NOT NULL);
CREATE TABLE knows (qsb int NOT NULL, ig int NOT NULL);
CREATE TABLE peer (s1 int NOT NULL, s2 int NOT NULL);
CREATE TABLE replication_meta (rid int PRIMARY KEY, numbuckets int NOT NULL);

INSERT INTO relation VALUES (1,'hashstudents'), (2,'tempmeasures'), (3,'driver'), (4,'car');

INSERT INTO attribute VALUES
 (1,1,'id',4,0), (2,1,'name',12,1), (3,1,'gpa',8,2), (4,1,'born',91,3),
 (5,2,'id',4,0), (6,2,'station',12,1), (7,2,'measured',91,2), (8,2,'temp',8,3),
 (9,3,'id',4,0), (10,3,'fname',12,1), (11,3,'lname',12,2), (12,3,'city',12,3), (13,3,'birth',91,4),
 (14,4,'id',4,0), (15,4,'did',4,1), (16,4,'plate',12,2), (17,4,'make',12,3), (18,4,'year',4,4);

INSERT INTO "keys" VALUES (1,1,true), (2,5,true), (3,9,true), (4,14,true);

-- QSB 3 runs SimpleOptimizer (joins); QSB 0 runs TestOptimizer (single tables, schedulers)
INSERT INTO site VALUES (0,0,'127.0.0.1',8090,0), (3,0,'127.0.0.1',8093,0), (1,1,'127.0.0.1',8081,0), (2,1,'127.0.0.1',8082,0), (10,2,'127.0.0.1',7070,0);

-- hashstudents and tempmeasures: full replicas on IG 1 and IG 2; driver on IG 1 only; car on IG 2 only.
INSERT INTO store VALUES (1,1), (1,2), (2,1), (2,2), (3,1), (4,2);
INSERT INTO knows VALUES (0,1), (0,2), (3,1), (3,2);

-- must match the buckets pre-filled in the <rel>_part tables
INSERT INTO replication_meta VALUES (1,3), (2,3), (3,3), (4,3);
