package app.render;

import java.util.ArrayList;
import java.util.IdentityHashMap;

/** The document's indirect objects in writing order; object numbers start at 1. */
public class ObjectList {
    public ArrayList<PdfObject> items = new ArrayList<>();
    public IdentityHashMap<PdfObject, Boolean> seen = new IdentityHashMap<>();

    public void add(PdfObject object) {
        seen.put(object, Boolean.TRUE);
        items.add(object);
        object.objectNumber = items.size();
    }

    public boolean contains(PdfObject object) {
        return seen.containsKey(object);
    }

    public int size() {
        return items.size();
    }
}
