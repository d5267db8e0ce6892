#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs that maven-dependency-plugin
# copied into target/aars, links the app's and the AARs' resources with Debian's aapt, compiles R
# and writes Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=${1:-$base/target}
fw=/usr/share/android-framework-res/framework-res.apk
stamp=$t/android-resources.stamp
inputs=$(find "$base/src/main/res" "$base/src/main/assets" "$base/src/main/AndroidManifest.xml" "$t/aars" "$0" -newer "$stamp" 2>/dev/null | head -1 || true)
if [ -f "$stamp" ] && [ -z "$inputs" ] && [ -d "$t/classes/androidx" ]; then exit 0; fi
rm -rf "$t/aar" "$t/r-src" "$t/aar-classes"
mkdir -p "$t/aar" "$t/r-src" "$t/aar-classes" "$t/classes" "$t/test-classes/com/android/tools"
packages=()
resdirs=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d=$t/aar/$name
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$t/aar-classes"; fi
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$t/aar-classes"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    resdirs+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# Debian's aapt is Android 10's: mechanical fixes on the extracted copies (never on tracked files).
find "$t/aar" -type d -path '*/res/*-v3[0-9]*' -prune -exec rm -rf {} +
find "$t/aar" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 perl -0pi -e '
  s|<id name="([^"]*)"\s*/>|<item type="id" name="$1"/>|g;
  s|<macro\b.*?</macro>||gs;
  s|(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:[^"]*")|$1$2|g;
  s|(<attr\b[^>]*name="android:[^"]*"[^>]*?)\s+format="[^"]*"|$1|g;
  s|<dimen name="([^"]*)">([0-9.]+%)</dimen>|<item name="$1" type="dimen" format="fraction">$2</item>|g;
  s|<attr name="android:lStar"\s*/>||g;'
find "$t/aar" -path '*/res/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
extra=$(IFS=:; echo "${packages[*]}")
appres=()
[ -d "$base/src/main/res" ] && appres=(-S "$base/src/main/res")
[ -d "$base/src/main/assets" ] && appres+=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${appres[@]}" "${resdirs[@]}" \
  -I "$fw" -J "$t/r-src" --extra-packages "$extra" -F "$t/resources.ap_"
# androidx.core reads ColorStateListItem_android_lStar, which the fix above removed.
corer=$t/r-src/androidx/core/R.java
if [ -f "$corer" ] && ! grep -q ColorStateListItem_android_lStar "$corer"; then
  v=$(sed -n 's/.*int ColorStateListItem_lStar *= *\([0-9]*\);.*/\1/p' "$corer" | head -1)
  sed -i "s/\(public static final int ColorStateListItem_lStar *= *$v;\)/\1\n        public static final int ColorStateListItem_android_lStar = $v;/" "$corer"
fi
find "$t/r-src" -name R.java > "$t/r-sources.txt"
javac -nowarn -encoding UTF-8 -d "$t/aar-classes" @"$t/r-sources.txt"
# javac and the tests take them from target/classes
cp -alf "$t/aar-classes/." "$t/classes/"
{
  echo "android_resource_apk=$t/resources.ap_"
  echo "android_merged_manifest=$base/src/main/AndroidManifest.xml"
  [ -d "$base/src/main/assets" ] && echo "android_merged_assets=$base/src/main/assets"
  echo "android_custom_package=com.telvenex.app"
} > "$t/test-classes/com/android/tools/test_config.properties"
touch "$stamp"
