/*
 * Decodes one JSON search response into public paging fields and a list of ResourceData, then
 * serves download URLs and file names by index. parse must run before the index getters, which
 * return null until a non-empty list exists.
 */
package com.dortevio.onlineResource;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultParser {
	
	public int mPageSizeRequest;
	public int mPageSizeReturn;
	public int mTotalCount;
	public int mPageNo;
	public int mTotalPage;
	public String mSTotalCount;
	public String mCostTime;
	public ArrayList<ResourceData> mResourceDataList;
	
	private final String mDownloadPrefix = "http://dl.courseware.example/download/courseware/";
	
	public void parse(byte[] result,int length) {
		try {
			// Only the first length bytes are decoded, so a buffer larger than its content, like
			// the search buffer, can be passed as is.
			String jsonText = new String(result, 0, length, "UTF-8");
			JSONObject jsn = new JSONObject(jsonText);
			System.out.println("json=" + jsn.toString());
			mPageSizeRequest = jsn.getInt("size");
			mPageSizeReturn = jsn.getInt("count");
			mTotalCount = jsn.getInt("totalCount");
			mPageNo = jsn.getInt("pageNo");
			mTotalPage = jsn.getInt("totalPage");
			JSONObject jsn_prop = jsn.getJSONObject("props");
			mSTotalCount = jsn_prop.get("sTotalCount").toString();
			mCostTime = jsn_prop.get("time").toString();
			
			JSONArray jsnArray = jsn.getJSONArray("keys");
			//resource_data list
			if(jsnArray.length() > 0) {
				mResourceDataList = new ArrayList<ResourceData>();
				for(int i=0; i< jsnArray.length(); i++) {
					JSONObject item = (JSONObject) jsnArray.get(i);
					ResourceData data = new ResourceData(item);
					mResourceDataList.add(data);
				}
				System.out.println("load:" + mResourceDataList.size() + ",cost time:" + mCostTime + ",match:" + mSTotalCount);
			}else {
				// An empty keys array yields null, not an empty list, so callers test for null.
				mResourceDataList = null;
			}
		} catch (Exception e) {
			// Any failure, including a missing key or a non-object array entry, leaves every field
			// zero or null, so values from an earlier parse never survive a failed one.
			e.printStackTrace();
			mPageSizeRequest = mPageSizeReturn = mTotalCount = mPageNo = mTotalPage = 0;
			mSTotalCount = mCostTime = null;
			mResourceDataList = null;
		} 
	}
	
	public String getResourceURL(int index) {
		// Negative or too-large indexes and a null list give null rather than throwing.
		if(mResourceDataList != null && index >= 0 && (mResourceDataList.size() > index) ) {
			ResourceData reesource = mResourceDataList.get(index);
			return getResourceURL(reesource);
		}else {
			return null;
		}
	}
	
	public String getResourceFileName(int index) {
		if(mResourceDataList != null && index >= 0 && (mResourceDataList.size() > index) ) {
			ResourceData reesource = mResourceDataList.get(index);
			return getResourceFileName(reesource);
		}else {
			return null;
		}
	}
	
	public String getResourceURL(ResourceData data) {
		// The URL is the fixed download prefix followed directly by the item's mID.
		return (data==null?null:(mDownloadPrefix + data.mID)); 
	}
	
	public String getResourceFileName(ResourceData data) {
		return (data==null?null:data.mFileName); 
	}
}
