/*
 * Data for one colour swatch: ColorAdapter parses colorHex with Color.parseColor and shows a mark
 * when selected is true.
 */
package app.entity;

public class ColorItem {
    public String colorHex;
    public boolean selected;

    public ColorItem(String colorHex, boolean selected) {
        this.colorHex = colorHex;
        this.selected = selected;
    }
}
