package app.document;

/**
 * The older attribute-set access of a table cell: its run, paragraph and style attribute sets by
 * slot (12 run specs, 13 attribute set, 14 run flags, 15 paragraph flags).
 */
public interface Traversable {
    Paragraph2 getAttributeSet();

    Paragraph2 getStyleSet();

    void setAttributeSet(Paragraph2 set);

    void setFlag14(SizedTextRun set);

    void setFlag15(Paragraph2 set);

    SizedTextRun getSpecs();

    SizedTextRun getSpecsCopy();

    void setFlag12(SizedTextRun set);

    /** Drops slots 13 and 15 and keeps the rest. */
    void resetFlags();
}
