package app.document;

import java.util.ArrayList;
import java.util.List;

/**
 * A shape made of parts laid out along one direction (XmlUtil.getAdjustedValue reads it): its y
 * offset, its orientation (1: the part at index 2 is a text box whose frame length is taken off
 * the offset) and its parts by index. XmlUtil only reads one; nothing in the tree builds one yet,
 * so it is a plain holder that its builder fills.
 */
public class CompositeShape {
    public double y;
    public int orientation;
    public final List<Object> children = new ArrayList<Object>();

    public CompositeShape() {
    }

    public double getY() {
        return y;
    }

    public int getOrientation() {
        return orientation;
    }

    public Object getChild(int index) {
        return children.get(index);
    }
}
