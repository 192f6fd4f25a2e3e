#!/usr/bin/env python3
"""Usage: select_sources.py <root> <out-dir>
Copies every file under <root>/src/main/java that <root>/sources-out.txt does not list (a line per path from
src/main/java, a tab, its reason), and the library stand-ins under <root>/stubs/libs, into <out-dir>: the one
source root that kotlinc and javac compile."""
import os, shutil, sys

root, out = sys.argv[1], sys.argv[2]
src = os.path.join(root, "src", "main", "java")
left_out = set()
with open(os.path.join(root, "sources-out.txt"), encoding="utf-8") as f:
    for line in f:
        path = line.split("\t", 1)[0].strip()
        if path and not path.startswith("#"):
            left_out.add(path)
missing = [p for p in left_out if not os.path.isfile(os.path.join(src, p))]
if missing:
    sys.exit("sources-out.txt names files that do not exist: " + ", ".join(sorted(missing)[:20]))
shutil.rmtree(out, ignore_errors=True)
count = 0
for base, skip in ((src, left_out), (os.path.join(root, "stubs", "libs"), set())):
    for d, _, files in os.walk(base):
        for name in files:
            full = os.path.join(d, name)
            rel = os.path.relpath(full, base)
            if rel in skip or not name.endswith((".java", ".kt")):
                continue
            dest = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copyfile(full, dest)
            count += 1
print(f"select_sources: {count} files built, {len(left_out)} left out (sources-out.txt)")
