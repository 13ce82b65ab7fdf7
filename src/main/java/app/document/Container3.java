/*
 * Holds an owning Engine alongside a list of TripleKey items.
 */
package app.document;

import app.render.ObjectList;

public final class Container3 {
    public ObjectList<TripleKey> items = new ObjectList<>();

    public Container3(Engine owner) {
        this.owner = owner;
    }

    public Engine owner;
}
