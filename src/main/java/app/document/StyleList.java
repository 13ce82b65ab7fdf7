package app.document;

public class StyleList extends ItemList<RunElement> {
    public StyleList(Container container) {
        super(container, 4, false);
    }

    @Override
    public RunElement itemAt(int n) {
        return (RunElement)super.itemAt(n);
    }

    public RunElement getAt(int n) {
        return (RunElement)super.itemAt(n);
    }

    /**
     * Matches on getPriority rather than an id field and returns the first match in list order, or
     * null when none matches.
     */
    public RunElement findById(int n) {
        ItemIterator<RunElement> iterator = new ItemIterator<>(this);
        while (iterator.hasNext()) {
            RunElement symbolRangeStyle = (RunElement)iterator.next();
            if (symbolRangeStyle.getPriority() != n) continue;
            return symbolRangeStyle;
        }
        return null;
    }

    @Override
    public RunElement[] toItemArray() {
        return getList().toArray(new RunElement[0]);
    }
}
