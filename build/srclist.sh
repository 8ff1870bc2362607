#!/usr/bin/env bash
# build/srclist.sh include|exclude [PATH...]  (paths relative to src/main/java; none given: read from stdin)
# Takes source files off, or puts them back on, build/excluded-sources.txt, the list of files left out of the build.
set -euo pipefail
cd "$(dirname "$0")/.."
list=build/excluded-sources.txt
exec 9>/tmp/excluded-sources.lock
flock 9
paths=$(mktemp)
if [ $# -gt 1 ]; then printf '%s\n' "${@:2}" > "$paths"; else cat > "$paths"; fi
tmp=$(mktemp)
case "$1" in
  include) grep -vxF -f "$paths" "$list" > "$tmp" || true ;;
  exclude) sort -u "$list" "$paths" > "$tmp" ;;
  *) echo "usage: $0 include|exclude [PATH...]" >&2; exit 2 ;;
esac
cat "$tmp" > "$list"
rm -f "$tmp" "$paths"
