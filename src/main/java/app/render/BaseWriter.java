package app.render;

import java.util.ArrayList;

/** A writer made of parts: its output is each part's output, in the order they were added. */
public abstract class BaseWriter {
    public final ArrayList<BaseWriter> parts = new ArrayList<>();

    public void writeTo(GroupVisitor visitor) {
        for (BaseWriter part : parts) {
            part.writeTo(visitor);
        }
    }
}
