/*
 * Scales each text run's size by its font size, reading the stored size cast to int as float bits.
 */
package app.document;

import app.render.MathUtil;
import app.render.TextRun;
import app.render.Visitor4;

public final class FloatScaler extends Visitor4{
    @Override
    public final void visit(TextRun run){
        float scale=run.font.getSize();
        run.size=MathUtil.scaleValue(Float.intBitsToFloat((int)run.size),scale);
    }
}
