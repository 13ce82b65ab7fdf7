package app.render;

/**
 * Layout data a text run carries for the device that writes it; devices stack it while the run
 * is written (RenderDevice.applyLayout / restoreLayout). Runs without any carry null.
 */
public class LayoutInfo {
}
