/*
 * Holds Buildable children and builds them into one CompositeListener, adding each child's
 * Handler3 in list order; containsType reports whether any child has exactly the same runtime
 * class as the argument.
 */
package app.document;

import java.util.ArrayList;

import app.render.MathUtil;

public final class CompositeContainer implements Buildable {
    public ArrayList<Buildable> children = new ArrayList<>();

    @Override
    public final Handler3 build() {
        CompositeListener sf = new CompositeListener();
        for (Buildable child : this.children) {
            Handler3 s = child.build();
            MathUtil.add(sf.listeners, s);
        }

        return sf;
    }

    public final boolean containsType(Buildable other) {
        Class otherType = other.getClass();
        boolean found = false;
        for (Buildable child : this.children) {
            Class childType = child.getClass();
            // Compares Class objects directly, so an instance of a subclass does not count as a
            // match.
            if (childType == otherType) {
                found = true;
                break;
            }
        }
        return found;
    }
}
