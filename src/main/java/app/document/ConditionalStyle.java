package app.document;

/**
 * The formatting a table style gives one conditional part of a table (w:tblStylePr): type is the
 * condition (first row, banded column, ...), and each property set is the one the part's tblPr,
 * trPr, tcPr, pPr or rPr element holds. A set the part does not give is made empty on first use,
 * so a reader can fill it.
 */
public final class ConditionalStyle {
    public final int type;
    public IntCodec tableProperties;
    public IntCodec rowProperties;
    public PropertyList cellProperties;
    public Block paragraphFormat;
    public DocProperties runFormat;

    public ConditionalStyle(int type) {
        this.type = type;
    }

    public IntCodec getTableProperties() {
        if (tableProperties == null) {
            tableProperties = new IntCodec();
        }
        return tableProperties;
    }

    public IntCodec getRowProperties() {
        if (rowProperties == null) {
            rowProperties = new IntCodec();
        }
        return rowProperties;
    }

    public PropertyList getCellProperties() {
        if (cellProperties == null) {
            cellProperties = new PropertyList();
        }
        return cellProperties;
    }

    public Block getParagraphFormat() {
        if (paragraphFormat == null) {
            paragraphFormat = new Block();
        }
        return paragraphFormat;
    }

    public DocProperties getRunFormat() {
        if (runFormat == null) {
            runFormat = new DocProperties();
        }
        return runFormat;
    }

    /** A copy for the same condition with its own copy of each set it holds. */
    public ConditionalStyle copy() {
        ConditionalStyle copy = new ConditionalStyle(type);
        copy.tableProperties = tableProperties == null ? null : tableProperties.deepClone();
        copy.rowProperties = rowProperties == null ? null : rowProperties.deepClone();
        copy.cellProperties = cellProperties == null ? null : (PropertyList) cellProperties.copy();
        copy.paragraphFormat = paragraphFormat == null ? null : (Block) paragraphFormat.copy();
        copy.runFormat = runFormat == null ? null : (DocProperties) runFormat.copy();
        return copy;
    }
}
