package app.render;

import java.util.ArrayList;

/** A layout item made of text runs placed one after another. */
public abstract class RunGroupItem extends LayoutItem implements ItemSink {
    public final ArrayList<RunItem> runs = new ArrayList<>();

    @Override
    public void accept(RunItem run) {
        runs.add(run);
    }

    @Override
    public double getWidth() {
        double width = 0.0;
        for (RunItem run : runs) {
            width += run.getWidth();
        }
        return width;
    }

    @Override
    public double draw(Container group, double x, double y) {
        for (RunItem run : runs) {
            if (run instanceof RunSegment && !((RunSegment) run).text.isEmpty()) {
                group.add(((RunSegment) run).toNode(x, y));
            }
            x += run.getWidth();
        }
        return x;
    }
}
