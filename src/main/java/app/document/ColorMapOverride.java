package app.document;

/**
 * A chart's colour map override (c:clrMapOvr): the theme colour name each scheme slot maps to,
 * as read from its attributes (for example bg1 "lt1", tx1 "dk1"); a slot that was not given
 * stays null and XmlUtil.writeColorMapOverride writes the same attributes back.
 */
public final class ColorMapOverride {
    public String bg1;
    public String tx1;
    public String bg2;
    public String tx2;
    public String accent1;
    public String accent2;
    public String accent3;
    public String accent4;
    public String accent5;
    public String accent6;
    public String hlink;
    public String folHlink;
}
