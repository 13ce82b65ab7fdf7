package app.document;

import app.render.InputSource;
import app.render.MathUtils;

/**
 * Utility for advancing an input source's position.
 */
public final class FieldAdvancer {
    /**
     * Moves the position forward by one when its distance from the margin needs padding,
     * extending the length first if it is too short.
     */
    public static void advanceIfFits(InputSource layoutBox, int sideMargin) {
        if (MathUtils.needsPadding((int)layoutBox.position() - sideMargin)) {
            long next = (int)layoutBox.position() + 1;
            // The length grows before the position moves, so the new position never lies past the
            // end.
            if (layoutBox.length() < next) {
                layoutBox.setLength(next);
            }
            layoutBox.setPosition(next);
        }
    }

}
