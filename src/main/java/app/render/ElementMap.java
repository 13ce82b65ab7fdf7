package app.render;

import java.util.HashMap;
import java.util.Map;

/**
 * An element declaration of the document type together with the entities declared for it, by
 * name. XmlTextReader reads an entity reference's replacement text (event 9) from it:
 * entries.get(localName).getValue(). Nothing in the tree creates one yet: XmlStreamReader replaces
 * the predefined and character entities itself and sets no declaration node.
 */
public class ElementMap extends XmlElementNode {
    public final Map<String, Entity> entries = new HashMap<>();

    public ElementMap(String name) {
        super(name);
    }

    /** A declared entity: its name and replacement text. */
    public static final class Entity {
        public final String name;
        public final String value;

        public Entity(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
