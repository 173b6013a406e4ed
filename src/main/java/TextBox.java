import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text area: the text is laid out into lines that fit the box and drawn clipped to it. The
 * text can slide up into view (textTop toward its target), page on with advance() and scroll
 * with scroll(). Style STYLE_WORDS breaks lines at spaces where it can; 0 breaks at any
 * character, which suits Chinese text.
 */
public class TextBox {
    static final int STYLE_WORDS = 1;

    /** Font height plus the gap between lines. */
    int lineHeight;
    /** Y offset of the first line from the top of the text area; negative once scrolled. */
    int textTop;
    /** true: the text moves 1 px a frame; false: half the remaining distance a frame. */
    boolean smoothScroll = true;
    /** Frames the current selection has been held; a long selected entry scrolls after a delay. */
    int holdTicks;
    int textAlign = Graphics.TOP | Graphics.LEFT;

    protected Font font;
    protected int x, y, w, h, margin;
    /** Where textTop is moving to. */
    protected int targetTop;
    protected String[] lines;
    protected int lineCount;
    private int style;
    private char lineBreak;

    public TextBox(int capacity, int style, Font font) {
        this.style = style;
        this.font = font;
        lines = new String[capacity];
        lineHeight = font.getHeight() + 2;
    }

    public void setBounds(int x, int y, int w, int h, int margin) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.margin = margin;
    }

    public void setTextAlign(int anchor) {
        textAlign = anchor;
    }

    /** c starts a new line in the texts set after this call; 0 for none. */
    public void setLineBreak(char c) {
        lineBreak = c;
    }

    public void clear() {
        lineCount = 0;
        textTop = 0;
        targetTop = 0;
        holdTicks = 0;
        smoothScroll = true;
    }

    public void setText(String text, boolean append) {
        if (!append) {
            lineCount = 0;
        }
        if (text == null) {
            return;
        }
        // The usable width is w less the margin on both sides.
        int maxWidth = w - (margin << 1);
        int length = text.length();
        int start = 0;
        int width = 0;
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            // A newline or the chosen break character ends the line and is not kept in it.
            if (c == '\n' || (lineBreak != 0 && c == lineBreak)) {
                addLine(text.substring(start, i));
                start = i + 1;
                width = 0;
                continue;
            }
            int cw = font.charWidth(c);
            // The i > start check puts at least one character on each line, so a character wider
            // than the box still moves on.
            if (width + cw > maxWidth && i > start) {
                // Searches back from i. Only a space after start counts, since one at start would
                // give an empty line.
                int space = (style & STYLE_WORDS) != 0 ? text.lastIndexOf(' ', i) : -1;
                if (space > start) {
                    addLine(text.substring(start, space));
                    start = space + 1;
                    // The overflowing character was the space itself. It is dropped and the next
                    // line starts after it with width 0.
                    if (start > i) {
                        width = 0;
                        continue;
                    }
                    // Re-measures the carried-over part from start to i-1; cw is added below.
                    width = font.substringWidth(text, start, i - start);
                } else {
                    // With no usable space the line breaks before character i, which starts the
                    // next line.
                    addLine(text.substring(start, i));
                    start = i;
                    width = 0;
                }
            }
            width += cw;
        }
        // Adds the trailing text. Text that ends with a newline adds no empty line.
        if (start < length) {
            addLine(text.substring(start));
        }
    }

    private void addLine(String line) {
        // Lines past the capacity given to the constructor are dropped without notice.
        if (lineCount < lines.length) {
            lines[lineCount++] = line;
        }
    }

    /** With shadow, each line gets a dark shadow, for text over a picture. */
    public void draw(Graphics g, boolean shadow) {
        int left = x + margin;
        int top = y + margin;
        int innerWidth = w - (margin << 1);
        int innerHeight = h - (margin << 1);
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        Font oldFont = g.getFont();
        int color = g.getColor();
        // The caller's clip and font are saved and put back after drawing.
        g.setClip(left, top, innerWidth, innerHeight);
        g.setFont(font);
        // Only the horizontal bits are used and the vertical anchor is always TOP. Any other
        // horizontal value falls back to LEFT.
        int anchor = textAlign & (Graphics.HCENTER | Graphics.RIGHT);
        int lineX = left;
        if (anchor == Graphics.HCENTER) {
            lineX += innerWidth >> 1;
        } else if (anchor == Graphics.RIGHT) {
            lineX += innerWidth;
        } else {
            anchor = Graphics.LEFT;
        }
        anchor |= Graphics.TOP;
        for (int i = 0; i < lineCount; i++) {
            int lineY = top + textTop + i * lineHeight;
            // Lines go down in order, so once one starts below the area, all later ones do too.
            if (lineY >= top + innerHeight) {
                break;
            }
            // Skips lines scrolled wholly above the area.
            if (lineY + lineHeight <= top) {
                continue;
            }
            if (shadow) {
                g.setColor(0);
                g.drawString(lines[i], lineX + 1, lineY + 1, anchor);
                g.setColor(color);
            }
            g.drawString(lines[i], lineX, lineY, anchor);
        }
        g.setFont(oldFont);
        g.setClip(clipX, clipY, clipW, clipH);
        // Scrolling advances once per draw, so its speed follows the frame rate.
        stepScroll();
    }

    /** Moves textTop one frame toward targetTop. */
    protected void stepScroll() {
        int d = targetTop - textTop;
        if (d != 0) {
            // Half the distance, rounded up, never stalls short of the target. For example, d=5
            // steps 3, then 1, then 1.
            int step = smoothScroll ? 1 : (Math.abs(d) + 1) >> 1;
            textTop += d > 0 ? step : -step;
        }
    }

    /** Finishes a move under way, or else moves on n pages (no further than the last page). */
    public void advance(int n) {
        if (textTop != targetTop) {
            textTop = targetTop;
            return;
        }
        // At least one line per page, so a box shorter than a line still pages. For example, an
        // inner height of 50 with lineHeight 14 gives 3 lines and a page of 42.
        int pageLines = Math.max(1, (h - (margin << 1)) / lineHeight);
        int page = pageLines * lineHeight;
        // The top of the page that holds the last line. For example, 7 lines at 3 per page give
        // -(6/3)*42 = -84.
        int last = lineCount > 0 ? -((lineCount - 1) / pageLines) * page : 0;
        if (targetTop > last) {
            // Only the target moves here; draw() slides textTop to it.
            targetTop = Math.max(targetTop - n * page, last);
        }
    }

    public boolean isFinished() {
        // Finished once no move is under way and the last line ends within the inner height.
        return textTop == targetTop && textTop + contentHeight() <= h - (margin << 1);
    }

    /** dy > 0 moves the text up to show later lines; the text stays within its range. */
    public void scroll(int dy) {
        targetTop = clampTop(targetTop - dy);
        // Jumps straight to the target, with no sliding.
        textTop = targetTop;
    }

    protected int clampTop(int top) {
        // min is 0 when the text fits, so short text never scrolls.
        int min = Math.min(0, h - (margin << 1) - contentHeight());
        return top < min ? min : top > 0 ? 0 : top;
    }

    protected int contentHeight() {
        return lineCount * lineHeight;
    }

    public int getSelected() {
        return -1;
    }

    public int getEntry(int index, int field) {
        return -1;
    }

    /** A plain text box has no entries, so it scrolls by lines. */
    public void moveSelection(int delta) {
        scroll(delta * lineHeight);
    }
}
