/*
 * Plays back recorded video of one camera channel over a chosen time range. The IDpsdkCore calls
 * query the recordings and stream them by time, and fm feeds each chunk of media data into an
 * IPlaySDK port that draws onto the SurfaceView. onCreate gets the shared SDK handle and a free
 * port, then clicks the play box after one second. That first check runs queryVideo, which fills
 * records and m_RecordFileInfo and then calls playBackByTime; that method reopens the local player
 * through StartRealPlay before it requests the stream. Pause, resume, seeking and speed changes
 * all address the stream through the sequence held in m_nPlaybackSeq, so they only act after a
 * stream has been requested; closeVideo tears down both sides.
 */
package com.iss.zhhb.pm25.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.baseui.popupwindow.PickDateTimeBeforePopu;
import com.android.common.utils.DateUtil;
import com.company.PlaySDK.IPlaySDK;
import com.dh.DpsdkCore.Get_RecordStream_File_Info_t;
import com.dh.DpsdkCore.Get_RecordStream_Time_Info_t;
import com.dh.DpsdkCore.IDpsdkCore;
import com.dh.DpsdkCore.Query_Record_Info_t;
import com.dh.DpsdkCore.Record_Info_t;
import com.dh.DpsdkCore.Return_Value_Info_t;
import com.dh.DpsdkCore.fMediaDataCallback;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.camera.playback.controlbar.PlayBackControlBar;
import com.iss.zhhb.pm25.camera.playback.controlbar.RemoteControlBar;
import com.iss.zhhb.pm25.camera.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class BackPlayActivity extends BaseActivity implements View.OnClickListener{
	public static final String PHOTO_END = ".jpg";
	private static final String TAG = "BackPlayActivity";
	/**
	 * Built once when the class loads, ending in a slash so a file name plus PHOTO_END can be
	 * appended directly.
	 */
	public static final String IMAGE_PATH = Environment.getExternalStorageDirectory().getPath()+"/snapshot/";
	private View rootView;
	private Button reduceButton;
	private Button addButton;
	private RelativeLayout playLayout;
	private RelativeLayout topLinearLayout;
	private RelativeLayout mRootView;
	/**
	 * True while the top bar and play controls are visible; tapping the video surface flips it.
	 */
	private boolean isShow=true;
	private TextView tv_ret;
	/**
	 * Speed step moved by 2 per button press within -6..8; setSpeed turns it into speedInt and the
	 * SDK rates.
	 */
	private int speedState=0;
	private String channelId;
	/**
	 * Describes a recording file (camera id, file index, begin and end seconds), filled from the
	 * query results and from mHandler.
	 */
	Get_RecordStream_File_Info_t m_RecordFileInfo=new Get_RecordStream_File_Info_t();
	/**
	 * Out parameter of DPSDK_GetRecordStreamByTime; its nReturnValue is the stream sequence that
	 * pause, resume, speed and close calls pass back.
	 */
	Return_Value_Info_t m_nPlaybackSeq=new Return_Value_Info_t();
	private Calendar startCalendar;
	private Calendar endCalendar;
	SurfaceView m_svPlayer=null; 
	/**
	 * Record source used in both the query and the stream request; the search button sets it back
	 * to 2.
	 */
	private int m_nRecordSource=2;
	private int m_pDLLHandle=0;
	private Query_Record_Info_t queryRecordInfo;
	/**
	 * Player port taken from PLAYGetFreePort in onCreate and released in onDestroy; every IPlaySDK
	 * call here goes to it.
	 */
	private int m_nPort=0;
	/**
	 * Timeout in milliseconds for the record query and for closing a stream.
	 */
	private int nTimeOut=30000;
	// 是否第一次打开的视频
	private boolean isFirstPlay=true;
	private TextView startTime;
	private TextView endTime;
	private CheckBox playCheckBox;
	private Button searchButton;
	private Record_Info_t records;  
	private boolean mIsPlaying=false;
	/**
	 * Signed speed multiplier: 1, 2, 4, 8 or 16, or -2, -4, -8 for slow play; resumSpeed applies
	 * it again to every new stream.
	 */
	private int speedInt=1;
	// 是否第一次点击暂停按钮
	private boolean isFirst=true;
	private TextView mSpeedTxt;
	private static final int STATE_STOP = 1;
	private Calendar nowCalendar;
	private TextView startTimeTv;
	private TextView endTimeTv;
	private PlayBackControlBar mPortCtrl;
	/**
	 * Polling loop for the progress display. STATE_STOP starts a thread that posts DEVICERECORD
	 * and schedules the next STATE_STOP through setTimer; DEVICERECORD runs on the main thread and
	 * moves the bar and the time label.
	 */
	final Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case STATE_STOP:
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Posted back through the handler because the seek bar and label may only
						// be changed on the UI thread.
						Message msg= handler.obtainMessage(DEVICERECORD);
						handler.sendMessage(msg);
						// compareTo is 0 only when both calendars hold the same instant, so the
						// loop stops once nowCalendar equals endCalendar, or at once if
						// nowCalendar is null.
						if(nowCalendar!=null&&endCalendar.compareTo(nowCalendar)!=0){
							setTimer();
						}
					}
				}).start();
				break;
			case DEVICERECORD:
				mSeekBar.setProgress(playedTime());
				startTimeTv.setText(DateUtil.transCalendarTimeToString(nowCalendar));
				break;
				
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * 根据进度条停止位置选定录像文件
	 */
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == STATE_STOP) {
				Calendar calendar=Calendar.getInstance();
				Calendar tempCalendar=Calendar.getInstance();
				if (RemoteControlBar.scrollStopCalendar == null) {
					// With no scroll position the start of the range is used; tempCalendar then
					// refers to the same object as startCalendar.
					tempCalendar=startCalendar;
					Log.i(TAG, "RemoteControlBar.scrollStopCalendar is null");
				} else {
					Calendar scrollStopCalendar=RemoteControlBar.scrollStopCalendar;
					Log.i(TAG, "hour"+scrollStopCalendar.get(Calendar.HOUR_OF_DAY)+"minute"+scrollStopCalendar.get(Calendar.MINUTE)+"second"+scrollStopCalendar.get(Calendar.SECOND));
					// Keeps the day of startCalendar and takes only the time of day from the
					// scroll position, e.g. a stop at 14:05:30 gives 14:05:30 on the start day.
					tempCalendar.set(startCalendar.get(Calendar.YEAR),startCalendar.get(Calendar.MONTH),startCalendar.get(Calendar.DAY_OF_MONTH),scrollStopCalendar.get(Calendar.HOUR_OF_DAY),scrollStopCalendar.get(Calendar.MINUTE),scrollStopCalendar.get(Calendar.SECOND));
				}
				int videoNum=getVideoNumByTime(tempCalendar);
				Log.i(TAG, "videoNum"+videoNum);
				try {
					m_RecordFileInfo.szCameraId=channelId.getBytes("utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// videoNum falls back to 0, so with no record covering the time, the first file is
				// picked.
				m_RecordFileInfo.nFileIndex=records.pSingleRecord[videoNum].nFileIndex;
				m_RecordFileInfo.nMode=1;
				m_RecordFileInfo.nRight=0;
				m_RecordFileInfo.uBeginTime=records.pSingleRecord[videoNum].uBeginTime;
				m_RecordFileInfo.uEndTime=records.pSingleRecord[videoNum].uEndTime;
			}
		}
	};
	private static final int DEVICERECORD = 2;
	private SeekBar mSeekBar;
	private fMediaDataCallback fm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The playback layout is placed inside the content container that BaseActivity provides.
		rootView = mInflater.inflate(R.layout.activity_playback, null);
		mainContentLayout.addView(rootView);
		startCalendar=Calendar.getInstance();
		endCalendar=Calendar.getInstance();
		nowCalendar=Calendar.getInstance();
		m_pDLLHandle=ZHHBPM25Application.get().getDpsdkHandle();
		channelId=getIntent().getStringExtra("channelId");
		// The loading state shown here is hidden by onLoadingCompleted in playBackByTime.
		onLoading();
		initView();
		setListener();
		initData();
		// The port must be taken before the surface exists, because surfaceCreated binds this port
		// to the surface.
		m_nPort= IPlaySDK.PLAYGetFreePort();
		m_svPlayer.getHolder().addCallback(new SurfaceHolder.Callback() {
			
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				Log.d("xss", "surfaceDestroyed");
				
			}
			
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				Log.d("xss", "surfaceCreated");
				IPlaySDK.InitSurface(m_nPort, m_svPlayer);
			}
			
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width,
					int height) {
				Log.d("xss", "surfaceChanged");
			}
		});
		fm=new fMediaDataCallback()
		{
			
			@Override
			public void invoke(int nPDLLHandle, int nSeq, int nMediaType, byte[] szNodeId,
					int nParamVal, byte[] szData, int nDataLen) {
				// Runs on the SDK's callback thread and hands every chunk to the player unchanged,
				// whatever its media type.
				IPlaySDK.PLAYInputData(m_nPort, szData, nDataLen);
			}
		};
		// With isFirst true and the bar at 0, the simulated click checks the box and so runs
		// queryVideo, starting playback about a second after creation.
		new  Handler().postDelayed(new Runnable(){    
		    public void run() {    
		        playCheckBox.performClick();
		    }    
		 }, 1000);
	}
	@Override
	protected void onNetStateChanged(boolean connected) {
		
	}
	@Override
	protected void initView() {
		baseTitleBar.setVisibility(View.GONE);
		mRootView=(RelativeLayout) findViewById(R.id.main_item_detail);
		topLinearLayout=(RelativeLayout) rootView.findViewById(R.id.top_linearlayout);
		playLayout=(RelativeLayout) rootView.findViewById(R.id.play_layout);
		tv_ret=(TextView) rootView.findViewById(R.id.tv_excute_result);// 返回按钮
		startTime=(TextView) rootView.findViewById(R.id.tv_starttime);//开始选择
		endTime=(TextView) rootView.findViewById(R.id.tv_endtime);//结束选择
		startTimeTv=(TextView) rootView.findViewById(R.id.startTime_tv);
		endTimeTv=(TextView) rootView.findViewById(R.id.endTime_tv);
		m_svPlayer=(SurfaceView) rootView.findViewById(R.id.sv_player);
		mSpeedTxt=(TextView) rootView.findViewById(R.id.speed_txt);
		reduceButton=(Button) rootView.findViewById(R.id.vedio_reduce_speed);
		addButton=(Button) rootView.findViewById(R.id.vedio_add_speed);
		searchButton=(Button) rootView.findViewById(R.id.vedio_search_button);
		playCheckBox=(CheckBox) rootView.findViewById(R.id.vedio_start_or_stop);
		mSeekBar= (SeekBar) rootView.findViewById(R.id.timeline);
	}
	@Override
	protected void initData() {
		Calendar calendar=Calendar.getInstance();
		// Calendar months count from 0, hence the +1. Fields are not zero padded, so 9:05 shows as
		// 9:5.
		startTime.setText(String.valueOf(calendar.get(Calendar.YEAR))+"-"+String.valueOf(calendar.get(Calendar.MONTH)+1)+"-"+String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))+" "+"00:00");
		endTime.setText(String.valueOf(calendar.get(Calendar.YEAR))+"-"+String.valueOf(calendar.get(Calendar.MONTH)+1)+"-"+String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))+" "+String.valueOf(calendar.get(Calendar.HOUR_OF_DAY))+":"+String.valueOf(calendar.get(Calendar.MINUTE) ));
		// The range defaults to midnight today up to the current minute with seconds zeroed; set
		// does not touch the milliseconds left from getInstance.
		startCalendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		endCalendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH) ,calendar.get(Calendar.DAY_OF_MONTH),calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE),0);
		startTimeTv.setText("00:00:00");
		endTimeTv.setText(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY))+":"+String.valueOf(calendar.get(Calendar.MINUTE))+":"+String.valueOf(calendar.get(Calendar.SECOND)));
		
		
	}
	@Override
	protected void setListener() {
		m_svPlayer.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		reduceButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		startTime.setOnClickListener(this);
		endTime.setOnClickListener(this);// 开始 结束时间的监听器
		tv_ret.setOnClickListener(this);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The stream restarts once, at the position where the drag ends.
				Calendar calendar=Utils.ProgressToCalendar(startCalendar,endCalendar,seekBar.getProgress());
				playScroll(calendar);
				playCheckBox.setClickable(true);
				isFirst=true;
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// Only the shown time follows the bar here; the stream is restarted in
				// onStopTrackingTouch.
				Calendar calendar=Utils.ProgressToCalendar(startCalendar,endCalendar,progress);
				startTimeTv.setText(DateUtil.transCalendarTimeToString(calendar));
			}
		});
		playCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Read on every change, so it always uses the sequence of the latest stream
				// request.
				int seq=m_nPlaybackSeq.nReturnValue;
				if (isChecked) {
					if (isFirst) {
						// With isFirst true but the bar moved off 0, checking starts nothing;
						// playback from that point comes from onStopTrackingTouch instead.
						if (0 == mSeekBar.getProgress()) {
							queryVideo(startCalendar);
						}
					} else {
						// Resuming the server stream does not restore the chosen rate, so
						// resumSpeed sends it again.
						IDpsdkCore.DPSDK_ResumeRecordStreamBySeq(m_pDLLHandle, seq, 6000);
						resumSpeed();
					}
				} else {
					// Cleared so that the next check resumes this stream rather than querying
					// again.
					isFirst = false;
					// Both sides are paused: the server stream by sequence and the local decoder
					// on the port.
					IDpsdkCore.DPSDK_PauseRecordStreamBySeq(m_pDLLHandle, seq, 6000);
					IPlaySDK.PLAYPause(m_nPort, (short) 0);
				}
			}
		});
	}
	/**
	 * 回放滚动
	 * @param calendar
	 */
	public void playScroll(Calendar calendar) {
		// Seeking needs a stream opened by playBackByTime; otherwise a toast asks the user to open
		// the video channel first.
		if (!mIsPlaying) {
			Toast.makeText(this, "请先打开视频通道", Toast.LENGTH_SHORT).show();
			return;
		}
		Calendar ca=Calendar.getInstance();
		// Only the time of day is taken from calendar, e.g. a bar position mapped to 10:20:00
		// plays from 10:20:00 on the start day.
		ca.set(startCalendar.get(Calendar.YEAR),startCalendar.get(Calendar.MONTH),startCalendar.get(Calendar.DAY_OF_MONTH),calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE),calendar.get(Calendar.SECOND));
		
		playBackByTime(ca);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 *  关闭视频
	 */
	private void closeVideo() {
		int seq=m_nPlaybackSeq.nReturnValue;
		// The result is only logged; the local player is stopped either way.
		int nReturnValue=IDpsdkCore.DPSDK_CloseRecordStreamBySeq(m_pDLLHandle, seq, nTimeOut);
		if (nReturnValue == 0) {
			Log.e("xss", "DPSDK_CloseRecordStreamBySeq success!");
		} else {
			Log.e("xss", "DPSDK_CloseRecordStreamBySeq failed!");
		}
		StopRealPlay();
	}
	/**
	 * 根据时间计录像文件
	 *
	 * @param tempCalendar
	 * @return int 文件序号
	 */
	private int getVideoNumByTime(Calendar tempCalendar) {
		// A time inside several records picks the last one, since later matches overwrite
		// videoNum. Bounds are strict, so a time exactly at a record's begin or end does not match
		// it.
		int videoNum = 0;
		for (int i = 0; i < records.nCount; i++) {
			// Record times are seconds; multiplying by 1000L gives epoch milliseconds as a long.
			long beginTime = records.pSingleRecord[i].uBeginTime * 1000L;
			long endTime = records.pSingleRecord[i].uEndTime * 1000L;  // utc转换时间
			Calendar cBeCalendar=Calendar.getInstance();
			cBeCalendar.setTimeInMillis(beginTime);// utc时间开始
			Log.i(TAG, "cBeCalendar"+cBeCalendar.get(Calendar.YEAR)
			+cBeCalendar.get(Calendar.MONTH)+cBeCalendar.get(Calendar.DAY_OF_MONTH)+"hour"+cBeCalendar.get(Calendar.HOUR_OF_DAY)+"minute"+cBeCalendar.get(Calendar.MINUTE)+"second"+cBeCalendar.get(Calendar.SECOND));
			Calendar cEndCalendar=Calendar.getInstance();
			cEndCalendar.setTimeInMillis(endTime);
			Log.i(TAG, "cEndCalendar"+cEndCalendar.get(Calendar.YEAR)
			+cEndCalendar.get(Calendar.MONTH)+cEndCalendar.get(Calendar.DAY_OF_MONTH)+"hour"+cEndCalendar.get(Calendar.HOUR_OF_DAY)+"minute"+cEndCalendar.get(Calendar.MINUTE)+"second"+cEndCalendar.get(Calendar.SECOND));
			if (beginTime < tempCalendar.getTimeInMillis() && tempCalendar.getTimeInMillis() < endTime) {
				videoNum = i;
			}
		}
		Log.i(TAG, "tempCalendar"+tempCalendar.get(Calendar.YEAR)
				+tempCalendar.get(Calendar.MONTH)+tempCalendar.get(Calendar.DAY_OF_MONTH)+"hour"+tempCalendar.get(Calendar.HOUR_OF_DAY)+"minute"+tempCalendar.get(Calendar.MINUTE)+"second"+tempCalendar.get(Calendar.SECOND)
				+"time in millis"+tempCalendar.getTimeInMillis());
		return videoNum;
	}
	/**视频查询
	 *
	 */
	private void queryVideo(Calendar startCalendar) {
		
		byte[] bCameraId=null;
		try {
			bCameraId = channelId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Return_Value_Info_t retvalue=new Return_Value_Info_t();
		queryRecordInfo=new Query_Record_Info_t();
		// The id bytes are copied into the array already held by queryRecordInfo, so they must fit
		// its length or arraycopy throws.
		System.arraycopy(bCameraId, 0, queryRecordInfo.szCameraId, 0, bCameraId.length);
		queryRecordInfo.nRight=0;
		queryRecordInfo.nRecordType=0;
		queryRecordInfo.nSource=m_nRecordSource;
		if (startCalendar!=null) {
			// The SDK takes times in whole seconds since the epoch, so the millisecond part is
			// dropped.
			queryRecordInfo.uBeginTime = startCalendar.getTimeInMillis()/1000;
		}
		if (endCalendar!=null) {
			queryRecordInfo.uEndTime = endCalendar.getTimeInMillis()/1000;
		}
		// Calendar.compareTo gives 1 when start lies after end; then nothing is queried or played.
		if (startCalendar.compareTo(endCalendar) == 1) {
			Log.e(TAG, "please reset time");
		}else {
			int nReturnValue=IDpsdkCore.DPSDK_QueryRecord(m_pDLLHandle, queryRecordInfo, retvalue, nTimeOut);
			// The value the query writes into retvalue is what the Record_Info_t constructor
			// receives.
			int lReinfaceSeq=retvalue.nReturnValue;
			if(nReturnValue==0){
				records=new Record_Info_t(lReinfaceSeq);
				try {
					records.szCameraId = channelId.getBytes("utf-8");
					m_RecordFileInfo.szCameraId=channelId.getBytes("utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				records.nBegin = 0;
				// nBegin 0 reads the results from the first entry.
				IDpsdkCore.DPSDK_GetRecordInfo(m_pDLLHandle, records);
				// The first record primes m_RecordFileInfo; with zero records the earlier values
				// stay.
				if(records.nCount>0){
					m_RecordFileInfo.nFileIndex=records.pSingleRecord[0].nFileIndex;
					m_RecordFileInfo.nMode=1;
					m_RecordFileInfo.nRight=0;
					m_RecordFileInfo.uBeginTime=records.pSingleRecord[0].uBeginTime;
					m_RecordFileInfo.uEndTime=records.pSingleRecord[0].uEndTime;
				}
				Log.i(TAG,"[startCalendar]"+startCalendar+"[startCalendar.minute]"+startCalendar.get(Calendar.MINUTE)+"[startCalendar.HOUR]"+startCalendar.get(Calendar.HOUR)+"[records.nCount]"+records.nCount+"[m_RecordFileInfo.nFileIndex]"+m_RecordFileInfo.nFileIndex);
			}
			// Playback by time is requested even when the query fails, because that request does
			// not use records.
			playBackByTime(startCalendar);
		}
	}
	/**
	 * 将回放信息转变成时间段信息
	 * @param recordInfo
	 * @return
	 */
	public ArrayList<Pair<Calendar, Calendar>> getTimeSlices(Record_Info_t recordInfo) {
		// Null input gives null; otherwise one pair of calendars per record, in record order.
		if (recordInfo == null) {
			return null;
		}
		int count = recordInfo.nCount;
		ArrayList<Pair<Calendar, Calendar>> timeSlices = new ArrayList<Pair<Calendar, Calendar>>();
		for (int i = 0; i < count; i++) {
			long mStartTime = recordInfo.pSingleRecord[i].uBeginTime;
			long mEndTime = recordInfo.pSingleRecord[i].uEndTime;
			// Seconds are scaled to milliseconds and placed in the device's default time zone.
			Calendar mStartCalendar=Millis2Calendar(mStartTime*1000);
			Calendar mEndCalendar=Millis2Calendar(mEndTime*1000);
			timeSlices.add(new Pair<Calendar, Calendar>(mStartCalendar, mEndCalendar));
		}
		return timeSlices;

	}
	/**
     * 在进度条上绘制录像文件时间段。
     * @param timeSlices 录像文件时间段。
     */
    protected void setTimeSlices(ArrayList<Pair<Calendar, Calendar>> timeSlices) {
        // A null list is ignored, so the bar keeps its previous slices.
        if (timeSlices != null) {
        	mPortCtrl.setTimeSlices(timeSlices);
        }
    }
	private Calendar Millis2Calendar(long millis){
		Calendar calendar=Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		return calendar;
	}

/**
 * 根据时间回放
 * @param calendar 需要回放的起始时间
 */
	public void playBackByTime(Calendar calendar) {
		onLoading();
		// The player port must be open before the request, since fm starts feeding it as soon as
		// data arrives.
		if (!StartRealPlay()) {
			// 说明open失败
			Log.e("xss", "StartRealPlay failed!");
			return;
		}
		Get_RecordStream_Time_Info_t playbackInfo = new Get_RecordStream_Time_Info_t();
		try {
			playbackInfo.szCameraId = channelId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		playbackInfo.nMode = 1;
		playbackInfo.nRight = 0;
		playbackInfo.nSource = m_nRecordSource;
		// Streams from the given moment up to endCalendar, both in seconds.
		playbackInfo.uBeginTime = calendar.getTimeInMillis()/1000;
		playbackInfo.uEndTime = endCalendar.getTimeInMillis()/1000;
		// Blocks for up to 40000 ms. On success m_nPlaybackSeq holds the new sequence and data
		// flows through fm.
		int nReturnValue = IDpsdkCore.DPSDK_GetRecordStreamByTime(m_pDLLHandle, m_nPlaybackSeq, playbackInfo, fm, 40000);
		onLoadingCompleted();
		// Each request makes a new stream, so the chosen speed is sent again, which keeps it
		// across seeks and restarts.
		resumSpeed();
		if (nReturnValue == 0) {
			Log.e("xss", "DPSDK_GetRecordStreamByTime success!");
			// Only a successful request sets the flag that playScroll checks.
			mIsPlaying = true;
		} else {
			Log.e("xss", "DPSDK_GetRecordStreamByTime failed!" + nReturnValue);
			 Toast.makeText(getApplicationContext(), "视频不在线!", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 恢复倍速
	 */
	private void resumSpeed() {
		int seq=m_nPlaybackSeq.nReturnValue;
		// For 2..16 the server rate is speedInt * 8, with 8 as normal: 2 gives 16 and 16 gives
		// 128, the same as setSpeed.
		if (speedInt > 1 && speedInt < 17) {
			IDpsdkCore.DPSDK_SetRecordStreamSpeed(m_pDLLHandle, seq, speedInt * 8, 6000);
			// The local speed is reset first so the PLAYFast calls below start from normal rather
			// than adding to earlier ones.
			IPlaySDK.PLAYSetPlaySpeed(m_nPort, 1);
			// PLAYFast runs once per doubling: 1 call for speedInt 2, 2 for 4, 3 for 8 and 4 for
			// 16.
			for (int i = 1; i < speedInt; i *= 2) {
				IPlaySDK.PLAYFast(m_nPort);
			}
		} else {
			if (speedInt == 1) {
				IDpsdkCore.DPSDK_SetRecordStreamSpeed(m_pDLLHandle, seq, 8, 6000);
				IPlaySDK.PLAYSetPlaySpeed(m_nPort, 1);
			}else {
				// Slow rates divide 8 by the factor: -2 sends 4, -4 sends 2, -8 sends 1, with one
				// PLAYSlow per halving.
				switch (speedInt) {
				case -2:
					IDpsdkCore.DPSDK_SetRecordStreamSpeed(m_pDLLHandle, seq, 4, 6000);
					IPlaySDK.PLAYSlow(m_nPort);
					break;
				case -4:
					IDpsdkCore.DPSDK_SetRecordStreamSpeed(m_pDLLHandle, seq, 2, 6000);
					IPlaySDK.PLAYSlow(m_nPort);
					IPlaySDK.PLAYSlow(m_nPort);
					break;
				case -8:
					IDpsdkCore.DPSDK_SetRecordStreamSpeed(m_pDLLHandle, seq, 1, 6000);
					IPlaySDK.PLAYSlow(m_nPort);
					IPlaySDK.PLAYSlow(m_nPort);
					IPlaySDK.PLAYSlow(m_nPort);
				default:
					break;
				}
			}
		}
	}
	private void showToast(int stringID) {
		String content=getResources().getString(stringID);
		Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT).show();
	}
	/**
	 * 结束播放
	 */
	public void StopRealPlay() {
		try {
			// Stops sound, playback and the stream in that order; any exception is printed and the
			// flag stays as it was.
			IPlaySDK.PLAYStopSoundShare(m_nPort);
			IPlaySDK.PLAYStop(m_nPort);
			IPlaySDK.PLAYCloseStream(m_nPort);
			m_svPlayer.setBackgroundColor(Color.GRAY);
			mIsPlaying=false;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 开始走播放
	 * @return
	 */
	public boolean StartRealPlay() {
		//判断播放器是否为空，空的话直接推出
		if (m_svPlayer == null) {
			return false;
		}
		// From the second call on, the previous server stream and local stream are closed before
		// the same port is opened again.
		if (!isFirstPlay) {
			int seq=m_nPlaybackSeq.nReturnValue;
			IDpsdkCore.DPSDK_CloseRecordStreamBySeq(m_pDLLHandle, seq, nTimeOut);
			IPlaySDK.PLAYStopSoundShare(m_nPort);
			IPlaySDK.PLAYStop(m_nPort);
			IPlaySDK.PLAYCloseStream(m_nPort);
			m_svPlayer.setBackgroundColor(Color.GRAY);
		}
		m_svPlayer.setBackgroundColor(Color.TRANSPARENT);
		isFirstPlay=false;
		// 30M的大小
		boolean isOpened = IPlaySDK.PLAYOpenStream(m_nPort, null, 0, 30 * 1024 * 1024) != 0 ? true : false;
		IPlaySDK.PLAYSetStreamOpenMode(m_nPort, 1);
		 IPlaySDK.PLAYSetDecodeThreadNum(m_nPort, 4);	// 4个线程
		if (isOpened) {
			// If sound sharing fails, the port is stopped and closed so that it is left closed and
			// the caller sees false.
			boolean isPlayed = IPlaySDK.PLAYPlay(m_nPort, m_svPlayer) != 0 ? true : false;
			if (isPlayed) {
				boolean isPlayedSound = IPlaySDK.PLAYPlaySoundShare(m_nPort) != 0 ? true : false;
				if (!isPlayedSound) {
					IPlaySDK.PLAYStop(m_nPort);
					IPlaySDK.PLAYCloseStream(m_nPort);
					return false;
				}
				return true;
			} else {
				IPlaySDK.PLAYCloseStream(m_nPort);
				return false;
			}
		} else {
			return false;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Writes "false" under ISFINISH in the LOGININFO preferences; commit writes synchronously.
		SharedPreferences sp=getSharedPreferences("LOGININFO", 0);
		SharedPreferences.Editor editor=sp.edit();
		editor.putString("ISFINISH", "false");
		editor.commit();
		// The stream is closed before the port is released, since closing still uses the port.
		closeVideo();
		IPlaySDK.PLAYReleasePort(m_nPort);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_excute_result:
			closeVideo();
			finish();
			break;
		case R.id.vedio_search_button://搜索按钮
             	// Only resets state; the next play check runs a new query with the current range.
             	isFirst=true;
				m_nRecordSource = 2;
				break;
		case R.id.vedio_reduce_speed:
				addButton.setBackground(getResources().getDrawable(R.drawable.button_vedio_speed_add));
				// -6 is the slowest step (-X8); at the floor the button shows its disabled icon
				// and nothing changes. From 0, three presses give -2, -4, -6.
				if(speedState<=-6){
					reduceButton.setBackground(getResources().getDrawable(R.drawable.icon_vedio_reduce_speed_no));
					return;
				}
				speedState-=2;
				setSpeed(speedState);
				if(speedState==-6){
					reduceButton.setBackground(getResources().getDrawable(R.drawable.icon_vedio_reduce_speed_no));
				}
				break;
		case R.id.vedio_add_speed:
		        reduceButton.setBackground(getResources().getDrawable(R.drawable.button_vedio_speed_reduce));
		        // 8 is the fastest step (X16), reached from 0 after four presses.
		        if(speedState>=8){
		        	addButton.setBackground(getResources().getDrawable(R.drawable.icon_vedio_add_speed_no));
		        	return;
		        }
		        speedState+=2;
		        setSpeed(speedState);
		        if(speedState==8){
		        	addButton.setBackground(getResources().getDrawable(R.drawable.icon_vedio_add_speed_no));
		        }
				break;
		case R.id.tv_starttime://选择开始
			final PickDateTimeBeforePopu mPopup=new PickDateTimeBeforePopu(this,new PickDateTimeBeforePopu.OnDateTimePickedListener() {
				@Override
				public void onDateTimePicked(String dateTime) {
					startTime.setText(dateTime);
					startCalendar = DateUtil.transTimeToCalendar(dateTime);
					// Takes the time part after the first space; the label adds ":00" seconds to
					// it.
					String s=dateTime.substring(dateTime.indexOf(" ")+1);
					mSeekBar.setProgress(0);
					startTimeTv.setText(s+":00");
					// If the box was checked, this fires the change listener with false, which
					// pauses the stream. isFirst is set to true afterwards, so the next play
					// queries the new range.
					playCheckBox.setChecked(false);
					isFirst=true;
				}
			},8);
			mPopup.showAtLocation(mRootView,Gravity.TOP, 0, 0);
			break;
		case R.id.tv_endtime://选择结束
			Calendar endPickerCalendar=Calendar.getInstance();
			int hourOfDay = endPickerCalendar.get(Calendar.HOUR_OF_DAY);
			final PickDateTimeBeforePopu pickDateTimePopup = new PickDateTimeBeforePopu(
					this, new PickDateTimeBeforePopu.OnDateTimePickedListener() {
						@Override
						public void onDateTimePicked(String dateTime) {
							endTime.setText(dateTime);
							endCalendar = DateUtil.transTimeToCalendar(dateTime);
							String s =dateTime .substring(dateTime.indexOf(" ")+1);
							endTimeTv.setText(s+":00");
							// As with the start time, the bar goes back to 0 and play stops, so
							// the next check queries the new range.
							mSeekBar.setProgress(0);
							playCheckBox.setChecked(false);
							isFirst=true;
						}
					}, hourOfDay);
			pickDateTimePopup.showAtLocation(mRootView, Gravity.TOP, 0, 0);
			break;
		case R.id.sv_player:
			// Tapping the video hides both control areas, and tapping again shows them.
			if (isShow) {
				isShow=false;
				topLinearLayout.setVisibility(View.GONE);
				playLayout.setVisibility(View.GONE);
			}else {
				isShow=true;
				topLinearLayout.setVisibility(View.VISIBLE);
				playLayout.setVisibility(View.VISIBLE);
			}
			break;
			default:
				break;
		}
	}
	/**
	 * Each step doubles or halves the server rate around 8, resets local speed to 1 and then calls
	 * PLAYFast or PLAYSlow once per doubling or halving. Example: step 4 sends 32, calls PLAYFast
	 * twice, shows X4 and sets speedInt to 4.
	 */
	private void setSpeed(int speedState) {
		int seq=m_nPlaybackSeq.nReturnValue;
		switch (speedState) {
		case -6:
			IPlaySDK.PLAYSetPlaySpeed(m_nPort, 1);
			IDpsdkCore.DPSDK_SetRecordStreamSpeed(m_pDLLHandle,seq,1, 6000);
			IPlaySDK.PLAYSlow(m_nPort);
			IPlaySDK.PLAYSlow(m_nPort);
			IPlaySDK.PLAYSlow(m_nPort);
			mSpeedTxt.setText("-X8");
			speedInt=-8;
			break;
		case -4:
			IPlaySDK.PLAYSetPlaySpeed(m_nPort, 1);
			IDpsdkCore.DPSDK_SetRecordStreamSpeed(m_pDLLHandle,seq,2, 6000);
			IPlaySDK.PLAYSlow(m_nPort);
			IPlaySDK.PLAYSlow(m_nPort);
			mSpeedTxt.setText("-X4");
			speedInt=-4;
			break;
		case -2:
			IPlaySDK.PLAYSetPlaySpeed(m_nPort, 1);
			IDpsdkCore.DPSDK_SetRecordStreamSpeed(m_pDLLHandle,seq,4, 6000);
			IPlaySDK.PLAYSlow(m_nPort);
			mSpeedTxt.setText("-X2");
			speedInt=-2;
			break;

		case 0:
			IDpsdkCore.DPSDK_SetRecordStreamSpeed(m_pDLLHandle,seq,8, 6000);
			IPlaySDK.PLAYSetPlaySpeed(m_nPort, 1);
			mSpeedTxt.setText("正常");
			speedInt=1;
			break;

		case 2:
			  IPlaySDK.PLAYSetPlaySpeed(m_nPort, 1);
			  IDpsdkCore.DPSDK_SetRecordStreamSpeed(m_pDLLHandle,seq,16, 6000);
			  IPlaySDK.PLAYFast(m_nPort);
			  mSpeedTxt.setText("X2");
			  speedInt=2;
			break;
		case 4:
			IPlaySDK.PLAYSetPlaySpeed(m_nPort, 1);
			IDpsdkCore.DPSDK_SetRecordStreamSpeed(m_pDLLHandle,seq,32, 6000);
			IPlaySDK.PLAYFast(m_nPort);
			IPlaySDK.PLAYFast(m_nPort);
			 mSpeedTxt.setText("X4");
			 speedInt=4;
			break;
		case 6:
			IPlaySDK.PLAYSetPlaySpeed(m_nPort, 1);
			IDpsdkCore.DPSDK_SetRecordStreamSpeed(m_pDLLHandle,seq,64, 6000);
			IPlaySDK.PLAYFast(m_nPort);
			IPlaySDK.PLAYFast(m_nPort);
			IPlaySDK.PLAYFast(m_nPort);
			mSpeedTxt.setText("X8");
			speedInt=8;
			break;
		case 8:
			IPlaySDK.PLAYSetPlaySpeed(m_nPort, 1);
			IDpsdkCore.DPSDK_SetRecordStreamSpeed(m_pDLLHandle,seq,128, 6000);
			IPlaySDK.PLAYFast(m_nPort);
			IPlaySDK.PLAYFast(m_nPort);
			IPlaySDK.PLAYFast(m_nPort);
			IPlaySDK.PLAYFast(m_nPort);
			mSpeedTxt.setText("X16");
			speedInt=16;
			break;
		default:
			break;
		}
	}
	private void setTimer() {
		// Schedules the next STATE_STOP 200 ms later, which sets the refresh rate of the progress
		// display.
		Message msg = handler.obtainMessage(STATE_STOP);
		handler.sendMessageDelayed(msg, (long) 200);
	}
	/**
	 * 进度条进度
	 * @return
	 */
	private int playedTime() {
		byte[] byPos = new byte[24];
		Integer pBufSize = 0;
		// On success byPos holds six little-endian 32-bit fields: byte 0 is the lowest, so bytes
		// 16,0,0,0 read as 16. They are only logged.
		int flag = IPlaySDK.PLAYQueryInfo(m_nPort, 1, byPos, byPos.length, pBufSize);
		if (flag != 0) {
			long fpos = (long)    (byPos[3]&0xFF)<<24 
					| (long)(byPos[2]&0xFF)<<16 
					| (long)(byPos[1]&0xFF)<<8  
					| (long) (byPos[0]&0xFF);  

			long fVersion = (long) (byPos[7]&0xFF)<<24 
					| (long)(byPos[6]&0xFF)<<16 
					| (long)(byPos[5]&0xFF)<<8  
					| (long) (byPos[4]&0xFF);   

			long fCoderType = (long) (byPos[11]&0xFF)<<24 
					| (long)(byPos[10]&0xFF)<<16 
					| (long)(byPos[9]&0xFF)<<8  
					| (long) (byPos[8]&0xFF);   

			long fWidth = (long) (byPos[15]&0xFF)<<24 
					| (long)(byPos[14]&0xFF)<<16 
					| (long)(byPos[13]&0xFF)<<8  
					| (long) (byPos[12]&0xFF);  

			long fHeight = (long) (byPos[19]&0xFF)<<24 
					| (long)(byPos[18]&0xFF)<<16 
					| (long)(byPos[17]&0xFF)<<8  
					| (long) (byPos[16]&0xFF);

			long lFrameId = (long) (byPos[23]&0xFF)<<24 
					| (long)(byPos[22]&0xFF)<<16 
					| (long)(byPos[21]&0xFF)<<8  
					| (long) (byPos[20]&0xFF);

			String ss =fpos+"_"+ fVersion+"_"+fCoderType+"_"+fWidth+"_"+fHeight+"_"+lFrameId;
			Log.e("", ss+"--------------====================");
		}else
		{
			Log.e("", "ERROR --------------====================");
		}
		// The progress comes from the start, now and end calendars alone, whatever the query
		// returned.
		return (int) Utils.CalendarToProgress(startCalendar,nowCalendar,endCalendar) ;
	}
	/**
	 * 解决回放的时间问题
	 * @param b
	 * @return
	 */
   private Calendar convertNSDateFromNetTime(byte[] b) {
	   Date date= new Date();
	    int length=b.length;
	    char c[]=new char[length];
	    // This loop only logs each byte as a character; the parsing below uses the UTF-8 decoded
	    // string.
	    for (int i=0;i<length;i++) {
	    	c[i]=(char) b[i];
	    	Log.e("", c[i]+"====================");
		}
	    String s = null;
		try {
			s = new String(b, 0, b.length, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	    // DateUtil parses the decoded text into a Calendar; if decoding failed, s is still null
	    // when it is passed.
	    return DateUtil.transTimeToCalendar(s);
	}
   @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the stream before finishing and consumes the event, so the default back
		// handling does not run.
		if (keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN) {
			closeVideo();
    		finish();
    		return true;
    	}
        return super.onKeyDown(keyCode, event);
    }
	
}
