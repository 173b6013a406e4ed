import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * The world: the scene's map and actors, the camera, walking, flight and the scene changes.
 *
 * A scene file /res/l<scene> holds: columns and rows (bytes), the tile sheet (byte), the ground
 * layer and the blocking layer (a byte a cell each), the player's start cell (two bytes), the
 * actors (a byte count; each a short sprite type, column and row bytes, an action byte, a short
 * conversation script or chest content, and a script), the exits (a byte count; each a column,
 * a row, the scene, and the column and row of arrival), the encounter rate in steps (byte, 0 for
 * none) with its enemies (a byte count of creatureTable rows), and the scene's opening script. A
 * script is a short count followed by that many shorts (see Character.runScript).
 */
public class GameState {
    static final int TILE = 16;

    public static int cameraX, cameraY;
    public static boolean inputEnabled = true;
    public static boolean sceneChangePending;
    public static int nextScene;

    static int cols, rows;
    static byte[][] layers = new byte[2][];
    static Level tiles;
    static Character[] actors = new Character[0];
    static short[][] exits;
    static int encounterRate;
    private static int steps;
    static short[] enemies;
    private static short[] openingScript;
    private static int startCol, startRow;
    /** The cell an exit leads to, or -1 for the scene's start. */
    private static int arrivalCol = -1, arrivalRow;
    private static int screenWidth, screenHeight;
    private static int flashColor = -1;
    private static int flashTicks;

    public static void init(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public static void loadMap(DataInputStream stream) throws IOException {
        cols = stream.readByte();
        rows = stream.readByte();
        tiles = GameMain.levels[stream.readByte()];
        for (int layer = 0; layer < 2; layer++) {
            layers[layer] = new byte[cols * rows];
            stream.readFully(layers[layer]);
        }
        startCol = stream.readByte();
        startRow = stream.readByte();
        actors = new Character[stream.readByte()];
        for (int i = 0; i < actors.length; i++) {
            Character actor = (Character) Registry.findActor(i);
            actor.typeId = stream.readShort();
            actor.flip = false;
            int col = stream.readByte();
            int row = stream.readByte();
            actor.setAction(actor.typeId, stream.readByte(), true);
            actor.placeAt(col * TILE + TILE / 2, row * TILE + TILE / 2);
            actor.talk = stream.readShort();
            actor.actions = readScript(stream);
            actor.id = i;
            actors[i] = actor;
        }
        exits = new short[stream.readByte()][5];
        for (int i = 0; i < exits.length; i++) {
            for (int j = 0; j < 5; j++) {
                exits[i][j] = stream.readByte();
            }
        }
        encounterRate = stream.readByte();
        enemies = new short[stream.readByte()];
        for (int i = 0; i < enemies.length; i++) {
            enemies[i] = stream.readByte();
        }
        openingScript = readScript(stream);
    }

    private static short[] readScript(DataInputStream stream) throws IOException {
        short[] script = new short[stream.readShort()];
        for (int i = 0; i < script.length; i++) {
            script[i] = stream.readShort();
        }
        return script;
    }

    /** Puts the party in the freshly loaded scene and starts its music and opening script. */
    public static void initScene() {
        for (int i = 754; i < GameMain.localTexts.length; i++) {
            Registry.dialogTexts.put(String.valueOf(i), GameMain.localTexts[i]);
        }
        Character player = Character.player;
        if (arrivalCol >= 0 && !Character.resetView) {
            player.placeAt(arrivalCol * TILE + TILE / 2, arrivalRow * TILE + TILE / 2);
        } else if (Character.resetView) {
            player.placeAt(startCol * TILE + TILE / 2, startRow * TILE + TILE / 2);
        }
        Character.resetView = false;
        arrivalCol = -1;
        player.setMovement(GameMain.flying ? 9 : 1);
        inputEnabled = true;
        sceneChangePending = false;
        follow();
        GameMain.playBgm();
        // the opening script runs once per game, marked in the scene's last state slot
        short[] done = Character.stats[GameMain.sceneId];
        for (int i = 0; i < actors.length; i++) {
            if (actors[i].typeId == 180 && done[i] != 0) {
                actors[i].setAction(180, 1, false);
            }
        }
        if (openingScript.length > 0 && done[done.length - 1] == 0) {
            done[done.length - 1] = 1;
            Character.runScript(openingScript);
        }
    }

    public static int tileAt(int layer, int col, int row) {
        if (col < 0 || row < 0 || col >= cols || row >= rows) {
            return -1;
        }
        return layers[layer][row * cols + col];
    }

    /** Whether the cell of this index blocks walking; cells outside the map do. */
    public static boolean isBlocked(int tile) {
        return tile < 0 || tile >= cols * rows || layers[1][tile] != 0;
    }

    /** Updates and draws the scene. */
    public static void drawWorld(Graphics graphics) {
        Character.updateScript();
        if (inputEnabled && !Character.scriptRunning && !GameScreen.battleMode && GameScreen.wipeX < 0) {
            int x = Character.player.posX, y = Character.player.posY;
            Character.player.walk();
            Character.findNearby();
            checkExits();
            // enemies meet the walking party after encounterRate steps and a random delay
            if (encounterRate > 0 && (x != Character.player.posX || y != Character.player.posY)
                    && ++steps >= encounterRate) {
                steps = -RandomUtil.random(0, encounterRate);
                Character.startBattle(enemies);
            }
        }
        if (GameScreen.creditsRunning && (GameScreen.creditsOffset * GameScreen.creditsStep
                > screenHeight + GameScreen.creditsLines.length * 25)) {
            GameScreen.creditsRunning = false;
            endCutscene(0);
        }
        follow();
        drawScene(graphics, 0);
    }

    /** Flight: the eagle flies over the map and its blocking tiles; `*` lands (GameScreen). */
    public static void drawFlight(Graphics graphics) {
        if (!GameScreen.dialogActive) {
            Character.player.walk();
        }
        follow();
        drawScene(graphics, 24);
    }

    private static void drawScene(Graphics graphics, int lift) {
        Display.fillScreen(0);
        int firstCol = cameraX / TILE, firstRow = cameraY / TILE;
        for (int row = firstRow; row <= firstRow + screenHeight / TILE + 1 && row < rows; row++) {
            for (int col = firstCol; col <= firstCol + screenWidth / TILE + 1 && col < cols; col++) {
                tiles.drawFrame(graphics, layers[0][row * cols + col], col * TILE - cameraX, row * TILE - cameraY, false);
            }
        }
        Character player = Character.player;
        for (int team = 0; Registry.battleOverlay && team < 2; team++) {
            for (int i = 0; i < Character.teamSizes[team]; i++) {
                Character.teams[team][i].fight();
                Character.teams[team][i].draw(graphics, cameraX, cameraY);
            }
        }
        for (int i = 0; !Registry.battleOverlay && i < actors.length; i++) {
            if (actors[i].posY <= player.posY) {
                actors[i].draw(graphics, cameraX, cameraY);
            }
        }
        if (!Registry.battleOverlay) {
            player.draw(graphics, cameraX, cameraY + lift);
        }
        for (int i = 0; !Registry.battleOverlay && i < actors.length; i++) {
            if (actors[i].posY > player.posY) {
                actors[i].draw(graphics, cameraX, cameraY);
            }
        }
        if (flashTicks > 0) {
            flashTicks--;
            graphics.setColor(flashColor);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
        }
    }

    /** The camera keeps the player in the middle of the screen, within the map. */
    private static void follow() {
        cameraX = Math.max(0, Math.min(Character.player.posX - screenWidth / 2, cols * TILE - screenWidth));
        cameraY = Math.max(0, Math.min(Character.player.posY - screenHeight / 2, rows * TILE - screenHeight));
    }

    private static void checkExits() {
        int col = Character.player.posX / TILE, row = Character.player.posY / TILE;
        for (int i = 0; i < exits.length; i++) {
            if (exits[i][0] == col && exits[i][1] == row) {
                goTo(exits[i][2], exits[i][3], exits[i][4]);
            }
        }
    }

    /** Leaves for a scene, arriving at the cell. */
    static void goTo(int scene, int col, int row) {
        nextScene = scene;
        arrivalCol = col;
        arrivalRow = row;
        sceneChangePending = true;
    }

    /** Leaves the scene: its music stops and its actors go. */
    public static void unloadScene() {
        GameMain.stopSound();
        actors = new Character[0];
        Character.nearbyActor = null;
        Character.scriptRunning = false;
        sceneChangePending = false;
    }

    /** Back to the scene after a battle or the summon: its music, the camera and the keys. */
    public static void restoreScene() {
        GameMain.playBgm();
        follow();
        inputEnabled = true;
    }

    /** Ends the crawl under way; the scene's script goes on with its next step. */
    public static void endCutscene(int step) {
        GameScreen.creditsRunning = false;
        GameScreen.creditsOffset = step;
        Display.clearKeys();
    }

    /** Fills the screen with the colour for a few frames. */
    public static void flash(int color) {
        flashColor = color;
        flashTicks = 4;
    }
}
