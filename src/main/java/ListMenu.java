/*
 * A scrolling list whose rows each show a name from GameMain.textTable, looked up through the
 * entry's item record, beside a count or a price/cost number, with a highlighted cursor row.
 * Entries are filled with clear and addEntry, then layout clamps the cursor and decides whether a
 * scroll bar is needed. select, moveSelection and showCursor set targetTop, and draw calls
 * stepScroll each frame. In text mode every call falls back to TextBox. A selected name too wide
 * for its room slides sideways, timed by holdTicks, which draw advances once per frame.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A list of items or skills with a cursor, or in text mode a scrolling text. An entry's value is
 * an item id * 12, the offset of its record in DataTables.itemRecords.
 */
public class ListMenu extends TextBox {
    private static final int HIGHLIGHT = 12152111;
    private static final int DISABLED = 0x808080;
    private static final int SCROLL_BAR = 20;
    /** Frames before a selected name too long for its row starts to scroll. */
    private static final int HOLD_DELAY = 30;

    int cursor = -1;
    int entryCount;
    boolean scrollable;
    boolean textMode;

    private Level sheet;
    private GameFont numberFont;
    private int indent;
    private int rowHeight;
    private int[] values;
    private int[] counts;
    private boolean[] enabled;
    private int[] frameBounds = new int[6];

    public ListMenu(int capacity, Level sheet, GameFont numberFont, Font font) {
        super(capacity, 0, font);
        this.sheet = sheet;
        this.numberFont = numberFont;
        // Four pixels of padding per row; contentHeight, showCursor and indexAt all measure in
        // this rowHeight, not lineHeight.
        rowHeight = lineHeight + 4;
        values = new int[capacity];
        counts = new int[capacity];
        enabled = new boolean[capacity];
    }

    public void setArea(int[] rect, int indent) {
        setBounds(rect[0], rect[1], rect[2], rect[3], 0);
        this.indent = indent;
    }

    /** count: the stack size, or -1 (shop) / -2 (skill) to show the price / 真气 cost. */
    public void addEntry(int value, int count, boolean enabled) {
        // Entries past the capacity given to the constructor are dropped without notice.
        if (entryCount < values.length) {
            values[entryCount] = value;
            counts[entryCount] = count;
            this.enabled[entryCount] = enabled;
            entryCount++;
        }
    }

    /** Empties the entries and the text; the cursor is kept for layout() to clamp. */
    public void clear() {
        super.clear();
        entryCount = 0;
    }

    public void layout() {
        scrollable = contentHeight() > h;
        // A cursor left past the end is pulled to the last entry, e.g. 5 with 3 entries becomes 2;
        // with no entries it becomes -1.
        if (cursor >= entryCount) {
            cursor = entryCount - 1;
        }
        if (cursor < -1) {
            cursor = -1;
        }
    }

    public void select(int index) {
        cursor = index >= entryCount ? entryCount - 1 : index < 0 ? -1 : index;
        showCursor();
        // Copying the target into textTop jumps straight to the row instead of scrolling there.
        textTop = targetTop;
    }

    public void scrollTo(int row) {
        // Rows count in lineHeight in text mode and rowHeight otherwise; row 3 with rowHeight 20
        // asks for a top of -60 before clamping.
        targetTop = clampTop(-row * (textMode ? lineHeight : rowHeight));
        textTop = targetTop;
    }

    public int getSelected() {
        // The cursor can still be past the end after clear and before layout, so it is checked
        // here.
        return textMode || cursor >= entryCount ? -1 : cursor;
    }

    public int getEntry(int index, int field) {
        if (index < 0 || index >= entryCount) {
            return -1;
        }
        return field == 0 ? values[index] : counts[index];
    }

    public int getSelectedValue(int field) {
        return getEntry(getSelected(), field);
    }

    /** Moves over enabled entries, wrapping around the ends. */
    public void moveSelection(int delta) {
        if (textMode || entryCount == 0) {
            super.moveSelection(delta);
            return;
        }
        int step = delta > 0 ? 1 : -1;
        // With no cursor, moving down starts from -1 and moving up from entryCount, so the first
        // step lands on entry 0 or the last entry.
        int i = cursor >= 0 ? cursor : delta > 0 ? -1 : entryCount;
        for (int n = Math.abs(delta); n > 0; n--) {
            // tries limits the search to one lap, so a list with nothing enabled ends the loop,
            // and the check below then leaves the cursor where it was.
            int tries = entryCount;
            do {
                i = (i + step + entryCount) % entryCount;
            } while (!enabled[i] && --tries > 0);
        }
        if (enabled[i]) {
            cursor = i;
            showCursor();
        }
    }

    public int indexAt(int px, int py) {
        if (textMode || px < x || px >= x + w || py < y || py >= y + h) {
            return -1;
        }
        int row = (py - y - textTop) / rowHeight;
        return row >= 0 && row < entryCount && enabled[row] ? row : -1;
    }

    /** Sets the scroll target so the cursor row is on screen. */
    private void showCursor() {
        if (cursor < 0) {
            return;
        }
        // With rowHeight 20, h 60, top 0 and cursor 4, the row spans 80 to 100, past 60, so
        // targetTop becomes 60 - 80 - 20 = -40 and the row ends at the bottom edge.
        int rowTop = cursor * rowHeight;
        if (rowTop + targetTop < 0) {
            targetTop = -rowTop;
        } else if (rowTop + rowHeight + targetTop > h) {
            targetTop = h - rowTop - rowHeight;
        }
        targetTop = clampTop(targetTop);
    }

    protected int contentHeight() {
        return textMode ? super.contentHeight() : entryCount * rowHeight;
    }

    public void draw(Graphics g, boolean shadow) {
        if (textMode) {
            super.draw(g, shadow);
            return;
        }
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        Font oldFont = g.getFont();
        int color = g.getColor();
        g.setClip(x, y, w, h);
        g.setFont(font);
        int rowX = x + indent;
        int right = x + w - (scrollable ? SCROLL_BAR : 0);
        for (int i = 0; i < entryCount; i++) {
            int rowY = y + textTop + i * rowHeight;
            if (rowY >= y + h) {
                break;
            }
            if (rowY + rowHeight <= y) {
                continue;
            }
            int value = values[i];
            // A count of 0 or more shows as "x" and the count; a negative one shows field 7 of the
            // item record instead.
            String number = counts[i] >= 0 ? "x" + counts[i]
                    : String.valueOf(DataTables.itemRecords[value + 7]);
            int nameWidth = right - rowX - numberFont.stringWidth(number) - 8;
            short text = DataTables.itemRecords[value + 4];
            String name = text == -1 ? "" : GameMain.textTable[text];
            int shift = 0;
            if (i == cursor) {
                g.setColor(HIGHLIGHT);
                g.fillRect(rowX, rowY, right - rowX, rowHeight);
                g.setColor(0);
                sheet.getFrameBounds(frameBounds, 3);
                // Frame 3 is centred in the indent and, as the sheet anchors frames at their
                // bottom, y is the row middle plus half the frame height.
                sheet.drawFrame(g, 3, x + ((indent - frameBounds[2]) >> 1),
                        rowY + ((rowHeight + frameBounds[3]) >> 1), false);
                shift = nameShift(font.stringWidth(name) - nameWidth);
            } else {
                g.setColor(enabled[i] ? color : DISABLED);
            }
            // The name is clipped to its own room so it cannot run under the number; the area clip
            // is set back before the number is drawn.
            g.clipRect(rowX, rowY, nameWidth + 2, rowHeight);
            g.drawString(name, rowX + 2 - shift, rowY + ((rowHeight - font.getHeight()) >> 1),
                    Graphics.TOP | Graphics.LEFT);
            g.setClip(x, y, w, h);
            numberFont.drawString(number, g, right - 4, rowY + ((rowHeight + numberFont.getHeight()) >> 1),
                    Graphics.BOTTOM | Graphics.RIGHT);
        }
        g.setColor(color);
        g.setFont(oldFont);
        g.setClip(clipX, clipY, clipW, clipH);
        stepScroll();
        holdTicks++;
    }

    /** How far a selected name wider than its room by over px has scrolled, from holdTicks. */
    private int nameShift(int over) {
        // With over 10, the name waits 30 frames, slides 1 px a frame to 10, holds there, and at
        // holdTicks 71 the count restarts from 0, so the name snaps back and waits again.
        if (over <= 0 || holdTicks < HOLD_DELAY) {
            return 0;
        }
        int t = holdTicks - HOLD_DELAY;
        if (t > over + HOLD_DELAY) {
            holdTicks = 0;
        }
        return Math.min(t, over);
    }
}
