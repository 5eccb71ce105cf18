#!/usr/bin/env bash
# Run by Maven (generate-resources), after copy-dependencies has put the AARs under target/aar/<scope>/.
# Maven puts no AAR on a class path and no manifest merger or resource linker runs here, so this:
# unpacks each AAR's classes into target/classes (test-scope ones into target/test-classes), links the
# app's and the libraries' resources with Debian's aapt into target/resources.ap_ for Robolectric,
# compiles the libraries' R classes (the committed R.java stays the app's own), and makes the
# certificate of the backend stand-in in stubs/.
set -euo pipefail
T=target
rm -rf $T/aar/x $T/gen
mkdir -p $T/aar/x $T/gen $T/classes $T/test-classes/com/android/tools
res=() pkgs=()
for aar in $T/aar/*/*.aar; do
  d=$T/aar/x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  out=$T/classes; [[ $aar == $T/aar/test/* ]] && out=$T/test-classes
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $out; done
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
  if [ -d "$d/res" ]; then
    # This aapt knows neither <id name="x"/> nor the android:lStar attribute.
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' -e '/<attr name="android:lStar"/d' {} +
    res+=(-S "$d/res")
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/gen -F $T/resources.ap_
rm $T/gen/io/belnevik/relay/R.java
javac -nowarn -d $T/classes $(find $T/gen -name R.java)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
PROPS
rm -f $T/stub.p12
keytool -genkeypair -keystore $T/stub.p12 -storetype PKCS12 -storepass changeit -alias stub -keyalg RSA \
  -dname CN=vendor.example -ext SAN=dns:vendor.example,dns:api.vendor.example -validity 30
