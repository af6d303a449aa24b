#!/bin/bash
# Copies the sources that the build compiles so far (listed in build/sources.txt, paths or globs
# under src/main/java or stubs/) into <build dir>/selected, the one source root of both compilers.
set -e
cd "$(dirname "$0")/.."
out=${1:-target}/selected
rm -rf "$out" && mkdir -p "$out"
while read -r line; do
  line=${line%%#*}; line=${line//[[:space:]]/}
  [ -z "$line" ] && continue
  for root in src/main/java stubs; do
    for f in $root/$line; do
      [ -e "$f" ] || continue
      find "$f" -type f \( -name '*.kt' -o -name '*.java' \) | while read -r s; do
        mkdir -p "$out/$(dirname "${s#$root/}")" && cp "$s" "$out/${s#$root/}"
      done
    done
  done
done < "${2:-build/sources.txt}"
