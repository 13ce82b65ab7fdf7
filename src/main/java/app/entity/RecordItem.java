package app.entity;

/**
 * A saved template file in the template record list. Fields are public and mutable. The selected
 * flag drives the selection icon in TempRecordAdapter.
 */
public class RecordItem {
    public String path;
    public String name;
    public boolean selected;

    public RecordItem(String path, String name, boolean selected) {
        this.path = path;
        this.name = name;
        this.selected = selected;
    }
}
