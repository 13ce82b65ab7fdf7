package app.render;

import java.util.ArrayList;

/**
 * A drop-down form field placed on a page (PdfPageRenderer, field type 2): its items, the index of
 * the selected one, the font, the packed position of the field's run (x in the low 32 bits as float
 * bits) and whether the field is read-only. Visitors receive it through visitComboBox.
 */
public final class ComboBoxWidget extends StyledElement {
    public ArrayList<String> items;
    public int selectedIndex;
    public TextStyle font;
    public long position;
    public boolean readOnly;

    public ComboBoxWidget(Bounds bounds, String name, ArrayList<String> items, int selectedIndex, Color2 color,
            Color2 background, TextStyle font, long position, boolean readOnly) {
        super(bounds, name, color, background);
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.font = font;
        this.position = position;
        this.readOnly = readOnly;
    }

    @Override
    public final void accept(Visitor4 visitor) {
        visitor.visitComboBox(this);
    }
}
