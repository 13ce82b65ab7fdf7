package app.document;

public final class MarkupSerializer implements TextSerializer {
    public FieldElement options = new FieldElement();

    @Override
    public String toText(Node2 node) {
        PlainTextExporter exporter = new TextExporter();
        exporter.initialize(node.getDocument(), options);

        // Node type 29 is a content control's range start, which writes its range before the tree traversal.
        if (node.getNodeType() == 29) {
            ((MarkupStart) node).exportReference(exporter);
        } // end if(29)

        // Traverse the node tree to generate the output.
        node.accept(exporter);
        return exporter.activeBuffer.toString();
    }

}
