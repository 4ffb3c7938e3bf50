#!/usr/bin/env bash
# Android build steps Maven has no plugin for: unpack the AARs, make R and the resource
# package with Debian's aapt, tell Robolectric where they are, build the native stand-in.
set -euo pipefail
: "${BASEDIR:?}" "${TARGET:?}" "${FRAMEWORK_RES:?}" "${JAVA_HOME:?}"
mkdir -p "$TARGET/classes" "$TARGET/test-classes" "$TARGET/generated-sources/r" "$TARGET/native"

# 1. AARs: classes onto the class path, res/ and package names for aapt
unpack() { # $1 = folder of .aar files, $2 = unpack root, $3 = classes dir
  [ -d "$1" ] || return 0
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    [ "$1" != "$TARGET/aars/test" ] || [ ! -e "$TARGET/aars/main/$(basename "$aar")" ] || continue
    local name; name=$(basename "$aar" .aar); local dir="$2/$name"
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; (cd "$dir" && "$JAVA_HOME/bin/jar" xf "$aar")
      for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$j" ]; then (cd "$3" && "$JAVA_HOME/bin/jar" xf "$j"); fi
      done
      touch "$dir/.done"
    fi
  done
}
unpack "$TARGET/aars/main" "$TARGET/aar" "$TARGET/classes"
unpack "$TARGET/aars/test" "$TARGET/aar-test" "$TARGET/test-classes"

res_args=(); pkgs=()
for dir in "$TARGET"/aar/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "${dir%/}/res"); fi
  if [ -f "$dir/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

# 2. R.java for the app and each AAR package; the compiled resources for Robolectric
cmd=(aapt package -f -m --auto-add-overlay -M "$BASEDIR/src/main/AndroidManifest.xml"
     -S "$BASEDIR/src/main/res" "${res_args[@]}" -I "$FRAMEWORK_RES"
     --extra-packages "$extra" -J "$TARGET/generated-sources/r" -F "$TARGET/resources.ap_")
echo "${cmd[*]}" > "$TARGET/aapt-command.txt"
"${cmd[@]}"

mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=com.solvetia.ai.vod
PROPS

# 3. The native library stand-in
for c in "$BASEDIR"/stubs/native/*.c; do
  [ -e "$c" ] || continue
  gcc -shared -fPIC -O2 -Wall -Werror -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
      -o "$TARGET/native/lib$(basename "$c" .c).so" "$c"
done
