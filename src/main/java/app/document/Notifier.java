package app.document;

import app.render.MathUtil;
import app.render.Settings;
import app.render.TextCompare;
import app.render.XmlWriter;
import java.util.Map;

/**
 * Writes an OOXML extension list (prefix:extLst): one prefix:ext per extension DrawingImporter
 * kept, each a RunProperties2 under its uri. An extension kept as markup (label) is written back
 * as it was read, its embedded parts added to the package being written; a known one is written
 * from the values the reader took out of it.
 */
public final class Notifier {

    private Notifier() {
    }

    /**
     * Writes the list under the given prefix, declaring the prefix's namespace on it when one is
     * given. Nothing is written for a missing or empty list.
     */
    public static void writeExtensions(String prefix, String namespaceUri, Settings<RunProperties2> extensions, DocxExporter exporter) {
        if (extensions == null || extensions.size() == 0) {
            return;
        }
        XmlWriter writer = exporter.currentWriter;
        writer.startElement(prefix + ":extLst");
        if (namespaceUri != null) {
            writer.writeAttribute("xmlns:" + prefix, namespaceUri);
        }
        for (RunProperties2 extension : extensions.values()) {
            if (extension.label != null) {
                writer.writeRaw(withNewEmbeds(extension, exporter), false);
            } else {
                writeExtension(prefix, extension, exporter);
            }
        }
        writer.endElement(false);
    }

    /**
     * The kept markup with each r:embed id the reader cached replaced by the id the picture gets in
     * the package being written. A part whose bytes were not read keeps its old id.
     */
    private static String withNewEmbeds(RunProperties2 extension, DocxExporter exporter) {
        String markup = extension.label;
        for (Map.Entry<String, byte[]> embed : extension.cache) {
            if (embed.getValue() != null) {
                String newId = exporter.addImage(embed.getValue());
                markup = markup.replace("\"" + embed.getKey() + "\"", "\"" + newId + "\"");
            }
        }
        return markup;
    }

    /** One extension the reader understood, in the element its uri stands for (DrawingImporter's order). */
    private static void writeExtension(String prefix, RunProperties2 extension, DocxExporter exporter) {
        XmlWriter writer = exporter.currentWriter;
        int kind = DrawingImporter.tagMap.indexOf(extension.key);
        if (!hasContent(kind, extension)) {
            return;
        }
        writer.startElement(prefix + ":ext");
        writer.writeAttribute("uri", extension.key);
        switch (kind) {
            case 1:
                writer.startElement("dgm14:cNvPr");
                writer.writeAttribute("xmlns:dgm14", "http://schemas.microsoft.com/office/drawing/2010/diagram");
                writer.writeAttribute("id", Integer.toString(extension.lineProps.parserState));
                writer.writeAttribute("name", extension.lineProps.text);
                writeHyperlink("a:hlinkClick", extension.lineProps.firstStyle, exporter);
                writeHyperlink("a:hlinkHover", extension.lineProps.secondStyle, exporter);
                writer.endElement(false);
                break;
            case 2:
                writer.startElement("a14:hiddenFill");
                writer.writeAttribute("xmlns:a14", A14);
                XmlUtil.writeFill(extension.shadow, exporter, false);
                writer.endElement(false);
                break;
            case 3:
                writeValue(writer, "a14:useLocalDpi", "xmlns:a14", A14, extension.hasFill);
                break;
            case 5:
                writer.startElement("c15:datalabelsRange");
                writer.writeAttribute("xmlns:c15", "http://schemas.microsoft.com/office/drawing/2012/chart");
                writer.writeElementString("c15:f", ((ChartDataRef) extension.effects.node).getFormula().formula);
                writer.endElement(false);
                break;
            case 6:
                writer.startElement("c16:uniqueId");
                writer.writeAttribute("xmlns:c16", "http://schemas.microsoft.com/office/drawing/2014/chart");
                writer.writeAttribute("val", extension.colorScheme.toString());
                writer.endElement(false);
                break;
            case 7:
                writer.startElement("wp15:webVideoPr");
                writer.writeAttribute("xmlns:wp15", "http://schemas.microsoft.com/office/word/2012/wordprocessingDrawing");
                writer.writeAttribute("embeddedHtml", extension.tabs.html);
                writer.writeAttribute("w", Integer.toString(extension.tabs.width));
                writer.writeAttribute("h", Integer.toString(extension.tabs.height));
                writer.endElement(false);
                break;
            case 8:
                writer.startElement("dsp:dataModelExt");
                writer.writeAttribute("xmlns:dsp", Namespaces.get(24, false));
                writer.writeAttribute("relId", extension.fontName);
                writer.writeAttribute("minVer", Namespaces.get(8, false));
                writer.endElement(false);
                break;
            case 9:
                MathUtil.writeOutlineXml("a14:hiddenLine", extension.paragraphProps, exporter);
                break;
            case 10:
                writer.startElement("asvg:svgBlip");
                writer.writeAttribute("xmlns:asvg", "http://schemas.microsoft.com/office/drawing/2016/SVG/main");
                writer.writeAttribute("r:embed", exporter.addImage(extension.textProps.rawData));
                writer.endElement(false);
                break;
            case 11:
                writeValue(writer, "adec:decorative", "xmlns:adec", "http://schemas.microsoft.com/office/drawing/2017/decorative", extension.bold);
                break;
            default:
                break;
        }
        writer.endElement(false);
    }

    private static final String A14 = "http://schemas.microsoft.com/office/drawing/2010/main";

    /** Whether the reader kept anything to write for the extension (an unknown uri keeps its markup). */
    private static boolean hasContent(int kind, RunProperties2 extension) {
        switch (kind) {
            case 1:
                return extension.lineProps != null;
            case 2:
                return extension.shadow != null;
            case 3:
            case 11:
                return true;
            case 5:
                return extension.effects != null && extension.effects.node instanceof ChartDataRef;
            case 6:
                return !TextCompare.equalsGuid(extension.colorScheme, TextCompare.EMPTY);
            case 7:
                return extension.tabs != null;
            case 8:
                return extension.fontName != null;
            case 9:
                return extension.paragraphProps != null;
            case 10:
                return extension.textProps != null && extension.textProps.rawData != null;
            default:
                return false;
        }
    }

    /** A hyperlink of the shape as HyperlinkReader read it: target, target frame, tooltip. */
    private static void writeHyperlink(String name, StyleRecord link, DocxExporter exporter) {
        if (link != null) {
            XmlUtil.writeHyperlink(name, link.styleName, link.nextStyleName, link.linkedStyleName, null, exporter);
        }
    }

    /** An element holding one on/off val, declaring its prefix. */
    private static void writeValue(XmlWriter writer, String name, String xmlns, String uri, boolean value) {
        writer.startElement(name);
        writer.writeAttribute(xmlns, uri);
        writer.writeAttribute("val", value ? "1" : "0");
        writer.endElement(false);
    }
}
