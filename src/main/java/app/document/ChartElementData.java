package app.document;

import app.render.Settings;

/**
 * A chart element that carries only its shape properties and extensions, such as gridlines or
 * drop, high-low and series lines (c:majorGridlines, c:dropLines ...); XmlUtil.writeOptionalBlock
 * writes one under the element name it is given.
 */
public class ChartElementData {
    public DocProps shapeProperties;
    public Settings<RunProperties2> extensions;
}
