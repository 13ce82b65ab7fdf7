/*
 * Builds the handler for a field that names an image file: it creates a shape node, loads image
 * bytes through the file name and works out a display size. The size read from the bytes is first
 * bounded by the paragraph's text area, according to the page-setup mode and an aspect flag. It is
 * then bounded by the usable width of a non-autofit table cell, and last by the section's page
 * size through fitWithin. The shape is returned inside a HyperlinkBlock. A missing label or
 * missing data gives an ErrorResult, and a decode failure can give a NoOpHandler2.
 */
package app.document;

import app.render.ByteUtil;
import app.render.ImageDecodeException;
import app.render.PageBox;
import app.render.StringUtil;

public final class PageFitter {

    /**
     * The state must also be a Labelled or the cast throws ClassCastException; a label without
     * text per StringUtil.hasText returns an ErrorResult before any shape is made.
     */
    public static LoadResult buildPage(FieldState state) {
        Labelled labelled = (Labelled) state;
        LoadResult handler;
        if (!StringUtil.hasText(labelled.getLabel())) {
            handler = new ErrorResult(state, "Error! Filename not specified.");
        } else {
            // The shape starts at 216 by 216, which it keeps when an active label yields no image
            // bytes.
            ShapeNode subImage = new ShapeNode(state.state.startNode.getOwnerDocument(), 75);
            subImage.setHeightAttr(216.0);
            subImage.setWidthAttr(216.0);
            subImage.setKind(0);
            subImage.getTextDetails().setSourceFullName(labelled.getLabel());
            // Bytes are read only after the source name is set; a null result is handled by the
            // else-if branch further down.
            byte[] imageData = subImage.getTextDetails().getImageBytes();
            if (imageData != null) {
                // ByteUtil.readSize gives the size in points, which becomes the starting size for
                // every later bound.
                PageBox pageBox = ByteUtil.readSize(imageData);
                Size imageSize = new Size(pageBox.getWidthPoints(), pageBox.getHeightPoints());
                Paragraph paragraph = state.state.startNode.getParentParagraph();
                Block block = paragraph.paragraphProperties;
                // Without paragraph formatting the text-area step is skipped and only the cell and
                // page limits apply.
                if (block.hasFormatting()) {
                    boolean keepAspect = block.getFlag(1310);
                    PageSetup pageSettings = paragraph.getPageSetup();
                    // With the aspect flag, modes 0 and 2 bound only the width, e.g. an 800-wide
                    // image on 400 points of text width is scaled by 0.5 in both axes; mode 1 fits
                    // the whole text box, and any other mode throws.
                    if (keepAspect) {
                        switch (pageSettings.getMode()) {
                            case 0:
                            case 2:
                                // If page width is smaller than image width
                                double pageWidth = pageSettings.getTextWidth();
                                if (imageSize.width < pageWidth) break;
                                // then scale the image to fit the page width
                                imageSize = imageSize.scale(pageWidth / imageSize.width);
                                break;
                            case 1:
                                imageSize = fitWithin(imageSize, pageSettings.getTextWidth(), pageSettings.getTextHeight());
                                break;
                            default:
                                throw new IllegalArgumentException();
                        }
                    } else {
                        // Without the flag only mode 1 acts, scaling to the text height, e.g.
                        // height 1000 on 500 points gives factor 0.5; modes 0 and 2 leave the size
                        // alone.
                        switch (pageSettings.getMode()) {
                            case 0:
                            case 2:
                                break;
                            case 1:
                                // If page height is smaller than image height
                                double pageHeight = pageSettings.getTextHeight();
                                if (imageSize.height < pageHeight) break;
                                // then scale the image to fit the page height
                                imageSize = imageSize.scale(pageHeight / imageSize.height);
                                break;
                            default:
                                throw new IllegalArgumentException();
                        }
                    }
                }


                CellNode cellNode = state.state.startNode.getParentParagraph().getCell();
                // Inside a cell whose parent cell's first child is not auto-fit, the width is
                // capped at the cell's usable width; a width exactly equal to it is still scaled,
                // by 1.
                if (cellNode != null && !cellNode.getParentCell().getFirstChild().isAutoFit()) {
                    ChartSettings cellStyleState = cellNode.getStyleState();
                    double maxWidth = cellStyleState.getOffsetC() - cellStyleState.getScaleY() - cellStyleState.getOffsetA();
                    if (!(imageSize.width < maxWidth)) {
                        imageSize = imageSize.scale(maxWidth / imageSize.width);
                    }
                }

                // The ancestor found with 2 is cast to SectionNode, and its page size is the final
                // bound.
                SectionNode contentNode = (SectionNode) state.state.startNode.getAncestor(2);
                double maxWidth = contentNode.getPageSize().getWidth();
                double maxHeight = contentNode.getPageSize().getHeight();
                Size fittedImageSize = fitWithin(imageSize, maxWidth, maxHeight);
                subImage.setHeightAttr(fittedImageSize.width);
                subImage.setWidthAttr(fittedImageSize.height);
                // Only a label that is not active gets the bytes embedded; an active one keeps
                // just the source name.
                if (!labelled.isActive()) {
                    try {
                        subImage.getTextDetails().setImageBytes(imageData);
                    } catch (ImageDecodeException ex) {
                        // On a decode failure, a field with visible content is handed to
                        // NoOpHandler2; otherwise the shape falls back to 216 by 216.
                        if (state.hasVisibleContent()) {
                            return new NoOpHandler2(state);
                        } else {
                            subImage.setHeightAttr(216.0);
                            subImage.setWidthAttr(216.0);
                        }
                    }
                }
            } else if (!labelled.isActive()) {
                return new ErrorResult(state, "Error! Filename not specified.");
            }
            // The event runs from the shape to itself with both flags true and backs the returned
            // HyperlinkBlock.
            EventWrapper entityContext = new EventWrapper(new Event(subImage, true, subImage, true));
            handler = new HyperlinkBlock(state, entityContext);
        }
        return handler;
    }

    /**
     * Scales proportionally unless both sides are strictly below their limits, using the tighter
     * ratio: 400 by 300 within 200 by 600 gives min(0.5, 2) = 0.5, so 200 by 150. A size already
     * inside the bounds is never enlarged.
     */
    public static Size fitWithin(Size size, double maxWidth, double maxHeight) {
        if (!(size.width < maxWidth && size.height < maxHeight)) {
            double resizeRatio = Math.min(maxWidth / size.width, maxHeight / size.height);
            size = size.scale(resizeRatio);
        }
        return size;
    }

    /**
     * Mutable width and height pair; scale returns a new instance and leaves the receiver
     * unchanged.
     */
    public static final class Size {
        public Size(double width, double height) {
            this.width = width;
            this.height = height;
        }

        public double width;
        public double height;

        public final Size scale(double coefficient) {
            return new Size(this.width * coefficient, this.height * coefficient);
        }
    }
}
