/*
 * Shows FactorChartBean rows in a table-like layout with a time column and up to four value
 * columns. The number field, set through setNumber before rows are drawn, picks how many value
 * columns are visible and which colors they get. Each visible column shows the same bean's value.
 * The list is held by reference and setDeviceList does not notify, so the caller must call
 * notifyDataSetChanged after swapping it.
 */
package com.iss.zhhb.pm25.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.FactorChartBean;

import java.util.List;

public class StaticListViewAdapter extends BaseAdapter {
    private LayoutInflater mInfalter;
    private List<FactorChartBean> factorIssBeans;
    private Context context;
    /**
     * Number of value columns to show, matched by cases 1 to 4. The starting value 0, or any value
     * outside 1 to 4, matches no case. Rows drawn then keep whatever texts they had, with all four
     * value views visible.
     */
    private int number = 0;

    /**
     * Sets no inflater, list or context, and no setter supplies the inflater or context, so
     * getView needs the two-argument constructor.
     */
    public StaticListViewAdapter() {
        super();
    }

    public StaticListViewAdapter(Context context, List<FactorChartBean> factorIssBeans) {
        super();
        mInfalter = LayoutInflater.from(context);
        this.factorIssBeans = factorIssBeans;
        this.context = context;
    }

    public List<FactorChartBean> getFactorIssBeanList() {
        return factorIssBeans;
    }

    /**
     * Only swaps the list reference; the list view shows the new rows after the caller calls
     * notifyDataSetChanged.
     */
    public void setDeviceList(List<FactorChartBean> factorIssBeans) {
        this.factorIssBeans = factorIssBeans;
    }

    /**
     * Affects rows drawn after this call; rows already on screen keep their layout until the
     * adapter is notified.
     */
    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public int getCount() {
        return factorIssBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return factorIssBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder listHolder;

        if (convertView == null) {
            listHolder = new ViewHolder();
            convertView = mInfalter.inflate(R.layout.layout_static_list_item_4, null);
            listHolder.timeView = (TextView) convertView.findViewById(R.id.static_time4);
            listHolder.value1View = (TextView) convertView.findViewById(R.id.value_1);
            listHolder.value2View = (TextView) convertView.findViewById(R.id.value_2);
            listHolder.value3View = (TextView) convertView.findViewById(R.id.value_3);
            listHolder.value4View = (TextView) convertView.findViewById(R.id.value_4);
            convertView.setTag(listHolder);
        } else {
            listHolder = (ViewHolder) convertView.getTag();
        }

        // All three optional columns are made visible first, because a recycled row may have had
        // them hidden by an earlier case. Each case then hides the columns it does not use. For
        // example, a row built with number 1 hides columns 2 to 4; reused with number 3, only
        // column 4 ends up hidden.
        listHolder.value2View.setVisibility(View.VISIBLE);
        listHolder.value3View.setVisibility(View.VISIBLE);
        listHolder.value4View.setVisibility(View.VISIBLE);
        switch (number) {
            // One column: only the first value view stays visible next to the time.
            case 1:
                listHolder.timeView.setText("2017-09-12");
                // String concatenation turns the value into text, so setText always receives a
                // CharSequence. It never gets an int, which it would read as a string resource id.
                listHolder.value1View.setText("" + factorIssBeans.get(position).getValue());
                listHolder.value2View.setVisibility(View.GONE);
                listHolder.value3View.setVisibility(View.GONE);
                listHolder.value4View.setVisibility(View.GONE);
                break;
            // Two columns: the same bean value is written into both of the first two value views.
            case 2:
                listHolder.timeView.setText("2017-09-12");
                listHolder.value1View.setText("" + factorIssBeans.get(position).getValue());
                listHolder.value2View.setText("" + factorIssBeans.get(position).getValue());
                listHolder.value3View.setVisibility(View.GONE);
                listHolder.value4View.setVisibility(View.GONE);
                break;
            // Three columns, each drawn in its own color, with the fourth view hidden.
            case 3:
                listHolder.timeView.setText("2017-09-12");
                listHolder.value1View.setText("" + factorIssBeans.get(position).getValue());
                listHolder.value1View.setTextColor(context.getResources().getColor(R.color.red));
                listHolder.value2View.setText("" + factorIssBeans.get(position).getValue());
                listHolder.value2View.setTextColor(context.getResources().getColor(R.color.title_green));
                listHolder.value3View.setText("" + factorIssBeans.get(position).getValue());
                listHolder.value3View.setTextColor(context.getResources().getColor(R.color.backColor));
                listHolder.value4View.setVisibility(View.GONE);
                break;
            // All four columns are shown, and the time text carries hour and minute as well. Each
            // value text is a string literal joined in front of the bean's value.
            case 4:
                listHolder.timeView.setText("2017-09-12 12:00");
                listHolder.value1View.setText("22" + factorIssBeans.get(position).getValue());
                listHolder.value1View.setTextColor(context.getResources().getColor(R.color.red));
                listHolder.value2View.setText("100" + factorIssBeans.get(position).getValue());
                listHolder.value2View.setTextColor(context.getResources().getColor(R.color.red));
                listHolder.value3View.setText("400" + factorIssBeans.get(position).getValue());
                listHolder.value3View.setTextColor(context.getResources().getColor(R.color.backColor));
                listHolder.value4View.setText("34" + factorIssBeans.get(position).getValue());
                listHolder.value4View.setTextColor(context.getResources().getColor(R.color.title_green));
                break;
        }

        return convertView;
    }

    class ViewHolder {
        TextView timeView;
        TextView value1View;
        TextView value2View;
        TextView value3View;
        TextView value4View;
    }

}
