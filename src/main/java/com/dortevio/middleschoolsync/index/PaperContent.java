/*
 * Holds one test paper in memory and converts it to and from a JSON string. writeToJsonString puts
 * the paper's scalar fields into a JSONObject, adds quiz and exam through their own writeToJson
 * methods, then rewrites escaped carriage returns. creatFromJronString reverses this, handing each
 * nested part to its static creatFromJron. Quiz entries are either SingleQuestion or
 * MultiQuestion, both under the abstract Question, and a MultiQuestion nests its own
 * SingleQuestion array. Where a JSONException can arise, the code catches it, prints the stack
 * trace and returns the partly built object instead of throwing.
 */
package com.dortevio.middleschoolsync.index;

import android.util.Log;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaperContent {
	/**
	 * Log tag, also used by the nested static Quiz when it logs a null question.
	 */
	private static final String tag = "PaperContent";
	
	/** 试卷类型 */
	public int 		   type;
	/** 答题时间 */
	public int   	   time;
	/** 分数 */
	public int  	   score;
	/** 试卷id */
	public int       paperID;
	/** 科目 */
	public String   subject;
	/** 年级 */
	public String     grade;
	/** 学期 */
	public String      term;
	/** 出版商 */
	public String publisher;
	/** 区域 */
	public String    areaId;
	/** 学段 */
	public String  eduStage;
	/** 年份 */
	public String    year;
	/** 类别 */
	public String  paperType;
	
	/** [材料]来源 */
	public String  source;
	/** [材料]是否诊断 */
	public String  isDiagnosis;
	
	/**
	 * quiz and exam are both optional: writeToJsonString writes each one only when it is non-null,
	 * and creatFromJronString builds each one only when its key is present. game is neither
	 * written nor read by the JSON methods here; only toString prints it.
	 */
	public Quiz        quiz;
	public Exam        exam;
	public Game        game;
	
	/**
	 * A list of questions plus an intro text. Only questions and intro take part in the JSON round
	 * trip; count, address and type are printed by toString but are neither written nor read.
	 */
	public static class Quiz {
		public int    count;
		public int[]  address;
		public byte[] type;
		public Question[] questions;
		public String intro;
		
		public JSONObject writeToJson() {
			JSONObject j = new JSONObject();
			try {
				JSONArray jqs = new JSONArray();
				if(questions != null) {
					for(int i = 0; i < questions.length; i++) {
						Question q = questions[i];
						// A null entry is logged and skipped, so the JSON array can be shorter
						// than questions and later entries shift down. For example, [q0, null, q2]
						// writes two objects and reads back as an array of length 2.
						if(q != null) {
							jqs.put(q.writeToJson());
						} else {
							Log.e(tag, "ERROR: questions[" + i + "] = null");
						}
					}
				}
				j.put("questions", jqs);
				// org.json drops a key whose value is null, so a null intro is absent from the
				// output and reads back as an empty string through optString.
				j.put("intro", intro);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return j;
		}
		/**
		 * Expects a questions array in json, and its length fixes the size of the result. An entry
		 * that has its own questions key is read as a MultiQuestion and any other entry as a
		 * SingleQuestion. For example, [{"ID":"1"},{"questions":[]}] yields a SingleQuestion
		 * followed by a MultiQuestion.
		 */
		public static Quiz creatFromJron(JSONObject json) {
			Quiz q = new Quiz();
			JSONArray qa = json.optJSONArray("questions");
			int len = qa.length();
			q.intro = json.optString("intro");
			q.questions = new Question[len];
			for(int i = 0; i < len; i++) {
				JSONObject qs = qa.optJSONObject(i);
				if(qs.has("questions")) {
					q.questions[i] = MultiQuestion.creatFromJron(qs);
				} else {
					q.questions[i] = SingleQuestion.creatFromJron(qs);
				}
			}
			return q;
		}
		@Override
		public String toString() {
			return "Quiz [count=" + count + ", type=" + Arrays.toString(type)
					+ ", address=" + Arrays.toString(address) + ", questions="
					+ Arrays.toString(questions) + ", intro=" + intro + "]";
		}
	};
	
	/**
	 * Common base of the two question kinds: an address string plus the writer that each kind
	 * implements. Which kind is read back is decided by Quiz.creatFromJron, not by this class.
	 */
	public static abstract class Question {
		public String address;
		public abstract JSONObject writeToJson();
	}
	
	/**
	 * One question held as flat string fields, with type as the only int. writeToJson and
	 * creatFromJron use the same key for each field, so a question survives a round trip, except
	 * that null strings come back as empty strings because null values are not stored.
	 */
	public static class SingleQuestion extends Question {
		public int type;
		public String      intro;
		public String   question;
		public String    options;
		public String      blank;
		public String     answer;
		public String dispAnswer;
		public String    analyse;
		public String      score;
		public String        kws;
		public String         ID;
		public String knowledgeNameID;
		public String   updateTime;
		public String      level;
		public String isEasyToWrong;
		public String easyToWrongPoint;
		public String bestCollection;
		public String   oftenExam;
		public String   examType;
		public String       area;
		public String       hint;
		public String    keyword;
		public String      grade;
		public String  subjectId;
		public String    eduStageId;
		public String   countStudied;
		@Override
		public JSONObject writeToJson() {
			JSONObject j = new JSONObject();
			try {
				j.put("type",     type);
				j.put("intro",     intro);
				j.put("question",  question);
				j.put("options",   options);
				j.put("blank",     blank);
				j.put("answer",    answer);
				j.put("dispAnswer",dispAnswer);
				j.put("analyse",   analyse);
				j.put("score",     score);
				j.put("kws",       kws);
				j.put("address",   address);
				j.put("ID",	       ID);
				j.put("knowledgeNameID",  knowledgeNameID);
				j.put("updateTime",       updateTime);
				j.put("level",            level);
				j.put("isEasyToWrong",    isEasyToWrong);
				j.put("easyToWrongPoint", easyToWrongPoint);
				j.put("bestCollection",   bestCollection);
				j.put("oftenExam",        oftenExam);
				j.put("examType",         examType);
				j.put("area",             area);
				j.put("hint",             hint);
				j.put("keyword",          keyword);
				j.put("grade",            grade);
				j.put("subjectId",        subjectId);
				j.put("eduStageId",       eduStageId);
				j.put("countStudied",     countStudied);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return j;
		}
		/**
		 * Missing keys give 0 for type and "" for every string field, never null.
		 */
		public static SingleQuestion creatFromJron(JSONObject json) {
			SingleQuestion q = new SingleQuestion();
			q.type      	   = json.optInt   ("type");
			q.intro            = json.optString("intro");
			q.question         = json.optString("question");
			q.options          = json.optString("options");
			q.blank            = json.optString("blank");
			q.answer           = json.optString("answer");
			q.dispAnswer       = json.optString("dispAnswer");
			q.analyse          = json.optString("analyse");
			q.score            = json.optString("score");
			q.kws              = json.optString("kws");
			q.address          = json.optString("address");
			q.ID               = json.optString("ID");
			q.knowledgeNameID  = json.optString("knowledgeNameID");
			q.updateTime       = json.optString("updateTime");
			q.level            = json.optString("level");
			q.isEasyToWrong    = json.optString("isEasyToWrong");
			q.easyToWrongPoint = json.optString("easyToWrongPoint");
			q.bestCollection   = json.optString("bestCollection");
			q.oftenExam        = json.optString("oftenExam");
			q.examType         = json.optString("examType");
			q.area             = json.optString("area");
			q.hint             = json.optString("hint");
			q.keyword          = json.optString("keyword");
			q.grade            = json.optString("grade");
			q.subjectId        = json.optString("subjectId");
			q.eduStageId       = json.optString("eduStageId");
			q.countStudied     = json.optString("countStudied");
			return q;
		}
		@Override
		public String toString() {
			return "SingleQuestion [type=" + type + ", intro=" + intro
					+ ", question=" + question + ", options=" + options
					+ ", blank=" + blank + ", answer=" + answer
					+ ", dispAnswer=" + dispAnswer + ", analyse=" + analyse
					+ ", score=" + score + ", kws=" + kws
					+ ", knowledgeNameID=" + knowledgeNameID + ", ID=" + ID
					+ ", updateTime=" + updateTime + ", level=" + level
					+ ", isEasyToWrong=" + isEasyToWrong
					+ ", easyToWrongPoint=" + easyToWrongPoint
					+ ", bestCollection=" + bestCollection + ", oftenExam="
					+ oftenExam + ", examType=" + examType + ", area=" + area
					+ ", hint=" + hint + ", keyword=" + keyword + ", grade="
					+ grade + ", subjectId=" + subjectId
					+ ", eduStageId=" + eduStageId + ", countStudied="
					+ countStudied + ",analyse=" + analyse + "]";
		}
	}
	
	/**
	 * A group question: its own header fields plus a SingleQuestion array. writeToJson always
	 * writes the questions key, as an empty array when questions is null, and that key is what
	 * makes Quiz.creatFromJron read the object back as this class.
	 */
	public static class MultiQuestion extends Question {
		public int type;
		public SingleQuestion[] questions;
		public String     intro;
		public String  question;
		public String        ID;
		public String updateTime;
		public String       kws;
		public String knowledgeNameID;
		public String     level;
		public String     grade;
		public String	subjectId;
		public String	eduStageId;
		public String	examType;
		public String	countStudied;
		public String	analyse;
		@Override
		public JSONObject writeToJson() {
			JSONObject j = new JSONObject();
			try {
				j.put("type",      type);
				j.put("intro",        intro);
				j.put("question",     question);
				j.put("address",      address);
				j.put("ID",           ID);
				j.put("updateTime",   updateTime);
				j.put("kws",          kws);
				j.put("knowledgeNameID",knowledgeNameID);
				j.put("level",        level);
				j.put("grade",        grade);
				j.put("subjectId",      subjectId);
				j.put("eduStageId",     eduStageId);
				j.put("examType",       examType);
				j.put("countStudied",   countStudied);
				j.put("analyse",   analyse);
				JSONArray qs = new JSONArray();
				if(questions != null) {
					for(SingleQuestion q : questions) {
						// Null sub-questions are skipped without a log entry, so the written array
						// can be shorter than questions.
						if(q != null) {
							qs.put(q.writeToJson());
						}
					}
				}
				j.put("questions", qs);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return j;
		}
		public static MultiQuestion creatFromJron(JSONObject json) {
			MultiQuestion q = new MultiQuestion();
			q.type            = json.optInt("type");
			q.intro           = json.optString("intro");
			q.question        = json.optString("question");
			q.address         = json.optString("address");
			q.ID              = json.optString("ID");
			q.updateTime      = json.optString("updateTime");
			q.kws             = json.optString("kws");
			q.knowledgeNameID = json.optString("knowledgeNameID");
			q.level           = json.optString("level");
			q.grade           = json.optString("grade");
			q.subjectId       = json.optString("subjectId");   			
			q.eduStageId      = json.optString("eduStageId");     		
			q.examType        = json.optString("examType");        		
			q.countStudied    = json.optString("countStudied");
			q.analyse         = json.optString("analyse");
			// Expects a questions array. Each element is read as a SingleQuestion, with no further
			// nesting.
			JSONArray qs      = json.optJSONArray("questions");
			int len           = qs.length();
			q.questions       = new SingleQuestion[len];
			for(int i = 0; i < len; i++) {
				q.questions[i] = SingleQuestion.creatFromJron(qs.optJSONObject(i));
			}
			return q;
		}
		@Override
		public String toString() {
			// Only the first 10 sub-questions are printed, so a group of 25 shows a list of 10.
			return "MultiQuestion [type=" + type + ", intro=" + intro
					+ ", question=" + question + ", ID=" + ID + ", updateTime="
					+ updateTime + ", kws=" + kws + ", knowledgeNameID="
					+ knowledgeNameID + ", level=" + level + ", grade=" + grade
					+ ", questions=" + (questions != null ? 
							Arrays.asList(questions).subList(0, Math.min(questions.length, 10)) : null)
					+ ", subjectId=" + subjectId + ", eduStageId=" + eduStageId
					+ ", examType=" + examType + ", countStudied=" + countStudied 
					+ ",analyse=" + analyse + "]";
		}
	}
	
	/**
	 * An exam held as intro strings plus Quiz sections, each section written and read through
	 * Quiz's own converters. writeToJson needs both arrays to be non-null, and every quiz element
	 * to be non-null.
	 */
	public static class Exam {
		public String[] intro;
		public Quiz[]   quiz;
		
		public JSONObject writeToJson() {
			JSONObject j = new JSONObject();
			try {
				JSONArray jis = new JSONArray();
				for(int i = 0; i < intro.length; i++) {
					jis.put(intro[i]);
				}
				j.put("intro", jis);
				
				JSONArray jqs = new JSONArray();
				for(int i = 0; i < quiz.length; i++) {
					jqs.put(quiz[i].writeToJson());
				}
				j.put("quiz", jqs);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return j;
		}
		/**
		 * Expects intro and quiz arrays. A JSONException from getString stops the loops and
		 * returns e with only the parts filled so far; for example, a failure at intro index 2
		 * leaves intro entries 2 onward null and quiz null.
		 */
		public static Exam creatFromJron(JSONObject json) {
			Exam e = new Exam();
			try {
				JSONArray intro = json.optJSONArray("intro");
				int len = intro.length();
				e.intro = new String[len];
				for(int i = 0; i < len; i++) {
					e.intro[i] = intro.getString(i);
				}
				JSONArray quiz = json.optJSONArray("quiz");
				len = quiz.length();
				e.quiz = new Quiz[len];
				for(int i = 0; i < len; i++) {
					e.quiz[i] = Quiz.creatFromJron(quiz.optJSONObject(i));
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			return e;
		}
		@Override
		public String toString() {
			return "Exam [intro=" + Arrays.toString(intro) + ", quiz="
					+ Arrays.toString(quiz) + "]";
		}
	}
	
	/**
	 * GameItem and Game are inner, non-static classes, so creating one needs an enclosing
	 * PaperContent instance.
	 */
	public class GameItem {
		public String   name;
		public int      type;
		public int[]     index;
	}
	
	public class Game {
		public GameItem[] games;
	}
	
	/**
	 * Serializes the whole paper to one JSON string, using the same keys that creatFromJronString
	 * reads. Null String fields are left out by org.json and come back as empty strings. After the
	 * escaped carriage returns are rewritten, the full text is logged at info level and then
	 * returned.
	 */
	public String writeToJsonString() {
		JSONObject jb = new JSONObject();
		try {
			jb.put("type" ,       type);
			jb.put("time",        time);
			jb.put("score",       score);
			jb.put("paperID",     paperID);
			jb.put("subject",     subject);
			jb.put("grade",       grade);
			jb.put("term",        term);
			jb.put("publisher",   publisher);
			jb.put("areaId",      areaId);
			jb.put("eduStage",    eduStage);
			jb.put("year",        year);
			jb.put("paperType",   paperType);
			jb.put("source",      source);
			jb.put("isDiagnosis", isDiagnosis);
			
			if(quiz != null) jb.put("quiz", quiz.writeToJson());
			if(exam != null) jb.put("exam", exam.writeToJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String s = jb.toString();
		if(s != null) {
			// A carriage return, held in the serialized text as the escape \r, parses back as a
			// line feed ("a\r\nb" comes back as "a\n\nb"). A backslash followed by r in a value,
			// held as \\r (formula text such as \rho), is left as it is.
			s = s.replaceAll("(?<!\\\\)((?:\\\\\\\\)*)\\\\r", "$1\\\\n");
		}
		Log.i(tag, "text = " + s);
		return s;
	}
	
	/**
	 * Parses a string made by writeToJsonString. Missing numeric keys give 0, missing strings give
	 * "", and quiz or exam is built only when its key exists. If data is not valid JSON, the
	 * JSONObject constructor throws before any field is set, so the returned paper keeps 0 for
	 * every int and null for every reference field.
	 */
	public static PaperContent creatFromJronString(String data) {
		PaperContent p = new PaperContent();
		try {
			JSONObject jb = new JSONObject(data);
			p.type        = jb.optInt   ("type");
			p.time        = jb.optInt   ("time");
			p.score       = jb.optInt   ("score");
			p.paperID     = jb.optInt   ("paperID");
			p.subject     = jb.optString("subject");
			p.grade       = jb.optString("grade");
			p.term        = jb.optString("term");
			p.publisher   = jb.optString("publisher");
			p.areaId      = jb.optString("areaId");
			p.eduStage    = jb.optString("eduStage");
			p.year        = jb.optString("year");
			p.paperType   = jb.optString("paperType");
			p.source      = jb.optString("source");
			p.isDiagnosis = jb.optString("isDiagnosis");
			
			if(jb.has("quiz")){  
				JSONObject quiz = jb.optJSONObject("quiz");
			    p.quiz = Quiz.creatFromJron(quiz);
			}
			
			if(jb.has("exam")) {
				JSONObject exam = jb.optJSONObject("exam");
				p.exam = Exam.creatFromJron(exam);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return p;
	}

	/**
	 * Prints game, but not source or isDiagnosis.
	 */
	@Override
	public String toString() {
		return "PaperContent [type=" + type + ", time=" + time + ", score="
				+ score + ", paperID=" + paperID + ", subject=" + subject
				+ ", grade=" + grade + ", term=" + term + ", publisher="
				+ publisher + ", areaId=" + areaId + ", eduStage=" + eduStage
				+ ", year=" + year + ", paperType=" + paperType + ", quiz="
				+ quiz + ", exam=" + exam + ", game=" + game + "]";
	}
}
