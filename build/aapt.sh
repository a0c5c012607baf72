#!/usr/bin/env bash
# Makes R (target/generated-sources/r) and the resource package Robolectric loads (target/resources.ap_)
# from 005's res/ and manifest plus every unpacked AAR's res/, with Debian's aapt (ANDROID-BUILD.md).
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$2
fixed=$target/aapt-res
rm -rf "$fixed" "$target/generated-sources/r"
mkdir -p "$fixed" "$target/generated-sources/r" "$target/robolectric-config/com/android/tools"
args=() packages=()
for aar in "$aars"/*/; do
  name=$(basename "$aar")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  [ -d "$aar/res" ] || continue
  cp -r "$aar/res" "$fixed/$name"
  # aapt v1 fix-ups of the copies: ids made on first use, re-declared framework attrs, <id/> items
  find "$fixed/$name" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
  find "$fixed/$name" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
    -e 's/<id name="([^"]*)"\/>/<item type="id" name="\1"\/>/g' {} +
  args+=(-S "$fixed/$name")
done
manifest=$base/005_mobileconsent/src/main/AndroidManifest.xml
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$manifest" -S "$base/005_mobileconsent/src/main/res" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
cat > "$target/robolectric-config/com/android/tools/test_config.properties" <<P
android_resource_apk=$target/resources.ap_
android_merged_manifest=$manifest
android_custom_package=ai.beltelor.mobileconsent
P
