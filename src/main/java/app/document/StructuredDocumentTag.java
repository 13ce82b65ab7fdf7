package app.document;

import app.render.DateTime;

/**
 * A structured document tag (content control), node type 28. It wraps content at one level of the
 * tree (1 inline in a paragraph, 2 block, 3 cell, 4 row) and carries its kind (the SDT type: 4 combo
 * box, 5 drop-down list, 6 date, 11 rich text, 12 plain text, 13 checkbox, ...), the data that kind
 * needs, its binding to custom XML, and the run properties of its start and end marks, which are
 * also the formatting it hands to its own runs.
 */
public class StructuredDocumentTag extends Container<Node2> implements ListLabelSource {
    /** The SDT type. */
    public int sdtType;
    /** Where the tag sits: 1 inline, 2 block, 3 cell, 4 row. */
    public int level;
    /** The data of the tag's kind (list items, checkbox symbols, text options, ...), or null. */
    public CodeProviderBase typeData;
    /** The binding of the tag's value to a custom XML part. */
    public NodeLocator locator;
    public int sdtId;
    /** A locked tag cannot be deleted. */
    public boolean locked;
    public String title = "";
    public String tag = "";
    /** The name of the building block shown while the tag is empty. */
    public String placeholderName;
    /** The building block (glossary document part) named by placeholderName, once resolved. */
    public BuildingBlock placeholder;
    /** True while the tag shows its placeholder instead of a value. */
    public boolean showingPlaceholder;
    /** The run properties of the start mark; the tag's own formatting. */
    public DocProperties startProps;
    /** The run properties of the end mark. */
    public DocProperties endProps;
    /** The formatting view over startProps, made on first use. */
    public ShapeFormatting formatting;
    public boolean dirty;
    /** Set while the tag's content waits to be written from its placeholder or binding. */
    public boolean flagged;
    public int appearance;
    public int webExtension;

    /** A rich text tag at the given level. */
    public StructuredDocumentTag(BaseNode2 document, int level) {
        this(document, 11, level);
    }

    /**
     * A new tag shows its placeholder: an empty run inline, an empty paragraph at the other levels.
     */
    public StructuredDocumentTag(BaseNode2 document, int sdtType, int level) {
        this.document = document;
        this.sdtType = sdtType;
        this.level = level;
        this.typeData = createTypeData(sdtType);
        this.locator = new NodeLocator(this);
        this.startProps = new DocProperties();
        this.endProps = new DocProperties();
        this.showingPlaceholder = true;
        appendChild(level == 1 ? new Text2(document, "") : new Paragraph(document));
    }

    /** The data a new tag of the type starts with; types that carry none give null. */
    public static CodeProviderBase createTypeData(int sdtType) {
        switch (sdtType) {
            case 4:
            case 5:
                return new ListItemCollection(sdtType);
            case 10:
                return new CodeProviderTen();
            case 11:
            case 12:
                return new BorderStyleNode(sdtType == 11);
            case 6:
                return new DateSettings();
            case 13:
                return new CheckboxSymbols();
            default:
                return null;
        }
    }

    @Override
    public int getNodeType() {
        return 28;
    }

    @Override
    public boolean accept(DocumentVisitor visitor) {
        return acceptChildren(visitor);
    }

    /** An inline tag lies inside a paragraph, so it cannot hold one. */
    @Override
    public boolean acceptsChild(Node2 newChild) {
        return level != 1 || newChild.getNodeType() != 8;
    }

    @Override
    public int getVisitResult(DocumentVisitor visitor) {
        return visitor.visitStructuredTagStart(this);
    }

    @Override
    public int getVisitAction(DocumentVisitor visitor) {
        return visitor.visitStructuredTagEnd(this);
    }

    public int getSdtType() {
        return sdtType;
    }

    /** Throws with the message when a member is used on a tag of a type that lacks it. */
    public void checkType(boolean allowed, String message) {
        if (!allowed) {
            throw new IllegalStateException(message);
        }
    }

    public ListItemCollection getListItems() {
        checkType(sdtType == 4 || sdtType == 5, "ListItems is only accessible for ComboBox or DropDownList SDT type.");
        return (ListItemCollection) typeData;
    }

    public DateTime getFullDate() {
        checkType(sdtType == 6, "FullDate is only accessible for Date SDT type.");
        return ((DateSettings) typeData).fullDate;
    }

    public String getDateFormat() {
        checkType(sdtType == 6, "DateDisplayFormat is only accessible for Date SDT type.");
        return ((DateSettings) typeData).dateFormat;
    }

    /** The locale (LCID) the date is shown in. */
    public int getDateLocale() {
        checkType(sdtType == 6, "DateDisplayLocale is only accessible for Date SDT type.");
        return ((DateSettings) typeData).locale;
    }

    /** True for a date tag that holds a date. */
    public boolean hasDateValue() {
        return sdtType == 6 && !DateTime.areEqual(((DateSettings) typeData).fullDate, DateTime.MIN_VALUE);
    }

    /** Sets the checkbox state and shows its symbol in the tag's first run. */
    public void setChecked(boolean checked) {
        checkType(sdtType == 13, "Checked is only accessible for Checkbox SDT type.");
        ((CheckboxSymbols) typeData).checked = checked;
        XmlUtil.ensureDefaultSymbol(this);
    }

    /**
     * True when a range's end follows its start under the same parent, so the range holds whole
     * nodes of that parent and can be written as one tag around them.
     */
    public static boolean isComplete(MarkupStart start, MarkupEnd end) {
        if (start.parent == null || start.parent != end.parent) {
            return false;
        }
        for (Node2 node = start.nextSibling; node != null; node = node.nextSibling) {
            if (node == end) {
                return true;
            }
        }
        return false;
    }

    /** The tag enclosing this one, or null. */
    public StructuredDocumentTag getOuterTag() {
        return (StructuredDocumentTag) getAncestor(28);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /** Names the placeholder building block; a new name drops the one resolved for the old. */
    public void setPlaceholderName(String name) {
        if (placeholder != null && !name.equals(placeholderName)) {
            placeholder = null;
        }
        placeholderName = name;
    }

    public void setShowingPlaceholder(boolean showing) {
        showingPlaceholder = showing;
    }

    public boolean isPlaceholder() {
        return showingPlaceholder;
    }

    public boolean isBlockLevel() {
        return level != 1;
    }

    public boolean hasChildContent() {
        return firstChild != null;
    }

    /** The tag's value: its text, or "" while it shows its placeholder. */
    public String getCurrentValue() {
        return showingPlaceholder ? "" : getText();
    }

    public void setSdtId(int id) {
        sdtId = id;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    @Override
    public Object getDirectProperty(int key) {
        return startProps.getProperty(key);
    }

    @Override
    public Object fetchProperty(int key) {
        return startProps.getValue(key);
    }

    @Override
    public void setProperty(int key, Object value) {
        startProps.setProperty(key, value);
    }

    @Override
    public void removeProperty(int key) {
        startProps.removeProperty(key);
    }

    @Override
    public void clearProperties() {
        startProps.clear();
    }

    /**
     * A copy has its own type data, binding and mark properties; its formatting view is made again
     * over its own properties.
     */
    @Override
    public Node2 copyNode(boolean deep, CopyOptions options) {
        StructuredDocumentTag copy = (StructuredDocumentTag) super.copyNode(deep, options);
        copy.typeData = typeData == null ? null : typeData.copy();
        copy.locator = locator.cloneFor(copy);
        copy.startProps = (DocProperties) startProps.copy();
        copy.endProps = (DocProperties) endProps.copy();
        copy.formatting = null;
        return copy;
    }

    /** Where the tag's content is loaded from (XmlUtil.loadChildren), or null. */
    public SourceNode source;

    /** Set once the content of source has been loaded into the tag. */
    public boolean expanded;

    /** Readies the tag for loaded content: its current content (the placeholder) is taken out. */
    public void prepare() {
        clearChildren();
        showingPlaceholder = false;
    }
}
