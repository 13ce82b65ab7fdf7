package app.document;

/**
 * A colour transform (a DrawingML colour modifier such as tint, shade, inv, gray or alphaMod):
 * it changes a colour, writes itself as a child of a colour element and copies itself. count()
 * gives its type code. Two transforms are equal when they are of the same class and type;
 * transforms carrying a value compare it after this.
 */
public abstract class Filter implements FieldBuilder {

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != this.getClass()) {
            return false;
        }
        return ((Filter) obj).count() == this.count();
    }

    @Override
    public int hashCode() {
        return this.count();
    }
}
