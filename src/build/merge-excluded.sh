#!/usr/bin/env bash
# git merge driver for src/build/excluded-sources.txt: a path stays listed only if both sides still list it
# (the list only shrinks). Args: %O %A %B ; result goes to %A.
set -e
comm -12 <(sort -u "$2") <(sort -u "$3") > "$2.merged"
mv "$2.merged" "$2"
