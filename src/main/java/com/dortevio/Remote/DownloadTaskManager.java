/*
 * Extends the task keeper so that download events reach a caller's callback through an Android
 * Handler, on the thread that built the manager. setCallBack registers an internal callback with
 * the superclass; notify turns each of its events into a Message, and handleMessage relays that to
 * the stored external callback, so nothing reaches the caller before setCallBack is called.
 * Per-chunk progress from the superclass is dropped: onLoadStart registers the task ID instead,
 * and a one-second Timer posts the loaded byte count of each running registered task. IDs leave
 * that list on finish, on cancel, or when their task stops running, and the timer is cancelled
 * once the list is empty.
 */
package com.dortevio.Remote;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadTaskManager extends DownloadTaskKeeper {

	private static Toast mToastDlg;
	private boolean mShowMsg=false;
	private boolean mReceiveProgress=true;
	/**
	 * Built in the constructor without a Looper argument, so it binds to the constructing thread's
	 * Looper and the external callback runs there; constructing on a thread with no Looper throws.
	 */
	private Handler mDownLoadHandler;
	private DownloadCallBack mInternCallBack;
	private DownloadCallBack mExternCallBack;
	private Timer mLoadingProgressTimer;
	private TimerTask mLoadingProgressTask;
	/**
	 * Touched only inside the synchronized methods; the same ID can appear twice if onLoadStart
	 * repeats for it.
	 */
	private ArrayList<Integer> mLoadingTaskList;//current task list to send loading progress

	//progress step callback
	private final int NUM_Prepare=0;
	private final int NUM_Connected=1;
	private final int NUM_Start=2;
	private final int NUM_Loading=3;
	private final int NUM_Stop=4;
	private final int NUM_Finish=5;

	public DownloadTaskManager(Context context, String taskLogName) {
		super(context, taskLogName);
		loadTasks();
		setDiskProtectArg("/mnt/sdcard/", "/mnt/sdcard/tflash/", 10*1024*1024);//set mem card and tf card path
		
		final DownloadTaskManager me=this;
		mDownLoadHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// arg1 always carries the task ID; arg2 carries the success flag (0 means
				// succeeded) for Stop and Finish, while obj carries the byte count as a Long for
				// Start and Loading.
				int id=msg.arg1;
				int arg=msg.arg2;
				switch(msg.what){
				case NUM_Prepare:
					if(mExternCallBack!=null) mExternCallBack.onPrepare(id);
					break;
				case NUM_Connected:
					if(mExternCallBack!=null) mExternCallBack.onConnected(id);
					break;
				case NUM_Start://arg=length
					if(mExternCallBack!=null) mExternCallBack.onLoadStart(id, (Long)msg.obj);
					break;
				case NUM_Loading://arg=byte loaded
					if(mExternCallBack!=null) mExternCallBack.onLoading(id, (Long)msg.obj);
					break;
				case NUM_Stop:
					if(mExternCallBack!=null) mExternCallBack.onLoadStop(id, arg==0);
					break;
				case NUM_Finish:
					{
						boolean ok=(arg==0);
						showToast(me.getContext(),"任务:"+id+"下载"+(ok?"完成":"失败"));
						if(mExternCallBack!=null) mExternCallBack.onFinish(id, ok);
					}
					break;
				}
			}
		};
	}	
	public void setShowMessage(boolean showMsg){
		mShowMsg=showMsg;
	}
	public void setReceiveLoadingProgress(boolean Receive){
		mReceiveProgress=Receive;
	}
	
	//-override----------------------------------------------------------------
	@Override
	public void setCallBack(DownloadCallBack callback) {
		// The internal callback, not the caller's, is what the superclass receives; the caller's
		// callback is stored only to be invoked from handleMessage.
		final DownloadTaskManager me=this;
		mInternCallBack=new DownloadCallBack() {
			@Override
			public void onPrepare(int taskID) {
				me.notify(NUM_Prepare, taskID, 0);
			}
			
			@Override
			public void onConnected(int taskID) {
				me.notify(NUM_Connected, taskID, 0);
			}
			
			@Override
			public void onLoadStart(int taskID, long totalBytes) {
				me.notify(NUM_Start, taskID, totalBytes);
				//监听下载进度
				addTaskForLoadingProgress(taskID);
			}
			
			// Progress comes from the one-second timer instead, which reads the loaded bytes of
			// each registered task.
			@Override
			public void onLoading(int taskID, long loadedBytes) {
				//not used
			}
			
			@Override
			public void onLoadStop(int taskID, boolean succeeded) {
				// Success is encoded as 0 and failure as 1 in the message's arg2.
				me.notify(NUM_Stop, taskID, succeeded?0:1);
			}
			
			@Override
			public void onFinish(int taskID, boolean succeeded) {
				//finish to load
				removeTaskForLoadingProgress(taskID);
				me.notify(NUM_Finish, taskID, succeeded?0:1);
			}
		};
		super.setCallBack(mInternCallBack);
		mExternCallBack=callback;
	}

	@Override
	public int startTask(String url, String file) {
		// queryTask returning -1 means no existing task matches url and file, so the toast
		// announces a new task; otherwise it reports the task as already downloading.
		int result_id=new Integer(-1);
		boolean createNew=(queryTask(url,file)==result_id);
		
		result_id=super.startTask(url, file);
		
		showToast(getContext(),createNew?("新加下载任务:"+result_id):("任务"+result_id+" 已经在下载中..."));

		return result_id;
	}
	@Override
	protected void onTaskCancel(int taskID) {
		removeTaskForLoadingProgress(taskID);
		super.onTaskCancel(taskID);
	}
	
	//-private----------------------------------------------------------------
	protected void notify(int num,int taskID,long arg){
		// The same long goes into arg2 truncated to int and into obj boxed as a Long;
		// 5,000,000,000 bytes loses its high bits in arg2 but stays exact in obj, which is why
		// byte counts are read from obj.
		if(mDownLoadHandler!=null)
			mDownLoadHandler.sendMessage(mDownLoadHandler.obtainMessage(num, taskID, (int)arg, arg));
		else{  
			System.out.println("warning!null handler for notify");
		}
	}
	
	private void ensureTimerStart(){
		// Returns early while a timer exists, so repeated adds share one timer, which fires with
		// no initial delay and then every 1000 ms.
		if(mLoadingProgressTimer!=null) return;
		mLoadingProgressTimer=new Timer();
		if(mLoadingProgressTask==null) mLoadingProgressTask=new TimerTask() {
			@Override
			public void run() {
				timerStep();
			}
		};
		mLoadingProgressTimer.schedule(mLoadingProgressTask, 0L, 1000L);//every second
	}
	
	private void timerStep(){
		sendLoadingProgress();
	}	
	
	private synchronized void addTaskForLoadingProgress(int taskID){
		try {
			if(mLoadingTaskList==null) mLoadingTaskList=new ArrayList<Integer>();
			mLoadingTaskList.add(taskID);
			ensureTimerStart();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private synchronized void removeTaskForLoadingProgress(Integer taskID){
		try {
			if(mLoadingTaskList!=null){
				// taskID is an Integer, so this calls remove(Object) and deletes the first entry
				// equal to the ID, not the element at that index.
				mLoadingTaskList.remove(taskID);
				if(mLoadingTaskList.isEmpty()){
					// A cancelled Timer cannot be scheduled again, nor can an already scheduled
					// TimerTask, so both are dropped and ensureTimerStart builds new ones on the
					// next add.
					if(mLoadingProgressTimer!=null){
						mLoadingProgressTimer.cancel();
						mLoadingProgressTimer=null;
					}
					mLoadingProgressTask=null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private synchronized void sendLoadingProgress(){	
		// Runs on the Timer thread; with progress switched off the timer keeps firing but posts
		// nothing.
		if(!mReceiveProgress) return;
		if(mLoadingTaskList==null) return;
		try{
			for(int i=0;i<mLoadingTaskList.size();i++){
				Integer taskID=mLoadingTaskList.get(i);
				DownloadTaskKeeper.TaskStruct ts=getTask(taskID);
				if(isTaskRunning(ts)){
					notify(NUM_Loading, taskID, ts.mTarget.getLoadedBytes());
				}else{//remove
					// The nested synchronized call reenters the same lock. Removal shrinks the
					// list, so i is decremented to revisit the index: for [3,5,7] with task 3 not
					// running, 3 is removed, i goes from 0 to -1 and back to 0, reading 5.
					removeTaskForLoadingProgress(taskID);
					if(mLoadingTaskList==null||mLoadingTaskList.isEmpty()) return;
					i--;
				}
			}
		}catch (Exception e) {
		}
	}	
	
	private void showToast(Context context,String msg){
		if(mShowMsg){
			// The Toast is static, so all managers share it; cancelling the previous one lets only
			// the newest message show, and nothing shows unless setShowMessage(true) was called.
			if(mToastDlg!=null) mToastDlg.cancel();
			mToastDlg=Toast.makeText(context, msg, Toast.LENGTH_LONG);
			mToastDlg.show();
		}
	}	
}
