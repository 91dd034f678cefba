#!/usr/bin/env bash
# Called by maven-antrun-plugin in generate-sources.
#  1. unzips each AAR that maven-dependency-plugin copied to target/aar-files/{main,test}/
#     into target/aar/<file name>/ (Maven has no 'aar' unarchiver),
#  2. explodes each AAR's classes.jar (+ libs/*.jar) into target/classes (main AARs) or
#     target/test-classes (test-only AARs), so javac, kotlinc and surefire see them,
#  3. runs Debian's aapt: R.java for the manifest package + every --extra-packages package
#     (app packages given as $4, library packages read from each AAR's AndroidManifest.xml),
#     all with the same ids, and a binary resource package target/aapt/resources.ap_ for Robolectric.
# Usage: android-prepare.sh BASEDIR BUILDDIR FRAMEWORK_RES_APK APP_EXTRA_PACKAGES(colon-separated)
set -euo pipefail
base=$1 build=$2 framework=$3 app_extra=$4

for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "$tool not found: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$framework" ] || { echo "missing $framework: apt-get install -y android-framework-res" >&2; exit 1; }

explode() { # explode AAR files of $1 (main|test) into target/aar/* and the class dir $2
  local scope=$1 classes=$2 f name dir
  mkdir -p "$classes"
  for f in "$build/aar-files/$scope"/*.aar; do
    [ -e "$f" ] || continue
    name=$(basename "$f" .aar)
    dir="$build/aar/$scope/$name"
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$f" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
      unzip -q -o "$dir/classes.jar" -d "$classes"
    fi
    for j in "$dir"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -q -o "$j" -d "$classes"; fi
    done
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
}
rm -rf "$build/aar"
explode main "$build/classes"
explode test "$build/test-classes"

gen="$build/generated-sources/r"
out="$build/aapt"
rm -rf "$gen" "$out"
mkdir -p "$gen" "$out"

# The app's own res first: with aapt the first -S wins, later ones are overlays.
res_args=(-S "$base/src/main/res")
pkgs=()
for d in "$build/aar/main"/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -n1 | cut -d'"' -f2)
    if [ -n "$p" ]; then pkgs+=("$p"); fi
  fi
done
assets=()
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi

# several AARs can share a package (support-vector-drawable, animated-vector-drawable): dedupe
extra=$( { tr ':' '\n' <<<"$app_extra"; printf '%s\n' "${pkgs[@]}"; } | awk 'NF && !seen[$0]++' | paste -sd: -)
cmd=(aapt package -f -m --auto-add-overlay
  -M "$base/src/main/AndroidManifest.xml"
  -I "$framework"
  "${res_args[@]}" "${assets[@]}"
  -J "$gen"
  --extra-packages "$extra"
  -F "$out/resources.ap_")
echo "aapt: $(( ${#res_args[@]} / 2 )) res folders"
printf '%q ' "${cmd[@]}" > "$out/aapt-command.txt"; echo >> "$out/aapt-command.txt"
"${cmd[@]}"
echo "aapt: wrote $(find "$gen" -name R.java | wc -l) R.java files and $out/resources.ap_"
