/*
 * Final subclass of ElementBase that declares no members of its own.
 */
package app.document;

public final class ElementNode2 extends ElementBase {
}
