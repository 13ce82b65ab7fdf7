package app.render;

import java.util.ArrayList;

/**
 * The document outline. tree holds the bookmarks as added; build turns a level of them into
 * outline item objects linked as siblings under a parent.
 */
public class Outlines {
    public PdfDocument document;
    public Entry tree = new Entry(null, null);
    public Item root;

    public Outlines(PdfDocument document) {
        this.document = document;
    }

    public final boolean isEmpty() {
        return tree.items.isEmpty();
    }

    /** Builds the objects for entries; top makes the /Outlines root that holds them. */
    public final Item build(ArrayList<Entry> entries, boolean top) {
        Item parent = new Item(document, top ? null : "", null);
        Item previous = null;
        for (Entry entry : entries) {
            Item item = new Item(document, entry.title, entry.destination);
            item.parent = parent;
            if (previous != null) {
                previous.next = item;
                item.previous = previous;
            }
            item.children = build(entry.items, false).children;
            for (Item child : item.children) {
                child.parent = item;
            }
            parent.children.add(item);
            previous = item;
        }
        return parent;
    }

    /** A bookmark: its title, its destination and the bookmarks under it. */
    public static final class Entry {
        public String title;
        public PdfObject destination;
        public ArrayList<Entry> items = new ArrayList<>();

        public Entry(String title, PdfObject destination) {
            this.title = title;
            this.destination = destination;
        }
    }

    /** An outline item object; a null title marks the /Outlines root. */
    public static final class Item extends PdfObject {
        public String title;
        public PdfObject destination;
        public Item parent;
        public Item previous;
        public Item next;
        public ArrayList<Item> children = new ArrayList<>();

        public Item(PdfDocument document, String title, PdfObject destination) {
            super(document);
            this.title = title;
            this.destination = destination;
        }

        /** All items below this one. */
        public final int count() {
            int n = children.size();
            for (Item child : children) {
                n += child.count();
            }
            return n;
        }

        @Override
        public void writeObject(PdfWriter2 writer) {
            writer.write("<<");
            if (title == null) {
                writer.writeOptionalValue("/Type", "/Outlines");
            } else {
                writer.writeOptionalText("/Title", title);
                writer.writeOptionalValue("/Parent", parent.reference());
                if (previous != null) {
                    writer.writeOptionalValue("/Prev", previous.reference());
                }
                if (next != null) {
                    writer.writeOptionalValue("/Next", next.reference());
                }
                if (destination != null) {
                    writer.writeOptionalValue("/Dest", "[" + destination.reference() + " /XYZ null null null]");
                }
            }
            if (!children.isEmpty()) {
                writer.writeOptionalValue("/First", children.get(0).reference());
                writer.writeOptionalValue("/Last", children.get(children.size() - 1).reference());
                writer.writeInt("/Count", count());
            }
            writer.write(">>");
        }

        @Override
        public void collectObjects(ObjectList objects) {
            for (Item child : children) {
                child.register(objects);
            }
        }
    }
}
