/*
 * Wraps one Engine reference, set at construction, in the field sheet.
 */
package app.document;

public final class SheetHolder {
    public Engine sheet;

    public SheetHolder(Engine sheet) {
        this.sheet = sheet;
    }
}
