package app.document;

/**
 * Switches a PolygonTool on or off (PolygonTool.enableTool and disableTool).
 */
public final class ToolHelper {
    private ToolHelper() {
    }

    public static void enable(PolygonTool tool) {
        tool.enabled = true;
    }

    public static void disable(PolygonTool tool) {
        tool.enabled = false;
    }
}
