package app.document;

public final class PolygonTool extends RunHandler {

    public PolygonTool(ReaderContext context, RunContentHandler handler, ElementHandler2 config) {
        super(context, handler, config);
    }

    /**
     * Each toggle builds a fresh serializer from the context before enabling or disabling.
     */
    public static void enableTool(ReaderContext context) {
        PolygonTool serializer = ReaderFactory.createSerializer(context);
        ToolHelper.enable(serializer);
    }

    public static void disableTool(ReaderContext context) {
        PolygonTool serializer = ReaderFactory.createSerializer(context);
        ToolHelper.disable(serializer);
    }

    @Override
    public final boolean readProperty(String s, Cloneable2 value) {
        return false;
    }

    /** Whether the tool is switched on; ToolHelper.enable and ToolHelper.disable set it. A new tool starts off. */
    public boolean enabled;
}
