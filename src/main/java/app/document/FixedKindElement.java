/*
 * An element whose kind() always reports 3; all other behaviour comes from CloneableState2.
 */
package app.document;

public final class FixedKindElement extends CloneableState2 {
    @Override
    public final int kind() {
        return 3;
    }
}
