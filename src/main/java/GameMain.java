/*
 * Holds the game's global state and handles resources, scenes, sound and saves, mostly through
 * static fields and methods. loadResources reads the cfg header, texts, levels and sound bytes in
 * a fixed order. changeScene then loads a scene step by step: it drops cached images, rereads
 * texts, loads the images flagged for that scene and reads the map, and it records sceneId only
 * once the map has loaded. playSound and playBgm keep one current Player, chosen through bgmMap by
 * sceneId. The collect methods fill listIds from the shared item tables, and the save methods
 * write a time index and per-slot character state to record stores.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * 主游戏控制类
 * 包含游戏初始化、场景管理、音效、存档等
 */
public class GameMain {
    
    public static boolean debugMode = false;
    
    public static boolean soundOn = true;
    
    public static boolean hasStarted = false;

    static final short[][] chapterScenes = {
        {20, 0, 3, 50, 50},
        {79, 0, 3, 81, 174},
        {80, 0, 3, 117, 271}
    };


    /**
     * Indexed by sceneId in timeStamp. There are 74 names, ids 0 to 73, so a scene id above 73 has
     * no name here even though bgmMap has 80 entries.
     */
    private static String[] placeNames = {
        "华山一脚",       // 0
        "少林寺山脚",     // 1
        "少林寺西院",     // 2
        "少林寺西院正厅", // 3
        "少林寺",         // 4
        "嵩山东林",       // 5
        "少室山",         // 6
        "无名村",         // 7
        "嵩山脚下",       // 8
        "桃花岛",         // 9
        "少林寺正厅",     // 10
        "杭州客栈",       // 11
        "杭州客房右",     // 12
        "练功房",         // 13
        "绝情谷",         // 14
        "少林寺密林",     // 15
        "？？？",         // 16
        "杭州",           // 17
        "玄赤湖",         // 18
        "杭州客房左",     // 19
        "战场",           // 20
        "杭州酒馆",       // 21
        "自在岛正厅",     // 22
        "普陀山",         // 23
        "桃花岛仓库",     // 24
        "桃花岛议事大厅", // 25
        "大理",           // 26
        "大理酒馆",       // 27
        "大理树林南",     // 28
        "大理树林东",     // 29
        "万兽山庄",       // 30
        "万兽山庄议事大厅", // 31
        "百花谷",         // 32
        "蜘蛛湖",         // 33
        "巨蟒谷",         // 34
        "绿竹林西",       // 35
        "绿竹林东",       // 36
        "终南山北",       // 37
        "终南山南",       // 38
        "归云庄外北",     // 39
        "归云庄",         // 40
        "归云庄议事厅",   // 41
        "归云庄野外南",   // 42
        "蛇林",           // 43
        "光明顶",         // 44
        "光明顶密林",     // 45
        "白驼山庄",       // 46
        "白踪林",         // 47
        "玄铁密林",       // 48
        "密林",           // 49
        "襄阳城外",       // 50
        "襄阳城",         // 51
        "襄阳城西郊",     // 52
        "大理客栈",       // 53
        "大理杂货店",     // 54
        "大理民宅",       // 55
        "大理妓院",       // 56
        "白驼山脚下",     // 57
        "光明顶议事大厅", // 58
        "光明顶总库",     // 59
        "光明顶客房",     // 60
        "神龙谷",         // 61
        "绿竹林岔路口",   // 62
        "渔夫池塘",       // 63
        "樵夫竹苑",       // 64
        "耕夫田园",       // 65
        "杭州野外",       // 66
        "？？？",         // 67
        "？？？",         // 68
        "大理赌场",       // 69
        "？？？",         // 70
        "？？？",         // 71
        "？？？",         // 72
        "？？？"          // 73
    };

    public static String[] tipTexts = {
        "支持r正版g支持r云帆g",
        "挑战boss前请r左软键及时存档g",
        "战斗商店可购r高效药品g",
        "战斗中r灭g选项可以r直接获胜g",
        "r召唤大雕可飞行并且不遇敌g",
        "r左软键g界面里可r召唤大雕g",
        "按r*号键g可切换r骑雕飞行g",
        "按r7键g可查看r任务提示g",
        "按r9键g可查看增值服务",
        "商店中最上端为r极品装备g",
        "佩戴r饰品g可提高r攻防g及r暴击g",
        "r特级装备g可提高r攻防g及r暴击g"
    };

    static final String[] noFlightMessages = {
        "场景不支持飞行",
        ""
    };

    /**
     * One flag per scene id, 80 entries in all, the same length as bgmMap.
     */
    static byte[] noFlightZones = {
        -1, -1, 0, 0, 0, 0, -1, 0, -1, -1,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, -1, 0, 0, -1, 0, -1, -1,
        0, 0, -1, -1, -1, -1, -1, -1, -1, -1,
        0, 0, -1, 0, -1, -1, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, -1, 0, 0,
        0, 0, 0, 0, -1, -1, -1, -1, -1, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    
    /**
     * Handed to Display.setTouchZones at the start of loadResources. Each row is built from groups
     * of six shorts: the rows hold 12, 18, 24, 6 and 12 values.
     */
    public static short[][] touchZoneSets = {
        {514, 0, -30, 30, 0, 16389, 4626, -30, -30, 0, 0, 16390},
        {12850, -80, -50, -35, 0, 16386, 12850, 35, -50, 80, 0, 16387, 12850, -35, -50, 35, 0, 16388},
        {0, 0, 0, 50, 30, 16386, 4112, -50, 0, 0, 30, 16387, 514, 0, -30, 50, 0, 16389, 4626, -50, -30, 0, 0, 16390},
        {514, 0, -30, 30, 0, 16389},
        {4626, -50, -30, 0, 0, 16390, 530, 0, -60, 0, 0, 16388}
    };

    /**
     * Each row pairs a Display key constant with a code from 16384 to 16388. Rows are bound in
     * array order, and the row index is the binding slot.
     */
    private static int[][] keypadBindings = {
        {Display.KEY_NUM2, 16384},
        {Display.KEY_NUM8, 16385},
        {Display.KEY_NUM4, 16386},
        {Display.KEY_NUM6, 16387},
        {Display.KEY_NUM5, 16388}
    };

    /**
     * Allocates 90 registry slots and fills each with a new Character before any resource is read,
     * then binds the keypad. Exceptions are caught once for the whole load, so a failure in the
     * cfg, text or level step skips every later step. The link-binding loop is skipped as well.
     */
    public final void loadResources() {
        Display.setTouchZones(touchZoneSets);
        GameState.init(Display.width, Display.height);
        Registry.allocate(90, 10);
        
        for (int i = 0; i < 90; i++) {
            Registry.put(i, new Character());
        }
        
        for (int i = 0; i < keypadBindings.length; i++) {
            Display.bindKey(i, keypadBindings[i]);
        }
        
        // Order matters. The cfg header sets the sizes of levels and images, which loadLevels and
        // sceneImageFlags need. loadLinks gets the levels array while its entries are still null,
        // so binding a link to its Level must wait until loadLevels has run.
        try {
            DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/res/cfg"));
            levelCount = stream.readByte();
            levels = new Level[levelCount];
            imageCount = stream.readByte();
            images = new Image[imageCount];
            sceneCount = stream.readByte();
            // The flag bits are read straight after the three counts, because their size is
            // imageCount * sceneCount. With 70 images and 80 scenes that is 5600 bits.
            sceneImageFlags = RandomUtil.readBits(stream, imageCount * sceneCount);
            Registry.load(stream);
            RandomUtil.load(stream);
            loadLinks(stream);
            stream.close();
            
            loadTexts();
            loadLevels();
            loadSounds();
            
            // Each link is bound to the level named by its first level id, and that level's image
            // is then loaded, so these images are cached before any scene change.
            for (int i = 0; i < levelLinks.length; i++) {
                levelLinks[i].bind(levels[levelLinks[i].levelIds[0]]);
                loadImage(levelLinks[i].level.imageId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The leading short is read and ignored. Exactly 754 entries follow, each an unsigned short
     * char count and then that many chars. Each entry must fit the 512-char charBuffer, or
     * readChar's index runs past it.
     */
    private void loadTexts() throws IOException {
        DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/res/t"));
        @SuppressWarnings("unused")
        short version = stream.readShort();
        textTable = new String[754];
        for (int i = 0; i < textTable.length; i++) {
            int charCount = stream.readShort() & 0xFFFF;
            for (int j = 0; j < charCount; j++) {
                charBuffer[j] = stream.readChar();
            }
            textTable[i] = new String(charBuffer, 0, charCount);
        }
        stream.close();
    }

    /**
     * Reads levelCount Level records in sequence from one stream, so the order of levels in the
     * file must match the level ids.
     */
    private void loadLevels() throws IOException {
        DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/res/a"));
        for (int i = 0; i < levelCount; i++) {
            levels[i] = new Level();
            levels[i].load(stream);
        }
        stream.close();
    }

    /**
     * The count is an unsigned byte, so 0 to 255 links. With a count of 0, levelLinks keeps
     * whatever value it already had.
     */
    private static void loadLinks(DataInputStream stream) throws IOException {
        short count = (short)(stream.readByte() & 0xFF);
        if (count > 0) {
            levelLinks = new LevelLink[count];
            for (int i = 0; i < count; i++) {
                levelLinks[i] = LevelLink.read(stream, levels);
            }
        }
    }

    /**
     * Caches on first use. An image that is already loaded is not read again, and index 0 is never
     * loaded, so images[0] stays null unless it is set elsewhere.
     */
    public static void loadImage(int index) {
        if (images[index] == null && index != 0) {
            images[index] = Display.loadImage("/res/i" + index + ".png");
        }
    }

    /**
     * Clearing the slot lets the next loadImage for this index read the file again.
     */
    public static void releaseImage(int index) {
        images[index] = null;
    }

    public static void loadImages(int[] indexes) {
        for (int i = 0; i < indexes.length; i++) {
            loadImage(indexes[i]);
        }
    }

    public static void releaseImages(int[] indexes) {
        for (int i = 0; i < indexes.length; i++) {
            releaseImage(indexes[i]);
        }
    }

    /**
     * Acts as a step machine. Action -1 runs the whole load; any other action runs one step and
     * returns the step it reached. Step 0 returns 9, steps from 10 to imageCount + 9 return
     * themselves, and step imageCount + 10 reads the map and returns 100. With imageCount 70, the
     * -1 loop calls 0, 10 through 79, then 80, ends with i at 101 and returns 100.
     */
    public static int changeScene(int sceneId, int action) {
        try {
            if (action == -1) {
                // each step returns the index of the step it reached; a failed step returns 0,
                // which the i++ makes 1, and the load stops there
                for (int i = 0; i <= 100; i = changeScene(sceneId, i), i++) {
                    if (i == 1) {
                        return 0;
                    }
                }
                return 100;
            }
            
            // Step 0 drops every cached image except the fixed list of indexes tested below, which
            // stay in memory across scene changes. It also clears the Character cache and rereads
            // the text file into localTexts.
            if (action == 0) {
                for (int i = 0; i < images.length; i++) {
                    if (i != 7 && i != 8 && i != 9 && i != 10 &&
                        i != 50 && i != 51 && i != 52 && i != 62 &&
                        i != 63 && i != 64 && i != 65 && i != 66 &&
                        i != 67 && i != 68 && i != 69 && i != 48) {
                        images[i] = null;
                    }
                }
                
                Character.clearCache();
                
                DataInputStream stream = new DataInputStream(new ResourceBase().getClass().getResourceAsStream("/res/t"));
                // Unlike loadTexts, this step takes the entry count from the leading short. The
                // same 512-char limit on charBuffer applies.
                localTexts = new String[stream.readShort() & 0xFFFF];
                for (int i = 0; i < localTexts.length; i++) {
                    int charCount = stream.readShort() & 0xFFFF;
                    for (int j = 0; j < charCount; j++) {
                        charBuffer[j] = stream.readChar();
                    }
                    localTexts[i] = new String(charBuffer, 0, charCount);
                }
                stream.close();
                return 9;
            }
            
            // Steps 10 to imageCount + 9 each check one image. sceneImageFlags is a bit grid with
            // sceneCount bits per image. With sceneCount 80, image 2 in scene 5 tests bit 2 * 80
            // + 5 = 165.
            if (action >= 10 && action < imageCount + 10) {
                int imgIndex = action - 10;
                if (RandomUtil.testBit(sceneImageFlags, imgIndex * sceneCount + sceneId)) {
                    System.out.println("t: " + imgIndex);
                    loadImage(imgIndex);
                }
                return action;
            }
            
            // Actions 1 to 9, and negative values other than -1, do nothing and come back
            // unchanged.
            if (action < imageCount + 10) {
                return action;
            }
            
            // The map file name is the scene id appended to "/res/l". Scene 20, for example, reads
            // "/res/l20".
            DataInputStream stream = new DataInputStream("".getClass().getResourceAsStream("/res/l" + sceneId));
            GameState.loadMap(stream);
            stream.close();
            
            // sceneId changes only after the map has loaded, so a failed load leaves the previous
            // scene id in place for playBgm and timeStamp.
            GameMain.sceneId = sceneId;
            return 100;
        } catch (Exception e) {
            // Any exception in any step is reported as 0, which the -1 loop turns into a failed
            // load.
            return 0;
        }
    }

    /**
     * After the count, an int is read and discarded. Each clip's bytes are then read in order,
     * with the length of clip i taken from soundSizes[i]. Players start null and are created only
     * when a sound plays. currentPlayer -1 means nothing is playing.
     */
    private void loadSounds() {
        try {
            currentPlayer = -1;
            DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/res/snd"));
            short count = stream.readShort();
            players = new Player[count & 0xFFFF];
            soundData = new byte[players.length][];
            stream.readInt();
            
            for (int i = 0; i < players.length; i++) {
                soundData[i] = new byte[soundSizes[i]];
                stream.readFully(soundData[i], 0, soundData[i].length);
            }
            
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the requested sound is new or has no player, the current player is stopped and closed and
     * a fresh player is built from the stored bytes. If the requested sound is already current but
     * stopped, it is restarted. Nothing happens while soundEnabled is false, and any media
     * exception is only printed.
     */
    public static void playSound(int soundIndex, int repeat) {
        // sounds always loop indefinitely
        int loopCount = -1;
        if (soundEnabled) {
            try {
                if (soundIndex != currentPlayer || players[soundIndex] == null) {
                    stopSound();
                    if (currentPlayer >= 0 && players[currentPlayer] != null) {
                        players[currentPlayer].close();
                    }
                    
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(soundData[soundIndex]);
                    // Clips 0 to 6 are played as MIDI and any higher index as WAV.
                    String contentType = (soundIndex <= 6) ? "audio/midi" : "audio/x-wav";
                    players[soundIndex] = Manager.createPlayer(inputStream, contentType);
                    players[soundIndex].realize();
                    players[soundIndex].setLoopCount(loopCount);
                    players[soundIndex].start();
                    // currentPlayer is updated only after start succeeds. If creation fails, the
                    // old index stays even though its player has been closed.
                    currentPlayer = soundIndex;
                    inputStream.close();
                } else if (players[soundIndex].getState() != Player.STARTED) {
                    players[soundIndex].setLoopCount(loopCount);
                    players[soundIndex].start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Plays the sound that bgmMap assigns to the current scene. Nothing plays before the first
     * scene loads, because sceneId starts at -1, and nothing plays for a scene whose entry is
     * negative.
     */
    public static void playBgm() {
        if (sceneId >= 0 && sceneId < bgmMap.length && bgmMap[sceneId] >= 0) {
            playSound(bgmMap[sceneId], -1);
        }
    }

    /**
     * Stops without closing, so the same player can be restarted by playSound. Failures from stop
     * are ignored.
     */
    public static void stopSound() {
        if (currentPlayer < 0) return;
        
        try {
            players[currentPlayer].stop();
        } catch (Exception e) {
        }
    }

    /**
     * 判断角色类型是否满足物品的适用类型
     * @param roleType 角色类型
     * @param roleFilter 物品适用类型
     * @return true表示角色属于该分组，false表示不属于
     */
    public static boolean canUse(int roleType, int roleFilter) {
        // Filters 0 to 3 match one role type each. Filter 4 accepts types 0 and 2, filter 6
        // accepts types 1 and 3, filter 5 accepts every type, and any other filter accepts none.
        // For example, canUse(2, 4) is true and canUse(1, 4) is false.
        switch (roleFilter) {
            case 0:
                return roleType == 0;
            case 1:
                return roleType == 1;
            case 2:
                return roleType == 2;
            case 3:
                return roleType == 3;
            case 4:
                return roleType == 0 || roleType == 2;
            case 5:
                return true;
            case 6:
                return roleType == 1 || roleType == 3;
            default:
                return false;
        }
    }

    /**
     * Two passes with the same test: the first sizes listIds, the second fills it with item
     * indexes. itemRecords rows are 12 shorts wide, with the category in column 6 and the role
     * filter in column 9. Item 0 is never listed. A null character leaves listIds unchanged.
     */
    public final void collectEquipment(Character character, int kind) {
        if (character != null) {
            int roleType = character.typeId;
            int match = 0;
            // Only items with a positive count in Character.itemCounts are considered, so an item
            // that is owned but fully used up is not listed.
            for (int i = 1; i < Character.itemCounts.length; ++i) {
                if (Character.itemCounts[i] > 0 && DataTables.itemRecords[i * 12 + 6] == kind &&
                    canUse(roleType, DataTables.itemRecords[i * 12 + 9])) {
                    ++match;
                }
            }
            this.listIds = new int[match];
            int index = 0;
            for (int j = 1; j < Character.itemCounts.length; ++j) {
                if (Character.itemCounts[j] > 0 && DataTables.itemRecords[j * 12 + 6] == kind &&
                    canUse(roleType, DataTables.itemRecords[j * 12 + 9])) {
                    this.listIds[index++] = j;
                }
            }
        }
    }

    /**
     * With a character, listIds gets row offsets into itemRecords (index * 12), not item indexes.
     * Item 3 is stored as 36.
     */
    public final void collectSkills(Character character) {
        if (character != null) {
            // data[29] holds the entry count, entries start at data[30]
            int match = 0;
            // An entry is kept only if column 0 of its itemRecords row is positive. The size pass
            // and the fill pass must apply the same test, or the fill index would run past
            // listIds.
            for (int i = 0; i < character.data[29]; i++) {
                if (DataTables.itemRecords[character.data[i + 30] * 12] > 0) {
                    match++;
                }
            }
            this.listIds = new int[match];
            int index = 0;
            for (int i = 0; i < character.data[29]; i++) {
                int offset = character.data[i + 30] * 12;
                if (DataTables.itemRecords[offset] > 0) {
                    this.listIds[index++] = offset;
                }
            }
            return;
        }
        // Without a character, items are chosen by the static filterMode. Mode 0 takes categories
        // 0 to 2, and modes 1 to 3 take category filterMode + 2, so mode 2 takes category 4. Any
        // other mode gives an empty listIds. Item 0 is skipped in both passes.
        int match = 0;
        for (int i = 0; i < Character.itemCounts.length; i++) {
            if (Character.itemCounts[i] > 0 && i != 0) {
                switch (filterMode) {
                    case 0:
                        if (DataTables.itemRecords[i * 12 + 6] >= 0 && DataTables.itemRecords[i * 12 + 6] <= 2) {
                            match++;
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                        if (DataTables.itemRecords[i * 12 + 6] == filterMode + 2) {
                            match++;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        this.listIds = new int[match];
        int index = 0;
        for (int i = 0; i < Character.itemCounts.length; i++) {
            if (Character.itemCounts[i] > 0 && i != 0) {
                switch (filterMode) {
                    case 0:
                        if (DataTables.itemRecords[i * 12 + 6] >= 0 && DataTables.itemRecords[i * 12 + 6] <= 2) {
                            this.listIds[index++] = i;
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                        if (DataTables.itemRecords[i * 12 + 6] == filterMode + 2) {
                            this.listIds[index++] = i;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * filterMode is set from outside before collectSkills runs. It is read only in the branch
     * without a character.
     */
    private boolean initialized = false;
    static int filterMode;
    private static int levelCount;
    /**
     * Byte lengths of the seven clips, in the order they appear in the sound file.
     */
    private static int[] soundSizes = {2528, 3946, 4076, 1746, 3027, 753, 3369};
    /**
     * Sound index for each of the 80 scene ids, read by playBgm.
     */
    private static byte[] bgmMap = new byte[80];
    static String[] textTable;
    static Level[] levels;
    static LevelLink[] levelLinks;
    static int imageCount;
    static Image[] images;
    static String[] localTexts;
    /**
     * Gates all playback in playSound. It starts false, so sounds stay silent until it is set.
     */
    static boolean soundEnabled;
    private static Player[] players;
    private static byte[][] soundData;
    private static int currentPlayer;
    /**
     * Shared scratch buffer for both text readers, which caps each text entry at 512 chars.
     */
    static char[] charBuffer = new char[512];
    /**
     * sceneId stays -1 until changeScene finishes loading a map.
     */
    static int sceneImageFlags[], sceneCount, sceneId = -1;
    /**
     * Result of the collect methods. It holds item indexes, except that collectSkills with a
     * character stores row offsets.
     */
    public int[] listIds;
    /** Labels, numbers, critical damage, 真气, healing and damage. */
    static GameFont[] fonts = {
        new GameFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM), 0xFFF3C8, true),
        new GameFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0xFFFFFF),
        new GameFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE), 0xFFE000),
        new GameFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM), 0x60A0FF),
        new GameFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM), 0x60FF60),
        new GameFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM), 0xFF5030)
    };
    static boolean flying;
    static boolean walking = true;

    static {
        // scene 20 plays sound 3, all other scenes play sound 0
        bgmMap[20] = 3;
    }

    /**
     * One display string per save slot. Until readSaveIndex finds a record, each slot shows the
     * literal text "null".
     */
    public static String[] savedTimes = new String[]{"null", "null", "null"};

    public static int saveSlotCursor = 0;

    /**
     * Writes the three slot strings as UTF into record 1 of the "timesave" store. The first call
     * adds the record, and later calls overwrite it. If writing a string fails, whatever was
     * written before the failure is still stored. The store is closed even when the record write
     * throws.
     */
    public static void writeSaveIndex() {
        try {
            RecordStore recordStore = RecordStore.openRecordStore("timesave", true);
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream writer = new DataOutputStream(byteStream);
            try {
                for (int i = 0; i < savedTimes.length; i++) {
                    writer.writeUTF(savedTimes[i]);
                }
            } catch (Exception e) {
                System.out.println("saveTime error");
            }
            byte[] data = byteStream.toByteArray();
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
            System.out.println("saveTime error " + e.toString());
        }
    }

    /**
     * Opening with create true makes an empty store on first run, which returns early and keeps
     * the defaults. If the read stops partway, the slots already read keep their new values.
     */
    public static void readSaveIndex() {
        try {
            RecordStore recordStore = RecordStore.openRecordStore("timesave", true);
            if (recordStore.getNumRecords() == 0) {
                recordStore.closeRecordStore();
                return;
            }
            try {
                byte[] data = recordStore.getRecord(1);
                ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
                DataInputStream reader = new DataInputStream(byteStream);
                for (int i = 0; i < savedTimes.length; i++) {
                    savedTimes[i] = reader.readUTF();
                }
            } catch (Exception e) {
            }
            recordStore.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads exactly what saveSlot writes, in the same order: every Character.stats value as a
     * short, row by row, then the two booleans. Any change to that layout must be made in both
     * methods. The shapes of the stats arrays decide how many shorts are read.
     */
    public static void loadSlot(String name) {
        try {
            RecordStore recordStore = RecordStore.openRecordStore(name + "personstate", true);
            if (recordStore.getNumRecords() == 0) {
                recordStore.closeRecordStore();
                return;
            }
            try {
                byte[] data = recordStore.getRecord(1);
                ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
                DataInputStream reader = new DataInputStream(byteStream);
                // If the record is shorter than expected, the read fails partway and the values
                // already overwritten stay overwritten.
                for (int i = 0; i < Character.stats.length; i++) {
                    for (int j = 0; j < Character.stats[i].length; j++) {
                        Character.stats[i][j] = reader.readShort();
                    }
                }
                Character.stateFlag = reader.readBoolean();
                GameScreen.fadeOverlay = reader.readBoolean();
            } catch (Exception e) {
                System.out.println("loadPersonState error");
            }
            recordStore.closeRecordStore();
        } catch (Exception e) {
            System.out.println("loadPersonState error");
            e.printStackTrace();
        }
    }

    /**
     * Each slot name gets its own store, named by the slot name followed by "personstate". Record
     * 1 holds the whole state and is replaced on every save.
     */
    public static void saveSlot(String name) {
        try {
            RecordStore recordStore = RecordStore.openRecordStore(name + "personstate", true);
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream writer = new DataOutputStream(byteStream);
            try {
                for (int i = 0; i < Character.stats.length; i++) {
                    for (int j = 0; j < Character.stats[i].length; j++) {
                        writer.writeShort(Character.stats[i][j]);
                    }
                }
                writer.writeBoolean(Character.stateFlag);
                writer.writeBoolean(GameScreen.fadeOverlay);
            } catch (Exception e) {
                System.out.println("savepersonstate error");
            }
            byte[] data = byteStream.toByteArray();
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
            System.out.println("savepersonstate error " + e.toString());
        }
    }

    public static String currentTimeText() {
        // MONTH is zero-based, hence + 1. Each field is padded to two digits, so March 7 at 9:05
        // gives "03-07 09:05".
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        if (month.length() < 2) {
            month = "0" + month;
        }
        String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        if (day.length() < 2) {
            day = "0" + day;
        }
        String hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        if (hour.length() < 2) {
            hour = "0" + hour;
        }
        String minute = String.valueOf(calendar.get(Calendar.MINUTE));
        if (minute.length() < 2) {
            minute = "0" + minute;
        }
        return month + "-" + day + "  " + hour + ":" + minute;
    }

    /**
     * Builds the slot label from the leader's stat 0, padded to two digits, the current time and
     * the scene name. A level of 7 gives "Lv:07". A scene must have been loaded first, because the
     * initial sceneId of -1 is not a valid index into placeNames.
     */
    public static String timeStamp() {
        String status = "";
        String levelText = "";
        // Takes member 0 from group 0 and assumes it exists. A null here would throw on getStat.
        Character character = Character.getMember(0, 0);
        int level = character.getStat(0);
        if (level < 10) {
            levelText = "0" + level;
        } else {
            levelText = "" + level;
        }
        status = status + "Lv:" + levelText;
        status = status + "  时间:" + currentTimeText();
        status = status + "t场景:" + placeNames[sceneId];
        return status;
    }
}
