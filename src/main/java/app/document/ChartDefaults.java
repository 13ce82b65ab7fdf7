/*
 * Holds one Stroker, created with its join limit set to 5.0.
 */
package app.document;

import app.render.Stroker;

public final class ChartDefaults
{
    public Stroker settings;
    
    public ChartDefaults() {
        (this.settings = new Stroker()).joinLimit = 5.0;
    }
}
