// Stand-in for XCL-Charts: the enums the dial chart is set up with.
package org.xclcharts.renderer;

public class XEnum {
    public enum PointerStyle {
        TRIANGLE
    }

    public enum Location {
        TOP, BOTTOM
    }
}
