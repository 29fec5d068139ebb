/*
 * Lists TaskBean tasks in a ListView, one list_lawenforce_item row per task, showing title, case
 * type name, start time and an icon glyph picked from the case type id. The constructors set the
 * inflater and context that getView needs; the no-argument constructor leaves both null.
 * updateData replaces the rows and appendData adds to them. Both edit the held list itself, so a
 * list given to the two-argument constructor is changed as well.
 */
package com.iss.zhhb.pm25.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.common.baseui.baseview.IconFontTextView;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.TaskBean;

import java.util.ArrayList;
import java.util.List;

public class LawEnforceListViewAdapter extends BaseAdapter {
	/**
	 * Starts empty so getCount works before any data arrives; the two-argument constructor swaps
	 * in the caller's list without copying it.
	 */
	private List<TaskBean> factorIssBeans = new ArrayList<TaskBean>();
	private Context context;
    private LayoutInflater mInfalter;

	/**
     * 默认构造器
     */
    public LawEnforceListViewAdapter() {
    }
    
	/**
     * 构造器
     * @param context
	 */
    public LawEnforceListViewAdapter(Context context) {
		this.mInfalter = LayoutInflater.from(context);
		this.context = context;
	}
    
	/**
     * 构造器
     * @param context
     * @param factorIssBeans
	 */
    public LawEnforceListViewAdapter(Context context, List<TaskBean> factorIssBeans) {
    	this.mInfalter = LayoutInflater.from(context);
    	this.factorIssBeans = factorIssBeans;
        this.context = context;
	}

	/**
	 * Returns the live backing list, not a copy, so edits made through it appear on the next
	 * refresh.
	 */
	public List<TaskBean> getFactorIssBeanList() {
        return this.factorIssBeans;
    }
    
   /*
	* setter
	*/
    public void updateData(List<TaskBean> wordItems){
        if(wordItems != null){
        	factorIssBeans.clear();
        	factorIssBeans.addAll(wordItems);
        	notifyDataSetChanged();
        }
    }

    /**
     * Unlike updateData, a null argument still triggers a refresh, and new tasks go after the
     * existing rows instead of replacing them.
     */
    public void appendData(List<TaskBean> traffics) {
        
       if (traffics != null) {
           factorIssBeans.addAll(traffics);
        }
       
        this.notifyDataSetChanged();
    }
    

   /* (non-Javadoc)
    * @see android.widget.Adapter#getCount()
    */
   @Override
   public int getCount() {


       return factorIssBeans == null ? 0 : factorIssBeans.size();
   }
   
   /* (non-Javadoc)
    * @see android.widget.Adapter#getItem(int)
    */
   @Override
   public TaskBean getItem(int position) {

       return factorIssBeans.get(position);
   }
   
   /* (non-Javadoc)
    * @see android.widget.Adapter#getItemId(int)
    */
   @Override
   public long getItemId(int position) {

       return position;
   }

   /* (non-Javadoc)
    * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
    */
   @SuppressLint("NewApi")
   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
	   
       LawEnforceListViewAdapter.ViewHolder holder;
       
       // A row is inflated only when no recycled view is passed in, and its child views are cached
       // in a ViewHolder tag so recycled rows skip findViewById.
       if(convertView == null){
       	holder = new ViewHolder();
       	convertView = mInfalter.inflate(R.layout.list_lawenforce_item, null);
       	holder.tvTitle = (TextView) convertView.findViewById(R.id.law_item_title);
       	holder.tvType = (TextView) convertView.findViewById(R.id.item_type);
       	holder.tvTime=(TextView) convertView.findViewById(R.id.item_time);
		holder.sortView = (IconFontTextView) convertView.findViewById(R.id.item_icon);

           convertView.setTag(holder); 
       }else{
           holder = (LawEnforceListViewAdapter.ViewHolder) convertView.getTag();
       }

       TaskBean bean = factorIssBeans.get(position);

       // 设置标题
       holder.tvTitle.setText(bean.getContent());
	// 按案件类型设置图标
	   holder.sortView.setText("");
	   // The icon is cleared first because a recycled row may still show another task's glyph. It
	   // is set only when the task has a case type id and no inspect type id. For example, case
	   // type "200" with a null inspect type shows law_box, while an unlisted id leaves the icon
	   // blank.
	   if (bean.getCaseTypeId() != null && bean.getInspectTypeId() == null) {
		   switch (bean.getCaseTypeId()) {
			   case "100":
				   holder.sortView.setText(context.getResources().getString(R.string.law_police));
				   break;
			   case "200":
				   holder.sortView.setText(context.getResources().getString(R.string.law_box));
				   break;
			   case "300":
				   holder.sortView.setText(context.getResources().getString(R.string.law_alarm));
				   break;
			   default:
				   break;
		   }
	   }

	   // 设置类型
       holder.tvType.setText(bean.getCaseTypeName());
       // 设置时间
		holder.tvTime.setText(bean.getStartTime());

       return convertView;
   }
   
   /**
    * Holds the row's child views, found once at inflation and reused for every later bind of that
    * row view.
    */
   class ViewHolder {
       
	   TextView tvTitle;
	   TextView tvType;
	   TextView tvTime;
	   IconFontTextView sortView;
   }
}
