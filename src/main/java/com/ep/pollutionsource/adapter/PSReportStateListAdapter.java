/*
 * Shows the handling steps of a public complaint or suggestion as a timeline, one row per process
 * record with its unit, state, action name and time. The first row gets the current-step dot and
 * every later row the done dot, so the list order decides which step counts as current. The list
 * is held by reference. setList refreshes the view, while updateData only swaps the contents.
 */
package com.ep.pollutionsource.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.utils.DensityUtil;
import com.ep.pollutionsource.R;
import com.ep.pollutionsource.models.MassComplainProcess;

import java.util.ArrayList;
import java.util.List;

/**
 * 群众举报/建议具体流程页面——适配器
 */
public class PSReportStateListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The initial empty list is replaced by the constructor argument.
     */
    private List<MassComplainProcess> list = new ArrayList<>();
    private int dip18;
    private int dip28;

    public PSReportStateListAdapter(Context mContext, List<MassComplainProcess> list) {
        this.mContext = mContext;
        this.list = list;
        // Pixel sizes for 18 dp and 28 dp are computed once from the context's screen density.
        this.dip18 = DensityUtil.dip2px(mContext, 18.f);
        this.dip28 = DensityUtil.dip2px(mContext, 28.f);
    }

    public void setList(List<MassComplainProcess> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Refills the held list in place without calling notifyDataSetChanged, so the caller must
     * trigger the refresh. A null argument keeps the old rows.
     */
    public void updateData(List<MassComplainProcess> list){
        if (list != null) {
            this.list.clear();
            this.list.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the typed model, which getView uses without a cast.
     */
    @Override
    public MassComplainProcess getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class ViewHolder {
        TextView tvName;
        TextView tvState;
        TextView tvContent;
        TextView tvTime;
        ImageView dotImageView;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.pollution_layout_listitem_item, null);
            holder.dotImageView = (ImageView) convertView
                    .findViewById(R.id.flowlist_dot);
            holder.tvName = (TextView) convertView.findViewById(R.id.flowlist_name);
            holder.tvState = (TextView) convertView.findViewById(R.id.flowlist_state);
            holder.tvContent = (TextView) convertView.findViewById(R.id.flowlist_content);
            holder.tvTime = (TextView) convertView.findViewById(R.id.flowlist_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Position 0 is marked as the current step. For 4 records, row 0 shows ps_timeflow_current
        // and rows 1 to 3 show ps_timeflow_done. The image is set in both branches because rows
        // are recycled.
        if (position == 0) {
            holder.dotImageView.setImageResource(R.drawable.ps_timeflow_current);
        } else {
            holder.dotImageView.setImageResource(R.drawable.ps_timeflow_done);
        }

        MassComplainProcess process = getItem(position);
        holder.tvName.setText(process.getParticipantUnit());
        // An empty or null state hides the state view. The else branch must set it VISIBLE again
        // because a recycled row may have been hidden for an earlier item.
        if (TextUtils.isEmpty(process.getState())) {
            holder.tvState.setVisibility(View.GONE);
        } else {
            holder.tvState.setVisibility(View.VISIBLE);
            holder.tvState.setText(process.getState());
        }

        holder.tvContent.setText(process.getName());
        holder.tvTime.setText(process.getCreateTime());

        return convertView;
    }
}
