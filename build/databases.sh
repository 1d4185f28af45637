#!/bin/bash
# Builds the database assets from the SQL in src/main/sql into the asset folder given:
# schema-content.sql + content-<API code>.sql + reference-QAE.sql -> databases/content/<API code>.sqlite,
# userdata.sql -> databases/user/userdata.sqlite.
set -e
assets=$1
mkdir -p "$assets/databases/content" "$assets/databases/user"
for sql in src/main/sql/content-*.sql; do
  code=$(basename "$sql" .sql); code=${code#content-}
  rm -f "$assets/databases/content/$code.sqlite"
  cat src/main/sql/schema-content.sql "$sql" src/main/sql/reference-QAE.sql | sqlite3 -bail "$assets/databases/content/$code.sqlite"
done
rm -f "$assets/databases/user/userdata.sqlite"
sqlite3 -bail "$assets/databases/user/userdata.sqlite" < src/main/sql/userdata.sql
