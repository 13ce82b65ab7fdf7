package app.document;

/**
 * The settings of a mail merge that its fields and regions read (FieldRun, MailMergeRegion).
 */
public final class MergeOptions {
    /** The document the merge runs in; a region's field update is made for it. */
    public Document2 context;
    /** The document the merged values come into. */
    public Document2 document;
    /** What a region's record copies are made with. */
    public CopyOptions copyOptions;
    /**
     * Option bits: 4 the merge fields' formatting is applied, 0x10 fields other than the merge
     * kinds are left out of a region, 0x20 table rows left with only empty paragraphs are removed.
     */
    public int flags;
    /** Whether regions must not share a boundary paragraph or row, and unmatched markers fail. */
    public boolean strictMode;
    /** Whether merged values are trimmed. */
    public boolean trimValues;
    /** Whether the merge fills fields alone, without regions. */
    public boolean simple;
    /** The merge field name prefixes that start and end a region. */
    public String regionStartPrefix;
    public String regionEndPrefix;

    public boolean isSimple() {
        return simple;
    }
}
