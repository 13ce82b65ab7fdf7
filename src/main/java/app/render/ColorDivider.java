package app.render;

/** One colour of a border's sides (XmlUtil.appendBorderDividers lists them in side order). */
public class ColorDivider {
    public Color2 color;

    public ColorDivider(Color2 color) {
        this.color = color;
    }
}
