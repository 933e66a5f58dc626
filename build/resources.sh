#!/bin/bash
# Unpacks the AARs that maven copied to target/aars, puts their classes on the class path
# (target/classes), and runs Debian's aapt over the app's res and each AAR's res: it writes R.java
# for the app and each library package, and the resources apk that Robolectric loads.
set -e
target="$1"; framework="$2"; base="$(cd "$(dirname "$0")/.." && pwd)"
aars="$target/aars"; out="$target/aar"; gen="$target/generated-sources/r"
mkdir -p "$out" "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res=(-S "$base/src/main/res"); pkgs=()
for aar in "$aars"/*.aar; do
  name="$(basename "$aar" .aar)"; dir="$out/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
  true
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# Robolectric's own AAR dependencies (androidx.test) go on the test class path.
for aar in "$target"/test-aars/*.aar; do
  [ -f "$aar" ] && unzip -q -o -p "$aar" classes.jar > "$target/test-aar.jar" \
    && unzip -q -o "$target/test-aar.jar" -d "$target/test-classes" -x 'META-INF/*'
done
rm -f "$target/test-aar.jar"
pkgs+=(com.tencent.qcloud.tim.uikit)  # ConversationRecentLayoutCustom reads TUIKit's R
extra="$(IFS=:; echo "${pkgs[*]}")"
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
  "${res[@]}" -I "$framework" --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.easy.course
PROPS
