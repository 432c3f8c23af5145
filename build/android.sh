#!/usr/bin/env bash
# Android part of the Maven build (generate-sources): unpacks the AARs onto the class path,
# compiles and links the resources with Debian's aapt2 (R classes + target/resources.ap_) and
# writes the config that lets Robolectric load those resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt2 >/dev/null && [ -f $FRAMEWORK ] || {
  echo "Needs Debian's aapt and android-framework-res: apt-get install aapt android-framework-res unzip" >&2
  exit 1
}
mkdir -p $T/classes $T/test-classes/com/android/tools $T/aar $T/flat $T/assets $T/generated-sources/r

unpack() { # unpack <aar> <class dir>
  local name dir
  name=$(basename "$1" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
  done
  return 0
}

packages=()
flats=()
for aar in $T/aars/*.aar; do
  unpack "$aar" $T/classes
  name=$(basename "$aar" .aar)
  if [ -d $T/aar/$name/res ] && [ -n "$(ls -A $T/aar/$name/res)" ]; then
    [ -f $T/flat/$name.flata ] || aapt2 compile --dir $T/aar/$name/res -o $T/flat/$name.flata
    flats+=(-R $T/flat/$name.flata)
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/$name/AndroidManifest.xml | head -1)")
  fi
done
for aar in $T/aars-test/*.aar; do
  [ -f $T/aars/$(basename "$aar") ] || unpack "$aar" $T/test-classes
done

rm -f $T/flat/app.flata
aapt2 compile --dir src/main/res -o $T/flat/app.flata
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -o $T/resources.ap_ -I $FRAMEWORK --manifest src/main/AndroidManifest.xml \
  --java $T/generated-sources/r --extra-packages "$extra" --auto-add-overlay \
  "${flats[@]}" -R $T/flat/app.flata

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_custom_package=co.peldenex.christellamtf
EOF
