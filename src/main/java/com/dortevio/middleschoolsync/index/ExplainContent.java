package com.dortevio.middleschoolsync.index;

import java.util.Arrays;

// struct ExplainSoundContent
// {
//     byte Block;
//     struct ExplainSoundContentx[4*Block];     //4*block个用void *转换后即可。
// }
public class ExplainContent {
	public int block;//块个数
	/**
	 * The struct comment gives 4 * block entries. The contents length is not checked against block
	 * here.
	 */
	public Item[] contents;//内容长度是4 * block;
	/**
	 * Item is a non-static inner class, so every Item needs an enclosing ExplainContent instance.
	 */
	public class Item{
		public SoundText text;// oSoundContent; // 原文内容
		public SoundText summary;// sSoundContent; // 摘要内容
		public SoundText theme;// sSoundContent; // 主题内容
		public SoundText exp;// eSoundContent; // 详解
		@Override
		public String toString() {
			return "Item [text=" + text + ", summary=" + summary + ", theme="
					+ theme + ", exp=" + exp + "]";
		}
		
	}
	@Override
	public String toString() {
		return "ExplainContent [block=" + block + ", contents="
				+ Arrays.toString(contents) + "]";
	}
	
}
