/*
 * Builds PaperContent objects, which hold quizzes, exams and single questions, from a
 * MiddleSchoolSyncIndex package. The static entry points open the index (and optionally a
 * Knowledge media library), read a paper by address or a set of questions found by formula search,
 * then release both in finally. Each text field of a question passes through transString, which
 * rewrites inline math, margin link tags, marker-bracketed media addresses and formula markers
 * into img, media, video and sound tags, writing media bytes to files under pathTmp. When a
 * Knowledge is attached, media found by address in the index is looked up again by name in
 * Knowledge. The pathTmp, msi and knowledge fields are shared by all conversion methods, and only
 * the paperIndex constructor fills the question list used by the index-based accessors.
 */
package com.dortevio.middleschoolsync.index;

import android.text.Html;

import com.dortevio.gameplatform.PrintLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 试卷内容类
 * */
public class PaperData {
	// 播放视频
	public static final int sTypeSwf = 5;

	/**
	 * Type code written into video tags: getVideoInfo maps library flag 7 (with Knowledge) or flag
	 * 20 (without) to this value.
	 */
	public static final int sTypeAvy = 20;

	/**
	 * Values for the encryption attribute of video tags; getVideoInfo starts every VideoInfo with
	 * sDecryptBook and switches to sDecryptVideo only in the sTypeAvy case.
	 */
	static public final String sDecryptVideo = "VideoDecrypt";
	static public final String sDecryptBook = "BookDecrypt";

	public static PaperContent getPaperContent(String pathTmp,
			int paperIndexAddr, String path) {
		// Offset 0 reads the index from the start of the file at path.
		return getPaperContent(pathTmp, paperIndexAddr, path, 0);
	}

	/**
	 * paperIndexAddr地址
	 */
	public static PaperContent getPaperContent(String pathTmp,
			int paperIndexAddr, String path, int offset) {
		// Stays null when the index is not valid; pathTmp is created only after validation, and
		// recyle runs in finally so the index is released even if reading throws.
		PaperContent paperContent = null;
		MiddleSchoolSyncIndex msi = new MiddleSchoolSyncIndex(path, offset);
		if (msi != null) {
			try {
				if (msi.isValid()) {
					Util.createDir(pathTmp);
					PaperData paperData = new PaperData(pathTmp, msi);
					paperContent = paperData.getPaperContentByPaperAddr(paperIndexAddr);
				}
			} finally {
				msi.recyle();
			}
		}
		return paperContent;
	}

	/**
	 * Same as getPaperContent, but media is resolved by name through a Knowledge built from the
	 * three media addresses; both objects are released in finally whether or not the index is
	 * valid.
	 */
	public static PaperContent getPaperContentInKnowledge(String pathTmp,
			int paperIndexAddr, String path, int offset, int addrMediaIndex,
			int addrMediaName, int addrOther) {
		PaperContent paperContent = null;
		MiddleSchoolSyncIndex msi = new MiddleSchoolSyncIndex(path, offset);
		Knowledge knowledge = new Knowledge(path, addrMediaIndex, addrMediaName, addrOther);
		if (msi != null) {
			try {
				if (msi.isValid()) {
					Util.createDir(pathTmp);
					PaperData paperData = new PaperData(pathTmp, msi, knowledge);
					paperContent = paperData.getPaperContentByPaperAddr(paperIndexAddr);
				}
			} finally {
				msi.recyle();
				if (knowledge != null) {
					knowledge.recyle();
				}
			}
		}
		return paperContent;
	}
	
	public static PaperContent getPaperContent(String pathTmp, String formula,
			String path, int offset) {
		// The result carries only quiz, with no paper metadata, because questions come from a
		// formula search and not from a paper record.
		PaperContent paperContent = null;
		MiddleSchoolSyncIndex msi = new MiddleSchoolSyncIndex(path, offset);
		if (msi != null) {
			try {
				if (msi.isValid()) {
					// searchFromula yields global question indices; getQuestions turns them into
					// Question objects in the same order.
					int[] indexs = msi.searchFromula(formula);
					Util.createDir(pathTmp);
					PaperData paperData = new PaperData(pathTmp, msi);
					paperContent = paperData
							.getPaperContentByQuestionIndex(indexs);
				}
			} finally {
				msi.recyle();
			}
		}
		return paperContent;
	}
	
	public static PaperContent getPaperContentInKnowledge(String pathTmp, String formula,
			String path, int offset, int addrMediaIndex,
			int addrMediaName, int addrOther) {
		// Formula search with media resolved through Knowledge; both the index and the Knowledge
		// are released in finally.
		PaperContent paperContent = null;
		MiddleSchoolSyncIndex msi = new MiddleSchoolSyncIndex(path, offset);
		Knowledge knowledge = new Knowledge(path, addrMediaIndex, addrMediaName, addrOther);
		
		if (msi != null) {
			try {
				if (msi.isValid()) {
					int[] indexs = msi.searchFromula(formula);
					Util.createDir(pathTmp);
					PaperData paperData = new PaperData(pathTmp, msi,knowledge);
					paperContent = paperData
							.getPaperContentByQuestionIndex(indexs);
				}
			} finally {
				msi.recyle();
				if (knowledge != null) {
					knowledge.recyle();
				}
			}
		}
		return paperContent;
	}

	// ///////////////////////////////////////////////////////////////
	// member for class PaperData
	private boolean offsetWay = true;
	// 临时文件夹
	private String pathTmp;

	/**
	 * Every lookup reads this index; instance methods never call recyle on it, which is left to
	 * the static entry points that opened it.
	 */
	private MiddleSchoolSyncIndex msi;
	/**
	 * When non-null, media found by address in msi is looked up again by name here, and its bytes
	 * and dimensions are used instead.
	 */
	private Knowledge knowledge;
	/**
	 * Set only by the paperIndex constructors; the other constructors leave it 0.
	 */
	private int paperIndex;

	/**
	 * paper, qsLevel, qsExpand and list are filled only by the paperIndex constructor, so
	 * getLevel, getType, isSubjective, getGrad and getQuestion need that constructor before use.
	 */
	private PaperIndex paper;
	private QuestionLevel qsLevel;
	private QuestionExpand qsExpand;
	/**
	 * Flattened global question indices of the paper, in paper order; positions passed to the
	 * accessors index into this list.
	 */
	private ArrayList<Integer> list;

	/**
	 *  [行内对象] 图片 12 0x01(含图也 包括公式)
	 *	[行内对象] 音频 12 0x04 
	 *	[行内对象] 视频 12 0x03 
	 *  [公式对象] 公式 12 0x19 
	 */
	private String flagPic;
	/**
	 * Each marker is built in init and appears twice around a decimal address; parser treats the
	 * same marker as both the opening and the closing one.
	 */
	private String flagMovie;
	private String flagSound;
	private String flagSoundRead;
	private String flagSoundOrig;
	private String flagMathFormula;
	protected String flag0x09;
	/**
	 * Separator that splits a formula body into its address and trailing text in
	 * replaceMathFormula.
	 */
	private String flag0x07;
	
	
	// <margin type="1" addr="0" /> 图片
	// <margin type="2" addr="0" /> 音频
	// <margin type="3" addr="0" /> 视频
	// <margin type="4" addr="0" content="0" /> 方向盘
	// <margin type="5" addr="0" content="0"/> 视频
	// <margin type="6" addr="0" /> 动画帧
	// <margin type="12" addr="0" /> 动画
	private static final String sLinkContentStart = "<margin";
	/**
	 * Tag delimiters for replaceLinkContent; attribute values run from the opening quote to the
	 * next double quote.
	 */
	private static final String sLinkContentEnd = "/>";
	private static final String sTypeStart = "type=\"";
	private static final String sTypeEnd = "\"";
	private static final String sAddrStart = "addr=\"";
	private static final String sAddrEnd = "\"";
	/**
	 * Delimiters for replaceMath; the whole element, tags included, is embedded in the generated
	 * img source.
	 */
	private static final String sMathStart = "<math>";
	private static final String sMathEnd = "</math>";

	private static final String tag = "PaperData";

	/**
	 * Loads no paper or question list; only the conversion methods such as
	 * getPaperContentByPaperAddr and transQuestion are meant to be used.
	 */
	public PaperData(String pathTmp, MiddleSchoolSyncIndex msi,
			Knowledge knowledge) {
		init();
		this.pathTmp = pathTmp;
		this.msi = msi;
		this.knowledge = knowledge;
	}

	/**
	 * The Knowledge is opened only when pathKnowledge names an existing file; otherwise media
	 * comes from msi alone.
	 */
	public PaperData(String pathTmp, MiddleSchoolSyncIndex msi, String pathKnowledge,
			int offset) {
		init();
		this.pathTmp = pathTmp;
		this.msi = msi;
		if (pathKnowledge != null) {
			File f = new File(pathKnowledge);
			if (f != null) {
				if (f.exists()) {
					knowledge = new Knowledge(pathKnowledge, offset);
				}
			}
		}
	}

	public PaperData(String pathTmp, MiddleSchoolSyncIndex msi) {
		// null resolves to the Knowledge overload, so this instance has no media library.
		this(pathTmp, msi, null);
	}

	public PaperData(String pathTmp, MiddleSchoolSyncIndex msi, int paperIndex) {
		this(pathTmp, msi, paperIndex, null);
	}

	/**
	 * Reads the paper record and flattens its question indices into list; if the record is
	 * missing, list stays null and getCount returns 0.
	 */
	public PaperData(String pathTmp, MiddleSchoolSyncIndex msi, int paperIndex, Knowledge knowledge) {
		init();
		this.pathTmp = pathTmp;
		this.msi = msi;
		this.paperIndex = paperIndex;
		this.knowledge = knowledge;
		if(knowledge == null){
			log("NOTE: knowledge = "+knowledge);
		}
		// Record address is paperIndex times 13, so paperIndex 3 reads the record at address 39.
		paper = msi.getPaperIndexByAddr(paperIndex * 13);
		qsLevel = msi.getQuestionLevel();
		qsExpand = msi.getQuestionExpand();
		if(paper == null){
			log(3, "ERROR: paper = "+ paper);
		}
		if (paper != null) {
			// Flag 1 points at one small-question index; flag 2 points at a big-question index
			// whose parts each point to a small-question index. Example: parts holding [4,5] and
			// [9] give list [4,5,9]. Any other flag leaves list null.
			if (paper.getFlag() == 1) {
				SmallQuestionIndex sqi = msi
						.getSmallQuestionIndexByAddr(paper.getAddrQuestionInfo());
				if (sqi != null) {
					int[] indexs = sqi.getIndex();
					if (indexs != null) {
						list = new ArrayList<Integer>();
						for (int i = 0; i < indexs.length; i++) {
							list.add(indexs[i]);
						}
					}
				}
			} else if (paper.getFlag() == 2) {
				BigQuestionIndex bqi = msi
						.getBigQuestionIndexByAddr(paper.getAddrQuestionInfo());
				if (bqi != null) {
					int count = bqi.getCount();
					// list is created even when every part is missing, so getCount can be 0 with a
					// non-null list.
					list = new ArrayList<Integer>();
					for (int i = 0; i < count; i++) {
						SmallQuestionIndex sqi = msi
								.getSmallQuestionIndexByAddr(bqi.getAddrContent(i));
						if (sqi != null) {
							int[] indexs = sqi.getIndex();
							if (indexs != null) {
								for (int index : indexs) {
									list.add(index);
								}
							}
						}
					}
				}
			}
		}
	}	
	

	/**
	 * get paperIndex
	 */
	public int getPaperIndex() {
		return paperIndex;
	}

	/**
	 * get question count
	 */
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	/**
	 * get question level
	 */
	public byte getLevel(int index) {
		// The position is mapped through list to a global question index, which then selects the
		// entry in the per-question arrays of qsLevel; a position outside list throws.
		byte[] values = qsLevel.getLevel();
		return values[list.get(index)];
	}

	/**
	 * get question type
	 */
	public byte getType(int index) {
		byte[] values = qsLevel.getType();
		return values[list.get(index)];
	}

	/**
	 * is question subjective
	 */
	public boolean isSubjective(int index) {
		byte[] values = qsLevel.getSubjective();
		return values[list.get(index)] == 1;
	}

	/**
	 * get question Grad
	 */
	public Integer getGrad(int index) {
		// Returns null when the index has no expansion table instead of failing.
		return qsExpand != null ? qsExpand.getGrade(list.get(index)) : null;
	}

	/**
	 * Returns null rather than throwing when list is null or index is outside 0..size-1.
	 */
	public Integer getIndex(int index) {
		Integer ret = null;
		if (list != null) {
			if (index >= 0 && index < list.size()) {
				ret = list.get(index);
			}
		}
		return ret;
	}

	/**
	 * get question
	 */
	public PaperContent.Question getQuestion(int index) {
		Question q = null;
		// Position-to-global mapping as in getLevel, then the raw record is converted with
		// transQuestion.
		int i = list.get(index);
		q = msi.getQuestion(i);
		return transQuestion(q);
	}
	
	/**
	 * Binary search over the package's question ID index; returns null when the package is
	 * invalid, the index is empty or missing, the ID is not found, or a probed record cannot be
	 * read.
	 */
	public PaperContent.Question getQuestionByQuestionID(String questionID){
		if(!msi.isValid()){
			log(3,"================== this package is not valid, please check the package!");
			return null;
		}
		//根据文件头的地址信息获取QuestionID地址信息
		ChildLibs childLibs = msi.getChildLibs();
		// Entries of this LibIndex are addresses of QuestionIDContent records, and the search
		// relies on their IDs being in ascending String.compareTo order.
		LibIndex mLibIndex = msi.getLibIndexByAddr(childLibs.getAddrQuestionIDIndex());
		int index = -1;
		int imin = 0, imax = -1;
		if (mLibIndex != null) {
			imax = mLibIndex.getCount() - 1;
		}
		QuestionIDContent mQuestionIDContent = null;
		// An empty or missing ID index returns null without searching.
		if (imin > imax) {
			return null;
		}
		//根据questionID找到题目索引
		while (imin <= imax) {
			// Example: 5 entries give imin 0, imax 4 and first probe 2; if that ID sorts before
			// questionID, imin becomes 3 and the next probe is 3.
			int imid = (imax + imin) / 2;
			mQuestionIDContent = msi.getQuestionIDContentByAddr(mLibIndex.getIndex(imid));
			if (mQuestionIDContent != null) {
				int d = mQuestionIDContent.getID().compareTo(questionID);
				if (d < 0) {
					imin = imid + 1;
					continue;
				} else if (d > 0) {
					imax = imid - 1;
					continue;
				} else {
					index = mQuestionIDContent.getIndex();
					break;
				}
			} else {
				// An unreadable record ends the search with index still -1, so null is returned.
				break;
			}
		}
		log("questionID = "+questionID);
		log("questionIndex = "+index);
		Question q = null;
		//根据数据题目信息的索引找到题目
		if(index >= 0){
			q = msi.getQuestion(index);
		}
		if(q != null){
			return transQuestion(q);
		}else{
			return null;
		}
	}
	

	/**
	 * read paper
	 */
	public PaperContent getPaperContentByPaperAddr(int paperIndexAddr) {
		// Flag 1 fills quiz; flag 2 fills exam with one intro and one quiz per part. Header and
		// property fields are copied whenever the records exist, so an unknown flag still returns
		// a PaperContent with metadata and no questions.
		PaperContent paperContent = new PaperContent();
		if (paperContent != null) {
			PaperIndex mPaperIndex = msi.getPaperIndexByAddr(paperIndexAddr);
			PaperProperty mPaperProperty = null;
			if (mPaperIndex != null) {
				mPaperProperty = msi.getPaperPropertyByAddr(mPaperIndex.getAddrPaperProperty());
				log(mPaperIndex.toString());
				if (mPaperIndex.getFlag() == 1) {
					paperContent.quiz = trans(getQuestions(mPaperIndex.getAddrQuestionInfo()));
				} else if (mPaperIndex.getFlag() == 2) {
					BigQuestionIndex bqi = msi.getBigQuestionIndexByAddr(mPaperIndex.getAddrQuestionInfo());
					if (bqi != null) {
						int count = bqi.getCount();
						// With zero parts exam stays null rather than holding empty arrays.
						if (count > 0) {
							paperContent.exam = new PaperContent.Exam();
							paperContent.exam.intro = new String[count];
							paperContent.exam.quiz = new PaperContent.Quiz[count];
							for (int i = 0; i < count; i++) {
								// Part description text is read by address and decoded to a String
								// by Util.getText.
								paperContent.exam.intro[i] = Util
										.getText(msi.getBigQuestionDescriptionByAddr(bqi.getAddrExplain(i)));
								log(3,"paperContent.exam.intro[i] = "+paperContent.exam.intro[i]);
								paperContent.exam.quiz[i] = trans(getQuestions(bqi.getAddrContent(i)));

							}
						}
					}
				}
			}
			if (mPaperIndex != null) {
				paperContent.type = mPaperIndex.getFlag();
				paperContent.time = mPaperIndex.getTime();
				paperContent.score = mPaperIndex.getScore();
				paperContent.paperID = mPaperIndex.getPaperID();
			}
			if (mPaperProperty != null) {
				paperContent.subject = mPaperProperty.getSubject();
				paperContent.grade = mPaperProperty.getGrade();
				paperContent.term = mPaperProperty.getTerm();
				paperContent.publisher = mPaperProperty.getPublisher();
				paperContent.areaId = mPaperProperty.getAreaId();
				paperContent.eduStage = mPaperProperty.getEduStage();
				paperContent.year = mPaperProperty.getYear();
				paperContent.paperType = mPaperProperty.getType();
			}
		}
		return paperContent;
	}

	public PaperContent getPaperContentByQuestionIndex(int[] questionIndexs) {
		// trans returns null for a null or empty index array, so quiz can be null.
		PaperContent paperContent = new PaperContent();
		if (paperContent != null) {
			paperContent.quiz = trans(getQuestions(questionIndexs));
		}
		return paperContent;
	}

	public PaperContent.Question transQuestion(int index) {
		// Converts the question with this global index without going through list.
		return transQuestion(msi.getQuestion(index));
	}

	public PaperContent.Question transQuestion(Question question) {
		log(0,"transQuestion:"+(question != null ? question.toString() : "question is null"));
		PaperContent.Question q = null;
		if (question != null) {
			int type = question.getType();
			//调试
			boolean test = false;
			if(test){
				switch (type) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 0x10:
				case 0x11:
				case 0x12:
				case 0x13:
				case 0x14:
				case 0x20:
				case 0x21:
				case 0x30:
				case 0x31:
				case 0x32:
				case 0x40:
				case 0x41:
				case 0x42:
				case 0x43:
				case 0x44:
				case 0x45:
				case 0x80:
					q = transSingleQuestion(question);
					break;
				case 0x50:// 80
				case 0x51:// 81
				case 0x60:// 96
				case 0x70: // 112
				case 0x90:// 144
					q = transMultiQuestion(question);
					break;
				default:
					break;
				}
			}
			// Types 0x50, 0x51, 0x60, 0x70 and 0x90 are question sets converted together with
			// their child questions; all other types, including unlisted ones, become single
			// questions.
			if (type == 0x50 || type == 0x51
					|| type == 0x60 || type == 0x70 || type == 0x90) {
				q = transMultiQuestion(question);
			} else {
				q = transSingleQuestion(question);
			}

		}
		return q;
	}

	// ////////////////////////////////////////////////////////////////
	// private function
	private void init() {
		// Markers are built once per instance and compared against text in parser and
		// replaceMathFormula; on UnsupportedEncodingException the exception is only printed.
		try {
			//图片、数学公式（数据索引0x01）
			flagPic = new String(new byte[] { 0x0c, 0x01 }, "GBK");
			//视频
			flagMovie = new String(new byte[] { 0x0c, 0x03 }, "GBK");
			//有声习题（成人听说音频索引：0x04）学生听写
			flagSound = new String(new byte[] { 0x0c, 0x04 }, "GBK");
			//朗读音频
			flagSoundRead = new String(new byte[] { 0x0c, 0x05 }, "GBK");
			//录音
			flagSoundOrig = new String(new byte[] { 0x0c, 0x06 }, "GBK");
			//数学公式（课本）
			flagMathFormula = new String(new byte[] { 0x0c, 0x19 }, "GBK");
			flag0x09 = new String(new byte[] { 0x09}, "GBK");
			flag0x07 = new String(new byte[] { 0x07}, "GBK");
		
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	// Question ArrayList
	private Question[] getQuestions(int addr) {
		// Returns null when no small-question index exists at addr.
		Question[] questions = null;
		SmallQuestionIndex mSmallQuestionIndex = msi.getSmallQuestionIndexByAddr(addr);
		if (mSmallQuestionIndex != null) {
			questions = getQuestions(mSmallQuestionIndex.getIndex());
		}
		return questions;
	}

	/**
	 * The result has the same length as index and keeps its order; a slot is null where msi
	 * returns no question, and transQuestion then yields null for it.
	 */
	private Question[] getQuestions(int[] index) {
		Question[] questions = null;
		if (index != null) {
			int i = 0, count = index.length;
			questions = new Question[count];
			for (int j : index) {
				questions[i++] = msi.getQuestion(j);
			}
		}
		return questions;
	}

	/**
	 * Returns null for a null or empty array, so callers see null rather than a Quiz with count 0.
	 */
	private PaperContent.Quiz trans(Question[] questions) {
		PaperContent.Quiz quiz = null;
		if (questions != null) {
			int i = 0, size = questions.length;
			if (size > 0) {
				quiz = new PaperContent.Quiz();
				quiz.count = size;
				quiz.questions = new PaperContent.Question[size];
				for (Question question : questions) {
					log("Quiz trans:"+i);
					quiz.questions[i++] = transQuestion(question);
				}
			}
		}
		return quiz;
	}

	/**
	 * 转换单题
	 */
	private PaperContent.SingleQuestion transSingleQuestion(Question question) {
		// Each text field gets the prefix ID-fieldname-, so media written from different fields
		// and questions land in different files. Example: ID Q1 with a picture closing at position
		// 5 of the stem writes pathTmp + "Q1-question-_5.png".
		PaperContent.SingleQuestion q = null;
		if (question != null) {
			q = new PaperContent.SingleQuestion();
			q.type = question.getType();
			String prefix = question.getID();
			q.intro = transString(prefix + "-intro-", question.getDescription());
			q.question = transString(prefix + "-question-", question.getStem());
			q.options = transString(prefix + "-options-", question.getChoice());
			q.blank = transString(prefix + "-blank-", question.getFillBlanksArea());
			q.answer = transString(prefix + "-answer-", question.getAnswer());
			q.dispAnswer = transString(prefix + "-dispAnswer-", question.getAnswerDescription());
			q.analyse = transString(prefix + "-analyse-", question.getExplain());

			q.score = question.getScore();
			q.kws = question.getKnowledgeName();
			// 答题时，通过知识点ID Knowledge.kwName 来获取知识点内容
			q.knowledgeNameID = question.getKnowledgeNameID();
			q.ID = question.getID();
			q.updateTime = question.getUpdateTime();
			q.level = question.getLevel();
			q.isEasyToWrong = transString(prefix + "-easytowrong-", question.getIsEasyToWrong());
			q.easyToWrongPoint = question.getEasyToWrongPoint();
			q.bestCollection = question.getBestCollection();
			q.oftenExam = question.getOftenExam();
			q.examType = question.getExamType();
			q.area = question.getArea();
			q.hint = transString(prefix + "-hint-", question.getHint());
			q.keyword = question.getKeyword();
			//年级根据知识点分析而来的  ，不是对当前试题直接分类变成
			q.grade = question.getGrade();
		}
		return q;
	}

	/**
	 * 转换套题
	 */
	private PaperContent.MultiQuestion transMultiQuestion(Question questionSet) {
		// Child questions come from the QuestionSetInfo at the set's info address; the array has
		// count slots filled from the index array, and any slot left null converts to a null
		// SingleQuestion.
		PaperContent.MultiQuestion q = null;
		if (questionSet != null) {
			q = new PaperContent.MultiQuestion();
			Question[] questions = null;
			int addr = questionSet.getAddrInfo();
			QuestionSetInfo questionSetInfo = msi
					.getQuestionSetInfoByAddr(addr);
			if (questionSetInfo != null) {
				short count = questionSetInfo.getCount();
				if (count > 0) {
					questions = new com.dortevio.middleschoolsync.index.Question[count];
					int[] index = questionSetInfo.getIndex();
					if (index != null) {
						for (int i = 0, c = index.length; i < c; i++) {
							questions[i] = msi.getQuestion(index[i]);
						}
					}
				}
			}
			q.ID = questionSet.getID();
			q.updateTime = questionSet.getUpdateTime();

			// The -questionSet- prefix keeps the set's own media files apart from those of its
			// child questions, which use the same ID with other field names.
			String prefix = questionSet.getID();
			q.intro = transString(prefix + "-questionSet-intro-",
					questionSet.getDescription());
			q.question = transString(prefix + "-questionSet-question-",
					questionSet.getStem());

			q.kws = questionSet.getKnowledgeName();
			// 答题时，通过知识点ID Knowledge.kwName 来获取知识点内容
			q.knowledgeNameID = questionSet.getKnowledgeNameID();
			q.level = questionSet.getLevel();
			q.grade = questionSet.getGrade();
			q.type = questionSet.getType();
			
			if (questions != null) {
				int i = 0, count = questions.length;
				if (count > 0) {
					q.questions = new PaperContent.SingleQuestion[count];
					for (; i < count; i++) {
						q.questions[i] = transSingleQuestion(questions[i]);
					}
				}
			}
		}
		return q;
	}

	/**
	 * Turns each decimal numeric entity into its character, e.g. "&#65;" into "A". Each match
	 * replaces the first remaining copy of the same text, so repeats are handled in turn.
	 * quoteReplacement keeps a decoded "$" or "\" from being read as a group reference. On any
	 * exception the input is returned unchanged.
	 */
	public static String transHtml(String urlDecodeData) {
		Pattern p = Pattern.compile("&#[0-9]+;", Pattern.CASE_INSENSITIVE ); 
        String parser_data = null;  
        try {  
            if (urlDecodeData == null) {  
                return null;  
            }  
            Matcher m = p.matcher(urlDecodeData);  
            parser_data = new String(  
            		urlDecodeData);  
            while (m.find()) {  
                String entityUnicode = m.group();  
                String entityChar = Html.fromHtml(entityUnicode).toString();  
                parser_data = parser_data.replaceFirst(entityUnicode, Matcher.quoteReplacement(entityChar));  
            }  
        } catch (Exception e) {  
            e.printStackTrace();  
            return urlDecodeData;
        }  
        return parser_data;  
	}

	/**
	 * Passes run in a fixed order: math elements and margin tags become tags first, parser then
	 * replaces marker-bracketed addresses, and formula markers, which parser copies through, are
	 * handled last. Entities are decoded only after all tag passes, so a decoded character cannot
	 * start a tag those passes would act on.
	 */
	private String transString(String prefix, String src) {
		String dst = null;
		if (src != null) {
			dst = parser(prefix,replaceLinkContent(prefix,replaceMath(prefix, src)));
			if (dst != null) {
				dst = replaceMathFormula(prefix, dst);
			}
			try {
				// Carriage returns become line feeds, so "a\r\nb" ends up as "a\n\nb".
				String split0X0A = new String(new byte[] { 0x0A }, "GBK");
				String split0X0D = new String(new byte[] { 0x0D }, "GBK");
				dst = dst != null ? dst.replace(split0X0D, split0X0A) : null;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			if(dst != null){
				dst = transHtml(dst);
				//去除原序信息
				dst = dst.replaceAll("<oldorder>(.*?)</oldorder>", "");
				//去除歌词时间标记
				dst = dst.replaceAll("\\[\\d{2}:\\d{2}.\\d{2}\\]", "");
			}
		}
		
		return dst;
	}
	
	/**
	 * Returns the integer in the next type attribute at or after start, e.g. type="12" gives 12;
	 * -1 when the attribute is absent, empty or not a decimal integer.
	 */
	private int getType(String text, int start) {
		int value = -1;
		int index = -1;
		int s = -1, e = -1;
		index = text.indexOf(sTypeStart, start);
		if (index >= 0) {
			s = index + sTypeStart.length();
			e = text.indexOf(sTypeEnd, s);
			if (e > s) {
				value = changeStringToInt(text.substring(s, e));
			}
		}
		return value;
	}

	/**
	 * Same scheme as getType for the addr attribute, returning -1 on absence or parse failure.
	 */
	private int getAddr(String text, int start) {
		int value = -1;
		int index = -1;
		int s = -1, e = -1;
		index = text.indexOf(sAddrStart, start);
		if (index >= 0) {
			s = index + sAddrStart.length();
			e = text.indexOf(sAddrEnd, s);
			if (e > s) {
				value = changeStringToInt(text.substring(s, e));
			}
		}
		return value;
	}
	
	/**
	 * Emits a frames tag listing one saved file per readable frame, joined by semicolons. With
	 * Knowledge the width and height come from the first frame's library entry, read without
	 * fetching data. Frame files are named only by address, so the same frame address reuses one
	 * file across fields.
	 */
	private String createFrameAnimationTag(String pathTmp, LinkContent linkContent){
		StringBuffer sb = new StringBuffer();
		LinkFrameAnimation frameAnimation = linkContent != null ? linkContent.getLinkFrameAnimation() : null;
		if(frameAnimation != null){
			int[] addrs = frameAnimation.getAddr();
			if(addrs != null && addrs.length > 0){
				int width = frameAnimation.getWidth();
				int heigth = frameAnimation.getHeight();
				if(knowledge != null){
					LibOther libOther = getLibOtherByAddr(addrs[0],false);
					if(libOther != null){
						width = libOther.getWidth();
						heigth = libOther.getHeight();
					}
				}
				sb.append(String.format(Locale.getDefault(),"<frames count=\"%d\" width=\"%d\" height=\"%d\" files=\"", frameAnimation.getCount(), width, heigth));
				int i,size = addrs.length;
				for(i = 0;i < size;i++){
					int addr = addrs[i];
					LibOther libOther = getLibOtherByAddr(addr);
					if(libOther != null){
						sb.append(i > 0 ? ";" : "");
						String path = String.format(Locale.getDefault(),pathTmp+"_frame_addr_%d",addr);
						saveFile(path, libOther.getData());
						sb.append(path);
					}
				}
			}
			sb.append("\"/>");
		}
		return sb.toString();
	}
	
	/**
	 * Emits a video tag whose bg is a saved background file. With offsetWay the src and its
	 * attributes are offset, size, type, key, brand and encryption read from the library entry
	 * without fetching data; otherwise the content bytes are saved and src is their path.
	 */
	protected String createAnimeTag(String pathTmp, LinkContent linkContent){
		StringBuffer sb = new StringBuffer();
		LinkAnime frameAnimation = linkContent != null ? linkContent.getLinkAnime() : null;
		if(frameAnimation != null){
			sb.append(String.format(Locale.getDefault(),"<video width=\"%d\" height=\"%d\" bg=\"",frameAnimation.getWidth(), frameAnimation.getHeight()));
			int addr = frameAnimation.getAddrBg();
			LibOther libOther = getLibOtherByAddr(addr);
			if(libOther != null){
				String path = String.format(Locale.getDefault(),pathTmp+"_anime_bg_%d",addr);
				saveFile(path, libOther.getData());
				sb.append(path);
			}
			sb.append("\" src=\"");
			if(offsetWay){
				int addrContent = frameAnimation.getAddrContent();
				LibOther libOtherContent = getLibOtherByAddr(addrContent,false);
				if(libOtherContent != null){
					VideoInfo vi = getVideoInfo(libOtherContent);
					sb.append(String.format(Locale.getDefault(), "%d\" size=\"%d\" type=\"%d\" key=\"%d\" brand=\"%d\" encryption=\"%s\"/>",
							vi.getOffset(),vi.getSize(),vi.getType(),vi.getKey(),vi.getBrandFlag(),vi.getEncryption()));
				} else {
					sb.append("\"/>");
				}
			} else{
				int addrContent = frameAnimation.getAddrContent();
				LibOther libOtherContent = getLibOtherByAddr(addrContent);
				if(libOtherContent != null){
					String path = String.format(Locale.getDefault(),pathTmp+"_anime_content_%d",addrContent);
					saveFile(path, libOtherContent.getData());
					sb.append(path);
				}
				sb.append("\"/>");
			}
		}
		return sb.toString();
	}
	
	/**
	 * 处理圆形按钮
	 * */
	private String replaceLinkContent(String prefix, String text) {
		int index = -1;
		int start = 0;
		int s = -1, e = -1;
		int type,addr;
		StringBuffer sb = new StringBuffer();

		while ((index = text.indexOf(sLinkContentStart, start)) >= 0) {
			sb.append(text.subSequence(start, index));
			s = index + sLinkContentStart.length();
			e = text.indexOf(sLinkContentEnd, s);
			// A tag with no closing "/>" stops the scan, and the rest of the text from that tag on
			// is copied unchanged.
			if (e < 0) {
				start = index;
				break;
			}
			if (e > s) {
				type = getType(text, s);
				addr = getAddr(text, s);
				if (type == 1 || type == 2 || type == 3) {
					LinkContent linkContent = msi.getLinkContent(type,addr);
					if(linkContent != null){
						sb.append(String.format("<media type=\"%d\" path=",type));
						// The path depends on prefix, type and the tag position, so each tag in
						// one field writes its own file.
						String path = pathTmp + prefix + "_" + type + "_" + index;
						// With Knowledge the link content is a media name and the saved bytes come
						// from the library; if the name is not found, no file is written but the
						// tag still names the path.
						if(knowledge != null){
							String name = Util.getText(linkContent.getContent());
							log(2, "try find media by name = " + name);
							LibOther libOther = getLibOtherByName(name,true);
							if (libOther != null) {
								saveFile(path, libOther.getData());
							}
						}else{
							saveFile(path, linkContent.getContent());
						}
						sb.append("\"" + path + "\"/>");
					}
				}
				else if (type == 4 || type == 5) {
					LinkContent linkContent = msi.getLinkContent(type,addr);
					if(linkContent != null){
						sb.append(String.format("<media type=\"%d\" content=",type));
						sb.append("\"" + Util.getText(linkContent.getContent()) + "\"/>");
					}
				} else if (type == 6){
					sb.append(createFrameAnimationTag(pathTmp, msi.getLinkContent(type, addr)));
				} else if (type == 12) {
					sb.append(createAnimeTag(pathTmp,msi.getLinkContent(type, addr)));
				}
			}
			// Resumes after "/>", so an empty tag such as <margin/> is removed without output.
			start = e + sLinkContentEnd.length();
		}
		sb.append(text.substring(start, text.length()));
		return sb.toString();
	}

	/**
	 * 处理数学mathml<br>
	 * <math>..................</math> <br>
	 */
	private String replaceMath(String prefix, String text) {
		int index = -1;
		int start = 0, end = 0;
		int s = -1;
		StringBuffer sb = new StringBuffer();

		while ((index = text.indexOf(sMathStart, start)) >= 0) {
			sb.append(text.subSequence(start, index));
			s = index + sMathStart.length();
			end = text.indexOf(sMathEnd, s);
			if (end < 0) {
				start = index;
				break;
			}
			if (end > s) {
				sb.append("<img src=\"mathml=");
				sb.append(text.substring(index, end + sMathEnd.length()) + "\"/>");
			}
			start = end + sMathEnd.length();
		}
		sb.append(text.substring(start, text.length()));
		return sb.toString();
	}
	
	/**
	 * 处理数学formula
	 */
	private String replaceMathFormula(String prefix, String text) {
		int index = -1;
		int start = 0, end = 0;
		int s = -1;
		StringBuffer sb = new StringBuffer();

		while ((index = text.indexOf(flagMathFormula, start)) >= 0) {
			sb.append(text.subSequence(start, index));
			s = index + flagMathFormula.length();
			end = text.indexOf(flagMathFormula, s);
			if (end < 0) {
				start = index;
				break;
			}
			if (end > s) {
				String math = text.substring(s, end);
				if(math != null){
					String[] values = math.split(flag0x07);
					if(values != null && values.length == 2){
						int addr = changeStringToInt(values[0]);
						String content = values[1];
						log(0,"Will replace math formula: addr = "+addr+" content = " + content);
						LibOther libOther = getLibOtherByAddr(addr);
						if(libOther != null){
							sb.append("<img src=\"");
							String path = pathTmp + prefix + "_" + addr +".png";
							saveFile(path, libOther.getData());
							sb.append(path + "\"/>");
						}
						if(content != null){
							sb.append(content);
						}
					}
				}
			}
			start = end + flagMathFormula.length();
		}
		sb.append(text.substring(start, text.length()));
		return sb.toString();
	}
	
	/**
	 * Scans two-character windows; a media marker toggles flagStart, characters inside a marker
	 * pair are not copied, and at the closing marker the text between is read as an address.
	 * Example with two-character markers: marker at 3, digits 42, marker at 7 give start 5 and end
	 * 7, address 42 and file prefix_7.png. Returns null for null or empty text.
	 */
	private String parser(String prefix, String text) {
		StringBuffer sb = null;
		if (text != null) {
			int len = text.length();
			if (len > 0) {
				sb = new StringBuffer();
				if (sb != null) {
					String s;
					int start = 0, end = 0;
					int i = 0;
					boolean flagStart = false;
					while (i < len) {
						// The last window is one character long, so it can never match a
						// two-character marker and is copied as plain text.
						s = text.substring(i, i + 2 > len ? len : i + 2);
						if (flagPic.equalsIgnoreCase(s)) {
							flagStart = !flagStart;
							if (flagStart) {
								start = i + flagPic.length();
							} else {
								end = i;
								if (end > start) {
									int addr = changeStringToInt(text.substring(
											start, end));
									LibOther libOther = getLibOtherByAddr(addr);
									if (libOther != null) {
										sb.append("<img src=");
										// The file name uses the closing marker's position, which
										// keeps it unique within one field.
										String path = pathTmp + prefix + "_" + i + ".png";
										saveFile(path, libOther.getData());
										sb.append("\"" + path + "\"/>");
									}
								}
							}
							i += flagPic.length();
						} else if (flagMovie.equalsIgnoreCase(s)) {
							flagStart = !flagStart;
							if (flagStart) {
								start = i + flagMovie.length();
							} else {
								end = i;
								if (end > start) {
									int addr = changeStringToInt(text.substring(
											start, end));
									LibOther libOther = null;
									// With offsetWay the video is referenced by offset and size
									// inside the library instead of being written to a file.
									if(offsetWay){
										libOther = getLibOtherByAddr(addr,false);
										VideoInfo vi = getVideoInfo(libOther);
										if (vi != null) {
											sb.append(String.format(Locale.getDefault(), "<video src=\"%d\" size=\"%d\" type=\"%d\" key=\"%d\" brand=\"%d\" encryption=\"%s\"/>",
													vi.getOffset(),vi.getSize(),vi.getType(),vi.getKey(),vi.getBrandFlag(),vi.getEncryption()));
										}
									} else{
										libOther = getLibOtherByAddr(addr);
										sb.append("<video src=");
										String path = pathTmp + prefix + "_" + i + ".swf";
										saveFile(path, libOther.getData());
										sb.append("\"" + path + "\"/>");
									}
								}
							}
							i += flagMovie.length();
						} else if (flagSound.equalsIgnoreCase(s)) {
							flagStart = !flagStart;
							if (flagStart) {
								start = i + flagSound.length();
							} else {
								end = i;
								if (end > start) {
									int addr = changeStringToInt(text.substring(
											start, end));
									LibOther libOther = getLibOtherByAddr(addr);
									if (libOther != null) {
										sb.append("<sound src=");
										String path = pathTmp + prefix + "_" + i + ".mp3";
										saveFile(path, libOther.getData());
										sb.append("\"" + path + "\"/>");
									}
								}
							}
							i += flagSound.length();
						} else if (flagSoundRead.equalsIgnoreCase(s)) {
							flagStart = !flagStart;
							if (flagStart) {
								start = i + flagSoundRead.length();
							} else {
								end = i;
								if (end > start) {
									int addr = changeStringToInt(text.substring(
											start, end));
									// Read-aloud audio is taken from msi directly, so it is not
									// looked up again by name in Knowledge.
									LibOther libOther = msi.getLibOtherByAddr(addr);
									if (libOther != null) {
										sb.append("<voice src=");
										String path = pathTmp + prefix + "_" + i + ".mp3";
										saveFile(path, libOther.getData());
										sb.append("\"" + path + "\"/>");
									}
								}
							}
							i += flagSoundRead.length();
						} else if (flagSoundOrig.equalsIgnoreCase(s)) {
							flagStart = !flagStart;
							if (flagStart) {
								start = i + flagSoundOrig.length();
							} else {
								end = i;
								if (end > start) {
									// For this marker the enclosed text is emitted as the src
									// value itself, not resolved as an address.
									String org = text.substring(start, end);
									if (org != null) {
										sb.append("<orig src=");
										sb.append("\"" + org + "\"/>");
									}
								}
							}
							i += flagSoundOrig.length();
						} else {
							// After an opening marker with no closing one, the rest of the text is
							// dropped.
							if (!flagStart) {
								sb.append(text.substring(i, i + 1));
							}
							i += 1;
						}
					}// end while
				}
			}
		}
		return sb != null ? sb.toString() : null;
	}

	/**
	 * Returns -1 for null or unparsable input; parseInt does not trim, so "12a" and " 5" both give
	 * -1.
	 */
	private int changeStringToInt(String string) {
		int value = -1;
		if (string != null) {
			try {
				value = Integer.parseInt(string);
			} catch (Exception e) {
			}
		}
		return value;
	}
	
	/**
	 * With Knowledge the index entry is used only for its name, and the entry returned is the
	 * library's one with that name. isFetchData is false where only offset, size, key or
	 * dimensions are read.
	 */
	private LibOther getLibOtherByAddr(int addr,boolean isFetchData) {
		log(0,"getLibOtherByAddr :"+addr);
		LibOther libOther = null;
		if (msi != null) {
			libOther = msi.getLibOtherByAddr(addr);
			log(0,"other = "+libOther );
			if(knowledge != null && libOther != null){
				log(0, "getLibOtherByAddr:"+libOther.getName());
				libOther = knowledge.getLibOtherByName(libOther.getName(),isFetchData);
			}
		}
		log("other = "+libOther);
		return libOther;
	}
	
	private LibOther getLibOtherByAddr(int addr) {
		return getLibOtherByAddr(addr,true);
	}
	
	/**
	 * content 媒体库名字
	 * */
	private LibOther getLibOtherByName(String content,boolean isFetchData) {
		log(0, "getLibOtherByName:"+content);
		if (content != null && knowledge!= null) {
			return knowledge.getLibOtherByName(content,isFetchData);
		}
		return null;
	}
	
	private void saveFile(String path, byte[] buffer) {
		Util.saveFile(path, buffer);
	}

	/**
	 * Values printed into the attributes of video tags by parser and createAnimeTag.
	 */
	class VideoInfo {
		public VideoInfo(){
			
		}
		
		public VideoInfo(String encryption, int offset, int size, int type,
				int key, int brandFlag) {
			super();
			this.encryption = encryption;
			this.offset = offset;
			this.size = size;
			this.type = type;
			this.key = key;
			this.brandFlag = brandFlag;
		}

		// 加密标志 BookDecrypt（需要加密数据）、VideoDecrypt（不需要加密数据）
		String encryption;
		// 全局库中的偏移
		int offset;
		// 视频文件的长度
		int size;
		// 视频文件类型（20：avi、5：flv）
		int type;
		// 解密参数，（书解密数据，视频不需要解密数据）
		int key;
		// 品牌标志
		int brandFlag;
		
		public String getEncryption() {
			return encryption;
		}

		public int getOffset() {
			return offset;
		}

		public int getSize() {
			return size;
		}

		public int getType() {
			return type;
		}

		public int getKey() {
			return key;
		}

		public int getBrandFlag() {
			return brandFlag;
		}

		public void setEncryption(String encryption) {
			this.encryption = encryption;
		}

		public void setOffset(int offset) {
			this.offset = offset;
		}

		public void setSize(int size) {
			this.size = size;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setKey(int key) {
			this.key = key;
		}

		
		@Override
		public String toString() {
			return "VideoInfo [encryption=" + encryption + ", offset=" + offset + ", size=" + size + ", type=" + type + ", key=" + key + ", brandFlag=" + brandFlag + "]";
		}

		public void setBrandFlag(int brandFlag) {
			this.brandFlag = brandFlag;
		}
		
	}

	/**
	 * Returns null for a null entry. Brand is always 1. With Knowledge, flag 7 gives sDecryptVideo
	 * and type 20, flag 8 gives type 5, and other flags are copied as the type. Without it, flag
	 * 20 gives sDecryptVideo and type 20, and any other flag becomes the type while keeping
	 * sDecryptBook.
	 */
	private VideoInfo getVideoInfo(LibOther libOther) {
		VideoInfo videoInfo = null;
		if (libOther != null) {
			
			videoInfo = new VideoInfo();
			// 加密标志 BookDecrypt（需要加密数据）、VideoDecrypt（不需要加密数据）
			videoInfo.setEncryption(sDecryptBook);
			videoInfo.setKey(libOther.getKey());
			videoInfo.setOffset(libOther.getOffset());
			videoInfo.setSize(libOther.getSize());
			videoInfo.setBrandFlag(1);
			short flag = libOther.getFlag();
			if(knowledge != null){
				if (flag == 7){
					videoInfo.setEncryption(sDecryptVideo);
					videoInfo.setType(sTypeAvy);
				} else if (flag == 8){
					videoInfo.setType(sTypeSwf);
				} else {
					videoInfo.setType(flag);
				}
			} else{
				videoInfo.setEncryption(sDecryptBook);
				if (flag == sTypeAvy){
					videoInfo.setEncryption(sDecryptVideo);
					videoInfo.setType(sTypeAvy);				
				} else if (flag == sTypeSwf){
					videoInfo.setType(sTypeSwf);
				}
				else {
					videoInfo.setType(flag);
				}
				
			}
		}
		log(" videoInfo = "+videoInfo);
		return videoInfo;
	}

	
	/**
	 * The level is passed on to PrintLog with this class's tag; the one-argument form uses level
	 * 1.
	 */
	private static void log(int level, String info) {
		PrintLog.printLog(tag, info, level);
	}
	private static void log(String info) {
		log(1, info);
	}
	

}
