#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by pom.xml at generate-sources:
# unpacks the classes of the support-library AARs into target/classes, turns .aidl files into
# Java, writes BuildConfig, and has Debian's aapt make R (app and library packages) and the
# resource package that Robolectric loads through com/android/tools/test_config.properties.
# Argument: the build directory (default target).
set -euo pipefail
cd "$(dirname "$0")/.."
app_package=com.renmebex.reiki_music_free
target=${1:-target}
gen=$target/generated-sources/android
rm -rf "$gen" && mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"

res_dirs=() packages=()
for file in "$target"/aar/*.aar; do
    aar=${file%.aar}
    rm -rf "$aar" && unzip -qqo "$file" classes.jar 'res/*' AndroidManifest.xml -d "$aar" >/dev/null 2>&1 || [ $? = 11 ]
    if [ -f "$aar/classes.jar" ]; then unzip -qo "$aar/classes.jar" '*.class' -d "$target/classes" >/dev/null 2>&1 || [ $? = 11 ]; fi
    if [ -d "$aar/res" ] && [ -f "$aar/AndroidManifest.xml" ]; then
        res_dirs+=(-S "$aar/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    fi
done

for file in $(find src/main -name '*.aidl'); do
    aidl -Isrc/main/aidl -o"$gen" "$file"
done

mkdir -p "$gen/${app_package//.//}"
cat > "$gen/${app_package//.//}/BuildConfig.java" <<JAVA
package $app_package;

public final class BuildConfig {
    public static final String APPLICATION_ID = "$app_package";
}
JAVA

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res \
    "${res_dirs[@]}" ${extra:+--extra-packages "$extra"} \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(realpath "$target/resources.ap_")
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_custom_package=$app_package
PROPS
