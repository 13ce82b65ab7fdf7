package app.document;

import java.util.ArrayList;
import java.util.List;

/** Takes the output elements a DocumentConverter's handlers write, in the order written. */
public class OutputWriter {
    public final ArrayList<OutputElement> elements = new ArrayList<>();

    public void write(OutputElement element) {
        elements.add(element);
    }

    public List<OutputElement> getElements() {
        return elements;
    }
}
