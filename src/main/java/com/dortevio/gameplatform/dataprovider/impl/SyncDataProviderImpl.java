/*
 * Serves question data for sync-learning games from a native data file read through JniSync, using
 * a private copy of an SGameInfo for the game type and each question's location. getQuestion
 * checks that the file exists, the engine initialized and the index is below getCount, then picks
 * a builder by game type; each builder reads the question's SQuestionInfo, fetches records from
 * jniSync or its JniDds and wraps them in a Data object, giving null when any link is missing.
 * Listening stems have their sound markers replaced by voice tags pointing at files written under
 * pathTmp.
 */
package com.dortevio.gameplatform.dataprovider.impl;

import com.dortevio.gameplatform.GameConstant;
import com.dortevio.gameplatform.PrintLog;
import com.dortevio.gameplatform.dataprovider.DataDdsTalkLib;
import com.dortevio.gameplatform.dataprovider.DataDdsWordLib;
import com.dortevio.gameplatform.dataprovider.DataHanziStructure;
import com.dortevio.gameplatform.dataprovider.DataLinkSentence;
import com.dortevio.gameplatform.dataprovider.DataListenSoundSelectPinyin;
import com.dortevio.gameplatform.dataprovider.DataNewWordLib;
import com.dortevio.gameplatform.dataprovider.DataSpokenLanguage;
import com.dortevio.gameplatform.dataprovider.DataSyncGame;
import com.dortevio.gameplatform.dataprovider.DataSyncWordLib;
import com.dortevio.gameplatform.dataprovider.IQuestionDataProvider;
import com.dortevio.gameplatform.engine.sync.ConstantValues;
import com.dortevio.gameplatform.engine.sync.JniDds;
import com.dortevio.gameplatform.engine.sync.JniSync;
import com.dortevio.gameplatform.engine.sync.LibOther;
import com.dortevio.gameplatform.engine.sync.MainLib;
import com.dortevio.gameplatform.engine.sync.NewWord;
import com.dortevio.gameplatform.engine.sync.Question;
import com.dortevio.gameplatform.engine.sync.SGameInfo;
import com.dortevio.gameplatform.engine.sync.SQuestionInfo;
import com.dortevio.gameplatform.engine.sync.SyncWord;
import com.dortevio.gameplatform.engine.sync.TalkSentenceContent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class SyncDataProviderImpl implements IQuestionDataProvider
{
	/**
	 * Log tag passed to PrintLog with every message.
	 */
	private String tag = "SyncDataProviderImpl";
	/**
	 * When true, each listen-and-select-pinyin word's sound is also written to a file under the
	 * test folder.
	 */
	private boolean testFlag = false;
	private String path;
	/**
	 * Folder that receives sound files extracted from listening stems; parser joins it to file
	 * names directly, so it must end with a separator for the files to land inside it.
	 */
	private String pathTmp;
	/**
	 * Private copy of the game info given to the constructor; null when construction was skipped.
	 */
	private SGameInfo sGameInfo;
	/**
	 * Native reader for the data file; stays null if the path, data or file was missing, which
	 * makes getCount 0 and getSubject -1.
	 */
	private JniSync jniSync;
	
	
	/**
	 * 通过路径和数据初始化
	 * @param path 路径
	 * @param obj 数据 目前是SGameInfo
	 */
	public SyncDataProviderImpl(String path,Object obj)
	{
		this(null,path, obj);
	}
	
	
	/**
	 * Leaves every field null and builds nothing when path or data is null, the file at path is
	 * missing, or the data is not an SGameInfo; the object then reports 0 questions and an unknown
	 * game type. The pathTmp folder is created if absent and may itself be null.
	 */
	public SyncDataProviderImpl(String pathTmp,String path,Object obj)
	{
		if (path == null || obj == null)
		{
			return;
		}
		
		if (isFileExists(path))
		{		
			if (obj instanceof SGameInfo)
			{
				this.pathTmp = copyStringData(pathTmp);
				createFolder(pathTmp);
				this.path = copyStringData(path);
				sGameInfo = new SGameInfo((SGameInfo)obj);
				
				// Must run before any stem is parsed, because parser compares text against the
				// marker built here.
				init();
				jniSync = new JniSync(path, 0);
			}
			else 
				log(3,"Error: wrong param!");
		}
		else
		{
			log(3,"Error: file not exists!");			
		}
	}
	
	/**
	 * Marker that opens and closes a sound address inside a listening stem.
	 */
	private String flagListenQuestion = null;
	private void init()
	{
		try
		{
			byte[] flagQ = new byte[2];
			flagQ[0] = 0xc;
			flagQ[1] = 0x4;
			// Decoding the byte pair as GBK yields the marker; if GBK is unsupported the exception
			// is printed and the marker stays null.
			flagListenQuestion = new String(flagQ,"GBK");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}
	
	public String getPath()
	{
		return path;
	}
	
	@Override
	public int getSubject()
	{
		return jniSync != null ? jniSync.getSubject() : -1;
	}

	@Override
	public int getCount()
	{
		if (jniSync != null && jniSync.isInitSucceed())
		{
			// The count comes from the game info only once the engine reports a successful init;
			// otherwise 0, which makes getQuestion reject every index.
			return sGameInfo != null ? sGameInfo.getQuestionCount() : 0;
		}
		else
		{
			return 0;
		}	 
	}

	@Override
	public Object getQuestion(int index)
	{	
		Object obj = null;
		
		if (isFileExists(path))
		{		
			if (jniSync != null && jniSync.isInitSucceed())
			{
				// With a count of 5, indexes 0 to 4 pass and 5 is logged as out of range,
				// returning null.
				if (index >= 0 && index < getCount())
				{
					if (sGameInfo != null)
					{
						// Types without a dedicated builder fall through to the generic question
						// builder, matching the default branch of getGameType.
						switch (sGameInfo.getType())
						{
							case ConstantValues.TYPE_LISTEN_SOUND_SELECT_PINYIN:
								obj = getDataListenSoundSelectPinyin(index);
								break;							
							case ConstantValues.TYPE_SPOKEN_LANGUAGE:
								obj = getDataSpokenLanguage(index);
								break;							
							case ConstantValues.TYPE_HANZI_STRUCTURE:
								obj = getDataHanziStructure(index);
								break;							
							case ConstantValues.TYPE_LINK_WORDS_TO_SENTENCE:
								obj = getDataLinkSentence(index);
								break;
							default:
								obj = getDataSyncGame(index);
								break;
						}						
					}					
				}
				else 
					log(3,"Error: index = " + index + " is out of range!");
			}
			else
			{
				log(3,"Error: may be you have freed the memory!");				
			}
		}
		else
		{
			log(3,"Error: file not exists!");					
		}
		// Successful results are logged at level 1 through their toString.
		if(obj != null)
		{
			log(obj.toString());
		}
		return obj;
	}
	
	/**
	 * Returns a value only for the hanzi-structure type; any other type, or a missing question
	 * entry, yields null.
	 */
	private DataSyncWordLib getDataSyncWordLib(int index)
	{
		DataSyncWordLib dataSyncWordLib = null;
		
		if (sGameInfo != null)
		{
			SQuestionInfo sQuestionInfo = sGameInfo.getSQuestionInfo(index);
			
			if (sQuestionInfo != null)
			{
				char type = sGameInfo.getType();
				switch (type)
				{
					//构字法
					case ConstantValues.TYPE_HANZI_STRUCTURE:
						SyncWord sw = jniSync.getSyncWord(sQuestionInfo.getSyncWordIndex());
						dataSyncWordLib = getDataSyncWordLib(sw);	
						break;
					default:
						break;
				}
			}
		}
		
		return dataSyncWordLib;
	}
	
	/**
	 * Shared by the hanzi-structure path and the word-group lists of new words; a null word gives
	 * null, and a missing sound record leaves the sound unset while keeping the text fields.
	 */
	private DataSyncWordLib getDataSyncWordLib(SyncWord sw)
	{
		DataSyncWordLib dataSyncWordLib = null;
		
		if (sw != null)
		{
			dataSyncWordLib = new DataSyncWordLib();
			if (dataSyncWordLib != null)
			{
				dataSyncWordLib.setCanSplit(sw.isCanSplit());
				dataSyncWordLib.setPinyinText(sw.getPinyin());
				dataSyncWordLib.setWordGroupText(sw.getWordGroup());
				// Word sounds are read from library 3 at the word's sound address.
				LibOther libOther = jniSync.getLibOtherByAddr(3, sw.getAddrSound());
				if (libOther != null)
					dataSyncWordLib.setDataSound(libOther.getData());
			}
		}
		
		return dataSyncWordLib;
	}
	
	/**
	 * Builds a new word with its pinyin, sound and the group of sync words that use it, only for
	 * the listen-and-select-pinyin type.
	 */
	private DataNewWordLib getDataNewWordLib(int index)
	{	
		
		//该新词信息
		DataNewWordLib dataNewWordLib = null;
		
		if (sGameInfo != null)
		{
			SQuestionInfo sQuestionInfo = sGameInfo.getSQuestionInfo(index);
			
			if (sQuestionInfo != null)
			{
				char type = sGameInfo.getType();
				switch (type)
				{
					case ConstantValues.TYPE_LISTEN_SOUND_SELECT_PINYIN:
						NewWord sw = jniSync.getNewWord(sQuestionInfo.getSyncWordIndex());
						if (sw != null)
						{
							dataNewWordLib = new DataNewWordLib();
							if (dataNewWordLib != null)
							{
								dataNewWordLib.setKnow(sw.getKnow());
								dataNewWordLib.setStrPinyin(sw.getPinyin());
								dataNewWordLib.setStrWord(sw.getWord());
								
								LibOther libOther = jniSync.getLibOtherByAddr(3, sw.getAddrSound());
								if (libOther != null)
								{
									dataNewWordLib.setSoundData(libOther.getData());
									if (testFlag)
									{
										String path = "/mnt/sdcard/test/dataNewWordLib" +index + ".mp3";
										saveFile(path,dataNewWordLib.getSoundData());
									}
								}
																
								//组词
								int startIndex = sw.getStartIndex();
								// Group words sit at consecutive sync-word indexes: startIndex 7
								// with count 3 reads words 7, 8 and 9. An entry is null where no
								// sync word is found, and a count of 0 or less leaves the group
								// unset.
								int count = sw.getCount();
								if (count > 0)
								{
									DataSyncWordLib[] syncWords = new DataSyncWordLib[count];
									if (syncWords != null)
									{
										int j;
										for (int i = 0; i < count; i++)
										{
											j = startIndex + i;
											syncWords[i] = getDataSyncWordLib(jniSync.getSyncWord(j));
										}
										dataNewWordLib.setSyncWords(syncWords);
									}
								}
							}
						}
						break;
					default:
						break;
				}
			}
		}
		return dataNewWordLib;
	}
	
	
	/**
	 * Looks up the dictionary entry at the question's word index through JniDds and copies its
	 * text, word sound, example sound and picture; null if the question entry, JniDds or the entry
	 * is missing.
	 */
	private DataSpokenLanguage getDataSpokenLanguage(int index)
	{	
		DataSpokenLanguage dataSpokenLanguage = null;
		
		if (sGameInfo != null)
		{
			SQuestionInfo sQuestionInfo = sGameInfo.getSQuestionInfo(index);
			
			if (sQuestionInfo != null)
			{
				JniDds jniDds = jniSync.getJniDds();
				if (jniDds != null)
				{
					MainLib mainLib = jniDds.getMainLib(sQuestionInfo.getDdsWordIndex());
					if (mainLib != null)
					{
						DataDdsWordLib dataDdsWordLib = new DataDdsWordLib();
						if (dataDdsWordLib != null)
						{
							dataDdsWordLib.setCanWrite(mainLib.isCanWrite());
							dataDdsWordLib.setWord(mainLib.getWord());
							dataDdsWordLib.setPhonetic(mainLib.getPhonetic());
							dataDdsWordLib.setProperty(mainLib.getProperty());
							dataDdsWordLib.setExplain(mainLib.getExplain());
							dataDdsWordLib.setEg(mainLib.getEg());
							dataDdsWordLib.setEgExpain(mainLib.getEgExpain());
							
							dataDdsWordLib.setDataSound(jniDds.getWordSound(mainLib.getAddrSound()));
							dataDdsWordLib.setDataEgSound(jniDds.getWordSound(mainLib.getAddrEgSound()));
							dataDdsWordLib.setDataPic(jniDds.getWordPic(mainLib.getAddrPic()));
							
							dataSpokenLanguage = new DataSpokenLanguage();
							if (dataSpokenLanguage != null)
							{
								dataSpokenLanguage.setDataDdsWordLib(dataDdsWordLib);
							}
						}
					}
				}
			}
		}
		
		return dataSpokenLanguage;
	}
	
	private DataHanziStructure getDataHanziStructure(int index)
	{
		DataHanziStructure dataHanziStructure = null;
		DataSyncWordLib dataSyncWordLib = getDataSyncWordLib(index);
		if (dataSyncWordLib != null)
		{
			dataHanziStructure = new DataHanziStructure();
			if (dataHanziStructure != null)
			{
				dataHanziStructure.setDataSyncWordLib(dataSyncWordLib);
			}
		}
		
		return dataHanziStructure;
	}
	
	private DataListenSoundSelectPinyin getDataListenSoundSelectPinyin(int index)
	{
		DataListenSoundSelectPinyin dataListenSoundSelectPinyin = null;
		DataNewWordLib dataNewWordLib = getDataNewWordLib(index);
		if (dataNewWordLib != null)
		{
			dataListenSoundSelectPinyin = new DataListenSoundSelectPinyin();
			if (dataListenSoundSelectPinyin != null)
			{
				dataListenSoundSelectPinyin.setDataNewWordLib(dataNewWordLib);
			}
		}
		
		return dataListenSoundSelectPinyin;
	}
	
	/**
	 * Reads the talk sentence at the question's sentence address; English, Chinese and role text
	 * are GBK-decoded from their byte ranges, while English and Chinese sounds are kept as raw
	 * bytes.
	 */
	private DataLinkSentence getDataLinkSentence(int index)
	{
		DataLinkSentence dataLinkSentence = null;
		
		if (sGameInfo != null)
		{
			SQuestionInfo sQuestionInfo = sGameInfo.getSQuestionInfo(index);
			
			if (sQuestionInfo != null)
			{
				JniDds jniDds = jniSync.getJniDds();
				if (jniDds != null)
				{				
					TalkSentenceContent talkSentenceContent = jniDds.getTalkSentenceContent(sQuestionInfo.getAddrDdsSentence());
					if (talkSentenceContent != null)
					{
						DataDdsTalkLib ddsTalkLib = new DataDdsTalkLib();
						ddsTalkLib.setEnText(getText(jniDds.getTextAttribContent(talkSentenceContent.getTextAddr(), talkSentenceContent.getTextSize())));
						ddsTalkLib.setChText(getText(jniDds.getTextAttribContent(talkSentenceContent.getChTextAddr(), talkSentenceContent.getChTextSize())));
						ddsTalkLib.setRoleText(getText(jniDds.getTextAttribContent(talkSentenceContent.getRoleAddr(), talkSentenceContent.getRoleSize())));
						ddsTalkLib.setOrderText(talkSentenceContent.getOrder());
						ddsTalkLib.setDataEnSound(jniDds.getSoundAttribContent(talkSentenceContent.getSoundAddr(), talkSentenceContent.getSoundSize()));
						ddsTalkLib.setDataChSound(jniDds.getSoundAttribContent(talkSentenceContent.getChSoundAddr(), talkSentenceContent.getChSoundSize()));
						
						dataLinkSentence = new DataLinkSentence();
						if (dataLinkSentence != null)
						{
							dataLinkSentence.setDataDdsTalkLib(ddsTalkLib);
						}
					}
				}
			}
		}
		
		return dataLinkSentence;
	}
	
	

	
	
	/**
	 * Generic path for question-style games: the question is fetched by its type and content
	 * address and every text field is copied as is, except the stem of listening types.
	 */
	private DataSyncGame getDataSyncGame(int index)
	{
		DataSyncGame dataSyncGame = null;
		
		if (sGameInfo != null)
		{
			SQuestionInfo sQuestionInfo = sGameInfo.getSQuestionInfo(index);
			
			if (sQuestionInfo != null)
			{
				Question question = jniSync.getQuestion(sQuestionInfo.getQuestionType(), sQuestionInfo.getQuestionAddrContent());
				if (question != null)
				{
					dataSyncGame = new DataSyncGame();
					if (dataSyncGame != null)
					{
						int type = question.getType();
						
						dataSyncGame.setType(type);
						dataSyncGame.setStrDescription(question.getDescription());
						
						
						
						String strStem = question.getStem();
						//当是听力题目的时候处理流媒体
						if (type == 5 
							|| type == 6
							|| type == 7)
						{
							if (strStem != null)
							{
								// The head keeps sound file names distinct per question, for
								// example type 2 at address 100 gives "2_100".
								String strHead = sQuestionInfo.getQuestionType() + "_" + sQuestionInfo.getQuestionAddrContent();
								strStem = parser(strHead,strStem);
								dataSyncGame.setStrStem(strStem);
							}
						}
						else 
							dataSyncGame.setStrStem(strStem);
						
						dataSyncGame.setStrChoice(question.getChoice());
						dataSyncGame.setStrAnswer(question.getAnswer());
						dataSyncGame.setStrAnswerDescription(question.getAnswerDescription());
						dataSyncGame.setStrExplain(question.getExplain());
						dataSyncGame.setStrScore(question.getScore());
						dataSyncGame.setStrKnowledgeName(question.getKnowledgeName());
						dataSyncGame.setStrFillBlanksArea(question.getFillBlanksArea());
						dataSyncGame.setStrColorItem(question.getColorItem());
						
					}
				}
			}
		}
		
		return dataSyncGame;
	}
	


	@Override
	public int getRuleID(int index)
	{
		// The index is not consulted: every question of one game gets the rule derived from the
		// game type.
		if (sGameInfo != null)
			return getRuleIDByType(sGameInfo.getType());
		else
			return -1;
	}

	@Override
	public int getGameType()
	{
		if (sGameInfo != null)
		{
			switch (sGameInfo.getType())
			{
				case ConstantValues.TYPE_LISTEN_SOUND_SELECT_PINYIN:
					return GameConstant.PROGRAM_SYNC_LISTEN_SOUND_SELECT_PINYIN;
				case ConstantValues.TYPE_SPOKEN_LANGUAGE:
					return GameConstant.PROGRAM_SYNC_SPOKEN_LANGUAGE;
				case ConstantValues.TYPE_HANZI_STRUCTURE:
					return GameConstant.PROGRAM_SYNC_HANZI_STRUCTURE;
				case ConstantValues.TYPE_LINK_WORDS_TO_SENTENCE:
					return GameConstant.PROGRAM_SYNC_LINK_WORDS_TO_SENTENCE;
				//其余的当做题目处理
				default:
					return GameConstant.RESOURCE_SYNC_GAME;
			}
		}
		else 
			return GameConstant.TYPE_UNKNOWN;
	}

	@Override
	public Object getOtherInfo()
	{
		return null;
	}

	
	
	/**
	 * Creates the folder and any missing parents, then makes it readable and executable by all
	 * users.
	 */
	private void createFolder(String path)
	{
		if (path != null)
		{
			File f = new File(path);
			
			if (f == null || !f.exists())
				f.mkdirs();
			
			if (f != null)
				setMode(f);
		}
	}
	private void setMode(File f)
	{
		if (f != null)
		{			
			// The false argument applies the permission to everyone, not only the owner; the
			// results are only logged.
			boolean b1 = f.setReadable(true,false); 
			boolean b2 = f.setExecutable(true,false); 
			log(" b1 = " + b1 + " b2 = " + b2);	
		}
	}
	
	@Override
	public void freeMemory()
	{
		// Delegates to the engine; the game info copy stays in place.
		if (jniSync != null)
			jniSync.freeMemory();			
	}
	
	/**
	 * Decodes GBK bytes to text; null data, or an unsupported charset, gives null.
	 */
	private String getText(byte[] data)
	{
		String tmp = null;
		if (data != null)
		{
			try
			{
				tmp = new String(data, "GBK");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}			
		}
		return tmp;
	}
	
	private boolean isFileExists(String path)
	{
		if (path != null)
		{
			File f = new File(path);
			return f != null && f.exists();
		}
		else
			return false;
	}
	
	private void log(int level,String msg)
	{
		PrintLog.printLog(tag, msg, level);
	}
	private void log(String msg)
	{
		log(1,msg);
	}	
	
	/**
	 * Creates the file if absent and overwrites its whole content with buffer; every failure is
	 * printed and swallowed, so callers get no signal. The stream is closed in finally even when
	 * the write fails.
	 */
	protected void saveFile(String path,byte[] buffer)
	{
		if (path != null && buffer != null)
		{
			log(path + " buffer.length = " + buffer.length);
			FileOutputStream fos = null;
			File f = new File(path);
			if (!f.exists())
			{
				try
				{
					f.createNewFile();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			
			if (f != null)
				setMode(f);
			try
			{
				fos = new FileOutputStream(f);
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			if (fos != null)
			{
				try
				{			
					fos.write(buffer);
					fos.flush();
				}
				catch (IOException e)
				{				
					e.printStackTrace();
				}
				finally
				{
					try
					{
						fos.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * 根据type设置题目规则id
	 */
	private int getRuleIDByType(int type)
	{
		// Maps each range of 16 type values to a rule: 0x23 falls in 0x20 to 0x2f and gives R2;
		// anything below 0x10 or above 0x6f gives R_UNKNOWN.
		if (type >= 0x10 && type <= 0x1f)
			return GameConstant.R1;
		else if (type >= 0x20 && type <= 0x2f)
			return GameConstant.R2;
		else if (type >= 0x30 && type <= 0x3f)
			return GameConstant.R3;
		else if (type >= 0x40 && type <= 0x4f)
			return GameConstant.R4;
		else if (type >= 0x50 && type <= 0x5f)
			return GameConstant.R5;
		else if (type >= 0x60 && type <= 0x6f)
			return GameConstant.R6;
		else 
			return GameConstant.R_UNKNOWN;
	}
	
	/**
	 * Rebuilds a listening stem: text outside marker pairs is copied, and text between a pair is
	 * read as a decimal address of a sound in library 2 and replaced by a voice tag whose src
	 * names the file saved for it. Null or empty text returns null.
	 */
	private String parser(String strHead,String text)
	{
		log("===" + text);
		StringBuffer sb = null;
		if (text != null)
		{
			int len = text.length();
			if (len > 0)
			{
				sb = new StringBuffer();
				if (sb != null)
				{
					String s;
					boolean flagStart = false;
					int addr;
					int start = 0;
					int end = 0;
					
					for (int i = 0; i < len;)
					{
						// Compares the next two characters, or the last one at the end, against
						// the marker, ignoring case.
						s = text.substring(i, i + 2 > len ? len : i + 2);
						if (flagListenQuestion.equalsIgnoreCase(s))
						{
							// Markers alternate between opening and closing; after an unmatched
							// opening marker the rest of the text is dropped.
							flagStart = !flagStart;
							if (flagStart)
								start = i + flagListenQuestion.length();
							else
							{
								end = i;
								if (end > start)
								{
									// A non-numeric address becomes -1 before the lookup; a
									// missing sound record adds nothing to the output.
									addr = changeStringToInt(text.substring(start,end));
									log("addr = " + addr);
									LibOther libOther = jniSync.getLibOtherByAddr(2, addr);
									if (libOther != null)
									{
										sb.append("<voice src=");
										
										// The name ends with the closing marker's position: head
										// 2_100 with a marker at 15 gives pathTmp +
										// "2_100_15.mp3". The tag is appended even when pathTmp
										// does not exist and no file is written.
										String path = pathTmp + strHead + "_" + i + ".mp3";
										if (isFileExists(pathTmp))
											saveFile(path,libOther.getData());
										
										sb.append("\"" + path + "\"/>");
									}
								}
							}							
							//两个字节
							i += flagListenQuestion.length();
						}
						else
						{
							// Characters inside a marker pair are skipped here because they are
							// read as the address when the closing marker is reached.
							if (!flagStart)
								sb.append(text.substring(i, i + 1));
							i++;
						}						
					}					
				}
			}
		}
		return sb != null ? sb.toString() : null;
	}
	/**
	 * Returns -1 for null or any text Integer.parseInt rejects.
	 */
	private int changeStringToInt(String string)
	{
		int i = -1;
		
		if (string != null)
		{
			try
			{
				i = Integer.parseInt(string);
			}
			catch (Exception e)
			{
				
			}
		}
		
		return i;
	}
	
	/**
	 * Null stays null; otherwise a new String with the same characters.
	 */
	private String copyStringData(String value)
	{
		return value != null ? (new String(value)) : null;
	}
}
