/*
 * Boots the game and checks that screen state 2 is seen before state 13. RIGHT_SOFT then answers
 * the music question, which reaches the main menu with sound off on a display 240 pixels wide.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BootTest extends GameTestCase {
    @Test
    public void logoFadesThenMusicQuestionThenMainMenu() {
        start();
        boolean faded = false;
        long end = System.currentTimeMillis() + 20000;
        // Polling every 5 ms catches the short-lived state 2.
        while (GameScreen.screenState != 13 && System.currentTimeMillis() < end) {
            faded |= GameScreen.screenState == 2;
            sleep(5);
        }
        assertTrue(faded);
        waitForScreen(13);
        press(RIGHT_SOFT);
        waitForScreen(4);
        assertFalse(GameMain.soundEnabled);
        assertEquals(240, Display.width);
    }
}
