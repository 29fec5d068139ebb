// Stand-in for the iFly speech engine: there is no recogniser here, so a started session ends at once with no text and only the completion callback.
package com.ifly.teck.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class IFlySpeechEngine {
    public interface OnVolumeChangedListener {
        void onVolumeChanged(int volume, byte[] data);

        void onSpeechCompleted();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mAppId;
    private List<EditText> mResultUI = new ArrayList<EditText>();
    private OnVolumeChangedListener mListener;
    private boolean mListening;

    public IFlySpeechEngine(Context context, String appId) {
        mAppId = appId;
    }

    public void setResultUI(List<EditText> editTexts) {
        mResultUI = editTexts;
    }

    public void setOnVolumeChangedListener(OnVolumeChangedListener listener) {
        mListener = listener;
    }

    // 0 starts listening, any other action stops it.
    public void onSpeechAction(int action) {
        if (action != 0) {
            mListening = false;
            return;
        }
        mListening = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListening) {
                    mListening = false;
                    if (mListener != null) {
                        mListener.onSpeechCompleted();
                    }
                }
            }
        });
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
        mListening = false;
    }

    public void onDestroy() {
        mListening = false;
        mHandler.removeCallbacksAndMessages(null);
    }
}
