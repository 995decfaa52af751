#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes R and the resource file with aapt.
# Run by Maven (phase initialize) from the project's root; $1 is the framework-res.apk to link against.
set -euo pipefail
framework="$1"
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/aarx
res=() packages=()
for scope in main test; do
    out=$t/classes; [ $scope = test ] && out=$t/test-classes
    for aar in $t/aar/$scope/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar); dir=$t/aarx/$name
        [ $scope = test ] && [ -e $t/aar/main/$name.aar ] && continue
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                [ -e "$jar" ] || continue
                unzip -q -o "$jar" -d $out -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]
            done
        fi
        [ $scope = main ] || continue
        pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        [ -n "$pkg" ] && packages+=("$pkg")
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ $name != androidx.* ]]; then
            res+=(-S "$dir/res")
        fi
    done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res[@]}" -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_
