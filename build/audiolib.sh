#!/bin/bash
# Builds the stand-in for the native AudioLib (stubs/native/AudioLib.c) with the machine's gcc into
# <build dir>/native/libAudioLib.so; the test JVM finds it through java.library.path.
set -e
out=$1
jdk=$2
mkdir -p "$out/native"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/native/libAudioLib.so" stubs/native/AudioLib.c -lm
