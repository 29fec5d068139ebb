/*
 * Feeds a ListView of vehicle search suggestions, one row per Car showing plate number, plate
 * color, owner name and vehicle type with fixed labels. The adapter keeps the caller's list
 * object, so appendData and updateData change that same list in place. None of its methods call
 * notifyDataSetChanged, so callers must do so after changing data.
 */
package com.ep.pollutionsource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ep.pollutionsource.R;
import com.ep.pollutionsource.models.Car;

import java.util.List;

/**
 * 车牌查询 联想列表
 */
public class CarListAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * Same object the constructor or setCarList received; a null here makes getCount throw.
     */
    private List<Car> list;
    public CarListAdapter(Context mContext, List<Car> list)
    {
        this.mContext = mContext;
        this.list = list;
    }
    
    
    
    public List<Car> getCarList() {
        return list;
    }

    /**
     * Replaces the reference only, so later appendData and updateData change the newly given list.
     */
    public void setCarList(List<Car> list) {
        this.list = list;
    }
    
    /**
     * 加载更多数据
     * @param list
     */
    public void appendData(List<Car> list){
        // A null batch is ignored; otherwise rows go after the existing ones, e.g. 20 shown plus
        // 10 more gives a count of 30.
        if(list != null){
           this.list.addAll(list);
        }
    }
    /**
     * 更新数据
     * @param list
     */
    public void updateData(List<Car> list){
        // Null leaves the current rows; any other list, even an empty one, replaces them all.
        if(list != null){
            this.list.clear();
            this.list.addAll(list);
        }
    }
    

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Row views are inflated once and then reused; the holder caches the four text views so
        // binding does not search the view tree again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.pollution_layout_car_list_item2, null);
            //车牌号码
            holder.tvCarNumber = (TextView) convertView
                    .findViewById(R.id.tv_car_number);
            //车辆类型
            holder.tvType = (TextView) convertView
                    .findViewById(R.id.tv_car_type);
            //车主姓名
            holder.tvCarOwner= (TextView) convertView
                    .findViewById(R.id.tv_car_owner_name);
            //车牌颜色
            holder.tvCarColor = (TextView) convertView
                    .findViewById(R.id.tv_car_color);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //车牌号码
        holder.tvCarNumber.setText("车  牌  号："+list.get(position).getCarNumber());
        //车辆颜色
        holder.tvCarColor.setText("车牌颜色："+list.get(position).getCarColor());
        //车辆所有人
        holder.tvCarOwner.setText("车主姓名："+list.get(position).getCarOwner());
        //车辆类型
        holder.tvType.setText("车        型："+list.get(position).getCarType());

        return convertView;
    }

    class ViewHolder {
        //车牌号码
        TextView tvCarNumber;
        //车辆类型
        TextView tvType;
        //车主姓名
        TextView tvCarOwner;
        //车牌颜色
        TextView tvCarColor;
    }
}
