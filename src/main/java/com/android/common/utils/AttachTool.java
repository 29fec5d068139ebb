/*
 * Turns an attachment model into a path or URL plus a file type and hands both to
 * FileUtils.OpenFile, which starts the viewer app. pathOf chooses between the local copy and the
 * download URL, and openAttach works out the type from the suffix.
 */
package com.android.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.common.baseui.webviewtookit.AttachModel;

import java.io.File;
import java.util.List;

// Opens attachments (local file, else their download URL) in the device's viewer apps.
public class AttachTool {
    /**
     * Created lazily by the synchronized getInstance; the class keeps no other state.
     */
    private static AttachTool instance;

    public static synchronized AttachTool getInstance() {
        if (instance == null) {
            instance = new AttachTool();
        }
        return instance;
    }

    private String pathOf(AttachModel model) {
        String path = model.getAttPath();
        // A path is used when it already looks like a URL or names an existing file; otherwise,
        // including an empty path, the download URL is used.
        if (!TextUtils.isEmpty(path) && (path.contains("://") || new File(path).isFile())) {
            return path;
        }
        return model.getSetUpDownloadUrl();
    }

    public void openAttach(Context context, AttachModel model) {
        String path = pathOf(model);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        String suffix = model.getAttSuffix();
        // Without a stored suffix, the text after the last dot is used: "docs/report.PDF" gives
        // "PDF", which checkAttachType lowers to "pdf".
        if (TextUtils.isEmpty(suffix) && path.lastIndexOf('.') >= 0) {
            suffix = path.substring(path.lastIndexOf('.') + 1);
        }
        FileUtils.OpenFile(context, FileUtils.checkAttachType(suffix), path);
    }

    public void goToVideo(Context context, AttachModel model) {
        goToVideo(context, pathOf(model));
    }

    public void goToVideo(Context context, String path) {
        if (!TextUtils.isEmpty(path)) {
            FileUtils.OpenFile(context, FileUtils.FileType.VIDEO.getType(), path);
        }
    }

    // Shows the image at position (kept inside the list) of the given paths or URLs.
    public void goToMoreImage(Context context, List<String> urls, int position) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        // Clamps the position into the list, so 5 in a three-item list shows the last item and -1
        // shows the first.
        int index = Math.max(0, Math.min(position, urls.size() - 1));
        if (!TextUtils.isEmpty(urls.get(index))) {
            FileUtils.OpenFile(context, FileUtils.FileType.IMAGE.getType(), urls.get(index));
        }
    }
}
