/**
 * The first of the three conversation-script tables: rows of five-short pages (speaker, 1 with a
 * speaker, text key, actor or -1, that actor's action). LookupTable.table2 and CodeTable.table3
 * follow it. Speaker 0x400 puts the portrait on the other side.
 */
public interface TransitionTable {
    /**
     * Every row's length is a multiple of five. A page with speaker -1 also has -1 in the second
     * field.
     */
    short[][] table = {
        { -1, -1, 754, -1, -1, 49, 1, 755, -1, -1, 45 | 0x400, 1, 756, -1, -1, 49, 1, 757, -1, -1 },
        { 45 | 0x400, 1, 758, 0, 1, 45 | 0x400, 1, 759, -1, -1, 45 | 0x400, 1, 760, 0, 2 },
        { 45 | 0x400, 1, 761, 1, 1 },
        { 45 | 0x400, 1, 762, 2, 1, 45 | 0x400, 1, 763, -1, -1 },
        { -1, -1, 764, -1, -1 }
    };
}
