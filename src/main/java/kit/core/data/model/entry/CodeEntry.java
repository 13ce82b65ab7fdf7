package kit.core.data.model.entry;

/**
 * A numeric code with the text that follows it. CommonUtils.putDHolder stores one under a name;
 * the readers of those tables are not in the tree.
 */
public class CodeEntry {
    public final int code;
    public final String text;

    public CodeEntry(int code, String text) {
        this.code = code;
        this.text = text;
    }
}
