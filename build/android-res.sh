#!/usr/bin/env bash
# Explodes the AAR dependencies that maven-dependency-plugin copied, puts their
# classes on the class path, runs Debian's aapt to generate R.java for the app
# and for every library package, packages a resources apk, and writes the
# Robolectric build-system config (com/android/tools/test_config.properties).
#
# usage: android-res.sh BASEDIR BUILDDIR APP_PACKAGE
set -euo pipefail

base=$1
out=$2
app_pkg=$3

framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aapt=${AAPT:-aapt}

command -v "$aapt" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install android-framework-res" >&2; exit 1; }

main_aars=$out/aar/main      # compile- and runtime-scope AARs (copy-dependencies, includeScope=runtime)
all_aars=$out/aar/all        # every AAR, test scope included
exploded=$out/aar/exploded
gen=$out/generated-sources/r
classes=$out/classes
test_classes=$out/test-classes
res_apk=$out/resources.ap_

rm -rf "$exploded" "$gen"
mkdir -p "$exploded" "$gen" "$classes" "$test_classes"

# unzip FILE DIR: unzip if the machine has it, else the JDK's jar tool
if command -v unzip >/dev/null; then
  extract() { unzip -qo "$1" -d "$2"; }
else
  extract() { (cd "$2" && jar xf "$1"); }
fi

explode() {
  local aar=$1 d
  d=$exploded/$(basename "$aar" .aar)
  mkdir -p "$d"
  extract "$aar" "$d"
  echo "$d"
}

# classes.jar and libs/*.jar of an exploded AAR into a class-path folder
add_classes() {
  local d=$1 dest=$2 j
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && extract "$j" "$dest"
  done
  rm -rf "$dest/META-INF/MANIFEST.MF"
}

res_dirs=()
pkgs=()
declare -A main_names=()
shopt -s nullglob

for aar in "$main_aars"/*.aar; do
  main_names[$(basename "$aar")]=1
  d=$(explode "$aar")
  add_classes "$d" "$classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_dirs+=("$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ] && pkgs+=("$pkg")
done

# a stand-in under stubs/ replaces the served class of the same name (Play services' GoogleApiClient, Api)
if [ -d "$base/stubs" ]; then
  while IFS= read -r f; do
    c=${f%.java}
    rm -f "$classes/$c.class" "$classes/$c"\$*.class
  done < <(cd "$base/stubs" && find . -name '*.java')
fi

# test-only AARs (androidx.test:monitor, espresso-idling-resource, ...): classes only
for aar in "$all_aars"/*.aar; do
  [ -n "${main_names[$(basename "$aar")]:-}" ] && continue
  d=$(explode "$aar")
  add_classes "$d" "$test_classes"
done

res_args=()
for r in "${res_dirs[@]}"; do res_args+=(-S "$r"); done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

assets_args=()
[ -d "$base/src/main/assets" ] && assets_args+=(-A "$base/src/main/assets")

"$aapt" package -f -m \
  --auto-add-overlay \
  --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  "${assets_args[@]}" \
  -I "$framework" \
  -J "$gen" \
  --custom-package "$app_pkg" \
  ${extra:+--extra-packages "$extra"} \
  -F "$res_apk"

mkdir -p "$test_classes/com/android/tools"
cat > "$test_classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$res_apk
android_custom_package=$app_pkg
PROPS
echo "android-res: R for $app_pkg${extra:+:$extra}; resources apk $res_apk"
