package office.core.model.util;

import java.util.HashMap;

/** A part of an Office package: its name, its bytes and its relationships (id to target). */
public class PartEntry2 {
    public String name;
    public byte[] data;
    public HashMap<String, String> rels = new HashMap<>();

    public PartEntry2(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }
}
