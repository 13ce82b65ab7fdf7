package app.document;

/**
 * A field or parser that tells which switches its field code takes. Switch types: 0 not a switch
 * of this field, 1 a switch without argument, 2 a switch with an argument. A field that names no
 * switches of its own has none beyond the general format switches its parser knows.
 */
public interface BookmarkAware {
    default int switchType(String key) {
        return 0;
    }
}
