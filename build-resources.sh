#!/usr/bin/env bash
# Run by Maven (generate-sources): Maven puts no AAR on a class path, so this unpacks the support
# library AARs, makes R.java and a resource apk with Debian's aapt, and tells Robolectric where
# they are.
set -euo pipefail
cd "$(dirname "$0")"
target=target
out=$target/aars
rm -rf "$out" "$target/generated-sources/r"
mkdir -p "$out" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

compile_aars=$(tr ':' ' ' < $target/aars-compile.txt)
test_aars=$(tr ':' ' ' < $target/aars-test.txt)

res_dirs=()
packages=()
i=0
for aar in $test_aars; do
    i=$((i + 1))
    dir=$out/$i
    unzip -q -o "$aar" -d "$dir"
    # The test-only AARs that Robolectric brings go to the test class path.
    classes=$target/test-classes
    case " $compile_aars " in *" $aar "*) classes=$target/classes ;; *) ;; esac
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$dir/classes" || [ $? -eq 11 ]
        mkdir -p "$dir/classes"
        cp -r "$dir/classes/." "$classes/"
    fi
    [ "$classes" = "$target/classes" ] || continue
    [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # Only the packages whose library classes use their own R.
    if [ -n "$package" ] && grep -rqF "${package//.//}/R\$" "$dir/classes"; then
        packages+=("$package")
    fi
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J $target/generated-sources/r -F $target/resources.apk

cat > $target/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.apk
android_custom_package=com.evsabex.dpt
EOF
