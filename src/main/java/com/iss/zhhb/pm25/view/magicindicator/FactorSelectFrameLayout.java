/*
 * Shows a white tab strip of factors taken from the application-wide factor list, plus a grid
 * panel listing every factor that opens when there are more than five. The current factor is
 * shared through ZHHBPM25Application. Choosing a tab or a grid cell stores the factor there,
 * highlights the matching tab and cell, then passes the position to the registered listener.
 * setFactorSelector must be called after construction to load the list and install the navigator
 * and grid adapters; later calls rebuild only when the application's list has changed.
 * showMoreFactorPanel and hideMoreFactorPanel show the strip and the panel alternately.
 */
package com.iss.zhhb.pm25.view.magicindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.baseui.baseview.IconFontTextView;
import com.android.common.baseui.baseview.ScrollGridView;
import com.android.common.utils.DensityUtil;
import com.iss.zhhb.application.ZHHBPM25Application;
import com.iss.zhhb.pm25.R;
import com.iss.zhhb.pm25.bean.FactorBean;
import com.iss.zhhb.pm25.view.magicindicator.buildins.CommonNavigator;
import com.iss.zhhb.pm25.view.magicindicator.buildins.CommonNavigatorAdapter;
import com.iss.zhhb.pm25.view.magicindicator.buildins.IPagerIndicator;
import com.iss.zhhb.pm25.view.magicindicator.buildins.IPagerTitleView;
import com.iss.zhhb.pm25.view.magicindicator.buildins.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class FactorSelectFrameLayout extends FrameLayout {

    private MagicIndicator magicIndicator;
    /**
     * Local copy of the application's factor list. It is created empty in every constructor before
     * init, and setFactorSelector compares it with the application list to decide whether to
     * rebuild.
     */
    private List<FactorBean> factorList;
    private FrameLayout magicIndicatorLayout;
    private CommonNavigator commonNavigator;

    private ImageView moreImageView;
    private RelativeLayout allFactorLayout;
    private IconFontTextView cancelImage;
    private ScrollGridView scrollGridView;
    /**
     * Null until the first rebuild in setFactorSelector, so code that can run earlier checks it
     * before use.
     */
    private SelectFactorAdapter factorAdapter;

    /**
     * Factor this view last applied; it is compared with the application's current factor to
     * detect a change made elsewhere.
     */
    private FactorBean selectFactorBean;

    private OnTabSelectedListener onTabSelectedListener;
    private ImageView shadowImageView;

    public FactorSelectFrameLayout(Context context) {
        super(context);
        factorList = new ArrayList<>();
        init(context);
    }

    public FactorSelectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        factorList = new ArrayList<>();
        init(context);
    }

    public FactorSelectFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        factorList = new ArrayList<>();
        init(context);
    }

    public FactorSelectFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        factorList = new ArrayList<>();
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.top_factor_indicator_layout, this);
        magicIndicatorLayout = (FrameLayout) findViewById(R.id.magic_indicator_layout);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.WHITE);
        commonNavigator = new CommonNavigator(context);
        magicIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(DensityUtil.dip2px(context, 12));

        moreImageView = (ImageView) findViewById(R.id.magic_indicator_more);
        moreImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreFactorPanel();
            }
        });

        allFactorLayout = (RelativeLayout) findViewById(R.id.magic_factor_layout);
        cancelImage = (IconFontTextView) allFactorLayout.findViewById(R.id.magic_factor_cancel);
        cancelImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMoreFactorPanel();
            }
        });
        scrollGridView = (ScrollGridView) allFactorLayout.findViewById(R.id.first_factor_gv);
        // A transparent selector hides the grid's press highlight; the adapter's cell backgrounds
        // show the selection instead.
        scrollGridView.setSelector(new ColorDrawable(0));
        scrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell position doubles as the tab index because both adapters read the same
                // factorList, which keeps the grid and the strip in step.
                factorAdapter.setSeclection(position);
                magicIndicator.onPageSelected(position);
                commonNavigator.notifyDataSetChanged();
                selectFactorBean = factorAdapter.getItem(position);
                // The factor is stored application-wide before the panel closes and before the
                // listener runs, so the listener can read it from ZHHBPM25Application.
                ZHHBPM25Application.setCurrentFactor(selectFactorBean);
                hideMoreFactorPanel();
                if (onTabSelectedListener != null) {
                    onTabSelectedListener.selectTab(position);
                }
            }
        });
        shadowImageView = (ImageView) findViewById(R.id.magic_factor_layout_shadow);

        // Seeds the last-applied factor, so the first setFactorSelector call compares against the
        // factor that was current at construction.
        selectFactorBean = ZHHBPM25Application.getCurrentFactor();
    }

    /**
     * Swaps the tab strip for the grid panel and its shadow; the refresh redraws the cells so the
     * highlight matches the latest selection.
     */
    protected void showMoreFactorPanel() {
        magicIndicatorLayout.setVisibility(View.GONE);
        allFactorLayout.setVisibility(View.VISIBLE);
        shadowImageView.setVisibility(View.VISIBLE);
        if (factorAdapter != null) {
            factorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Restores the tab strip and hides the panel and its shadow, leaving the selection unchanged.
     */
    protected void hideMoreFactorPanel() {
        magicIndicatorLayout.setVisibility(View.VISIBLE);
        allFactorLayout.setVisibility(View.GONE);
        shadowImageView.setVisibility(View.GONE);
    }

    public void setFactorSelector(final Context mContext) {
        // List.equals compares element by element. An unchanged, non-empty list skips the rebuild
        // and only re-syncs the highlight when the current factor was changed elsewhere; an empty
        // local list always rebuilds.
        if ((factorList.size() != 0 && factorList.equals(ZHHBPM25Application.getFactorList()))) {
            if (!ZHHBPM25Application.getCurrentFactor().equals(selectFactorBean)) {
                updateFactorIndicator();
            }
            return;
        } else {
            // Refills the existing list object instead of replacing it, so any adapter already
            // holding this reference sees the new contents.
            factorList.clear();
            factorList.addAll(ZHHBPM25Application.getFactorList());
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return factorList == null ? 0 : factorList.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(mContext);
                    simplePagerTitleView.setText(factorList.get(index).getFactorName());
                    simplePagerTitleView.setTag(index);
                    simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    simplePagerTitleView.setNormalColor(mContext.getResources().getColor(R.color.factorselector_normal));
                    simplePagerTitleView.setSelectedColor(mContext.getResources().getColor(R.color.factorselector_select));
                    simplePagerTitleView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Updates the shared factor and the grid highlight, moves the
                            // indicator, then calls the listener. factorAdapter is set by the time
                            // a title can be clicked, because setFactorSelector assigns it in the
                            // same call that installs the titles.
                            int intex = (int) v.getTag();
                            selectFactorBean = factorList.get(intex);
                            factorAdapter.setSeclection(intex);
                            ZHHBPM25Application.setCurrentFactor(selectFactorBean);
                            magicIndicator.onPageSelected(index);
                            commonNavigator.notifyDataSetChanged();
                            if (onTabSelectedListener != null) {
                                onTabSelectedListener.selectTab(index);
                            }
                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                    linePagerIndicator.setColors(mContext.getResources().getColor(R.color.factorselector_select));
                    linePagerIndicator.setXOffset(36);
                    return linePagerIndicator;
                }
            });

            // The more button shows only for more than five factors: six factors show it, five
            // hide it.
            moreImageView.setVisibility(factorList.size() > 5 ? View.VISIBLE : View.GONE);
            // Runs before the new grid adapter exists. updateFactorIndicator skips a null
            // factorAdapter, and the new adapter starts at the current factor itself.
            updateFactorIndicator();

            // Every rebuild binds the grid to a fresh adapter over the same factorList.
            factorAdapter = new SelectFactorAdapter(mContext, factorList);
            scrollGridView.setAdapter(factorAdapter);
            factorAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Finds the application's current factor in factorList with equals and selects that position
     * in both the grid and the strip; if it is the third entry, position 2 is selected. If the
     * factor is absent or the list is empty, position 0 is selected. Both paths refresh the more
     * button's visibility.
     */
    private void updateFactorIndicator() {
        selectFactorBean = ZHHBPM25Application.getCurrentFactor();
        if (factorList != null) {
            for (int i = 0; i < factorList.size(); i++) {
                if (ZHHBPM25Application.getCurrentFactor().equals(factorList.get(i))) {
                    if (factorAdapter != null) {
                        factorAdapter.setSeclection(i);
                    }
                    magicIndicator.onPageSelected(i);
                    commonNavigator.notifyDataSetChanged();

                    moreImageView.setVisibility(factorList.size() > 5 ? View.VISIBLE : View.GONE);
                    return;
                }
            }
        }
        if (factorAdapter != null) {
            factorAdapter.setSeclection(0);
        }
        magicIndicator.onPageSelected(0);
        commonNavigator.notifyDataSetChanged();
        moreImageView.setVisibility(factorList.size() > 5 ? View.VISIBLE : View.GONE);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    public interface OnTabSelectedListener {
        void selectTab(int index);
    }

    /**
     * Grid adapter over the factor list; clickTemp is the highlighted position, or -1 when no cell
     * is highlighted.
     */
    public class SelectFactorAdapter extends BaseAdapter {
        private Context context;
        private List<FactorBean> list;
        private int clickTemp = -1;

        /**
         * Starts with the current factor's position highlighted. If that factor is not in the
         * list, clickTemp stays -1 and no cell is highlighted until a selection is made.
         */
        public SelectFactorAdapter(Context context, List<FactorBean> list) {
            this.context = context;
            this.list = list;
            FactorBean curFactorBean = ZHHBPM25Application.getCurrentFactor();
            for (int i = 0; i < list.size(); i++) {
                if (curFactorBean.equals(list.get(i))) {
                    clickTemp = i;
                    break;
                }
            }
        }

        /**
         * Stores the highlighted position and redraws the grid through the outer factorAdapter
         * field, which refers to this adapter once setFactorSelector has assigned it.
         */
        public void setSeclection(int position) {
            clickTemp = position;
            factorAdapter.notifyDataSetChanged();
        }

        public int getCount() {
            return list.size();
        }

        public FactorBean getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A cell is inflated only when no recycled view is offered. A recycled view carries its
         * holder in its tag, which replaces the fresh ViewHolder created first.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_factor_item, null);
                holder.tvPoint = (TextView) convertView.findViewById(R.id.factor_select_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvPoint.setText(list.get(position).getFactorName());
            holder.tvPoint.setTag(position);

            // Each bind sets both the background and the text color, because a recycled view may
            // still show the other state from its earlier position.
            if (clickTemp == position) {
                holder.tvPoint.setBackgroundResource(R.drawable.shape_factor_panel_selelcted);
                holder.tvPoint.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.tvPoint.setBackgroundResource(R.drawable.shape_factor_panel_unselelct);
                holder.tvPoint.setTextColor(context.getResources().getColor(R.color.title_green));
            }
            return convertView;
        }

        class ViewHolder {
            TextView tvPoint;
        }
    }

}
