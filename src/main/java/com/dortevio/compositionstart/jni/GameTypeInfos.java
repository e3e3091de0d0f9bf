/*
 * Holds the question-type table returned by JniSyncWriting.native_getGameTypeInfos: typeCount
 * entries, where index i of typeFlags, typeMsgAddrs and gameTypeItemList all describe the same
 * type. toString prints one line per type between two dashed rules, and each line embeds that
 * type's GameTypeInfo output.
 */
package com.dortevio.compositionstart.jni;

import java.util.ArrayList;
import java.util.List;

public class GameTypeInfos {
  //题型数量
  private byte typeCount;

  //题型标志
  private byte[] typeFlags;

  //题型信息地址
  private int[] typeMsgAddrs = new int[0];

  //每种题型对应的题目列表信息
  private List<GameTypeInfo> gameTypeItemList = new ArrayList<GameTypeInfo>();

  public int getTypeCount() {
      return typeCount;
  }

  public byte[] getTypeFlags() {
      return typeFlags;
  }

  public int[] getTypeMsgAddrs() {
      return typeMsgAddrs;
  }

  public List<GameTypeInfo> getGameTypeItemList() {
      return gameTypeItemList;
  }

  @Override
  public String toString() {
      StringBuilder strBuilder = new StringBuilder();
      strBuilder.append("--------------------------------------------------------------------------------\n");
      strBuilder.append("[" + GameTypeInfos.class.getSimpleName() + "]");

      //题型数量
      strBuilder.append("[typeCount" + typeCount + "]\n");
      for (int i = 0; i < typeCount; i++) {

          //题型
          strBuilder.append("[typeFlags:");
          if (null != typeFlags) {
              strBuilder.append(typeFlags[i]);
          }
          strBuilder.append(",");

          //题型信息地址
          strBuilder.append("typeMsgAddrs:");
          if (null != typeMsgAddrs) {
              strBuilder.append(typeMsgAddrs[i]);
          }
          strBuilder.append(",");

          //每种题型对应的题目列表信息
          strBuilder.append("gameTypeItemList:");
          // The list must hold at least typeCount items, since get(i) throws
          // IndexOutOfBoundsException otherwise.
          if (null != gameTypeItemList) {
              GameTypeInfo game = gameTypeItemList.get(i);
              strBuilder.append(game.toString());
          }
          strBuilder.append("]");
          strBuilder.append("\n");
      }
      strBuilder.append("--------------------------------------------------------------------------------\n");
      return strBuilder.toString();
  }
}
