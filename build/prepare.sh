#!/usr/bin/env bash
# Lays the Android parts that Maven has no plugin for, before compiling:
#  1. the sources of the build: src/main/java less build/excluded-sources.txt, plus each folder in stubs/
#  2. the classes of every AAR (target/aars) on the class path (target/classes)
#  3. R and the packed resources (aapt), and Robolectric's test_config.properties
set -euo pipefail
T=${1:-target}
ROOT=$(pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/aar"
T=$(cd "$T" && pwd)

# 1. sources
rm -rf "$T/src-in"; mkdir -p "$T/src-in"
# INCLUDE_ALSO names a file of paths to build although the list still leaves them out (work in progress)
EXCLUDED=build/excluded-sources.txt
if [ -n "${INCLUDE_ALSO:-}" ]; then
  grep -vxF -f "$INCLUDE_ALSO" build/excluded-sources.txt > "$T/excluded.txt" || true
  EXCLUDED="$T/excluded.txt"
fi
tar -C src/main/java --exclude-from="$EXCLUDED" -cf - . | tar -C "$T/src-in" -xf -
for d in stubs/*/; do
  [ -d "$d" ] && (cd "$d" && find . \( -name '*.java' -o -name '*.kt' \) -print0 | tar --null -T - -cf -) | tar -C "$T/src-in" -xf -
done

# 2. AARs
RES_ARGS=()
PKGS=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
    done
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# 3. resources: R for the app, for each package of the tree whose R the code imports, and for each library
for p in $(cat build/r-packages.txt); do PKGS+=("$p"); done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" -J "$T/src-in" -F "$T/resources.ap_" --extra-packages "$EXTRA"
# the Wear app: the same resources (so one R serves both), packed under its own manifest
aapt package -f --auto-add-overlay --no-version-vectors \
  -M src/wear/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" -F "$T/wear-resources.ap_"
# Robolectric reads com/android/tools/test_config.properties: one folder for each program's tests
write_config() { # folder manifest apk package
  mkdir -p "$T/$1/com/android/tools"
  printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' "$ROOT/$2" "$T/$3" "$4" \
    > "$T/$1/com/android/tools/test_config.properties"
}
write_config phone-config src/main/AndroidManifest.xml resources.ap_ com.teltania.foursquared
write_config wear-config src/wear/AndroidManifest.xml wear-resources.ap_ com.teltania.foursquared.wearable
rm -f "$T/classes/com/android/tools/test_config.properties"
