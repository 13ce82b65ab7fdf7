package app.document;

import app.common.Holder;
import app.render.PackagePart;

/**
 * Writes a theme that the model keeps as the XML of its part: ThemeReader keeps the part a theme
 * was read from, and ContentCopier builds a chart's theme override (a:themeOverride with the
 * children of the document theme's themeElements) in a part of its own. The part's XML is written
 * as it is, into a new part related from the part being written (the chart part for a chart's
 * override, ECMA-376 Part 1, 14.2.9).
 */
public final class ThemeWriter {

    private ThemeWriter() {
    }

    /**
     * Adds the theme's part and relates it from the current part: a theme override
     * (/word/theme/themeOverrideN.xml, numbered as the chart parts are) when override is set, else a
     * theme (/word/theme/themeN.xml). Reading the flag as "override" is the project's own reading:
     * the one caller passes true where it writes a chart's theme override.
     */
    public static void writeTheme(ThemePart theme, DocxExporter exporter, boolean override) {
        // The strict flag as the chart's other parts (colour and chart style) take it.
        String relationshipType = RelationshipTypes.office(override ? "themeOverride" : "theme",
                exporter.getCompliance() == 2);
        String partName = app.render.StringUtils.format(override ? "/word/theme/themeOverride{0}.xml" : "/word/theme/theme{0}.xml",
                exporter.nextIndex(relationshipType));
        String contentType = override
                ? "application/vnd.openxmlformats-officedocument.themeOverride+xml"
                : "application/vnd.openxmlformats-officedocument.theme+xml";
        PackagePart part = exporter.exportContext.partIndex.createPart(exporter.currentWriter.part, partName,
                contentType, relationshipType, new Holder<>(null));
        byte[] xml = theme.part.stream.toByteArray();
        part.stream.write(xml, 0, xml.length);
    }
}
