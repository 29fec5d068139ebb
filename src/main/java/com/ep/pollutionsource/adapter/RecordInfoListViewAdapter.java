/*
 * Binds report records to list rows that show each record's content, code, creation time,
 * attachment grid and a processing-state label with matching controls. The record list is the
 * adapter's shared state: setItemModel swaps it, appendItemModel grows it and updateItem replaces
 * one entry, and each then calls notifyDataSetChanged so the list view redraws through getCount
 * and getView. Rows are recycled through a holder kept in the view's tag, so each bind must reset
 * whatever an earlier record set. Each record's reply-expanded flag is kept on the model, so it
 * survives recycling and is read back on each bind.
 */
package com.ep.pollutionsource.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.utils.DateUtil;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.models.ReportInfoModel;
import com.ep.pollutionsource.views.PollutionReportGridView;
import com.ep.pollutionsource.views.PollutionSourceTextView;

import java.util.ArrayList;
import java.util.List;

public class RecordInfoListViewAdapter extends BaseAdapter {

	private List<ReportInfoModel> itemModel = new ArrayList<ReportInfoModel>();
	/**
	 * Needed by getView for inflating rows and reading colors; the no-argument constructor leaves
	 * it null, so only adapters built with a Context can bind rows.
	 */
	private Context mContext; 
	
	public RecordInfoListViewAdapter() {
		
	}
	
	public RecordInfoListViewAdapter(Context context) {
		this.mContext = context;
	}
	
	public List<ReportInfoModel> getItemModel() {
		return this.itemModel;
	}

	public void setItemModel(List<ReportInfoModel> items) {
		// The previous list is emptied and the caller's list object becomes the backing list
		// without a copy, so later appends and updates change that same list.
		this.itemModel.clear();
		this.itemModel = items;
		notifyDataSetChanged();
	}
	
	public void appendItemModel(List<ReportInfoModel> items) {
		this.itemModel.addAll(items);
		notifyDataSetChanged();
	}
	
	public void updateItem(ReportInfoModel reportInfoModel, int position) {
		// Copies every entry and swaps in the new model at position: with items a, b, c and
		// position 1 the result is a, new, c. An out-of-range position leaves the contents
		// unchanged but still notifies.
		List<ReportInfoModel> items = new ArrayList<ReportInfoModel>();
		for(int i=0; i<itemModel.size(); i++) {
			if(i==position) {
				items.add(reportInfoModel);
			} else {
				items.add(itemModel.get(i));
			}
		}
		// Refills the same list object rather than replacing it, so a reference obtained from
		// getItemModel stays current.
		itemModel.clear();
		itemModel.addAll(items);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return this.itemModel.size();
	}

	@Override
	public ReportInfoModel getItem(int position) {
		return itemModel.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View recordView = convertView;
		final ViewHodler holder;
		
		if(convertView == null) {
			holder = new ViewHodler();
			recordView = LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_recordinfo_list_item, null);
			holder.nameTextView = (TextView)recordView.findViewById(R.id.recordinfo_title);
			holder.girdView = (PollutionReportGridView) recordView.findViewById(R.id.gridview_report);
			holder.evalution = (TextView)recordView.findViewById(R.id.recordinfo_evaluation);
			holder.timeTextView = (TextView)recordView.findViewById(R.id.recordinfo_creattime);
			holder.replyContentTextView = (TextView)recordView.findViewById(R.id.recordinfo_reply_text);
			holder.replyLinearLayout = (LinearLayout)recordView.findViewById(R.id.recordinfo_reply_ll);
			holder.replyTypeTextView = (TextView)recordView.findViewById(R.id.recordinfo_disposetype);
			// Captured before any state recolors the label, so states 1 and 2 can restore the
			// layout's own color on a recycled row that an earlier bind painted red, blue or
			// green.
			holder.replyTypeDefaultColors = holder.replyTypeTextView.getTextColors();
			holder.iDTextView = (TextView)recordView.findViewById(R.id.recordinfo_id);
			holder.lookReplyTextView = (Button)recordView.findViewById(R.id.recordinfo_look_reply);
			holder.iconReply = (PollutionSourceTextView)recordView.findViewById(R.id.recordinfo_look_reply_icon);
			// Both views start hidden; binds in state 1 and 3 show tvLook again, and no case shows
			// iconReply.
			holder.iconReply.setVisibility(View.GONE);
			holder.answerContent = (TextView)recordView.findViewById(R.id.tv_answer_content_report);
			holder.tvLook = (TextView)recordView.findViewById(R.id.tv_look_result_report);
			holder.tvLook.setVisibility(View.GONE);
			//附件网格只作展示，不响应点击
			holder.girdView.setClickable(false);
			holder.girdView.setEnabled(false);
			holder.girdView.setPressed(false);
			recordView.setTag(holder);
		} else {
			holder = (ViewHodler) recordView.getTag();
		}

		ReportInfoModel reportInfoModel = this.itemModel.get(position);
		holder.nameTextView.setText(reportInfoModel.getComplainContent());
		holder.iDTextView.setText(reportInfoModel.getComplainCode());
		// Hidden when the list is null or empty, so a recycled row does not keep the previous
		// record's attachments.
		if(reportInfoModel.getAttachList() != null && reportInfoModel.getAttachList().size() > 0) {
			holder.girdView.setVisibility(View.VISIBLE);
			holder.girdView.setGridViewData(reportInfoModel.getAttachList());
		} else {
			holder.girdView.setVisibility(View.GONE);
		}

		holder.timeTextView.setText(DateUtil.getFormatDate(DateUtil.translateDateTime(reportInfoModel.getCreateTime())));
		
		String processingState = reportInfoModel.getProcessingState();
		// A null or empty state counts as 0 (unprocessed). A non-numeric state throws
		// NumberFormatException. Values other than 0-3 leave the state views as they were.
		switch(Integer.parseInt(processingState==null||processingState.equals("")?"0":processingState)) {
		case 0: 
			holder.replyTypeTextView.setText("未处理");
			holder.tvLook.setVisibility(View.GONE);
			// Every state sets clickability: true for 0, 1 and 3, false for 2. Any other value
			// keeps what the recycled row had, and the reply-label logic after the switch reads
			// this flag.
			holder.lookReplyTextView.setClickable(true);
			holder.replyTypeTextView.setTextColor(mContext.getResources().getColor(R.color.red));
			holder.iconReply.setVisibility(View.GONE);
			holder.evalution.setVisibility(View.GONE);
			break;
		case 1: 
			holder.tvLook.setVisibility(View.VISIBLE);
			holder.lookReplyTextView.setVisibility(View.GONE);
			holder.replyContentTextView.setText(this.itemModel.get(position).getProcessingResult());
			holder.lookReplyTextView.setClickable(true);
			holder.evalution.setVisibility(View.VISIBLE);
			// The listener is replaced on each bind and captures this bind's position and holder;
			// a click flips the record's isLookReply flag and swaps the label and arrow to match.
			holder.lookReplyTextView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					boolean isLookReply = RecordInfoListViewAdapter.this.itemModel.get(position).isLookReply();
					if(isLookReply) {
						holder.replyLinearLayout.setVisibility(View.GONE);
						holder.lookReplyTextView.setText(R.string.cyclopedia_lookreply);
						holder.iconReply.setText(R.string.ps_icon_arraw_down);
					} else {
						holder.lookReplyTextView.setText(R.string.cyclopedia_hidereply);//隐藏
						holder.iconReply.setText(R.string.ps_icon_arraw_up);
					}
					RecordInfoListViewAdapter.this.itemModel.get(position).setLookReply(!isLookReply);
				}
			});
            // When an evaluation exists, the button offers to view it and the state label turns
            // green; without one, the button invites an evaluation and the label keeps the default
            // color.
            if(itemModel.get(position).getMassComplainEvaluation() == null) {
            	holder.evalution.setText("我要评价");
            	holder.replyTypeTextView.setText("已处理");
            	holder.replyTypeTextView.setTextColor(holder.replyTypeDefaultColors);
            } else {
            	holder.evalution.setText("查看评价");
            	holder.replyTypeTextView.setText("已处理");
            	holder.replyTypeTextView.setTextColor(mContext.getResources().getColor(R.color.title_green));
            }
			// Stores the record as the tag and the row index as the view id of the evaluation
			// view; setting the id replaces the id the layout gave it.
			holder.evalution.setTag(itemModel.get(position));	
			holder.evalution.setId(position);	
			break;
		case 2: 
			holder.replyTypeTextView.setText("超时未解决");
			holder.replyTypeTextView.setTextColor(holder.replyTypeDefaultColors);
			holder.lookReplyTextView.setText(R.string.bodyguard_consult_null);
			holder.lookReplyTextView.setClickable(false);
			holder.iconReply.setVisibility(View.GONE);
			holder.evalution.setVisibility(View.GONE);
			break;
		case 3:
			holder.replyTypeTextView.setText("处理中");
			holder.lookReplyTextView.setClickable(true);
			holder.replyTypeTextView.setTextColor(mContext.getResources().getColor(R.color.blue));
			holder.evalution.setVisibility(View.GONE);
			holder.tvLook.setVisibility(View.VISIBLE);
			holder.tvLook.setText("查看处理进度");
			break;
		default: 
			break;
		}
		
		// Runs after the switch so the expanded flag decides the final label. Expanded shows the
		// hide text and the up arrow. Collapsed hides the reply block and shows either the empty
		// text for a non-clickable button, as in state 2, or the look-reply text with the down
		// arrow.
		if(itemModel.get(position).isLookReply()) {
	        holder.lookReplyTextView.setText(R.string.cyclopedia_hidereply);
	        holder.iconReply.setText(R.string.ps_icon_arraw_up);
		} else {
			holder.replyLinearLayout.setVisibility(View.GONE);
			if(!holder.lookReplyTextView.isClickable()) {
				holder.lookReplyTextView.setText(R.string.bodyguard_consult_null);
			} else {
				holder.lookReplyTextView.setText(R.string.cyclopedia_lookreply);
				holder.iconReply.setText(R.string.ps_icon_arraw_down);
			}
		}
		 
		// TextUtils.isEmpty treats both null and "" as empty, so either one shows the no-result
		// placeholder.
		if(!TextUtils.isEmpty(itemModel.get(position).getProcessingResult())) {
			holder.answerContent.setText(itemModel.get(position).getProcessingResult());
		} else {
			holder.answerContent.setText("暂无处理结果");
		}
		
		return recordView;
	}
	/**
	 * Holds a row's child views and the label's original colors; it is created once per inflated
	 * row and reused whenever that row is recycled.
	 */
	final class ViewHodler {
		TextView answerContent;
		TextView iDTextView;
		TextView nameTextView;
		TextView timeTextView;
		TextView replyTypeTextView;
		ColorStateList replyTypeDefaultColors;
		TextView replyContentTextView;
		LinearLayout replyLinearLayout;
		Button lookReplyTextView;
		PollutionSourceTextView iconReply;
		TextView evalution;//评价按钮
        PollutionReportGridView girdView;
		TextView tvLook;
	}

	/**
	 * Maps a satisfaction level from 1 to 5 to its string resource; any other level, such as 0 or
	 * 6, shows the level-1 text.
	 */
	private void setSatisfiy(int level, TextView textView) {
		switch (level) {
		case 1:
			textView.setText(mContext.getResources().getText(R.string.reportresult_satisfiy_1));
			break;
		case 2:
			textView.setText(mContext.getResources().getText(R.string.reportresult_satisfiy_2));
			break;
		case 3:
			textView.setText(mContext.getResources().getText(R.string.reportresult_satisfiy_3));
			break;
		case 4:
			textView.setText(mContext.getResources().getText(R.string.reportresult_satisfiy_4));
			break;
		case 5:
			textView.setText(mContext.getResources().getText(R.string.reportresult_satisfiy_5));
			break;
		default:
			textView.setText(mContext.getResources().getText(R.string.reportresult_satisfiy_1));
		}
	}
}
