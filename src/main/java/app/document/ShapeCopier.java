/*
 * Copies a shape for export. copyShape either delegates to MathUtil.copyNode or builds a new
 * ShapeNode from deep clones of the source's attributes and properties. On the building path it
 * then adjusts crop-related sizes and copies embedded and linked image bytes. scaleFactor supplies
 * the per-dimension ratios used in the size adjustment.
 */
package app.document;

import app.render.BitOps;
import app.render.ByteUtil;
import app.render.MathUtil;
import app.render.StringUtils;

/**
	Helper class for making a copy of the shape.
*/
public final class ShapeCopier {
	/**
	 * Holds the result of the building path in copyShape and is overwritten on each such copy; the
	 * delegating path leaves it untouched.
	 */
	public ShapeNode copiedShape;

	/// <summary>
	/// Makes a copy of the specified shape.
	/// </summary>
	/// <param name="shape">The shape.</param>
	/// <param name="export">The export request.</param>
	/// <returns>The copied shape.</returns>
	public final ShapeNode copyShape(ShapeNode shape, ExportRequest export) {
		DataHolder format = (DataHolder) shape.data;
		int formatId = export.saveOptions.getSaveFormat();
		// Only save formats 50, 51 and 52 let image or link data send the shape to copyNode.
		boolean isGraphicElement = formatId == 50 || formatId == 51 || formatId == 52;
		boolean hasBlipData = (isGraphicElement && (format.getImageData() != null && format.getImageData().getCount() > 0));

		boolean hasLinkData = (isGraphicElement && (format.linkData != null) && (((format.linkData.getPart().getItems().size() > 0))));
		if (!(hasBlipData || hasLinkData)) {
			ShapeAttributes props = (ShapeAttributes) shape.attributes.deepClone();
			copiedShape = new ShapeNode(shape.getDocument());

			copiedShape.attributes = props;
			copiedShape.setKind(75);
			copiedShape.properties = (DocProperties) shape.properties.deepClone();

			// When property 446 is set, the dimension with the smaller ratio is scaled down by the
			// ratio of the two. For example, left 2 and right 1 halve the width. The results are
			// stored in 4131 and 4132.
			if ((Boolean) copiedShape.attributes.getProperty(446)) {
				PropertyMap os = copiedShape.attributes;

				int leftRotation = (Integer) os.getProperty(404);
				int leftMultiplierType = (Integer) os.getProperty(401);
				int leftOffest = (Integer) os.getProperty(403);
				int rightMultiplierType = (Integer) os.getProperty(402);
				double height = (Double) os.getProperty(260);
				double width = (Double) os.getProperty(261);
				double ActualHeight = copiedShape.getHeight();
				double ActualWidth = copiedShape.getWidth();

				double leftMultiplier = ShapeCopier.scaleFactor(ActualHeight, height, leftMultiplierType, leftOffest);
				double rightMultiplier = ShapeCopier.scaleFactor(ActualWidth, width, rightMultiplierType, leftRotation);
				if (leftMultiplier > rightMultiplier) {
					ActualWidth *= (rightMultiplier / leftMultiplier);
				} else {
					ActualHeight *= (leftMultiplier / rightMultiplier);
				}

				os.setProperty(4131, ActualHeight);
				os.setProperty(4132, ActualWidth);
			}

			if (shape.getTextDetails().hasImage()) {
				try {
					TextDetails textStream = copiedShape.getTextDetails();
					byte[] textBytes = BitOps.cloneBytes(shape.getTextDetails().getImageData());
					textStream.setImageBytes(textBytes);
				} catch (Exception ae) {
					TextDetails textStream = copiedShape.getTextDetails();
					byte[] emptyBytes = ByteUtil.emptyArray();
					textStream.setImageBytes(emptyBytes);
				}
			}

			// Copying linked image data
			if (copiedShape.getTextDetails().isLinked()) {
				byte[] streamBytes = copiedShape.getTextDetails().loadLinkedData();

				ShapeNode shaper = copiedShape;

				BlockSource diagnostic = export.document.diagnostics;

				if (null != streamBytes) {
					try {
						shaper.getTextDetails().setImageBytes(streamBytes);
					} catch (java.lang.Exception e) {
						// A failure applying the linked bytes is reported as a diagnostic, and the
						// copy is still returned.
						XmlUtil.emitDiagnostic(diagnostic, 65536, 2, StringUtils.format("Some of DrawingML shape can not set image data loaded from specified link. {0}: {1}", "Detail message", e.getMessage()));
					}
				}
			}

			// The marked flag is copied only when it is set.
			if (format.isMarked()) {
				copiedShape.getImageOptions().setMarked(format.isMarked());
			}

			return copiedShape;
		}

		return (ShapeNode) MathUtil.copyNode(shape, export);
	}

	/**
	 Calculates scale multiplier for original image.
	 
	 @param original
	 The length of original image dimension.
	 @param cropped
	 The length of cropped image dimension.
	 @param multiplierType
	 Scale multiplier type.
	 @param offset
	 Constant offset for the scale multiplier.
	 @return Scale multiplier for specified dimension.
	*/
	public static double scaleFactor(double original, double cropped, int multiplierType, int offset) {
		// Example: a type multiplier of 1.0 and an offset of 50000 give 1.5, so original 200
		// becomes 300 and cropped 150 yields 0.5. A non-positive multiplier leaves original
		// unscaled, and a non-positive original returns 1.0 rather than dividing by it.
		double multiplier = NumberParser.getMultiplier(multiplierType) + (offset / 100000.0);
		if (multiplier > 0) {
			original *= multiplier;
		}

		return original > 0 ? cropped / original : 1.0;
	}
}
