/*
 * Abstract drag-panel content built around one EnvProminentProblemEnt. init inflates the plan drag
 * layout, finds the title row and the company detail block, and adds the layout showing only the
 * title. setModel records the entity, refreshes the title and fills in the company name and
 * address. Panel slides switch between title and detail, and a collapse returns the scroll
 * position to the top.
 */
package com.ep.pollutionsource.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ep.pollutionsource.R;
import com.ep.pollutionsource.models.EnvProminentProblemEnt;

@SuppressLint("InflateParams")
public abstract class PollutionSuppliesDragView extends PollutionBaseDragView {

    // 视图
    private ScrollView view;
    private LinearLayout titleViewLL;
    private LinearLayout companyDetailLL;
    private TextView companyName;
    private TextView companyAdress;
    // 数据
    private EnvProminentProblemEnt ent;

    public PollutionSuppliesDragView(Context context) {
        super(context);
    }

    @Override
    public void init() {
        // No parent is passed to inflate, so the layout's root params are not applied from a
        // container; the class's InflateParams suppression covers this.
        view = (ScrollView) (LayoutInflater.from(mContext).inflate(R.layout.pollution_layout_plan_drag, null));
        titleViewLL = (LinearLayout) view.findViewById(R.id.sliding_plan_title);
        companyDetailLL = (LinearLayout) view
                .findViewById(R.id.sliding_plan_detail);
        companyName = (TextView) view.findViewById(R.id.company_name);
        companyAdress = (TextView) view.findViewById(R.id.company_address);

        // Visibility is set before the layout is attached, so the title row is all that shows at
        // first.
        setTitleAndDetailViewVisibilty(View.VISIBLE, View.GONE);
        addView(view);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        titleViewLL.setOnClickListener(clickListener);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // Even a slight positive offset reveals the detail; an offset of zero or less shows the
        // title again.
        if (slideOffset > 0) {
            setTitleAndDetailViewVisibilty(View.GONE, View.VISIBLE);
        } else {
            setTitleAndDetailViewVisibilty(View.VISIBLE, View.GONE);
        }
    }

    @Override
    public void onPanelAnchored(View panel) {
    }

    @Override
    public void onPanelCollapsed(View panel) {
        // The content returns to the top on collapse, so the next expand opens at the start of the
        // detail.
        view.smoothScrollTo(0, 0);
    }

    @Override
    public void onPanelExpanded(View panel) {
    }

    @Override
    public void onPanelHidden(View panel) {

    }

    @Override
    public void setModel(Object model) {
        // A non-EnvProminentProblemEnt model throws ClassCastException, and a null model fails at
        // getEntName. ent is assigned before initTitleData so that initTitleView, which reads it,
        // uses this entity.
        ent = (EnvProminentProblemEnt) model;
        initTitleData();
        companyName.setText(ent.getEntName());
        companyAdress.setText(ent.getEntAddress());
    }

    @Override
    public View initTitleView() {
        // ent is null until setModel has run.
        return pollutionUITools.getPlanTitleView(ent);
    }

    @Override
    public void setTitleAndDetailViewVisibilty(int viewVisibility,
                                               int detailVisibility) {
        // The title row gets the first visibility value and the company detail block the second.
        titleViewLL.setVisibility(viewVisibility);
        companyDetailLL.setVisibility(detailVisibility);
    }

    protected void initTitleData() {
        replaceTitleView(titleViewLL);
    }
}
