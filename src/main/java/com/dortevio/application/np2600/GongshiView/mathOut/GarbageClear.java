/*
 * Background thread that deletes timestamped .jpg files from one directory once they are older
 * than a retention period. run() lists the directory and asks isOverdue about each file name. That
 * check uses the number before the first dash as the creation time in epoch milliseconds and
 * compares its age with saveTime.
 */
package com.dortevio.application.np2600.GongshiView.mathOut;

import java.io.File;

public class GarbageClear extends Thread {
    /**
     * One hour in milliseconds. The int constructors multiply it, so their argument counts hours:
     * 3 gives 10,800,000 ms.
     */
    private long saveTime = 3600000L;
    private String savepath = ".";
    
    public GarbageClear() {
        super();
    }
    
    public GarbageClear(String savepath) {
        super();
        this.savepath = savepath;
    }

    public GarbageClear(int saveTime) {
        super();
        this.saveTime *= saveTime;
    }

    public GarbageClear(String savepath, int saveTime) {
        super();
        this.savepath = savepath;
        this.saveTime *= saveTime;
    }

    public void run() {
        File root = new File(savepath);
        // A missing path or a plain file ends the run without deleting anything.
        if (!root.exists() || !root.isDirectory()) {
            return;
        }
        File[] files = root.listFiles();
        if (files == null) {
            return;
        }
        
        int sum = 0;
        for (int i = 0, count = files.length; i < count; i++) {
            String filename = files[i].getName();
            // Only names that pass the pattern and age test are deleted. The result of delete() is
            // not checked.
            if (isOverdue(filename) && files[i].exists()) {
                files[i].delete();
                sum++;
            }
        }
    }

    /**
     * Names that do not fit the digits-8digits-digits.jpg pattern are never overdue, so other
     * files in the directory survive.
     */
    public boolean isOverdue(String filename) {
        if (!filename.matches("\\d+-\\d{8}-\\d+.jpg")) {
            return false;
        } else {
            // For "1000-12345678-1.jpg" the creation time is 1000. A leading number too long for a
            // long makes parseLong throw NumberFormatException.
            long createTime = Long.parseLong(filename.substring(0,
                    filename.indexOf("-")));
            long currentTime = System.currentTimeMillis();
            // The test is strictly greater, so a file exactly saveTime old is kept.
            if (currentTime - createTime > saveTime) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static void main(String[] args) {
        // Calls run() directly, so the cleanup of "temp" with a one-hour limit happens on the
        // calling thread.
        new GarbageClear("temp",1).run();
    }

}
