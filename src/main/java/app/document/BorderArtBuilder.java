/*
 * Builds the border-art renderer for a shape from the document's style code. It picks a default
 * art from BorderTables.arts by eight-code group and replaces it with a shade-filtered art for
 * codes 33 through 40. It then pairs that art with a line set and the group's spacing in a
 * BorderArtRenderer stored in style.
 */
package app.document;

public final class BorderArtBuilder extends BaseShape {
    public BorderArtBuilder(DrawingState state, boolean variant) {
        super(state);

        int artCode = state.document.style;
        boolean hasPages = hasPages();

        BorderTables.checkCode(artCode);
        // Each table row serves eight consecutive codes: codes 1 to 8 use row 0, and code 33 uses
        // row (33 - 1) / 8 = 4.
        BorderArt ba = BorderTables.arts[(artCode - 1) / 8];

        switch (artCode) {
            default:
                break;

            case 33: {
                // Code 33 shades at 92.5 when the shape has pages and at 50.0 otherwise.
                ShadeFilter filter = hasPages
                    ? ShadeFactory.createFilter(92.5)
                    : ShadeFactory.createFilter(50.0);

                ba = new BorderArt(0, filter);
                break;
            }

            case 34:
                ba = new BorderArt(ShadeFactory.indices, ShadeFactory.builders);
                break;

            case 35:
                ba = new BorderArt(4, ShadeFactory.createFilter(50.0));
                break;

            case 36:
                ba = new BorderArt(5, ShadeFactory.createFilter(50.0));
                break;

            case 37:
                ba = new BorderArt(6, ShadeFactory.createFilter(50.0));
                break;

            case 38:
                ba = new BorderArt(7, ShadeFactory.createFilter(50.0));
                break;

            case 39:
                ba = new BorderArt(8, ShadeFactory.createFilter(50.0));
                break;

            case 40:
                ba = new BorderArt(9, ShadeFactory.createFilter(50.0));
                break;
        }

        LineSet lines = BorderTables.lineSet(state.document.style, variant);

        artCode = state.document.style;
        BorderTables.checkCode(artCode);
        style = new BorderArtRenderer(ba, lines,
            BorderTables.spacings[(artCode - 1) / 8]);
    }

    @Override public final FieldBuilder getStyleEntry(int index) {
        return pickColor(index, style.area.entries);
    }
}
