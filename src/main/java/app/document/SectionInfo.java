package app.document;

/**
 * The section information of an inline node's section (ColumnLayout2.getSectionInfo hands it on);
 * held only: no caller reads a member of it yet.
 */
public final class SectionInfo {
}
