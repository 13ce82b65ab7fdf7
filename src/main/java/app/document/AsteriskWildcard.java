package app.document;

/** Bold (run property 60), written as "**". */
public final class AsteriskWildcard extends MarkdownItem {
    public AsteriskWildcard(ConverterContext context, ListLabelSource source) {
        super(context, source, 60);
    }

    @Override
    public final String getText() {
        return "**";
    }

    @Override
    public final int getLabel() {
        return 60;
    }
}
