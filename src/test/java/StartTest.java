/*
 * Boots the game and checks that the display is running at 240 by 320.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GameTestCase {
    @Test
    public void startsAt240x320() {
        start();
        assertTrue(Display.running);
        assertEquals(240, Display.width);
        assertEquals(320, Display.height);
    }
}
