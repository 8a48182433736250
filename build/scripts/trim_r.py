#!/usr/bin/env python3
"""aapt 1 writes the app's whole R into every --extra-packages package. For an AAR package this keeps
only the fields that the AAR's own R.txt lists (as Gradle's library R classes do), which makes the R
sources a small part of what javac reads. Packages without an R.txt keep their whole R.
usage: trim_r.py AAR_RES_DIR R_ROOT   (AAR_RES_DIR holds one folder an AAR with AndroidManifest.xml and R.txt)"""
import os, re, sys

aar_dir, r_root = sys.argv[1:3]
keep = {}
for name in os.listdir(aar_dir):
    d = os.path.join(aar_dir, name)
    man, rtxt = os.path.join(d, 'AndroidManifest.xml'), os.path.join(d, 'R.txt')
    if not (os.path.exists(man) and os.path.exists(rtxt)):
        continue
    m = re.search(r'package="([^"]+)"', open(man, encoding='utf-8').read())
    if not m:
        continue
    fields = keep.setdefault(m.group(1), set())
    for line in open(rtxt, encoding='utf-8'):
        p = line.split()
        if len(p) >= 3:
            fields.add((p[1], p[2]))
FIELD = re.compile(r'\s*public static final int(\[\])? (\w+)\s*=')
for pkg, fields in keep.items():
    path = os.path.join(r_root, *pkg.split('.'), 'R.java')
    if not os.path.exists(path):
        continue
    out, cls, skip, in_comment, held = [], None, False, False, []
    for line in open(path, encoding='utf-8'):
        s = line.strip()
        if in_comment:
            in_comment = not s.endswith('*/')
            continue
        if s.startswith('/*'):
            in_comment = not s.endswith('*/')
            continue
        if skip:
            skip = not s.endswith(';')
            continue
        if s.startswith('@'):
            held.append(line)  # an annotation goes with the field that follows it
            continue
        m = re.match(r'\s*public static final class (\w+) \{', line)
        if m and m.group(1) != 'R':
            cls = m.group(1)
        f = FIELD.match(line)
        if f and cls and (cls, f.group(2)) not in fields:
            skip, held = not s.endswith(';'), []
            continue
        out.extend(held); held = []
        out.append(line)
    open(path, 'w', encoding='utf-8').write(''.join(out))
print(f'trim_r: {len(keep)} AAR packages trimmed to their R.txt')
