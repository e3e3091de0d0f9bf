/*
 * Finds and opens a help page for an Android activity, stored as files under /noahdata/help/. Each
 * public help method first tries the file name it was given, then falls back to names built from
 * the activity's class and package, trying .html before .swf. When a file is found, the matching
 * openFile starts an external viewer with an explicit intent. When none is found, it shows an
 * error toast whose text and duration come from another package's resources, and returns false.
 * The three-argument variants also pass the window orientation on to the HTML viewer.
 */
package com.dortevio.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;

public class HelpFactory {
    private native int noahverify(byte[] key);

    public static void init() {
    }

    public static boolean help(Activity activity) {
        // Passing null skips the explicit-name step, so only names derived from the activity are
        // tried.
        return help(activity, null);
    }

    /**
     * 显示帮助信息
     * @param activity  当前显示的activity
     * @param fileName  帮助信息文件名，位于/noahdata/help/目录下
     * @return 找到帮助文件时返回true
     */
    public static boolean help(Activity activity, String fileName) {
        boolean rtnValue = true;
        String file_name = null;

        File file = null;
        // An explicit name is used only when its file exists, and any extension is accepted;
        // openFile later picks the viewer only by whether the path ends in .swf.
        if (fileName != null) {
            file_name = "/noahdata/help/" + fileName;
            file = new File(file_name);
        }
        //察看是否有文件
        if (file == null || !file.exists()) {
            //获取Activity完整类名
            file_name = "/noahdata/help/" + activity.getClass().getName() + ".html";
            // Fallback order is class-name .html, package-name .html, class-name .swf,
            // package-name .swf; e.g. for an activity class a.b.Main, /noahdata/help/a.b.Main.html
            // is tried before /noahdata/help/a.b.html.
            file = new File(file_name);
            if (file.exists() == false) {
                file_name = "/noahdata/help/" + activity.getClass().getPackage().getName() + ".html";
                file = new File(file_name);
                if (file.exists() == false) {
                    rtnValue = false;
                }
            }
            //查找flash
            if (rtnValue == false) {
                // rtnValue is reset to true here so that it ends false only when neither .swf name
                // exists either; file then still points at the last missing path, which is never
                // opened.
                rtnValue = true;

                //获取Activity完整类名
                file_name = "/noahdata/help/" + activity.getClass().getName() + ".swf";
                file = new File(file_name);
                if (file.exists() == false) {
                    file_name = "/noahdata/help/" + activity.getClass().getPackage().getName() + ".swf";
                    file = new File(file_name);
                    if (file.exists() == false) {
                        rtnValue = false;
                    }
                }
            }
        }
        // True only means a file exists; the method still returns true if the viewer activity
        // cannot be started, because openFile catches and prints that exception.
        if (rtnValue == true) {
            openFile(activity, file);
        }
        else {
            try {
                // The error text and toast duration come from the com.dortevio.res package. If that
                // package is missing, no toast is shown, but false is still returned.
                Context context = activity.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY);
                String help_file_open_error_msg = context.getResources().getString(R.string.help_file_open_error_msg);
                int default_toast_duration_ms = context.getResources().getInteger(R.integer.default_toast_duration_ms);
                Toast.makeText(activity, help_file_open_error_msg, default_toast_duration_ms).show();
            }
            catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return rtnValue;
    }

    /**
     * 调用浏览器或Flash播放器打开帮助文件
     * @param file 帮助文件
     */
    private static void openFile(Activity activity, File file) {
        // The viewer is chosen by suffix alone: a .swf path goes to the Flash player component as
        // a "path" string extra, and any other path goes to the help browser as a content URI.
        if (file.getAbsolutePath().endsWith(".swf")) {
            //调用Flash播放器，播放flash
            String path = file.getAbsolutePath();
            Bundle bundle = new Bundle();
            bundle.putString("path", path);

            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClassName("com.dortevio.flash", "com.amuse.player.FlashPlayer");

            try {
                // A failure such as a missing target component is printed only and not reported
                // back to help.
                activity.startActivity(intent);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        else {
            Intent intent = new Intent();

            intent.setAction(Intent.ACTION_VIEW);
            Uri CONTENT_URI_BROWSERS = Uri.parse("content://" + "com.android.htmlfileprovider" + file.getAbsolutePath());
            intent.setData(CONTENT_URI_BROWSERS);
            intent.setClassName("com.dortevio.orderaboutYXP", "com.dortevio.orderaboutYXP.HelpBrowser");
            try {
                activity.startActivity(intent);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示帮助信息
     * @param activity  当前显示的activity
     * @param fileName  帮助信息文件名，位于/noahdata/help/目录下
     * @param orientation 当前窗口的方向
     * @return 找到帮助文件时返回true
     */
    public static boolean help(Activity activity, String fileName, int orientation) {
        // Uses the same lookup order and the same error toast as the two-argument help; the
        // orientation is only carried through to openFile.
        boolean rtnValue = true;
        String file_name = null;

        File file = null;
        if (fileName != null) {
            file_name = "/noahdata/help/" + fileName;
            file = new File(file_name);
        }
        //察看是否有文件
        if (file == null || !file.exists()) {
            //获取Activity完整类名
            file_name = "/noahdata/help/" + activity.getClass().getName() + ".html";
            file = new File(file_name);
            if (file.exists() == false) {
                file_name = "/noahdata/help/" + activity.getClass().getPackage().getName() + ".html";
                file = new File(file_name);
                if (file.exists() == false) {
                    rtnValue = false;
                }
            }
            //查找flash
            if (rtnValue == false) {
                rtnValue = true;

                //获取Activity完整类名
                file_name = "/noahdata/help/" + activity.getClass().getName() + ".swf";
                file = new File(file_name);
                if (file.exists() == false) {
                    file_name = "/noahdata/help/" + activity.getClass().getPackage().getName() + ".swf";
                    file = new File(file_name);
                    if (file.exists() == false) {
                        rtnValue = false;
                    }
                }
            }
        }
        if (rtnValue == true) {
            openFile(activity, file, orientation);
        }
        else {
            try {
                Context context = activity.createPackageContext("com.dortevio.res", Context.CONTEXT_IGNORE_SECURITY);
                String help_file_open_error_msg = context.getResources().getString(R.string.help_file_open_error_msg);
                int default_toast_duration_ms = context.getResources().getInteger(R.integer.default_toast_duration_ms);
                Toast.makeText(activity, help_file_open_error_msg, default_toast_duration_ms).show();
            }
            catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return rtnValue;
    }

    /**
     * 调用浏览器或Flash播放器打开帮助文件
     * @param file 帮助文件
     */
    private static void openFile(Activity activity, File file, int orientation) {
        // Differs from the two-argument openFile only on the HTML branch, where orientation is
        // added as an int extra named "orientation"; the Flash intent gets no orientation.
        if (file.getAbsolutePath().endsWith(".swf")) {
            //调用Flash播放器，播放flash
            String path = file.getAbsolutePath();
            Bundle bundle = new Bundle();
            bundle.putString("path", path);

            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClassName("com.dortevio.flash", "com.amuse.player.FlashPlayer");

            try {
                activity.startActivity(intent);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        else {
            Intent intent = new Intent();

            intent.setAction(Intent.ACTION_VIEW);
            Bundle bundle = new Bundle();
            // The extras bundle is set before the data URI; the order does not matter, since both
            // are stored independently on the intent.
            bundle.putInt("orientation", orientation);
            intent.putExtras(bundle);
            Uri CONTENT_URI_BROWSERS = Uri.parse("content://" + "com.android.htmlfileprovider" + file.getAbsolutePath());
            intent.setData(CONTENT_URI_BROWSERS);
            intent.setClassName("com.dortevio.orderaboutYXP", "com.dortevio.orderaboutYXP.HelpBrowser");
            try {
                activity.startActivity(intent);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
};
