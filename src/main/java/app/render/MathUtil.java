package app.render;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Paint;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Bitmap;
import app.document.ColorInfluence;
import app.document.DocumentWriter;
import app.document.ExportRequest;
import app.document.ExportSettings;
import app.document.Marker4;
import app.document.NumberParser;
import app.document.RasterExportSettings;
import app.document.SaveOptions;
import app.document.StyleKey;
import app.document.TextEncodings;
import app.util.CommonUtils;
import java.io.IOException;
import java.io.OutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Map;
import java.util.HashMap;
import java.util.List;
import java.nio.IntBuffer;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public abstract class MathUtil {
    public static SecureRandom random;

    public static boolean isUnitSegment(IntArrayWrapper segment) {
        // True only for an IntArraySegment of kind 1 with scale 1 and offset 0; any other wrapper
        // type is false.
        return segment instanceof IntArraySegment && ((IntArraySegment) segment).kind == 1 && segment.scale == 1 && segment.offset == 0;
    }

    // Method 0 reads raw deflate data, method 1 reads zlib-wrapped data.
    public static byte[] inflateStream(InputSource input, int length, int method) {
        // A length of zero falls back to the input's own length as the initial output capacity.
        byte[] bytes;
        try {
            if (length == 0) {
                length = (int) input.getLength();
            }
            ByteSink output = new ByteSink(length);
            InflaterInputStream inflaterStream;
            // 1 selects zlib headers and 0 raw deflate (nowrap). Any other method throws before
            // any data is read.
            if (method != 0) {
                if (method == 1) {
                    inflaterStream = new InflaterInputStream(new StreamSource3(input), new Inflater(false));
                } else {
                    throw new Exception("Unknown compression method specified.");
                }
            } else {
                inflaterStream = new InflaterInputStream(new StreamSource3(input), new Inflater(true));
            }
            copyStream(inflaterStream, output);
            bytes = output.toByteArray();
            return bytes;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Method 0 writes raw deflate data, method 1 writes zlib-wrapped data; returns the number of bytes written.
    public static int deflateStream(InputSource inputSource, ByteSink outputStream, int method) {
        try {
            // The start position is recorded so the return value counts only the bytes this call
            // wrote, even if the sink already held data.
            int start = (int) outputStream.getPosition();
            DeflaterOutputStream deflaterStream;
            if (method != 0) {
                if (method == 1) {
                    deflaterStream = new DeflaterOutputStream(new OutputStreamAdapter(outputStream), new Deflater(-1, false));
                } else {
                    throw new Exception("Unknown compression method specified.");
                }
            } else {
                deflaterStream = new DeflaterOutputStream(new OutputStreamAdapter(outputStream), new Deflater(-1, true));
            }
            try {
                copyToStream(inputSource, deflaterStream);
            } finally {
                // finish runs even when copying fails, so the deflate trailer is still written. It
                // does not close the underlying sink.
                deflaterStream.finish();
            }
            return ((int) outputStream.getPosition()) - start;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static ECPoint negatePoint(FieldParams field, ECPoint point) {
        // Points from another curve are rejected. This method normalizes the point before mapping,
        // while doublePoint passes it as is.
        if (field.matchesCurve(point.curve)) {
            return field.mapNormalized(point.normalize());
        }
        throw new IllegalArgumentException("Point must be on the same curve");
    }

    public static ECPoint doublePoint(FieldParams field, ECPoint point) {
        if (field.matchesCurve(point.curve)) {
            return field.map(point);
        }
        throw new IllegalArgumentException("Point must be on the same curve");
    }

    /**
     * Right-to-left double-and-add on the scalar's magnitude. For 5 (binary 101), result starts as
     * the point, 2P is skipped and 4P is added, giving 5P. A zero scalar returns the curve's
     * infinity point, and a negative one negates the result at the end.
     */
    public static ECPoint multiplyPoint(ECPoint point, BigInteger bigInteger) {
        BigInteger abs = bigInteger.abs();
        ECPoint result = point.curve.getInfinity();
        int bitLength = abs.bitLength();
        if (bitLength > 0) {
            if (abs.testBit(0)) {
                result = point;
            }
            for (int i = 1; i < bitLength; i++) {
                point = point.twice();
                if (abs.testBit(i)) {
                    result = result.add(point);
                }
            }
        }
        return bigInteger.signum() < 0 ? result.negate() : result;
    }

    public static <T> T runCheckedSelfTest(AlgorithmId algorithm, T result, TestCase<T> test) {
        try {
            try {
                test.evaluate(result);
                return result;
            } catch (TestFailedException e) {
                // The failure is stored in Initializer.lastFailure before it is thrown, so it
                // stays recorded after the exception leaves.
                throw Initializer.lastFailure = new OperationError(e.getMessage(), algorithm);
            } catch (Exception e2) {
                // Any other exception is reduced to the prefix plus its message, and the exception
                // object itself is not passed on.
                throw Initializer.lastFailure = new OperationError(CommonUtils.appendExceptionMessage(e2, new StringBuilder("Exception on self test: ")), algorithm);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static <T> T runSelfTest(AlgorithmId algorithm, T result, SelfTest<T> test) {
        try {
            try {
                if (test.hasPassed(result)) {
                    return result;
                }
                throw Initializer.lastFailure = new OperationError("Self test failed", algorithm);
            } catch (Exception e) {
                throw Initializer.lastFailure = new OperationError(CommonUtils.appendExceptionMessage(e, new StringBuilder("Exception on self test: ")), algorithm);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static byte[] renderWithTransform(byte[] imageBytes, Color2 color) {
        BitmapImage image = new BitmapImage(imageBytes);
        byte[] bytes;
        try {
            ColorSettings filterSettings = new ColorSettings();
            filterSettings.setColorMatrix(GraphicsUtils.createColorMatrix(color));
            if (filterSettings != null) {
                image.applyFilter(filterSettings);
            }
            ByteSink output = new ByteSink(0);
            try {
                image.save(output, 6);
                bytes = ImageCodec.toByteArray(output);
            } finally {
                output.close();
            }
        } finally {
            image.dispose();
        }
        return bytes;
    }

    public static StyleKey[] toTransforms(ArrayList<ColorInfluence> influences, Marker4 mapping) {
        StyleKey[] styleKeys = new StyleKey[influences.size()];
        for (int i = 0; i < influences.size(); i++) {
            ColorInfluence influence = influences.get(i);
            StyleKey transform = new StyleKey();
            transform.color = influence.getColor().resolve(mapping, null);
            // The amount is in hundred-thousandths and the level is 16.16 fixed point, so an
            // amount of 50000 is 0.5 and becomes 32768.
            transform.level = MathUtils.round(NumberParser.parse(influence.amount) / 100000.0d * 65536.0d);
            styleKeys[i] = transform;
        }
        return styleKeys;
    }

    public static boolean isNullPoint(PaintSource source) {
        return hasUsableValue(source) || hasItems(source.getPaintFactory());
    }

    public static <T> T runSelfTestOrFail(Handler2 handler, T result, SelfTest<T> test) {
        SelfTests.Check check = (SelfTests.Check) test;
        try {
            if (!check.hasPassed(result)) {
                throw new SelfTestException("Self test failed: " + ((NamedHandler) handler).detail);
            }
            return result;
        } catch (Exception e) {
            throw new SelfTestException("Exception on self test: " + ((NamedHandler) handler).detail, e);
        }
    }

    public static byte[] renderImagePadded(byte[] imageBytes, int margin, boolean optimize) {
        ImageBase source = new BitmapImage(imageBytes);
        try {
            // The canvas grows by margin on every side, so a 100x50 image with margin 5 becomes
            // 110x60. The source is copied in at (margin, margin).
            BitmapImage padded = new BitmapImage(source.getWidth() + (margin * 2), source.getHeight() + (margin * 2), 96.0f, 96.0f);
            try {
                ThousandthsRect sourceRect = new ThousandthsRect(0, 0, source.getWidth(), source.getHeight());
                ThousandthsRect destRect = new ThousandthsRect(margin, margin, source.getWidth(), source.getHeight());
                BitmapOps.copyRegion(source.bitmap, sourceRect, padded.bitmap, destRect);
                if (optimize) {
                    // Margins under 10 are doubled, so a margin of 4 writes runs of 8 and a margin
                    // of 12 writes runs of 12.
                    writeRuns(padded, (margin < 10 ? 2 : 1) * margin);
                    ByteSink output = new ByteSink(0);
                    try {
                        padded.save(output, 6);
                        return ImageCodec.toByteArray(output);
                    } finally {
                        output.close();
                    }
                } else {
                    writeRuns(padded, margin / 2);
                    ImageProcessor processor = new ImageProcessor(padded);
                    processor.getPen().setTransform(GraphicsUtils.createScaleMatrix());
                    processor.checkNotDisposed();
                    processor.blur(margin);
                    return processor.toBytes();
                }
            } finally {
                // Both bitmaps are disposed in nested finally blocks on every path, including the
                // early returns.
                padded.dispose();
            }
        } finally {
            source.dispose();
        }
    }

    public static byte[] renderImageRotated(byte[] imageBytes, int margin, boolean optimize) {
        ImageBase source = new BitmapImage(imageBytes);
        try {
            BitmapImage padded = new BitmapImage(source.getWidth() + (margin * 2), source.getHeight() + (margin * 2), 96.0f, 96.0f);
            try {
                ThousandthsRect sourceRect = new ThousandthsRect(0, 0, source.getWidth(), source.getHeight());
                ThousandthsRect destRect = new ThousandthsRect(margin, margin, source.getWidth(), source.getHeight());
                BitmapOps.copyRegion(source.bitmap, sourceRect, padded.bitmap, destRect);
                if (optimize) {
                    Region2 pixels = padded.getPixels();
                    int i = 0;
                    while (true) {
                        byte[] data = pixels.data;
                        if (i >= data.length) {
                            break;
                        }
                        // Each pixel gets alpha -1 (0xFF), its old blue in red, and zero in green
                        // and blue.
                        pixels.setPixel(i, -1, pixels.getBlue(i), 0, 0);
                        i++;
                    }
                    pixels.commit();
                    writeRuns(padded, margin);
                    Region2 shifted = padded.getPixels();
                    // The last blue value is saved before the loop overwrites it, so it can wrap
                    // around to pixel 0. The loop runs from high to low index so each read of i2 -
                    // 1 still sees an unshifted value.
                    byte lastBlue = shifted.getBlue(shifted.data.length - 1);
                    // Shift the last channel forward by one pixel, wrapping the last value to the start.
                    for (int i2 = shifted.data.length - 1; i2 > 0; i2--) {
                        shifted.setPixel(i2, shifted.getAlpha(i2), shifted.getRed(i2), shifted.getGreen(i2), shifted.getBlue(i2 - 1));
                    }
                    shifted.setPixel(0, shifted.getAlpha(0), shifted.getRed(0), shifted.getGreen(0), lastBlue);
                    shifted.commit();
                    ByteSink output = new ByteSink(0);
                    try {
                        padded.save(output, 6);
                        return ImageCodec.toByteArray(output);
                    } finally {
                        output.close();
                    }
                } else {
                    ImageProcessor processor = new ImageProcessor(padded);
                    processor.blur(margin);
                    return processor.toBytes();
                }
            } finally {
                padded.dispose();
            }
        } finally {
            source.dispose();
        }
    }

    public static byte[] exportToBytes(DocumentWriter writer, ExportRequest request) {
        SaveOptions options = new SaveOptions(101);
        options.optimizeOutput = false;
        ExportSettings settings = request.settings;
        options.version = settings.version;
        // Only raster settings add a resolution; any other settings leave the SaveOptions default.
        RasterExportSettings rasterSettings = (RasterExportSettings) (!RasterExportSettings.class.isInstance(settings) ? null : settings);
        if (rasterSettings != null) {
            options.setResolution(rasterSettings.resolution.value);
        }
        ByteSink output = new ByteSink(0);
        try {
            writer.write(output, options);
            output.setPosition(0L);
            return ImageCodec.toByteArray(output);
        } finally {
            output.close();
        }
    }

    public static String readLengthPrefixedString(BinaryReader reader, boolean unicode, boolean skipTerminator) {
        if (unicode) {
            // The prefix counts UTF-16 units, so it is doubled to get bytes. If fewer bytes remain
            // than that, nothing is read and the result is empty, though the prefix has still been
            // consumed.
            int length = (reader.readShort() & 0xffff) * 2;
            byte[] bytes = reader.readBytes(!ImageCodec.hasRemaining(reader, length) ? 0 : length);
            String s = TextEncodings.select(unicode).decode(bytes);
            // The terminator is two bytes in the UTF-16 form and one byte in the other form.
            if (skipTerminator) {
                reader.readShort();
            }
            return s;
        }
        // The length is one unsigned byte, so at most 255 bytes are read.
        byte[] bytes = reader.readBytes(reader.readByte() & 0xff);
        String s = TextEncodings.select(unicode).decode(bytes);
        if (skipTerminator) {
            reader.readByte();
        }
        return s;
    }

    // Computes the modular inverse of x and writes it to result.
    public static void modInverse(int[] modulus, int[] x, int[] result) {
        // Binary inversion: u and v are reduced by subtraction and halving, and ac and bc count
        // the factors of two removed from each, so finishInverse can correct a or b for them. All
        // arrays are read as length words long. An x of zero throws, and an x of one is its own
        // inverse, so it is copied straight out.
        int length = modulus.length;
        if (isZeroArray(length, x)) {
            throw new IllegalArgumentException("'x' cannot be 0");
        }
        boolean xIsOne = isOne(length, x);
        int bc = 0;
        if (xIsOne) {
            System.arraycopy(x, 0, result, 0, length);
            return;
        }
        int[] u = new int[length];
        System.arraycopy(x, 0, u, 0, length);
        int[] a = new int[length];
        a[0] = 1;
        int ac;
        // Factors of two are stripped first only when x is even, because the loop below works on
        // an odd u.
        if ((1 & u[0]) == 0) {
            ac = removeFactorsOfTwo(modulus, u, length, a, 0);
        } else {
            ac = 0;
        }
        if (isOne(length, u)) {
            finishInverse(modulus, ac, a, result);
            return;
        }
        int[] v = new int[length];
        System.arraycopy(modulus, 0, v, 0, length);
        int[] b = new int[length];
        int len = length;
        while (true) {
            int top = len - 1;
            // When the top word of both u and v is zero, the working length shrinks so comparison
            // and subtraction touch fewer words. len never grows again.
            if (u[top] == 0 && v[top] == 0) {
                len = top;
                continue;
            }
            // Whichever of u and v is larger is reduced by the other, and its coefficient gets the
            // matching subtraction. The loop ends once the reduced value is one.
            if (isGreaterOrEqual(len, u, v)) {
                subtract(len, v, u);
                ac = removeFactorsOfTwo(modulus, u, len, a, subtract(length, b, a) - bc + ac);
                if (isOne(len, u)) {
                    finishInverse(modulus, ac, a, result);
                    return;
                }
                continue;
            }
            subtract(len, u, v);
            bc = removeFactorsOfTwo(modulus, v, len, b, subtract(length, a, b) - ac + bc);
            if (isOne(len, v)) {
                finishInverse(modulus, bc, b, result);
                return;
            }
        }
    }

    // Largest squared distance from the point to the path, sampling cubic segments in steps of 0.001.
    public static double maxSquaredDistance(PathData path, PointF point) {
        // An empty path returns 0. Points of types 0 and 1 are measured directly. A type 3 cubic
        // starts at the previous end point, or at the origin if it comes first. Type 4 adds
        // nothing and leaves the current point unchanged, and any other type throws Error.
        double pointX = point.x;
        double pointY = point.y;
        double max = 0.0;
        double current = 0.0;
        double lastX = 0.0;
        double lastY = 0.0;
        for (PathData.Segment segment : path.getSegments()) {
            byte type = segment.type;
            if (type != 0 && type != 1) {
                if (type != 3) {
                    if (type != 4) {
                        throw new Error("This segment type hasn't been implemented yet.");
                    }
                } else {
                    double control1X = segment.getPoints()[0];
                    double control1Y = segment.getPoints()[1];
                    double control2X = segment.getPoints()[2];
                    double control2Y = segment.getPoints()[3];
                    double endX = segment.getPoints()[4];
                    double endY = segment.getPoints()[5];
                    // current is reset so a cubic's maximum does not depend on the previous
                    // segment.
                    current = 0.0;
                    for (double t = 0.0; t <= 1.0; t += 0.001) {
                        double mt = 1.0 - t;
                        // These are the cubic Bernstein weights: (1-t)^3, 3(1-t)^2 t, 3(1-t) t^2
                        // and t^3.
                        double weight0 = mt * mt * mt;
                        double threeMt = 3.0 * mt;
                        double weight1 = mt * threeMt * t;
                        double weight2 = threeMt * t * t;
                        double weight3 = t * t * t;
                        double dx = pointX - (weight3 * endX + (weight2 * control2X + (weight1 * control1X + weight0 * lastX)));
                        double dy = pointY - (weight3 * endY + (weight2 * control2Y + (weight1 * control1Y + weight0 * lastY)));
                        double distance = dy * dy + dx * dx;
                        if (distance > current) {
                            current = distance;
                        }
                    }
                    lastX = segment.getPoints()[4];
                    lastY = segment.getPoints()[5];
                }
            } else {
                lastX = segment.getPoints()[0];
                lastY = segment.getPoints()[1];
                double dx = pointX - lastX;
                double dy = pointY - lastY;
                current = dy * dy + dx * dx;
            }
            if (current > max) {
                max = current;
            }
        }
        return max;
    }

    // Converts the first element of a typed value array to an int.
    public static int readFirstAsInt(int type, Object value) {
        // An empty array throws ArrayIndexOutOfBoundsException, and an unlisted type throws
        // ClassCastException.
        switch (type) {
            case 1:
            // Types 1 and 7 read the byte unsigned (0xFF gives 255), while type 6 keeps the sign
            // (0xFF gives -1).
            case 7:
                return ((byte[]) value)[0] & 0xff;
            case 2:
                // The string is parsed as a double and truncated, so "3.7" gives 3.
                return (int) Double.parseDouble(((String[]) value)[0]);
            case 3:
                return ((char[]) value)[0] & 0xffff;
            case 4:
            case 13:
                // Only the low 32 bits of the long survive the cast.
                return (int) ((long[]) value)[0];
            case 5:
                {
                    // The numerator is divided by the denominator in double and truncated toward
                    // zero, so 7/2 gives 3. A zero denominator yields infinity or NaN, which the
                    // cast turns into Integer.MAX_VALUE, Integer.MIN_VALUE or 0.
                    long[] fraction = ((long[][]) value)[0];
                    return (int) ((double) fraction[0] / fraction[1]);
                }
            case 6:
                return ((byte[]) value)[0];
            case 8:
                return ((short[]) value)[0];
            case 9:
                return ((int[]) value)[0];
            case 10:
                {
                    int[] fraction = ((int[][]) value)[0];
                    return (int) ((double) fraction[0] / fraction[1]);
                }
            case 11:
                return (int) ((float[]) value)[0];
            case 12:
                return (int) ((double[]) value)[0];
            default:
                throw new ClassCastException();
        }
    }

    public static String readCodePageString(BinaryReader reader, int codePage) {
        // The length prefix counts the trailing terminator byte, which the next line reads and
        // drops.
        byte[] bytes = reader.readBytes(reader.readShort() - 1);
        reader.readByte();
        return CodePages.forCodePage(codePage).decode(bytes);
    }

    public static void setOffset(ShapeElement element, int x, int y) {
        if (element.offset == null) {
            element.offset = new OffsetVector();
        }
        // Coordinates are in thousandths, so 1500 becomes 1.5. z is always 0, and the offset is
        // created on first use.
        element.offset.set(x / 1000.0F, y / 1000.0F, 0);
    }

    public static void writePageMediaSize(XmlWriter writer, long packedSize, boolean perPage) {
        startPrintTicket(writer);
        // The low 32 bits carry the width as float bits, and unpackHeight reads the height from
        // the same packed value.
        int widthBits = (int) packedSize;
        boolean landscape;
        // The shorter side is always written as width, and the orientation records which side was
        // longer. A width of 842 and a height of 595 gives landscape with a written width of 595
        // and height of 842.
        if (Float.intBitsToFloat(widthBits) > unpackHeight(packedSize)) {
            landscape = true;
        } else {
            landscape = false;
        }
        int width = GraphicsUtils.toSchemaUnits(landscape ? unpackHeight(packedSize) : Float.intBitsToFloat(widthBits));
        int height = GraphicsUtils.toSchemaUnits(landscape ? Float.intBitsToFloat(widthBits) : unpackHeight(packedSize));
        writer.startElement("psf:Feature");
        writer.writeAttribute("name", "psk:PageMediaSize");
        int index = 0;
        String mediaName;
        // The first MediaSizes entry that matches wins. With no match, the same width and height
        // are written under a custom media size name.
        while (true) {
            long[] sizes = MediaSizes.sizes;
            if (index >= sizes.length) {
                mediaName = "psk:CustomMediaSize";
                break;
            }
            if (GraphicsUtils.sizeMatches(sizes[index], packedSize, landscape, 5.669291338582678)) {
                mediaName = MediaSizes.names[index];
                break;
            }
            index++;
        }
        writer.startElement("psf:Option");
        writer.writeAttribute("name", mediaName);
        writer.startElement("psf:ScoredProperty");
        writer.writeAttribute("name", "psk:MediaSizeWidth");
        String widthText = Integer.toString(width);
        writer.startElement("psf:Value");
        writer.writeAttribute("xsi:type", "xsd:integer");
        writer.writeText(widthText);
        // Closes Value and then ScoredProperty. Each endElement closes the most recent open
        // element, so these calls must pair with the starts above.
        writer.endElement(false);
        writer.endElement(false);
        writer.startElement("psf:ScoredProperty");
        writer.writeAttribute("name", "psk:MediaSizeHeight");
        String heightText = Integer.toString(height);
        writer.startElement("psf:Value");
        writer.writeAttribute("xsi:type", "xsd:integer");
        writer.writeText(heightText);
        writer.endElement(false);
        writer.endElement(false);
        // Closes the Option and then the PageMediaSize Feature.
        writer.endElement(false);
        writer.endElement(false);
        writer.startElement("psf:Feature");
        writer.writeAttribute("name", "psk:PageOrientation");
        String orientation = landscape ? "psk:Landscape" : "psk:Portrait";
        writer.startElement("psf:Option");
        writer.writeAttribute("name", orientation);
        writer.endElement(false);
        writer.endElement(false);
        String inputBin = perPage ? "psk:PageInputBin" : "psk:JobInputBin";
        writer.startElement("psf:Feature");
        writer.writeAttribute("name", inputBin);
        writer.startElement("psf:Option");
        writer.writeAttribute("name", "psk:AutoSelect");
        writer.endElement(false);
        writer.endElement(false);
        writer.finish();
    }

    public static void checkAlgorithmTest(AlgorithmId algorithm, AlgorithmTest test) {
        try {
            try {
                // A test tagged for a different algorithm counts as a failure and is never run.
                if (!algorithm.equals(test.algorithm)) {
                    throw new TestFailedException("Inconsistent algorithm tag for " + algorithm);
                }
                test.run();
                return;
            } catch (TestFailedException e) {
                throw Initializer.lastFailure = new OperationError(e.getMessage(), algorithm);
            } catch (Exception e2) {
                throw Initializer.lastFailure = new OperationError(CommonUtils.appendExceptionMessage(e2, new StringBuilder("Exception on self test: ")), algorithm);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Intersects two line segments; returns the number of points written to result.
    public static int intersectLines(LineShape first, LineShape second, PlanePoint[] result) {
        // The result array needs room for two points, because collinear overlapping segments
        // report both ends of their shared range.
        LineShape.Segment line1 = (LineShape.Segment) first;
        double x1 = line1.startX;
        double y1 = line1.startY;
        double x2 = line1.endX;
        double y2 = line1.endY;
        LineShape.Segment line2 = (LineShape.Segment) second;
        double x3 = line2.startX;
        double y3 = line2.startY;
        double x4 = line2.endX;
        double y4 = line2.endY;
        // nearlyEqual sorts each segment into horizontal, vertical, both (a single point) or
        // neither. All of these cases are settled before any slope is computed.
        boolean horizontal1 = nearlyEqual(y1, y2);
        boolean vertical1 = nearlyEqual(x1, x2);
        boolean horizontal2 = nearlyEqual(y3, y4);
        boolean vertical2 = nearlyEqual(x3, x4);
        int count = 1;
        int overlap = 0;
        if (horizontal1 && vertical1) {
            // The first segment is a single point.
            if (horizontal2 && vertical2) {
                if (nearlyEqual(x1, x3) && nearlyEqual(y1, y3)) {
                    result[0] = new PlanePoint.Fixed(x1, y1);
                } else {
                    count = 0;
                }
                return count;
            }
            if (horizontal2) {
                return pointOnHorizontal(x1, y1, x3, y3, x4, result);
            }
            if (vertical2) {
                return pointOnVertical(x1, y1, x3, y3, y4, result);
            }
            return pointOnLine(x1, y1, x3, y3, x4, y4, result);
        }
        if (horizontal2 && vertical2) {
            if (horizontal1) {
                return pointOnHorizontal(x3, y3, x1, y1, x2, result);
            }
            if (vertical1) {
                return pointOnVertical(x3, y3, x1, y1, y2, result);
            }
            return pointOnLine(x3, y3, x1, y1, x2, y2, result);
        }
        if (horizontal1) {
            if (horizontal2) {
                if (nearlyEqual(y1, y3)) {
                    double min1 = x1 < x2 ? x1 : x2;
                    double max1 = x1 > x2 ? x1 : x2;
                    double min2 = x3 < x4 ? x3 : x4;
                    double max2 = x3 > x4 ? x3 : x4;
                    double[] range = new double[2];
                    overlap = overlapRanges(min1, max1, min2, max2, range);
                    if (overlap == 1) {
                        result[0] = new PlanePoint.Fixed(range[0], y1);
                    }
                    if (overlap == 2) {
                        result[0] = new PlanePoint.Fixed(range[0], y1);
                        result[1] = new PlanePoint.Fixed(range[1], y1);
                    }
                }
                return overlap;
            }
            if (vertical2) {
                return intersectHorizontalVertical(x1, y1, x2, x3, y3, y4, result);
            }
            return intersectHorizontalLine(x1, y1, x2, x3, y3, x4, y4, result);
        }
        if (vertical1) {
            if (horizontal2) {
                return intersectHorizontalVertical(x3, y3, x4, x1, y1, y2, result);
            }
            if (vertical2) {
                if (nearlyEqual(x1, x3)) {
                    double min1 = y1 < y2 ? y1 : y2;
                    double max1 = y1 > y2 ? y1 : y2;
                    double min2 = y3 < y4 ? y3 : y4;
                    double max2 = y3 > y4 ? y3 : y4;
                    double[] range = new double[2];
                    overlap = overlapRanges(min1, max1, min2, max2, range);
                    if (overlap == 1) {
                        result[0] = new PlanePoint.Fixed(x1, range[0]);
                    }
                    if (overlap == 2) {
                        result[0] = new PlanePoint.Fixed(x1, range[0]);
                        result[1] = new PlanePoint.Fixed(x1, range[1]);
                    }
                }
                return overlap;
            }
            return intersectVerticalLine(x1, y1, y2, x3, y3, x4, y4, result);
        }
        if (horizontal2) {
            return intersectHorizontalLine(x3, y3, x4, x1, y1, x2, y2, result);
        }
        if (vertical2) {
            return intersectVerticalLine(x3, y3, y4, x1, y1, x2, y2, result);
        }
        // Reached only when neither segment is nearly vertical, so neither divisor is near zero.
        double slope1 = (y2 - y1) / (x2 - x1);
        double intercept1 = y1 - slope1 * x1;
        double slope2 = (y4 - y3) / (x4 - x3);
        double intercept2 = y3 - slope2 * x3;
        // Equal slopes with different intercepts mean parallel lines, which fall through to return
        // 0.
        if (nearlyEqual(slope1, slope2)) {
            if (nearlyEqual(intercept1, intercept2)) {
                double min1 = x1 < x2 ? x1 : x2;
                double max1 = x1 > x2 ? x1 : x2;
                double min2 = x3 < x4 ? x3 : x4;
                double max2 = x3 > x4 ? x3 : x4;
                double[] range = new double[2];
                int collinear = overlapRanges(min1, max1, min2, max2, range);
                if (collinear == 1) {
                    double px = range[0];
                    result[0] = new PlanePoint.Fixed(px, slope1 * px + intercept1);
                }
                if (collinear == 2) {
                    double px = range[0];
                    double qx = range[1];
                    result[0] = new PlanePoint.Fixed(px, slope1 * px + intercept1);
                    result[1] = new PlanePoint.Fixed(qx, slope1 * qx + intercept1);
                }
                return collinear;
            }
        } else {
            double minX1 = x1 < x2 ? x1 : x2;
            // x1 and x3 now hold the larger x of each segment.
            if (!(x1 > x2)) {
                x1 = x2;
            }
            double minX2;
            if (x3 < x4) {
                minX2 = x3;
            } else {
                minX2 = x4;
            }
            if (!(x3 > x4)) {
                x3 = x4;
            }
            double x = (intercept1 - intercept2) / (slope2 - slope1);
            double y = slope1 * x + intercept1;
            // Only x is range-checked, with nearlyEqual tolerance at both ends. Since neither
            // segment is vertical, y follows from the line equation.
            int onFirst = !nearlyEqual(x, minX1) && !(x > minX1) || !nearlyEqual(x, x1) && !(x < x1) ? 0 : 1;
            int onSecond = !nearlyEqual(x, minX2) && !(x > minX2) || !nearlyEqual(x, x3) && !(x < x3) ? 0 : 1;
            if (onFirst != 0 && onSecond != 0) {
                result[0] = new PlanePoint.Fixed(x, y);
                return 1;
            }
        }
        return 0;
    }

    public static void writeGradientStop(XamlWriter writer, Color2 color, float offset) {
        writer.startElement("GradientStop");
        writer.writeColor("Color", color);
        writer.writeFloat("Offset", offset);
        writer.endElement(false);
    }

    // Reads a length-prefixed UTF-16 string from a fixed-size field and skips to the end of the field.
    public static String readFixedUnicodeString(BinaryReader reader, int fieldSize) {
        int start = (int) reader.stream.getPosition();
        // The read is capped at fieldSize - 2 so it stays inside the field, so a 64-byte field
        // yields at most 31 characters. The position then moves to start + fieldSize, whatever the
        // prefix says.
        byte[] bytes = reader.readBytes(Math.min((reader.readShort() & 0xffff) * 2, fieldSize - 2));
        String s = TextEncodings.select(true).decode(bytes);
        reader.stream.setPosition(start + fieldSize);
        return s;
    }

   public static long packFloatPair(float low, float high) {
      int lowBits = Float.floatToRawIntBits(low);
      // Masks the low bits so sign extension cannot fill the upper half.
      return (long) Float.floatToRawIntBits(high) << 32 | lowBits & 0xffffffffL;
   }

    public static void requireNonNegative(int n, String name) {
        if (n < 0) {
            throw new IllegalArgumentException(CommonUtils.concatBuilderPair("Expected a non-negative value.\r\nParameter name: ", name)); //$NON-NLS-1$
        }
    }

	/**
	 * Box-filter downscale: each output pixel is the area-weighted average of the source pixels it
	 * covers. For a 4x4 to 2x2 resize, stepX and stepY are 2 and step is 4, so each output pixel
	 * adds four source pixels at weight 1/4. The input bitmap is recycled, so callers must use
	 * only the returned bitmap.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
		if (targetWidth <= 0 && targetHeight <= 0)
			return bitmap;

		int originalWidth = bitmap.getWidth();
		int originalHeight = bitmap.getHeight();

		if (bitmap.getConfig() == Bitmap.Config.ARGB_8888) {

			int length = bitmap.getWidth() * bitmap.getHeight();
			IntBuffer buffer = IntBuffer.allocate(length);
			bitmap.copyPixelsToBuffer(buffer);
			int[] pixels = buffer.array();

			int bitmapWidth = bitmap.getWidth();

			int[] newPixels = new int[targetWidth * targetHeight];

			float stepX = originalWidth / (float)targetWidth;
			float stepY = originalHeight / (float)targetHeight;
			float step = (float)(originalWidth * originalHeight) / (targetWidth * targetHeight);

			for (int y0 = 0; y0 < targetHeight; ++y0) {
				float top = (y0 * stepY);
				float bottom = top + stepY;

				// The last row and column of boxes are clipped to the source edge.
				if (bottom <= originalHeight) {
					// NOOP
				} else {
					bottom = originalHeight;
				}

				int rowStart = (y0 * targetWidth);

				for (int x0 = 0; x0 < targetWidth; ++x0) {
					float left = (x0 * stepX);
					float right = left + stepX;

					if (right <= originalWidth) {
						// NOOP
					} else {
						right = originalWidth;
					}

					float a = 0;
					float r = 0;
					float g = 0;
					float b = 0;

					for (float y2 = top; y2 < bottom; ) {
						int p0 = (int)y2;
						float p1 = p0 + 1;
						if (!(p1 <= bottom)) {
							p1 = bottom;
						}

						// The weight is the covered area divided by the full box area, so a fully
						// covered box sums to weight 1.
						float factorY = (p1 - y2) / step;

						for (float x2 = left; x2 < right; ) {
							int q0 = (int)x2;
							float q1 = q0 + 1;
							if (!(q1 <= right)) {
								q1 = right;
							}

							float factorX = (q1 - x2);
							float factor = factorX * factorY;

							int pixel = pixels[(p0 * bitmapWidth) + q0];

							a += ((pixel >>> 24) & 0xFF) * factor;
							r += ((pixel >>> 16) & 0xFF) * factor;
							g += ((pixel >>> 8) & 0xFF) * factor;
							b += (pixel & 0xFF) * factor;

							x2 = q1;
						}

						y2 = p1;
					}

					int p = (rowStart + x0);
					newPixels[p] = (toByteClamped(a) << 24) | (toByteClamped(r) << 16) | (toByteClamped(g) << 8) | toByteClamped(b);
				}
			}

			bitmap.recycle();

			bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
			bitmap.copyPixelsFromBuffer(IntBuffer.wrap(newPixels));
			return bitmap;
		}

		throw new UnsupportedOperationException("PixelExtractor for config '" + bitmap.getConfig() + " is not implemented yet.");
	}

	/**
	 * Returns the input unchanged when the mask is null or exactly the 5x5 identity. Otherwise it
	 * draws into a new bitmap and leaves the input untouched.
	 */
	public static Bitmap applyColorMatrix(ColorMatrix2 colorMask, Bitmap bitmap) {
		if (colorMask != null) {
			boolean identity = true;
			for (int row = 0; identity && row < 5; row++) {
				for (int col = 0; identity && col < 5; col++) {
					float matrixValue = colorMask.values[row][col];

					if (row == col) {
						identity = matrixValue == 1;
					} else {
						identity = matrixValue == 0;
					}
				}
			}

			if (identity) {
				return bitmap;
			}

			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			Bitmap image = Bitmap.createBitmap(width, height, bitmap.getConfig());

			if (!image.isMutable()) {
				image = image.copy(image.getConfig(), true);
			}

			Canvas canvas = new Canvas(image);
			Paint filter = new Paint();

			float[] matrixData = new float[25];

			// The values are read transposed through getValue(col, row). ColorMatrix keeps only
			// the first 20 entries, so the fifth row of this array is dropped.
			for (int row = 0, i = 0; row < 5; ++row) {
				for (int col = 0; col < 5; ++col, ++i) {
					matrixData[i] = colorMask.getValue(col, row);
				}
			}

			// Entries 4, 9 and 14 are the red, green and blue offsets. They are scaled by 255
			// because ColorMatrix offsets are in 0–255 channel units. For example, a mask offset
			// of 0.2 becomes 51. The alpha offset at 19 is left unscaled.
			matrixData[4] *= 255;
			matrixData[9] *= 255;
			matrixData[14] *= 255;

			ColorMatrix matrix = new ColorMatrix(matrixData);

			filter.setColorFilter(new ColorMatrixColorFilter(matrix));

			canvas.drawBitmap(bitmap, 0, 0, filter);

			return image;
		}
		return bitmap;
	}

    // Packed pairs: a long holds the first value in its low 32 bits and the second in its high
    // 32 bits, as float bits for points, sizes and vectors and as plain ints for integer sizes.

    public static long pack(float x, float y) {
        return packFloatPair(x, y);
    }

    public static long packPoint(float x, float y) {
        return packFloatPair(x, y);
    }

    public static long packFloats(float first, float second) {
        return packFloatPair(first, second);
    }

    public static long packVector(float dx, float dy) {
        return packFloatPair(dx, dy);
    }

    public static long point(float x, float y) {
        return packFloatPair(x, y);
    }

    public static long toPoint(float x, float y) {
        return packFloatPair(x, y);
    }

    public static long size(float width, float height) {
        return packFloatPair(width, height);
    }

    public static long toSize(float width, float height) {
        return packFloatPair(width, height);
    }

    /** Turns a size packed as two ints into one packed as two floats. */
    public static long toSize(long intSize) {
        return packFloatPair((int) intSize, (int) (intSize >> 32));
    }

    public static long packInts(int first, int second) {
        return (first & 0xffffffffL) | ((long) second << 32);
    }

    public static long intSize(int width, int height) {
        return packInts(width, height);
    }

    public static long packSize(int width, int height) {
        return packInts(width, height);
    }

    /** The second value of a float pair: a point's y, a size's height. */
    public static float getY(long packed) {
        return Float.intBitsToFloat((int) (packed >> 32));
    }

    public static float y(long packed) {
        return getY(packed);
    }

    public static float pointY(long packed) {
        return getY(packed);
    }

    public static float unpackY(long packed) {
        return getY(packed);
    }

    public static float vectorY(long packed) {
        return getY(packed);
    }

    public static float getHeight(long packed) {
        return getY(packed);
    }

    public static float height(long packed) {
        return getY(packed);
    }

    public static float unpackHeight(long packed) {
        return getY(packed);
    }

    public static float unpackHigh(long packed) {
        return getY(packed);
    }

    public static float unpackSecondFloat(long packed) {
        return getY(packed);
    }

    public static float highBitsToFloat(long packed) {
        return getY(packed);
    }

    public static float highWord(long packed) {
        return getY(packed);
    }

    public static float highWordAsFloat(long packed) {
        return getY(packed);
    }

    public static float highWordToFloat(long packed) {
        return getY(packed);
    }

    /** Compares two packed points coordinate by coordinate, as floats (so 0.0 equals -0.0). */
    public static boolean pointsEqual(long a, long b) {
        return Float.intBitsToFloat((int) a) == Float.intBitsToFloat((int) b) && getY(a) == getY(b);
    }

    public static <T> void add(List<T> list, T item) {
        list.add(item);
    }

    public static <T> void addItem(List<T> list, T item) {
        list.add(item);
    }

    public static <T> void appendTo(List<T> list, T item) {
        list.add(item);
    }

    public static <T> void appendToList(List<T> list, T item) {
        list.add(item);
    }

    public static <T> void addIfAbsent(List<T> list, T item) {
        if (!list.contains(item)) {
            list.add(item);
        }
    }

    public static <K, V> void put(Map<K, V> map, K key, V value) {
        map.put(key, value);
    }

    public static <K, V> void putValue(Map<K, V> map, K key, V value) {
        map.put(key, value);
    }

    public static <K, V> void register(Map<K, V> map, K key, V value) {
        map.put(key, value);
    }

    public static void arraycopy(Object source, int sourceIndex, Object target, int targetIndex, int length) {
        System.arraycopy(source, sourceIndex, target, targetIndex, length);
    }

    public static void arrayCopy(byte[] source, int sourceIndex, byte[] target, int targetIndex, int length) {
        System.arraycopy(source, sourceIndex, target, targetIndex, length);
    }

    public static void copyBytes(byte[] source, int sourceIndex, byte[] target, int targetIndex, int length) {
        System.arraycopy(source, sourceIndex, target, targetIndex, length);
    }

    /** The position of value among the first count names, or -1; the match is exact. */
    public static int indexOf(String[] names, String value, int count) {
        for (int i = 0; i < count; i++) {
            if (names[i] == null ? value == null : names[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    public static int compare(double a, double b) {
        return Double.compare(a, b);
    }

    public static boolean isOdd(int value) {
        return (value & 1) != 0;
    }

    public static boolean isZero(float value) {
        return MathUtils.isZero(value);
    }

    public static boolean isWhitespace(char c) {
        return Character.isWhitespace(c);
    }

    public static int round(float value) {
        return Math.round(value);
    }

    public static double roundUp(double value) {
        return Math.ceil(value);
    }

    /** Narrows to a short, saturating at the short range. */
    public static short toShort(int value) {
        return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value));
    }

    /** Little-endian: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}. */
    public static byte[] intToBytes(int value) {
        return new byte[] {(byte) value, (byte) (value >>> 8), (byte) (value >>> 16), (byte) (value >>> 24)};
    }

    public static String toBase64(byte[] data) {
        return toBase64(data, 0, data.length);
    }

    public static String base64(byte[] data) {
        return toBase64(data, 0, data.length);
    }

    public static String toBase64(byte[] data, int offset, int length) {
        return java.util.Base64.getEncoder().encodeToString(java.util.Arrays.copyOfRange(data, offset, offset + length));
    }

    public static boolean equalColors(Color2 a, Color2 b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Whether a node has a transform that changes anything. */
    public static boolean hasTransform(Transformable node) {
        return node != null && node.getTransform() != null && !node.getTransform().isIdentity();
    }

    public static boolean hasTransform(Builder builder) {
        return builder != null && builder.transform != null && !builder.transform.isIdentity();
    }

    /** Whether a clip geometry is present and has at least one figure. */
    public static boolean hasClipPath(PaintFactory clip) {
        return clip != null && clip.getSubpathCount() > 0;
    }

    public static boolean isSet(PaintFactory clip) {
        return hasClipPath(clip);
    }

    public static boolean isValidPaint(PaintFactory clip) {
        return hasClipPath(clip);
    }

    /** Internal bookkeeping went wrong: a count or state that should agree does not. */
    public static void reportError(String message) {
        throw new IllegalStateException(message);
    }

    /** The StAX name of an event code (XmlStreamReader's numbering). */
    public static String eventName(int eventType) {
        switch (eventType) {
            case 1: return "START_ELEMENT";
            case 2: return "END_ELEMENT";
            case 3: return "PROCESSING_INSTRUCTION";
            case 4: return "CHARACTERS";
            case 5: return "COMMENT";
            case 6: return "SPACE";
            case 7: return "START_DOCUMENT";
            case 8: return "END_DOCUMENT";
            case 9: return "ENTITY_REFERENCE";
            case 10: return "ATTRIBUTE";
            case 11: return "DTD";
            case 12: return "CDATA";
            case 13: return "NAMESPACE";
            case 14: return "NOTATION_DECLARATION";
            case 15: return "ENTITY_DECLARATION";
            default: return "UNKNOWN_EVENT_TYPE " + eventType;
        }
    }

    public static String eventTypeName(int eventType) {
        return eventName(eventType);
    }

    /** Writes a BMP file with no pixels (0 by 0, 32 bits) where there is no bitmap to write. */
    public static void writeEmptyBitmap(InputSource output) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(54).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 'B').put((byte) 'M').putInt(54).putInt(0).putInt(54);
        b.putInt(40).putInt(0).putInt(0).putShort((short) 1).putShort((short) 32).putInt(0).putInt(0);
        b.putInt(3780).putInt(3780).putInt(0).putInt(0);
        output.write(b.array(), 0, 54);
    }

    /** Runs the colour matrix of the settings over the bitmap (see applyColorMatrix). */
    public static Bitmap applyColorMatrix(Bitmap bitmap, ColorSettings settings) {
        return settings == null ? bitmap : applyColorMatrix(settings.colorMatrix, bitmap);
    }

    /** Applies the colour key, maps, matrix and threshold of the settings (see applyImageEffects). */
    public static Bitmap applyColorSettings(Bitmap bitmap, ColorSettings settings) {
        return applyImageEffects(bitmap, settings);
    }

    private static void applyHasAlpha(Bitmap bitmap, boolean hasAlpha) {
        bitmap.setHasAlpha(hasAlpha);
    }

    /**
     * The null source rect stretches the whole source over the new size, keeping the source
     * config.
     */
    public static Bitmap scaleBitmap(Bitmap source, int newWidth, int newHeight) {
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, new Rect(0, 0, newWidth, newHeight), CanvasRenderer.defaultPaint);
        return dest;
    }

    public static Bitmap.Config toBitmapConfig(int bitsPerPixel) {
        switch (bitsPerPixel) {
            case 925707:
                return Bitmap.Config.ARGB_8888;
            case 2498570:
                return Bitmap.Config.ARGB_8888;
            case 137224:
                return Bitmap.Config.ARGB_8888;
            default:
                return Bitmap.Config.ARGB_8888;
        }
    }

    /**
     * Little-endian: 0x1234 gives {0x34, 0x12}.
     */
    public static byte[] shortToBytes(short shortVariable) {
        byte[] r = new byte[2];
        r[0] = (byte) shortVariable;
        r[1] = (byte) (shortVariable >>> 8);
        return r;
    }

    public static int compareInts(int value, int desiredVal) {
        if (value < desiredVal) {
            return -1;
        }
        return value > desiredVal ? 1 : 0;
    }

    // Appends a composite format string with {index[,alignment][:format]} placeholders; doubled braces are literal.
    public static StringBuilder appendFormat(StringBuilder builder, String format, Object... args) {
        // The literal text is compacted in place in this copy of the format, with doubled braces
        // collapsed, so the text before each placeholder is appended in a single call.
        char[] charArr = format.toCharArray();
        int insLen = charArr.length;
        int strStart = 0;
        while (true) {
            int i = strStart;
            int insPos = i;
            while (i < insLen) {
                char chr = charArr[i];
                i++;
                if (chr == '}') {
                    if (i >= insLen || charArr[i] != '}') {
                        throw new IllegalArgumentException(CommonUtils.builderAppendInt("Invalid Format String at position: ", i));
                    }
                    i++;
                }
                if (chr == '{') {
                    if (i >= insLen || charArr[i] != '{') {
                        // Steps back so i points at the opening brace. Because of that, i ==
                        // insLen below only means the format has ended.
                        i--;
                        break;
                    }
                    i++;
                }
                charArr[insPos] = chr;
                insPos++;
            }
            if (insPos > strStart) {
                builder.append(charArr, strStart, insPos - strStart);
            }
            if (i == insLen) {
                return builder;
            }
            // Skips the opening brace. If the brace was the last char, control falls through to
            // the exception at the end.
            i++;
            if (i != insLen) {
                char chr = charArr[i];
                if (chr >= '0' && chr <= '9') {
                    int paraIndx = 0;
                    do {
                        paraIndx = paraIndx * 10 + chr - '0';
                        i++;
                        if (i == insLen) {
                            throw new IllegalArgumentException(CommonUtils.builderAppendInt("Invalid Format String at position: ", i));
                        }
                        chr = charArr[i];
                    } while (chr >= '0' && chr <= '9' && paraIndx < 1000000);
                    if (paraIndx >= args.length) {
                        throw new IllegalArgumentException(CommonUtils.builderAppendInt("Invalid Format String at position: ", i));
                    }
                    for (; i < insLen; i++) {
                        chr = charArr[i];
                        if (chr != ' ') {
                            break;
                        }
                    }
                    boolean leftAlign = false;
                    int fillCharLimit = 0;
                    if (chr == ',') {
                        do {
                            i++;
                        } while (i < insLen && charArr[i] == ' ');
                        if (i == insLen) {
                            throw new IllegalArgumentException(CommonUtils.builderAppendInt("Invalid Format String at position: ", i));
                        }
                        chr = charArr[i];
                        if (chr == '-') {
                            i++;
                            if (i == insLen) {
                                throw new IllegalArgumentException(CommonUtils.builderAppendInt("Invalid Format String at position: ", i));
                            }
                            chr = charArr[i];
                            leftAlign = true;
                        }
                        if (chr < '0' || chr > '9') {
                            throw new IllegalArgumentException(CommonUtils.builderAppendInt("Invalid Format String at position: ", i));
                        }
                        do {
                            fillCharLimit = fillCharLimit * 10 + chr - '0';
                            i++;
                            if (i == insLen) {
                                throw new IllegalArgumentException(CommonUtils.builderAppendInt("Invalid Format String at position: ", i));
                            }
                            chr = charArr[i];
                        } while (chr >= '0' && chr <= '9' && fillCharLimit < 1000000);
                    }
                    for (; i < insLen; i++) {
                        chr = charArr[i];
                        if (chr != ' ') {
                            break;
                        }
                    }
                    Object thisObj = args[paraIndx];
                    String typeSig = null;
                    int closePos = i;
                    if (chr == ':') {
                        i++;
                        int scanPos = i;
                        int sigEnd = i;
                        while (true) {
                            if (scanPos == insLen) {
                                throw new IllegalArgumentException(CommonUtils.builderAppendInt("Invalid Format String at position: ", scanPos));
                            }
                            chr = charArr[scanPos];
                            scanPos++;
                            if (chr == '{') {
                                // Inside the format section only doubled braces are allowed. They
                                // are collapsed into the same array, behind the scan position.
                                if (scanPos >= insLen || charArr[scanPos] != '{') {
                                    throw new IllegalArgumentException(CommonUtils.builderAppendInt("Invalid Format String at position: ", scanPos));
                                }
                                scanPos++;
                            } else if (chr == '}') {
                                if (scanPos >= insLen || charArr[scanPos] != '}') {
                                    closePos = scanPos - 1;
                                    // An empty format section leaves typeSig null rather than "".
                                    if (sigEnd > i) {
                                        typeSig = new String(charArr, i, sigEnd - i);
                                    }
                                    break;
                                }
                                scanPos++;
                            }
                            charArr[sigEnd] = chr;
                            sigEnd++;
                        }
                    }
                    if (chr != '}') {
                        throw new IllegalArgumentException(CommonUtils.builderAppendInt("Invalid Format String at position: ", closePos));
                    }
                    strStart = closePos + 1;
                    // A null argument, or a formatter that returns null, prints as an empty string
                    // padded to the width.
                    String strValue = thisObj == null ? "" : thisObj instanceof String ? thisObj.toString() : thisObj instanceof Number ? NumberToString.format(thisObj, typeSig) : thisObj instanceof TextCompare ? ((TextCompare) thisObj).format(typeSig) : thisObj instanceof DateTimeValue ? ((DateTimeValue) thisObj).format(typeSig) : thisObj.toString();
                    String str = strValue != null ? strValue : "";
                    int padding = fillCharLimit - str.length();
                    // Padding is applied only when the width exceeds the text length, and no text
                    // is ever truncated. Without '-' the spaces go before the text.
                    if (!leftAlign && padding > 0) {
                        repeatChar(builder, ' ', padding);
                    }
                    builder.append(str);
                    if (leftAlign && padding > 0) {
                        repeatChar(builder, ' ', padding);
                    }
                    continue;
                }
            }
            throw new IllegalArgumentException(CommonUtils.builderAppendInt("Invalid Format String at position: ", i));
        }
    }

    public static boolean nearlyEqual(double first, double second) {
        // The tolerance is absolute (1e-4), not relative to the size of the values. NaN never
        // compares as nearly equal.
        return Math.abs(first - second) < 0.0001;
    }

    public static void copyStream(InputStream inputStream, InputSource inputSource) throws IOException {
        byte[] bArr = new byte[4096];
        while (true) {
            int read = inputStream.read(bArr, 0, bArr.length);
            // A read of 0 ends the copy, just as end of stream does.
            if (read > 0) {
                inputSource.write(bArr, 0, read);
            } else {
                inputSource.flush();
                return;
            }
        }
    }

    /** Whether v lies between lo and hi, ends included within nearlyEqual's tolerance. */
    private static boolean within(double v, double lo, double hi) {
        double min = Math.min(lo, hi);
        double max = Math.max(lo, hi);
        return (v > min || nearlyEqual(v, min)) && (v < max || nearlyEqual(v, max));
    }

    // The point (px, py) against the horizontal segment at y from x1 to x2.
    private static int pointOnHorizontal(double px, double py, double x1, double y, double x2, PlanePoint[] result) {
        if (nearlyEqual(py, y) && within(px, x1, x2)) {
            result[0] = new PlanePoint.Fixed(px, py);
            return 1;
        }
        return 0;
    }

    // The point (px, py) against the vertical segment at x from y1 to y2.
    private static int pointOnVertical(double px, double py, double x, double y1, double y2, PlanePoint[] result) {
        if (nearlyEqual(px, x) && within(py, y1, y2)) {
            result[0] = new PlanePoint.Fixed(px, py);
            return 1;
        }
        return 0;
    }

    // The point (px, py) against a segment that is neither horizontal nor vertical.
    private static int pointOnLine(double px, double py, double x1, double y1, double x2, double y2, PlanePoint[] result) {
        if (!within(px, x1, x2)) {
            return 0;
        }
        double y = y1 + (px - x1) * (y2 - y1) / (x2 - x1);
        if (nearlyEqual(y, py)) {
            result[0] = new PlanePoint.Fixed(px, py);
            return 1;
        }
        return 0;
    }

    /**
     * The common part of [min1, max1] and [min2, max2]: 0 when they do not meet, 1 with range[0]
     * when they touch at one value, 2 with range[0] and range[1] when they share a stretch.
     */
    private static int overlapRanges(double min1, double max1, double min2, double max2, double[] range) {
        double lo = Math.max(min1, min2);
        double hi = Math.min(max1, max2);
        if (nearlyEqual(lo, hi)) {
            range[0] = lo;
            return 1;
        }
        if (lo > hi) {
            return 0;
        }
        range[0] = lo;
        range[1] = hi;
        return 2;
    }

    // The horizontal segment at hy from hx1 to hx2 against the vertical one at vx from vy1 to vy2.
    private static int intersectHorizontalVertical(double hx1, double hy, double hx2, double vx, double vy1, double vy2, PlanePoint[] result) {
        if (within(vx, hx1, hx2) && within(hy, vy1, vy2)) {
            result[0] = new PlanePoint.Fixed(vx, hy);
            return 1;
        }
        return 0;
    }

    // The horizontal segment at hy from hx1 to hx2 against a sloped segment.
    private static int intersectHorizontalLine(double hx1, double hy, double hx2, double x1, double y1, double x2, double y2, PlanePoint[] result) {
        if (!within(hy, y1, y2)) {
            return 0;
        }
        double x = x1 + (hy - y1) * (x2 - x1) / (y2 - y1);
        if (within(x, hx1, hx2) && within(x, x1, x2)) {
            result[0] = new PlanePoint.Fixed(x, hy);
            return 1;
        }
        return 0;
    }

    // The vertical segment at vx from vy1 to vy2 against a sloped segment.
    private static int intersectVerticalLine(double vx, double vy1, double vy2, double x1, double y1, double x2, double y2, PlanePoint[] result) {
        if (!within(vx, x1, x2)) {
            return 0;
        }
        double y = y1 + (vx - x1) * (y2 - y1) / (x2 - x1);
        if (within(y, vy1, vy2) && within(y, y1, y2)) {
            result[0] = new PlanePoint.Fixed(vx, y);
            return 1;
        }
        return 0;
    }

    // Multi-word unsigned numbers for modInverse: int arrays, least significant word first.

    private static boolean isOne(int length, int[] x) {
        if (x[0] != 1) {
            return false;
        }
        for (int i = 1; i < length; i++) {
            if (x[i] != 0) {
                return false;
            }
        }
        return true;
    }

    private static boolean isGreaterOrEqual(int length, int[] x, int[] y) {
        for (int i = length - 1; i >= 0; i--) {
            int xi = x[i] ^ Integer.MIN_VALUE;
            int yi = y[i] ^ Integer.MIN_VALUE;
            if (xi < yi) {
                return false;
            }
            if (xi > yi) {
                return true;
            }
        }
        return true;
    }

    /** z -= x over length words; returns the borrow out as 0 or -1. */
    private static int subtract(int length, int[] x, int[] z) {
        long c = 0;
        for (int i = 0; i < length; i++) {
            c += (z[i] & 0xffffffffL) - (x[i] & 0xffffffffL);
            z[i] = (int) c;
            c >>= 32;
        }
        return (int) c;
    }

    /** z += x over length words; returns the carry out (0 or 1). */
    private static int addTo(int length, int[] x, int[] z) {
        long c = 0;
        for (int i = 0; i < length; i++) {
            c += (z[i] & 0xffffffffL) + (x[i] & 0xffffffffL);
            z[i] = (int) c;
            c >>>= 32;
        }
        return (int) c;
    }

    /**
     * Divides u (uLength words) by its factors of two, and the coefficient (xc above the words of
     * x, a signed number) by as many twos modulo the odd modulus: an odd coefficient first gets the
     * modulus added or taken away, so it halves exactly. Returns the new top word xc.
     */
    private static int removeFactorsOfTwo(int[] modulus, int[] u, int uLength, int[] x, int xc) {
        int length = modulus.length;
        int count = 0;
        while (u[0] == 0) {
            System.arraycopy(u, 1, u, 0, uLength - 1);
            u[uLength - 1] = 0;
            count += 32;
        }
        int zeros = Integer.numberOfTrailingZeros(u[0]);
        if (zeros > 0) {
            for (int i = 0; i < uLength - 1; i++) {
                u[i] = (u[i] >>> zeros) | (u[i + 1] << (32 - zeros));
            }
            u[uLength - 1] >>>= zeros;
            count += zeros;
        }
        for (int n = 0; n < count; n++) {
            if ((x[0] & 1) != 0) {
                xc += xc < 0 ? addTo(length, modulus, x) : subtract(length, modulus, x);
            }
            for (int i = 0; i < length - 1; i++) {
                x[i] = (x[i] >>> 1) | (x[i + 1] << 31);
            }
            x[length - 1] = (x[length - 1] >>> 1) | (xc << 31);
            xc >>= 1;
        }
        return xc;
    }

    /** Writes the coefficient a (negative when ac is) brought into [0, modulus) to result. */
    private static void finishInverse(int[] modulus, int ac, int[] a, int[] result) {
        int length = modulus.length;
        System.arraycopy(a, 0, result, 0, length);
        if (ac < 0) {
            addTo(length, modulus, result);
        }
    }

    /** Throws any throwable unchecked; declared to return one so callers can write throw. */
    public static RuntimeException sneakyThrow(Throwable t) {
        MathUtil.<RuntimeException>throwUnchecked(t);
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void throwUnchecked(Throwable t) throws T {
        throw (T) t;
    }

    private static void repeatChar(StringBuilder builder, char c, int count) {
        for (int i = 0; i < count; i++) {
            builder.append(c);
        }
    }

    /** A channel value rounded to the nearest int and held to 0..255. */
    private static int toByteClamped(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    private static void copyToStream(InputSource source, OutputStream stream) throws IOException {
        byte[] buffer = new byte[4096];
        int read;
        while ((read = source.read(buffer, 0, buffer.length)) > 0) {
            stream.write(buffer, 0, read);
        }
    }

    /** Starts a Print Schema print ticket document (version 1) with its namespaces declared. */
    private static void startPrintTicket(XmlWriter writer) {
        writer.writeStartDocument();
        writer.startElement("psf:PrintTicket");
        writer.writeAttribute("xmlns:psf", "http://schemas.microsoft.com/windows/2003/08/printing/printschemaframework");
        writer.writeAttribute("xmlns:psk", "http://schemas.microsoft.com/windows/2003/08/printing/printschemakeywords");
        writer.writeAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        writer.writeAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
        writer.writeAttribute("version", "1");
    }

    /**
     * Applies the color key, then the color maps, then the color matrix, then the threshold, in
     * that order. Any exception returns pImage unchanged.
     */
    public static Bitmap applyImageEffects(Bitmap pImage, ColorSettings pEffects) {
        try {
            Bitmap image = applyColorKey(pEffects.shading, pImage);

            ColorPair[] colorMaps = pEffects.getColorMaps();
            if (colorMaps != null && colorMaps.length != 0) {
                // The pairs are flattened as source, target, so two pairs give four entries.
                Color2[] list = new Color2[colorMaps.length * 2];
                int idx = 0;

                for (ColorPair pair : colorMaps) {
                    list[idx++] = pair.source;
                    list[idx++] = pair.target;
                }

                image = replaceColors(list, image);
            }

            // A missing matrix is created and stored on pEffects, so it persists after this call.
            if (pEffects.colorMatrix == null)
                pEffects.colorMatrix = new ColorMatrix2(true);
            Bitmap matrixImage = applyColorMatrix(pEffects.colorMatrix, image);

            pImage = thresholdBitmap(pEffects.threshold, matrixImage);
        }
        catch(Exception e)
        {
            // On failure the original image is returned.
        }

        return pImage;
    }

	/**
	 * Pixels whose RGB matches the key keep their colour but get alpha 0. The bitmap is made
	 * mutable ARGB_8888 and marked as having alpha first, so setPixels can store the transparency.
	 */
	public static Bitmap applyColorKey(ColorKey colorKey, Bitmap bitmap) {
		if (colorKey != null && (colorKey.lower != null || colorKey.upper != null)) {
			if (!bitmap.isMutable() || bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
				bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			}

			if (!bitmap.hasAlpha()) {
				applyHasAlpha(bitmap, true);
			}

			int length = bitmap.getWidth() * bitmap.getHeight();

			int[] pixels = new int[length];

			bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

			for (int i = 0; i < length; i++) {
				int pixel = pixels[i];

				int red = Color.red(pixel);
				int green = Color.green(pixel);
				int blue = Color.blue(pixel);

				if (colorKey.matches(red, green, blue)) {
					pixels[i] = Color.argb(0, red, green, blue);
				}
			}

			bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		}
		return bitmap;
	}

	/**
	 * Entries are read as (from, to) pairs. An odd trailing entry is ignored, so a length of 5
	 * gives 2 pairs. A null entry throws. Matching compares whole converted colour ints, and a
	 * later pair with the same source replaces an earlier one.
	 */
	public static Bitmap replaceColors(Color2[] colorPairs, Bitmap bitmap) {
		if (colorPairs == null || colorPairs.length < 2)
			return bitmap;

		if (!bitmap.isMutable()) {
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		}

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		int length = width * height;
		int[] pixels = new int[length];

		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

		int numPairs = colorPairs.length / 2;

		Map<Integer, Integer> pairs = new HashMap<Integer, Integer>();

		for (int i = 0; i < numPairs; i++) {
			Color2 from = colorPairs[(i * 2)];
			if (from == null) {
				throw new NullPointerException();
			}
			Integer key = ColorConverter.convert(from);
			Color2 to = colorPairs[(i * 2) + 1];
			if (to == null) {
				throw new NullPointerException();
			}
			pairs.put(key, ColorConverter.convert(to));
		}

		for (int i = 0; i < length; ++i) {
			Integer replacement = pairs.get(pixels[i]);
			if (replacement != null) {
				pixels[i] = replacement;
			}
		}

		applyHasAlpha(bitmap, true);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

		return bitmap;
	}

    /**
     * f outside 0..1 returns the input untouched. An immutable bitmap is copied first, so the
     * result may be a new bitmap; a mutable one is changed in place.
     */
    public static Bitmap thresholdBitmap(float f, Bitmap bitmap) {
        if (f < 0.0f || f > 1.0f) {
            return bitmap;
        }
        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(bitmap.getConfig(), true);
        }
        float f2 = f * 255.0f;
        int width = bitmap.getWidth() * bitmap.getHeight();
        int[] iArr = new int[width];
        bitmap.getPixels(iArr, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < width; i++) {
            int i2 = iArr[i];
            int alpha = Color.alpha(i2);
            int red = Color.red(i2);
            int green = Color.green(i2);
            int blue = Color.blue(i2);
            // A pixel turns white if any channel reaches the cutoff; f = 0.5 gives 127.5, so 128
            // is white and 127 black. Alpha is kept.
            boolean z = ((float) red) >= f2 || ((float) green) >= f2 || ((float) blue) >= f2;
            int i3 = z ? 255 : 0;
            iArr[i] = Color.argb(alpha, i3, i3, i3);
        }
        bitmap.setPixels(iArr, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return bitmap;
    }

    /**
     * Calls drawOffsetShadow with 0, 1, 2, ... until the running sum 1 + 2 + ... reaches total.
     * For example, total 5 gives calls with 0, 1, 2. When total is 2 there is an extra call with
     * 1. Otherwise rest is never positive, and total <= 0 draws nothing.
     */
    public static void writeRuns(BitmapImage bitmapImage, int total) {
        int covered = 0;
        int run = 0;
        while (covered < total) {
            int next = run + 1;
            drawOffsetShadow(bitmapImage, run);
            covered += next;
            run = next;
        }
        int rest;
        if (total == 2) {
            rest = 1;
        } else {
            rest = total - covered;
        }
        if (rest > 0) {
            drawOffsetShadow(bitmapImage, rest);
        }
    }

    /**
     * Draws a soft shadow into the image by blending a half transparent copy of it
     * back at nine offsets around the origin.
     *
     * @param scene    the image to draw into.
     * @param distance offset of the shadow copies.
     */
    public static void drawOffsetShadow(BitmapImage scene, final int distance) {
        ImageBase fakeScene = new BitmapImage(
                scene.getWidth(),
                scene.getHeight(),
                96,
                96
        );
        try {
            ThousandthsRect srcAr = new ThousandthsRect(0, 0, scene.getWidth(), scene.getHeight());
            // copy the image and fade the copy to half alpha
            ThousandthsRect ar = new ThousandthsRect(0, 0, scene.getWidth(), scene.getHeight());
            BitmapOps.drawBitmap(scene.bitmap, srcAr, fakeScene.bitmap, ar);
            ColorSettings colorSettings = new ColorSettings();
            // The copy is faded to half alpha before being blended back.
            colorSettings.appendColorMatrix(GraphicsUtils.createAlphaMatrix(50));
            fakeScene.bitmap = applyImageEffects(fakeScene.bitmap, colorSettings);

            ar = new ThousandthsRect(0, 0, scene.getWidth(), scene.getHeight());
            final ThousandthsRect[] shadowPoints = new ThousandthsRect[]{
                    new ThousandthsRect(distance, distance, scene.getWidth(), scene.getHeight()),
                    new ThousandthsRect(-distance, -distance, scene.getWidth(), scene.getHeight()),
                    new ThousandthsRect(distance, -distance, scene.getWidth(), scene.getHeight()),
                    new ThousandthsRect(-distance, distance, scene.getWidth(), scene.getHeight()),
                    new ThousandthsRect(0, 0, scene.getWidth(), scene.getHeight()),
                    new ThousandthsRect(0, -distance, scene.getWidth(), scene.getHeight()),
                    new ThousandthsRect(0, distance, scene.getWidth(), scene.getHeight()),
                    new ThousandthsRect(-distance, 0, scene.getWidth(), scene.getHeight()),
                    new ThousandthsRect(distance, 0, scene.getWidth(), scene.getHeight()),
            };
            // blend the faded copy at every offset, starting at the index given by the distance
            for (int i = 0; i < 9; i++) {
                // The start offset turns with the distance, but all nine offsets are still drawn
                // once each.
                int fakeIndex = distance + i >= 9 ? (distance + i) %9 : distance + i;
                BitmapOps.drawBitmap(fakeScene.bitmap, ar, scene.bitmap, shadowPoints[fakeIndex]);
            }
        } finally {
            // The temporary image is freed even when drawing fails.
            fakeScene.dispose();
        }
    }

    /**
     * The RFC 4514 text of an attribute value: a string type other than a universal string gives
     * its text with ',', '+', '"', '\', '<', '>', ';' and '=' escaped by a backslash, as are a
     * leading '#' or space and a trailing space; any other value gives '#' and the hex of its
     * encoding.
     */
    public static String valueToString(Asn1Element value) {
        Primitive primitive = value.toASN1Primitive();
        if (!(primitive instanceof Encodable) || primitive instanceof UniversalStringValue) {
            return primitive.toHexString();
        }
        String text = primitive.getStringForm();
        StringBuilder out = new StringBuilder(text.length() + 4);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            boolean escape = c == ',' || c == '+' || c == '"' || c == '\\' || c == '<' || c == '>' || c == ';' || c == '='
                || (i == 0 && (c == '#' || c == ' ')) || (i == text.length() - 1 && c == ' ');
            if (escape) {
                out.append('\\');
            }
            out.append(c);
        }
        return out.toString();
    }

    /**
     * The form two attribute values are compared in: lower case, without the spaces at either
     * end (escaped ones included) and with each run of inner spaces taken as one.
     */
    public static String canonicalize(String value) {
        String s = value.toLowerCase(java.util.Locale.ROOT);
        int start = 0;
        int end = s.length();
        while (start < end && (s.charAt(start) == ' ' || (s.charAt(start) == '\\' && start + 1 < end && s.charAt(start + 1) == ' '))) {
            start += s.charAt(start) == ' ' ? 1 : 2;
        }
        while (end > start && s.charAt(end - 1) == ' ') {
            end -= (end - 2 >= start && s.charAt(end - 2) == '\\') ? 2 : 1;
        }
        StringBuilder out = new StringBuilder(end - start);
        boolean space = false;
        for (int i = start; i < end; i++) {
            char c = s.charAt(i);
            if (c == ' ') {
                if (!space) {
                    out.append(c);
                }
                space = true;
            } else {
                out.append(c);
                space = false;
            }
        }
        return out.toString();
    }

    /** Appends "type=value": the type's symbol where the table has one, else its dotted OID. */
    public static void appendTypeAndValue(StringBuffer buf, RecordSequence entry, java.util.Hashtable symbols) {
        Object symbol = symbols == null ? null : symbols.get(entry.firstItem);
        buf.append(symbol != null ? symbol.toString() : entry.firstItem.getId());
        buf.append('=');
        buf.append(valueToString(entry.secondItem));
    }

    /** A check of approved-only mode failed: the operation cannot go on. */
    public static void fail(String message) {
        throw new OperationError(message);
    }

    /** a times p plus b times q. */
    public static CurvePoint sumOfTwoMultiplies(CurvePoint p, BigInteger a, CurvePoint q, BigInteger b) {
        return p.multiply(a).add(q.multiply(b));
    }

    /** Runs a known-answer check on a new instance: returns it when the check passes, else fails. */
    public static <T> T selfTest(AlgorithmId algorithm, T result, ResultVerifier check) {
        try {
            if (check.verify(result)) {
                return result;
            }
        } catch (Exception e) {
            throw Initializer.lastFailure = new OperationError("Exception on self test: " + e.getMessage(), algorithm);
        }
        throw Initializer.lastFailure = new OperationError("Self test failed", algorithm);
    }

    /** An acd's argValue (xsd:base64Binary in keymap customizations) as its bytes. */
    public static byte[] parseData(String base64) {
        return java.util.Base64.getMimeDecoder().decode(base64);
    }

   public static boolean isZeroArray(int length, int[] words) {
      for(int index = 0; index < length; ++index) {
         if (words[index] != 0) {
            return false;
         }
      }

      return true;
   }
}
