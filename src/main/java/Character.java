import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * The actors of a scene, the party, its inventory and the battle.
 *
 * A scene's scripts are rows of shorts, an opcode and its arguments: 1 talk (conversation script),
 * 2 quest update (quest), 3 shop (shop; it ends the script), 4 story state (state), 5 crawl over
 * the world (story text), 6 full-screen crawl (story text, mode), 7 wipe, 8 snow (on), 9 dark
 * overlay (on), 10 go to (scene, column, row), 11 choice (title, first, second text: the second
 * skips the given count of shorts), 12 item (id, count), 13 money (amount).
 */
public class Character extends Registry {
    /**
     * The party leader on the field; its typeId follows the first party member after a load.
     */
    public static Character player = new Character();
    public static Character nearbyActor;
    /** The key that talks to the actor in front of the player, beside fire. */
    public static int interactKey = 0x4004;
    /** The scene's director: a wipe refreshes it when the screen is covered. */
    public static Character stage = new Character();
    public static boolean scriptRunning;
    public static boolean resetView;
    public static Character[][] teams = new Character[2][4];
    public static int[] teamSizes = new int[2];
    public static byte[] itemCounts = new byte[164];
    public static int money;
    public static Vector quests = new Vector();
    public static int currentShop;
    /** The strong potions of the battle shop. */
    public static short[] battleShopItems = { 34, 35, 36, 37, 38, 39, 40, 41, 42 };
    public static int levelCap = 50;
    public static boolean levelCapRemoved;
    public static int[] rewards = new int[16];
    public static int rewardCount;
    public static boolean critical;
    /** Per scene, the state of each actor (a chest once opened); the last slot marks the opening. */
    public static short[][] stats = new short[80][16];
    public static boolean stateFlag;
    public static int[] loadedState = new int[3];

    private static short[] script = new short[0];
    private static int scriptPosition;
    private static boolean awaitCover, covered, choicePending;

    public int typeId;
    public int[] data = new int[64];
    public int homeX, homeY;
    public int tileIndex;
    public boolean facingLeft;
    public boolean grounded = true;
    public boolean controllable = true;
    public Character target;
    public int hpDelta, mpDelta;
    public int effectTimer;
    public int action = -1;
    public boolean skipTurn;
    /** An actor's id in the scene, its conversation script (a chest: its content) and script. */
    int id;
    int talk;
    short[] actions = new short[0];
    private int speed = 3;
    /** In battle: the fighter's team, state, skill and the frames spent in the state. */
    int team;
    private int state, skill, timer;

    public static Character getMember(int team, int index) {
        return teams[team][index];
    }

    public static void addItem(int id, int count) {
        if (id > 0) {
            // Counts stay within 0 and 99, so they fit the byte array. Id 0 is never stored.
            itemCounts[id] = (byte) Math.max(0, Math.min(99, itemCounts[id] + count));
        }
    }

    /** The party of four at their starting level and gear, no money spent and an empty bag. */
    public static void newGame() {
        for (int i = 0; i < 4; i++) {
            Character member = new Character();
            member.typeId = i;
            // Only the first 28 slots come from the creature row; slot 28 on holds the skills the
            // member learns.
            System.arraycopy(DataTables.creatureTable[i], 0, member.data, 0, 28);
            member.data[1] = 0;
            // Every skill up to the starting level is learned, as if those levels had been gained.
            for (int level = 1; level <= member.data[0]; level++) {
                if (member.skillForLevel(level) >= 0) {
                    member.learnSkill(member.skillForLevel(level));
                }
            }
            member.recalcStats(true, true);
            // A new member starts with full hp and 真气.
            member.data[8] = member.data[9];
            member.data[13] = member.data[14];
            member.setAction(DataTables.typeTable[i][0], 0, true);
            teams[0][i] = member;
        }
        teamSizes[0] = 4;
        // Fresh arrays, so nothing of an earlier game carries over.
        itemCounts = new byte[itemCounts.length];
        money = 500;
        levelCapRemoved = false;
        stats = new short[stats.length][stats[0].length];
        player.typeId = 0;
        resetView = true;
    }

    /** Frees the scene's actors and conversation texts before the next scene loads. */
    public static void clearCache() {
        for (int i = 0; i < GameState.actors.length; i++) {
            GameState.actors[i].release(false);
        }
        dialogTexts.clear();
    }

    /** A chest gives its content once: an item id, or money when negative. */
    public static void openChest(Character chest) {
        short[] state = stats[GameMain.sceneId];
        if (state[chest.id] == 0) {
            state[chest.id] = 1;
            chest.setAction(180, 1, false);
            // A negative content is money, so money -= content adds it. Content -50 gives 50
            // money.
            int content = TextTables.codeOffsets[chest.talk];
            if (content > 0) {
                addItem(content, 1);
                GameScreen.showMessage("获得:" + GameScreen.getItemName(content * 12));
            } else {
                money -= content;
                GameScreen.showMessage("获得金钱" + -content + "两");
            }
        } else {
            GameScreen.showMessage("宝箱是空的");
        }
        // An empty script keeps the world waiting until the message has closed, because the script
        // ends only once the screen is idle.
        runScript(new short[0]);
    }

    /** Runs a script; the world waits for it, and it waits for the screens that it opens. */
    public static void runScript(short[] steps) {
        script = steps;
        scriptPosition = 0;
        awaitCover = false;
        covered = false;
        choicePending = false;
        scriptRunning = true;
    }

    static void updateScript() {
        while (scriptRunning) {
            // After a wipe, nothing goes on until refresh() of the stage marks the screen covered.
            if (awaitCover && !covered) {
                return;
            }
            awaitCover = false;
            boolean idle = GameState.inputEnabled && !GameScreen.dialogActive && !GameScreen.creditsRunning
                    && !GameScreen.creditsActive && GameScreen.wipeX < 0 && GameScreen.screenState == 6;
            // Once the screen is idle again, it no longer counts as covered.
            covered &= !idle;
            if (choicePending) {
                if (!idle) {
                    return;
                }
                choicePending = false;
                // Highlight 1 is the second option. The skip count is the choice's fourth
                // argument, which sits just before the current position.
                if (GameScreen.dialogHighlight == 1) {
                    scriptPosition += script[scriptPosition - 1];
                }
            }
            if (scriptPosition >= script.length) {
                // An ended script still holds the world until the screen it opened has closed.
                scriptRunning = !idle;
                return;
            }
            int op = script[scriptPosition];
            // while a wipe covers the screen, the steps that open nothing go on
            if (!idle && !(covered && (op == 4 || op == 8 || op == 9 || op >= 12))) {
                return;
            }
            // p points at the opcode's first argument.
            scriptPosition++;
            short[] s = script;
            int p = scriptPosition;
            switch (op) {
            case 1:
                GameScreen.startConversation(s[p]);
                break;
            case 2:
                // A quest is listed once, even when its update is shown again.
                if (quests.indexOf(new Integer(s[p])) < 0) {
                    quests.addElement(new Integer(s[p]));
                }
                GameScreen.showQuestUpdate(s[p]);
                break;
            case 3:
                currentShop = s[p];
                GameScreen.changeScreen(14);
                // A shop ends the script; any steps after it never run.
                scriptRunning = false;
                break;
            case 4:
                GameScreen.storyState = (byte) s[p];
                break;
            case 5:
                GameScreen.creditsLines = lines(TextTables.storyTexts[s[p]]);
                GameScreen.creditsOffset = 0;
                GameScreen.creditsRunning = true;
                break;
            case 6:
                GameScreen.creditsLines = lines(TextTables.storyTexts[s[p]]);
                GameScreen.creditsMode = s[p + 1];
                GameScreen.creditsScroll = Display.height;
                GameScreen.creditsActive = true;
                break;
            case 7:
                covered = false;
                awaitCover = true;
                GameScreen.startWipe();
                break;
            case 8:
                GameScreen.snowEffect = s[p] != 0;
                break;
            case 9:
                GameScreen.fadeOverlay = s[p] != 0;
                break;
            case 10:
                GameState.goTo(s[p], s[p + 1], s[p + 2]);
                break;
            case 11:
                GameScreen.showChoice(GameMain.textTable[s[p]], GameMain.textTable[s[p + 1]], GameMain.textTable[s[p + 2]]);
                choicePending = true;
                break;
            case 12:
                addItem(s[p], s[p + 1]);
                break;
            case 13:
                money += s[p];
                break;
            }
            // An opcode above 13 has no entry and throws; opcode 0 moves on without doing
            // anything.
            scriptPosition += ARGUMENTS[op];
        }
    }

    /**
     * The count of argument shorts per opcode. It must match what each case reads, or the
     * following steps are misread. Opcode 10 reads 3, opcode 11 reads 4.
     */
    private static final int[] ARGUMENTS = { 0, 1, 1, 1, 1, 1, 2, 0, 1, 1, 3, 4, 2, 1 };

    /** A story text split into its lines at '+'. */
    static String[] lines(String text) {
        Vector lines = new Vector();
        int start = 0;
        // "a+b" gives "a" and "b". A text without '+' is one line, and a trailing '+' adds an
        // empty last line.
        for (int i = text.indexOf('+'); i >= 0; i = text.indexOf('+', start)) {
            lines.addElement(text.substring(start, i));
            start = i + 1;
        }
        lines.addElement(text.substring(start));
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /** The actor that the player stands next to, if any. */
    static void findNearby() {
        nearbyActor = null;
        for (int i = 0; i < GameState.actors.length; i++) {
            Character actor = GameState.actors[i];
            // Within 24 pixels on both axes; when several actors qualify, the last one in the list
            // wins.
            if (Math.abs(actor.posX - player.posX) < 24 && Math.abs(actor.posY - player.posY) < 24) {
                nearbyActor = actor;
            }
        }
    }

    /** Moves with the held direction keys; on foot blocked cells stop the step. */
    void walk() {
        int dx = 0, dy = 0;
        // Only one direction moves at a time: up before down, then left, then right.
        if (Display.isKeyHeld(0x4000) || Display.isKeyHeld(0x8000)) {
            dy = -speed;
        } else if (Display.isKeyHeld(0x4001) || Display.isKeyHeld(0x8001)) {
            dy = speed;
        } else if (Display.isKeyHeld(0x4002) || Display.isKeyHeld(0x8002)) {
            dx = -speed;
        } else if (Display.isKeyHeld(0x4003) || Display.isKeyHeld(0x8003)) {
            dx = speed;
        }
        if (dx != 0) {
            facingLeft = dx < 0;
            flip = facingLeft;
        }
        // The position stays 4 pixels inside the map edges.
        int x = Math.max(4, Math.min(posX + dx, GameState.cols * GameState.TILE - 4));
        int y = Math.max(4, Math.min(posY + dy, GameState.rows * GameState.TILE - 4));
        int cell = y / GameState.TILE * GameState.cols + x / GameState.TILE;
        // In flight (not grounded), blocked cells do not stop the step.
        if ((dx != 0 || dy != 0) && (!grounded || !GameState.isBlocked(cell))) {
            posX = x;
            posY = y;
            tileIndex = cell;
        }
    }

    /** 1 on foot, 9 in flight. */
    public void setMovement(int mode) {
        speed = mode == 9 ? 6 : 3;
        setAction(DataTables.typeTable[typeId][0], mode == 9 ? 2 : 1, true);
    }

    public boolean isTriggered(int key) {
        return Display.isKeyPressed(key);
    }

    /** Turns to the actor and runs its script once the conversation has closed. */
    public void interact(Character other) {
        facingLeft = other.posX < posX;
        flip = facingLeft;
        other.flip = !facingLeft;
        runScript(other.actions);
    }

    public int getScriptId() {
        return talk;
    }

    public void refresh() {
        super.refresh();
        if (this == stage) {
            covered = true;
            updateScript();
        }
    }

    /** Writes the bytes as the first record of the store. */
    private static void store(String name, ByteArrayOutputStream bytes) {
        // Record ids start at 1, so the store keeps a single record that is overwritten. Errors
        // are only printed, and the save is then lost.
        try {
            RecordStore recordStore = RecordStore.openRecordStore(name, true);
            byte[] data = bytes.toByteArray();
            try {
                if (recordStore.getNumRecords() == 0) {
                    recordStore.addRecord(data, 0, data.length);
                } else {
                    recordStore.setRecord(1, data, 0, data.length);
                }
            } finally {
                recordStore.closeRecordStore();
            }
        } catch (Exception e) {
            System.out.println("save error " + name + " " + e);
        }
    }

    /** The first record of a store, or null when there is none. */
    private static DataInputStream open(String name) {
        try {
            RecordStore recordStore = RecordStore.openRecordStore(name, true);
            // The store is opened with create set, so a missing save leaves an empty store and
            // gives null.
            byte[] data = recordStore.getNumRecords() == 0 ? null : recordStore.getRecord(1);
            recordStore.closeRecordStore();
            return data == null ? null : new DataInputStream(new ByteArrayInputStream(data));
        } catch (Exception e) {
            return null;
        }
    }

    /** The party, the chapter, the scene and the story state, under the given save name. */
    public static void saveParty(String name, int version) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            // Layout: version, chapter and scene as shorts, then the story byte and the party
            // size. Each member follows as a type byte and 64 ints. loadParty reads in this same
            // order.
            out.writeShort(version);
            out.writeShort(GameScreen.chapter);
            out.writeShort(GameMain.sceneId);
            out.writeByte(GameScreen.storyState);
            out.writeByte(teamSizes[0]);
            for (int i = 0; i < teamSizes[0]; i++) {
                out.writeByte(teams[0][i].typeId);
                for (int j = 0; j < teams[0][i].data.length; j++) {
                    out.writeInt(teams[0][i].data[j]);
                }
            }
        } catch (IOException e) {
        }
        store(name + "party", bytes);
    }

    /**
     * Reads a saved party: loadedState gets the version, chapter and scene. Mode 0 reads only
     * that; mode 1 also brings the party and the story state back. extra is unused (null).
     * False when there is no save of this version.
     */
    public static boolean loadParty(String name, int version, int mode, Object extra) {
        DataInputStream in = open(name + "party");
        try {
            // A save with another version counts as no save.
            if (in == null || in.readShort() != version) {
                return false;
            }
            loadedState[0] = version;
            loadedState[1] = in.readShort();
            loadedState[2] = in.readShort();
            byte story = in.readByte();
            // Mode 0 reads only the header, for showing a save slot.
            if (mode == 0) {
                return true;
            }
            GameScreen.storyState = story;
            teamSizes[0] = in.readByte();
            for (int i = 0; i < teamSizes[0]; i++) {
                Character member = new Character();
                member.typeId = in.readByte();
                for (int j = 0; j < member.data.length; j++) {
                    member.data[j] = in.readInt();
                }
                member.setAction(DataTables.typeTable[member.typeId][0], 0, true);
                teams[0][i] = member;
            }
            player.typeId = teams[0][0].typeId;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The bag, the money and the quests. */
    public static void saveInventory(String name) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            // The bag is written as its 164 raw bytes; loadInventory reads back exactly that
            // length.
            out.write(itemCounts);
            out.writeInt(money);
            out.writeShort(quests.size());
            for (int i = 0; i < quests.size(); i++) {
                out.writeShort(((Integer) quests.elementAt(i)).intValue());
            }
        } catch (IOException e) {
        }
        store(name + "inventory", bytes);
    }

    public static void loadInventory(String name) {
        DataInputStream in = open(name + "inventory");
        try {
            if (in != null) {
                in.readFully(itemCounts);
                money = in.readInt();
                quests.removeAllElements();
                // The quest count comes first, then one short per quest.
                for (int i = in.readShort(); i > 0; i--) {
                    quests.addElement(new Integer(in.readShort()));
                }
            }
        } catch (IOException e) {
        }
    }

    /** A battle on the field against some of the kinds (creatureTable rows), with their rewards. */
    static void startBattle(short[] kinds) {
        // One to three enemies, never more than the number of kinds.
        int count = RandomUtil.random(1, Math.min(3, kinds.length));
        teams[1] = new Character[count];
        teamSizes[1] = count;
        rewards[0] = rewards[1] = 0;
        // rewards keeps exp in 0, money in 1, then item and count pairs from index 2.
        int pair = 2;
        for (int i = 0; i < count; i++) {
            int row = kinds[RandomUtil.random(0, kinds.length - 1)];
            Character enemy = new Character();
            enemy.typeId = row;
            System.arraycopy(DataTables.creatureTable[row], 0, enemy.data, 0, 28);
            enemy.recalcStats(false, false);
            enemy.data[8] = enemy.data[9];
            enemy.data[13] = enemy.data[14];
            enemy.setAction(DataTables.typeTable[row][0], 0, true);
            enemy.team = 1;
            // The enemies stand at the left and the party at the right. Each column is staggered
            // by 20 pixels, and each row is 45 pixels further down.
            enemy.homeX = GameState.cameraX + 50 + i % 2 * 20;
            enemy.homeY = GameState.cameraY + 110 + i * 45;
            enemy.moveTo(enemy.homeX, enemy.homeY, true);
            teams[1][i] = enemy;
            // (exp, money), then (item, drop %, count) groups
            short[] loot = DataTables.rewardTable[row];
            rewards[0] += loot[0];
            rewards[1] += loot[1];
            // The drop percent must exist for a group to count. Pairs stop at the end of rewards,
            // so at most 7 items drop.
            for (int g = 3; g + 1 < loot.length && pair < rewards.length; g += 3) {
                if (RandomUtil.random(1, 100) <= loot[g + 1]) {
                    rewards[pair] = loot[g];
                    // A missing or non-positive count gives 1.
                    rewards[pair + 1] = g + 2 < loot.length && loot[g + 2] > 0 ? loot[g + 2] : 1;
                    pair += 2;
                }
            }
        }
        // The end index of the dropped pairs, or 0 when nothing dropped. Two drops give 6.
        rewardCount = pair > 2 ? pair : 0;
        for (int i = 0; i < teamSizes[0]; i++) {
            Character member = teams[0][i];
            member.team = 0;
            member.homeX = GameState.cameraX + 180 + i % 2 * 20;
            member.homeY = GameState.cameraY + 90 + i * 45;
            member.moveTo(member.homeX, member.homeY, false);
            member.skipTurn = false;
        }
        resetTurn(0);
        GameScreen.setBattleMode(true, 0);
        battleOverlay = true;
        GameMain.playSound(1, -1);
    }

    private static boolean alive(Character fighter) {
        return fighter != null && fighter.data[8] > 0;
    }

    public static int firstAlive(int team, boolean all) {
        for (int i = 0; i < teamSizes[team]; i++) {
            if (all || alive(teams[team][i])) {
                return i;
            }
        }
        // With no member alive, index 0 is returned.
        return 0;
    }

    /** The next member from the index in the step's direction, wrapping; the index if none. */
    public static int nextAlive(int team, int from, int step, boolean all) {
        for (int k = 1; k <= teamSizes[team]; k++) {
            // Up to a full lap is tried; from itself is skipped.
            int i = RandomUtil.wrap(from + step * k, 0, teamSizes[team]);
            if (i != from && (all || alive(teams[team][i]))) {
                return i;
            }
        }
        return from;
    }

    public static Character pickTarget(int team, boolean all) {
        int i = RandomUtil.random(0, teamSizes[team] - 1);
        // A fallen random pick passes to the next living member after it.
        return all || alive(teams[team][i]) ? teams[team][i] : teams[team][nextAlive(team, i, 1, all)];
    }

    /** The member under the pointer, or -1. */
    public static int pickedMember(int team, boolean all) {
        for (int i = 0; i < teamSizes[team]; i++) {
            Character fighter = teams[team][i];
            int x = fighter.posX - GameState.cameraX, y = fighter.posY - GameState.cameraY;
            // The sprite's feet are at posY: the hit box is 32 pixels wide and 44 tall above them.
            if ((all || alive(fighter)) && Math.abs(Display.pointerX - x) < 16 && Display.pointerY <= y
                    && Display.pointerY > y - 44) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isDefeated(int team) {
        for (int i = 0; i < teamSizes[team]; i++) {
            if (alive(teams[team][i])) {
                return false;
            }
        }
        return true;
    }

    public static void defeatTeam(int team) {
        for (int i = 0; i < teamSizes[team]; i++) {
            teams[team][i].data[8] = 0;
        }
        resetTurn(team);
    }

    /** A new round for the team: who waited defends no longer. */
    public static void beginTurn(int team) {
        for (int i = 0; i < teamSizes[team]; i++) {
            teams[team][i].skipTurn = false;
        }
    }

    /** Back to standing (or lying, when fallen), the last action's numbers gone. */
    public static void resetTurn(int team) {
        for (int i = 0; i < teamSizes[team]; i++) {
            Character fighter = teams[team][i];
            fighter.hpDelta = fighter.mpDelta = 0;
            fighter.resetAction();
        }
    }

    public static void setTeamAction(int team, int action) {
        for (int i = 0; i < teamSizes[team]; i++) {
            if (alive(teams[team][i])) {
                teams[team][i].action = action;
                teams[team][i].setAction(DataTables.typeTable[teams[team][i].typeId][0], action, true);
            }
        }
    }

    public static void moveTeam(int team, int dx, int dy) {
        for (int i = 0; i < teamSizes[team]; i++) {
            teams[team][i].posX += dx;
            teams[team][i].posY += dy;
        }
    }

    public static void clearEffects() {
        for (int team = 0; team < 2; team++) {
            for (int i = 0; i < teamSizes[team]; i++) {
                teams[team][i].effectTimer = 0;
                teams[team][i].hpDelta = teams[team][i].mpDelta = 0;
            }
        }
    }

    /** The fallen get up to run. */
    public static void prepareEscape() {
        for (int i = 0; i < teamSizes[0]; i++) {
            // Running needs every member standing, so each gets at least 1 hp.
            teams[0][i].data[8] = Math.max(1, teams[0][i].data[8]);
        }
    }

    /** Whether the team has a member that no one escapes from. */
    public static boolean cannotEscape(int team) {
        for (int i = 0; i < teamSizes[team]; i++) {
            if (teams[team][i].hasFlag(0, 1)) {
                return true;
            }
        }
        return false;
    }

    public static int rollDice(int sides) {
        return RandomUtil.random(1, sides);
    }

    /** Back to the scene; after a won battle or an escape the fallen stand up with 1 hp. */
    public static void endBattle(boolean won) {
        // Only after a win; prepareEscape has already raised the fallen after an escape.
        for (int i = 0; won && i < teamSizes[0]; i++) {
            teams[0][i].data[8] = Math.max(1, teams[0][i].data[8]);
        }
        clearEffects();
        teamSizes[1] = 0;
        GameScreen.setBattleMode(false, 0);
        battleOverlay = false;
        GameState.restoreScene();
    }

    public int getStat(int index) {
        return data[index];
    }

    public void setStat(int index, int value) {
        data[index] = value;
    }

    /** hp (8) and 真气 (13) stay within 0 and their maximum. */
    public void addStat(int index, int delta) {
        data[index] += delta;
        if (index == 8 || index == 13) {
            // The maximum sits in the next slot: 9 for hp, 14 for 真气.
            data[index] = Math.max(0, Math.min(data[index], data[index + 1]));
        }
    }

    /**
     * Maximum hp and 真气, attack and defence from the base and growth (in sixteenths a level) of
     * the creature's row; with gear, the worn items' attack and defence, and their crit rate (19)
     * and crit (24). clamp keeps hp and 真气 within the new maximum.
     */
    public void recalcStats(boolean gear, boolean clamp) {
        int level = data[0];
        // Base plus growth times level in sixteenths. Base 100, growth 24 and level 10 give 100 +
        // 240 / 16 = 115.
        data[9] = data[10] + data[11] * level / 16;
        data[14] = data[15] + data[16] * level / 16;
        data[18] = data[20] + data[21] * level / 16;
        data[23] = data[25] + data[26] * level / 16;
        data[19] = 0;
        data[24] = 0;
        // Slots 2 to 4 hold the worn items' ids. Item records are 12 shorts: 2 attack, 3 defence,
        // 10 crit rate, 11 crit.
        for (int slot = 2; gear && slot <= 4; slot++) {
            data[18] += DataTables.itemRecords[data[slot] * 12 + 2];
            data[23] += DataTables.itemRecords[data[slot] * 12 + 3];
            data[19] += DataTables.itemRecords[data[slot] * 12 + 10];
            data[24] += DataTables.itemRecords[data[slot] * 12 + 11];
        }
        if (clamp) {
            addStat(8, 0);
            addStat(13, 0);
        }
    }

    /**
     * Adds exp; each threshold of DataTables.expThresholds passed is a level, up to the level
     * cap unless it is lifted. Returns the new level, or 0 when the level stays.
     */
    public int addExperience(int exp) {
        int level = data[0];
        data[1] += exp;
        // Surplus exp carries over. At level 3 with threshold 100, gaining 150 gives level 4 with
        // 50 exp, unless the next threshold is passed too. The last threshold is never reached as
        // a level.
        while (data[0] < DataTables.expThresholds.length - 1 && data[1] >= DataTables.expThresholds[data[0]]
                && (data[0] < levelCap || levelCapRemoved)) {
            data[1] -= DataTables.expThresholds[data[0]];
            data[0]++;
        }
        if (data[0] == level) {
            return 0;
        }
        recalcStats(true, true);
        // A level gained refills hp and 真气.
        data[8] = data[9];
        data[13] = data[14];
        return data[0];
    }

    /** The skill that the member learns on reaching the level, or -1. */
    public int skillForLevel(int level) {
        int[] row = DataTables.creatureTable[typeId];
        // Only the four party types have level and skill pairs from slot 28.
        for (int i = 28; typeId < 4 && i + 1 < row.length; i += 2) {
            if (row[i] == level) {
                return row[i + 1];
            }
        }
        return -1;
    }

    public void learnSkill(int skill) {
        // data[29] counts the learned skills, which are stored from slot 30; a skill already known
        // is not added again.
        for (int i = 0; i < data[29]; i++) {
            if (data[30 + i] == skill) {
                return;
            }
        }
        data[30 + data[29]++] = skill;
    }

    /** The skill of the next damage-skill action (state 2). */
    public void castSkill(int skill) {
        this.skill = skill;
    }

    /**
     * 1 a support action (an item or a healing skill), 2 a damage skill, 3 an attack, 8 being hit;
     * the fighter's sprite plays it and fight() carries it out.
     */
    public void setState(int state) {
        this.state = state;
        timer = 0;
        // Sprite action 3 for an attack, 4 for being hit and 6 for the rest.
        setAction(DataTables.typeTable[typeId][0], state == 3 ? 3 : state == 8 ? 4 : 6, false);
    }

    /** A frame of the fighter's state: attacks and skills land on their sixth frame. */
    void fight() {
        if (effectTimer > 0) {
            effectTimer--;
        }
        // A hit lands once, on the frame that timer reaches 6.
        if (++timer == 6 && (state == 2 || state == 3) && target != null) {
            short[] record = DataTables.itemRecords;
            // A skill whose record has -2 in slot 6 hits every living member of the target's team.
            if (state == 2 && record[skill * 12 + 6] == -2) {
                for (int i = 0; i < teamSizes[target.team]; i++) {
                    if (alive(teams[target.team][i])) {
                        strike(teams[target.team][i]);
                    }
                }
            } else {
                strike(target);
            }
        }
        if (state == 8 && effectTimer == 0) {
            resetAction();
        }
    }

    /**
     * An attack does the attacker's attack less half the defence, a skill its own damage more
     * and half the attack; within 90 to 110 percent and at least 1. A critical hit, by the crit
     * rate of the gear, adds its crit percent; a waiting target takes half.
     */
    private void strike(Character victim) {
        short[] record = DataTables.itemRecords;
        // A skill's damage is stored negative in slot 0. With attack 40 and defence 20, an attack
        // does 30; a skill of -50 does 50 + 20 - 10 = 60.
        int damage = (state == 2 ? -record[skill * 12] + data[18] / 2 : data[18]) - victim.data[23] / 2;
        // 30 becomes 27 to 33.
        damage = damage * RandomUtil.random(90, 110) / 100;
        critical = RandomUtil.random(1, 100) <= data[19];
        if (critical) {
            // A crit of 50 turns 30 into 45.
            damage += damage * data[24] / 100;
        }
        damage = Math.max(1, victim.skipTurn ? damage / 2 : damage);
        victim.hpDelta = -damage;
        victim.mpDelta = 0;
        victim.addStat(8, -damage);
        victim.setState(8);
        // The hit plays for 11 frames; the victim's fight() counts them down and then stands it up
        // again.
        victim.effectTimer = 11;
        if (state == 2) {
            victim.setAnimation(record[skill * 12 + 2], record[skill * 12 + 3], false, true);
        } else {
            victim.setAnimation(169, 0, false, true);
        }
    }

    public boolean isActionDone() {
        if (state == 2 || state == 3) {
            // Done once the strike frame has passed and the target's hit has finished playing.
            return timer > 6 && (target == null || target.effectTimer == 0);
        }
        return effectTimer == 0;
    }

    /** Ready for a new action, standing (or lying, when fallen). */
    public void resetAction() {
        state = 0;
        timer = 0;
        // Sprite action 5 lies on the ground at 0 hp.
        setAction(DataTables.typeTable[typeId][0], data[8] > 0 ? 0 : 5, true);
    }

    /** An enemy's turn: a plain attack. */
    public void beginAttack() {
        skill = 0;
        hpDelta = 0;
    }

    /** The flags that creature rows past the party keep from slot 28 (flag 1: a boss). */
    public boolean hasFlag(int slot, int flag) {
        int[] row = DataTables.creatureTable[typeId];
        // Party rows keep skills from slot 28, so only enemy rows are read as flags.
        return typeId >= 4 && 28 + slot < row.length && (row[28 + slot] & flag) != 0;
    }
}
