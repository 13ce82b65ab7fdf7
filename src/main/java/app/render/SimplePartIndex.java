package app.render;

import app.render.PackagePart;
import java.nio.charset.StandardCharsets;

/**
 * A package written as one flat XML document (Word's single-file XML package, which
 * {@link XmlPackageReader} reads): a pkg:package element with a pkg:part a part, carrying its name
 * and content type; an XML part's content sits inline in pkg:xmlData, any other part's bytes in
 * pkg:binaryData as base64. The content types travel with the parts, so this form has no
 * "[Content_Types].xml".
 */
public final class SimplePartIndex extends PartIndex {

    @Override
    public void writeTo(InputSource stream) {
        XmlWriter writer = new XmlWriter(stream, false);
        writer.writeStandaloneDeclaration(true);
        writer.writeProcessingInstruction("mso-application", "progid=\"Word.Document\"");
        writer.writeStartElement("pkg:package");
        writer.writeAttribute("xmlns:pkg", XmlPackageReader.PACKAGE_NAMESPACE);
        for (PackagePart part : partStore.partsByName.values()) {
            writer.writeStartElement("pkg:part");
            writer.writeAttribute("pkg:name", part.name);
            writer.writeAttribute("pkg:contentType", part.contentType);
            byte[] data = part.stream.toByteArray();
            if (isXmlContentType(part.contentType)) {
                writer.writeStartElement("pkg:xmlData");
                writer.writeRaw(withoutDeclaration(new String(data, StandardCharsets.UTF_8)), false);
                writer.writeEndElement(false);
            } else {
                writer.writeStartElement("pkg:binaryData");
                writer.writeBase64(data, data.length);
                writer.writeEndElement(false);
            }
            writer.writeEndElement(false);
        }
        writer.finish();
        writer.writer.flush();
    }

    /** The XML of a part without its byte order mark and XML declaration, which cannot stand inside pkg:xmlData. */
    private static String withoutDeclaration(String xml) {
        String text = xml.startsWith("\uFEFF") ? xml.substring(1) : xml;
        if (text.startsWith("<?xml")) {
            int end = text.indexOf("?>");
            if (end >= 0) {
                text = text.substring(end + 2);
            }
        }
        return text.trim();
    }
}
