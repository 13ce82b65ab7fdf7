package app.document;

import java.util.ArrayList;

/** The colour runs of a border, in order (XmlUtil.appendBorderRuns). */
public class BorderRunList {
    public final ArrayList<ColorRun> runs = new ArrayList<>();
}
