package app.document;

import app.render.Settings;

/**
 * A chart's 3-D view (c:view3D): rotation about the x and y axes in degrees, depth and height as
 * percentages of the chart width, the perspective angle and whether the axes stay at right
 * angles. rotationYSet records that the file gave a y rotation, which a 3-D pie keeps.
 */
public final class View3D {
    public int rotationX;
    public int rotationY;
    public boolean rotationYSet;
    public int depthPercent = 100;
    public int heightPercent = 100;
    public int perspective = 30;
    public boolean rightAngleAxes;
    public Settings<RunProperties2> extensions;
}
