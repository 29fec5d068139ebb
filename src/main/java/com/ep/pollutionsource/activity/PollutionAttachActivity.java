/*
 * Downloads one complaint attachment into app storage and opens it. initData reads a
 * MassComplainAttach from the "bean" extra and, when its file URL is non-empty, builds a local
 * path from the base folder, the MD5 of the URL and the file extension, then starts a
 * DownloadUtil. The download listener posts messages to a main-looper Handler: what 0 updates the
 * progress bar, 1 hides it, opens the file by type and finishes, and 2 shows a failure toast.
 * onDestroy stops any running download.
 */
package com.ep.pollutionsource.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.android.common.baseui.baseview.NumberProgressBar;
import com.android.common.baseui.webviewtookit.AttachModel;
import com.android.common.baseui.webviewtookit.DownloadUtil;
import com.android.common.utils.AttachTool;
import com.android.common.utils.FileUtils;
import com.android.common.utils.MD5;
import com.android.common.utils.ToastUtil;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.base.PollutionBaseActivity;
import com.ep.pollutionsource.models.MassComplainAttach;

import java.io.File;

public class PollutionAttachActivity extends PollutionBaseActivity
{
    private Context mContext = this;
    private View mBaseView;
    private NumberProgressBar progressbar;
    private MassComplainAttach model = null;

    private String filePath;
    private DownloadUtil downloadUtil;

    /**
     * The dots are stripped from the extension before the type lookup, e.g. ".mp4" becomes "mp4";
     * replace removes every dot, not just a leading one.
     */
    public String getItemViewTypeStr()
    {
        String view;
        String str = model.getFileExt();
        if (str.contains("."))
        {
            str = str.replace(".", "");
        }
        view = FileUtils.checkAttachType(str);
        return view;
    }

    @Override
    protected void initView()
    {
        mBaseView = mInflater.inflate(R.layout.pollution_activity_attach, null);
        mainContentLayout.addView(mBaseView);
        baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);

        baseTitleBar.setTitleText(R.string.ps_open_attach);

        baseTitleBar.setLeftOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        progressbar = (NumberProgressBar) mBaseView.findViewById(R.id.top_progressbar);

    }

    @Override
    protected void initData()
    {
        model = (MassComplainAttach) getIntent().getSerializableExtra("bean");
        String attFileName = model.getFileUrl();
        if (!TextUtils.isEmpty(attFileName))
        {
            // The name is the URL's MD5 followed by the extension as stored, so the same URL
            // always maps to the same local file.
            filePath = getBasePath() + MD5.GetMD5Code(attFileName) + model.getFileExt();
            startDownload(attFileName);
        }
    }

    @Override
    protected void setUpView()
    {

    }


    @Override
    protected void onNetStateChanged(boolean netWorkState)
    {

    }

    private String getBasePath()
    {

        // getExternalFilesDir returns null when external storage is unavailable, and the internal
        // files folder is used instead.
        File file = mContext.getExternalFilesDir("files");

        if (null == file)
        {
            file = new File(mContext.getFilesDir(), "files");
        }
        if (!file.exists())
        {
            file.mkdirs();
        }
        // The trailing separator lets a file name be appended directly.
        return file.getAbsolutePath() + File.separator;
    }

    /**
     * Bound to the main looper so the progress bar and the file opening run on the UI thread,
     * whatever thread the listener uses.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 0)
            {
                // obj carries a boxed Integer set by sendMessage in the listener.
                int progress = (int) msg.obj;
                progressbar.setProgress(progress);
            } else if (msg.what == 1)
            {
                progressbar.setVisibility(View.GONE);
                try
                {
                    // Videos go to the video player and every other type goes through
                    // FileUtils.OpenFile. The activity finishes only if the open call returns
                    // normally; on an exception the trace is printed and the screen stays open.
                    String itemViewType = getItemViewTypeStr();

                    if (FileUtils.FileType.VIDEO.getType().equals(itemViewType))
                    {
                        AttachTool.getInstance().goToVideo(mContext, filePath);
                    } else
                    {
                        FileUtils.OpenFile(mContext, itemViewType, filePath);
                    }
                    finish();
                } catch (IllegalStateException e)
                {
                    e.printStackTrace();
                } catch (SecurityException e)
                {
                    e.printStackTrace();
                } catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                } catch (RuntimeException e)
                {
                    e.printStackTrace();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

            } else if (msg.what == 2)
            {
                //下载失败
                ToastUtil.showShortToast(mContext, R.string.common_video_download_failed);
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int action = event.getAction();
        return super.onTouchEvent(event);
    }

    private void startDownload(String attFileName)
    {
        progressbar.setVisibility(View.VISIBLE);
        // The download metadata is copied from the attachment; the URL is given both to the
        // constructor and as the setup URL.
        AttachModel attachModel = new AttachModel();
        String fileSize = model.getFileSize();
        attachModel.setFileSize(fileSize);
        String attachName = model.getAttachName();
        attachModel.setAttFilename(attachName);
        String fileUrl = model.getFileUrl();
        attachModel.setSetUpDownloadUrl(fileUrl);

        downloadUtil = new DownloadUtil(attFileName, filePath, attachModel, new DownloadUtil.DownLoadProgressListener()
        {

            @Override
            public void onDownloadProgress(int currentProgress)
            {
                // Each progress callback becomes a what-0 message handled on the main thread.
                sendMessage(currentProgress);
            }

            private void sendMessage(int currentProgress)
            {
                Message msg = mHandler.obtainMessage();
                msg.what = 0;
                msg.obj = currentProgress;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onDownloadCompleted(int savaResult)
            {
                // 17: download failed, 16: download succeeded
                if (17 == savaResult)
                {
                    mHandler.sendEmptyMessage(2);
                } else if (16 == savaResult)
                {
                    // Progress is forced to 100 before the completion message; both go to the same
                    // looper in order, so the bar fills before it is hidden. Other result codes
                    // send no message.
                    sendMessage(100);
                    mHandler.sendEmptyMessage(1);
                }
            }
        });

        downloadUtil.startDownload();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // The null check covers the case where initData found no URL and no download was started.
        if (downloadUtil != null)
        {
            downloadUtil.stopDownload();
        }
        super.onDestroy();
    }

}
