#!/bin/bash
# Unpacks the AARs that Maven copied to <build dir>/aar, puts their classes into its classes, and
# generates R.java for the app and every AAR package, with the resource apk (resources and assets) that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
t=${1:-target}
aar=$t/aar out=$t/generated-sources/r
mkdir -p "$out" "$t/classes" "$t/test-classes/com/android/tools"
res=() pkgs=()
for f in "$aar"/*.aar; do
  d=${f%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -o "$j" -d "$t/classes" -x 'META-INF/*' >/dev/null
    # Kotlin finds top-level and extension functions (core-ktx, lifecycle-ktx) through these
    unzip -q -o "$j" 'META-INF/*.kotlin_module' -d "$t/classes" >/dev/null 2>&1 || true
  done
  if [ -d "$d/res" ]; then
    # aapt (v1) reads <item type="id"> and no format on framework attributes
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -e 's/<id name=/<item type="id" name=/' \
      -e "/<attr name=\"android:lStar\"\/>/d" -e 's/<attr format="[^"]*" name="android:/<attr name="android:/' {} +
    # aapt (v1) wants an id declared before a layout refers to it
    find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "com.ixvovo.confmodule:com.hw.baselibrary:${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$out" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F "$t/resources.ap_"
# what Robolectric reads to find the resources and the manifest
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.ixvovo.yueshitong\n' \
  "$(realpath "$t/resources.ap_")" "$(realpath src/main/AndroidManifest.xml)" "$(realpath src/main/assets)" > "$t/test-classes/com/android/tools/test_config.properties"
