package app.document;

import app.common.Holder;

/**
 * Opens a view for the registered value, or dispatches an event to the
 * default handler when no value is registered.
 */
public final class ShowTableAction
        extends LoadResult {
    public ShowTableAction(FieldState doc) {
        super(doc);
    }

    @Override
    public final void run() {
        // The argument is wrapped as the registry key.
        NamedFont2 f3 = new NamedFont2(state.getArgument());

        var out = new Holder<TaggedValue>(null);
        boolean found = state.getRegistry().tryGet(f3, out);
        TaggedValue value = out.value;
        if (found) {
            new ValueView(state, value).show();
        } else {
            // Call the default implementation
            Handler3 handler = ((CompositeContainer) state.getRegistry().getDefault()).build();
            if (handler != null) {
                Event e = state.createEvent(1);
                ((CompositeListener) handler).dispatch(e);
            }
        }

        // The view is refreshed on both paths.
        state.view.refresh();
    }
}
