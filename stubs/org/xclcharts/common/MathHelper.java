// Stand-in for XCL-Charts: arithmetic helper; div divides.
package org.xclcharts.common;

public class MathHelper {
    private static final MathHelper sInstance = new MathHelper();

    public static MathHelper getInstance() {
        return sInstance;
    }

    public float div(float v1, float v2) {
        return v1 / v2;
    }
}
