package app.render;

/**
 * Operand backed by a {@link String}.
 *
 * <p>{@link #accept(Visitor3)} announces itself to the visitor, lets the parent
 * class visit its part, and then closes the visit.</p>
 */
public final class StringOperand extends Operand
{
    /**
     * Stored exactly as given; the constructor accepts null.
     */
    public String value;

    public StringOperand(final String value)
    {
        super();
        this.value = value;
    }

    @Override
    public final void accept(final Visitor3 visitor)
    {
        // The parent's visit falls between visitString and endVisit, so endVisit closes this
        // operand only after its content.
        visitor.visitString(this);
        super.accept(visitor);
        visitor.endVisit();
    }
}
