#!/bin/bash
# Unpacks the support library's AAR into the class output and runs Debian's aapt:
# R.java into generated-sources/r, resources and assets into resources.ap_ for Robolectric.
set -e
out=$1
mkdir -p "$out/generated-sources/r" "$out/classes" "$out/test-classes/com/android/tools"
unzip -qo "$out/monitor/monitor.aar" classes.jar -d "$out/monitor"
unzip -qo "$out/aar/support-v4.aar" classes.jar 'libs/*' -d "$out/aar"
unzip -qo "$out/aar/classes.jar" -d "$out/classes"
unzip -qo "$out/aar/libs/internal_impl-23.2.1.jar" -d "$out/classes"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.cydelix.mobile.android.id\n' \
  "$out/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > "$out/test-classes/com/android/tools/test_config.properties"
