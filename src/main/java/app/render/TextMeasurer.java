package app.render;

/** Measures the advance of a text in a font at its size (XmlUtil.truncateWithEllipsis). */
public interface TextMeasurer {
    float measure(String text);
}
