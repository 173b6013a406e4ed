import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A font of GameMain.fonts: a system font in one colour with a dark outline. The point it is
 * drawn at is the bottom of the text (the middle with VCENTER). 'a' and 'j' are the minus and
 * plus glyphs of the number fonts.
 */
public class GameFont {
    private Font font;
    private int color;

    public GameFont(Font font, int color) {
        this.font = font;
        this.color = color;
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
        graphics.drawString(text, x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(color);
        graphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
        graphics.setFont(oldFont);
        graphics.setColor(oldColor);
    }

    private static String glyphs(String text) {
        return text.replace('a', '-').replace('j', '+');
    }
}
