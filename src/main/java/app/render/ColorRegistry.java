package app.render;

import java.util.HashMap;

/**
 * A two-way table of named colours: names maps a name to its colour, in the order the names were
 * added, and values maps a colour back to its name.
 */
public class ColorRegistry<T> {
    public final OrderedMap<String, T> names = new OrderedMap<>(0);
    public final HashMap<T, String> values = new HashMap<>();
}
