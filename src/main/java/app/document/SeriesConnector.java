package app.document;

import app.render.Bounds;
import app.render.MathUtil;
import app.render.PathNode;

/**
 * Draws one up or down bar of a line or stock chart (c:upDownBars): a box the given width wide,
 * centred on the open point's x, from the open point's y to the close point's y. A close above
 * the open is an up bar, filled and outlined with the up bars' shape properties; otherwise a
 * down bar with the down bars'. A bar whose kind the chart does not show is not drawn.
 */
public final class SeriesConnector {

    private SeriesConnector() {
    }

    public static void draw(long open, long close, float width, UpDownBars bars, DrawingState state) {
        float openY = MathUtil.unpackY(open);
        float closeY = MathUtil.unpackY(close);
        // y grows downwards, so a higher close lies above the open.
        boolean up = closeY < openY;
        if (up ? !bars.hasUpBars : !bars.hasDownBars) {
            return;
        }
        float x = Float.intBitsToFloat((int) open) - width / 2.0f;
        Bounds box = new Bounds(x, Math.min(openY, closeY), width, Math.abs(closeY - openY));
        // Filled, outlined and appended the way ReportUtils.layoutAndFill does a data point.
        DocProps props = up ? bars.getUpBars() : bars.getDownBars();
        BaseShape owner = state.pathBuilder.build();
        PathNode node = PathNode.fromRect(box);
        node.fillStyle = ReportUtils.resolveRunValue(props, owner, 0, node);
        node.strokeStyle = ReportUtils.resolveCellValueNoSlot(props, owner, 0);
        ReportUtils.applyBackgroundFill(node, state.currentState(), props, owner);
    }
}
