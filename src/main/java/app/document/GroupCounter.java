package app.document;

/**
 * The Office Math handling of save format 30 (XmlUtil.createElement): each outermost equation is
 * saved through the picture-frame shape Command makes for it, filled as Command fills it.
 */
public final class GroupCounter extends Command {

    public GroupCounter(Document2 document) {
        super(document, 30);
    }
}
