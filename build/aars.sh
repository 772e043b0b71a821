#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks the AARs that copy-dependencies left in
# target/aars/<main|test> into the class output, and for main links the app's resources with
# theirs (Debian's aapt) into the R classes and target/resources.ap_ that Robolectric reads.
set -euo pipefail
kind=$1
classes=target/classes
[ "$kind" = test ] && classes=target/test-classes
out=target/aars/unpacked-$kind
rm -rf "$out"
mkdir -p "$out" "$classes"
res=()
pkgs=()
for aar in target/aars/"$kind"/*.aar; do
  dir=$out/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes" -x 'META-INF/MANIFEST.MF'; fi
  done
  if [ "$kind" = main ] && [ -d "$dir/res" ]; then
    # aapt v1 knows neither API 31's android:lStar nor aapt2's short <id name=".."/>.
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i \
      -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|' \
      -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} +
    res+=(-S "$dir/res")
  fi
  if [ "$kind" = main ] && [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
if [ "$kind" = main ]; then
  mkdir -p target/generated-sources/r
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$2" \
    -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J target/generated-sources/r -F target/resources.ap_
fi
