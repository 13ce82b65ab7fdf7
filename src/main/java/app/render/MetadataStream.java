package app.render;

import java.nio.charset.StandardCharsets;

/** The document's XMP metadata stream. */
public class MetadataStream extends PdfStreamObject {
    public String producer = "";
    public String title = "";

    public MetadataStream(PdfDocument document) {
        super(document);
    }

    @Override
    public StreamEncoder createEncoder() {
        return null;
    }

    @Override
    public void writeAttributes(PdfWriter2 writer) {
        writer.writeOptionalValue("/Type", "/Metadata");
        writer.writeOptionalValue("/Subtype", "/XML");
    }

    @Override
    public void writeContent() {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xpacket begin=\"\uFEFF\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>\n");
        sb.append("<x:xmpmeta xmlns:x=\"adobe:ns:meta/\">\n");
        sb.append("<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">\n");
        sb.append("<rdf:Description rdf:about=\"\" xmlns:pdf=\"http://ns.adobe.com/pdf/1.3/\"");
        sb.append(" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">\n");
        sb.append("<pdf:Producer>").append(escape(producer)).append("</pdf:Producer>\n");
        if (!title.isEmpty()) {
            sb.append("<dc:title><rdf:Alt><rdf:li xml:lang=\"x-default\">").append(escape(title))
                    .append("</rdf:li></rdf:Alt></dc:title>\n");
        }
        sb.append("</rdf:Description>\n</rdf:RDF>\n</x:xmpmeta>\n<?xpacket end=\"w\"?>");
        byte[] bytes = sb.toString().getBytes(StandardCharsets.UTF_8);
        writeBytes(bytes, bytes.length);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
