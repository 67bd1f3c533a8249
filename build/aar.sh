#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks each AAR, unzips its classes into target/classes,
# runs Debian's aapt over the app's res and every AAR's res to make R and the binary resources,
# and tells Robolectric where they are (test_config.properties).
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$target/aar-unpacked" "$gen" "$target/test-classes/com/android/tools"
res_args=() packages=()
for file in "$target"/aar/*.aar; do
  aar=$target/aar-unpacked/$(basename "$file" .aar)/
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
  done
  if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then
    res_args+=(-S "${aar}res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.renvatec.cdms
PROPS
