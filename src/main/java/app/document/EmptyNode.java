/*
 * FieldState subtype that declares no members of its own.
 */
package app.document;

public class EmptyNode extends FieldState {
}
