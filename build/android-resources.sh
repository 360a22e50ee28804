#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go to target/classes
# (Maven puts no AAR on a class path), their res/ folders and packages go to aapt, which writes R for the
# app and for every package the code names, and the resource apk that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar
RES_ARGS=()
PKGS=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*'
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
done
# Own R packages the code names besides the manifest's package (us.renbenix.icecream)
PKGS+=(com.galdenix.android com.galdenix.android.activity com.zalteto naruto.hlf.version_update
       us.renbenix.advsdk us.renbenix.camera.common us.renbenix.lite.adv us.renbenix.permissionlib
       com.renlalix.startgame com.renlalix.mobisummer com.bralavo.core.activity)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -F $T/resources.ap_ --extra-packages "$EXTRA"
ROOT=$(pwd)
{
  echo "android_resource_apk=$ROOT/$T/resources.ap_"
  echo "android_merged_manifest=$ROOT/src/main/AndroidManifest.xml"
  echo "android_custom_package=us.renbenix.icecream"
  if [ -d src/main/assets ]; then echo "android_merged_assets=$ROOT/src/main/assets"; fi
} > $T/test-classes/com/android/tools/test_config.properties
