package app.document;

/**
 * An axis's option slots as ChartElementReader.readStringOption fills them: store receives a tick
 * mark and the element's extension list under the slot numbers the caller picks. Nothing in the
 * tree creates one yet (XmlUtil.writeAxis reads the same slots from Axis.properties).
 */
public final class AxisOptions {
    public PropertyBase store;
}
