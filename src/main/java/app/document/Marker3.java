package app.document;

/**
 * A node that keeps tracked changes in its own properties: two change runs (properties 12 and 14)
 * and two change records (13 and 15).
 */
public interface Marker3 {
    /** Stores the change run under 12. */
    void setRange(SizedTextRun run);

    /** Stores the change run under 14. */
    void add(SizedTextRun run);

    /** Stores the change record under 13. */
    void addChange(Paragraph2 change);

    /** Stores the change record under 15. */
    void removeChange(Paragraph2 change);

    /** Drops the two change records, 13 and 15. */
    void clearRunFlags();

    /** The change run stored under 12, or null. */
    SizedTextRun getRecord();

    SizedTextRun getRunFormatCopy();

    Paragraph2 getRunStyle();

    Paragraph2 getRunStyleRaw();
}
