package app.document;

/**
 * A run of tab characters in line layout, count tabs long. RunBuilder makes one for a label text
 * that starts with a tab ("\t\t" gives TabNode(2)) and a one-tab marker for marker kind 1.
 */
public class TabNode extends BoxItem2 {

    /** Number of tabs the run holds. */
    public final int count;

    public TabNode(int count) {
        this.count = count;
    }

    @Override
    public int length() {
        return count;
    }

    @Override
    public char charAt(int index) {
        if (index < 0 || index >= count) {
            throw new StringIndexOutOfBoundsException(index);
        }
        return '\t';
    }

    @Override
    public boolean hasText() {
        return true;
    }

    @Override
    public BoxItem2 copyNode() {
        TabNode cn = new TabNode(count);
        copyAttributesTo(cn);
        return cn;
    }
}
