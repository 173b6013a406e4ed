/*
 * Music is detected through TestAudioDevice, which records the time of the last non-silent sample
 * written. The test turns sound off and on from the main menu and from the field's system menu. It
 * then walks into a battle. Silence is checked by waiting two seconds and then finding nothing
 * heard in the last second.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SoundTest extends GameTestCase {
    static boolean heard() {
        long end = System.currentTimeMillis() + 8000;
        // Polls every 50 ms for up to eight seconds, each time against a 300 ms window, so music
        // that starts late still counts.
        while (System.currentTimeMillis() < end) {
            if (TestAudioDevice.heardWithin(300)) {
                return true;
            }
            sleep(50);
        }
        return false;
    }

    @Test
    public void musicFollowsTheSoundSetting() {
        toMainMenu(true);
        assertTrue(GameMain.soundEnabled);
        assertTrue(heard());
        press(RIGHT);
        press(RIGHT);
        press(RIGHT);
        press(FIRE);
        assertFalse(GameMain.soundEnabled);
        sleep(2000);
        assertFalse(TestAudioDevice.heardWithin(1000));
        press(FIRE);
        assertTrue(GameMain.soundEnabled);
        assertTrue(heard());
        assertEquals(4, GameScreen.screenState);

        // the scene's music, turned off and on in the system menu, then the battle music
        press(LEFT);
        press(LEFT);
        press(LEFT);
        newGameInField();
        finishScript();
        assertTrue(heard());
        press(LEFT_SOFT);
        press(DOWN);
        press(DOWN);
        press(FIRE);
        assertFalse(GameMain.soundEnabled);
        sleep(2000);
        assertFalse(TestAudioDevice.heardWithin(1000));
        press(FIRE);
        assertTrue(heard());
        press(RIGHT_SOFT);
        walkUntilBattle();
        assertTrue(heard());
    }
}
