/*
 * A compound layout that shows a grid of attachments and opens the one that is tapped through
 * AttachTool. All three constructors run init, which inflates the layout into this view, finds the
 * grid and calls initGridView. initGridView creates an empty list, a ReportGridViewAdapter and the
 * item click listener. setGridViewData gives the same list to both reportModels and the adapter,
 * so the click handler's bounds check matches the list the adapter was given.
 */
package com.ep.pollutionsource.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.common.baseui.baseview.ScrollGridView;
import com.android.common.baseui.webviewtookit.AttachModel;
import com.android.common.utils.AttachTool;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.adapter.ReportGridViewAdapter;
import com.ep.pollutionsource.base.BasePollutionSourceHelper;

import java.util.ArrayList;
import java.util.List;

public class PollutionReportGridView extends LinearLayout {
	private ScrollGridView reportGridView;
	private Context mContext;
	private String filePath;
	private List<AttachModel> reportModels;
	private ReportGridViewAdapter mGridViewAdapter;
	public static final int RECORD_VIDEOS = 3;// 录像
	public static final int TAKE_PHOTOS = 2;// 拍照
	public static final int GALLERY_PHOTO = 4; // 选择本地图片
	public static final int TAKE_AUDIO = 5;// 录音
	
	public PollutionReportGridView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	public PollutionReportGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public PollutionReportGridView(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * mContext is stored before initGridView runs, because the base path and the adapter both use
	 * it.
	 */
	private void init(Context context){
		mContext = context;
		LayoutInflater.from(getContext()).inflate(R.layout.pollution_layout_report_gridview, this);
		reportGridView = (ScrollGridView) findViewById(R.id.report_gridview);
		initGridView();
	}
	
	public void initGridView(){
		filePath = BasePollutionSourceHelper.getBasePath(mContext);
		reportModels = new ArrayList<AttachModel>();
		mGridViewAdapter = new ReportGridViewAdapter(mContext,false);
		reportGridView.setAdapter(mGridViewAdapter);
		setMyListener();
	}
	
	/**
	 * files must not be null, because the click handler calls reportModels.size().
	 */
	public void setGridViewData(List<AttachModel> files){
		reportModels = files;
		mGridViewAdapter.setFiles(files);
	}
	
	protected void setMyListener(){
		reportGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps at positions past the end of reportModels are ignored. For example, with 2
				// files, a tap at position 2 does nothing.
				if(position<reportModels.size()){
					AttachModel model=(AttachModel) mGridViewAdapter.getItem(position);
					// The shared AttachTool instance opens the attachment that the adapter returns
					// for that position.
					AttachTool.getInstance().openAttach(mContext,model);
				}
			}
		});
	}
}
