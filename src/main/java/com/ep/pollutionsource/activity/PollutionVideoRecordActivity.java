/*
 * Records video through the library base class. When recording completes, it returns the file and
 * its length in the extras "videoFile" and "timelength" with result code 3, then closes.
 */
package com.ep.pollutionsource.activity;

import android.content.Intent;

import com.android.common.baseui.videotookit.VideoRecordActivity;

import java.io.File;

public class PollutionVideoRecordActivity extends VideoRecordActivity{

	@Override
	protected void initData() {
		
	}

	@Override
	protected void recordCompleted(File videoFile,int videoLength) {
		Intent intent = new Intent();
		intent.putExtra("timelength", videoLength);
		intent.putExtra("videoFile",videoFile);
		setResult(3,intent);
		finish();
	}

}
