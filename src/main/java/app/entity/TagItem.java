/*
 * Holds a single text value, with no logic attached.
 */
package app.entity;

public class TagItem {
    public String text;

    public TagItem(String text) {
        this.text = text;
    }
}
