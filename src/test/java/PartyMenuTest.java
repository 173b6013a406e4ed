import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PartyMenuTest extends GameTestCase {
    @Test
    public void gearSkillsItemsQuestsAndMall() {
        toMainMenu(false);
        newGameInField();
        finishScript();
        Character hero = Character.getMember(0, 0), guo = Character.getMember(0, 1);
        Character.addItem(5, 1);
        // Read before the sword goes on, so its 8 attack can be checked.
        int attack = hero.getStat(18);
        press(RIGHT_SOFT);
        assertEquals(Boolean.TRUE, field("partyMenuOpen"));

        // 角色, the hero, 装备: the weapon slot lists the sword, fire wears it
        press(FIRE);
        press(FIRE);
        press(FIRE);
        assertEquals(5, hero.getStat(2));
        assertEquals(0, Character.itemCounts[5]);
        assertEquals(attack + 8, hero.getStat(18));
        // 返回 leaves the list; down then walks the slots, keeping the member
        press(RIGHT_SOFT);
        assertEquals(Boolean.TRUE, field("memberPageOpen"));
        press(DOWN);
        assertEquals(new Integer(1), field("listCursor"));
        assertEquals(0, GameMain.filterMode);
        // 返回 leaves the member, then the menu
        press(RIGHT_SOFT);
        assertEquals(Boolean.FALSE, field("memberPageOpen"));
        assertEquals(Boolean.TRUE, field("partyMenuOpen"));
        press(RIGHT_SOFT);
        assertEquals(Boolean.FALSE, field("partyMenuOpen"));
        // the hero knows no healing skill: his 技能 page has nothing to cast
        press(RIGHT_SOFT);
        press(FIRE);
        press(RIGHT);
        assertEquals(new Integer(2), field("memberPageTab"));
        press(FIRE);
        assertEquals(Boolean.FALSE, field("skillTargetOpen"));
        press(LEFT);
        press(RIGHT_SOFT);
        assertEquals(Boolean.FALSE, field("memberPageOpen"));

        // 郭襄's healing skill, cast out of battle on the whole party for its 真气
        guo.addExperience(2 + 20 + 80 + 100 + 110 + 150 + 180);
        assertEquals(8, guo.getStat(0));
        guo.learnSkill(guo.skillForLevel(8));
        // At 10 hp the heal shows: it must bring him back to his maximum.
        hero.setStat(8, 10);
        int qi = guo.getStat(13);
        press(DOWN);
        press(FIRE);
        press(RIGHT);
        press(FIRE);
        press(FIRE);
        // The cast costs 150 真气.
        assertEquals(qi - 150, guo.getStat(13));
        assertEquals(hero.getStat(9), hero.getStat(8));
        press(RIGHT_SOFT);

        // 装备 tab: armour for men is refused to 郭襄 and worn by the hero
        Character.addItem(20, 1);
        press(RIGHT);
        press(FIRE);
        press(FIRE);
        press(DOWN);
        press(FIRE);
        // 27 is 郭襄's own armour, unchanged, and the refused piece stays in the bag.
        assertEquals(27, guo.getStat(3));
        assertEquals(1, Character.itemCounts[20]);
        press(UP);
        press(FIRE);
        assertEquals(20, hero.getStat(3));
        assertEquals(0, Character.itemCounts[20]);
        // 返回 closes the chooser, then leaves the grid for the tabs
        press(RIGHT_SOFT);
        assertEquals(Boolean.TRUE, field("equipGridActive"));
        press(RIGHT_SOFT);
        assertEquals(Boolean.FALSE, field("equipGridActive"));
        assertEquals(Boolean.TRUE, field("partyMenuOpen"));

        // 物品 tab: a potion restores the hero's hp
        Character.addItem(43, 2);
        hero.setStat(8, 10);
        press(RIGHT);
        press(FIRE);
        press(FIRE);
        press(FIRE);
        // 10 hp plus the potion's 150 gives 160, using one of the two potions.
        assertEquals(160, hero.getStat(8));
        assertEquals(1, Character.itemCounts[43]);
        press(RIGHT_SOFT);
        press(RIGHT_SOFT);

        // 任务 then 商城, whose first offer opens the purchase screen
        press(RIGHT);
        assertEquals(new Integer(3), field("menuTab"));
        press(RIGHT);
        press(LEFT_SOFT);
        waitForScreen(18);
        assertEquals(0, Progress.purchaseId);
    }
}
