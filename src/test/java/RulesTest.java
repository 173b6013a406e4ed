import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The inventory and growth rules that the party menu, the shops and battles rest on. */
public class RulesTest extends GameTestCase {
    @BeforeClass
    public static void boot() {
        start();
    }

    static Character member(int row) {
        Character member = new Character();
        member.typeId = row;
        System.arraycopy(DataTables.intTable[row], 0, member.data, 0, 28);
        member.recalcStats(true, true);
        return member;
    }

    @Test
    public void stacksStopAt99AndAtZero() {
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
        assertEquals(4, hero.addExperience(2 + 20 + 80 + 7));
        assertEquals(7, hero.getStat(1));
        assertEquals(hero.getStat(9), hero.getStat(8));
        assertEquals(200 + 480 * 4 / 16, hero.getStat(9));
        assertEquals(0, hero.addExperience(1));
        Character.levelCap = 5;
        Character.levelCapRemoved = false;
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
}
