/*
 * Reads audio entries from the external media store into AudioModel objects, and asks the media
 * scanner to rescan external storage. getAllReportModels queries for three MIME types, walks the
 * cursor from first row to last, and fills one model per row. Missing year and size fall back to a
 * fixed placeholder string. The cursor is closed before the list is returned. RefreshData only
 * starts a scan and shares no state with the query.
 */
package com.ep.pollutionsource.base;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;

import com.ep.pollutionsource.models.AudioModel;

import java.util.ArrayList;

public class AudioHelper {

    public static ArrayList<AudioModel> getAllReportModels(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        // The three placeholders in the selection bind in order to the three MIME strings, so rows
        // of other types are not returned; with no sort order, rows come in whatever order the
        // provider gives.
        Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID
                        , MediaStore.Audio.Media.DISPLAY_NAME
                        , MediaStore.Audio.Media.TITLE
                        , MediaStore.Audio.Media.DURATION
                        , MediaStore.Audio.Media.ARTIST
                        , MediaStore.Audio.Media.ALBUM
                        , MediaStore.Audio.Media.YEAR
                        , MediaStore.Audio.Media.MIME_TYPE
                        , MediaStore.Audio.Media.SIZE
                        , MediaStore.Audio.Media.DATA
                        , MediaStore.Audio.Media.DATE_MODIFIED

                }
                , MediaStore.Audio.Media.MIME_TYPE + "=? or "
                        + MediaStore.Audio.Media.MIME_TYPE + "=? or "
                        + MediaStore.Audio.Media.MIME_TYPE + "=?"
                , new String[]{"audio/amr", "audio/mpeg",
                 "audio/x-ms-wma"}, null);


        ArrayList<AudioModel> audioModels = new ArrayList<>();
        // An empty result makes moveToFirst false, so the loop is skipped and an empty list is
        // returned.
        if (cursor.moveToFirst()) {
            do {
                AudioModel audioModel = new AudioModel();
                // Column indexes follow the projection order above, so reordering that array
                // shifts every getter here; index 0 is not read.
                audioModel.setFileName(cursor.getString(1));
                audioModel.setTitle(cursor.getString(2));
                audioModel.setDuration(cursor.getInt(3));
                audioModel.setSinger(cursor.getString(4));
                audioModel.setAlbum(cursor.getString(5));
                if(cursor.getString(6)!=null) {
                    audioModel.setYear(cursor.getString(6));
                } else {
                    audioModel.setYear("未知");
                }
                // Each match maps a trimmed MIME type to a short extension label; any other type
                // leaves the model's type unset.
                if("audio/amr".equals(cursor.getString(7).trim())) {
                    audioModel.setType("amr");
                } else if("audio/mpeg".equals(cursor.getString(7).trim())) {
                    audioModel.setType("mp3");
                } else if("audio/x-ms-wma".equals(cursor.getString(7).trim())) {
                    audioModel.setType("wma");
                }

                if(cursor.getString(8)!=null) {
                    // size in megabytes, cut to at most four characters
                    String tempFile = cursor.getInt(8)/1024.0f/1024.0f + "";
                    tempFile = tempFile.substring(0, Math.min(4, tempFile.length()));
                    audioModel.setSize(tempFile + "M");
                } else {
                    audioModel.setSize("未知");
                }
                // Path and modified date are set only when the column is non-null, leaving the
                // model's own values otherwise.
                if(cursor.getString(9)!=null) {
                    audioModel.setFileUrl(cursor.getString(9));
                }
                if(cursor.getString(10)!=null) {
                    audioModel.setModifiedDate(cursor.getLong(10));
                }
                audioModels.add(audioModel);
            }while (cursor.moveToNext());
        }
        cursor.close();

        return audioModels;

    }

    public static void RefreshData(Context mContext){
        // No completion callback is passed, so this returns without waiting for the scan to
        // finish.
        MediaScannerConnection.scanFile(mContext, new String[]{Environment
                .getExternalStorageDirectory().getAbsolutePath()}, new String[] { " audio/amr",
                "audio/ext-mpeg",  "audio/x-ms-wma" }, null);
    }

}
