package app.document;

import java.util.ArrayList;

/**
 * The floating items a page block keeps above (topSpacing) or below (bottomSpacing) its lines,
 * which the float layout collects; value() is how many there are.
 */
public final class Spacing extends ArrayList<FloatBox> {
    public final int value() {
        return size();
    }
}
