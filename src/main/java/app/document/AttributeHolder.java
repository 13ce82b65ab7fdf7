package app.document;

import app.render.Settings;

/**
 * The extension list (c:extLst, read by DrawingImporter.readDrawings) a chart part carries beside its
 * own values. DimensionSet (c:manualLayout) extends it: ChartElementReader fills extensions,
 * XmlUtil.writeLayout writes them back, and DimensionSet.copy takes its own copy of them.
 * It also serves ListStructureWriter's other sense of the name: new AttributeHolder(attributes,
 * fallback).toProperties() gives the paragraph property set (an HTML division's attributes) that
 * PropertyApplier.applyBlockStyle writes as CSS.
 */
public class AttributeHolder {
    public Settings<RunProperties2> extensions;

    /**
     * A copy of the extension list that shares no map with this one; null when there is none.
     */
    protected final Settings<RunProperties2> copyAttributes() {
        return extensions == null ? null : ColorSetUtil.copy(extensions);
    }

    /** The paragraph attributes held (ListStructureWriter's sense); null for an extension list. */
    public PropertyMap attributes;
    /** The attributes under them, when given: read where the held set has no value of its own. */
    public PropertyMap fallback;

    public AttributeHolder() {
    }

    public AttributeHolder(PropertyMap attributes, PropertyMap fallback) {
        this.attributes = attributes;
        this.fallback = fallback;
    }

    /**
     * A new paragraph property set with the fallback's entries and the held attributes over them;
     * the values are copied, so the result shares none with either.
     */
    public final Block toProperties() {
        Block result = new Block();
        if (this.fallback != null) {
            this.fallback.applyTo(result, (int[]) null);
        }
        if (this.attributes != null) {
            this.attributes.applyTo(result, (int[]) null);
        }
        return result;
    }
}
