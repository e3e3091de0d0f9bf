package com.dortevio.gameplatform.engine.sync;

/*! \brief 口语库单独的目录结构。
 */
public class TalkUnitIndexLib {
	/**
	 * Package-private fields, read and set directly within this package.
	 */
	int unitCount; // 所含单元的个数
	int[] pUnitIndex; // 所含单元起始地址
}
