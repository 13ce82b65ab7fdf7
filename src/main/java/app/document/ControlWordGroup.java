/*
 * Declares ControlWordGroup as a FieldState subclass with no added members.
 */
package app.document;

public class ControlWordGroup extends FieldState
{
}
