#!/usr/bin/env bash
# Build step (run by the pom before compile): unpacks the aar dependencies onto the class path and
# makes R and the resource apk with Debian's aapt from src/main/res and the aars' resources.
set -e
t=target; gen=$t/generated-sources/r
rm -rf $t/aar $gen; mkdir -p $t/aar $t/classes $gen
res=(); pkgs=()
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename $a .aar); unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
    res+=(-S $d/res); pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -J $gen -F $t/resources.ap_
# The committed com/quasatia/Manifest.java already holds the permissions.
rm -f $gen/com/quasatia/Manifest.java
