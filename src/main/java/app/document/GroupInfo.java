package app.document;

/**
 * An RTF group as it opens: the id of its destination control word (0 when the group starts with
 * no destination), the word itself and whether it was marked ignorable with "\*".
 */
public final class GroupInfo {
    public final int id;
    public final String keyword;
    public final boolean ignorable;

    public GroupInfo(int id, String keyword, boolean ignorable) {
        this.id = id;
        this.keyword = keyword;
        this.ignorable = ignorable;
    }
}
