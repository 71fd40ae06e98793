#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after dependency:build-classpath has listed the AARs.
# Unpacks each AAR's classes into target/classes (test-only ones into target/test-classes), links
# the app's and the libraries' resources with Debian's aapt into resources.ap_, writes R for the
# app's packages and a small R for each library package, and points Robolectric at the result.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target aar=$PWD/target/aar gen=$PWD/target/generated-sources/r out=$PWD/target/res
rm -rf "$aar" "$t/aar-test" "$gen" "$out"
mkdir -p "$aar" "$gen" "$out/assets" "$t/classes" "$t/test-classes" "$t/generated-test-resources/config/com/android/tools"
tr ':' '\n' < "$t/aar-main.txt" > "$t/aar-main.list"
tr ':' '\n' < "$t/aar-test.txt" | grep -vxFf "$t/aar-main.list" > "$t/aar-test.list" || true

unpack() { # $1: the AAR, $2: where its classes go, $3: where it is unpacked
  local d=$3/$(basename "$1" .aar)
  mkdir -p "$d" && (cd "$d" && jar xf "$1")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$2" && jar xf "$j"); fi
  done
}
for f in $(< "$t/aar-main.list"); do unpack "$f" "$t/classes" "$aar"; done
for f in $(< "$t/aar-test.list"); do unpack "$f" "$t/test-classes" "$t/aar-test"; done

# aapt v1 reads library res made by aapt2 only after these fixes, made on copies.
res=()
for d in $(ls -d "$aar"/qmui-* ; ls -d "$aar"/*/ | grep -v /qmui-); do
  d=${d%/}; n=$(basename "$d")
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$out/assets/"; fi
  [ -d "$d/res" ] || continue
  cp -r "$d/res" "$out/$n"
  find "$out/$n" -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#"@id/#"@+id/#g' {} +
  res+=(-S "$out/$n")
done
if [ -d src/main/assets ]; then cp -r src/main/assets/. "$out/assets/"; fi

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A "$out/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages minebex.comic.boards:com.welrira.media.picker \
  --output-text-symbols "$out" -F "$out/resources.ap_"

# Each library package gets only the symbols of its own R.txt, with the ids aapt gave them here.
for d in "$aar"/*/; do
  [ -s "$d/R.txt" ] || continue
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  f=$gen/${p//.//}/R.java
  [ -e "$f" ] && continue
  mkdir -p "$(dirname "$f")"
  awk -v pkg="$p" '
    NR == FNR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; typ[k] = $1; next }
    { k = $2 " " $3; if (!(k in val) || seen[k]++) next
      body[$2] = body[$2] "    public static " typ[k] " " $3 " = " val[k] ";\n" }
    END { print "package " pkg ";\npublic final class R {"
          for (c in body) print "  public static final class " c " {\n" body[c] "  }"
          print "}" }' "$out/R.txt" "$d/R.txt" > "$f"
done

printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=yggh.resu.gfg.cchy\n' \
  "$out/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > "$t/generated-test-resources/config/com/android/tools/test_config.properties"
