package app.document;

import java.util.ArrayList;

/** The paragraphs the ODF writer has opened, outermost first. */
public final class NodeStack {
    public final ArrayList<Paragraph> nodes = new ArrayList<>();

    public int size() {
        return nodes.size();
    }
}
