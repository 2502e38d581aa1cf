#!/usr/bin/env bash
# Build step run by Maven: unpacks the aar libraries copied to target/aars (their classes into
# target/classes), then makes R.java and target/resources.ap_ from the app's and the libraries'
# resources with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
out=target
mkdir -p "$out/classes" "$out/generated-sources/r"
libs=()
packages=()
for aar in "$out"/aars/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$out/classes"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        libs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=()
if [ ${#packages[@]} -gt 0 ]; then
    extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
fi
aapt package -f -m --auto-add-overlay \
    -J "$out/generated-sources/r" -F "$out/resources.ap_" \
    -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${libs[@]}" "${extra[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk
