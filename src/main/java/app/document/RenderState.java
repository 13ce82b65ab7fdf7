/*
 * Bundles a layout-data object and a paint-data object, each created fresh per instance.
 */
package app.document;

public class RenderState {

    public app.document.LayoutData layout = new app.document.LayoutData();

    public app.document.PaintData paint = new app.document.PaintData();
}
