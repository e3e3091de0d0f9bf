/*
 * Builds a fixed, process-wide table of DictInfoST records once, in the static initializer, and
 * serves them by numeric dictionary ID. Each record sits at the list position equal to the first
 * argument of its constructor, so getInfoST can answer by direct indexing instead of a search, and
 * gaps in the ID sequence hold null. getInfoST adds one alias rule on top of the table, sending
 * IDs 113 to 128 to the record at position 13, while getInfoSize reports the list length.
 * E_LANGTYPE supplies the language tag that every record takes as its last constructor argument.
 */
package com.dortevio.DictEngine;

import java.util.ArrayList;

/**
 * Has only static state and static methods, and the table is complete once the class is
 * initialized, before any caller can reach getInfoST or getInfoSize.
 */
public class DictInfo {

    /**
     * The list index doubles as the dictionary ID. The list is filled only inside the static block
     * below, in ascending ID order, and the methods of this class only read it afterwards. The
     * JVM's one-time class initialization is therefore the only point where it changes. After the
     * block it holds 112 slots, positions 0 through 111.
     */
    private static ArrayList<DictInfoST> mDictInfo = new ArrayList<DictInfoST>();

    static {
        // 下标即词典ID，未使用的ID放null占位
        mDictInfo.add(null);
        // Every row uses the same constructor argument order: the ID, three ints, five booleans,
        // six more ints and finally the language tag. The ID must equal the row's list position:
        // ID 1 is added right after the null at position 0, so it lands at index 1. Inserting,
        // removing or reordering a row shifts each later record by one slot, and getInfoST then
        // returns the wrong record for every following ID.
        mDictInfo.add(new DictInfoST(1, 2131165200, 2130837603, 2130837602, true, true, true, true, true, 2131165280,
                2131165295, -1, 2131165387, 2131165426, 2131165449, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(2, 2131165194, 2130837607, 2130837606, true, true, true, true, true, 2131165278,
                2131165294, -1, 2131165386, 2131165425, 2131165448, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(3, 2131165195, 2130837597, 2130837596, true, true, true, true, true, 2131165278,
                2131165293, -1, 2131165385, 2131165424, 2131165447, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(4, 2131165186, 2130837593, 2130837592, true, true, true, true, true, 2131165278,
                2131165327, 2131165329, 2131165381, 2131165416, 2131165454, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(5, 2131165187, 2130837591, 2130837590, true, true, true, true, true, 2131165278,
                2131165330, -1, 2131165382, 2131165417, 2131165455, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(6, 2131165197, 2130837605, 2130837604, true, true, true, true, true, 2131165278,
                2131165297, -1, 2131165390, 2131165428, 2131165452, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(7, 2131165196, 2130837599, 2130837598, true, true, true, true, true, 2131165278,
                2131165296, -1, 2131165389, 2131165429, 2131165451, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(8, 2131165188, 2130837630, 2130837629, false, false, true, true, true, 2131165280,
                2131165331, -1, 2131165383, 2131165418, 2131165456, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(9, 2131165185, 2130837574, 2130837573, false, true, true, true, true, 2131165278,
                2131165326, -1, 2131165380, 2131165415, 2131165453, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(10, 2131165190, 2130837555, 2130837554, false, false, true, true, true, 2131165280,
                2131165333, -1, 2131165391, 2131165420, 2131165458, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(11, 2131165184, 2130837589, 2130837588, true, true, true, true, true, 2131165278,
                2131165292, -1, 2131165379, 2131165414, 2131165446, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(12, 2131165189, 2130837549, 2130837548, false, false, true, true, true, 2131165280,
                2131165332, -1, 2131165384, 2131165419, 2131165457, E_LANGTYPE.ENG_TYPE));
        // Row 13 is also the record that getInfoST hands out for IDs 113 to 128, so any change to
        // its values affects those sixteen IDs as well.
        mDictInfo.add(new DictInfoST(13, 2131165191, 2130837580, 2130837579, false, false, true, true, true, 2131165280,
                2131165334, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(14, 2131165192, 2130837611, 2130837610, false, false, false, false, false,
                2131165280, -1, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        // Row 15 is the only row in the ID 1 to 16 block tagged CHN_TYPE. It passes 0 for the two
        // ints after its second argument.
        mDictInfo.add(new DictInfoST(15, 2131165193, 0, 0, false, false, false, false, false, 2131165280, -1, -1, -1,
                -1, -1, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(16, 2131165201, 2130837595, 2130837594, true, true, true, true, true, 2131165278,
                2131165298, -1, 2131165388, 2131165427, 2131165450, E_LANGTYPE.ENG_TYPE));

        // Placeholder for ID 17, which has no record. Without it, row 18 would land at index 17
        // and every later ID would be off by one. getInfoST(17) returns this null, because 17
        // passes its range check.
        mDictInfo.add(null);

        mDictInfo.add(new DictInfoST(18, 2131165199, 2130837609, 2130837608, true, true, true, true, false, 2131165278,
                -1, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        // Rows 19 to 46, except row 30, repeat the same int pair, the same boolean pattern and the
        // same first int after the booleans. They differ only in the second argument and the int
        // after that first one. The table requires no column other than the ID to be unique.
        mDictInfo.add(new DictInfoST(19, 2131165202, 2130837601, 2130837600, false, false, false, true, false,
                2131165278, 2131165299, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(20, 2131165203, 2130837601, 2130837600, false, false, false, true, false,
                2131165278, 2131165300, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(21, 2131165204, 2130837601, 2130837600, false, false, false, true, false,
                2131165278, 2131165301, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(22, 2131165205, 2130837601, 2130837600, false, false, false, true, false,
                2131165278, 2131165302, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(23, 2131165206, 2130837601, 2130837600, false, false, false, true, false,
                2131165278, 2131165303, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(24, 2131165207, 2130837601, 2130837600, false, false, false, true, false,
                2131165278, 2131165304, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(25, 2131165208, 2130837601, 2130837600, false, false, false, true, false,
                2131165278, 2131165305, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(26, 2131165209, 2130837601, 2130837600, false, false, false, true, false,
                2131165278, 2131165306, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(27, 2131165210, 2130837601, 2130837600, false, false, false, true, false,
                2131165278, 2131165307, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(28, 2131165211, 2130837601, 2130837600, false, false, false, true, false,
                2131165278, 2131165308, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(29, 2131165212, 2130837601, 2130837600, false, false, false, true, false,
                2131165278, 2131165309, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(30, 2131165198, 2130837601, 2130837600, true, true, true, true, false, 2131165278,
                -1, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(31, 2131165213, 2130837601, 2130837600, false, false, false, true, false,
                2131165278, 2131165310, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(32, 2131165214, 2130837601, 2130837600, false, false, false, true, false,
                2131165278, 2131165311, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(33, 2131165215, 2130837601, 2130837600, false, false, false, true, false,
                2131165278, 2131165312, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(34, 2131165216, 2130837601, 2130837600, false, false, false, true, false,
                2131165278, 2131165313, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(35, 2131165217, 2130837601, 2130837600, false, false, false, true, false,
                2131165278, 2131165314, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(36, 2131165218, 2130837601, 2130837600, false, false, false, true, false,
                2131165278, 2131165315, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(37, 2131165219, 2130837601, 2130837600, false, false, false, true, false,
                2131165278, 2131165316, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(38, 2131165220, 2130837601, 2130837600, false, false, false, true, false,
                2131165278, 2131165317, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(39, 2131165221, 2130837601, 2130837600, false, false, false, true, false,
                2131165278, 2131165318, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(40, 2131165222, 2130837601, 2130837600, false, false, false, true, false,
                2131165278, 2131165319, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(41, 2131165223, 2130837601, 2130837600, false, false, false, true, false,
                2131165278, 2131165320, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(42, 2131165224, 2130837601, 2130837600, false, false, false, true, false,
                2131165278, 2131165321, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(43, 2131165225, 2130837601, 2130837600, false, false, false, true, false,
                2131165278, 2131165322, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(44, 2131165226, 2130837601, 2130837600, false, false, false, true, false,
                2131165278, 2131165323, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(45, 2131165227, 2130837601, 2130837600, false, false, false, true, false,
                2131165278, 2131165324, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(46, 2131165228, 2130837601, 2130837600, false, false, false, true, false,
                2131165278, 2131165325, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        // Rows 47 to 56 share a different int pair. Rows 50, 51 and 52 pass -1 as the second of
        // the six ints after the booleans, where the other rows of this run pass a value, so -1
        // and positive values appear side by side in that position.
        mDictInfo.add(new DictInfoST(47, 2131165229, 2130837551, 2130837550, false, false, false, false, false,
                2131165278, -1, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(48, 2131165230, 2130837551, 2130837550, false, false, false, true, false,
                2131165278, 2131165354, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(49, 2131165231, 2130837551, 2130837550, false, false, false, true, false,
                2131165278, 2131165355, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(50, 2131165232, 2130837551, 2130837550, false, false, false, true, false,
                2131165278, -1, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(51, 2131165233, 2130837551, 2130837550, false, false, false, true, false,
                2131165278, -1, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(52, 2131165234, 2130837551, 2130837550, false, false, false, true, false,
                2131165278, -1, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(53, 2131165235, 2130837551, 2130837550, false, false, false, true, false,
                2131165278, 2131165356, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(54, 2131165237, 2130837551, 2130837550, false, false, false, true, false,
                2131165278, 2131165358, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(55, 2131165238, 2130837551, 2130837550, false, false, false, true, false,
                2131165278, 2131165359, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(56, 2131165239, 2130837551, 2130837550, false, false, false, true, false,
                2131165278, 2131165360, -1, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        // Row 57 reuses row 4's second argument, and it is the only row in the table that passes
        // -1 for the two ints after its second argument. A repeated value in that column does not
        // merge records: each ID still gets its own object.
        mDictInfo.add(new DictInfoST(57, 2131165186, -1, -1, false, true, true, false, true, 2131165278, 2131165328, -1,
                -1, -1, -1, E_LANGTYPE.ENG_TYPE));

        // Null slot for ID 58, which keeps rows 59 onward at an index equal to their ID.
        mDictInfo.add(null);

        // IDs 59 to 75 form a CHN_TYPE block. Rows 67 to 70 are identical except for the ID and
        // the second argument. Rows 71 to 74 share one int pair, while their last ints mix values
        // and -1.
        mDictInfo.add(new DictInfoST(59, 2131165240, 2130837571, 2130837570, true, true, false, false, true, 2131165278,
                2131165335, -1, 2131165392, 2131165421, 2131165459, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(60, 2131165243, 2130837582, 2130837581, true, true, false, false, true, 2131165278,
                2131165338, -1, 2131165395, 2131165430, 2131165462, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(61, 2131165244, 2130837613, 2130837612, true, true, false, false, true, 2131165278,
                2131165339, -1, 2131165396, 2131165431, 2131165463, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(62, 2131165247, 2130837617, 2130837616, true, true, false, false, true, 2131165278,
                2131165361, -1, 2131165397, 2131165432, 2131165464, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(63, 2131165245, 2130837553, 2130837552, true, true, false, false, true, 2131165278,
                2131165340, -1, 2131165401, 2131165434, 2131165466, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(64, 2131165241, 2130837569, 2130837568, true, true, false, false, true, 2131165278,
                2131165336, 2131165337, 2131165394, 2131165422, 2131165461, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(65, 2131165242, 2130837557, 2130837556, true, true, false, false, true, 2131165278,
                2131165337, -1, 2131165393, 2131165423, 2131165460, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(66, 2131165246, 2130837628, 2130837627, true, true, false, false, true, 2131165278,
                2131165341, -1, 2131165402, 2131165435, 2131165467, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(67, 2131165248, 2130837617, 2130837616, true, true, false, false, false,
                2131165278, 2131165362, -1, -1, -1, -1, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(68, 2131165249, 2130837617, 2130837616, true, true, false, false, false,
                2131165278, 2131165362, -1, -1, -1, -1, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(69, 2131165250, 2130837617, 2130837616, true, true, false, false, false,
                2131165278, 2131165362, -1, -1, -1, -1, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(70, 2131165251, 2130837617, 2130837616, true, true, false, false, false,
                2131165278, 2131165362, -1, -1, -1, -1, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(71, 2131165252, 2130837615, 2130837614, true, true, false, false, true, 2131165278,
                2131165363, -1, -1, 2131165433, 2131165465, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(72, 2131165253, 2130837615, 2130837614, true, true, false, false, true, 2131165278,
                2131165363, -1, 2131165398, -1, -1, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(73, 2131165254, 2130837615, 2130837614, true, false, false, false, true,
                2131165278, 2131165363, -1, 2131165399, -1, -1, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(74, 2131165255, 2130837615, 2130837614, true, false, false, false, true,
                2131165278, 2131165363, -1, 2131165400, -1, -1, E_LANGTYPE.CHN_TYPE));
        // Row 75 passes the same int in both positions after its second argument, while its
        // neighbours pass two different ints there.
        mDictInfo.add(new DictInfoST(75, 2131165256, 2130837572, 2130837572, true, true, false, false, false,
                2131165280, 2131165364, -1, -1, -1, -1, E_LANGTYPE.CHN_TYPE));

        // Null slot for ID 76.
        mDictInfo.add(null);

        // IDs 77 to 90 are CHN_TYPE rows with every boolean false. Rows 79 to 81 share one second
        // argument and rows 82 and 83 share another, while rows 84 to 90 pass 0 for the two ints
        // after it.
        mDictInfo.add(new DictInfoST(77, 2131165257, 2130837615, 2130837614, false, false, false, false, false,
                2131165281, 2131165365, -1, -1, -1, -1, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(78, 2131165258, 2130837615, 2130837614, false, false, false, false, false,
                2131165282, 2131165366, -1, -1, -1, -1, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(79, 2131165259, 2130837615, 2130837614, false, false, false, false, false,
                2131165283, 2131165367, -1, -1, -1, -1, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(80, 2131165259, 2130837615, 2130837614, false, false, false, false, false,
                2131165283, 2131165368, -1, -1, -1, -1, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(81, 2131165259, 2130837615, 2130837614, false, false, false, false, false,
                2131165283, 2131165369, -1, -1, -1, -1, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(82, 2131165260, 2130837615, 2130837614, false, false, false, false, false,
                2131165285, 2131165370, -1, -1, -1, -1, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(83, 2131165260, 2130837615, 2130837614, false, false, false, false, false,
                2131165286, 2131165371, -1, -1, -1, -1, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(84, 2131165261, 0, 0, false, false, false, false, false, 2131165287, 2131165372,
                -1, -1, -1, -1, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(85, 2131165262, 0, 0, false, false, false, false, false, 2131165288, 2131165373,
                -1, -1, -1, -1, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(86, 2131165263, 0, 0, false, false, false, false, false, 2131165289, 2131165374,
                -1, -1, -1, -1, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(87, 2131165264, 0, 0, false, false, false, false, false, 2131165290, 2131165375,
                -1, -1, -1, -1, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(88, 2131165265, 0, 0, false, false, false, false, false, 2131165290, 2131165376,
                -1, -1, -1, -1, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(89, 2131165266, 0, 0, false, false, false, false, false, 2131165290, 2131165377,
                -1, -1, -1, -1, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(90, 2131165267, 0, 0, false, false, false, false, false, 2131165290, 2131165378,
                -1, -1, -1, -1, E_LANGTYPE.CHN_TYPE));

        // Null slot for ID 91.
        mDictInfo.add(null);

        // Rows 92 to 101 pass 0 for all three ints after the ID and false for every boolean. Their
        // language tags vary: 92 to 97 use NONE_TYPE, 98 and 100 use ENG_TYPE, and 99 and 101 use
        // CHN_TYPE.
        mDictInfo.add(new DictInfoST(92, 0, 0, 0, false, false, false, false, false, 2131165280, 2131165342, -1, -1, -1,
                -1, E_LANGTYPE.NONE_TYPE));
        mDictInfo.add(new DictInfoST(93, 0, 0, 0, false, false, false, false, false, 2131165278, 2131165343, -1, -1, -1,
                -1, E_LANGTYPE.NONE_TYPE));
        mDictInfo.add(new DictInfoST(94, 0, 0, 0, false, false, false, false, false, 2131165280, 2131165344, -1, -1, -1,
                -1, E_LANGTYPE.NONE_TYPE));
        mDictInfo.add(new DictInfoST(95, 0, 0, 0, false, false, false, false, false, 2131165280, 2131165345, -1, -1, -1,
                -1, E_LANGTYPE.NONE_TYPE));
        mDictInfo.add(new DictInfoST(96, 0, 0, 0, false, false, false, false, false, 2131165280, 2131165346, -1, -1, -1,
                -1, E_LANGTYPE.NONE_TYPE));
        mDictInfo.add(new DictInfoST(97, 0, 0, 0, false, false, false, false, false, 2131165278, 2131165347, -1, -1, -1,
                -1, E_LANGTYPE.NONE_TYPE));
        mDictInfo.add(new DictInfoST(98, 0, 0, 0, false, false, false, false, false, 2131165278, 2131165348, -1, -1, -1,
                -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(99, 0, 0, 0, false, false, false, false, false, 2131165278, 2131165349, -1, -1, -1,
                -1, E_LANGTYPE.CHN_TYPE));
        // Rows 100 and 101 are the only rows in this block with a value, not -1, as the third of
        // the six ints after the booleans.
        mDictInfo.add(new DictInfoST(100, 0, 0, 0, false, false, false, false, false, 2131165278, 2131165350,
                2131165351, -1, -1, -1, E_LANGTYPE.ENG_TYPE));
        mDictInfo.add(new DictInfoST(101, 0, 0, 0, false, false, false, false, false, 2131165278, 2131165353,
                2131165352, -1, -1, -1, E_LANGTYPE.CHN_TYPE));
        // IDs 102 to 111 end the table, so 111 is the highest stored ID and the list size becomes
        // 112. These rows pass -1 for the second and third of the six ints after the booleans but
        // values for the last three. Besides CHN_TYPE they carry JAP_TYPE (103), KOR_TYPE (105),
        // RUS_TYPE (107) and GER_TYPE (111).
        mDictInfo.add(new DictInfoST(102, 2131165268, 2130837632, 2130837631, false, false, false, false, false,
                2131165280, -1, -1, 2131165404, 2131165436, 2131165468, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(103, 2131165269, 2130837632, 2130837631, true, false, false, false, false,
                2131165280, -1, -1, 2131165405, 2131165437, 2131165469, E_LANGTYPE.JAP_TYPE));
        mDictInfo.add(new DictInfoST(104, 2131165270, 2130837565, 2130837564, false, false, false, false, false,
                2131165280, -1, -1, 2131165406, 2131165438, 2131165470, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(105, 2131165271, 2130837587, 2130837586, false, false, false, false, false,
                2131165280, -1, -1, 2131165407, 2131165439, 2131165471, E_LANGTYPE.KOR_TYPE));
        mDictInfo.add(new DictInfoST(106, 2131165272, 2130837567, 2130837566, false, false, false, false, false,
                2131165280, -1, -1, 2131165408, 2131165440, 2131165472, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(107, 2131165273, 2130837622, 2130837621, false, false, false, false, false,
                2131165280, -1, -1, 2131165409, 2131165441, 2131165473, E_LANGTYPE.RUS_TYPE));
        mDictInfo.add(new DictInfoST(108, 2131165274, 2130837559, 2130837558, false, false, false, false, false,
                2131165280, -1, -1, 2131165410, 2131165442, 2131165474, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(109, 2131165275, 2130837576, 2130837575, false, false, false, false, false,
                2131165280, -1, -1, 2131165411, 2131165443, 2131165475, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(110, 2131165276, 2130837561, 2130837560, false, false, false, false, false,
                2131165280, -1, -1, 2131165412, 2131165444, 2131165476, E_LANGTYPE.CHN_TYPE));
        mDictInfo.add(new DictInfoST(111, 2131165277, 2130837578, 2130837577, false, false, false, false, false,
                2131165280, -1, -1, 2131165413, 2131165445, 2131165477, E_LANGTYPE.GER_TYPE));
    }

    /**
     * Returns the record for an ID as Object, so callers must cast it to DictInfoST to use it. The
     * direct-index branch is checked first and, with 112 slots, covers IDs 1 to 111. Because that
     * branch checks only bounds, it returns null for the gap IDs 17, 58, 76 and 91. Example:
     * getInfoST(4) returns the row built with ID 4, getInfoST(120) returns the row at index 13,
     * and getInfoST(0), getInfoST(112) and getInfoST(-5) return null.
     */
    public static Object getInfoST(int nDictID) {
        // The lower bound is strictly greater than 0, so ID 0, whose slot is the leading null, and
        // negative IDs never reach ArrayList.get, which would throw IndexOutOfBoundsException for
        // a negative index. The upper bound guards the same way against IDs past the end.
        if (nDictID > 0 && nDictID < mDictInfo.size()) {
            return mDictInfo.get(nDictID);
        } else if (nDictID >= 113 && nDictID <= 128) {// 113~128共用第13项
            return mDictInfo.get(13);
        }
        // Covers ID 0, negative IDs, 112 and everything above 128. Callers have to handle null
        // here as well as for the null slots inside the table.
        return null;
    }

    /**
     * Returns the list length, 112 for the table as built. That count includes index 0 and the
     * four null slots, so it is one more than the highest stored ID, not the number of
     * dictionaries. The aliased IDs 113 to 128 are not counted.
     */
    public static int getInfoSize() {
        if (mDictInfo != null) {
            return mDictInfo.size();
        }
        return 0;
    }

    /**
     * Language tag passed as the last argument of every table row. Constants take ordinal() values
     * in declaration order, from NONE_TYPE as 0 to RUS_TYPE as 7, so inserting or moving a
     * constant changes the ordinals of those after it.
     */
    public enum E_LANGTYPE {
        NONE_TYPE,
        ENG_TYPE,
        CHN_TYPE,
        JAP_TYPE,
        KOR_TYPE,
        GER_TYPE,
        FAR_TYPE,
        RUS_TYPE
    }
}
