#!/usr/bin/env bash
# Local NetTraveler deployment on one machine:
#   PostgreSQL nettraveler: catalog + IG 1's tables;  MariaDB nettraveler: IG 2's tables (+ a copy of the catalog)
#   nodes: QSB 0 :8090, IG 1 :8081, IG 2 :8082, DSS 10 :7070, context /nettraveler;
#   QSB 3 :8093 runs SimpleOptimizer (joins), QSB 0 the optimizer of the war's testschema.xml;
#   QSB 3 reads its own catalog nettraveler_qsb3 (in both servers): catalog.sql with one store row kept per
#   relation, since SimpleOptimizer unions a relation's rows from every site that stores it (fragments)
# Needs (as root): apt-get install -y postgresql mariadb-server   (plus JDK 17, maven, curl)
# Build first: mvn -B -q package -DskipTests   (gives target/nettraveler-0.6/)
# Usage: deploy/deploy.sh          set up the databases and (re)start the nodes
#        deploy/deploy.sh stop     stop the nodes
# Set CATALOG=mysql to have the nodes read the MariaDB copy of the catalog.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$PWD; D=$ROOT/deploy; T=$ROOT/target; N=$T/nodes
DB=nettraveler; U=dbuser; P=changeme
PG_DRIVER=org.postgresql.Driver; PG_URI=jdbc:postgresql://127.0.0.1:5432/$DB
MY_DRIVER=com.mysql.jdbc.Driver; MY_URI=jdbc:mysql://127.0.0.1:3306/$DB
DB3=${DB}_qsb3; ONE_SITE='DELETE FROM store WHERE sid > (SELECT min(sid) FROM store s WHERE s.rid = store.rid);'
if [ "${CATALOG:-postgresql}" = mysql ]; then CAT_DRIVER=$MY_DRIVER CAT_URI=$MY_URI; else CAT_DRIVER=$PG_DRIVER CAT_URI=$PG_URI; fi

stop_nodes() {
  for f in "$N"/*.pid; do
    [ -e "$f" ] || continue
    pid=$(cat "$f"); kill "$pid" 2>/dev/null && while kill -0 "$pid" 2>/dev/null; do sleep 1; done
    rm -f "$f"
  done
}

if [ "${1:-}" = stop ]; then stop_nodes; exit 0; fi

# ---- databases ----
service postgresql start
service mariadb start
pg() { runuser -u postgres -- psql -qAt -v ON_ERROR_STOP=1 "$@"; }
[ "$(pg -c "select 1 from pg_roles where rolname='$U'")" = 1 ] || pg -c "create role $U login password '$P'"
[ "$(pg -c "select 1 from pg_database where datname='$DB'")" = 1 ] || pg -c "create database $DB owner $U"
[ "$(pg -c "select 1 from pg_database where datname='$DB3'")" = 1 ] || pg -c "create database $DB3 owner $U"
pgdb() { PGPASSWORD=$P PGOPTIONS='-c client_min_messages=warning' psql -q -v ON_ERROR_STOP=1 -h 127.0.0.1 -U $U "$@"; }
pgdb -d $DB -f "$D/catalog.sql" -f "$D/ig-common.sql" -f "$D/ig1-police.sql"
pgdb -d $DB3 -f "$D/catalog.sql" -c "$ONE_SITE"

mysql -e "create database if not exists $DB; create database if not exists $DB3;
  create user if not exists '$U'@'localhost' identified by '$P';
  create user if not exists '$U'@'127.0.0.1' identified by '$P';
  grant all on $DB.* to '$U'@'localhost'; grant all on $DB.* to '$U'@'127.0.0.1';
  grant all on $DB3.* to '$U'@'localhost'; grant all on $DB3.* to '$U'@'127.0.0.1';"
mydb() { mysql --init-command="set sql_mode=concat(@@sql_mode,',ANSI_QUOTES')" -h 127.0.0.1 -u $U -p$P "$@"; }
cat "$D/catalog.sql" "$D/ig-common.sql" "$D/ig2-police.sql" | mydb $DB
{ cat "$D/catalog.sql"; echo "$ONE_SITE"; } | mydb $DB3

# ---- nodes ----
[ -d "$T/nettraveler-0.6" ] || { echo "run: mvn -B -q package -DskipTests" >&2; exit 1; }
if [ ! -e "$T/jetty-runner.jar" ]; then
  mvn -B -q dependency:copy -Dartifact=org.eclipse.jetty:jetty-runner:9.4.57.v20241219 -DoutputDirectory="$T"
  ln -s jetty-runner-9.4.57.v20241219.jar "$T/jetty-runner.jar"
fi
stop_nodes
mkdir -p "$N"

ds_props() {  # driver uri
  printf '%s\n' ds.type=relational "ds.driver=$1" "ds.uri=$2" "ds.login=$U" "ds.password=$P" \
    ds.transaction=2 ds.autocommit=true ds.connections=5
}

start_node() {  # name type id port [ig-driver ig-uri]; OPTIMIZER=class sets the node's <optimizer>
  local name=$1 type=$2 id=$3 port=$4 dir=$N/$1
  rm -rf "$dir"; cp -r "$T/nettraveler-0.6" "$dir"; mkdir -p "$dir/WEB-INF/data"
  sed -i -E -e "s#(<([A-Za-z0-9]+:)?port>)[^<]*#\1$port#" -e "s#(<([A-Za-z0-9]+:)?type>)[^<]*#\1$type#" \
    -e "s#(<([A-Za-z0-9]+:)?id>)[^<]*#\1$id#" "$dir/WEB-INF/conf/testschema.xml"
  [ -z "${OPTIMIZER:-}" ] || sed -i -E "s#(<([A-Za-z0-9]+:)?optimizer>)[^<]*#\1$OPTIMIZER#" "$dir/WEB-INF/conf/testschema.xml"
  [ -z "${5:-}" ] || ds_props "$5" "$6" > "$dir/WEB-INF/conf/ds.properties"
  nohup java -Dnettraveler.home="$dir/WEB-INF" \
    -Dds.driver=$CAT_DRIVER -Dds.uri=$CAT_URI -Dds.login=$U -Dds.password=$P \
    -Dds.connections=10 -Dds.transaction=2 -Dds.autocommit=true \
    -jar "$T/jetty-runner.jar" --port "$port" --path /nettraveler "$dir" > "$N/$name.log" 2>&1 &
  echo $! > "$N/$name.pid"
}

start_node qsb QSB 0 8090
OPTIMIZER=edu.dorvivio.admg.nettraveler.optimizer.SimpleOptimizer CAT_URI=${CAT_URI%/$DB}/$DB3 start_node qsb3 QSB 3 8093
start_node ig1 IG 1 8081 $PG_DRIVER $PG_URI
start_node ig2 IG 2 8082 $MY_DRIVER $MY_URI
start_node dss DSS 10 7070

for port in 8090 8093 8081 8082 7070; do
  for i in $(seq 90); do
    [ "$(curl -s -o /dev/null -w '%{http_code}' "http://127.0.0.1:$port/nettraveler/")" != 000 ] && break
    [ "$i" = 90 ] && { echo "port $port does not answer, see $N/*.log" >&2; exit 1; }
    sleep 1
  done
  echo "port $port answers"
done
