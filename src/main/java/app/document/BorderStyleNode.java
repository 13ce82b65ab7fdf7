package app.document;

public final class BorderStyleNode extends CodeProviderBase {

    public boolean primary;

    public boolean applied;

    public BorderStyleNode(boolean bl) {
        this.primary = bl;
    }

    /**
     * Kind 11 when primary and 12 otherwise; applied has no effect on the kind.
     */
    @Override
    public final int getKind() {
        return this.primary ? 11 : 12;
    }
}
