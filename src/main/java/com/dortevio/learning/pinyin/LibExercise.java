/*
 * Holds an exercise record as a length, a count and an array of Question, with lookup by position
 * and a copy constructor that duplicates the array.
 */
package com.dortevio.learning.pinyin;

/**
 * 练习题信息
 */
public class LibExercise {

	/**数据长度*/
	private int len;
	
	/**问题数量*/
	private int count;
	
	/**问题数组*/
	private Question[] questions;
	
	/**无参构造函数*/
	public LibExercise(){
		
	}
	
	/**包含参数构造函数*/
	public LibExercise(LibExercise libExercise){
		// A null source leaves len and count at 0 and the array null.
		if(libExercise != null){
			this.len = libExercise.getLen();
			this.count = libExercise.getCount();
			this.questions = copyBuffer(libExercise.getQuestions());
		}
	}

	/**
	 * 获取数据长度
	 * @return
	 */
	public int getLen(){
		return this.len;
	}
	
	/**
	 * 获取问题数量
	 * @return
	 */
	public int getCount(){
		return this.count;
	}
	
	/**
	 * 获取指定索引的问题
	 * @param index
	 * @return
	 */
	public Question getQuestion(int index){
		// Guarded by count, not the array length: an index outside 0..count-1 returns null.
		if(index >= 0 && index < getCount()){
			return this.questions[index];
		}
		return null;
	}
	
	/**
	 * 获取问题数组
	 * @return
	 */
	public Question[] getQuestions(){
		return this.questions;
	}
	
	/**
	 * 拷贝缓存
	 * @param srcBuffer
	 * @return
	 */
	private Question[] copyBuffer(Question[] srcBuffer){
		// Shallow copy: System.arraycopy copies references, so Question objects are shared; a null
		// or empty source becomes null.
		Question[] desBuffer = null;
		
		int len = srcBuffer != null ? srcBuffer.length : 0;
		if(len > 0){
			desBuffer = new Question[len];
			if(desBuffer != null){
				System.arraycopy(srcBuffer, 0, desBuffer, 0, len);
			}
		}
		
		return desBuffer;
	}
}
