/*
 * Renders a Visitable page image and saves it in the format chosen by a numeric code in
 * ImageSettings. For raster output, render sizes a bitmap from the packed bounds and draws into it
 * through drawPage. It then rotates and aligns the bitmap and may convert it to greyscale. save
 * passes that bitmap to the matching encoder and releases it in a finally block. Format 103
 * instead writes records by hand: a header whose size fields are patched at the end, a record of
 * drawing commands around image.drawTo, and a closing record. Format 44 prints through a
 * RenderPipeline.
 */
package app.document;

import android.graphics.PaintFlagsDrawFilter;
import app.render.BitmapImage;
import app.render.BitmapPrint;
import app.render.ByteUtil;
import app.render.CanvasRenderer;
import app.render.CharsetInfo;
import app.render.Color2;
import app.render.Context;
import app.render.Document2;
import app.render.GraphicsUtils;
import app.render.ImageCodec;
import app.render.InputSource;
import app.render.LayoutEngine;
import app.render.Listener;
import app.render.MathUtil;
import app.render.PageWriter;
import app.render.Painter;
import app.render.RenderContext;
import app.render.RenderPipeline;
import app.render.RenderSpec;
import app.render.TextBox;
import app.render.Visitable;
import app.util.CommonUtils;

public final class ImageExporter {

	public ImageSettings settings;

	public Visitable image;

	/**
	 * Page size packed into a long: the low 32 bits hold the width as float bits, and
	 * MathUtil.getHeight reads the height.
	 */
	public long bounds;

	public BlockSource colorMap;

	public Context fontSet;

	public ImageExporter(Visitable image, long bounds,
									  ImageSettings settings,
									  BlockSource colorMap, Context fontSet)
	{
		this.image = image;
		this.bounds = bounds;
		this.settings = settings;
		this.colorMap = colorMap;
		this.fontSet = fontSet;
	}

	public static BitmapImage renderImage(Visitable image, long bounds,
										  ImageSettings settings,
										  BlockSource colorMap,
										  Context fontSet)
	{
		return new ImageExporter(image,bounds,settings,colorMap,fontSet).render();
	}

	/**
	 * Converts packed point bounds into a packed pixel size, with the width in the low 32 bits and
	 * the height in the high 32, as render unpacks it. Only format 104 is computed here: it checks
	 * that scale and both dpi values are positive and keeps each side at least one pixel. Every
	 * other format goes to GraphicsUtils.computePixelPoint.
	 */
	public static long computeSize(long bounds,float scale,float dpix,
				   float dpiy, int format) {
		if (format != 104) {
			return GraphicsUtils.computePixelPoint
				(bounds, scale, dpix, dpiy);
		} else {
			if (scale <= 0)
				throw new IllegalArgumentException("Specified argument "+
					"was out of the range of valid values.\r\nParameter name: scale");
			if (dpix <= 0)
				throw new IllegalArgumentException("Specified argument "+
					"was out of the range of valid values.\r\nParameter name: dpi");
			if (dpiy <= 0)
				throw new IllegalArgumentException("Specified argument "+
					"was out of the range of valid values.\r\nParameter name: dpi");

			float w0 = Float.intBitsToFloat((int) bounds)
				* scale;
			// If the scaled width converts to 0 pixels, max raises it to 1, so this side is never
			// zero.
			int px = Math.max(
				GraphicsUtils.pointsToPixels(w0, (double) dpix), 1);

			float h0 = MathUtil.getHeight(bounds)
				* scale;
			int py = Math.max(
				GraphicsUtils.pointsToPixels(h0, (double) dpiy), 1);

			return MathUtil.packSize(px, py);

		}
	}

	public final BitmapImage render() {
		// settings.width and settings.height are passed in the horizontal and vertical dpi
		// positions.
		long pixelPt = computeSize(bounds, settings.scale,
								   settings.width, settings.height,
								   settings.format);
		// Width and height are unpacked from the low and high halves of pixelPt.
		BitmapImage bitmap = new BitmapImage((int)pixelPt, (int)(pixelPt>>>32),
						settings.width, settings.height, settings.getColorSpace());
		RenderContext rg = new RenderContext(bitmap);
		// The finally releases the render context even if drawing throws; the steps below work on
		// the bitmap alone.
		try {
			drawPage(rg, pixelPt);
		} finally {
			rg.release();
		}
		int orient;
		// Only rotation values 0, 1 and 2 are accepted; any other value throws
		// IllegalArgumentException.
		switch (settings.rotation) {
			case 0:
				orient = 0; break;
			case 1:
				orient = 1; break;
			case 2:
				orient = 2; break;
			default:
				throw new IllegalArgumentException();
		}
		// Alignment fractions are clamped to 0..1, so 1.5 becomes 1 and -0.2 becomes 0. A NaN
		// fails both tests and passes through unchanged.
		float hx = settings.fractionX;
		if (hx > 1.0F)
			hx = 1.0F;
		else if (hx < 0.0)
			hx = 0.0F;
		float hy = settings.fractionY;
		if (hy > 1.0F)
			hy = 1.0F;
		else if (hy < 0.0)
			hy = 0.0F;
		// The order depends on orientation: for 2 the bitmap is aligned and then oriented,
		// otherwise oriented and then aligned. alignBitmap takes the vertical fraction before the
		// horizontal one, and an empty bitmap skips both.
		if (!ByteUtil.isEmptySize(bitmap.bitmap.getWidth(),
				bitmap.bitmap.getHeight())) {
			bitmap.bitmap = orient==2 ? MathUtil.orientBitmap
				(MathUtil.alignBitmap(bitmap.bitmap, hy, hx),orient) :
				MathUtil.alignBitmap
				(MathUtil.orientBitmap(bitmap.bitmap, orient), hy, hx);
		}
		// Greyscale output needs pageMode 10, a format other than 100, and a quality that is
		// neither 3 nor 4. The bitmap is wrapped in a new BitmapImage before toGrayscale.
		boolean mono = settings.pageMode == 10 &&
			settings.format != 100 &&
			(settings.quality() != 3 &&
				settings.quality() != 4);
		if (mono) {
			bitmap = new BitmapImage(bitmap.bitmap);
			bitmap.toGrayscale();
		}
		return bitmap;
	}

	/**
	 * Steps run in a fixed order: optional state save and smoothing filter, then the clip colour
	 * fill over the full pixel area, and only then the canvas scale. That way the fill covers the
	 * unscaled pixel size, while the image is drawn scaled by settings.scale.
	 */
	public final void drawPage(RenderContext rg, long pixelPt) {
		RenderContext.prepare();
		if (settings.blackWhite)
			rg.saveState();
		if (settings.smooth)
			rg.canvas.setDrawFilter(
				new PaintFlagsDrawFilter(0, 3));
		if (settings.hasClip) {
			rg.fillWith(settings.clipColor, (int)pixelPt,
				(int)(pixelPt >>> 32));
		}
		float scale = settings.scale;
		rg.canvas.scale(scale,scale);
		// The renderer reports through a LogListener over colorMap and uses the text style
		// resolved against fontSet.
		CanvasRenderer cv = new CanvasRenderer(new LogListener(colorMap),
			settings.textStyle.resolve(fontSet, false));
		cv.renderTo(image, rg);
	}

	public static void save(Visitable image, long bounds, InputSource stream,
					 ImageSettings settings, BlockSource colorMap, Context fontSet)
	{
		final ImageExporter exp = new ImageExporter(image,bounds,settings,colorMap,fontSet);
		// Each raster case renders a fresh bitmap and releases it in finally whether or not
		// encoding throws; an unknown format throws IllegalStateException.
		switch (exp.settings.format) {
			case 100: {
				BitmapImage bitmap =
					exp.render();
				try {
					ImageSettings outset = exp.settings;
					int quality = outset.quality();
					int orientation;
					// Only flip values 0 and 1 are accepted as the saved orientation.
					switch (outset.flip) {
						case 0: orientation = 0; break;
						case 1: orientation = 1; break;
						default: throw new IllegalArgumentException();
					}
					byte compression = outset.compression;
					outset.getColorSpace();
					bitmap.saveWithOptions(stream, quality,
						orientation, compression);
				} finally {
					bitmap.release();
				}
			} break;
			case 101: {
				BitmapImage bitmap =
					exp.render();
				try {
					bitmap.saveAsPng(stream);
				} finally {
					bitmap.release();
				}
			} break;
			case 102: {
				BitmapImage bitmap =
					exp.render();
				try {
					bitmap.saveAsBmp(stream);
				} finally {
					bitmap.release();
				}
			} break;
			case 104: {
				BitmapImage bitmap =
					exp.render();
				try {
					bitmap.saveAsJpeg(stream,
						exp.settings.jpegQuality);
				} finally {
					bitmap.release();
				}
			} break;
			// Records are written by hand through the PageWriter's layout writer, so the order of
			// the writes below is the byte layout of the output.
			case 103: {
				PageWriter pw =
					new PageWriter(stream, exp.bounds,
						exp.settings.width, exp.settings.height);
				TextBox cw = pw.box;
				LayoutEngine lo = cw.layout;
				long xy = pw.sizeBits;
				float cx = cw.width;
				float cy = cw.height;
				// header record
				lo.startPosition = lo.writer.stream.position();
				lo.beginRecord(1);
				{
					// px and py are the page size in device units, derived from the packed size
					// bits and the box width and height.
					int px = GraphicsUtils.toDeviceUnits
						((double) Float.intBitsToFloat((int) xy), (double) cx);
					int py = GraphicsUtils.toDeviceUnits
						((double) MathUtil.getHeight(xy), (double) cy);
					// frame size, one larger when small
					int fx = px - 1;
					// For example, px 100 gives fx 99, while px 15 gives fx 15.
					if (fx <= 20) fx += 1;
					int fy = py - 1;
					if (fy <= 20) fy += 1;
					int w = (int) Document2.deviceSize, h = (int) (Document2.deviceSize>>>32);
					// iw and ih are derived from Document2.deviceSize, whose low half is the width
					// w and high half the height h.
					int iw = (int) CommonUtils.divMulDiv
						(w, cx, 72.0, 2.834645669291339);
					int ih = (int) CommonUtils.divMulDiv
						(h, cy, 72.0, 2.834645669291339);

					lo.writer.writeInt(0);
					lo.writer.writeInt(0);
					lo.writer.writeInt(px);
					lo.writer.writeInt(py);
					lo.writer.writeInt(0);
					lo.writer.writeInt(0);
					// The frame is scaled by 100 and divided by the ratio w/iw; for example, w
					// 1920, iw 480 and fx 99 give 99 * 100 / 4 = 2475.
					lo.writer.writeInt((int) (fx * 100.0 / ((double) w / iw)));
					lo.writer.writeInt((int) (fy * 100.0 / ((double) h / ih)));
					lo.writer.writeInt(0x464D4520);
					lo.writer.writeInt(0x00010000);

					// size and record count are filled in at the end
					lo.sizePosition = lo.writer.stream.position();
					lo.writer.writeInt(0);
					lo.writer.writeInt(0);
					lo.writer.writeInt(1);

					lo.writer.writeInt(0);
					lo.writer.writeInt(0);
					lo.writer.writeInt(0);
					lo.writer.writeInt(w);
					lo.writer.writeInt(h);
					lo.writer.writeInt(iw);
					lo.writer.writeInt(ih);
					lo.writer.writeInt(0);
					lo.writer.writeInt(0);
					lo.writer.writeInt(0);
					lo.writer.writeInt((int)CommonUtils.divMulDiv
						((int)Document2.deviceSize,cx,72.0,0.0028346457984298468));
					lo.writer.writeInt((int)CommonUtils.divMulDiv
						((int)(Document2.deviceSize>>>32),cy,72.0,0.0028346457984298468));
				}

				lo.endRecord();

				// comment record holding the drawing commands
				cw = pw.box;
				lo = cw.layout;
				// Every command written before the endRecord that follows drawTo belongs to this
				// record.
				lo.beginRecord(70);
				lo.writer.writeInt(0);
				lo.writer.writeInt(0x2B464D45);
				Listener gr = cw.listener;
				{
					Painter gx = gr.box.painter;
					// Each command starts with a 16-bit id, 16 bits of flags, a total byte count
					// and a data byte count. The 12-byte header makes the total 12 plus the data,
					// as the scale command below shows with 20 and 8 for its two floats.
					gx.writer.writeShort((short)0x4001);
					gx.writer.writeShort((short)0);
					gx.writer.writeInt(28);
					gx.writer.writeInt(16);
					gx.writeVersion();
					gx.writer.writeInt(1);
				}
				{
					TextBox cb = gr.box;
					Painter iv = cb.painter;
					iv.writer.writeInt((int)cb.width);
				}
				{
					TextBox cb = gr.box;
					Painter iv = cb.painter;
					iv.writer.writeInt((int)cb.height);
				}
				gr = cw.listener;
				{
					Painter px = gr.box.painter;
					px.writer.writeShort((short)0x4030);
					px.writeByte((byte)0x03);
					px.writeByte((byte)0x00);
					px.writer.writeInt(16);
					px.writer.writeInt(0x00000004);
				}
				{
					TextBox cb = gr.box;
					cb.painter.writeFloat(1.0F);
				}
				gr = cw.listener;
				{
					Painter lx = gr.box.painter;
					lx.writer.writeShort((short)0x401F);
					lx.writeByte((byte)0x03);
					lx.writeByte((byte)0x00);
					lx.writer.writeInt(12);
					lx.writer.writeInt(0x00000000);
				}
				// These optional commands match drawPage: each is written only when blackWhite,
				// smooth or hasClip is set.
				if (exp.settings.blackWhite) {
					gr = cw.listener;
					Painter mx = gr.box.painter;
					mx.writer.writeShort((short)0x401E);
					mx.writer.writeShort((short)0x0005);
					mx.writer.writeInt(12);
					mx.writer.writeInt(0);
				}
				if (exp.settings.smooth) {
					gr = cw.listener;
					Painter nx = gr.box.painter;
					nx.writer.writeShort((short)0x4021);
					nx.writeByte((byte)0x07);
					nx.writeByte((byte)0x00);
					nx.writer.writeInt(12);
					nx.writer.writeInt(0);
				}
				if (exp.settings.hasClip) {
					Color2 clip = exp.settings.clipColor;
					gr = cw.listener;
					Painter ox = gr.box.painter;
					ox.writer.writeShort((short)0x4009);
					ox.writer.writeShort((short)0x0000);
					ox.writer.writeInt(16);
					ox.writer.writeInt(0x00000004);
					// The clip colour goes in as its packed ARGB int, which is the command's 4
					// data bytes.
					ox.writer.writeInt(clip.argb);
				}
				// The scale command comes before drawTo so the drawing commands follow it, just as
				// drawPage scales the canvas before rendering.
				float scale = exp.settings.scale;
				gr = cw.listener;
				Painter lx = gr.box.painter;
				lx.writer.writeShort((short)0x402E);
				lx.writer.writeShort((short)0x0000);
				lx.writer.writeInt(20);
				lx.writer.writeInt(0x00000008);
				lx.writeFloat(scale);
				lx.writeFloat(scale);

				exp.image.drawTo(pw);

				gr = cw.listener;
				{
					Painter px = gr.box.painter;
					// A command with no data follows the image's drawing commands, before the
					// record ends.
					px.writer.writeShort((short)0x4002);
					px.writer.writeShort((short)0);
					px.writer.writeInt(12);
					px.writer.writeInt(0);
				}

				pw.box.layout.endRecord();

				// end-of-file record
				lo = pw.box.layout;
				lo.beginRecord(14);
				{
					lo.writer.writeInt(0);
					lo.writer.writeInt(0x00000010);
					lo.writer.writeInt(0x00000014);
				}

				lo.endRecord();

				// patch total size and record count into the header
				{
					long endpos = lo.writer.stream.position();

					lo.writer.stream.seek(lo.sizePosition);
					lo.writer.writeInt((int)(endpos - lo.startPosition));
					lo.writer.writeInt(lo.recordCount);

					// Seeking back to endpos leaves the stream after the closing record rather
					// than inside the header.
					lo.writer.stream.seek(endpos);
				}
			} break;
			case 105:
				BitmapImage bitmap =
					exp.render();
				try {
					ImageCodec zc =
							new ImageCodec();
					zc.initialize();
					zc.getEncoder().encode(bitmap.bitmap,
							stream, 9, null);
				} finally {
					bitmap.release();
				}
				break;
			// Draws the image at its point size into a BitmapPrint on the RenderPipeline canvas,
			// with output begin and end around the draw.
			case 44: {
				BitmapPrint bf = new BitmapPrint(
					Float.intBitsToFloat((int) exp.bounds),
					MathUtil.getHeight(exp.bounds));
				bf.setImage(exp.image);
				RenderSpec os =
					exp.settings.createRenderSpec(exp.fontSet, colorMap);
				RenderPipeline cv =
					new RenderPipeline(stream, os, null,
						CharsetInfo.getDefault());
				cv.output.begin();
				bf.draw(cv.getCanvas());
				cv.output.end();
			} break;
			default:
				throw new IllegalStateException("Unexpected image save format requested.");
		}
	}
}
