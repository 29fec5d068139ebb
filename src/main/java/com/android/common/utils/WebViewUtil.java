package com.android.common.utils;

import android.content.Context;

import java.io.File;

public class WebViewUtil {

    // URL of an H5 page: the downloaded copy in externalFiles/h5Pages when it exists, else the asset.
    public static String getPMH5Path(Context context, String relPath) {
        String file = relPath;
        int cut = file.indexOf('#');
        if (cut >= 0) {
            file = file.substring(0, cut);
        }
        cut = file.indexOf('?');
        if (cut >= 0) {
            file = file.substring(0, cut);
        }
        File dir = context.getExternalFilesDir("h5Pages");
        if (dir != null && new File(dir, file).isFile()) {
            return "file://" + dir.getAbsolutePath() + File.separator + relPath;
        }
        return "file:///android_asset/" + relPath;
    }
}
