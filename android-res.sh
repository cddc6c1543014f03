#!/usr/bin/env bash
# Build step called by the pom (generate-sources): unpacks the Android libraries (aar), puts their classes on
# the classpath, and lets Debian's aapt make R and the resource APK that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
out=target/aars
res=()
pkgs=()
for aar in "$out"/*.aar; do
    dir="${aar%.aar}"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d target/classes
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for aar in target/test-aars/*.aar; do
    unzip -q -o -p "$aar" classes.jar > "${aar%.aar}.jar"
    unzip -q -o "${aar%.aar}.jar" -d target/test-classes
done
mkdir -p target/generated-sources/r
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$extra"
