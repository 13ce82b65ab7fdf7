package app.render;

public abstract class LinkedStage extends Visitor4
{
    public Visitor4 next;

    /**
     * Puts the given stage in front of the current chain.
     */
    public final void link(final DelegatingVisitor stage)
    {
        // The new stage delegates to the previous head, or to this stage when nothing is linked
        // yet.
        stage.delegate = this.resolveNext();
        this.next = stage;
    }

    /**
     * Never returns null; without a linked stage the chain ends at this stage.
     */
    public final Visitor4 resolveNext()
    {
        final Visitor4 configuredNext = this.next;
        if (configuredNext == null)
        {
            return this;
        }

        return configuredNext;
    }
}
