import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ShopTest extends GameTestCase {
    static String message() {
        return ((String[]) field("dialogLines"))[0];
    }

    static int[] pixels(GameFont font, String text) {
        Image image = Image.createImage(120, 30);
        font.drawString(text, image.getGraphics(), 2, 28, 20);
        int[] rgb = new int[120 * 30];
        image.getRGB(rgb, 0, 120, 0, 0, 120, 30);
        return rgb;
    }

    /** 金钱：565 in the label font leaves the digits to the number font drawn over it. */
    @Test
    public void moneyLabelDrawsItsDigitsOnce() {
        start();
        // The label font draws nothing for the digits, while the number font does draw them.
        assertArrayEquals(pixels(GameMain.fonts[0], "金钱："), pixels(GameMain.fonts[0], "金钱：565"));
        assertFalse(java.util.Arrays.equals(pixels(GameMain.fonts[1], ""), pixels(GameMain.fonts[1], "565")));
    }

    @Test
    public void buySellDiscountFullStackAndTooLittleMoney() {
        toMainMenu(false);
        newGameInField();
        finishScript();
        placePlayer(28, 10);
        hold(RIGHT, 6);
        waitForScene(7);
        finishScript();
        placePlayer(15, 5);
        press(FIRE);
        finishScript();
        waitForScreen(14);

        // 买入: up wraps to the last of shop 0's stock, a potion of 420
        press(UP);
        press(FIRE);
        press(FIRE);
        assertEquals(80, Character.money);
        assertEquals(1, Character.itemCounts[51]);
        GameScreen.discountCardOwned = true;
        Character.money = 1000;
        press(FIRE);
        press(FIRE);
        // The card charges 7/10: 294, leaving 706.
        assertEquals(1000 - 420 * 7 / 10, Character.money);
        assertEquals(2, Character.itemCounts[51]);
        Character.itemCounts[51] = 99;
        // A full stack refuses the buy and keeps the money.
        press(FIRE);
        assertEquals("包中该物品已满", message());
        assertEquals(99, Character.itemCounts[51]);
        assertEquals(1000 - 294, Character.money);
        press(FIRE);

        // 卖出: equipment for half its price, potions for a tenth
        Character.addItem(5, 1);
        press(RIGHT);
        press(FIRE);
        press(FIRE);
        assertEquals(0, Character.itemCounts[5]);
        // Item 5, priced 150, sells for 75, giving 781.
        assertEquals(706 + 150 / 2, Character.money);
        press(FIRE);
        press(FIRE);
        assertEquals(98, Character.itemCounts[51]);
        // The 420 potion sells for 42, giving 823.
        assertEquals(781 + 420 / 10, Character.money);

        // too little money leads to the purchase screen
        press(RIGHT);
        // 10 is below the price, so the buy leads to offer 7 and then back to screen 14.
        Character.money = 10;
        press(UP);
        press(FIRE);
        // unpaid, back to the shop
        refused(7, 14);
    }
}
