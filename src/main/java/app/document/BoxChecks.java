package app.document;

/**
 * Tests on layout boxes that the list level handler asks. A box is special when it heads its
 * group and the group is not plain, i.e. some member carries content or a list level handler
 * (prefix or suffix); the project's own choice of reading for "special".
 */
public final class BoxChecks {
    private BoxChecks() {
    }

    public static boolean isSpecial(LayoutBox4 box) {
        return box != null && box.isGroupHead() && !box.isPlainGroup();
    }
}
