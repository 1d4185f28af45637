#!/bin/bash
# Builds the database assets from the SQL in src/main/sql into the asset folder given:
# schema-content.sql + content-<API code>.sql + the reference texts -> databases/content/<API code>.sqlite,
# course.sql for each other learning language, userdata.sql -> databases/user/userdata.sqlite.
set -e
assets=$1
# The reference texts of every language but the learning language $1 (reference-<API code>.sql, written by
# reference.sql), then US English.
references() {
  for sql in src/main/sql/reference-???.sql; do
    ref=$(basename "$sql" .sql); ref=${ref#reference-}
    [ "$ref" = QAE ] || [ "$ref" = "$1" ] || { cat "$sql"; sed "s/REF\b/$ref/g" src/main/sql/reference.sql; }
  done
  cat src/main/sql/reference-QAE.sql
}
mkdir -p "$assets/databases/content" "$assets/databases/user"
for sql in src/main/sql/content-*.sql; do
  code=$(basename "$sql" .sql); code=${code#content-}
  rm -f "$assets/databases/content/$code.sqlite"
  { cat src/main/sql/schema-content.sql "$sql"; references "$code"; } | sqlite3 -bail "$assets/databases/content/$code.sqlite"
done
# Every other learning language: schema-content.sql + course.sql (for each code of its WORD table) + the reference texts.
for code in $(sed -n "s/^  ('\([A-Z]*\)',.*/\1/p" src/main/sql/course.sql); do
  [ -f "$assets/databases/content/$code.sqlite" ] && continue
  { cat src/main/sql/schema-content.sql; echo ".parameter set @code '$code'"; cat src/main/sql/course.sql; references "$code"; } \
    | sqlite3 -bail "$assets/databases/content/$code.sqlite"
done
rm -f "$assets/databases/user/userdata.sqlite"
sqlite3 -bail "$assets/databases/user/userdata.sqlite" < src/main/sql/userdata.sql
