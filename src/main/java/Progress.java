import javax.microedition.lcdui.Graphics;

/**
 * Screen 18: the purchases, and the level-up notice of the level card.
 */
public class Progress {
    public static int purchaseId;
    public static int step;
    public static boolean levelUp;
    public static int newLevel;
    public static int[] learnedSkills;

    public static void reset() {
    }

    public static void draw(Graphics graphics) {
    }

    public static void update() {
    }
}
