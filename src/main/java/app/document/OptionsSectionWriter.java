package app.document;

import app.render.CharsetInfo;

/**
 * Writes the mail-merge settings of a Word 2003 XML document (w:mailMerge inside w:docPr). The
 * elements and their order are those of ContentWriter; the values are the flat format's: data
 * sources as w:val (no relationships), hyphenated names where the format has them, the odso type as
 * its number, and the recipients inline. writer must be set before write is called.
 */
public final class OptionsSectionWriter extends ContentWriter
{
    public RevisionWriter writer;

    private void writeFlag(String name, boolean value)
    {
        if (value)
        {
            writer.startElement(name);
            writer.endElement(false);
        }
    }

    private void writeText(String name, String value)
    {
        if (value != null && !value.isEmpty())
            writer.writeValue(name, value);
    }

    public void write(MailMergeSettings mailMerge, DocxSaveContext context)
    {
        if (mailMerge == null || !mailMerge.isActive())
            return;

        writer.startElement("w:mailMerge");
        writeText("w:mainDocumentType", MailMergeConstants.mailMergeTypeName(mailMerge.flags, false));
        writeFlag("w:linkToQuery", mailMerge.linkedSource);
        writeText("w:dataType", dataTypeToken(mailMerge.dataType));
        writeText("w:connectString", mailMerge.connectString);
        writeText("w:query", mailMerge.query);
        writeDataSource(mailMerge.dataSourceName);
        writeHeaderSource(mailMerge.headerSource);
        writeFlag("w:doNotSuppressBlankLines", mailMerge.doNotSuppressBlankLines);
        if (mailMerge.destination != 0)
            writeText("w:destination", destinationToken(mailMerge.destination, false));
        writeText("w:addressFieldName", mailMerge.addressFieldName);
        writeText("w:mailSubject", mailMerge.mailSubject);
        writeFlag("w:mailAsAttachment", mailMerge.udlPath);
        writeFlag("w:viewMergedData", mailMerge.headerSourceName);
        if (mailMerge.mergeType != 0)
            writer.writeValue("w:activeRecord", mailMerge.mergeType);
        if (mailMerge.dataSource != 0)
            writer.writeValue("w:checkErrors", mailMerge.dataSource);

        OdsoSettings odso = mailMerge.odso;
        if (hasOdso(odso))
        {
            writer.startElement("w:odso");
            writeText("w:udl", odso.udl);
            writeText("w:table", odso.table);
            writeSource(odso.source);
            if (odso.separator != 0)
                writer.writeValue("w:colDelim", (int) odso.separator);
            writeDataType(mailMerge);
            for (FieldMapData map : odso.fieldMaps)
            {
                writer.startElement("w:fieldMapData");
                writeText("w:type", MailMergeConstants.dbColumnName(map.mode, false));
                writeText("w:name", map.getName());
                writeText("w:mappedName", map.getMappedName());
                writer.writeValue("w:column", map.column);
                writeFlag("w:dynamicAddress", map.dynamicAddress);
                writer.endElement(false);
            }
            writeRecipients(mailMerge);
            writer.endElement(false);
        }
        writer.endElement(false);
    }

    @Override
    public void writeSource(String source)
    {
        writeText("w:src", source);
    }

    @Override
    public void writeHeaderSource(String headerSource)
    {
        writeText("w:headerSource", headerSource);
    }

    @Override
    public void writeDataSource(String dataSource)
    {
        writeText("w:dataSource", dataSource);
    }

    @Override
    public void writeDataType(MailMergeSettings mailMerge)
    {
        writeText("w:type", MailMergeConstants.dataSourceName(mailMerge.odso.fieldType, false));
        writeFlag("w:fHdr", mailMerge.odso.sourceName);
    }

    /** The flat format keeps the recipients in the document; uniqueTag goes through the default charset. */
    @Override
    public void writeRecipients(MailMergeSettings mailMerge)
    {
        for (CopyableOptions recipient : mailMerge.odso.recipients)
        {
            writer.startElement("w:recipientData");
            writeFlag("w:active", recipient.enabled);
            writer.writeValue("w:column", recipient.count);
            if (recipient.data != null && recipient.data.length > 0)
                writer.writeValue("w:uniqueTag", CharsetInfo.getDefault().getString(recipient.data));
            writer.endElement(false);
        }
    }
}
