/*
 * Reads the newer Kindle book layout from record data. readHeaders moves past a boundary record to
 * a second header. processText splits the text into flow sections, rebuilds each skeleton by
 * inserting its fragments, and imports the resulting HTML into the document builder. measure
 * resolves kindle:embed and kindle:flow links: embedded resources are read relative to the first
 * header, and flows come from the extra sections kept in resourceTable.
 */
package app.document;

import app.render.BinaryReader;

import app.render.ByteBuffer;
import app.render.InputSource;
import app.render.MathUtil;
import app.render.NumberFormatter;
import app.render.StringUtils;
import java.util.ArrayList;

public final class KindleResourceHandler extends MobiReaderBase implements SizeProvider {
    /**
     * Holds the header in use before readHeaders switched to the later one. While this is null,
     * readResource falls back to the current header.
     */
    public FileHeader previousCursor;
    /**
     * Holds the flow sections after the first, indexed by flow number minus one.
     */
    public byte[][] resourceTable;

    public KindleResourceHandler(InputSource source, Document2 book) {
        super(source, book);
    }

    @Override
    public final void readHeaders() {
        if (this.header.ascent == 8) {
            return;
        }
        // Uses the header's last index when it is valid and matches the reader, and otherwise
        // searches the records for it. If no valid index is found, the file is treated as an old
        // MOBI document and reading fails.
        int n = this.header.findLastIndex();
        if (!this.recordIndex.isValidIndex(n) || !this.recordIndex.matches(this.reader, n)) {
            n = this.recordIndex.findRecord(this.reader);
        }
        if (!this.recordIndex.isValidIndex(n)) {
            throw new IllegalStateException("AZW3 reader doesn't support old MOBI documents.");
        }
        // Keeps the first header for resource lookups, then reads the new header from the record
        // just after the boundary.
        this.previousCursor = this.header;
        this.recordIndex.seek(this.reader, ++n);
        this.header = new FileHeader(this.reader, n);
    }

    @Override
    public final void processText(byte[] raw) {
        byte[] text = raw;
        ArrayList<FlowSection> sections = new ArrayList<FlowSection>();
        // The section table is read only when the header's fdst entry points at a valid record. It
        // holds a count followed by that many section entries.
        if (this.recordIndex.isValidIndex(this.header.findEntry(this.header.fdstIndex))) {
            BinaryReader reader = this.recordIndex.openRecord(this.reader, this.header.findEntry(this.header.fdstIndex));
            // FDST record tag
            reader.requireTag(1178882900);
            reader.skip(4);
            int count = reader.readInt();
            for (int i = 0; i < count; ++i) {
                sections.add(new FlowSection(reader));
                sections.size();
            }
        }
        // The first section becomes the main text, so the rest of processText works on that copy
        // rather than on the whole raw buffer.
        if (sections.size() > 0) {
            FlowSection first = sections.get(0);
            KindleResourceHandler.checkRange(raw, first.start, first.length);
            text = new byte[first.length];
            MathUtil.copyBytes(raw, first.start, text, 0, first.length);
            sections.remove(0);
        }
        // The remaining sections are each bounds-checked against raw and copied out, so
        // kindle:flow links can find them later.
        if (sections.size() > 0) {
            this.resourceTable = new byte[sections.size()][];
            for (int i = 0; i < sections.size(); ++i) {
                FlowSection section = sections.get(i);
                byte[][] table = this.resourceTable;
                KindleResourceHandler.checkRange(raw, section.start, section.length);
                byte[] data = new byte[section.length];
                MathUtil.copyBytes(raw, section.start, data, 0, section.length);
                table[i] = data;
            }
        }
        Skeleton[] skeletons;
        // Each skeleton gets its list position as its index, plus tag 1 and both values of tag 6.
        // A missing skeleton index gives an empty array.
        if (!this.recordIndex.isValidIndex(this.header.getSkeletonIndex())) {
            skeletons = new Skeleton[0];
        } else {
            BinaryReader reader = this.recordIndex.openRecord(this.reader, this.header.getSkeletonIndex());
            IndexHeader index = new IndexHeader(reader);
            ArrayList<Skeleton> list = new ArrayList<Skeleton>();
            for (int n = 0; n < index.recordCount; ++n) {
                BinaryReader entryReader = this.recordIndex.openRecord(this.reader, this.header.getSkeletonIndex() + 1 + n);
                for (IndexEntry entry : new GlyphTable2(entryReader, index.tagTable, index.stringTable).entries) {
                    int size = list.size();
                    list.add(new Skeleton(size, entry.getTagValue(1, 0), entry.getTagValue(6, 0), entry.getTagValue(6, 1)));
                    list.size();
                }
            }
            skeletons = list.toArray(new Skeleton[0]);
        }
        Fragment[] fragments;
        if (!this.recordIndex.isValidIndex(this.header.getFragmentIndex())) {
            fragments = new Fragment[0];
        } else {
            BinaryReader reader = this.recordIndex.openRecord(this.reader, this.header.getFragmentIndex());
            IndexHeader index = new IndexHeader(reader);
            ArrayList<Fragment> list = new ArrayList<Fragment>();
            for (int n = 0; n < index.recordCount; ++n) {
                BinaryReader entryReader = this.recordIndex.openRecord(this.reader, this.header.getFragmentIndex() + 1 + n);
                for (IndexEntry entry : new GlyphTable2(entryReader, index.tagTable, index.stringTable).entries) {
                    // Each fragment label must parse as an integer, which becomes the insert
                    // position. Tag 4 must equal the fragment's place in the list, so fragments
                    // must arrive in order with no gaps.
                    int position = NumberFormatter.tryParseInt(entry.label);
                    if (position == Integer.MIN_VALUE) {
                        throw new IllegalStateException("Cannot parse a fragment insert position.");
                    }
                    Fragment fragment = new Fragment(position, entry.getTagValue(3, 0), entry.getTagValue(6, 0), entry.getTagValue(6, 1));
                    int size = list.size();
                    if (entry.getTagValue(4, 0) != size) {
                        throw new IllegalStateException("Unexpected geometry chunk sequence number.");
                    }
                    list.add(fragment);
                    list.size();
                }
            }
            fragments = list.toArray(new Fragment[0]);
        }
        String html = this.header.charset.decode(text);
        AnchorLinker wn = new AnchorResolver(skeletons, fragments, this.header.charset);
        wn.collectAnchors(html);
        ResourceLoader y = new ResourceLoader(this, this.book.settings);
        DocumentBuilder builder = new DocumentBuilder(this.book);
        // Each skeleton is copied out of the text, and its fragments, matched by skeleton index,
        // are inserted at insertPosition minus the skeleton offset. Fragment bytes lie at the
        // skeleton end plus fragment.offset. For a skeleton at offset 100 with length 50, a
        // fragment with position 120 and offset 10 is read from byte 160 and inserted at 20.
        if (skeletons.length > 0) {
            for (Skeleton skeleton : skeletons) {
                KindleResourceHandler.checkRange(text, skeleton.offset, skeleton.length);
                byte[] data = new byte[skeleton.length];
                MathUtil.copyBytes(text, skeleton.offset, data, 0, skeleton.length);
                ByteBuffer buffer = new ByteBuffer(data);
                int processed = 0;
                for (Fragment fragment : fragments) {
                    if (fragment.skeletonIndex != skeleton.index) continue;
                    int insertPosition = fragment.insertPosition;
                    int skeletonOffset = skeleton.offset;
                    int skeletonEnd = skeletonOffset + skeleton.length;
                    KindleResourceHandler.checkRange(text, (long)skeletonEnd + (long)fragment.offset, fragment.length);
                    byte[] data2 = new byte[fragment.length];
                    MathUtil.copyBytes(text, skeletonEnd + fragment.offset, data2, 0, fragment.length);
                    buffer.insert(insertPosition - skeletonOffset, data2);
                    ++processed;
                }
                // A skeleton is rejected when the number of fragments found differs from its
                // recorded count.
                if (processed != skeleton.fragmentCount) {
                    throw new IllegalStateException("Not all fragments were processed.");
                }
                String part = wn.insertAnchors(buffer, skeleton.index);
                RenderOptions options = new RenderOptions();
                options.dirty = true;
                new HtmlTreeBuilder(options, 50, y).importFragment(part, builder, 0);
            }
            return;
        }
        // Without skeletons, the whole decoded text is imported as one piece.
        RenderOptions options = new RenderOptions();
        options.dirty = true;
        new HtmlTreeBuilder(options, 50, y).importFragment(html, builder, 0);
    }

    /**
     * The sum is done in long, so a large start plus length cannot wrap around and pass the check.
     */
    private static void checkRange(byte[] data, long start, int length) {
        if (start < 0L || length < 0 || start + (long)length > (long)data.length) {
            throw new IllegalStateException("Record data is out of range.");
        }
    }

    @Override
    public final byte[] readResource(int n) {
        // Resource numbers count from the header's topIndex entry, so entry 200 and n 3 read
        // record 203. A missing entry gives -1 and an invalid record gives null.
        FileHeader g = this.previousCursor == null ? this.header : this.previousCursor;
        int n2 = g.findEntry(g.topIndex);
        n = n2 >= 0 ? n2 + n : -1;
        if (this.recordIndex.isValidIndex(n)) {
            return this.recordIndex.readRecord(this.reader, n);
        }
        return null;
    }

    @Override
    public final int measure(RecordRequest k) {
        int n;
        // The four characters after the prefix are read as a base-32 number using 0-9 and A-V. Any
        // other character, or a value of 0, leaves n at -1. For example, "kindle:embed:000A" gives
        // 10 and reads resource 9.
        if (StringUtils.startsWith(k.href, "kindle:embed:", 5)) {
            n = -1;
            if (k.href.length() >= 17) {
                String string = k.href.substring(13, 17);
                long l = 0L;
                boolean bl = true;
                int n2 = 0;
                while (n2 < string.length()) {
                    int n3 = string.charAt(n2);
                    int n4 = n3 >= 48 && n3 <= 57 ? n3 - 48 : (n3 < 65 || n3 > 'V' ? -1 : n3 - 65 + 10);
                    if (n4 != -1 && (l = l * 32L + (long)n4) <= Integer.MAX_VALUE) {
                        ++n2;
                        continue;
                    }
                    bl = false;
                    break;
                }
                if (bl && l > 0L) {
                    n = (int)l;
                }
            }
            if (n > 0) {
                byte[] arrby = this.readResource(n - 1);
                if (arrby != null) {
                    k.data = arrby;
                    return 2;
                }
            }
        }
        // Flow links are parsed the same way from the four characters after "kindle:flow:". For
        // example, "kindle:flow:0002" gives 2 and returns resourceTable[1], if that slot exists.
        if (StringUtils.startsWith(k.href, "kindle:flow:", 5)) {
            n = -1;
            if (k.href.length() >= 16) {
                String string = k.href.substring(12, 16);
                long l = 0L;
                boolean bl = true;
                int n5 = 0;
                while (n5 < string.length()) {
                    int n6 = string.charAt(n5);
                    int n7 = n6 >= 48 && n6 <= 57 ? n6 - 48 : (n6 < 65 || n6 > 'V' ? -1 : n6 - 65 + 10);
                    if (n7 != -1 && (l = l * 32L + (long)n7) <= Integer.MAX_VALUE) {
                        ++n5;
                        continue;
                    }
                    bl = false;
                    break;
                }
                if (bl && l > 0L) {
                    n = (int)l;
                }
            }
            if (n > 0) {
                byte[] arrby = this.resourceTable != null && n - 1 >= 0 && n - 1 < this.resourceTable.length ? this.resourceTable[n - 1] : null;
                if (arrby != null) {
                    k.data = arrby;
                    return 2;
                }
            }
        }
        // An unresolved link still returns 2, with data cleared to null.
        k.data = null;
        return 2;
    }
}
