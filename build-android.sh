#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the resolved AARs (their classes go to target/classes),
# has aapt compile the app's and the libraries' resources into target/app.ap_ and write R, and
# writes the config Robolectric reads from the test class path.
set -euo pipefail
framework=$1
root=$(cd "$(dirname "$0")" && pwd)
target=$root/target
gen=$target/generated-sources/r
mkdir -p "$target/aars" "$target/classes/com/android/tools" "$gen"

# Packages whose R class is committed under src/main/java
committed=" androidx.cardview androidx.lifecycle.runtime androidx.lifecycle.viewmodel.savedstate com.google.android.play.core.client "
res_args=(-S "$root/src/main/res")
packages=()
for aar in $(tr ':' ' ' < "$target/aar-paths.txt"); do
  dir=$target/aars/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
  done
  if [ -n "$(find "$dir/res" -type f 2>/dev/null)" ]; then
    # aapt v1 knows no <id name="x"/> from aapt2's values files
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    res_args+=(-S "$dir/res")
    package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
    case "$committed" in *" $package "*) ;; *) packages+=("$package") ;; esac
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" \
  "${res_args[@]}" -I "$framework" -J "$gen" --extra-packages "$extra" -F "$target/app.ap_"

cat > "$target/classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/app.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=np.com.softwel.nwash_uns
EOF
