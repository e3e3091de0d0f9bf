/*
 * Finds stroke-order animation and sound files by suffix in a fixed set of folders under external
 * and internal storage roots. searchMiaoHong and searchSound take their folder list from
 * getMiaoHongDir, and all three search overloads end in the filter-based one, which returns
 * absolute paths in folder order. searchMiaoHong prefers current-format files. Only when none
 * exist does it fall back to old-format files, keep those passing a name check and sort them
 * largest first.
 */
package com.dortevio.AnimView;

import com.dortevio.learning.miaohong.JniMiaoHongHanzi;
import com.dortevio.learning.miaohong.Util;
import com.dortevio.system.NEnvironment;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class Storage {
    
    /**
     * The roots are read once at class load. getMiaoHongDir rebuilds its list from the current
     * field values on each call, so reassigning these fields changes later searches.
     */
    public static String PATH_USB      = NEnvironment.getExternalStorageDirectory().getAbsolutePath() + "/";
    public static String NAME_MAGIC_HANZI = "魔法汉字学院/";

    public static String PATH_SDCARD   = NEnvironment.getInternalStorageDirectory().getAbsolutePath() + "/";
    public static String NAME_FOLDER   = "综合/";
    public static String NAME_PRIMARY  = "小学/";
    public static String NAME_MIDDLE   = "中学/";
    
    /**
     * @return 所有笔顺动画路径
     */
    public static String[] getMiaoHongDir() {
        // Order is each root itself, then its primary, general, middle and magic-hanzi subfolders,
        // external root first; results keep this order.
        return new String[]{
                PATH_USB,
                PATH_USB + NAME_PRIMARY,
                PATH_USB + NAME_FOLDER,
                PATH_USB + NAME_MIDDLE,
                PATH_USB + NAME_MAGIC_HANZI,
                PATH_SDCARD,
                PATH_SDCARD + NAME_PRIMARY,
                PATH_SDCARD + NAME_FOLDER,
                PATH_SDCARD + NAME_MIDDLE,
                PATH_SDCARD + NAME_MAGIC_HANZI,
                };
    }
    
    public static String sSuffixMiaoHong = ".hzmh";
    public static String sSuffixSound    = ".mhsn";
    public static String sSuffixMiaoHongOld =".bin";
    
    /**
     * @return 读取总课件笔顺文件的路径名字
     */
    public static ArrayList<String> searchMiaoHong() {
        // Files with the current suffix win outright; the old-suffix pass runs only when none are
        // found.
        ArrayList<String> list  = search(getMiaoHongDir(), sSuffixMiaoHong); 
        if (list != null && list.size()>0){
            return list;
        }
        ArrayList<String>listPath = new ArrayList<String>();
        list  = search(getMiaoHongDir(), sSuffixMiaoHongOld); 
        if (list != null){
            for (String path : list){
                if (path != null){
                    // An old-suffix file is kept only if the name returned by the native
                    // getFileName for its path contains the marker text.
                    String name = JniMiaoHongHanzi.getFileName(path);
                    if (name != null && name.contains("汉字描红")){
                        log(" name = " + name + " path = "+ path);
                        listPath.add(path);
                    }
                }
                
            }
        }
        if (listPath.size()>1){
            // larger files first
            Comparator comp = new Comparator(){
                @Override
                public int compare(Object lhs, Object rhs) {
                    if (lhs!=null && rhs !=null){
                        String fileLeft = (String)lhs;
                        String fileRight = (String)rhs;
                        if (fileLeft != null &&fileRight!=null ){
                            File fLeft = new File(fileLeft);
                            File fRight = new File (fileRight);
                            if (fLeft != null &&fRight != null){
                                // Right minus left sorts by descending size. Comparing a 100-byte
                                // file with a 300-byte one returns 200, which places the 100-byte
                                // file after.
                                return (int) (fRight.length()-fLeft.length());
                            }
                        }
                    }
                    return 0;
                }
            };
            Collections.sort(listPath, comp);
        }
        return listPath;
    }
    
    /**
     * @return 读取音频笔顺文件的路径名字
     */
    public static ArrayList<String> searchSound() {
        return search(getMiaoHongDir(), sSuffixSound);
    }
    
    /**
     * @return ArrayList<String> list 根据directories 和 FilenameFilter 来查找文件
     */
    public static ArrayList<String> search(String[] directories, FilenameFilter filenameFilter) {
        // Null directories give null; otherwise the result is a list, empty when nothing matches.
        if (directories == null) return null;
        
        ArrayList<String> searchList = new ArrayList<String>();
        
        if (searchList != null) {
            searchList.clear();
            
            for (String directory : directories) {
                File f = null;
                if (directory != null) f = new File(directory);
                // Missing directories are skipped. File.list gives null for paths that are not
                // readable directories, and those are skipped too.
                if (f != null && f.exists()) {
                    String[] fnList = f.list(filenameFilter);
                    if (fnList != null) {
                        String absolutePath = f.getAbsolutePath();
                        // Joins directory and file name with exactly one slash.
                        if (absolutePath != null && !absolutePath.endsWith("/")) {
                            absolutePath += "/";
                        }
                        
                        // Nothing is deduplicated, so a directory listed twice contributes its
                        // files twice.
                        for (String fn : fnList) {
                            if (fn != null) {
                                searchList.add(absolutePath + fn);
                            }
                        }
                    }
                }
            }
        }
        
        return searchList;
    }
    
    public static ArrayList<String> search(String[] directories, final String suffix) {
        FilenameFilter filenameFilter = new FilenameFilter() {
            
            @Override
            public boolean accept(File dir, String filename) {
                return isEndWith(filename, suffix);
            }
        };
        return search(directories, filenameFilter);
    }
    /**
     * @return search suffixs of the directories
     */
    public static ArrayList<String> search(String[] directories, final String[] suffixs) {
        FilenameFilter filenameFilterSuffixs = new FilenameFilter() {
            
            @Override
            public boolean accept(File dir, String filename) {
                boolean isHave = false;

                // A null suffix array accepts no file, so the search returns an empty list.
                if (suffixs != null) {
                    for (String string : suffixs) {
                        if (isEndWith(filename, string)) {
                            isHave = true;
                            break;
                        }
                    }
                }

                return isHave;
            }
        };
        
        return search(directories, filenameFilterSuffixs);
    }
    
    /**
     * @return 将filename转换成小写形式之后判断是否以suffix结尾
     */
    public static boolean isEndWith(String filename, String suffix) {
        // Only the filename is lowercased, with the default locale. The suffix is compared as
        // given, so upper-case letters in it can't match. A null filename gives false.
        if (filename != null) {
            final String temp = filename.toLowerCase(Locale.getDefault());
            if (temp != null) {
                return temp.endsWith(suffix);
            }
        }
        
        return false;
    }
    
    protected static void log(String tag, String msg) {
        Util.log(0, tag, msg);
    }
    
    /**
     * Tags messages with the class's simple name at level 0.
     */
    protected static void log(String msg) {
        log(Storage.class.getSimpleName(), msg);
    }
}
