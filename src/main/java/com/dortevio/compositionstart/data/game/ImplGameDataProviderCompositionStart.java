/*
 * Supplies composition-start game questions from a native question library, turning each stored
 * exercise into a DataCompositionStartGame. The constructor parses the JSON parameters, opens a
 * CompositionStart at the given path and offset, and then runs init, which picks the rule IDs the
 * chosen game supports and collects one InfoItem per matching exercise in the current level.
 * getCount, getRuleID and getQuestion all index that collected list. getQuestion reads the
 * exercise through cs and passes each text field through parser, which writes embedded media to
 * files under the temporary path and replaces its markers with tags.
 */
package com.dortevio.compositionstart.data.game;

import com.dortevio.compositionstart.jni.CompositionStart;
import com.dortevio.compositionstart.jni.GameExerciseInfo;
import com.dortevio.compositionstart.jni.GameIndexInfo;
import com.dortevio.compositionstart.jni.GameTypeInfo;
import com.dortevio.compositionstart.jni.GameTypeInfos;
import com.dortevio.compositionstart.jni.LibOther;
import com.dortevio.gameplatform.GameBrokenBridge;
import com.dortevio.gameplatform.GameConstant;
import com.dortevio.gameplatform.GameFish;
import com.dortevio.gameplatform.GameRunRabbit;
import com.dortevio.gameplatform.IGame;
import com.dortevio.gameplatform.Parser;
import com.dortevio.gameplatform.PrintLog;
import com.dortevio.gameplatform.dataprovider.IQuestionDataProvider;
import com.dortevio.middleschoolsync.index.Util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 作文启蒙游戏试题加载实现
 * 
 */
public class ImplGameDataProviderCompositionStart implements IQuestionDataProvider {
  /**
   * Directory prefix for extracted media files; parser appends file names to it directly, adding
   * no separator.
   */
  private String pathTmp;
  private String data;
  private ParamGame param;
  /**
   * Native library handle, created only when the JSON parses, so it is non-null whenever param is,
   * until freeMemory clears it.
   */
  private CompositionStart cs;
  
  /**
   * cs must exist before init runs, since init reads level and type data through it. With a null
   * or unparsable param, init only builds the markers, listInfoItem stays null and getCount
   * reports 0.
   */
  public ImplGameDataProviderCompositionStart(String path, String param) {
    pathTmp = path;
    data = param;
    if (data != null) {
      this.param = ParamGame.instanceFromJson(data);
      if (this.param != null) {
        cs = new CompositionStart(this.param.getPath(), this.param.getOffset());
      }
    }
    Util.createDir(path);
    init();
  }
  
  @Override
  public int getSubject() {
    return 0;
  }

  @Override
  public int getCount() {
    return listInfoItem != null ? listInfoItem.size() : 0;
  }
  
  /**
   * Returns null when the library file is missing or index is outside 0..getCount()-1. Media file
   * names combine the field kind, the exercise address and the index, so the fields of one
   * question never overwrite each other's files.
   */
  @Override
  public Object getQuestion(int index) {
    Object obj = null;
    String path = param != null ? param.getPath() : null;
    if (isFileExists(path)) {
      if (index >= 0 && index < getCount()) {
        InfoItem item = listInfoItem.get(index);
        log("item = " + item);
        int addrEx = cs.getGameExerciseAddr(item.getIndex());
        log("exerciseAddr = " + addrEx);
        GameExerciseInfo info = cs.getGameExerciseInfo(addrEx);
        log("info = " + info);
        DataCompositionStartGame data = new DataCompositionStartGame();
        if (data != null) {
          data.setRuleID(item.getRule());
          data.setQuestionIndex(item.getIndex());
          // Example: exercise address 1200 and index 3 give the name "description_1200_3", and an
          // image marker closing at position 10 is saved as pathTmp + "description_1200_3_10.png".
          data.setStrDescription(parser("description_" + addrEx + "_" + index, info.getExplaination()));
          data.setStrStem(parser("stem_" + addrEx + "_" + index, info.getQuestion()));
          int questionType = Parser.getQuestionTypeByRuleID(item.getRule());
          String choice = info.getChoices();
          // Only question types 1 to 4 carry choices; other types leave strChoice null.
          switch (questionType) {
          case 1:
          case 2:
          case 3:
          case 4:
            // Type 3 separates choices by the 0x0D character, types 1, 2 and 4 by 0x05; neither is
            // special to the regex that String.split takes.
            String split = questionType == 3 ? flagSplit0X0D : flagSplit0X05;
            if (choice != null) {
              String c = parser("choice_" + addrEx + "_" + index, choice);
              if (c != null) {
                data.setStrChoice(c.split(split));
              }
            }
            break;
          default:
            break;
          }
          data.setStrAnswer(parser("answer_" + addrEx + "_" + index, info.getAnswer()));
          data.setStrExplain(parser("explain_" + addrEx + "_" + index, info.getAnalysis()));
          data.setStrTime(info.getDuration());
          data.setStrKnowledgePointName(info.getKnowledgePoint());
          obj = data;
        }
      }
    } else {
      log(3, "Error: not exists:" + path);
    }
    return obj;
  }
  
  @Override
  public int getRuleID(int index) {
    // Returns 0 for an out-of-range index or a missing item.
    if (index >= 0 && index < getCount()) {
      InfoItem item = listInfoItem.get(index);
      if (item != null) {
        return item.getRule();
      }
    }
    return 0;
  }
  
  @Override
  public int getGameType() {
    return GameConstant.RESOURCE_COMPOSTION_START_GAME;
  }
  
  /** 额外信息 */
  @Override
  public Object getOtherInfo() {
    return null;
  }
  
  @Override
  public void freeMemory() {
    if (cs != null) {
      cs.recycle();
      cs = null;
    }
  }
  
  /**
   * Built in init from fixed GBK bytes; parser compares each marker against a slice of at most two
   * source characters.
   */
  private String flagSplit0X2C = null;
  private String flagSplit0X05 = null;
  private String flagSplit0X0D = null;
  
  private String flagPic = null;
  private String flagMovie = null;
  private String flagSound = null;
  private String flagSoundRead = null;
  private String flagPicArray = null;
  
  /**
   * Must run after cs is set. Markers come first because parser depends on them. The game ID picks
   * an IGame whose rule IDs form the allowed set, and an unknown ID leaves rules null so no
   * exercise is accepted.
   */
  private void init() {
    try {
      flagPic = new String(new byte[] { 0x0c, 0x01 }, "GBK");
      flagMovie = new String(new byte[] { 0x0c, 0x03 }, "GBK");
      flagSound = new String(new byte[] { 0x0c, 0x04 }, "GBK");
      flagSoundRead = new String(new byte[] { 0x0c, 0x05 }, "GBK");
      flagPicArray = new String(new byte[] { 0x0c, 0x06 }, "GBK");
      flagSplit0X05 = new String(new byte[] { 0x05 }, "GBK");
      flagSplit0X0D = new String(new byte[] { 0x0D }, "GBK");
      flagSplit0X2C = new String(new byte[] { 0x2C }, "GBK");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    
    // 根据游戏ID获取游戏实现，再获取其支持的题型
    if (param != null) {
      IGame game = null;
      switch (param.getGameId()) {
      case GameConstant.GAME_RUN_RABBIT:
        game = new GameRunRabbit();
        break;
      case GameConstant.GAME_BROKEN_BRIDGE:
        game = new GameBrokenBridge();
        break;
      case GameConstant.GAME_FISH:
        game = new GameFish();
        break;
      default:
        break;
      }
      if (game != null) {
        rules = game.getRuleID();
      }
      
      // 获取当前关卡的题型，再遍历找出符合条件的题型
      int typeIndex = -1;
      GameIndexInfo gameIndex = cs.getGameIndexInfo();
      if (gameIndex != null) {
        typeIndex = gameIndex.getSerials(param.getContentIndex());
      }
      if (typeIndex >= 0) // 找到当前关卡
      {
        int index = cs.getGameTypeAddr(typeIndex);
        if (index >= 0) {
          GameTypeInfos gameTypeInfos = cs.getGameTypeInfos(index);
          if (gameTypeInfos != null) {
            // typeFlags and the type item list are parallel: the rule byte at position i selects
            // the type info at the same position i.
            byte[] typeFlags = gameTypeInfos.getTypeFlags();
            List<GameTypeInfo> listType = gameTypeInfos.getGameTypeItemList();
            if (typeFlags != null) {
              int count = typeFlags.length;
              for (int i = 0; i < count; i++) {
                byte ruleID = typeFlags[i];
                if (isRightRule(ruleID)) {
                  addQuestionAddr(ruleID, findGameTypeInfo(listType, i));
                }
              }
            }
          }
        }
      }
    }
  }
  
  // 获取指定索引上的题型信息
  private GameTypeInfo findGameTypeInfo(List<GameTypeInfo> list, int index) {
    // Returns null for a null list or an out-of-range index, which addQuestionAddr then ignores.
    if (list != null && index >= 0 && index < list.size()) {
      return list.get(index);
    }
    return null;
  }
  
  // 添加题库信息到题库集合
  private List<InfoItem> listInfoItem;
  /**
   * The list is created on the first call even if gameTypeInfo is null. Each exercise serial
   * becomes one InfoItem tagged with the rule byte, and repeated serials are kept as separate
   * items.
   */
  private void addQuestionAddr(byte type, GameTypeInfo gameTypeInfo) {
    if (listInfoItem == null) {
      listInfoItem = new ArrayList<InfoItem>();
    }
    if (gameTypeInfo != null) {
      int[] nums = gameTypeInfo.getExerciseSerials();
      if (nums != null) {
        for (int i : nums) {
          InfoItem item = new InfoItem();
          item.setRule(type);
          item.setIndex(i);
          listInfoItem.add(item);
        }
      }
    }
  }
  
  private int[] rules;
  
  /** 判断是否是符合要求的rule */
  private boolean isRightRule(byte ruleID) {
    // Linear search; the byte is widened to int before comparing, so byte values above 127 only
    // match negative rule IDs.
    if (rules != null) {
      for (int rule : rules) {
        if (rule == ruleID) {
          return true;
        }
      }
    }
    return false;
  }
  
  // 解析题目中的多媒体
  private String parser(String name, String src) {
    // Returns null for null or empty src. Text outside markers is copied one character at a time;
    // a marker toggles flag, the opening one records start just after it and the closing one takes
    // the name in between, so text inside a marker pair is never copied. One flag serves all
    // marker kinds, so the closing marker decides which tag is written. Example: "A", image
    // marker, "x", image marker, "B" gives A, an img tag for pathTmp + name + "_4.png", then B. A
    // name missing from the library adds nothing, and an unclosed marker drops the rest.
    log("parser:" + src);
    StringBuffer sb = null;
    if (src != null) {
      int len = src.length();
      if (len > 0) {
        sb = new StringBuffer();
      }
      if (sb != null) {
        boolean flag = false;
        int start = 0;
        int end = 0;
        for (int i = 0; i < len;) {
          // Near the end only one character remains, which can never equal a two-character marker.
          String s = src.substring(i, i + 2 > len ? len : i + 2);
          if (flagPic.equalsIgnoreCase(s)) {
            flag = !flag;
            if (flag) {
              start = i + flagPic.length();
            } else {
              end = i;
              if (end > start) {
                String str = src.substring(start, end);
                log("name = " + str);
                LibOther libOther = cs.getLibOtherByName(str);
                log("libOther = " + libOther);
                if (libOther != null) {
                  sb.append("<img src=");
                  // The file name carries the closing marker's position i, so several media items
                  // in one field get distinct files.
                  String item = pathTmp + name + "_" + i + ".png";
                  Util.saveFile(item, libOther.getData());
                  sb.append("\"" + item + "\"/>");
                }
              }
            }
            i += flagPic.length();
          } else if (flagMovie.equalsIgnoreCase(s)) {
            flag = !flag;
            if (flag) {
              start = i + flagMovie.length();
            } else {
              end = i;
              if (end > start) {
                String str = src.substring(start, end);
                LibOther libOther = cs.getLibOtherByName(str);
                if (libOther != null) {
                  sb.append("<video src=");
                  String item = pathTmp + name + "_" + i + ".swf";
                  Util.saveFile(item, libOther.getData());
                  sb.append("\"" + item + "\"/>");
                }
              }
            }
            i += flagMovie.length();
          } else if (flagSound.equalsIgnoreCase(s)) {
            flag = !flag;
            if (flag) {
              start = i + flagSound.length();
            } else {
              end = i;
              if (end > start) {
                String str = src.substring(start, end);
                LibOther libOther = cs.getLibOtherByName(str);
                if (libOther != null) {
                  sb.append("<audio src=");
                  String item = pathTmp + name + "_" + i + ".mp3";
                  Util.saveFile(item, libOther.getData());
                  sb.append("\"" + item + "\"/>");
                }
              }
            }
            i += flagSound.length();
          } else if (flagSoundRead.equalsIgnoreCase(s)) {
            flag = !flag;
            if (flag) {
              start = i + flagSoundRead.length();
            } else {
              end = i;
              if (end > start) {
                String str = src.substring(start, end);
                LibOther libOther = cs.getLibOtherByName(str);
                if (libOther != null) {
                  sb.append("<listen src=");
                  String item = pathTmp + name + "_" + i + ".mp3";
                  Util.saveFile(item, libOther.getData());
                  sb.append("\"" + item + "\"/>");
                }
              }
            }
            i += flagSoundRead.length();
          } else if (flagPicArray.equalsIgnoreCase(s)) {
            flag = !flag;
            if (flag) {
              start = i + flagPicArray.length();
            } else {
              end = i;
              if (end > start) {
                String str = src.substring(start, end);
                log("names = " + str);
                // Names are separated by the 0x2C character; each one found is saved with its own
                // suffix n and written as a separate picFrame tag.
                String[] array = str.split(flagSplit0X2C);
                if (array != null) {
                  int count = array.length;
                  if (count > 0) {
                    for (int n = 0; n < count; n++) {
                      log(n + "==>" + array[n]);
                      LibOther libOther = cs.getLibOtherByName(array[n]);
                      if (libOther != null) {
                        sb.append("<picFrame src=");
                        String item = pathTmp + name + "_" + i + "_" + n + ".png";
                        Util.saveFile(item, libOther.getData());
                        sb.append("\"" + item + "\"/>");
                      }
                    }
                  }
                }
              }
            }
            i += flagPicArray.length();
          } else {
            if (!flag) {
              sb.append(src.substring(i, i + 1));
            }
            i++;
          }
        }
      }
    }
    return sb != null ? sb.toString() : null;
  }
  
  /**
   * A null path yields false.
   */
  private boolean isFileExists(String path) {
    boolean flag = false;
    if (path != null) {
      File f = new File(path);
      flag = f != null && f.exists();
    }
    return flag;
  }
  
  private static final String TAG = "ImplGameDataProviderCompositionStart";
  /**
   * The one-argument form logs at level 1; errors here use level 3.
   */
  private static void log(int level, String msg) {
    PrintLog.printLog(TAG, msg, level);
  }
  
  private static void log(String msg) {
    log(1, msg);
  }
  
}
