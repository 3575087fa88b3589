#!/usr/bin/env bash
# Build step run by Maven in generate-sources: jetifies and unpacks the AARs, puts their classes on the class
# path, compiles all resources with Debian's aapt into R classes (one set of final ids) and the
# resource apk that Robolectric loads, makes R2 copies and compiles src/main/proto with protoc.
set -euo pipefail
base="$1"
target="$base/target"
aars="$target/aar"
work="$target/aar-unpacked"
classes="$target/classes"
gen_r="$target/generated-sources/r"
gen_proto="$target/generated-sources/proto"
rm -rf "$work" "$gen_r" "$gen_proto"
mkdir -p "$work" "$classes" "$gen_r" "$gen_proto" "$target/test-classes/com/android/tools"

# App R packages besides the manifest's, and the packages that get an R2 copy for ButterKnife.
app_pkgs="com.ralmero.baselib com.ralmero.live com.ralmero.drawguess com.ralmero.gomoku com.ralmero.baseres com.example.imuikit com.netease.nim.avchatkit com.weldevan.websdk"
r2_pkgs="com.example.imuikit com.netease.nim.avchatkit com.ralmero.baselib com.ralmero.drawguess com.ralmero.gomoku com.ralmero.live"

# Jetifier, as Gradle runs it: AARs still built on the old support library get androidx types.
rm -rf "$target/jetified"
java -cp "$target/jetifier-lib/*" "$base/tools/Jetify.java" "$aars" "$target/jetified"

res_args=()
pkgs="$app_pkgs"
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$work/$name"
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$classes" && jar xf "$jar")
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
      -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' \
      -e 's/<id name=/<item type="id" name=/g' {} +
    find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's/="@id\//="@+id\//g' {} +
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs="$pkgs $pkg"
  fi
done
rm -rf "$classes/META-INF/MANIFEST.MF"

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk "${assets[@]}" \
  --extra-packages "$(echo $pkgs | tr ' ' '\n' | sort -u | tr '\n' ':' | sed 's/:$//')" \
  -J "$gen_r" -F "$target/app.ap_"

for pkg in $r2_pkgs; do
  d="$gen_r/${pkg//.//}"
  sed 's/public final class R {/public final class R2 {/' "$d/R.java" > "$d/R2.java"
done

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.ralmero.yr
PROPS

protos=$(find "$base/src/main/proto" -name '*.proto' 2>/dev/null || true)
if [ -n "$protos" ]; then
  protoc -I "$base/src/main/proto" --java_out="$gen_proto" $protos
fi
