/*
 * Carries the game parameters the provider receives as JSON: library file path, read offset, level
 * content index and game ID. toJson and instanceFromJson convert between this object and a JSON
 * object with the keys "path", "offset", "contentIndex" and "gameId".
 */
package com.dortevio.compositionstart.data.game;

import org.json.JSONException;
import org.json.JSONObject;

/** 游戏相关参数 */
public class ParamGame {
  private String path;
  private int offset;
  private int contentIndex;
  private int gameId;
  
  public String getPath() {
    return path;
  }
  
  public void setPath(String path) {
    this.path = path;
  }
  
  public int getOffset() {
    return offset;
  }
  
  public void setOffset(int offset) {
    this.offset = offset;
  }
  
  public int getContentIndex() {
    return contentIndex;
  }
  
  public void setContentIndex(int contentIndex) {
    this.contentIndex = contentIndex;
  }
  
  public int getGameId() {
    return gameId;
  }
  
  public void setGameId(int gameId) {
    this.gameId = gameId;
  }
  
  /**
   * org.json drops a key whose value is null, so a null path is not written and reads back as
   * null.
   */
  public String toJson() {
    JSONObject obj = new JSONObject();
    try {
      obj.put("path", path);
      obj.put("offset", offset);
      obj.put("contentIndex", contentIndex);
      obj.put("gameId", gameId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return obj.toString();
  }
  
  /**
   * Missing keys take defaults: path null, offset 0, contentIndex -1, gameId -1. Malformed JSON
   * returns null, which keeps the provider from opening the library.
   */
  public static ParamGame instanceFromJson(String json) {
    ParamGame param = null;
    try {
      JSONObject obj = new JSONObject(json);
      String path = obj.optString("path", null);
      int offset = obj.optInt("offset", 0);
      int contentIndex = obj.optInt("contentIndex", -1);
      int gameId = obj.optInt("gameId", -1);
      param = new ParamGame();
      param.setPath(path);
      param.setOffset(offset);
      param.setContentIndex(contentIndex);
      param.setGameId(gameId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return param;
  }
  
  @Override
  public String toString() {
    return "ParamGame [path=" + path + ", offset=" + offset + ", contentIndex=" + contentIndex + ", gameId=" + gameId + "]";
  }
  
}
