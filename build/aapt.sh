#!/bin/bash
# Unpacks the AAR dependencies into target/classes and links their resources with the app's into R and target/resources.ap_
set -e
t=target
mkdir -p $t/classes $t/generated-sources/r $t/aar-x
res=(-S src/main/res) pkgs=()
[ -d src/main/assets ] && res+=(-A src/main/assets)
for a in $t/aar/*.aar; do
  n=$(basename "$a" .aar); d=$t/aar-x/$n
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res") && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk ${extra:+--extra-packages $extra} \
  -J $t/generated-sources/r -F $t/resources.ap_
mkdir -p $t/test-classes
for a in $t/aar-test/*.aar; do unzip -p "$a" classes.jar > $t/aar-x/test.jar && unzip -qo $t/aar-x/test.jar -d $t/test-classes; done
