/*
 * Converts a paper (source type, recommended time, total score, and an optional quiz and exam) to
 * and from JSON text using org.json. writeToJsonString builds the root object and hands each
 * nested part to its own writeToJson, while creatFromJronString parses the text and hands each
 * part to the matching creatFromJron. A quiz entry is either a single or a multi question, and
 * reading tells them apart only by whether the entry has a "questions" key. The game, and a quiz's
 * address, type and count, are neither written nor read, so they do not survive a round trip.
 */
package com.dortevio.microvideo.engine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MicroVideoPaperContent{
	/**
	 * These are source codes for the type field below. The field is written and read as a plain
	 * int, so no value is ever checked against this list.
	 */
	public static final int FROM_EXER = 1;
	public static final int FROM_NSS_PC_LOCAL = 2;
	public static final int FROM_NSS_PC_NET = 3;
	public static final int FROM_NSS_ZJ = 4;
	public static final int FROM_KP_LOCAL = 5;
	public static final int FROM_KP_NET = 6;
	public static final int FROM_REVIEW = 7;
	public static final int FROM_SELF_PC_LOCAL = 8;
	public static final int FROM_SELF_PC_NET = 9;
	public static final int FROM_SELF_BX_LOCAL = 10;
	public static final int FROM_SELF_BX_NET = 11;
	public static final int FROM_VIDEO = 13;
	// 微课来源，如：习题库PC端，习题库通小奔等
    public int type; 
    // 推荐做题时间
    public int time;
    // 总分值
    public int score;
 // 含有多个试题
    public static class Quiz {
        public Question[] questions;
        public int[] address;
        public byte type[];
        public int count;
        /**
         * Only the questions array is written. Each entry shapes its own object, so a
         * MultiQuestion adds a nested "questions" array. The questions field must be non-null.
         */
        public JSONObject writeToJson(){
        	JSONObject obj = new JSONObject();
        	try {
        		
        		JSONArray array = new JSONArray();
        		for(int i=0;i<questions.length;i++){
        			array.put(questions[i].writeToJson());
        		}
				obj.put("questions", array);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	return obj;
        }
        /**
         * The "questions" key must be present: optJSONArray returns null when it is missing, and
         * the length() call then throws a NullPointerException that is not caught here.
         */
        public static Quiz creatFromJron(JSONObject obj){
        	Quiz quiz = new Quiz();
        	JSONArray array = obj.optJSONArray("questions");
        	int length = array.length();
        	quiz.questions = new Question[length];
        	for(int i=0;i<length;i++){
        		JSONObject qs = array.optJSONObject(i);
        		// This test relies on SingleQuestion never writing a "questions" key. For example,
        		// {"type":2,"questions":[…]} becomes a MultiQuestion, while
        		// {"type":1,"answer":"A"} becomes a SingleQuestion.
        		if(qs.has("questions")){
        			quiz.questions[i] = MultiQuestion.creatFromJron(qs);
        		}else{
        			quiz.questions[i] = SingleQuestion.creatFromJron(qs);
        		}
        	}
        	return quiz;
        }
    }
    public static abstract class Question {
        // 条目地址
        public String address;
        public abstract JSONObject writeToJson();
    }
    public static class SingleQuestion extends Question{
    	// 题型
        public int type;
        // 题目
        public String question;
        // 阅读上下文，（阅读理解中文，外语类题目）
        public String intro;
        // 题目选项
        public String options;
        // 空格填写的标准答案
        public String blank;
        // 答案
        public String answer;
        // 展示的答案
        public String dispAnswer;
        // 答案分析
        public String analyse;
        // 做题生成的分值
        public String score;
        
        // 题目关键点
        public String kws;
        /**
         * In org.json, putting a null value removes the key. A null string field is therefore
         * omitted here, and creatFromJron's optString reads it back as "" rather than null.
         */
        public  JSONObject writeToJson(){
        	JSONObject obj = new JSONObject();
        	try {
				obj.put("type", type);
				obj.put("intro", intro);
				obj.put("question", question);
				obj.put("options", options);
				obj.put("blank", blank);
				obj.put("answer", answer);
				obj.put("dispAnswer", dispAnswer);
				obj.put("analyse", analyse);
				obj.put("score", score);
				obj.put("kws", kws);
				obj.put("address", address);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	return obj;
        }
        /**
         * Missing keys fall back to defaults: optInt gives 0 for type, and optString gives "" for
         * every text field.
         */
        public static SingleQuestion creatFromJron(JSONObject obj){
        	SingleQuestion thiz = new SingleQuestion();
        	thiz.type = obj.optInt("type");
        	thiz.intro = obj.optString("intro");
        	thiz.question = obj.optString("question");
        	thiz.options = obj.optString("options");
        	thiz.blank = obj.optString("blank");
        	thiz.answer = obj.optString("answer");
        	thiz.dispAnswer = obj.optString("dispAnswer");
        	thiz.analyse = obj.optString("analyse");
        	thiz.score = obj.optString("score");
        	thiz.kws = obj.optString("kws");
        	thiz.address = obj.optString("address");
        	return thiz;
        }
    }
    public static class MultiQuestion extends Question{
    	// 题型
        public int type;
        // 题目
        public String question;
        // 题目介绍（上下文）
        public String intro;
        public SingleQuestion[] questions;
        /**
         * The nested "questions" array written here is the key that makes Quiz.creatFromJron
         * choose MultiQuestion when reading back. The questions field must be non-null.
         */
        public JSONObject writeToJson(){
        	JSONObject obj = new JSONObject();
        	try {
				obj.put("type", type);
				obj.put("intro", intro);
				obj.put("question", question);
				obj.put("address", address);
				
        		JSONArray array = new JSONArray();
        		for(int i=0;i<questions.length;i++){
        			array.put(questions[i].writeToJson());
        		}
				obj.put("questions", array);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	return obj;
        }
        /**
         * Every child is read as a SingleQuestion, so only one level of nesting is supported. A
         * missing "questions" key makes array null and throws at length().
         */
        public static MultiQuestion creatFromJron(JSONObject obj){
        	MultiQuestion thiz = new MultiQuestion();
        	thiz.type = obj.optInt("type");
        	thiz.intro = obj.optString("intro");
        	thiz.question = obj.optString("question");
        	thiz.address = obj.optString("address");
        	
        	JSONArray array = obj.optJSONArray("questions");
        	int length = array.length();
        	thiz.questions = new SingleQuestion[length];
        	for(int i=0;i<length;i++){
        		thiz.questions[i] = SingleQuestion.creatFromJron(array.optJSONObject(i));
        	}
        	return thiz;
        }
    }
    public static class Exam {
        // 说明部分（文本段落）
        public String[] intro;
        // 习题部分（可为多道题）
        public Quiz[] quiz;
        /**
         * Both intro and quiz must be non-null. Intro paragraphs are written as a plain JSON
         * string array, in order.
         */
        public JSONObject writeToJson(){
        	JSONObject obj = new JSONObject();
        	try {
        		JSONArray jsIntro = new JSONArray();
        		for(int i=0;i<intro.length;i++){
        			jsIntro.put(intro[i]);
        		}
				obj.put("intro", jsIntro);
				
        		JSONArray jsQuiz = new JSONArray();
        		for(int i=0;i<quiz.length;i++){
        			jsQuiz.put(quiz[i].writeToJson());
        		}
				obj.put("quiz", jsQuiz);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	return obj;
        }
        /**
         * A JSONException from getString is printed, and the partly filled exam is still returned.
         * A missing "intro" or "quiz" array instead causes an uncaught NullPointerException.
         */
        public static Exam creatFromJron(JSONObject obj){
        	Exam exam = new Exam();
        	try {
				JSONArray array = obj.optJSONArray("intro");
				int length = array.length();
				exam.intro = new String[length];
				for(int i=0;i<length;i++){
					exam.intro[i] = array.getString(i);
				}
				JSONArray quiz = obj.optJSONArray("quiz");
				length = quiz.length();
				exam.quiz = new Quiz[length];
				for(int i=0;i<length;i++){
					exam.quiz[i] = Quiz.creatFromJron(quiz.optJSONObject(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	return exam;
        }
    }
    /**
     * This is a non-static inner class, so each instance needs an enclosing MicroVideoPaperContent
     * to be created.
     */
    public class GameItem {
        // 游戏类型（单选，双选，多选，填空，配对，排序，分步操作）
        public int type;
        // 游戏名称
        public String name;
        // 本游戏属于的游戏列表的索引号集合
        // 比如：本游戏属于第：0,3,4,5,6,7,8,9这8个类型的游戏
        public int[] index;
    }

    public class Game {
        // 可为多个游戏
        public GameItem[] games;
    }

    /**
     * Only exam and quiz are serialized. The game field is never written or read.
     */
    public Exam exam;
    public Quiz quiz;
    public Game game;
    public String writeToJsonString(){
    	JSONObject jb = new JSONObject();
    	try {
			jb.put("type", type);
			jb.put("time", time);
			jb.put("score", score);
			// A null quiz or exam is left out entirely. The reader's has() checks depend on this,
			// so an absent key restores the field as null.
			if(quiz!=null){
				jb.put("quiz", quiz.writeToJson());
			}
			if(exam!=null){
				jb.put("exam", exam.writeToJson());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return jb.toString();
    }
    /**
     * If the text is not valid JSON, the constructor throws a JSONException, which is printed
     * here. In that case a paper with type, time and score at 0 and null parts is returned instead
     * of failing.
     */
    public static MicroVideoPaperContent creatFromJronString(String data){
    	MicroVideoPaperContent paper = new MicroVideoPaperContent();
    	try {
			JSONObject jb = new JSONObject(data);
			paper.type = jb.optInt("type");
			paper.time = jb.optInt("time");
			paper.score = jb.optInt("score");
			if(jb.has("quiz")){
				paper.quiz = Quiz.creatFromJron(jb.optJSONObject("quiz"));
			}
			if(jb.has("exam")){
				paper.exam = Exam.creatFromJron(jb.optJSONObject("exam"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return paper;
    }
}
