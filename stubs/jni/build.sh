#!/bin/bash
# Builds each stand-in native library stubs/jni/<name>.c (gcc) or <name>.cpp (g++) into
# <out>/lib<name>.so. Usage: build.sh <java.home> <out>; a stand-in's extra link flags stand in its
# first line as "// LIBS: -l…". A library is rebuilt when its source or a shared header changes.
set -e
java_home=$1
out=$2
mkdir -p "$out"
cd "$(dirname "$0")"
newest_header=$(ls -t *.h 2>/dev/null | head -1)
for src in *.c *.cpp; do
	[ -e "$src" ] || continue
	name=${src%.*}
	compiler=gcc
	[ "${src##*.}" = cpp ] && compiler=g++
	libs=$(sed -n '1s|^// LIBS:||p' "$src")
	if [ ! "$out/lib$name.so" -nt "$src" ] || [ -n "$newest_header" -a "$newest_header" -nt "$out/lib$name.so" ]; then
		$compiler -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" -o "$out/lib$name.so" "$src" $libs
	fi
done
