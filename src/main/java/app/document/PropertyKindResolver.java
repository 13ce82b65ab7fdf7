package app.document;

/**
 * Knows the kind of some of a chart data label's extension properties by name (StyleResolver2
 * asks each of a label's extras in turn): 1 an angle in minutes, 2 a ratio, 0 a name it does not
 * know.
 */
public interface PropertyKindResolver {
    int resolve(String name);
}
