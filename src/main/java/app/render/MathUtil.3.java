package app.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import app.document.ArcGeometry2;
import app.document.BaseNode2;
import app.document.Block;
import app.document.BlendMode;
import app.document.Border;
import app.document.Cache;
import app.document.CellPoint;
import app.document.CharStyle;
import app.document.ChartXmlWriter;
import app.document.DocProperties;
import app.document.EffectRef;
import app.document.DocxExporter;
import app.document.ExportRequest;
import app.document.FontRef;
import app.document.Frame;
import app.document.Frame2;
import app.document.FormatState5;
import app.document.IndexedColorLookup;
import app.document.NumberedElement;
import app.document.PaintStyle;
import app.document.RecordSet;
import app.document.Shading;
import app.document.ShapeBase;
import app.document.ShapeNode;
import app.document.ShapeNode2;
import app.document.ShapeProperties;
import app.document.TextBody;
import app.document.TextCodecs;
import app.document.ValueReader;
import app.document.Worksheet;
import app.document.XmlWriter;
import app.io.Streams;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

// Static helpers for bitmap processing, record serialization and drawing XML output.

public abstract class MathUtil {


	/**
	 * The record block is a 16-bit count, then per record three ints, a 16-bit option mask, and
	 * (only when the mask is non-zero) a 16-bit byte length followed by the option values. When
	 * the count is 0 nothing is written and the cell offset and length stay as they were.
	 */
	public static void writeRecords(Worksheet worksheet, CanvasWrapper canvasWrapper, RecordSet recordSet) {
		if (recordSet.header.count == 0) {
			return;
		}

		// The offset is taken before anything is written, so offset plus length brackets exactly
		// this block for readRecords.
		worksheet.recordBlock.cell.offset = (int)canvasWrapper.stream.position();
		canvasWrapper.writeShort((short)recordSet.header.count);

		for (int recordIndex = 0; recordIndex < recordSet.header.count; ++recordIndex) {
			FormatState5 format = recordSet.get(recordIndex);

			canvasWrapper.writeInt(format.id);
			canvasWrapper.writeInt(format.kind);
			canvasWrapper.writeInt(format.extra);

			// Option values go to a scratch buffer first, because their total size must be written
			// before them.
			CanvasWrapper tempWrapper = new CanvasWrapper(new ByteSink(0));

			Block properties = format.getAttributes();

			// Mask bit n marks the nth option in this order. readRecords reads the values back in
			// the same bit order, so the two lists must change together.
			int propertyBits = 0;
			propertyBits |= applyOption(tempWrapper, properties, 1592) ? 1 : 0;
			propertyBits |= applyOption(tempWrapper, properties, 1593) ? 2 : 0;
			propertyBits |= applyOption(tempWrapper, properties, 1594) ? 4 : 0;
			propertyBits |= applyOption(tempWrapper, properties, 1595) ? 8 : 0;
			propertyBits |= applyOption(tempWrapper, properties, 1360) ? 16 : 0;
			propertyBits |= applyOption(tempWrapper, properties, 1380) ? 32 : 0;
			propertyBits |= applyOption(tempWrapper, properties, 1350) ? 64 : 0;
			propertyBits |= applyOption(tempWrapper, properties, 1370) ? 128 : 0;

			// A depth of 0 sets no bit and writes nothing, so it reads back as 0.
			if (format.depth != 0) {
				tempWrapper.writeShort((short)format.depth);
				propertyBits |= 1 << 8;
			}

			canvasWrapper.writeShort((short)propertyBits);
			if (propertyBits != 0) {
				canvasWrapper.writeShort((short)tempWrapper.stream.size());

				byte[] content = ((ByteSink)tempWrapper.stream).toByteArray();
				canvasWrapper.stream.write(content, 0 , content.length);
			}
		}

		// The length is the bytes written since the saved offset.
		worksheet.recordBlock.cell.length = (int)(canvasWrapper.stream.position() - worksheet.recordBlock.cell.offset);
	}



	/**
	 * Mirrors writeRecords. A zero length means no block was written.
	 */
	public static void readRecords(Worksheet worksheet, ByteReader reader, RecordSet recordSet) {
		CellPoint cellPoint = worksheet.recordBlock.cell;
		if (cellPoint.length == 0) {
			return;
		}

		// skip moves forward relative to the current position, so the reader must start where the
		// saved offset was measured from.
		reader.stream.skip(cellPoint.offset);

		int num = reader.readShort();

		for (int i = 0; i < num; ++i) {
			int id = reader.readInt();

			FormatState5 record = new FormatState5(id);
			record.kind = reader.readInt();
			record.extra = reader.readInt();

			int options = reader.readShort();

			if (options != 0) {
				// Length of the option block; it is read but not checked.
				reader.readShort();

				reader.stream.position();

				if ((options & 0x0001) != 0) { record.getAttributes().setProperty(1592, reader.readInt()); }
				if ((options & 0x0002) != 0) { record.getAttributes().setProperty(1593, reader.readInt()); }
				if ((options & 0x0004) != 0) { record.getAttributes().setProperty(1594, reader.readInt()); }
				if ((options & 0x0008) != 0) { record.getAttributes().setProperty(1595, reader.readInt()); }
				if ((options & 0x0010) != 0) { record.getAttributes().setProperty(1360, ValueReader.readValue(reader, null)); }
				if ((options & 0x0020) != 0) { record.getAttributes().setProperty(1380, ValueReader.readValue(reader, null)); }
				if ((options & 0x0040) != 0) { record.getAttributes().setProperty(1350, ValueReader.readValue(reader, null)); }
				if ((options & 0x0080) != 0) { record.getAttributes().setProperty(1370, ValueReader.readValue(reader, null)); }

				// Option values are read in ascending bit order, matching the order writeRecords
				// emitted them.
				if ((options & (1 << 8)) != 0) {
					record.depth = reader.readShort();
				}

				// A stored depth of 8 is read back as 0.
				if (record.depth == 8) {
					record.depth = 0;
				}

				reader.stream.position();
			}


			recordSet.add(record);
		}
	}

	public static byte[] encodeToBytes(InputSource source, int mode) {
		ByteSink sink = new ByteSink(0);
		try {
			deflateStream(source, sink, mode);
			return sink.toByteArray();
		} finally {
			sink.close();
		}
	}


	public static byte[] decodeBytes(byte[] buffer, int offset, int length) {
		ByteSink sink = new ByteSink(buffer, true);
		try {
			return readBytesRange(sink, offset, length);
		} finally {
			sink.close();
		}
	}


	public static Border buildProperties(CharStyle charStyle) {
		Border border = new Border();
		if (charStyle != null) {
			Color2 color = charStyle.color;
			border.reset();
			border.color = color;
			border.setSpacing(charStyle.spacing, true);
			boolean italic = charStyle.italic;
			border.reset();
			border.italic = italic;
			boolean bold = charStyle.bold;
			border.reset();
			border.bold = bold;
			border.setAlignment(charStyle.alignment);
			if (charStyle.alignment != 0) {
				border.setWidth(charStyle.width, true);
			}
		}
		return border;
	}

	public static Shading buildAnchor(PaintStyle paintStyle) {
		Shading shading = new Shading();
		if (paintStyle != null) {
			Color2 fillPaint = paintStyle.fillPaint;
			shading.reset();
			shading.fill = fillPaint;
			Color2 strokePaint = paintStyle.strokePaint;
			shading.reset();
			shading.stroke = strokePaint;
			int flags = paintStyle.flags;
			shading.reset();
			shading.flags = flags;
		}
		return shading;
	}

	/**
	 * Writes a field of exactly num bytes: a 16-bit character count, two bytes per character, then
	 * zero padding. With num = 64, at most 31 characters fit. A 10-character string writes 2 + 20
	 * bytes plus 42 zero bytes.
	 */
	public static void writeFixedString(String string, CanvasWrapper canvasWrapper, int num) {
		int max_chars = (num / 2) - 1;
		int length = Math.min(string.length(), max_chars);

		canvasWrapper.writeShort((short) length);

		byte[] encoded = TextCodecs.getCodec(true).encode(string);
		canvasWrapper.stream.write(encoded, 0, length * 2);

		encoded = new byte[(num - (length * 2)) - 2];
		canvasWrapper.stream.write(encoded, 0, encoded.length);
	}

	/**
	 * Mode 0 returns the input, 1 converts to grayscale, and 2 converts to grayscale and then
	 * thresholds at 0.5. Any other mode throws.
	 */
	public static Bitmap applyColorMode(Bitmap bitmap, int mode) {
		ColorSettings colorSettings = new ColorSettings();
		switch (mode) {
			case 0: // COLOR
				return bitmap;
			case 1: {// GRAYSCALE
				colorSettings.appendColorMatrix(GraphicsUtils.getGrayscaleMatrix());
				bitmap = applyImageEffects(bitmap, colorSettings);
			}
			return bitmap;
			case 2: {// BI_TONAL
				colorSettings.appendColorMatrix(GraphicsUtils.getGrayscaleMatrix());
				colorSettings.threshold = 0.5f;
				bitmap = applyImageEffects(bitmap, colorSettings);
			}
			return bitmap;
			default:
				throw new IllegalStateException("Unknown color mode.");
		}
	}

	/**
	 * Builds a new shape from copies of the source property tables, so later edits to the result
	 * do not reach the source. The listed property ids are then removed from the copy.
	 */
	public static ShapeNode2 cloneShape(ShapeNode2 shape, ExportRequest shapeStylePicker) {
		ShapeNode groupShape = new ShapeNode(shape.getId());

		groupShape.propertyTable = (ShapeProperties)shape.propertyTable.copy();

		applyMargins(groupShape);

		groupShape.fallbackStore = (DocProperties)shape.fallbackStore.copy();

		groupShape.setLayer(75);

		if (shape.content.getShapeType() == 12) {
			groupShape.setName(StringUtil.isValidName(shape.getName()) ? shape.getName() : groupShape.getName());

			String string = shape.getFullName();
			requireNonNull(string, "value");

			groupShape.getAttributes().setText(string);

			groupShape.setLocked(shape.hasFixedSize());
		}

		if (groupShape.isScaled()) {
			groupShape.setFillVisible(false);
		}

		groupShape.propertyTable.remove(508);

		groupShape.propertyTable.remove(459);
		groupShape.propertyTable.remove(462);
		groupShape.propertyTable.remove(461);

		groupShape.propertyTable.remove(505);

		groupShape.propertyTable.remove(471);
		groupShape.propertyTable.remove(470);
		groupShape.propertyTable.remove(464);
		groupShape.propertyTable.remove(467);
		groupShape.propertyTable.remove(466);
		groupShape.propertyTable.remove(465);
		groupShape.propertyTable.remove(469);
		groupShape.propertyTable.remove(468);
		groupShape.propertyTable.remove(460);
		groupShape.propertyTable.remove(452);
		groupShape.propertyTable.remove(448);
		groupShape.propertyTable.remove(449);
		groupShape.propertyTable.remove(4107);
		groupShape.propertyTable.remove(4109);
		groupShape.propertyTable.remove(4106);
		groupShape.propertyTable.remove(4108);

		groupShape.propertyTable.remove(257);
		groupShape.propertyTable.remove(258);
		groupShape.propertyTable.remove(259);
		groupShape.propertyTable.remove(256);
		groupShape.propertyTable.remove(4);
		groupShape.propertyTable.remove(265);
		groupShape.propertyTable.remove(264);

		if (groupShape.fillType == 0) {
			groupShape.propertyTable.remove(4160);
			groupShape.propertyTable.remove(4161);
			groupShape.propertyTable.remove(4156);
		}

		Frame frame = new Frame(shape);
		TextBody textBody = groupShape.getTextDetails();
		byte[] buffer = encodeFrame(frame, shapeStylePicker);
		textBody.content.setBytes(buffer);

		ShapeBase shapeBase = shape.content;
		// Only a rotated or flipped shape takes its position and size from the frame bounds
		// computed from the source.
		boolean hasTransform = shapeBase != null && (shapeBase.getRotation() != 0 || (shapeBase.isFlipHorizontal() || shapeBase.isFlipVertical()));

		if (hasTransform) {
			Bounds bounds = frame.bounds;

			groupShape.setX(bounds.x);
			groupShape.setY(bounds.y);

			groupShape.setWidthRaw(bounds.width, false);
			groupShape.setHeightRaw(bounds.height, false);
		}

		return groupShape;
	}

	/**
	 * flipCode 1 sets flipH, 2 sets flipV and 3 sets both. All angles and coordinates are rounded
	 * to whole numbers before writing. The child offset and extent are written only for Frame2
	 * geometry.
	 */
	public static void writeTransform(String tagName, ArcGeometry2 arcGeometry, DocxExporter docxExporter) {
		if (arcGeometry == null) {
			return;
		}

		XmlWriter xmlWriter = docxExporter.currentWriter;

		xmlWriter.startElement(tagName);

		int rotation = NumberUtils.roundToInt(arcGeometry.transform.angle);
		if (rotation != 0) {
			xmlWriter.writeIntAttribute("rot", rotation);
		}

		int flipCode = arcGeometry.flipCode;
		boolean flipV = flipCode == 2 || flipCode == 3;

		xmlWriter.writeBooleanAttribute("flipH", flipCode == 1 || flipCode == 3);
		xmlWriter.writeBooleanAttribute("flipV", flipV);

		ChartXmlWriter.writePosition("a:off", NumberUtils.roundToInt(arcGeometry.offsetX), NumberUtils.roundToInt(arcGeometry.offsetY), xmlWriter);
		ChartXmlWriter.writeExtent("a:ext", NumberUtils.roundToInt(arcGeometry.width), NumberUtils.roundToInt(arcGeometry.height), xmlWriter);

		Frame2 childGeometry = arcGeometry instanceof Frame2 ? (Frame2)arcGeometry : null;

		if (childGeometry != null) {
			ChartXmlWriter.writePosition("a:chOff", NumberUtils.roundToInt(childGeometry.childOffsetX), NumberUtils.roundToInt(childGeometry.childOffsetY), xmlWriter);
			ChartXmlWriter.writeExtent("a:chExt", NumberUtils.roundToInt(childGeometry.childWidth), NumberUtils.roundToInt(childGeometry.childHeight), xmlWriter);
		}

		xmlWriter.endElement(false);
	}


	/**
	 * The scale and translation are applied to the caller's transform in place. factor is 1 /
	 * imageDpi and scaleFactor undoes it, so with imageDpi = 2 the scene is drawn at half size and
	 * placed back at double size.
	 */
	public static Builder renderSnapshot(Builder snapShotRequest, int alpha, int imageDpi, BaseNode2 graphicsFactory) {
		try {
			float factor = (float)(1 / (double)imageDpi);

			if (snapShotRequest.transform == null) {
				snapShotRequest.transform = new Matrix2();
			}

			snapShotRequest.transform.scale(factor, factor, 1);

			float scaleFactor = 1.0f / factor;

			BoundsCalculator boundsRenderer = new BoundsCalculator(false, false);
			Bounds bounds = boundsRenderer.calculate(snapShotRequest);

			byte[] content = null;

			int width = NumberUtils.roundToInt(GraphicsUtils.pixelsToPoints96(bounds.width));
			int height = NumberUtils.roundToInt(GraphicsUtils.pixelsToPoints96(bounds.height));

			// Bounds that round to zero width or height produce no image, and an empty group is
			// returned.
			if (width != 0 && height != 0) {
				if (snapShotRequest.transform == null) {
					snapShotRequest.transform = new Matrix2();
				}

				// Shifts the scene so its bounds start at the bitmap origin.
				snapShotRequest.transform.translate(-bounds.x, -bounds.y, 1);

				BitmapImage image = new BitmapImage(width, height, 96, 96);

				try {
					RenderContext context = new RenderContext(image);
					try {
						CanvasRenderer renderer = new CanvasRenderer(graphicsFactory.getOptions());
						renderer.renderTo(snapShotRequest, context);
					} finally {
						context.release();
					}

					ColorSettings colorSettings = new ColorSettings();
					colorSettings.appendColorMatrix(GraphicsUtils.createAlphaMatrix(alpha));
					image.applyFilter(colorSettings);

					ByteSink byteStream = new ByteSink(0);

					try {
						image.save(byteStream, 6);

						content = Streams.encodeBytes(byteStream);
					} finally {
						byteStream.close();
					}
				} finally {
					image.release();
				}
			}

			Builder group = null;
			if (content == null) {
				group = new Builder();
			} else {
				PageBox size = ImageInfo.parseSize(content);

				long rSize = packFloats((float) size.getWidthPoints(), (float) size.getHeightPoints());

				// The first packed float is stored in the low 32 bits.
				float packedWidth = Float.intBitsToFloat((int) rSize);

				// The image is centred on the measured bounds. For example, bounds 100 wide and an
				// image 104 wide move x left by 2 before scaling back.
				float x = (bounds.x - ((packedWidth - bounds.width) / 2)) * scaleFactor;
				float y = (bounds.y - ((unpackSecondFloat(rSize) - bounds.height) / 2)) * scaleFactor;

				long size2 = packFloats(packedWidth * scaleFactor, unpackSecondFloat(rSize) * scaleFactor);

				float outX = x;
				float outY = y;

				long outSize = size2;

				group = new Builder();
				group.add(new ImageNode(packFloatPair(outX, outY), outSize, content));
			}
			return group;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	/**
	 * DrawingML requires the children in the order lnRef, fillRef, effectRef, fontRef. A missing
	 * index is written as 0. Nothing is written for null or empty properties.
	 */
	public static void writeStyleRefs(String prefix, Cache objectProperties, DocxExporter docxExporter) {
		if (objectProperties != null && !objectProperties.isEmpty()) {
			XmlWriter styleWriter = docxExporter.currentWriter;

			String tag = StringUtils.format("{0}:style", prefix);
			styleWriter.startElement(tag);

			NumberedElement lineRef = objectProperties.getLineRef();

			XmlWriter xmlWriter = docxExporter.currentWriter;
			xmlWriter.startElement("a:lnRef");
			xmlWriter.writeObjectAttribute("idx", lineRef.index == null ? (Integer)0 : lineRef.index);
			ChartXmlWriter.writeColor("a", lineRef.color, docxExporter);
			xmlWriter.endElement(false);

			IndexedColorLookup fillRef = objectProperties.getFillRef();

			xmlWriter = docxExporter.currentWriter;
			xmlWriter.startElement("a:fillRef");
			xmlWriter.writeObjectAttribute("idx", fillRef.colorIndex == null ? (Integer)0 : fillRef.colorIndex);
			ChartXmlWriter.writeColor("a", fillRef.color, docxExporter);
			xmlWriter.endElement(false);

			EffectRef effectRef = objectProperties.getEffectRef();

			xmlWriter = docxExporter.currentWriter;
			xmlWriter.startElement("a:effectRef");
			xmlWriter.writeObjectAttribute("idx", effectRef.index == null ? (Integer)0 : effectRef.index);
			ChartXmlWriter.writeColor("a", effectRef.color, docxExporter);
			xmlWriter.endElement(false);

			FontRef fontRef = objectProperties.getFontRef();

			xmlWriter = docxExporter.currentWriter;
			xmlWriter.startElement("a:fontRef");
			xmlWriter.writeObjectAttribute("idx", BlendMode.DEFAULT.lookup(fontRef.index, ""));
			ChartXmlWriter.writeColor("a", fontRef.color, docxExporter);
			xmlWriter.endElement(false);

			styleWriter.endElement(false);
		}
	}

}
