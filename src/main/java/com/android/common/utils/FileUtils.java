/*
 * Classifies files by suffix and opens files or URLs through an ACTION_VIEW intent, and copies
 * assets to storage. checkAttachType produces the FileType names that OpenFile turns into MIME
 * types.
 */
package com.android.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FileUtils {

    /**
     * Each constant carries the short name shared by checkAttachType and OpenFile.
     */
    public enum FileType {
        IMAGE("image"), VIDEO("video"), AUDIO("audio"), WORD("word"), PDF("pdf"), OTHER("other");

        private final String type;

        FileType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Lower-case suffixes without the dot, matched after checkAttachType normalises its input.
     */
    private static final List<String> IMAGE_SUFFIXES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEO_SUFFIXES = Arrays.asList("mp4", "3gp", "avi", "mov", "mkv", "wmv", "flv", "rmvb");
    private static final List<String> AUDIO_SUFFIXES = Arrays.asList("amr", "mp3", "wav", "aac", "m4a", "ogg");
    private static final List<String> WORD_SUFFIXES = Arrays.asList("doc", "docx");

    // FileType.getType() of a file suffix (with or without the dot).
    public static String checkAttachType(String suffix) {
        // Null becomes "", which matches no list and ends as "other". " .JPG " becomes "jpg" and
        // so "image". Locale.US keeps lowering independent of the device language.
        String s = suffix == null ? "" : suffix.trim().toLowerCase(Locale.US);
        if (s.startsWith(".")) {
            s = s.substring(1);
        }
        if (IMAGE_SUFFIXES.contains(s)) {
            return FileType.IMAGE.getType();
        } else if (VIDEO_SUFFIXES.contains(s)) {
            return FileType.VIDEO.getType();
        } else if (AUDIO_SUFFIXES.contains(s)) {
            return FileType.AUDIO.getType();
        } else if (WORD_SUFFIXES.contains(s)) {
            return FileType.WORD.getType();
        } else if ("pdf".equals(s)) {
            return FileType.PDF.getType();
        }
        return FileType.OTHER.getType();
    }

    // Opens a file or URL in a viewer app; type is a FileType type or a MIME type such as "audio/*".
    public static void OpenFile(Context context, String type, String path) {
        // Any text containing "://", such as an http or content URI, is parsed as it is; anything
        // else is treated as a file path.
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        String mime;
        if (type.contains("/")) {
            mime = type;
        } else if (FileType.WORD.getType().equals(type)) {
            mime = "application/msword";
        } else if (FileType.PDF.getType().equals(type)) {
            mime = "application/pdf";
        } else if (FileType.OTHER.getType().equals(type)) {
            mime = "*/*";
        } else {
            mime = type + "/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-activity context start the viewer; the read grant lets the viewer
        // read a content URI passed here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, mime);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no installed app handles the type, a short toast replaces the exception.
            ToastUtil.showShortToast(context, "没有可打开该文件的应用");
        }
    }

    // Copies an asset file, or an asset folder with its content, into destDir.
    public static void copyAssetFileToSDCard(Context context, String assetName, String destDir) {
        AssetManager assets = context.getAssets();
        try {
            String[] children = assets.list(assetName);
            // A non-empty listing marks a folder. Each child goes into a subfolder named after the
            // folder's last segment: "h5/js" with child "a.js" ends at destDir/js/a.js.
            if (children != null && children.length > 0) {
                File dir = new File(destDir, new File(assetName).getName());
                for (String child : children) {
                    copyAssetFileToSDCard(context, assetName + "/" + child, dir.getAbsolutePath());
                }
                return;
            }
            File dest = new File(destDir, new File(assetName).getName());
            // dest always has destDir as its parent, so this creates destDir and any missing
            // folders above it.
            dest.getParentFile().mkdirs();
            InputStream in = assets.open(assetName);
            OutputStream out = null;
            try {
                out = new FileOutputStream(dest);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                // in is closed even when creating or writing the output fails.
                in.close();
                if (out != null) {
                    out.close();
                }
            }
        } catch (IOException e) {
            // The error is only logged. In a folder copy each child catches its own error, so the
            // other children are still copied.
            e.printStackTrace();
        }
    }
}
