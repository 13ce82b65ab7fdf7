package app.render;

import java.util.Base64;

/**
 * Writes the shared resources of an SVG document into its defs: gradient stops and images. The
 * registries number the fills that use them: patterns and images (kind 2) and gradients (kind 3).
 */
public class ResourceWriter {
    public final SvgContext document;
    public final XmlWriter xml;
    public final IdRegistry<FillStyle> patterns;
    public final IdRegistry<FillStyle> images;
    public final IdRegistry<FillStyle> gradients;

    public ResourceWriter(SvgContext document, XmlWriter xml) {
        this.document = document;
        this.xml = xml;
        this.patterns = new IdRegistry<>(document, 2);
        this.images = new IdRegistry<>(document, 2);
        this.gradients = new IdRegistry<>(document, 3);
    }

    /** A gradient stop at offset (0 to 1) in the colour, with its opacity when not opaque. */
    public final void writeStop(Color2 color, float offset) {
        xml.startElement("stop");
        xml.writeAttribute("offset", common.format.SvgFormat.formatNumber(offset, false));
        xml.writeAttribute("stop-color", common.format.SvgFormat.colorString(color));
        if (color != null && color.getAlpha() < 255) {
            xml.writeAttribute("stop-opacity", common.format.SvgFormat.formatNumber(color.getAlpha() / 255f, false));
        }
        xml.endElement(false);
    }

    /** An image element with the data inline as a data URL; a null MIME type means PNG. */
    public final void writeImage(byte[] data, String mimeType, String id) {
        xml.startElement("image");
        xml.writeAttribute("id", id);
        xml.writeAttribute("xlink:href", "data:" + (mimeType == null ? "image/png" : mimeType) + ";base64,"
                + Base64.getEncoder().encodeToString(data));
        xml.endElement(false);
    }
}
