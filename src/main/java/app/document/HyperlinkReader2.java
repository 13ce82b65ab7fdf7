/*
 * Reads a hyperlink element's attributes and attaches the link to the content that follows. A
 * RenderContext node receives the address, target and tooltip as properties; any other content
 * gets field nodes inserted around it, whose code text comes from HyperlinkField3. prepareTarget
 * must run between the two lastChild reads, because the node it leaves last decides which path is
 * taken.
 */
package app.document;

import app.document.util.HyperlinkAddress;
import app.render.Key;
import app.render.StringUtil;

public final class HyperlinkReader2 extends ElementWalker {

	public static final Key HYPERLINK_ATTRS = new Key(
		"anchor",
		"docLocation",
		"history",
		"id",
		"tgtFrame",
		"tooltip");

	@Override public final void handleElement(ReaderContext context) {
		boolean isInternal;
		XmlReader2 reader;
		reader = context.getReader();
		String url, location, anchor, tooltip, target;
		Node2 previous, container;

		isInternal = false;
		url = location = anchor = tooltip = target = "";

		// Attributes are matched by position in HYPERLINK_ATTRS, so the case numbers follow its
		// order; unlisted attributes are skipped, and an absent attribute keeps its empty-string
		// default.
		while(reader.hasMore())
			switch(HYPERLINK_ATTRS.indexOf(reader.getName())) {
				case 0:
					anchor = reader.readText();
					break;

				case 1:
					location = reader.readText();
					break;

				case 2:
					// The on/off value of history is passed negated to HyperlinkField3.
					isInternal = reader.readOnOff();
					break;

				case 3:
					url = reader.readText();
					url = context.resolveUrl(url);
					break;

				case 4:
					target = reader.readText();
					break;

				case 5:
					tooltip = reader.readText();
					break;

				default:
					reader.skipAttribute(65536, 9, reader.getName());
			}

		// Remembered before prepareTarget so the field node can be inserted with the node that
		// preceded the new content as its reference.
		previous = context.currentNode.lastChild;
		prepareTarget(context);

		container = context.currentNode.lastChild;

		if(container instanceof RenderContext) {
			RenderContext shape;
			String address;
			shape = (RenderContext)container;
			// The address joins the resolved id URL and the anchor; target and tooltip are set
			// only when non-empty.
			address = HyperlinkAddress.combine(url, anchor);
			shape.propertyTable.setProperty(898, address);

			if(StringUtil.isNotEmpty(target))
				shape.propertyTable.setProperty(4120, target);

			if(StringUtil.isNotEmpty(tooltip))
				shape.propertyTable.setProperty(909, tooltip);
		}
		else {
			FieldNode field;
			Text2 text;
			FieldCode code;
			ControlWord2 end;
			HyperlinkField3 h;

			field = new FieldNode(context.getDocument(), new DocProperties(), 88);
			context.insertNode(context.currentNode, field, previous, true);

			h = new HyperlinkField3(url, anchor, location, target, tooltip, !isInternal);
			text = new Text2(context.getDocument(), h.toFieldCode());

			// When the last child has node type 21, it is treated as Text2 and its run properties
			// are linked to the field code text.
			if(container != null && container.getNodeType() == 21)
				((Text2)container).runProperties.linkTo(text.runProperties, null);

			context.insertNode(context.currentNode, text, field, true);

			code = new FieldCode(context.getDocument(), new DocProperties(), 88);
			context.insertNode(context.currentNode, code, text, true);

			end = new ControlWord2(context.getDocument(), new DocProperties(), 88, true);

			// The end node takes the current last child as its reference rather than the code
			// node.
			context.insertNode(context.currentNode, end, context.currentNode.lastChild, true);
		}
	}

	/** The body content handler this reader belongs to; the two refer to each other. */
	public BodyElementHandler handler;
}
