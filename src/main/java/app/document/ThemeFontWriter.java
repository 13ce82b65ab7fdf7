/*
 * Writes theme font and shape body XML. writeThemeFonts emits a:latin, a:ea and a:cs with their
 * typefaces, using an empty typeface when one is missing, then one a:font element per script
 * entry. writeBodyProperties wraps whichever layout, body properties, fill and line parts the
 * context has in one element named by the caller.
 */
package app.document;

import app.render.MathUtil;
import app.render.XmlWriter;
import java.util.Map;

public final class ThemeFontWriter {
    public static int[] fontScriptCodes = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 14, 15, 10, 11, 12, 13};

    public ThemeFontWriter() {
    }

    public static void writeThemeFonts(XmlWriter wt, ThemeFonts fonts) {
        wt.startElement("a:latin");
        TypefaceInfo typefaceInfo = fonts.latin;
        String s = typefaceInfo != null ? typefaceInfo.typeface : "";
        wt.writeAttribute("typeface", s);
        wt.endElement(false);
        wt.startElement("a:ea");
        TypefaceInfo typefaceInfo2 = fonts.eastAsian;
        s = typefaceInfo2 != null ? typefaceInfo2.typeface : "";
        wt.writeAttribute("typeface", s);
        wt.endElement(false);
        wt.startElement("a:cs");
        TypefaceInfo typefaceInfo3 = fonts.complex;
        s = typefaceInfo3 != null ? typefaceInfo3.typeface : "";
        wt.writeAttribute("typeface", s);
        wt.endElement(false);
        // The order of the a:font elements follows the iteration order of the scriptFonts map.
        for (Map.Entry<String, ScriptFont> entry : fonts.scriptFonts.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue().typeface;
            wt.startElement("a:font");
            wt.writeAttribute("script", key);
            wt.writeAttribute("typeface", value);
            wt.endElement(false);
        }
    }

    public static void writeBodyProperties(DocxExporter exporter, ShapeContext context, String s) {
        // A null context writes nothing, not even the wrapping element.
        if (context == null)
            return;
        XmlWriter writer = exporter.currentWriter;
        writer.startElement(s);
        TextLayout layout = context.layout;
        if (layout != null) {
            DrawingWriter.writeLayout("a", layout, exporter);
        }
        PropertySet style = context.style;
        if (style != null) {
            DrawingWriter.writeBodyProperties("a:bodyPr", style, exporter);
        }
        ShapeStyle fill = context.fill;
        if (fill != null) {
            DrawingWriter.writeFill(fill, exporter);
        }
        Cache line = context.line;
        if (line != null) {
            MathUtil.writeStyleRefs("a", line, exporter);
        }
        // The optional parts always appear in the same order: layout, body properties, fill, then
        // line.
        writer.endElement(false);
    }
}
