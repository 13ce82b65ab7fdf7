package app.document;

import app.render.WarningSink;

/**
 * Hands the warnings of an app.render reader (a {@link WarningSink}: severity, category, message
 * pattern and its arguments) on to a document's warning callback as {@link DocumentException}s.
 */
public final class BlockSourceAdapter implements WarningSink {
    public final BlockSource target;

    public BlockSourceAdapter(BlockSource target) {
        this.target = target;
    }

    @Override
    public void report(int severity, int category, String format, Object... args) {
        XmlUtil.reportFormatted(target, severity, category, format, args);
    }
}
