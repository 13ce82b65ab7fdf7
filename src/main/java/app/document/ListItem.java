package app.document;

/**
 * An item of the laid-out document as the field pass and the layout builder read it: the page it
 * is laid out on (its owner, whose container is the page's section), the format it was laid out
 * with (the section whose settings it takes, level) and its first box. HandlerChain resolves the
 * SECTION and SECTIONPAGES fields through the item of the field (FieldNode.findListItem);
 * LayoutBuilder starts a header or footer's mode at its first item's first box. Nothing in the
 * tree makes one yet.
 */
public class ListItem {

    /** The format an item was laid out with: the section whose settings it takes. */
    public static final class Format {
        public LayoutSection level;

        public Format(LayoutSection level) {
            this.level = level;
        }
    }

    public LayoutPage page;
    public final Format format;
    public BoxItem2 firstBox;

    public ListItem(LayoutPage page, LayoutSection section, BoxItem2 firstBox) {
        this.page = page;
        this.format = new Format(section);
        this.firstBox = firstBox;
    }

    /** The page the item is laid out on. */
    public LayoutPage getOwnerNode() {
        return page;
    }

    public Format getListFormat() {
        return format;
    }

    public BoxItem2 getFirstBox() {
        return firstBox;
    }
}
