package app.render;

/** Breaks lines between items: words are not split, blanks after the last word hang in the line. */
public final class LineBreaker extends LineBreakerBase {
    @Override
    public boolean handleSpecial() {
        if (available < Float.MAX_VALUE) {
            return false;
        }
        while (end < items.size()) {
            LayoutItem item = items.get(end++);
            width += item.getWidth();
            if (item.getType() == 2) {
                break;
            }
        }
        return true;
    }

    /**
     * A word wider than the whole line stands alone on it; the blanks after the line's last word
     * stay in it, so the next line starts with a word.
     */
    @Override
    public void wrap() {
        if (end == start && end < items.size()) {
            width += items.get(end).getWidth();
            end++;
        }
        while (end < items.size() && items.get(end).getType() == 1) {
            width += items.get(end).getWidth();
            end++;
        }
    }
}
