/*
 * Shows, for one monitoring point, a table of each factor's transmission duration and efficiency
 * over a date range the user picks. The layout inflates its own view and fills the date fields
 * with a default range ending now. Clicks on either date field open one shared picker popup, whose
 * callback writes into whichever field was tapped last. Setting the factor list or pressing the
 * submit button sends a request through PointHelper with the shown dates and the point id, and the
 * callback rebuilds the adapter rows. setPointBean must come before setFactorBeanList, and
 * setRootView before any date tap.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.baseui.baseview.ScrollListView;
import com.android.common.baseui.popupwindow.PickDateTimePopu;
import com.android.common.baseui.popupwindow.PickDateTimePopu.OnDateTimePickedListener;
import com.android.common.utils.DateUtil;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.FactorBean;
import com.iss.zhhb.pm25.bean.FactorPointBean;
import com.iss.zhhb.pm25.bean.TransmissionBean;
import com.iss.zhhb.pm25.util.PointHelper;
import com.iss.zhhb.pm25.util.PointHelper.GetSpreadEffectivelyCallBack;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 传输有效率
 */
public class TransmissionRateListLayout extends LinearLayout implements OnClickListener {

	private Context mContext;
	private LinearLayout layout;

	private TextView textviewStartDate;
	private TextView textviewEndDate;
	private Button exceedSubmit;

	private ScrollListView listView;

	private PointInfoListAdapter infoAdapter;

	private List<ListBean> overListBean;

	private PickDateTimePopu monthPopu;
	private String currentStartTime;
	private String currentEndTime;

	/**
	 * Tells the shared picker callback which field to fill; onClick sets it just before showing
	 * the popup, true for the start date and false for the end date.
	 */
	private boolean ifStartSelected = true;

	private TransmissionBean transmissionBean;

	/**
	 * Factor names to report, in display order; each one becomes one table row when a response
	 * arrives.
	 */
	private List<FactorBean> factorList;

	/**
	 * Anchor view for the date picker popup; it must be set before a date field is tapped.
	 */
	private View rootView;

	/**
	 * Supplies the point id for every request, so it must be set before setFactorBeanList or a
	 * submit click.
	 */
	private FactorPointBean pointBean;

	public void setRootView(View rootView) {
		this.rootView = rootView;
	}

	public void setPointBean(FactorPointBean pointBean) {
		this.pointBean = pointBean;
	}

	/**
	 * Replaces the factor list and at once requests data for the dates currently shown.
	 */
	public void setFactorBeanList(List<FactorBean> beanList) {
		factorList = beanList;
		getSpreadEffectively();
	}

	public TransmissionRateListLayout(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public TransmissionRateListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public TransmissionRateListLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	/**
	 * 实例化界面控件
	 */
	public void initView() {

		// Attaches the layout to this view itself, so the findViewById calls below search its
		// children. initData runs last because it needs listView and the date fields.
		layout = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.layout_transmission_rate, this, true);
		textviewStartDate = (TextView) findViewById(R.id.exceed_startdate);
		textviewEndDate = (TextView) findViewById(R.id.exceed_enddate);
		exceedSubmit = (Button) findViewById(R.id.exceed_sure);

		listView = (ScrollListView) findViewById(R.id.exceed_list);

		textviewStartDate.setOnClickListener(this);
		textviewEndDate.setOnClickListener(this);
		exceedSubmit.setOnClickListener(this);

		initData();
	}

	/**
	 * Returns the current date and time moved back the given number of days. Calendar is lenient
	 * by default, so going below day one rolls into the previous year: on day 3, subtracting 6
	 * gives day 362 of a prior non-leap year.
	 */
	private static Date getLastDate(int day) {
		Calendar c = Calendar.getInstance();

		c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) - day);

		return c.getTime();
	}

	private void initData() {
		overListBean = new ArrayList<ListBean>();
		factorList = new ArrayList<FactorBean>();
		transmissionBean = new TransmissionBean();

		infoAdapter = new PointInfoListAdapter();
		listView.setAdapter(infoAdapter);


		// The default range covers seven calendar days counting today: the end is now and the
		// start is six days earlier, both formatted by DateUtil.formatDateTime3.
		Date dateNow = new Date(Long.valueOf(System.currentTimeMillis()));
		currentEndTime = DateUtil.formatDateTime3(dateNow);
		currentStartTime = DateUtil.formatDateTime3(getLastDate(6));

		textviewStartDate.setText(currentStartTime);
		textviewEndDate.setText(currentEndTime);
		// One picker serves both fields; the flag set in onClick decides which text and which time
		// field it updates.
		monthPopu = new PickDateTimePopu(mContext, new OnDateTimePickedListener() {
			@Override
			public void onDateTimePicked(final String dateTime) {
				if (ifStartSelected) {
					textviewStartDate.setText(dateTime);
					currentStartTime = dateTime;
				} else {
					textviewEndDate.setText(dateTime);
					currentEndTime = dateTime;
				}

			}
		}, getLastDate(7), false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exceed_startdate:
			ifStartSelected = true;
			monthPopu.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.exceed_enddate:
			ifStartSelected = false;
			monthPopu.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.exceed_sure:
			getSpreadEffectively();
			break;
		}
	}

	/**
	 * 获取有效传输率列表
	 */
	private void getSpreadEffectively() {
		// Dates are read from the text views rather than the time fields; the picker callback
		// keeps both in step.
		String startDate = textviewStartDate.getText().toString();
		String endDate = textviewEndDate.getText().toString();
		String pointId = pointBean.getPointId();
		PointHelper.getInstance().requestSpreadEffectivelyList(mContext,
				startDate, endDate, pointId, new GetSpreadEffectivelyCallBack() {

					@Override
					public void onSpreadEffectivelyCallBack(String code,
							TransmissionBean transmissionBean1) {
						// Only code "1" touches the table; any other code leaves the previous rows
						// in place. A null bean with code "1" yields an empty list, which clears
						// the table.
						if ("1".equals(code)) {
							List<ListBean> list = new ArrayList<ListBean>();
							if (transmissionBean1 != null) {
								// Rows follow factorList order; each factor name is used as the
								// key to look up its display name, duration and efficiency in the
								// response.
								for (FactorBean fb : factorList) {
									ListBean bean = new ListBean();
									bean.setFactorName(transmissionBean1
											.getFactor(fb.getFactorName()));
									bean.setDuration(String.format("%.1f", (transmissionBean1
											.getFactorDuration(fb.getFactorName()))));
									// The efficiency is treated as a fraction: 0.9567 times 100
									// with two decimals gives "95.67%". Duration uses one decimal,
									// so 12.34 becomes "12.3".
									bean.setEfficient(String.format("%.2f", (transmissionBean1
											.getFactorEfficient(fb.getFactorName()))*100) + "%");
									list.add(bean);
								}
							}
							infoAdapter.updateData(list);
						}
					}

				});
	}

	/**
	 * One table row, holding text already formatted for display.
	 */
	class ListBean {
		private String factorName;
		private String duration;
		private String efficient;

		/**
		 * @return the factorName
		 */
		public String getFactorName() {
			return factorName;
		}

		/**
		 * @param factorName
		 *            the factorName to set
		 */
		public void setFactorName(String factorName) {
			this.factorName = factorName;
		}

		/**
		 * @return the duration
		 */
		public String getDuration() {
			return duration;
		}

		/**
		 * @param duration
		 *            the duration to set
		 */
		public void setDuration(String duration) {
			this.duration = duration;
		}

		/**
		 * @return the efficient
		 */
		public String getEfficient() {
			return efficient;
		}

		/**
		 * @param efficient
		 *            the efficient to set
		 */
		public void setEfficient(String efficient) {
			this.efficient = efficient;
		}

	}

	class PointInfoListAdapter extends BaseAdapter {
		private List<ListBean> list = new ArrayList<ListBean>();

		public PointInfoListAdapter() {

		}

		/**
		 * Copies the given rows into the adapter's own list, replacing the old ones, then
		 * refreshes the list view.
		 */
		public void updateData(List<ListBean> list1) {
			if (list != null) {
				// 清除老数据
				list.clear();
				list.addAll(list1);
				notifyDataSetChanged();
			}
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled row views through a ViewHolder stored as the tag, so the lookups run
		 * only when a row is first inflated. The three text views show factor name, duration and
		 * efficiency in that order.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_static_list_item_2, null);
				holder.tvValue1 = (TextView) convertView
						.findViewById(R.id.static_time);
				holder.tvValue2 = (TextView) convertView
						.findViewById(R.id.value1);
				holder.tvValue3 = (TextView) convertView
						.findViewById(R.id.value2);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvValue1.setText(list.get(position).getFactorName());
			holder.tvValue2.setText(list.get(position).getDuration());
			holder.tvValue3.setText(list.get(position).getEfficient());
			return convertView;
		}

		class ViewHolder {
			TextView tvValue1;
			TextView tvValue2;
			TextView tvValue3;
		}
	}
}
