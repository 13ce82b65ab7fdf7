/*
 * A typed child list of RunElement items over a container, with lookup by index and by priority
 * value.
 */
package app.document;

public class StyleList extends TypedNodeList<RunElement> {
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
     * Walks children in order and returns the first whose getPriority equals n, or null when none
     * does.
     */
    public RunElement findById(int n) {
        ChildNodeIterator<RunElement> iterator = new ChildNodeIterator<>(this);
        while (iterator.hasNext()) {
            RunElement symbolRangeStyle = (RunElement)iterator.next();
            if (symbolRangeStyle.getPriority() != n) continue;
            return symbolRangeStyle;
        }
        return null;
    }

    public RunElement[] toItemArray() {
        return getList().toArray(new RunElement[0]);
    }
}
