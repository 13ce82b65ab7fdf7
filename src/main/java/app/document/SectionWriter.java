/*
 * Writes one section's properties as RTF control words through the RtfWriter's output.
 * writeSection walks a PropertyBag and writes a keyword for each recognised integer key as it
 * meets it. Along the way it collects hidden-columns, page-border-option bits and direction state
 * in fields. After the loop it writes the footnote and endnote settings, the direction keyword and
 * the collected bits. write can first merge in document-level section properties, which
 * getSectionProps gathers once from the document defaults and caches. hideColumns, columnFlags and
 * rtl are per-call state reset at the start of every writeSection, so overlapping calls on one
 * instance would share them.
 */
package app.document;

import app.render.IntSet;
import app.render.MathUtil;

public final class SectionWriter {
    /**
     * Set by a 2360 entry during writeSection. When true, a 2380 column list met later in the same
     * bag is not written.
     */
    public boolean hideColumns;
    /** Document-level section properties, built once by {@link #getSectionProps()}. */
    public PropertyBag sectionProps;

    /**
     * Bits gathered from keys 2220, 2230 and 2240 and written once as \pgbrdropt after the loop.
     * Reset to 0 for each section.
     */
    public int columnFlags;
    public RtfWriter writer;
    /**
     * Set from key 2450. It picks \rtlsect or \ltrsect at the end of writeSection, and defaults to
     * \ltrsect when the key is absent.
     */
    public boolean rtl;

    public SectionWriter(final RtfWriter writer_arg) { this.writer = writer_arg; }


    /** Writes the RTF section keywords for the given properties. */
    public final void writeSection(final PropertyBag section, final boolean including_arg) {
        // \sectd comes first, before any other keyword for this section, and only when the caller
        // asks for it.
        if (including_arg) writer.output.writeKeyword("\\sectd");

        // Reset on every call so that values from the previous section cannot carry over into this
        // section's column list, \pgbrdropt bits or direction keyword.
        hideColumns = false;
        columnFlags = 0;
        rtl = false;

        // Entries are handled in the bag's own order. Most write their keyword at once, while
        // 2220, 2230, 2240, 2360 and 2450 only record state for later. Keys not listed are
        // ignored.
        for (int i = 0; i < section.getCount(); i++) {
            final int property_key = section.keyAt(i);
            final Object value = section.valueAt(i);
            switch (property_key) {
                case 2030: {
                    final int i_integer = ((Integer) value).intValue();
                    // Enumerated keys such as this one turn their integer into a keyword name
                    // through the matching RtfKeywords table, rather than writing the number
                    // itself.
                    writer.output.writeKeyword(RtfKeywords.sectionBreakKeywords.getName(i_integer));
                    break;
                }
                case 2220: {
                    final int i_integer = ((Integer) value).intValue();
                    // Only values 1 and 2 set a bit, 0x01 and 0x02 respectively. Any other value
                    // leaves columnFlags unchanged.
                    switch (i_integer) {
                        case 1: columnFlags |= 0x01; break;
                        case 2: columnFlags |= 0x02; break;
                        default:
                    }
                    break;
                }
                case 2430: { // sectionColumnKeywords
                    final int i_integer = ((Integer) value).intValue();
                    writer.output.writeKeyword(RtfKeywords.sectionColumnKeywords.getName(i_integer));
                    break;
                }
                case 2120: {
                    writer.output.writeKeywordValue("\\linemod", ((Integer) value).intValue());
                    break;
                }
                case 2010: { // pageNumberKeywords
                    final int i_integer = ((Integer) value).intValue();
                    writer.output.writeKeyword(RtfKeywords.pageNumberKeywords.getName(i_integer));
                    break;
                }
                case 2020: { // pageNumberStyleKeywords
                    final int i_integer = ((Integer) value).intValue();
                    writer.output.writeKeyword(RtfKeywords.pageNumberStyleKeywords.getName(i_integer));
                    break;
                }
                case 2050: {
                    if (((Boolean) value).booleanValue()) writer.output.writeKeyword("\\pgnrestart");
                    break;
                }
                case 2200: {
                    writer.output.writeKeywordIfChanged("\\pgnstarts", (Integer) value, 1, false);
                    break;
                }
                case 2190: {
                    writer.output.writeKeywordValue("\\pgnhn", ((Integer) value).intValue());
                    break;
                }
                case 2110: { // lineNumberKeywords
                    final int i_integer = ((Integer) value).intValue();
                    writer.output.writeKeyword(RtfKeywords.lineNumberKeywords.getName(i_integer));
                    break;
                }
                case 2180: {
                    writer.output.writeKeywordValue("\\linestarts", ((Integer) value).intValue());
                    break;
                }
                case 2400: {
                    writer.output.writeKeywordValue("\\linex", ((Integer) value).intValue());
                    break;
                }
                case 2240: {
                    final int i_integer = ((Integer) value).intValue();
                    // Only the value 1 contributes, adding bit 0x20.
                    if (i_integer == 1) columnFlags |= 0x20;
                    break;
                }
                case 2410: {
                    final Boolean d1 = (Boolean) value;
                    if (d1.booleanValue()) writer.output.writeKeyword("\\rtlgutter");
                    break;
                }
                case 2280: {
                    writer.output.writeKeywordValue("\\marglsxn", ((Integer) value).intValue());
                    break;
                }
                case 2290: {
                    writer.output.writeKeywordValue("\\margrsxn", ((Integer) value).intValue());
                    break;
                }
                case 2300: {
                    writer.output.writeKeywordValue("\\margtsxn", ((Integer) value).intValue());
                    break;
                }
                case 2310: {
                    writer.output.writeKeywordValue("\\margbsxn", ((Integer) value).intValue());
                    break;
                }
                case 2312: {
                    writer.output.writeKeywordValue("\\guttersxn", ((Integer) value).intValue());
                    break;
                }
                case 2320: {
                    writer.output.writeKeywordValue("\\headery", ((Integer) value).intValue());
                    break;
                }
                case 2330: {
                    writer.output.writeKeywordValue("\\footery", ((Integer) value).intValue());
                    break;
                }
                case 2340: {
                    writer.output.writeKeyword(RtfKeywords.verticalAlignKeyword((Integer) value));
                    break;
                }
                case 2270: {
                    writer.output.writeKeywordValue("\\pghsxn", ((Integer) value).intValue());
                    break;
                }
                case 2390: {
                    final Boolean d1 = (Boolean) value;
                    if (d1.booleanValue()) writer.output.writeKeyword("\\sectunlocked");
                    break;
                }
                case 2260: {
                    writer.output.writeKeywordValue("\\pgwsxn", ((Integer) value).intValue());
                    break;
                }
                case 2140: {
                    writer.output.writeKeyword("\\pgbrdrl");
                    XmlUtil.writeBorder(writer, (Border) value);
                    break;
                }
                case 2160: {
                    writer.output.writeKeyword("\\pgbrdrr");
                    XmlUtil.writeBorder(writer, (Border) value);
                    break;
                }
                case 2130: {
                    writer.output.writeKeyword("\\pgbrdrt");
                    XmlUtil.writeBorder(writer, (Border) value);
                    break;
                }
                case 2150: {
                    writer.output.writeKeyword("\\pgbrdrb");
                    XmlUtil.writeBorder(writer, (Border) value);
                    break;
                }
                case 2040: {
                    final Boolean d = (Boolean) value;
                    if (d.booleanValue()) writer.output.writeKeyword("\\titlepg");
                    break;
                }
                case 2420: {
                    final int i_integer = ((Integer) value).intValue();
                    writer.output.writeKeywordValue("\\sectexpand", i_integer);
                    break;
                }
                case 2060: {
                    final Boolean d = (Boolean) value;
                    if (d.booleanValue()) writer.output.writeKeyword("\\linebetcol");
                    break;
                }
                case 2100: {
                    final Boolean d = (Boolean) value;
                    final boolean _f = d.booleanValue();
                    // Inverted test: the keyword is written when the stored value is false, and
                    // nothing is written for true.
                    if (!_f) writer.output.writeKeyword("\\endnhere");
                    break;
                }
                case 2230: {
                    final Boolean d = (Boolean) value;
                    final boolean _f = d.booleanValue();
                    // Also inverted: a false value adds bit 0x08.
                    if (!_f) columnFlags |= 0x08;
                    break;
                }
                case 2210: {
                    // Only the value 2 counts as landscape. Any other orientation writes nothing,
                    // leaving the portrait default.
                    final boolean is_landscape = (((Integer) value).intValue() == 2);
                    if (is_landscape) writer.output.writeKeyword("\\lndscpsxn");
                    break;
                }
                case 2070: {
                    // This key and 2080 go through MathUtil.toInt instead of an Integer cast like
                    // the other numeric keys.
                    writer.output.writeKeywordValue("\\binfsxn", MathUtil.toInt(value));
                    break;
                }
                case 2080: {
                    writer.output.writeKeywordValue("\\binsxn", MathUtil.toInt(value));
                    break;
                }
                case 2170: {
                    writer.output.writeKeywordValue("\\sectlinegrid", ((Integer) value).intValue());
                    break;
                }
                case 2090: {
                    writer.output.writeKeywordValue("\\psz", ((Integer) value).intValue());
                    break;
                }
                case 2350: {
                    writer.output.writeKeywordValue("\\cols", ((Integer) value).intValue());
                    break;
                }
                case 2360: {
                    // Because this only takes effect for entries that come after it, a 2380 list
                    // met before this entry in the bag is still written.
                    hideColumns = ((Boolean) value).booleanValue();
                    break;
                }
                case 2370: {
                    writer.output.writeKeywordValue("\\colsx", ((Integer) value).intValue());
                    break;
                }
                case 2440: {
                    writer.output.writeKeywordValue("\\stextflow", ((Integer) value).intValue());
                    break;
                }
                case 2380: {
                    final ColumnList columns = (ColumnList) value;
                    if (!hideColumns) {
                        // Columns are numbered from 1 in the output. The first list entry writes
                        // \colno 1 followed by its width and spacing.
                        for (int column = 0; column < columns.size(); column++) {
                            writer.output.writeKeywordValue("\\colno", column + 1);
                            writer.output.writeKeywordValue("\\colw", columns.get(column).width);
                            writer.output.writeKeywordValue("\\colsr", columns.get(column).spacing);
                        }
                    }
                    break;
                }
                case 2450: {
                    final boolean is_rtl_section = (Boolean) value;
                    this.rtl = is_rtl_section;
                }
            }
        }

        // The remaining note settings are read directly by key after the loop, so they are written
        // in this fixed order whatever their order in the bag.
        writer.output.writeKeyword(RtfKeywords.keywordForValue(section.get(2500)));

        { Object v = section.get(2520);
        // Written only when the key is present. The value is passed with 1 as the comparison
        // value, and 2620 below is handled the same way for the other start number.
        if (v != null) writer.output.writeKeywordIfChanged("\\sftnstart", (Integer) v, 1, false); }

        { Object v = section.get(2620);
        if (v != null) writer.output.writeKeywordIfChanged("\\saftnstart", (Integer) v, 1, false); }

        { Object v = section.get(2510);
        // An absent key still calls writeKeyword, passing null instead of skipping the call. The
        // three blocks that follow work the same way.
        writer.output.writeKeyword((v == null) ? null : RtfKeywords.footnoteRestartKeywords.getName(((Integer) v).intValue())); }

        { Object v = section.get(2610);
        writer.output.writeKeyword((v == null) ? null : RtfKeywords.endnoteRestartKeywords.getName(((Integer) v).intValue())); }

        { Object v = section.get(2530);
        writer.output.writeKeyword((v == null) ? null : RtfKeywords.footnoteNumberKeywords.getName(((Integer) v).intValue())); }

        { Object v = section.get(2630);
        writer.output.writeKeyword((v == null) ? null : RtfKeywords.endnoteNumberKeywords.getName(((Integer) v).intValue())); }

        // A writer without options fails here, before the direction keyword and \pgbrdropt are
        // written.
        if (writer.options() == null) throw new NullPointerException();

        writer.output.writeKeyword(rtl ? "\\rtlsect" : "\\ltrsect");

        // Example: 2220 set to 2 together with 2230 set to false gives 0x02 | 0x08 = 0x0A. That
        // value is passed with 0 as the comparison value.
        writer.output.writeKeywordIfChanged("\\pgbrdropt", this.columnFlags, 0, false);
    }

    /** Collects, once, the document's section properties whose keys are in {@link RtfKeywords#inheritedKeys}. */
    public final PropertyBag getSectionProps() {
        // Built on the first call and cached after that. Later changes to the document defaults
        // are not picked up by this writer.
        if (sectionProps == null) {
            sectionProps = new PropertyBag();

            PropertyMap doc_block_section = writer.context.document.getDefaults().sectionProperties;

            for (int i = 0; i < doc_block_section.getCount(); i++) {
                int prop_key = doc_block_section.getKeyAt(i);
                final IntSet keySet = RtfKeywords.inheritedKeys.keys;
                boolean inherited = false;
                // linear scan over the occupied slots of the set
                for (int slot = 0; slot < keySet.slotCount; slot++) {
                    // A slot counts as occupied when its state is non-negative. The first slot
                    // holding a matching key ends the scan.
                    if (keySet.states[slot] >= 0 && keySet.keys[slot] == prop_key) {
                        inherited = true;
                        break;
                    }
                }
                // Stores getInheritedValue's result for each key listed in inheritedKeys. Every
                // other document-level property is left out.
                if (inherited) sectionProps.put(prop_key, doc_block_section.getInheritedValue(prop_key));
            }
        }
        return sectionProps;
    }

    /** Writes a section, first merging the document-level section properties in when the writer's options ask for it.
     * @param terminalSet iff true, start with {@code \sectd}
     */
    public final void write(PropertyBag sect, final boolean terminalSet) {
        // Without mergeDefaults the section is written exactly as given.
        if (writer.options().mergeDefaults) {
            final PropertyBag original = sect;
            // Works on sect.duplicate() and reassigns only the local parameter, so the caller's
            // reference still names the bag it passed in.
            sect = (PropertyBag) sect.duplicate();
            sect.mergeFrom(getSectionProps(), -1);
            // Order: the document-level properties are merged in first, and then the original
            // section's entries are transferred into the same bag.
            original.transferTo(sect, null);
        }
        writeSection(sect, terminalSet);
    }
}
