/*
 * Builds a configurable title bar by inflating one layout into this RelativeLayout and binding its
 * children once in initView. Both constructors call initView after storing the context it inflates
 * with. Callers then choose a look through the setCommonTitle and setCommonTitleButton overloads
 * or the mode methods, which set visibility, text, icons or listeners on those shared child
 * references. Any child a method does not touch keeps whatever an earlier call gave it. A
 * selection flag for the left image is remembered apart from the views.
 */
package com.iss.zhhb.pm25.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.baseui.baseview.IconFontTextView;
import com.android.common.utils.DensityUtil;
import com.iss.zhhb.pm25.R;

import java.util.ArrayList;
import java.util.List;

public class TitleBarView extends RelativeLayout {

    /**
     * Holds the last value passed to setLeftIcon; getLeftIcon returns this flag and never reads
     * the image shown.
     */
    private boolean isSelect;
    public ImageView img_left;

    public ImageView btn_Statis;
    private TextView tv_center;
    private IconFontTextView btnLeft;
    private Button btnArea;
    private Context mContext;
    private CheckBox rank;
    private LinearLayout title_sort_ll;
    public RadioButton radioZiKong, radioAll;
    private RadioGroup radioGroup;
    private RelativeLayout titleBarRL;
    public Button rightButton;
    public ImageView img_red;
    private View paddingView;
    private RelativeLayout netWorkLayout;
    private ArrayAdapter adapter;
    private List<String> list = new ArrayList<String>();
    private IconFontTextView spinnerDown;// 选择区域的三角形

    private RelativeLayout centerLayout;

    /**
     * mContext must be assigned before initView, because inflation and drawable loading use it.
     */
    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public TitleBarView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the layout's children directly to this view, which is
        // why the later findViewById calls on this succeed.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.common_title_bar, this);
        titleBarRL = (RelativeLayout) contentView.findViewById(R.id.title_bar);
        paddingView = contentView.findViewById(R.id.title_padding_view);
        btnLeft = (IconFontTextView) findViewById(R.id.title_btn_left);
        btn_Statis = (ImageView) findViewById(R.id.title_btn_statistics);
        img_red = (ImageView) findViewById(R.id.title_red_dot);
        img_left = (ImageView) findViewById(R.id.title_image_left);
        btnArea = (Button) findViewById(R.id.title_area);
        tv_center = (TextView) findViewById(R.id.title_txt);
        netWorkLayout = (RelativeLayout) findViewById(R.id.main_network_layout);
        title_sort_ll = (LinearLayout) findViewById(R.id.title_sort_ll);
        rank = (CheckBox) findViewById(R.id.title_rank);

        radioGroup = (RadioGroup) findViewById(R.id.pmlist_radiogroup);
        radioZiKong = (RadioButton) findViewById(R.id.radiobutton_zikong);
        radioAll = (RadioButton) findViewById(R.id.radiobutton_all);
        rightButton = (Button) findViewById(R.id.titile_right_button);
        spinnerDown = (IconFontTextView) findViewById(R.id.title_btn_down);
        centerLayout = (RelativeLayout) findViewById(R.id.center_layout);

        // 拦截网络提示栏的点击，不做处理
        netWorkLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 设置基本标题栏 最简单的标题栏，只有中间文本框与左边统计按钮
     *
     * @param stasticlayoutView 统计按钮是否隐藏，参数为View.VISIBLE或者View.GONE
     */

    public void setCommonTitle(int stasticlayoutView) {
        // Hides every optional control except the statistics button, whose visibility is the
        // argument (View.VISIBLE or View.GONE); rightButton and img_left are left as they were.
        radioGroup.setVisibility(View.GONE);
        btnLeft.setVisibility(View.GONE);
        btnArea.setVisibility(View.GONE);
        tv_center.setVisibility(View.VISIBLE);
        title_sort_ll.setVisibility(View.GONE);
        btn_Statis.setVisibility(stasticlayoutView);
        spinnerDown.setVisibility(View.GONE);
    }

    /**
     * 功能齐全的标题栏设置方法
     */
    public void setCommonTitle(int radioGroupView, int leftView, int textView,
                               int areaView, int sortView, int statisView, int imgSpinner) {
        // Each argument is a View visibility constant for exactly one child, in parameter order;
        // rightButton and img_left are not changed here.
        radioGroup.setVisibility(radioGroupView);
        btnLeft.setVisibility(leftView);
        btnArea.setVisibility(areaView);
        tv_center.setVisibility(textView);
        title_sort_ll.setVisibility(sortView);
        btn_Statis.setVisibility(statisView);
        spinnerDown.setVisibility(imgSpinner);
    }

    /**
     * 隐藏或者显示中间标题与左边按钮
     */
    public void setCommonTitle(int leftView, int textView) {
        // Only the left button and center text follow the arguments; the other controls are forced
        // to GONE, and rightButton is left unchanged.
        radioGroup.setVisibility(View.GONE);
        btnLeft.setVisibility(leftView);
        btnArea.setVisibility(View.GONE);
        tv_center.setVisibility(textView);
        title_sort_ll.setVisibility(View.GONE);
        btn_Statis.setVisibility(View.GONE);
        spinnerDown.setVisibility(View.GONE);
    }

    /**
     * 隐藏或者显示标题栏-带右侧按钮操作
     */
    public void setCommonTitleButton(int leftView, int textView, int buttonView) {
        // Same as the two-argument setCommonTitle, except that rightButton visibility also comes
        // from the third argument.
        radioGroup.setVisibility(View.GONE);
        btnLeft.setVisibility(leftView);
        btnArea.setVisibility(View.GONE);
        tv_center.setVisibility(textView);
        title_sort_ll.setVisibility(View.GONE);
        btn_Statis.setVisibility(View.GONE);
        rightButton.setVisibility(buttonView);
        spinnerDown.setVisibility(View.GONE);
    }

    /**
     * 隐藏或者显示标题栏-区域按钮、排序、单选组与中间标题
     */
    public void setCommonTitleButton(int areaView, int sortView, int radioGroupView, int textView) {
        // This four-argument overload differs from the three-argument one only by arity, so the
        // order of the arguments matters. spinnerDown is not touched here and keeps its earlier
        // visibility.
        radioGroup.setVisibility(radioGroupView);
        btnLeft.setVisibility(View.GONE);
        tv_center.setVisibility(textView);
        title_sort_ll.setVisibility(sortView);
        btn_Statis.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        btnArea.setVisibility(areaView);
    }

    //设置右侧Button 文本内容
    public void setRightButtonText(String rightText) {
        rightButton.setText(rightText);
    }

    /**
     * 设置paddingView高度
     */
    public void setPaddingViewHeight(int height) {
        // The cast requires paddingView to sit inside a RelativeLayout. Only the height field of
        // its existing layout params is changed.
        RelativeLayout.LayoutParams params = (LayoutParams) paddingView.getLayoutParams();
        params.height = height;
    }

    /**
     * 设置标题栏是否可见
     */
    public void setTitleBarVisibile(int visible) {
        // Acts on the inner title_bar layout, not on this view itself.
        titleBarRL.setVisibility(visible);
    }

    public void setSeclectListenser(RadioGroup.OnCheckedChangeListener listener) {
        radioGroup.setOnCheckedChangeListener(listener);
    }

    public void setSortListener(CompoundButton.OnCheckedChangeListener listener) {
        rank.setOnCheckedChangeListener(listener);
    }

    /**
     * Maps the flag to VISIBLE or GONE, never INVISIBLE, so the hidden dot takes no space.
     */
    public void setRedDotVisibility(boolean isVisibility) {
        if (isVisibility)
            img_red.setVisibility(View.VISIBLE);
        else
            img_red.setVisibility(View.GONE);
    }

    public void setTitleVisibility(int view) {
        tv_center.setVisibility(view);
    }

    public void setbtnLeftVisibility(int view) {
        btnLeft.setVisibility(view);
    }

    public void setTitleArea(String txt) {
        btnArea.setText(txt);
    }


    /**
     * Scales the drawable to 10dp tall while keeping its aspect ratio. For example, an intrinsic
     * size of 40x20 px at a density where 10dp is 30 px gives bounds of 60x30. Integer division
     * truncates the width, and an intrinsic height of zero would make the division throw. The icon
     * is placed to the right of the area text.
     */
    public void setBtnArea(int imgResource) {
        Drawable drawable = mContext.getResources().getDrawable(imgResource);
        int imgHeight = DensityUtil.dip2px(mContext, 10);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * imgHeight / drawable.getIntrinsicHeight(), imgHeight);
        btnArea.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 设置中间标题文本
     */
    public void setTitleText(int txtResources) {
        // Takes a string resource id; the String overload below sets literal text.
        tv_center.setText(txtResources);
    }

    public void setTitleText(String str) {
        tv_center.setText(str);
    }

    /**
     * Both arguments are string resource ids, for the first and second radio buttons.
     */
    public void setRadioButtonText(int zikong, int all) {
        radioZiKong.setText(zikong);
        radioAll.setText(all);
    }

    /**
     * Same effect as setBtnStatisOnclickListener; both set the listener on btn_Statis, so the
     * later call wins.
     */
    public void setStatisticOnclickListener(OnClickListener l) {
        btn_Statis.setOnClickListener(l);
    }

    public void setBtnLeftOnclickListener(OnClickListener l) {
        btnLeft.setOnClickListener(l);
    }

    public void setBtnAreaOnclickListener(OnClickListener l) {
        btnArea.setOnClickListener(l);
    }

    public void setImgLeftOnclickListener(OnClickListener l) {
        img_left.setOnClickListener(l);
    }

    /**
     * Delete mode shows the right button with the platform's cancel text and hides the statistics
     * button. setCancleModel reverses this and shows the edit icon instead.
     */
    public void setDeleteModel() {
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(android.R.string.cancel);
        btn_Statis.setVisibility(View.GONE);
    }


    public Button getRightButton() {
        return rightButton;
    }

    public void setCancleModel() {
        rightButton.setVisibility(View.GONE);
        btn_Statis.setVisibility(View.VISIBLE);
        btn_Statis.setImageResource(R.drawable.icon_edit);
    }

    /**
     * This method and the mode methods below share one pattern: hide rightButton, show btn_Statis,
     * then set its icon.
     */
    public void setAddMode() {
        rightButton.setVisibility(View.GONE);
        btn_Statis.setVisibility(View.VISIBLE);
        btn_Statis.setImageResource(R.drawable.icon_statistics);
    }

    public void setAddModeGone() {
        rightButton.setVisibility(View.GONE);
        btn_Statis.setVisibility(View.GONE);
    }


    /**
     * Unlike the other modes, this one also hides the sort layout.
     */
    public void setMessageModel() {
        rightButton.setVisibility(View.GONE);
        btn_Statis.setVisibility(View.VISIBLE);
        title_sort_ll.setVisibility(View.GONE);
        btn_Statis.setImageResource(R.drawable.icon_message);
    }



    public void setVideolModel() {
        rightButton.setVisibility(View.GONE);
        btn_Statis.setVisibility(View.VISIBLE);
        btn_Statis.setImageResource(R.drawable.icon_sheng);
    }
    public void setCompare() {
        rightButton.setVisibility(View.GONE);
        btn_Statis.setVisibility(View.VISIBLE);
        btn_Statis.setImageResource(R.drawable.icon_compare);
    }

    /**
     * Shows btn_Statis with a caller-supplied icon; setBtnStatisDrawable below changes only the
     * icon and leaves visibility alone.
     */
    public void setDrawerModel(int rid) {
        rightButton.setVisibility(View.GONE);
        btn_Statis.setVisibility(View.VISIBLE);
        btn_Statis.setImageResource(rid);
    }

    public void setBtnStatisDrawable(int rid) {
        btn_Statis.setImageResource(rid);
    }


    public void setVisibilityStatis(int view) {
        btn_Statis.setVisibility(view);
    }
    /**
     * 设置左侧Img，选择状态 true
     */


    public void setLeftIcon(boolean isSelect) {
        // Stores the flag and forces img_left to VISIBLE, even if setLeftImgVisibility hid it
        // before.
        this.isSelect = isSelect;
        img_left.setVisibility(View.VISIBLE);
        if (isSelect) {
            img_left.setImageResource(R.drawable.icon_select);
        } else {
            img_left.setImageResource(R.drawable.icon_unselect);
        }
    }

    public boolean getLeftIcon() {
        return isSelect;
    }

    public void setLeftImgVisibility(int view) {
        img_left.setVisibility(view);
    }

    public void setBtnStatisOnclickListener(OnClickListener l) {
        btn_Statis.setOnClickListener(l);
    }

    public void setRightButtonOnclickListener(OnClickListener l) {
        rightButton.setOnClickListener(l);
    }

    /**
     * Clears only the area and center texts; visibility, icons and listeners stay in place.
     */
    public void destoryView() {
        btnArea.setText(null);
        tv_center.setText(null);
    }

    /**
     * The network notice is shown only while disconnected. Taps on it are consumed by the empty
     * listener set in initView, so they do not reach views beneath it.
     */
    public void setNetWorkState(boolean isNetworkConnected) {
        if (isNetworkConnected) {
            netWorkLayout.setVisibility(View.GONE);
        } else {
            netWorkLayout.setVisibility(View.VISIBLE);
        }
    }
}
