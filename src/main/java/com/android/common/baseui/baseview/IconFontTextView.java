// The common library's icon-font TextView (glyphs from assets/iconfont.ttf).
package com.android.common.baseui.baseview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconFontTextView extends TextView {

    /**
     * The typeface is shared by every instance and loaded once. If the asset cannot be read, the
     * default typeface is cached instead and loading is not tried again.
     */
    private static Typeface iconfont;

    public IconFontTextView(Context context) {
        super(context);
        initView(context);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        if (iconfont == null) {
            try {
                // createFromAsset throws a RuntimeException when the font asset is missing, which
                // triggers the fallback below.
                iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
            } catch (RuntimeException e) {
                iconfont = Typeface.DEFAULT;
            }
        }
        setTypeface(iconfont);
    }
}
