import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WorldTest extends GameTestCase {
    static void nextPage(String expected) {
        // Eight frames give the page time to type before its start is compared; fire then turns
        // the page.
        frames(8);
        assertEquals(expected, shownText().substring(0, expected.length()));
        press(FIRE);
    }

    static String message() {
        return ((String[]) field("dialogLines"))[0];
    }

    @Test
    public void walkTalkOpenLeaveAndReturn() {
        toMainMenu(false);
        newGameInField();
        // the field's opening: snow and the dark overlay over a conversation of four pages
        assertTrue(GameScreen.snowEffect);
        assertTrue(GameScreen.fadeOverlay);
        nextPage("夜色沉沉");
        nextPage("觉远：君宝");
        nextPage("张君宝：师父");
        nextPage("觉远：《金刚经》");
        frames(3);
        // the last page ends the conversation, at once or once its text has typed out
        if (Boolean.TRUE.equals(field("scrollActive"))) {
            press(FIRE);
        }
        waitFor("dialogActive", Boolean.TRUE);
        assertFalse(GameScreen.snowEffect);
        assertFalse(GameScreen.fadeOverlay);
        assertEquals("追寻盗经贼", message());
        press(FIRE);
        assertTrue(Character.quests.contains(new Integer(0)));
        press(key('*'));
        assertEquals("剧情未开启！", message());
        press(FIRE);

        // water stops the walk, the path crosses it, the camera follows
        placePlayer(20, 9);
        hold(RIGHT, 16);
        // Tiles are 16 pixels: row 9 stops short of column 22, while row 10 gets past 23.
        assertTrue(Character.player.posX < 22 * 16);
        placePlayer(20, 10);
        hold(RIGHT, 16);
        assertTrue(Character.player.posX > 23 * 16);
        // The camera centres the player (120 is half of 240), but goes no further than the 30-tile
        // map's right edge allows.
        assertEquals(Math.min(Character.player.posX - 120, 30 * 16 - 240), GameState.cameraX);

        // the exit to the village, where a wipe and a narration greet the party
        placePlayer(28, 10);
        hold(RIGHT, 6);
        waitForScene(7);
        frames(3);
        // A wipe is running just after the scene change.
        assertTrue(GameScreen.wipeX >= 0);
        waitFor("scrollActive", Boolean.TRUE);
        nextPage("无名村到了");

        // a chest gives its content once
        placePlayer(5, 5);
        press(FIRE);
        assertEquals(1, Character.itemCounts[51]);
        assertEquals("获得:" + GameScreen.getItemName(51 * 12), message());
        press(FIRE);
        press(FIRE);
        // A second try shows the chest empty, and the count stays at 1.
        assertEquals("宝箱是空的", message());
        assertEquals(1, Character.itemCounts[51]);
        press(FIRE);

        // the elder: three pages, a full crawl, the story opens
        placePlayer(10, 8);
        press(FIRE);
        nextPage("村长：两位");
        nextPage("村长：前几日");
        nextPage("村长：听说");
        waitFor("creditsActive", Boolean.TRUE);
        press(RIGHT_SOFT);
        waitFor("dialogActive", Boolean.TRUE);
        assertEquals(0, GameScreen.storyState);
        press(FIRE);

        // a choice: the second answer leaves the quest alone
        placePlayer(6, 14);
        press(FIRE);
        nextPage("村民：我家");
        nextPage("村民：山里");
        waitFor("dialogActive", Boolean.TRUE);
        press(DOWN);
        press(FIRE);
        frames(3);
        // The second answer leaves quest 3 unaccepted.
        assertFalse(Character.quests.contains(new Integer(3)));

        // the shopkeeper opens his shop
        placePlayer(15, 5);
        press(FIRE);
        nextPage("掌柜");
        waitForScreen(14);
        assertEquals(0, Character.currentShop);
        press(RIGHT_SOFT);
        waitForScreen(6);

        // 7 opens the quest tab, 9 the mall tab
        press(key('7'));
        assertEquals(new Integer(3), field("menuTab"));
        press(RIGHT_SOFT);
        press(key('9'));
        assertEquals(new Integer(4), field("menuTab"));
        press(RIGHT_SOFT);

        // and back to the field
        placePlayer(1, 12);
        hold(LEFT, 6);
        waitForScene(0);
        // Coming back puts the player in column 28, the tile the field was left from.
        assertEquals(28, Character.player.posX / 16);
    }
}
