/*
 * Lists mass complaint advice records with their code, creation time, problem, processing status
 * and feedback. The adapter holds one list. setItemModel replaces it, appendItemModel extends it,
 * and updateItem rewrites it at one index; each of these calls notifyDataSetChanged. getView maps
 * the processing state to a status label, a colour and the visibility of the evaluate and
 * view-result buttons.
 */
package com.ep.pollutionsource.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.DateUtil;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.models.MassComplainAdvice;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class PollutionAdviceListAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<MassComplainAdvice> itemModel = new ArrayList<MassComplainAdvice>();

	public PollutionAdviceListAdapter(Context context) {
		this.mContext = context;
	}
	
	/**
	 * Returns the live list, so changes the caller makes show up in the adapter without a refresh.
	 */
	public List<MassComplainAdvice> getItemModel() {
		return itemModel;
	}

	/**
	 * After this call the adapter holds the caller's list object itself, so later updates and
	 * appends change that same list.
	 */
	public void setItemModel(List<MassComplainAdvice> itemModel) {
		this.itemModel.clear();
		this.itemModel = itemModel;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Rebuilds the list with item in place of the element at position, then copies the result back
	 * into the same list object. For example, with three entries and position 1 the result is the
	 * first entry, then item, then the third entry. A position outside 0..size-1 leaves every
	 * entry as it was.
	 */
	public void updateItem(MassComplainAdvice item,int position){
		List<MassComplainAdvice> newList = new ArrayList<MassComplainAdvice>();
		for(int i=0;i<itemModel.size();i++){
			if(i == position){
				newList.add(item);
			}else{
				newList.add(itemModel.get(i));
			}
		}
		itemModel.clear();
		itemModel.addAll(newList);
		notifyDataSetChanged();
	}
	
	/**
	 * Adds to the end for paged loading; the list argument must not be null.
	 */
	public void appendItemModel(List<MassComplainAdvice> itemModel) {
		this.itemModel.addAll(itemModel);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return itemModel.size();
	}

	@Override
	public MassComplainAdvice getItem(int position) {
		return itemModel.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		
		// In a new row the two action buttons start hidden and are shown only for processed items.
		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_advice_list_item, null);
			viewHodler.idTime = (TextView) convertView.findViewById(R.id.tv_advice_id);
			viewHodler.tvTime = (TextView) convertView.findViewById(R.id.time_advice_tv);
			viewHodler.tvProblem = (TextView) convertView.findViewById(R.id.tv_advice_problem);
			viewHodler.tvFlow = (TextView) convertView.findViewById(R.id.tv_advice_flow);
			viewHodler.tvAnswer = (TextView) convertView.findViewById(R.id.tv_answer_content);
			viewHodler.evaluateLayout = (RelativeLayout) convertView.findViewById(R.id.layout_advice_evaluate);
			viewHodler.tvEvaluate = (TextView) convertView.findViewById(R.id.tv_advice_evaluate);
			viewHodler.tvEvaluate.setVisibility(View.GONE);
			viewHodler.tvLook = (TextView) convertView.findViewById(R.id.tv_look_result);
			viewHodler.tvLook.setVisibility(View.GONE);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		
		viewHodler.idTime.setText(itemModel.get(position).getAdviceCode());
		viewHodler.tvTime.setText(DateUtil.transDate(itemModel.get(position).getCreateTime()));
		viewHodler.tvProblem.setText("建议问题："+itemModel.get(position).getPollutionSources());
		String dealTime = DateUtil.transDate(itemModel.get(position).getProcessingTime());
		String dealPerson = itemModel.get(position).getProcessingUnit();
		String dealStats = itemModel.get(position).getProcessingState();
		// recycled rows may still show the evaluation buttons of a processed item
		viewHodler.tvEvaluate.setVisibility(View.GONE);
		viewHodler.tvLook.setVisibility(View.GONE);
		viewHodler.tvFlow.setText("");
		// processingState codes: "0" is unprocessed (red), "1" is processed and shows the evaluate
		// and view buttons, "3" is in progress (blue). Any other value leaves the flow text empty.
		if("0".equals(dealStats)){
			viewHodler.tvFlow.setText("未处理");
			viewHodler.tvFlow.setTextColor(mContext.getResources().getColor(R.color.red));
		}else if("1".equals(dealStats)){
			viewHodler.tvEvaluate.setVisibility(View.VISIBLE);
			viewHodler.tvLook.setVisibility(View.VISIBLE);
			// A null evaluation means the user has not rated the item yet, so the button asks for
			// a rating; otherwise the button opens the existing rating.
			if(itemModel.get(position).getMassComplainEvaluation() == null){
				viewHodler.tvEvaluate.setText("我要评价");
				viewHodler.tvFlow.setText("已处理"+"-"+"未评价");
				viewHodler.tvFlow.setTextColor(mContext.getResources().getColor(R.color.yellow));
			}else{
				viewHodler.tvEvaluate.setText("查看评价");
				viewHodler.tvFlow.setText("已处理"+"-"+"已评价");
				viewHodler.tvFlow.setTextColor(mContext.getResources().getColor(R.color.title_green));
			}
		}else if("2".equals(dealStats)){
			
		}else if("3".equals(dealStats)){
			viewHodler.tvFlow.setText("处理中");
			viewHodler.tvFlow.setTextColor(mContext.getResources().getColor(R.color.blue));
		}
		
		// An empty or null processing result is replaced with a placeholder saying there is no
		// feedback yet.
		if(TextUtils.isEmpty(itemModel.get(position).getProcessingResult())){
			viewHodler.tvAnswer.setText("暂无反馈结果");
		}else{
			viewHodler.tvAnswer.setText(itemModel.get(position).getProcessingResult());
		}
		
		return convertView;
	}


	final class ViewHodler {
		RelativeLayout evaluateLayout;
		TextView idTime;
		TextView tvTime;
		TextView tvProblem;
		TextView tvFlow;
		TextView tvAnswer;
		TextView tvEvaluate;
		TextView tvLook;
	}

}
