/*
 * Renders an ink content part. For InkML content, it rewinds the stream, fits the ink strokes into
 * the sprite's size (or into the stored geometry size), rotates them by the geometry's rotation,
 * and returns the transformed drawing. The same reader is walked twice: once to collect bounds and
 * once to write the output. Any other content type is logged through the request target's log and
 * yields an empty Builder.
 */
package app.document;

import app.render.BoundingBox;
import app.render.Builder;
import app.render.GraphicsUtils;
import app.render.InkReader;
import app.render.InkReaders;
import app.render.InputSource;
import app.render.Matrix2;
import app.render.MatrixWriter;
import app.render.Sink;
import app.render.Visitable;

public final class InkContentRenderer implements Measurable2 {
    public StyleRecord3 record;

    @Override
    public final Visitable render(RenderRequest request) {
        if ("application/inkml+xml".equals(this.record.style.contentType)) {
            InputSource stream = this.record.style.stream;
            // Rewinds to offset 0 so every render reads the ink from the start.
            stream.seek(0L, 0);
            InkReader reader = InkReaders.open(stream);
            ArcGeometry2 size = record.getGeometry();
            // The sprite size is converted to EMU so it can be compared against 635; the geometry
            // size replaces it below without conversion.
            double width = GraphicsUtils.toEmu(record.sprite.getWidth());
            double height = GraphicsUtils.toEmu(record.sprite.getHeight());
            boolean empty = false;
            // Extents under 635 EMU fall back to the stored size; if that is empty too, no scaling is applied.
            if (width < 635.0d || height < 635.0d) {
                width = size.width;
                height = size.height;
                empty = width < 1.0d || height < 1.0d;
            }
            Matrix2 transform;
            if (empty) {
                transform = new Matrix2();
            } else {
                BoundingBox bbox = new BoundingBox();
                // The first walk only collects the ink's bounding box.
                reader.walk(bbox);
                float minX = bbox.minX;
                float minY = bbox.minY;
                float w = bbox.maxX - minX;
                float h = bbox.maxY - minY;
                float cropX = -minX;
                float cropY = -minY;
                // Example: an ink bounding box 200 wide with a target width of 1000 gives scaleX
                // 5; a zero-width ink keeps scale 1 and avoids dividing by zero.
                float scaleX = w > 0.0f ? (float) (width / ((double) w)) : 1.0f;
                float scaleY = h > 0.0f ? (float) (height / ((double) h)) : 1.0f;
                transform = new Matrix2();
                transform.scale(scaleX, scaleY);
                // Translating by the negated minimum moves the ink's top-left corner to the
                // origin.
                transform.translate(cropX, cropY);
            }
            // Rotation is applied on both paths, including to the identity matrix of an empty
            // extent.
            transform.rotate(record.getGeometry().getRotation());
            Sink sink = new Sink();
            MatrixWriter wr = new MatrixWriter(sink, transform);
            // The second walk writes every stroke through the transform into the sink.
            reader.walk(wr);
            return wr.result;
        }
        ((Settings2) request.target).getLog().logFormat(0, 2, "Rendering of '{0}' content part is not supported", this.record.style.contentType);
        return new Builder();
    }

    public InkContentRenderer(StyleRecord3 record) {
        this.record = record;
    }
}
