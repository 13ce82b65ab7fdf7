package app.document;

/**
 * One option of an HTML select element as the import collects it for a drop-down form field: its
 * shown text (the label attribute, else the element text), its value attribute, and whether it
 * is marked selected.
 */
public final class SelectOption {
    public final String text;
    public final String value;
    public final boolean selected;

    public SelectOption(String text, String value, boolean selected) {
        this.text = text;
        this.value = value;
        this.selected = selected;
    }
}
