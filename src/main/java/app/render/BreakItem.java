package app.render;

/** A line break: it ends the line it stands in and takes no room. */
public final class BreakItem extends LayoutItem {
    @Override
    public int getType() {
        return 2;
    }

    @Override
    public double getWidth() {
        return 0.0;
    }

    @Override
    public double draw(Container group, double x, double y) {
        return x;
    }
}
