// Stand-in for XCL-Charts: the texts shown on a chart, each with its place, radius and paint.
package org.xclcharts.renderer.plot;

import android.graphics.Paint;

import org.xclcharts.renderer.XEnum;

import java.util.ArrayList;
import java.util.List;

public class PlotAttrInfo {
    private final List<XEnum.Location> mLocations = new ArrayList<XEnum.Location>();
    private final List<String> mTexts = new ArrayList<String>();
    private final List<Float> mRadius = new ArrayList<Float>();
    private final List<Paint> mPaints = new ArrayList<Paint>();

    public void addAttributeInfo(XEnum.Location location, String text, float radius, Paint paint) {
        mLocations.add(location);
        mTexts.add(text);
        mRadius.add(radius);
        mPaints.add(paint);
    }
}
