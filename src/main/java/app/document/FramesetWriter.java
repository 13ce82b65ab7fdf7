/*
 * Writes a tree of frames as HTML frameset markup through the shared HtmlWriter, recursing into
 * nested framesets. For each child it appends a size entry to a comma-separated list, then either
 * recurses or writes a frame element whose source is saved through the FrameFileWriter. Once all
 * children are done, the list becomes the rows or cols attribute of the frameset element. Before
 * each close, a check confirms that the writer's current element has the expected tag.
 */
package app.document;

import app.render.NumberFormatter;
import app.render.PathUtil;
import app.render.StringUtil;
import app.render.StringUtils;
import java.util.Iterator;

public final class FramesetWriter {
    public HtmlWriter writer;
    public FrameFileWriter urlResolver;

    public FramesetWriter(HtmlWriter writer, FrameFileWriter urlResolver) {
        super();
        this.writer = writer;
        this.urlResolver = urlResolver;
    }

    public final void writeFrameset(FrameNode frameset) {
        frameset.isNested();
        this.writer.openElement("frameset", 0);
        // The element is captured now because nested framesets opened later replace writer.current.
        // The rows/cols attribute is added to this element only after every child has been
        // visited.
        LayoutBox2 framesetElement = this.writer.current;
        String rowsEntries = "";
        Iterator childIterator = frameset.children.iterator();
        while (childIterator.hasNext()) {
            FrameNode child = (FrameNode) childIterator.next();
            String size;
            // Example: a child of type 1 with value 100, one of type 2 with 50, and one of any
            // other type give "100px,50%,*". Type 0 writes the bare number.
            switch (child.unitType) {
                case 0:
                    size = NumberFormatter.intToString(child.unitValue);
                    break;
                case 1:
                    size = new StringBuilder().append(NumberFormatter.intToString(child.unitValue)).append("px").toString();
                    break;
                case 2:
                    size = new StringBuilder().append(NumberFormatter.intToString(child.unitValue)).append("%").toString();
                    break;
                default:
                    size = "*";
                    break;
            }
            if (rowsEntries.length() != 0) {
                rowsEntries = StringUtils.concat(rowsEntries, ",");
            }
            rowsEntries = StringUtils.concat(rowsEntries, size);
            // A nested child has already added its size entry above; its own frameset is then
            // written in its place.
            if (child.isNested()) {
                this.writeFrameset(child);
                continue;
            }
            this.writer.openElement("frame", 1);
            if (StringUtil.hasText(child.title)) {
                this.writer.addAttribute("title", child.title);
            }
            if (StringUtil.hasText(child.getName())) {
                this.writer.addAttribute("name", child.getName());
            }
            if (StringUtil.hasText(child.getSource())) {
                // The path that saveFrame returns is cut down to its file name for src.
                String savedPath = this.urlResolver.saveFrame(child);
                this.writer.addAttribute("src", PathUtil.fileName(savedPath));
            }
            if (child.marginWidth > 0) {
                this.writer.addIntAttribute("marginwidth", child.marginWidth);
            }
            if (child.marginHeight > 0) {
                this.writer.addIntAttribute("marginheight", child.marginHeight);
            }
            // frameborder is written as 1 only when the border mode is nonzero and the width is
            // positive; otherwise the attribute is left out.
            if (child.borderMode != 0 && child.borderWidth > 0) {
                this.writer.addIntAttribute("frameborder", 1);
            }
            if (child.noResize) {
                this.writer.addAttribute("noresize", "noresize");
            }
            // Any scrolling value other than 1 or 2 writes no attribute.
            switch (child.scrolling) {
            case 1:{
                    this.writer.addAttribute("scrolling", "yes");
                    break;
                }
            case 2:{
                    this.writer.addAttribute("scrolling", "no");
                    break;
                }
            }
            // Nested writes must leave the writer back at this frame; otherwise the check fails
            // before the close.
            StringUtils.verifyEquals(this.writer.current.tagName, "frame");
            this.writer.closeElement();
        }
        // Any rowsOrCols value other than 0 or 1 drops the collected sizes without writing them.
        switch (frameset.rowsOrCols) {
        case 0:{
                framesetElement.attributes.add(new NamedStringValue("rows", rowsEntries));
                break;
            }
        case 1:{
                framesetElement.attributes.add(new NamedStringValue("cols", rowsEntries));
                break;
            }
        }
        StringUtils.verifyEquals(this.writer.current.tagName, "frameset");
        this.writer.closeElement();
    }
}
