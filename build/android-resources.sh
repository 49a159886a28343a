#!/usr/bin/env bash
# Android resource step of the Maven build (run by antrun in generate-sources):
# unpacks the AARs that maven-dependency-plugin copied, makes R.java for the app and every library
# package with Debian's aapt, and puts the AARs' classes on the compile and test class paths.
set -euo pipefail
base=$1
app_package=$2
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1 folder of AARs, $2 classes folder, $3 folder of AARs to skip; prints the unpacked folders
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        [ -n "${3:-}" ] && [ -e "$3/$(basename "$aar")" ] && continue
        dir=$target/aars/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        mkdir -p "$2"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$2"
        done
        echo "$dir"
    done
}

app_aars=$(unpack "$target/aar-app" "$target/classes")
unpack "$target/aar-test" "$target/test-classes" "$target/aar-app" > /dev/null

res_args=(-S "$base/src/main/res")
packages=()
for dir in $app_aars; do
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    "${res_args[@]}" --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"

# Robolectric reads the manifest and the packaged resources from this file on the test class path
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$app_package
PROPS
