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
# Assets: src/main/assets plus the database files built from src/main/sql.
rm -rf "$out/assets"; mkdir -p "$out/assets"
[ -d src/main/assets ] && cp -r src/main/assets/. "$out/assets/"
bash build/databases.sh "$out/assets"
assets=(-A "$out/assets")
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.cydelix.mobile.android.id\n' \
  "$out/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > "$out/test-classes/com/android/tools/test_config.properties"
# The stand-in servers' certificate (stubs/com/cydelix/standin) for the hosts in stubs/hosts, and a trust store
# holding it for the test JVM.
if [ ! -f "$out/standin-trust.jks" ]; then
  san=$(grep -v '^#' stubs/hosts | tr ' ' '\n' | grep -v '^[0-9.]*$' | grep . | sed 's/^/dns:/' | paste -sd,)
  rm -f "$out/standin.jks"
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin -ext "SAN=$san,ip:127.0.0.1" \
    -keystore "$out/standin.jks" -storetype PKCS12 -storepass standin -keypass standin >/dev/null 2>&1
  keytool -exportcert -alias standin -keystore "$out/standin.jks" -storepass standin -file "$out/standin.crt" >/dev/null 2>&1
  keytool -importcert -noprompt -alias standin -file "$out/standin.crt" -keystore "$out/standin-trust.jks" -storetype PKCS12 -storepass standin >/dev/null 2>&1
fi
