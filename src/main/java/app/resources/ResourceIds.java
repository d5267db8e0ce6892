/*
 * Holds styleable attribute tables as public int arrays of resource ids, plus int constants that
 * give positions inside those arrays. An index constant belongs to the array whose name equals its
 * own prefix, so ATTRS_7F040041_TO_7F040464_INDEX_21 selects the last of that array's 22 entries,
 * 2130969700. Everything is static data with no methods. The index constants are compile-time
 * constants, so code compiled against them carries the literal numbers. The arrays are built once,
 * when the class initializes. The rule the code keeps is that each constant equals the position of
 * its entry, so inserting or removing an id shifts every later position.
 */
package app.resources;

/**
 * Styleable attribute tables. Each array lists attribute resource ids in ascending order and is
 * named after its first and last id; the int constants are indices into those arrays.
 */
public abstract class ResourceIds {

	/**
	 * Indices into ATTRS_7F040041_TO_7F040464, which has 22 entries, so this run of 0 through 21
	 * covers every slot. The hex in the name matches the end values written in decimal: 0x7F040041
	 * is 2130968641 at index 0, and 0x7F040464 is 2130969700 at index 21. Because these are
	 * compile-time constants, code that uses them holds the literal number, and renumbering here
	 * reaches that code only when it is recompiled.
	 */
	public static final int ATTRS_7F040041_TO_7F040464_INDEX_0 = 0;
	public static final int ATTRS_7F040041_TO_7F040464_INDEX_1 = 1;
	public static final int ATTRS_7F040041_TO_7F040464_INDEX_2 = 2;
	public static final int ATTRS_7F040041_TO_7F040464_INDEX_3 = 3;
	public static final int ATTRS_7F040041_TO_7F040464_INDEX_4 = 4;
	public static final int ATTRS_7F040041_TO_7F040464_INDEX_5 = 5;
	public static final int ATTRS_7F040041_TO_7F040464_INDEX_6 = 6;
	public static final int ATTRS_7F040041_TO_7F040464_INDEX_7 = 7;
	public static final int ATTRS_7F040041_TO_7F040464_INDEX_8 = 8;
	public static final int ATTRS_7F040041_TO_7F040464_INDEX_9 = 9;
	public static final int ATTRS_7F040041_TO_7F040464_INDEX_10 = 10;
	/**
	 * Index 21 is the last valid slot; 22 would fall outside the 22-entry array and throw
	 * ArrayIndexOutOfBoundsException on access.
	 */
	public static final int ATTRS_7F040041_TO_7F040464_INDEX_11 = 11;
	public static final int ATTRS_7F040041_TO_7F040464_INDEX_12 = 12;
	public static final int ATTRS_7F040041_TO_7F040464_INDEX_13 = 13;
	public static final int ATTRS_7F040041_TO_7F040464_INDEX_14 = 14;
	public static final int ATTRS_7F040041_TO_7F040464_INDEX_15 = 15;
	public static final int ATTRS_7F040041_TO_7F040464_INDEX_16 = 16;
	public static final int ATTRS_7F040041_TO_7F040464_INDEX_17 = 17;
	public static final int ATTRS_7F040041_TO_7F040464_INDEX_18 = 18;
	public static final int ATTRS_7F040041_TO_7F040464_INDEX_19 = 19;
	public static final int ATTRS_7F040041_TO_7F040464_INDEX_20 = 20;
	public static final int ATTRS_7F040041_TO_7F040464_INDEX_21 = 21;

	/**
	 * Indices into ATTRS_0101011F_TO_7F040378, a 24-entry array. Its first three ids (16843039,
	 * 16843040, 16843840) have the 0x0101 prefix and the rest have 0x7F04. Index 0 selects
	 * 16843039, which is 0x0101011F as the name says.
	 */
	public static final int ATTRS_0101011F_TO_7F040378_INDEX_0 = 0;
	public static final int ATTRS_0101011F_TO_7F040378_INDEX_1 = 1;
	public static final int ATTRS_0101011F_TO_7F040378_INDEX_2 = 2;
	public static final int ATTRS_0101011F_TO_7F040378_INDEX_3 = 3;
	public static final int ATTRS_0101011F_TO_7F040378_INDEX_4 = 4;
	public static final int ATTRS_0101011F_TO_7F040378_INDEX_5 = 5;
	public static final int ATTRS_0101011F_TO_7F040378_INDEX_6 = 6;
	public static final int ATTRS_0101011F_TO_7F040378_INDEX_7 = 7;
	public static final int ATTRS_0101011F_TO_7F040378_INDEX_8 = 8;
	public static final int ATTRS_0101011F_TO_7F040378_INDEX_9 = 9;
	public static final int ATTRS_0101011F_TO_7F040378_INDEX_10 = 10;
	public static final int ATTRS_0101011F_TO_7F040378_INDEX_11 = 11;
	public static final int ATTRS_0101011F_TO_7F040378_INDEX_12 = 12;
	public static final int ATTRS_0101011F_TO_7F040378_INDEX_13 = 13;
	public static final int ATTRS_0101011F_TO_7F040378_INDEX_14 = 14;
	public static final int ATTRS_0101011F_TO_7F040378_INDEX_15 = 15;
	public static final int ATTRS_0101011F_TO_7F040378_INDEX_16 = 16;
	public static final int ATTRS_0101011F_TO_7F040378_INDEX_17 = 17;
	public static final int ATTRS_0101011F_TO_7F040378_INDEX_18 = 18;
	public static final int ATTRS_0101011F_TO_7F040378_INDEX_19 = 19;
	public static final int ATTRS_0101011F_TO_7F040378_INDEX_20 = 20;
	public static final int ATTRS_0101011F_TO_7F040378_INDEX_21 = 21;
	/**
	 * No constant names index 22 (2130969460); the run jumps from 21 to 23. Index 23 is the final
	 * slot and holds 2130969464, which is 0x7F040378.
	 */
	public static final int ATTRS_0101011F_TO_7F040378_INDEX_23 = 23;

	/**
	 * Indices into the 42-entry ATTRS_01010034_TO_7F040414. Positions 0 to 6 hold the seven
	 * 0x0101-prefixed ids, and positions 7 to 41 hold the 35 ids with the 0x7F04 prefix.
	 */
	public static final int ATTRS_01010034_TO_7F040414_INDEX_0 = 0;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_1 = 1;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_2 = 2;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_3 = 3;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_4 = 4;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_5 = 5;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_6 = 6;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_7 = 7;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_8 = 8;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_9 = 9;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_10 = 10;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_11 = 11;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_12 = 12;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_13 = 13;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_14 = 14;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_15 = 15;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_16 = 16;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_17 = 17;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_18 = 18;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_19 = 19;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_20 = 20;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_21 = 21;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_22 = 22;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_23 = 23;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_24 = 24;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_25 = 25;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_26 = 26;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_27 = 27;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_28 = 28;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_29 = 29;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_30 = 30;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_31 = 31;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_32 = 32;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_33 = 33;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_34 = 34;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_35 = 35;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_36 = 36;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_37 = 37;
	/**
	 * No constant names index 38 (2130969460); the run resumes at 39 and ends at 41, the array's
	 * last slot, which holds 2130969620 (0x7F040414).
	 */
	public static final int ATTRS_01010034_TO_7F040414_INDEX_39 = 39;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_40 = 40;
	public static final int ATTRS_01010034_TO_7F040414_INDEX_41 = 41;

	/**
	 * Indices into the two-entry ATTRS_7F0400C0_TO_7F0400C3. The name gives only the end ids,
	 * 2130968768 (0xC0) and 2130968771 (0xC3). The ids between them are not in the array, so the
	 * last slot is index 1, not 3.
	 */
	public static final int ATTRS_7F0400C0_TO_7F0400C3_INDEX_0 = 0;
	public static final int ATTRS_7F0400C0_TO_7F0400C3_INDEX_1 = 1;

	/**
	 * Indices 0 to 2 cover all three entries of ATTRS_7F0400C1_TO_7F04036B: 2130968769, 2130969280
	 * and 2130969451.
	 */
	public static final int ATTRS_7F0400C1_TO_7F04036B_INDEX_0 = 0;
	public static final int ATTRS_7F0400C1_TO_7F04036B_INDEX_1 = 1;
	public static final int ATTRS_7F0400C1_TO_7F04036B_INDEX_2 = 2;

	/**
	 * Index 0 selects 2130968670 and index 1 selects 2130968671 in ATTRS_7F04005E_TO_7F04005F; the
	 * two ids are consecutive.
	 */
	public static final int ATTRS_7F04005E_TO_7F04005F_INDEX_0 = 0;
	public static final int ATTRS_7F04005E_TO_7F04005F_INDEX_1 = 1;

	/**
	 * Indices into ATTRS_0101000E_TO_7F04045F, which has 17 entries. Position 0 holds its one
	 * 0x0101-prefixed id, 16842766.
	 */
	public static final int ATTRS_0101000E_TO_7F04045F_INDEX_0 = 0;
	public static final int ATTRS_0101000E_TO_7F04045F_INDEX_1 = 1;
	public static final int ATTRS_0101000E_TO_7F04045F_INDEX_2 = 2;
	public static final int ATTRS_0101000E_TO_7F04045F_INDEX_3 = 3;
	public static final int ATTRS_0101000E_TO_7F04045F_INDEX_4 = 4;
	public static final int ATTRS_0101000E_TO_7F04045F_INDEX_5 = 5;
	public static final int ATTRS_0101000E_TO_7F04045F_INDEX_6 = 6;
	public static final int ATTRS_0101000E_TO_7F04045F_INDEX_7 = 7;
	public static final int ATTRS_0101000E_TO_7F04045F_INDEX_8 = 8;
	public static final int ATTRS_0101000E_TO_7F04045F_INDEX_9 = 9;
	public static final int ATTRS_0101000E_TO_7F04045F_INDEX_10 = 10;
	public static final int ATTRS_0101000E_TO_7F04045F_INDEX_11 = 11;
	public static final int ATTRS_0101000E_TO_7F04045F_INDEX_12 = 12;
	/**
	 * Indices 13 and 14 (2130969452 and 2130969460) get no constant. Index 15 selects 2130969469,
	 * and index 16, the last slot, selects 2130969695.
	 */
	public static final int ATTRS_0101000E_TO_7F04045F_INDEX_15 = 15;
	public static final int ATTRS_0101000E_TO_7F04045F_INDEX_16 = 16;

	/**
	 * The only index for the one-entry ATTRS_7F04005E. Its single id, 2130968670, also sits at
	 * index 0 of ATTRS_7F04005E_TO_7F04005F, so both tables give the same id at index 0.
	 */
	public static final int ATTRS_7F04005E_INDEX_0 = 0;

	/**
	 * Indices 0 to 2 cover all of ATTRS_01010109_TO_7F0401E9: 16843017, 16843264 and 2130969065.
	 */
	public static final int ATTRS_01010109_TO_7F0401E9_INDEX_0 = 0;
	public static final int ATTRS_01010109_TO_7F0401E9_INDEX_1 = 1;
	public static final int ATTRS_01010109_TO_7F0401E9_INDEX_2 = 2;

	/**
	 * Indices into the 22-entry ATTRS_010100D4_TO_7F04043D. Positions 0 to 5 hold 0x0101-prefixed
	 * ids, and positions from 6 onward hold 0x7F04 ones.
	 */
	public static final int ATTRS_010100D4_TO_7F04043D_INDEX_0 = 0;
	public static final int ATTRS_010100D4_TO_7F04043D_INDEX_1 = 1;
	public static final int ATTRS_010100D4_TO_7F04043D_INDEX_2 = 2;
	public static final int ATTRS_010100D4_TO_7F04043D_INDEX_3 = 3;
	public static final int ATTRS_010100D4_TO_7F04043D_INDEX_4 = 4;
	public static final int ATTRS_010100D4_TO_7F04043D_INDEX_5 = 5;
	public static final int ATTRS_010100D4_TO_7F04043D_INDEX_6 = 6;
	public static final int ATTRS_010100D4_TO_7F04043D_INDEX_7 = 7;
	public static final int ATTRS_010100D4_TO_7F04043D_INDEX_8 = 8;
	public static final int ATTRS_010100D4_TO_7F04043D_INDEX_9 = 9;
	public static final int ATTRS_010100D4_TO_7F04043D_INDEX_10 = 10;
	public static final int ATTRS_010100D4_TO_7F04043D_INDEX_11 = 11;
	public static final int ATTRS_010100D4_TO_7F04043D_INDEX_12 = 12;
	public static final int ATTRS_010100D4_TO_7F04043D_INDEX_13 = 13;
	public static final int ATTRS_010100D4_TO_7F04043D_INDEX_14 = 14;
	public static final int ATTRS_010100D4_TO_7F04043D_INDEX_15 = 15;
	public static final int ATTRS_010100D4_TO_7F04043D_INDEX_16 = 16;
	/**
	 * Indices 17 and 18 (2130969452 and 2130969460) get no constant. Index 19 selects 2130969515,
	 * and index 21, the last slot, selects 2130969661 (0x7F04043D).
	 */
	public static final int ATTRS_010100D4_TO_7F04043D_INDEX_19 = 19;
	public static final int ATTRS_010100D4_TO_7F04043D_INDEX_20 = 20;
	public static final int ATTRS_010100D4_TO_7F04043D_INDEX_21 = 21;

	/**
	 * Indices 0 to 3 cover every entry of ATTRS_0101000E_TO_7F04038A: 16842766, 2130968733,
	 * 2130969450 and 2130969482 (0x7F04038A).
	 */
	public static final int ATTRS_0101000E_TO_7F04038A_INDEX_0 = 0;
	public static final int ATTRS_0101000E_TO_7F04038A_INDEX_1 = 1;
	public static final int ATTRS_0101000E_TO_7F04038A_INDEX_2 = 2;
	public static final int ATTRS_0101000E_TO_7F04038A_INDEX_3 = 3;

	/**
	 * Indices into the 10-entry ATTRS_0101020D_TO_7F04047A. The run starts at 1, so two positions
	 * have no constant: position 0 (16843277, the 0x0101020D of the name) and position 5
	 * (2130969368). Index 9, the last slot, holds 2130969722.
	 */
	public static final int ATTRS_0101020D_TO_7F04047A_INDEX_1 = 1;
	public static final int ATTRS_0101020D_TO_7F04047A_INDEX_2 = 2;
	public static final int ATTRS_0101020D_TO_7F04047A_INDEX_3 = 3;
	public static final int ATTRS_0101020D_TO_7F04047A_INDEX_4 = 4;
	public static final int ATTRS_0101020D_TO_7F04047A_INDEX_6 = 6;
	public static final int ATTRS_0101020D_TO_7F04047A_INDEX_7 = 7;
	public static final int ATTRS_0101020D_TO_7F04047A_INDEX_8 = 8;
	public static final int ATTRS_0101020D_TO_7F04047A_INDEX_9 = 9;

	/**
	 * Indices 0 to 9 cover all ten entries of ATTRS_010101B7_TO_7F040239. Positions 0 to 3 hold
	 * the four consecutive ids 16843191 to 16843194, and positions 4 to 9 hold 0x7F04-prefixed
	 * ids.
	 */
	public static final int ATTRS_010101B7_TO_7F040239_INDEX_0 = 0;
	public static final int ATTRS_010101B7_TO_7F040239_INDEX_1 = 1;
	public static final int ATTRS_010101B7_TO_7F040239_INDEX_2 = 2;
	public static final int ATTRS_010101B7_TO_7F040239_INDEX_3 = 3;
	public static final int ATTRS_010101B7_TO_7F040239_INDEX_4 = 4;
	public static final int ATTRS_010101B7_TO_7F040239_INDEX_5 = 5;
	public static final int ATTRS_010101B7_TO_7F040239_INDEX_6 = 6;
	public static final int ATTRS_010101B7_TO_7F040239_INDEX_7 = 7;
	public static final int ATTRS_010101B7_TO_7F040239_INDEX_8 = 8;
	public static final int ATTRS_010101B7_TO_7F040239_INDEX_9 = 9;

	/**
	 * Index 0 selects 2130969452 and index 1 selects 2130969460 in ATTRS_7F04036C_TO_7F040374. The
	 * same two ids appear in other tables at other positions, for example 37 and 38 in
	 * ATTRS_01010034_TO_7F040414. This is why each table carries its own index constants.
	 */
	public static final int ATTRS_7F04036C_TO_7F040374_INDEX_0 = 0;
	public static final int ATTRS_7F04036C_TO_7F040374_INDEX_1 = 1;

	/**
	 * Only position 0 of the three-entry ATTRS_010104B6_TO_7F04028A has a constant; it selects
	 * 16843958.
	 */
	public static final int ATTRS_010104B6_TO_7F04028A_INDEX_0 = 0;

	/**
	 * Indices 0 to 4 cover all five entries of ATTRS_7F04029D_TO_7F04042F, from 2130969245 to
	 * 2130969647.
	 */
	public static final int ATTRS_7F04029D_TO_7F04042F_INDEX_0 = 0;
	public static final int ATTRS_7F04029D_TO_7F04042F_INDEX_1 = 1;
	public static final int ATTRS_7F04029D_TO_7F04042F_INDEX_2 = 2;
	public static final int ATTRS_7F04029D_TO_7F04042F_INDEX_3 = 3;
	public static final int ATTRS_7F04029D_TO_7F04042F_INDEX_4 = 4;

	/**
	 * Index into the one-entry ATTRS_7F0402C0. Its id, 2130969280, also sits at index 1 of
	 * ATTRS_7F0400C1_TO_7F04036B.
	 */
	public static final int ATTRS_7F0402C0_INDEX_0 = 0;

	/**
	 * Index into the one-entry ATTRS_7F040065, which holds 2130968677 (0x7F040065).
	 */
	public static final int ATTRS_7F040065_INDEX_0 = 0;

	/**
	 * Indices 0 to 9 cover the ten entries of ATTRS_7F040130_TO_7F04013A. The array skips
	 * 2130968885 (0x7F040135), so 0x7F04013A sits at index 9 rather than at 0x13A minus 0x130,
	 * which is 10. Positions cannot be computed from differences between ids.
	 */
	public static final int ATTRS_7F040130_TO_7F04013A_INDEX_0 = 0;
	public static final int ATTRS_7F040130_TO_7F04013A_INDEX_1 = 1;
	public static final int ATTRS_7F040130_TO_7F04013A_INDEX_2 = 2;
	public static final int ATTRS_7F040130_TO_7F04013A_INDEX_3 = 3;
	public static final int ATTRS_7F040130_TO_7F04013A_INDEX_4 = 4;
	public static final int ATTRS_7F040130_TO_7F04013A_INDEX_5 = 5;
	public static final int ATTRS_7F040130_TO_7F04013A_INDEX_6 = 6;
	public static final int ATTRS_7F040130_TO_7F04013A_INDEX_7 = 7;
	public static final int ATTRS_7F040130_TO_7F04013A_INDEX_8 = 8;
	public static final int ATTRS_7F040130_TO_7F04013A_INDEX_9 = 9;

	/**
	 * Indices 2 to 6 into the 8-entry ATTRS_0101011F_TO_7F040374_SHORT, not the 10-entry
	 * ATTRS_0101011F_TO_7F040374 below. The two tables share their first id but diverge from index
	 * 1. So SHORT_INDEX_2 reads 16843840, while ATTRS_0101011F_TO_7F040374_INDEX_2 reads
	 * 2130968625, and mixing them selects a different id.
	 */
	public static final int ATTRS_0101011F_TO_7F040374_SHORT_INDEX_2 = 2;
	public static final int ATTRS_0101011F_TO_7F040374_SHORT_INDEX_3 = 3;
	public static final int ATTRS_0101011F_TO_7F040374_SHORT_INDEX_4 = 4;
	public static final int ATTRS_0101011F_TO_7F040374_SHORT_INDEX_5 = 5;
	public static final int ATTRS_0101011F_TO_7F040374_SHORT_INDEX_6 = 6;

	/**
	 * Indices 0 to 9 cover every entry of the 10-entry ATTRS_0101011F_TO_7F040374. Index 9 selects
	 * 2130969460, which is 0x7F040374.
	 */
	public static final int ATTRS_0101011F_TO_7F040374_INDEX_0 = 0;
	public static final int ATTRS_0101011F_TO_7F040374_INDEX_1 = 1;
	public static final int ATTRS_0101011F_TO_7F040374_INDEX_2 = 2;
	public static final int ATTRS_0101011F_TO_7F040374_INDEX_3 = 3;
	public static final int ATTRS_0101011F_TO_7F040374_INDEX_4 = 4;
	public static final int ATTRS_0101011F_TO_7F040374_INDEX_5 = 5;
	public static final int ATTRS_0101011F_TO_7F040374_INDEX_6 = 6;
	public static final int ATTRS_0101011F_TO_7F040374_INDEX_7 = 7;
	public static final int ATTRS_0101011F_TO_7F040374_INDEX_8 = 8;
	public static final int ATTRS_0101011F_TO_7F040374_INDEX_9 = 9;

	/**
	 * Indices 0 to 26 cover all 27 entries of ATTRS_7F0403C1_TO_7F0403DD. The array runs upward
	 * from 0x7F0403C1 but skips 0x7F0403D7 and 0x7F0403DA. So index 26 holds 0x7F0403DD
	 * (2130969565), even though 0x3DD minus 0x3C1 is 28.
	 */
	public static final int ATTRS_7F0403C1_TO_7F0403DD_INDEX_0 = 0;
	public static final int ATTRS_7F0403C1_TO_7F0403DD_INDEX_1 = 1;
	public static final int ATTRS_7F0403C1_TO_7F0403DD_INDEX_2 = 2;
	public static final int ATTRS_7F0403C1_TO_7F0403DD_INDEX_3 = 3;
	public static final int ATTRS_7F0403C1_TO_7F0403DD_INDEX_4 = 4;
	public static final int ATTRS_7F0403C1_TO_7F0403DD_INDEX_5 = 5;
	public static final int ATTRS_7F0403C1_TO_7F0403DD_INDEX_6 = 6;
	public static final int ATTRS_7F0403C1_TO_7F0403DD_INDEX_7 = 7;
	public static final int ATTRS_7F0403C1_TO_7F0403DD_INDEX_8 = 8;
	public static final int ATTRS_7F0403C1_TO_7F0403DD_INDEX_9 = 9;
	public static final int ATTRS_7F0403C1_TO_7F0403DD_INDEX_10 = 10;
	public static final int ATTRS_7F0403C1_TO_7F0403DD_INDEX_11 = 11;
	public static final int ATTRS_7F0403C1_TO_7F0403DD_INDEX_12 = 12;
	public static final int ATTRS_7F0403C1_TO_7F0403DD_INDEX_13 = 13;
	public static final int ATTRS_7F0403C1_TO_7F0403DD_INDEX_14 = 14;
	public static final int ATTRS_7F0403C1_TO_7F0403DD_INDEX_15 = 15;
	public static final int ATTRS_7F0403C1_TO_7F0403DD_INDEX_16 = 16;
	public static final int ATTRS_7F0403C1_TO_7F0403DD_INDEX_17 = 17;
	public static final int ATTRS_7F0403C1_TO_7F0403DD_INDEX_18 = 18;
	public static final int ATTRS_7F0403C1_TO_7F0403DD_INDEX_19 = 19;
	public static final int ATTRS_7F0403C1_TO_7F0403DD_INDEX_20 = 20;
	public static final int ATTRS_7F0403C1_TO_7F0403DD_INDEX_21 = 21;
	public static final int ATTRS_7F0403C1_TO_7F0403DD_INDEX_22 = 22;
	public static final int ATTRS_7F0403C1_TO_7F0403DD_INDEX_23 = 23;
	public static final int ATTRS_7F0403C1_TO_7F0403DD_INDEX_24 = 24;
	public static final int ATTRS_7F0403C1_TO_7F0403DD_INDEX_25 = 25;
	public static final int ATTRS_7F0403C1_TO_7F0403DD_INDEX_26 = 26;

	/**
	 * Indices into the 16-entry ATTRS_01010095_TO_7F040413. Positions 0 to 11 hold 0x0101-prefixed
	 * ids, and positions 12 to 15 hold 0x7F04 ones.
	 */
	public static final int ATTRS_01010095_TO_7F040413_INDEX_0 = 0;
	public static final int ATTRS_01010095_TO_7F040413_INDEX_1 = 1;
	public static final int ATTRS_01010095_TO_7F040413_INDEX_2 = 2;
	public static final int ATTRS_01010095_TO_7F040413_INDEX_3 = 3;
	public static final int ATTRS_01010095_TO_7F040413_INDEX_4 = 4;
	public static final int ATTRS_01010095_TO_7F040413_INDEX_5 = 5;
	public static final int ATTRS_01010095_TO_7F040413_INDEX_6 = 6;
	public static final int ATTRS_01010095_TO_7F040413_INDEX_7 = 7;
	public static final int ATTRS_01010095_TO_7F040413_INDEX_8 = 8;
	public static final int ATTRS_01010095_TO_7F040413_INDEX_9 = 9;
	public static final int ATTRS_01010095_TO_7F040413_INDEX_10 = 10;
	/**
	 * Index 11 (16844165) and index 13 (2130969061) have no constant. Index 12 selects 2130969052
	 * and index 14 selects 2130969570. Index 15, the last slot (2130969619, which is 0x7F040413),
	 * has no constant either.
	 */
	public static final int ATTRS_01010095_TO_7F040413_INDEX_12 = 12;
	public static final int ATTRS_01010095_TO_7F040413_INDEX_14 = 14;

	/**
	 * Index into the one-entry ATTRS_7F04040E, which holds 2130969614.
	 */
	public static final int ATTRS_7F04040E_INDEX_0 = 0;

	/**
	 * Indices 0 to 71 into the 72-entry ATTRS_0101000E_TO_7F0403BA. Entries 0 to 6 are
	 * 0x0101-prefixed and entries 7 to 71 are 0x7F04, so index 7 selects 2130968690.
	 */
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_0 = 0;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_1 = 1;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_2 = 2;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_3 = 3;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_4 = 4;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_5 = 5;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_6 = 6;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_7 = 7;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_8 = 8;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_9 = 9;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_10 = 10;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_11 = 11;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_12 = 12;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_13 = 13;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_14 = 14;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_15 = 15;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_16 = 16;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_17 = 17;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_18 = 18;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_19 = 19;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_20 = 20;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_21 = 21;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_22 = 22;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_23 = 23;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_24 = 24;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_25 = 25;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_26 = 26;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_27 = 27;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_28 = 28;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_29 = 29;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_30 = 30;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_31 = 31;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_32 = 32;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_33 = 33;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_34 = 34;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_35 = 35;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_36 = 36;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_37 = 37;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_38 = 38;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_39 = 39;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_40 = 40;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_41 = 41;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_42 = 42;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_43 = 43;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_44 = 44;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_45 = 45;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_46 = 46;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_47 = 47;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_48 = 48;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_49 = 49;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_50 = 50;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_51 = 51;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_52 = 52;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_53 = 53;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_54 = 54;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_55 = 55;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_56 = 56;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_57 = 57;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_58 = 58;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_59 = 59;
	/**
	 * Indices 60 and 61 (2130969452 and 2130969460) have no constant, and the run picks up again
	 * at 62. Index 71, the last slot, holds 2130969530 (0x7F0403BA).
	 */
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_62 = 62;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_63 = 63;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_64 = 64;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_65 = 65;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_66 = 66;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_67 = 67;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_68 = 68;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_69 = 69;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_70 = 70;
	public static final int ATTRS_0101000E_TO_7F0403BA_INDEX_71 = 71;

	/**
	 * Indices 0 to 2 cover ATTRS_01010034_TO_7F04018B: 16842804, 2130968970 and 2130968971.
	 */
	public static final int ATTRS_01010034_TO_7F04018B_INDEX_0 = 0;
	public static final int ATTRS_01010034_TO_7F04018B_INDEX_1 = 1;
	public static final int ATTRS_01010034_TO_7F04018B_INDEX_2 = 2;

	// ------------------------------------------------------------------

	public static final int[] ATTRS_7F040040_TO_7F04043C = new int [] {
			2130968640, 2130968647, 2130968648, 2130968862, 2130968863, 2130968864, 2130968865, 2130968866,
			2130968867, 2130968906, 2130968924, 2130968925, 2130968956, 2130969073, 2130969081, 2130969087,
			2130969088, 2130969092, 2130969106, 2130969128, 2130969244, 2130969363, 2130969410, 2130969417,
			2130969418, 2130969523, 2130969527, 2130969646, 2130969660
	};

	/**
	 * One-entry table holding 16842931 (0x010100B3). No index constant is declared for it, so 0 is
	 * its only valid position.
	 */
	public static final int[] ATTRS_010100B3 = new int [] {
			16842931
	};

	/**
	 * One-entry table holding 16843071 (0x0101013F), which is also the first entry of
	 * ATTRS_0101013F_TO_7F04012A.
	 */
	public static final int[] ATTRS_0101013F = new int [] {
			16843071
	};

	/**
	 * Empty table of length 0, so any index read throws ArrayIndexOutOfBoundsException.
	 * NO_ATTRS_OTHER is a separate empty array object, so the two compare unequal with == although
	 * neither has entries.
	 */
	public static final int[] NO_ATTRS = new int [] { };

	/**
	 * Six-entry table whose end ids match those of the 29-entry ATTRS_7F040040_TO_7F04043C above;
	 * the names differ only by _SHORT. The positions do not line up: index 2 is 2130968779 here
	 * but 2130968648 in the long table.
	 */
	public static final int[] ATTRS_7F040040_TO_7F04043C_SHORT = new int [] {
			2130968640, 2130968647, 2130968779, 2130969073, 2130969527, 2130969660
	};

	/**
	 * Two ids, 2130968983 (0x7F040197) and 2130969112 (0x7F040218). None of the ids between them
	 * is included.
	 */
	public static final int[] ATTRS_7F040197_TO_7F040218 = new int [] {
			2130968983, 2130969112
	};

	/**
	 * Eight entries: one 0x0101-prefixed id first, then seven 0x7F04 ones ending at 2130969480
	 * (0x7F040388).
	 */
	public static final int[] ATTRS_010100F2_TO_7F040388 = new int [] {
			16842994, 2130968710, 2130968713, 2130969233, 2130969234, 2130969359, 2130969472, 2130969480
	};

	/**
	 * Six 0x0101-prefixed ids. ATTRS_0101011C_TO_0101030D_OTHER further down holds the same six
	 * values in a separate array object.
	 */
	public static final int[] ATTRS_0101011C_TO_0101030D = new int [] {
			16843036, 16843156, 16843157, 16843158, 16843532, 16843533
	};

	/**
	 * Two ids. The last, 16843161, is also the first entry of ATTRS_01010199_TO_0101044B and the
	 * only entry of ATTRS_01010199.
	 */
	public static final int[] ATTRS_010100D0_TO_01010199 = new int [] {
			16842960, 16843161
	};

	/**
	 * Four ids, from 16843161 (0x01010199) to 16843851 (0x0101044B).
	 */
	public static final int[] ATTRS_01010199_TO_0101044B = new int [] {
			16843161, 16843849, 16843850, 16843851
	};

	/**
	 * Nine entries: three 0x0101 ids, then six 0x7F04 ids. The entry at index 3, 2130968956, is
	 * the same id found at index 12 of ATTRS_7F040040_TO_7F04043C.
	 */
	public static final int[] ATTRS_010100D4_TO_7F0403A9 = new int [] {
			16842964, 16843919, 16844096, 2130968956, 2130968984, 2130969222, 2130969223, 2130969224,
			2130969513
	};

	/**
	 * Four ids: 2130969504, 2130969505, 2130969509 and 2130969510. The three ids between the
	 * second and third entries are absent, so index 2 is 0x7F0403A5, not 0x7F0403A2.
	 */
	public static final int[] ATTRS_7F0403A0_TO_7F0403A6 = new int [] {
			2130969504, 2130969505, 2130969509, 2130969510
	};

	/**
	 * Three consecutive ids, 0x7F040283 through 0x7F040285 (2130969219 to 2130969221).
	 */
	public static final int[] ATTRS_7F040283_TO_7F040285 = new int [] {
			2130969219, 2130969220, 2130969221
	};

	/**
	 * Same empty contents as NO_ATTRS but a distinct array object; Arrays.equals on the two
	 * returns true while == returns false.
	 */
	public static final int[] NO_ATTRS_OTHER = new int [] { };

	/**
	 * Four entries: 16843033, then three 0x7F04 ids, of which the last two are consecutive
	 * (2130969643 and 2130969644).
	 */
	public static final int[] ATTRS_01010119_TO_7F04042C = new int [] {
			16843033, 2130969493, 2130969643, 2130969644
	};

	/**
	 * Four entries: 16843074, followed by the three consecutive 0x7F04 ids 2130969637 to
	 * 2130969639.
	 */
	public static final int[] ATTRS_01010142_TO_7F040427 = new int [] {
			16843074, 2130969637, 2130969638, 2130969639
	};

	/**
	 * Seven 0x0101-prefixed ids. The first, 16842804 (0x01010034), also opens
	 * ATTRS_01010034_TO_7F040413 and ATTRS_01010034_TO_7F040414, where it is likewise index 0.
	 */
	public static final int[] ATTRS_01010034_TO_01010393 = new int [] {
			16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
	};

	/**
	 * 22 entries: index 0 is 16842804 and indices 1 to 21 are 0x7F04 ids. It shares 2130969052,
	 * 2130969061, 2130969570 and 2130969619 with ATTRS_01010095_TO_7F040413. They sit at indices
	 * 16, 17, 20 and 21 here, but at 12 to 15 there.
	 */
	public static final int[] ATTRS_01010034_TO_7F040413 = new int [] {
			16842804, 2130968634, 2130968635, 2130968636, 2130968637, 2130968638, 2130968937, 2130968938,
			2130968939, 2130968940, 2130968942, 2130968943, 2130968944, 2130968945, 2130968960, 2130969016,
			2130969052, 2130969061, 2130969154, 2130969226, 2130969570, 2130969619
	};

	/**
	 * 127 entries with no index constants, so positions must be counted by hand. The 0x7F04 block
	 * starts at index 2 with 2130968576 (0x7F040000), and the last slot is 126, holding 2130969719
	 * (0x7F040477).
	 */
	public static final int[] ATTRS_01010057_TO_7F040477 = new int [] {
			16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
			2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590,
			2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
			2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
			2130968607, 2130968608, 2130968612, 2130968614, 2130968615, 2130968616, 2130968617, 2130968632,
			2130968683, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968715, 2130968716,
			2130968732, 2130968743, 2130968792, 2130968793, 2130968794, 2130968796, 2130968797, 2130968798,
			2130968799, 2130968824, 2130968826, 2130968848, 2130968877, 2130968921, 2130968922, 2130968923,
			2130968927, 2130968932, 2130968949, 2130968950, 2130968953, 2130968954, 2130968955, 2130969087,
			2130969103, 2130969229, 2130969230, 2130969231, 2130969232, 2130969235, 2130969236, 2130969237,
			2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969388, 2130969389,
			2130969390, 2130969409, 2130969411, 2130969422, 2130969424, 2130969425, 2130969426, 2130969446,
			2130969447, 2130969448, 2130969449, 2130969490, 2130969491, 2130969535, 2130969593, 2130969595,
			2130969596, 2130969597, 2130969599, 2130969600, 2130969601, 2130969602, 2130969608, 2130969609,
			2130969663, 2130969664, 2130969666, 2130969667, 2130969701, 2130969710, 2130969711, 2130969712,
			2130969713, 2130969714, 2130969715, 2130969716, 2130969717, 2130969718, 2130969719
	};

	/**
	 * 22 entries, matched one for one by the ATTRS_7F040041_TO_7F040464_INDEX_ constants at the
	 * top. Indices 1 to 14 run from 0x7F04004B to 0x7F040059 with only 0x7F040050 absent.
	 */
	public static final int[] ATTRS_7F040041_TO_7F040464 = new int [] {
			2130968641, 2130968651, 2130968652, 2130968653, 2130968654, 2130968655, 2130968657, 2130968658,
			2130968659, 2130968660, 2130968661, 2130968662, 2130968663, 2130968664, 2130968665, 2130969089,
			2130969090, 2130969300, 2130969369, 2130969371, 2130969699, 2130969700
	};

	/**
	 * Nine entries: 16843065, then eight 0x7F04 ids ending at 2130969683 (0x7F040453).
	 */
	public static final int[] ATTRS_01010139_TO_7F040453 = new int [] {
			16843065, 2130969078, 2130969107, 2130969311, 2130969465, 2130969467, 2130969675, 2130969678,
			2130969683
	};

	/**
	 * 17 entries, all 0x7F04-prefixed, starting at 2130968613 (0x7F040025). The ids 2130969002 to
	 * 2130969008 at indices 3 to 9 are consecutive.
	 */
	public static final int[] ATTRS_7F040025_TO_7F040358 = new int [] {
			2130968613, 2130968649, 2130968956, 2130969002, 2130969003, 2130969004, 2130969005, 2130969006,
			2130969007, 2130969008, 2130969082, 2130969308, 2130969362, 2130969381, 2130969383, 2130969384,
			2130969432
	};

	/**
	 * Three entries: 16843072 (0x01010140) and two 0x7F04 ids.
	 */
	public static final int[] ATTRS_01010140_TO_7F040222 = new int [] {
			16843072, 2130968854, 2130969122
	};

	/**
	 * 24 entries addressed by the ATTRS_0101011F_TO_7F040378_INDEX_ constants, where no name
	 * covers index 22. The ids 2130968672 to 2130968681, less 2130968677, fill indices 4 to 12.
	 */
	public static final int[] ATTRS_0101011F_TO_7F040378 = new int [] {
			16843039, 16843040, 16843840, 2130968649, 2130968672, 2130968673, 2130968674, 2130968675,
			2130968676, 2130968678, 2130968679, 2130968680, 2130968681, 2130969068, 2130969249, 2130969250,
			2130969251, 2130969381, 2130969383, 2130969384, 2130969387, 2130969452, 2130969460, 2130969464
	};

	/**
	 * One-entry table holding 2130968618 (0x7F04002A).
	 */
	public static final int[] ATTRS_7F04002A = new int [] {
			2130968618
	};

	/**
	 * Two ids, 2130969421 and 2130969463.
	 */
	public static final int[] ATTRS_7F04034D_TO_7F040377 = new int [] {
			2130969421, 2130969463
	};

	/**
	 * Thirteen entries. From index 8 onward it draws on the same run as ATTRS_7F040124_TO_7F0403AC
	 * but skips 2130968870 and 2130968873. So 2130968871 is index 10 here but index 3 there.
	 */
	public static final int[] ATTRS_0101013F_TO_7F04012A = new int [] {
			16843071, 16843072, 2130968719, 2130968720, 2130968721, 2130968723, 2130968724, 2130968725,
			2130968868, 2130968869, 2130968871, 2130968872, 2130968874
	};

	/**
	 * Four entries: 16843016, followed by the consecutive ids 2130968729 to 2130968731.
	 */
	public static final int[] ATTRS_01010108_TO_7F04009B = new int [] {
			16843016, 2130968729, 2130968730, 2130968731
	};

	/**
	 * 42 entries addressed by the ATTRS_01010034_TO_7F040414_INDEX_ constants. The consecutive ids
	 * 2130968772 to 2130968778 fill indices 25 to 31.
	 */
	public static final int[] ATTRS_01010034_TO_7F040414 = new int [] {
			16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968735, 2130968736,
			2130968740, 2130968741, 2130968744, 2130968745, 2130968746, 2130968748, 2130968749, 2130968750,
			2130968751, 2130968752, 2130968753, 2130968754, 2130968759, 2130968760, 2130968761, 2130968763,
			2130968772, 2130968773, 2130968774, 2130968775, 2130968776, 2130968777, 2130968778, 2130968972,
			2130969079, 2130969093, 2130969097, 2130969434, 2130969452, 2130969460, 2130969469, 2130969610,
			2130969620
	};

	/**
	 * Seven 0x7F04 ids. 2130969450 and 2130969482 are indices 4 and 6 here, but indices 2 and 3 in
	 * ATTRS_0101000E_TO_7F04038A, which lacks 2130969481.
	 */
	public static final int[] ATTRS_7F04009E_TO_7F04038A = new int [] {
			2130968734, 2130968755, 2130968756, 2130968757, 2130969450, 2130969481, 2130969482
	};

	/**
	 * Three ids: 2130969108, 2130969110 and 2130969111. 2130969109 (0x7F040215) is absent here and
	 * appears instead in ATTRS_7F040211_TO_7F040215.
	 */
	public static final int[] ATTRS_7F040214_TO_7F040217 = new int [] {
			2130969108, 2130969110, 2130969111
	};

	/**
	 * Two entries, addressed by ATTRS_7F0400C0_TO_7F0400C3_INDEX_0 and _1.
	 */
	public static final int[] ATTRS_7F0400C0_TO_7F0400C3 = new int [] {
			2130968768, 2130968771
	};

	/**
	 * Three entries addressed by the ATTRS_7F0400C1_TO_7F04036B_INDEX_ constants. Its index 0,
	 * 2130968769 (0x7F0400C1), lies between the two ids of ATTRS_7F0400C0_TO_7F0400C3. So the two
	 * names overlap in range, yet the arrays share no entry.
	 */
	public static final int[] ATTRS_7F0400C1_TO_7F04036B = new int [] {
			2130968769, 2130969280, 2130969451
	};

	/**
	 * 24 entries with no index constants. The ids 2130968986 to 2130968993 at indices 4 to 11 are
	 * consecutive.
	 */
	public static final int[] ATTRS_7F0400CF_TO_7F04043E = new int [] {
			2130968783, 2130968784, 2130968785, 2130968875, 2130968986, 2130968987, 2130968988, 2130968989,
			2130968990, 2130968991, 2130968992, 2130968993, 2130969001, 2130969063, 2130969303, 2130969440,
			2130969442, 2130969514, 2130969646, 2130969648, 2130969649, 2130969656, 2130969659, 2130969662
	};

	/**
	 * Two consecutive ids, 0x7F04024B and 0x7F04024C.
	 */
	public static final int[] ATTRS_7F04024B_TO_7F04024C = new int [] {
			2130969163, 2130969164
	};

	/**
	 * Five entries: three 0x0101 ids, then 2130968619 and 2130969150.
	 */
	public static final int[] ATTRS_010101A5_TO_7F04023E = new int [] {
			16843173, 16843551, 16844359, 2130968619, 2130969150
	};

	/**
	 * Four entries: 16843015, then 2130968707, 2130968717 and 2130968718.
	 * ATTRS_01010107_TO_7F040461 begins with the same first two ids.
	 */
	public static final int[] ATTRS_01010107_TO_7F04008E = new int [] {
			16843015, 2130968707, 2130968717, 2130968718
	};

	/**
	 * No index constants. It ends with 2130969702 (0x7F040466). The ids 2130969165 to 2130969215,
	 * less 2130969207, fill most of the middle.
	 */
	public static final int[] ATTRS_010100C4_TO_7F040466 = new int [] {
			16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
			16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
			16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968624, 2130968667,
			2130968668, 2130968669, 2130968728, 2130968858, 2130968936, 2130969032, 2130969033, 2130969034,
			2130969035, 2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042,
			2130969043, 2130969044, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969165,
			2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173,
			2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181,
			2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189,
			2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197,
			2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205,
			2130969206, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214,
			2130969215, 2130969353, 2130969354, 2130969396, 2130969403, 2130969687, 2130969689, 2130969702
	};

	/**
	 * Shares the 0x7F04 run 2130969165 to 2130969215 with the other 0x010100C4-named tables, but
	 * opens with a different set of 14 0x0101 ids, so positions differ. It ends with 2130969218
	 * (0x7F040282).
	 */
	public static final int[] ATTRS_010100C4_TO_7F040282 = new int [] {
			16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
			16843071, 16843072, 16843699, 16843700, 16843840, 2130968667, 2130968668, 2130968669, 2130968728,
			2130968855, 2130968858, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037,
			2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969046,
			2130969047, 2130969048, 2130969049, 2130969050, 2130969157, 2130969165, 2130969166, 2130969167,
			2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175,
			2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183,
			2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191,
			2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199,
			2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969208,
			2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969218
	};

	/**
	 * Two ids, 2130968860 and 2130969407.
	 */
	public static final int[] ATTRS_7F04011C_TO_7F04033F = new int [] {
			2130968860, 2130969407
	};

	/**
	 * Holds every id of ATTRS_010100C4_TO_7F040466 except that table's final 2130969702, and adds
	 * 16843189, 16843190 and 2130968920. So from index 13 onward the same id sits two or three
	 * positions later here: for example, 16843551 is index 13 there but index 15 here.
	 */
	public static final int[] ATTRS_010100C4_TO_7F040459 = new int [] {
			16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
			16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
			16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
			2130968624, 2130968667, 2130968668, 2130968669, 2130968728, 2130968858, 2130968920, 2130968936,
			2130969032, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037, 2130969038, 2130969039,
			2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969046, 2130969047, 2130969048,
			2130969049, 2130969050, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170,
			2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178,
			2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186,
			2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194,
			2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202,
			2130969203, 2130969204, 2130969205, 2130969206, 2130969208, 2130969209, 2130969210, 2130969211,
			2130969212, 2130969213, 2130969214, 2130969215, 2130969353, 2130969354, 2130969396, 2130969403,
			2130969687, 2130969689
	};

	/**
	 * Two ids, 2130969149 and 2130969512 (0x7F0403A8).
	 */
	public static final int[] ATTRS_7F04023D_TO_7F0403A8 = new int [] {
			2130969149, 2130969512
	};

	/**
	 * Seven entries: 16842931, then 0x7F04 ids. These include 2130969207, which the
	 * 0x010100C4-named tables skip inside their 2130969165 to 2130969215 run.
	 */
	public static final int[] ATTRS_010100B3_TO_7F040281 = new int [] {
			16842931, 2130969160, 2130969161, 2130969162, 2130969207, 2130969216, 2130969217
	};

	/**
	 * Nine 0x7F04 ids. The ids 2130968900 to 2130968905 at indices 1 to 6 are consecutive, and
	 * 2130968906 is absent.
	 */
	public static final int[] ATTRS_7F040037_TO_7F04014C = new int [] {
			2130968631, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130968907,
			2130968908
	};

	/**
	 * Eight 0x7F04 ids, from 2130968629 (0x7F040035) to 2130969622 (0x7F040416).
	 */
	public static final int[] ATTRS_7F040035_TO_7F040416 = new int [] {
			2130968629, 2130968630, 2130968666, 2130968791, 2130968941, 2130969067, 2130969489, 2130969622
	};

	/**
	 * One entry, 2130968956 (0x7F04017C), an id that also recurs inside many larger tables here.
	 */
	public static final int[] ATTRS_7F04017C = new int [] {
			2130968956
	};

	/**
	 * Seven entries, with 2130968956 at index 1.
	 */
	public static final int[] ATTRS_7F0400CE_TO_7F040381 = new int [] {
			2130968782, 2130968956, 2130968994, 2130968995, 2130969079, 2130969469, 2130969473
	};

	/**
	 * Two entries, addressed by the ATTRS_7F04005E_TO_7F04005F_INDEX_ constants.
	 */
	public static final int[] ATTRS_7F04005E_TO_7F04005F = new int [] {
			2130968670, 2130968671
	};

	/**
	 * Its 16842766 at index 0 also opens ATTRS_0101000E_TO_7F04038A, ATTRS_0101000E_TO_7F0403BA,
	 * ATTRS_0101000E_TO_010101E0 and ATTRS_0101000E_TO_7F040452.
	 */
	public static final int[] ATTRS_0101000E_TO_7F04045F = new int [] {
			16842766, 2130968649, 2130968650, 2130968682, 2130968956, 2130968972, 2130969009, 2130969010,
			2130969079, 2130969091, 2130969302, 2130969416, 2130969434, 2130969452, 2130969460, 2130969469,
			2130969695
	};

	/**
	 * Addressed by ATTRS_7F04005E_INDEX_0; any other index is out of bounds.
	 */
	public static final int[] ATTRS_7F04005E = new int [] {
			2130968670
	};

	/**
	 * Two ids, 2130969139 and 2130969227.
	 */
	public static final int[] ATTRS_7F040233_TO_7F04028B = new int [] {
			2130969139, 2130969227
	};

	/**
	 * Seven consecutive ids, 0x7F0401DD through 0x7F0401E3 (2130969053 to 2130969059). Here index
	 * i holds 2130969053 + i, so index 6 is 2130969059.
	 */
	public static final int[] ATTRS_7F0401DD_TO_7F0401E3 = new int [] {
			2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059
	};

	/**
	 * Ten entries: five 0x0101 ids, then 2130969051 at index 5, followed by the consecutive ids
	 * 2130969060 to 2130969062 at indices 6 to 8.
	 */
	public static final int[] ATTRS_01010532_TO_7F04045E = new int [] {
			16844082, 16844083, 16844095, 16844143, 16844144, 2130969051, 2130969060, 2130969061, 2130969062,
			2130969694
	};

	/**
	 * Three entries addressed by the ATTRS_01010109_TO_7F0401E9_INDEX_ constants. Its last entry,
	 * 2130969065, is 0x7F0401E9.
	 */
	public static final int[] ATTRS_01010109_TO_7F0401E9 = new int [] {
			16843017, 16843264, 2130969065
	};

	/**
	 * Three 0x0101 ids. The _SHORT variant below drops the middle one, 16842960, so 16842961 is
	 * index 2 here but index 1 there.
	 */
	public static final int[] ATTRS_01010003_TO_010100D1 = new int [] {
			16842755, 16842960, 16842961
	};

	/**
	 * Two entries: 16842755 and 16842961.
	 */
	public static final int[] ATTRS_01010003_TO_010100D1_SHORT = new int [] {
			16842755, 16842961
	};

	/**
	 * Twelve 0x0101 ids, ending with the consecutive run 16844048 to 16844051 (0x01010513).
	 */
	public static final int[] ATTRS_0101019D_TO_01010513 = new int [] {
			16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
			16844049, 16844050, 16844051
	};

	/**
	 * Two entries: 16843173 (0x010101A5) and 16844052 (0x01010514), the id right after the last
	 * one in ATTRS_0101019D_TO_01010513.
	 */
	public static final int[] ATTRS_010101A5_TO_01010514 = new int [] {
			16843173, 16844052
	};

	/**
	 * Nine 0x7F04 ids. The ids 2130969435 to 2130969437 at indices 5 to 7 are consecutive.
	 */
	public static final int[] ATTRS_7F04002D_TO_7F040468 = new int [] {
			2130968621, 2130968701, 2130968876, 2130968897, 2130969379, 2130969435, 2130969436, 2130969437,
			2130969704
	};

	/**
	 * Seven 0x7F04 ids that reappear, in order, as indices 14 to 20 of ATTRS_0101011F_TO_7F040378.
	 * So index k here matches index 14 + k there; for example, index 3 here (2130969381) is index
	 * 17 there.
	 */
	public static final int[] ATTRS_7F0402A1_TO_7F04032B = new int [] {
			2130969249, 2130969250, 2130969251, 2130969381, 2130969383, 2130969384, 2130969387
	};

	/**
	 * 18 entries: twelve 0x0101 ids, then six 0x7F04 ones, ending with 2130969687 and 2130969689
	 * (0x7F040459).
	 */
	public static final int[] ATTRS_0101031F_TO_7F040459 = new int [] {
			16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
			16843560, 16843770, 16843840, 2130968899, 2130969066, 2130969353, 2130969355, 2130969687, 2130969689
	};

	/**
	 * 20 entries. Compared with ATTRS_0101031F_TO_7F040459, it lacks 16843552 and 16843553 and
	 * appends 2130969706 to 2130969709. So 16843554 moves from index 3 there to index 1 here.
	 */
	public static final int[] ATTRS_0101031F_TO_7F04046D = new int [] {
			16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
			16843840, 2130968899, 2130969066, 2130969353, 2130969355, 2130969687, 2130969689, 2130969706,
			2130969707, 2130969708, 2130969709
	};

	/**
	 * Twelve 0x7F04 ids. 2130969396 at index 5 is followed by the consecutive ids 2130969398 to
	 * 2130969401.
	 */
	public static final int[] ATTRS_7F040143_TO_7F040457 = new int [] {
			2130968899, 2130968936, 2130969066, 2130969147, 2130969355, 2130969396, 2130969398, 2130969399,
			2130969400, 2130969401, 2130969483, 2130969687
	};

	/**
	 * Shares its first 16 ids with ATTRS_0101031F_TO_7F04046D. It then has 2130969705 to
	 * 2130969708 where that table has 2130969706 to 2130969709, so index 17 here holds the id that
	 * table keeps at index 16.
	 */
	public static final int[] ATTRS_0101031F_TO_7F04046C = new int [] {
			16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
			16843840, 2130968899, 2130969066, 2130969353, 2130969355, 2130969687, 2130969689, 2130969705,
			2130969706, 2130969707, 2130969708
	};

	/**
	 * Ten 0x7F04 ids. The first two, 2130969066 and 2130969355, also appear in
	 * ATTRS_7F040143_TO_7F040457 and in the 0x0101031F tables.
	 */
	public static final int[] ATTRS_7F0401EA_TO_7F04045D = new int [] {
			2130969066, 2130969355, 2130969356, 2130969357, 2130969372, 2130969374, 2130969375, 2130969691,
			2130969692, 2130969693
	};

	/**
	 * No index constants. Its run from 2130969165 to 2130969215 skips both 2130969196 and
	 * 2130969207, one gap more than ATTRS_010100C4_TO_7F040466. It ends with four ids from
	 * 2130969301 to 2130969314.
	 */
	public static final int[] ATTRS_010100C4_TO_7F0402E2 = new int [] {
			16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
			2130968667, 2130968668, 2130968669, 2130968728, 2130968858, 2130969165, 2130969166, 2130969167,
			2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175,
			2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183,
			2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191,
			2130969192, 2130969193, 2130969194, 2130969195, 2130969197, 2130969198, 2130969199, 2130969200,
			2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969208, 2130969209,
			2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969301, 2130969305,
			2130969310, 2130969314
	};

	/**
	 * Nine entries: five 0x0101 ids, with 16843046 to 16843048 consecutive, then four 0x7F04 ids.
	 */
	public static final int[] ATTRS_010100AF_TO_7F04037C = new int [] {
			16842927, 16842948, 16843046, 16843047, 16843048, 2130968925, 2130968930, 2130969306, 2130969468
	};

	/**
	 * Four 0x0101 ids: 16842931, 16842996, 16842997 and 16843137 (0x01010181).
	 */
	public static final int[] ATTRS_010100B3_TO_01010181 = new int [] {
			16842931, 16842996, 16842997, 16843137
	};

	/**
	 * Two ids, 0x7F040211 and 0x7F040215 (2130969105 and 2130969109).
	 */
	public static final int[] ATTRS_7F040211_TO_7F040215 = new int [] {
			2130969105, 2130969109
	};

	/**
	 * Two consecutive 0x0101 ids, 16843436 and 16843437.
	 */
	public static final int[] ATTRS_010102AC_TO_010102AD = new int [] {
			16843436, 16843437
	};

	/**
	 * Four consecutive ids from 2130968642 to 2130968645 (0x7F040042 to 0x7F040045), so index i
	 * holds 2130968642 + i.
	 */
	public static final int[] ATTRS_7F040042_TO_7F040045 = new int [] {
			2130968642, 2130968643, 2130968644, 2130968645
	};

	/**
	 * Six consecutive ids from 2130969252 to 2130969257, so index i holds 2130969252 + i.
	 */
	public static final int[] ATTRS_7F0402A4_TO_7F0402A9 = new int [] {
			2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257
	};

	/**
	 * Six entries: two 0x0101 ids, then the consecutive ids 2130969476 to 2130969479 at indices 2
	 * to 5.
	 */
	public static final int[] ATTRS_01010220_TO_7F040387 = new int [] {
			16843296, 16843916, 2130969476, 2130969477, 2130969478, 2130969479
	};

	/**
	 * 22 entries addressed by the ATTRS_010100D4_TO_7F04043D_INDEX_ constants. The ids 16843191 to
	 * 16843194 at indices 1 to 4 are the same four ids that open ATTRS_010101B7_TO_7F040239 at
	 * indices 0 to 3.
	 */
	public static final int[] ATTRS_010100D4_TO_7F04043D = new int [] {
			16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968649, 2130968650, 2130968885,
			2130968956, 2130969092, 2130969094, 2130969095, 2130969096, 2130969098, 2130969099, 2130969434,
			2130969452, 2130969460, 2130969515, 2130969516, 2130969661
	};

	/**
	 * Four entries, addressed by ATTRS_0101000E_TO_7F04038A_INDEX_0 through _3.
	 */
	public static final int[] ATTRS_0101000E_TO_7F04038A = new int [] {
			16842766, 2130968733, 2130969450, 2130969482
	};

	/**
	 * Ten entries addressed by the ATTRS_0101020D_TO_7F04047A_INDEX_ constants. The ids 2130968909
	 * to 2130968912 fill indices 1 to 4, and 2130969720 to 2130969722 fill indices 7 to 9.
	 */
	public static final int[] ATTRS_0101020D_TO_7F04047A = new int [] {
			16843277, 2130968909, 2130968910, 2130968911, 2130968912, 2130969368, 2130969423, 2130969720,
			2130969721, 2130969722
	};

	/**
	 * Ten entries addressed by ATTRS_010101B7_TO_7F040239_INDEX_0 through _9. The last entry,
	 * 2130969145, is 0x7F040239.
	 */
	public static final int[] ATTRS_010101B7_TO_7F040239 = new int [] {
			16843191, 16843192, 16843193, 16843194, 2130969120, 2130969132, 2130969133, 2130969140,
			2130969141, 2130969145
	};

	/**
	 * Thirteen entries. 16843237 at index 0 is 0x010101E5, and the last entry, 2130969516, is
	 * 0x7F0403AC.
	 */
	public static final int[] ATTRS_010101E5_TO_7F0403AC = new int [] {
			16843237, 2130968722, 2130968735, 2130968737, 2130968738, 2130968739, 2130968740, 2130969434,
			2130969452, 2130969460, 2130969506, 2130969515, 2130969516
	};

	/**
	 * Eleven entries, ending with 2130969697 (0x7F040461), the id that ATTRS_7F040461 holds alone.
	 */
	public static final int[] ATTRS_01010107_TO_7F040461 = new int [] {
			16843015, 2130968707, 2130968709, 2130968711, 2130968712, 2130968717, 2130968727, 2130968742,
			2130968973, 2130968980, 2130969697
	};

	/**
	 * Two consecutive ids, 2130969507 and 2130969508. They are two of the three ids that
	 * ATTRS_7F0403A0_TO_7F0403A6 leaves out between its second and third entries.
	 */
	public static final int[] ATTRS_7F0403A3_TO_7F0403A4 = new int [] {
			2130969507, 2130969508
	};

	/**
	 * Five entries. 2130968928 and 2130968929 are indices 1 and 2 here, but indices 5 and 6 in
	 * ATTRS_010100B3_TO_7F040446.
	 */
	public static final int[] ATTRS_7F04015E_TO_7F040243 = new int [] {
			2130968926, 2130968928, 2130968929, 2130968931, 2130969155
	};

	/**
	 * Two ids, 2130968717 and 2130969697. Both also occur in ATTRS_01010107_TO_7F040461, at
	 * indices 5 and 10 there.
	 */
	public static final int[] ATTRS_7F04008D_TO_7F040461 = new int [] {
			2130968717, 2130969697
	};

	/**
	 * Two entries, addressed by the ATTRS_7F04036C_TO_7F040374_INDEX_ constants.
	 */
	public static final int[] ATTRS_7F04036C_TO_7F040374 = new int [] {
			2130969452, 2130969460
	};

	/**
	 * Six ids in two consecutive runs of three: 2130969625 to 2130969627 and 2130969679 to
	 * 2130969681.
	 */
	public static final int[] ATTRS_7F040419_TO_7F040451 = new int [] {
			2130969625, 2130969626, 2130969627, 2130969679, 2130969680, 2130969681
	};

	/**
	 * Three entries, of which only index 0 has a named constant. 16844159 and 2130969226 at
	 * indices 1 and 2 are also the last two entries of ATTRS_01010034_TO_7F04028A.
	 */
	public static final int[] ATTRS_010104B6_TO_7F04028A = new int [] {
			16843958, 16844159, 2130969226
	};

	/**
	 * Three entries. It matches ATTRS_010104B6_TO_7F04028A at indices 1 and 2 and differs only at
	 * index 0.
	 */
	public static final int[] ATTRS_01010034_TO_7F04028A = new int [] {
			16842804, 16844159, 2130969226
	};

	/**
	 * Two ids, 2130968770 and 2130969148.
	 */
	public static final int[] ATTRS_7F0400C2_TO_7F04023C = new int [] {
			2130968770, 2130969148
	};

	/**
	 * Five entries, addressed by ATTRS_7F04029D_TO_7F04042F_INDEX_0 through _4.
	 */
	public static final int[] ATTRS_7F04029D_TO_7F04042F = new int [] {
			2130969245, 2130969247, 2130969362, 2130969524, 2130969647
	};

	/**
	 * Six 0x0101 ids. The ids 16843230 to 16843232 at indices 3 to 5 are consecutive.
	 */
	public static final int[] ATTRS_0101000E_TO_010101E0 = new int [] {
			16842766, 16842960, 16843156, 16843230, 16843231, 16843232
	};

	/**
	 * 23 entries: 13 0x0101 ids, then 10 0x7F04 ids. Unlike ATTRS_0101000E_TO_010101E0, it does
	 * not contain 16843232.
	 */
	public static final int[] ATTRS_01010002_TO_7F040445 = new int [] {
			16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
			16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968620, 2130968861,
			2130969098, 2130969099, 2130969370, 2130969466, 2130969669
	};

	/**
	 * Nine entries. The ids 16843052 to 16843057 at indices 1 to 6 are consecutive.
	 */
	public static final int[] ATTRS_010100AE_TO_7F0403AD = new int [] {
			16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969415, 2130969517
	};

	/**
	 * Six consecutive ids from 2130969315 to 2130969320, so index i holds 2130969315 + i.
	 */
	public static final int[] ATTRS_7F0402E3_TO_7F0402E8 = new int [] {
			2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320
	};

	/**
	 * Six 0x7F04 ids, from 2130968624 to 2130969687 (0x7F040457).
	 */
	public static final int[] ATTRS_7F040030_TO_7F040457 = new int [] {
			2130968624, 2130968936, 2130969352, 2130969354, 2130969396, 2130969687
	};

	/**
	 * Two ids, 2130969373 and 2130969376.
	 */
	public static final int[] ATTRS_7F04031D_TO_7F040320 = new int [] {
			2130969373, 2130969376
	};

	/**
	 * Six 0x7F04 ids, from 2130968627 (0x7F040033) to 2130969470 (0x7F04037E).
	 */
	public static final int[] ATTRS_7F040033_TO_7F04037E = new int [] {
			2130968627, 2130968898, 2130969157, 2130969321, 2130969353, 2130969470
	};

	/**
	 * Two ids, 2130968913 and 2130969158.
	 */
	public static final int[] ATTRS_7F040151_TO_7F040246 = new int [] {
			2130968913, 2130969158
	};

	/**
	 * Three consecutive ids, from 2130969567 to 2130969569.
	 */
	public static final int[] ATTRS_7F0403DF_TO_7F0403E1 = new int [] {
			2130969567, 2130969568, 2130969569
	};

	/**
	 * Five entries: three 0x0101 ids, then 2130969248 and 2130969452.
	 */
	public static final int[] ATTRS_01010155_TO_7F04036C = new int [] {
			16843093, 16843097, 16843173, 2130969248, 2130969452
	};

	/**
	 * Fourteen 0x7F04 ids. The ids 2130969143 to 2130969145 at indices 9 to 11 are consecutive.
	 */
	public static final int[] ATTRS_7F040049_TO_7F0402DB = new int [] {
			2130968649, 2130968956, 2130969118, 2130969119, 2130969124, 2130969125, 2130969129, 2130969130,
			2130969131, 2130969143, 2130969144, 2130969145, 2130969153, 2130969307
	};

	/**
	 * Five ids. 2130969381 and 2130969387 are indices 3 and 4 here, but indices 3 and 6 in
	 * ATTRS_7F0402A1_TO_7F04032B.
	 */
	public static final int[] ATTRS_7F0401F0_TO_7F04032B = new int [] {
			2130969072, 2130969127, 2130969309, 2130969381, 2130969387
	};

	/**
	 * 35 entries with no index constants. Four 0x0101 ids open it, and the ids 2130969518 to
	 * 2130969521 at indices 30 to 33 are consecutive.
	 */
	public static final int[] ATTRS_010100B3_TO_7F040446 = new int [] {
			16842931, 16842964, 16842973, 16843039, 2130968685, 2130968928, 2130968929, 2130968947,
			2130968956, 2130969072, 2130969119, 2130969121, 2130969123, 2130969124, 2130969125, 2130969126,
			2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138,
			2130969142, 2130969145, 2130969146, 2130969307, 2130969452, 2130969460, 2130969518, 2130969519,
			2130969520, 2130969521, 2130969670
	};

	/**
	 * Two ids, 2130968767 and 2130969566.
	 */
	public static final int[] ATTRS_7F0400BF_TO_7F0403DE = new int [] {
			2130968767, 2130969566
	};

	/**
	 * Twelve 0x7F04 ids. The consecutive ids 2130968933 to 2130968935 open it, and the consecutive
	 * ids 2130969671 to 2130969673 close it.
	 */
	public static final int[] ATTRS_7F040165_TO_7F040449 = new int [] {
			2130968933, 2130968934, 2130968935, 2130969225, 2130969297, 2130969304, 2130969358, 2130969366,
			2130969377, 2130969671, 2130969672, 2130969673
	};

	/**
	 * Three entries: 16843126, 16843465 and 2130969378.
	 */
	public static final int[] ATTRS_01010176_TO_7F040322 = new int [] {
			16843126, 16843465, 2130969378
	};

	/**
	 * One entry, 2130969503 (0x7F04039F).
	 */
	public static final int[] ATTRS_7F04039F = new int [] {
			2130969503
	};

	/**
	 * Five entries. Its last id, 2130969702, is also the last id of ATTRS_010100C4_TO_7F040466.
	 */
	public static final int[] ATTRS_010100DC_TO_7F040466 = new int [] {
			16842972, 16843551, 2130969196, 2130969353, 2130969702
	};

	/**
	 * Addressed by ATTRS_7F0402C0_INDEX_0, its only valid position.
	 */
	public static final int[] ATTRS_7F0402C0 = new int [] {
			2130969280
	};

	/**
	 * Two ids, 2130969312 and 2130969698.
	 */
	public static final int[] ATTRS_7F0402E0_TO_7F040462 = new int [] {
			2130969312, 2130969698
	};

	/**
	 * Two ids, 2130969380 and 2130969386.
	 */
	public static final int[] ATTRS_7F040324_TO_7F04032A = new int [] {
			2130969380, 2130969386
	};

	/**
	 * Twelve entries: three 0x0101 ids, then nine 0x7F04 ids, with 2130969011 to 2130969015
	 * consecutive at indices 3 to 7.
	 */
	public static final int[] ATTRS_010100C4_TO_7F040396 = new int [] {
			16842948, 16842987, 16842993, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015,
			2130969159, 2130969433, 2130969488, 2130969494
	};

	/**
	 * One entry, 2130969113 (0x7F040219).
	 */
	public static final int[] ATTRS_7F040219 = new int [] {
			2130969113
	};

	/**
	 * Its id, 2130968677, is the one that ATTRS_0101011F_TO_7F040378 skips between indices 8 and
	 * 9.
	 */
	public static final int[] ATTRS_7F040065 = new int [] {
			2130968677
	};

	/**
	 * Twelve entries. 16843087 and 16843088 at indices 1 and 2 are consecutive 0x0101 ids.
	 */
	public static final int[] ATTRS_01010034_TO_7F04042D = new int [] {
			16842804, 16843087, 16843088, 2130968914, 2130968916, 2130968956, 2130969064, 2130969080,
			2130969362, 2130969515, 2130969516, 2130969645
	};

	/**
	 * 27 entries: seven 0x0101 ids, then twenty 0x7F04 ids, ending at 2130969703 (0x7F040467).
	 */
	public static final int[] ATTRS_01010034_TO_7F040467 = new int [] {
			16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968622, 2130968623,
			2130968633, 2130968772, 2130968853, 2130968915, 2130969069, 2130969072, 2130969080, 2130969100,
			2130969156, 2130969419, 2130969420, 2130969443, 2130969444, 2130969445, 2130969522, 2130969531,
			2130969696, 2130969703
	};

	/**
	 * Ten entries, addressed by the ATTRS_7F040130_TO_7F04013A_INDEX_ constants.
	 */
	public static final int[] ATTRS_7F040130_TO_7F04013A = new int [] {
			2130968880, 2130968881, 2130968882, 2130968883, 2130968884, 2130968886, 2130968887, 2130968888,
			2130968889, 2130968890
	};

	/**
	 * Eleven entries. Indices 0 to 6 hold the consecutive ids 2130968868 to 2130968874.
	 */
	public static final int[] ATTRS_7F040124_TO_7F0403AC = new int [] {
			2130968868, 2130968869, 2130968870, 2130968871, 2130968872, 2130968873, 2130968874, 2130969452,
			2130969460, 2130969515, 2130969516
	};

	/**
	 * Eight entries, of which only indices 2 to 6 are addressed by the
	 * ATTRS_0101011F_TO_7F040374_SHORT_INDEX_ constants. Index 6 is 2130969452; 0x7F040374
	 * (2130969460) sits at index 7.
	 */
	public static final int[] ATTRS_0101011F_TO_7F040374_SHORT = new int [] {
			16843039, 16843040, 16843840, 2130968649, 2130968672, 2130968879, 2130969452, 2130969460
	};

	/**
	 * 25 entries: five 0x0101 ids, then twenty 0x7F04 ids, ending at 2130969682 (0x7F040452).
	 */
	public static final int[] ATTRS_0101000E_TO_7F040452 = new int [] {
			16842766, 16842788, 16843078, 16843486, 16843487, 2130969070, 2130969071, 2130969151, 2130969152,
			2130969313, 2130969623, 2130969624, 2130969628, 2130969629, 2130969630, 2130969634, 2130969635,
			2130969636, 2130969640, 2130969641, 2130969642, 2130969675, 2130969676, 2130969677, 2130969682
	};

	/**
	 * Three consecutive ids, from 2130969485 to 2130969487.
	 */
	public static final int[] ATTRS_7F04038D_TO_7F04038F = new int [] {
			2130969485, 2130969486, 2130969487
	};

	/**
	 * Ten entries, addressed by ATTRS_0101011F_TO_7F040374_INDEX_0 through _9. Only index 0 holds
	 * the same id as in the SHORT table with the same name stem.
	 */
	public static final int[] ATTRS_0101011F_TO_7F040374 = new int [] {
			16843039, 2130968610, 2130968625, 2130968646, 2130968649, 2130968650, 2130968956, 2130969298,
			2130969452, 2130969460
	};

	/**
	 * Five entries, ending at 2130969410 (0x7F040342).
	 */
	public static final int[] ATTRS_010100B2_TO_7F040342 = new int [] {
			16842930, 16843126, 16843131, 16843362, 2130969410
	};

	/**
	 * Two entries, 16842960 and 2130968859. The second also opens ATTRS_7F04011B_TO_7F040357.
	 */
	public static final int[] ATTRS_010100D0_TO_7F04011B = new int [] {
			16842960, 2130968859
	};

	/**
	 * Same six values as ATTRS_0101011C_TO_0101030D, held in a separate array object.
	 */
	public static final int[] ATTRS_0101011C_TO_0101030D_OTHER = new int [] {
			16843036, 16843156, 16843157, 16843158, 16843532, 16843533
	};

	/**
	 * One entry, 16843161 (0x01010199).
	 */
	public static final int[] ATTRS_01010199 = new int [] {
			16843161
	};

	/**
	 * One entry, 2130968917 (0x7F040155).
	 */
	public static final int[] ATTRS_7F040155 = new int [] {
			2130968917
	};

	/**
	 * Fourteen entries: three 0x0101 ids, then eleven 0x7F04 ids, ending at 2130969685
	 * (0x7F040455).
	 */
	public static final int[] ATTRS_01010124_TO_7F040455 = new int [] {
			16843044, 16843045, 16843074, 2130969471, 2130969492, 2130969533, 2130969534, 2130969536,
			2130969631, 2130969632, 2130969633, 2130969674, 2130969684, 2130969685
	};

	/**
	 * One entry, 2130969697. It is also the last id of ATTRS_01010107_TO_7F040461 and of
	 * ATTRS_7F04008D_TO_7F040461.
	 */
	public static final int[] ATTRS_7F040461 = new int [] {
			2130969697
	};

	/**
	 * Three 0x0101 ids: 16842754, 16842994 and 16843087 (0x0101014F).
	 */
	public static final int[] ATTRS_01010002_TO_0101014F = new int [] {
			16842754, 16842994, 16843087
	};

	/**
	 * 27 entries, addressed by ATTRS_7F0403C1_TO_7F0403DD_INDEX_0 through _26.
	 */
	public static final int[] ATTRS_7F0403C1_TO_7F0403DD = new int [] {
			2130969537, 2130969538, 2130969539, 2130969540, 2130969541, 2130969542, 2130969543, 2130969544,
			2130969545, 2130969546, 2130969547, 2130969548, 2130969549, 2130969550, 2130969551, 2130969552,
			2130969553, 2130969554, 2130969555, 2130969556, 2130969557, 2130969558, 2130969560, 2130969561,
			2130969563, 2130969564, 2130969565
	};

	/**
	 * 16 entries addressed by the ATTRS_01010095_TO_7F040413_INDEX_ constants. The ids 16842901 to
	 * 16842904 at indices 0 to 3 are consecutive, and 16842905 is absent.
	 */
	public static final int[] ATTRS_01010095_TO_7F040413 = new int [] {
			16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
			16843108, 16843692, 16844165, 2130969052, 2130969061, 2130969570, 2130969619
	};

	/**
	 * Addressed by ATTRS_7F04040E_INDEX_0.
	 */
	public static final int[] ATTRS_7F04040E = new int [] {
			2130969614
	};

	/**
	 * 72 entries addressed by ATTRS_0101000E_TO_7F0403BA_INDEX_0 through _71, with indices 60 and
	 * 61 left unnamed.
	 */
	public static final int[] ATTRS_0101000E_TO_7F0403BA = new int [] {
			16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968690, 2130968691,
			2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699,
			2130968700, 2130968891, 2130968892, 2130968893, 2130968894, 2130968895, 2130968896, 2130968962,
			2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130968974,
			2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130968981, 2130968982, 2130968985,
			2130969074, 2130969075, 2130969076, 2130969077, 2130969083, 2130969084, 2130969085, 2130969086,
			2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969404, 2130969405, 2130969406,
			2130969412, 2130969413, 2130969414, 2130969452, 2130969460, 2130969496, 2130969497, 2130969498,
			2130969499, 2130969500, 2130969501, 2130969502, 2130969528, 2130969529, 2130969530
	};

	/**
	 * Three entries, addressed by ATTRS_01010034_TO_7F04018B_INDEX_0 through _2. 2130968970 and
	 * 2130968971 are consecutive.
	 */
	public static final int[] ATTRS_01010034_TO_7F04018B = new int [] {
			16842804, 2130968970, 2130968971
	};

	/**
	 * 30 entries with no index constants. The ids 2130968862 to 2130968867 at indices 5 to 10 are
	 * the ids found at indices 3 to 8 of ATTRS_7F040040_TO_7F04043C.
	 */
	public static final int[] ATTRS_010100AF_TO_7F04043A = new int [] {
			16842927, 16843072, 2130968708, 2130968780, 2130968781, 2130968862, 2130968863, 2130968864,
			2130968865, 2130968866, 2130968867, 2130969244, 2130969246, 2130969299, 2130969307, 2130969360,
			2130969361, 2130969410, 2130969523, 2130969525, 2130969526, 2130969646, 2130969650, 2130969651,
			2130969652, 2130969653, 2130969654, 2130969655, 2130969657, 2130969658
	};

	/**
	 * Eight entries: seven 0x0101 ids, then 2130968649 (0x7F040049) last.
	 */
	public static final int[] ATTRS_01010034_TO_7F040049 = new int [] {
			16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968649
	};

	/**
	 * Eleven 0x0101 ids. The ids 16843552 to 16843560 at indices 0 to 8 are consecutive.
	 */
	public static final int[] ATTRS_01010320_TO_01010440 = new int [] {
			16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
			16843770, 16843840
	};

	/**
	 * Eleven entries: 16842960, then ten 0x7F04 ids ending at 2130969688 (0x7F040458).
	 */
	public static final int[] ATTRS_010100D0_TO_7F040458 = new int [] {
			16842960, 2130968639, 2130968856, 2130968857, 2130968951, 2130969158, 2130969350, 2130969396,
			2130969495, 2130969686, 2130969688
	};

	/**
	 * Five entries: 2130968859, then the consecutive ids 2130969428 to 2130969431.
	 */
	public static final int[] ATTRS_7F04011B_TO_7F040357 = new int [] {
			2130968859, 2130969428, 2130969429, 2130969430, 2130969431
	};

	/**
	 * Five entries, from 16842752 (0x01010000) to 2130969621 (0x7F040415).
	 */
	public static final int[] ATTRS_01010000_TO_7F040415 = new int [] {
			16842752, 16842970, 2130969382, 2130969385, 2130969621
	};

	/**
	 * Three entries: 16842964, 2130968649 and 2130968650. These are the ids at indices 0, 6 and 7
	 * of ATTRS_010100D4_TO_7F04043D.
	 */
	public static final int[] ATTRS_010100D4_TO_7F04004A = new int [] {
			16842964, 2130968649, 2130968650
	};

	/**
	 * One entry, 16842948. This id is index 0 of every other 0x010100C4-named table here.
	 */
	public static final int[] ATTRS_010100C4 = new int [] {
			16842948
	};

	/**
	 * Three entries: 16842960, 16842994 and 16842995 (0x010100F3).
	 */
	public static final int[] ATTRS_010100D0_TO_010100F3 = new int [] {
			16842960, 16842994, 16842995
	};
}
