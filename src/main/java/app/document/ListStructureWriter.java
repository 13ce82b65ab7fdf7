/*
 * Keeps HtmlWriter's nested div and blockquote elements in step with a chain of FormatTree nodes
 * given by id. openBlocks builds the node's chain from the root by following parent ids, keeps the
 * prefix already open in the top WrapList, closes the rest through closeOpenBlocks and opens the
 * missing nodes; closeAll and closeIfNeeded close everything open. A node is pushed and popped
 * whatever it holds, but an element is started or ended only when it has attributes and depth 0, 1
 * or 2, so both sides make the same choice.
 */
package app.document;

import app.render.MathUtil;
import app.render.ObjectStack;
import app.render.StringUtils;
import java.util.ArrayList;

public final class ListStructureWriter
{
    public DocumentContext2 document;
    public FormatTree tree;
    public ObjectStack<WrapList> stack;
    public boolean rtl;
    
    /**
     * Pops the last n nodes of the top WrapList, innermost first, ending the element each one
     * opened; n must not exceed that list's size.
     */
    public final void closeOpenBlocks(final int n) {
        this.current().size();
        for (int i = 0; i < n; ++i) {
            final WrapList a = this.current();
            final FormatState5 formatState5 = a.peek();
            final ArrayList<FormatState5> items = a.items;
            items.remove(items.size() - 1);
            if (formatState5.getAttributes().getCount() <= 0) {
                continue;
            }
            final HtmlWriter htmlWriter;
            final String currentTag;
            final String tagName;
            // Depth 0 and 2 map to div and depth 1 to blockquote, as in openBlocks, which opens
            // nothing for other depths.
            switch (formatState5.depth) {
                case 0: {
                    htmlWriter = ((DocumentWriter2)this.document).htmlWriter;
                    currentTag = htmlWriter.state.currentTag;
                    tagName = "div";
                    break;
                }
                case 1: {
                    htmlWriter = ((DocumentWriter2)this.document).htmlWriter;
                    currentTag = htmlWriter.state.currentTag;
                    tagName = "blockquote";
                    break;
                }
                case 2: {
                    htmlWriter = ((DocumentWriter2)this.document).htmlWriter;
                    currentTag = htmlWriter.state.currentTag;
                    tagName = "div";
                    break;
                }
                default: {
                    continue;
                }
            }
            // Compares the open tag with the one being closed; the result is not used.
            StringUtils.areEqual(currentTag, tagName);
            htmlWriter.endElement();
        }
    }
    
    public final void closeAll() {
        this.closeOpenBlocks(this.current().size());
    }
    
    /**
     * The constructor pushes one WrapList, so the stack has a top before any call.
     */
    public final WrapList current() {
        return this.stack.peek();
    }
    
    public ListStructureWriter(final DocumentContext2 document, final FormatTree tree, final boolean rtl) {
        this.document = document;
        this.tree = tree;
        this.stack = new ObjectStack<WrapList>();
        this.stack.push(new WrapList());
        this.rtl = rtl;
    }
    
    /**
     * A placeholder paragraph ends every block open in the top WrapList.
     */
    public final void closeIfNeeded(final Paragraph picture) {
        if (picture.isPlaceholder()) {
            this.closeAll();
        }
    }
    
    /**
     * Nothing changes when n is already the innermost open node; an id the tree doesn't know
     * closes every open block.
     */
    public final void openBlocks(final int n) {
        if (this.current().size() != 0 && this.current().peek().id == n) {
            return;
        }
        FormatState5 node = this.tree.findNode(n);
        if (node == null) {
            this.closeAll();
            return;
        }
        final ArrayList<FormatState5> list = new ArrayList<FormatState5>();
        // Walks up through node.kind as the parent id until it is 0 or less, inserting at the
        // front so the list runs root first.
        while (true) {
            list.add(0, node);
            final int parentId = node.kind;
            if (parentId <= 0) {
                break;
            }
            node = this.tree.findNode(parentId);
        }
        list.size();
        final WrapList a = this.current();
        // Length of the shared prefix: e.g. open ids [1, 4, 7] and chain [1, 4, 9] give 2, so 7 is
        // closed and 9 opened.
        int common = Math.min(a.items.size(), list.size());
        for (int i = 0; i < common; ++i) {
            if (a.get(i).id != list.get(i).id) {
                common = i;
                break;
            }
        }
        this.current().size();
        this.closeOpenBlocks(this.current().size() - common);
        for (; common < list.size(); ++common) {
            final FormatState5 formatState6 = list.get(common);
            final ObjectStack<WrapList> stack = this.stack;
            // A node already held by any WrapList on the stack, the top included, is neither added
            // again nor opened.
            int index = stack.size();
            boolean alreadyOpen = false;
            while (index > 0) {
                --index;
                if (stack.elementAt(index).items.contains(formatState6)) {
                    alreadyOpen = true;
                    break;
                }
            }
            if (alreadyOpen) {
                continue;
            }
            // The node is recorded even when no element follows, so closeOpenBlocks later pops it
            // too.
            MathUtil.addItem(this.current().items, formatState6);
            if (formatState6.getAttributes().getCount() <= 0) {
                continue;
            }
            final HtmlWriter htmlWriter;
            final String tagName;
            switch (formatState6.depth) {
                case 0: {
                    htmlWriter = ((DocumentWriter2)this.document).htmlWriter;
                    tagName = "div";
                    break;
                }
                case 1: {
                    htmlWriter = ((DocumentWriter2)this.document).htmlWriter;
                    tagName = "blockquote";
                    break;
                }
                case 2: {
                    htmlWriter = ((DocumentWriter2)this.document).htmlWriter;
                    tagName = "div";
                    break;
                }
                default: {
                    continue;
                }
            }
            htmlWriter.startElement(tagName, 0);
            final boolean rtl = this.rtl;
            final AttributeHolder attributeHolder = new AttributeHolder(formatState6.getAttributes(), null);
            final Style2 style = new Style2();
            // Block properties come from the node's attributes and the rtl flag given to the
            // constructor.
            PropertyApplier.applyBlockStyle(style, attributeHolder.toProperties(), rtl);
            // Each margin is an Integer attribute divided by 20, e.g. 360 gives 18.0; the cast
            // needs all four attributes to hold Integer values.
            style.setLength("margin-top", ((Integer)formatState6.getAttributes().getAttribute(1594)).intValue() / 20.0, 4);
            style.setLength("margin-bottom", ((Integer)formatState6.getAttributes().getAttribute(1595)).intValue() / 20.0, 4);
            style.setLength("margin-right", ((Integer)formatState6.getAttributes().getAttribute(1593)).intValue() / 20.0, 4);
            style.setLength("margin-left", ((Integer)formatState6.getAttributes().getAttribute(1592)).intValue() / 20.0, 4);
            ((DocumentWriter2)this.document).styleWriter.writeStyle(style);
        }
    }
}
