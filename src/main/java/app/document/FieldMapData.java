package app.document;

/**
 * How one mail merge field maps to a column of the data source (odso fieldMapData): the field's
 * name, the name it is mapped to, the column number, whether it is mapped (mode 1) or only
 * listed (mode 0), whether its address is built dynamically, and the language of the column.
 */
public final class FieldMapData {
    public String name;
    public String mappedName;
    public int column;
    public int mode = 1;
    public boolean dynamicAddress;
    public int value;

    public final void setName(String value) {
        this.name = value;
    }

    public final void setMappedName(String value) {
        this.mappedName = value;
    }

    public final void setColumn(int value) {
        this.column = value;
    }

    public final String getName() {
        return this.name;
    }

    public final String getMappedName() {
        return this.mappedName;
    }
}
