/*
 * Goes through the main menu by pressing LEFT from 新游戏, opening each entry and returning to screen
 * 4 with RIGHT_SOFT. The sound entry toggles soundEnabled with each FIRE. On screen 12, RIGHT_SOFT
 * stops Display.running.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainMenuTest extends GameTestCase {
    @Test
    public void eachEntryOpensItsScreen() {
        toMainMenu(false);
        // left from 新游戏 wraps around to 退出, then to 关于
        press(LEFT);
        press(LEFT);
        press(FIRE);
        waitForScreen(9);
        press(RIGHT_SOFT);
        waitForScreen(4);
        press(LEFT);
        press(FIRE);
        waitForScreen(8);
        press(RIGHT_SOFT);
        waitForScreen(4);
        press(LEFT);
        press(FIRE);
        // soundEnabled starts false because toMainMenu(false) declined music.
        assertTrue(GameMain.soundEnabled);
        press(FIRE);
        assertFalse(GameMain.soundEnabled);
        press(LEFT);
        press(FIRE);
        assertEquals(4, GameScreen.screenState);
        // 继续游戏: no save yet, so the slot does not load
        press(LEFT);
        press(FIRE);
        waitForScreen(19);
        press(FIRE);
        assertEquals(19, GameScreen.screenState);
        press(RIGHT_SOFT);
        waitForScreen(4);
        press(LEFT);
        press(LEFT);
        press(FIRE);
        waitForScreen(12);
        press(RIGHT_SOFT);
        assertFalse(Display.running);
    }
}
