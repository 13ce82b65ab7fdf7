package app.document;

import java.util.ArrayList;

/**
 * The Office data source object of a mail merge (w:odso): the data source's path (src), table and
 * UDL connection, its type, column delimiter, whether its first row is a header, the mapping of
 * merge fields to its columns, and the recipients chosen from it.
 */
public final class OdsoSettings implements Cloneable {
    /** w:src: the data source's path. */
    public String source;

    /** w:table: the table or sheet the records come from. */
    public String table;

    /** w:udl: the UDL connection string. */
    public String udl;

    /** w:type: the source type, as MailMergeConstants.dataSourceName names it (7 when unknown). */
    public int fieldType = 7;

    /** w:colDelim: the column delimiter of a text source. */
    public char separator;

    /** w:fHdr: whether the first row of the source holds the column names. */
    public boolean sourceName;

    /** w:fieldMapData: which source column each merge field reads. */
    public ArrayList<FieldMapData> fieldMaps = new ArrayList<>();

    /** w:recipientData: the recipients chosen from the source. */
    public Collection2<CopyableOptions> recipients = new Collection2<>();

    public final void setSource(String value) {
        this.source = value;
    }

    public final void setTable(String value) {
        this.table = value;
    }

    public final void setUdl(String value) {
        this.udl = value;
    }

    /** A copy with lists of its own; each recipient entry is copied. */
    public final OdsoSettings copy() {
        OdsoSettings copy;
        try {
            copy = (OdsoSettings) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        copy.fieldMaps = new ArrayList<>(this.fieldMaps);
        copy.recipients = new Collection2<>();
        for (CopyableOptions recipient : this.recipients) {
            copy.recipients.add(recipient.copy());
        }
        return copy;
    }
}
