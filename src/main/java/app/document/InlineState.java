/*
 * Text attributes extended with label, value, index and hint fields; the constructor creates a new
 * RenderState, sets no default and uses DEFAULT mode.
 */
package app.document;

public class InlineState extends TextAttributes
{
    public String label2;
    public String value2;
    public int index;
    public String hint;
    public RenderState items;
    public boolean hasDefault;
    public BorderStyle2 mode;

    public InlineState()
    {
        this.items = new RenderState();
        this.hasDefault = false;
        this.mode = BorderStyle2.DEFAULT;
    }
}
