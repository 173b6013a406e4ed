import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A sprite: a sheet, a position and an animation, with an optional effect drawn over it. The
 * static part holds the sprite-type table read from /res/cfg and the pool of actors.
 */
public class Registry {
    /** Per sprite type: the sheet (index into GameMain.levels) and its actions. */
    private static byte[] typeSheets = new byte[256];
    /** Per sprite type and action: ticks per frame, loop flag, then the sheet frames. */
    private static short[][][] typeActions = new short[256][][];
    private static Vector actors;

    public static boolean battleOverlay;
    /** Conversation texts by their key. */
    public static Hashtable dialogTexts = new Hashtable();

    public Level sheet;
    public boolean finished;
    public int posX, posY;
    public boolean flip;

    private short[] frames;
    private int frame, tick;
    private boolean loop;
    private Registry effect;

    public static void load(DataInputStream stream) throws IOException {
        int count = stream.readShort();
        for (int i = 0; i < count; i++) {
            int type = stream.readShort();
            typeSheets[type] = stream.readByte();
            typeActions[type] = new short[stream.readByte()][];
            for (int a = 0; a < typeActions[type].length; a++) {
                // The frame count is read unsigned, and 2 is added for the ticks and loop slots in
                // front of the frames.
                short[] action = new short[(stream.readByte() & 0xFF) + 2];
                action[0] = stream.readByte();
                action[1] = stream.readByte();
                for (int f = 2; f < action.length; f++) {
                    action[f] = stream.readShort();
                }
                typeActions[type][a] = action;
            }
        }
    }

    public static int sheetIndex(int type) {
        return typeSheets[type];
    }

    public static void allocate(int size, int increment) {
        actors = new Vector(size, increment);
    }

    public static void put(int index, Registry actor) {
        if (index >= actors.size()) {
            // setSize pads with nulls, because setElementAt throws past the current size.
            actors.setSize(index + 1);
        }
        actors.setElementAt(actor, index);
    }

    public static Registry findActor(int id) {
        // Ids out of range give null rather than throwing.
        return id >= 0 && id < actors.size() ? (Registry) actors.elementAt(id) : null;
    }

    /** A sprite of the given type playing action (-1: none) at x, y. */
    public static Registry create(int type, int action, int x, int y) {
        Registry sprite = new Registry();
        // The loop flag comes from the action's second slot, and only when the type has actions
        // and an action is given.
        sprite.setAnimation(type, action, typeActions[type] != null && action >= 0 && typeActions[type][action][1] != 0, false);
        sprite.placeAt(x, y);
        return sprite;
    }

    public void placeAt(int x, int y) {
        posX = x;
        posY = y;
    }

    public void moveTo(int x, int y, boolean flip) {
        posX = x;
        posY = y;
        this.flip = flip;
    }

    /** Draws the sprite at its position less the given offset, and steps its animation. */
    public void draw(Graphics graphics, int offsetX, int offsetY) {
        drawAt(graphics, posX - offsetX, posY - offsetY);
    }

    public void drawAt(Graphics graphics, int x, int y) {
        if (sheet != null && frames != null) {
            sheet.drawFrame(graphics, frames[frame], x, y, flip);
            // frames[0] is the number of draws each sheet frame stays up. For example, 3 shows
            // each frame for three calls.
            if (++tick >= frames[0]) {
                tick = 0;
                if (frame + 1 < frames.length) {
                    frame++;
                } else if (loop) {
                    // Restarts at index 2, the first sheet frame, past the two header slots.
                    frame = 2;
                } else {
                    finished = true;
                }
            }
        } else {
            // With no sheet or frames the sprite counts as finished at once, so an effect without
            // an action is dropped after one draw.
            finished = true;
        }
        // The effect is drawn after the sprite at the same point, so it lies on top. It is dropped
        // once it finishes, which a looping effect never does.
        if (effect != null) {
            effect.drawAt(graphics, x, y);
            if (effect.finished) {
                effect = null;
            }
        }
    }

    public void drawFrame(Graphics graphics, int frame, int x, int y) {
        sheet.drawFrame(graphics, frame, x, y, false);
    }

    /** Plays the action of a sprite type as this sprite's animation. */
    public void setAction(int type, int action, boolean loop) {
        setAnimation(type, action, loop, false);
    }

    /** Plays the action of a sprite type, as this sprite's animation or as an effect over it. */
    public void setAnimation(int type, int action, boolean loop, boolean overlay) {
        if (overlay) {
            // The effect is placed at 0,0 because drawAt always passes it the owner's coordinates.
            effect = create(type, action, 0, 0);
            effect.loop = loop;
            return;
        }
        // The sheet is set even when the action is out of range and frames ends up null.
        sheet = GameMain.levels[typeSheets[type]];
        frames = action >= 0 && typeActions[type] != null && action < typeActions[type].length ? typeActions[type][action] : null;
        this.loop = loop;
        // Restarts so the new action begins at its first frame with finished cleared.
        refresh();
    }

    /** Plays sheet frames first to last, once. */
    public void setFrameRange(int first, int last) {
        // The length adds two header slots to an inclusive range. For example, first=4 and last=6
        // give length 5 with frames 4, 5 and 6. Slot 1 stays 0, and this.loop is what drawAt
        // reads.
        frames = new short[last - first + 3];
        frames[0] = 1;
        for (int i = 2; i < frames.length; i++) {
            frames[i] = (short) (first + i - 2);
        }
        loop = false;
        refresh();
    }

    /** Restarts the animation. */
    public void refresh() {
        frame = 2;
        tick = 0;
        finished = false;
    }

    public void release(boolean images) {
        if (images && sheet != null) {
            GameMain.releaseImages(sheet.images);
        }
        frames = null;
        effect = null;
    }
}
