import java.io.DataInputStream;
import java.io.IOException;

/**
 * A sheet whose image is loaded at start-up. It is read with the cfg header, before the sheets
 * themselves exist, and bound to its Level once they are loaded.
 */
public class LevelLink {
    public int[] levelIds;
    public Level level;

    public static LevelLink read(DataInputStream stream, Level[] levels) throws IOException {
        LevelLink link = new LevelLink();
        link.levelIds = new int[stream.readByte()];
        for (int i = 0; i < link.levelIds.length; i++) {
            link.levelIds[i] = stream.readByte();
            if (link.levelIds[i] >= levels.length) {
                throw new IOException("sheet " + link.levelIds[i]);
            }
        }
        return link;
    }

    public void bind(Level level) {
        this.level = level;
    }
}
