package app.render;

public final class AbsFilter extends TagOperation {

    @Override
    public final void process(TagContext tagContext) {
        // Pushes the absolute value of the context's value onto its value stack.
        tagContext.values.push(Math.abs(tagContext.getValue()));
    }
}
