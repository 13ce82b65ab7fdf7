/*
 * Renders pages to PCL output. fillInfo must run first: it builds the PCL settings from the save
 * options and opens the output that emit and finish use. emit sends each page through a
 * RenderVisitor and writes the result, and finish writes a closing byte sequence and reports the
 * PCL media type.
 */
package app.document;

public final class PclWriter extends PageRenderer2 {

    public app.render.PclOutput pclStream;

    @Override
    public final void emit(app.render.RenderedPage context) {
        app.render.PclOutput stream = this.pclStream;
        app.render.PclSettings pclTarget = stream.settings;

        // A new visitor per page, each using the settings built by fillInfo.
        app.render.RenderVisitor pipeline = new app.render.RenderVisitor(pclTarget);
        context.accept(pipeline);

        pipeline.currentOutput().writeTo(stream);
    }

    @Override
    public final MediaType finish() {
        app.render.PclOutput output = this.pclStream;
        // Writes two raw bytes and then an ASCII sequence to end the output.
        output.writer.out.writeByte((byte) 66);
        output.writer.out.writeByte((byte) 27);
        output.writer.writeAscii("%-12345X");
        return new MediaType("application/vnd.hp-pcl");
    }

    @Override
    public final void fillInfo(ExportRequest context, app.render.DocumentInfo pclInfo) {
        // saveOptions must be a TextStyleDefaults, or the cast throws ClassCastException.
        TextStyleDefaults style = (TextStyleDefaults) context.saveOptions;
        Document2 document = context.document;

        app.render.PclSettings pclTarget = new app.render.PclSettings(document.getPainter());
        pclTarget.pageInfo = style.pageSetup.resolve(document, false);
        pclTarget.enabled = style.enabled;
        pclTarget.layoutOptions = style.layoutOptions;
        pclTarget.fontName = style.fontName;

        this.pclStream = new app.render.PclOutput(context.stream, pclTarget);
    }
}
