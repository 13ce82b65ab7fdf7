package app.document;

/**
 * The Office Math handling of save format 30, which writes equations as math itself (the RTF
 * math destinations of XmlUtil.writeMathMatrix and writeMathProperties): no equation is stood in
 * for by a fallback shape, so the save pass leaves every one where it is.
 */
public final class GroupCounter extends Command {

    public GroupCounter(Document2 document) {
        super(document, 30);
    }

    @Override
    public final boolean write(BlockNode math, OoxmlSaveVisitor visitor) {
        return false;
    }
}
