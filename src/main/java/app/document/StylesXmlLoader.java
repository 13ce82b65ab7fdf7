/*
 * Loads styles.xml from an ODF archive into the read context. Each child of document-styles is
 * matched by local name to font faces, common styles, automatic styles or master styles, and any
 * other child is skipped. If the default style is an outline style definition, each paragraph
 * style then takes its list id and level from its outline level. Finally a "Standard" master page
 * using a new page layout named "pm0" is added if the styles did not define one.
 */
package app.document;

import app.render.Key;
import app.render.MathUtil;

public final class StylesXmlLoader {
    public static void readStylesXml(OdfReadContext context) {
        // Cleared before the entry lookup, so it is false even when styles.xml is missing.
        context.readingContent = false;
        ArchiveEntry entry = context.archive.getEntry("/styles.xml");
        if (entry == null) {
            // Without styles.xml nothing else runs, so no "Standard" master page is added either.
            return;
        }
        StylesXmlReader reader = new StylesXmlReader(entry.stream);
        context.reader = reader;
        OdfReadContext.expectElement(context, "document-styles");
        while (reader.readChild("document-styles", 0)) {
            // The index follows the order in sectionNames: 0 is font-face-decls, 1 styles, 2
            // automatic-styles and 3 master-styles. An unknown name gives -1 and is skipped.
            int section = sectionNames.indexOf(reader.getLocalName());
            if (section == 0) {
                FontFaceParser2.parseFontFaces(context, null);
            } else if (section != 1) {
                if (section != 2) {
                    if (section != 3) {
                        reader.skip();
                    } else {
                        MasterStylesReader.read(context);
                    }
                } else {
                    WordMlWriter.readAutomaticStyles(context, null);
                }
            } else {
                CommonStylesReader.read(context);
            }
        }
        ValuePair defaultStyle = context.styles.defaultStyle;
        OutlineStyleDefinition outline = OutlineStyleDefinition.class.isInstance(defaultStyle) ? (OutlineStyleDefinition) defaultStyle : null;
        if (outline != null) {
            for (ComputedStyle2 style : context.styles.paragraphStyles) {
                int level = style.propertyValues.getOutlineLevel();
                StyleRun list = outline.list;
                // Outline levels at or beyond the list's level count are left alone, as are levels
                // of kind 255.
                if (level < list.getFont().getCount()) {
                    Style listLevel = list.getFont().get(level);
                    if (listLevel.getKind() != 255) {
                        style.propertyValues.setListId(list.position);
                        style.propertyValues.setListLevel(listLevel.getCount());
                    }
                }
            }
        }

        if (context.masterPages.find("Standard") == null) {
            PageLayout pageLayout = new PageLayout();
            pageLayout.name = "pm0";
            pageLayout.properties = new PageLayoutProperties();
            context.styles.addStyle(pageLayout, false, true);
            NamedStyleRef namedStyleRef = new NamedStyleRef();
            namedStyleRef.styleName = "Standard";
            namedStyleRef.name = pageLayout.name;
            namedStyleRef.style = new SectionNode(context.document);
            MathUtil.addItem(context.masterPages.items, namedStyleRef);
        }
    }

    /**
     * The order of these names fixes the section indexes used in readStylesXml.
     */
    public static final Key sectionNames = new Key("font-face-decls", "styles", "automatic-styles", "master-styles");
}
