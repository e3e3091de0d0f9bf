/*
 * Turns question records read through a JniTravelParadise reader into DataTravelParadiseGame
 * objects. The constructor copies the game info, opens the reader at the game's offset and builds
 * the marker strings in init(). getQuestion then maps a list index to a stored question index and
 * fetches that question's content. It runs each text field through parser, which swaps paired
 * resource markers for HTML-like tags. Each tag's src names a file written under pathTmp.
 * freeMemory hands cleanup to the reader.
 */
package com.dortevio.gameplatform.dataprovider.impl;

import com.dortevio.gameplatform.GameConstant;
import com.dortevio.gameplatform.Parser;
import com.dortevio.gameplatform.PrintLog;
import com.dortevio.gameplatform.dataprovider.DataTravelParadiseGame;
import com.dortevio.gameplatform.dataprovider.IQuestionDataProvider;
import com.dortevio.gameplatform.engine.travelparadise.InfoGame;
import com.dortevio.gameplatform.engine.travelparadise.InfoQuestion;
import com.dortevio.gameplatform.engine.travelparadise.JniTravelParadise;
import com.dortevio.gameplatform.engine.travelparadise.LibOther;
import com.dortevio.gameplatform.engine.travelparadise.LibQuestionContent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class TravelParadiseDataProviderImpl implements IQuestionDataProvider{
	private InfoGame infoGame = null;
	private JniTravelParadise jniTravelParadise = null;
	private String path = null;
	private String pathTmp = null;
	private String tag = TravelParadiseDataProviderImpl.class.getSimpleName();

	/**
	 * All three arguments must be non-null. The temp folder is created before the source file is
	 * checked, so a missing file leaves pathTmp set but path, infoGame and the reader null. In
	 * that state getCount returns 0 and getQuestion returns null.
	 */
	public TravelParadiseDataProviderImpl(String pathTmp, String path, Object infoGame) {
		if (pathTmp != null &&  path != null && infoGame != null) {
			this.pathTmp = new String(pathTmp);
			createFolder(pathTmp);
			if (isFileExists(path) && infoGame instanceof InfoGame) {
				this.path = new String(path);
				this.infoGame = new InfoGame((InfoGame) infoGame);
				int offset = this.infoGame.getOffset();
				// A negative offset is clamped to 0 before the reader is built.
				if (offset < 0) {
					offset = 0;
				}
				jniTravelParadise = new JniTravelParadise(path, offset);  // 根据offset读取旅行天堂的消息
				// init must run before any parser call, because parser compares every
				// two-character window against these flags.
				init();
			}
		}
	}

	// 旅行天堂公共资源区域的标志
	private String flagSplit0x05 = null;
	/**
	 * Used as the choice separator only for question type 3; types 1, 2 and 4 split on
	 * flagSplit0x05.
	 */
	private String flagSplit0x0D = null;

	// 资源标记：0x0C 后跟类型字节，成对出现，中间为资源地址
	private String flagPic = null;
	private String flagMovie = null;
	private String flagSound = null;
	private String flagSoundRead = null;
	private String flagPicArray = null;
	
	/**
	 * Every byte here is below 0x80, so GBK decodes each one to a single char. Each two-byte
	 * marker therefore becomes a two-char string that matches parser's two-char window. The result
	 * checks only the five resource markers, not the split flags.
	 */
	private boolean init() {
		try {
			flagPic = new String(new byte[] { (byte) 0x0c, (byte) 0x01 }, "GBK");
			flagMovie = new String(new byte[] { (byte) 0x0c, (byte) 0x03 }, "GBK");
			flagSound = new String(new byte[] { (byte) 0x0c, (byte) 0x04 }, "GBK");
			flagSoundRead = new String(new byte[] { (byte) 0x0c, (byte) 0x05 }, "GBK");
			flagPicArray = new String(new byte[] { (byte) 0x0c, (byte) 0x06 }, "GBK");
			
			flagSplit0x05 = new String(new byte[] { (byte) 0x05 }, "GBK");
			flagSplit0x0D = new String(new byte[] { (byte) 0x0d }, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return flagPic != null && flagMovie != null && flagSound != null && flagSoundRead != null && flagPicArray != null;
	}
	
	public String getPath() {
		return path;
	}

	@Override
	public int getSubject() {
		return infoGame != null ? infoGame.getSubject() : -1;
	}

	@Override
	public int getCount() {
		// Returns 0 unless the reader reports a successful init and infoGame exists.
		return jniTravelParadise != null && jniTravelParadise.isInitSucceed() ? (infoGame != null ? infoGame.getQuestionCount() : 0) : 0;
	}

	@Override
	public Object getQuestion(int iIndex) {
		Object obj = null;
		
		if (isFileExists(path)) {
			if (jniTravelParadise != null && jniTravelParadise.isInitSucceed()) {
				log("getCount() = " + getCount());
				
				if (iIndex >= 0 && iIndex < getCount()) {
					// iIndex is a position in infoGame's list, but content is looked up by the
					// stored question index, so the two numbers can differ.
					InfoQuestion infoQuestion = infoGame.getInfoQuestion(iIndex); // 获取题目信息
					if (infoQuestion != null) {
						log(infoQuestion.toString());
						
						LibQuestionContent libQuestionContent = jniTravelParadise.getLibQuestionContentByIndex(infoQuestion.getQuestionIndex()); // 获取题目内容 
						if (libQuestionContent != null) {
							log(0, libQuestionContent.toString());

							DataTravelParadiseGame data = new DataTravelParadiseGame();
							if (data != null) {
								data.setRuleID(infoQuestion.getRuleID());
								data.setQuestionIndex(infoQuestion.getQuestionIndex());
								// Prefixes such as "stem_3" or "choice_3" keep temp file names
								// apart per field and question.
								data.setStrDescription(parser("description_" + iIndex, libQuestionContent.getDescription()));
								data.setStrStem(parser("stem_" + iIndex, libQuestionContent.getStem()));
								
								// Only types 1 to 4 carry choices; any other type leaves strChoice
								// unset.
								int questionType = Parser.getQuestionTypeByRuleID(infoQuestion.getRuleID());
								String choice = libQuestionContent.getChoice();
								
								switch (questionType) {
								case 1:
								case 2:
								case 3:
								case 4:
								{
									String split = questionType == 3 ? flagSplit0x0D : flagSplit0x05;
									if (choice != null) {
										String strChoice = parser("choice_" + iIndex, choice);
										if (strChoice != null) {
											data.setStrChoice(strChoice.split(split));
										}
									}
								}
									break;

								default:
									break;
								}
								
								data.setStrAnswer(parser("answer_" + iIndex, libQuestionContent.getAnswer()));
								data.setStrExplain(parser("explain_" + iIndex, libQuestionContent.getExplain()));
								// Time and knowledge point name are copied unparsed, so any
								// markers in them stay as raw characters.
								data.setStrTime(libQuestionContent.getTime());
								data.setStrKnowledgePointName(libQuestionContent.getKnowledgePointName());
								
								obj = data;
							}
						}
						else {
							log(3, "Error: getLibQuestionContentByIndex return null! QuestionIndex = " + infoQuestion.getQuestionIndex());
						}
					}
				}
			}
		}
		else {
			log(3, "Error: file not exists!");
		}
		if (obj != null) {
			log(obj.toString());
		}
		return obj;
	}

	@Override
	public int getRuleID(int iIndex) {
		// Returns -1 for an out-of-range index or a missing InfoQuestion.
		if (iIndex >= 0 && iIndex < getCount() && infoGame != null) {
			InfoQuestion iq = infoGame.getInfoQuestion(iIndex);
			if (iq != null) {
				return iq.getRuleID();
			}
		}
		return -1;
	}

	@Override
	public int getGameType() {
		return GameConstant.RESOURCE_TRAVEL_PARADISE_GAME;
	}

	@Override
	public Object getOtherInfo() {
		return null;
	}

	/**
	 * mkdirs also creates missing parents, and its result is ignored. Permissions are set whether
	 * or not the folder already existed.
	 */
	private void createFolder(String path) {
		if (path != null) {
			File f = new File(path);
			if (f == null || !f.exists()) {
				f.mkdirs();
			}
			
			if (f != null) {
				setMode(f);
			}
		}
	}
	
	private void setMode(File f) {
		if (f != null) {
			// The false second argument applies the permission to all users, not only the owner.
			// b1 and b2 are false when the change is refused.
			boolean b1 = f.setReadable(true, false);
			boolean b2 = f.setExecutable(true, false);
			log(" b1 = " + b1 + " b2 = " + b2);
		}
	}

	@Override
	public void freeMemory() {
		if (jniTravelParadise != null) {
			jniTravelParadise.freeMemory();
		}
	}

	private boolean isFileExists(String path) {
		if (path != null) {
			File f = new File(path);
			return f != null && f.exists();
		}
		return false;
	}
	
	/**
	 * type is passed through as the PrintLog level; the messages starting with "Error:" use 3.
	 */
	private void log(int type, String msg) {
		PrintLog.printLog(tag, msg, type);
	}
	
	private void log(String msg) {
		log(1, msg);
	}
	
	/**
	 * Scans src with a two-character window. The first marker opens a span and the next marker
	 * closes it, and the text between them must be a decimal resource address. Text outside spans
	 * is copied one char at a time, while text inside is dropped. Returns null for null or empty
	 * input.
	 */
	private String parser(String strIndex, String src) { // 返回正确显示的逻辑内容
		log("===" + src);
		StringBuffer stringBuffer = null;
		
		if (src != null) {
			int len = src.length();
			if (len > 0) {
				stringBuffer = new StringBuffer();
				if (stringBuffer != null) {
					boolean flag = false;
					int beginIndex = 0;
					int endIndex = 0;
					
					for (int i = 0; i < len; ) {
						// Near the end the window shrinks to one char, which can never equal a
						// two-char marker.
						int nextIndex = i + 2 > len ? len : i + 2;
						String temp = src.substring(i, nextIndex);
						if (flagPic.equalsIgnoreCase(temp)) {
							// flag is shared by all five marker types, so whichever marker comes
							// second closes the span and decides the tag.
							flag = !flag; // 标记成对出现：开始或结束
							if (flag) {
								beginIndex = i + flagPic.length();
							}
							else {
								endIndex = i;
								if (endIndex > beginIndex) {
									int addrIndex = changeStringToInt(src.substring(beginIndex, endIndex));
									log("addr = " + addrIndex);
									LibOther libOther = jniTravelParadise.getLibOtherByAddr(addrIndex);

									if (libOther != null) {
										stringBuffer.append("<img src=");
										// The name uses the closing marker's position, so
										// re-parsing the same field overwrites the same file.
										String picture = pathTmp + strIndex + "_" + i + ".png";
										saveFile(picture, libOther.getData());
										stringBuffer.append("\"" + picture + "\"/>");
									}
								}
							}
							i += flagPic.length();
						}
						else if (flagMovie.equalsIgnoreCase(temp)) {
							flag = !flag;
							if (flag) {
								beginIndex = i + flagMovie.length();
							}
							else {
								endIndex = i;
								if (endIndex > beginIndex) {
									int addrIndex = changeStringToInt(src.substring(beginIndex, endIndex));
									LibOther libOther = jniTravelParadise.getLibOtherByAddr(addrIndex);
									if (libOther != null) {
										stringBuffer.append("<video src=");
										String picture = pathTmp + strIndex + "_" + i + ".swf";
										saveFile(picture, libOther.getData());
										stringBuffer.append("\"" + picture + "\"/>");
									}
								}
							}
							i += flagMovie.length();
						}
						else if (flagSound.equalsIgnoreCase(temp)) {
							flag = !flag;
							if (flag) {
								beginIndex = i + flagSound.length();
							}
							else {
								endIndex = i;
								if (endIndex > beginIndex) {
									int addrIndex = changeStringToInt(src.substring(beginIndex, endIndex));
									LibOther libOther = jniTravelParadise.getLibOtherByAddr(addrIndex);
									if (libOther != null) {
										stringBuffer.append("<audio src=");
										String mp3 = pathTmp + strIndex + "_" + i + ".mp3";
										saveFile(mp3, libOther.getData());
										stringBuffer.append("\"" + mp3 + "\"/>");
									}
								}
							}
							i += flagSound.length();
						}
						else if (flagSoundRead.equalsIgnoreCase(temp)) {
							flag = !flag;
							if (flag) {
								beginIndex = i + flagSoundRead.length();
							}
							else {
								endIndex = i;
								if (endIndex > beginIndex) {
									int addrIndex = changeStringToInt(src.substring(beginIndex, endIndex));
									LibOther libOther = jniTravelParadise.getLibOtherByAddr(addrIndex);
									if (libOther != null) {
										stringBuffer.append("<listen src=");
										String mp3 = pathTmp + strIndex + "_" + i + ".mp3";
										saveFile(mp3, libOther.getData());
										stringBuffer.append("\"" + mp3 + "\"/>");
									}
								}
							}
							i += flagSoundRead.length();
						}
						else if (flagPicArray.equalsIgnoreCase(temp)) {
							flag = !flag;
							if (flag) {
								beginIndex = i + flagPicArray.length();
							}
							else {
								endIndex = i;
								if (endIndex > beginIndex) {
									int addrIndex = changeStringToInt(src.substring(beginIndex, endIndex));
									log("addr = " + addrIndex);
									// A picture-array address resolves to an int array of further
									// addresses. Each one is saved as its own frame with a "_j"
									// suffix.
									int[] data = jniTravelParadise.getLibPicPlayByAddr(addrIndex);
									if (data != null) {
										int size = data.length;
										if (size > 0) {
											for (int j = 0; j < size; j++) {
												log(j + "==>" + data[j]);
												LibOther libOther = jniTravelParadise.getLibOtherByAddr(data[j]);
												if (libOther != null) {
													stringBuffer.append("<picFrame src=");
													String picture = pathTmp + strIndex + "_" + i + "_" + j + ".png";
													saveFile(picture, libOther.getData());
													stringBuffer.append("\"" + picture + "\"/>");
												}
											}
										}
									}
								}
							}
							i += flagPicArray.length();
						}
						else {
							// A marker that is never closed drops all the text after it.
							if (!flag) {
								stringBuffer.append(src.substring(i, i+1));
							}
							i++;
						}
					}
				}
			}
		}
		
		return stringBuffer != null ? stringBuffer.toString() : null;
	}
	
	/**
	 * Returns -1 for null or non-numeric text. parseInt accepts a leading sign, so "-5" gives -5.
	 */
	private int changeStringToInt(String string) {
		int result = -1;
		if (string != null) {
			try {
				result = Integer.parseInt(string);
			} catch (Exception e) {
			}
		}
		return result;
	}

	private void saveFile(String path, byte[] data) {
		// The check is on this.path, the source file, not the path argument, so nothing is written
		// unless the constructor accepted the source file.
		if (this.path != null && data != null) {
			FileOutputStream fos = null;
			File f = new File(path);
			if (!f.exists()) {
				try {
					f.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if (f != null) {
				setMode(f);
			}
			
			try {
				// FileOutputStream truncates an existing file, so old resource data is replaced,
				// not appended.
				fos = new FileOutputStream(f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (fos != null) {
				try {
					fos.write(data);
					fos.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				finally{
					try {
						// Closing in finally releases the stream even when write or flush throws.
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Logs each GBK byte of the string in hex. Integer.toHexString sign-extends negative bytes, so
	 * byte 0xB0 prints as "ffffffb0".
	 */
	protected void printGBKString(String string) {
		if (string != null) {
			try {
				byte[] data = string.getBytes("GBK");
				if (data != null) {
					for (int i = 0; i < data.length; i++) {
						 log(i + "=" + "0x" + Integer.toHexString(data[i]));
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
}
