/*
 * Builds ExplainContent from the original-text section of an index file. getExplainContentByAddr
 * reads the section header and turns each block into an item with four texts and their audio. It
 * then rewrites every image tag's src from a data address to a local file written under pathTmp.
 * The static getExplainContent opens the index file, runs this and releases the file. With the
 * constructor, the caller owns the MiddleSchoolSyncIndex and must keep it open for the whole call.
 */
package com.dortevio.middleschoolsync.index;

import com.dortevio.gameplatform.PrintLog;

import java.util.Locale;

/**
 * 原文答解析解码类
 */
public class OriginalDetailData {
	private MiddleSchoolSyncIndex msi;
	private String pathTmp;

	private final static String sImgStart = "<img ";     // 图标开头字符串
	private final static String sImgMiddle = "src=\"";   // 图片地址开头字符串
	private final static String sImgEnd = "\"/>";        // 图标结尾字符串
	private static final String tag = "OriginalDetailData";

	/**
	 * Forwards to PrintLog with the level last; the one-argument form logs at level 1 under this
	 * class's tag.
	 */
	private static void log(final int n, final String tag, final String s) {
		PrintLog.printLog(tag, s, n);
	}

	private static void log(final String s) {
		log(1, tag, s);
	}

	/**
	 * 讲解文件内容<br>
	 * pathTmp为图片数据保存路径的前缀，<br>
	 * 方法内部会在其后拼接对应数据的地址值，并将这些数据写入到该路径<br>
	 * 
	 * @param path 文件路径
	 * @param offset 文件偏移量
	 * @param addr 原文答起始地址
	 * @param pathTmp
	 * @return
	 */
	public static ExplainContent getExplainContent(final String path, final int offset,//
			final int addr, final String pathTmp) {
		ExplainContent explainContent = null;

		MiddleSchoolSyncIndex msi;
		if ((msi = new MiddleSchoolSyncIndex(path)) != null) {
			if (msi.isValid()) {
				OriginalDetailData detailData;
				if ((detailData = new OriginalDetailData(msi, pathTmp)) != null) {
					explainContent = detailData.getExplainContentByAddr(addr);
				}
			}
			// The index is released on every path once it has been created, even when it was not
			// valid.
			msi.recyle();
		}
		return explainContent;
	}

	/**
	 * 讲解文件内容<br>
	 * 
	 * @param msi 索引文件
	 * @param pathTmp 图片数据保存路径的前缀
	 */
	public OriginalDetailData(final MiddleSchoolSyncIndex msi, final String pathTmp) {
		this.msi = msi;
		this.pathTmp = pathTmp;
	}

	/**
	 * 获得addrData地址开始的讲解文件内容<br>
	 * 
	 * @param addrData 文件地址
	 * @return
	 */
	public ExplainContent getExplainContentByAddr(int addrData) {
		ExplainContent explainContent = null;
		OriginalDetailContent originalDetailContent;
		if ((originalDetailContent = msi.getOriginalDetailContentByAddr(addrData)) != null) {
			log(originalDetailContent.toString());
			short count = originalDetailContent.getCount();
			// A zero or negative count gives null rather than an empty content.
			if (count > 0) {
				explainContent = new ExplainContent();

				explainContent.block = count;
				explainContent.contents = new ExplainContent.Item[count];
				OriginalBlock[] block = originalDetailContent.getOriginalBlock();

				for (short i = 0; i < count; i++) {
					// Item is an inner class, so each one is created through the content object.
					ExplainContent.Item item = explainContent.new Item();
					explainContent.contents[i] = item;

					OriginalBlock ob = block[i];

					item.text = new SoundText();
					item.summary = new SoundText();
					item.exp = new SoundText();
					item.theme = new SoundText();
					// 原文
					item.text.text = Util.getText(msi.getOriginalDetailTextByAddr(//
							ob.getAddrOriginal()));
					item.text.voiceAddr = ob.getAddrOriginalSound();
					// Each sound address is stored as is and also resolved; voiceData stays null
					// when the lookup returns nothing, for example for a negative address.
					LibOther otherOriginal = msi.getLibOtherByAddr( //
							ob.getAddrOriginalSound());
					if (otherOriginal != null) {
						item.text.voiceData = otherOriginal.getData();
					}
					// 段落提示
					item.summary.text = Util.getText(msi.getOriginalDetailTextByAddr(//
							ob.getAddrParagraphHeading()));
					item.summary.voiceAddr = ob.getAddrParagraphHeadingSound();
					LibOther otherParagraphHeading = msi.getLibOtherByAddr( //
							ob.getAddrParagraphHeadingSound());
					if (otherParagraphHeading != null) {
						item.summary.voiceData = otherParagraphHeading.getData();
					}
					// 文段解析
					item.exp.text = Util.getText(msi.getOriginalDetailTextByAddr(//
							ob.getAddrTextExplain()));
					item.exp.voiceAddr = ob.getAddrTextExplainSound();
					LibOther otherTextExplain = msi.getLibOtherByAddr( //
							ob.getAddrTextExplainSound());
					if (otherTextExplain != null) {
						item.exp.voiceData = otherTextExplain.getData();
					}
					// 中心思想
					item.theme.text = Util.getText(msi.getOriginalDetailTextByAddr(//
							ob.getAddrMainIdea()));
					item.theme.voiceAddr = ob.getAddrMainIdeaSound();
					LibOther otherMainIdea = msi.getLibOtherByAddr( //
							ob.getAddrMainIdeaSound());
					if (otherMainIdea != null) {
						item.theme.voiceData = otherMainIdea.getData();
					}
				}
			}
		}

		// Image rewriting runs as a second pass after every item's four texts are read, and it
		// writes files under pathTmp as a side effect.
		if (explainContent != null) {
			ExplainContent.Item[] items = explainContent.contents;
			if (items != null) {
				for (ExplainContent.Item item : items) {
					if (item != null) {
						trans(item.text);
						trans(item.summary);
						trans(item.theme);
						trans(item.exp);
					}
				}
			}
		}

		return explainContent;
	}

	/**
	 * 在text中查找图片标签，取出src中的图片地址addrImg，<br>
	 * 将对应的图片数据以pathTmp + addrImg为路径存入sd卡，<br>
	 * 并把src的内容替换为该路径;<br>
	 * 
	 * @param text 文本内容
	 * @return
	 */
	private String replaceImg(String text) {
		// indexImgEnd marks where copying resumes; after the loop everything from it to the end is
		// appended unchanged.
		int indexImgStart = 0, indexImgMiddle = 0, indexImgEnd = 0;
		int addrImg;
		StringBuffer sb = new StringBuffer();

		// Example: with pathTmp "/tmp/x_", a<img src="12"/>b is processed in three steps. First a
		// and <img src=" are copied. Then address 12 is resolved, its data is saved to /tmp/x_12,
		// and that path is appended. The search then resumes at the closing "/>, which is copied
		// with b at the end, giving a<img src="/tmp/x_12"/>b.
		while ((indexImgStart = text.indexOf(sImgStart, indexImgEnd)) >= 0) {
			sb.append(text.subSequence(indexImgEnd, indexImgStart));// 图片标签之前的字符串存起来
			indexImgMiddle = text.indexOf(sImgMiddle, indexImgStart);
			// Without src=" the rest of the text, from this tag on, is copied unchanged.
			if (indexImgMiddle < 0) {
				indexImgEnd = indexImgStart;
				break;
			}
			sb.append(text.subSequence(indexImgStart, indexImgMiddle + sImgMiddle.length()));

			indexImgStart = indexImgMiddle + sImgMiddle.length();
			indexImgEnd = text.indexOf(sImgEnd, indexImgStart);
			// Without a closing quote, the prefix up to src=" is kept and the remaining text after
			// it is copied as is.
			if (indexImgEnd < 0) {
				indexImgEnd = indexImgStart;
				break;
			}

			// An empty src adds nothing here; its closing quote is copied on the next pass or at
			// the end.
			if (indexImgEnd > indexImgStart) {
				log("" + text.substring(indexImgStart, indexImgEnd));
				addrImg = Util.changeString2Int(text.substring(indexImgStart, indexImgEnd));

				log(" addrImg = " + addrImg);

				LibOther other = msi.getLibOtherByAddr(addrImg);
				// The path is pathTmp followed by the decimal address. It is substituted whether
				// or not data was found, but the file is written only when the lookup returns an
				// object.
				String path = String.format(Locale.getDefault(), pathTmp + "%d", addrImg);
				if (other != null) {
					Util.saveFile(path, other.getData());
				}

				sb.append(path);
			}
		}
		sb.append(text.substring(indexImgEnd, text.length()));
		return sb.toString();
	}

	/**
	 * 文本内容转换，将文本中图片的地址替换为本地路径;<br>
	 * 
	 * @param soundText
	 */
	private void trans(SoundText soundText) {
		// Null texts, or a missing SoundText, are left untouched.
		if (soundText != null && soundText.text != null) {
			soundText.text = replaceImg(soundText.text);
		}
	}
}
