// Stand-in for iText's RGB colour (iText's licence rules it out); holds the colour for OpenPDF.
package com.itextpdf.kernel.colors;

import java.awt.Color;

public class DeviceRgb {
    private final Color color;

    /** Channels from 0 to 255. */
    public DeviceRgb(int r, int g, int b) {
        this.color = new Color(r, g, b);
    }

    /** The colour as OpenPDF takes it. */
    public Color toAwtColor() {
        return color;
    }
}
