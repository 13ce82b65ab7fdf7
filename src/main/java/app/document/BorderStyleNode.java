package app.document;

public final class BorderStyleNode extends CodeProviderBase {

    public boolean primary;

    public boolean multiline;

    public BorderStyleNode(boolean bl) {
        this.primary = bl;
    }

    /**
     * Kind 11 when primary and 12 otherwise; multiline has no effect on the kind.
     */
    @Override
    public final int getCode() {
        return this.primary ? 11 : 12;
    }
}
