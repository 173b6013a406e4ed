import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SaveLoadTest extends GameTestCase {
    /** Saves into the slot from the world's system menu, then closes the menu. */
    static void save(int slot) {
        press(LEFT_SOFT);
        press(FIRE);
        waitForScreen(19);
        while (GameMain.saveSlotCursor != slot) {
            press(DOWN);
        }
        press(FIRE);
        // The first 返回 leaves the slot screen for the field, and the second closes the system
        // menu.
        press(RIGHT_SOFT);
        waitForScreen(6);
        press(RIGHT_SOFT);
    }

    @Test
    public void slotsKeepWhatWasSavedAndAnEmptySlotDoesNotLoad() {
        toMainMenu(false);
        newGameInField();
        finishScript();
        Character hero = Character.getMember(0, 0);
        Character.money = 111;
        save(0);
        assertTrue(GameMain.savedTimes[0].startsWith("Lv:01"));

        // the second slot, in the village, with more money, potions, a level and a quest
        placePlayer(28, 10);
        hold(RIGHT, 6);
        waitForScene(7);
        finishScript();
        Character.money = 777;
        Character.addItem(43, 5);
        // 22 experience passes the thresholds 2 and 20, taking level 1 to 3.
        hero.addExperience(22);
        save(1);
        assertTrue(GameMain.savedTimes[1].startsWith("Lv:03"));
        assertTrue(GameMain.savedTimes[1].endsWith("t场景:无名村"));

        // everything changes, then back to the main menu
        Character.money = 5;
        Character.itemCounts[43] = 0;
        hero.setStat(0, 1);
        Character.quests.removeAllElements();
        press(LEFT_SOFT);
        press(UP);
        press(FIRE);
        waitForScreen(16);
        press(LEFT_SOFT);
        waitForScreen(4);

        // 继续游戏: the empty third slot does not load, the second brings the village back
        press(RIGHT);
        press(FIRE);
        waitForScreen(19);
        press(DOWN);
        // An empty slot reads "null", and fire on it stays on the slot screen.
        assertEquals("null", GameMain.savedTimes[GameMain.saveSlotCursor]);
        press(FIRE);
        assertEquals(19, GameScreen.screenState);
        press(UP);
        press(FIRE);
        waitForScene(7);
        assertEquals(777, Character.money);
        assertEquals(5, Character.itemCounts[43]);
        assertEquals(3, Character.getMember(0, 0).getStat(0));
        assertTrue(Character.quests.contains(new Integer(0)));

        // and the first slot still holds its own game, loaded from the system menu
        finishScript();
        press(LEFT_SOFT);
        // The system menu reopens on entry 1, which leads to the slot screen.
        assertEquals(new Integer(1), field("systemCursor"));
        press(FIRE);
        waitForScreen(19);
        press(UP);
        press(FIRE);
        // Slot 0 was saved in scene 0 with 111 money and no potions.
        waitForScene(0);
        assertEquals(111, Character.money);
        assertEquals(0, Character.itemCounts[43]);
    }
}
