package app.document;

import app.render.Utf8Codec;
import app.render.StringUtils;

/** Write OpenDocument format (ODF). */
public final class OdfWriter extends Config {

    public OdfWriter(TempFiles temp_files, boolean isFlat) {
        super(temp_files.output,
            new Utf8Codec(false),
            isFlat,
            false);
    }

    // /////////////////////////////////////////////////////////
    //
    //                           Methods
    //
    // /////////////////////////////////////////////////////////

    /** Write the ODF namespaces. */
    public final void writeAllNamespaces(WriterContext documentVersion) {

        // Write the office namespace
        writeOfficeNamespaces(documentVersion);

        // Write other namespaces
        writeAttribute("xmlns:dc",      "http://purl.org/dc/elements/1.1/");
        writeAttribute("xmlns:meta",    "urn:oasis:names:tc:opendocument:xmlns:meta:1.0");
        writeAttribute("xmlns:style",   "urn:oasis:names:tc:opendocument:xmlns:style:1.0");
        writeAttribute("xmlns:text",    "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
        writeAttribute("xmlns:table",   "urn:oasis:names:tc:opendocument:xmlns:table:1.0");
        writeAttribute("xmlns:draw",    "urn:oasis:names:tc:opendocument:xmlns:drawing:1.0");
        writeAttribute("xmlns:fo",      "urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0");
        writeAttribute("xmlns:number",  "urn:oasis:names:tc:opendocument:xmlns:datastyle:1.0");
        writeAttribute("xmlns:svg",     "urn:oasis:names:tc:opendocument:xmlns:svg-compatible:1.0");
        writeAttribute("xmlns:chart",   "urn:oasis:names:tc:opendocument:xmlns:chart:1.0");
        writeAttribute("xmlns:dr3d",    "urn:oasis:names:tc:opendocument:xmlns:dr3d:1.0");
        writeAttribute("xmlns:math",    "http://www.w3.org/1998/Math/MathML");
        writeAttribute("xmlns:form",    "urn:oasis:names:tc:opendocument:xmlns:form:1.0");
        writeAttribute("xmlns:script",  "urn:oasis:names:tc:opendocument:xmlns:script:1.0");
        writeAttribute("xmlns:ooow",    "http://openoffice.org/2004/writer");
        writeAttribute("xmlns:oooc",    "http://openoffice.org/2004/calc");
        writeAttribute("xmlns:dom",     "http://www.w3.org/2001/xml-events");


    }

    /** Write the office namespaces. */
    public final void writeOfficeNamespaces(WriterContext documentVersion) {

        if (documentVersion.getDocument() == null)
            throw new NullPointerException();

        writeAttribute("office:version", "1.2");

        // Add standard namespace
        writeAttribute("xmlns:office",  "urn:oasis:names:tc:opendocument:xmlns:office:1.0");
        writeAttribute("xmlns:xlink",   "http://www.w3.org/1999/xlink");
        writeAttribute("xmlns:ooo",     "http://openoffice.org/2004/office");
    }


    /** Writes the end tag of the named element. */
    public final void endElement(String name){

        // Write the end of the tag
        super.endElement(true);
    }

    /** Writes the start of the tag of the named element. */
    public final void startElement(String name){

        // Write the beginning of the tag
        super.startElement(name);
    }

    /** Write the specified attribute. */
    public final void writeAttribute(String name, String value){

        // Skip null values
        if (value != null)
        {
            write(
                StringUtils.format("{0}=\"{1}\" ", name, value.replace("\"", ""))
            );
        }
    }

    /** Writes the style name and display name. */
    public final void writeStyleName(String fontStyle){

        // Get the style name and display name
        String styleName =   StyleUtils.getStyleName(fontStyle);
        String displayName = StyleUtils.getDisplayName(fontStyle);

        // Write the style name attribute
        writeAttribute("style:name", styleName);

        // Add the display name attribute as necessary
        if (!StringUtils.areEqual(displayName, styleName))
        {
            writeAttribute("style:display-name", displayName);
        }
    }

}
