package app.render;

import app.render.PackagePart;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Adds "/[Content_Types].xml" to a zip package (ECMA-376 Part 2, 10.1.2): a Default for each file
 * extension (rels and xml by the standard types, any other extension by the type of its first part)
 * and an Override for each part whose content type is not its extension's Default.
 */
public final class PackageFinalizer {

    public static final String CONTENT_TYPES_PART = "/[Content_Types].xml";
    private static final String CONTENT_TYPES_NAMESPACE = "http://schemas.openxmlformats.org/package/2006/content-types";

    private PackageFinalizer() {
    }

    /**
     * Writes the content types part of the package, after its last part (and its relationship
     * parts) is made; with overrideAll every part other than a relationship part gets an Override,
     * whatever the Defaults say.
     */
    public static void finalizePackage(ZipPartIndex index, boolean overrideAll) {
        LinkedHashMap<String, String> defaults = new LinkedHashMap<>();
        defaults.put("rels", PartIndex.RELATIONSHIPS_CONTENT_TYPE);
        defaults.put("xml", "application/xml");
        ArrayList<PackagePart> parts = new ArrayList<>(index.partStore.partsByName.values());
        for (PackagePart part : parts) {
            String extension = part.getExtension();
            if (!extension.isEmpty() && !defaults.containsKey(extension) && !PartIndex.isXmlContentType(part.contentType)) {
                defaults.put(extension, part.contentType);
            }
        }

        PackagePart contentTypes = new PackagePart(CONTENT_TYPES_PART, "application/xml");
        XmlWriter writer = new XmlWriter(contentTypes.stream, false);
        writer.writeRootElement("Types");
        writer.writeAttribute("xmlns", CONTENT_TYPES_NAMESPACE);
        for (java.util.Map.Entry<String, String> entry : defaults.entrySet()) {
            writer.writeStartElement("Default");
            writer.writeAttribute("Extension", entry.getKey());
            writer.writeAttribute("ContentType", entry.getValue());
            writer.writeEndElement(false);
        }
        for (PackagePart part : parts) {
            String extension = part.getExtension();
            boolean relationships = PartIndex.RELATIONSHIPS_CONTENT_TYPE.equals(part.contentType) && "rels".equals(extension);
            if (relationships || (!overrideAll && part.contentType.equals(defaults.get(extension)))) {
                continue;
            }
            writer.writeStartElement("Override");
            writer.writeAttribute("PartName", part.name);
            writer.writeAttribute("ContentType", part.contentType);
            writer.writeEndElement(false);
        }
        writer.finish();
        writer.writer.flush();
        index.partStore.partsByName.put(CONTENT_TYPES_PART, contentTypes);
    }
}
