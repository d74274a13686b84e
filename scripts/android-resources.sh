#!/usr/bin/env bash
# The Android part of the build (Maven phase generate-sources; see ../shared/BUILD-NOTES.md):
#  1. unpacks every AAR of target/aar-main.txt (classes.jar + libs/*.jar into target/classes, res/ kept
#     for aapt) and of target/aar-test.txt (test-only AARs, classes into target/test-classes);
#  2. merges src/main/AndroidManifest.xml with the AARs' manifests (Google's manifest merger);
#  3. runs Debian's aapt against Debian's framework-res.apk: R.java for the app and every library
#     package into target/generated-sources/r, and target/android/resources.apk (resources + assets);
#  4. writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
# Arguments: BASEDIR TARGET AAPT FRAMEWORK_RES PACKAGE JAVA MERGER_CLASSPATH
# Environment: ANDROID_RES_MAX_API (drop AAR res dirs -vNN above it), ANDROID_FW_NEW_ATTRS
# (name=id of framework attrs newer than framework-res, e.g. lStar=0x01010647),
# ANDROID_DOWNGRADES_ACCEPTED / ANDROID_ALLOW_DOWNGRADES (scripts/check-downgrades.sh).
set -euo pipefail
BASE=${1:?}; OUT=${2:?}; AAPT=${3:?}; FWRES=${4:?}; PKG=${5:?}; JAVA=${6:?}; MERGER_CP=${7:?}
MAX_API=${ANDROID_RES_MAX_API:-}
FW_NEW_ATTRS=${ANDROID_FW_NEW_ATTRS:-lStar=0x01010647}
ANDROID="$OUT/android"
GEN="$OUT/generated-sources/r"
CLASSES="$OUT/classes"
TEST_CLASSES="$OUT/test-classes"
RES="$BASE/src/main/res"
ASSETS="$BASE/src/main/assets"
MANIFEST="$BASE/src/main/AndroidManifest.xml"
SCRIPT_MD5=$(md5sum "$0" | cut -c1-32)
log() { echo "[android-resources] $*"; }

bash "$(dirname "$0")/check-downgrades.sh" "$OUT/dependency-tree-verbose.txt"

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FWRES" ] || { echo "$FWRES missing: apt-get install -y android-framework-res" >&2; exit 1; }

read_list() { # a build-classpath file, ':'-separated, no final newline
  [ -s "$1" ] && { tr ':' '\n' < "$1"; echo; } | grep -v '^$' || true
}

if [ ! -f "$MANIFEST" ]; then
  # Until the app's manifest exists: a minimal one, only under target/.
  MANIFEST="$ANDROID/fallback/AndroidManifest.xml"
  mkdir -p "$(dirname "$MANIFEST")"
  cat > "$MANIFEST" <<XML
<?xml version="1.0" encoding="utf-8"?>
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="$PKG">
    <uses-sdk android:minSdkVersion="21" android:targetSdkVersion="34"/>
    <application/>
</manifest>
XML
  log "WARNING: src/main/AndroidManifest.xml is missing; using $MANIFEST"
fi

# ---- up-to-date check ------------------------------------------------------------------------
stamp_inputs() {
  cat "$OUT/aar-main.txt" "$OUT/aar-test.txt" 2>/dev/null || true
  echo "$SCRIPT_MD5 $* $MAX_API $FW_NEW_ATTRS $MANIFEST"
  for d in "$RES" "$ASSETS"; do [ -d "$d" ] && find "$d" -printf '%p %T@ %s\n' | LC_ALL=C sort; done
  stat -c '%n %Y %s' "$MANIFEST"
}
STAMP=$(stamp_inputs "$@" | md5sum | cut -c1-32)
if [ -f "$ANDROID/stamp" ] && [ "$(cat "$ANDROID/stamp")" = "$STAMP" ] && [ -f "$ANDROID/resources.apk" ] \
   && [ -d "$GEN" ] && [ -f "$CLASSES/.aar-classes" ] \
   && [ -f "$TEST_CLASSES/com/android/tools/test_config.properties" ]; then
  log "up to date"
  exit 0
fi
rm -f "$ANDROID/stamp"
mkdir -p "$ANDROID/aar" "$CLASSES" "$TEST_CLASSES"

# ---- AAR rewrite for aapt (v1) ---------------------------------------------------------------
FW_NAMES=$(printf '%s\n' $FW_NEW_ATTRS | cut -d= -f1 | paste -sd'|' -)
fix_res_for_aapt1() { # $1 = unpacked AAR dir
  local r="$1/res"
  [ -d "$r" ] || return 0
  if [ -n "$MAX_API" ]; then # resource dirs for newer platforms than framework-res (e.g. values-v31)
    find "$r" -mindepth 1 -maxdepth 1 -type d | while read -r d; do
      v=$(basename "$d" | grep -oE -- '-v[0-9]+(-|$)' | tr -dc 0-9 || true)
      if [ -n "$v" ] && [ "$v" -gt "$MAX_API" ]; then rm -rf "$d"; fi
    done
  fi
  : > "$1/.fw-attrs"
  find "$r" -path '*/values*' -name '*.xml' -exec perl -pi -e '
      s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;               # aapt2 syntax
      s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
      s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;     # android: attr redefined
      s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;
      s{<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%p?)\s*</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
    ' {} +
  # framework attrs newer than framework-res: drop from styleables, record (R.java is patched later)
  FW_ATTRS_OUT="$1/.fw-attrs" FW_NAMES="$FW_NAMES" \
  find "$r" -path '*/values*' -name '*.xml' -exec perl -ni -e '
      BEGIN { open(OUT, ">>", $ENV{FW_ATTRS_OUT}) or die "$ENV{FW_ATTRS_OUT}: $!" }
      $st = $1 if /<declare-styleable\s+name="([^"]+)"/;
      if ($ENV{FW_NAMES} ne "" && /^\s*<attr\s+name="android:($ENV{FW_NAMES})"\s*\/>\s*$/) { print OUT "$st $1\n"; next }
      print;' {} +
  # ids used before their @+id in the same file (aapt2 allows it)
  find "$r" -mindepth 2 -name '*.xml' ! -path '*/values*' -exec sed -i 's|"@id/|"@+id/|g' {} +
}

unpack_aar() { # $1 = aar file, $2 = classes dir; prints the unpacked dir
  local aar="$1" key dir
  key=$(echo "$aar $SCRIPT_MD5 $MAX_API $FW_NEW_ATTRS" | md5sum | cut -c1-6)
  dir="$ANDROID/aar/$(basename "$aar" .aar)-$key"
  if [ ! -f "$dir/.stamp" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    fix_res_for_aapt1 "$dir"
    touch "$dir/.stamp"
  fi
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -o "$j" -d "$2"
    unzip -Z1 "$j" | grep '\.class$' >> "$ANDROID/aar-classes.txt" || true
  done
  rm -f "$2/META-INF/MANIFEST.MF"
  echo "$dir"
}

: > "$ANDROID/aar-classes.txt"; : > "$ANDROID/fw-attrs.txt"
S_ARGS=(); EXTRA_PKGS=(); LIB_MANIFESTS=(); LIB_ASSETS=()
[ -d "$RES" ] && S_ARGS+=(-S "$RES")
MAIN_AARS=$(read_list "$OUT/aar-main.txt")
n=0
while read -r aar; do
  [ -n "$aar" ] || continue
  dir=$(unpack_aar "$aar" "$CLASSES"); n=$((n+1))
  [ -s "$dir/.fw-attrs" ] && cat "$dir/.fw-attrs" >> "$ANDROID/fw-attrs.txt"
  if [ -d "$dir/res" ] && [ -z "$(ls -A "$dir/res")" ]; then rmdir "$dir/res"; fi
  [ -d "$dir/res" ] && S_ARGS+=(-S "$dir/res")
  [ -d "$dir/assets" ] && LIB_ASSETS+=("$dir/assets")
  if [ -f "$dir/AndroidManifest.xml" ]; then
    LIB_MANIFESTS+=("$dir/AndroidManifest.xml")
    p=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
    # an R class only for libraries that have resources or read some (R.txt)
    if [ -n "$p" ] && [ "$p" != "$PKG" ] && { [ -s "$dir/R.txt" ] || [ -d "$dir/res" ]; }; then EXTRA_PKGS+=("$p"); fi
  fi
done <<< "$MAIN_AARS"
touch "$CLASSES/.aar-classes"
dups=$(sort "$ANDROID/aar-classes.txt" | uniq -d | wc -l)
[ "$dups" = 0 ] || log "WARNING: $dups classes are in more than one AAR (the last one unpacked wins)"

# test-only AARs (Robolectric's androidx.test ones)
while read -r aar; do
  [ -n "$aar" ] || continue
  grep -qxF "$aar" <<< "$MAIN_AARS" && continue
  unpack_aar "$aar" "$TEST_CLASSES" > /dev/null
done <<< "$(read_list "$OUT/aar-test.txt")"

# ---- assets ---------------------------------------------------------------------------------------
rm -rf "$ANDROID/assets"; mkdir -p "$ANDROID/assets"
for a in "${LIB_ASSETS[@]}"; do cp -r "$a/." "$ANDROID/assets/"; done
[ -d "$ASSETS" ] && cp -r "$ASSETS/." "$ANDROID/assets/"

# ---- manifest merge ---------------------------------------------------------------------------------
mkdir -p "$ANDROID/manifest"
LIBS=$(IFS=:; echo "${LIB_MANIFESTS[*]}")
"$JAVA" -cp "$MERGER_CP" com.android.manifmerger.Merger \
  --main "$MANIFEST" ${LIBS:+--libs "$LIBS"} --remove-tools-declarations --log WARNING \
  --out "$ANDROID/manifest/AndroidManifest.xml"

# ---- aapt ---------------------------------------------------------------------------------------------
rm -rf "$GEN"; mkdir -p "$GEN"
EXTRA=$(printf '%s\n' "${EXTRA_PKGS[@]}" | awk '!seen[$0]++' | paste -sd: -)
CMD=("$AAPT" package -f -m --auto-add-overlay --no-version-vectors
     -M "$ANDROID/manifest/AndroidManifest.xml" "${S_ARGS[@]}" -A "$ANDROID/assets"
     -I "$FWRES" -J "$GEN" ${EXTRA:+--extra-packages "$EXTRA"} -F "$ANDROID/resources.apk")
printf '%q ' "${CMD[@]}" > "$ANDROID/aapt-command.txt"; echo >> "$ANDROID/aapt-command.txt"
"${CMD[@]}"

# ---- R.java patch for the framework attrs dropped above ---------------------------------------------------
if [ -s "$ANDROID/fw-attrs.txt" ]; then
  FW_USES=$(sort -u "$ANDROID/fw-attrs.txt") FW_IDS="$FW_NEW_ATTRS" \
  find "$GEN" -name R.java -exec perl -0pi -e '
    my %id = map { split /=/ } split " ", $ENV{FW_IDS};
    for my $use (split /\n/, $ENV{FW_USES}) {
      my ($st, $at) = split " ", $use;
      my $fid = hex $id{$at};
      s{(public static final int\[\] \Q$st\E = \{)([^\}]*)(\};)(.*?)(?=public static final int\[\] |\n    \};?\n)}{
        my ($head, $ids, $tail, $body) = ($1, $2, $3, $4);
        my @v = sort { $a <=> $b } $fid, map { hex } $ids =~ /0x[0-9a-fA-F]+/g;
        my ($pos) = grep { $v[$_] == $fid } 0 .. $#v;
        $body =~ s/(public static final int \Q$st\E_\w+ = )(\d+);/$1 . ($2 >= $pos ? $2 + 1 : $2) . ";"/ge;
        "$head\n            " . join(", ", map { sprintf "0x%08x", $_ } @v) . "\n        $tail"
          . "\n        public static final int ${st}_android_$at = $pos;" . $body
      }se or die "R.java: styleable $st not found\n";
    }' {} +
fi

# ---- Robolectric's build-system properties ----------------------------------------------------------------
mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ANDROID/manifest/AndroidManifest.xml
android_merged_resources=$ANDROID/res-not-used-in-binary-mode
android_merged_assets=$ANDROID/assets
android_resource_apk=$ANDROID/resources.apk
android_custom_package=$PKG
PROPS
echo "$STAMP" > "$ANDROID/stamp"
log "$n AARs, $(find "$GEN" -name R.java | wc -l) R.java files, $(stat -c %s "$ANDROID/resources.apk") bytes resources.apk"
