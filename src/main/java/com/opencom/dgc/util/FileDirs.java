/*
 * Returns the paths of named folders under dimension on external storage, creating them on each
 * call.
 */
package com.opencom.dgc.util;

import android.os.Environment;

import java.io.File;

/**
 * The program's folders on external storage, created when missing.
 */
public class FileDirs {
    public static String getUploadDir() {
        return dir("upload");
    }

    public static String getPhotoSaveDir() {
        return dir("photos");
    }

    static String dir(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "dimension/" + name);
        // mkdirs returns false when the folder already exists; the result is ignored, so the path
        // is returned either way.
        dir.mkdirs();
        return dir.getPath();
    }
}
