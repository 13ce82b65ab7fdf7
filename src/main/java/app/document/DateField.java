package app.document;

/**
 * A simple field of the DOCX output (written as one w:fldSimple by the exporter's field tracker):
 * its document, its field code ("date \@ \"...\"" for the date of a date form field) and the run
 * properties of its result. DocxExporter makes one for each date text form field and hands it,
 * like each simple field it visits, to FieldTracker.addField.
 */
public final class DateField {
    public final BaseNode2 document;
    public final String fieldCode;
    public final DocProperties properties;

    public DateField(BaseNode2 document, String fieldCode, DocProperties properties) {
        this.document = document;
        this.fieldCode = fieldCode;
        this.properties = properties;
    }

    public BaseNode2 getDocument() {
        return document;
    }

    public String getFieldCode() {
        return fieldCode;
    }

    public DocProperties getProperties() {
        return properties;
    }
}
