/*
 * Takes each finished recording from the base recorder, renames it to include its length, and
 * returns it to the caller with result code 3 under the extras timelength and videoFile.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Intent;

import com.android.common.baseui.videotookit.VideoRecordActivity;

import java.io.File;

public class TaskVideoRecordActivity extends VideoRecordActivity {

    @Override
    protected void initData() {

    }

    @Override
    protected void recordCompleted(File videoFile, int timeLength) {
        // 重命名文件，添加时间长度
        String oldfilePath = videoFile.getAbsolutePath();
        // Replaces every ".mp4" in the path: /v/a.mp4 with timeLength 15 becomes /v/a_15.mp4.
        String newFilePath = oldfilePath.replace(".mp4", "_" + timeLength + ".mp4");
        System.out.println("视频newFilePath : " + newFilePath);
        File oldfile = new File(oldfilePath);
        File newfile = new File(newFilePath);
        oldfile.renameTo(newfile);

        Intent data = new Intent();
        data.putExtra("timelength", timeLength);
        data.putExtra("videoFile", newfile);
        setResult(3, data);
        this.finish();
    }

}
