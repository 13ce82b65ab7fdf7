/*
 * Keeps a lazily created, ordered list of Declaration objects with at most one entry per property
 * name. add relies on find for its duplicate check and remove finds its target through find.
 * applyAll and iterator walk the list in insertion order, and every method treats a list that was
 * never created as empty.
 */
package app.document;

import app.render.MathUtil;
import app.render.StringUtil;
import app.render.StringUtils;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represents collection of attributes
 */
public final class AttributeList implements Iterable<Declaration> {

    /**
     * List of declarations
     */
    public ArrayList<Declaration> items;

    /**
     * Linear scan using StringUtils.areEqual on each declaration's property; returns the first
     * match, or null when nothing matches.
     */
    public final Declaration find(String s) {
        java.util.Objects.requireNonNull(s);
        if (this.items == null) {
            return null;
        }
        for (int i = 0; i < this.items.size(); i++) {
            Declaration declaration = this.items.get(i);
            if (StringUtils.areEqual(declaration.property, s)) {
                return declaration;
            }
        }
        return null;
    }

    /**
     * A declaration whose property is already present is silently dropped, so the first one added
     * wins: adding color red and then color blue keeps red.
     */
    public final void add(Declaration declaration) {
        if (this.items == null) {
            this.items = new ArrayList<Declaration>();
        }

        if (this.find(declaration.property) == null) {
            MathUtil.add(this.items, declaration);
        }
    }

    public final void remove(String s) {
        java.util.Objects.requireNonNull(s);
        if (this.items == null) {
            return;
        }
        Declaration declaration = this.find(s);
        if (declaration == null) {
            return;
        }
        this.items.remove(declaration);
    }

    public final void applyAll(XhtmlDocumentWriter writer) {
        ArrayList<Declaration> list = this.items;
        if (list == null) {
            return;
        }
        for (Declaration declaration : list) {
            declaration.apply(writer);
        }
    }

    /**
     * Never returns null; a list that was never created yields an empty iterator.
     */
    @Override
    public final Iterator<Declaration> iterator() {
        ArrayList<Declaration> list = this.items;
        if (list == null) {
            return new ArrayList<Declaration>().iterator();
        }
        return list.iterator();
    }
}
