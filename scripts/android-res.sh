#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), after dependency:unpack-dependencies
# put each AAR's classes.jar/res/manifest under target/aar/{main,test}/<repository layout>/.
#  1. puts AAR classes on Maven's class paths: main AARs -> target/classes, test-only AARs -> target/test-classes
#  2. copies library res/, drops what Debian's aapt 1 (API 29 framework) cannot compile
#  3. aapt package: app res + library res -> target/resources.ap_ and R.java for the app and every library package
#  4. writes Robolectric's com/android/tools/test_config.properties (binary resources mode)
set -euo pipefail
PKG="$1"
BASE="$(cd "$(dirname "$0")/.." && pwd)"
T="${2:-$BASE/target}"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || { echo "need: apt-get install aapt android-framework-res unzip" >&2; exit 1; }

# 1. explode AARs (copied by dependency:copy-dependencies), classes onto the class paths
stamp="$T/aar/.exploded"
if [ ! -f "$stamp" ] || [ -n "$(find "$T/aar" -name '*.aar' -newer "$stamp" -print -quit)" ]; then
  rm -rf "$T/aar-x"
  for scope in main test; do
    [ -d "$T/aar/$scope" ] || continue
    dest="$T/classes"; [ $scope = test ] && dest="$T/test-classes"
    mkdir -p "$dest"
    while IFS= read -r aar; do
      x="$T/aar-x/$scope/${aar#$T/aar/$scope/}"; x="${x%.aar}"
      mkdir -p "$x"; unzip -qo "$aar" -d "$x" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' 2>/dev/null || true
      for j in "$x/classes.jar" "$x"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$dest"; done
    done < <(find "$T/aar/$scope" -name '*.aar' | sort)
  done
  rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"
  touch "$stamp"
fi

# 2. library resources (copied, then filtered for aapt 1 / API 29)
LIBRES="$T/aar-res"; rm -rf "$LIBRES"; mkdir -p "$LIBRES"
SARGS=(); PKGS=()
while IFS= read -r man; do
  dir="$(dirname "$man")"
  lp="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$man" | head -1)"
  [ -n "$lp" ] && PKGS+=("$lp")
  [ -d "$dir/res" ] || continue
  [ -n "$(ls -A "$dir/res")" ] || continue
  out="$LIBRES/${dir#$T/aar-x/main/}"; mkdir -p "$out"; cp -r "$dir/res" "$out/"
  SARGS+=(-S "$out/res")
done < <(find "$T/aar-x/main" -name AndroidManifest.xml | sort)
python3 "$BASE/scripts/aapt1-filter.py" "$LIBRES" "$FRAMEWORK"
[ -d "$LIBRES/aapt1-compat/res" ] && SARGS+=(-S "$LIBRES/aapt1-compat/res")

# 3. aapt
EXTRA="$(printf '%s\n' "${PKGS[@]}" | grep -vx "$PKG" | sort -u | paste -sd: -)"
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" "${SARGS[@]}" "${ASSETS[@]}" \
  --extra-packages "$EXTRA" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

# 4. Robolectric build-system config
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
