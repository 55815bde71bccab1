#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR libraries, puts their classes on the
# class path, makes R and the resource package with aapt, and writes Robolectric's test config.
# Usage: prepare.sh <project dir> <framework-res.apk>
set -euo pipefail
base=$1; framework=$2
t=$base/target
un=$t/aar/unpacked
mkdir -p "$un" "$t/classes" "$t/test-aar-classes" "$t/jarjar-in" "$t/generated-sources/r" \
  "$t/test-classes/com/android/tools"
res_args=(); packages=()
for aar in "$t"/aar/main/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$un/$name
  rm -rf "$dir"; mkdir -p "$dir"; unzip -o -q "$aar" -d "$dir"
  # aapt v1 refuses <id name="x"/>
  [ -f "$dir/res/values/values.xml" ] && sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' "$dir/res/values/values.xml"
  case $name in
    materialloadingprogressbar-*|android-viewpager-transformers-*)
      cp "$dir/classes.jar" "$t/jarjar-in/$name.jar" ;;   # pre-androidx: renamed by jarjar (pom.xml)
    *)
      [ -f "$dir/classes.jar" ] && unzip -o -q "$dir/classes.jar" -d "$t/classes"
      for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -o -q "$j" -d "$t/classes"; done ;;
  esac
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  # the project ships androidx/cardview/R.java itself
  [ "$pkg" != "androidx.cardview" ] && packages+=("$pkg")
done
for aar in "$t"/aar/test/*.aar; do
  [ -f "$t/aar/main/$(basename "$aar")" ] && continue
  d=$t/aar/test-unpacked/$(basename "$aar" .aar); mkdir -p "$d"; unzip -o -q "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -o -q "$d/classes.jar" -d "$t/test-aar-classes"
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res_args[@]}" -A "$base/src/main/assets" -I "$framework" -J "$t/generated-sources/r" \
  -F "$t/resources.ap_" --extra-packages "$extra"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.brinoria.learnwords
PROPS
