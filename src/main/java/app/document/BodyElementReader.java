/*
 * Dispatches one body child element by local name to table, row, cell, annotation and frame
 * readers, recursing through unlisted wrappers. It also builds structured blocks as ParagraphState
 * nodes that collect their children before being closed and bound.
 */
package app.document;

import app.render.Key;

public final class BodyElementReader
{
	public static void readBodyElement(ReaderContext ctx, IntCodec intList)
	{
		XmlReader2 reader = ctx.getReader();

		// When custom XML is restricted, only a warning is reported and the element is left
		// unread.
		if (ctx.isCustomXmlRestricted())
		{
			ctx.reportWarning(1,
				13, "Violation of i4i's patent #5,787,449. Custom xml will no longer be supported.");
			return;
		}

		String elementName = reader.getLocalName();
		switch (elementNames.indexOf(elementName))
		{
			case 0:
				TablePropertyReader.readTablePrEx(ctx, intList);
				break;
			case 1:
				RowPropertiesReader.readRowProperties(intList, ctx);
				break;
			case 2:
				ReaderFactory.notesFactory.read(ctx);
				break;
			case 3:
				AnnotationConverter.readAnnotation(ctx);
				break;
			case 4:
				WordMlWriter.applyDropCapProperties(ctx);
				break;
			case 5:
				WordMlWriter.applyFrameProperties(ctx);
				break;
			default:
				// Unlisted elements are treated as wrappers: each child is read recursively with
				// the same codec.
				String tag = reader.getLocalName();
				while (reader.readChild(tag))
					readBodyElement(ctx, intList);
				break;
		}
	}

	public static void readStructuredBlock(ReaderContext ctx, IntCodec collectionFromTable)
	{
		// The block and its children use the result of copy(), not the caller's codec.
		IntCodec intListCopy = (IntCodec) collectionFromTable.copy();

		ParagraphState block = new ParagraphState(ctx.getDocument(), intListCopy);
		ctx.currentNode.appendChild(block);

		// This must precede the child loop so that children append under the new block;
		// closeNode(6) afterwards ends it.
		ctx.currentNode = block;

		XmlReader2 reader = ctx.getReader();

		String tag = reader.getLocalName();
		while (reader.readChild(tag))
			BodyElementReader.readBodyElement(ctx, intListCopy);

		ctx.closeNode(6);

		if (!ctx.importMode.isTextOnly())
			StructuredBlockBinder.bind(block, ctx.structureTags);
	}

	public static final Key elementNames = new Key("tblPrEx", "trPr", "tc", "annotation", "permStart", "permEnd");
}
