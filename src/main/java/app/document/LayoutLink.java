package app.document;

/**
 * The link of a diagram point to the data point whose content it shows (for a presentation point,
 * the source of its presOf connection). SmartArtRenderer reads DataPoint.layoutLink and looks the
 * target up again by its id in the data model, to take the run properties of its text.
 * DiagramDataReaders.readDataModel sets it from the model's presOf connections.
 */
public final class LayoutLink {
    public final DataPoint target;

    public LayoutLink(DataPoint target) {
        this.target = target;
    }
}
