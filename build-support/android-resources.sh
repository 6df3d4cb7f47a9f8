#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that dependency:build-classpath listed, puts their
# classes on the class paths, links the app's and the libraries' resources with aapt into R.java and
# target/resources.ap_, and tells Robolectric where the manifest and the resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
out=$top/target
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"

main_aars=$(cat "$out/aars-main.txt")
res_args=()
packages=()
count=0

# $1: the AAR, $2: the folder its classes go to, $3: "main" when its resources belong to the app
unpack() {
    count=$((count + 1))
    local dir=$out/aar/$count
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$1")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then (cd "$2" && jar xf "$jar"); fi
    done
    if [ "$3" = main ] && [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
    if [ "$3" = main ] && [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
    return 0
}

IFS=: read -ra list <<< "$main_aars"
for aar in "${list[@]}"; do unpack "$aar" "$out/classes" main; done
IFS=: read -ra list <<< "$(cat "$out/aars-test.txt")"
for aar in "${list[@]}"; do
    case ":$main_aars:" in
        *":$aar:"*) ;;
        *) unpack "$aar" "$out/test-classes" test ;;
    esac
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" -A src/main/assets \
    --extra-packages "$extra" -J "$out/generated-sources/r" -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.tallano.phoneretro
PROPS
