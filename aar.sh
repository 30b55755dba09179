#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that pom.xml copied. The classes of the main
# ones (target/aars) go to target/classes, their res and packages to aapt, which writes R for
# each package and the resource APK that Robolectric reads; the classes of the test ones
# (target/test-aars, Robolectric's androidx.test) go to target/test-classes.
set -e
t=target
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
res=
pkgs=
for a in $t/aars/*.aar $t/test-aars/*.aar; do
  d=$t/aar/$(basename $a .aar)
  unzip -qo $a -d $d
  case $a in $t/aars/*) out=$t/classes ;; *) out=$t/test-classes ;; esac
  if [ -f $d/classes.jar ]; then unzip -qo $d/classes.jar -d $out -x 'META-INF/*'; fi
  if [ $out = $t/classes ]; then
    if [ -d $d/res ]; then res="$res -S $d/res"; fi
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  -F $t/resources.ap_ --extra-packages com.selroRel$pkgs
