package app.document;

/**
 * One open group of the RTF reader, an entry of RtfWriterContext.stateStack: its destination, its
 * handler and the character formatting in effect in it.
 */
public class GroupState {
    /** The word that opened the group. */
    public RtfToken token;
    /** The group's destination word: its id, the word and whether it was marked with "\*". */
    public GroupInfo keyword;
    /** The id of the group's destination word; 0 for a group that has none. */
    public int code;
    /** The group around this one; null for the outermost group. */
    public GroupState parent;
    /**
     * The group whose destination the text of this group belongs to: the group itself when it has
     * a destination word, else the parent's destination.
     */
    public GroupState destination;
    /** The handler the group's words, text and child groups go to. */
    public GroupHandler handler;
    /** The \f font of the group; -1 before any. */
    public int asciiFont = -1;
    /** The \af font of the group; -1 before any. */
    public int complexFont = -1;
    /** The \loch/\hich/\dbch selection and the fonts chosen under it. */
    public BracketState bracketState = new BracketState();
    /** Set while a paired run property is written to one key only. */
    public boolean pending;
    /** The character formatting in effect in the group. */
    public DocProperties properties;

    /** The group's character formatting, made empty on first use. */
    public DocProperties getProperties() {
        if (this.properties == null) {
            this.properties = new DocProperties();
        }
        return this.properties;
    }

    /** The formatting the group holds now, which \plain fills with the reader's defaults. */
    public DocProperties snapshot() {
        return getProperties();
    }

    /** A copy of the group's character formatting, for a node that keeps it apart from the group. */
    public DocProperties copyProperties() {
        return (DocProperties) getProperties().copy();
    }

    /** Drops the group's character formatting and fonts, as at the group's start. */
    public void reset() {
        this.properties = null;
        this.asciiFont = -1;
        this.complexFont = -1;
        this.bracketState = new BracketState();
        this.pending = false;
    }
}
