package app.document;

import app.render.Settings;

/**
 * A chart's 3-D view (c:view3D): rotation about the x and y axes in degrees, height and depth as
 * percentages of the chart's width, the perspective angle and whether the axes stay at right
 * angles. The values an element leaves out keep their defaults (100 %, 100 %, 30).
 */
public final class View3D {
    public int rotationX;
    public int rotationY;
    /** Set once the view names a y rotation, even one out of range. */
    public boolean rotationYSet;
    public int heightPercent = 100;
    public int depthPercent = 100;
    public int perspective = 30;
    public boolean rightAngleAxes;
    public Settings<RunProperties2> extensions;
}
