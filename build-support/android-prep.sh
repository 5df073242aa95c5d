#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources.
# Input : target/aar/*.aar      (maven-dependency-plugin copy-dependencies, includeTypes=aar, runtime scope = compile+runtime, transitive)
#         target/aar-test/*.aar (same, test-only scope)
# Args  : <basedir> <app package> <path of android-all jar>
# Output: - classes.jar (+ libs/*.jar) of every AAR unpacked into target/aar-classes (test-only: target/aar-test-classes);
#           the pom adds these as (test) resource dirs so they land in target/classes / target/test-classes
#           (NOT unpacked straight into target/classes: kotlinc cannot resolve nested classes from its own -d dir)
#         - target/generated-sources/r/**/R.java for the app and every AAR package that has resources
#         - target/app-resources.ap_ (binary resources for Robolectric)
#         - target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
BASE=$(cd "${1:?basedir}" && pwd)
T=$BASE/target
MAIN=$BASE/src/main
APP_PKG=${2:-com.example.app}
ANDROID_ALL=${3:-}   # path of org.robolectric:android-all jar (from dependency:properties)
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }

mkdir -p "$BASE/stubs/android" "$BASE/stubs/server"

rm -rf "$T/aar-unpacked" "$T/generated-sources/r" "$T/aar-classes" "$T/aar-test-classes"
mkdir -p "$T/aar-unpacked" "$T/generated-sources/r" "$T/aar-classes" "$T/aar-test-classes" "$T/test-classes/com/android/tools"
S_ARGS=(-S "$MAIN/res"); PKGS=()
shopt -s nullglob
for aar in "$T"/aar/*.aar "$T"/aar-test/*.aar; do
  case "$aar" in "$T"/aar-test/*) CLS="$T/aar-test-classes";; *) CLS="$T/aar-classes";; esac
  d="$T/aar-unpacked/$(basename "$aar" .aar)"
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    # -DD: give files the current time; AAR jars carry 1970 timestamps and maven-resources-plugin
    # silently skips copying a file whose source is not newer than the (missing, =0) target
    if [ -f "$j" ]; then unzip -qo -DD "$j" -d "$CLS" -x 'META-INF/*'; fi
  done
  [ "$CLS" = "$T/aar-classes" ] || continue   # resources of test-only AARs are not needed
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # old aapt (Android 10) rejects the aapt2-only short form <id name="x"/> used by newer androidx AARs
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    S_ARGS+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
PKGS+=(com.priroria.baselibs)   # the maker's base library shares the app's resources
EXTRA=$(IFS=:; echo "${PKGS[*]}")
ASSETS=(); [ -d "$MAIN/assets" ] && ASSETS=(-A "$MAIN/assets")
aapt package -f -m --auto-add-overlay \
  -M "$MAIN/AndroidManifest.xml" "${S_ARGS[@]}" \
  -I "$FRAMEWORK_RES" "${ASSETS[@]}" \
  -J "$T/generated-sources/r" -F "$T/app-resources.ap_" \
  ${EXTRA:+--extra-packages "$EXTRA"}

# Kotlin 1.7.x (last with synthetics) cannot read the Kotlin 1.9 module metadata bundled in android-all 15
# (META-INF/*.kotlin_module): give kotlinc a copy without those files.
if [ -n "$ANDROID_ALL" ] && [ ! -f "$T/android-all-kotlinc.jar" ]; then
  cp "$ANDROID_ALL" "$T/android-all-kotlinc.jar.tmp"
  if command -v zip >/dev/null; then
    zip -q -d "$T/android-all-kotlinc.jar.tmp" 'META-INF/*.kotlin_module' || true
  else
    python3 - "$ANDROID_ALL" "$T/android-all-kotlinc.jar.tmp" <<'PY'
import sys, zipfile
with zipfile.ZipFile(sys.argv[1]) as src, zipfile.ZipFile(sys.argv[2], 'w', zipfile.ZIP_DEFLATED) as dst:
    for i in src.infolist():
        if not i.filename.endswith('.kotlin_module'):
            dst.writestr(i, src.read(i))
PY
  fi
  mv "$T/android-all-kotlinc.jar.tmp" "$T/android-all-kotlinc.jar"
fi

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MAIN/AndroidManifest.xml
android_resource_apk=$T/app-resources.ap_
android_merged_assets=$MAIN/assets
android_custom_package=$APP_PKG
PROPS
echo "android-prep: $(ls "$T"/aar/*.aar | wc -l) AARs (+$(ls "$T"/aar-test/*.aar 2>/dev/null | wc -l) test-only), R packages: $APP_PKG${EXTRA:+:$EXTRA}"
