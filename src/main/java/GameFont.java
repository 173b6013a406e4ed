import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A font of GameMain.fonts: a system font in one colour with a dark outline. The point it is
 * drawn at is the bottom of the text (the middle with VCENTER). 'a' and 'j' are the minus and
 * plus glyphs of the number fonts. A font with blank digits keeps their place for the number
 * font that is drawn over it.
 */
public class GameFont {
    private Font font;
    private int color;
    private boolean blankDigits;

    public GameFont(Font font, int color) {
        this(font, color, false);
    }

    public GameFont(Font font, int color, boolean blankDigits) {
        this.font = font;
        this.color = color;
        this.blankDigits = blankDigits;
    }

    public int getHeight() {
        return font.getHeight();
    }

    public int stringWidth(String text) {
        return font.stringWidth(glyphs(text));
    }

    public void drawString(String text, Graphics graphics, int x, int y, int anchor) {
        if (text == null) {
            return;
        }
        text = glyphs(text);
        int width = font.stringWidth(text);
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= width >> 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= width;
        }
        y -= (anchor & Graphics.VCENTER) != 0 ? font.getHeight() >> 1 : font.getHeight();
        Font oldFont = graphics.getFont();
        int oldColor = graphics.getColor();
        graphics.setFont(font);
        graphics.setColor(0);
        draw(text, graphics, x + 1, y + 1);
        graphics.setColor(color);
        draw(text, graphics, x, y);
        graphics.setFont(oldFont);
        graphics.setColor(oldColor);
    }

    private void draw(String text, Graphics graphics, int x, int y) {
        if (!blankDigits) {
            graphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
            return;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                graphics.drawChar(c, x, y, Graphics.TOP | Graphics.LEFT);
            }
            x += font.charWidth(c);
        }
    }

    private static String glyphs(String text) {
        return text.replace('a', '-').replace('j', '+');
    }
}
