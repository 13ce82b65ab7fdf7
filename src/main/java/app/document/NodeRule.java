package app.document;

/**
 * A rule a field update asks for each field it meets (SlotNode.insert asks them in turn): how to
 * treat the field, and whether it is nested in another field being updated.
 */
public interface NodeRule {
    StepResult apply(FieldState field, boolean nested);
}
