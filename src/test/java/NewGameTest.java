/*
 * Starts a new game and, while the opening crawl runs, checks the party: four members, with the
 * hero named 张君宝 through textTable and stat 0 at 1. RIGHT_SOFT then skips the crawl to scene 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewGameTest extends GameTestCase {
    @Test
    public void partyFromTheTablesThenTheOpeningCrawlThatSkips() {
        toMainMenu(false);
        press(FIRE);
        waitForScreen(6);
        assertEquals(GameMain.chapterScenes[0][0], GameMain.sceneId);
        waitFor("creditsRunning", Boolean.TRUE);
        assertEquals(4, Character.teamSizes[0]);
        Character hero = Character.getMember(0, 0);
        assertEquals("张君宝", GameMain.textTable[hero.getStat(6)]);
        assertEquals(1, hero.getStat(0));
        assertEquals(9, Character.getMember(0, 1).getStat(2));
        assertEquals(27, Character.getMember(0, 1).getStat(3));
        // A new hero starts with stat 8 equal to a positive stat 9.
        assertEquals(hero.getStat(9), hero.getStat(8));
        assertTrue(hero.getStat(9) > 0);
        assertEquals(0, Character.itemCounts[51]);
        press(RIGHT_SOFT);
        waitForScene(0);
    }
}
