#!/usr/bin/env bash
# usage: aapt.sh <project root> <app target dir> <folder of the AARs> <framework-res.apk>
# Takes res/ and the manifest out of every AAR (androidx and material first: the first -S wins), rewrites what aapt 1 cannot read (fixres.py), then runs
# aapt once: R.java for the app, for every other package whose R the sources import, and for every AAR
# package (--extra-packages; an AAR package's R is then trimmed to the AAR's R.txt); resources, manifest
# and assets packed into <target>/app.ap_ for Robolectric.
set -euo pipefail
root=$1; tgt=$2; aars=$3; fw=$4
here=$(cd "$(dirname "$0")" && pwd)
rm -rf "$tgt/aar-res" "$tgt/generated-sources/r" "$tgt/assets"
mkdir -p "$tgt/aar-res" "$tgt/generated-sources/r" "$tgt/assets" "$root/src/main/res"
[ -d "$root/src/main/assets" ] && cp -r "$root/src/main/assets/." "$tgt/assets/"
resdirs=(); pkgs=()
for aar in $(ls "$aars"/androidx.*.aar "$aars"/com.google.android.material.*.aar; ls "$aars"/*.aar | grep -v -e "/androidx\." -e "/com.google.android.material\."); do
  name=$(basename "$aar" .aar)
  d="$tgt/aar-res/$name"; mkdir -p "$d"
  unzip -qo "$aar" 'res/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || true
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  [ -d "$d/res" ] && resdirs+=("$d/res")
done
# the project's own packages whose R the sources use (an R.java kept in the tree is left alone)
own=$(python3 "$here/r_packages.py" "$tgt/src")
aapt dump resources "$fw" | grep -oE 'spec resource 0x0101[0-9a-f]{4} android:attr/[A-Za-z_0-9]+' | sed 's#.*/##' | sort -u > "$tgt/fw-attrs.txt"
OWN_RES="$root/src/main/res" FW_ATTRS="$tgt/fw-attrs.txt" REMOVED_OUT="$tgt/removed-attrs.txt" python3 "$here/fixres.py" "${resdirs[@]}"
resargs=(); for d in "${resdirs[@]}"; do resargs+=(-S "$d"); done
extra=$(printf '%s\n' "${pkgs[@]}" $own | grep -vx 'cn.obvatra.zhongtong' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" \
  -I "$fw" \
  -S "$root/src/main/res" "${resargs[@]}" \
  -A "$tgt/assets" \
  -J "$tgt/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$tgt/app.ap_"
python3 "$here/trim_r.py" "$tgt/aar-res" "$tgt/generated-sources/r"
python3 "$here/fixres.py" --patch-r "$tgt/removed-attrs.txt" "$tgt/generated-sources/r"
# BuildConfig of the app package, as the Android build writes it (a debug build; version from the manifest)
manifest="$root/src/main/AndroidManifest.xml"
code=$(sed -n 's/.*android:versionCode="\([^"]*\)".*/\1/p' "$manifest")
name=$(sed -n 's/.*android:versionName="\([^"]*\)".*/\1/p' "$manifest")
cat > "$tgt/generated-sources/r/cn/obvatra/zhongtong/BuildConfig.java" <<J
package cn.obvatra.zhongtong;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "cn.obvatra.zhongtong";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = $code;
  public static final String VERSION_NAME = "$name";
}
J
