#!/usr/bin/env bash
# Called by Maven (exec, generate-sources) after dependency:copy-dependencies put every .aar in $T/aars/.
# Unpacks them, puts their classes.jar + libs/*.jar into $T/classes (compile + test classpath), then
# runs Debian's aapt over src/main/res + every AAR's res/ (and assets/): writes R.java for the app package and
# (--extra-packages) for every AAR package with a non-empty R.txt, the resource apk Robolectric loads,
# and com/android/tools/test_config.properties on the test classpath.
set -euo pipefail
T=$1                                           # ${project.build.directory}, absolute
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FW" ]; then  # one-time setup, root
  echo "aapt.sh: apt-get install aapt android-framework-res unzip" >&2
  { apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q aapt android-framework-res unzip; } \
    >"$T/apt.log" 2>&1 || { cat "$T/apt.log" >&2; exit 1; }
fi
RES=(-S src/main/res); PKGS=()
for a in "$T"/aars/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -q -o "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
  if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then RES+=(-A "$d/assets"); fi
  if [ -s "$d/R.txt" ]; then   # library code may use its own R for its own or its dependencies' resources
    PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
if [ -d src/main/assets ]; then RES=(-A src/main/assets "${RES[@]}"); fi
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f --auto-add-overlay --no-version-vectors -m -J "$T/generated-sources/r" \
  -M src/main/AndroidManifest.xml "${RES[@]}" -I "$FW" --extra-packages "$EXTRA" -F "$T/resources.ap_"
APP_PKG=$(grep -o 'package="[^"]*"' src/main/AndroidManifest.xml | head -1 | cut -d'"' -f2)
# the app keeps its own Manifest.java (the custom permission) in src/main/java
if [ -f "src/main/java/${APP_PKG//.//}/Manifest.java" ]; then rm -f "$T/generated-sources/r/${APP_PKG//.//}/Manifest.java"; fi
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
