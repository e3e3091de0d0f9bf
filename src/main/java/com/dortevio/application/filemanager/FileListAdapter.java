/*
 * Feeds a list view from four parallel lists: items sets the row count and getItem value, while
 * paths, sizes and selects are read at the same position. The constructor switches to the resource
 * package's context and then decodes the shared icons. getView recycles rows through ViewHolder,
 * colors selected files in multi-select mode, and then fills the row in one of two ways. With the
 * replace flag set, each path is shown as a storage volume with capacity text from FileUtil and
 * SystemLibrary; otherwise the row gets its size text and an icon chosen from FileUtil.getMIMEType
 * and the file's extension.
 */
package com.dortevio.application.filemanager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevio.system.SystemLibrary;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class FileListAdapter extends BaseAdapter{
	 
	/**
	 * paths, sizes and selects must have at least as many entries as items, since getView may read
	 * them at any position below getCount().
	 */
	private List<String> items = null;
	private List<String> paths = null;

	private List<String> sizes = null;

	private List<Boolean> selects = null;
	
	/**
	 * Only the value 1 decodes a real thumbnail for image files; any other value shows the generic
	 * image icon.
	 */
	private int isZoom = 0;
	private int m_checkFlag = 0;//是否支持多选 1支持 0不支持
	private int m_fileResourceId = 0;
	private String m_fileSuffix = "";
	private Context m_Context = null;
	private Boolean m_replaceFlag = false;
	private String m_interStr = "";
	private String m_externStr = "";
	private Resources m_Resources = null;
	
	private LayoutInflater mInflater;
	private Bitmap mIcon_local;
	private Bitmap mIcon_extern;
	private Bitmap mIcon_folder;
	private Bitmap mIcon_file;
	private Bitmap mIcon_image;
	private Bitmap mIcon_audio;
	private Bitmap mIcon_video;
	private Bitmap mIcon_apk;
	private Bitmap m_fileResourceBitmap;
	/**
	 * 1024*1024*1024 is 2^30 and still fits in an int; the trailing long factor widens the last
	 * multiplication, so 8 to 128 GiB come out in bytes without overflow.
	 */
	private static final long m8G = 1024*1024*1024*8L;
	private static final long m16G = 1024*1024*1024*16L;
	private static final long m32G = 1024*1024*1024*32L;
	private static final long m64G= 1024*1024*1024*64L;
	private static final long m128G = 1024*1024*1024*128L;
	// 磁盘大小
	private static long mDiskSize = 1024* 1024*1024*16L;
	public static final String INTERNAL_STORAGE_U = "/storage/sdcard";

	public FileListAdapter(Context context,Boolean replace, String interStr,
			String externStr, List<String> it, List<String> pa,
			List<String> si, List<Boolean> select,int zm,int checkFlag) {
		m_Context = context;
		m_replaceFlag = replace;
		try {
			// Resources and layouts come from the com.dortevio.res package; if that package is
			// missing, the passed context is kept.
			m_Context = context.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Taken after the package switch, so resources, drawables and layouts below all come from
		// whichever context was kept.
		m_Resources = m_Context.getResources();
		mInflater = LayoutInflater.from(m_Context);
		items = it;
		m_interStr = interStr;
		m_externStr = externStr;
		paths = pa;
		sizes = si;
		selects = select;
		this.isZoom = zm;
		this.m_checkFlag = checkFlag;
		mIcon_local = BitmapFactory.decodeResource(m_Context.getResources(), R.drawable.filemge_internal_storage_u);
		mIcon_extern = BitmapFactory.decodeResource(m_Context.getResources(),R.drawable.filemge_external_storage_u);
		mIcon_folder = BitmapFactory.decodeResource(m_Context.getResources(),R.drawable.filemge_folder);
		mIcon_file = BitmapFactory.decodeResource(m_Context.getResources(),R.drawable.filemge_file);
		mIcon_image = BitmapFactory.decodeResource(m_Context.getResources(),R.drawable.filemge_image);
		mIcon_audio = BitmapFactory.decodeResource(m_Context.getResources(),R.drawable.filemge_audio);
		mIcon_video= BitmapFactory.decodeResource(m_Context.getResources(),R.drawable.filemge_video);
		mIcon_apk= BitmapFactory.decodeResource(m_Context.getResources(),R.drawable.filemge_apk);
	}
	@Override
	public int getCount() {
		return items.size();
	}
	
	/**
	 * Looks up a drawable by name in the package that owns filemge_apk; Resources.getIdentifier
	 * returns 0 when no such drawable exists, which getView treats as having no per-extension
	 * icon.
	 */
	public int getResIdByFiletype( String filetype )
	{
		return m_Resources.getIdentifier(filetype,"drawable",m_Resources.getResourcePackageName(R.drawable.filemge_apk));	
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup par) {
		View v = convertView;
		Bitmap bitMap = null;
		// The File is rebuilt from the path on every bind, so the directory test reflects the file
		// system when the row is shown.
		File f = new File(paths.get(position).toString());
		Boolean dirFlag = f.isDirectory();
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so one is inflated and its three
		// views cached in a ViewHolder tag; otherwise the cached holder is reused.
		if (v == null) {
			v = mInflater.inflate(R.layout.listviewitem, null);
			holder = new ViewHolder();
			holder.f_title = (TextView) v.findViewById(R.id.TextView_title);
			holder.f_text = (TextView) v.findViewById(R.id.TextView_txt);
			holder.f_icon = (ImageView) v.findViewById(R.id.img);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		//根据是否多选  和是否是文件夹判断  是否黄色显示
		
		if(0!=m_checkFlag && !dirFlag)
		{
			//选中的文件为黄色
			if (selects.get(position)) {
				holder.f_title.setTextColor(Color.YELLOW);
			} else {
				holder.f_title.setTextColor(Color.BLACK);
			}
			
		}else{
			// Black is set explicitly in every other case because a recycled row may still carry
			// yellow from a file that was selected before.
			holder.f_title.setTextColor(Color.BLACK);
		}
	
		String name = f.getName();
		String f_type = "";
		// Replace mode shows each entry as a storage volume: the title becomes a localized volume
		// name, the text becomes a capacity summary, and the icon logic further down is skipped.
		if(m_replaceFlag)
		{	
			String titleUsb,titleSd,titleUa,volume,title;
			mIcon_local = BitmapFactory.decodeResource(m_Context.getResources(), R.drawable.filemge_internal_storage_u);
			mIcon_extern = BitmapFactory.decodeResource(m_Context.getResources(),R.drawable.filemge_external_storage_u);
			titleUsb = m_Context.getResources().getString(R.string.storage_udisk);
			titleSd = m_Context.getResources().getString(R.string.storage_sdcard0);
			titleUa = m_Context.getResources().getString(R.string.storage_sdcard1);
			volume = m_Context.getResources().getString(R.string.volume);
			title = m_Context.getResources().getString(R.string.filesize)+":";

			// The branch is chosen by whether the file name appears as a substring of the internal
			// path string, then of the external one; anything else is labeled as the third volume
			// and measured at FileExplorer.EXTERNAL_STORAGE_U.
			if(m_interStr.contains(name)){
				File localfile = new File(INTERNAL_STORAGE_U);
				name=titleUsb;
				holder.f_icon.setImageBitmap(mIcon_local);
				long actDiskSize = SystemLibrary.getDiskSize("total");
				float lng = 0f;
				// The total is rounded up to the next nominal size: a value of 40 × 2^30 is above
				// m32G and not above m64G, so lng becomes 64; anything at or below m8G reports 8.
				if(actDiskSize > m64G){
					lng = 128;
				}else if(actDiskSize > m32G && actDiskSize <= m64G){
					lng = 64;
				}else if(actDiskSize > m16G && actDiskSize <= m32G){
					lng = 32;
				}else if(actDiskSize > m8G && actDiskSize <= m16G){
					lng = 16;
				}else{
					lng = 8;
				}
				// The user-space figure is divided by 2^30 and floored to two decimals, so 57.1289
				// becomes num 57.12.
				double sdcarddisksize = SystemLibrary.getDiskSize("user") / (1024.0*1024*1024);
				float num = (float)((float)Math.floor(sdcarddisksize * 100)*0.01);
				// The rest of the nominal size is shown as system space, also floored to two
				// decimals: with lng 64 and num 57.12, k is about 6.88 after float rounding.
				float k = (float)((float)Math.floor((lng - num)*100f)*0.01);

				// This row's text uses fixed labels plus the available space of m_interStr, not
				// the filesize string fetched above.
				title = "总容量:" + lng + "GB  系统空间:" + k + "GB "+"磁盘大小:" + num+"GB " + "可用空间:";
				title = title  +  Formatter.formatFileSize(m_Context,FileUtil.getDiskAvaiSize(m_interStr));

				holder.f_text.setText(title);
			}else if(m_externStr.contains(name)){
				// External and third volumes show total then available bytes through
				// Formatter.formatFileSize; FileUtil returns 0 for either when StatFs cannot read
				// the path.
				holder.f_icon.setImageBitmap(mIcon_extern);
				name=titleSd;
				title = title + Formatter.formatFileSize(m_Context,FileUtil.getDiskTotalSize(m_externStr)) + "    ";
				title = title + m_Context.getResources().getString(R.string.storage_sys);;
				title = title  + ":";
				title = title  +  Formatter.formatFileSize(m_Context,FileUtil.getDiskAvaiSize(m_externStr));
				holder.f_text.setText(title);
			}else{
				holder.f_icon.setImageBitmap(mIcon_extern);
				name=titleUa;
				title = title + Formatter.formatFileSize(m_Context,FileUtil.getDiskTotalSize(FileExplorer.EXTERNAL_STORAGE_U)) + "    ";
				title = title + m_Context.getResources().getString(R.string.storage_sys);;
				title = title  + ":";
				title = title  +  Formatter.formatFileSize(m_Context,FileUtil.getDiskAvaiSize(FileExplorer.EXTERNAL_STORAGE_U));
				holder.f_text.setText(title);
			}
		}	
			// In replace mode name now holds the volume label, otherwise the file's own name.
			holder.f_title.setText(name);
			// Called with isOpen false, so the result is a coarse word such as "image", "audio" or
			// "apk", a bare extension, or "*", which the chain below compares ignoring case.
			f_type = FileUtil.getMIMEType(f,false);
			if(!m_replaceFlag){
			if (f.isDirectory()) {
				holder.f_icon.setImageBitmap(mIcon_folder);
				holder.f_text.setText("");
			} else {
				holder.f_text.setText(sizes.get(position));
				// Reset on every bind because the field is shared by all rows; a name with no dot
				// keeps it empty, which skips the per-extension drawable lookup.
				m_fileSuffix = "";
				int index = name.lastIndexOf(".");
				if ( index != -1 )
				{
					m_fileSuffix = name.substring(index+1).toLowerCase(Locale.ROOT);
				}
				// Images are checked first, so they never use a per-extension drawable;
				// "photo.png" always gets a thumbnail or the image icon.
				if ( "image".equalsIgnoreCase(f_type) ) {
					if(isZoom==1){
						// fitSizePic returns null when the file cannot be decoded, and the generic
						// image icon is shown instead.
						bitMap = FileUtil.fitSizePic(f);
						if (bitMap != null) {
							holder.f_icon.setImageBitmap(bitMap);
						}else{
							holder.f_icon.setImageBitmap(mIcon_image);
						}
					}else{
						holder.f_icon.setImageBitmap(mIcon_image);
					}
					bitMap = null;
				} else if( m_fileSuffix.length()>0 && 0 != (m_fileResourceId = getResIdByFiletype("filemge_filetype_"+m_fileSuffix)) ) {
					//------！！！注意，上面语句赋值时，一定加了括号，这样因为等号连续赋值从右到左。-----
					String tmp="";
					// Reached for a non-image whose suffix has a drawable: "report.PDF" gives
					// suffix "pdf" and looks up filemge_filetype_pdf; when the lookup yields 0,
					// the audio, video and apk checks follow.
					m_fileResourceBitmap = BitmapFactory.decodeResource(m_Context.getResources(), m_fileResourceId);
					holder.f_icon.setImageBitmap(m_fileResourceBitmap);
				} else if ( "audio".equalsIgnoreCase(f_type) ) {
					holder.f_icon.setImageBitmap(mIcon_audio);
				} else if ( "video".equalsIgnoreCase(f_type) ) {
					holder.f_icon.setImageBitmap(mIcon_video);
				} else if ( "apk".equalsIgnoreCase(f_type) ) {
					holder.f_icon.setImageBitmap(mIcon_apk);
				} else {
					holder.f_icon.setImageBitmap(mIcon_file);
				}
			}
			}
		return v;
	}
	
	/**
	 * Caches a row's three views in its tag so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		TextView f_text;
		TextView f_title;
		ImageView f_icon;
	}
}
