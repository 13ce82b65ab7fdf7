package app.document;

/**
 * Builds the result of a document variable field (field type 64; FieldExporter writes it as
 * text:user-field-get under the same name): the value of the document variable the field names.
 */
public final class PartFactory {
    private PartFactory() {
    }

    /**
     * The variable's value as the field's text. A field that names no variable, or a variable the
     * document does not hold, gives an error result.
     */
    public static LoadResult create(NamedValue field) {
        String name = field.getName();
        if (name == null || name.isEmpty()) {
            return new ErrorResult(field, "Error! No document variable name given.");
        }
        DocumentVariables variables = field.state.startNode.getOwnerDocument().getVariables();
        if (!variables.contains(name)) {
            return new ErrorResult(field, "Error! No document variable supplied.");
        }
        return WordMlWriter.createDefaultPart(field, variables.get(name));
    }
}
