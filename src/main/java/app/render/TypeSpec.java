package app.render;

/**
 * A named type with its two numeric codes (MathUtil.createTypeThreeOne gives codes 3 and 1,
 * createTypeTwoThree 2 and 3). Nothing in the tree reads one yet; the codes are kept as given.
 */
public class TypeSpec {
    public final String name;
    public final int major;
    public final int minor;

    public TypeSpec(String name, int major, int minor) {
        this.name = name;
        this.major = major;
        this.minor = minor;
    }
}
