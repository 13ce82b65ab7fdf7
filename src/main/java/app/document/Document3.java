package app.document;

/**
 * The variable list of a diagram layout node (dgm:varLst): its options by slot, 0 orgChart,
 * 1 chMax, 2 chPref, 3 bulletEnabled, 4 dir, 5 hierBranch, 6 animOne, 7 animLvl,
 * 8 resizeHandles. ChartReader fills it and XmlUtil writes it back; a data point without one
 * lays out with an empty list.
 */
public final class Document3 {
    public final PropertyBase properties = new PropertyBase();

    public void setProperty(int slot, Object value) {
        properties.set(slot, value);
    }
}
