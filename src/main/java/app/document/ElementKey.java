/*
 * Wraps an ItemSource so that two keys compare equal when PropertyMap.isSameProperties accepts
 * their elements, which suits use as a hash key; the hash is the element's own hashCode.
 */
package app.document;

import app.render.MathUtil;

public class ElementKey {
    public ItemSource element;

    /**
     * Null gives false and the same instance gives true before the class check, and only an exact
     * ElementKey can be equal, never a subclass instance.
     */
    @Override
    public boolean equals(Object o) {
        boolean referenceEqual = MathUtil.isSameRef(null, o);
        if (referenceEqual) {
            return false;
        }

        referenceEqual = MathUtil.isSameRef(this, o);
        if (referenceEqual) {
            return true;
        }

        boolean result = false;
        if (o.getClass() != ElementKey.class) {
            return result;
        }

        ElementKey other = (ElementKey) o;
        referenceEqual = MathUtil.isSameRef(null, other);
        if (referenceEqual) {
            return false;
        }

        referenceEqual = MathUtil.isSameRef(this, other);
        if (referenceEqual) {
            return true;
        }

        ItemSource firstElement = this.element;
        ItemSource secondElement = other.element;
        // A key with a null element equals only another key with a null element; its hashCode
        // is 0.
        if (firstElement == null) {
            return secondElement == null;
        }
        return PropertyMap.isSameProperties(firstElement, secondElement, null);
    }

    public ElementKey(ItemSource element) {
        this.element = element;
    }

    @Override
    public int hashCode() {
        if (this.element != null) {
            return this.element.hashCode();
        }
        return 0;
    }
}
