/*
 * Extends the shared title bar with a hidden, centred pair of radio buttons. The constructor lets
 * the parent build its views first. It then takes the first RelativeLayout child, and inside it
 * the first TextView that is not an IconFontTextView as the title, and adds the radio group to
 * that layout. Callers set the button text, a check listener and the group's visibility
 * afterwards.
 */
package com.ep.pollutionsource.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.baseui.baseview.IconFontTextView;
import com.android.common.baseui.baseview.TitleBarView;
import com.ep.pollutionsource.R;

/**
 * 污染源模块的标题栏：通用标题栏加上居中的左右两个单选按钮
 */
public class PollutionTitleBarView extends TitleBarView {

    private RadioGroup radioGroup;
    private RadioButton leftRadioButton;
    private RadioButton rightRadioButton;
    private TextView titleText;

    public PollutionTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super so the parent's children exist; if no RelativeLayout is found, the
        // group is never attached and titleText stays null.
        RelativeLayout titleLayout = findTitleLayout(this);
        titleText = findTitleText(titleLayout);
        radioGroup = new RadioGroup(context);
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        leftRadioButton = newRadioButton(context, R.id.radiobutton_left);
        rightRadioButton = newRadioButton(context, R.id.radiobutton_right);
        radioGroup.addView(leftRadioButton);
        radioGroup.addView(rightRadioButton);
        // Stays hidden until the four-value setCommonTitle makes it visible.
        radioGroup.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (titleLayout != null) {
            titleLayout.addView(radioGroup, params);
        }
    }

    private static RelativeLayout findTitleLayout(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            // Only direct children are searched, and the first match wins.
            if (parent.getChildAt(i) instanceof RelativeLayout) {
                return (RelativeLayout) parent.getChildAt(i);
            }
        }
        return null;
    }

    private static TextView findTitleText(ViewGroup parent) {
        if (parent != null) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                // IconFontTextView children are skipped, so the first plain TextView is taken as
                // the title.
                if (child instanceof TextView && !(child instanceof IconFontTextView)) {
                    return (TextView) child;
                }
            }
        }
        return null;
    }

    private static RadioButton newRadioButton(Context context, int id) {
        RadioButton button = new RadioButton(context);
        // Fixed ids let the group's check listener tell the two buttons apart by checkedId.
        button.setId(id);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // 12 dp in pixels, truncated: density 1.5 gives 18 and density 2.75 gives 33.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, 0, padding, 0);
        return button;
    }

    /**
     * 单选按钮组、左图标、标题、右图标的可见性
     */
    @Override
    public void setCommonTitle(int radioGroupView, int leftView, int textView, int rightView) {
        // Sets the group first, then hands the other three values to the parent's three-value
        // overload.
        radioGroup.setVisibility(radioGroupView);
        setCommonTitle(leftView, textView, rightView);
    }

    public void setTitleTextSize(float size) {
        if (titleText != null) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    public void setRadioButtonText(int leftRes, int rightRes) {
        leftRadioButton.setText(leftRes);
        rightRadioButton.setText(rightRes);
    }

    public void setSeclectListenser(RadioGroup.OnCheckedChangeListener listener) {
        // The listener also fires when setLeftRadioButtonChecked or setRightRadioButtonChecked
        // changes which button is checked.
        radioGroup.setOnCheckedChangeListener(listener);
    }

    public void setLeftRadioButtonChecked(boolean checked) {
        // Inside the RadioGroup, checking one button unchecks the other.
        leftRadioButton.setChecked(checked);
    }

    public void setRightRadioButtonChecked(boolean checked) {
        rightRadioButton.setChecked(checked);
    }
}
