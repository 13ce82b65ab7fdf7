package office.core.model;

import java.util.HashMap;

/** A document that shares equal line styles through its registry (each interned spec under itself). */
public class Owner {
    public final HashMap<LineSpec, LineSpec> registry = new HashMap<>();
}
