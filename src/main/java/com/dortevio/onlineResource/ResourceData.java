/*
 * Holds one resource entry described by a JSON object, copying each known key into a public field.
 * Each field is read in its own try block, so a missing or mistyped key leaves only that field
 * unset while the others still load.
 */
package com.dortevio.onlineResource;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceData {
	public String mFileName;
	/**
	 * Stays 0 when "fileSize" is absent or cannot be read as a long.
	 */
	public long  mFileSize;
	public String mGrade;	// 年级
	public String mID;
	public String mName;
	public String mPress;	//出版社
	public String mSFileSize;
	public String mSubject;	//科目
	public String mTerm;	//学期
	public String mType;
	public String mUpdateTime;
	public String mVersion;
	public String mMD5Code;
	
	public ResourceData(){}
	
	/**
	 * Only JSONException is caught, so a null jsonObject throws NullPointerException from the
	 * first getString call.
	 */
	public ResourceData(JSONObject jsonObject)
	{
		try {
			mFileName = jsonObject.getString("fileName");
		}
		catch(JSONException ex)
		{
			
		}
		try {
			mFileSize = jsonObject.getLong("fileSize");
		}
		catch(JSONException ex)
		{
			
		}
		try {
			mGrade = jsonObject.getString("grade");
		}
		catch(JSONException ex)
		{
			
		}		
		try {
			mID = jsonObject.getString("id");
		}
		catch(JSONException ex)
		{
			
		}
		try {
			mName = jsonObject.getString("name");
		}
		catch(JSONException ex)
		{
			
		}
		try {
			mPress = jsonObject.getString("press");
		}
		catch(JSONException ex)
		{
			
		}
		try {
			mSFileSize = jsonObject.getString("sfileSize");
		}
		catch(JSONException ex)
		{
			
		}
		try {
			mSubject = jsonObject.getString("subject");
		}
		catch(JSONException ex)
		{
			
		}
		try {
			mTerm = jsonObject.getString("term");
		}
		catch(JSONException ex)
		{
			
		}	
		try {
			mType = jsonObject.getString("type");
		}
		catch(JSONException ex)
		{
			
		}
		try {
			mUpdateTime = jsonObject.getString("updateTime");
		}
		catch(JSONException ex)
		{
			
		}
		try {
			mVersion = jsonObject.getString("version");
		}
		catch(JSONException ex)
		{
			
		}
		try {
			mMD5Code = jsonObject.getString("md5Code");
		}
		catch(JSONException ex)
		{
			
		}
	}
	public String toString()
	{
		String str;
		// Unset string fields appear as "null" in the output through string concatenation.
		str = "fileName:"+mFileName+",fileSize:"+mFileSize+",grade:"+mGrade+",id:"+mID+",name"+mName+",press:"+mPress+",sfileSize:"+mSFileSize;
		str+= ",subject:"+mSubject+",term:"+mTerm+",type:"+mType+",updateTime:"+mUpdateTime+",version:"+mVersion+",md5Code:"+ mMD5Code;
		return str;
	}
}
