import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * The world: the scene's map, the camera and the scene changes.
 */
public class GameState {
    public static int cameraX, cameraY;
    public static boolean inputEnabled = true;
    public static boolean sceneChangePending;
    public static int nextScene;

    public static void init(int width, int height) {
    }

    public static void loadMap(DataInputStream stream) throws IOException {
    }

    public static void initScene() {
    }

    public static void drawWorld(Graphics graphics) {
    }

    public static void drawFlight(Graphics graphics) {
    }

    public static int tileAt(int layer, int col, int row) {
        return 0;
    }

    public static boolean isBlocked(int tile) {
        return false;
    }

    public static void unloadScene() {
    }

    public static void restoreScene() {
    }

    public static void endCutscene(int next) {
    }

    public static void flash(int color) {
    }
}
