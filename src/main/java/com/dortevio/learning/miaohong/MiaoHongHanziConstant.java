/*
 * Byte codes in two named groups: sCmd codes 1 to 7 and sAnim codes 1 to 6. Both groups start at
 * 1, so the same byte means different things depending on which group a reader expects.
 */
package com.dortevio.learning.miaohong;

public class MiaoHongHanziConstant {
  
    /**
     * Command codes run 1 to 7 with no gaps.
     */
    public static final byte sCmdLine = 0x1;
    public static final byte sCmdRect = 0x2;
    public static final byte sCmdOval = 0x3;
    public static final byte sCmdArc = 0x4;
    public static final byte sCmdPolygon = 0x5;
    public static final byte sCmdStroke = 0x6;
    public static final byte sCmdStructure = 0x7;
    /**
     * Animation codes reuse values 1 to 6 from the command group.
     */
    public static final byte sAnimHanzi = 0x1;
    public static final byte sAnimFlicker = 0x2;
    public static final byte sAnimOrder = 0x3;
    public static final byte sAnimPoint = 0x4;
    public static final byte sAnimClrWait = 0x5;
    public static final byte sAnimWait = 0x6;
}
