package app.document;

import app.render.OutputOptions;
import app.render.StringUtils;

/** Write OpenDocument format (ODF). */
public final class OdfWriter extends Config {

    public OdfWriter(TempFiles temp_files, boolean isFlat) {
        super(temp_files.output,
            new OutputOptions(false),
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
        appendAttribute("xmlns:dc",      "http://purl.org/dc/elements/1.1/");
        appendAttribute("xmlns:meta",    "urn:oasis:names:tc:opendocument:xmlns:meta:1.0");
        appendAttribute("xmlns:style",   "urn:oasis:names:tc:opendocument:xmlns:style:1.0");
        appendAttribute("xmlns:text",    "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
        appendAttribute("xmlns:table",   "urn:oasis:names:tc:opendocument:xmlns:table:1.0");
        appendAttribute("xmlns:draw",    "urn:oasis:names:tc:opendocument:xmlns:drawing:1.0");
        appendAttribute("xmlns:fo",      "urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0");
        appendAttribute("xmlns:number",  "urn:oasis:names:tc:opendocument:xmlns:datastyle:1.0");
        appendAttribute("xmlns:svg",     "urn:oasis:names:tc:opendocument:xmlns:svg-compatible:1.0");
        appendAttribute("xmlns:chart",   "urn:oasis:names:tc:opendocument:xmlns:chart:1.0");
        appendAttribute("xmlns:dr3d",    "urn:oasis:names:tc:opendocument:xmlns:dr3d:1.0");
        appendAttribute("xmlns:math",    "http://www.w3.org/1998/Math/MathML");
        appendAttribute("xmlns:form",    "urn:oasis:names:tc:opendocument:xmlns:form:1.0");
        appendAttribute("xmlns:script",  "urn:oasis:names:tc:opendocument:xmlns:script:1.0");
        appendAttribute("xmlns:ooow",    "http://openoffice.org/2004/writer");
        appendAttribute("xmlns:oooc",    "http://openoffice.org/2004/calc");
        appendAttribute("xmlns:dom",     "http://www.w3.org/2001/xml-events");


    }

    /** Write the office namespaces. */
    public final void writeOfficeNamespaces(WriterContext documentVersion) {

        if (documentVersion.getDocument() == null)
            throw new NullPointerException();

        appendAttribute("office:version", "1.2");

        // Add standard namespace
        appendAttribute("xmlns:office",  "urn:oasis:names:tc:opendocument:xmlns:office:1.0");
        appendAttribute("xmlns:xlink",   "http://www.w3.org/1999/xlink");
        appendAttribute("xmlns:ooo",     "http://openoffice.org/2004/office");
    }


    /** Writes the end tag of the named element. */
    public final void endElement(String name){

        // Write the end of the tag
        writeRaw(StringUtils.format("</{0}>", name), false);
    }

    /** Writes the start of the tag of the named element. */
    public final void startElement(String name){

        // Write the beginning of the tag
        writeRaw(StringUtils.format("<{0} ", name), false);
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
        putAttribute("style:name", styleName);

        // Add the display name attribute as necessary
        if (!StringUtils.areEqual(displayName, styleName))
        {
            putAttribute("style:display-name", displayName);
        }
    }

}
