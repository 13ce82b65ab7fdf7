package app.document;

/**
 * The items of a repeating section content control: its direct child controls (node type 28),
 * the same rows NodeLocator.updateSdt walks when it fits the section to its bound XML nodes.
 */
public final class RepeatingSectionInfo {
    private RepeatingSectionInfo() {
    }

    /** The number of items the repeating section holds. */
    public static int getItemCount(StructuredDocumentTag section) {
        return new NodeList3(section, 28, false).getCount();
    }
}
