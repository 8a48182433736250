#!/usr/bin/env python3
"""Rewrite extracted AAR res/ folders (in place) so that aapt 1 (Android 10) accepts them.
usage: fixres.py RESDIR...
 - <id name="x"/>                      -> <item type="id" name="x"/>
 - <macro name="m">v</macro> (aapt2)   -> removed; every @macro/m in all given dirs replaced by v
 - <attr name="android:x" format=".."/> inside declare-styleable -> format dropped
 - <dimen name="x">30%</dimen>       -> <item name="x" type="dimen">30%</item> (aapt 1: "Fraction types not allowed")
 - "@id/x" in non-values XML -> "@+id/x" (aapt 1 rejects a forward @id reference)
 - folders qualified -vNN with NN > MAX_API (default 29, the API of framework-res.apk) -> deleted
 - an attr that several folders define (with a format or enum/flag values) keeps its definition only in
   the first folder given (the app's own res, OWN_RES, before all); elsewhere it becomes a reference
   in a styleable and is dropped outside one,
   since aapt 1 stops on "Attribute ... already defined with incompatible format"
"""
import os, re, shutil, sys
if sys.argv[1] == '--patch-r':
    # usage: fixres.py --patch-r REMOVED_LIST R_ROOT : alias Styleable_android_x -> Styleable_x in every R.java
    pairs = [l.split() for l in open(sys.argv[2]) if l.strip()]
    for r, _, fs in os.walk(sys.argv[3]):
        for f in fs:
            if f != 'R.java': continue
            p = os.path.join(r, f); s = open(p).read()
            add = ''
            for st, a in pairs:
                m = re.search(rf' {st}_{a}\s*=\s*(\d+);', s)
                if m and not re.search(rf' {st}_android_{a}\s*=', s):
                    add += f'    public static final int {st}_android_{a} = {m.group(1)};\n'
            if add:
                s = re.sub(r'(public static final class styleable \{\n)', lambda m: m.group(1) + add, s)
                open(p, 'w').write(s)
    sys.exit(0)
MAX_API = int(os.environ.get('MAX_API', '29'))
FW_ATTRS = set(open(os.environ['FW_ATTRS']).read().split()) if os.environ.get('FW_ATTRS') else None
removed = set()
dirs = sys.argv[1:]
for d in dirs:
    for sub in os.listdir(d):
        m = re.search(r'-v(\d+)$', sub)
        if m and int(m.group(1)) > MAX_API:
            shutil.rmtree(os.path.join(d, sub))
ATTR = re.compile(r'<attr\s+(?:format="[^"]*"\s+)?name="([A-Za-z0-9_]+)"(?:\s+format="[^"]*")?\s*(?:/>|>(.*?)</attr>)', re.S)
def defines(m):
    return 'format=' in m.group(0) or (m.group(2) or '').strip() != ''
owner = {}
for d in ([os.environ['OWN_RES']] if os.environ.get('OWN_RES') else []) + dirs:
    for r, _, fs in os.walk(d):
        for f in fs:
            if f.endswith('.xml') and os.path.basename(r).startswith('values'):
                for m in ATTR.finditer(open(os.path.join(r, f), encoding='utf-8').read()):
                    if defines(m):
                        owner.setdefault(m.group(1), d)
files = [os.path.join(r, f) for d in dirs for r, _, fs in os.walk(d) for f in fs if f.endswith('.xml')]
macros = {}
MAC = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>\s*', re.S)
for p in files:
    if os.sep + 'values' in p:
        for m in MAC.finditer(open(p, encoding='utf-8').read()):
            macros[m.group(1)] = m.group(2).strip()
def expand(v, depth=0):
    return re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: expand(macros[m.group(1)], depth + 1), v) if depth < 20 else v
for p in files:
    s = open(p, encoding='utf-8').read(); o = s
    if os.sep + 'values' in p:
        s = MAC.sub('', s)
        s = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*</dimen>', r'<item name="\1" type="dimen">\2</item>', s)
        d = next(x for x in dirs if p.startswith(x + os.sep))
        parts = re.split(r'(<declare-styleable\b[^>]*?(?:/>|>.*?</declare-styleable>))', s, flags=re.S)
        s = ''.join(ATTR.sub(lambda m: m.group(0) if owner.get(m.group(1), d) == d or (i % 2 and not defines(m))
                             else f'<attr name="{m.group(1)}"/>' if i % 2 else '', part) for i, part in enumerate(parts))
        s = re.sub(r'(<attr\s+)format="[^"]*"\s+(name="android:[^"]+")', r'\1\2', s)
        s = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', s)
        if FW_ATTRS is not None:  # android: attrs unknown to framework-res.apk (e.g. lStar, API 31) leave the styleables
            def drop(m):
                st = m.group(1); body = m.group(2)
                def one(a):
                    if a.group(1) in FW_ATTRS: return a.group(0)
                    removed.add((st, a.group(1))); return ''
                return m.group(0).replace(body, re.sub(r'<attr\s+name="android:([A-Za-z0-9_]+)"\s*/>', one, body))
            s = re.sub(r'<declare-styleable\s+name="([^"]+)"\s*>(.*?)</declare-styleable>', drop, s, flags=re.S)
    else:
        s = s.replace('"@id/', '"@+id/')
    if '@macro/' in s:
        s = re.sub(r'@macro/[A-Za-z0-9_.]+', lambda m: expand(m.group(0)), s)
    if s != o:
        open(p, 'w', encoding='utf-8').write(s)
if os.environ.get('REMOVED_OUT'):
    open(os.environ['REMOVED_OUT'], 'w').write(''.join(f'{st} {a}\n' for st, a in sorted(removed)))
print(f'fixres: removed android attrs from styleables: {sorted(removed)}')
print(f'fixres: {len(files)} xml files, {len(macros)} macros inlined')
