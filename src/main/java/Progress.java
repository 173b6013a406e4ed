import javax.microedition.lcdui.Graphics;

/**
 * Screen 18: a purchase (purchaseId 0 to 17). It shows the offer and its price, sends the
 * billing message of CodeTables through the SMS billing service on 确定, shows the answer and
 * goes back; a paid purchase gives what it sells. The level card's notice (levelUp, newLevel,
 * learnedSkills) is shown by the mall tab.
 */
public class Progress {
    public static int purchaseId;
    /** 0 the offer, 1 sending, 2 paid, 3 not paid. */
    public static int step;
    public static boolean levelUp;
    public static int newLevel;
    public static int[] learnedSkills;

    /** The offers by id; ids 9 to 15 sell nothing. */
    private static final String[] NAMES = { "购买金钱", "购买等级卡", "三倍金钱卡", "双倍经验卡", "解除等级上限", null,
            "购买打折卡", "购买金钱", "原地复活", null, null, null, null, null, null, null, "一键秒杀", "召唤大雕" };
    private static final String[] NOTES = { null, null, null, null, null, null, null,
            "金钱不足，购买后立即获得大量金钱", "全体队员满血复活，继续战斗", null, null, null, null, null, null, null,
            "召唤神兵，立即赢得本场战斗", null };
    private static final int MONEY = 10000;
    private static int ticks;

    public static void reset() {
        step = 0;
        levelUp = false;
        learnedSkills = null;
    }

    public static void draw(Graphics graphics) {
        Display.fillScreen(0x5C2C00);
        graphics.setColor(0xE1BC5A);
        graphics.fillRect(10, 40, Display.width - 20, Display.height - 90);
        graphics.setColor(0);
        String name = NAMES[purchaseId] == null ? "" : NAMES[purchaseId];
        graphics.drawString(name, Display.centerX, 50, Graphics.TOP | Graphics.HCENTER);
        String text;
        if (step == 0) {
            text = (purchaseId < 7 ? GameMain.textTable[57 + purchaseId] : purchaseId == 17 ? GameMain.textTable[62]
                    : NOTES[purchaseId]) + "。信息费" + CodeTables.levels[purchaseId] + "元，确定购买吗？";
        } else {
            text = step == 1 ? "正在发送短信……" : step == 2 ? "购买成功！" : "购买失败，未能完成付费。";
        }
        int y = 80;
        for (int start = 0; start < text.length(); y += Display.font.getHeight() + 2) {
            int end = start + 1;
            while (end < text.length() && Display.font.substringWidth(text, start, end + 1 - start) < Display.width - 40) {
                end++;
            }
            graphics.drawString(text.substring(start, end), 20, y, Graphics.TOP | Graphics.LEFT);
            start = end;
        }
        if (step == 0) {
            GameMain.fonts[0].drawString("确定", graphics, 8, Display.height - 4, 20);
        }
        GameMain.fonts[0].drawString(step == 0 ? "返回" : "继续", graphics, Display.width - 9, Display.height - 4, 24);
    }

    public static void update() {
        switch (step) {
        case 0:
            if (Display.isKeyPressed(16389) || Display.isKeyPressed(16388)) {
                step = 1;
                ticks = 0;
            } else if (Display.isKeyPressed(16390)) {
                finish(false);
            }
            break;
        case 1:
            // the message goes out once the sending note has been drawn
            if (++ticks > 2) {
                CodeTables.slots[purchaseId]++;
                boolean paid = SmsBilling.send(CodeTables.productCodes[CodeTables.counter % CodeTables.productCodes.length],
                        CodeTables.defaultGroupCode + CodeTables.channelCodes[purchaseId]);
                if (paid) {
                    deliver();
                }
                step = paid ? 2 : 3;
            }
            break;
        default:
            if (Display.anyKeyPressed()) {
                finish(step == 2);
            }
            break;
        }
    }

    /** What a paid purchase gives. */
    private static void deliver() {
        Character hero = Character.teams[0][0];
        switch (purchaseId) {
        case 0:
        case 7:
            Character.money += MONEY;
            break;
        case 1:
            hero.data[0]++;
            hero.recalcStats(true, true);
            hero.data[8] = hero.data[9];
            hero.data[13] = hero.data[14];
            newLevel = hero.data[0];
            int skill = hero.skillForLevel(newLevel);
            learnedSkills = new int[] { skill < 0 ? 0 : skill };
            if (skill >= 0) {
                hero.learnSkill(skill);
            }
            levelUp = true;
            break;
        case 2:
            GameScreen.moneyMultiplier = 3;
            break;
        case 3:
            GameScreen.expMultiplier = 2;
            break;
        case 4:
            Character.levelCapRemoved = true;
            break;
        case 6:
            GameScreen.discountCardOwned = true;
            break;
        case 8:
            for (int i = 0; i < Character.teamSizes[0]; i++) {
                Character.teams[0][i].data[8] = Character.teams[0][i].data[9];
                Character.teams[0][i].data[13] = Character.teams[0][i].data[14];
            }
            break;
        case 17:
            GameScreen.storyState = 1;
            break;
        }
    }

    /**
     * Back where the purchase came from. A wiped party that is not revived loses the battle (the
     * screen after a lost game); a refused instant win gives the turn back.
     */
    private static void finish(boolean paid) {
        if (purchaseId == 8) {
            if (paid) {
                GameScreen.subPhase = 0;
                GameMain.filterMode = 0;
                Character.resetTurn(0);
            } else {
                Character.endBattle(false);
                GameState.goTo(-2, 0, 0);
            }
        } else if (purchaseId == 16 && !paid) {
            GameScreen.subPhase = 0;
        }
        step = 0;
        GameScreen.changeScreen(GameScreen.returnScreen);
    }
}
