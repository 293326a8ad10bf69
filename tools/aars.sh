#!/usr/bin/env bash
# Puts the classes of the AARs in tools/aars.txt on the class path (unzipped into target/classes,
# or target/test-classes under the line "test"), and makes the R classes of the app and of every
# AAR package with Debian's aapt. Usage: tools/aars.sh LOCAL_MAVEN_REPOSITORY
set -euo pipefail
repo=$1; work=target/aar; gen=target/generated-sources/r
mkdir -p $work target/classes target/test-classes $gen
into=target/classes; res=(); pkgs=()
while read -r line; do
  case $line in main) into=target/classes; continue;; test) into=target/test-classes; continue;; esac
  IFS=: read -r g a v <<< "$line"
  aar=$repo/${g//.//}/$a/$v/$a-$v.aar
  [ -f "$aar" ] || mvn -q -B dependency:get -Dartifact="$g:$a:$v:aar" -Dtransitive=false
  dir=$work/$g.$a; rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $into; done
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  if [ -d "$dir/res" ]; then
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    res+=(-S "$dir/res")
  fi
done < tools/aars.txt
# Debian's framework-res.apk is API 29; androidx.core names android:lStar (API 31).
mkdir -p $work/lstar/res/values
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $work/lstar/AndroidManifest.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > $work/lstar/res/values/attrs.xml
aapt package -f -x -M $work/lstar/AndroidManifest.xml -S $work/lstar/res -I /usr/share/android-framework-res/framework-res.apk -F $work/lstar.apk
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $work/lstar.apk \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -J $gen -F target/resources.apk
javac -nowarn -d target/classes $(find $gen -name R.java)
