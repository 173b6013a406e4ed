import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A sprite sheet: frames cut from the images in GameMain.images. A frame is drawn with its
 * offset from the given point; the sheets anchor their UI frames at the bottom left.
 */
public class Level {
    public int imageId;
    /** The image slots that the frames are cut from. */
    public int[] images;
    /** Per frame: image (index into images), source x, y, width, height, offset x, offset y. */
    private short[][] frames;

    public void load(DataInputStream stream) throws IOException {
        images = new int[stream.readByte()];
        for (int i = 0; i < images.length; i++) {
            images[i] = stream.readByte() & 0xFF;
        }
        imageId = images[0];
        frames = new short[stream.readShort()][7];
        for (int i = 0; i < frames.length; i++) {
            for (int j = 0; j < 7; j++) {
                frames[i][j] = stream.readShort();
            }
        }
    }

    public void drawFrame(Graphics graphics, int frame, int x, int y, boolean flip) {
        if (frame < 0 || frame >= frames.length) {
            return;
        }
        short[] f = frames[frame];
        GameMain.loadImage(images[f[0]]);
        Image image = GameMain.images[images[f[0]]];
        if (image == null) {
            return;
        }
        int left = flip ? x - f[5] - f[3] : x + f[5];
        graphics.drawRegion(image, f[1], f[2], f[3], f[4], flip ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE,
                left, y + f[6], Graphics.TOP | Graphics.LEFT);
    }

    /** bounds gets the offset x, offset y, width, height, right and bottom of the frame. */
    public void getFrameBounds(int[] bounds, int frame) {
        short[] f = frames[frame];
        bounds[0] = f[5];
        bounds[1] = f[6];
        bounds[2] = f[3];
        bounds[3] = f[4];
        bounds[4] = f[5] + f[3];
        bounds[5] = f[6] + f[4];
    }
}
