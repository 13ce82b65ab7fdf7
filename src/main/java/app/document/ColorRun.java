package app.document;

import app.render.Color2;

/** One colour run of a border (XmlUtil.appendBorderRuns). */
public class ColorRun {
    public Color2 color;

    public ColorRun(Color2 color) {
        this.color = color;
    }
}
