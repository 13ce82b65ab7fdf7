/*
 * Holds the fill and stroke opacity for a named graphics state. It copies them into a
 * GraphicsState and writes them as parameters.
 */
package app.render;

public class TransparencyState extends NamedResource {
    public float fillOpacity;
    public float strokeOpacity;

    public TransparencyState(PdfDocument page, String name, float fillOpacity, float strokeOpacity) {
        super(page, name);
        this.fillOpacity = fillOpacity;
        this.strokeOpacity = strokeOpacity;
        // If the conformance level does not allow transparency and either opacity is below 1, both
        // are reset to fully opaque and a warning is logged, so no partial opacity survives.
        if (!document.settings.conformance.allowsTransparency() && (this.fillOpacity < 1.0f || this.strokeOpacity < 1.0f)) {
            this.fillOpacity = 1.0f;
            this.strokeOpacity = 1.0f;
            document.settings.log().report(2, 5, "Transparency does not conform to PDF/A standard and has been removed.");
        }
    }

    @Override
    public final void applyState(GraphicsState state) {
        state.fillOpacity = this.fillOpacity;
        state.strokeOpacity = this.strokeOpacity;
    }

    @Override
    public final void writeParams(PdfWriter2 writer) {
        // In the graphics state dictionary /CA is the stroking alpha and /ca is the non-stroking
        // (fill) alpha.
        writer.writeOptionalFloat("/CA", this.strokeOpacity);
        writer.writeOptionalFloat("/ca", this.fillOpacity);
    }
}
