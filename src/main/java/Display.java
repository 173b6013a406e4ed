import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game canvas: the frame buffer, the keys and the pointer.
 *
 * Key codes: 0x4000 + n is logical key n (0 up, 1 down, 2 left, 3 right, 4 fire, 5 left soft key,
 * 6 right soft key), 0x8000 + n is game action n (0 up, 1 down, 2 left, 3 right, 4 fire), 63 is a
 * pointer tap, and any other code is the raw key code.
 */
public class Display extends Canvas {
    public static int width, height, centerX, centerY;
    public static Font font;
    public static boolean running = true;
    /** The touch zones in force: rows of six shorts, edges then x1, y1, x2, y2 and a key code. */
    public static short[] touchZones;
    public static short[] previousZones;
    public static int pointerX, pointerY;

    private static Display canvas;
    private static Image buffer;
    private static Graphics graphics;
    private static short[][] zoneSets;
    private static int[][] bindings = new int[8][];
    /** Indexed by slot(code): held now, pressed in this frame, pressed since the frame began. */
    private static boolean[] held = new boolean[288];
    private static boolean[] pressed = new boolean[288];
    private static boolean[] pending = new boolean[288];

    public Display() {
        setFullScreenMode(true);
        canvas = this;
        width = getWidth();
        height = getHeight();
        centerX = width >> 1;
        centerY = height >> 1;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        buffer = Image.createImage(width, height);
        graphics = buffer.getGraphics();
    }

    /** Runs one frame of the game and shows it. */
    public void frame(GameScreen game) {
        // Events arrive on another thread. Moving pending into pressed under the lock makes each
        // press seen in exactly one frame.
        synchronized (held) {
            for (int i = 0; i < pressed.length; i++) {
                pressed[i] = pending[i];
                pending[i] = false;
            }
        }
        resetClip(graphics);
        game.render(graphics);
        repaint();
        serviceRepaints();
    }

    protected void paint(Graphics g) {
        g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    protected void hideNotify() {
        GameScreen.pauseGame();
    }

    private static int slot(int code) {
        if ((code & 0x8000) != 0) {
            // 0x8004 lands in slot 276.
            return 272 + (code & 15);
        }
        if ((code & 0x4000) != 0) {
            return 256 + (code & 15);
        }
        return code & 255;
    }

    /** A key gives its raw code, its logical key and its game action. */
    private void setKey(int keyCode, boolean down) {
        if (keyCode > 0) {
            setCode(keyCode, down);
        } else if (keyCode >= -7) {
            // Codes -1 to -7 become logical keys 0 to 6: -1 is up, -5 fire, -6 and -7 the soft
            // keys.
            setCode(0x4000 - 1 - keyCode, down);
        }
        for (int i = 0; i < bindings.length; i++) {
            if (bindings[i] != null && bindings[i][0] == keyCode) {
                setCode(bindings[i][1], down);
            }
        }
        int action;
        try {
            // getGameAction throws for a code that has no game action.
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return;
        }
        int n = action == UP ? 0 : action == DOWN ? 1 : action == LEFT ? 2 : action == RIGHT ? 3 : action == FIRE ? 4 : -1;
        if (n >= 0) {
            setCode(0x8000 + n, down);
        }
    }

    private static void setCode(int code, boolean down) {
        synchronized (held) {
            held[slot(code)] = down;
            if (down) {
                pending[slot(code)] = true;
            }
        }
    }

    protected void keyPressed(int keyCode) {
        setKey(keyCode, true);
    }

    protected void keyReleased(int keyCode) {
        setKey(keyCode, false);
    }

    protected void pointerPressed(int x, int y) {
        pointerX = x;
        pointerY = y;
        // The tap is recorded even when no zone matches.
        setCode(63, true);
        if (touchZones != null) {
            for (int i = 0; i + 5 < touchZones.length; i += 6) {
                int edges = touchZones[i];
                // The edges short holds four 4-bit references: left, top, right and bottom. Each
                // is an edge of the screen plus the row's offset, so edges 0x00FF with zero
                // offsets cover the whole screen.
                if (x >= edge(edges >> 12, width) + touchZones[i + 1] && y >= edge(edges >> 8, height) + touchZones[i + 2]
                        && x < edge(edges >> 4, width) + touchZones[i + 3] && y < edge(edges, height) + touchZones[i + 4]) {
                    // Pressed and released at once: the frame sees a press, but the key is not
                    // held.
                    setCode(touchZones[i + 5], true);
                    setCode(touchZones[i + 5], false);
                }
            }
        }
    }

    protected void pointerReleased(int x, int y) {
        setCode(63, false);
    }

    /** An edge reference: 0 the start, 3 the middle, other values the far end. */
    private static int edge(int reference, int size) {
        reference &= 15;
        return reference == 0 ? 0 : reference == 3 ? size >> 1 : size;
    }

    /** Takes the touch zone sets; the first is in force until a screen chooses another. */
    public static void setTouchZones(short[][] sets) {
        zoneSets = sets;
        // Must be given at least one set; the first is in force.
        touchZones = zoneSets[0];
    }

    /** Binds raw key pair[0] to the code pair[1]. */
    public static void bindKey(int index, int[] pair) {
        bindings[index] = pair;
    }

    public static boolean isKeyPressed(int code) {
        return pressed[slot(code)];
    }

    public static boolean isKeyHeld(int code) {
        return held[slot(code)];
    }

    public static boolean anyKeyPressed() {
        for (int i = 0; i < pressed.length; i++) {
            if (pressed[i]) {
                return true;
            }
        }
        return false;
    }

    public static void clearKeys() {
        synchronized (held) {
            for (int i = 0; i < pressed.length; i++) {
                pressed[i] = false;
                pending[i] = false;
            }
        }
    }

    /** Presses a key on behalf of the player; mode 2 presses and releases it. */
    public static void pushKey(int mode, int code) {
        setCode(code, true);
        if (mode == 2) {
            setCode(code, false);
        }
    }

    public static boolean isPointerIn(int[] rect) {
        // rect holds x, y, width and height.
        return isPointerInRect(rect[0], rect[1], rect[0] + rect[2], rect[1] + rect[3]);
    }

    /** A tap in this frame inside x1..x2, y1..y2. */
    public static boolean isPointerInRect(int x1, int y1, int x2, int y2) {
        // True only in the frame of the tap; the right and bottom edges are outside.
        return pressed[63] && pointerX >= x1 && pointerX < x2 && pointerY >= y1 && pointerY < y2;
    }

    public static void fillScreen(int color) {
        graphics.setColor(color);
        graphics.fillRect(0, 0, width, height);
    }

    public static void resetClip(Graphics g) {
        g.setClip(0, 0, width, height);
    }

    public static Image loadImage(String name) {
        try {
            return Image.createImage(name);
        } catch (IOException e) {
            System.out.println("no image " + name);
            return null;
        }
    }
}
