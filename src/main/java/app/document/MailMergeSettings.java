package app.document;

import app.render.StringUtil;

/**
 * A document's mail-merge settings (w:mailMerge): the main document type, the data source and how
 * it is reached, where merged documents go, and the Office data source object. The fields keep the
 * names MailMergeParser fills; each comment names the element it reads.
 */
public final class MailMergeSettings implements Cloneable {
    /** w:mainDocumentType, as MailMergeConstants.mailMergeTypeName numbers it (1 form letters). */
    public int flags = 1;

    /** w:activeRecord: the record shown while merged data is viewed. */
    public int mergeType;

    /** w:checkErrors: how merge errors are reported. */
    public int dataSource;

    /** w:dataType: how the data source is reached (-1 unknown). */
    public int dataType = -1;

    /** w:destination: 0 new document, 1 printer, 2 e-mail, 4 fax. */
    public int destination;

    /** w:doNotSuppressBlankLines. */
    public boolean doNotSuppressBlankLines;

    /** w:linkToQuery: the query text is the data source. */
    public boolean linkedSource;

    /** w:mailAsAttachment. */
    public boolean udlPath;

    /** w:viewMergedData: merged data is shown in place of the fields. */
    public boolean headerSourceName;

    public String addressFieldName;

    public String connectString;

    public String dataSourceName;

    public String headerSource;

    public String mailSubject;

    public String query;

    public OdsoSettings odso = new OdsoSettings();

    /** True while the document is attached to a data source (a source, connection or query). */
    public final boolean isActive() {
        return StringUtil.hasText(this.dataSourceName) || StringUtil.hasText(this.connectString)
                || StringUtil.hasText(this.query);
    }

    public final void setAddressFieldName(String value) {
        this.addressFieldName = value;
    }

    public final void setConnectString(String value) {
        this.connectString = value;
    }

    public final void setDataSourceName(String value) {
        this.dataSourceName = value;
    }

    public final void setHeaderSource(String value) {
        this.headerSource = value;
    }

    public final void setMailSubject(String value) {
        this.mailSubject = value;
    }

    public final void setQuery(String value) {
        this.query = value;
    }

    /** A copy whose data source object is copied too. */
    public final MailMergeSettings copy() {
        MailMergeSettings copy;
        try {
            copy = (MailMergeSettings) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        copy.odso = this.odso.copy();
        return copy;
    }
}
