#!/usr/bin/env bash
# Makes VIEW: a tree of symbolic links to every file under SRC except the paths listed in
# SOURCE_EXCLUDES (white-space separated, relative to SRC; pom.xml property source.excludes).
# javac and kotlinc both compile VIEW (the POM's sourceDirectory), so an excluded file is out of
# both. When the set of files changes, the app's old classes (CLASSES/com/app/footshots) are
# removed so that no class of an excluded file is left behind.
set -euo pipefail
SRC=${1:?usage: source-view.sh SRC VIEW CLASSES}
VIEW=${2:?}
CLASSES=${3:?}
LIST="$VIEW.list"

declare -A excluded=()
for p in ${SOURCE_EXCLUDES:-}; do
  excluded[$p]=1
  [ -e "$SRC/$p" ] || echo "[source-view] WARNING: excluded file does not exist: $p" >&2
done

new=$(cd "$SRC" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | LC_ALL=C sort |
      while read -r f; do [ -n "${excluded[$f]:-}" ] || echo "$f"; done)

if [ -d "$VIEW" ] && [ -f "$LIST" ] && [ "$new" = "$(cat "$LIST")" ]; then
  exit 0
fi
rm -rf "$VIEW" "$CLASSES/com/app/footshots"
mkdir -p "$VIEW"
while read -r f; do
  [ -n "$f" ] || continue
  mkdir -p "$VIEW/$(dirname "$f")"
  ln -s "$(cd "$SRC" && pwd)/$f" "$VIEW/$f"
done <<< "$new"
printf '%s\n' "$new" > "$LIST"
echo "[source-view] $(grep -c . "$LIST" || true) source files in the build, ${#excluded[@]} excluded"
