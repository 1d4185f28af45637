#!/bin/bash
# Builds the database assets from the SQL in src/main/sql into the asset folder given:
# schema-content.sql + content-<API code>.sql + reference-QAE.sql -> databases/content/<API code>.sqlite,
# course.sql for each other learning language, userdata.sql -> databases/user/userdata.sqlite.
set -e
assets=$1
mkdir -p "$assets/databases/content" "$assets/databases/user"
for sql in src/main/sql/content-*.sql; do
  code=$(basename "$sql" .sql); code=${code#content-}
  rm -f "$assets/databases/content/$code.sqlite"
  cat src/main/sql/schema-content.sql "$sql" src/main/sql/reference-QAE.sql | sqlite3 -bail "$assets/databases/content/$code.sqlite"
done
# Every other learning language: schema-content.sql + course.sql (for each code of its WORD table) + reference-QAE.sql.
for code in $(sed -n "s/^  ('\([A-Z]*\)',.*/\1/p" src/main/sql/course.sql); do
  [ -f "$assets/databases/content/$code.sqlite" ] && continue
  { cat src/main/sql/schema-content.sql; echo ".parameter set @code '$code'"; cat src/main/sql/course.sql src/main/sql/reference-QAE.sql; } \
    | sqlite3 -bail "$assets/databases/content/$code.sqlite"
done
rm -f "$assets/databases/user/userdata.sqlite"
sqlite3 -bail "$assets/databases/user/userdata.sqlite" < src/main/sql/userdata.sql
