#!/bin/bash
# Builds the stand-in of the native effect engine (stubs/us/renbenix/pghelixengine/PGHelixEngine.c) into
# target/native/libPGHelixEngine.so with the machine's gcc and the JDK's JNI headers; the tests load it
# through java.library.path. Argument: the JDK's home (Maven's java.home).
set -e
cd "$(dirname "$0")/.."
JDK=${1:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
SRC=stubs/us/renbenix/pghelixengine/PGHelixEngine.c
OUT=target/native/libPGHelixEngine.so
mkdir -p target/native
if [ ! -f $OUT ] || [ $SRC -nt $OUT ]; then
  gcc -shared -fPIC -O2 -Wall -I"$JDK/include" -I"$JDK/include/linux" -o $OUT $SRC
fi
