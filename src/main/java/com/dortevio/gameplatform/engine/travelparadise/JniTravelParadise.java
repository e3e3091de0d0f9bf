/*
 * Connects Java code to the native JniTravelParadise library, which is initialised on a path and
 * serves tables looked up by integer addresses. The constructor runs native init, and freeMemory
 * runs unInit once. Lookups then go from a grade to a subject index, to special entries, and on to
 * game-type tables. getListInfoSpecial turns those tables into InfoSpecial objects. The
 * getListGameData overloads map each game-type rule ID onto eight built-in games and group
 * question indexes per game into GameData. analyseKnowledgePoint is a static parser for link
 * markup in text.
 */
package com.dortevio.gameplatform.engine.travelparadise;

import com.dortevio.gameplatform.GameAngrayCat;
import com.dortevio.gameplatform.GameAquariusCatchDemon;
import com.dortevio.gameplatform.GameData;
import com.dortevio.gameplatform.GameEagleCatchesChicken;
import com.dortevio.gameplatform.GameFireBalloon;
import com.dortevio.gameplatform.GameFish;
import com.dortevio.gameplatform.GameListenSoundDance;
import com.dortevio.gameplatform.GameMagicStone;
import com.dortevio.gameplatform.GameRunRabbit;
import com.dortevio.gameplatform.IGame;
import com.dortevio.gameplatform.PrintLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class JniTravelParadise {
	private long pointerCplusObject;
	/**
	 * Set by the constructor and cleared once by freeMemory, so unInit runs at most once per
	 * object.
	 */
	private boolean isObjAlive;
	/**
	 * No method of this class sets this to true; freeMemory resets it to false, after which the
	 * grade lookups return null.
	 */
	private boolean isInitSucceed;
	/**
	 * Copied into each new InfoGame built by getListGameData; the constructor passes its own
	 * offset argument to init but does not assign this field.
	 */
	private int offset;
	private LibIndexGradeInfo libIndexGradeInfo;
	private int addrLibGameType;

	public static final String PACK_KNOWLEDGE_POINT = "01";
	public static final String PACK_MAGIC_BOOK = "02";
	static {
		try {
			// Loads the native library once, when the class is initialised; any Exception is
			// caught and ignored, so class loading goes on.
			System.loadLibrary("JniTravelParadise");
		} catch (Exception e) {
		}
	}

	public JniTravelParadise(String strPath, int offset) {
		if (strPath != null) {
			log(strPath);
		}
		// Marked alive before init, so freeMemory calls unInit whatever init returns; init's
		// boolean result is not kept.
		this.isObjAlive = true;
		this.init(strPath, offset);
	}

	public JniTravelParadise(String strPath) {
		this(strPath, 0);
	}

	public void freeMemory() {
		// Repeated calls, or calls after an earlier free, do nothing.
		if (isObjAlive) {
			isObjAlive = false;
			unInit();
			isInitSucceed = false;
		}
	}

	// //////////////////////////////////native
	// interface///////////////////////////////////////////////
	/*
	 * 初始化
	 */
	private native boolean init(String strPath, int offset);

	/*
	 * 反初始化
	 */
	private native boolean unInit();

	/*
	 * 判断数据有效性
	 */
	public static native boolean isValid(String strPath);

	/*
	 * 是否有冒险岛
	 */
	public static native boolean isHaveBigAdventure(String strPath);

	/*
	 * 加载专题索引信息,此处的addr指的是地址
	 */
	public native LibIndexSpecialInfo getLibIndexSpecialInfoByAddr(int addr);

	/*
	 * 加载科目索引信息,此处的addr指的是地址
	 */
	public native LibIndexSubjectInfo getLibIndexSubjectInfoByAddr(int addr);

	/*
	 * 加载游戏类型信息和游戏题目信息
	 */
	public native LibGameType getLibGameTypeByAddr(int addr);

	/*
	 * 获得题目内容地址
	 */
	public native int getAddrQuestionContent(int index);

	/*
	 * 获得题目内容
	 */
	public LibQuestionContent getLibQuestionContentByIndex(int index) {
		// A negative address means there is no content for that index, so null is returned; zero
		// or above is passed on to the native lookup.
		int nAddr = getAddrQuestionContent(index);
		if (nAddr >= 0) {
			return getLibQuestionContentByAddr(nAddr);
		}
		return null;
	}

	/*
	 * 获得题目内容
	 */
	public native LibQuestionContent getLibQuestionContentByAddr(int addr);

	/*
	 * 获得分段的难度
	 */
	public native LibDifficulty getLibDifficulty(int addrDifficulty,
			int nDifficulty);

	/*
	 * 获取文字介绍
	 */
	public native byte[] getLibTextContentByAddr(int addr);

	/*
	 * 获取图片
	 */
	public native int[] getLibPicPlayByAddr(int addr);

	/*
	 * 加载游戏带的素材
	 */
	public native LibOther getLibOtherByAddr(int addr);

	/*
	 * 获取标志位置（是否有解说）
	 */
	public native byte getExplainFlag(int addr);

	/*
	 * 获取关卡的等级
	 */
	public native byte getLevel(int addr);

	// ///////////////////////////////////////////////////////////////////////////
	public boolean isInitSucceed() {
		return this.isInitSucceed;
	}

	public LibIndexGradeInfo getLibIndexGradeInfo() {
		return this.libIndexGradeInfo;
	}

	public ArrayList<InfoSpecial> getListInfoSpecial(int nGrade) {
		ArrayList<InfoSpecial> listInfoSpecial = null;
		// Returns null when the object is not initialised, when the grade is absent, or when no
		// special entry is found, because the list is created only on the first add.
		if (this.isInitSucceed() && (libIndexGradeInfo != null)) {
			log(libIndexGradeInfo.toString());
			if (libIndexGradeInfo.haveGrade(nGrade)) {
				int addrSubjectInfo = libIndexGradeInfo
						.getAddrSubjectInfo(nGrade);
				log("addrSubjectInfo = " + addrSubjectInfo);
				LibIndexSubjectInfo libIndexSubjectInfo = this
						.getLibIndexSubjectInfoByAddr(addrSubjectInfo);
				if (libIndexSubjectInfo != null) {
					int nCount = libIndexSubjectInfo.getCount();// 总共的专题个数
					// Each subject entry n carries a flag and the address of its own special
					// index, and every special under it gets that flag; for example, two subject
					// entries with 3 and 1 specials give 4 InfoSpecial objects, the first three
					// tagged with getFlag(0).
					for (int n = 0; n < nCount; n++) {
						int nSubject = libIndexSubjectInfo.getFlag(n);// 专题类型
						int addrSpecialInfo = libIndexSubjectInfo
								.getAddrSpecialInfo(n);
						LibIndexSpecialInfo libIndexSpecialInfo = this
								.getLibIndexSpecialInfoByAddr(addrSpecialInfo);
						if (libIndexSpecialInfo != null) {
							int nCountSpecialInfo = libIndexSpecialInfo
									.getCount();// 当前专题的个数
							for (int o = 0; o < nCountSpecialInfo; o++) {
								InfoSpecial infoSpecial = new InfoSpecial();
								if (infoSpecial != null) {
									infoSpecial.setSubject(nSubject);
									infoSpecial
											.setAddrDifficulty(libIndexSpecialInfo
													.getAddrSpecialDifficulty(o));
									infoSpecial
											.setAddrGameTypeInfo(libIndexSpecialInfo
													.getAddrGameType(o));
									// The name is stored at its own address as bytes; getText
									// decodes them as GBK, or gives null if no bytes come back.
									infoSpecial
											.setStrName(getText(getLibTextContentByAddr(libIndexSpecialInfo
													.getAddrSpecialName(o))));
									if (listInfoSpecial == null) {
										listInfoSpecial = new ArrayList<InfoSpecial>();
									}
									if (listInfoSpecial != null) {
										listInfoSpecial.add(infoSpecial);
									}
								}
							}
						}
					}
				}
			}
		}
		return listInfoSpecial;
	}

	public LibGameType getBigAdventureLibGameType(int nGrade) {
		if (isInitSucceed()) {
			// -1 marks "not found"; only the first subject entry with flag 9 is used.
			int addrGameType = -1;
			if ((libIndexGradeInfo != null)
					&& libIndexGradeInfo.haveGrade(nGrade)) {
				int addrSubjectInfo = libIndexGradeInfo
						.getAddrSubjectInfo(nGrade);
				LibIndexSubjectInfo libIndexSubjectInfo = this
						.getLibIndexSubjectInfoByAddr(addrSubjectInfo);
				if (libIndexSubjectInfo != null) {
					int nCount = libIndexSubjectInfo.getCount();
					for (int n = 0; n < nCount; n++) {
						int nSubject = libIndexSubjectInfo.getFlag(n);
						if (nSubject == 9) {// 冒险岛
							addrGameType = libIndexSubjectInfo
									.getAddrGameTypeInfo(n);
							break;
						}
					}
				}
			}
			// Only positive addresses are looked up, so both the -1 default and an address of 0
			// give null.
			if (addrGameType > 0) {
				return this.getLibGameTypeByAddr(addrGameType);
			}
		}
		return null;
	}

	// //////////////////////////////////////////////////////////
	/*
	 * 获取所有游戏对象
	 */
	private IGame[] getAllGames() {
		// Builds fresh game instances on each call; the array position of each game is the index
		// that getListGameIndex reports, so the order here fixes those indexes.
		IGame[] pGames = new IGame[8];
		if (pGames != null) {
			int nIndex = 0;
			pGames[nIndex++] = new GameAngrayCat();
			pGames[nIndex++] = new GameMagicStone();
			pGames[nIndex++] = new GameFireBalloon();
			pGames[nIndex++] = new GameEagleCatchesChicken();
			pGames[nIndex++] = new GameListenSoundDance();
			pGames[nIndex++] = new GameAquariusCatchDemon();
			pGames[nIndex++] = new GameFish();
			pGames[nIndex++] = new GameRunRabbit();
		}
		return pGames;
	}

	private boolean isSupportRuleId(IGame game, int nRuleID) {
		// A linear search of the game's rule IDs; a null game or a null rule array counts as
		// unsupported.
		boolean bCanSupport = false;
		if (game != null) {
			int[] pRuleID = game.getRuleID();
			if (pRuleID != null) {
				for (int nValue : pRuleID) {
					if (nRuleID == nValue) {
						bCanSupport = true;
						break;
					}
				}
			}
		}
		return bCanSupport;
	}

	private ArrayList<Integer> getListGameIndex(IGame[] pGames, int nRuleID) {
		ArrayList<Integer> listGameIndex = null;
		if (pGames != null) {
			// The list is empty when no game accepts the rule ID; it is null only when pGames is
			// null.
			listGameIndex = new ArrayList<Integer>();
			int nCount = pGames.length;
			for (int n = 0; n < nCount; n++) {
				if (isSupportRuleId(pGames[n], nRuleID)) {
					listGameIndex.add(n);
				}
			}
		}
		return listGameIndex;
	}

	private int getGameIndex(ArrayList<GameData> listGameData, IGame game) {
		int nIndex = -1;
		// Matches by getID() rather than by instance and returns the position in listGameData, or
		// -1 when the game is not found.
		if (listGameData != null && game != null) {
			for (int n = 0; n < listGameData.size(); n++) {
				GameData gameData = listGameData.get(n);
				if (gameData != null) {
					IGame gameTmp = gameData.getGame();
					if (gameTmp != null && gameTmp.getID() == game.getID()) {
						nIndex = n;
						break;
					}
				}
			}
		}
		return nIndex;
	}

	public ArrayList<GameData> getListGameData(LibGameType libGameType) {
		ArrayList<GameData> listGameData = null;
		IGame[] pGames = getAllGames();
		if (libGameType != null) {
			log(2, libGameType.toString());
			// A null libGameType, or a count of zero or less, returns null; otherwise the list may
			// still be empty if no game supports any of the rule IDs.
			int nCount = libGameType.getCount();
			if (nCount > 0) {
				listGameData = new ArrayList<GameData>();
				for (int n = 0; n < nCount; n++) {
					// Each entry n pairs a rule ID with its question indexes, and every game that
					// supports that rule receives all of them; for example, with flags [5, 7],
					// game A supporting 5 and 7, and game B supporting only 7, entry 0 creates A,
					// and entry 1 appends to A and creates B, giving [A, B].
					int nRuleID = libGameType.getFlag(n);
					ArrayList<Integer> listGameIndex = this.getListGameIndex(
							pGames, nRuleID);
					if (listGameIndex != null) {
						int nSize = listGameIndex.size();
						for (int i = 0; i < nSize; i++) {
							IGame gameTmp = pGames[listGameIndex.get(i)];
							int nIndexTmp = this.getGameIndex(listGameData,
									gameTmp);
							// The first time a game appears it gets a new GameData and an InfoGame
							// stamped with this object's offset; later entries for the same game
							// only append questions.
							if (nIndexTmp == -1) {
								GameData gameData = new GameData();
								if (gameData != null) {
									gameData.setGame(gameTmp);
									InfoGame infoGame = new InfoGame();
									if (infoGame != null) {
										infoGame.setOffset(offset);
										// Question k of entry n uses pIndex[k], so the index row
										// must hold at least getQuestionCount(n) values.
										int[] pIndex = libGameType.getIndex(n);
										for (int k = 0; k < libGameType
												.getQuestionCount(n); k++) {
											InfoQuestion infoQuestion = new InfoQuestion();
											if (infoQuestion != null) {
												infoQuestion.setRuleID(nRuleID);
												infoQuestion
														.setQuestionIndex(pIndex[k]);
											}
											infoGame.addInfoQuestion(infoQuestion);
										}
									}
									gameData.setInfoGame(infoGame);
									listGameData.add(gameData);
								}
							} else {
								GameData gameData = listGameData
										.get(nIndexTmp);
								if (gameData != null) {
									InfoGame infoGame = gameData.getInfoGame();
									if (infoGame != null) {
										int[] pIndex = libGameType.getIndex(n);
										for (int k = 0; k < libGameType
												.getQuestionCount(n); k++) {
											InfoQuestion infoQuestion = new InfoQuestion();
											if (infoQuestion != null) {
												infoQuestion.setRuleID(nRuleID);
												infoQuestion
														.setQuestionIndex(pIndex[k]);
											}
											infoGame.addInfoQuestion(infoQuestion);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return listGameData;
	}

	// /////common api///////////////
	public static ArrayList<KnowledgePointItem> analyseKnowledgePoint(
			String strContent) {
		if (strContent == null) {
			return null;
		}
		ArrayList<KnowledgePointItem> list = new ArrayList<KnowledgePointItem>();
		// Expects markup such as <link target="PACK<tab>BOOK" entry="WORD">NAME</link>; for
		// example, target "01<tab>B2", entry "w" and text "Apple" give pack "01", book "B2", word
		// "w" and name "Apple".
		final String KEY_TARGET = "<link target=\"";
		final String KEY_ENTRY = "\" entry=\"";
		final String KEY_END = "\">";
		final String KEY_LINK = "</link>";
		// Byte 0x09 is the tab character that separates pack from book inside the target value.
		final byte[] SPLIT_BYTE = { 0x09 };
		final String KEY_SPLIT = new String(SPLIT_BYTE);

		int n, end;
		int index, keyIndex;
		index = keyIndex = -1;
		String strPack, strBook, strWord, strName;
		String[] pValues;
		n = end = 0;
		while ((keyIndex = strContent.indexOf(KEY_TARGET, n)) >= 0) {
			index = keyIndex;
			end = strContent.indexOf(KEY_ENTRY, index);
			// A missing entry key (index -1) stops parsing and keeps the items already found.
			if (end <= index) {
				break;
			}
			// --------for target---------
			strPack = strContent.substring(index + KEY_TARGET.length(), end);
			pValues = strPack.split(KEY_SPLIT);
			// A target without exactly one tab ends parsing; String.split drops trailing empty
			// strings, so "01<tab>" also gives one value and stops.
			if ((pValues == null) || (pValues.length != 2)) {
				break;
			}
			strPack = pValues[0];
			strBook = pValues[1];
			// --------for entry--------
			index = end;
			end = strContent.indexOf(KEY_END, index);
			strWord = strContent.substring(index + KEY_ENTRY.length(), end);
			// --------for content-----------
			index = end;
			end = strContent.indexOf(KEY_LINK, index);
			strName = strContent.substring(index + KEY_END.length(), end);
			list.add(new KnowledgePointItem(strPack, strBook, strWord, strName));
			// Resumes from this link's closing "> position, so the next search finds the following
			// link.
			n = index;
		}
		return list;
	}

	// //////common api end//////////////
	public ArrayList<GameData> getListGameData(List<LibGameType> curPathLibGameType) {
		ArrayList<GameData> listGameData = null;
		IGame[] pGames = getAllGames();
		// Groups questions the same way as the single-type overload, but shares the result across
		// every LibGameType in the list, so a game supported by several types collects all their
		// questions in list order. Null entries are skipped, and the result stays null unless some
		// type has a positive count.
		if (curPathLibGameType != null) {
			for (LibGameType libGameType : curPathLibGameType) {
				if (libGameType != null) {
					log(2, libGameType.toString());
					int nCount = libGameType.getCount();
					if (nCount > 0) {
						if (listGameData == null) {
							listGameData = new ArrayList<GameData>();
						}
						for (int n = 0; n < nCount; n++) {
							int nRuleID = libGameType.getFlag(n);
							ArrayList<Integer> listGameIndex = this
									.getListGameIndex(pGames, nRuleID);
							if (listGameIndex != null) {
								int nSize = listGameIndex.size();
								for (int i = 0; i < nSize; i++) {
									IGame gameTmp = pGames[listGameIndex
											.get(i)];
									int nIndexTmp = this.getGameIndex(
											listGameData, gameTmp);
									if (nIndexTmp == -1) {
										GameData gameData = new GameData();
										if (gameData != null) {
											gameData.setGame(gameTmp);
											InfoGame infoGame = new InfoGame();
											if (infoGame != null) {
												infoGame.setOffset(offset);
												int[] pIndex = libGameType
														.getIndex(n);
												for (int k = 0; k < libGameType
														.getQuestionCount(n); k++) {
													InfoQuestion infoQuestion = new InfoQuestion();
													if (infoQuestion != null) {
														infoQuestion
																.setRuleID(nRuleID);
														infoQuestion
																.setQuestionIndex(pIndex[k]);
													}
													infoGame.addInfoQuestion(infoQuestion);
												}
											}
											gameData.setInfoGame(infoGame);
											listGameData.add(gameData);
										}
									} else {
										GameData gameData = listGameData
												.get(nIndexTmp);
										if (gameData != null) {
											InfoGame infoGame = gameData
													.getInfoGame();
											if (infoGame != null) {
												int[] pIndex = libGameType
														.getIndex(n);
												for (int k = 0; k < libGameType
														.getQuestionCount(n); k++) {
													InfoQuestion infoQuestion = new InfoQuestion();
													if (infoQuestion != null) {
														infoQuestion
																.setRuleID(nRuleID);
														infoQuestion
																.setQuestionIndex(pIndex[k]);
													}
													infoGame.addInfoQuestion(infoQuestion);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return listGameData;
	}

	/**
	 * Decodes the bytes as GBK; null input, or a platform that lacks GBK, gives null.
	 */
	private String getText(byte[] pData) {
		String strTmp = null;
		if (pData != null) {
			try {
				strTmp = new String(pData, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return strTmp;
	}

	/**
	 * No method in this class assigns this field.
	 */
	public int getAddrLibGameType() {
		return addrLibGameType;
	}

	// ////////////////log print////////////////////////
	private String tag = "JniTravelParadise";

	/**
	 * Level 1 is the default used by log(String); the game-type dumps use level 2.
	 */
	private void log(int level, String strLog) {
		PrintLog.printLog(tag, strLog, level);
	}

	private void log(String strLog) {
		log(1, strLog);
	}
}
