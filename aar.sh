#!/bin/sh
# Unpacks the AARs listed in target/aars into target/classes; Debian's aapt builds resources.ap_ and R.
set -e
cd target
mkdir -p aar r
S= P=
for a in $(sed -n 's/.*=//p' aars); do
  d=aar/$(basename $a .aar)
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] && S="$S -S $d/res"
  [ -s $d/R.txt ] && P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
# AAR resources made for aapt2 and API 31+, patched for aapt v1 and API 29
rm -rf aar/*/res/*-v3?
sed -n 's#.*<macro name="\(.*\)">\(.*\)</macro>.*#s|@macro/\1\\b|\2|g#p' aar/*/res/values/values.xml >macro.sed
find aar/*/res -name '*.xml' -exec sed -i -f macro.sed -e '/<macro /d
s/<id name=/<item type="id" name=/
s#<dimen \(name="[^"]*">[^<]*%<\)/dimen>#<item type="dimen" \1/item>#
s/<attr format="[^"]*" name="\(android:[^"]*\)"/<attr name="\1"/g
s/"android:lStar"/"android_lStar" format="float"/
s#"@id/#"@+id/#g' {} +
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S -A ../src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J r --extra-packages ${P#:} -F resources.ap_
javac -nowarn -d classes $(find r -name R.java)
