#!/usr/bin/env bash
# Puts the AARs' classes on the class path and links the app's resources with theirs into R and
# target/resources.ap_ (the resource apk Robolectric reads). Maven runs it in generate-sources.
set -euo pipefail
cd target
unpack() { # unpack DIR CLASSES: each AAR in DIR into its own folder, its jars into CLASSES
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="${aar%.aar}"
        rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
        done
    done
}
unpack aar classes
unpack aar-test test-classes
res=()
for dir in aar/*/res; do res+=(-S "target/$dir"); done
cd ..
mkdir -p target/generated-sources/r
aapt package -f --auto-add-overlay --min-sdk-version 16 --target-sdk-version 28 \
    -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -A src/main/assets \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.v7.recyclerview:android.support.v7.cardview:android.support.coordinatorlayout:uk.co.chrisjenx.calligraphy \
    -m -J target/generated-sources/r -F target/resources.ap_
