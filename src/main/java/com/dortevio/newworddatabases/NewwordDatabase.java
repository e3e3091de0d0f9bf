/*
 * Stores and reads a per-user vocabulary book through a content provider, keeping English-source
 * words in engtb and other words in chinatb. Every word operation first picks a table from the
 * dictionary id (ids of 141 and up through isEnglishSource, lower ids through the DictEngine
 * checks), writes the name into the static cur_tb_name, and builds the provider Uri from it. Each
 * query is then narrowed to the current user, whose id the constructor or getCurUser reads from
 * the personal-info provider and getSqlCurUser quotes for SQL text. Review lookups match rows
 * whose stored date is today or 4, 7 or 21 days back. Cursors from getAllInfro, getReviewWord and
 * getWordByDate go to the caller, who must close them.
 */
package com.dortevio.newworddatabases;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.dortevio.DictEngine.DictEngine;

import java.util.Calendar;

public class NewwordDatabase {

	// 用于保存查词信息的数据库
	// const define
	final static String DB_NAME_NEWWORD = "newworddb.db";
	final static String TB_NAME_ENG = "engtb";
	final static String TB_NAME_CHINA = "chinatb";
	final static String TB_NAME_REVIEW = "reviewtb";
	/**
	 * Upper limit on rows one user may hold in one table; addWordToDB refuses to insert once the
	 * count reaches this value.
	 */
	final static int DB_MAX_NUM = 1000;
	
	// 设置应用程序上下文的属性
	private Context mContext = null;
	/**
	 * Static, so it is shared by every instance; each method overwrites it before building its
	 * Uri, and a tableIndex outside 0 to 2 leaves the value set by the previous call.
	 */
	private static String cur_tb_name = "";
	
	// 构造函数
	public NewwordDatabase(Context context){
		// Field initializers, including resolver = null and nCurUser = "0", run before this body
		// even though they are declared further down, so the assignments here are not overwritten.
		mContext = context;
		resolver = mContext.getContentResolver();
		Cursor Result = null;
		// Walks every row of the personal-info table, so the uid of the last row wins; a null uid,
		// or a null cursor, gives the default user "0".
		Result = resolver.query(CONTENT_URI_USER, null, null, null, null);
		if (Result != null) {
			while (Result.moveToNext()) {
				String user_id = Result.getString(Result
						.getColumnIndex(COL_NAME_UID));
				if (user_id != null) {
					nCurUser = user_id;
				} else {
					nCurUser = DEFAULT_USERID;
				}
			}
			Result.close();
		} else {
			nCurUser = DEFAULT_USERID;
		}
		Log.e("----------NewwordDatabase-------------00000",nCurUser+"     "+nCurUser.length());
	}
	
	/**
	 * Repeats the constructor's user lookup so the user id can be refreshed after construction; it
	 * does nothing when no context was given.
	 */
	public void getCurUser() {
		if (mContext == null) {
			return;
		}
		if (resolver == null) {
			resolver = mContext.getContentResolver();
		}
		Cursor Result = null;
		Result = resolver.query(CONTENT_URI_USER, null, null, null, null);
		if (Result != null) {
			while (Result.moveToNext()) {
				String user_id = Result.getString(Result
						.getColumnIndex(COL_NAME_UID));
				if (user_id != null) {
					nCurUser = user_id;
				} else {
					nCurUser = DEFAULT_USERID;
				}
			}
			Result.close();
		} else {
			nCurUser = DEFAULT_USERID;
		}
		Log.e("----------NewwordDatabase-------------1111111111",nCurUser);
	}
	
	// database column name
	public static final String COLUMN_ID = "_id";
	public static final String DICT_ID = "dict_id";
	public static final String WORD = "word";
	public static final String EXPLAIN = "explain";
	public static final String WD_INDEX = "wdindex";
	public static final String LEVEL = "level";
	public static final String DATE = "date";
	public static final String USER = "user";
	public static final String PHONETIC = "phonetic";
	
	public static final String AUTHORITY = "com.dortevio.newwordbook.newwordprovider";

	 //用于多用户的查询使用
    public static final String TNAME = "personalinfo";
    private static final String COL_NAME_UID = "uid";
    public static final String AUTOHORITY = "com.dortevio.provider.personalinfo";
    public static final Uri CONTENT_URI_USER = Uri.parse("content://" + AUTOHORITY + "/" + TNAME);

	/**
	 * When true, deleteWord skips its removal toast; set through setShowDeleteFlag.
	 */
	public boolean isShowDeleteToast = false;
    private ContentResolver resolver=null;
    /**
     * Each toast is created on first use and kept, so later calls reuse the same Toast object.
     */
    private Toast toastAddWord = null ;
    private Toast toastDeleteWord = null ;

    public void setShowDeleteFlag(boolean flag){
   	 isShowDeleteToast = flag;
   }
	// add oneword to newworddb
	public int addWordToDB(int dictId, String word, String explain, String phonetic, int index, int level){
		// 词典判断
		int ret=0;// retrun value
		// Ids of 141 and up are sorted only by isEnglishSource, never reaching the DictEngine
		// checks; lower ids go to engtb or chinatb by DictEngine, and an id neither check accepts
		// ends the call with 0.
		if(dictId>=141){
			if(isEnglishSource(dictId)){
				cur_tb_name = TB_NAME_ENG;
			}
			else
				cur_tb_name = TB_NAME_CHINA;
		}
		else{
			if(DictEngine.CheckDictEngDictID(dictId)){
				cur_tb_name = TB_NAME_ENG;
			}
			else{
				if (DictEngine.CheckNoahChnDictID(dictId)) {
					cur_tb_name = TB_NAME_CHINA;
				}
				else{
					Log.e("NewwordDatabase", "Dictionary wrong type!");
					return ret;
				}
			}
		}	
		// 判断要添加的生词是否已经存在于数据库中
		String str="SELECT " + COLUMN_ID + " FROM " + cur_tb_name + " WHERE "+ 
                DICT_ID + " = " + dictId + " AND " + WD_INDEX + " = " + index+ " AND " + USER + " = " + getSqlCurUser();
				
		// A word counts as present when a row has the same dict_id, wdindex and user; the word
		// text plays no part in the match.
		Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY +  "/" + cur_tb_name);
		if (resolver == null) {
			resolver = mContext.getContentResolver();
		}
		Cursor c = null;
		try { //防止错误
		// The whole SELECT statement is passed as the selection string, and only the row count of
		// the result is read.
		c = resolver.query(CONTENT_URI, null, str, null, null); 
		if(c!=null){
			if(c.getCount()>0){
				Log.e("Database", "The word already exists!###"+c.getCount());
				ret = 3;// 已经存在
				return ret; 		
			}
		}
		} catch (Exception e) {
			// Any exception during the duplicate check returns 0, the same code as an unknown
			// dictionary; the finally block still closes the cursor.
			return ret;
		}finally{
			if (c != null) {
				try {
					c.close();
					c = null;
				} catch (Exception ex) {
				}
			}

		}
		// 限制生词本可以加词的数量
		str="SELECT " + COLUMN_ID + " FROM " + cur_tb_name + " WHERE "+
                 USER + " = " + getSqlCurUser();
		Log.e("Database-------add --------",str);
		try { //防止错误
		// Second query counts all rows of this user in the chosen table, so the 1000 limit is per
		// user and per table, not across both tables.
		c = resolver.query(CONTENT_URI, null, str, null, null); 
		Log.e("Database", "The word already 200###"+c.getCount());
		if(c!=null){
			if(c.getCount()>=DB_MAX_NUM){
				// The dialog's confirm button starts the vocabulary book's main activity so words
				// can be removed; cancel only dismisses it.
				new AlertDialog.Builder(mContext)
				.setTitle("生词本")
				.setMessage("对不起，生词本已满，你需要删除部分单词。")
				
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						Intent intent = new Intent();
						intent.setClassName("com.dortevio.newwordbook", "com.dortevio.newwordbook.NewwordMainWin");
						mContext.startActivity(intent);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
					}
				}).show(); 
				
				// Return codes of this method: 0 failure or unknown dictionary, 1 inserted, 2
				// table full, 3 already present.
				ret = 2;// 超过生词本容量
				return ret;
			}
		}
		}catch (Exception e) {
			return ret;
		}finally{
			if(c!=null){
				try {
				 c.close();
	             c = null;
				} catch (Exception e) {
				}
			}
		}
		// Builds the date as two-digit year, month and day with no zero padding, e.g. month 3 day
		// 7 gives YY/3/7; the review queries compare against strings built the same way, so the
		// formats must stay in step.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		String stryear = year + "";
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		String strdate = stryear.substring(stryear.length() - 2, stryear.length()) + "/" + month
				+ "/" + day;
		calendar.clear();
		calendar = null;
		//使用insert
		try {  //防止错误
		 // The raw nCurUser is stored here, since ContentValues carries values separately from SQL
		 // text, while the WHERE clauses use the quoted form from getSqlCurUser.
		 ContentValues cv = new ContentValues();
		 cv.put(DICT_ID, dictId);// 词典编号
		 cv.put(WORD, word);   // 生词
		 if (explain != null) {
			 cv.put(EXPLAIN, explain);  // 解释
		}
		 cv.put(WD_INDEX, index);   //词的索引，一般为词在词典中物理位置
		 cv.put(LEVEL, level);   // 认识程度
		 cv.put(DATE, strdate);    // 添加日期
		 cv.put(USER, nCurUser);
		 cv.put(PHONETIC, phonetic);
		 resolver.insert(CONTENT_URI, cv);
		 // Set right after insert returns; the returned Uri is not checked, so 1 means no
		 // exception was thrown.
		 ret = 1;// 插入成功
		 cv.clear();
		 cv = null;
		if(toastAddWord==null){
			toastAddWord=Toast.makeText(mContext, "已加入生词本", Toast.LENGTH_SHORT);
			toastAddWord.setGravity(Gravity.CENTER, 0, 814);//设置Toast位置
		}
		 toastAddWord.show();
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}	
	
	// 修改认识程度
	public void updateLevel(int dictId, String word, int index, int level){
		// A level of 0 is treated as forgetting the word and removes the row instead of storing 0.
		if(level==0){	
			deleteWord(dictId, word, index);
		}
		else{		
			if(dictId>=141){
				if(isEnglishSource(dictId)){
					cur_tb_name = TB_NAME_ENG;
				}
				else
					cur_tb_name = TB_NAME_CHINA;
			}
			else{
				if(DictEngine.CheckDictEngDictID(dictId)){
					cur_tb_name = TB_NAME_ENG;
				}
				else{
					if (DictEngine.CheckNoahChnDictID(dictId)) {
						cur_tb_name = TB_NAME_CHINA;
					}
					else{
						Log.e("NewwordDatabase", "Dictionary wrong type!");
						return;
					}
				}
			}	
		
		Uri CONTENT_URI_CUR = Uri.parse("content://" + AUTHORITY +  "/" + cur_tb_name);
		String sql = "SELECT " + COLUMN_ID + " FROM " + cur_tb_name + " WHERE "+ 
                DICT_ID + " = " + dictId + " AND " + WD_INDEX + " = " + index + " AND " + USER + " = " +  getSqlCurUser();
		 if (resolver == null) {
				resolver = mContext.getContentResolver();
			}
		Cursor c = null;
		try {
			// Updates only when a matching row exists, reusing the same dict_id, wdindex and user
			// clause without the SELECT prefix as the update selection.
			c = resolver.query(CONTENT_URI_CUR, null,sql, null,null);
			if(c!=null)
				if(c.getCount()>0){
					sql = DICT_ID + " = " + dictId + " AND " + WD_INDEX + " = "
					+ index + " AND " + USER + " = " + getSqlCurUser();
					ContentValues cv = new ContentValues();
					cv.put(LEVEL, level);
					resolver.update(CONTENT_URI_CUR, cv, sql, null);		
		       }
		}catch (Exception ex) {
			ex.printStackTrace();
		}finally{
			if (c != null) {
				try {
					c.close();
				} catch (Exception ex) {
				}
			}
		  }
	   }
	}
	
	// 删除一个生词，知道该生词的id和词典id
	public void deleteWord(int dictId, String word, int index){		
		// Same table routing as addWordToDB; an unknown dictionary returns without touching any
		// table.
		if(dictId>=141){
			if(isEnglishSource(dictId)){
				cur_tb_name = TB_NAME_ENG;
			}
			else
				cur_tb_name = TB_NAME_CHINA;
		}
		else{
			if(DictEngine.CheckDictEngDictID(dictId)){
				cur_tb_name = TB_NAME_ENG;
			}
			else{
				if (DictEngine.CheckNoahChnDictID(dictId)) {
					cur_tb_name = TB_NAME_CHINA;
				}
				else{
					Log.e("NewwordDatabase", "Dictionary wrong type!");
					return;
				}
			}
		}	
		Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY  + "/" + cur_tb_name);
		Cursor c = null;
		
		String sql = "SELECT " + COLUMN_ID + " FROM " + cur_tb_name + " WHERE "+ 
        DICT_ID + " = " + dictId + " AND " + WD_INDEX + " = " + index + " AND " + USER + " = " + getSqlCurUser();
        if (resolver == null) {
			resolver = mContext.getContentResolver();
		}
		try {
	      c = resolver.query(CONTENT_URI, null,sql, null,null);
	      if(c!=null)
		      if (c.getCount()>0)
		         {
				    // Only the first matching row is read, but the delete selection removes every
				    // row matching dict_id, wdindex and user.
				    int colIndex = c.getColumnIndexOrThrow(COLUMN_ID);
				   if (c.moveToFirst())
				      {
					    c.getInt(colIndex);
					    sql = DICT_ID + " = " + dictId + " AND "
								+ WD_INDEX + " = " + index + " AND " + USER + " = " + getSqlCurUser();
						resolver.delete(CONTENT_URI, sql, null);
						// The toast shows only while isShowDeleteToast is false.
						if(!isShowDeleteToast){
							if(toastDeleteWord==null){
								toastDeleteWord=Toast.makeText(mContext, "已从生词本中移除", Toast.LENGTH_SHORT);
								toastDeleteWord.setGravity(Gravity.CENTER, 0, 814); //设置Toast位置
							}
							toastDeleteWord.show();
						}
				       }
				    c.close();
				    return;
		        }
		
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		finally{
			if (c != null) {
				try {
					c.close();
				} catch (Exception ex) {
				}
			}
		}
	}
		

	//根据生词dict_id, index 查询生词的记忆程度
	public int queryLevel(int dictId, String word, int index){
		// Returns -1 for an unknown dictionary or a failed query, 0 when the word has no row, and
		// otherwise the stored level.
		if(dictId>=141){
			if(isEnglishSource(dictId)){
				cur_tb_name = TB_NAME_ENG;
			}
			else
				cur_tb_name = TB_NAME_CHINA;
		}
		else{
			if(DictEngine.CheckDictEngDictID(dictId)){
				cur_tb_name = TB_NAME_ENG;
			}
			else{
				if (DictEngine.CheckNoahChnDictID(dictId)) {
					cur_tb_name = TB_NAME_CHINA;
				}
				else{
					 Log.e("NewwordDatabase", "Dictionary wrong type!");
					 return -1;
				}
			}
		}	
		
		Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY +  "/" + cur_tb_name);

		if (resolver == null) {
			resolver = mContext.getContentResolver();
		}
		
		Cursor cursor = null;
        // Stays 0 when no row matches, so a word that is absent and a stored level of 0 give the
        // same result.
        int nLevel = 0;
		try {
			String sql = "SELECT * FROM " + cur_tb_name + " WHERE "+ 
                    DICT_ID + " = " + dictId + " AND " + WD_INDEX + " = " + index + " AND " + USER + " = " + getSqlCurUser();
			cursor = resolver.query(CONTENT_URI, null, sql, null, null);
             if (cursor != null) {
            	 if (cursor.getCount() > 0) {
            		 int colIndex = cursor.getColumnIndexOrThrow(LEVEL);
            		 if (cursor.moveToFirst()) {
            			 nLevel = cursor.getInt(colIndex);
    				 }
				 }
			 }
             
		}catch (Exception ex) {
			ex.printStackTrace();
			return -1;
		}finally{
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception ex) {
				}
			}
		}
		return nLevel;
	}
	
	//查询数据库中生词数量0 代表所需的复习的生词数量
	public int getDatatableCount(int tableIndex){
		// tableIndex 0 counts review words across both tables, 1 counts this user's rows in engtb
		// and 2 counts them in chinatb; a query error returns 0.
		if (tableIndex == 0) {
			cur_tb_name = TB_NAME_ENG;
		} else if (tableIndex == 1) {
			cur_tb_name = TB_NAME_ENG;
		} else if (tableIndex == 2) {
			cur_tb_name = TB_NAME_CHINA;
		}
		
		Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + cur_tb_name);

		int nCount = 0;
		if (resolver == null) {
			resolver = mContext.getContentResolver();
		}
		Cursor cursor = null;
		try {
			String sql = "";
			if (tableIndex == 0) {
				// Day offsets added to today: 0, -4, -7 and -21 give the four dates whose rows are
				// due for review.
				int date[] = { 0, -4, -7, -21 };// 艾宾浩斯记忆规律表
				Calendar Cal = null;
				int year = 0;
				int month = 0;
				int day = 0;
				String stryear = "";
				Object strtime[] = new Object[4];
				String str = "";
				for (int j = 0; j < 4; j++) {
					Cal = Calendar.getInstance();
					Cal.add(Calendar.DAY_OF_MONTH, date[j]);
					year = Cal.get(Calendar.YEAR);
					month = Cal.get(Calendar.MONTH) + 1;// Calendar的月份从0开始，故加1
					day = Cal.get(Calendar.DAY_OF_MONTH);
					stryear = year + "";
					str = stryear.substring(stryear.length() - 2, stryear.length()) + "/"
							+ month + "/" + day;
					strtime[j] = str;
				}
				String strcul = "_id,dict_id,word,explain,wdindex,level,date,phonetic";
				String strTm = "(" + USER + " = " + getSqlCurUser() + ")"
						+ " AND (" + DATE + "='" + strtime[0] + "' or "
						+ DATE + "='" + strtime[1] + "' or "
						+ DATE + "='" + strtime[2] + "' or "
						+ DATE + "='" + strtime[3] + "')";
				// The union joins matching rows of both tables into one statement, which is sent
				// through the engtb Uri even though it reads chinatb as well.
				sql = "select " + strcul + " from " + TB_NAME_ENG + " where " + strTm
						+ " union all select " + strcul + " from " + TB_NAME_CHINA + " where "
						+ strTm;
		} else {
				sql = "SELECT " + COLUMN_ID + " FROM " + cur_tb_name
						+ " where " + USER + " = " + getSqlCurUser();
			}

			cursor = resolver.query(CONTENT_URI, null, sql, null, null);
			if (cursor != null) {
				nCount = cursor.getCount();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception ex) {
				}
			}
		}
		return nCount;	
	}
	
	//根据记忆序号索引获得生词
	public String getWordById(int tableIndex, int id){
		// tableIndex 0 reads the review table, 1 engtb and 2 chinatb; id is the row's _id, not the
		// dictionary index.
		String Word="";
		if(tableIndex==0){
			cur_tb_name = TB_NAME_REVIEW;
		}	else if(tableIndex==1){
			cur_tb_name = TB_NAME_ENG;
		}	else if(tableIndex==2){
			cur_tb_name = TB_NAME_CHINA;
		}
		
		// A local resolver shadows the field here, so this method never uses or sets the shared
		// one.
		ContentResolver resolver = mContext.getContentResolver();
		Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + cur_tb_name);
					
        Cursor cursor=null;  
		try {
			// The _id is paired with the user clause, so a row owned by another user is not
			// returned.
			String sql = "SELECT * FROM " + cur_tb_name + " WHERE "+ COLUMN_ID + "="+id + " AND " + USER + " = " + getSqlCurUser();
			cursor = resolver.query(CONTENT_URI, null, sql, null, null); 
			if (cursor != null) {
			 if (cursor.getCount() > 0) {
				int Index = cursor.getColumnIndexOrThrow(WORD);
               if (cursor.moveToFirst()){
                 Word = cursor.getString(Index);
               }
			 }
			}
           
		}catch (Exception ex) {
			ex.printStackTrace();
			// An empty string means no row matched, while null means the query threw.
			return null;
		}finally{
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		
		return Word;
	}
	
	//根据记忆序号索引字典索引index
	public int getIndexById(int tableIndex, int id){
		// Same lookup as getWordById, returning the wdindex column; both no match and an exception
		// give 0.
		int wordIndex=0;
		if(tableIndex==0){
			cur_tb_name = TB_NAME_REVIEW;
		}	else if(tableIndex==1){
			cur_tb_name = TB_NAME_ENG;
		}	else if(tableIndex==2){
			cur_tb_name = TB_NAME_CHINA;
		}
		ContentResolver resolver = mContext.getContentResolver();
		Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + cur_tb_name);
		
		Cursor cursor=null;  
		try {
			String sql = "SELECT * FROM " + cur_tb_name + " WHERE "+ COLUMN_ID + "="+id + " AND " + USER + " = " + getSqlCurUser();
			cursor = resolver.query(CONTENT_URI, null, sql, null, null); 
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					int Index = cursor.getColumnIndexOrThrow(WD_INDEX);
	                if (cursor.moveToFirst()){
	                	wordIndex = cursor.getInt(Index);
	                }
				}
			}

		}catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}finally{
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		
		return wordIndex;
	}
	
	//根据记忆序号索引获得字典编号 dict_id
	public int getDictIdById(int tableIndex, int id){
		// Same lookup, returning dict_id; 0 is returned for no match and for an exception alike.
		int dictId=0;
		if(tableIndex==0){
			cur_tb_name = TB_NAME_REVIEW;
		}	else if(tableIndex==1){
			cur_tb_name = TB_NAME_ENG;
		}	else if(tableIndex==2){
			cur_tb_name = TB_NAME_CHINA;
		}
		ContentResolver resolver = mContext.getContentResolver();
		Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + cur_tb_name);
		 
		Cursor cursor=null;  
		try {
			String sql = "SELECT * FROM " + cur_tb_name + " WHERE "+ COLUMN_ID + "="+id + " AND " + USER + " = " + getSqlCurUser();
			cursor = resolver.query(CONTENT_URI, null, sql, null, null); 
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					int Index = cursor.getColumnIndexOrThrow(DICT_ID);
	                if (cursor.moveToFirst()){
	                	dictId = cursor.getInt(Index);
	                }
				}
			}
		}catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}finally{
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		
		return dictId;
	}
	
	//根据id索引获得生词解释
	public String getExplainById(int tableIndex, int id){
		// Same lookup, returning the explanation; "" for no row, null on exception, and null as
		// well when the stored explain is null, since addWordToDB leaves it unset for a null
		// explanation.
		String explain="";
		if(tableIndex==0){
			cur_tb_name = TB_NAME_REVIEW;
		}	else if(tableIndex==1){
			cur_tb_name = TB_NAME_ENG;
		}	else if(tableIndex==2){
			cur_tb_name = TB_NAME_CHINA;
		}
		ContentResolver resolver = mContext.getContentResolver();
		Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + cur_tb_name);

		Cursor cursor=null;  
		try {
			String sql = "SELECT * FROM " + cur_tb_name + " WHERE "+ COLUMN_ID + "="+id + " AND " + USER + " = " + getSqlCurUser();
			cursor = resolver.query(CONTENT_URI, null, sql, null, null); 
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					int Index = cursor.getColumnIndexOrThrow(EXPLAIN);
					if (cursor.moveToFirst()){
						explain = cursor.getString(Index);
					}
				}
			}
		}catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}finally{
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		
		return explain;
	}
	
	public String getPhoneticById(int tableIndex, int id){
		// Same lookup as the other by-id readers, returning the phonetic column.
		String phonetic="";
		if(tableIndex==0){
			cur_tb_name = TB_NAME_REVIEW;
		}	else if(tableIndex==1){
			cur_tb_name = TB_NAME_ENG;
		}	else if(tableIndex==2){
			cur_tb_name = TB_NAME_CHINA;
		}
		ContentResolver resolver = mContext.getContentResolver();
		Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + cur_tb_name);

		Cursor cursor=null;  
		try {
			String sql = "SELECT * FROM " + cur_tb_name + " WHERE "+ COLUMN_ID + "="+id + " AND " + USER + " = " + getSqlCurUser();
			cursor = resolver.query(CONTENT_URI, null, sql, null, null); 
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					int Index = cursor.getColumnIndexOrThrow(PHONETIC);
					if (cursor.moveToFirst()){
						phonetic = cursor.getString(Index);
					}
				}
			}
		}catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}finally{
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		
		return phonetic;
	}
	
	/**
	 * 查找词是否已在数据库中
	 * @param dictId
	 * @param word
	 * @param index
	 * @return
	 */
	public int getPositionById(int dictId, String word, int index){
		 // Returns 1 when the word is stored for this user, 0 when it is not, -1 for an unknown
		 // dictionary and -2 when the query throws.
		 int position = 0;
	     int ret = 0; 
		 // Unlike the other word methods, isEnglishSource is tried first for every id and the
		 // DictEngine checks are used only when it returns false.
		 if(isEnglishSource(dictId)){
			cur_tb_name = TB_NAME_ENG;
		 }
		 else if(DictEngine.CheckDictEngDictID(dictId)){
			 cur_tb_name = TB_NAME_ENG;
		 }	
		 else if (DictEngine.CheckNoahChnDictID(dictId)) {
			 cur_tb_name = TB_NAME_CHINA;
		 }
		 else{
			 Log.e("NewwordDatabase", "Dictionary wrong type!");
			 return -1;
		  }
	// 判断要添加的生词是否已经存在于数据库中
	String str="SELECT " + COLUMN_ID + " FROM " + cur_tb_name + " WHERE "+ 
	                DICT_ID + " = " + dictId + " AND " + WD_INDEX + " = " + index+ " AND " + USER + " = " + getSqlCurUser();
					
	Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + cur_tb_name);
	if (resolver == null) {
		resolver = mContext.getContentResolver();
	}
	Cursor c = null;
	try { //防止错误
	c = resolver.query(CONTENT_URI, null, str, null, null); 
	if(c!=null && c.getCount()>0){
		Log.v("Database", "The word already exists!###"+c.getCount());
		position = 1;// 已经存在
	}else{
	    position = 0;
	}
	} catch (Exception e) {
	    position = -2;
	}finally{
		if (c != null) {
			try {
				c.close();
				c = null;
			} catch (Exception ex) {
			}
		}
	}
	return position;
}
	
	//根据记忆等级记忆序号索引字典索引（词名，词典编号，记忆索引）
	public Cursor getAllInfro(int tableIndex, int levelMark[]){
		// Returns null for a null mask or tableIndex 0; levelMark must have at least five entries,
		// where entry i equal to 1 selects level i+1.
		if(levelMark==null)
			return null;
		if(tableIndex==0){
			return null;
		}	else if(tableIndex==1){
			cur_tb_name = TB_NAME_ENG;
		}	else if(tableIndex==2){
			cur_tb_name = TB_NAME_CHINA;
		}
		Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + cur_tb_name);

		Cursor cursor=null;
	    String sql="SELECT * FROM "+cur_tb_name+" WHERE (";
		int level=0;
		int firstIndex=0;
		Boolean isMark=false;
		// Example: a mask {1,0,1,0,0} builds (level=1 or level=3) AND (user = '<uid>').
		for(int i=0;i<5;i++){
			if(levelMark[i]==1){
				level=i+1;
				if(firstIndex==0)
					sql += LEVEL + "=" + level;
				else
					sql +=" or "+ LEVEL + "=" + level;
				firstIndex++;
				isMark=true;	
			}
		}
		if(isMark)
			sql=sql+") AND (" + USER + " = " + getSqlCurUser() + ")"; 
		else{
			// With nothing marked, level is still 0, so the clause becomes level=0.
			sql=sql+LEVEL + "=" + level +") AND (" + USER + " = " + getSqlCurUser() + ")";
		}
		
		Log.e("---------getAllInfro----33333---","sql:"+sql);
		try {
			// The cursor is returned open and the caller owns closing it; the field resolver is
			// used as is, so it must already have been set by the constructor.
			cursor = resolver.query(CONTENT_URI, null, sql, null, null); 
		}catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		
		return cursor;
	}
	
	// 记忆列表里面的生词
	public Cursor getReviewWord(int levelMark[]){
		if(levelMark==null)
			return null;
		// Same four review dates as getDatatableCount, built in the same YY/M/D form.
		int date[] = {0, -4, -7, -21};// 艾宾浩斯记忆规律表
		Calendar Cal = null;
		int year = 0;
		int month = 0;
		int day = 0;
		String stryear = "";
		Object strtime[] = new Object[4];
		String str = "";
		for (int j = 0; j < 4; j++) {
			Cal = Calendar.getInstance();
			Cal.add(Calendar.DAY_OF_MONTH, date[j]);
			// Calendar.DAY_OF_MONTH减去date[j]天
			year = Cal.get(Calendar.YEAR);
			month = Cal.get(Calendar.MONTH) + 1;// Calendar的月份从0开始，故加1
			day = Cal.get(Calendar.DAY_OF_MONTH);
			stryear = year + "";
			str = stryear.substring(stryear.length() - 2, stryear.length()) + "/"
					+ month + "/" + day;
			strtime[j] = str;
		}
		
		String strLevel ="";
		int level = 0;
		int firstIndex = 0;
		// Entries 0 to 4 of levelMark map to levels 1 to 5, joined with or; only the value 1
		// selects a level.
		for (int i = 0; i < 5; i++) {
			if (levelMark[i] == 1) {
				level = i + 1;
				if (firstIndex == 0)
					strLevel += LEVEL + "=" + level;
				else
					strLevel += " or " + LEVEL + "=" + level;
				firstIndex++;
			}
		}
			Uri CONTENT_URI_ENG = Uri.parse("content://" + AUTHORITY + "/" + TB_NAME_ENG);
			String strcul = "_id,dict_id,word,explain,wdindex,level,date,phonetic";
			String strTm = "date='" + strtime[0] + "' or " + DATE + "='" 
			+ strtime[1] + "' or " + DATE + "='" 
			+ strtime[2] + "' or " + DATE + "='" + strtime[3] + "'";
			// An empty level filter falls back to level=0 so the SQL stays valid.
			if(strLevel.equals(""))
				strLevel = LEVEL + "=0"; 
			// Each half of the union needs all three conditions: one of the review dates, one of
			// the chosen levels and the current user.
			String strSql = "select " + strcul + " from " + TB_NAME_ENG + " where (" + strTm + ")and(" + strLevel + " )and( "
					+ USER + " = " + getSqlCurUser() + " )" +" union all select " + strcul + " from " + TB_NAME_CHINA
					+ " where (" + strTm + ")and(" + strLevel + " )and( " + USER + " = " 
					+ getSqlCurUser() + " )";
			Log.e("---------getReviewWord---------","strSql:"+strSql);
			try {
				return resolver.query(CONTENT_URI_ENG, null, strSql, null, null);
			} catch (Exception ex) {
				ex.printStackTrace();
				return null;
		  }
	}
	
	// 查询含有一个或多个日期的单词列表
	public Cursor getWordByDate(String aDate[]){
		if(aDate==null)
			return null;
		if(aDate.length<1)
			return null;
		Uri CONTENT_URI_ENG = Uri.parse("content://" + AUTHORITY + "/" + TB_NAME_ENG);
		String strcul = "_id,dict_id,word,explain,wdindex,level,date,phonetic";
		String strTm = "";
		// Each date is quoted through sqlEscapeString and the dates are joined with or, e.g. two
		// dates give date='a' or date='b'.
		for(int i=0;i<aDate.length;i++){
			if(i!=0)
				strTm=strTm+" or ";
			strTm=strTm+"date="+DatabaseUtils.sqlEscapeString(String.valueOf(aDate[i]));
		}
		String strSql = "select " + strcul + " from " + TB_NAME_ENG + " where (" + strTm 
		        + ")and( " + USER + " = " + getSqlCurUser() + " )" +" union all select " 
				+ strcul + " from " + TB_NAME_CHINA + " where (" + strTm 
				+ ")and( " + USER + " = " + getSqlCurUser() + " )" ;
		
		try {
			String column[] = {WORD };
			// Only the word column is requested as projection; the returned cursor must be closed
			// by the caller.
			return  resolver.query(CONTENT_URI_ENG,column, strSql, null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
	    }
	}
	
	// 清空生词本
	public int cleanTable(int tableIndex) {
		// delete data from both table
		String sqlStr = "";
		// tableIndex 0 deletes only this user's review-date rows, from both tables; 1 and 2 delete
		// every row of this user in engtb or chinatb.
		if (tableIndex == 0) {
			cur_tb_name = TB_NAME_ENG;
			// 记忆列表
			int date[] = {0, -4, -7, -21};// 艾宾浩斯记忆规律表
			Calendar Cal = null;
			int year = 0;
			int month = 0;
			int day = 0;
			String stryear = "";
			Object strtime[] = new Object[4];
			String str = "";
			for (int j = 0; j < 4; j++) {
				Cal = Calendar.getInstance();
				// Calendar.DAY_OF_MONTH减去date[j]天
				Cal.add(Calendar.DAY_OF_MONTH, date[j]);
				year = Cal.get(Calendar.YEAR);
				month = Cal.get(Calendar.MONTH) + 1;// Calendar的月份从0开始，故加1
				day = Cal.get(Calendar.DAY_OF_MONTH);
				stryear = year + "";
				str = stryear.substring(stryear.length() - 2, stryear.length()) + "/"
						+ month + "/" + day;
				strtime[j] = str;
			}
			sqlStr = "(" + USER + " = " + getSqlCurUser() + ")" + " AND (" + DATE + "='" + strtime[0] + "' or "
					+ DATE + "='" + strtime[1] + "' or " + DATE + "='" + strtime[2]
					+ "' or " + DATE + "='" + strtime[3] + "')";

		} else if (tableIndex == 1) {
			cur_tb_name = TB_NAME_ENG;
		} else if (tableIndex == 2) {
			cur_tb_name = TB_NAME_CHINA;
		}
		Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + cur_tb_name);
		if (tableIndex == 0) {
			// The two delete counts are added, so the result is the total number of review rows
			// removed.
			int nEngCount = resolver.delete(CONTENT_URI, sqlStr, null);
			CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TB_NAME_CHINA);
			return nEngCount + resolver.delete(CONTENT_URI, sqlStr, null);
		} else {
			// Rebuilt here because sqlStr is only filled for tableIndex 0.
			sqlStr = "user = " + getSqlCurUser();
			return  resolver.delete(CONTENT_URI, sqlStr, null);
		}
	}
	/** 用户 */
	private static final String DEFAULT_USERID = "0";
	/**
	 * The user id as read from the personal-info provider, kept unquoted; "0" until a lookup finds
	 * a uid.
	 */
	public String nCurUser = DEFAULT_USERID;
	
	// 添加sql的用户数据
	public String getSqlCurUser(){
		// Wraps the id in single quotes and doubles any inner quote, e.g. 0 becomes '0', so it can
		// be concatenated into a WHERE clause.
		String sql = DatabaseUtils.sqlEscapeString(String.valueOf(nCurUser));
		return sql;
	}

	private final int[] LY_TYPE = {R.string.dict_meaning1,
			R.string.dict_meaning2, R.string.dict_meaning3,
			R.string.dict_meaning4, R.string.dict_meaning5,
			R.string.dict_meaning6, R.string.dict_meaning7,
			R.string.dict_meaning8, R.string.dict_meaning9,
			R.string.dict_meaning10, R.string.dict_meaning11,
			R.string.dict_meaning12, R.string.dict_meaning13,
			R.string.dict_meaning14, R.string.dict_meaning15,
			R.string.dict_meaning16, R.string.dict_meaning18,
			R.string.dict_meaning19, R.string.dict_meaning20,
			R.string.dict_meaning21, R.string.dict_meaning22};

	// 编号141及以上的词典中，属于英语词库的词典
	private boolean isEnglishSource(int dictNumber) {
		// Returns true only for the ten listed ids; any other id, including every id below 141,
		// returns false.
		if (dictNumber != 141 && dictNumber != 148 && dictNumber != 151 && dictNumber != 153 && dictNumber != 155
				&& dictNumber != 157 && dictNumber != 159 && dictNumber != 160 && dictNumber != 162 && dictNumber != 231) {
			return false;
		}
		return true;
	}

}
