/*
 * Graphics element that can hand out its geometry as PathData.
 */
package app.render;

public interface PathSource extends GraphicsElement {
	PathData getPath();
}
