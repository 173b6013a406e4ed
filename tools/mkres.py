#!/usr/bin/env python3
"""Writes the game's resources into src/main/resources/res: the config (sprite types, sheets),
the sheets, the texts, the music and blank placeholder images.  Run from the project root."""
import os, struct, zlib

OUT = os.path.join('src', 'main', 'resources', 'res')
IMAGE_COUNT = 70
SCENE_COUNT = 80


def png(path, width, height, *colors):
    """A blank placeholder image: side by side, a block of width x height in each colour."""
    row = b''.join(bytes(((c >> 16) & 255, (c >> 8) & 255, c & 255)) * width for c in colors)
    raw = b''.join(b'\0' + row for _ in range(height))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width * len(colors), height, 8, 2, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def bottom_left(w, h):
    return (w, h, 0, -h)


def centred(w, h):
    return (w, h, -(w // 2), -(h // 2))


def feet(w, h):
    return (w, h, -(w // 2), -h)


UI = [bottom_left(*s) for s in [
    (1, 3), (1, 3), (8, 8), (8, 10), (10, 8), (8, 8), (16, 12), (7, 5), (7, 5), (1, 5),   # 0-9
    (8, 10), (8, 10), (44, 20), (8, 8), (16, 10), (10, 6), (10, 1), (10, 6), (10, 12),     # 10-18
    (16, 72), (52, 73), (95, 16), (70, 16), (4, 24), (43, 22), (12, 72), (12, 72),        # 19-26
    (1, 3), (1, 3), (1, 3), (3, 17), (40, 16), (95, 16)]]                                  # 27-32

# Fighters: standing, stepping, striking, hit, fallen, casting.
FIGHTER = [feet(24, 40), feet(24, 38), feet(34, 40), feet(22, 34), feet(40, 12), feet(24, 46)]

# Sheets: (image slot, colour, frames of (width, height, offset x, offset y)).
SHEETS = [
    (7, 0x6B3A10, UI),                                                  # 0 UI (198)
    (8, 0x8060C0, [centred(22, 22)] * 12),                              # 1 battle ring (197)
    (9, 0x406080, [centred(44, 60)] * 8),                               # 2 portraits (173)
    (10, 0x20A020, [centred(20, 20)] * 2),                              # 3 check icons (200)
    (48, 0xC0A040, [(13, 13, 0, 0)] * 79),                              # 4 item icons (178)
    (1, 0xC03020, [centred(8 * (k + 1), 4 * (k + 1)) for k in range(16)] + [centred(100, 8)]),  # 5 logo (196)
    (63, 0xFFFFFF, [centred(60, 40)] * 4),                              # 6 summon (184)
    (62, 0xFFFF80, [centred(10 * (k + 1), 10 * (k + 1)) for k in range(4)]),  # 7 hit (169)
    (64, 0xD08040, [feet(24, 40)] * 4),                                 # 8 townsfolk and emotes (179)
    (65, 0xA06020, [feet(20, 16)] * 2),                                 # 9 chest (180)
    (50, 0x3050C0, FIGHTER),                                            # 10 fighters (163)
    (51, 0xC03030, FIGHTER),                                            # 11 fighters (164)
    (52, 0x30A030, FIGHTER),                                            # 12 fighters (165)
    (11, None, [(16, 16, 0, 0)] * 12),                                  # 13 map tiles
]

# Map tiles: the frame of sheet 13, its colour and whether it blocks walking. Tile 10 is water,
# where the eagle cannot land.
TILES = {'.': (0, 0x4C8C3C, 0), '=': (1, 0xB89A64, 0), '#': (2, 0x1E5A28, 1), 'W': (3, 0x7A6A5A, 1),
         'R': (4, 0x9A3A2A, 1), 'f': (5, 0xC8B48C, 0), 'o': (6, 0x6A6A6A, 1), '*': (7, 0xD8A0C8, 0),
         ':': (8, 0xE0D090, 0), 'b': (9, 0x8A5A2A, 0), '~': (10, 0x2A5AB8, 1), 's': (11, 0xF0F0F8, 0)}

# Scenes: map rows, start cell, actors (sprite type, column, row, action, conversation script or
# chest content, script), exits (column, row, scene, arrival column and row), encounter rate in
# steps and enemies (creatureTable rows), opening script.
TALK, QUEST, SHOP, STORY, CRAWL, FULL, WIPE, SNOW, DARK, GOTO, CHOICE, ITEM, MONEY = range(1, 14)
SCENES = {
    20: (['...............'] * 20, (7, 12), [], [], 0, [], [CRAWL, 1, GOTO, 0, 3, 12]),
    0: ([
        '##############################',
        '#........#####.......~~......#',
        '#..oo.....###........~~..*...#',
        '#..oo................~~......#',
        '#....................~~...oo.#',
        '#.......*............~~...oo.#',
        '#....................~~......#',
        '#.....###............~~......#',
        '#.....###............bb.......',
        '#....................~~......=',
        '#..=======================...=',
        '#..=.................~~...====',
        '#..=.................~~......#',
        '#..=.....*...........~~......#',
        '#..=.................~~..oo..#',
        '#..=.......oo........~~..oo..#',
        '#..=.......oo........~~......#',
        '#....................~~......#',
        '#.....####...........~~..*...#',
        '#.....####...........~~......#',
        '#....................~~......#',
        '##############################'], (3, 12), [], [(29, 11, 7, 1, 12), (29, 10, 7, 1, 12)], 30, [17, 46, 49],
        [SNOW, 1, DARK, 1, TALK, 0, SNOW, 0, DARK, 0, QUEST, 0]),
    7: ([
        'WWWWWWWWWWWWWWWWWWWW',
        'W..RRRRR....RRRRRR.W',
        'W..RRRRR....RRRRRR.W',
        'W..WWfWW....WWWfWW.W',
        'W....=........=....W',
        'W....==========....W',
        'W.........=........W',
        'W..*......=....*...W',
        'W.........=........W',
        'W..RRRR...=...RRRR.W',
        'W..WWfW...=...WfWW.W',
        '.....=....=.....=..W',
        '==========.........W',
        '.........==........W',
        'W.........=........W',
        'W..*......=....ooo.W',
        'W.........=........W',
        'W.........=........W',
        'W.........=........W',
        'WWWWWWWWWWWWWWWWWWWW'], (1, 12),
        [(179, 10, 7, 0, 1, [FULL, 11, 1, STORY, 0, QUEST, 1]),
         (179, 15, 4, 1, 2, [SHOP, 0]),
         (179, 6, 13, 2, 3, [CHOICE, 358, 359, 360, 2, QUEST, 3]),
         (180, 5, 4, 0, 2, []),
         (180, 17, 11, 0, 1, [])],
        [(0, 11, 0, 28, 9), (0, 12, 0, 28, 9)], 0, [], [WIPE, TALK, 4]),
}


def still(frame):
    return (1, 0, [frame])


# Fighter actions: 0 stand, 1 walk, 2 fly, 3 attack, 4 hit, 5 fallen, 6 cast, 7 victory.
FIGHTS = [still(0), (3, 1, [0, 1]), still(0), (2, 0, [0, 2, 2, 2, 0]), (3, 0, [3, 3, 0]), still(4),
          (2, 0, [5, 5, 5, 0]), (4, 1, [0, 5])]


# Sprite types: (type, sheet, actions of (ticks per frame, loop, frames)).
TYPES = [
    (198, 0, []),
    (197, 1, []),
    (173, 2, [still(k) for k in range(8)]),
    (200, 3, [still(0), still(1)]),
    (178, 4, []),
    (196, 5, [still(0), (1, 0, [16] * 16), (2, 0, list(range(16)))]),
    (184, 6, [(2, 1, [0, 1, 2, 3])] * 14),
    (169, 7, [(2, 0, [0, 1, 2, 3])]),
    (179, 8, [still(0), still(1), still(2), still(3)]),
    (180, 9, [still(0), still(1)]),
    (163, 10, FIGHTS),
    (164, 11, FIGHTS),
    (165, 12, FIGHTS),
] + [(effect, 7, [(2, 0, [0, 1, 2, 3])] * 14) for effect in (166, 168, 170, 174, 181, 182)]

LINKS = [[5]]   # the logo sheet's image is loaded at start-up

SOUND_SIZES = [2528, 3946, 4076, 1746, 3027, 753, 3369]


def write_cfg():
    d = struct.pack('>bbb', len(SHEETS), IMAGE_COUNT, SCENE_COUNT)
    bits = [0] * ((IMAGE_COUNT * SCENE_COUNT + 31) // 32)
    for scene in SCENES:
        bit = 11 * SCENE_COUNT + scene  # the tile image, loaded with the scene
        bits[bit >> 5] |= 1 << (bit & 31)
    d += b''.join(struct.pack('>i', b - (1 << 32) if b >= 1 << 31 else b) for b in bits)
    d += struct.pack('>h', len(TYPES))
    for type_id, sheet, actions in TYPES:
        d += struct.pack('>hbb', type_id, sheet, len(actions))
        for ticks, loop, frames in actions:
            d += struct.pack('>Bbb', len(frames), ticks, loop) + b''.join(struct.pack('>h', f) for f in frames)
    d += struct.pack('>i', 20240601)
    d += struct.pack('>B', len(LINKS))
    for link in LINKS:
        d += struct.pack('>b', len(link)) + bytes(link)
    open(os.path.join(OUT, 'cfg'), 'wb').write(d)


def write_sheets():
    d = b''
    for slot, color, frames in SHEETS:
        d += struct.pack('>bB', 1, slot) + struct.pack('>h', len(frames))
        for k, (w, h, ox, oy) in enumerate(frames):
            d += struct.pack('>7h', 0, w * k if color is None else 0, 0, w, h, ox, oy)
        if color is None:
            colors = [c for _, c, _ in sorted(TILES.values())]
            png(os.path.join(OUT, 'i%d.png' % slot), 16, 16, *colors)
        else:
            png(os.path.join(OUT, 'i%d.png' % slot), max(f[0] for f in frames), max(f[1] for f in frames), color)
    open(os.path.join(OUT, 'a'), 'wb').write(d)


def read_texts():
    texts = {}
    for line in open(os.path.join('tools', 'texts.txt'), encoding='utf-8'):
        index, text = line.rstrip('\n').split('\t', 1)
        texts[int(index)] = text
    return [texts.get(i, '') for i in range(max(texts) + 1)]


def script(steps):
    return struct.pack('>h', len(steps)) + b''.join(struct.pack('>h', s) for s in steps)


def write_scenes():
    for scene, (rows, start, actors, exits, rate, enemies, opening) in SCENES.items():
        d = struct.pack('>bbb', len(rows[0]), len(rows), 13)
        d += bytes(TILES[c][0] for row in rows for c in row)
        d += bytes(TILES[c][2] for row in rows for c in row)
        d += struct.pack('>bbb', start[0], start[1], len(actors))
        for kind, col, row, action, talk, steps in actors:
            d += struct.pack('>hbbbh', kind, col, row, action, talk) + script(steps)
        d += struct.pack('>b', len(exits)) + b''.join(struct.pack('>5b', *e) for e in exits)
        d += struct.pack('>bb', rate, len(enemies)) + bytes(enemies) + script(opening)
        open(os.path.join(OUT, 'l%d' % scene), 'wb').write(d)


def write_texts():
    texts = read_texts()
    d = struct.pack('>H', len(texts))
    for text in texts:
        data = text.encode('utf-16-be')
        d += struct.pack('>H', len(data) // 2) + data
    open(os.path.join(OUT, 't'), 'wb').write(d)


def vlq(n):
    out = [n & 127]
    n >>= 7
    while n:
        out.insert(0, (n & 127) | 128)
        n >>= 7
    return bytes(out)


def midi(seed, size):
    """A looping tune of exactly size bytes; a text event pads it."""
    scale = [60, 62, 64, 67, 69, 72, 74, 76]
    events = b'\0\xff\x51\x03\x07\xa1\x20' + b'\0\xc0' + bytes([(seed * 8) % 80])
    step, note, count = 0, seed, 0
    while len(events) < size - 120 and count < 64:
        note = (note * 5 + 3 + seed) % len(scale)
        events += b'\0\x90' + bytes([scale[note], 90]) + vlq(240) + b'\x80' + bytes([scale[note], 0])
        count += 1
    end = b'\0\xff\x2f\0'
    for pad in range(size):
        text = b'\0\xff\x01' + vlq(pad) + b' ' * pad
        track = text + events + end
        if 14 + 8 + len(track) == size:
            return (b'MThd' + struct.pack('>IHHH', 6, 0, 1, 480) + b'MTrk' + struct.pack('>I', len(track)) + track)
    raise ValueError(size)


def write_sounds():
    d = struct.pack('>hi', len(SOUND_SIZES), 0)
    for i, size in enumerate(SOUND_SIZES):
        clip = midi(i + 1, size)
        assert len(clip) == size
        d += clip
    open(os.path.join(OUT, 'snd'), 'wb').write(d)


def main():
    os.makedirs(OUT, exist_ok=True)
    write_cfg()
    write_sheets()
    write_texts()
    write_sounds()
    write_scenes()
    png(os.path.join(OUT, 'splash.png'), 240, 320, 0x203050)
    png(os.path.join(OUT, 'cloud.png'), 240, 60, 0xD8DCE8)
    png(os.path.join(OUT, 'fei.png'), 120, 60, 0xF0F0F0)
    png(os.path.join(OUT, 'yitian.png'), 200, 40, 0x806020)


main()
