package app.document;

import app.render.DateTime;

/**
 * A document's built-in properties (Author, Company, CreateTime, LastPrinted, RevisionNumber and
 * the others), by name. A property that was never set is created, without a value, when it is
 * first asked for.
 */
public final class CustomProperties extends AttributeSet {
    /** Set when a built-in property changed since the document was last saved or created. */
    public static boolean dirty;

    /** The property of that name, created when missing. */
    public final Attribute get(String name) {
        if (!hasAttribute(name)) {
            Attribute property = new Attribute(name, null);
            attributes.put(name, property);
            return property;
        }
        return getAttribute(name);
    }

    public final void setCreatedTime(DateTime value) {
        get("CreateTime").setValue(value);
        dirty = true;
    }

    public final void setLastSavedTime(DateTime value) {
        get("LastSavedTime").setValue(value);
        dirty = true;
    }

    public final void setRevisionNumber(int value) {
        get("RevisionNumber").setValue(value);
        dirty = true;
    }

    /** The property of that name (get under CorePropertiesReader's name). */
    public final Attribute property(String name) {
        return get(name);
    }

    public final void setTitle(String value) {
        setProperty("Title", value);
    }

    public final void setSubject(String value) {
        setProperty("Subject", value);
    }

    /** The creator of the package's core properties is the document's author. */
    public final void setCreator(String value) {
        setProperty("Author", value);
    }

    public final void setKeywords(String value) {
        setProperty("Keywords", value);
    }

    /** The core properties' description is the document's comments. */
    public final void setDescription(String value) {
        setProperty("Comments", value);
    }

    public final void setLastModifiedBy(String value) {
        setProperty("LastSavedBy", value);
    }

    public final void setCategory(String value) {
        setProperty("Category", value);
    }

    public final void setRevision(int value) {
        setRevisionNumber(value);
    }

    public final void setCreated(DateTime value) {
        setCreatedTime(value);
    }

    public final void setModified(DateTime value) {
        setLastSavedTime(value);
    }

    public final void setLastPrinted(DateTime value) {
        setProperty("LastPrinted", value);
    }

    private void setProperty(String name, Object value) {
        get(name).setValue(value);
        dirty = true;
    }

    public final void setPageCount(int value) {
        get("Pages").setValue(value);
    }

    public final String getTitle() {
        return getText("Title");
    }

    public final String getSubject() {
        return getText("Subject");
    }

    public final String getAuthor() {
        return getText("Author");
    }

    public final String getKeywords() {
        return getText("Keywords");
    }

    public final String getComments() {
        return getText("Comments");
    }

    public final String getCategory() {
        return getText("Category");
    }

    public final String getContentStatus() {
        return getText("ContentStatus");
    }

    public final String getLastSavedBy() {
        return getText("LastSavedBy");
    }

    public final String getTemplate() {
        return getText("Template");
    }

    public final String getManager() {
        return getText("Manager");
    }

    public final String getCompany() {
        return getText("Company");
    }

    public final int getRevisionNumber() {
        return getNumber("RevisionNumber");
    }

    /** Minutes spent editing. */
    public final int getTotalEditingTime() {
        return getNumber("TotalEditingTime");
    }

    public final int getPageCount() {
        return getNumber("Pages");
    }

    public final int getParagraphCount() {
        return getNumber("Paragraphs");
    }

    public final int getRowCount() {
        return getNumber("Lines");
    }

    public final int getWordCount() {
        return getNumber("Words");
    }

    /** Characters counted with spaces. */
    public final int getCharacterCount() {
        return getNumber("CharactersWithSpaces");
    }

    /** Characters counted without spaces. */
    public final int getNonWhitespaceCharacterCount() {
        return getNumber("Characters");
    }

    public final DateTime getCreatedTime() {
        return getDate("CreateTime");
    }

    public final DateTime getLastSavedTime() {
        return getDate("LastSavedTime");
    }

    public final DateTime getLastPrintedTime() {
        return getDate("LastPrinted");
    }

    /** The property's text, or "" when it has no value. */
    private String getText(String name) {
        Object value = get(name).getValue();
        return value == null ? "" : value.toString();
    }

    /** The property's number, or 0 when it has none. */
    private int getNumber(String name) {
        Object value = get(name).getValue();
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** The property's date, or DateTime.MIN_VALUE when it has none. */
    private DateTime getDate(String name) {
        Object value = get(name).getValue();
        return value instanceof DateTime ? (DateTime) value : DateTime.MIN_VALUE;
    }

    @Override
    public final AttributeSet newInstance() {
        return new CustomProperties();
    }
}
