import java.util.Vector;

/**
 * The actors of a scene, the party, its inventory and the battle.
 */
public class Character extends Registry {
    public static Character player;
    public static Character nearbyActor;
    public static int interactKey;
    public static Registry stage;
    public static boolean scriptRunning;
    public static boolean resetView;
    public static Character[][] teams = new Character[2][4];
    public static int[] teamSizes = new int[2];
    public static byte[] itemCounts = new byte[164];
    public static int money;
    public static Vector quests = new Vector();
    public static int currentShop;
    public static short[] battleShopItems = new short[0];
    public static int levelCap;
    public static boolean levelCapRemoved;
    public static int[] rewards = new int[16];
    public static int rewardCount;
    public static boolean critical;
    public static short[][] stats = new short[0][0];
    public static boolean stateFlag;
    public static int[] loadedState = new int[3];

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

    public static Character getMember(int team, int index) {
        return teams[team][index];
    }

    public static void addItem(int id, int count) {
    }

    public static void newGame() {
    }

    public static void clearCache() {
    }

    public static void openChest(Character chest) {
    }

    public static void saveParty(String name, int version) {
    }

    public static boolean loadParty(String name, int version, int mode, Object extra) {
        return false;
    }

    public static void saveInventory(String name) {
    }

    public static void loadInventory(String name) {
    }

    public static int firstAlive(int team, boolean all) {
        return 0;
    }

    public static int nextAlive(int team, int from, int step, boolean all) {
        return 0;
    }

    public static Character pickTarget(int team, boolean all) {
        return null;
    }

    public static int pickedMember(int team, boolean all) {
        return -1;
    }

    public static boolean isDefeated(int team) {
        return false;
    }

    public static void defeatTeam(int team) {
    }

    public static void beginTurn(int team) {
    }

    public static void resetTurn(int team) {
    }

    public static void setTeamAction(int team, int action) {
    }

    public static void moveTeam(int team, int dx, int dy) {
    }

    public static void clearEffects() {
    }

    public static void prepareEscape() {
    }

    public static boolean cannotEscape(int team) {
        return false;
    }

    public static int rollDice(int sides) {
        return RandomUtil.random(1, sides);
    }

    public static void endBattle(boolean won) {
    }

    public int getStat(int index) {
        return data[index];
    }

    public void setStat(int index, int value) {
        data[index] = value;
    }

    public void addStat(int index, int delta) {
        data[index] += delta;
    }

    public void recalcStats(boolean a, boolean b) {
    }

    public int addExperience(int exp) {
        return 0;
    }

    public int skillForLevel(int level) {
        return -1;
    }

    public void learnSkill(int skill) {
    }

    public void castSkill(int skill) {
    }

    public void setState(int state) {
    }

    public boolean isActionDone() {
        return true;
    }

    public void resetAction() {
    }

    public void beginAttack() {
    }

    public boolean hasFlag(int slot, int flag) {
        return false;
    }

    public void setMovement(int mode) {
    }

    public boolean isTriggered(int key) {
        return false;
    }

    public void interact(Character other) {
    }

    public int getScriptId() {
        return 0;
    }
}
