#!/usr/bin/env bash
# Called by Maven (generate-sources): puts the unpacked support AARs' classes on the class path
# (target/classes) and links their res/ with the app's through Debian's aapt, which writes R for
# the app and each library package, and the resources APK that Robolectric loads.
# $1: Maven's build directory.
set -euo pipefail
cd "$(dirname "$0")"
T=$1
mkdir -p $T/classes $T/generated-sources/r
S=() PKGS=()
for f in $T/aars/*.aar; do
  aar=${f%.aar}
  [ "$aar" -nt "$f" ] || { rm -rf "$aar"; unzip -qo "$f" -d "$aar"; }
  [ -f "$aar/classes.jar" ] && unzip -qqo "$aar/classes.jar" -d $T/classes
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] && S+=(-S "$aar/res") &&
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
rm -rf $T/classes/META-INF
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=ixnenix.approvalsystem
END
