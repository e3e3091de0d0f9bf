/*
 * Converts one paper stored in a content file into a PaperContent tree. The static getPaperContent
 * opens a CompositionStart engine, builds the paper through a new instance, then recycles the
 * engine. The paper index flag chooses between a single quiz and an exam made of sections. Each
 * quiz is a list of question addresses that are loaded through the engine and converted by
 * transQuestion. Every text field of a question passes through transString, which rewrites inline
 * markers into HTML-like tags and writes embedded resources to files under pathTmp along the way.
 * An instance depends on the engine it was given, so it must only be used before that engine is
 * recycled.
 */
package com.dortevio.compositionstart.jni;

import android.text.Html;

import com.dortevio.gameplatform.PrintLog;
import com.dortevio.middleschoolsync.index.PaperContent;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CompositionStartPaperData {

    /**
     * Resource flag value. getVideoInfo reports it as the video type, and getSuffix maps it to
     * ".swf".
     */
    public static final int sTypeSwf = 5;
    // 视频加密方式
    public static final String sDecryptVideo = "VideoDecrypt";
    // 教材加密方式
    public static final String sDecryptBook = "BookDecrypt";
    /**
     * In parser, true makes a movie marker produce a video tag that describes where the data lies,
     * with nothing written to disk. False makes it write the data to a file instead. No shown code
     * changes this value.
     */
    private boolean offsetWay = true;
    /**
     * Resource flag that makes getVideoInfo report sDecryptVideo instead of the default
     * sDecryptBook.
     */
    public static final int sTypeAvy = 20;
    /**
     * Prefix for extracted resource files. It is joined with the address and suffix with no
     * separator, so "/a/b/" + 12 + ".png" gives "/a/b/12.png".
     */
    private String pathTmp;

    /**
     * Returns null when the engine reports the file as invalid, and an empty PaperContent when no
     * paper index exists at paperIndexAddr.
     */
    public static PaperContent getPaperContent(String pathTmp, String path, int paperIndexAddr, int offset) {
        com.dortevio.middleschoolsync.index.Util.createDir(pathTmp);
        CompositionStart engine = new CompositionStart(path, offset);
        PaperContent paperContent = null;
        // The finally block recycles the engine even when conversion throws, so the engine is
        // never left open after this call.
        try {
            if (engine.isValid()) {
                CompositionStartPaperData paperData = new CompositionStartPaperData(pathTmp, engine);
                paperContent = paperData.getPaperContentByPaperAddr(paperIndexAddr);
            }
        } finally {
            engine.recycle();
        }
        return paperContent;
    }

    /**
     * Source of every index, question and resource read by this instance. It is shared by all
     * conversion methods.
     */
    private CompositionStart engine;

    /**
     * The constructor calls init, so the marker strings exist before any text is converted.
     */
    public CompositionStartPaperData(String pathTmp, CompositionStart engine) {
        this.pathTmp = pathTmp;
        this.engine = engine;

        init();

    }



    /**
     * Marker strings built in init from fixed bytes decoded as GBK. parser and replaceMathFormula
     * search the text for them. They stay null if GBK is unsupported.
     */
    private String flagPic;
    private String flagMovie;
    private String flagSound;
    private String flagSoundRead;
    private String flagSoundOrig;
    private String flagMathFormula;
    protected String flag0x09;
    private String flag0x07;

    /**
     * Always returns a non-null PaperContent. type, time, score and paperID are copied only when
     * the paper index is found. quiz or exam is filled only for flag 1 or flag 2 respectively.
     */
    public PaperContent getPaperContentByPaperAddr(int paperIndexAddr) {
        PaperContent paperContent = new PaperContent();
        if (paperContent != null) {
            PaperIndex paperIndex = engine.getPaperIndexByAddr(paperIndexAddr);
            log("paperIndex:" + paperIndex);
            if (paperIndex != null) {
                // Flag 1 means addrQuestionInfo points directly at a small question index that
                // forms one quiz.
                if (paperIndex.getFlag() == 1) {
                    paperContent.quiz = createQuiz(paperIndex.getAddrQuestionInfo());
                } else if (paperIndex.getFlag() == 2) {
                    BigQuestionIndex bigQuestionIndex = engine.getBigQuestionIndexByAddr(paperIndex.getAddrQuestionInfo());
                    if (bigQuestionIndex != null) {
                        int count = bigQuestionIndex.getCount();
                        if (count > 0) {
                            paperContent.exam = new PaperContent.Exam();
                            paperContent.exam.intro = new String[count];
                            paperContent.exam.quiz = new PaperContent.Quiz[count];
                            // intro and quiz are parallel arrays of length count, both indexed by
                            // section. A count of zero or less leaves exam null.
                            for (int i = 0; i < count; i++) {
                                paperContent.exam.intro[i] = Util.getText(engine.getBigQuestionDescriptionByAddr(bigQuestionIndex.getAddrExplain(i)));
                                log(0,"paperContent.exam.intro[i] = "+paperContent.exam.intro[i]+" bigQuestionIndex.getAddrExplain(i) = "+bigQuestionIndex.getAddrExplain(i));
                                paperContent.exam.quiz[i] = createQuiz(bigQuestionIndex.getAddrContent(i));
                            }
                        }
                    }
                }
            }
            if (paperIndex != null) {
                paperContent.type = paperIndex.getFlag();
                paperContent.time = paperIndex.getTime();
                paperContent.score = paperIndex.getScore();
                paperContent.paperID = paperIndex.getPaperID();
            }
        }
        return paperContent;
    }

    /**
     * Loads the question at addr through the engine and converts it. The result records addr as
     * its address.
     */
    public PaperContent.Question transQuestion(int addr) {
        return this.transQuestion(engine.getQuestion(addr), addr);
    }

    /**
     * Returns null for a null question. Otherwise it stores addr as a decimal string in the
     * result's address field.
     */
    public PaperContent.Question transQuestion(Question question, int addr) {
        // The question may be null, so it has to be checked before use.
        log(0, "transQuestion:" + ((question != null) ? question.toString() : "question is null"));
        PaperContent.Question q = null;
        if (question != null) {
            int type = question.getType();
            // These five type codes are treated as question sets and expanded into child
            // questions. Every other type becomes a single question.
            if (type == 0x50 || type == 0x51 || type == 0x60 || type == 0x70 || type == 0x90) {
                q = transMultiQuestion(question);
            } else {
                q = transSingleQuestion(question);
            }
        }
        if (q != null) {
            q.address = String.valueOf(addr);
        }
        return q;
    }

    /**
     * Creates the temp directory again, because the constructor can be used without
     * getPaperContent.
     */
    private void init() {
        com.dortevio.middleschoolsync.index.Util.createDir(pathTmp);
        try {
            flagPic = new String(new byte[] {(byte) 0x0c, 0x01},"GBK");
            flagMovie = new String(new byte[] {(byte) 0x0c, 0x03},"GBK");
            flagSound = new String(new byte[] {(byte) 0x0c, 0x04},"GBK");
            flagSoundRead = new String(new byte[] {(byte) 0x0c, 0x05},"GBK");
            flagSoundOrig = new String(new byte[] {(byte) 0x0c, 0x06},"GBK");
            flagMathFormula = new String(new byte[] {(byte) 0x0c, 0x19},"GBK");
            flag0x09 = new String(new byte[] {(byte) 0x09},"GBK");
            flag0x07 = new String(new byte[] {(byte) 0x07},"GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the small question index at tmpAddr into a quiz. It returns null when the index or
     * its address list is missing or empty. A question that fails to load leaves a null entry at
     * its position.
     */
    private PaperContent.Quiz createQuiz(int tmpAddr) {
        PaperContent.Quiz quiz = null;
        SmallQuestionIndex smallQuestionIndex = engine.getSmallQuestionIndexByAddr(tmpAddr);
        log(" smallQuestionIndex = "+smallQuestionIndex);
        if (smallQuestionIndex != null) {
            Question[] questions = null;
            int[] index = smallQuestionIndex.getIndex();
            if(index != null){
                questions = new Question[index.length];
                int length = index.length;
                for(int i = 0;i< length;i++){
                    questions[i] = engine.getQuestion(index[i]);
                }
            }
            if (questions != null) {
                int length = questions.length;
                if (length > 0) {
                    quiz = new PaperContent.Quiz();
                    quiz.count = length;
                    quiz.questions = new PaperContent.Question[length];
                    for (int i = 0; i < length; i++) {
                        log("Quiz trans:" + i);
                        // Passes the question's own address so that the converted question keeps
                        // it.
                        quiz.questions[i] = transQuestion(questions[i], index[i]);
                    }
                }
            }
        }
        return quiz;
    }

    /**
     * Copies one question field by field. Text fields go through transString so their markers
     * become tags, while numeric and metadata fields are copied unchanged.
     */
    private PaperContent.SingleQuestion transSingleQuestion(Question question) {
        PaperContent.SingleQuestion q = null;
        if (question != null) {
            q = new PaperContent.SingleQuestion();
            q.type = question.getType();
            question.getID();
            q.intro = transString(question.getDescription());
            q.question = transString(question.getStem());
            q.options = transString(question.getChoice());
            q.blank = transString(question.getFillBlanksArea());
            q.answer = transString(question.getAnswer());
            q.dispAnswer = transString(question.getAnswerDescription());
            q.analyse = transString(question.getExplain());
            q.score = question.getScore();
            q.kws = question.getKnowledgeName();
            q.knowledgeNameID = question.getKnowledgeNameID();
            q.ID = question.getID();
            q.updateTime = question.getUpdateTime();
            q.level = question.getLevel();
            q.isEasyToWrong = transString(question.getIsEasyToWrong());
            q.easyToWrongPoint = question.getEasyToWrongPoint();
            q.bestCollection = question.getBestCollection();
            q.oftenExam = question.getOftenExam();
            q.examType = question.getExamType();
            q.area = question.getArea();
            q.hint = transString(question.getHint());
            q.keyword = question.getKeyword();
            q.grade = question.getGrade();
        }
        return q;
    }

    /**
     * Builds a question set: the set's own text and metadata, plus its children. The children are
     * read from the QuestionSetInfo at getAddrInfo.
     */
    private PaperContent.MultiQuestion transMultiQuestion(Question questionSet) {
        PaperContent.MultiQuestion q = null;
        if (questionSet != null) {
            q = new PaperContent.MultiQuestion();
            Question[] questions = null;
            int addr = questionSet.getAddrInfo();
            QuestionSetInfo questionSetInfo = engine.getQuestionSetInfoByAddr(addr);
            if (questionSetInfo != null) {
                short count = questionSetInfo.getCount();
                // The questions array is sized by getCount, but it is filled from getIndex. Slots
                // that the index does not fill stay null.
                if (count > 0) {
                    questions = new Question[count];
                    int[] index = questionSetInfo.getIndex();
                    if(index != null){
                        int length = index.length;
                        for (int i = 0; i < length; i++) {
                            questions[i] = engine.getQuestion(index[i]);
                        }
                    }
                }
            }
            q.ID = questionSet.getID();
            q.updateTime = questionSet.getUpdateTime();
            questionSet.getID();
            q.intro = transString(questionSet.getDescription());
            q.question = transString(questionSet.getStem());
            q.kws = questionSet.getKnowledgeName();
            q.knowledgeNameID = questionSet.getKnowledgeNameID();
            q.level = questionSet.getLevel();
            q.grade = questionSet.getGrade();
            q.type = questionSet.getType();
            
            // Children are converted with transSingleQuestion, so they do not get an address and
            // are never expanded as sets themselves.
            if (questions != null) {
                int length = questions.length;
                if (length > 0) {
                    q.questions = new PaperContent.SingleQuestion[length];
                    for (int i = 0; i < length; i++) {
                        q.questions[i] = transSingleQuestion(questions[i]);
                    }
                }
            }
        }
        return q;
    }

    /**
     * Matches decimal numeric character references such as "&#65;". Flag 2 is
     * Pattern.CASE_INSENSITIVE.
     */
    private static final Pattern sPattern = Pattern.compile("&#[0-9]+;", 2);

    /**
     * Replaces each decimal character reference with the character it denotes, so "a&#65;b"
     * becomes "aAb". On any exception the input is returned unchanged. Null input gives null.
     */
    public static String transHtml(String html) {
        if (html == null)
            return null;
        Matcher matcher = sPattern.matcher(html);
        String result = new String(html);
        String formatStr = null;
        String sourceStr = html;
        try {
            while (matcher.find()) {
                sourceStr = matcher.group();
                formatStr = Html.fromHtml(sourceStr).toString();
                // The match contains only '&', '#', digits and ';', so as a regex it matches
                // itself literally. quoteReplacement keeps a decoded '$' or '\' from being read as
                // a group reference.
                result = result.replaceFirst(sourceStr, Matcher.quoteReplacement(formatStr));
            }

        } catch (Exception e) {
            e.printStackTrace();
            return html;
        }
        return result;
    }

    /**
     * Cleans one stored text field. The steps run in this order: math tags, the link step (which
     * currently passes text through), resource markers, formula markers, carriage returns,
     * character references, then removal of oldorder blocks and timestamps. An empty string comes
     * back as null, because parser returns null for empty input.
     */
    private String transString(String src) {
        String dst = null;
        if (src != null) {
            // This step runs before parser. parser copies plain characters one at a time, so the
            // img tags created here pass through it intact.
            dst = replaceMath(src);
            dst = replaceLinkContent(dst);
            dst = parser(dst);
            if (dst != null) {
                dst = replaceMathFormula(dst);
            }

            try {
                // Turns each carriage return into a line feed, so "a\r\nb" becomes "a\n\nb".
                dst = (dst != null) ? dst.replace(new String(new byte[] {0x0d},"GBK"), new String(new byte[] {0x0a},"GBK")) : null;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (dst != null) {
            	dst = transHtml(dst);
                // Removes each oldorder element together with its content. The non-greedy match
                // keeps separate blocks apart, and it does not cross line breaks.
                dst = dst.replaceAll("<oldorder>(.*?)</oldorder>", "");
                // Removes timestamps shaped like "[01:23.45]". The unescaped dot matches any
                // character in that position.
                dst = dst.replaceAll("\\[\\d{2}:\\d{2}.\\d{2}\\]", "");
            }
        }
        return dst;
    }

    /**
     * Returns the text unchanged.
     */
    private String replaceLinkContent(String text) {
        return text;
    }

    private static final String sMathStart = "<math>";
    private static final String sMathEnd = "</math>";

    /**
     * Wraps each math element into an image tag that carries the whole element. For example,
     * "x<math>y</math>z" becomes "x<img src=\"mathml=<math>y</math>\"/>z". An empty
     * "<math></math>" is dropped.
     */
    private String replaceMath(String text) {
        int start = 0, end = 0, index = -1;
        StringBuffer sb = new StringBuffer();

        while ((index = text.indexOf(sMathStart, start)) >= 0) {
            sb.append(text.subSequence(start, index));
            index += sMathStart.length();
            end = text.indexOf(sMathEnd, index);
            // With no closing tag, start goes back to the opening tag, so everything from there on
            // is copied unchanged.
            if (end < 0) {
                start = index - sMathStart.length();
                break;
            }
            if (end > index) {
                sb.append("<img src=\"mathml=");
                sb.append(text.substring(index - sMathStart.length(), end + sMathEnd.length()) + "\"/>");
            }
            start = end + sMathEnd.length();
        }

        sb.append(text.substring(start, text.length()));
        return sb.toString();
    }

    /**
     * Handles text placed between two formula markers, split by the 0x07 marker into an address
     * part and a content part. The resource at that address is written to pathTmp and emitted as
     * an img tag, followed by the content. A segment that does not split into exactly two parts is
     * dropped, markers included.
     */
    private String replaceMathFormula(String text) {
        int start = 0, end = 0, index = -1;
        StringBuffer sb = new StringBuffer();

        while ((index = text.indexOf(flagMathFormula, start)) >= 0) {
            sb.append(text.subSequence(start, index));
            index += flagMathFormula.length();
            end = text.indexOf(flagMathFormula, index);
            // An unpaired marker and the text after it are kept as they are.
            if (end < 0) {
                start = index - flagMathFormula.length();
                break;
            }
            if (end > index) {
                String math = text.substring(index, end);
                if (math != null) {
                    String[] values = math.split(flag0x07);
                    if (values != null && values.length == 2) {
                        // A non-numeric address becomes -1 through changeStringToInt.
                        int addr = changeStringToInt(values[0]);
                        String content = values[1];
                        log(0, "Will replace math formula: addr = "+addr+" content = "+content);
                        LibOther other = this.getLibOtherByAddr(addr);
                        if (other != null) {
                            sb.append("<img src=\"");
                            String path = pathTmp + addr + getSuffix(other.getFlag());
                            saveFile(path, other.getData());
                            sb.append(path + "\"/>");
                        }
                        if (content != null) {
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
     * Scans the text and copies ordinary characters while replacing marker-delimited addresses
     * with tags. For example, text, then the picture marker, then "12", then the picture marker,
     * gives "<img src=\"" + pathTmp + "12" + suffix + "\"/>" once the resource is found.
     * Characters between an opening and a closing marker are never copied. Returns null for null
     * or empty input.
     */
    private String parser(String text) {
        StringBuffer sb = null;
        if (text != null) {
            int len = text.length();
            if (len > 0) {
                sb = new StringBuffer();
            }
            if (sb != null) {
                int i = 0;
                int start = 0;
                int end = 0;

                boolean flagStart = false;

                while (i < len) {
                    // Takes a two-character window, or a single character at the very end. It is
                    // compared without regard to case against each two-character marker.
                    String s = text.substring(i, (i + 2 > len) ? len : i + 2);
                    if (flagPic.equalsIgnoreCase(s)) {
                        // flagStart is shared by all marker kinds, so a marker of any kind closes
                        // a span opened by any other kind.
                        flagStart = !flagStart;

                        if (flagStart) { //get start address
                            start = i + flagPic.length();
                        } else { // get end address
                            end = i;
                            // An empty span between two markers produces no output.
                            if (end > start) {
                                int addr = changeStringToInt(text.substring(start, end));
                                LibOther libOther = this.getLibOtherByAddr(addr);
                                if (libOther != null) {
                                    sb.append("<img src=");
                                    String path = pathTmp + addr + getSuffix(libOther.getFlag());
                                    saveFile(path, libOther.getData());
                                    sb.append("\"" + path + "\"/>");
                                }
                            }
                        }

                        i += flagPic.length();
                    } else if (flagMovie.equalsIgnoreCase(s)) {
                        flagStart = !flagStart;
                        if (flagStart) { //get start address
                            start = i + flagMovie.length();
                        } else { // get end address
                            end = i;
                            if (end > start) {
                                int addr = changeStringToInt(text.substring(start, end));
                                LibOther libOther = null;
                                // Emits a video tag with the data's offset, size, type, key, brand
                                // and encryption. No file is written in this case.
                                if (offsetWay) {
                                    libOther = this.getLibOtherByAddr(addr, false);
                                    VideoInfo vi = getVideoInfo(libOther);
                                    
                                    if (vi != null) {
                                        sb.append(String.format(Locale.getDefault(),
                                                "<video src=\"%d\" size=\"%d\" type=\"%d\" key=\"%d\" brand=\"%d\" encryption=\"%s\"/>",
                                                vi.getOffset(), vi.getSize(), vi.getType(), vi.getKey(), vi.getBrandFlag(), vi.getEncryption()));
                                    }
                                } else {
                                    libOther = this.getLibOtherByAddr(addr);
                                    sb.append("<video src=");
                                    String path = pathTmp + addr + getSuffix(libOther.getFlag());
                                    saveFile(path, libOther.getData());
                                    sb.append("\"" + path + "\"/>");
                                }
                            }
                        }

                        i += flagMovie.length();
                    } else if (flagSound.equalsIgnoreCase(s)) {

                        flagStart = !flagStart;

                        if (flagStart) { //get start address
                            start = i + flagSound.length();
                        } else { // get end address
                            end = i;
                            if (end > start) {
                                int addr = changeStringToInt(text.substring(start, end));
                                LibOther libOther = this.getLibOtherByAddr(addr);
                                if (libOther != null) {
                                    sb.append("<sound src=");
                                    String path = pathTmp + addr + getSuffix(libOther.getFlag());
                                    saveFile(path, libOther.getData());
                                    sb.append("\"" + path + "\"/>");
                                }
                            }
                        }

                        i += flagSound.length();
                    } else if (flagSoundRead.equalsIgnoreCase(s)) {
                        flagStart = !flagStart;

                        if (flagStart) { //get start address
                            start = i + flagSoundRead.length();
                        } else { // get end address
                            end = i;
                            if (end > start) {
                                int addr = changeStringToInt(text.substring(start, end));
                                LibOther libOther = engine.getLibOtherByAddr(addr);
                                if (libOther != null) {
                                    sb.append("<voice src=");
                                    String path = pathTmp + addr + getSuffix(libOther.getFlag());
                                    saveFile(path, libOther.getData());
                                    sb.append("\"" + path + "\"/>");

                                }

                            }
                        }

                        i += flagSoundRead.length();
                    } else if (flagSoundOrig.equalsIgnoreCase(s)) {

                        flagStart = !flagStart;

                        if (flagStart) { //get start address
                            start = i + flagSoundOrig.length();
                        } else { // get end address
                            end = i;
                            if (end > start) {
                                // The span is emitted as written in the text, not looked up as a
                                // resource.
                                String org = text.substring(start, end);
                                if (org != null) {
                                    sb.append("<orig src=");
                                    sb.append("\"" + org + "\"/>");
                                }

                            }
                        }

                        i += flagSoundOrig.length();
                    } else {
                        // Inside a span, characters are skipped because they form the address.
                        // Outside a span they are copied one by one.
                        if (!flagStart) {
                            sb.append(text.substring(i, (i + 1)));
                        }
                        i++;

                    }

                }

            }
        }

        return sb != null ? sb.toString() : null;
    }

    /**
     * Parses a decimal string. It returns -1 for null or for anything Integer.parseInt rejects,
     * such as "12a".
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
     * Looks up a resource through the engine. It returns null when no engine is set.
     */
    private LibOther getLibOtherByAddr(int addr, boolean withData) {
        log(0, "getLibOtherByAddr :" + addr);
        LibOther other = null;
        if (engine != null) {
            other = engine.getLibOtherByAddr(addr);
            log(0, "other = "+other);
        }
        log( "other = "+other);
        return other;
    }
    
    /**
     * Looks up a resource with withData set to true, the form used wherever the resource is
     * written to a file.
     */
    private LibOther getLibOtherByAddr(int addr) {
        return getLibOtherByAddr(addr, true);
    }

    /**
     * Writes the resource bytes to path through the shared Util helper.
     */
    private void saveFile(String path, byte[] buffer) {
        com.dortevio.middleschoolsync.index.Util.saveFile(path, buffer);
    }
    
    
    
    /**
     * Describes a resource for a video tag. It returns null for a null resource. brandFlag is
     * always 1 and type always equals the resource flag. Encryption is sDecryptBook unless the
     * flag is sTypeAvy.
     */
    private VideoInfo getVideoInfo(LibOther other) {
        VideoInfo videoInfo = null;
        if (other != null) {
            videoInfo = new VideoInfo();
            videoInfo.setEncryption(sDecryptBook);
            videoInfo.setKey(other.getKey());
            videoInfo.setOffset(other.getOffset());
            videoInfo.setSize(other.getSize());
            videoInfo.setBrandFlag(1);
            short flag = other.getFlag();
            videoInfo.setEncryption(sDecryptBook);
            if (flag == sTypeAvy) {
                videoInfo.setEncryption(sDecryptVideo);
                videoInfo.setType(sTypeAvy);
            } else if (flag == sTypeSwf) {
                videoInfo.setType(sTypeSwf);
            } else {
                videoInfo.setType(flag);
            }
        }
        log(" videoInfo = "+videoInfo);
        return videoInfo;
    }

    /**
     * Attribute values for the video tag that parser writes when offsetWay is true.
     */
    class VideoInfo {
        String encryption;
        int offset;
        int size;
        int type;
        int key;
        int brandFlag;

        public VideoInfo() {

        }

        public VideoInfo(String encryption, int offset, int size, int type,
                         int key, int brandFlag) {
            this.encryption = encryption;
            this.offset = offset;
            this.size = size;
            this.type = type;
            this.key = key;
            this.brandFlag = brandFlag;
        }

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

        public void setBrandFlag(int brandFlag) {
            this.brandFlag = brandFlag;
        }

        @Override
        public String toString() {
            return "VideoInfo [encryption=" + encryption + ", offset="
                    + offset + ", size=" + size + ", type=" + type + ", key="
                    + key + ", brandFlag=" + brandFlag + "]";
        }
    }
    
    
    /**
     * Maps a resource flag to a file extension. An unlisted flag gives "", so the file is saved
     * with no extension.
     */
    private static String getSuffix(short flag){
        String suffix = "";
        switch(flag){
            case LibOther.FLAG_GIF:
                suffix = ".gif";
                break;
            case LibOther.FLAG_JPG:
                suffix = ".jpg";
                break;
            case LibOther.FLAG_BMP:
                suffix = ".bmp";
                break;
            case LibOther.FLAG_PNG:
                suffix = ".png";
                break;
            case sTypeSwf:
                suffix = ".swf";
                break;
            case LibOther.FLAG_MP3:
                suffix = ".mp3";
                break;
        }
        return suffix;
    }
    
    
    private static final String tag = "CompositionStartPaperData";
    
    /**
     * Sends text to PrintLog under this class's tag at the given level. Call sites pass 0 for
     * detail traces.
     */
    private static void log(int level,String text){
        PrintLog.printLog(tag, text, level);
    }
    
    /**
     * Logs at level 1.
     */
    private static void log(String text){
        log(1,text);
    }
    
}
