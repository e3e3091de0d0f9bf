/*
 * Holds the exercise list for one question type, as returned by
 * JniSyncWriting.native_getGameTypeInfo: a count plus two parallel arrays of flags and serials,
 * where index i in each describes the same exercise. Nothing in the class assigns the fields
 * beyond their initializers, and toString walks both arrays up to exerciseCount.
 */
package com.dortevio.compositionstart.jni;

public class GameTypeInfo {
  //题目个数
  private int exerciseCount;
  //题目标志
  private int[] exerciseFlags = new int[0];
  //题目信息地址
  private int[] exerciseSerials = new int[0];

  public int getExerciseCount() {
      return exerciseCount;
  }

  public int[] getExerciseFlags() {
      return exerciseFlags;
  }

  public int[] getExerciseSerials() {
      return exerciseSerials;
  }

  @Override
  public String toString() {
      StringBuilder strBuilder = new StringBuilder();
      strBuilder.append("[" + GameTypeInfo.class.getSimpleName() + "]");
      //题目数量
      strBuilder.append("[exerciseCount:" + exerciseCount + ",");

      // Each array needs at least exerciseCount entries, or indexing throws
      // ArrayIndexOutOfBoundsException. With a count of 0 the output ends right after
      // "exerciseCount:0,".
      for (int i = 0; i < exerciseCount; i++) {
          //题目标志
          strBuilder.append("[exerciseFlags:");
          if (null != exerciseFlags){
              strBuilder.append(exerciseFlags[i]);
          }

          //题目信息地址
          strBuilder.append(",exerciseSerials:");
          if (null != exerciseSerials) {
              strBuilder.append(exerciseSerials[i]);
          }

          strBuilder.append("]");
      }
      return strBuilder.toString();
  }
}
