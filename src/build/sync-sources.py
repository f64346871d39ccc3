#!/usr/bin/env python3
"""Copies src/main/java into target/src-main, leaving out every path listed in src/build/excluded-sources.txt
(one path a line, relative to src/main/java; '#' starts a comment). Both compilers read target/src-main, so a
file leaves the list once it compiles. Unchanged files keep their time stamps."""
import os, shutil, sys

base, out = sys.argv[1], sys.argv[2]
src = os.path.join(base, "src/main/java")
with open(os.path.join(base, "src/build/excluded-sources.txt"), encoding="utf-8") as f:
    excluded = {l.strip() for l in f if l.strip() and not l.startswith("#")}
wanted = set()
for root, _, files in os.walk(src):
    for n in files:
        rel = os.path.relpath(os.path.join(root, n), src)
        if rel not in excluded and n.endswith((".java", ".kt")):
            wanted.add(rel)
for root, _, files in os.walk(out):
    for n in files:
        rel = os.path.relpath(os.path.join(root, n), out)
        if rel not in wanted:
            os.remove(os.path.join(root, n))
for rel in wanted:
    s, d = os.path.join(src, rel), os.path.join(out, rel)
    if not os.path.exists(d) or os.path.getmtime(s) != os.path.getmtime(d) or os.path.getsize(s) != os.path.getsize(d):
        os.makedirs(os.path.dirname(d), exist_ok=True)
        shutil.copy2(s, d)
print(f"sync-sources: {len(wanted)} files in the build, {len(excluded)} listed out")
