#!/usr/bin/env bash
# Compiles src/main/java and src/pending/java together and prints the errors by file, with a count.
# Kotlin is compiled first: Java errors show once the Kotlin files compile.
set -uo pipefail
cd "$(dirname "$0")/.."
# A second checkout or helper may pass its own build folder: tools/pending-check.sh /tmp/build-x
dir=${1:-target}
mkdir -p "$dir"
dir=$(cd "$dir" && pwd)
log=$dir/pending-check.log
mvn -B -Ppending compile -Dbuild.dir="$dir" > "$log" 2>&1
status=$?
grep -E '^\[ERROR\] /.*\.(kt|java)' "$log" | sed -E 's/^\[ERROR\] //; s#^'"$PWD"'/##; s/^ *//' | sort -u > "$dir/pending-errors.txt"
sed -E 's/(\.kt|\.java)[:[ ].*/\1/' "$dir/pending-errors.txt" | sort | uniq -c | sort -rn
echo "files with errors: $(sed -E 's/(\.kt|\.java)[:[ ].*/\1/' "$dir/pending-errors.txt" | sort -u | wc -l)"
echo "errors: $(wc -l < "$dir/pending-errors.txt")  (full list: "$dir/pending-errors.txt", log: $log)"
[ $status -eq 0 ] && echo "pending check: everything compiles"
exit 0
