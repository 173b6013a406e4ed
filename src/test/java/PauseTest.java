/*
 * Hiding the canvas in the field holds screen state 21 over several frames until fire returns
 * state 6.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PauseTest extends GameTestCase {
    @Test
    public void hidingTheWorldPausesUntilAKey() {
        toMainMenu(false);
        newGameInField();
        canvas.hideNotify();
        waitForScreen(21);
        frames(3);
        assertEquals(21, GameScreen.screenState);
        press(FIRE);
        waitForScreen(6);
    }
}
