/*
 * Writes config-item elements into /settings.xml through an XML writer that the constructor opens
 * once.
 */
package app.document;

public final class SettingsWriter 
{
    public OdfWriter xmlWriter;
    public WriterContext archive;

    public SettingsWriter(WriterContext archive)
    {
        this.archive = archive;
        this.xmlWriter
            = archive.createXmlWriter("/settings.xml");
    }

    public final void writeConfigItem(String name, String type, String value)
    {
        xmlWriter.startElement("config:config-item");
        xmlWriter.writeAttribute("config:name", name);
        xmlWriter.writeAttribute("config:type", type);
        xmlWriter.writeText(value);
        // Each item is opened, given its name, type and text, and closed within one call, so items
        // never nest.
        xmlWriter.endElement(false);
    }
}
