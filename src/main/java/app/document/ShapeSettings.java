package app.document;

public class ShapeSettings extends ExportableObject implements Cloneable {
    public app.render.TextFlow textFlow = new app.render.TextFlow();
    public int widthFactor = 1;
    public int leftPad = 0;
    public int rightPad = 0;
    public int topPad = 0;
    public int bottomPad = 0;
    public BorderSettings borderSettings = new BorderSettings();
    public FillSettings fillSettings = new FillSettings();
    public int lineWidth = 1;
    public int lineStyle = 0;
    public int lineJoin = 2;

    public ShapeSettings() {
        this.maxLevel = 100;
    }

    @Override
    public int getSaveFormat() {
        return 40;
    }

    /**
     * Height is count only while text flow is enabled, and 1 otherwise.
     */
    @Override
    public int getHeight() {
        return this.textFlow.isEnabled() ? count : 1;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    /**
     * Text flow types 2, 5 and 7 count as wrapped.
     */
    public final boolean isWrapped() {
        return this.textFlow.type == 2 || this.textFlow.type == 5 || this.textFlow.type == 7;
    }

    @Override
    public final boolean isLocked() {
        return true;
    }

    /**
     * How the PDF save (format 40) embeds fonts; Document2.saveInternal reads it to decide which of
     * the layout's font settings the save invalidates. Neither every font in full nor the system
     * fonts by default (the project's own choice).
     */
    public app.render.EmbeddingMode fontEmbedding = new app.render.EmbeddingMode();
}
