/*
 * Field state with no members of its own; all behaviour comes from FieldState.
 */
package app.document;

public class RtfSimpleField extends FieldState {
}
