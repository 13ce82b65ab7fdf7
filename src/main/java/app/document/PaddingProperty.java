/*
 * Applies one padding side, chosen by this property's name, to chart settings after converting the
 * parsed value to points.
 */
package app.document;

import app.render.Key;
import app.render.MathUtils;

public class PaddingProperty extends InheritableProperty
{
    public PaddingProperty(String pn)
    {
        super(pn);
    }

    /**
     * The position in this list selects the side in apply: 0 top, 1 right, 2 bottom, 3 left; any
     * other name sets nothing.
     */
    public static final Key paddingNames = new Key (
    "-aw-padding-top", 
    	"-aw-padding-right", 
    	"-aw-padding-bottom", 
    	"-aw-padding-left"
    ); 

    @Override
    public final void apply(BorderStyle st,
        ChartSettings settings)
    {
        st.advance();
        double value = LengthUtil.toPoints(st.getValue());
        // A converted value equal to -Double.MAX_VALUE is skipped, and the settings are left
        // unchanged.
        boolean isFinite
            = !MathUtils.isEqual(value, 
                -Double.MAX_VALUE);

        if (isFinite)
        {
            switch (paddingNames.indexOf(this.name))
            {
            case 0:
            	settings.setPaddingTop(
					value);
            	break;
            case 2:
            	settings.setPaddingBottom(
    					value);
            	break;
            case 3:
            	settings.setPaddingLeft(
    					value);
            	break;
            case 1:
            	settings.setPaddingRight(
					value);
            	break;
            }
        }
    }
}
