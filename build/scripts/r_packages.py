#!/usr/bin/env python3
"""Prints the project's own packages whose R class the sources under SRC use: each `import x.y.R`,
and the package of a file that names R.<type> with no R import. Packages that keep an R.java in SRC,
and the AAR packages (androidx, com.google, ...), are left out: aapt writes R for those otherwise.
usage: r_packages.py SRC"""
import os, re, sys

src = sys.argv[1]
OWN = ('cn.', 'com.brivitro.', 'app.')
IMPORT = re.compile(r'^import\s+([\w.]+)\.R\s*;?\s*$', re.M)
USE = re.compile(r'(?<![\w.])R\.(layout|id|string|color|drawable|mipmap|dimen|style|styleable|attr|array|anim|raw|xml|menu|integer|bool|font)\b')
PACKAGE = re.compile(r'^package\s+([\w.]+)', re.M)
found, kept = set(), set()
for root, _, files in os.walk(src):
    for f in files:
        if not f.endswith(('.kt', '.java')):
            continue
        text = open(os.path.join(root, f), encoding='utf-8', errors='replace').read()
        pkg = PACKAGE.search(text)
        if f in ('R.java', 'R.kt') and pkg:
            kept.add(pkg.group(1))
            continue
        imports = IMPORT.findall(text)
        found.update(imports)
        if not imports and pkg and USE.search(text):
            found.add(pkg.group(1))
print('\n'.join(sorted(p for p in found - kept if p.startswith(OWN))))
