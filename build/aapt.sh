#!/usr/bin/env bash
# Called by exec-maven-plugin (generate-sources) from the project root: bash build/aapt.sh <target-dir>
# Unpacks <target>/aar-files/*.aar into <target>/aar/, their classes into <target>/classes, and runs aapt v1
# (Debian: apt-get install -y aapt android-framework-res unzip) -> <target>/generated-sources/r, <target>/resources.ap_
set -euo pipefail
T=${1:-target}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
for tool in aapt unzip cksum; do
  command -v $tool >/dev/null || { echo "build/aapt.sh: $tool missing (apt-get install -y aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$FW" ] || { echo "build/aapt.sh: $FW missing (apt-get install -y android-framework-res)" >&2; exit 1; }

# 1. unpack each AAR once (again when its bytes change)
mkdir -p "$T/aar" "$T/classes"
for f in "$T"/aar-files/*.aar; do
  [ -e "$f" ] || continue
  d="$T/aar/$(basename "$f" .aar)"
  sum=$(cksum < "$f")
  [ -f "$d/.stamp" ] && [ "$(cat "$d/.stamp")" = "$sum" ] && continue
  rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$f" -d "$d"
  if [ -d "$d/res" ]; then
    # aapt2-era syntax that aapt v1 rejects, rewritten to its exact v1 equivalent:
    #   <id name="x"/>                          -> <item type="id" name="x"/>
    #   <attr format="float" name="android:y"/> -> <attr name="android:y"/>   (the framework defines the format)
    #   "@id/x" before the layout defines x     -> "@+id/x"                    (aapt2 allows forward references)
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  fi
  # AAR classes onto the class path (target/classes is on javac's, kotlinc's and surefire's)
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$T/classes"; fi
  done
  echo "$sum" > "$d/.stamp"
done

# 2. aapt: app res first (first -S wins), then every AAR's res as overlays
args=(-S src/main/res)
pkgs=()
for d in "$T"/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
  if [ -n "$p" ]; then pkgs+=("$p"); fi
done
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FW" "${args[@]}" "${assets[@]}" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

# 3. an R per AAR package whose nested classes extend the app's (AAR bytecode's getstatic resolves via superclasses)
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
appR="$T/generated-sources/r/${app//.//}/R.java"
sed -i 's/public static final class /public static class /' "$appR"
types=$(sed -n 's/^    public static class \([a-z]*\) {.*/\1/p' "$appR")
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  [ "$p" = "$app" ] && continue
  d="$T/generated-sources/r/${p//.//}"; mkdir -p "$d"
  { echo "package $p;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $app.R.$t { }"; done
    echo "}"; } > "$d/R.java"
done
