/*
 * Plain holder of a label, key, source and values array; all fields start null.
 */
package app.document;

public final class ResourceInfo {
    public String label;
    public String key;
    public String source;
    public String[] values;
}
