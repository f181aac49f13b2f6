#!/usr/bin/env bash
# Run by the build in generate-sources: unpacks each AAR that Maven copied into target/aar, puts its
# classes into target/classes, and makes R for the app and every library package with aapt, plus the
# resource apk and test_config.properties that Robolectric loads the app's resources from.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
target=$top/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aar-x"

res_args=()
packages="com.lorvavo.commonui:com.lorvavo.baseuilibrary:com.lorvavo.imagepickerlibrary"
for aar in "$target"/aar/*.aar; do
    dir=$target/aar-x/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
    fi
    if [ -f "$dir/classes.jar" ]; then
        (cd "$target/classes" && jar xf "$dir/classes.jar" && rm -rf META-INF)
    fi
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -n "$package" ]; then
        packages="$packages:$package"
    fi
done

mkdir -p "$top/src/main/res"
aapt package -f -m -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res_args[@]}" \
    --auto-add-overlay -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$packages"

{
    echo "android_resource_apk=$target/resources.ap_"
    echo "android_merged_manifest=$top/src/main/AndroidManifest.xml"
    echo "android_custom_package=com.lorvavo.lightclassroom"
    if [ -d "$top/src/main/assets" ]; then
        echo "android_merged_assets=$top/src/main/assets"
    fi
} > "$target/test-classes/com/android/tools/test_config.properties"
