/*
 * Stores task records in a private SharedPreferences file named by the task log name, one string
 * entry per task with the URL as key and the file path as value. The three record hooks save,
 * remove and reload those entries, and each one stops early, doing nothing or returning null, when
 * the context or name is null.
 */
package com.dortevio.Remote;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

class SimpleTaskRecord extends TaskRecordInterface{
	
	protected Context mContext;
	private String mTaskLogName;
	//----------------------------------------------------------------------------------------------
	public SimpleTaskRecord(Context context,String taskLogName){
		mContext=context;
		mTaskLogName=taskLogName;
	}
	//----------------------------------------------------------------------------------------------
	public final Context getContext(){return mContext;}
	protected final String getCaption(){return mTaskLogName==null?"":mTaskLogName;}
	@Override
	protected ArrayList<String[]> loadTaskDataList(int capacity) {
		// capacity is not used; null, not an empty list, comes back when nothing is stored or the
		// context or name is missing, and entries keep no particular order.
		if(mTaskLogName==null||mContext==null) return null;
		SharedPreferences taskLog=mContext.getSharedPreferences(mTaskLogName, Context.MODE_PRIVATE);
		Map<String, String> maps=(Map<String, String>) taskLog.getAll();
		if(maps==null) return null;
		Set<String> keys=maps.keySet();
		if(keys==null||keys.size()<=0) return null;
		ArrayList<String[]>list=new ArrayList<String[]>();
		for(String k:keys){
			// Each entry becomes {url, file}, matching the TaskFileds ordinals 0 and 1 that
			// saveTaskData reads.
			String []fileds={k,maps.get(k)};
			list.add(fileds);
		}
		return list;
	}
	@Override
	protected void removeTaskData(String keyFiled) {
		if(keyFiled==null||mTaskLogName==null||mContext==null){
			System.out.println("null args in removeTaskData");
			return;
		}
		SharedPreferences taskLog=mContext.getSharedPreferences(mTaskLogName, Context.MODE_PRIVATE);
		if(taskLog.contains(keyFiled)){
			// commit writes the removal to storage synchronously before returning.
			SharedPreferences.Editor e=taskLog.edit();
			e.remove(keyFiled);
			e.commit();
			System.out.println("log remove:"+keyFiled);
		}else{
			System.out.println("warning!call remove but not exist:"+keyFiled);
		}
	}
	@Override
	protected void saveTaskData(String[] filedsList) {
		// Needs at least as many elements as TaskFileds has constants, two here; a null URL or
		// file is skipped, and saving a URL again replaces its file.
		if(filedsList==null||filedsList.length<TaskFileds.values().length){
			System.out.println("ignore incomplete fileds in saveTaskData");
			return;
		}
		if(mTaskLogName==null||mContext==null) return;
		String keyFiled=filedsList[TaskFileds.Filed_URL.ordinal()];
		String infoFiled=filedsList[TaskFileds.Filed_File.ordinal()];
		if(keyFiled!=null&&infoFiled!=null){
			SharedPreferences mDownloadedTaskLog=mContext.getSharedPreferences(mTaskLogName, Context.MODE_PRIVATE);
			SharedPreferences.Editor e=mDownloadedTaskLog.edit();
			e.putString(keyFiled, infoFiled);
			e.commit();
			System.out.println("log add:"+keyFiled);
		}
	}	
}
