package app.document;

import app.render.Settings;

/**
 * The extension list (c:extLst, read by DrawingImporter.readDrawings) a chart part carries beside its
 * own values. DimensionSet (c:manualLayout) extends it: ChartElementReader fills extensions,
 * XmlUtil.writeLayout writes them back, and DimensionSet.copy takes its own copy of them.
 * The other sense of the name, ListStructureWriter's new AttributeHolder(formatState6.getAttributes(),
 * null).toProperties() for PropertyApplier.applyBlockStyle (missing), is not this class.
 */
public abstract class AttributeHolder {
    public Settings<RunProperties2> extensions;

    /**
     * A copy of the extension list that shares no map with this one; null when there is none.
     */
    protected final Settings<RunProperties2> copyAttributes() {
        return extensions == null ? null : ColorSetUtil.copy(extensions);
    }
}
