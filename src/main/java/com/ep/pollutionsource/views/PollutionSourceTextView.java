/*
 * A TextView that renders its text in the icon font loaded from the app assets. Both constructors
 * store the context and apply the font.
 */
package com.ep.pollutionsource.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class PollutionSourceTextView extends TextView {

    // 上下文
    private Context mContext;

    public PollutionSourceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public PollutionSourceTextView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    // 初始化控件
    private void initView() {
        // createFromAsset throws if iconfont.ttf is not in the assets, and each new view loads its
        // own Typeface.
        Typeface iconfont = Typeface.createFromAsset(mContext.getAssets(), "iconfont.ttf");
        setTypeface(iconfont);
    }

}
