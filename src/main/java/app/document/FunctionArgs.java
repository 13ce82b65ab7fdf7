package app.document;

import java.util.ArrayList;

/**
 * The evaluated arguments of a formula function call, in call order.
 */
public final class FunctionArgs {
    public final ArrayList<BoolValue> values = new ArrayList<BoolValue>();

    public final BoolValue get(int index) {
        return this.values.get(index);
    }

    public final int size() {
        return this.values.size();
    }

    public final void add(BoolValue value) {
        this.values.add(value);
    }
}
