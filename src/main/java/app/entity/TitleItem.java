/*
 * Holds a single text string, with no logic attached.
 */
package app.entity;

public class TitleItem {
    public String text;

    public TitleItem(String text) {
        this.text = text;
    }
}
