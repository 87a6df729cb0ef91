#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (classes into target/classes, monitor's into
# target/test-classes), runs aapt for R and target/resources.ap_, and tells Robolectric where these are.
set -e
t=target
res=() pkgs=""
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
for a in $t/aar/*.aar $t/aar-test/*.aar; do
  d=$t/aar-x/$(basename "$a" .aar)
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$a" -d "$d"
  out=$t/classes; [[ $a == $t/aar-test/* ]] && out=$t/test-classes
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out -x 'META-INF/*'
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "${pkgs#:}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=de.solutioncenter.tvlauncher
END
