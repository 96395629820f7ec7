#!/usr/bin/env bash
# Run by Maven (pom.xml) at generate-sources, from the project root. Unpacks the AndroidX AARs
# that maven-dependency-plugin copied, puts their classes on the class paths, makes R.java and
# the resource APK with Debian's aapt, and tells Robolectric where the APK is.
set -euo pipefail
t=target
rm -rf $t/aar
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() pkgs=com.free.android.app.coolapps
for aar in $t/aars/*.aar $t/test-aars/*.aar; do
    d=$t/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    if [[ $aar == $t/test-aars/* ]]; then
        unzip -qo "$d/classes.jar" -d $t/test-classes
        continue
    fi
    unzip -qo "$d/classes.jar" -d $t/classes
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then
        pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
    fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.free.android.app.laserpointer
PROPS
