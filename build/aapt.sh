#!/bin/bash
# Links the app's resources with those of the unpacked AARs (target/aar/*/res) and the stand-ins'
# (stubs/res), writing R.java for the app and for each library package, and the resources APK that
# Robolectric loads (named in src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
AAPT=${1:-aapt}
FRAMEWORK=${2:-/usr/share/android-framework-res/framework-res.apk}
OUT=${3:-target}
mkdir -p "$OUT/generated-sources/r" "$OUT/res-out" "$OUT/classes" "$OUT/test-classes"
# Each AAR (copied by Maven to target/aar-files) is unpacked to target/aar/NAME; its classes.jar
# goes into target/classes (androidx.test monitor's into target/test-classes).
for f in "$OUT"/aar-files/*.aar; do
  name=$(basename "$f" .aar)
  dir="$OUT/aar/$name"
  if [ ! -d "$dir" ] || [ "$f" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    abs=$(realpath "$f")
    (cd "$dir" && jar xf "$abs")
    dest="$OUT/classes"; [ "$name" = monitor ] && dest="$OUT/test-classes"
    if [ -f "$dir/classes.jar" ]; then
      abs=$(realpath "$dir/classes.jar")
      (cd "$dest" && jar xf "$abs")
    fi
  fi
done
res=(-S src/main/res)
pkgs=(stark.common.basic)
[ -d stubs/res ] && res+=(-S stubs/res)
for d in "$OUT"/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  [ "$(basename "$d")" = monitor ] && continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
done
extra=$(IFS=:; echo "${pkgs[*]}")
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I "$FRAMEWORK" --extra-packages "$extra" \
  -J "$OUT/generated-sources/r" -F "$OUT/res-out/resources.ap_"
cp src/main/AndroidManifest.xml "$OUT/res-out/AndroidManifest.xml"
