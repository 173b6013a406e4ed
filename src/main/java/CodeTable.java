/**
 * Rows of five-short entries, indexed by row number.
 */
public interface CodeTable extends LookupTable {
  /**
   * Builds a fixed two-level table of shorts: an outer array of 120 rows, where each row is a flat
   * array whose length is a multiple of five. Each row is read as consecutive five-short entries.
   * The constant table3 is filled by one call to createTable3 when the interface is initialised.
   * That method only allocates each row, stores literal values at fixed offsets and puts the row
   * in its slot. Entry k of a row sits at indices 5k to 5k+4, so field f of entry k is row[5*k +
   * f]. Slots the method never writes keep Java's default of zero, and those zeros are part of the
   * data.
   */
  short table3[][] = createTable3();

  /**
   * Builds and returns a new 120-row array on each call. It takes no input and runs straight
   * through with no branches or loops. table3 keeps the result of the call made during interface
   * initialisation. Because interface methods are implicitly public, other code can call this too,
   * and each such call gets arrays that share nothing with table3.
   */
  static short[][] createTable3() {
    // The outer length of 120 matches the highest slot written below, rows[119]. Every slot from 0
    // to 119 is assigned, so no row is null. Adding a row means raising this size as well;
    // otherwise the new store throws ArrayIndexOutOfBoundsException during interface
    // initialisation.
    short[][] rows = new short[120][];
    // Twenty shorts give four entries, at offsets 0, 5, 10 and 15. Index 0 is never written, so
    // entry 0 reads (0, 1, 2515, -1, -1). Entries 1 to 3 set field 0 to 1026, 1027 and 1026.
    short node0[] = new short[20];
    // Field 2 is written in every entry of this method, and it is the one field that is never left
    // at its default. Fields 3 and 4 are -1, -1 in most entries. The few exceptions are written
    // out explicitly, as in rows 5, 12 and 16.
    node0[1] = 1; node0[2] = 2515; node0[3] = -1; node0[4] = -1;
    node0[5] = 1026; node0[6] = 1; node0[7] = 2516; node0[8] = -1; node0[9] = -1;
    node0[10] = 1027; node0[11] = 1; node0[12] = 2517; node0[13] = -1; node0[14] = -1;
    node0[15] = 1026; node0[16] = 1; node0[17] = 2518; node0[18] = -1; node0[19] = -1;
    rows[0] = node0;

    // Ten shorts make two entries. Neither entry writes field 0, so both start with zero: (0, 1,
    // 2519, -1, -1) and (0, 1, 2520, -1, -1).
    short node1[] = new short[10];
    node1[1] = 1; node1[2] = 2519; node1[3] = -1; node1[4] = -1;
    node1[6] = 1; node1[7] = 2520; node1[8] = -1; node1[9] = -1;
    rows[1] = node1;

    // Five shorts is the smallest row size and holds exactly one entry. Only offset 0 is valid
    // here; reading entry 1, at index 5, would run past the end and throw
    // ArrayIndexOutOfBoundsException.
    short node2[] = new short[5];
    node2[1] = 1; node2[2] = 2521; node2[3] = -1; node2[4] = -1;
    rows[2] = node2;

    short node3[] = new short[10];
    // Unlike row 0, this row writes 1027 into field 0 of its first entry. Its second entry starts
    // with -1, -1. A zero field 0 (left unwritten) and a -1 field 0 (written explicitly) are
    // therefore distinct cases in this table.
    node3[0] = 1027; node3[1] = 1; node3[2] = 2522; node3[3] = -1; node3[4] = -1;
    node3[5] = -1; node3[6] = -1; node3[7] = 2523; node3[8] = -1; node3[9] = -1;
    rows[3] = node3;

    short node4[] = new short[25];
    node4[0] = -1; node4[1] = -1; node4[2] = 2524; node4[3] = -1; node4[4] = -1;
    node4[5] = -1; node4[6] = -1; node4[7] = 2525; node4[8] = -1; node4[9] = -1;
    node4[11] = 1; node4[12] = 2526; node4[13] = -1; node4[14] = -1;
    node4[15] = -1; node4[16] = -1; node4[17] = 2527; node4[18] = -1; node4[19] = -1;
    node4[21] = 1; node4[22] = 2528; node4[23] = -1; node4[24] = -1;
    rows[4] = node4;

    short node5[] = new short[10];
    node5[0] = -1; node5[1] = -1; node5[2] = 2529; node5[3] = -1; node5[4] = -1;
    // The second entry ends in (5, 94) rather than (-1, -1), so it reads (-1, -1, 2530, 5, 94). It
    // is one of two entries in the table with a positive field 3; the other is in row 108.
    node5[5] = -1; node5[6] = -1; node5[7] = 2530; node5[8] = 5; node5[9] = 94;
    rows[5] = node5;

    short node6[] = new short[5];
    node6[0] = -1; node6[1] = -1; node6[2] = 2531; node6[3] = -1; node6[4] = -1;
    rows[6] = node6;

    short node7[] = new short[5];
    node7[0] = -1; node7[1] = -1; node7[2] = 2487; node7[3] = -1; node7[4] = -1;
    rows[7] = node7;

    short node8[] = new short[5];
    node8[0] = -1; node8[1] = -1; node8[2] = 2533; node8[3] = -1; node8[4] = -1;
    rows[8] = node8;

    short node9[] = new short[5];
    node9[0] = -1; node9[1] = -1; node9[2] = 2534; node9[3] = -1; node9[4] = -1;
    rows[9] = node9;

    // Index 5 is skipped while index 6 is set to 1, so the second entry reads (0, 1, 2536, -1,
    // -1). Field 0 here comes from the array default, not from a stored literal.
    short node10[] = new short[10];
    node10[0] = -1; node10[1] = -1; node10[2] = 2535; node10[3] = -1; node10[4] = -1;
    node10[6] = 1; node10[7] = 2536; node10[8] = -1; node10[9] = -1;
    rows[10] = node10;

    short node11[] = new short[10];
    node11[0] = -1; node11[1] = -1; node11[2] = 2537; node11[3] = -1; node11[4] = -1;
    node11[5] = -1; node11[6] = -1; node11[7] = 2538; node11[8] = -1; node11[9] = -1;
    rows[11] = node11;

    // Forty-five shorts give nine entries. Entry 4, at indices 20 to 24, reads (1027, 1, 2543, -2,
    // 101). Entry 7, at 35 to 39, reads (1026, 1, 2546, -4, 105). These are the only two entries
    // in this row whose fields 3 and 4 are not both -1.
    short node12[] = new short[45];
    node12[0] = -1; node12[1] = -1; node12[2] = 2539; node12[3] = -1; node12[4] = -1;
    node12[6] = 1; node12[7] = 2540; node12[8] = -1; node12[9] = -1;
    node12[11] = 1; node12[12] = 2541; node12[13] = -1; node12[14] = -1;
    node12[15] = -1; node12[16] = -1; node12[17] = 2542; node12[18] = -1; node12[19] = -1;
    node12[20] = 1027; node12[21] = 1; node12[22] = 2543; node12[23] = -2; node12[24] = 101;
    node12[25] = -1; node12[26] = -1; node12[27] = 2544; node12[28] = -1; node12[29] = -1;
    node12[30] = -1; node12[31] = -1; node12[32] = 2545; node12[33] = -1; node12[34] = -1;
    node12[35] = 1026; node12[36] = 1; node12[37] = 2546; node12[38] = -4; node12[39] = 105;
    node12[40] = -1; node12[41] = -1; node12[42] = 2547; node12[43] = -1; node12[44] = -1;
    rows[12] = node12;

    short node13[] = new short[20];
    node13[1] = 1; node13[2] = 2548; node13[3] = -1; node13[4] = -1;
    node13[5] = -1; node13[6] = -1; node13[7] = 2549; node13[8] = -1; node13[9] = -1;
    node13[11] = 1; node13[12] = 2550; node13[13] = -1; node13[14] = -1;
    node13[15] = -1; node13[16] = -1; node13[17] = 2551; node13[18] = -1; node13[19] = -1;
    rows[13] = node13;

    short node14[] = new short[5];
    node14[0] = -1; node14[1] = -1; node14[2] = 2552; node14[3] = -1; node14[4] = -1;
    rows[14] = node14;

    short node15[] = new short[15];
    node15[1] = 1; node15[2] = 2553; node15[3] = -1; node15[4] = -1;
    node15[5] = 1026; node15[6] = 1; node15[7] = 2554; node15[8] = -1; node15[9] = -1;
    node15[10] = 1027; node15[11] = 1; node15[12] = 2555; node15[13] = -1; node15[14] = -1;
    rows[15] = node15;

    short node16[] = new short[45];
    node16[0] = -1; node16[1] = -1; node16[2] = 2556; node16[3] = -1; node16[4] = -1;
    // Indices 5 and 8 are never written, so entry 1 reads (0, 1, 2557, 0, 97). The zero in field 3
    // exists only because nothing stores there. Adding or moving an assignment can therefore
    // change an entry without any visible literal changing.
    node16[6] = 1; node16[7] = 2557; node16[9] = 97;
    node16[10] = -1; node16[11] = -1; node16[12] = 2558; node16[13] = -1; node16[14] = -1;
    // Entry 3, at indices 15 to 19, reads (1026, 1, 2559, -4, 101). This repeats the pairing of
    // 1026 with -4 seen in row 12. Entry 4, at 20 to 24, leaves index 20 at zero.
    node16[15] = 1026; node16[16] = 1; node16[17] = 2559; node16[18] = -4; node16[19] = 101;
    node16[21] = 1; node16[22] = 2560; node16[23] = -1; node16[24] = -1;
    node16[25] = -1; node16[26] = -1; node16[27] = 2561; node16[28] = -1; node16[29] = -1;
    node16[30] = 1027; node16[31] = 1; node16[32] = 2562; node16[33] = -1; node16[34] = -1;
    node16[36] = 1; node16[37] = 2563; node16[38] = -1; node16[39] = -1;
    node16[40] = 1026; node16[41] = 1; node16[42] = 2564; node16[43] = -1; node16[44] = -1;
    rows[16] = node16;

    // Fifty shorts give ten entries with field-2 values 2565 to 2574 in order. Entries 1, 2, 3 and
    // 6 carry 0, 1027, 1026 and 0 in field 0. The other six start with -1, -1.
    short node17[] = new short[50];
    node17[0] = -1; node17[1] = -1; node17[2] = 2565; node17[3] = -1; node17[4] = -1;
    node17[6] = 1; node17[7] = 2566; node17[8] = -1; node17[9] = -1;
    node17[10] = 1027; node17[11] = 1; node17[12] = 2567; node17[13] = -1; node17[14] = -1;
    node17[15] = 1026; node17[16] = 1; node17[17] = 2568; node17[18] = -1; node17[19] = -1;
    node17[20] = -1; node17[21] = -1; node17[22] = 2569; node17[23] = -1; node17[24] = -1;
    node17[25] = -1; node17[26] = -1; node17[27] = 2570; node17[28] = -1; node17[29] = -1;
    node17[31] = 1; node17[32] = 2571; node17[33] = -1; node17[34] = -1;
    node17[35] = -1; node17[36] = -1; node17[37] = 2572; node17[38] = -1; node17[39] = -1;
    node17[40] = -1; node17[41] = -1; node17[42] = 2573; node17[43] = -1; node17[44] = -1;
    node17[45] = -1; node17[46] = -1; node17[47] = 2574; node17[48] = -1; node17[49] = -1;
    rows[17] = node17;

    short node18[] = new short[15];
    // Index 3 is unwritten, so the first entry reads (0, 1, 2575, 0, 99). Entry 2 follows the same
    // shape with (0, 1, 2577, 0, 102). The middle entry is the plain (-1, -1, 2576, -1, -1).
    node18[1] = 1; node18[2] = 2575; node18[4] = 99;
    node18[5] = -1; node18[6] = -1; node18[7] = 2576; node18[8] = -1; node18[9] = -1;
    node18[11] = 1; node18[12] = 2577; node18[14] = 102;
    rows[18] = node18;

    short node19[] = new short[5];
    node19[1] = 1; node19[2] = 2578; node19[3] = -1; node19[4] = -1;
    rows[19] = node19;

    short node20[] = new short[20];
    // Entry 0 reads (1027, 1, 2579, -2, 105) and entry 2 reads (1026, 1, 2581, -4, 97). Entry 3
    // leaves indices 15 and 18 unwritten, giving (0, 1, 2582, 0, 102).
    node20[0] = 1027; node20[1] = 1; node20[2] = 2579; node20[3] = -2; node20[4] = 105;
    node20[6] = 1; node20[7] = 2580; node20[8] = -1; node20[9] = -1;
    node20[10] = 1026; node20[11] = 1; node20[12] = 2581; node20[13] = -4; node20[14] = 97;
    node20[16] = 1; node20[17] = 2582; node20[19] = 102;
    rows[20] = node20;

    short node21[] = new short[20];
    // All four entries start with -1, -1 and end with -1, -1. Only field 2 varies, running 2583 to
    // 2586.
    node21[0] = -1; node21[1] = -1; node21[2] = 2583; node21[3] = -1; node21[4] = -1;
    node21[5] = -1; node21[6] = -1; node21[7] = 2584; node21[8] = -1; node21[9] = -1;
    node21[10] = -1; node21[11] = -1; node21[12] = 2585; node21[13] = -1; node21[14] = -1;
    node21[15] = -1; node21[16] = -1; node21[17] = 2586; node21[18] = -1; node21[19] = -1;
    rows[21] = node21;

    short node22[] = new short[5];
    node22[0] = -1; node22[1] = -1; node22[2] = 2587; node22[3] = -1; node22[4] = -1;
    rows[22] = node22;

    // Field-2 values are not contiguous across rows: row 22 ends at 2587 and this row starts at
    // 2589. Code that derives a row or offset from a field-2 value by subtraction would be off by
    // one from here on. Entry 5, at indices 25 to 29, reads (1026, 1, 2594, -4, 97).
    short node23[] = new short[35];
    node23[0] = -1; node23[1] = -1; node23[2] = 2589; node23[3] = -1; node23[4] = -1;
    node23[6] = 1; node23[7] = 2590; node23[8] = -1; node23[9] = -1;
    node23[10] = 1027; node23[11] = 1; node23[12] = 2591; node23[13] = -1; node23[14] = -1;
    node23[15] = -1; node23[16] = -1; node23[17] = 2592; node23[18] = -1; node23[19] = -1;
    node23[20] = -1; node23[21] = -1; node23[22] = 2593; node23[23] = -1; node23[24] = -1;
    node23[25] = 1026; node23[26] = 1; node23[27] = 2594; node23[28] = -4; node23[29] = 97;
    node23[30] = -1; node23[31] = -1; node23[32] = 2595; node23[33] = -1; node23[34] = -1;
    rows[23] = node23;

    short node24[] = new short[15];
    node24[1] = 1; node24[2] = 2596; node24[3] = -1; node24[4] = -1;
    node24[5] = -1; node24[6] = -1; node24[7] = 2597; node24[8] = -1; node24[9] = -1;
    node24[10] = -1; node24[11] = -1; node24[12] = 2598; node24[13] = -1; node24[14] = -1;
    rows[24] = node24;

    short node25[] = new short[5];
    node25[0] = -1; node25[1] = -1; node25[2] = 2599; node25[3] = -1; node25[4] = -1;
    rows[25] = node25;

    short node26[] = new short[25];
    // Five entries, three of which set field 0: 1027 at index 0, 1027 at 10 and 1026 at 20. The
    // entries between them start with -1.
    node26[0] = 1027; node26[1] = 1; node26[2] = 2600; node26[3] = -1; node26[4] = -1;
    node26[5] = -1; node26[6] = -1; node26[7] = 2601; node26[8] = -1; node26[9] = -1;
    node26[10] = 1027; node26[11] = 1; node26[12] = 2602; node26[13] = -1; node26[14] = -1;
    node26[15] = -1; node26[16] = -1; node26[17] = 2603; node26[18] = -1; node26[19] = -1;
    node26[20] = 1026; node26[21] = 1; node26[22] = 2604; node26[23] = -1; node26[24] = -1;
    rows[26] = node26;

    short node27[] = new short[10];
    node27[0] = 1026; node27[1] = 1; node27[2] = 2605; node27[3] = -1; node27[4] = -1;
    node27[6] = 1; node27[7] = 2606; node27[8] = -1; node27[9] = -1;
    rows[27] = node27;

    short node28[] = new short[10];
    node28[0] = -1; node28[1] = -1; node28[2] = 2607; node28[3] = -1; node28[4] = -1;
    node28[5] = -1; node28[6] = -1; node28[7] = 2608; node28[8] = -1; node28[9] = -1;
    rows[28] = node28;

    short node29[] = new short[20];
    // Field 0 runs 1026, -1, 1026, 1027 across the four entries, and field 2 runs 2609 to 2612.
    node29[0] = 1026; node29[1] = 1; node29[2] = 2609; node29[3] = -1; node29[4] = -1;
    node29[5] = -1; node29[6] = -1; node29[7] = 2610; node29[8] = -1; node29[9] = -1;
    node29[10] = 1026; node29[11] = 1; node29[12] = 2611; node29[13] = -1; node29[14] = -1;
    node29[15] = 1027; node29[16] = 1; node29[17] = 2612; node29[18] = -1; node29[19] = -1;
    rows[29] = node29;

    // Field-2 values are not ordered by row. This row holds 2625 to 2627 and row 31 holds 2628 to
    // 2634, while rows 32 to 36 hold 2613 to 2623. A search over field 2 cannot assume that a
    // later row means a larger value.
    short node30[] = new short[15];
    node30[0] = 1026; node30[1] = 1; node30[2] = 2625; node30[3] = -1; node30[4] = -1;
    node30[5] = 1026; node30[6] = 1; node30[7] = 2626; node30[8] = -1; node30[9] = -1;
    // Indices 10 and 13 are unwritten, so the last entry reads (0, 1, 2627, 0, 97).
    node30[11] = 1; node30[12] = 2627; node30[14] = 97;
    rows[30] = node30;

    short node31[] = new short[35];
    node31[0] = -1; node31[1] = -1; node31[2] = 2628; node31[3] = -1; node31[4] = -1;
    node31[6] = 1; node31[7] = 2629; node31[8] = -1; node31[9] = -1;
    node31[10] = -1; node31[11] = -1; node31[12] = 2630; node31[13] = -1; node31[14] = -1;
    // Seven entries. Entry 3 reads (1026, 1, 2631, -4, 100) and entry 6, at 30 to 34, reads (1027,
    // 1, 2634, -2, 96). The same 1026/-4 and 1027/-2 pairings appear as in rows 12 and 20.
    node31[15] = 1026; node31[16] = 1; node31[17] = 2631; node31[18] = -4; node31[19] = 100;
    node31[21] = 1; node31[22] = 2632; node31[23] = -1; node31[24] = -1;
    node31[25] = -1; node31[26] = -1; node31[27] = 2633; node31[28] = -1; node31[29] = -1;
    node31[30] = 1027; node31[31] = 1; node31[32] = 2634; node31[33] = -2; node31[34] = 96;
    rows[31] = node31;

    short node32[] = new short[10];
    node32[0] = 1027; node32[1] = 1; node32[2] = 2613; node32[3] = -1; node32[4] = -1;
    node32[6] = 1; node32[7] = 2614; node32[8] = -1; node32[9] = -1;
    rows[32] = node32;

    short node33[] = new short[10];
    node33[0] = -1; node33[1] = -1; node33[2] = 2615; node33[3] = -1; node33[4] = -1;
    node33[5] = -1; node33[6] = -1; node33[7] = 2616; node33[8] = -1; node33[9] = -1;
    rows[33] = node33;

    short node34[] = new short[15];
    node34[1] = 1; node34[2] = 2617; node34[3] = -1; node34[4] = -1;
    node34[5] = 1026; node34[6] = 1; node34[7] = 2618; node34[8] = -1; node34[9] = -1;
    node34[10] = 1027; node34[11] = 1; node34[12] = 2619; node34[13] = -1; node34[14] = -1;
    rows[34] = node34;

    short node35[] = new short[10];
    node35[0] = 1026; node35[1] = 1; node35[2] = 2620; node35[3] = -1; node35[4] = -1;
    node35[6] = 1; node35[7] = 2621; node35[8] = -1; node35[9] = -1;
    rows[35] = node35;

    short node36[] = new short[10];
    node36[0] = -1; node36[1] = -1; node36[2] = 2622; node36[3] = -1; node36[4] = -1;
    node36[6] = 1; node36[7] = 2623; node36[8] = -1; node36[9] = -1;
    rows[36] = node36;

    // Seventy shorts give fourteen entries, field-2 values 2700 to 2713 in order. Field 0 in this
    // row is either -1, 1026 or 1027; none of its entries leaves field 0 at zero.
    short node37[] = new short[70];
    node37[0] = -1; node37[1] = -1; node37[2] = 2700; node37[3] = -1; node37[4] = -1;
    node37[5] = 1027; node37[6] = 1; node37[7] = 2701; node37[8] = -1; node37[9] = -1;
    node37[10] = -1; node37[11] = -1; node37[12] = 2702; node37[13] = -1; node37[14] = -1;
    node37[15] = -1; node37[16] = -1; node37[17] = 2703; node37[18] = -1; node37[19] = -1;
    node37[20] = 1027; node37[21] = 1; node37[22] = 2704; node37[23] = -1; node37[24] = -1;
    node37[25] = 1026; node37[26] = 1; node37[27] = 2705; node37[28] = -1; node37[29] = -1;
    node37[30] = 1026; node37[31] = 1; node37[32] = 2706; node37[33] = -1; node37[34] = -1;
    node37[35] = -1; node37[36] = -1; node37[37] = 2707; node37[38] = -1; node37[39] = -1;
    node37[40] = 1026; node37[41] = 1; node37[42] = 2708; node37[43] = -1; node37[44] = -1;
    node37[45] = -1; node37[46] = -1; node37[47] = 2709; node37[48] = -1; node37[49] = -1;
    node37[50] = 1026; node37[51] = 1; node37[52] = 2710; node37[53] = -1; node37[54] = -1;
    node37[55] = 1027; node37[56] = 1; node37[57] = 2711; node37[58] = -1; node37[59] = -1;
    node37[60] = 1026; node37[61] = 1; node37[62] = 2712; node37[63] = -1; node37[64] = -1;
    node37[65] = -1; node37[66] = -1; node37[67] = 2713; node37[68] = -1; node37[69] = -1;
    rows[37] = node37;

    // Eighty shorts make this the longest row, at sixteen entries covering field-2 values 2714 to
    // 2729. Entries 7, 12 and 14 leave field 0 at zero.
    short node38[] = new short[80];
    node38[0] = 1026; node38[1] = 1; node38[2] = 2714; node38[3] = -1; node38[4] = -1;
    node38[5] = -1; node38[6] = -1; node38[7] = 2715; node38[8] = -1; node38[9] = -1;
    node38[10] = 1027; node38[11] = 1; node38[12] = 2716; node38[13] = -1; node38[14] = -1;
    node38[15] = 1026; node38[16] = 1; node38[17] = 2717; node38[18] = -1; node38[19] = -1;
    node38[20] = 1027; node38[21] = 1; node38[22] = 2718; node38[23] = -1; node38[24] = -1;
    node38[25] = 1027; node38[26] = 1; node38[27] = 2719; node38[28] = -1; node38[29] = -1;
    node38[30] = -1; node38[31] = -1; node38[32] = 2720; node38[33] = -1; node38[34] = -1;
    node38[36] = 1; node38[37] = 2721; node38[38] = -1; node38[39] = -1;
    node38[40] = -1; node38[41] = -1; node38[42] = 2722; node38[43] = -1; node38[44] = -1;
    node38[45] = -1; node38[46] = -1; node38[47] = 2723; node38[48] = -1; node38[49] = -1;
    node38[50] = -1; node38[51] = -1; node38[52] = 2724; node38[53] = -1; node38[54] = -1;
    node38[55] = -1; node38[56] = -1; node38[57] = 2725; node38[58] = -1; node38[59] = -1;
    node38[61] = 1; node38[62] = 2726; node38[63] = -1; node38[64] = -1;
    node38[65] = -1; node38[66] = -1; node38[67] = 2727; node38[68] = -1; node38[69] = -1;
    node38[71] = 1; node38[72] = 2728; node38[73] = -1; node38[74] = -1;
    node38[75] = -1; node38[76] = -1; node38[77] = 2729; node38[78] = -1; node38[79] = -1;
    rows[38] = node38;

    short node39[] = new short[40];
    // Eight entries, none starting with -1. Entries 2, 4 and 7 have field 0 at zero, and the rest
    // hold 1026 or 1027.
    node39[0] = 1027; node39[1] = 1; node39[2] = 2730; node39[3] = -1; node39[4] = -1;
    node39[5] = 1026; node39[6] = 1; node39[7] = 2731; node39[8] = -1; node39[9] = -1;
    node39[11] = 1; node39[12] = 2732; node39[13] = -1; node39[14] = -1;
    node39[15] = 1027; node39[16] = 1; node39[17] = 2733; node39[18] = -1; node39[19] = -1;
    node39[21] = 1; node39[22] = 2734; node39[23] = -1; node39[24] = -1;
    node39[25] = 1027; node39[26] = 1; node39[27] = 2735; node39[28] = -1; node39[29] = -1;
    node39[30] = 1027; node39[31] = 1; node39[32] = 2736; node39[33] = -1; node39[34] = -1;
    node39[36] = 1; node39[37] = 2737; node39[38] = -1; node39[39] = -1;
    rows[39] = node39;

    short node40[] = new short[25];
    // Rows 40 to 47 switch field 2 to the range 1560 to 1592, and row 48 onward uses 3446 and up.
    // Neighbouring rows can therefore draw from unrelated value ranges.
    node40[0] = -1; node40[1] = -1; node40[2] = 1560; node40[3] = -1; node40[4] = -1;
    node40[6] = 1; node40[7] = 1561; node40[8] = -1; node40[9] = -1;
    node40[10] = -1; node40[11] = -1; node40[12] = 1562; node40[13] = -1; node40[14] = -1;
    node40[16] = 1; node40[17] = 1563; node40[18] = -1; node40[19] = -1;
    node40[20] = -1; node40[21] = -1; node40[22] = 1564; node40[23] = -1; node40[24] = -1;
    rows[40] = node40;

    short node41[] = new short[10];
    node41[0] = -1; node41[1] = -1; node41[2] = 1565; node41[3] = -1; node41[4] = -1;
    node41[5] = -1; node41[6] = -1; node41[7] = 1566; node41[8] = -1; node41[9] = -1;
    rows[41] = node41;

    short node42[] = new short[45];
    node42[0] = -1; node42[1] = -1; node42[2] = 1570; node42[3] = -1; node42[4] = -1;
    node42[5] = -1; node42[6] = -1; node42[7] = 1571; node42[8] = -1; node42[9] = -1;
    node42[10] = -1; node42[11] = -1; node42[12] = 1572; node42[13] = -1; node42[14] = -1;
    node42[16] = 1; node42[17] = 1573; node42[18] = -1; node42[19] = -1;
    node42[20] = 1027; node42[21] = 1; node42[22] = 1574; node42[23] = -1; node42[24] = -1;
    node42[25] = -1; node42[26] = -1; node42[27] = 1575; node42[28] = -1; node42[29] = -1;
    // Entry 6, at indices 30 to 34, reads (1027, 1, 1576, -2, 94). The numbering gap between row
    // 41's 1566 and this row's 1570 is another place where field 2 skips values.
    node42[30] = 1027; node42[31] = 1; node42[32] = 1576; node42[33] = -2; node42[34] = 94;
    node42[35] = -1; node42[36] = -1; node42[37] = 1577; node42[38] = -1; node42[39] = -1;
    node42[40] = -1; node42[41] = -1; node42[42] = 1578; node42[43] = -1; node42[44] = -1;
    rows[42] = node42;

    short node43[] = new short[10];
    node43[1] = 1; node43[2] = 1579; node43[3] = -1; node43[4] = -1;
    node43[5] = 1026; node43[6] = 1; node43[7] = 1580; node43[8] = -1; node43[9] = -1;
    rows[43] = node43;

    short node44[] = new short[10];
    // Index 3 is unwritten, so entry 0 reads (0, 1, 1581, 0, 94). Index 5 is also unwritten, so
    // entry 1 reads (0, 1, 1582, -1, -1).
    node44[1] = 1; node44[2] = 1581; node44[4] = 94;
    node44[6] = 1; node44[7] = 1582; node44[8] = -1; node44[9] = -1;
    rows[44] = node44;

    short node45[] = new short[15];
    node45[0] = -1; node45[1] = -1; node45[2] = 1583; node45[3] = -1; node45[4] = -1;
    node45[5] = -1; node45[6] = -1; node45[7] = 1584; node45[8] = -1; node45[9] = -1;
    node45[10] = -1; node45[11] = -1; node45[12] = 1585; node45[13] = -1; node45[14] = -1;
    rows[45] = node45;

    short node46[] = new short[20];
    // Entry 0 reads (0, 1, 1586, 0, 102). Entry 3, at indices 15 to 19, reads (1027, 1, 1589, -1,
    // -1).
    node46[1] = 1; node46[2] = 1586; node46[4] = 102;
    node46[5] = -1; node46[6] = -1; node46[7] = 1587; node46[8] = -1; node46[9] = -1;
    node46[11] = 1; node46[12] = 1588; node46[13] = -1; node46[14] = -1;
    node46[15] = 1027; node46[16] = 1; node46[17] = 1589; node46[18] = -1; node46[19] = -1;
    rows[46] = node46;

    short node47[] = new short[15];
    node47[1] = 1; node47[2] = 1590; node47[3] = -1; node47[4] = -1;
    node47[5] = 1026; node47[6] = 1; node47[7] = 1591; node47[8] = -1; node47[9] = -1;
    node47[11] = 1; node47[12] = 1592; node47[13] = -1; node47[14] = -1;
    rows[47] = node47;

    short node48[] = new short[15];
    node48[0] = -1; node48[1] = -1; node48[2] = 3446; node48[3] = -1; node48[4] = -1;
    node48[6] = 1; node48[7] = 3447; node48[8] = -1; node48[9] = -1;
    node48[10] = 1027; node48[11] = 1; node48[12] = 3448; node48[13] = -1; node48[14] = -1;
    rows[48] = node48;

    short node49[] = new short[25];
    node49[0] = -1; node49[1] = -1; node49[2] = 3449; node49[3] = -1; node49[4] = -1;
    node49[5] = 1026; node49[6] = 1; node49[7] = 3450; node49[8] = -1; node49[9] = -1;
    node49[10] = -1; node49[11] = -1; node49[12] = 3451; node49[13] = -1; node49[14] = -1;
    // Index 18 is unwritten, so entry 3 reads (1027, 1, 3452, 0, 103). It has a positive field 0
    // and a zero field 3 at the same time.
    node49[15] = 1027; node49[16] = 1; node49[17] = 3452; node49[19] = 103;
    node49[21] = 1; node49[22] = 3453; node49[23] = -1; node49[24] = -1;
    rows[49] = node49;

    short node50[] = new short[5];
    node50[0] = -1; node50[1] = -1; node50[2] = 3454; node50[3] = -1; node50[4] = -1;
    rows[50] = node50;

    short node51[] = new short[40];
    // Eight entries alternate between a -1-led entry and a zero-led entry, with field-2 values
    // 3455 to 3462 in order.
    node51[0] = -1; node51[1] = -1; node51[2] = 3455; node51[3] = -1; node51[4] = -1;
    node51[6] = 1; node51[7] = 3456; node51[8] = -1; node51[9] = -1;
    node51[10] = -1; node51[11] = -1; node51[12] = 3457; node51[13] = -1; node51[14] = -1;
    node51[16] = 1; node51[17] = 3458; node51[18] = -1; node51[19] = -1;
    node51[20] = -1; node51[21] = -1; node51[22] = 3459; node51[23] = -1; node51[24] = -1;
    node51[26] = 1; node51[27] = 3460; node51[28] = -1; node51[29] = -1;
    node51[30] = -1; node51[31] = -1; node51[32] = 3461; node51[33] = -1; node51[34] = -1;
    node51[36] = 1; node51[37] = 3462; node51[38] = -1; node51[39] = -1;
    rows[51] = node51;

    short node52[] = new short[5];
    node52[0] = -1; node52[1] = -1; node52[2] = 3463; node52[3] = -1; node52[4] = -1;
    rows[52] = node52;

    short node53[] = new short[15];
    node53[1] = 1; node53[2] = 3464; node53[3] = -1; node53[4] = -1;
    node53[5] = 1026; node53[6] = 1; node53[7] = 3465; node53[8] = -1; node53[9] = -1;
    node53[10] = 1027; node53[11] = 1; node53[12] = 3466; node53[13] = -1; node53[14] = -1;
    rows[53] = node53;

    short node54[] = new short[5];
    node54[0] = -1; node54[1] = -1; node54[2] = 3467; node54[3] = -1; node54[4] = -1;
    rows[54] = node54;

    short node55[] = new short[25];
    // Row 54 ends at 3467 and this row begins at 3469, so 3468 appears nowhere in these rows.
    node55[0] = -1; node55[1] = -1; node55[2] = 3469; node55[3] = -1; node55[4] = -1;
    node55[6] = 1; node55[7] = 3470; node55[8] = -1; node55[9] = -1;
    node55[10] = -1; node55[11] = -1; node55[12] = 3471; node55[13] = -1; node55[14] = -1;
    node55[16] = 1; node55[17] = 3472; node55[18] = -1; node55[19] = -1;
    node55[20] = -1; node55[21] = -1; node55[22] = 3473; node55[23] = -1; node55[24] = -1;
    rows[55] = node55;

    short node56[] = new short[5];
    node56[0] = -1; node56[1] = -1; node56[2] = 3474; node56[3] = -1; node56[4] = -1;
    rows[56] = node56;

    short node57[] = new short[15];
    node57[0] = -1; node57[1] = -1; node57[2] = 3475; node57[3] = -1; node57[4] = -1;
    node57[6] = 1; node57[7] = 3476; node57[8] = -1; node57[9] = -1;
    node57[10] = -1; node57[11] = -1; node57[12] = 3477; node57[13] = -1; node57[14] = -1;
    rows[57] = node57;

    short node58[] = new short[15];
    node58[0] = -1; node58[1] = -1; node58[2] = 3478; node58[3] = -1; node58[4] = -1;
    node58[6] = 1; node58[7] = 3479; node58[8] = -1; node58[9] = -1;
    node58[10] = -1; node58[11] = -1; node58[12] = 3480; node58[13] = -1; node58[14] = -1;
    rows[58] = node58;

    short node59[] = new short[5];
    node59[1] = 1; node59[2] = 3481; node59[3] = -1; node59[4] = -1;
    rows[59] = node59;

    short node60[] = new short[35];
    node60[0] = -1; node60[1] = -1; node60[2] = 3482; node60[3] = -1; node60[4] = -1;
    node60[6] = 1; node60[7] = 3483; node60[8] = -1; node60[9] = -1;
    node60[10] = -1; node60[11] = -1; node60[12] = 3484; node60[13] = -1; node60[14] = -1;
    node60[16] = 1; node60[17] = 3485; node60[18] = -1; node60[19] = -1;
    node60[20] = -1; node60[21] = -1; node60[22] = 3486; node60[23] = -1; node60[24] = -1;
    node60[26] = 1; node60[27] = 3487; node60[28] = -1; node60[29] = -1;
    node60[30] = -1; node60[31] = -1; node60[32] = 3488; node60[33] = -1; node60[34] = -1;
    rows[60] = node60;

    short node61[] = new short[30];
    node61[0] = -1; node61[1] = -1; node61[2] = 3489; node61[3] = -1; node61[4] = -1;
    node61[6] = 1; node61[7] = 3490; node61[8] = -1; node61[9] = -1;
    node61[11] = 1; node61[12] = 3491; node61[13] = -1; node61[14] = -1;
    node61[15] = -1; node61[16] = -1; node61[17] = 3492; node61[18] = -1; node61[19] = -1;
    node61[21] = 1; node61[22] = 3493; node61[23] = -1; node61[24] = -1;
    node61[25] = -1; node61[26] = -1; node61[27] = 3494; node61[28] = -1; node61[29] = -1;
    rows[61] = node61;

    short node62[] = new short[5];
    node62[0] = -1; node62[1] = -1; node62[2] = 3495; node62[3] = -1; node62[4] = -1;
    rows[62] = node62;

    short node63[] = new short[25];
    node63[1] = 1; node63[2] = 3496; node63[3] = -1; node63[4] = -1;
    node63[5] = -1; node63[6] = -1; node63[7] = 3497; node63[8] = -1; node63[9] = -1;
    node63[11] = 1; node63[12] = 3498; node63[13] = -1; node63[14] = -1;
    node63[15] = -1; node63[16] = -1; node63[17] = 3499; node63[18] = -1; node63[19] = -1;
    node63[20] = -1; node63[21] = -1; node63[22] = 3500; node63[23] = -1; node63[24] = -1;
    rows[63] = node63;

    short node64[] = new short[5];
    node64[0] = -1; node64[1] = -1; node64[2] = 3501; node64[3] = -1; node64[4] = -1;
    rows[64] = node64;

    short node65[] = new short[60];
    // Sixty shorts give twelve entries, 3503 to 3514. After the first two zero-led entries at
    // offsets 5 and 10, the pattern alternates: -1-led entries at offsets 15, 25, 35, 45 and 55,
    // and zero-led entries at 20, 30, 40 and 50.
    node65[0] = -1; node65[1] = -1; node65[2] = 3503; node65[3] = -1; node65[4] = -1;
    node65[6] = 1; node65[7] = 3504; node65[8] = -1; node65[9] = -1;
    node65[11] = 1; node65[12] = 3505; node65[13] = -1; node65[14] = -1;
    node65[15] = -1; node65[16] = -1; node65[17] = 3506; node65[18] = -1; node65[19] = -1;
    node65[21] = 1; node65[22] = 3507; node65[23] = -1; node65[24] = -1;
    node65[25] = -1; node65[26] = -1; node65[27] = 3508; node65[28] = -1; node65[29] = -1;
    node65[31] = 1; node65[32] = 3509; node65[33] = -1; node65[34] = -1;
    node65[35] = -1; node65[36] = -1; node65[37] = 3510; node65[38] = -1; node65[39] = -1;
    node65[41] = 1; node65[42] = 3511; node65[43] = -1; node65[44] = -1;
    node65[45] = -1; node65[46] = -1; node65[47] = 3512; node65[48] = -1; node65[49] = -1;
    node65[51] = 1; node65[52] = 3513; node65[53] = -1; node65[54] = -1;
    node65[55] = -1; node65[56] = -1; node65[57] = 3514; node65[58] = -1; node65[59] = -1;
    rows[65] = node65;

    short node66[] = new short[5];
    node66[0] = -1; node66[1] = -1; node66[2] = 3515; node66[3] = -1; node66[4] = -1;
    rows[66] = node66;

    short node67[] = new short[10];
    node67[1] = 1; node67[2] = 3516; node67[3] = -1; node67[4] = -1;
    node67[5] = -1; node67[6] = -1; node67[7] = 3517; node67[8] = -1; node67[9] = -1;
    rows[67] = node67;

    short node68[] = new short[5];
    node68[0] = -1; node68[1] = -1; node68[2] = 3518; node68[3] = -1; node68[4] = -1;
    rows[68] = node68;

    short node69[] = new short[5];
    node69[0] = -1; node69[1] = -1; node69[2] = 3519; node69[3] = -1; node69[4] = -1;
    rows[69] = node69;

    short node70[] = new short[30];
    node70[0] = -1; node70[1] = -1; node70[2] = 3521; node70[3] = -1; node70[4] = -1;
    node70[6] = 1; node70[7] = 3522; node70[8] = -1; node70[9] = -1;
    node70[10] = -1; node70[11] = -1; node70[12] = 3523; node70[13] = -1; node70[14] = -1;
    node70[15] = -1; node70[16] = -1; node70[17] = 3524; node70[18] = -1; node70[19] = -1;
    node70[21] = 1; node70[22] = 3525; node70[23] = -1; node70[24] = -1;
    node70[25] = -1; node70[26] = -1; node70[27] = 3526; node70[28] = -1; node70[29] = -1;
    rows[70] = node70;

    short node71[] = new short[15];
    node71[0] = -1; node71[1] = -1; node71[2] = 3527; node71[3] = -1; node71[4] = -1;
    node71[5] = -1; node71[6] = -1; node71[7] = 3528; node71[8] = -1; node71[9] = -1;
    node71[11] = 1; node71[12] = 3529; node71[13] = -1; node71[14] = -1;
    rows[71] = node71;

    short node72[] = new short[30];
    node72[1] = 1; node72[2] = 3530; node72[3] = -1; node72[4] = -1;
    node72[5] = -1; node72[6] = -1; node72[7] = 3531; node72[8] = -1; node72[9] = -1;
    node72[11] = 1; node72[12] = 3532; node72[13] = -1; node72[14] = -1;
    node72[15] = -1; node72[16] = -1; node72[17] = 3533; node72[18] = -1; node72[19] = -1;
    node72[21] = 1; node72[22] = 3534; node72[23] = -1; node72[24] = -1;
    node72[26] = 1; node72[27] = 3535; node72[28] = -1; node72[29] = -1;
    rows[72] = node72;

    short node73[] = new short[25];
    node73[0] = -1; node73[1] = -1; node73[2] = 3536; node73[3] = -1; node73[4] = -1;
    node73[5] = -1; node73[6] = -1; node73[7] = 3537; node73[8] = -1; node73[9] = -1;
    node73[10] = -1; node73[11] = -1; node73[12] = 3538; node73[13] = -1; node73[14] = -1;
    node73[16] = 1; node73[17] = 3539; node73[18] = -1; node73[19] = -1;
    node73[20] = -1; node73[21] = -1; node73[22] = 3540; node73[23] = -1; node73[24] = -1;
    rows[73] = node73;

    short node74[] = new short[10];
    node74[0] = -1; node74[1] = -1; node74[2] = 3541; node74[3] = -1; node74[4] = -1;
    node74[6] = 1; node74[7] = 3542; node74[8] = -1; node74[9] = -1;
    rows[74] = node74;

    short node75[] = new short[5];
    node75[0] = -1; node75[1] = -1; node75[2] = 3543; node75[3] = -1; node75[4] = -1;
    rows[75] = node75;

    short node76[] = new short[5];
    node76[0] = -1; node76[1] = -1; node76[2] = 3544; node76[3] = -1; node76[4] = -1;
    rows[76] = node76;

    short node77[] = new short[5];
    node77[0] = -1; node77[1] = -1; node77[2] = 3546; node77[3] = -1; node77[4] = -1;
    rows[77] = node77;

    short node78[] = new short[50];
    node78[0] = -1; node78[1] = -1; node78[2] = 3547; node78[3] = -1; node78[4] = -1;
    // Indices 5 and 8 are unwritten, so entry 1 reads (0, 1, 3548, 0, 98). The rest of this
    // ten-entry row ends in -1, -1.
    node78[6] = 1; node78[7] = 3548; node78[9] = 98;
    node78[10] = -1; node78[11] = -1; node78[12] = 3549; node78[13] = -1; node78[14] = -1;
    node78[15] = -1; node78[16] = -1; node78[17] = 3550; node78[18] = -1; node78[19] = -1;
    node78[20] = -1; node78[21] = -1; node78[22] = 3551; node78[23] = -1; node78[24] = -1;
    node78[26] = 1; node78[27] = 3552; node78[28] = -1; node78[29] = -1;
    node78[30] = -1; node78[31] = -1; node78[32] = 3553; node78[33] = -1; node78[34] = -1;
    node78[35] = -1; node78[36] = -1; node78[37] = 3554; node78[38] = -1; node78[39] = -1;
    node78[41] = 1; node78[42] = 3555; node78[43] = -1; node78[44] = -1;
    node78[46] = 1; node78[47] = 3556; node78[48] = -1; node78[49] = -1;
    rows[78] = node78;

    short node79[] = new short[70];
    node79[0] = -1; node79[1] = -1; node79[2] = 3557; node79[3] = -1; node79[4] = -1;
    // Fourteen entries. Entries 1, 5, 7 and 11 leave field 3 at zero and end in 103, 103, 96 and
    // 97. Entry 1, at indices 5 to 9, is therefore (0, 1, 3558, 0, 103).
    node79[6] = 1; node79[7] = 3558; node79[9] = 103;
    node79[10] = -1; node79[11] = -1; node79[12] = 3559; node79[13] = -1; node79[14] = -1;
    node79[15] = -1; node79[16] = -1; node79[17] = 3560; node79[18] = -1; node79[19] = -1;
    node79[21] = 1; node79[22] = 3561; node79[23] = -1; node79[24] = -1;
    node79[26] = 1; node79[27] = 3562; node79[29] = 103;
    node79[30] = -1; node79[31] = -1; node79[32] = 3563; node79[33] = -1; node79[34] = -1;
    node79[36] = 1; node79[37] = 3564; node79[39] = 96;
    node79[41] = 1; node79[42] = 3565; node79[43] = -1; node79[44] = -1;
    node79[45] = -1; node79[46] = -1; node79[47] = 3566; node79[48] = -1; node79[49] = -1;
    node79[50] = -1; node79[51] = -1; node79[52] = 3567; node79[53] = -1; node79[54] = -1;
    node79[56] = 1; node79[57] = 3568; node79[59] = 97;
    node79[60] = -1; node79[61] = -1; node79[62] = 3569; node79[63] = -1; node79[64] = -1;
    node79[66] = 1; node79[67] = 3570; node79[68] = -1; node79[69] = -1;
    rows[79] = node79;

    short node80[] = new short[10];
    node80[0] = -1; node80[1] = -1; node80[2] = 3571; node80[3] = -1; node80[4] = -1;
    // Both entries are two-entry patterns seen elsewhere: (-1, -1, 3571, -1, -1) followed by (0,
    // 1, 3572, 0, 105).
    node80[6] = 1; node80[7] = 3572; node80[9] = 105;
    rows[80] = node80;

    short node81[] = new short[15];
    node81[1] = 1; node81[2] = 3573; node81[3] = -1; node81[4] = -1;
    node81[6] = 1; node81[7] = 3574; node81[9] = 105;
    node81[10] = -1; node81[11] = -1; node81[12] = 3575; node81[13] = -1; node81[14] = -1;
    rows[81] = node81;

    short node82[] = new short[5];
    node82[0] = -1; node82[1] = -1; node82[2] = 3576; node82[3] = -1; node82[4] = -1;
    rows[82] = node82;

    short node83[] = new short[20];
    node83[0] = -1; node83[1] = -1; node83[2] = 3578; node83[3] = -1; node83[4] = -1;
    node83[5] = -1; node83[6] = -1; node83[7] = 3579; node83[8] = -1; node83[9] = -1;
    node83[10] = -1; node83[11] = -1; node83[12] = 3580; node83[13] = -1; node83[14] = -1;
    node83[15] = -1; node83[16] = -1; node83[17] = 3581; node83[18] = -1; node83[19] = -1;
    rows[83] = node83;

    short node84[] = new short[10];
    node84[0] = -1; node84[1] = -1; node84[2] = 3582; node84[3] = -1; node84[4] = -1;
    node84[5] = -1; node84[6] = -1; node84[7] = 3583; node84[8] = -1; node84[9] = -1;
    rows[84] = node84;

    short node85[] = new short[10];
    // Row 85 is built from the same literals as row 84 but as a separate array. A write into one
    // row leaves the other unchanged, and the two only compare equal by content.
    node85[0] = -1; node85[1] = -1; node85[2] = 3582; node85[3] = -1; node85[4] = -1;
    node85[5] = -1; node85[6] = -1; node85[7] = 3583; node85[8] = -1; node85[9] = -1;
    rows[85] = node85;

    short node86[] = new short[15];
    node86[0] = -1; node86[1] = -1; node86[2] = 3584; node86[3] = -1; node86[4] = -1;
    node86[5] = -1; node86[6] = -1; node86[7] = 3585; node86[8] = -1; node86[9] = -1;
    node86[10] = -1; node86[11] = -1; node86[12] = 3586; node86[13] = -1; node86[14] = -1;
    rows[86] = node86;

    short node87[] = new short[20];
    node87[0] = -1; node87[1] = -1; node87[2] = 3587; node87[3] = -1; node87[4] = -1;
    node87[5] = -1; node87[6] = -1; node87[7] = 3588; node87[8] = -1; node87[9] = -1;
    node87[10] = -1; node87[11] = -1; node87[12] = 3589; node87[13] = -1; node87[14] = -1;
    node87[15] = -1; node87[16] = -1; node87[17] = 3590; node87[18] = -1; node87[19] = -1;
    rows[87] = node87;

    short node88[] = new short[10];
    node88[0] = -1; node88[1] = -1; node88[2] = 3592; node88[3] = -1; node88[4] = -1;
    node88[5] = -1; node88[6] = -1; node88[7] = 3593; node88[8] = -1; node88[9] = -1;
    rows[88] = node88;

    short node89[] = new short[10];
    node89[0] = -1; node89[1] = -1; node89[2] = 3594; node89[3] = -1; node89[4] = -1;
    node89[5] = -1; node89[6] = -1; node89[7] = 3595; node89[8] = -1; node89[9] = -1;
    rows[89] = node89;

    short node90[] = new short[15];
    node90[0] = -1; node90[1] = -1; node90[2] = 3596; node90[3] = -1; node90[4] = -1;
    node90[5] = -1; node90[6] = -1; node90[7] = 3597; node90[8] = -1; node90[9] = -1;
    node90[10] = -1; node90[11] = -1; node90[12] = 3598; node90[13] = -1; node90[14] = -1;
    rows[90] = node90;

    short node91[] = new short[10];
    node91[0] = -1; node91[1] = -1; node91[2] = 3599; node91[3] = -1; node91[4] = -1;
    // The second entry reads (0, 1, 3600, 0, 100), with indices 5 and 8 left at zero.
    node91[6] = 1; node91[7] = 3600; node91[9] = 100;
    rows[91] = node91;

    short node92[] = new short[20];
    node92[0] = -1; node92[1] = -1; node92[2] = 3601; node92[3] = -1; node92[4] = -1;
    node92[5] = -1; node92[6] = -1; node92[7] = 3602; node92[8] = -1; node92[9] = -1;
    node92[10] = -1; node92[11] = -1; node92[12] = 3603; node92[13] = -1; node92[14] = -1;
    node92[15] = -1; node92[16] = -1; node92[17] = 3604; node92[18] = -1; node92[19] = -1;
    rows[92] = node92;

    short node93[] = new short[20];
    node93[0] = -1; node93[1] = -1; node93[2] = 3606; node93[3] = -1; node93[4] = -1;
    node93[5] = -1; node93[6] = -1; node93[7] = 3607; node93[8] = -1; node93[9] = -1;
    // The third entry, at indices 10 to 14, sets 1027 in field 0. The fourth leaves index 15 at
    // zero.
    node93[10] = 1027; node93[11] = 1; node93[12] = 3608; node93[13] = -1; node93[14] = -1;
    node93[16] = 1; node93[17] = 3609; node93[18] = -1; node93[19] = -1;
    rows[93] = node93;

    short node94[] = new short[30];
    node94[0] = -1; node94[1] = -1; node94[2] = 3610; node94[3] = -1; node94[4] = -1;
    node94[6] = 1; node94[7] = 3611; node94[8] = -1; node94[9] = -1;
    node94[10] = -1; node94[11] = -1; node94[12] = 3612; node94[13] = -1; node94[14] = -1;
    node94[16] = 1; node94[17] = 3613; node94[18] = -1; node94[19] = -1;
    node94[20] = -1; node94[21] = -1; node94[22] = 3614; node94[23] = -1; node94[24] = -1;
    node94[25] = 1027; node94[26] = 1; node94[27] = 3615; node94[28] = -1; node94[29] = -1;
    rows[94] = node94;

    short node95[] = new short[15];
    node95[0] = -1; node95[1] = -1; node95[2] = 3616; node95[3] = -1; node95[4] = -1;
    node95[5] = -1; node95[6] = -1; node95[7] = 3617; node95[8] = -1; node95[9] = -1;
    node95[10] = 1026; node95[11] = 1; node95[12] = 3618; node95[13] = -1; node95[14] = -1;
    rows[95] = node95;

    short node96[] = new short[25];
    node96[0] = -1; node96[1] = -1; node96[2] = 3619; node96[3] = -1; node96[4] = -1;
    node96[5] = -1; node96[6] = -1; node96[7] = 3620; node96[8] = -1; node96[9] = -1;
    node96[10] = -1; node96[11] = -1; node96[12] = 3621; node96[13] = -1; node96[14] = -1;
    node96[15] = -1; node96[16] = -1; node96[17] = 3622; node96[18] = -1; node96[19] = -1;
    node96[20] = -1; node96[21] = -1; node96[22] = 3623; node96[23] = -1; node96[24] = -1;
    rows[96] = node96;

    short node97[] = new short[5];
    node97[1] = 1; node97[2] = 3624; node97[3] = -1; node97[4] = -1;
    rows[97] = node97;

    short node98[] = new short[5];
    node98[1] = 1; node98[2] = 1995; node98[3] = -1; node98[4] = -1;
    rows[98] = node98;

    short node99[] = new short[30];
    // Row 99 and row 98 draw field 2 from the 1995 to 2001 range, between the 1500s of rows 40 to
    // 47 and the 2400s of row 7. Entries 1 and 3 end in 0, 97 and 0, 98.
    node99[0] = -1; node99[1] = -1; node99[2] = 1996; node99[3] = -1; node99[4] = -1;
    node99[6] = 1; node99[7] = 1997; node99[9] = 97;
    node99[10] = -1; node99[11] = -1; node99[12] = 1998; node99[13] = -1; node99[14] = -1;
    node99[16] = 1; node99[17] = 1999; node99[19] = 98;
    node99[20] = -1; node99[21] = -1; node99[22] = 2000; node99[23] = -1; node99[24] = -1;
    node99[26] = 1; node99[27] = 2001; node99[28] = -1; node99[29] = -1;
    rows[99] = node99;

    short node100[] = new short[25];
    // Field 0 in this row takes four different values: zero, 1027, 1 and 1027, with -1 on the last
    // entry. Entry 2, at indices 10 to 14, reads (1, 1, 3628, -3, 97); it is the only entry in the
    // table with -3 in field 3.
    node100[1] = 1; node100[2] = 3626; node100[4] = 99;
    node100[5] = 1027; node100[6] = 1; node100[7] = 3627; node100[9] = 96;
    node100[10] = 1; node100[11] = 1; node100[12] = 3628; node100[13] = -3; node100[14] = 97;
    node100[15] = 1027; node100[16] = 1; node100[17] = 3629; node100[19] = 98;
    node100[20] = -1; node100[21] = -1; node100[22] = 3630; node100[23] = -1; node100[24] = -1;
    rows[100] = node100;

    short node101[] = new short[30];
    // This row, like rows 100, 102 and 104, writes 1 explicitly into field 0. Here that gives (1,
    // 1, 3631, -1, -1).
    node101[0] = 1; node101[1] = 1; node101[2] = 3631; node101[3] = -1; node101[4] = -1;
    node101[5] = -1; node101[6] = -1; node101[7] = 3632; node101[8] = -1; node101[9] = -1;
    node101[10] = -1; node101[11] = -1; node101[12] = 3633; node101[13] = -1; node101[14] = -1;
    node101[16] = 1; node101[17] = 3634; node101[18] = -1; node101[19] = -1;
    node101[20] = -1; node101[21] = -1; node101[22] = 3635; node101[23] = -1; node101[24] = -1;
    node101[26] = 1; node101[27] = 3636; node101[28] = -1; node101[29] = -1;
    rows[101] = node101;

    short node102[] = new short[15];
    node102[1] = 1; node102[2] = 3637; node102[3] = -1; node102[4] = -1;
    node102[5] = -1; node102[6] = -1; node102[7] = 3638; node102[8] = -1; node102[9] = -1;
    node102[10] = 1; node102[11] = 1; node102[12] = 3639; node102[13] = -1; node102[14] = -1;
    rows[102] = node102;

    short node103[] = new short[10];
    // This row holds 3648 and 3649 while row 104 holds 3640 to 3647. Field 2 again is not ordered
    // by row.
    node103[0] = 1027; node103[1] = 1; node103[2] = 3648; node103[3] = -1; node103[4] = -1;
    node103[6] = 1; node103[7] = 3649; node103[8] = -1; node103[9] = -1;
    rows[103] = node103;

    short node104[] = new short[40];
    node104[0] = 1027; node104[1] = 1; node104[2] = 3640; node104[3] = -1; node104[4] = -1;
    node104[5] = -1; node104[6] = -1; node104[7] = 3641; node104[8] = -1; node104[9] = -1;
    node104[10] = 1027; node104[11] = 1; node104[12] = 3642; node104[13] = -1; node104[14] = -1;
    node104[15] = -1; node104[16] = -1; node104[17] = 3643; node104[18] = -1; node104[19] = -1;
    node104[20] = -1; node104[21] = -1; node104[22] = 3644; node104[23] = -1; node104[24] = -1;
    node104[25] = 1; node104[26] = 1; node104[27] = 3645; node104[28] = -1; node104[29] = -1;
    node104[30] = 1027; node104[31] = 1; node104[32] = 3646; node104[33] = -1; node104[34] = -1;
    node104[35] = -1; node104[36] = -1; node104[37] = 3647; node104[38] = -1; node104[39] = -1;
    rows[104] = node104;

    short node105[] = new short[30];
    node105[0] = -1; node105[1] = -1; node105[2] = 3661; node105[3] = -1; node105[4] = -1;
    node105[5] = -1; node105[6] = -1; node105[7] = 3662; node105[8] = -1; node105[9] = -1;
    node105[10] = -1; node105[11] = -1; node105[12] = 3663; node105[13] = -1; node105[14] = -1;
    node105[15] = -1; node105[16] = -1; node105[17] = 3664; node105[18] = -1; node105[19] = -1;
    node105[20] = -1; node105[21] = -1; node105[22] = 3665; node105[23] = -1; node105[24] = -1;
    node105[26] = 1; node105[27] = 3666; node105[28] = -1; node105[29] = -1;
    rows[105] = node105;

    short node106[] = new short[25];
    node106[0] = -1; node106[1] = -1; node106[2] = 3667; node106[3] = -1; node106[4] = -1;
    node106[6] = 1; node106[7] = 3668; node106[8] = -1; node106[9] = -1;
    node106[10] = -1; node106[11] = -1; node106[12] = 3669; node106[13] = -1; node106[14] = -1;
    node106[16] = 1; node106[17] = 3670; node106[18] = -1; node106[19] = -1;
    node106[20] = -1; node106[21] = -1; node106[22] = 3671; node106[23] = -1; node106[24] = -1;
    rows[106] = node106;

    short node107[] = new short[15];
    node107[1] = 1; node107[2] = 1211; node107[3] = -1; node107[4] = -1;
    node107[5] = -1; node107[6] = -1; node107[7] = 1212; node107[8] = -1; node107[9] = -1;
    node107[11] = 1; node107[12] = 1213; node107[13] = -1; node107[14] = -1;
    rows[107] = node107;

    short node108[] = new short[20];
    // Entry 0 reads (-1, -1, 3431, 10, 97). Together with row 5's (5, 94), it is one of the two
    // entries in the table whose field 3 is a positive number.
    node108[0] = -1; node108[1] = -1; node108[2] = 3431; node108[3] = 10; node108[4] = 97;
    node108[5] = -1; node108[6] = -1; node108[7] = 3432; node108[8] = -1; node108[9] = -1;
    node108[10] = -1; node108[11] = -1; node108[12] = 3433; node108[13] = -1; node108[14] = -1;
    node108[15] = -1; node108[16] = -1; node108[17] = 3434; node108[18] = -1; node108[19] = -1;
    rows[108] = node108;

    short node109[] = new short[15];
    node109[1] = 1; node109[2] = 3435; node109[3] = -1; node109[4] = -1;
    node109[6] = 1; node109[7] = 3436; node109[8] = -1; node109[9] = -1;
    node109[11] = 1; node109[12] = 3437; node109[13] = -1; node109[14] = -1;
    rows[109] = node109;

    short node110[] = new short[5];
    node110[0] = -1; node110[1] = -1; node110[2] = 3438; node110[3] = -1; node110[4] = -1;
    rows[110] = node110;

    short node111[] = new short[5];
    node111[0] = -1; node111[1] = -1; node111[2] = 3439; node111[3] = -1; node111[4] = -1;
    rows[111] = node111;

    short node112[] = new short[10];
    node112[1] = 1; node112[2] = 2806; node112[3] = -1; node112[4] = -1;
    node112[5] = -1; node112[6] = -1; node112[7] = 2821; node112[8] = -1; node112[9] = -1;
    rows[112] = node112;

    short node113[] = new short[10];
    // Rows 113 to 118 are the rows that put 3 in field 0. Row 115's second entry is the one
    // exception, starting with -1 instead.
    node113[0] = 3; node113[1] = 1; node113[2] = 2739; node113[3] = -1; node113[4] = -1;
    node113[5] = 3; node113[6] = 1; node113[7] = 2740; node113[8] = -1; node113[9] = -1;
    rows[113] = node113;

    short node114[] = new short[5];
    node114[0] = 3; node114[1] = 1; node114[2] = 2744; node114[3] = -1; node114[4] = -1;
    rows[114] = node114;

    short node115[] = new short[10];
    node115[0] = 3; node115[1] = 1; node115[2] = 2745; node115[3] = -1; node115[4] = -1;
    node115[5] = -1; node115[6] = -1; node115[7] = 2746; node115[8] = -1; node115[9] = -1;
    rows[115] = node115;

    short node116[] = new short[10];
    node116[0] = 3; node116[1] = 1; node116[2] = 2747; node116[3] = -1; node116[4] = -1;
    node116[5] = 3; node116[6] = 1; node116[7] = 2748; node116[8] = -1; node116[9] = -1;
    rows[116] = node116;

    short node117[] = new short[5];
    node117[0] = 3; node117[1] = 1; node117[2] = 2749; node117[3] = -1; node117[4] = -1;
    rows[117] = node117;

    short node118[] = new short[5];
    node118[0] = 3; node118[1] = 1; node118[2] = 2750; node118[3] = -1; node118[4] = -1;
    rows[118] = node118;

    short node119[] = new short[25];
    // Last row, index 119, with five entries and field-2 values 1911 to 1915. This is the row that
    // fills the final slot of the 120-row array.
    node119[0] = -1; node119[1] = -1; node119[2] = 1911; node119[3] = -1; node119[4] = -1;
    node119[6] = 1; node119[7] = 1912; node119[8] = -1; node119[9] = -1;
    node119[10] = -1; node119[11] = -1; node119[12] = 1913; node119[13] = -1; node119[14] = -1;
    node119[16] = 1; node119[17] = 1914; node119[18] = -1; node119[19] = -1;
    node119[20] = -1; node119[21] = -1; node119[22] = 1915; node119[23] = -1; node119[24] = -1;
    rows[119] = node119;

    // Returns the outer array itself, without copying or wrapping any row. table3 is final, but
    // that only fixes the reference: any code holding table3 can overwrite values inside the
    // shared row arrays.
    return rows;
  }
}
