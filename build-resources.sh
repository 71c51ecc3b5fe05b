#!/bin/sh
# Unpacks the AAR libraries and runs Debian's aapt, making nl.overv.vreemden.R and each library's R
# from src/main/res and the AARs' resources; writes the config Robolectric reads them through.
set -e
T=target
rm -rf $T/aar $T/assets $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/assets $T/generated-sources/r $T/test-classes/com/android/tools
for f in $T/aars/*.aar; do
  n=$(basename $f .aar)
  mkdir -p $T/aar/$n
  unzip -qo $f classes.jar AndroidManifest.xml 'res/*' 'assets/*' -d $T/aar/$n 2>/dev/null || true
  if [ -f $T/aar/$n/classes.jar ]; then unzip -qo $T/aar/$n/classes.jar -x 'META-INF/*' -d $T/classes 2>/dev/null; fi
  if [ -d $T/aar/$n/assets ]; then cp -r $T/aar/$n/assets/. $T/assets/; fi
done
if [ -d src/main/assets ]; then cp -r src/main/assets/. $T/assets/; fi
RES=''
PKGS=''
for d in $T/aar/*; do
  if [ -d $d/res ]; then RES="$RES -S $d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  if [ -n "$p" ]; then PKGS="$PKGS:$p"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -A $T/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages ${PKGS#:}:com.inmobi.ads -F $T/resources.ap_
B=$(pwd)
printf 'android_resource_apk=%s/%s/resources.ap_\nandroid_merged_manifest=%s/src/main/AndroidManifest.xml\nandroid_custom_package=nl.overv.vreemden\n' \
  "$B" "$T" "$B" > $T/test-classes/com/android/tools/test_config.properties
