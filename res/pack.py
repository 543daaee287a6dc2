#!/usr/bin/env python3
"""Rebuilds src/main/resources/menu.pak from res/menu/ (key = "/" + file name).
Layout (PackedResources): int count, then per entry writeUTF key, int length, bytes."""
import os
import struct

HERE = os.path.dirname(os.path.abspath(__file__))
SRC = os.path.join(HERE, "menu")
OUT = os.path.join(HERE, "..", "src", "main", "resources", "menu.pak")

names = sorted(n for n in os.listdir(SRC) if os.path.isfile(os.path.join(SRC, n)))
with open(OUT, "wb") as out:
    out.write(struct.pack(">i", len(names)))
    for name in names:
        key = ("/" + name).encode("utf-8")
        with open(os.path.join(SRC, name), "rb") as f:
            data = f.read()
        out.write(struct.pack(">H", len(key)) + key + struct.pack(">i", len(data)) + data)
print("%d entries -> %s" % (len(names), os.path.normpath(OUT)))
