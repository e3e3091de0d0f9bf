/*
 * Downloads remote resources into local files: each task pairs a URL with a destination path and
 * gets a RemoteResourceData that streams bytes into a temporary file, then renames it to the
 * destination once the size and checks pass. RemoteObject drives each transfer through
 * handleLoading in the order Prepare, Connected, Load_Start, Loading, Load_Stop, Finish. Finish
 * runs the callback, advances the queue and applies the remove strategy. In WaitInQueue mode only
 * the head of mTaskQueue runs, and onTaskFinish starts the next task. A shared one-second Timer
 * finishes any task that has had no loading callback for 300 ticks. Writes go through
 * RandomAccessFileWithBuffer, which holds 512 KB in memory and brackets each disk write with
 * begin/end calls to a bound service.
 */
package com.dortevio.Remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.StatFs;

import com.dortevio.cmd.Cmd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadTaskKeeper extends SimpleTaskRecord
{
	public static final int Task_ID_Not_Exist=-1;
	/**
	 * Error recorded on a run; getLoadResult only reports success while the code is NoError, and
	 * tryToLoad resets it at each start.
	 */
	public enum TaskError
	{
		NoError,
		UserCancel,
		UserRemove,
		FileExist,
		DataError,
		IOError,
		WaitDataTimeOut,
		ErrorUnknown
	}
	/**
	 * Immediately runs every started task at once; WaitInQueue runs only the first id in
	 * mTaskQueue and leaves the rest waiting.
	 */
	public enum TaskStartMode
	{
		Immediately,
		WaitInQueue
	}
	/**
	 * Applied in execTaskRemoveStrategyOnComplete after each finish: ANYWAY always cleans the
	 * task, IF_SUCCESS only on a successful load, NO_REMOVE keeps it. A UserRemove error cleans it
	 * under every strategy.
	 */
	public enum RemoveStrategy
	{
		ANYWAY,
		IF_SUCCESS,
		NO_REMOVE
	}
	/**
	 * One registered download; mTarget stays null until ensureTaskRunning first runs the task,
	 * then the same instance is reused for later runs.
	 */
	public class TaskStruct
	{
		public RemoteResourceData mTarget;
		public String mURL;
		public String mFileName;
	}
	public class RemoteResourceData extends RemoteObject
	{
		private int mID;
		/**
		 * Seconds without a handleLoading callback: checkConnecting adds one per timer tick and
		 * every handleLoading call sets it back to 0.
		 */
		private int mNoDataComingTimes=0;
		private TaskError mRecentTaskErrorCode=TaskError.NoError;
		private boolean mIsInHandleLoading=false;
		/**
		 * 2 means no run is active or the run has finished, 0 is set at Prepare, and 1 marks a
		 * finish asked for while handleLoading was running, which is then done after the switch.
		 */
		private int mFinishCode=2;
		private String mLocalFilePath;
		private String mTempFile;
		private RandomAccessFileWithBuffer mRAWBFile=null;
		private static final int Buffer_Size=512*1024;//every 0.5 MB write to file 
		public static final String TMEP_DATA_SUFFIX=".!RRD";
		/**
		 * The temp path comes from tempFileName, so it depends on the temp dir set at the time the
		 * task's instance is built.
		 */
		public RemoteResourceData(String ResourceURL,String LocalFilePath)
		{
			super();
			setRemoteAddress(ResourceURL);
			mLocalFilePath=LocalFilePath;
			mTempFile=tempFileName(mLocalFilePath);
			setTimeForSleepOnNoData(500);//system may auto sleep0.2s for each readData trying,so sleep shorter on thread level
			setTimeForSleepToStopFastReader(100);//give more tesk a chance to read data:)			
		}
		public final String getResourceURL(){return getRemoteAddress();}
		public final String getLocalFilePath(){return mLocalFilePath;}
		public final String getTempFileName(){return mTempFile;}

		public void setID(int id){mID=id;}
		public long getID(){return mID;}
		
		public int getNoDataComingTimes(){return mNoDataComingTimes;}
		/**
		 * Clears the error code from the previous run so that an old cancel does not fail the new
		 * load.
		 */
		@Override
		public void tryToLoad()
		{
			setTaskErrorCode(TaskError.NoError);
			super.tryToLoad();
		}
		@Override
		public boolean getLoadResult()
		{
			return super.getLoadResult()&&getRecentTaskErrorCode()==TaskError.NoError;
		}
		public void cancelWithErrorCode(TaskError EC)//user can pause the task use cancel too
		{
			setTaskErrorCode(EC);
			cancelLoading();
		}
		/**
		 * Inside handleLoading the finish is only flagged (code 1) and runs after the switch, so
		 * the file is not closed while the current state still uses it. Elsewhere it stops loading
		 * and runs the Finish state directly, unless code 2 shows the run already finished.
		 */
		public void finishWithErrorCode(TaskError EC)
		{
			setTaskErrorCode(EC);
			if(mIsInHandleLoading)
			{
				if(mFinishCode!=2){mFinishCode=1;}
				else{System.out.println("already finished during this callling");}
			}
			else
			{
				giveUpCurrentLoading();
				if(mFinishCode!=2){handleLoading(RemoteObjectLoadingState.Finish);}//call back called!!						
				else{System.out.println("warning! no more call finish");}
			}
		}
		public TaskError getRecentTaskErrorCode(){return mRecentTaskErrorCode;}
		protected void setNoDataComingTimes(int t){mNoDataComingTimes=Math.max(0, t);}
		protected void inCreaseNoDataComingTimes(){mNoDataComingTimes++;}
		/**
		 * Closes the open file first so the temp file can be deleted; the destination file is
		 * removed only when deleteLocal is true.
		 */
		protected void cleanLocalData(boolean deleteLocal)//user choice
		{
			try
			{
				if(mRAWBFile!=null){mRAWBFile.closeWithBuffer();mRAWBFile=null;}
				deleteFile(getTempFileName());
				if(deleteLocal){deleteFile(mLocalFilePath);}
			}
			catch(Exception e){}
		}
		private void setTaskErrorCode(TaskError EC){mRecentTaskErrorCode=EC;}
		/////////////////////////////////////call back/////////////////////////////
		private boolean remoteToLocal()
		{			
			try
			{
				// The file is opened in "rws" mode and positioned at its current length, so a
				// partial download left by an earlier run is resumed and that offset is sent via
				// tellStartPosition.
				String tempName=getTempFileName();
				File temp_file=new File(tempName);
				temp_file.getParentFile().mkdirs();				
				mRAWBFile=new RandomAccessFileWithBuffer(tempName,"rws");
				mRAWBFile.setHolder(this);
	            if (temp_file.exists()) 
	            {
	                long lastEndPos = temp_file.length();	                
	                mRAWBFile.seek(lastEndPos);
	                tellStartPosition(lastEndPos);//post the sample to remoteURL:)
	                System.out.println("continue last:"+lastEndPos+"@"+temp_file.getAbsolutePath());
	            } 
	            else
	            {
	            	mRAWBFile.seek(0);
	                tellStartPosition(0);//post the sample to remoteURL:)
	            }
			}
			catch(Exception e){System.out.println("open file failed");return false;}
			return true;
		}
		/**
		 * Reports the size on disk only; bytes still in the write buffer are not counted.
		 */
		private long getDataWriten()
		{
			try
			{
				if(mRAWBFile==null){return 0;}
				else{return mRAWBFile.length();}
			}
			catch(Exception e){}
			return 0;
		}
		/**
		 * The file is closed before the callbacks so buffered bytes reach disk first. onTaskFinish
		 * may start the next queued task before the remove strategy runs for this one.
		 */
		private void finishLoading()
		{
			if(mRAWBFile!=null)
			{
				try{mRAWBFile.closeWithBuffer();} 
				catch (IOException e) {e.printStackTrace();}
				mRAWBFile=null;//avoid background clean data
			}
			if(mCallBack!=null){mCallBack.onFinish(mID,getLoadResult());}
			onTaskFinish(mID);
			execTaskRemoveStrategyOnComplete(mID,getLoadResult());
			giveUpCurrentLoading();//remove from handler
		}
		@Override
		protected void handleLoading(RemoteObjectLoadingState State)
		{
			//normally only READ access,no write the STATIC vals:)
			//////////////////////////////////////////////////////
			setNoDataComingTimes(0);
			// Lets finishWithErrorCode know it is being called from inside a state handler.
			mIsInHandleLoading=true;
			switch(State)
			{
			case Prepare:
			{
				//check valid:
				mFinishCode=0;//begin call
				// An existing destination is never overwritten; the task is cancelled with
				// FileExist.
				File local_file=new File(mLocalFilePath);
				if(local_file.exists()){cancelWithErrorCode(TaskError.FileExist);}
				else
				{
					// getDestinationTaskID returns the first task with the same destination; any
					// id other than this task's own means another task owns the file.
					int taskID=getDestinationTaskID(mLocalFilePath);
					if(taskID!=Task_ID_Not_Exist&&taskID!=mID)
					{
						System.out.println("Destination taken by:"+taskID);
						cancelWithErrorCode(TaskError.FileExist);
					}
					else//loadable
					{
						boolean ok=remoteToLocal();//create RAWBB
						if(!ok){cancelWithErrorCode(TaskError.IOError);}
						tellTimeForConnection(1000*60);
					}
				}
				if(mCallBack!=null){mCallBack.onPrepare(mID);}
			}
				break;
			case Connected:
			{
				if(mCallBack!=null){mCallBack.onConnected(mID);}
			}
				break;
			case Load_Start:
			{
				if(mCallBack!=null){mCallBack.onLoadStart(mID,getTotalBytes());}
				// Allocated only now, so the 512 KB buffer exists only while a transfer is active;
				// if allocation fails, writes go straight to the file.
				if(mRAWBFile!=null){mRAWBFile.createBuffer(Buffer_Size);}
				updateSpaceSizeOnProtectDisk();
				// Checked with 0 bytes so the cached free space is only compared, not reduced.
				boolean diskEnough=checkProtectedDiskSizeEnough(getTempFileName(), 0);
				if(!diskEnough){cancelWithErrorCode(TaskError.IOError);}
				System.out.println("Load Start:"+getLoadedBytes()+"/"+getTotalBytes());
			}
				break;
			case Loading:
			{
				if(getRecentTaskErrorCode()==TaskError.NoError)
				{
					// The chunk from getBuffer starts at stream offset loaded and holds count
					// bytes.
					long count=getBufferAvailable();
					long loaded = getLoadedBytes();
					long total=getTotalBytes();
					try 
					{						
						long nowPos=mRAWBFile.getDataLength();//data in file & buffer
						// Only the part of this chunk beyond what is already in file and buffer
						// gets written. Example: loaded=1000, count=300, nowPos=1200 gives start
						// 200, length 100. If loaded+count<=nowPos, nothing is written.
						int startForFile=-1;
						int lengthForFile=0;
						// More data than the announced total means the stream does not match the
						// file, so the task fails with DataError.
						if(total>0&&nowPos>total){System.out.println("warning!size not match on loading:"+nowPos+",wanted:"+total);cancelWithErrorCode(TaskError.DataError);}
						else if(loaded>=nowPos){startForFile=0;lengthForFile=(int) count;}
						else if(loaded+count>nowPos){startForFile=(int) (nowPos-loaded);lengthForFile=(int) count-startForFile;}
						if(startForFile!=-1)
						{
							mRAWBFile.writeWithBuffer(getBuffer(), startForFile, lengthForFile);
							// Each written length is subtracted from the cached free space, so the
							// check tracks the space used without asking the file system again.
							if(!checkProtectedDiskSizeEnough(getTempFileName(), lengthForFile)){cancelWithErrorCode(TaskError.IOError);}
						}
						// Progress reports loaded+count even when part of the chunk was skipped as
						// already stored.
						if(mCallBack!=null){mCallBack.onLoading(mID, loaded+count);}
					} 
					catch(Exception e){cancelWithErrorCode(TaskError.IOError);System.out.println("warning!error onLoading,cancel");}				
				}
				else{cancelWithErrorCode(getRecentTaskErrorCode());}//error occured
			}
				break;
			case Load_Stop:
			{
				// Passed to onLoadStop; true only when the temp file was renamed to the
				// destination.
				boolean loadState=false;
				if(mRAWBFile!=null)
				{
					try
					{
						// Flushed in every case so a failed or cancelled run keeps all received
						// bytes in the temp file for a later resume; finishLoading closes the file
						// in that case.
						mRAWBFile.flushBuffer();
						if(getLoadResult())//load stopped,or have to check the loaded size
						{
							long length=mRAWBFile.length();
							mRAWBFile.closeWithBuffer();
							mRAWBFile=null;
							// A total of -1 skips the size check; otherwise a file of 900 bytes
							// with a total of 1000 fails with DataError.
							if(getTotalBytes()!=-1&&length!=getTotalBytes())
							{
								System.out.println("warning!size not match:"+length+",wanted:"+getTotalBytes());
								cancelWithErrorCode(TaskError.DataError);
							}
							else//!!==>download complete!!,check the target file
							{
								File target_file=new File(mLocalFilePath);
								target_file.getParentFile().mkdirs();
								// The destination is checked again because it may have appeared
								// while the download ran.
								if(target_file.exists()){cancelWithErrorCode(TaskError.FileExist);}
								else if(consistencyChecking(mID))
								{									
									File tmp_file=new File(getTempFileName());									
									// renameTo moves the temp file, so the temp path no longer
									// exists after success.
									loadState=tmp_file.renameTo(target_file);
									if(loadState)
									{
										callSystemFileSync();
										System.out.println("download success:"+mLocalFilePath);
									}
									else{cancelWithErrorCode(TaskError.IOError);}
								}
								else{cancelWithErrorCode(TaskError.DataError);}
							}														
						}
					}
					catch(Exception e){cancelWithErrorCode(TaskError.IOError);}
				}
				if(mCallBack!=null){mCallBack.onLoadStop(mID,loadState);}
			}
				break;
			case Finish:
			{				
				finishLoading();
				mFinishCode=2;
			}
				break;
			default:
				break;
			}
			//////////////////////////////////////////////////////
			mIsInHandleLoading=false;
			// Runs the finish flagged by finishWithErrorCode during this call, after
			// mIsInHandleLoading is cleared.
			if(mFinishCode==1)//tesk finish during process
			{
				System.out.println("warning!call finish instead of thread call back?");
				finishLoading();
				mFinishCode=2;
			}
		}
	}
	/**
	 * Shared by all tasks; each RemoteResourceData reports through it with its own id.
	 */
	private DownloadCallBack mCallBack;	
	private HashMap<Integer, TaskStruct> mTaskMap;	
	/**
	 * Null when no queue is in use; getNonullTaskQueue creates it and onTaskFinish or clearQueue
	 * set it back to null.
	 */
	private ArrayList<Integer> mTaskQueue;
	private TaskStartMode mTaskStartMode;
	private RemoveStrategy mTaskRemoveStrategy;
	private String mTempDir;
	private String mDiskPathToProtect,mDiskPathUnProtect;
	/**
	 * Free space last read from the protected path, reduced by each write, and the amount that
	 * must stay free.
	 */
	private long mDiskSizeLeftOnProtect,mDiskSizeToProtect;
	
	/**
	 * One timer and task drive checkConnecting for all tasks.
	 */
	private Timer mReadDataTimeOutTimer;
	private TimerTask mReadDataTimeOutTimerTask;
	public DownloadTaskKeeper(Context con,String dataListName)
	{
		super(con, dataListName);
		init();
	}
	private void init()
	{
		mDiskSizeLeftOnProtect=0;
		mDiskSizeToProtect=0;
		mTaskRemoveStrategy=RemoveStrategy.ANYWAY;
		mTaskStartMode=TaskStartMode.Immediately;
		mTaskMap=new HashMap<Integer, TaskStruct>();
	}	
	public void setCallBack(DownloadCallBack cb){mCallBack=cb;}
	/**
	 * A trailing slash is added so the path joins cleanly with file names.
	 */
	public void setTempDir(String tempDir)
	{
		mTempDir=tempDir;
		if(mTempDir!=null&&!mTempDir.endsWith("/")){mTempDir+="/";}
	}
	public final String getTempDir()
	{
		return mTempDir!=null?mTempDir:"/mnt/sdcard/download/";
	}
	/**
	 * The new id starts at the map size and moves up to the first free key; with keys {0, 2} the
	 * size 2 is taken, so the id is 3. When logTask is true the URL and file are saved through
	 * saveTaskData.
	 */
	public int createNewTask(String Url,String destFile,boolean logTask)//internal
	{	
		TaskStruct TS=new TaskStruct();
		TS.mURL=Url;
		TS.mFileName=destFile;
		int id=mTaskMap.size();
		while(mTaskMap.containsKey(id)){id++;}
		mTaskMap.put(id, TS);
		onNewTaskCreated(id);
		System.out.println("add new task:"+id);
		if(logTask)
		{
			String[] fileds={Url,destFile};
			saveTaskData(fileds);
		}
		return id;
	}
	/**
	 * In WaitInQueue mode the id is added only once and only if the task exists; then the head of
	 * the queue is made to run, which may be another task.
	 */
	public void startTask(int id)
	{
		switch(mTaskStartMode)
		{
		case Immediately:
			ensureTaskRunning(id, false);
			break;
		case WaitInQueue:
		{
			try
			{
				if(getTask(id)!=null&&!getNonullTaskQueue().contains(id)){getNonullTaskQueue().add(id);}
				if(getNonullTaskQueue().size()>0){ensureTaskRunning(getNonullTaskQueue().get(0), false);}
			}
			catch(Exception e){}
		}
			break;
		default:
			break;
		}
	}
	/**
	 * Reuses a task with the same URL and destination, so starting the same download twice gives
	 * the same id.
	 */
	public int startTask(String Url,String destFile)
	{
		int taskID=queryTask(Url,destFile);
		if(taskID==Task_ID_Not_Exist){taskID=createNewTask(Url, destFile,true);}
		startTask(taskID);
		return taskID;
	}

	public boolean isTaskRunning(int ID){return isTaskRunning(getTask(ID));}
	public boolean isTaskInQueue(int ID){if(mTaskQueue!=null){return mTaskQueue.contains(ID);}return false;}
	public boolean removeTask(int ID)//return true,the task can be created,or false
	{
		if(isTaskRunning(ID))
		{
			//a running task is cancelled with UserRemove and cleaned when it finishes
			cancelTask(ID,TaskError.UserRemove);
			return false;
		}
		else{cleanTask(ID);return true;}
	}
	public final TaskStruct getTask(int ID){if(mTaskMap!=null){return mTaskMap.get(ID);}return null;}
	public final Set<Integer> getTaskKeys(){if(mTaskMap!=null){return mTaskMap.keySet();}return null;}
	/**
	 * Returns null when the map is missing or iteration fails, and an empty list when nothing is
	 * loading.
	 */
	public final ArrayList<Integer> getRunningTaskKeyList()
	{
		try
		{
			Set<Integer> keys=getTaskKeys();
			if(keys==null){return null;}
			ArrayList<Integer> Runningkeys=new ArrayList<Integer>();
			for(Integer i:keys)
			{
				if(isTaskRunning(mTaskMap.get(i))){Runningkeys.add(i);}
			}
			return Runningkeys;
		}
		catch(Exception e){return null;}
	}
	public void setTaskRemoveStrategy(RemoveStrategy RS){mTaskRemoveStrategy=RS;}
	/**
	 * Both the URL and the destination must match; a null argument always gives Task_ID_Not_Exist.
	 */
	public int queryTask(String Url,String destFile)//task id or Task_ID_Not_Exist if not exist
	{	
		if(mTaskMap!=null&&Url!=null&&destFile!=null)
		{
			Set<Integer> keys=mTaskMap.keySet();
			for(Integer i:keys)
			{
				TaskStruct ts=mTaskMap.get(i);
				if(Url.equals(ts.mURL)&&destFile.equals(ts.mFileName))
				{
					return i;
				}
			}
		}
		return Task_ID_Not_Exist;
	}

	/**
	 * The target is cancelled even when not running, so its error code is set for the next finish.
	 */
	public void cancelTask(int ID,TaskError EC)//here to ensure task quit,and on finish clean with error code 
	{
		TaskStruct ts=getTask(ID);
		if(ts!=null)
		{
			boolean r=isTaskRunning(ts);
			if(ts.mTarget!=null){ts.mTarget.cancelWithErrorCode(EC);}
			// A queued task that never started gets no Finish callback, so onTaskFinish is called
			// here to drop it from the queue and start the next one.
			if(!r)
			{
				switch(mTaskStartMode)
				{
				case WaitInQueue:
					System.out.println("cancel unstarted task:"+ID);
					onTaskFinish(ID);
					break;
				default:
					break;
				}				
			}else{onTaskCancel(ID);}//=>giveUpCurrentLoading may not be calling here,forEXP., task pause
		}
		else{System.out.println("warning!task not found or not running:"+ID);}
	}
	public void cancelTask(int ID)
	{
		cancelTask(ID,TaskError.UserCancel);
	}
	/**
	 * The queue is dropped before cancelling, so onTaskFinish finds no queue and starts no further
	 * task while everything is cancelled.
	 */
	public void cancelAllTask()
	{
		stopWatchTimer();
		clearQueue();
		if(mTaskMap!=null)
		{
			Set<Integer> keys=mTaskMap.keySet();
			for(Integer i:keys){cancelTask(i);}
		}
		callSystemFileSync();
	}
	public void removeAllTask()
	{
		stopWatchTimer();
		clearQueue();
		if(mTaskMap!=null)
		{
			Set<Integer> keys=mTaskMap.keySet();
			//iterate a copy,removeTask may remove entries from mTaskMap
			for(Integer i:new ArrayList<Integer>(keys)){removeTask(i);}
		}
	}
	/**
	 * Switching to Immediately starts every queued task and drops the queue. Switching to
	 * WaitInQueue cancels every running task except the head of the queue.
	 */
	public void setTaskStartMode(TaskStartMode TSM)
	{
		mTaskStartMode=TSM;
		switch(mTaskStartMode)
		{
		case Immediately:
		{
			if(mTaskQueue!=null)
			{
				try
				{
					for(Integer id:mTaskQueue)
					{startTask(id);}
					mTaskQueue.clear();
				}
				catch(Exception e){}
				mTaskQueue=null;
			}
		}
			break;
		case WaitInQueue:
		{
			try
			{
				int taskInQueue=Task_ID_Not_Exist;
				if(getNonullTaskQueue().size()>0){taskInQueue=getNonullTaskQueue().get(0);}
				ArrayList<Integer> run=getRunningTaskKeyList();
				if(run!=null&&run.size()>0)
				{
					for(int i=0;i<run.size();i++)
					{
						Integer id=run.get(i);
						// id is an Integer and taskInQueue an int, so they compare by value after
						// unboxing.
						if(id!=taskInQueue){cancelTask(id);}//stop other task running
					}
				}
			}
			catch(Exception e){}			
		}
			break;
		default:
			break;
		}
	}
	public TaskStartMode getTaskStartMode(){return mTaskStartMode;}
	public int getTaskQueueCount(){if(mTaskQueue!=null){return mTaskQueue.size();}return 0;}
	public final ArrayList<Integer> getTaskQueue(){return mTaskQueue;}
	/**
	 * A negative keep size is raised to 0; free space is read at once so later checks have a base
	 * value.
	 */
	public void setDiskProtectArg(String protectPath,String unProtectPath,long keepSize)
	{
		mDiskPathToProtect=protectPath;
		mDiskPathUnProtect=unProtectPath;
		mDiskSizeToProtect=Math.max(0, keepSize);
		updateSpaceSizeOnProtectDisk();
	}
	/**
	 * Returns false when the file is missing, the delete fails or an exception occurs.
	 */
	public static boolean deleteFile(String fileName)
	{
		try
		{
        	File fileToDelete=new File(fileName);
		    if(!fileToDelete.exists()){return false;}
		    if(fileToDelete.delete())
		    {
		    	System.out.println("file delete:"+fileName);	    
		    	return true;
		    }
		}
        catch(Exception e){}
        return false;
	}
	public final String tempFileName(String target_file)
	{
		if(target_file!=null)
		{
			// Paths under "/mnt/sdcard/tflash" keep their directory. Other paths move into the
			// temp dir with their folders, so targets sharing a file name keep apart. Example:
			// "/a/b/x.apk" becomes getTempDir()+"a/b/x.apk.!RRD". A null input returns null.
			target_file=(target_file.startsWith("/mnt/sdcard/tflash")?target_file:new File(getTempDir(),target_file).getPath())+RemoteResourceData.TMEP_DATA_SUFFIX;
		}
		return target_file;
	}
	/**
	 * A running task is left alone unless reInstance is true. Before each start the task is saved
	 * again and the watch timer is made sure to run.
	 */
	protected void ensureTaskRunning(int ID,boolean reInstance)//init in working thread
	{
		TaskStruct ts=getTask(ID);
		if(ts!=null)
		{
			if(ts.mTarget==null){ts.mTarget=new RemoteResourceData(ts.mURL, ts.mFileName);}//mTarget store the State
			ts.mTarget.setID(ID);
			if(reInstance||!isTaskRunning(ts))
			{
				String[] fileds={ts.mURL,ts.mFileName};
				saveTaskData(fileds);
				ensureWatchTimer();
				ts.mTarget.tryToLoad();
			}
		}
		else{System.out.println("warning! no task with id:"+ID);}
	}
	/**
	 * Rebuilds tasks from the saved list without saving them again; entries with fewer than two
	 * fields or null values are skipped.
	 */
	protected void loadTasks()
	{
		ArrayList<String[]> tasks= loadTaskDataList(0);
		if(tasks!=null)
		{
			for(String[] fileds:tasks)
			{
				if(fileds!=null&&fileds.length>=2)
				{
					String url=fileds[0];
					String file=fileds[1];
					if(url!=null&&file!=null)
					{
						createNewTask(url, file, false);
					}
				}				
			}
		}
	}
	protected boolean isTaskRunning(TaskStruct ts)
	{
		if(ts!=null&&ts.mTarget!=null)
		{
			if(ts.mTarget.isInLoading()){return true;}
		}
		return false;
	}
	protected void onNewTaskCreated(int ID){}
	protected boolean consistencyChecking(int ID){return true;}//user defined
	protected void clearQueue()
	{
		if(mTaskQueue!=null)
		{
			try
			{
				mTaskQueue.clear();
				mTaskQueue=null;
			}
			catch(Exception e){mTaskQueue=null;}
		}
	}	
	/**
	 * A cancelled TimerTask cannot be scheduled again, so stopWatchTimer clears both fields and a
	 * new task is made here after each stop.
	 */
	protected void ensureWatchTimer()//no auto close
	{
		if(mReadDataTimeOutTimer==null)
		{
			try
			{
				mReadDataTimeOutTimer=new Timer();
				if(mReadDataTimeOutTimerTask==null)
				{
					mReadDataTimeOutTimerTask=new TimerTask()
					{
						@Override
						public void run(){checkConnecting();}
					};
				}
				// First tick after 1000 ms, then one every 1000 ms on the timer's own thread.
				mReadDataTimeOutTimer.schedule(mReadDataTimeOutTimerTask,1000, 1000);
			}
			catch(Exception e){System.out.println("warning! unable to start watch timer");}
		}
	}
	protected void stopWatchTimer()
	{
		try
		{
	        if(mReadDataTimeOutTimerTask!=null)
	        {
	        	mReadDataTimeOutTimerTask.cancel();
	        	mReadDataTimeOutTimerTask=null;
	        }
	        if(mReadDataTimeOutTimer!=null)
	        {
	        	mReadDataTimeOutTimer.cancel();
	        	mReadDataTimeOutTimer=null;
	        }
		}
		catch(Exception e){e.printStackTrace();}		
	}
	/**
	 * Runs on the timer thread; keys are copied so changes to the map during the scan do not break
	 * the loop.
	 */
	protected void checkConnecting()//1second called:)
	{
		try
		{
			Set<Integer> keys=getTaskKeys();
			if(keys!=null)
			{
				for(Integer id:new ArrayList<Integer>(keys))
				{
					{
						TaskStruct ts=getTask(id);
						if(isTaskRunning(ts))
						{
							// 300 ticks at one per second is about five minutes without any
							// loading callback; the counter is reset before finishing so the next
							// tick does not finish again.
							if(ts.mTarget.getNoDataComingTimes()>=300)
							{
								System.out.println("task+"+id+" long for:"+ts.mTarget.getNoDataComingTimes()+" secondes no response");
								ts.mTarget.setNoDataComingTimes(0);
								ts.mTarget.finishWithErrorCode(TaskError.WaitDataTimeOut);
							}
							else{ts.mTarget.inCreaseNoDataComingTimes();}
						}
					}					
				}
			}
		}
		catch(Exception e){}
	}
	protected void onTaskCancel(int taskID){}
	protected void onTaskRemoved(int taskID){onTaskFinish(taskID);}
	/**
	 * Integer rather than int so that mTaskQueue.remove drops this id by value instead of by
	 * index.
	 */
	protected void onTaskFinish(Integer ID)//here to ensure task quit,and restart new task in queue
	{
		onTaskCancel(ID);
		switch(mTaskStartMode)
		{
		case WaitInQueue:
		{
			if(mTaskQueue!=null)
			{
				try
				{
					mTaskQueue.remove(ID);
					if(mTaskQueue.size()>0)
					{
						// Ids whose task is gone are removed until a valid one is found and
						// started; an emptied queue is set to null.
						while(mTaskQueue.size()>0)
						{
							Integer nextID=mTaskQueue.get(0);
							if(getTask(nextID)!=null)
							{
								System.out.println("next in queue:"+nextID);
								startTask(nextID);
								break;
							}
							else
							{
								System.out.println("warning! remove null task:"+nextID);
								mTaskQueue.remove(nextID);
							}
						}
					}
					else{mTaskQueue=null;}
				}
				catch(Exception e){}				
			}
		}
			break;
		default:
			break;
		}
	}
	/**
	 * Asks the system to write cached file data to storage through a root shell command.
	 */
	protected static void callSystemFileSync()
	{
		boolean cmdok=runRootCommand("sync");
		if(!cmdok){System.out.println("warnig!faild to callSystemFileSync");}
	}
	/**
	 * Prefixes the command with the xsu exec launcher path and hands it to Cmd.execCmd.
	 */
	protected static boolean runRootCommand(String cmd)
	{
		Cmd.execCmd("/system/xbin/xsu exec " + cmd);
		return true;
	}
		
	////////////////////////////////////////////////////////////////////////////////
	private ArrayList<Integer> getNonullTaskQueue()
	{
		if(mTaskQueue==null){mTaskQueue=new ArrayList<Integer>();}
		return mTaskQueue;
	}
	private int getDestinationTaskID(String destFile)
	{
		try
		{
			if(mTaskMap!=null&&destFile!=null)
			{
				Set<Integer> keys=mTaskMap.keySet();
				for(Integer i:keys)
				{
					TaskStruct ts=mTaskMap.get(i);
					if(destFile.equals(ts.mFileName))
					{
						return i;
					}
				}
			}
		}
		catch(Exception e){}
		return Task_ID_Not_Exist;
	}
	private void updateSpaceSizeOnProtectDisk()
	{
		if(mDiskPathToProtect!=null)
		{
			mDiskSizeLeftOnProtect=getFreeDiskSize(mDiskPathToProtect);
			System.out.println("space left:"+mDiskSizeLeftOnProtect+",system keep:"+mDiskSizeToProtect);
		}
	}
	/**
	 * Only paths under the protected path and not under the unprotected path are counted. Example:
	 * 10,000,000 bytes free, 9,999,500 to keep, writing 600 leaves 9,999,400, which is not above
	 * the reserve, so false.
	 */
	private boolean checkProtectedDiskSizeEnough(String writePath,long usedSize)
	{
		if
		(
			mDiskPathToProtect!=null&&writePath!=null&&
			!writePath.startsWith(mDiskPathUnProtect)&&
			writePath.startsWith(mDiskPathToProtect)
		)
		{
			mDiskSizeLeftOnProtect-=usedSize;
			return mDiskSizeLeftOnProtect>mDiskSizeToProtect;
		}
		return true;
	}
	@SuppressWarnings("deprecation")
	private long getFreeDiskSize(String path)
	{
		try
		{
			StatFs statfs = new StatFs(path);    
			long nAvailaBlock = statfs.getAvailableBlocks();
			long nBlocSize = statfs.getBlockSize(); 
			// Any failure returns 0, so writes to the protected path then fail the space check.
			return nBlocSize*nAvailaBlock;
		}
		catch(Exception e){}
		return 0;
	}
	/**
	 * Removes the map entry and the saved record by URL and deletes the temp file; a finished
	 * destination file is kept.
	 */
	private void cleanTask(int ID)//and the temp files
	{
		TaskStruct ts=getTask(ID);
		if(ts!=null)
		{
			mTaskMap.remove(ID);
			removeTaskData(ts.mURL);
			if(ts.mTarget!=null){ts.mTarget.cleanLocalData(false);}
			else{deleteFile(tempFileName(ts.mFileName));}				
			onTaskRemoved(ID);
		}
		else{System.out.println("warning!not found:"+ID);}
	}
	private void execTaskRemoveStrategyOnComplete(int ID,boolean success)//onFinish=>onTaskFinish=>
	{	
		TaskStruct ts=getTask(ID);
		if(ts!=null)
		{
			// UserRemove comes from removeTask on a running task, whose cleanup was put off until
			// this finish.
			boolean bremove=ts.mTarget!=null&&ts.mTarget.getRecentTaskErrorCode().equals(TaskError.UserRemove);
			if(bremove){cleanTask(ID);}
			else
			{
				switch(mTaskRemoveStrategy)
				{
	            case ANYWAY:
	            	cleanTask(ID);
	                break;
	            case IF_SUCCESS:
	            {
	            	if(success){cleanTask(ID);}
	            }
	                break;            
	            default:
	            	break;
	            }				
			}
		}		
	}
	/**
	 * Buffers writes in memory and writes them to the file in large blocks; getDataLength counts
	 * both parts.
	 */
	class RandomAccessFileWithBuffer extends RandomAccessFile
	{
		private byte[] mBuffer;
		private int mPos=0;
		private RemoteResourceData mHolder;
		public RandomAccessFileWithBuffer(String fileName,String mode)throws FileNotFoundException
		{
			super(fileName, mode);
			onFileOpen();
		}

		/**
		 * Resets the position, so bytes still held in an old buffer are dropped; flush before
		 * calling it again. On OutOfMemoryError the buffer is null and writes go directly to the
		 * file.
		 */
		public boolean createBuffer(int BufferSize)
		{
			try
			{
				mPos=0;
				mBuffer=new byte[BufferSize];
				System.out.println("new DataBuffer:"+BufferSize);
				return true;
			}
			catch(OutOfMemoryError ero){System.out.println("warning!DataBuffer catch OutOfMemoryError!lack of size:"+BufferSize);}			
			mBuffer=null;
			return false;
		}
		public int getBufferPosition(){return mPos;}
		public long getDataLength()throws IOException{return super.getFilePointer()+getBufferPosition();}
		public int getBufferWriteableLength()
		{
			if(mBuffer!=null){return mBuffer.length-mPos;}
			return 0;
		}
		/**
		 * When a chunk does not fit, the buffer is flushed and then filled with as much as fits.
		 * With a 524,288-byte buffer, mPos 500,000 and size 600,000: flush 500,000, copy 524,288,
		 * flush again, copy 75,712.
		 */
		public boolean writeWithBuffer(byte[] bytes,int pos,int size)throws IOException
		{
			if(mBuffer!=null)
			{
				while(size>0)
				{
					if(getBufferWriteableLength()>=size){System.arraycopy(bytes, pos, mBuffer, mPos, size);mPos+=size;size=0;}
					else
					{
						// begin and end coordinate each disk write with the bound service; the
						// size passed is the byte count about to be written.
						begin(mPos);
						flushBuffer();
						end();
						int count_to_write=Math.min(mBuffer.length, size);
						System.arraycopy(bytes, pos, mBuffer, mPos, count_to_write);
						mPos+=count_to_write;
						pos+=count_to_write;
						size-=count_to_write;
					}
				}
			}
			else
			{
				begin(size);//call them here but not flush
				//RAandomAccess Class will flush=>call sync() for data wirten to AccessResource:)
				super.write(bytes,pos,size);
				end();
			}
			return true;
		}
		public void flushBuffer()throws IOException
		{
			System.out.println("flush:"+mPos);
			if(mPos>0){super.write(mBuffer,0,mPos);}
			mPos=0;
		}
		public void resetBufferPosition(){mPos=0;}
		/**
		 * The buffer must be flushed before close or its bytes would be lost; unbinding happens
		 * last, after the sync.
		 */
		public void closeWithBuffer()throws IOException
		{
			flushBuffer();
			destroyBuffer();
			super.close();
			callSystemFileSync();
			onFileClose();
		}
		public void destroyBuffer()
		{
			mBuffer=null;//clean the buffer space
			mPos=0;
		}
		///////////////////////////////////////////////////////////////////
		private ServiceConnection mConnection=null;
		private IAidlOrganizeService mAidlOrganizeService=null;
		private void setHolder(RemoteResourceData holder){mHolder=holder;}
		/**
		 * Any earlier connection is unbound first. The binding completes asynchronously, so the
		 * first writes may run before the service reference is set and take the sleep path in
		 * begin and end.
		 */
		private void onFileOpen()
		{
			try
			{
				Context context=getContext();
				if(mConnection!=null&&context!=null)
				{
					try{context.unbindService(mConnection);}
					catch(Exception e){}
				}
				mConnection=new ServiceConnection()
				{
					public void onServiceConnected(ComponentName name, IBinder service)
					{
						mAidlOrganizeService=IAidlOrganizeService.Stub.asInterface(service);
					}
					public void onServiceDisconnected(ComponentName name){mAidlOrganizeService=null;}
				};
				if(context!=null)
				{
					Intent intent=new Intent("com.dortevio.dios.DiskInputOrganizeService");
					boolean bind=context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
					if(!bind){System.out.println("warning! failed to bind dios");mAidlOrganizeService=null;}
				}
			}
			catch(Exception e){System.out.println("warning! Exception on bind dios");e.printStackTrace();}
		}
		private void onFileClose()
		{
			try
			{
				Context context=getContext();
				if(context!=null&&mConnection!=null){context.unbindService(mConnection);}
				mConnection=null;
				mAidlOrganizeService=null;
			}
			catch(Exception e){System.out.println("warning! Exception on unbind dios");e.printStackTrace();}
		}
		/**
		 * With the service bound it polls up to 600 times at 100 ms (about 60 s) while another
		 * input is active, stopping early if the task is cancelled, then announces this write.
		 * Without it, it sleeps 25 ms unbuffered or 1500 ms buffered.
		 */
		private void begin(long Size)//params:)
		{
			try
			{
				if(mAidlOrganizeService!=null)
				{
					for(int i=0;i<60*10;i++)
					{
						if(mHolder!=null&&mHolder.isCancelLoading()){System.out.println("skip for user quit on begin");break;}
						if(!mAidlOrganizeService.isInputting()){System.out.println("dios idle");break;}
						Thread.sleep(100);//timeout wiat this access over
					}
					mAidlOrganizeService.beginInputNoWait(Size);
				}
				else{Thread.sleep(mBuffer==null?25:1500);}//!!> 1 second won't make it,means remote limited the speed input:)
			}
			catch(DeadObjectException doe){System.out.println("warning! DeadObjectException!reset aos to null.");mAidlOrganizeService=null;}
			catch(Exception e){System.out.println("warning! Exception on begin");e.printStackTrace();}
		}
		/**
		 * Waits up to 600 × 100 ms for the service's minimum time or for the token to change.
		 * endInputNoWait is sent only if the token is still the one read at the start, so another
		 * writer's input is not ended.
		 */
		private void end()
		{
			try
			{
				if(mAidlOrganizeService!=null)
				{
					long myInputToken=mAidlOrganizeService.getInputToken();
					for(int i=0;i<60*10;i++)
					{
						if(mHolder!=null&&mHolder.isCancelLoading()){System.out.println("skip for user quit on end");break;}
						if(mAidlOrganizeService.isMinTimeout()){break;}
						if(mAidlOrganizeService.getInputToken()!=myInputToken){break;}//timeout wait this accss over
						Thread.sleep(100);
					}			
					if(mAidlOrganizeService.getInputToken()!=myInputToken){System.out.println("warning!skip endInput");}
					else{mAidlOrganizeService.endInputNoWait();}
				}
				else{Thread.sleep(mBuffer==null?25:1500);}
			}
			catch(DeadObjectException doe){System.out.println("warning! DeadObjectException!reset aos to null.");mAidlOrganizeService=null;}
			catch(Exception e){System.out.println("warning! Exception on dios:end");e.printStackTrace();}
		}
	}
}
