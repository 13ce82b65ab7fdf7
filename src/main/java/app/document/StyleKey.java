/*
 * Hash key built from a colour and a level. equals and hashCode use only those two, and equals
 * requires the exact class.
 */
package app.document;

public class StyleKey {

    public app.render.Color2 color;

    public int level;

    public int kind;

    /**
     * Copies the colour through its ARGB value into a new Color2. kind is not copied and stays 0.
     */
    public StyleKey(app.document.StyleKey clone) {
        this.color = new app.render.Color2(clone.color.argb);
        this.level = clone.level;
    }

    public StyleKey() {
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj.getClass() == app.document.StyleKey.class) {
            app.document.StyleKey key = (app.document.StyleKey) obj;
            return this.level == key.level && this.color.equals(key.color);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return 31 * this.level + java.util.Objects.hashCode(this.color);
    }
}
