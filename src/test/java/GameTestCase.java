import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;

/**
 * Starts CMidlet once per test JVM in MicroEmulator's headless host, at 240x320, and drives it
 * with key presses while its own frame loop runs.
 */
public abstract class GameTestCase {
    /**
     * Negative codes for the navigation and soft keys. key() gives positive character codes.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static Display canvas;

    static void start() {
        // The emulator starts only once, so every test in the JVM shares one game state.
        if (canvas == null) {
            Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320", "CMidlet" });
            long end = System.currentTimeMillis() + 20000;
            // Polls until the MIDlet shows a Display. After 20 s, canvas stays null and later
            // presses throw.
            while (canvas == null && System.currentTimeMillis() < end) {
                Object current = CMidlet.instance == null ? null
                        : javax.microedition.lcdui.Display.getDisplay(CMidlet.instance).getCurrent();
                if (current instanceof Display) {
                    canvas = (Display) current;
                }
                sleep(50);
            }
        }
    }

    /** Starts the game and answers the music question, reaching the main menu. */
    static void toMainMenu(boolean music) {
        start();
        waitForScreen(13);
        press(music ? LEFT_SOFT : RIGHT_SOFT);
        waitForScreen(4);
    }

    /** From the main menu: a new game, its crawl skipped, in the first field. */
    static void newGameInField() {
        press(FIRE);
        waitForScreen(6);
        // Waits for the crawl to run, so the skipping RIGHT_SOFT is not lost.
        waitFor("creditsRunning", Boolean.TRUE);
        press(RIGHT_SOFT);
        waitForScene(0);
        frames(3);
    }

    /** Pages through the scene's script (conversations, dialogs) until it ends. */
    static void finishScript() {
        long end = System.currentTimeMillis() + 20000;
        // Also stops if the screen leaves 6, which ends paging.
        while (Character.scriptRunning && GameScreen.screenState == 6 && System.currentTimeMillis() < end) {
            press(FIRE);
        }
        frames(2);
    }

    /** Walks to and fro on the first field until enemies appear. */
    static void walkUntilBattle() {
        placePlayer(10, 10);
        long end = System.currentTimeMillis() + 30000;
        while (!GameScreen.battleMode && System.currentTimeMillis() < end) {
            hold(RIGHT, 8);
            hold(LEFT, 8);
        }
        org.junit.Assert.assertTrue(GameScreen.battleMode);
        frames(3);
    }

    static void waitForScene(int scene) {
        long end = System.currentTimeMillis() + 20000;
        // Needs both the scene id and screen 6.
        while ((GameMain.sceneId != scene || GameScreen.screenState != 6) && System.currentTimeMillis() < end) {
            sleep(20);
        }
        org.junit.Assert.assertEquals(scene, GameMain.sceneId);
        waitForScreen(6);
    }

    /** Waits until a static field of GameScreen holds the value. */
    static void waitFor(String name, Object value) {
        long end = System.currentTimeMillis() + 20000;
        // Uses equals, so value must be the boxed type of the field, such as Integer for an int
        // field.
        while (!value.equals(field(name)) && System.currentTimeMillis() < end) {
            sleep(20);
        }
        org.junit.Assert.assertEquals(value, field(name));
    }

    /** A static field of GameScreen, private ones too. */
    static Object field(String name) {
        try {
            java.lang.reflect.Field field = GameScreen.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The first line that the conversation box shows. */
    static String shownText() {
        TextBox box = (TextBox) field("textBox");
        return box.lineCount > 0 ? box.lines[0] : "";
    }

    static void hold(int keyCode, int frameCount) {
        canvas.keyPressed(keyCode);
        frames(frameCount);
        canvas.keyReleased(keyCode);
        // Two more frames after release, so the game handles it before the next step.
        frames(2);
    }

    /** Puts the player on a cell of the scene. */
    static void placePlayer(int col, int row) {
        // Cells are 16 px, and +8 is the cell centre. For example, 10,10 gives 168,168.
        Character.player.placeAt(col * 16 + 8, row * 16 + 8);
        frames(2);
    }

    static int key(char c) {
        return c;
    }

    static void press(int keyCode) {
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
        frames(3);
    }

    static void frames(int count) {
        // One frame is taken as 80 ms, so all waits depend on host speed.
        sleep(count * 80);
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    /** On the purchase screen: confirms, sees the refusal and goes back. */
    static void refused(int id, int back) {
        waitForScreen(18);
        org.junit.Assert.assertEquals(id, Progress.purchaseId);
        int money = Character.money;
        press(LEFT_SOFT);
        frames(4);
        org.junit.Assert.assertEquals(3, Progress.step);
        // The expected text is the product code, a space, the group code, then the channel code
        // for this purchase id.
        org.junit.Assert.assertEquals(CodeTables.productCodes[0] + " " + CodeTables.defaultGroupCode
                + CodeTables.channelCodes[id], SmsBilling.lastMessage());
        press(FIRE);
        waitForScreen(back);
        // A refused purchase leaves the money unchanged.
        org.junit.Assert.assertEquals(money, Character.money);
    }

    static void waitForScreen(int screen) {
        long end = System.currentTimeMillis() + 20000;
        while (GameScreen.screenState != screen && System.currentTimeMillis() < end) {
            sleep(20);
        }
        org.junit.Assert.assertEquals(screen, GameScreen.screenState);
    }

}
