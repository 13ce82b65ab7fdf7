package app.document;

/**
 * A mail merge placeholder of the form &lt;&lt;prefix_name_suffix&gt;&gt; as PlaceholderResolver finds
 * it: the merge field name, and the text written before and after the field's value.
 */
public final class MergeFieldReference {
    public final String name;
    public final String prefix;
    public final String suffix;

    public MergeFieldReference(String name, String prefix, String suffix) {
        this.name = name;
        this.prefix = prefix;
        this.suffix = suffix;
    }
}
