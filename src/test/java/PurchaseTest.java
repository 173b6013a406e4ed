import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Every way to a purchase reaches its offer; the billing stand-in answers unpaid. */
public class PurchaseTest extends GameTestCase {
    @Test
    public void eachOfferIsRefusedUnpaidAndReturns() {
        toMainMenu(false);
        newGameInField();
        finishScript();
        // the mall tab: money, level card, triple money, double exp, level cap, discount card
        press(key('9'));
        // -1 marks a row with no offer, passed over with down alone.
        int[] ids = { 0, 1, 2, 3, 4, -1, 6 };
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] >= 0) {
                press(LEFT_SOFT);
                refused(ids[i], 6);
                assertEquals(Boolean.TRUE, field("partyMenuOpen"));
            }
            press(DOWN);
        }
        // The level and the multiplier both stay at 1: no unpaid offer took effect.
        assertEquals(1, Character.getMember(0, 0).getStat(0));
        assertEquals(1, GameScreen.expMultiplier);
        press(RIGHT_SOFT);

        // the system menu: money, discount, double exp; the eagle before the story opens
        press(LEFT_SOFT);
        for (int i = 0; i < 3; i++) {
            press(DOWN);
        }
        press(FIRE);
        refused(0, 6);
        press(DOWN);
        press(FIRE);
        refused(6, 6);
        press(DOWN);
        press(FIRE);
        refused(3, 6);
        press(DOWN);
        press(FIRE);
        assertEquals("还未开启剧情", ((String[]) field("dialogLines"))[0]);
        press(FIRE);
        press(RIGHT_SOFT);

        // a battle: the instant win gives the turn back, a wiped party loses the game
        walkUntilBattle();
        press(FIRE);
        press(DOWN);
        press(FIRE);
        refused(16, 6);
        // The refused instant win leaves the battle going at sub-phase 0.
        assertEquals(0, GameScreen.subPhase);
        assertTrue(GameScreen.battleMode);
        // The allies are at 0 hp and the hero at 1 with no defence, so the enemy's blow wipes the
        // party.
        for (int i = 1; i < 4; i++) {
            Character.getMember(0, i).setStat(8, 0);
        }
        Character.getMember(0, 0).setStat(8, 1);
        Character.getMember(0, 0).setStat(23, 0);
        // the hero waits (up from the centre, then the slot before the first) and falls
        press(FIRE);
        press(UP);
        press(RIGHT);
        press(FIRE);
        // Offer 8 follows the wipe; unpaid, the game goes on to screen 11.
        refused(8, 11);
    }
}
