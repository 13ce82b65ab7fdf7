/*
 * Lets a node expose its RenderContext style to callers that only hold this interface.
 */
package app.document;

public interface HasStyle {
   RenderContext getStyle();
}
