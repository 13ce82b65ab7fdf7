package app.document;

/**
 * A float placed apart from the text (a free-floating shape, item type 25604) as the page's float
 * list holds it; XmlUtil's block split takes one that is already processed out of the root's list.
 */
public class FloatClearing extends FloatBox {

    public FloatClearing(RenderContext shape) {
        super(shape);
    }

    @Override
    public BoxItem2 copyNode() {
        FloatClearing copy = new FloatClearing(shape);
        copy.offset = offset;
        copyAttributesTo(copy);
        return copy;
    }
}
