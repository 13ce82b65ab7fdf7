package app.document;

import app.render.Color2;
import app.render.ColorMatrix2;
import app.render.GraphicsUtils;
import app.render.ColorSettings;
import app.render.ImageProcessor;

/** Color transform of kind 5 built from a pair of values.
 */
public final class OffsetTransform extends RenderedItem {

    /** Pair of values the transform matrix is built from.
     */
    public UnitIntervalPair offset;
    
    
    public OffsetTransform(UnitIntervalPair offset, Marker4 unit) {
        super(unit);
        this.offset = offset;
    }
    
	@Override
	public final int getEffectType() {
		return 5;
	}
    
	/** Applies the transform matrix to the pen of the processor.
	 */
	@Override
	public final void prepare(ImageProcessor g, int alpha, FieldBuilder fields) {
		ColorSettings pen = g.getPen();
		pen.appendColorMatrix(GraphicsUtils.createContrastMatrix((float)offset.end, (float)offset.start));
	}
	
	@Override
	public final Color2 transformColor(Color2 color4, FieldBuilder psyCS) {
		final Color2 result = ColorMatrix2.apply(color4,
			GraphicsUtils.createContrastMatrix((float)offset.end, (float)offset.start));
		return result;				
	}
}
