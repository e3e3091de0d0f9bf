/*
 * Runs a list-based file browser in one of three modes, chosen through setFileExpState before
 * onCreate: normal browsing with copy, move, rename, delete and new items; a picker that returns
 * the selected paths in fileList; and a save dialog that returns a composed path. Every navigation
 * goes through getFileDir, which rebuilds the parallel lists items, paths, sizes and selects and
 * records the directory in curentTitle. A long press marks an item for copy or move, and
 * onStickBtnClick later consumes that mark. File work runs synchronously through initProcMsg and
 * procMsg, which leave a result code in m_filedealFlag for the caller to read, while a storage
 * broadcast receiver refreshes mount state and relists.
 */
package com.dortevio.application.filemanager;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dortevio.system.HelpFactory;
import com.dortevio.system.NEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 控制文件管理器显示,接口的实现
 * 
 */

public class FileExplorer extends ListActivity implements
		AdapterView.OnItemLongClickListener, View.OnClickListener {

	// ~ Static fields/initializers
	// ---------------------------------------------
	enum eState {
		/**
		 * Modes: eAddFlag returns the selected files in fileList, eSaveFlag returns a path built
		 * from the name box as strSaveName, and eNormalFlag browses with the copy, move, rename
		 * and delete menu.
		 */
		eAddFlag, eSaveFlag, eNormalFlag
	}

	/**
	 * Starts as the application context. onCreate swaps it for a context of a separate resource
	 * package, and every numeric layout, string, array and drawable id below is looked up through
	 * it. If that package is not found, the exception is only printed and the application context
	 * stays in use.
	 */
	private Context mResContext = null;
	// ~ Static fields/initializers
	// ---------------------------------------------
	public final int m_edtxt_maxlen = 30;
	public final int m_TimerDelay = 1;
	// 进度显示
	private ProgressDialog m_progressDialog = null;
	// 文件及目录处理消息
	protected static final int MSG_HANDLE_BEGIN = 0;
	/**
	 * Operation codes that procMsg dispatches. MSG_HANDLE_BEGIN (0) and MSG_HANDLE_DONE (7) are
	 * handled inside the Handler itself and are never passed to procMsg.
	 */
	protected static final int DEALMSG_ID_COPYFILE = 1;
	protected static final int DEALMSG_ID_COPYDIR = 2;
	protected static final int DEALMSG_ID_MOVDIR = 3;
	protected static final int DEALMSG_ID_MOVFILE = 4;
	protected static final int DEALMSG_ID_DELFILE = 5;
	protected static final int DEALMSG_ID_DELDIR = 6;
	protected static final int MSG_HANDLE_DONE = 7;
	// 文件或目录操作的返回值
	protected static final int MSG_HANDLE_RET_SUCCESS = (MSG_HANDLE_BEGIN + 0);// 成功
	/**
	 * Result codes returned by copyFile, copyDir, moveFile, moveDir, delFile and delDir and kept
	 * in m_filedealFlag. proctoastMessage uses a code directly as an index into a string array and
	 * clamps it to the last entry.
	 */
	protected static final int MSG_HANDLE_RET_SRCNOTEXIST = (MSG_HANDLE_BEGIN + 1);// 源文件不存在
	protected static final int MSG_HANDLE_RET_SRCREADONLY = (MSG_HANDLE_BEGIN + 2);// 源文件只可读不可写
	protected static final int MSG_HANDLE_RET_DSTREADONLY = (MSG_HANDLE_BEGIN + 3);// 目的文件只可读不可写
	protected static final int MSG_HANDLE_RET_NOSPACE = (MSG_HANDLE_BEGIN + 4);// 空间不足
	protected static final int MSG_HANDLE_RET_NAMEERRO = (MSG_HANDLE_BEGIN + 5);// 文件名不正确
	protected static final int MSG_HANDLE_RET_FAIL = (MSG_HANDLE_BEGIN + 6);// 未知错误

	// 文件根目录路径
	public static final String INTERNAL_STORAGE_U = "/storage/sdcard";
	public static final String EXTERNAL_STORAGE_SD = "/storage/extsd";
	/**
	 * Not final: updateExternalStorageState replaces it with the path of the third volume that
	 * StorageManager reports, whenever at least three volumes exist, and the new value persists
	 * for the process.
	 */
	public static String EXTERNAL_STORAGE_U = "/storage/usbhost";
	/**
	 * Virtual root. getFileDir lists the available storage roots instead of real directory
	 * contents only when it is given exactly this string, trailing slash included.
	 */
	public static final String SYSTEM_PATH = "/storage/";

	/**
	 * Result code of the last operation. Callers read it right after initProcMsg returns, which
	 * works because procMsg runs within that same call.
	 */
	public int m_filedealFlag = 0;// 当前的文件或文件夹操作结果
	/**
	 * Set to true by initProcMsg and back to false at the end of procMsg. While it is true, the
	 * Handler's MSG_HANDLE_BEGIN case keeps resending itself.
	 */
	public Boolean m_isThreadRuning = false;
	// 存储文件名称 ，文件路径，文件大小图标 是否选中
	private List<String> items = null;
	/**
	 * items, paths, sizes and selects are parallel lists indexed by list position. getFileDir
	 * replaces all four together, and every position from the list view is looked up in paths and
	 * selects, so they must stay the same length.
	 */
	private List<String> paths = null;
	private List<String> sizes = null;
	private List<Boolean> selects = null;
	/**
	 * Picker result. In eAddFlag mode onCreate creates it empty or takes the list passed in the
	 * extras, and onOkBtnClick appends the selected paths before the OK listener returns it.
	 */
	public List<String> fileList = null;
	public Intent interIntent; // 传递过来的Intent
	public Bundle interBundle; // 由interIntent取出的Bundle
	// ~ Instance fields
	// --------------------------------------------------------
	// 保存文件的名字
	public String strSaveName;
	/**
	 * An empty string means no filtering. Otherwise getFileDir lists through a FileExplorerFilter
	 * built from this value.
	 */
	public String nameFilters = "";
	// 当前路径
	private String systemPath = SYSTEM_PATH;
	/**
	 * Directory that each storage refresh lists again. It starts at the virtual root, and only
	 * setDir changes it, when the intent supplies an existing directory; ordinary navigation does
	 * not update it.
	 */
	public String rootPath = systemPath;
	// 内部存储路径/storage/sdcard
	private String systemInterRootPath = "/";
	// SD外部存储路径
	private String systemExterRootPath = EXTERNAL_STORAGE_SD;
	// 外部存储路径1
	private String systemExterUaPath = EXTERNAL_STORAGE_U;
	// 外部存储路径2
	private String systemExterUbPath = "/storage/usbhost";

	/**
	 * Absolute path of the directory currently listed, not the shown title. Paste targets, back
	 * navigation and the storage receiver all read it, and only getFileDir writes it.
	 */
	private String curentTitle = "";
	// 输入的文件名
	private TextView path_edit;
	/* 输入框 */
	private View myView;
	@SuppressWarnings("unused")
	private TextView new_textView;
	/**
	 * Read by onCreate to choose the layout, the extras it reads and the buttons it wires, so it
	 * must be set before onCreate runs.
	 */
	private eState eCurentState = eState.eNormalFlag;
	// 保存文件的名字
	private EditText myEditText;
	private RadioGroup radioGroup;

	private RadioButton rb_file;
	private RadioButton rb_dir;

	// 自订按纽
	private Button btn_edit;
	private Button btn_ok;
	private Button btn_cancel;
	private Button btn_save;
	private int m_selItem = -1;
	// 菜单选项
	protected static final int MENU_ADD = Menu.FIRST;

	/**
	 * MENU_HELP and MENU_EXIT take FIRST+1 and FIRST+2, so the select, reselect and stick ids
	 * start at FIRST+3 to stay distinct.
	 */
	protected static final int MENU_SELALL = Menu.FIRST + 3;
	protected static final int MENU_RESELALL = Menu.FIRST + 4;
	protected static final int MENU_STICK = Menu.FIRST + 5;

	protected static final int MENU_HELP = Menu.FIRST + 1;
	protected static final int MENU_EXIT = Menu.FIRST + 2;
	/* 缩放 */
	private CheckBox cb_open;
	private CheckBox cb_zoom;
	@SuppressWarnings("unused")
	private int id = 0;
	/**
	 * Pending paste kind set from the long-press menu. The menu handler sets at most one of the
	 * two to true, and onStickBtnClick clears both.
	 */
	private boolean moveFlag = false;
	private boolean cpyFlag = false;
	// 多选标志位
	private boolean mulFlag = true;// 默认多选
	/**
	 * Current select-all toggle. It is reset to false on back navigation and on each new click in
	 * add mode, so the next toggle selects again.
	 */
	public boolean selAllFlag = false;
	/**
	 * Passed to FileListAdapter. The shown code only ever sets it to 0.
	 */
	private int isZoom = 0;
	/**
	 * Absolute path of the item marked for copy or move. An empty string means nothing is pending.
	 */
	public String cpy_filePath = "";
	/**
	 * Directory most recently listed by getFileDir. The save and new-item dialogs append the typed
	 * name to it.
	 */
	public String lst_filePath = "";
	/**
	 * Name that copyFile and copyDir give the copy inside the destination directory. copyDir
	 * overwrites it for each child and restores it from filenameOldBak when it returns, so
	 * filenameOldBak must hold the top-level name first.
	 */
	public String filenameBak = "";
	public String filenameOldBak = "";
	/**
	 * Source and destination paths handed from initProcMsg to procMsg. The delete operations use
	 * only the source path.
	 */
	public String oldDealFileDir = "";
	public String newDealFileDir = "";
	private View m_FileView;

	public BroadcastReceiver m_ExternalStorageReceiver; // 外部存储卡广播接收
	/**
	 * Mount-derived availability. getFileDir shows a storage root on the virtual root only when
	 * its Available flag is true. The internal flags come from File checks in onCreate, the others
	 * from updateExternalStorageState.
	 */
	private boolean m_ExternalStorageAvailable = false; // SD卡是否可读
	private boolean m_ExternalStorageWriteable = false; // SD卡是否可写
	private boolean m_InternalStorageAvailable = false; // 内部存储器是否可读
	private boolean m_InternalStorageWriteable = false; // 内部存储器是否可写
	private boolean m_ExternalUaAvailable = false; // 扩展存储器是否可读1
	private boolean m_ExternalUaWriteable = false; // 扩展存储器是否可写1
	private boolean m_ExternalUbAvailable = false; // 扩展存储器是否可读2
	private boolean m_ExternalUbWriteable = false; // 扩展存储器是否可写2
	private boolean m_FirstInflag = true;
	/**
	 * True while the virtual root is listed. onItemLongClick ignores long presses then, so storage
	 * roots cannot be copied, renamed or deleted.
	 */
	private boolean m_isRootFlag = true;
	/**
	 * When false, setSelectItem clears every other row, so at most one file stays selected. Its
	 * value comes from the booleanSetMulsel extra in add mode.
	 */
	private boolean m_mulSelflag = true;

	private long m_InternalTotalSize = 0; // 内部存储器总空间
	private long m_ExternalTotalSize = 0; // SD卡总空间
	private long m_InternalAvaiSize = 0; // 内部存储器总可用空间
	private long m_ExternalAvaiSize = 0; // SD卡总可用空间

	/**
	 * Main-thread handler created in onCreate. initProgressDialog posts runnables on it, and it
	 * routes message codes to procMsg.
	 */
	private Handler m_Handler = null; // for msg from thread

	/**
	 * Last runnable built by initProcMsg. The Handler removes it from its queue once the work
	 * reports done.
	 */
	private Runnable m_runnable = null;
	/**
	 * Allowed save extensions, separated by semicolons, from the extension extra. When it is null
	 * or empty, save mode accepts any composed path that contains a dot.
	 */
	private String mextension = "";
	/**
	 * Appended to the save path when the composed path has no dot at all.
	 */
	private String mdefExtension = "";

	private StorageManager mStorageManager = null;
	public static final String AUTHORITY = "com.dortevio.pmc.provider";
	/**
	 * 插入U盘，更新文件数据库
	 * 
	 * @param f
	 */
	private void updateFileDB(File f) {
		// Walks f recursively and broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI for
		// each plain file, so the media scanner indexes new or renamed content. Directories
		// themselves are never broadcast, only the files inside them.
		String type = FileUtil.getMIMEType(f, true);
		Log.i("FileExplorer", "updateFileDB type is " + type
				+ " f path is " + f.getAbsolutePath());
		if (null != f && f.exists()) {
			Intent mpintent = null;
			if (f.isDirectory()) {
				File[] files = f.listFiles();
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						updateFileDB(files[i]);
					} else {
						mpintent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
										.parse("file://"
												+ files[i].getAbsolutePath()));
						mpintent.putExtra("flushandstop", false);
						sendBroadcast(mpintent);
					}
				}
			} else {  
				mpintent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						Uri.parse("file://" + f.getAbsolutePath()));
				mpintent.putExtra("flushandstop", false);
				sendBroadcast(mpintent);
			}
		}
	}
	/**
	 * 删除U盘，更新相应的数据库
	 * 
	 * @param f
	 */
	private void deleteFileDB(File f) {
		// Removes MediaStore rows whose DATA column equals the file's absolute path, picking the
		// audio, video or images table from the MIME type; other types get no delete. Directories
		// are walked recursively, and a path that no longer exists falls into the single-file
		// branch, which still clears its row.
		if (null == f) {
			return;
		}
		if (f.isDirectory()) {
			File[] files = f.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteFileDB(files[i]);
				} else {
					String type = FileUtil.getMIMEType(files[i], true);
					Log.i("FileExplorer", "deleteFileDB1 type is " + type
							+ " f path is " + files[i].getAbsolutePath());
					// The path is passed as a selection argument rather than joined into the
					// clause, so quotes in file names cannot break the query.
					String mWhereClause = MediaStore.MediaColumns.DATA + " = ?";
					String[] mWhereArgs = new String[] { files[i].getAbsolutePath() };
					if (type.compareTo("audio/*") == 0
							|| type.compareTo("audio") == 0) {
						getContentResolver().delete(
								MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
								mWhereClause, mWhereArgs);
					} else if (type.compareTo("video/*") == 0
							|| type.compareTo("video") == 0) {
						getContentResolver().delete(
								MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
								mWhereClause, mWhereArgs);
					} else if (type.compareTo("image/*") == 0
							|| type.compareTo("image") == 0) {
						getContentResolver().delete(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								mWhereClause, mWhereArgs);
					}
				}
			}
		} else {
			String type = FileUtil.getMIMEType(f, true);
			Log.i("FileExplorer", "deleteFileDB2 type is " + type
					+ " f path is " + f.getAbsolutePath());
			String mWhereClause = MediaStore.MediaColumns.DATA + " = ?";
			String[] mWhereArgs = new String[] { f.getAbsolutePath() };
			if (type.compareTo("audio/*") == 0 || type.compareTo("audio") == 0) {
				getContentResolver().delete(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						mWhereClause, mWhereArgs);
			} else if (type.compareTo("video/*") == 0
					|| type.compareTo("video") == 0) {
				getContentResolver().delete(
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						mWhereClause, mWhereArgs);
			} else if (type.compareTo("image/*") == 0
					|| type.compareTo("image") == 0) {
				getContentResolver().delete(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						mWhereClause, mWhereArgs);
			}
		}
	}

	/**
	 * After a directory rename, walks the new tree and, for each file, deletes the MediaStore row
	 * of the same relative path under the old directory. Example: renaming /x/a to /x/b with
	 * /x/b/c/d.mp3 present removes the row for /x/a/c/d.mp3. The old tree is rebuilt by name
	 * because it no longer exists on disk.
	 */
	private void deleteRenamedDirDB(File oldDir, File newDir) {
		File[] files = newDir.listFiles();
		// A null listing, for a path that is not a readable directory, ends the walk for that
		// branch.
		if (null == files) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			File oldChild = new File(oldDir, files[i].getName());
			if (files[i].isDirectory()) {
				deleteRenamedDirDB(oldChild, files[i]);
			} else {
				deleteFileDB(oldChild);
			}
		}
	}

	/**
	 * Shows a progress dialog and posts the runnable on m_Handler 10 ms later. The dialog is
	 * dismissed by the Handler's MSG_HANDLE_DONE case, or by its MSG_HANDLE_BEGIN case once
	 * m_isThreadRuning is false.
	 */
	private void initProgressDialog(Runnable runnable) {

		Log.v("initProgressDialog", "initProgressDialog"); // mlog

		m_progressDialog = new ProgressDialog(this);
		m_progressDialog.setMessage("Progress..");
		m_progressDialog.show();

		m_Handler.postDelayed(runnable, 10L);

	}

	/**
	 * Releases the receiver that startWatchingExternalStorage registered. The null check covers an
	 * activity destroyed before registration happened.
	 */
	@Override
	protected void onDestroy() {
		if (m_ExternalStorageReceiver != null)
			unregisterReceiver(m_ExternalStorageReceiver);
		super.onDestroy();
	}

	/**
	 * Only useful before onCreate, because onCreate reads eCurentState to build the screen; later
	 * changes affect click handling but not the layout.
	 */
	public void setFileExpState(eState estate) {
		eCurentState = estate;
	}

	/**
	 * Ignores empty strings and paths that are not existing directories, so rootPath keeps its
	 * previous value in those cases.
	 */
	public void setDir(String dirStr) {
		Log.i("FileExplorer", "setDir " + dirStr);
		if (dirStr.length() <= 0) {
			return;
		}

		File file = new File(dirStr);
		if (file.exists() && file.isDirectory()) {
			rootPath = dirStr;
		}
	}

	/**
	 * An empty filter is ignored, so any earlier filter stays in effect.
	 */
	public void setNameFilter(String nameFilter) {
		if (nameFilter.length() > 0) {
			nameFilters = nameFilter;
		}
	}

	/**
	 * Marks or clears only file rows, so directory rows keep their state and select-all never
	 * picks folders. On an empty listing it returns before changing selAllFlag.
	 */
	public void setSelectAll(boolean flag) {
		int num = items.size();
		if (num <= 0) {
			return;
		}

		selAllFlag = flag;

		for (int i = 0; i < num; i++) {
			File file = new File(paths.get(i));
			if (!file.isDirectory()) {
				selects.set(i, selAllFlag);
			}
		}
		((FileListAdapter) getListAdapter()).notifyDataSetChanged();
	}

	/**
	 * In single-select mode every other row is cleared first. For example, with 5 rows and
	 * position 2 selected, only row 2 stays marked. The adapter is then told to redraw so the
	 * checkboxes follow selects.
	 */
	public void setSelectItem(int position, boolean isSelect) {
		if (!m_mulSelflag) {
			int num = items.size();
			if (num <= 0) {
				return;
			}

			for (int i = 0; i < num; i++) {
				if (position != i) {
					selects.set(i, false);
				}
			}
		}
		selects.set(position, isSelect);
		((FileListAdapter) getListAdapter()).notifyDataSetChanged();
	}

	/* For menu ***************************************************************** */

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Log.v("onCreateOptionsMenu", "getFileDir"); // mlog

		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		return true;
	}

	protected void exitFileExplore() {
		stopWatchingExternalStorage();
		finish();
	}

	protected void showHelp() {
		HelpFactory.help(this);
	}

	/**
	 * Back first tries in-app navigation. Only when onBackBtnClick returns false does the default
	 * handling run, which closes the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("filemanager", "filemanager");
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (onBackBtnClick()) {
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else if (null != btn_ok && null != btn_cancel
				&& (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {

			// When both buttons exist, left and right move focus between them and are consumed.
			if (btn_ok.isFocused()) {
				btn_cancel.requestFocus();
			} else {
				btn_ok.requestFocus();
			}

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Picks the back target from curentTitle. At the virtual root, save and add modes cancel,
	 * while normal mode returns false so the activity closes. At the internal or SD root it
	 * returns to the virtual root. Anywhere else it lists the parent, so "/storage/extsd/music"
	 * goes to "/storage/extsd".
	 */
	public boolean onBackBtnClick() {
		String temp = curentTitle.toString();
		File file = new File(temp);
		selAllFlag = false;
		if (0 == temp.compareTo(systemPath)) {
			Log.i("onBackBtnClick", "filemanager onback 1"); // mlog
			if (eCurentState == eState.eSaveFlag || eCurentState == eState.eAddFlag) {
				onCancelBtnClick();
				return true;
			}
		} else if ((0 != temp.compareTo(systemInterRootPath)) && (0 != temp
				.compareTo(systemExterRootPath))) {
			Log.i("onBackBtnClick", "filemanager onback 3");
			// A parent equal to /mnt, with or without a trailing slash, is replaced by "/" instead
			// of listing /mnt.
			if ((null != file.getParent())
					&& ((file.getParent().compareTo("/mnt") == 0) || 
					(file.getParent().compareTo("/mnt/") == 0))) {
				getFileDir("/");
			} else {
				getFileDir(file.getParent());
			}
			return true;
		} else {
			Log.i("onBackBtnClick", "filemanager onback 2");
			getFileDir(systemPath);
			return true;
		}
		return false;
	}

	/**
	 * Only appends the selected paths and never clears fileList. In add mode each list click
	 * clears the list first, so OK collects the current selection once.
	 */
	public void onOkBtnClick() {
		int num = items.size();
		if (num <= 0) {
			return;
		}
		for (int i = 0; i < num; i++) {
			if (selects.get(i)) {
				fileList.add(paths.get(i).toString());
			}
		}
	}

	/**
	 * Returns RESULT_CANCELED with the incoming intent attached and closes the activity.
	 */
	public void onCancelBtnClick() {
		setResult(RESULT_CANCELED, interIntent);
		finish();
	}

	/**
	 * 接口的主要实现过程,初始化文件管理器的显示内容
	 */
	@Override
	public void onCreate(Bundle icicle) {
		System.out.println("base onCreate");
		// The theme must be set before super.onCreate for it to apply to the window that super
		// creates.
		setTheme(android.R.style.Theme_Holo_NoActionBar_Fullscreen);
		super.onCreate(icicle);
		StorageManager storageManager = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// getExtras() is used directly, so the starting intent must carry extras. The extension
		// and defextension values may be absent and then stay null.
		Bundle bundle = getIntent().getExtras();
		mextension = bundle.getString("extension");
		mdefExtension = bundle.getString("defextension");
		mResContext = getApplicationContext();
		m_FirstInflag = true;

		// Message routing: DONE dismisses the dialog and drops m_runnable. BEGIN keeps resending
		// itself while m_isThreadRuning is true and dismisses once it turns false. Any other code
		// goes to procMsg, whose switch ignores unknown ids.
		m_Handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// msg from runnable mutithread run
				if (msg.what == MSG_HANDLE_DONE) {
					// thread done and dismiss progressDialog
					if (null != m_progressDialog) {
						m_progressDialog.dismiss();
					}
					m_Handler.removeCallbacks(m_runnable);
				} else {
					if (msg.what == MSG_HANDLE_BEGIN) {
						if (!m_isThreadRuning) {
							if (null != m_progressDialog) {
								m_progressDialog.dismiss();
							}
							m_Handler.removeCallbacks(m_runnable);
						} else {
							Message msgBegin = new Message();
							msgBegin.what = MSG_HANDLE_BEGIN;
							if (null != m_Handler) {
								m_Handler.sendMessage(msgBegin);
							}
						}
					} else {
						Log.v("handleMessage..msg.what", String.valueOf(msg.what)); // mlog
						procMsg(msg.what);
					}
				}
			}
		};
		// The resource context must be switched before any inflate or getString below, because
		// every numeric id is resolved against it.
		try {
			mResContext = mResContext.createPackageContext(
					"com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The mode set before onCreate picks one of three layouts from the resource context, and
		// normal mode shares the default case.
		switch (eCurentState) {
		case eSaveFlag:
			m_FileView = LayoutInflater.from(mResContext).inflate(
					2130903058, null);
			break;
		case eAddFlag:
			m_FileView = LayoutInflater.from(mResContext).inflate(
					2130903048, null);
			break;
		case eNormalFlag:
		default:
			m_FileView = LayoutInflater.from(mResContext).inflate(
					2130903055, null);
			break;
		}
		setContentView(m_FileView);
		// The select-all, paste and new buttons of these layouts are handled by onClick.
		for (int buttonId : new int[] { 2131427330, 2131427331, 2131427332, 2131427333 }) {
			View button = m_FileView.findViewById(buttonId);
			// A layout that lacks one of these ids returns null from findViewById, and that id is
			// skipped.
			if (button != null) {
				button.setOnClickListener(this);
			}
		}
		isZoom = 0;
		
		// rootPath briefly holds INTERNAL_STORAGE_U only to seed systemInterRootPath. It is then
		// set back to the virtual root, which setDir may replace below.
		rootPath = INTERNAL_STORAGE_U;
		File rootfile = new File(INTERNAL_STORAGE_U);
		systemInterRootPath = rootPath;
		rootPath = systemPath;

		// Internal storage is probed with File checks instead of mount state. getFileDir lists it
		// only when it is readable, and a storage refresh returns to the virtual root from an
		// internal path that is not writable.
		m_InternalStorageAvailable = false;
		m_InternalStorageWriteable = false;
		if (rootfile.exists()) {
			if (rootfile.canRead()) {
				m_InternalStorageAvailable = true;
			}
			if (rootfile.canWrite()) {
				m_InternalStorageWriteable = true;
			}
		}

		if (eCurentState == eState.eSaveFlag) {
			// 获取传递过来的Intent
			interIntent = getIntent();
			interBundle = interIntent.getExtras();
			if (interBundle.containsKey("")) {
				String dirStrTmp = interBundle.getString("");
				// A start directory equal to File.separator is mapped to the virtual root before
				// setDir checks that it exists.
				if (dirStrTmp != null && dirStrTmp.equals(File.separator)) {
					dirStrTmp = SYSTEM_PATH;
				}
				setDir(dirStrTmp);
			}
			if (interBundle.containsKey("nameFilters")) {
				String strFilterTmp = interBundle.getString("nameFilters");
				setNameFilter(strFilterTmp);
			}
			// 系统自带的的编辑框
			path_edit = (EditText) m_FileView
					.findViewById(2131427380);
			// 取消编辑框长按全选
			path_edit.setLongClickable(false);
			// The name box is pre-filled from a resource string. getFileDir disables it while the
			// virtual root is listed and enables it inside a real directory.
			CharSequence defaultCs = mResContext.getResources().getString(
					2131296268);
			path_edit.setText(defaultCs.subSequence(0, defaultCs.length()));

			btn_save = (Button) m_FileView
					.findViewById(2131427379);
			// 添加监听器
			View.OnClickListener listener_save = new View.OnClickListener() {

				// Builds the full path from lst_filePath and the typed name, rejects forbidden
				// characters, adds mdefExtension when there is no dot, and refuses an existing
				// file. It then checks the extension against mextension before returning the path
				// as strSaveName with RESULT_OK; the file itself is never created here.
				public void onClick(View v) {
					// 获得当前路径，获得输入
					String temp = lst_filePath;

					// Ensures exactly one separator, so "/a/b" plus "x.txt" gives "/a/b/x.txt".
					if (!lst_filePath.endsWith("/")) {
						temp += "/";
					}
					String temp2 = path_edit.getText().toString();
					// 文件名合法性检测
					if (!filenameValidate(temp2)) {
						String codeStr = mResContext.getResources().getString(
								2131296323)
								+ "\n" + "/\\.*Ⅰ<>:?\"'";
						Toast.makeText(FileExplorer.this, codeStr,
								Toast.LENGTH_SHORT).show();
						return;
					}
					temp += temp2;
					int start = 0;
					String ex = "";
					// ex runs from the last dot of the whole composed path to its end, such as
					// ".txt" for "/a/b/x.txt", and is empty when there is no dot anywhere.
					start = temp.lastIndexOf(".");
					if (start >= 0) {
						ex = temp.substring(start);
					}
					// With no dot, the default extension is appended. For example, "/a/b/x"
					// becomes "/a/b/x.txt" when mdefExtension is ".txt".
					if (ex == null || ex.compareTo("") == 0) {
						Log.i("FileExplorer", "ex is " + ex
								+ " mdefExtension is " + mdefExtension);
						if (mdefExtension != null) {
							temp += mdefExtension;
						}
					}
					Log.i("FileExplorer", "temp is " + temp);
					File file = new File(temp);
					if (file.exists()) {
						Toast.makeText(
								FileExplorer.this,
								mResContext.getResources().getString(
										2131296287),
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						// ex is recomputed because a default extension may just have been
						// appended.
						start = temp.lastIndexOf(".");
						ex = start >= 0 ? temp.substring(start) : "";

						if (mextension != null
								&& mextension.compareTo("") != 0) {
							Log.i("FileExplorer", "mextension is "
									+ mextension);
							// Each entry is trimmed and compared case-insensitively. With
							// mextension ".txt; .log", the name "note.LOG" gives ".log" and
							// matches the second entry.
							String s[] = mextension.split(";");

							if (!temp.contains(".")) {
								Toast.makeText(
										FileExplorer.this,
										mResContext.getResources().getString(
												2131296290),
										Toast.LENGTH_SHORT).show();
							} else {
								Log.i("FileExplorer", "ex is " + ex);
								boolean isOk = false;
								// split drops trailing empty strings, so an mextension of only ";"
								// yields an empty array. In that case the whole string is compared
								// instead.
								if (s != null && s.length > 0) {
									Log.i("FileExplorer", "s.length is "
											+ s.length);
									for (int i = 0; i < s.length; i++) {
										Log.i("FileExplorer", "ex.toLowerCase() is "
														+ ex.toLowerCase()
														+ " s[i].toLowerCase().trim() is "
														+ s[i].toLowerCase()
																.trim());
										if (ex.toLowerCase()
												.compareTo(
														s[i].toLowerCase()
																.trim()) == 0) {
											Log.i("FileExplorer",
													"isOk");
											isOk = true;
											break;
										}
									}
								} else {
									if (ex.toLowerCase()
											.compareTo(
													mextension.toLowerCase()
															.trim()) == 0) {
										Log.i("FileExplorer",
												"isOk 2");
										isOk = true;
									}
								}
								if (isOk) {
									// 保存文件的名字，将源路径返回
									strSaveName = temp;
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									bundle.putString("strSaveName", strSaveName);
									intent.putExtras(bundle);
									setResult(RESULT_OK, intent);
									finish();
								} else {
									Toast.makeText(
											FileExplorer.this,
											mResContext
													.getResources()
													.getString(
															2131296290),
											Toast.LENGTH_SHORT).show();
								}

							}
						} else {
							// Without an extension list, any composed path that contains a dot is
							// accepted.
							if (temp.contains(".")) {
								// 保存文件的名字，将源路径返回
								strSaveName = temp;
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("strSaveName", strSaveName);
								intent.putExtras(bundle);
								setResult(RESULT_OK, intent);
								finish();
							} else {
								Toast.makeText(
										FileExplorer.this,
										mResContext.getResources().getString(
												2131296290),
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			};
			btn_save.setOnClickListener(listener_save);

		} else if (eCurentState == eState.eAddFlag) {
			// fileList starts empty and is replaced by the caller's list when the fileList extra
			// is present.
			fileList = new ArrayList<String>();
			// 获取传递过来的Intent
			interIntent = getIntent();
			interBundle = interIntent.getExtras();
			if (interBundle.containsKey("")) {
				String dirStrTmp = interBundle.getString("");
				Log.v("dirStrTmp", dirStrTmp); // mlog
				if (dirStrTmp != null && dirStrTmp.equals(File.separator)) {
					dirStrTmp = SYSTEM_PATH;
				}
				setDir(dirStrTmp);
			}
			if (interBundle.containsKey("nameFilters")) {
				String strFilterTmp = interBundle.getString("nameFilters");
				setNameFilter(strFilterTmp);
			}
			if (interBundle.containsKey("fileList")) {
				fileList = interBundle.getStringArrayList("fileList");
			}
			if (interBundle.containsKey("booleanSetMulsel")) {
				m_mulSelflag = interBundle.getBoolean("booleanSetMulsel");
			}

			btn_ok = (Button) m_FileView.findViewById(2131427359);
			// 添加监听器
			View.OnClickListener listener_okBtn = new View.OnClickListener() {

				public void onClick(View v) {
					onOkBtnClick();
					// An empty selection shows a toast and keeps the picker open, with no result
					// set.
					if (fileList.isEmpty()) {
						Toast.makeText(
								FileExplorer.this,
								mResContext.getResources().getString(
										2131296289),
								Toast.LENGTH_LONG).show();
					} else {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						if (!fileList.isEmpty()) {
							// The cast holds because fileList is only ever assigned a new
							// ArrayList or the result of getStringArrayList.
							bundle.putStringArrayList("fileList",
									(ArrayList<String>) fileList);
						}

						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			};
			btn_ok.setOnClickListener(listener_okBtn);
			btn_cancel = (Button) m_FileView.findViewById(2131427360);
			// 添加监听器
			View.OnClickListener listener_cancelBtn = new View.OnClickListener() {

				public void onClick(View v) {
					onCancelBtnClick();
				}
			};
			btn_cancel.setOnClickListener(listener_cancelBtn);

		}
		// 添加长按式监听器（多选）
		getListView().setOnItemLongClickListener(this);

		Log.v("oncreate", "33");
		// Making both buttons focusable lets the left and right keys in onKeyDown move between
		// them.
		if (null != btn_ok) {
			btn_ok.setFocusable(true);
		}
		if (null != btn_cancel) {
			btn_cancel.setFocusable(true);
		}

		// Registering the receiver also runs the first storage refresh, which produces the first
		// listing. This call must stay after the mode setup, because getFileDir uses path_edit in
		// save mode.
		startWatchingExternalStorage();
	}

	/* 以下是菜单选项的实现 ************************************************************************ */
	protected void onSelallBtnClick() {
		setSelectAll(!selAllFlag);
	}

	/**
	 * Pastes the marked item into the current directory as a copy or a move. It then clears both
	 * flags and the path right away, so each mark is used once even if the confirmation dialog is
	 * cancelled.
	 */
	protected void onStickBtnClick() {
		if (cpyFlag && cpy_filePath.length() > 0) {
			File file = new File(cpy_filePath);
			copyFileOrDir(file);
			cpyFlag = false;
		} else if (moveFlag && cpy_filePath.length() > 0) {
			File file = new File(cpy_filePath);
			moveFileOrDir(file);
			moveFlag = false;
		} else {
			moveFlag = false;
			cpyFlag = false;
		}
		cpy_filePath = "";

	}

	/*************************************************************************************************/
	/**
	 * textView触发事件，根据不同的状态采取不同的措施
	 * 
	 * @param l
	 * @param v
	 * @param position
	 * @param id
	 */

	protected void onListItemClick(ListView l, View v, int position, long id) {

		// In add mode every click clears earlier picks and the select-all state, so fileList holds
		// only what onOkBtnClick adds later.
		if (eCurentState == eState.eAddFlag) {
			selAllFlag = false;
			if (!fileList.isEmpty()) {
				fileList.clear();
			}
		}

		File file = new File(paths.get(position));
		// Normal mode opens both directories and files. In the other modes directories still open,
		// while a file row toggles its selection in add mode or copies its name into the save box.
		if (eCurentState == eState.eNormalFlag) {
			fileOrDirHandle(file, "short");
		} else if (!file.isDirectory()) {
			if (eCurentState == eState.eAddFlag) {
				Boolean flag = selects.get(position);
				setSelectItem(position, !flag);

			} else {
				path_edit = (EditText) m_FileView
						.findViewById(2131427380);
				String tmpstr = paths.get(position);
				// Only the last path segment goes into the box, so "/a/b/x.txt" gives "x.txt".
				int pos = tmpstr.lastIndexOf("/");
				if (-1 != pos) {
					tmpstr = tmpstr.substring(pos + 1);
				}
				path_edit.setText(tmpstr, TextView.BufferType.EDITABLE);
			}

		} else {
			fileOrDirHandle(file, "short");
		}
	}

	/**
	 * 取消窗口抬头
	 */

	public void setNoTitle() {
		// requestWindowFeature must run before content is set, so this has to be called before
		// onCreate's setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * 长按时触发 添加快捷复制 移动，删除 功能
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param rowId
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long rowId) {
		// Long presses are consumed without action on an already selected row and in save mode;
		// mulFlag is true in the shown code.
		if ((true == mulFlag && selects.get(position))
				|| (eCurentState == eState.eSaveFlag)) {
			return true;
		}

		if (eCurentState == eState.eAddFlag) {
			selAllFlag = false;
			if (!fileList.isEmpty()) {
				fileList.clear();
			}
		}
		// The virtual root rows are storage roots, so they get no operation menu.
		if (m_isRootFlag) {
			return true;
		}
		File file = new File(paths.get(position));
		fileOrDirHandle(file, "long");
		return true;
	}

	/**
	 * Writes position and size into the dialog window's attributes and returns them. The caller
	 * still has to apply them with setAttributes, as fileOrDirHandle does after show().
	 */
	public static WindowManager.LayoutParams setAlertDialogPosition(
			AlertDialog context, int x, int y, int width, int height) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.x = x;
		lp.y = y;
		lp.width = width;
		lp.height = height;
		return lp;

	}

	/**
	 * A short press opens a directory in place or hands a file to openFile. A long press shows a
	 * menu whose rows map to copy, move, rename and delete.
	 */
	private void fileOrDirHandle(final File file, String flag) {
		// for Short Click and long click
		AlertDialog alertDialog;
		DialogInterface.OnClickListener listener_list = new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int clickedIndex) {
				// Outside normal mode the menu rows are shifted by 2, so row 0 reaches the rename
				// branch and row 1 the delete branch.
				int which = clickedIndex;
				if (eCurentState != eState.eNormalFlag) {
					which += 2;
				}
				if (which == 0) {
					if (eCurentState != eState.eNormalFlag) {
						return;
					}
					// Copy and move only record the source here. The actual work happens later in
					// onStickBtnClick, against whatever directory is listed then.
					cpy_filePath = file.getAbsolutePath();
					cpyFlag = true;
					moveFlag = false;
				} else if (which == 1) {
					if (eCurentState != eState.eNormalFlag) {
						return;
					}
					cpy_filePath = file.getAbsolutePath();
					cpyFlag = false;
					moveFlag = true;
				} else if (which == 2) {
					modifyFileOrDir(file);
				} else if (which == 3) {
					delFileOrDir(file);
				}
			}
		};
		if (flag.equals("long")) {
			// 长按式对话框，单击时触发
			String menu_items[];
			String str = "";
			// There are three menus: one used outside normal mode, one while a paste is pending,
			// and the default one.
			if (eCurentState != eState.eNormalFlag) {
				menu_items = mResContext.getResources().getStringArray(
						2131034124);
			} else if (cpyFlag || moveFlag) {
				menu_items = mResContext.getResources().getStringArray(
						2131034126);
			} else {
				menu_items = mResContext.getResources().getStringArray(
						2131034125);
			}
			alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this,
					2131230723)).setTitle(file
					.getName()).setItems(menu_items, listener_list)
					.setIcon(
							mResContext.getResources().getDrawable(
									2130837615))
					.setPositiveButton(
							mResContext.getResources().getString(
									2131296283),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();
			alertDialog.show();
			// Position and size are applied after show(), once the dialog's window exists.
			alertDialog.getWindow().setAttributes(
					setAlertDialogPosition(alertDialog, 20, 150, 500, 400));

		} else {
			if (file.isDirectory()) {
				getFileDir(file.getPath());
			} else {
				openFile(file);
			}

		}
	}

	/** 接收外部存储改变广播处理 {@link BroadcastReceiver} */
	public void updateExternalStorageState() {
		// Recomputes availability for the SD root, the third-volume USB root (Ua) and the
		// /mnt/usbhost2 root (Ub), then lists rootPath again. The SD state comes from
		// NEnvironment.getInternalStorageState.
		Log.i("FileExplorer", "updateExternalStorageState");
		String state = NEnvironment.getInternalStorageState();
		// Mounted means readable and writable. Mounted read-only keeps the root listed but not
		// writable. Any other state hides the root and clears its path.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			m_ExternalStorageWriteable = true;
			m_ExternalStorageAvailable = true;
			File externalfile = new File(EXTERNAL_STORAGE_SD);
			systemExterRootPath = externalfile.getAbsolutePath();

		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			m_ExternalStorageAvailable = true;
			m_ExternalStorageWriteable = false;
			File externalfile = new File(EXTERNAL_STORAGE_SD);
			systemExterRootPath = externalfile.getAbsolutePath();
		} else {
			// Something else is wrong. It may be one of many other states, but
			// all we need
			// to know is we can neither read nor write
			m_ExternalStorageWriteable = false;
			m_ExternalStorageAvailable = false;
			// An empty root path makes every startsWith test against it true, so once a root is
			// gone its check below matches any rootPath.
			systemExterRootPath = "";
		}

		state = Environment.getExternalStorageState(new File(
				EXTERNAL_STORAGE_U));
		StorageManager storageManager = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
		StorageVolume[] values = storageManager.getVolumeList();
		if (null != values) {
			// With at least three volumes, the state and path of the third one replace the value
			// read from EXTERNAL_STORAGE_U. With fewer, the state read from the current
			// EXTERNAL_STORAGE_U path stands.
			if (values.length >= 3) {
				state = values[2].getState();
				EXTERNAL_STORAGE_U = values[2].getPath();
			}
		}

		System.out.println("U盘状态" + state);
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			m_ExternalUaWriteable = true;
			m_ExternalUaAvailable = true;
			File externalfile = new File(EXTERNAL_STORAGE_U);
			systemExterUaPath = externalfile.getAbsolutePath();
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			m_ExternalUaAvailable = true;
			m_ExternalUaWriteable = false;
			File externalfile = new File(EXTERNAL_STORAGE_U);
			systemExterUaPath = externalfile.getAbsolutePath();
		} else {
			// Something else is wrong. It may be one of many other states, but
			// all we need
			// to know is we can neither read nor write
			m_ExternalUaWriteable = false;
			m_ExternalUaAvailable = false;
			systemExterUaPath = "";
		}
		state = Environment.getExternalStorageState(new File("/mnt/usbhost2"));
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			m_ExternalUbWriteable = true;
			m_ExternalUbAvailable = true;
			File externalfile = new File("/mnt/usbhost2");
			systemExterUbPath = externalfile.getAbsolutePath();
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			m_ExternalUbAvailable = true;
			m_ExternalUbWriteable = false;
			File externalfile = new File("/mnt/usbhost2");
			systemExterUbPath = externalfile.getAbsolutePath();
		} else {
			// Something else is wrong. It may be one of many other states, but
			// all we need
			// to know is we can neither read nor write
			m_ExternalUbWriteable = false;
			m_ExternalUbAvailable = false;
			systemExterUbPath = "";
		}
		// get filelist
		if ((rootPath.startsWith(systemExterRootPath) && !m_ExternalStorageAvailable)
				|| (rootPath.startsWith(systemInterRootPath) && !m_InternalStorageWriteable)
				|| ((rootPath.startsWith(systemExterUaPath) && !m_ExternalUaAvailable))
				|| ((rootPath.startsWith(systemExterUbPath) && !m_ExternalUbAvailable))) {
			Log.i("FileExplorer", "rootPath is " + rootPath
					+ " systemExterRootPath is " + systemExterRootPath);
			if ((rootPath.startsWith(EXTERNAL_STORAGE_SD) && !m_ExternalStorageAvailable)
					|| (rootPath.startsWith(systemInterRootPath) && !m_InternalStorageWriteable)) {
				Log.i("FileExplorer", "updateExternalStorageState 1");
				getFileDir(systemPath);
			} else {
				Log.i("FileExplorer", "updateExternalStorageState 2");
				getFileDir(rootPath);
			}
		} else {
			Log.i("FileExplorer", "updateExternalStorageState 3");
			getFileDir(rootPath);
		}
		m_FirstInflag = false;
	}

	void startWatchingExternalStorage() {
		// The receiver captures curentTitle first, because updateExternalStorageState lists
		// rootPath, which overwrites curentTitle. It then lists the saved directory so the view
		// stays where it was.
		m_ExternalStorageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String actionStr = intent.getAction();
				Log.v("actionStr", actionStr);
				// For share and removal events the saved directory is listed again unless it lies
				// under /storage/sdcard/tflash. For mount and unmount events it is always listed
				// again.
				if (actionStr.equals(Intent.ACTION_MEDIA_SHARED)
						|| actionStr.equals(Intent.ACTION_MEDIA_REMOVED)
						|| actionStr.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
					String filepath = curentTitle;

					updateExternalStorageState();
					// 防止在tflash中产生拔出alter后重新显示
					if (!filepath.startsWith("/storage/sdcard/tflash")) {
						getFileDir(filepath);
					}
				} else {
					Log.i("test", "Storage: " + intent.getData());
					String filepath = curentTitle;
					updateExternalStorageState();
					getFileDir(filepath);
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_SHARED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		// Media broadcasts carry a file URI, and a filter without the file data scheme would not
		// match them.
		filter.addDataScheme("file");
		registerReceiver(m_ExternalStorageReceiver, filter);
		// Initial refresh, which also builds the first listing.
		updateExternalStorageState();
	}

	void stopWatchingExternalStorage() {
	}

	/** 根据传入的路径显示文件目录 */
	public void getFileDir(String filePath) {
		// Rebuilds the four parallel lists with every selection false, sets the window title,
		// installs a new FileListAdapter, and records filePath in lst_filePath and curentTitle.
		// Every navigation and refresh passes through here, so relisting always drops the current
		// selection.
		Log.i("FileExplorer", "getFileDir " + filePath); // mlog
		items = new ArrayList<String>();
		paths = new ArrayList<String>();
		sizes = new ArrayList<String>();
		selects = new ArrayList<Boolean>();
		String[] tmpFileStr = null;
		File f = new File(filePath);
		String title = "";
		Boolean fileReplace = false;

		// Only the exact string "/storage/" counts as the virtual root, so "/storage" lists the
		// real directory instead.
		if (0 == systemPath.compareTo(filePath)) {
			m_isRootFlag = true;
			if (m_InternalStorageAvailable) {
				items.add(systemInterRootPath);
				paths.add(systemInterRootPath);
				sizes.add("");
				selects.add(false);
			}
			fileReplace = true;
			if (m_ExternalStorageAvailable) {
				items.add(systemExterRootPath);
				paths.add(systemExterRootPath);
				sizes.add("");
				selects.add(false);
			}
			fileReplace = true;
			if (m_ExternalUaAvailable) {
				Log.i("FileExplorer", "m_ExternalUaAvailable");
				items.add(systemExterUaPath);
				paths.add(systemExterUaPath);
				sizes.add("");
				selects.add(false);
			}

			fileReplace = true;
			if (m_ExternalUbAvailable) {
				Log.i("FileExplorer", "m_ExternalUbAvailable");
				items.add(systemExterUbPath);
				paths.add(systemExterUbPath);
				sizes.add("");
				selects.add(false);
			}

			fileReplace = true;
			title = mResContext.getResources().getString(
					2131296311);
			// At the virtual root there is no real directory to save into, so the save name box is
			// disabled.
			if (eCurentState == eState.eSaveFlag) {
				path_edit.setEnabled(false);
			}

		} else {
			tmpFileStr = f.list();
			if (eCurentState == eState.eSaveFlag) {
				path_edit.setEnabled(true);
			}
			m_isRootFlag = false;
			File[] files;
			FileExplorerFilter Filter;
			if (nameFilters.length() > 0) {
				Filter = new FileExplorerFilter(nameFilters);
				files = f.listFiles(Filter);
			} else {
				files = f.listFiles();
			}
			// 先加文件夹后加文件
			if (null != files) {
				// Two passes over the same array keep directories ahead of files, each group in
				// the order listFiles returns, which File does not guarantee to be sorted.
				for (int i = 0; i < files.length; ++i) { // 文件夹
					File file = files[i];
					if (file.isDirectory()) {// 此处可以添加文件过滤器
						items.add(file.getName()); // 文件名
						paths.add(file.getPath());
						sizes.add(""); // 文件大小
						selects.add(false);
					}
				}
			}
			// A null listing, for a missing or unreadable directory, leaves the lists empty and
			// the view shows no rows.
			if (null != files) {
				for (int i = 0; i < files.length; ++i) { // 文件
					File file = files[i];
					if (file.isFile()) {// 此处可以添加文件过滤器
						items.add(file.getName()); // 文件名
						paths.add(file.getPath());
						// Only files get a size text; directory rows keep an empty string.
						sizes.add(FileUtil.fileSizeMsg(file)); // 文件大小
						selects.add(false);
					}
				}
			}

			// for pathName
			String titleUsb = mResContext.getResources().getString(
					2131296312);
			String titleSd = mResContext.getResources().getString(
					2131296313);
			String titleUa = mResContext.getResources().getString(
					2131296314);
			String titleUb = mResContext.getResources().getString(
					2131296315);
			Log.i("FileExplorer", "filePath is " + filePath
					+ " systemInterRootPath is " + systemInterRootPath
					+ " systemExterRootPath is " + systemExterRootPath);
			// The title swaps a known root prefix for a resource label and keeps the rest of the
			// path, so "/storage/extsd/music" becomes the SD label followed by "/music". The scsi
			// paths are tested before INTERNAL_STORAGE_U because they share its prefix, and a path
			// matching none leaves the title empty.
			if (filePath.startsWith(EXTERNAL_STORAGE_SD)) {
				Log.i("getFile", "filePath.startsWith(systemExterRootPath) systemExterRootPath is "
						+ systemExterRootPath);
				title = titleSd
						+ filePath.substring(EXTERNAL_STORAGE_SD.length());
			}else if (filePath.startsWith("/storage/sdcard/scsi_sda1")) {
				title = titleUa
						+ filePath.substring("/storage/sdcard/scsi_sda1".length());
			} else if (filePath.startsWith("/storage/sdcard/scsi_sdb1")) {
				title = titleUb
						+ filePath.substring("/storage/sdcard/scsi_sdb1".length());
			} else if (filePath.startsWith(INTERNAL_STORAGE_U)) {
				Log.i("getFile","filePath.startsWith(systemInterRootPath) systemInterRootPath is "
						+ systemInterRootPath);
				title = titleUsb
						+ filePath.substring(INTERNAL_STORAGE_U.length());
			}
		}

		/* 设置标题 */
		setTitle(title.subSequence(0, title.length()));
		/* 将文件夹及文件名显示 */
		String t = title;
		// The adapter gets 1 in add mode and 0 otherwise.
		int flag = (eCurentState == eState.eAddFlag ? 1 : 0);
		setListAdapter(new FileListAdapter(this, fileReplace,
				systemInterRootPath, systemExterRootPath, items, paths, sizes,
				selects, isZoom, flag));
		lst_filePath = filePath;
		/* 设置当前显示的路径为全局变量 */
		curentTitle = filePath;
	}

	/** 转换显示路径名称 */
	private String procName(String filePath) {
		// Title form of a path for the copy and move dialogs. The internal root is tested first,
		// then the SD root, and other paths give an empty string. When the SD root has been
		// cleared to an empty string, every path not under the internal root gets the SD label in
		// front of the full path.
		String title = "";
		String titleUsb = mResContext.getResources().getString(
				2131296312);
		String titleSd = mResContext.getResources().getString(
				2131296313);
		Log.i("FileExplorer", "procName filePath is " + filePath
				+ " systemInterRootPath is " + systemInterRootPath
				+ " systemExterRootPath is " + systemExterRootPath);
		if (filePath.startsWith(systemInterRootPath)) {
			title = titleUsb + filePath.substring(systemInterRootPath.length());
		} else if (filePath.startsWith(systemExterRootPath)) {
			title = titleSd + filePath.substring(systemExterRootPath.length());
		}
		return title;
	}

	/** 添加文件或目录到当前目录 */
	private void newDirOrFile() {
		
		// Asks for a name and a file or directory choice, validates it, refuses a name that
		// already exists, and asks for confirmation. It then creates the item under lst_filePath
		// and lists its parent again.
		AlertDialog nameDialog = new AlertDialog.Builder(new ContextThemeWrapper(this,
				2131230723)).create();
		// 输入框布局的处理
		LayoutInflater factory = LayoutInflater.from(FileExplorer.this);

		myView = factory.inflate(
				mResContext.getResources().getLayout(2130903054),
				null);
		// 提示内容
		new_textView = (TextView) myView
				.findViewById(2131427372);
		rb_dir = (RadioButton) myView.findViewById(2131427375);
		rb_file = (RadioButton) myView.findViewById(2131427374);
		radioGroup = (RadioGroup) myView.findViewById(2131427373);
		myEditText = (EditText) myView.findViewById(2131427376);
		// The typed name is capped at m_edtxt_maxlen, which is 30 characters.
		myEditText
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						m_edtxt_maxlen) });
		nameDialog.setView(myView);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == rb_file.getId())
							new_textView
									.setText(mResContext.getResources()
											.getString(2131296267));
						else if (checkedId == rb_dir.getId())
							new_textView.setText(mResContext.getResources()
									.getString(2131296269));
					}
				});

		nameDialog.setButton(
				mResContext.getResources().getString(2131296281),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// The choice is read when OK is pressed. With no radio button checked the
						// id is -1, which does not match rb_dir, so the file branch runs.
						final int checkedId = radioGroup
								.getCheckedRadioButtonId();
						String newName = myEditText.getText().toString();// 新建的文件名
						final String newPath = lst_filePath + "/" + newName;
						final File f_new = new File(newPath);

						// 文件名合法性检测
						if (!filenameValidate(newName)) {
							String codeStr = mResContext.getResources()
									.getString(2131296323)
									+ "\n" + "/\\.*Ⅰ<>:?\"'";
							Toast.makeText(FileExplorer.this, codeStr,
									Toast.LENGTH_SHORT).show();
							return;
						}
						if (f_new.exists()) {
							Toast.makeText(
									FileExplorer.this,
									mResContext.getResources().getString(
											2131296270)
											+ "'"
											+ newName
											+ "'"
											+ mResContext.getResources()
													.getString(
															2131296271),
									Toast.LENGTH_LONG).show();
							return;
						} else {
							new AlertDialog.Builder(new ContextThemeWrapper(
									FileExplorer.this,
									2131230723))
									.setTitle(
											mResContext
													.getResources()
													.getString(
															2131296293))
									.setIcon(
											mResContext.getResources()
													.getDrawable(
															2130837558))
									.setMessage(
											mResContext
													.getResources()
													.getString(
															2131296298)
													+ ((checkedId == rb_dir
															.getId()) ? mResContext
															.getResources()
															.getString(
																	2131296265)
															: mResContext
																	.getResources()
																	.getString(
																			2131296264))
													+ "'"
													+ newName
													+ "'"
													+ mResContext
															.getResources()
															.getString(
																	2131296301))
									.setPositiveButton(
											mResContext
													.getResources()
													.getString(
															2131296281),
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													if (checkedId == rb_dir
															.getId()) {
														// checkDirPath and checkFilePath from FileUtil gate
														// creation. A false result shows a message without
														// touching the disk.
														if (FileUtil.checkDirPath(newPath)) {
															if (f_new
																	.mkdirs()) {
																Toast.makeText(
																		FileExplorer.this,
																		mResContext
																				.getResources()
																				.getString(
																						2131296303),
																		Toast.LENGTH_SHORT)
																		.show();
																getFileDir(f_new
																		.getParent());
															} else {
																Toast.makeText(
																		FileExplorer.this,
																		mResContext
																				.getResources()
																				.getString(
																						2131296302),
																		Toast.LENGTH_SHORT)
																		.show();
															}
														} else {
															Toast.makeText(
																	FileExplorer.this,
																	mResContext
																			.getResources()
																			.getString(
																					2131296308),
																	Toast.LENGTH_SHORT)
																	.show();
														}
													} else {
														if (FileUtil.checkFilePath(newPath)) {
															// newFile returns false only when createNewFile
															// throws, so the success toast also appears when
															// createNewFile reports the file already existed.
															if (newFile(f_new)) {
																Toast.makeText(
																		FileExplorer.this,
																		mResContext
																				.getResources()
																				.getString(
																						2131296303),
																		Toast.LENGTH_SHORT)
																		.show();
																getFileDir(f_new
																		.getParent());
															} else {
																Toast.makeText(
																		FileExplorer.this,
																		mResContext
																				.getResources()
																				.getString(
																						2131296302),
																		Toast.LENGTH_SHORT)
																		.show();
															}
														} else {
															Toast.makeText(
																	FileExplorer.this,
																	mResContext
																			.getResources()
																			.getString(
																					2131296308),
																	Toast.LENGTH_SHORT)
																	.show();
														}
													}
												}
											}).setNegativeButton(
											mResContext.getResources()
													.getString(
															2131296283),
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
												}
											}).show();
						}
					}
				});
		nameDialog
				.setButton2(
						mResContext.getResources().getString(
								2131296283),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 点击“返回”後的操作,这里不设置没有任何操作
							}
						});
		nameDialog.show();

	}

	/**
	 * Rejects names that contain / \ | < > : * " ' or ?. Dots and empty names pass this check.
	 */
	private Boolean filenameValidate(String filename) {
		if ((!filename.contains("/")) && (!filename.contains("\\"))
				&& (!filename.contains("|")) && (!filename.contains("<"))
				&& (!filename.contains(">")) && (!filename.contains(":"))
				&& (!filename.contains("*")) && (!filename.contains("\""))
				&& (!filename.contains("'")) && (!filename.contains("?"))) {
			return true;
		}
		return false;
	}

	/** 修改文件或目录名称 */
	private void modifyFileOrDir(File f) {
		// Builds the rename dialog in code and pre-fills the current name. After a confirmation it
		// renames within the same parent, lists that parent again, and updates MediaStore for both
		// the new and the old paths.
		final File f_old = f;
		LinearLayout myViewLayou = new LinearLayout(mResContext);
		LinearLayout mytextLayou = new LinearLayout(mResContext);
		mytextLayou.setGravity(Gravity.CENTER_VERTICAL);
		mytextLayou.setOrientation(LinearLayout.HORIZONTAL);
		ImageView img = new ImageView(mResContext);

		// set image for ico
		img.setImageResource(2130837561);
		img.setPadding(10, 2, 0, 0);
		myViewLayou.setOrientation(LinearLayout.VERTICAL);
		TextView mytextView = new TextView(mResContext);
		mytextView.setTextSize(18);
		mytextView.setText(mResContext.getResources().getString(
				2131296257));
		mytextView.setTextColor(Color.rgb(0x00, 0x00, 0x00));
		mytextLayou.addView(img);

		mytextLayou.addView(mytextView);
		myEditText = new EditText(mResContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 2, 0, 2);
		myEditText.setLayoutParams(params);
		myEditText.setTextColor(Color.rgb(0x00, 0x00, 0x00));
		// 输入框
		myViewLayou.addView(mytextLayou);
		myViewLayou.addView(myEditText);
		myView = myViewLayou;

		String tmpStr = f_old.getName();
		String fileSuffix = "";
		// When the current name is longer than 30, the cap is raised to its length. The filter is
		// installed before setText, so a 40-character name is not cut to 30.
		if (tmpStr.length() > m_edtxt_maxlen) {
			myEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					tmpStr.length()) });
		} else {
			myEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					m_edtxt_maxlen) });
		}
		myEditText.setText(tmpStr);// 默认输入文件名
		// Selecting the whole pre-filled name lets typing replace it in one go.
		myEditText.selectAll(); // 选中

		// 添加相应的响应到此监听器
		DialogInterface.OnClickListener listenerFileEdit = new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				String modName = myEditText.getText().toString();
				final String pFile = f_old.getParentFile().getPath();
				// The new path keeps the old parent, so renaming "/a/b/x.txt" to "y.txt" targets
				// "/a/b/y.txt".
				final String newPath = pFile + File.separator + modName;
				final File f_new = new File(newPath);
				// 文件名合法性检测
				if (!filenameValidate(modName)) {
					String codeStr = mResContext.getResources().getString(
							2131296323)
							+ "\n" + "/\\*Ⅰ<>:?\"'";
					Toast.makeText(FileExplorer.this, codeStr,
							Toast.LENGTH_SHORT).show();
					return;
				}
				// An existing target gets one message when the name differs and another when the
				// name is unchanged, and nothing is renamed in either case.
				if (f_new.exists()) {
					if (!modName.equals(f_old.getName())) {
						Toast.makeText(
								FileExplorer.this,
								mResContext.getResources().getString(
										2131296306)
										+ "'"
										+ modName
										+ "'"
										+ mResContext.getResources()
												.getString(
														2131296271),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
								FileExplorer.this,
								mResContext.getResources().getString(
										2131296296),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					new AlertDialog.Builder(new ContextThemeWrapper(
							FileExplorer.this,
							2131230723))
							.setTitle(
									mResContext.getResources().getString(
											2131296293))
							.setIcon(
									mResContext.getResources().getDrawable(
											2130837558))
							.setMessage(
									mResContext.getResources().getString(
											2131296299)
											+ ((f_old.isDirectory()) ? mResContext
													.getResources().getString(
															2131296265)
													: mResContext
															.getResources()
															.getString(
																	2131296264))
											+ f_old.getName()
											+ "'"
											+ mResContext
													.getResources()
													.getString(
															2131296295)
											+ "'"
											+ modName
											+ "'"
											+ mResContext
													.getResources()
													.getString(
															2131296301))
							.setPositiveButton(
									mResContext.getResources().getString(
											2131296281),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											if (f_old.isDirectory()) {
												if (FileUtil.checkDirPath(newPath)) {
													if (!f_old.canWrite()) {
														Toast.makeText(
																FileExplorer.this,
																proctoastMessage(MSG_HANDLE_RET_SRCREADONLY),
																Toast.LENGTH_SHORT)
																.show();
													} else if (f_old
															.renameTo(f_new)) {

														Toast.makeText(
																FileExplorer.this,
																mResContext
																		.getResources()
																		.getString(
																				2131296307),
																Toast.LENGTH_SHORT)
																.show();
														// The view is refreshed before the MediaStore
														// updates. The new tree is scanned first, then rows
														// under the old path are removed through
														// deleteRenamedDirDB, which has to walk the new tree
														// because the old one no longer exists.
														getFileDir(pFile);

														// 添加文件到数据库
														updateFileDB(f_new);
														// 删除文件数据库
														deleteRenamedDirDB(f_old, f_new);
													} else {
														// When the rename fails, the old path is scanned
														// again so its rows stay current.
														updateFileDB(f_old);
														Toast.makeText(
																FileExplorer.this,
																mResContext
																		.getResources()
																		.getString(
																				2131296302),
																Toast.LENGTH_SHORT)
																.show();
													}
												} else {
													Toast.makeText(
															FileExplorer.this,
															mResContext
																	.getResources()
																	.getString(
																			2131296308),
															Toast.LENGTH_SHORT)
															.show();
												}
											} else {
												if (FileUtil.checkFilePath(newPath)) {
													if (!f_old.canWrite()) {
														Toast.makeText(
																FileExplorer.this,
																mResContext
																		.getResources()
																		.getString(
																				2131296302),
																Toast.LENGTH_SHORT)
																.show();
													} else if (f_old
															.renameTo(f_new)) {
														Toast.makeText(
																FileExplorer.this,
																mResContext
																		.getResources()
																		.getString(
																				2131296307),
																Toast.LENGTH_SHORT)
																.show();
														getFileDir(pFile);

														// 添加文件到数据库
														updateFileDB(f_new);
														// 删除文件数据库
														deleteFileDB(f_old);
													} else {
														Toast.makeText(
																FileExplorer.this,
																mResContext
																		.getResources()
																		.getString(
																				2131296302),
																Toast.LENGTH_SHORT)
																.show();
													}
												} else {
													Toast.makeText(
															FileExplorer.this,
															mResContext
																	.getResources()
																	.getString(
																			2131296308),
															Toast.LENGTH_SHORT)
															.show();
												}
											}
										}
									})
							.setNegativeButton(
									mResContext.getResources().getString(
											2131296283),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).show();
				}
			}
		};
		AlertDialog renameDialog = new AlertDialog.Builder(new ContextThemeWrapper(this,
				2131230723)).create();
		renameDialog.setView(myView);
		renameDialog.setButton(
				mResContext.getResources().getString(2131296281),
				listenerFileEdit);
		renameDialog
				.setButton2(
						mResContext.getResources().getString(
								2131296283),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 点击“返回”後的操作,这里不设置没有任何操作
							}
						});
		renameDialog.show();

	}

	/** 复制或粘贴文件或目录 */
	public void copyFileOrDir(File f) {
		// Pastes f into the directory currently listed (curentTitle) after a confirmation dialog.
		// It returns without copying when the target path is the source path or lies under it,
		// which covers pasting into the source's own directory and into its own subtree. Example:
		// source "/storage/extsd/a" and listed "/storage/extsd/a/b" give target
		// "/storage/extsd/a/b/a", which lies under the source.
		final File f_old = f;
		filenameBak = "";
		// Reset before any work so that the code read after initProcMsg cannot be a success left
		// over from an earlier operation.
		m_filedealFlag = MSG_HANDLE_RET_FAIL;
		String new_path = curentTitle.toString();
		String oldname = f_old.getName();
		String newfilePath = "";
		if (!new_path.endsWith(File.separator)) {
			new_path = new_path + File.separator;
		}
		newfilePath = new_path + oldname;
		String tmpfilePath = newfilePath;
		// filenameBak is the name the copy will receive inside the target directory. It is the
		// source name unless the numbered loop below replaces it.
		filenameBak = oldname;
		if ((newfilePath + File.separator).startsWith(f_old.getAbsolutePath()
				+ File.separator)) {

			return;
		}
		if (0 == f_old.getAbsolutePath().compareTo(newfilePath)) {
			// 文件名加序号，找到不重名的名字后直接复制
			int i = 1;
			// Tries names of the form prefix_(1)_name, prefix_(2)_name and so on, and copies
			// straight away under the first one not taken, without a confirmation dialog.
			while (true) {
				filenameBak = mResContext.getResources().getString(
						2131296284)
						+ "_(" + i + ")_" + oldname;
				tmpfilePath = new_path + filenameBak;
				if (!new File(tmpfilePath).exists()) {
					newfilePath = tmpfilePath;
					filenameOldBak = filenameBak;
					new_path = newfilePath;
					File f_new = new File(new_path);
					if (f_old.isDirectory()) {
						if (FileUtil.checkDirPath(f_new.getPath())) {
							// The copy calls receive the destination's parent, and copyFile or
							// copyDir append filenameBak to it.
							initProcMsg(DEALMSG_ID_COPYDIR, f_old.getPath(),
									f_new.getParent());
							if (MSG_HANDLE_RET_SUCCESS == m_filedealFlag) {
								Toast.makeText(this,
										mResContext.getResources().getString(
												2131296305),
										Toast.LENGTH_SHORT).show();
								getFileDir(f_new.getParent());
							} else {
								Toast.makeText(this,
										proctoastMessage(m_filedealFlag),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(this,
									mResContext.getResources().getString(
											2131296309),
									Toast.LENGTH_SHORT).show();
						}
					} else if (FileUtil.checkFilePath(f_new.getPath())) {
						initProcMsg(DEALMSG_ID_COPYFILE, f_old.getPath(),
								f_new.getParent());
						if (MSG_HANDLE_RET_SUCCESS == m_filedealFlag) {
							Toast.makeText(this,
									mResContext.getResources().getString(
											2131296305),
									Toast.LENGTH_SHORT).show();
							getFileDir(f_new.getParent());
						} else {
							Toast.makeText(this,
									proctoastMessage(m_filedealFlag),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this,
								mResContext.getResources().getString(
										2131296308),
								Toast.LENGTH_SHORT).show();
					}
					return;
				}
				i++;
			}
		}
		new_path = newfilePath;
		final File f_new = new File(new_path);
		// The message only reports whether the target exists. On confirmation an existing file is
		// overwritten through FileOutputStream, and an existing directory has the copied children
		// written into it.
		new AlertDialog.Builder(new ContextThemeWrapper(this,
				2131230723))
				.setTitle(
						mResContext.getResources().getString(
								2131296293))
				.setIcon(
						mResContext.getResources()
								.getDrawable(2130837558))
				.setMessage(
						f_new.exists() ? mResContext.getResources().getString(
								2131296288)
								: mResContext.getResources().getString(
										2131296282)
								+ ((f_old.isDirectory()) ? mResContext
										.getResources().getString(
												2131296266) : mResContext
										.getResources().getString(
												2131296264))
								+ "'"
								+ f_old.getName()
								+ "'"
								+ mResContext.getResources().getString(
										2131296261)
								+ "'"
								+ procName(f_new.getParent())
								+ "'"
								+ mResContext.getResources().getString(
										2131296301))
				.setPositiveButton(
						mResContext.getResources().getString(
								2131296281),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if (f_old.isDirectory()) {
									// initProcMsg finishes the copy before returning, so
									// m_filedealFlag already holds its result on the next line.
									if (FileUtil.checkDirPath(f_new.getPath())) {
										initProcMsg(DEALMSG_ID_COPYDIR,
												f_old.getPath(),
												f_new.getParent());

										Log.v("initProgressDialog11",
												"initProgressDialog"); // mlog
										// exec copy

										if (MSG_HANDLE_RET_SUCCESS == m_filedealFlag) {
											Toast.makeText(
													FileExplorer.this,
													mResContext
															.getResources()
															.getString(
																	2131296305),
													Toast.LENGTH_SHORT).show();
											getFileDir(f_new.getParent());
										} else {
											Toast.makeText(
													FileExplorer.this,
													proctoastMessage(m_filedealFlag),
													Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(
												FileExplorer.this,
												mResContext
														.getResources()
														.getString(
																2131296309),
												Toast.LENGTH_SHORT).show();
									}
								} else {
									if (FileUtil.checkFilePath(f_new.getPath())) {
										initProcMsg(DEALMSG_ID_COPYFILE,
												f_old.getPath(),
												f_new.getParent());

										Log.v("initProgressDialog11",
												"initProgressDialog"); // mlog
										if (MSG_HANDLE_RET_SUCCESS == m_filedealFlag) {
											Toast.makeText(
													FileExplorer.this,
													mResContext
															.getResources()
															.getString(
																	2131296305),
													Toast.LENGTH_SHORT).show();
											getFileDir(f_new.getParent());
										} else {
											Toast.makeText(
													FileExplorer.this,
													proctoastMessage(m_filedealFlag),
													Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(
												FileExplorer.this,
												mResContext
														.getResources()
														.getString(
																2131296308),
												Toast.LENGTH_SHORT).show();
									}
								}
							}
						})
				.setNegativeButton(
						mResContext.getResources().getString(
								2131296283),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	/**
	 * Refreshes the total and available byte counts of the internal root through FileUtil.
	 */
	public void getInternalSize() {
		m_InternalTotalSize = FileUtil.getDiskTotalSize(systemInterRootPath);
		m_InternalAvaiSize = FileUtil.getDiskAvaiSize(systemInterRootPath);
	}

	/**
	 * Refreshes the total and available byte counts of the current SD root path, which may be
	 * empty when the SD card is missing.
	 */
	public void getExternalSize() {
		m_ExternalTotalSize = FileUtil.getDiskTotalSize(systemExterRootPath);
		m_ExternalAvaiSize = FileUtil.getDiskAvaiSize(systemExterRootPath);
	}

	/** 移动目录或文件 */
	public void moveFileOrDir(File f) {
		// Works like copy, but the source is removed after a successful copy. It returns at once
		// when the target lies under or equals the source path. filenameBak and filenameOldBak both
		// take the source name, so the item keeps its name.
		final File f_old = f;
		String new_path = curentTitle.toString();
		String oldname = f_old.getName();
		String newfilePath = "";
		filenameBak = "";
		filenameOldBak = "";

		// Joins with exactly one separator, whether or not curentTitle already ends with one.
		if (new_path.endsWith(File.separator)) {
			newfilePath = new_path + oldname;
		} else {
			newfilePath = new_path + File.separator + oldname;
		}
		String tmpfilePath = newfilePath;
		if ((newfilePath + File.separator).startsWith(f_old.getAbsolutePath()
				+ File.separator)
				|| (0 == f_old.getAbsolutePath().compareTo(newfilePath))) {
			return;
		}
		filenameBak = oldname;
		filenameOldBak = filenameBak;
		new_path = newfilePath;
		final File f_new = new File(new_path);
		new AlertDialog.Builder(this)
				.setTitle(
						mResContext.getResources().getString(
								2131296293))
				.setIcon(
						mResContext.getResources()
								.getDrawable(2130837558))
				.setMessage(
						f_new.exists() ? mResContext.getResources().getString(
								2131296288)
								: mResContext.getResources().getString(
										2131296282)
								+ ((f_old.isDirectory()) ? mResContext
										.getResources().getString(
												2131296266) : mResContext
										.getResources().getString(
												2131296264))
								+ f_old.getName()
								+ "'"
								+ mResContext.getResources().getString(
										2131296262)
								+ "'"
								+ procName(f_new.getParent())
								+ "'"
								+ mResContext.getResources().getString(
										2131296301))
				.setPositiveButton(
						mResContext.getResources().getString(
								2131296281),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if (f_old.isDirectory()) {
									if (FileUtil.checkDirPath(f_new.getPath())) {
										// MOVDIR copies the tree and then deletes the source tree,
										// while MOVFILE copies the file and then deletes the
										// source file.
										initProcMsg(DEALMSG_ID_MOVDIR,
												f_old.getPath(),
												f_new.getParent());

										if (MSG_HANDLE_RET_SUCCESS == m_filedealFlag) {// 移动成功
											Toast.makeText(
													FileExplorer.this,
													mResContext
															.getResources()
															.getString(
																	2131296309),
													Toast.LENGTH_SHORT).show();
											getFileDir(f_new.getParent());
										} else {
											Toast.makeText(
													FileExplorer.this,
													proctoastMessage(m_filedealFlag),
													Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(
												FileExplorer.this,
												mResContext
														.getResources()
														.getString(
																2131296308),
												Toast.LENGTH_SHORT).show();
									}
								} else {
									if (FileUtil.checkDirPath(f_new.getPath())) {
										initProcMsg(DEALMSG_ID_MOVFILE,
												f_old.getPath(),
												f_new.getParent());
										if (MSG_HANDLE_RET_SUCCESS == m_filedealFlag) {// 移动成功
											Toast.makeText(
													FileExplorer.this,
													mResContext
															.getResources()
															.getString(
																	2131296309),
													Toast.LENGTH_SHORT).show();
											getFileDir(f_new.getParent());
										} else {
											Toast.makeText(
													FileExplorer.this,
													proctoastMessage(m_filedealFlag),
													Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(
												FileExplorer.this,
												mResContext
														.getResources()
														.getString(
																2131296308),
												Toast.LENGTH_SHORT).show();
									}
								}
							}
						})
				.setNegativeButton(
						mResContext.getResources().getString(
								2131296283),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	/**
	 * Runs the operation named by msgid on oldDealFileDir and newDealFileDir, stores its code in
	 * m_filedealFlag, and clears m_isThreadRuning. An unknown id leaves m_filedealFlag unchanged,
	 * so the caller reads whatever value it held before.
	 */
	public void procMsg(int msgid) {
		Log.v("procMsg,msgid", String.valueOf(msgid)); // mlog
		switch (msgid) {
		case DEALMSG_ID_COPYFILE:
			m_filedealFlag = copyFile(oldDealFileDir, newDealFileDir);
			break;
		case DEALMSG_ID_COPYDIR:
			m_filedealFlag = copyDir(oldDealFileDir, newDealFileDir);
			break;
		case DEALMSG_ID_MOVDIR:
			m_filedealFlag = moveDir(oldDealFileDir, newDealFileDir);
			break;
		case DEALMSG_ID_MOVFILE:
			m_filedealFlag = moveFile(oldDealFileDir, newDealFileDir);
			break;
		case DEALMSG_ID_DELFILE:
			m_filedealFlag = delFile(new File(oldDealFileDir));
			break;
		case DEALMSG_ID_DELDIR:
			m_filedealFlag = delDir(new File(oldDealFileDir));
			break;
		default:
			break;
		}
		
		m_isThreadRuning = false;
	}

	/**
	 * Stores the paths, builds a runnable that would post msgidin to the Handler, then calls
	 * procMsg directly. The operation therefore completes on the calling thread before this method
	 * returns; the runnable is only kept in m_runnable.
	 */
	public void initProcMsg(final int msgidin, String oldFileDir,
			String newFileDir) {
		Log.v("initProgressDialog,msgidin=", String.valueOf(msgidin)); // mlog
		oldDealFileDir = oldFileDir;
		newDealFileDir = newFileDir;
		m_runnable = new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = msgidin;
				if (null != m_Handler) {
					Log.v("initProgressDialog,msgidin=111",
							String.valueOf(msgidin)); // mlog
					m_Handler.sendMessage(msg);
				}
			}
		};

		m_isThreadRuning = true;
		procMsg(msgidin);
	}

	/** 删除 */
	private void delFileOrDir(File f) {
		// Asks for confirmation, then deletes through initProcMsg and lists the parent again on
		// success. delFile and delDir remove the MediaStore row of each file as it is deleted.
		final File f_del = f;
		m_filedealFlag = MSG_HANDLE_RET_FAIL;
		new AlertDialog.Builder(new ContextThemeWrapper(this,
				2131230723))
				.setTitle(
						mResContext.getResources().getString(
								2131296293))
				.setIcon(
						mResContext.getResources()
								.getDrawable(2130837558))
				.setMessage(
						mResContext.getResources().getString(
								2131296300)
								+ ((f_del.isDirectory()) ? mResContext
										.getResources().getString(
												2131296265)
										: mResContext.getResources().getString(
												2131296264))
								+ "'"
								+ f_del.getName()
								+ "'"
								+ mResContext.getResources().getString(
										2131296301))
				.setPositiveButton(
						mResContext.getResources().getString(
								2131296281),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if (f_del.isDirectory()) {
									initProcMsg(DEALMSG_ID_DELDIR,
											f_del.getPath(), "");

									if (MSG_HANDLE_RET_SUCCESS == m_filedealFlag) {// 删除成功
										Toast.makeText(
												FileExplorer.this,
												mResContext.getResources()
														.getString(
																2131296304),
												Toast.LENGTH_SHORT).show();
										getFileDir(f_del.getParent());
									} else {
										Toast.makeText(
												FileExplorer.this,
												proctoastMessage(m_filedealFlag),
												Toast.LENGTH_SHORT).show();
									}
								} else {
									initProcMsg(DEALMSG_ID_DELFILE,
											f_del.getPath(), "");

									if (MSG_HANDLE_RET_SUCCESS == m_filedealFlag) {// 删除成功
										Toast.makeText(
												FileExplorer.this,
												mResContext.getResources()
														.getString(
																2131296304),
												Toast.LENGTH_SHORT).show();
										getFileDir(f_del.getParent());
									} else {
										Toast.makeText(
												FileExplorer.this,
												proctoastMessage(m_filedealFlag),
												Toast.LENGTH_SHORT).show();
									}
								}
							}
						})
				.setNegativeButton(
						mResContext.getResources().getString(
								2131296283),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();

	}

	/** 新建文件 */
	public boolean newFile(File f) {
		// The boolean from createNewFile is ignored, so an existing file still counts as success
		// and only an exception yields false.
		try {
			f.createNewFile();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** 复制文件 */
	public int copyFile(String oldPath, String newPath) {
		try {
			// Copies oldPath into newPath/filenameBak, where newPath is the destination directory.
			// An empty filenameBak returns NAMEERRO before anything is written.
			int bytesum = 0;
			int byteread = 0;
			String str_new = "";
			File f_old = new File(oldPath);
			if (!f_old.exists()) {
				return MSG_HANDLE_RET_SRCNOTEXIST; // "源文件不存在"
			}
			long diskAvailLen = 0;
			String diskStr = "";
			if (filenameBak.length() <= 0) {
				return MSG_HANDLE_RET_NAMEERRO;// "文件名不正确"
			}
			// Free space is checked on the destination directory when it exists. Otherwise it is
			// checked on the internal root when the destination contains systemInterRootPath, and
			// on systemExterRootPath in the remaining cases. A source longer than the free bytes
			// returns MSG_HANDLE_RET_NOSPACE.
			if (new File(newPath).isDirectory()) {
				diskStr = newPath;
			} else if (newPath.contains(systemInterRootPath)) {
				diskStr = systemInterRootPath;
			} else {
				diskStr = systemExterRootPath;
			}
			diskAvailLen = FileUtil.getDiskAvaiSize(diskStr);
			if (diskAvailLen < f_old.length()) {
				return MSG_HANDLE_RET_NOSPACE; // "空间不足"
			}
			String f_new;
			// With newPath "/storage/extsd/dst" and filenameBak "a.txt", the target is
			// "/storage/extsd/dst/a.txt".
			if (newPath.endsWith(File.separator)) {
				f_new = newPath + filenameBak;
			} else {
				f_new = newPath + File.separator + filenameBak;
			}
			File newPathDir = new File(newPath);
			// The destination directory is created together with any missing parents.
			if (!newPathDir.exists()) {
				newPathDir.mkdirs();
			}
			File newPathFile = new File(newPath);
			if (!newPathFile.exists()) {
				newPathFile.createNewFile();
			}
			// The input stream is opened before the inner try, so if opening the output fails, the
			// finally block still closes the input.
			InputStream inStream = new FileInputStream(oldPath); // 读入原文件
			FileOutputStream fs = null;
			try {
				fs = new FileOutputStream(f_new);
				byte[] buffer = new byte[1444];
				while ((byteread = inStream.read(buffer)) != -1) {
					bytesum += byteread; // 字节数 文件大小
					fs.write(buffer, 0, byteread);
				}
			} finally {
				// The nested finally closes the output even when closing the input throws.
				try {
					inStream.close();
				} finally {
					if (null != fs) {
						fs.close();
					}
				}
			}
			return MSG_HANDLE_RET_SUCCESS;// "成功"
		} catch (Exception e) {
			return MSG_HANDLE_RET_FAIL;// "未知错误"
		}
	}

	/**
	 * 复制文件夹
	 */
	public int copyDir(String oldPath, String newPath) {

		// Creates newPath/filenameBak and copies each child into it, recursing into
		// subdirectories, and stops at the first child that fails. Example: copying "/s/a", which
		// holds b.txt and c/, into "/d" makes "/d/a", writes "/d/a/b.txt", then calls
		// copyDir("/s/a/c", "/d/a") to make "/d/a/c".
		int ret = MSG_HANDLE_RET_FAIL;
		try {
			File f_old = new File(oldPath);
			String d_old = "";
			if (filenameBak.length() <= 0) {
				return MSG_HANDLE_RET_NAMEERRO;// "文件名不正确"
			}
			String d_new = newPath + File.separator + filenameBak; // 新的文件夹路径
			new File(d_new).mkdirs();// 新建文件夹
			File[] files = f_old.listFiles();
			// A null listing throws inside the try and is returned as MSG_HANDLE_RET_FAIL.
			for (int i = 0; i < files.length; i++) {
				filenameBak = files[i].getName();
				d_old = oldPath + File.separator + filenameBak;
				if (files[i].isFile()) {
					ret = copyFile(d_old, d_new);
					if (MSG_HANDLE_RET_SUCCESS != ret) {
						break;
					}
				} else {
					ret = copyDir(d_old, d_new);
					if (MSG_HANDLE_RET_SUCCESS != ret) {
						break;
					}
				}
			}
			// ret starts as FAIL, so an empty source directory needs this line to count as a
			// successful copy.
			if (0 == files.length) {
				ret = MSG_HANDLE_RET_SUCCESS;
			}
		} catch (Exception e) {
			// filenameBak is restored on both exits, because each child overwrote it.
			filenameBak = filenameOldBak;
			return ret;
		}
		filenameBak = filenameOldBak;
		return ret;

	}

	/**
	 * Codes at or beyond the array length use the last entry. For example, with 5 entries, code 6
	 * maps to index 4.
	 */
	String proctoastMessage(int msgid) {
		String msgstr = "";
		int id = msgid;
		String result_messages[] = mResContext.getResources().getStringArray(
				2131034127);
		if (msgid >= result_messages.length) {
			id = result_messages.length - 1;
		}

		msgstr = result_messages[id] + "!";
		return msgstr;
	}

	/**
	 * 移动文件
	 */
	public int moveFile(String oldPath, String newPath) {
		// Returns SRCREADONLY for a read-only source. Otherwise it copies with copyFile and
		// deletes the source only after the copy reports success.
		int ret = MSG_HANDLE_RET_FAIL;
		try {
			if (new File(oldPath).exists()) {
				if (!(new File(oldPath).canWrite())) {
					ret = MSG_HANDLE_RET_SRCREADONLY;
				} else {
					ret = copyFile(oldPath, newPath);
					if (MSG_HANDLE_RET_SUCCESS == ret) {
						new File(oldPath).delete();
					}
				}
			} else {
				ret = MSG_HANDLE_RET_SRCNOTEXIST;
			}
		} catch (Exception e) {
			return ret;
		}

		return ret;
	}

	/**
	 * 移动整个文件夹
	 */
	public int moveDir(final String oldPath, final String newPath) {
		// Copies the tree first, then deletes the source with delDir when the source is writable.
		// A read-only source returns SRCREADONLY, and the copy stays in place.
		int ret = MSG_HANDLE_RET_FAIL;
		try {
			if (new File(oldPath).exists()) {
				ret = copyDir(oldPath, newPath);
				if (MSG_HANDLE_RET_SUCCESS == ret) {
					if (new File(oldPath).canWrite()) {
						ret = delDir(new File(oldPath));
					} else {
						ret = MSG_HANDLE_RET_SRCREADONLY;
					}
				}
			} else {
				ret = MSG_HANDLE_RET_SRCNOTEXIST;
			}
		} catch (Exception e) {
			return ret;
		}
		return ret;
	}

	/**
	 * 删除文件
	 */
	public int delFile(File f) {
		// When the file is deleted, its MediaStore row is removed as well. A writable file whose
		// delete fails keeps the FAIL code.
		int ret = MSG_HANDLE_RET_FAIL;
		try {
			if (f.exists()) {

				if (f.canWrite()) {
					if (f.delete()) {
						this.deleteFileDB(f);
						ret = MSG_HANDLE_RET_SUCCESS;
					}
				} else {
					ret = MSG_HANDLE_RET_SRCREADONLY;
				}
			} else {
				ret = MSG_HANDLE_RET_SRCNOTEXIST;
			}
		} catch (Exception e) {
			return ret;
		}
		return ret;
	}

	/**
	 * 删除文件夹
	 */
	public int delDir(File f) {
		// Deletes children depth-first and stops at the first unwritable or failing subdirectory,
		// while file errors only record SRCREADONLY and the loop goes on. The directory's own
		// delete decides the result: success when it is gone, otherwise the last child error or
		// FAIL.
		int ret = MSG_HANDLE_RET_FAIL;
		try {
			if (f.exists()) {
				if (f.canWrite()) {
					File[] files = f.listFiles();
					// A null listing throws and is caught as FAIL.
					for (int i = 0; i < files.length; i++) {
						if (files[i].isDirectory()) {
							if (!files[i].canWrite()) {
								ret = MSG_HANDLE_RET_SRCREADONLY;
								break;
							}
							ret = delDir(files[i]);
							if (MSG_HANDLE_RET_SUCCESS != ret) {
								break;
							}
						} else {
							if (files[i].canWrite()) {
								if (files[i].delete()) {
									this.deleteFileDB(files[i]);
								}
							} else {
								ret = MSG_HANDLE_RET_SRCREADONLY;
							}
						}
					}
					// ret starts as FAIL and successful file deletes never change it, so an empty
					// directory is marked success here before its own delete.
					if (0 == files.length) {
						ret = MSG_HANDLE_RET_SUCCESS;
					}
					if (f.delete()) {
						ret = MSG_HANDLE_RET_SUCCESS;
					} else if (MSG_HANDLE_RET_SUCCESS == ret) {
						ret = MSG_HANDLE_RET_FAIL;
					}
				} else {
					ret = MSG_HANDLE_RET_SRCREADONLY;
				}
			} else {
				ret = MSG_HANDLE_RET_SRCNOTEXIST;
			}
		} catch (Exception e) {
			return ret;
		}
		return ret;

	}

	public static final Uri AUTHORITY_URI = Uri
			.parse("content://com.dortevio.pmc.provider");
	public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI,
			"remotecontrol");

	/**
	 * Counts the user as registered when the provider returns at least one row for the username
	 * column. A null cursor counts as not registered, and the cursor is closed before returning.
	 */
	public static boolean hasRegist(Context context) {
		Cursor cursor = context.getContentResolver().query(CONTENT_URI,
				new String[] { "username" }, null, null, null);
		if (cursor != null) {
			boolean registered = cursor.getCount() > 0;
			cursor.close();
			return registered;
		}
		return false;
	}

	/**
	 * Returns false only when the platform system property reads "1". An unset property reads as
	 * an empty string and gives true.
	 */
	private boolean isNoahPlat() {
		String plat = SystemProperties.get("noah.launcher.platform");
		if (plat.equals("1")) {
			return false;
		}
		return true;
	}

	/**
	 * 根据文件扩展名打开不同类型的文件
	 */
	private void openFile(File f) {
		// Types containing "application/x-" are sent to a custom action built as
		// "android.intent.action." plus the short type name plus "ExplorerView", with ExplorerOpen
		// set to true. All other types go to ACTION_VIEW with ExplorerOpen set to false.
		Intent intent = new Intent();

		String type = "*/*";
		String actionname = "android.intent.action.";
		Boolean noahFlag = false;
		type = FileUtil.getMIMEType(f, true);
		if (type.contains("application/x-")) {
			actionname += FileUtil.getMIMEType(f, false);
			actionname += "ExplorerView";
			noahFlag = true;
		} else {
			actionname = "android.intent.action.VIEW";
			noahFlag = false;
		}
		// check apk is need managed
		if (type.equals("application/vnd.android.package-archive")) {
			if (!isNoahPlat() && !hasRegist(this)) {
				SystemProperties.set("noah.install_apk_managered", "close");
				SystemProperties.set("noah.install_apk_name", f.getName());
			}
		}

		intent.setAction(actionname);
		intent.putExtra("ExplorerOpen", noahFlag);
		intent.setDataAndType(Uri.fromFile(f), type);
		startActivity(intent);

	}

	/**
	 * 查询包名
	 */
	public boolean checkPackageExist(String packageName) {
		// package is not exist
		if (packageName == null || "".equals(packageName))
			return false;
		// GET_UNINSTALLED_PACKAGES also finds packages that were removed but kept their data. Null
		// and empty names return false before the lookup.
		try {
			getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void about() {
		new AlertDialog.Builder(new ContextThemeWrapper(this,
				2131230723))
				.setTitle(
						mResContext.getResources().getString(
								2131296310))
				.setMessage(
						mResContext.getResources().getString(2131296326))

				.setPositiveButton(
						mResContext.getResources().getString(
								2131296281),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	public void exitApp() {
	}

	@Override
	public void onClick(View v) {
		// Routes the buttons wired in onCreate. The first two ids both toggle select-all, the
		// third pastes the marked item, and the fourth opens the new-item dialog.
		switch (v.getId()) {
		case 2131427330:
		case 2131427331:
			onSelallBtnClick();
			break;
		case 2131427332:
			onStickBtnClick();
			break;
		case 2131427333:
			newDirOrFile();
			break;

		default:

			break;
		}
	}

}
