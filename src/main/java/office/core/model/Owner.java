package office.core.model;

import java.util.HashMap;

/** A document that shares equal styles through its registry. */
public class Owner {
    public final HashMap<Object, Object> registry = new HashMap<>();
}
