package app.document;

import app.render.XmlWriter;

/**
 * Writes a document's mail-merge settings, w:mailMerge (ECMA-376 Part 1, 17.14.20), with its children
 * in the schema's order and the Office data source object (w:odso) last. The parts the formats write
 * differently - the data source references (relationships in a package, plain values in a flat file),
 * the odso type and the recipients - are left to the subclass: MailMergeWriter writes them for DOCX,
 * OptionsSectionWriter for Word 2003 XML.
 */
public abstract class ContentWriter
{
    /** w:odso/w:src: the data source the Office data source object reads. */
    public abstract void writeSource(String source);

    /** w:headerSource: the file that holds the header record. */
    public abstract void writeHeaderSource(String headerSource);

    /** w:dataSource: the data source of the merge. */
    public abstract void writeDataSource(String dataSource);

    /** w:odso/w:type and w:odso/w:fHdr: how the data source is read and whether its first row is the header. */
    public abstract void writeDataType(MailMergeSettings mailMerge);

    /** w:odso/w:recipientData: which records take part in the merge. */
    public abstract void writeRecipients(MailMergeSettings mailMerge);

    /** Token of MailMergeConstants.knownTokens for a dataType code (0 text file ... 5 native); null when unknown. */
    public static String dataTypeToken(int dataType)
    {
        switch (dataType)
        {
            case 0:
                return MailMergeConstants.knownTokens.nameOf(21);
            case 1:
                return MailMergeConstants.knownTokens.nameOf(11);
            case 2:
                return MailMergeConstants.knownTokens.nameOf(19);
            case 3:
                return MailMergeConstants.knownTokens.nameOf(17);
            case 4:
                return MailMergeConstants.knownTokens.nameOf(15);
            case 5:
                return MailMergeConstants.knownTokens.nameOf(13);
            default:
                return null;
        }
    }

    /** Token of MailMergeConstants.knownTokens for a destination (1 printer, 2 e-mail, 4 fax, else a new document). */
    public static String destinationToken(int destination, boolean camelCase)
    {
        switch (destination)
        {
            case 1:
                return MailMergeConstants.knownTokens.nameOf(10);
            case 2:
                return MailMergeConstants.knownTokens.nameOf(1);
            case 4:
                return MailMergeConstants.knownTokens.nameOf(3);
            default:
                return MailMergeConstants.knownTokens.nameOf(camelCase ? 8 : 9);
        }
    }

    /** True when the Office data source object holds anything to write. */
    public static boolean hasOdso(OdsoSettings odso)
    {
        return odso.udl != null || odso.table != null || odso.source != null || odso.fieldType != 7
                || odso.separator != 0 || odso.sourceName || !odso.fieldMaps.isEmpty() || odso.recipients.getCount() != 0;
    }

    /**
     * Writes w:mailMerge into the exporter's current part. A document that is attached to no data
     * source (MailMergeSettings.isActive) writes nothing.
     */
    public void write(MailMergeSettings mailMerge, DocxExporter exporter)
    {
        if (mailMerge == null || !mailMerge.isActive())
            return;

        XmlWriter writer = exporter.currentWriter;
        writer.startElement("w:mailMerge");
        writer.writeValElement("w:mainDocumentType", MailMergeConstants.mailMergeTypeName(mailMerge.flags, true));
        writer.writeOnOff("w:linkToQuery", mailMerge.linkedSource);
        writer.writeValElement("w:dataType", dataTypeToken(mailMerge.dataType));
        writer.writeValElement("w:connectString", mailMerge.connectString);
        writer.writeValElement("w:query", mailMerge.query);
        writeDataSource(mailMerge.dataSourceName);
        writeHeaderSource(mailMerge.headerSource);
        writer.writeOnOff("w:doNotSuppressBlankLines", mailMerge.doNotSuppressBlankLines);
        if (mailMerge.destination != 0)
            writer.writeValElement("w:destination", destinationToken(mailMerge.destination, true));
        writer.writeValElement("w:addressFieldName", mailMerge.addressFieldName);
        writer.writeValElement("w:mailSubject", mailMerge.mailSubject);
        writer.writeOnOff("w:mailAsAttachment", mailMerge.udlPath);
        writer.writeOnOff("w:viewMergedData", mailMerge.headerSourceName);
        if (mailMerge.mergeType != 0)
            writer.writeValElement("w:activeRecord", Integer.toString(mailMerge.mergeType));
        if (mailMerge.dataSource != 0)
            writer.writeValElement("w:checkErrors", Integer.toString(mailMerge.dataSource));

        OdsoSettings odso = mailMerge.odso;
        if (hasOdso(odso))
        {
            writer.startElement("w:odso");
            writer.writeValElement("w:udl", odso.udl);
            writer.writeValElement("w:table", odso.table);
            writeSource(odso.source);
            if (odso.separator != 0)
                writer.writeValElement("w:colDelim", Integer.toString(odso.separator));
            writeDataType(mailMerge);
            for (FieldMapData map : odso.fieldMaps)
            {
                writer.startElement("w:fieldMapData");
                writer.writeValElement("w:type", MailMergeConstants.dbColumnName(map.mode, true));
                writer.writeValElement("w:name", map.getName());
                writer.writeValElement("w:mappedName", map.getMappedName());
                writer.writeValElement("w:column", Integer.toString(map.column));
                writer.writeOnOff("w:dynamicAddress", map.dynamicAddress);
                writer.endElement(false);
            }
            writeRecipients(mailMerge);
            writer.endElement(false);
        }
        writer.endElement(false);
    }
}
