/*
 * Exercises game rules directly on the shared static game state, booted once for the class. member
 * builds a party member from a creature table row, with stats recalculated and stat 8 set to stat
 * 9. blow drives one attack or skill to its end and returns the damage. The tests cover scene
 * loading, stack limits, levelling and its cap, item roles, stat bounds, gear, damage, rewards and
 * turn order.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The inventory, growth and loading rules that the menus, the shops, battles and scenes rest on. */
public class RulesTest extends GameTestCase {
    @BeforeClass
    public static void boot() {
        // The tests share and change the same static state, so each one sets up what it reads,
        // such as teams[0].
        start();
    }

    static Character member(int row) {
        Character member = new Character();
        member.typeId = row;
        System.arraycopy(DataTables.creatureTable[row], 0, member.data, 0, 28);
        member.recalcStats(true, true);
        member.setStat(8, member.getStat(9));
        return member;
    }

    @Test(timeout = 20000)
    public void aSceneWithoutItsMapIsNotLoaded() {
        // changeScene answers 0 for scene 79, and the remembered scene id shows that the refused
        // change left it untouched.
        int scene = GameMain.sceneId;
        assertEquals(0, GameMain.changeScene(79, -1));
        assertEquals(scene, GameMain.sceneId);
    }

    @Test
    public void stacksStopAt99AndAtZero() {
        // 98 plus 5 is clamped to 99, and minus 200 is clamped to 0 rather than going negative.
        Character.addItem(43, 98);
        Character.addItem(43, 5);
        assertEquals(99, Character.itemCounts[43]);
        Character.addItem(43, -200);
        assertEquals(0, Character.itemCounts[43]);
    }

    @Test
    public void levelsUpAcrossSeveralThresholdsUpToTheCap() {
        Character hero = member(0);
        hero.setStat(8, 1);
        // 2 + 20 + 80 + 7 = 109 experience returns 4 levels gained and refills stat 8 to its new
        // maximum of 200 + 480 * 4 / 16 = 320.
        assertEquals(4, hero.addExperience(2 + 20 + 80 + 7));
        assertEquals(7, hero.getStat(1));
        assertEquals(hero.getStat(9), hero.getStat(8));
        assertEquals(200 + 480 * 4 / 16, hero.getStat(9));
        assertEquals(0, hero.addExperience(1));
        Character.levelCap = 5;
        Character.levelCapRemoved = false;
        // With a cap of 5 in force, a huge gain returns 5 and more experience returns 0; once
        // levelCapRemoved is set, levels come again.
        assertEquals(5, hero.addExperience(100000));
        assertEquals(0, hero.addExperience(1000));
        Character.levelCapRemoved = true;
        assertTrue(hero.addExperience(1000) > 5);
    }

    @Test
    public void itemsFitTheirRoles() {
        assertTrue(GameMain.canUse(0, 4));
        assertTrue(GameMain.canUse(2, 4));
        assertFalse(GameMain.canUse(1, 4));
        assertTrue(GameMain.canUse(3, 6));
        assertFalse(GameMain.canUse(0, 6));
        assertTrue(GameMain.canUse(1, 5));
        assertFalse(GameMain.canUse(1, 0));
    }

    @Test
    public void hpAndQiStayWithinTheirMaximum() {
        Character guo = member(1);
        // Adding far past either limit clamps stat 8 at stat 9 and stat 13 at zero.
        guo.addStat(8, 10000);
        assertEquals(guo.getStat(9), guo.getStat(8));
        guo.addStat(13, -10000);
        assertEquals(0, guo.getStat(13));
    }

    @Test
    public void wornGearAddsAttackDefenceAndCrits() {
        Character hero = member(0);
        int attack = hero.getStat(18), defence = hero.getStat(23);
        hero.setStat(2, 7);
        hero.setStat(4, 32);
        hero.recalcStats(true, true);
        assertEquals(attack + 24 + 36, hero.getStat(18));
        assertEquals(defence + 15, hero.getStat(23));
        assertEquals(20 + 30, hero.getStat(19));
        assertEquals(100 + 15, hero.getStat(24));
    }

    /** One blow of the attacker on the victim: an attack, or a skill when one is given. */
    static int blow(Character attacker, Character victim, int skill) {
        attacker.target = victim;
        // Refilling the victim first lets the final check read this blow's damage from hpDelta
        // alone.
        victim.setStat(8, victim.getStat(9));
        if (skill > 0) {
            attacker.castSkill(skill);
        }
        attacker.setState(skill > 0 ? 2 : 3);
        for (int i = 0; i < 6; i++) {
            attacker.fight();
        }
        // Stat 8 must equal stat 9 plus hpDelta, so hpDelta holds the negative damage, which is
        // returned as a positive number.
        assertEquals(victim.getStat(9) + victim.hpDelta, victim.getStat(8));
        return -victim.hpDelta;
    }

    @Test
    public void damageFromAttackDefenceSkillsCritsAndWaiting() {
        Character attacker = member(0), victim = member(1);
        attacker.setStat(18, 100);
        victim.setStat(23, 40);
        victim.setStat(9, 5000);
        // 100 less half of 40, from 90 to 110 percent
        int damage = blow(attacker, victim, 0);
        assertTrue(damage >= 72 && damage <= 88);
        assertFalse(Character.critical);
        // Skill 69 is expected to deal 20 + 50 - 20 = 50 within the same 90 to 110 percent spread,
        // so 45 to 55.
        damage = blow(attacker, victim, 69);
        assertTrue(damage >= (20 + 50 - 20) * 9 / 10 && damage <= (20 + 50 - 20) * 11 / 10);
        // Stat 19 at 100 forces a critical, which adds half: 72 to 88 becomes 108 to 132.
        attacker.setStat(19, 100);
        attacker.setStat(24, 50);
        damage = blow(attacker, victim, 0);
        assertTrue(Character.critical);
        assertTrue(damage >= 72 * 3 / 2 && damage <= 88 * 3 / 2);
        attacker.setStat(19, 0);
        victim.skipTurn = true;
        damage = blow(attacker, victim, 0);
        assertTrue(damage >= 36 && damage <= 44);
        // A defence of 1000 is far above the attack, yet the blow still deals 1.
        victim.setStat(23, 1000);
        assertEquals(1, blow(attacker, victim, 0));
    }

    @Test
    public void rewardsSumTheEnemiesAndDropByChance() {
        Character.teams[0] = new Character[] { member(0), member(1), member(2), member(3) };
        Character.teamSizes[0] = 4;
        int drops = 0;
        for (int i = 0; i < 200; i++) {
            // Each of the 200 battles against enemy 17 yields rewards 20 and 5; a drop makes
            // rewardCount 4, with entries 54 and 1.
            Character.startBattle(new short[] { 17 });
            assertEquals(1, Character.teamSizes[1]);
            assertEquals(20, Character.rewards[0]);
            assertEquals(5, Character.rewards[1]);
            if (Character.rewardCount > 0) {
                assertEquals(4, Character.rewardCount);
                assertEquals(54, Character.rewards[2]);
                assertEquals(1, Character.rewards[3]);
                drops++;
            }
        }
        // a drop of 10 percent
        assertTrue(drops > 4 && drops < 50);
        GameScreen.setBattleMode(false, 0);
    }

    @Test
    public void turnsPassOverTheFallenAndWrapAround() {
        Character.teams[0] = new Character[] { member(0), member(1), member(2), member(3) };
        Character.teamSizes[0] = 4;
        Character.getMember(0, 1).setStat(8, 0);
        // With member 1 fallen, stepping forward from 0 gives 2, or 1 when the last argument is
        // true; from 3 it wraps to 0, and stepping back from 0 wraps to 3.
        assertEquals(2, Character.nextAlive(0, 0, 1, false));
        assertEquals(1, Character.nextAlive(0, 0, 1, true));
        assertEquals(0, Character.nextAlive(0, 3, 1, false));
        assertEquals(3, Character.nextAlive(0, 0, -1, false));
        assertFalse(Character.isDefeated(0));
        Character.defeatTeam(0);
        assertTrue(Character.isDefeated(0));
    }
}
