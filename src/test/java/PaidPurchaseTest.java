/*
 * With SmsBilling answering paid, enters the first field and buys each mall offer from the tab
 * that 9 opens, then the battle offers and the eagle, checking each effect. bought waits for
 * purchase screen 18 with the expected id, confirms with LEFT_SOFT and expects Progress.step 2,
 * where a refusal gives 3. It then closes with FIRE. All the steps share one test because each
 * relies on the state the previous one left.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** With the billing stand-in set to paid, each purchase gives what it sells; the eagle flies. */
public class PaidPurchaseTest extends GameTestCase {
    static void bought(int id) {
        waitForScreen(18);
        assertEquals(id, Progress.purchaseId);
        press(LEFT_SOFT);
        frames(4);
        assertEquals(2, Progress.step);
        press(FIRE);
    }

    /**
     * The first dialog line, where refusals such as 场景不支持飞行 appear.
     */
    static String message() {
        return ((String[]) field("dialogLines"))[0];
    }

    @Test
    public void eachPurchaseGivesWhatItSells() {
        SmsBilling.answerPaid(true);
        toMainMenu(false);
        newGameInField();
        finishScript();
        Character hero = Character.getMember(0, 0);
        int money = Character.money;

        // the mall tab
        press(key('9'));
        press(LEFT_SOFT);
        bought(0);
        assertEquals(money + 10000, Character.money);
        press(DOWN);
        press(LEFT_SOFT);
        bought(1);
        // Offer 1 raises the hero's stat 0 from 1 to 2, sets stat 30 to 69 and raises
        // Progress.levelUp until FIRE dismisses it.
        assertEquals(2, hero.getStat(0));
        assertEquals(69, hero.getStat(30));
        assertTrue(Progress.levelUp);
        press(FIRE);
        assertFalse(Progress.levelUp);
        int[] ids = { 2, 3, 4 };
        for (int i = 0; i < ids.length; i++) {
            press(DOWN);
            press(LEFT_SOFT);
            bought(ids[i]);
        }
        // Two DOWNs pass one entry to reach offer 6. The multipliers and flags are then checked
        // together for all offers bought.
        press(DOWN);
        press(DOWN);
        press(LEFT_SOFT);
        bought(6);
        assertEquals(3, GameScreen.moneyMultiplier);
        assertEquals(2, GameScreen.expMultiplier);
        assertTrue(Character.levelCapRemoved);
        assertTrue(GameScreen.discountCardOwned);
        // owned offers are not sold again
        press(UP);
        press(UP);
        press(LEFT_SOFT);
        frames(3);
        assertEquals(6, GameScreen.screenState);
        press(RIGHT_SOFT);

        // battle: the instant win, paid triple money; then a wipe revived
        walkUntilBattle();
        money = Character.money;
        int reward = Character.rewards[1];
        // FIRE, DOWN, FIRE picks battle offer 16. The win after it pays three times rewards[1]:
        // with 50, money rises by 150.
        press(FIRE);
        press(DOWN);
        press(FIRE);
        bought(16);
        long end = System.currentTimeMillis() + 20000;
        while (GameScreen.battleMode && System.currentTimeMillis() < end) {
            press(FIRE);
        }
        assertEquals(money + reward * 3, Character.money);
        walkUntilBattle();
        for (int i = 1; i < 4; i++) {
            Character.getMember(0, i).setStat(8, 0);
        }
        hero.setStat(8, 1);
        hero.setStat(23, 0);
        press(FIRE);
        press(UP);
        press(RIGHT);
        press(FIRE);
        // Offer 8 revives the party: the battle goes on at subPhase 0 with every member's stat 8
        // back at stat 9.
        bought(8);
        waitForScreen(6);
        assertTrue(GameScreen.battleMode);
        assertEquals(0, GameScreen.subPhase);
        for (int i = 0; i < 4; i++) {
            assertEquals(Character.getMember(0, i).getStat(9), Character.getMember(0, i).getStat(8));
        }
        press(key('#'));
        // The deadline from the first battle, plus another 20 seconds.
        while (GameScreen.battleMode && System.currentTimeMillis() < end + 20000) {
            press(FIRE);
        }

        // the eagle: on sale once the elder opens the story, then it flies where a scene allows
        placePlayer(28, 10);
        hold(RIGHT, 6);
        waitForScene(7);
        finishScript();
        placePlayer(10, 8);
        press(FIRE);
        finishScript();
        // storyState moves from 0 to 1 once offer 17 is bought with *.
        assertEquals(0, GameScreen.storyState);
        placePlayer(3, 16);
        press(key('*'));
        bought(17);
        assertEquals(1, GameScreen.storyState);
        press(key('*'));
        assertEquals("场景不支持飞行", message());
        press(FIRE);
        placePlayer(1, 12);
        hold(LEFT, 6);
        waitForScene(0);
        placePlayer(20, 9);
        // In scene 0, * opens screen 20 with flying set. The player starts at 20*16+8 = 328, so
        // passing 336 means moving more than 8 pixels.
        press(key('*'));
        waitForScreen(20);
        assertTrue(GameMain.flying);
        hold(RIGHT, 4);
        assertTrue(Character.player.posX > 21 * 16);
        // over the river the eagle cannot land
        placePlayer(22, 5);
        press(key('*'));
        // Landing is refused here and the game stays on screen 20; after moving to cell 24,5 it
        // lands back on screen 6.
        assertEquals("请选择正确的降落点.", message());
        assertEquals(20, GameScreen.screenState);
        press(FIRE);
        placePlayer(24, 5);
        hold(RIGHT, 2);
        press(key('*'));
        waitForScreen(6);
        assertFalse(GameMain.flying);
    }
}
