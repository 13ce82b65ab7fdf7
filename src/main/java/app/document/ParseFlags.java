/*
 * Holds three boolean fields and an int, all starting at false or zero; isActive is true when
 * either of the first two booleans is set.
 */
package app.document;

public final class ParseFlags
{
    public boolean a;
    public boolean b;
    public boolean c;
    public int d;
    
    public ParseFlags() {
        this.a = false;
        this.b = false;
        this.c = false;
        this.d = 0;
    }
    
    public final boolean isActive() {
        return this.a || this.b;
    }
}
