#!/usr/bin/env bash
# 构建的 Android 部分：解开 AAR 的 classes.jar 到类路径，aapt2 由各 AAR 与应用的 res 生成 R 和资源包。
# 参数：target 目录、framework-res.apk
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aar-work
mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

packages=()
resources=()
for aar in "$target"/aars-all/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$work/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    # 只在测试里用到的 AAR（如 androidx.test:monitor）解到 test-classes
    out=$target/classes
    [ -f "$target/aars/$name.aar" ] || out=$target/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    [ "$out" = "$target/classes" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        [ -f "$dir/res.flata" ] || aapt2 compile --dir "$dir/res" -o "$dir/res.flata"
        resources+=(-R "$dir/res.flata")
    fi
done

rm -f "$target/app-res.flata"
aapt2 compile --dir "$base/src/main/res" -o "$target/app-res.flata"
resources+=(-R "$target/app-res.flata")

extra=$(IFS=:; echo "${packages[*]}")
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt2 link -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" \
    --auto-add-overlay --extra-packages "$extra" \
    --java "$target/generated-sources/r" -o "$target/resources.ap_" "${resources[@]}"
