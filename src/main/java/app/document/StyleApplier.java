/*
 * Merges a paragraph's list-label formatting into its block style. Unless skipList is set, it
 * builds the run style for the paragraph's list level, drops the box and display properties,
 * merges the rest and removes display from the target. For a level style of kind 255 or 23, it
 * also sets a serif family and, when extended, adds -aw- font family, weight and number format.
 * When extended, a positive list padding is written as -aw-list-padding-sml.
 */
package app.document;

public final class StyleApplier {
    public static String[] STYLE_PROPERTY_NAMES = new String[]{"display", "border-top-style", "border-right-style", "border-bottom-style", "border-left-style", "border-top-width", "border-right-width", "border-bottom-width", "border-left-width", "border-top-color", "border-right-color", "border-bottom-color", "border-left-color", "background-color"};

    public static void applyBlockProperties(Style2 style, Paragraph paragraph, FontResolver fontResolver, NumberingHelper numberingHelper, ListFormat listFormat, boolean skipList, boolean extended) {
        if (!skipList) {
            ListContext listContext = ListContext.create(paragraph);
            Style2 levelStyle = new Style2();
            DefaultStyles2.buildRunStyle(levelStyle, listContext.getLevel(), 3, 0, fontResolver, numberingHelper, extended);
            // Box and display properties of the list label are not carried over.
            for (String name : STYLE_PROPERTY_NAMES) {
                levelStyle.properties.remove(name);
            }
            style.merge(levelStyle);
            // Removing display from the target as well drops any display value the style already
            // had before the merge.
            style.properties.remove("display");
            Style level = listContext.getStyle();
            if (StyleApplier.isNoneOrInline(level)) {
                style.setFontFamily("serif");
                if (extended) {
                    style.setString("-aw-font-family", paragraph.getFormat().getFont().getName());
                    style.setProperty("-aw-font-weight", paragraph.getFormat().getFont().isBold() ? "bold" : "normal");
                    style.setString("-aw-number-format", level.getText());
                }
            }
        }
        if (extended) {
            double padding = listFormat.padding;
            // A padding of zero or less writes nothing.
            if (padding > 0.0) {
                style.setLength("-aw-list-padding-sml", padding, 4);
            }
        }
    }

    public static boolean isNoneOrInline(Style style) {
        return style.getKind() == 255 || style.getKind() == 23;
    }
}
