/*
 * Loads the current user's profile from the first row of a content provider into cached string
 * fields, and derives school-stage checks and grade numbers from those strings. It also loads the
 * user's avatar bitmap. The constructor runs one query and closes the cursor. Every getter after
 * that reads the cached fields, and the setters only change this in-memory copy. The avatar comes
 * from a JPEG file named after the user id, or, when that yields nothing, from a blob served by
 * the provider's head URI.
 */
package com.dortevio.usercenter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.dortevio.cmd.Cmd;
import com.dortevio.gameplatform.PrintLog;

import java.io.File;

public class UserInfo {
    /**
     * Values of the provider's type column; an instance built with a null context keeps type at 0,
     * the same value as TYPE_VISITOR.
     */
    public static final int TYPE_VISITOR = 0;
    public static final int TYPE_GENERAL = 1;
    public static final int TYPE_COUNTER = 2;

    /**
     * Compared against the parsed edu_stage string; when that string is missing or not numeric,
     * getEduStage falls back to EDU_JUNIOR_SCHOOL.
     */
    public static final int EDU_PRE_SCHOOL = 1;
    public static final int EDU_PRIMARY_SCHOOL = 2;
    public static final int EDU_JUNIOR_SCHOOL = 3;
    public static final int EDU_SENIOR_SCHOOL = 4;

    public static final String TNAME = "personalinfo";
    /**
     * Both URIs share this authority and differ only in their last path segment.
     */
    public static final String AUTOHORITY = "com.dortevio.provider." + TNAME;

    public static final Uri CONTENT_URI = Uri.parse("content://"
            + AUTOHORITY + "/" + TNAME);
    public static final Uri CURRENT_USER_HEAD = Uri.parse("content://"
            + AUTOHORITY + "/" + "head");

    /**
     * Column names used both in the projection and for looking up each value by name, so their
     * order in the projection does not matter.
     */
    private static final String UID = "uid";
    private static final String UERS_FLAG = "user_flag";
    protected static final String TMPUID = "tmpuid";
    private static final String USERNAME = "username";
    private static final String PROVINCE_NAME = "province_name";
    private static final String CITY_NAME = "city_name";
    private static final String REALNAME = "realname";
    private static final String EDU_STAGE = "edu_stage";
    private static final String GRADE_ID = "grade_id";
    private static final String EDU_SYSTEM = "edu_system";
    private static final String TYPE = "type";

    /**
     * Numeric profile values are kept as the provider's raw strings and are parsed again on each
     * getter call.
     */
    private String userId;
    private String user_flag;
    private String userName;
    private String provinceName;
    private String cityName;
    private String realName;
    private String eduStage;
    private String gradeID;
    private String eduSystem;
    private int type;

    private Context context;

    /**
     * 从个人信息 provider 读取当前用户<br>
     * 
     * @param context
     */
    public UserInfo(Context context) {

        // Stored before the null checks so the instance getHead() can still pass it on when the
        // query is skipped.
        this.context = context;

        if (context == null)
            return;

        ContentResolver cr = context.getContentResolver();
        if (cr == null)
            return;

        String[] projection = new String[] { UID, UERS_FLAG, USERNAME,
                REALNAME, EDU_STAGE, GRADE_ID, EDU_SYSTEM, TYPE,PROVINCE_NAME,CITY_NAME};
        Cursor cs = cr.query(CONTENT_URI, projection, null, null, null);
        if (cs != null) {
            // Only the first row is read; an empty cursor leaves every string field null and type
            // at 0.
            if (cs.moveToFirst()) {
                userId = cs.getString(cs.getColumnIndex(UID));
                user_flag = cs.getString(cs.getColumnIndex(UERS_FLAG));
                userName = cs.getString(cs.getColumnIndex(USERNAME));
                realName = cs.getString(cs.getColumnIndex(REALNAME));
                eduStage = cs.getString(cs.getColumnIndex(EDU_STAGE));
                gradeID = cs.getString(cs.getColumnIndex(GRADE_ID));
                eduSystem = cs.getString(cs.getColumnIndex(EDU_SYSTEM));
                type = cs.getInt(cs.getColumnIndex(TYPE));
                provinceName = cs.getString(cs.getColumnIndex(PROVINCE_NAME));
                cityName = cs.getString(cs.getColumnIndex(CITY_NAME));
            }
            // Closed whether or not a row was found.
            cs.close();
        }
    }

    /**
     * 幼儿园或小学
     * 
     * @return true 幼儿园或小学,false 反之
     * @see #isMiddleSchool()
     */
    public boolean isUnderMiddleSchool() {
        // A missing stage parses to 3 in getEduStage, so this returns false for it.
        int esi = getEduStage();
        return (esi == EDU_PRE_SCHOOL || esi == EDU_PRIMARY_SCHOOL);
    }
    
    public boolean isPrimarySchool() {
        return getEduStage() == EDU_PRIMARY_SCHOOL;
    }

    /**
     * 中学
     * 
     * @return true 中学,false 反之
     * @see #isUnderMiddleSchool()
     */
    public boolean isMiddleSchool() {
        int esi = getEduStage();
        return (esi == EDU_JUNIOR_SCHOOL || esi == EDU_SENIOR_SCHOOL);
    }
    
    /**
     * 初中
     */
    public boolean isJuniorSchool() {
        return getEduStage() == EDU_JUNIOR_SCHOOL;
    }
    
    /**
     * 高中
     */
    public boolean isSeniorSchool() {
        return getEduStage() == EDU_SENIOR_SCHOOL;
    }

    /**
     * 幼儿园
     */
    public boolean isPreSchool() {
        int esi = getEduStage();
        return (esi == EDU_PRE_SCHOOL);
    }

    /**
     * Returns 0 when gradeID is null or not an integer, because the NumberFormatException is
     * caught and only printed.
     */
    public int getGrade() {
        int grade = 0;
        try {
            grade = Integer.parseInt(gradeID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return grade;
    }

    /**
     * 15 for pre-school for EDUCATION_NETWORK
     */
    public int getEducationNetworkGrade() {
        int grade = 0;

        // Compares the raw string, so "1" gives 15 whatever gradeID holds, while "01" misses this
        // test and falls through to the parsed grade, even though getEduStage would read it as
        // pre-school.
        if ("1".equalsIgnoreCase(eduStage))
            return 15;

        try {
            grade = Integer.parseInt(gradeID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return grade;
    }

    /**
     * Uses the stored context and userId, so setUserId changes which avatar is loaded, and a null
     * id yields null.
     */
    public Bitmap getHead() {
        return getHead(getContext(), userId);
    }

    public static Bitmap getHead(Context context, String userId) {

        if (context == null || userId == null)
            return null;

        /* 先从头像文件读取，如果读取失败，直接到数据库里面去读 */
        String pathUserHeadImage = "/data/PersonalInfo/avatar/";
        // The full path is built before the name check so the warning below can report it even
        // when the file step is skipped.
        Bitmap head = null;
        pathUserHeadImage += (userId + ".jpg");
        // The id must pass the plain-name test before it is used in a path. For example, "u_12.a"
        // is accepted, but "../x" and "a/b" are rejected and go straight to the provider lookup.
        if (isPlainFileName(userId)) {
            Cmd.execCmd("busybox chmod -R 777 " + pathUserHeadImage);
            File fHeadImage = new File(pathUserHeadImage);

            if (fHeadImage != null && fHeadImage.exists()) {
                head = BitmapFactory.decodeFile(pathUserHeadImage);
            }
        }

        // Also reached when the file exists but BitmapFactory cannot decode it.
        if (head == null) {

            log(2, "Warn: not exists: " + pathUserHeadImage);
            final String[] projection = null;
            final String selection = null;
            // The user id is sent as the only selection argument with a null selection, and the
            // provider decides how to apply it.
            final String[] selectionArgs = new String[] { userId };
            final String sortOrder = null;
            Cursor cs = context.getContentResolver().query(CURRENT_USER_HEAD,
                    projection, selection, selectionArgs, sortOrder);

            byte[] data = null;
            if (cs != null) {
                if (cs.moveToFirst()) {
                    // The image bytes are read from the "head" column of the first row only.
                    int ih = cs.getColumnIndex("head");
                    data = cs.getBlob(ih);
                }
                cs.close();
            }
            // decodeByteArray can still return null for bytes that are not an image, and then null
            // is returned with no log entry.
            if (data != null) {
                head = BitmapFactory.decodeByteArray(data, 0, data.length);
            } else {
                log(3, "Error: not query the head, userId = "+ userId);
            }
        }

        return head;
    }

    /**
     * Accepts only non-empty names made of ASCII letters, digits, '_', '-' and '.', with no ".."
     * anywhere, so the name stays one entry inside the avatar directory.
     */
    private static boolean isPlainFileName(String name) {
        if (name.length() == 0)
            return false;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                    || (c >= '0' && c <= '9') || c == '_' || c == '-' || c == '.'))
                return false;
        }
        return !name.contains("..");
    }

    public String getUserId() {
        return userId;
    }

    public String getUser_flag() {
        return user_flag;
    }

    public void setUserId(String id) {
        this.userId = id;
    }

    public String getUserName() {
        return userName;
    }
    
    public String getProvinceName()
    {
        return provinceName;
    }
    
    public String getCityName()
    {
        return cityName;
    }

    public void setUserName(String name) {
        this.userName = name;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String name) {
        this.realName = name;
    }

    public int getEduStage() {
        // Default used when eduStage is null or not a number, so an unknown stage counts as junior
        // school.
        int stage = EDU_JUNIOR_SCHOOL;

        try {
            stage = Integer.parseInt(eduStage);
        } catch (Exception e) {
        }
        return stage;
    }

    public void setEduStage(String stage) {
        this.eduStage = stage;
    }

    public String getGradeID() {
        return gradeID;
    }

    public void setGradeID(String gid) {
        this.gradeID = gid;
    }

    public String getEduSystem() {
        return eduSystem;
    }

    public void setEduSystem(String system) {
        this.eduSystem = system;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Leaves out user_flag, type, province and city.
     */
    @Override
    public String toString() {
        return "UserInfo [uID=" + userId + ", userName=" + userName
                + ", realName=" + realName + ", eduStage=" + eduStage
                + ", gradeID=" + gradeID + ", eduSystem=" + eduSystem + "]";
    }

    /**
     * Tags every message with "UserInfo" and passes the level through; the one-argument form uses
     * level 1.
     */
    protected static void log(int logLevel, String msg) {
        final String fixStr = "UserInfo";
        PrintLog.printLog(fixStr, msg, logLevel);
    }

    protected static void log(String msg) {
        log(1, msg);
    }

}
