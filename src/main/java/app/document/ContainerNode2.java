/*
 * Holds a block's children in a list, reads them from a byte reader within the header's data
 * length, writes them one after another, and prints the whole subtree as text.
 */
package app.document;

import app.render.ByteReader;
import app.render.MathUtil;

public class ContainerNode2
        extends DataBlock {

    public final int getChildCount() {
        return children.getCount();
    }

    /**
     * The child list that every accessor here reads through; visit fills it and writeData walks it
     * in list order.
     */
    public ValueList2 children;

    public final DataBlock getChild(int i) {
        return children.items.get(i);
    }

    public ContainerNode2() {
        children = new ValueList2();
    }

    /**
     * Sets header version 15 and the given record type on top of an empty child list.
     */
    public ContainerNode2(int i) {
        this();
        // The header is set up by the superclass, so this constructor only stamps the version and
        // record type onto it.
        BlockHeader info = (header);
        info.version = 15;
        info.recordType = i;
    }

    /**
     * Returns the first child whose runtime class equals type exactly, so instances of subclasses
     * don't match; returns null when nothing matches or the list is empty.
     */
    public final DataBlock findChild(Class type) {
        for (int i = 0; i < children.getCount(); i++) {
            DataBlock item = children.get(i);
            if (item.getClass().equals(type)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public final void visit(ByteReader blk) {
        // Reads children covering header.dataLength bytes and passes this block's owner to each of
        // them.
        children.readItems(blk, header.dataLength, owner);
    }

    @Override
    public void writeData(RecordWriter recordWriter) {
        // The underlying stream is flushed both before and after the children write themselves in
        // list order.
        recordWriter.output.stream.flush();
        for (DataBlock child : children.items) {
            child.write(recordWriter);
        }
        recordWriter.output.stream.flush();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Each child's own toString sits between Start and End lines that carry the class name, so
        // nested containers produce nested Start/End pairs.
        MathUtil.appendFormat(sb, "{0} Start\n", getClass().getName());
        MathUtil.appendFormat(sb, "Self: {0}\n", super.toString());
        for (int i = 0; i < children.getCount(); i++) {
            MathUtil.appendFormat(sb, "{0}\n", children.get(i).toString());
        }
        MathUtil.appendFormat(sb, "{0} End\n", getClass().getName());
        return sb.toString();
    }
}
