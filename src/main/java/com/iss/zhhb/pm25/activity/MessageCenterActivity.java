/*
 * Shows a paged list of alarm records fetched through BaseHelper, with two radio tabs choosing the
 * record type held in CURRENT_TYPE (3 for the message tab, 2 for the alarm tab). Tab changes,
 * pull-to-refresh and the first delayed load all reset currentPage to 1 and call requestAlarmList
 * with refresh true, whose callback replaces the adapter's rows. Reaching the list end calls it
 * with refresh false to append the next page. The callback drops responses whose type no longer
 * matches CURRENT_TYPE and switches the empty-state view by the adapter's row count, and tapping a
 * row opens AlarmDetailAcivity with that AlarmBean.
 */
package com.iss.zhhb.pm25.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.baseui.baseview.IconFontTextView;
import com.android.common.baseui.baseview.NoDataLoadingView;
import com.android.common.baseui.baseview.SwipeRefreshUpDownLayout;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.AlarmBean;
import com.iss.zhhb.pm25.util.BaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消息列表
 * */
public class MessageCenterActivity extends BaseActivity {
	private  Context     mContext;		
	private SwipeRefreshUpDownLayout swipeRefreshLayout;
	private ListView    mAlarmListView;
	private MessageAdapter messageAdapter;
	private RadioGroup     messageCenterRadioGroup;
	private RadioButton    messageButton;
	private RadioButton    alarmButton;
	private RelativeLayout layout;
	private NoDataLoadingView    noDataLoading;
	private FrameLayout      frameLayout;
	/**
	 * Nothing in this class adds to this list, which is why passing it to updateData clears the
	 * rows.
	 */
	private List<AlarmBean> pmList = new ArrayList<AlarmBean>();
	
	/**
	 * Set by the radio listener to 3 for the message tab and 2 for the alarm tab; every request
	 * and every stale-response check reads it.
	 */
	private int   CURRENT_TYPE=3;		//消息类型
	/**
	 * The page last requested: load-more increments it before asking, and a failed load-more steps
	 * it back.
	 */
	private int currentPage=1;			//分页
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZHHBPM25Application.addActivity(this);
		// initView must run first because setListener and initData use the views it finds;
		// setListener runs before initData so that the setChecked call there reaches the radio
		// listener.
		initView();
		setListener();
		initData();
	}
	
	@Override
	protected void initView() {
		mContext=MessageCenterActivity.this;
		layout = (RelativeLayout) mInflater.inflate(R.layout.activity_messagecenter, null);
		mainContentLayout.addView(layout);
		baseTitleBar.setCommonTitleButton(View.VISIBLE, View.VISIBLE, View.GONE);
		baseTitleBar.setTitleText(R.string.message_center_title);
		messageCenterRadioGroup = (RadioGroup) layout.findViewById(R.id.messagecenter_radiogroup);
		messageButton = (RadioButton) layout.findViewById(R.id.radiobutton_message);
		alarmButton = (RadioButton) layout.findViewById(R.id.radiobutton_alarm);
		
		frameLayout = (FrameLayout) layout.findViewById(R.id.receive_swiperefresh_list1);
		noDataLoading = (NoDataLoadingView) layout.findViewById(R.id.common_base_nodata_loading);
		swipeRefreshLayout = (SwipeRefreshUpDownLayout) frameLayout.findViewById(R.id.common_refresh_swipe_layout);
		swipeRefreshLayout.setColorSchemeResources(R.color.title_green,
				R.color.holo_blue_bright, R.color.holo_green_light,
				R.color.holo_orange_light, R.color.holo_red_light);
		// The footer stays in the loading state until initData clears it after the adapter is set.
		swipeRefreshLayout.setLoading(true);
		mAlarmListView = (ListView) swipeRefreshLayout.findViewById(R.id.common_refresh_list);
		mAlarmListView.setDivider(null);
	}
	

	@Override
	protected void initData() {
		
		messageAdapter = new MessageAdapter();
		mAlarmListView.setAdapter(messageAdapter);
		
		swipeRefreshLayout.setLoading(false);
		// After 500 ms the first page is requested with the spinner shown. CURRENT_TYPE is read
		// when the Runnable runs, so by then it already matches the tab chosen from the "target"
		// extra below.
		swipeRefreshLayout.postDelayed(new Runnable() {			
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
				currentPage=1;
				requestAlarmList(true, CURRENT_TYPE, currentPage);
			}
		}, 500);
		
		// An extra of "alarm" selects the alarm tab, and any other value or none selects the
		// message tab; when this changes the checked button, the radio listener also sends its own
		// page-1 request.
		String extra =getIntent().getStringExtra("target");
		if("alarm".equals(extra)){
			alarmButton.setChecked(true);
		}else{
			messageButton.setChecked(true);
		}
	}
	/**
	 * refresh true means page 1 replacing the rows under the pull spinner; false means an appended
	 * page under the footer loader. When netWorkState is false no request is sent, and only the
	 * matching indicator is cleared.
	 */
	private void requestAlarmList(final boolean refresh, final int type, int page) {
		
		if(!netWorkState){
			if(refresh){
				swipeRefreshLayout.setRefreshing(false);
			}else{
				 swipeRefreshLayout.setLoading(false);
			}
			return;
		}
		BaseHelper.getInstance().requestAlarmList(mContext, type, page, new BaseHelper.OnAlarmListCallback() {
			
			@Override
			public void onAlarmCallBack(String result, List<AlarmBean> list) {
				// type is the value captured when the request was made. For example, a type 3
				// request answered after the user moved to the alarm tab (CURRENT_TYPE 2) is
				// discarded, so its rows never mix into the alarm list.
				if(type != CURRENT_TYPE){
					// A stale load-more still frees the footer, or no further page could load.
					if(!refresh){
						swipeRefreshLayout.setLoading(false);
					}
					return;
				}
				if(refresh){
					swipeRefreshLayout.setRefreshing(false);
				}else{
					 swipeRefreshLayout.setLoading(false);
				}
				// "1" marks success. Any other result empties the list on a refresh request, and
				// keeps the shown rows on a load-more request.
				if ("1".equals(result)) {
					
					if (refresh) {
						messageAdapter.updateData(list);
					} else {
						messageAdapter.appendData(list);						
					}
				}else if(refresh){
					messageAdapter.updateData(pmList);
				}else{
					// The failed page is asked for again on the next load.
					currentPage--;
				}
				// Checked after every accepted response, so an empty first page or a failed
				// refresh shows the no-data icon and text.
				if(messageAdapter.getCount()==0){
					noDataLoading.loadFailed(R.string.icon_no_data,getResources().getString(R.string.common_no_data));
				}else{
					noDataLoading.loadSuccess();
				}
			}
		});
	}
	@Override
	protected void setListener() {
		
		baseTitleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		messageCenterRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			
				// Both cases set the tab colours and restart paging at page 1 with the spinner
				// shown; only the alarm case hides the title bar's right and statistics buttons.
				switch (checkedId) {
				case R.id.radiobutton_message:
					CURRENT_TYPE=3;
					messageButton.setTextColor(getResources().getColor(R.color.white));
					alarmButton.setTextColor(getResources().getColor(R.color.dark_gray));
					swipeRefreshLayout.setRefreshing(true);
					currentPage=1;
					requestAlarmList(true, CURRENT_TYPE, currentPage);
					break;
				case R.id.radiobutton_alarm:
					CURRENT_TYPE=2;
					baseTitleBar.rightButton.setVisibility(View.GONE);
					baseTitleBar.btn_Statis.setVisibility(View.GONE);
					messageButton.setTextColor(getResources().getColor(R.color.dark_gray));
					alarmButton.setTextColor(getResources().getColor(R.color.white));
					swipeRefreshLayout.setRefreshing(true);
					currentPage=1;
					requestAlarmList(true, CURRENT_TYPE, currentPage);
					break;
				default:
					break;
				}
			}
		});
		
		mAlarmListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AlarmBean bean=messageAdapter.getItem(position);
				startActivity(new Intent(mContext, AlarmDetailAcivity.class).putExtra("bean", bean));
				
			}
		});
		
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				currentPage=1;
				requestAlarmList(true, CURRENT_TYPE, currentPage);
				// The callback clears the spinner when the response arrives.
			}
		});
		
		swipeRefreshLayout.setOnLoadListener(new SwipeRefreshUpDownLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				int mCount = messageAdapter.getCount();
				// A list shorter than 20 rows is treated as complete. A count that is an exact
				// multiple of 20 asks for the next page: with 40 rows from pages 1 and 2,
				// currentPage becomes 3. With 45 rows the last page was short, so nothing more
				// loads.
				if (mCount == 0 || mCount < 20) {
					swipeRefreshLayout.setLoading(false);
					return;
				}
				if (mCount % 20 == 0) {
					currentPage++;
					swipeRefreshLayout.setLoading(true);
					requestAlarmList(false, CURRENT_TYPE, currentPage);
				} else {
					 swipeRefreshLayout.setLoading(false);
				}
			}
		});
	
	}
	/**
	 * Holds the rows the ListView shows. updateData replaces them and appendData adds a page, and
	 * both notify the view.
	 */
	class MessageAdapter extends BaseAdapter {

		ArrayList<AlarmBean> messageList = new ArrayList<AlarmBean>();
		
		/**
		 * 更新数据
		 * 
		 * */
		public void updateData(List<AlarmBean> list) {
			// A null list leaves the current rows unchanged, so a successful refresh that carries
			// no list keeps what was shown.
			if (null != list) {
				messageList.clear();
				messageList.addAll(list);
				notifyDataSetChanged();
			}
		}
		
		/**
		 * 追加数据
		 * 
		 * */
		public void appendData(List<AlarmBean> list) {
			if (null != list) {
				messageList.addAll(list);
			}
			notifyDataSetChanged();
		}
		
		public List<AlarmBean> getData(){
			return messageList;
		}
		
		/**
		 * 获取消息列表数量
		 * 
		 * */
		@Override
		public int getCount() {
			return messageList.size();
		}

		/**
		 * 获取消息列表item项
		 * 
		 * */
		@Override
		public AlarmBean getItem(int position) {
			return messageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, so they shift whenever the rows are replaced.
			return position;
		}

		/**
		 * One formatter per adapter, shared by every row bind on the UI thread.
		 */
		private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler viewHodler = null;
			
			// New rows are inflated and their child views are cached in a ViewHodler tag; recycled
			// rows reuse that holder without lookups.
			if (null == convertView) {
				viewHodler=new ViewHodler();
				convertView=mInflater.inflate(R.layout.layout_message_list_item, null);
				viewHodler.nameTextView = (TextView) convertView.findViewById(R.id.messagecenter_list_name);
				viewHodler.timeTextView = (TextView) convertView.findViewById(R.id.messagecenter_list_time);
				viewHodler.typeTextView = (TextView) convertView.findViewById(R.id.messagecenter_list_type);
				viewHodler.stateImageView = (ImageView) convertView.findViewById(R.id.messagecenter_list_state);
				viewHodler.lineView=convertView.findViewById(R.id.list_line);
				viewHodler.iconRightTextView = (IconFontTextView)convertView.findViewById(R.id.messagecenter_list_icon_delete);
				
				convertView.setTag(viewHodler);
			}else{
				viewHodler= (ViewHodler) convertView.getTag();
			}
				
			AlarmBean item = messageList.get(position);
			// The divider line is hidden only when the list holds a single row.
			if(getCount()==1){
				viewHodler.lineView.setVisibility(View.GONE);
			}else{
				viewHodler.lineView.setVisibility(View.VISIBLE);
			}
			
			viewHodler.nameTextView.setText(item.getPoint_name());
			
			// alarm_time must be a decimal count of milliseconds; Long.valueOf throws
			// NumberFormatException for any other text.
			Date date = new Date(Long.valueOf(item.getAlarm_time()));
			viewHodler.timeTextView.setText(format.format(date));
			// Alarm type "2" shows the device-offline label; any other value, including null,
			// shows the over-limit label.
			viewHodler.typeTextView.setText("2".equals(item.getAlarm_type()) ? "设备断线" : "设备超标");
			viewHodler.iconRightTextView.setText(R.string.icon_arraw_right);
			// The row position is stored on the arrow icon's tag.
			viewHodler.iconRightTextView.setTag(position);
			
			return convertView;
		}
	}

	
	final class ViewHodler {
		
		TextView     nameTextView;
		TextView    timeTextView;
		TextView   typeTextView;
		ImageView  stateImageView;
		View           lineView  ;
		IconFontTextView    iconRightTextView;
	}

	@Override
	protected void onNetStateChanged(boolean connectState) {
		
		baseTitleBar.setNetWorkState(connectState);
		
	}
	
	
}
