package app.document;

import app.common.Holder;
import app.render.PackagePart;

/**
 * Completes the package-level parts of a DOCX save before the main part is written
 * (DocxExporter, after settings.xml and webSettings.xml): the document's theme, which no other
 * step of the save writes. The theme is kept as the XML of the part it was read from
 * (ThemeReader), and that XML is written as it is into /word/theme/theme1.xml, related from the
 * main document part (ECMA-376 Part 1, 14.2.7). A document whose theme has no part XML (the
 * built-in default) gets no theme part.
 */
public final class ExportFinalizer {

    private ExportFinalizer() {
    }

    public static void finish(DocxExporter exporter) {
        if (exporter.document.getNodeType() != 1) {
            return;
        }
        ThemePart theme = ((Document2) exporter.document).getProperties();
        if (theme == null || theme.part == null || theme.part.stream == null) {
            return;
        }
        byte[] xml = theme.part.stream.toByteArray();
        if (xml.length == 0) {
            return;
        }
        String relationshipType = RelationshipTypes.office("theme", exporter.getCompliance() == 2);
        String partName = app.render.StringUtils.format("/word/theme/theme{0}.xml",
                exporter.nextIndex(relationshipType));
        PackagePart part = exporter.exportContext.partIndex.createPart(exporter.mainPart, partName,
                "application/vnd.openxmlformats-officedocument.theme+xml", relationshipType, new Holder<>(null));
        part.stream.write(xml, 0, xml.length);
    }
}
