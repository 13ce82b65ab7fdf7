package app.document;

/**
 * The variable list of a diagram layout node (dgm:varLst, layout element kind 6): its options by
 * slot, 0 orgChart, 1 chMax, 2 chPref, 3 bulletEnabled, 4 dir, 5 hierBranch, 6 animOne,
 * 7 animLvl, 8 resizeHandles. ChartReader fills it and XmlUtil writes it back. A layout node
 * keeps two: the one its data point brings (startMark, empty when the point has none) and the one
 * its layout definition declares (endMark).
 */
public final class Document3 extends Element2 {
    public PropertyBase properties = new PropertyBase();

    public void setProperty(int slot, Object value) {
        properties.set(slot, value);
    }

    @Override
    public int getKind() {
        return 6;
    }

    @Override
    public void accept(LayoutWalker walker) {
        walker.currentEntry.endMark = this;
    }

    @Override
    public Element2 copy() {
        Document3 copy = (Document3) shallowCopy();
        copy.properties = properties.copy();
        return copy;
    }
}
