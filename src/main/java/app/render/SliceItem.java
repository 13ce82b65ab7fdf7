package app.render;

/** A line made of a slice of the paragraph's items. */
public final class SliceItem extends PositionedItem {
    public final ListCursor<LayoutItem> items;

    public SliceItem(ListCursor<LayoutItem> items) {
        this.items = items;
    }

    @Override
    public Object getContent() {
        return items;
    }

    @Override
    public double getWidth() {
        int last = items.size() - 1;
        while (last >= 0 && items.get(last).getType() != 0) {
            last--;
        }
        double width = 0.0;
        for (int i = 0; i <= last; i++) {
            width += items.get(i).getWidth();
        }
        return width;
    }

    @Override
    public Object getNode() {
        Builder group = new Builder();
        double pen = x;
        for (LayoutItem item : items) {
            pen = item.draw(group, pen, y);
        }
        return group;
    }
}
