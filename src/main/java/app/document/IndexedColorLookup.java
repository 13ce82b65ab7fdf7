/*
 * Turns a numeric color index into a shape through the target's theme, falling back to a
 * SeriesMarker; either way the line style is applied.
 */
package app.document;

public final class IndexedColorLookup extends StateBase {
    public
 int colorIndex;

    public final AbstractShape resolveColor(final TargetInfo s) {
        Object v = null;
        // 1..999 are theme colors (1 reads entry 0) and 1001 and up are custom colors (1001 reads
        // entry 0); 0, negatives, 1000 and a missing theme give the fallback.
        if (this.colorIndex > 0 && this.colorIndex <= 999) {
            final Marker4 theme = s.getTheme();
            if (theme == null) {
                v = null;
            } else {
                final int n = this.colorIndex - 1;
                v = ((ThemePart) theme).getColorSet().getThemeColor(n).toShape();
            }
        } else if (this.colorIndex >= 1001) {
            final Marker4 theme = s.getTheme();
            if (theme == null) {
                v = null;
            } else {
                final int n2 = this.colorIndex - 1001;
                v = ((ThemePart) theme).getColorSet().getCustomColor(n2).toShape();
            }
        }
        if (v == null) {
            v = new SeriesMarker();
        }
        ((AbstractShape) v).onSetLine(this.lineStyle);
        return (AbstractShape) v;
    }
}
