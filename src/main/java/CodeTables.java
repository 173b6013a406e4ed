/**
 * Holds static lookup tables as index-matched arrays: the four product codes pair by position with
 * the four device models, while channelCodes, slots and levels all have eighteen entries; counter
 * and slots are public mutable state.
 */
public final class CodeTables {

    public static final String[] productCodes = new String[] {
            "106610989",
            "106695883",
            "106610989",
            "106695883"
    };
    public static final String[] deviceModels = new String[] {
            "X 835",
            "531",
            "X 835",
            "534"
    };
    /**
     * Six entries are 99 and 01 appears twice, at indexes 5 and 17.
     */
    public static final String[] channelCodes = new String[] {
            "05", "10", "06", "07",
            "11", "01", "04", "03",
            "09", "99", "99", "99",
            "99", "02", "99", "99",
            "08", "01"

    };
    public static int counter = 0;
    public static int[] slots = new int[18];
    /**
     * Every entry is 2 except index 16, which is 1.
     */
    public static int[] levels = new int[]{2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,2,1,2};
    private static String[] groupCodeList = {"101", "102", "103", "106", "107", "108", "109", "110", "201", "204", "210", "212", "301", "303", "307", "511", "507"};
    /**
     * Chosen by position at class load, so reordering groupCodeList changes the default.
     */
    public static final String defaultGroupCode = groupCodeList[4]; // "107"
}
