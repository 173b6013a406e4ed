/*
 * Battles on the first field are run through emulated key presses, and the outcomes are read from
 * Character, GameMain and GameScreen. toField reaches the map once. Each test then calls encounter
 * and most end with win, which puts the game back on the map. NAME_ASCENDING runs the tests from
 * a_ to f_ in order, so skills learned in b_ and items bought in c_ carry forward. f_ runs last
 * because it leaves the game on the purchase screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Battles on the first field, each started by walking until enemies appear. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleTest extends GameTestCase {
    static final int ATTACK = 0, SKILL = 1, ITEM = 2, SHOP = 3, ESCAPE = 4, WAIT = 5;

    @BeforeClass
    public static void toField() {
        toMainMenu(false);
        newGameInField();
        finishScript();
    }

    /**
     * For each of team 0's four members, sets stat 8 to stat 9 and stat 13 to stat 14.
     */
    static void heal() {
        for (int i = 0; i < 4; i++) {
            Character member = Character.getMember(0, i);
            member.setStat(8, member.getStat(9));
            member.setStat(13, member.getStat(14));
        }
    }

    /** Walks until an encounter starts a battle; the party is healed first. */
    static void encounter() {
        heal();
        walkUntilBattle();
    }

    /** The acting member's ring menu, turned to the slot, then chosen. */
    static void choose(int slot) {
        waitFor("subPhase", new Integer(0));
        press(FIRE);
        // Each LEFT turns the ring by one slot, so at most six presses cover all six slots; the
        // assert fails if the wanted slot is never reached.
        int[] slots = (int[]) field("starStates");
        Character actor = Character.getMember(0, GameMain.filterMode);
        for (int i = 0; i < 6 && slots[actor.typeId] != slot; i++) {
            press(LEFT);
        }
        assertEquals(slot, slots[actor.typeId]);
        press(FIRE);
    }

    /** Wins at once with # and pages through the rewards back to the map. */
    static void win() {
        // If subPhase is already 7, the # key is skipped; otherwise # ends the battle at once.
        // FIRE then pages on until battleMode clears or 30 seconds pass.
        if (GameScreen.subPhase != 7) {
            press(key('#'));
        }
        long end = System.currentTimeMillis() + 30000;
        while (GameScreen.battleMode && System.currentTimeMillis() < end) {
            press(FIRE);
        }
        assertFalse(GameScreen.battleMode);
    }

    static Character enemy() {
        return Character.getMember(1, 0);
    }

    @Test
    public void a_attackThenTheNextMemberThenTheEnemiesInTurn() {
        encounter();
        int hp = enemy().getStat(8);
        choose(ATTACK);
        press(FIRE);
        waitFor("subPhase", new Integer(0));
        assertTrue(enemy().getStat(8) < hp);
        assertEquals(1, GameMain.filterMode);
        // Summing stat 8 over all four members shows the enemies' damage without knowing which
        // member they strike.
        int party = 0;
        for (int i = 0; i < 4; i++) {
            party += Character.getMember(0, i).getStat(8);
        }
        // the others wait; then each enemy strikes and the round comes back to the first member
        choose(WAIT);
        assertTrue(Character.getMember(0, 1).skipTurn);
        choose(WAIT);
        choose(WAIT);
        waitFor("subPhase", new Integer(0));
        assertEquals(0, GameMain.filterMode);
        int after = 0;
        for (int i = 0; i < 4; i++) {
            after += Character.getMember(0, i).getStat(8);
        }
        assertTrue(after < party);
        assertFalse(Character.getMember(0, 1).skipTurn);
        win();
    }

    @Test
    public void b_damageSkillHealingSkillAndWholeTeamSkill() {
        Character hero = Character.getMember(0, 0), guo = Character.getMember(0, 1), he = Character.getMember(0, 2);
        hero.learnSkill(69);
        guo.learnSkill(93);
        he.learnSkill(85);
        encounter();
        // the hero's skill hits the chosen enemy for its 真气
        int qi = hero.getStat(13), hp = enemy().getStat(8);
        // SKILL opens screen 15, where FIRE takes the first learned skill; back on screen 6, FIRE
        // aims it.
        choose(SKILL);
        waitForScreen(15);
        press(FIRE);
        waitForScreen(6);
        press(FIRE);
        waitFor("subPhase", new Integer(0));
        assertEquals(qi - 20, hero.getStat(13));
        // An enemy that had less than 18 left ends at 0, so that case also passes.
        assertTrue(hp - enemy().getStat(8) >= 18 || enemy().getStat(8) == 0);
        // 郭襄 heals the hero
        hero.setStat(8, 10);
        choose(SKILL);
        waitForScreen(15);
        press(FIRE);
        waitForScreen(6);
        while (Character.getMember(0, 0) != field("targetFighter")) {
            press(UP);
        }
        press(FIRE);
        waitFor("subPhase", new Integer(0));
        // From 10, a heal of 600 gives 610, which is capped at the hero's stat 9.
        assertEquals(Math.min(610, hero.getStat(9)), hero.getStat(8));
        // 何足道's skill strikes every enemy
        int[] before = new int[Character.teamSizes[1]];
        for (int i = 0; i < before.length; i++) {
            before[i] = Character.getMember(1, i).getStat(8);
        }
        choose(SKILL);
        waitForScreen(15);
        press(FIRE);
        waitForScreen(6);
        press(FIRE);
        // A fixed wait of 20 frames (1.6 seconds at 80 ms a frame) lets the strike on every enemy
        // land.
        frames(20);
        for (int i = 0; i < before.length; i++) {
            assertTrue(before[i] == 0 || Character.getMember(1, i).getStat(8) < before[i]);
        }
        win();
    }

    @Test
    public void c_itemAndTheBattleShop() {
        Character.money = 5000;
        encounter();
        Character hero = Character.getMember(0, 0);
        hero.setStat(8, 10);
        choose(SHOP);
        waitForScreen(15);
        press(FIRE);
        assertEquals(5000 - 600, Character.money);
        assertEquals(1, Character.itemCounts[34]);
        // too little money: the purchase is refused and 继续 goes back to the battle shop
        Character.money = 100;
        // With 100 left, FIRE on the same entry now leads to purchase 7; refused checks that no
        // money is taken and that the game returns to screen 15.
        press(FIRE);
        refused(7, 15);
        assertEquals(new Integer(4), field("menuCursor"));
        press(RIGHT_SOFT);
        waitForScreen(6);
        choose(ITEM);
        waitForScreen(15);
        press(FIRE);
        waitForScreen(6);
        press(FIRE);
        waitFor("subPhase", new Integer(0));
        // the bought potion, first in the bag's list, heals the acting hero
        assertEquals(hero.getStat(9), hero.getStat(8));
        assertEquals(0, Character.itemCounts[34]);
        win();
    }

    @Test
    public void d_escapeFailsOrSucceedsByChance() {
        boolean failed = false, escaped = false;
        for (int tries = 0; tries < 40 && !(failed && escaped); tries++) {
            // A failed escape leaves the battle open, so the next try goes on in it.
            if (!GameScreen.battleMode) {
                encounter();
            }
            heal();
            // Members wait until the turn comes back to member 0, at most four times, so that the
            // hero is the one who chooses ESCAPE.
            for (int i = 0; i < 4 && GameMain.filterMode != 0; i++) {
                choose(WAIT);
            }
            choose(ESCAPE);
            frames(4);
            // subPhase 8 after four frames marks a success, and battleMode must then clear within
            // 5 seconds.
            if (GameScreen.subPhase == 8) {
                long end = System.currentTimeMillis() + 5000;
                while (GameScreen.battleMode && System.currentTimeMillis() < end) {
                    sleep(20);
                }
                assertFalse(GameScreen.battleMode);
                escaped = true;
            } else {
                assertEquals("逃跑失败", ((String[]) field("dialogLines"))[0]);
                failed = true;
            }
        }
        assertTrue(failed && escaped);
        // If the last try failed, the battle is still open and is won to get back to the map.
        if (GameScreen.battleMode) {
            win();
        }
    }

    @Test
    public void e_aDropWithoutMoneyIsGivenOnce() {
        encounter();
        // The rewards are overwritten after the battle starts: no money at index 1, item 43 at
        // index 2 with 1 at index 3, and rewardCount 4.
        Character.rewards[1] = 0;
        Character.rewards[2] = 43;
        Character.rewards[3] = 1;
        Character.rewardCount = 4;
        int had = Character.itemCounts[43];
        win();
        assertEquals(had + 1, Character.itemCounts[43]);
    }

    @Test
    public void e_victoryPaysExpMoneyDropsAndTeachesOnLevelUp() {
        Character hero = Character.getMember(0, 0);
        // With stats 29 and 1 at 0 and stat 0 at 1, the victory must raise stat 0 to at least 2
        // and set stat 30 to 69.
        hero.setStat(29, 0);
        hero.setStat(1, 0);
        hero.setStat(0, 1);
        encounter();
        int money = Character.money;
        // exp is only checked to be positive, so rewards[0] must be at least 4.
        int exp = Character.rewards[0] / 4;
        int reward = Character.rewards[1];
        int drop = Character.rewardCount > 0 ? Character.rewards[2] : 0;
        int had = drop > 0 ? Character.itemCounts[drop] : 0;
        win();
        assertEquals(money + reward, Character.money);
        assertTrue(hero.getStat(0) >= 2);
        assertEquals(69, hero.getStat(30));
        assertTrue(exp > 0);
        if (drop > 0) {
            assertTrue(Character.itemCounts[drop] > had);
        }
        assertEquals(6, GameScreen.screenState);
    }

    @Test
    public void f_aWipedPartyReachesThePurchaseScreen() {
        encounter();
        // Three members are at 0 and the hero is at 1, so after the hero waits, the enemies' round
        // ends on purchase 8 at screen 18.
        for (int i = 1; i < 4; i++) {
            Character.getMember(0, i).setStat(8, 0);
        }
        Character.getMember(0, 0).setStat(8, 1);
        choose(WAIT);
        waitForScreen(18);
        assertEquals(8, Progress.purchaseId);
    }
}
