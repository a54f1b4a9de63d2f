#!/bin/sh
# Run by exec-maven-plugin in ${basedir}; $1 = jetifier classpath. Unpacks target/aar/*.aar:
# classes -> target/classes, R.java -> target/generated-sources/r, resources+assets -> target/app.ap_
set -e
X=target/aar-x R=target/generated-sources/r
java -cp "$1" build/Jetify.java target/aar
rm -rf $X $R; mkdir -p $X $R target/classes target/test-classes/com/android/tools
S= P=
for f in target/aar/*.aar; do
  d=$X/$(basename $f .aar); unzip -qo $f -d $d
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d target/classes
  [ ! -d $d/res ] || S="$S -S $d/res"
  [ ! -s $d/R.txt ] || P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
# aapt v1 rejects some aapt2-era syntax: <id>, format= on android: attrs, forward @id refs
find $X -path '*/res/values*/*.xml' -exec sed -i -e 's|<id name=|<item type="id" name=|g' \
  -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
find $X -path '*/res/layout*/*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -J $R -F target/app.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.dortazo.mmluck\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/target/app.ap_" > target/test-classes/com/android/tools/test_config.properties
