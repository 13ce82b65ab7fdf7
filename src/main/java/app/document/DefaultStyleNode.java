/*
 * Effect subtype whose kind is always the constant 1.
 */
package app.document;

public final class DefaultStyleNode extends Effect {

    @Override
    public final int getKind() {
        return 1;
    }
}
