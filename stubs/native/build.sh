#!/bin/sh
# Builds the JNI stand-ins (vad-lib, wav-compress) for the JVM that runs the build: target/native/.
# Usage: build.sh <output dir>
set -e
out="$1"; here="$(cd "$(dirname "$0")" && pwd)"
jhome="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
jni="-I$jhome/include -I$jhome/include/linux"
mkdir -p "$out"
if pkg-config --exists webrtc-audio-processing; then
  vad="-DHAVE_WEBRTC $(pkg-config --cflags --libs webrtc-audio-processing)"
else
  echo "build.sh: webrtc-audio-processing not found, vad-lib uses its energy threshold" >&2; vad=""
fi
g++ -O2 -shared -fPIC $jni "$here/vad-lib.cc" -o "$out/libvad-lib.so" $vad
gcc -O2 -shared -fPIC $jni "$here/wav-compress.c" -o "$out/libwav-compress.so" $(pkg-config --cflags --libs opus)
