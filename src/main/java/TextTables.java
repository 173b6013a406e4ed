/**
 * 文本显示情节表
 */
public interface TextTables {

    /**
     * Holds 71 ids; as an interface field it is implicitly public static final, but final fixes
     * only the reference, so any code can still overwrite single elements and every reader sees
     * the change.
     */
    int activeIds[] = new int[]{
            6, 10, 11, 12, 13, 14, 16, 17, 18, 26, 27, 28, 31, 41, 46, 45, 51, 56, 66, 71, 72, 73, 91, 93, 94, 101,
            102, 106, 108, 109, 110, 119, 120, 121, 122, 123, 125, 126, 127, 128, 146, 153, 154, 155, 156, 157, 158,
            159, 160, 162, 163, 164, 165, 166, 167, 168, 169, 170, 171, 172, 173, 174, 176, 177, 180, 181, 182, 183,
            187, 188, 189
    };

    /**
     * 剧情文本
     */
    String storyTexts[] = initStoryTexts();

    /**
     * Built once when the interface is initialized: 113 rows, each exactly three ints, from
     * initStateTable.
     */
    int stateTable[][] = initStateTable();

    /**
     * Holds 78 signed values from -400 to 157. Each literal is a constant that fits in a short, so
     * the initializer needs no casts; a value outside -32768..32767 would fail to compile.
     */
    short codeOffsets[] = {
            6, -20, 51, 51, 51, -20, -40, 45, 45, 46,
            -13, -13, 44, -43, 49, 46, 51, -50, -16, -45,
            -40, 51, 47, -60, 48, 49, -40, 50, -96,
            51, 50, -45, -40, -80, 50, 156, 44, -40,
            -50, -80, 47, 47, -25, 51, -40, 50,
            38, -30, -100, 50, 47, 44, 157, -60,
            49, 50, 46, -119, -40, -20, -40,
            -30, -20, -50, 51, 48, -400, -60,
            47, -40, 45, -40, -60, 23, -40,
            45, -40, 45
    };

    /**
     * Holds 13 entries, the same length as levelCodes.
     */
    short indexTable[] = initIndexTable();

    /**
     * Holds 45 entries, laid out as nine records of five slots (see initJumpTable).
     */
    short jumpTable[] = initJumpTable();

    /**
     * Holds 13 entries. 0x1001 is 4097, the only value above 14, and it still fits a short without
     * a cast.
     */
    short levelCodes[] = {2, 3, 4, 5, 6, 7, 1, 10, 0x1001, 11, 12, 13, 14};

    /**
     * 状态跳转表
     */
    short nextTable[] = initNextTable();

    /**
     * 初始化剧情文本
     */
    static String[] initStoryTexts() {
        // 未被使用的插图路径
        String[] cgImages = {"/res/cg1.png", "/res/cg2.png", "/res/cg3.png"};
        // Builds 24 entries, indexed 0 to 23 as the inline markers show; entries 16 and 22 are
        // identical text. The '+' characters are kept in the strings as written, since nothing in
        // this interface splits or interprets them.
        return new String[]{
                // 0
                "+大宋年间+蒙古大军入侵江南++众多豪杰义士+纷纷聚集襄阳+抵御强敌++为首的正是+" +
                        "郭靖、黄蓉、杨过+以及少林寺+天鸣方丈等江湖豪杰+",

                // 1
                "+ ++ +数场鏖战之后+襄阳最终得保太平+众英雄纷纷离去++ ++ ++ ++ ++而就在此时+" +
                        "少林寺发现至高武学+金刚经+不翼而飞……+ ++ ++ ++这一日，张君宝，觉远追赶盗书贼至华山+" +
                        "正巧遇到来此祭奠洪七公的郭襄、杨过、等人……",

                // 2
                "+ +你是一缕沁入心扉的清泉，+" +
                        "你是一段沉静心灵的音律，+" +
                        "你是捕获我神智的仙女，+" +
                        "你是束缚我灵魂的青藤，+" +
                        "让我日日思念，+" +
                        "夜夜惆怅…… ",

                // 3
                "抚琴人双手捧起瑶琴，送到郭襄面前。+" +
                        "郭襄见这琴古纹斑斓，显是年月已久，于是调了调琴弦，弹了起来，+" +
                        "奏的是一曲《考槃》。 ",

                // 4
                "考槃在涧，硕人之宽。+" +
                        "蒹葭苍苍，白露为霜，+" +
                        "所谓伊人，在天一方……+" +
                        "硕人之宽，硕人之宽……+" +
                        "溯回从之，道阻且长，+" +
                        "溯游从之，宛在水中央……+" +
                        "独寐寤言，永矢勿谖，+" +
                        "永矢勿谖……",

                // 5
                "+",

                // 6
                "张君宝抬眼看向眼前的少女，+" +
                        "只见她肤如凝脂弹指可破，+" +
                        "一双水润的大眼清澈透底，+" +
                        "只是眼帘映出几许哀愁，+" +
                        "甚是惹人怜惜。",

                // 7
                "娇颜赛若雪，+" +
                        "妙语似铃音，+" +
                        "举手柔拂柳，+" +
                        "神比雨中仙。+ " +
                        "+郭襄从怀中取出手帕替他包扎，+" +
                        "一股沁入心田的芬芳飘过，+" +
                        "君宝看着郭襄轻柔的动作，+" +
                        "不免面颊微微漾红……++ +" +
                        "而目送她们离开之时，+" +
                        "却涌上一股莫名的惆怅……+++++",

                // 8
                "诸方无云翳，四面皆清明，+" +
                        "微风吹香气，众山静无声。+" +
                        "今日大欢喜，舍却危脆身。+" +
                        "无嗔亦无忧，宁不当欣庆？+++" +
                        "觉远圆寂，张君宝大哭一场，郭襄也流了不少眼泪。一旁的李真看着这种场面不觉为觉远暗自神伤。少林寺僧众圆寂，尽皆火化，当下三人捡些枯柴，将觉远的法身焚化了。+",

                // 9
                "三人一路寻找，+" +
                        "而杨过却毫无音讯，+" +
                        "武当山、十字坡、绝情谷……",

                // 10
                "郭襄和李真满脸洋溢着幸福的笑容，她们置身于花海之中，万紫千红好不耀眼++ ++" +
                        "一人手捧大把鲜花，裙摆随风飘舞，发丝飞扬；+ ++" +
                        "一人双手环抚头上的美丽花环，笑盈盈的望着君宝。",

                // 11
                "+而就在此时+少林寺发现至高武学+ 《金刚经》 +不翼而飞…… ",

                // 12
                "+张君宝四人星夜赶路,+" +
                        "这一日,+" +
                        "终于来到了光明顶 +",

                // 13
                "+张君宝四人跋山涉水，+" +
                        "终于回到少林寺山脚下……+",

                // 14
                "+十日后+张君宝等人终于得到重铸的两柄兵器+长剑，锋锐无比+内藏《九阴真经》+《降龙十八掌掌法精义》+名为倚天；" +
                        "+宝刀，重达百斤+内藏有《武穆遗书》+名为屠龙+几人带着兵器星夜赶往襄阳++",

                // 15
                "+自此之后，何足道归隐昆仑++" +
                        "+郭襄经过两次感情创伤之后，+" +
                        "独自一人云游四海，+" +
                        "开创了峨眉派++" +
                        "+张君宝与李真，+" +
                        "留在中原度过了一段+美好的时光……+",

                // 16
                "+这一日终于来到襄阳城外……+",

                // 17
                "+李真微微抬高的手臂++突然被泰武墨的重量压了下来++" +
                        "重重的摔在地上++一块乌黑通透的泰武墨++自她手上滚落下来++直到张君宝的脚下++ ++ ++" +
                        "张君宝将泰武墨捡起来++紧紧地抱在胸口++直到这一刻++他才如梦初醒……++ ++ ++" +
                        "因为并未交给忽必烈这块泰武墨++所以你才会武功全失++" +
                        "对不对？++因为你不愿让宋人白白送命++也不愿背叛对你有养育之恩的大汗++" +
                        "才会活的这样痛苦++对不对？++而我……++却一次次的怀疑你++" +
                        "误解你……++直到最后一刻……++ ++ ++为什么……++为什么我心如此疼痛……+",

                // 18
                "+少女妙龄郎，+" +
                        "无忧也无虑，+" +
                        "因何愁思苦，+" +
                        "以泪浸幽兰？++ +" +
                        "缘我思，+" +
                        "断汝念，+" +
                        "娇颜亦不在，+" +
                        "苦痛复还来……+",

                // 19
                "+张君宝等人奋力抵抗，+" +
                        "无奈敌众我寡，+" +
                        "一场鏖战之后，+" +
                        "襄阳最终失守……+",

                // 20
                "+张君宝+道号“三疯”+襄阳一役之后+看破红尘+前往武当山自创一派……+++ ++" +
                        "郭襄+历尽坎坷+最终大彻大悟+在峨嵋出家+开创了峨嵋派……+++ ++ ++ +",

                // 21
                "+（全剧终）++ ++感谢您对星河的支持+更多精彩产品敬请期待+",

                // 22
                "+这一日终于来到襄阳城外……+",

                // 23
                "+中原之行只因我对郭姑娘的思念所使，+但是，最终并为帮助她实现使命……" +
                        "++中原虽大，却无我容身之地，我还是到西域，隐居昆仑吧……+" +
                        "爹爹，妈妈，女儿未能完成使命……大宋恐难保全……+" +
                        "爹爹，妈妈，女儿未能完成使命……大宋恐难保全……"
        };
    }

    /**
     * 获取状态表
     */
    static int[][] initStateTable() {
        // Allocates 113 row slots. Every index from 0 to 112 is assigned below, so no row is left
        // null, and each row has three elements. Indexing a row with 3 or more, or the table with
        // 113, throws ArrayIndexOutOfBoundsException.
        int[][] stateTable = new int[113][];

        // Rows 0 to 27 follow one pattern: row i is {i+4, i+4, 0}. For example, row 3 gives {7, 7,
        // 0} and row 27 gives {31, 31, 0}. Only row 5 breaks it, with a third element of 1.
        stateTable[0] = new int[]{4, 4, 0};
        stateTable[1] = new int[]{5, 5, 0};
        stateTable[2] = new int[]{6, 6, 0};
        stateTable[3] = new int[]{7, 7, 0};

        stateTable[4] = new int[]{8, 8, 0};
        stateTable[5] = new int[]{9, 9, 1};

        stateTable[6] = new int[]{10, 10, 0};
        stateTable[7] = new int[]{11, 11, 0};

        stateTable[8] = new int[]{12, 12, 0};
        stateTable[9] = new int[]{13, 13, 0};
        stateTable[10] = new int[]{14, 14, 0};

        stateTable[11] = new int[]{15, 15, 0};
        stateTable[12] = new int[]{16, 16, 0};
        stateTable[13] = new int[]{17, 17, 0};
        stateTable[14] = new int[]{18, 18, 0};

        stateTable[15] = new int[]{19, 19, 0};
        stateTable[16] = new int[]{20, 20, 0};
        stateTable[17] = new int[]{21, 21, 0};
        stateTable[18] = new int[]{22, 22, 0};

        stateTable[19] = new int[]{23, 23, 0};
        stateTable[20] = new int[]{24, 24, 0};
        stateTable[21] = new int[]{25, 25, 0};
        stateTable[22] = new int[]{26, 26, 0};

        stateTable[23] = new int[]{27, 27, 0};
        stateTable[24] = new int[]{28, 28, 0};
        stateTable[25] = new int[]{29, 29, 0};
        stateTable[26] = new int[]{30, 30, 0};

        stateTable[27] = new int[]{31, 31, 0};

        // Rows 28 to 48 all end in 2, and in each of them the first value is less than or equal to
        // the second, e.g. row 29 {53, 55, 2} and row 46 {98, 103, 2}. Rows 44 and 45 are
        // identical.
        stateTable[28] = new int[]{28, 28, 2};
        stateTable[29] = new int[]{53, 55, 2};
        stateTable[30] = new int[]{56, 56, 2};
        stateTable[31] = new int[]{57, 57, 2};
        stateTable[32] = new int[]{58, 58, 2};
        stateTable[33] = new int[]{59, 61, 2};

        stateTable[34] = new int[]{62, 63, 2};
        stateTable[35] = new int[]{63, 64, 2};
        stateTable[36] = new int[]{122, 122, 2};
        stateTable[37] = new int[]{66, 67, 2};
        stateTable[38] = new int[]{65, 65, 2};
        stateTable[39] = new int[]{74, 75, 2};
        stateTable[40] = new int[]{79, 81, 2};
        stateTable[41] = new int[]{82, 83, 2};
        stateTable[42] = new int[]{87, 89, 2};
        stateTable[43] = new int[]{90, 92, 2};
        stateTable[44] = new int[]{94, 95, 2};
        stateTable[45] = new int[]{94, 95, 2};
        stateTable[46] = new int[]{98, 103, 2};
        stateTable[47] = new int[]{107, 107, 2};
        stateTable[48] = new int[]{108, 109, 2};

        // From row 49 on, the shapes vary. Many rows set only the middle value and put -1 in both
        // ends, e.g. row 50 {-1, 4, -1}. Rows 52, 56, 57 and 58 are all {-1, 12, -1}.
        stateTable[49] = new int[]{10, 10, -1};
        stateTable[50] = new int[]{-1, 4, -1};
        stateTable[51] = new int[]{-1, 5, -1};
        stateTable[52] = new int[]{-1, 12, -1};
        stateTable[53] = new int[]{-1, 13, -1};
        stateTable[54] = new int[]{-1, 8, -1};
        // Rows 55, 66 and 72 carry the same value in all three slots (15, 76 and 78).
        stateTable[55] = new int[]{15, 15, 15};

        stateTable[56] = new int[]{-1, 12, -1};
        stateTable[57] = new int[]{-1, 12, -1};
        stateTable[58] = new int[]{-1, 12, -1};
        // Unlike rows 28 to 48, the first value can exceed the second here: row 59 is {28, 14,
        // 28}, and rows 62 and 85 do the same. Readers of this table must not assume the first two
        // values are ordered.
        stateTable[59] = new int[]{28, 14, 28};

        stateTable[60] = new int[]{68, 68, 0};
        stateTable[61] = new int[]{-1, 68, -1};
        stateTable[62] = new int[]{69, 6, 69};
        stateTable[63] = new int[]{128, 128, 2};
        stateTable[64] = new int[]{70, 70, 2};

        stateTable[65] = new int[]{-1, 71, -1};
        stateTable[66] = new int[]{76, 76, 76};
        stateTable[67] = new int[]{-1, 11, -1};
        stateTable[68] = new int[]{78, 78, 0};
        stateTable[69] = new int[]{79, 79, 0};

        stateTable[70] = new int[]{80, 80, 0};
        stateTable[71] = new int[]{81, 81, 0};
        stateTable[72] = new int[]{78, 78, 78};
        stateTable[73] = new int[]{-1, 7, -1};
        stateTable[74] = new int[]{79, 79, 0};

        stateTable[75] = new int[]{81, 81, 0};
        stateTable[76] = new int[]{84, 84, 0};
        stateTable[77] = new int[]{-1, 84, -1};
        stateTable[78] = new int[]{85, 85, 0};
        stateTable[79] = new int[]{76, 85, 76};

        stateTable[80] = new int[]{86, 86, 0};
        stateTable[81] = new int[]{-1, 86, -1};
        stateTable[82] = new int[]{117, 117, 0};
        stateTable[83] = new int[]{-1, 117, -1};
        stateTable[84] = new int[]{108, 117, 108};

        stateTable[85] = new int[]{108, 22, 108};
        stateTable[86] = new int[]{106, 106, 2};
        stateTable[87] = new int[]{107, 107, 2};
        stateTable[88] = new int[]{108, 108, 2};
        stateTable[89] = new int[]{16, 16, 0};

        stateTable[90] = new int[]{-1, 16, -1};
        stateTable[91] = new int[]{17, 17, 0};
        stateTable[92] = new int[]{-1, 17, -1};
        stateTable[93] = new int[]{124, 124, 0};
        // Row 94 is the one row whose first and third values are both non-negative yet differ (17
        // and 16).
        stateTable[94] = new int[]{17, 124, 16};

        stateTable[95] = new int[]{109, 109, 2};
        stateTable[96] = new int[]{-1, 18, -1};
        stateTable[97] = new int[]{116, 116, 0};
        stateTable[98] = new int[]{115, 115, 0};
        stateTable[99] = new int[]{115, 116, 2};

        stateTable[100] = new int[]{-1, 93, -1};
        stateTable[101] = new int[]{118, 119, 2};
        stateTable[102] = new int[]{120, 120, 0};
        stateTable[103] = new int[]{121, 121, 0};
        stateTable[104] = new int[]{-1, 120, -1};

        stateTable[105] = new int[]{-1, 121, -1};
        // Rows 106 to 110 repeat earlier rows: 106 equals 99, 107 equals 101, and 108 to 110 equal
        // 48.
        stateTable[106] = new int[]{115, 116, 2};
        stateTable[107] = new int[]{118, 119, 2};
        stateTable[108] = new int[]{108, 109, 2};
        stateTable[109] = new int[]{108, 109, 2};

        stateTable[110] = new int[]{108, 109, 2};

        // The last two rows share {123, 123} and differ only in the third element, -1 against 0.
        stateTable[111] = new int[]{123, 123, -1};
        stateTable[112] = new int[]{123, 123, 0};

        return stateTable;
    }

    /**
     * index 表
     */
    static short[] initIndexTable() {
        // A new short array starts zero-filled. Index 0 is never assigned, so it reads 0 rather
        // than -1.
        short indexTable[] = new short[13];
        indexTable[1] = -1;
        indexTable[2] = -1;
        indexTable[3] = 1;
        indexTable[4] = 3;

        indexTable[5] = 4;

        indexTable[6] = -1;
        indexTable[7] = -1;
        indexTable[8] = -1;
        indexTable[9] = -1;
        indexTable[10] = 6;
        indexTable[11] = 7;
        indexTable[12] = 8;

        return indexTable;
    }

    /**
     * Like initStateTable and initNextTable, this builds a fresh array from literals alone and
     * reads no other field, so the order of the interface's field declarations does not affect the
     * results. The 45 slots form nine records of five starting at 5k. Only the first three slots
     * of a record are set, so slots 5k+3 and 5k+4 always stay 0.
     */
    static short[] initJumpTable() {
        short jumpTable[] = new short[45];
        // Record 0 (slots 0 to 2) is {2, 8, -1}. Record 4 starts at 20 and reads {5, 13, 5}.
        jumpTable[0] = 2;
        jumpTable[1] = 8;
        jumpTable[2] = -1;
        jumpTable[5] = 3;
        jumpTable[6] = 9;
        jumpTable[7] = 2;
        jumpTable[10] = 3;
        jumpTable[11] = 8;
        jumpTable[12] = -1;
        jumpTable[15] = 4;
        jumpTable[16] = 11;

        jumpTable[20] = 5;
        jumpTable[21] = 13;
        jumpTable[22] = 5;
        jumpTable[25] = 5;
        jumpTable[26] = 14;
        jumpTable[27] = -1;
        jumpTable[30] = 27;
        jumpTable[31] = 4;
        jumpTable[32] = -1;
        // Record 7 sets slots 35 and 37 only, so slot 36 keeps the default 0 and the record reads
        // {27, 0, -1}.
        jumpTable[35] = 27;
        jumpTable[37] = -1;
        jumpTable[40] = 27;
        jumpTable[41] = 8;
        jumpTable[42] = -1;

        return jumpTable;
    }

    /**
     * 状态跳转表
     */
    static short[] initNextTable() {
        // The 75 slots form fifteen records of five starting at 5k. As in jumpTable, only the
        // first three slots of a record are ever set, and every unset slot reads 0.
        short nextTable[] = new short[75];

        // Record 0 leaves slot 1 unset, giving {1, 0, -1}. Record 1 sets only slot 7, giving {0,
        // 0, -1}.
        nextTable[0] = 1;
        nextTable[2] = -1;
        nextTable[7] = -1;
        nextTable[10] = 2;
        nextTable[11] = 8;
        nextTable[12] = -1;
        nextTable[15] = 4;
        nextTable[16] = 14;
        nextTable[17] = 9;
        nextTable[20] = 3;
        nextTable[21] = 10;
        nextTable[22] = 8;
        nextTable[25] = 3;
        nextTable[26] = 9;
        nextTable[27] = 8;
        nextTable[30] = 17;
        nextTable[31] = 11;
        nextTable[32] = 2;
        nextTable[35] = 26;
        nextTable[36] = 13;
        nextTable[37] = -1;
        // Record 8 (slots 40 to 42) reads {3, 8, -1}, the same as jumpTable record 2 (slots 10 to
        // 12).
        nextTable[40] = 3;
        nextTable[41] = 8;
        nextTable[42] = -1;
        nextTable[45] = 4;
        nextTable[46] = 8;
        nextTable[47] = -1;
        nextTable[50] = 5;
        nextTable[51] = 14;
        nextTable[52] = 2;
        nextTable[55] = 17;
        nextTable[56] = 12;
        nextTable[57] = 2;
        // Records 12 to 14 (slots 60 to 72) read {27, 4, -1}, {27, 0, -1} and {27, 8, -1},
        // matching jumpTable records 6 to 8 (slots 30 to 42) value for value, including the unset
        // middle slot of the second record.
        nextTable[60] = 27;
        nextTable[61] = 4;
        nextTable[62] = -1;
        nextTable[65] = 27;
        nextTable[67] = -1;
        nextTable[70] = 27;
        nextTable[71] = 8;
        nextTable[72] = -1;

        return nextTable;
    }
}
