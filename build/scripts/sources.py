#!/usr/bin/env python3
"""Copies the sources that are in the build: every file under SRC but those listed in LIST
(one path under SRC a line, as plain text), to DEST, which is made anew.
usage: sources.py SRC LIST DEST"""
import os, shutil, sys

src, listed, dest = sys.argv[1:4]
out = {l.strip() for l in open(listed, encoding='utf-8') if l.strip() and not l.startswith('#')}
shutil.rmtree(dest, ignore_errors=True)
n = 0
for root, _, files in os.walk(src):
    for f in files:
        rel = os.path.relpath(os.path.join(root, f), src)
        if rel not in out:
            os.makedirs(os.path.join(dest, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(root, f), os.path.join(dest, rel))
            n += 1
print(f'sources: {n} files in the build, {len(out)} not yet in')
