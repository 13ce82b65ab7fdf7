package app.document;

/** Position helpers for layout boxes (ListLevelHandler.computeStart). */
public final class LayoutHelper {
    private LayoutHelper() {
    }

    /**
     * The box's left position; with absolute set, the left positions of the enclosing boxes are
     * added, giving the position from the outermost box.
     */
    public static int getStartPosition(LayoutBox4 box, boolean absolute) {
        int start = box.left;
        if (absolute) {
            for (ContainerBox parent = box.getParent(); parent != null; parent = parent.getParent()) {
                start += parent.left;
            }
        }
        return start;
    }
}
