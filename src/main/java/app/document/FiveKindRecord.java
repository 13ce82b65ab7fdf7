/*
 * A CloneableState2 whose kind() always returns 5.
 */
package app.document;

public final class FiveKindRecord extends CloneableState2
{
    @Override
    public final int kind() {
        return 5;
    }
}
