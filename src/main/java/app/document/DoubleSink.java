package app.document;

/**
 * A store of attributes keyed by their integer ids, as a style holds its character and
 * paragraph attributes. getAttribute answers with the stored value or the inherited one;
 * getAttributeRaw looks only at what is stored here.
 */
public interface DoubleSink extends ListLabelSource {
    Object getAttribute(int key);

    Object getAttributeRaw(int key, int freshness);

    void setAttribute(int key, Object value);

    void removeAttribute(int key);

    void clearAttributes();

    Object getProperty(int key);

    Object getDefaultValue(int key);
}
