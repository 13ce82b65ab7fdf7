/*
 * Holds one edge's line style, line width and color; the no-argument constructor leaves style and
 * width at 0 and the color null.
 */
package app.document;

import app.render.Color2;

public final class EdgeStyle {

    public EdgeStyle() {

    }

    public EdgeStyle(byte lineStyle, byte width, Color2 color) {
        this.lineStyle = lineStyle;
        this.lineWidth = width;
        lineColor = color;
    }

    public byte lineStyle;
    public byte lineWidth;
    public Color2 lineColor;
}
