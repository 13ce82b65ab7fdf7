package app.document;

import app.render.Color2;
import app.render.ColorMatrix2;
import app.render.GraphicsUtils;
import app.render.ImagePaint;
import app.render.ImageProcessor;

/** Color transform of kind 5 built from a pair of values.
 */
public final class OffsetTransform extends ColorTransform {

    /** Pair of values the transform matrix is built from.
     */
    public UnitIntervalPair offset;
    
    
    public OffsetTransform(UnitIntervalPair offset, Marker4 unit) {
        super(unit);
        this.offset = offset;
    }
    
	@Override
	public final int getKind() {
		return 5;
	}
    
	/** Applies the transform matrix to the pen of the processor.
	 */
	@Override
	public final void paint(ImageProcessor g, int alpha, FieldBuilder fields) {
		ImagePaint pen = g.getPen();
		pen.applyMatrix(GraphicsUtils.createContrastMatrix((float)offset.end, (float)offset.start));
	}
	
	@Override
	public final Color2 transform(Color2 color4, FieldBuilder psyCS) {
		final Color2 result = ColorMatrix2.apply(color4,
			GraphicsUtils.createContrastMatrix((float)offset.end, (float)offset.start));
		return result;				
	}
}
