/**
 * The first of the three conversation-script tables: rows of five-short pages (speaker, speaker
 * flag, text key, actor, actor action). LookupTable.table2 and CodeTable.table3 follow it.
 */
public interface TransitionTable {
    short[][] table = {};
}
