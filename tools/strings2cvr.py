#!/usr/bin/env python3
"""Turns composeResources' strings.xml into the .cvr file that Compose's stringResource reads, the step
the Compose Gradle plugin does: line 'version:0', then sorted lines 'string|<key>|<base64 of UTF-8 text>'.
Usage: strings2cvr.py in.xml out.cvr"""
import base64, os, re, sys, xml.etree.ElementTree as ET

def unescape(s):
    s = re.sub(r'(?<!\\)\\u([0-9a-fA-F]{4})', lambda m: chr(int(m.group(1), 16)), s)
    s = re.sub(r'(?<!\\)\\n', '\n', s)
    s = re.sub(r'(?<!\\)\\t', '\t', s)
    return s.replace("\\'", "'").replace('\\\\', '\\')

root = ET.parse(sys.argv[1]).getroot()
lines = sorted('string|%s|%s' % (e.get('name'), base64.b64encode(unescape(''.join(e.itertext())).encode()).decode())
               for e in root.findall('string'))
os.makedirs(os.path.dirname(sys.argv[2]), exist_ok=True)
with open(sys.argv[2], 'w', encoding='utf-8', newline='\n') as f:
    f.write('version:0\n' + ''.join(l + '\n' for l in lines))
