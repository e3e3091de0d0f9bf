/*
 * Extends the inherited download-task manager with resource search and per-URL metadata. A search
 * runs through SearchEngine: mResolver turns mSearchArg into a request string, onSearchStop hands
 * the raw reply to SearchResultParser, and on success mapInfo copies each result's size and MD5
 * into an in-memory map keyed by URL. startTask and onNewTaskCreated persist that size and MD5 in
 * two SharedPreferences files named after the caption, and consistencyChecking later checks the
 * downloaded temp file against the stored MD5. The constructor runs init, which every search
 * depends on.
 */
package com.dortevio.onlineResource;

import android.content.Context;
import android.content.SharedPreferences;

import com.dortevio.Remote.DownloadTaskKeeper;
import com.dortevio.Remote.DownloadTaskManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ResourceDownloadHelper extends DownloadTaskManager implements ResourceInfoQueryInterface {
	//--------------------------public data-----------------------------
	public SearchArg mSearchArg;
	//--------------------------action define---------------------------
	public interface SearchActionListener{
		void onSearchStart();
		void onSearchFinish(boolean b);
	}
	//-------------------------public method----------------------------
	public ResourceDownloadHelper(Context context,String caption) {
		super(context, caption);
		// Creates the search objects and registers the engine callback; searching and parsing rely
		// on these fields being set.
		init();
	}
	public void setSearchActionListener(SearchActionListener listener){
		mSearchActionListener = listener;
	}
	// download dir is stored with a trailing "/"
	public void setDefaultDownloadDir(String dir) {
		mDefaultDownLoadDir = dir;
		if(mDefaultDownLoadDir!=null&&!mDefaultDownLoadDir.endsWith("/"))
			mDefaultDownLoadDir+="/";
	}
	public final String getDefaultDownloadDir() {
		return mDefaultDownLoadDir==null?"/mnt/sdcard/download/":mDefaultDownLoadDir;
	}
	public void searchResource() {
		// Does nothing while mSearchArg is null.
		if(mSearchArg!=null){
			//build input to server
	 		String input = mResolver.toSearchString(mSearchArg);
			//start search action
			mSearchEngine.search(input);
		}
	}
	/**
	 * 搜索资源
	 * @param timeout 资源超时时间
	 */
	public void searchResource(int timeout) {
		// The timeout is set before the search starts, so it applies to this search.
		mSearchEngine.setSearchTimeOut(timeout);
		searchResource();
	}
	
	/**
	 * 判断搜索是否超时
	 * @return boolean
	 */
	public boolean isSearchResourceTimeOut()
	{
		if(mSearchEngine==null){
			return false;
		}else{
			return mSearchEngine.iSSearchTimeOut();
		}
	}
	//query data
	public final SearchResultParser getSearchResult() {
		return mSearchResultParser;
	}
	/**
	 * Builds the target path from the download dir plus the parser-supplied file name, and returns
	 * -1 for a null argument or a path that resolves outside that dir. Otherwise it returns the
	 * inherited startTask id, after saving the resource's size and MD5 under its URL for later
	 * checks.
	 */
	public int startTask(ResourceData data){
		if(data==null||mSearchResultParser==null)
			return -1;	
		String url = mSearchResultParser.getResourceURL(data);
		String filename = getDefaultDownloadDir()+mSearchResultParser.getResourceFileName(data);
		// Example: with dir "/mnt/sdcard/download/" and file name "../a.mp4", the canonical path
		// is "/mnt/sdcard/a.mp4", which lacks the base prefix, so -1 is returned.
		if(!isInsideDir(getDefaultDownloadDir(),filename))
			return -1;
		int id = startTask(url,filename);
		updateFileSizeAndMD5(url,data.mFileSize,data.mMD5Code);
		return id;
	}
	//----------------------------------------------------------------------
	
	//return task id
	public int queryTask(String fileURL){
		Set<Integer> taskKeys = getTaskKeys();
		if(taskKeys!=null){
			Iterator<Integer> it = taskKeys.iterator();
			while(it.hasNext()){
				Integer key  = it.next();
				DownloadTaskKeeper.TaskStruct ts = getTask(key);
				if(ts!=null&&ts.mURL!=null&&ts.mURL.equals(fileURL))
					return key;
			}
		}
		return -1;
	}
	//-------------------------protected method-------------------------
	protected ArrayList<String[]> loadTaskDataList(int maxSize){
		return super.loadTaskDataList(maxSize);
	}
	
	/**
	 * For a new task, the URL's size and MD5 are persisted from the search-result map when an
	 * entry exists. Otherwise the values already in preferences are read back and cached in the
	 * map, provided at least one is known (size not -1 or MD5 non-null).
	 */
	protected void onNewTaskCreated(int id){
		DownloadTaskKeeper.TaskStruct ts = getTask(id);
		if(ts!=null){
			String[] fileds = new String[]{ts.mURL,ts.mFileName};
			if(fileds!=null&&fileds.length>0){
				String url = fileds[0];
				if(url!=null){
					if( mResourceInfoBufferMap ==null)
						mResourceInfoBufferMap = new HashMap<String, ResourceInfo>();
					ResourceInfo ri = mResourceInfoBufferMap.get(url);
					if(ri!=null){
						updateFileSizeAndMD5(url,ri.mFileSize,ri.mMD5Code);
					}else{
						long fsize = getFileSize(url);
						String md5 = getMD5Code(url);
						if(fsize!=-1||md5!=null)
							newInfoMap(url,fsize,md5);
					}
				}
			}
		}
	}
	
	/**
	 * Checks the task's temp file against the stored MD5. A missing task, a missing temp file or
	 * any exception gives false; a URL with no stored MD5 gives true, so downloads without a
	 * checksum are accepted.
	 */
	protected boolean consistencyChecking(int id){
		try{
			DownloadTaskKeeper.TaskStruct ts = getTask(id);
			if(ts==null)
				return false;
			File file = new File(tempFileName(ts.mFileName));
			if(file==null||(!file.exists())){
				System.out.println("warning! temp file not exists,failed to check");
				return false;
			}
			String url = ts.mURL;
			String md5 = getMD5Code(url);
			if(md5!=null)
				return checkMD5WithFile(md5,file.getAbsolutePath());
			System.out.println("warning! no md5 to check,pass check");
			return true;
		}catch(Exception ex)
		{
			return false;
		}
	}
	protected void removeTaskData(String fileURL){
		super.removeTaskData(fileURL);
		// Passing nulls removes this URL's size and MD5 keys from both preference files.
		updateFileSizeAndMD5(fileURL,null,null);
	}
	
	protected void saveTaskData(String[] fileds){
		super.saveTaskData(fileds);
	}
	//------------------------Data Search-----------------------
	public String getMD5Code(String fileURL){
		// Read from the preference file "<caption>_MD5Code", keyed by URL; null when absent.
		return getStringFromLog(super.getCaption()+"_MD5Code",fileURL);
	}
	public long getFileSize(String fileURL){
		// Read from "<caption>_FileSize", keyed by URL; -1 when absent.
		return getLongFromLog(super.getCaption()+"_FileSize",fileURL);
	}
	/**
	 * Returns the length of the task's temp file, or 0 when the file does not exist or any step
	 * throws.
	 */
	public long getLoadedSize(String fileURL){
		long lSize = 0;
		try{
			String filename = getLocalFile(fileURL);
			File file = new File(tempFileName(filename));
			if(file.exists())
				lSize=file.length();
		}catch(Exception ex){
		}
		return lSize;
	}
	//return local file name of the task
	public String getLocalFile(String fileURL){
		//search task list to find the task;
		try{
			DownloadTaskKeeper.TaskStruct ts;
			Set<Integer> taskKeys = getTaskKeys();
			if(taskKeys!=null){
				Iterator<Integer> it = taskKeys.iterator();
				while(it.hasNext()){
					Integer key  = it.next();
					ts = getTask(key);
					if(fileURL.equals(ts.mURL))
						return ts.mFileName;
				}
			}
		}catch(Exception ex){
		}
		return null;
	}
	//----------------------------------------------------------------------
	//---------------Log abstract----------------------------------
	private long getLongFromLog(String caption,String key){
		//return -1 if key not found
		try{
			if(caption==null||mContext==null||key==null)
				return -1;
			SharedPreferences log = mContext.getSharedPreferences(caption, Context.MODE_PRIVATE);
			// -1 is also the not-found marker, so a stored value of -1 cannot be told apart from
			// an absent key.
			if(!log.contains(key))
				return -1;
			return log.getLong(key, -1);
		}catch(Exception ex){
		}
		return -1;
	}
	
	private String getStringFromLog(String caption,String key){
		//return null if key not found
		try{
			if(caption==null||mContext==null||key==null)
				return null;
			SharedPreferences log = mContext.getSharedPreferences(caption, Context.MODE_PRIVATE);
			if(!log.contains(key))
				return null;
			return log.getString(key, null);
		}catch(Exception ex){
		}
		return null;
	}	
	
	/**
	 * A null value removes the key instead of storing it; commit writes synchronously before
	 * returning.
	 */
	private void updateLongInLog(String caption,String key,Long value){
		if(caption==null||mContext==null||key==null)
			return;
		SharedPreferences log = mContext.getSharedPreferences(caption, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = log.edit();
		if(value==null)
			e.remove(key);
		else 
			e.putLong(key,value);
		e.commit();
	}
	
	//value is null,remove the key
		private void updateStringInLog(String caption,String key,String value){
			if(caption==null||mContext==null||key==null)
				return;
			SharedPreferences log = mContext.getSharedPreferences(caption, Context.MODE_PRIVATE);
			SharedPreferences.Editor e = log.edit();
			if(value==null)
				e.remove(key);
			else 
				e.putString(key,value);
			e.commit();
	}
	
	private void updateFileSizeAndMD5(String fileURL,Long fileSize,String MD5Code){
		updateLongInLog(super.getCaption()+"_FileSize",fileURL, fileSize);
		updateStringInLog(super.getCaption()+"_MD5Code",fileURL, MD5Code);
	}
	
	//--------------------map info last data when adding(used to speed up)-------------
	private void mapInfo(){
		try{
			if(mResourceInfoBufferMap==null)
				mResourceInfoBufferMap = new HashMap<String, ResourceInfo>();
			else if( mResourceInfoBufferMap.size()>=BufferMapMaxLength){
				//map is full, release part of it
				Set<String> keys = mResourceInfoBufferMap.keySet();
				// Example: 200 entries give rlsSize 100, so only the first 100 keys visited are
				// candidates for removal.
				int rlsSize = keys.size()/2;
				if(rlsSize>0){
					System.out.println("warning!clear half of ResourceInfoBufferMap");
					String[] releaseKeys = new String[rlsSize];
					Iterator<String> it = keys.iterator();
					int i=0;
					while(it.hasNext()){
						if(i<rlsSize){
							String key = it.next();
							int id = queryTask(key);
							boolean release = (id==-1);	//keys without a task stay, keys with a task are removed
							releaseKeys[i] = release ?null:key;
							i++;
						}
						else break;
					}
					for(String key:releaseKeys){
						if(key!=null)
							mResourceInfoBufferMap.remove(key);
					}
				}
			}
			ArrayList<ResourceData> buffer = getSearchResult().mResourceDataList;
			if(buffer!=null){
				String url;
				for(int i=0;i<buffer.size();i++){
					ResourceData data = buffer.get(i);
					url = mSearchResultParser.getResourceURL(data);
					if(!mResourceInfoBufferMap.containsKey(url))
						newInfoMap(url, data.mFileSize,data.mMD5Code);
				}
			}
		}catch(Exception ex){
		}
	}
	
	/**
	 * Canonical paths resolve "..", "." and symbolic links, so the prefix test reflects the real
	 * location. The appended separator stops "/a/dl" from matching "/a/dl2/x", and an IOException
	 * counts as outside.
	 */
	private boolean isInsideDir(String dir,String path){
		try{
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			if(!base.endsWith(File.separator))
				base += File.separator;
			return target.startsWith(base);
		}catch(IOException ioe){
			return false;
		}
	}
	
	/**
	 * Replaces any existing entry for the same url.
	 */
	private void newInfoMap(String url,long fileSize,String MD5Code){
			if(mResourceInfoBufferMap==null)
				mResourceInfoBufferMap = new HashMap<String, ResourceInfo>();
			ResourceInfo ri = new ResourceInfo();
			ri.mFileSize = fileSize;
			ri.mMD5Code = MD5Code;
			mResourceInfoBufferMap.put(url, ri);
	}
	
	/**
	 * Streams the file through MD5 in 100 KB chunks and compares the uppercase hex digest with
	 * md5Code after trimming and uppercasing it, so case and surrounding whitespace in the stored
	 * code do not matter. Returns true when MD5 is unavailable, and false when the file is missing
	 * or reading fails. The timing values only feed the log output.
	 */
	private boolean checkMD5WithFile(String md5Code,String filename){
		InputStream fis = null ;
		try{
			File f = new File(filename); 
			if(f.exists()){
				MessageDigest	md5 = null;
				long startTime =0;
				try {
					md5 = MessageDigest.getInstance("MD5");
				}catch (NoSuchAlgorithmException nsae) {
					//no MD5 algorithm,pass the check
					System.out.println("warning!no md5 MessageDigest,pass check");
					return true;
				}
				try{
					startTime = Calendar.getInstance().getTime().getTime();
				}catch(IllegalArgumentException iae){
				}
				
				fis = new FileInputStream(filename);
						 
				byte[] buffer = new byte[1024*100]; 
				int numRead = 0;
				while((numRead=fis.read(buffer)) > 0){ 
					md5.update(buffer,0,numRead); 
				} 
				fis.close(); 
				fis = null;
				
				byte[] dgt = md5.digest();
				String sum = arrayTo16xString(dgt);
				boolean match = md5Code.trim().toUpperCase().equals(sum);
				long stopTime = 0;
				try{
					stopTime = Calendar.getInstance().getTime().getTime();
				}catch(IllegalArgumentException iae){
				}
				System.out.println("md5:"+md5Code);
				System.out.println("sum:"+sum);
				System.out.println("match="+match);
				System.out.println("cost time="+(stopTime-startTime));
				return match;
			}
			System.out.println("warning!file:"+filename+" not exist,failed check");

		}catch(Exception ex){
			System.out.println("error on checkMD5WithFile");
			ex.printStackTrace();
			// Closes the stream if the failure happened while it was still open.
			if(fis!=null){
				try{
					fis.close();
					fis = null ;
				}catch(IOException ioe){					
				}
			}			
		}
		return false;
	}
	
	/**
	 * Writes two uppercase hex digits per byte, high nibble first; e.g. byte 0x3C gives h=3 and
	 * l=12, so "3C". A 16-byte MD5 digest yields 32 characters.
	 */
	private final String arrayTo16xString(byte[] array){
		String S = "";
		String[] maps = new String[]{"A","B","C","D","E","F"};
		for(byte B:array){
			int h = (B&0xf0)>>4;
			int l = (B&0xf);
			S+=(h>=10&&h<=15)?maps[h-10]:h;
			S+=(l>=10&&l<=15)?maps[l-10]:l;
		}
		return S;
	}
	//---------------Data and Struct define--------------------------------------
	private SearchResultParser mSearchResultParser;
	
	//--------------------------------private method-----------------------
	private void init(){
		mSearchArg = new SearchArg();
		mSearchEngine = new SearchEngine();
		mResolver = new ResourceSearchArgResolver();
		mSearchResultParser = new SearchResultParser();
		// All four objects exist before the callback is registered, so its methods can use
		// mSearchResultParser.
		mSearchEngine.setSearchCallBack(new SearchEngine.SearchCallBack(){
			public void onFinishSearch(boolean b){
				System.out.println("search finish="+b);
			    if(b)
			        mapInfo();
				if(mSearchActionListener!=null)
					mSearchActionListener.onSearchFinish(b);
			}
			public void onPrepareSearch(){
				System.out.println("try to search");
				if(mSearchActionListener!=null)
					mSearchActionListener.onSearchStart();
			}
			public void onSearching(){
			}
			public void onSearchStart(){
				System.out.println("search start");
			}
			public void onSearchStop(byte[] data,int len){
				System.out.println("search stop");
				// Only a non-empty reply is handed to the parser.
				if(data!=null&&len>0)
					mSearchResultParser.parse(data, len);
			}
		});
	}

	//-------------------search Engine-------------------------------------
	private SearchEngine mSearchEngine;
	//--download dir
	private String mDefaultDownLoadDir;

	//-----------arg resolver--------------------------------
	private SearchActionListener mSearchActionListener;
	private ResourceSearchArgResolver mResolver;
	//--------------resource info ----------------------
	private class ResourceInfo{
		/**
		 * -1 marks an unknown size, matching getFileSize's not-found value.
		 */
		public long mFileSize = -1;
		public String mMD5Code;
	}
	
	private HashMap<String,ResourceInfo> mResourceInfoBufferMap; 
	
	/**
	 * Entry cap for mResourceInfoBufferMap, checked in mapInfo.
	 */
	private final int BufferMapMaxLength = 200;
}
