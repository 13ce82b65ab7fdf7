package app.document;

/**
 * The paragraph properties of a DrawingML text paragraph (a:pPr): values by key, the list level,
 * the alignment, the bullet and the paragraph's default run properties (a:defRPr).
 */
public class CellBuilder {
    /** The default run properties; callers may put a new set in place. */
    public DrawingObject border;
    /** Whether the paragraph starts a new section. */
    public boolean newSection;
    private PropertyBase values = new PropertyBase();
    private int level;
    private int alignment;
    private Bullet bullet;

    /** The default run properties, created on first use. */
    public DrawingObject getRunFormat() {
        if (border == null) {
            border = new DrawingObject();
        }
        return border;
    }

    public void set(int key, Object value) {
        values.set(key, value);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int value) {
        level = value;
    }

    public void setAlignment(int value) {
        alignment = value;
    }

    /** The bullet, created on first use. */
    public Bullet getBullet() {
        if (bullet == null) {
            bullet = new Bullet();
        }
        return bullet;
    }

    /** Takes every property of other; the values, bullet and run properties are copied, not shared. */
    public void setFrom(CellBuilder other) {
        values = other.values.copy();
        level = other.level;
        alignment = other.alignment;
        newSection = other.newSection;
        bullet = other.bullet == null ? null : other.bullet.copy();
        border = other.border == null ? null : other.border.copy();
    }

    /** The paragraph bullet (a:buNone, a:buAutoNum or a:buChar by type) and its characters. */
    public static final class Bullet {
        public int type;
        private String chars;

        public void setChars(String value) {
            chars = value;
        }

        Bullet copy() {
            Bullet copy = new Bullet();
            copy.type = type;
            copy.chars = chars;
            return copy;
        }
    }
}
