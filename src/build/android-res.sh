#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml). Needs Debian's aapt + android-framework-res + unzip.
#  1. unpack every AAR listed by dependency:build-classpath (target/aar/*.classpath):
#     classes.jar + libs/*.jar -> target/classes (main AARs) or target/test-classes (test-only AARs)
#  2. compile src/main/res + every main AAR's res/ with aapt v1 against API 29 framework-res.apk:
#     R.java for the app package and every AAR package -> target/generated-sources/r
#     resource apk for Robolectric                     -> target/resources.ap_
#  AARs built on the old support library (SmartRefreshLayout, the Matisse fork) go through Jetifier first
#  ($4 = class path holding jetifier-processor).
set -euo pipefail
pkg=$1 base=$2 target=$3 jetifier_cp=${4:-}
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "android-res.sh: '$tool' missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$fw" ] || { echo "android-res.sh: $fw missing: apt-get install -y android-framework-res" >&2; exit 1; }

aar=$target/aar gen=$target/generated-sources/r
rm -rf "$aar/x" "$aar/res" "$gen"
mkdir -p "$aar/x" "$aar/res" "$aar/ids/values" "$gen" "$target/classes" "$target/test-classes"

# $1 = classpath file (colon separated), $2 = where classes go, $3 = also compile resources (1/0)
res_args=() packages=()
unpack() {
  local list=$1 classes=$2 with_res=$3 f name dir p
  [ -s "$list" ] || return 0
  IFS=: read -r -a files < "$list" || true   # file has no trailing newline
  for f in "${files[@]}"; do
    name=$(basename "$f" .aar)
    dir=$aar/x/$name
    case $name in refresh-*|matisse-*)
      mkdir -p "$aar/jetified"
      if [ ! -f "$aar/jetified/$name.aar" ] || [ "$f" -nt "$aar/jetified/$name.aar" ]; then
        java -cp "$jetifier_cp" "$base/src/build/Jetify.java" "$f" "$aar/jetified/$name.aar"
      fi
      f=$aar/jetified/$name.aar ;;
    esac
    unzip -qo "$f" -d "$dir" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' 'R.txt' 2>/dev/null || [ $? -eq 11 ]
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qo "$j" -d "$classes" || [ $? -eq 11 ]   # 11 = empty jar
    done
    [ "$with_res" = 1 ] || continue
    # an R class is needed for the AAR's package unless its R.txt exists and is empty
    p=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    if [ -n "$p" ] && { [ ! -f "$dir/R.txt" ] || [ -s "$dir/R.txt" ]; }; then packages+=("$p"); fi
    if [ -d "$dir/res" ]; then
      mv "$dir/res" "$aar/res/$name"
      res_args+=(-S "$aar/res/$name")
    fi
  done
}
unpack "$aar/main.classpath" "$target/classes" 1
unpack "$aar/test.classpath" "$target/test-classes" 0

# aapt2-only syntax found in AAR values -> aapt v1 syntax
find "$aar/res" -path '*/values*/*.xml' -exec sed -i -E \
  -e 's/<id name=/<item type="id" name=/g' -e 's#</id>#</item>#g' \
  -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
  -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' {} +

# aapt v1 rejects forward @id references (aapt2 allows them): predeclare every id used anywhere.
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '"@\+?id/[A-Za-z0-9_.]+"' "$base/src/main/res" "$aar/res" 2>/dev/null \
    | sed -E 's#"@\+?id/(.*)"#    <item type="id" name="\1"/>#' | sort -u || true
  echo '</resources>'
} > "$aar/ids/values/ids.xml"

extra=$(IFS=:; echo "${packages[*]}")
app_res=() assets=()
[ -d "$base/src/main/res" ] && app_res=(-S "$base/src/main/res")
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
# -S order = priority: app first, then AARs in Maven classpath order; --auto-add-overlay merges them.
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$fw" \
  "${app_res[@]}" "${res_args[@]}" -S "$aar/ids" \
  "${assets[@]}" \
  --custom-package "$pkg" --extra-packages "$extra" \
  -J "$gen" \
  -F "$target/resources.ap_"
echo "android-res.sh: ${#packages[@]} AAR packages, $(find "$gen" -name R.java | wc -l) R.java files, $target/resources.ap_"
