/*
 * Writes mail-merge settings through packageDoc.currentWriter. Sources become empty elements
 * carrying an r:id from a new relationship. Recipient records go into a separate recipientData.xml
 * part, which the current part then references.
 */
package app.document;

import app.render.StringUtil;
import app.render.UriUtil;
import app.render.XmlWriter;
import app.common.Holder;

public final class MailMergeWriter extends ContentWriter
{
    public DocxExporter packageDoc;



    /**
     * Does nothing when id has no text. Otherwise it adds a relationship of the given type
     * targeting id to the current part, and writes an empty element carrying the returned
     * relationship id.
     */
    public void writeRelationship(String tag, String type, String id)
    {
    if (StringUtil.hasText(id))
        {
        XmlWriter writer = packageDoc.currentWriter;

        String relId = writer.part.relationships.add(type, id, true);

        writer.startElement(tag);
        writer.writeAttribute("r:id", relId);
        writer.endElement(false);
        }
    }



@Override
public void writeSource(String conn)
{
// Only the connection string is URI-encoded before use as the target. Header and data sources are
// passed unchanged, and this method and writeDataSource share relationship type 45.
writeRelationship("w:src", packageDoc.getRelationshipTypes().getRelationshipId(45), UriUtil.encode(conn));
}

@Override
public void writeHeaderSource(String headerSource)
{
writeRelationship("w:headerSource", packageDoc.getRelationshipTypes().getRelationshipId(46), headerSource);
}

@Override
public void writeDataSource(String dataSource)
{
writeRelationship("w:dataSource", packageDoc.getRelationshipTypes().getRelationshipId(45), dataSource);
}

@Override
public void writeDataType(MailMergeSettings mailMerge)
{
    packageDoc.currentWriter.writeValElement("w:type", MailMergeConstants.dataSourceName(mailMerge.odso.fieldType, true));



    packageDoc.currentWriter.writeFlagElement("w:fHdr", mailMerge.odso.sourceName);
}

@Override
public void writeRecipients(MailMergeSettings mailMerge)
{
    String id = null;

    int count = mailMerge.odso.recipients.getCount();
    // The part is created only when there is at least one recipient. Otherwise id stays null and
    // no reference element is written.
    if (count != 0)
        {
        // createPartWriter fills this holder with the relationship id of the new part, which is
        // read back just below.
        Holder pr = new Holder<>(null);

        XmlWriter partWriter = packageDoc.createPartWriter(packageDoc.currentWriter.part, "recipientData.xml", "application/vnd.openxmlformats-officedocument.wordprocessingml.mailMergeRecipientData+xml", packageDoc.getRelationshipTypes().getRelationshipId(47), pr);
        id = (String)pr.value;

        partWriter.startDocument("w:recipients");

        for (CopyableOptions rc : mailMerge.odso.recipients)
            {
            partWriter.startElement("w:recipientData");

            partWriter.writeOnOffElement("w:active", rc.enabled);
            partWriter.writeIntElement("w:column", rc.count);
            byte[] bytes = rc.data;
            // uniqueTag is written as hex only for non-empty data.
            if (bytes != null && bytes.length > 0)
                partWriter.writeValElement("w:uniqueTag", Symbols.toHex(bytes));

            partWriter.endElement(false);
            }

        partWriter.finish();
        }

    if (StringUtil.hasText(id))
        {
        XmlWriter xmlWriter = packageDoc.currentWriter;
        xmlWriter.startElement("w:recipientData");
        xmlWriter.writeAttribute("r:id", id);
        xmlWriter.endElement(false);
        }
}

}
