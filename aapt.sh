#!/usr/bin/env bash
# Maven runs this at generate-sources (pom.xml): it unpacks the AARs, puts their classes on the class path,
# makes R for the app and for each library package with Debian's aapt, links the resources apk, and
# tells Robolectric where that apk and the manifest are.
set -euo pipefail
out=${1:-target}
res=() pkgs=()
mkdir -p "$out/classes/com/android/tools" "$out/generated-sources/r"
for a in "$out"/aar/*.aar; do
  d=${a%.aar}/
  unzip -qo "$a" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  # this aapt reads ids only in their <item type="id"> form
  find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  for jar in "$d"classes.jar "$d"libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out/classes"; fi
  done
  if [ -d "${d}res" ]; then
    res+=(-S "${d}res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(realpath "$out/resources.ap_")
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_custom_package=com.zalnonex.camerafx2
PROPS
