#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into <build>/aar, puts their classes on the class path
# (<build>/classes) and runs Debian's aapt once over the app's and the libraries' resources, which
# makes the resource apk for Robolectric and every R class with agreeing ids.
set -euo pipefail
T=$(realpath -m "$1")
P=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APK=$T/android/resources.ap_

write_test_config() {
  mkdir -p "$T/test-classes/com/android/tools"
  cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$P/src/main/AndroidManifest.xml
android_merged_resources=$P/src/main/res
android_merged_assets=$P/src/main/assets
android_resource_apk=$APK
android_custom_package=com.talnovio.swqd
PROPS
}

if [ -f "$APK" ] && [ -f "$T/classes/com/talnovio/swqd/R.class" ] && \
   [ -z "$(find "$P/src/main/res" "$P/src/main/AndroidManifest.xml" "$T/aar" "$0" -newer "$APK" -print -quit)" ]; then
  write_test_config
  exit 0
fi

rm -rf "$T/android"
mkdir -p "$T/android/aar" "$T/android/gen" "$T/classes"
packages=()
res_args=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/android/aar/$name
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/MANIFEST.MF' 'META-INF/versions/*' 'module-info.class'
  done
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done

# aapt is v1 and its framework is API 29: drop newer folders, aapt2-only forms and unknown android: attrs.
find "$T/android/aar" -path '*/res/*' -type d -regextype posix-extended -regex '.*-v([3-9][0-9]|[1-9][0-9]{2,})$' \
  -exec rm -rf {} +
aapt dump resources "$FRAMEWORK" | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([^:]*\):.*/\1/p' > "$T/android/framework-attrs.txt"
python3 - "$T/android/framework-attrs.txt" "$T/android/aar" <<'PY'
import pathlib, re, sys
known = set(pathlib.Path(sys.argv[1]).read_text().split())
def keep(m):
    return m.group(0) if m.group(1) in known else ""
for f in pathlib.Path(sys.argv[2]).glob("*/res/**/*.xml"):
    s = f.read_text(encoding="utf-8")
    t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', s)
    t = re.sub(r'<attr name="android:([A-Za-z_]+)"\s*/>', keep, t)
    t = re.sub(r'<item name="android:([A-Za-z_]+)">[^<]*</item>', keep, t)
    t = re.sub(r'\s+android:([A-Za-z_]+)="[^"]*"', keep, t)
    if t != s:
        f.write_text(t, encoding="utf-8")
PY

extra=$(printf '%s\n' "${packages[@]}" | grep -v '^com.talnovio.swqd$' | sort -u | paste -sd: -)
assets=()
[ -d "$P/src/main/assets" ] && assets=(-A "$P/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$P/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$P/src/main/res" "${res_args[@]}" "${assets[@]}" -J "$T/android/gen" --custom-package com.talnovio.swqd \
  --extra-packages "$extra" -F "$APK"
javac -nowarn -d "$T/classes" $(find "$T/android/gen" -name R.java)
write_test_config
