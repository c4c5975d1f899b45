#!/usr/bin/env bash
# Build step (pom.xml, phase generate-sources): unpacks the AARs that Maven copied to target/aar,
# puts their classes into target/classes, and runs Debian's aapt over src/main/res and the AARs'
# res (and src/main/assets) to write R.java for every package the code takes R from, plus Robolectric's test_config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-$PWD/target}
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=(-S src/main/res)
pkgs=com.example.novelaarmerge:com.meltara.speech.voicereadsdk:com.torrino.sjmdaly:cn.landezo.wapsdk:com.torrino.plugin.adsjmsdk:com.jf.huafen
for a in "$T"/aar/*.aar; do
  [ -e "$a" ] || continue
  d=${a%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && jar xf "$a")
    [ -f "$d/classes.jar" ] && (cd "$T/classes" && jar xf "$d/classes.jar" && rm -rf META-INF)
  fi
  # This aapt reads an id only in the form <item type="id" .../>, not <id .../>.
  [ -d "$d/res/values" ] && sed -i 's/<id name=/<item type="id" name=/' "$d"/res/values/*.xml
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -d "$d/res" ] && pkgs=$pkgs:$p
done
[ -d src/main/assets ] && res+=(-A src/main/assets)
aapt package -f -m -J "$T/generated-sources/r" --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" -F "$T/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.brivotix.app\n' \
  "$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > "$T/test-classes/com/android/tools/test_config.properties"
