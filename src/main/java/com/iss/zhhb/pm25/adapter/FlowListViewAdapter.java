/*
 * Lists the process steps of a task as a timeline, one row per TaskProcess, with the first row
 * styled as the current node. Each row shows the node name, the handling time formatted by
 * DateUtil.parseTimeStamp, the handler, region, role and content. A row also shows an attachment
 * grid when its step has attachments. The task state passed in changes how many steps are shown,
 * and a null state is treated as '1'.
 */
package com.iss.zhhb.pm25.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.utils.DateUtil;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.TaskProcess;
import com.iss.zhhb.pm25.view.FileGridView;

import java.util.ArrayList;
import java.util.List;

public class FlowListViewAdapter extends BaseAdapter {

	private LayoutInflater mInfalter;
	private Context mcContext;
	private List<TaskProcess> processList = new ArrayList<TaskProcess>();
	private String taskState;

	/**
	 * Leaves the inflater and context unset, while getView uses both, so rows can only be built
	 * after the other constructor.
	 */
	public FlowListViewAdapter() {}

	public FlowListViewAdapter(Context mcContext, List<TaskProcess> processList,
			String taskState) {
		this.mInfalter = LayoutInflater.from(mcContext);
		// A null list keeps the empty default, so getCount returns 0.
		if (processList != null) {
			this.processList = processList;
		}
		this.taskState = taskState == null ? "1" : taskState;
		this.mcContext = mcContext;
	}
	
	/**
	 * Returns the live list backing the rows, not a copy.
	 */
	public List<TaskProcess> getFactorIssBeanList(){
		return processList;
	}
	
	/**
	 * A null list is ignored, leaving the current rows and skipping the refresh.
	 */
	public void setDeviceList(List<TaskProcess> processList){
		if(processList!=null){
			this.processList=processList;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// When the state is '0' and there is more than one step, the last step is left out: 3
		// steps give 2 rows, while a single step is still shown.
		if ("0".equals(taskState)) {
			return (processList.size() > 1) ? processList.size() - 1
					: processList.size();
		} else {
			return processList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return processList.get(position);
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		// Each row is inflated anew, so whatever the layout defines for colours, icon and grid
		// visibility applies unless changed below, and no styling carries over from another row.
		convertView = mInfalter.inflate(R.layout.layout_taskprocess_parent_listitem, null);
		viewHolder.tvNodeType = (TextView) convertView.findViewById(R.id.tv_liu_node_type);
		viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_liu_time);
		viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_liu_name);
		viewHolder.tvArea = (TextView) convertView.findViewById(R.id.tv_liu_area);
		viewHolder.tvPosition = (TextView) convertView.findViewById(R.id.tv_liu_position);
		viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_liu_content);
		viewHolder.gridView = (FileGridView) convertView.findViewById(R.id.liu_scroll_gridview);
		viewHolder.img = (ImageView) convertView.findViewById(R.id.img_node);
		convertView.setTag(viewHolder);
		
		// Only row 0 gets the green text for node type and time and the current-node icon.
		if (position == 0) {
			viewHolder.tvNodeType.setTextColor(mcContext.getResources().getColor(R.color.title_green));
			viewHolder.tvTime.setTextColor(mcContext.getResources().getColor(R.color.title_green));
			viewHolder.img.setImageDrawable(mcContext.getResources().getDrawable(R.drawable.icon_now_node));
		}
		
		TaskProcess taskProcess = processList.get(position);
		
		viewHolder.tvNodeType.setText(taskProcess.getNodeName());
		String time = DateUtil.parseTimeStamp(taskProcess.getHandleTime());
		viewHolder.tvTime.setText(time);
		viewHolder.tvName.setText(taskProcess.getHandlePerson());
		viewHolder.tvArea.setText(taskProcess.getRegionName());
		viewHolder.tvPosition.setText(taskProcess.getRoleName());
		viewHolder.tvContent.setText(taskProcess.getContent());
		// The grid is made visible and filled only when the step has at least one attachment; a
		// null or empty list leaves it as the layout defines.
		if (taskProcess.getAttachList()!=null && taskProcess.getAttachList().size()>0) {
			viewHolder.gridView.setVisibility(View.VISIBLE);
			viewHolder.gridView.setGridViewData(taskProcess.getAttachList()); //根据附件数组 去设置 图片
		}
		
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		ImageView img;
		TextView tvNodeType;
		TextView tvTime;
		TextView tvName;
		TextView tvArea;
		TextView tvPosition;
		TextView tvContent;
		FileGridView gridView;
	}
}
