package app.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import app.NameEncoder;
import app.document.ContainerBox;
import app.core.DashSegment;
import app.core.ImageSpec;
import app.document.ref.Ref;
import app.document.AbstractShape;
import app.document.AbstractValue;
import app.document.Actor;
import app.document.Angle;
import app.document.ArcGeometry2;
import app.document.AxisLayout;
import app.document.BaseNode2;
import app.document.BlendMode;
import app.document.Block;
import app.document.BlockBox;
import app.document.BlockBox2;
import app.document.BlurEffect2;
import app.document.BoolSetter;
import app.document.Border;
import app.document.BorderCodec;
import app.document.BorderBuilder;
import app.document.BoxItem2;
import app.document.Cache;
import app.document.CellPoint;
import app.document.CharRanges;
import app.document.CharStyle;
import app.document.Charsets;
import app.document.ChartHost;
import app.document.ChartState;
import app.document.ClipRegion;
import app.document.CodeInfo;
import app.document.ColorInfluence;
import app.document.ColumnLayout2;
import app.document.Config;
import app.document.Container;
import app.document.Container2;
import app.document.Container4;
import app.document.DashPattern;
import app.document.DataHolder;
import app.document.DataNode;
import app.document.DocProperties;
import app.document.Document2;
import app.document.DocumentWriter;
import app.document.DocxExporter;
import app.document.DoubleValue;
import app.document.DrawingNamespaces;
import app.document.Edge;
import app.document.EdgeOrder;
import app.document.EffectRef;
import app.document.ElementData;
import app.document.ExportRequest;
import app.document.ExportSettings;
import app.document.FallbackChecker;
import app.document.FlatFormatSaveOptions;
import app.document.FontReference;
import app.document.FormatState5;
import app.document.Frame;
import app.document.Frame2;
import app.document.GeometryWriter;
import app.document.GlowEffect;
import app.document.GroupEdge;
import app.document.GuideList;
import app.document.IndexedColorLookup;
import app.document.InlineNode;
import app.document.InnerShadowEffect;
import app.document.LayoutBlock;
import app.document.LayoutNode3;
import app.document.LayoutNode5;
import app.document.LayoutRun;
import app.document.LayoutStrategy;
import app.document.LineCursor;
import app.document.Marker4;
import app.document.Node2;
import app.document.ChildNodeIterator;
import app.document.NodeList3;
import app.document.Notifier;
import app.document.NumberParser;
import app.document.NumberedElement;
import app.document.OuterShadowEffect;
import app.document.PresetTables;
import app.document.PageSetup;
import app.document.PaintStyle;
import app.document.PdfPageRenderer;
import app.document.Placeholder2;
import app.document.PolylineShape;
import app.document.PresetAdjuster;
import app.document.PresetShadowEffect;
import app.document.ProcessSettings;
import app.document.Properties;
import app.document.PropertyMap;
import app.document.PropertySet;
import app.document.RasterExportSettings;
import app.document.FormatTree;
import app.document.ReflectionEffect;
import app.document.RenderContext;
import app.document.RenderContext3;
import app.document.RenderContext5;
import app.document.SaveOptions;
import app.document.Settings2;
import app.document.ShadedContainer;
import app.document.Shading;
import app.document.Shape;
import app.document.ShapeAutoFit;
import app.document.ShapeBase;
import app.document.ShapeBase4;
import app.document.ShapeCopier;
import app.document.ShapeExtras;
import app.document.ShapeFormat;
import app.document.ShapeNode;
import app.document.ShapePath;
import app.document.ShapeProperties;
import app.document.ShapeStyleWriter;
import app.document.StyleKey;
import app.document.StyleDefReader;
import app.document.StyledRun;
import app.document.TargetInfo;
import app.document.Task;
import app.document.TextDetails;
import app.document.TextEncodings;
import app.document.TextFrame;
import app.document.TextSpan;
import app.document.ValueReader;
import app.document.Worksheet;
import app.document.convert.error.ConversionException;
import app.io.Streams;
import app.util.CommonUtils;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Array;
import java.math.BigInteger;
import java.nio.IntBuffer;
import java.security.AccessController;
import java.security.Permission;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.nio.IntBuffer;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;
import java.util.List;

// Static helpers for bitmap processing, record serialization and drawing XML output.
/**
 * Holds only static helpers; nothing here keeps state.
 *
 * Static utilities
 */
public abstract class MathUtil {
    public static SecureRandom random;

    /** The index of key in the sorted range [from, to) of array, or (-(insertion point) - 1) when absent. */
    public static int binarySearch(int[] array, int key, int from, int to) {
        return Arrays.binarySearch(array, from, to, key);
    }

    public static boolean isUnitSegment(IntArrayWrapper segment) {
        // True only for an IntArraySegment of kind 1 with scale 1 and offset 0; any other wrapper
        // type is false.
        return segment instanceof IntArraySegment && ((IntArraySegment) segment).kind == 1 && segment.scale == 1 && segment.offset == 0;
    }

    // Method 0 reads raw deflate data, method 1 reads zlib-wrapped data.
    public static byte[] inflateStream(InputSource input, int length, int method) {
        // A length of zero falls back to the input's own length as the initial output capacity.
        try {
            if (length == 0) {
                length = (int) input.getLength();
            }
            ByteSink output = new ByteSink(length);
            InflaterInputStream inflaterStream;
            Inflater inflater;
            // 1 selects zlib headers and 0 raw deflate (nowrap). Any other method throws before
            // any data is read.
            if (method != 0) {
                if (method == 1) {
                    inflater = new Inflater(false);
                    inflaterStream = new InflaterInputStream(new StreamSource3(input), inflater);
                } else {
                    throw new Exception("Unknown compression method specified.");
                }
            } else {
                inflater = new Inflater(true);
                inflaterStream = new InflaterInputStream(new StreamSource3(input), inflater);
            }
            try {
                copyStream(inflaterStream, output);
            } finally {
                inflater.end();
            }
            return output.toByteArray();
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
            Deflater deflater;
            if (method != 0) {
                if (method == 1) {
                    deflater = new Deflater(-1, false);
                    deflaterStream = new DeflaterOutputStream(new OutputStreamAdapter(outputStream), deflater);
                } else {
                    throw new Exception("Unknown compression method specified.");
                }
            } else {
                deflater = new Deflater(-1, true);
                deflaterStream = new DeflaterOutputStream(new OutputStreamAdapter(outputStream), deflater);
            }
            try {
                copyToStream(inputSource, deflaterStream);
            } finally {
                // finish runs even when copying fails, so the deflate trailer is still written. It
                // does not close the underlying sink.
                try {
                    deflaterStream.finish();
                } finally {
                    deflater.end();
                }
            }
            return ((int) outputStream.getPosition()) - start;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static ECPoint negatePoint(Curve field, ECPoint point) {
        // Points from another curve are rejected. This method normalizes the point before mapping,
        // while doublePoint passes it as is.
        if (field.matchesCurve(point.curve)) {
            return field.mapNormalized(point.normalize());
        }
        throw new IllegalArgumentException("Point must be on the same curve");
    }

    public static ECPoint doublePoint(Curve field, ECPoint point) {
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
            filterSettings.setValues(GraphicsUtils.createColorMatrix(color));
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
        SelfTest<T> check = test;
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
                    processor.getPen().setValues(GraphicsUtils.createAlphaScaleMatrix());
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

    public static void writePageMediaSize(app.render.XmlWriter writer, long packedSize, boolean perPage) {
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

    public static void writeImageSource(XamlWriter writer, ImageContext imageCtx, RasterImage brush) {
        byte[] fileBytes;
        // Any failure to encode the image is logged and replaced by empty bytes, so a brush
        // element is still written. img is closed in both cases.
        try {
            BitmapImage img = new BitmapImage(brush);

            try {
                fileBytes = imageCtx.encoder.encode(img);
            } finally {
                img.close();
            }
        }
        catch(Exception e)
        {
            imageCtx.log(2, "Image can not be processed. Possibly unsupported image format.");
            fileBytes = ByteUtil.emptyImageBytes();
        }

        PageBox size = ByteUtil.readImageInfo(fileBytes);
        writeImageBrush(writer, imageCtx, fileBytes, null, new Bounds(0.0F, 0.0F, size.width, size.height), brush.wrapMode, brush.transform);
    }


    /**
     * Writes a length-prefixed string truncated to pMaxLength chars and returns the number of
     * bytes written. A null value is written as an empty string.
     */
    public static int writeString(String pValue, int pMaxLength, CanvasWrapper stream,
                                  boolean pUnicode, boolean pWriteNull) {
        int start = (int)stream.stream.position();
        String value = (pValue == null ? "" : pValue);
        if (value.length() > pMaxLength)
            value = value.substring(0, pMaxLength + 0);
        int length = value.length();

        if (pUnicode) {
            // The unicode prefix holds the char count as 16 bits, not the byte count.
            stream.writeShort((short)length);
            byte[] data = TextEncodings.select(true).getBytes(value);
            stream.writeBytes(data);
            if (pWriteNull)
                stream.writeShort((short)0);
        } else {
            // The length prefix is a single byte, so at most 255 encoded bytes follow it. For
            // example, a 300-char value with pMaxLength 400 writes prefix 255 and 255 bytes, plus
            // 1 more byte if the null is requested.
            int size = (byte) Math.min(length, 255) & 0xff;
            stream.writeByte((byte)size);
            byte[] data = TextEncodings.select(false).getBytes(value);
            stream.stream.write(data, 0, size);
            if (pWriteNull)
                stream.writeByte((byte) 0);
        }

        return (int)stream.stream.position() - start;
    }


    public static void writeBrush(XamlWriter pWriter, ImageContext imageCtx, FillStyle pBrush) {
        switch (pBrush.kind) {
            case 0: {
                pWriter.startElement("SolidColorBrush");
                pWriter.writeColor("Color", ((TokenReader) pBrush).color);
                pWriter.endElement(false);
                break;
            }
            case 1: {
                byte[] sourceData = PatternRasterizer.rasterize((PatternFill) pBrush);
                writeImageBrush(pWriter, imageCtx, sourceData, null, Bounds.EMPTY, 0, null);
                break;
            }
            case 2:
            case 4: {
                // Type 4 brushes are converted first. Type 2 brushes are used as they are.
                RasterImage brushSpec = (pBrush.kind == 4 ?
                        BrushConverter.toBrushSpec((PatternBrush)pBrush)
                        : (RasterImage)pBrush);
                writeImageSource(pWriter, imageCtx, brushSpec);
                break;
            }
            case 3: {
                app.render.Frame gradient = (app.render.Frame)pBrush;
                pWriter.startElement("LinearGradientBrush");
                pWriter.writeAttribute("MappingMode", "Absolute");
                Bounds bounds = gradient.bounds;
                // The gradient runs horizontally from the left edge to the right edge along the
                // top of the bounds, in absolute units, and repeats beyond them.
                pWriter.writePoint("StartPoint", bounds.x, bounds.y);
                pWriter.writePoint("EndPoint", gradient.bounds.getRight(), gradient.bounds.y);
                pWriter.writeAttribute("SpreadMethod", "Repeat");
                if (gradient.getTransform() != null) {
                    pWriter.writeMatrix("Transform", gradient.getTransform());
                }

                pWriter.startElement("LinearGradientBrush.GradientStops");
                GradientStop[] stops = gradient.stops;
                // Without explicit stops, the start and end colors become stops at offsets 0 and
                // 1.
                if (stops == null) {
                    writeGradientStop(pWriter, gradient.startColor, 0.0F);
                    writeGradientStop(pWriter, gradient.endColor, 1.0F);
                }
                else {
                    for (GradientStop stop : stops) {
                        writeGradientStop(pWriter, stop.color, stop.position);
                    }
                }
                // Closes the stops collection. The next call closes the brush itself.
                pWriter.endElement(false);

                pWriter.endElement(false);
                break;
            }
            default: {
                throw new UnsupportedOperationException("Unsupported brush type.");
            }
        }
    }


    public static boolean hasItems(PaintFactory factory) {
        // A null factory and an empty one both count as having no items.
        return (factory != null && factory.getSubpathCount() != 0);
    }


    public static int writeUtf8String(String pValue, CanvasWrapper pWriter) {
        int byteCount = Charsets.byteLength(pValue);
        byte[] byteData = new byte[byteCount];
        // The array is sized from the precomputed byte count, and exactly that many bytes are
        // written and returned.
        Charsets.encoder(true).getBytes(pValue, pValue.length(), byteData, 0);
        pWriter.stream.write(byteData, 0, byteCount);
        return byteCount;
    }


    public static void writeImageBrush(XamlWriter pWriter, ImageContext imageCtx, byte[] pSource,
                                       ImageTransform transform, Bounds pRect, int pTileMode, Matrix2 pTransform) {
        DecodedImage source = imageCtx.decode(pSource, transform);
        pWriter.startElement("ImageBrush");
        pWriter.writeAttribute("ImageSource", source.source);
        PageBox size = source.size;
        // The viewbox is in pixels, converted from the image's point size. The viewport below
        // stays in points.
        pWriter.writeRect("Viewbox", new Bounds(0.0F, 0.0F, (float)pointsToPixels(size.getWidthPoints()),
                (float)pointsToPixels(size.getHeightPoints())));
        if (!ImageTransform.isIdentity(transform)) {
            pRect = transform.apply(pRect);
        }
        // Empty viewport sizes fall back to the image size.
        pWriter.writeRect("Viewport", new Bounds(pRect.x, pRect.y,
                (pRect.width > 0.0F ? pRect.width : (float) size.getWidthPoints()),
                (pRect.height > 0.0F ? pRect.height : (float) size.getHeightPoints())));
        pWriter.writeAttribute("ViewboxUnits", "Absolute");
        pWriter.writeAttribute("ViewportUnits", "Absolute");
        if (pTransform != null) {
            pWriter.writeMatrix("Transform", pTransform);
        }
        // Tile modes 0 to 3 map to named modes. Any other value becomes "None".
        pWriter.writeAttribute("TileMode", pTileMode == 0 ? "Tile" :
                pTileMode == 1 ? "FlipX" :
                        pTileMode == 2 ? "FlipY" :
                                pTileMode == 3 ? "FlipXY" : "None");
        pWriter.endElement(false);
    }


    public static void writeReflectionEffect(ReflectionEffect effect, DocxExporter writerCtx, boolean isExtension) {
        String ns = (isExtension ? "w14" : "a");
        String element = StringUtils.format("{0}:reflection", ns);

        // Version 2 switches the percentage-like values to the numeric format.
        boolean numericFormat = (writerCtx.getCompliance() == 2);
        XmlWriter writer = writerCtx.currentWriter;

        writer.startElement(element);
        writer.writeFloat(DrawingNamespaces.qualifyW14(ns, "blurRad"), effect.blurRad);
        writer.writeAttribute(DrawingNamespaces.qualifyW14(ns, "stA"), NumberParser.format(effect.startAlpha, numericFormat));
        writer.writeAttribute(DrawingNamespaces.qualifyW14(ns, "stPos"), NumberParser.format(effect.startPos, numericFormat));
        writer.writeAttribute(DrawingNamespaces.qualifyW14(ns, "endA"), NumberParser.format(effect.endAlpha, numericFormat));
        writer.writeAttribute(DrawingNamespaces.qualifyW14(ns, "endPos"), NumberParser.format(effect.endPos, numericFormat));
        writer.writeFloat(DrawingNamespaces.qualifyW14(ns, "dist"), effect.distance);
        writer.writeFloat(DrawingNamespaces.qualifyW14(ns, "dir"), effect.direction.toMinutes());
        writer.writeFloat(DrawingNamespaces.qualifyW14(ns, "fadeDir"), effect.fadeDirection.toMinutes());
        writer.writeAttribute(DrawingNamespaces.qualifyW14(ns, "sx"), NumberParser.format(effect.scaleX, numericFormat));
        writer.writeAttribute(DrawingNamespaces.qualifyW14(ns, "sy"), NumberParser.format(effect.scaleY, numericFormat));
        writer.writeFloat(DrawingNamespaces.qualifyW14(ns, "kx"), effect.skewX.toMinutes());
        writer.writeFloat(DrawingNamespaces.qualifyW14(ns, "ky"), effect.skewY.toMinutes());
        writer.writeAttribute(DrawingNamespaces.qualifyW14(ns, "algn"), PresetTables.RECT_ALIGNMENTS.lookup(effect.alignment, ""));
        // rotWithShape is written only when false. A true value is left out of the output.
        if (!effect.rotateWithShape) writer.writeBooleanAttribute(DrawingNamespaces.qualifyW14(ns, "rotWithShape"), effect.rotateWithShape);

        writer.endElement(false);
    }


    public static void writeOuterShadowEffect(OuterShadowEffect pShadow,
                                              DocxExporter pWriter, boolean pDrop) {
        String ns = (pDrop ? "w14" : "a");
        // With pDrop, the element becomes w14:shadow rather than the a-prefixed outerShdw name.
        String element = (pDrop ? "w14:shadow" : "a:outerShdw");

        boolean numericFormat = (pWriter.getCompliance() == 2);
        XmlWriter writer = pWriter.currentWriter;

        writer.startElement(element);
        writer.writeFloat(DrawingNamespaces.qualifyW14(ns, "blurRad"), pShadow.blurRad);
        writer.writeFloat(DrawingNamespaces.qualifyW14(ns, "dist"), pShadow.distance);
        // Unlike the reflection writer, the shadow angles pass through FloatMath.toAngle before
        // being written.
        writer.writeFloat(DrawingNamespaces.qualifyW14(ns, "dir"), FloatMath.toAngle((float) pShadow.direction.toMinutes(), 0));
        writer.writeAttribute(DrawingNamespaces.qualifyW14(ns, "sx"), NumberParser.format(pShadow.scaleX, numericFormat));
        writer.writeAttribute(DrawingNamespaces.qualifyW14(ns, "sy"), NumberParser.format(pShadow.scaleY, numericFormat));
        writer.writeFloat(DrawingNamespaces.qualifyW14(ns, "kx"), FloatMath.toAngle((float) pShadow.skewX.toMinutes(), 0));
        writer.writeFloat(DrawingNamespaces.qualifyW14(ns, "ky"), FloatMath.toAngle((float) pShadow.skewY.toMinutes(), 0));
        writer.writeAttribute(DrawingNamespaces.qualifyW14(ns, "algn"), PresetTables.RECT_ALIGNMENTS.lookup(pShadow.alignment, ""));
        if (!pShadow.rotateWithShape) writer.writeBooleanAttribute(DrawingNamespaces.qualifyW14(ns, "rotWithShape"), pShadow.rotateWithShape);
        app.document.XmlUtil.writeColor(ns, pShadow.effects, pWriter);

        writer.endElement(false);
    }


    /**
     * Lowercases the name, resolves a hex-encoded '#' form, trims escaped spaces at both ends and
     * collapses runs of plain spaces. An empty name returns "".
     */
    public static String cleanName(String pName) {
        pName = Strings.toLowerAscii(pName);

        if (pName.length() > 0 && pName.charAt(0) == '#') {
            Primitive nameExt;
            try {
                // The text after '#' is hex-decoded and parsed. Only an Encodable result replaces
                // the name. Any other result keeps the lowercased '#' form.
                nameExt = Primitive.parse(HexCodec.decode(pName.substring(1)));
            }
            catch(IOException e) {
                throw new IllegalStateException("unknown encoding in name: " + e);
            }
            if (nameExt instanceof Encodable) {
                pName = Strings.toLowerAscii(((Encodable)nameExt).getStringForm());
            }
        }

        // Strip escaped spaces at both ends.
        if (pName.length() > 1) {
            int start = 0;
            // Removes leading "\ " pairs, so "\ \ ab" starts at index 4.
            while (start + 1 < pName.length() && pName.charAt(start) == '\\' && pName.charAt(start + 1) == ' ') {
                start += 2;
            }
            int end = pName.length() - 1;
            // end - 1 > 0 keeps a trailing pair from reaching back to index 0, which the leading
            // loop already handled.
            while (end - 1 > 0 && pName.charAt(end - 1) == '\\' && pName.charAt(end) == ' ') {
                end -= 2;
            }
            if (start > 0 || end < pName.length() - 1) {
                pName = pName.substring(start, end + 1);
            }
        }

        // Collapse runs of spaces.
        StringBuffer result = new StringBuffer();
        if (pName.length() != 0) {
            char previous = pName.charAt(0);
            result.append(previous);
            for (int src = 1; src < pName.length(); src++) {
                char current = pName.charAt(src);
                // Only repeated plain spaces are dropped. "a   b" becomes "a b", and escaped
                // spaces inside the name are kept.
                if (!(previous == ' ' && current == ' ')) {
                    result.append(current);
                }
                previous = current;
            }
        }

        return result.toString();
    }


    public static void writeGlowEffect(GlowEffect pGlow,
                                       DocxExporter pWriter, boolean pDrop) {
        String ns = (pDrop ? "w14" : "a");
        String element = StringUtils.format("{0}:glow", ns);

        XmlWriter writer = pWriter.currentWriter;

        writer.startElement(element);
        writer.writeFloat(DrawingNamespaces.qualifyW14(ns, "rad"), pGlow.radius);
        app.document.XmlUtil.writeColor(ns, pGlow.effects, pWriter);

        writer.endElement(false);
    }


    /**
     * Strips the trailing zero bits of b, counting them in lastZ, then halves x once per counted
     * bit, adding or subtracting a whenever x is odd. b must hold at least one nonzero word, or
     * the first loop never ends. x must be at least a.length words long. b is shifted in place.
     */
    public static int montgomeryMultiply(int[] a, int[] b, int n,
                                         int[] x, int m0Inv) {
        int aLen = a.length;

        int word;
        int lastZ = 0;

        // Remove zero words
        while (b[0] == 0) {
            // Shift right
            int carry = 0;
            // Moves every word one index down and clears the top word. With b[0] as the lowest
            // word, this is a right shift by 32 bits.
            for (int j = n-1; j >= 0; j--) {
                word = b[j];
                b[j] = carry;
                carry = word;
            }
            lastZ += 32;
        }

        {
            int bits = 0;
            int ux = b[0];
            // Counts the trailing zero bits of the now nonzero lowest word. For example, b[0] =
            // 0b1000 gives bits = 3.
            while ((ux & 1) == 0) {
                ux >>>= 1;
                ++bits;
            }

            if (bits > 0) {
                int carry = 0;
                for (int j = n - 1; j >= 0; j--) {
                    word = b[j];
                    // Runs from the top word down, so each lower word receives the low bits of the
                    // word above it. bits is between 1 and 31 here, so the shift by 32 - bits
                    // stays in range.
                    b[j] = carry | (word >>> bits);
                    carry = word << (32 - bits);
                }

                lastZ += bits;
            }
        }

        for (int i = 0; i < lastZ; i++) {
            // An odd x is made even before halving by adding a when m0Inv is negative and
            // subtracting it otherwise. The carry or borrow from that step is accumulated in
            // m0Inv.
            if ((x[0] & 1) != 0) {
                if (m0Inv < 0) {
                    m0Inv += addWords(aLen, a, x);
                } else {
                    m0Inv += subtractFrom(aLen, a, x);
                }
            }

            // x = x / 2
            int carry = m0Inv;
            for (int j = aLen - 1; j >= 0; j--) {
                word = x[j];
                x[j] = (word >>> 1) | (carry << 31);
                carry = word;
            }
        }

        return m0Inv;
    }


    public static void writeEffectList(Properties pProps, DocxExporter pWriter, boolean pForceLst) {
        // When pForceLst is set, the list is written even for null or hidden properties. A null
        // pProps gives an empty a:effectLst.
        if (!pForceLst && (pProps == null || pProps.hidden)) {
            return;
        }

        XmlWriter writer = pWriter.currentWriter;
        // A dag element also gets name and type attributes. An unknown type is written as "sib".
        writer.startElement((pProps != null && pProps.dag ? "a:effectDag" : "a:effectLst"));
        if (pProps != null && pProps.dag) {
            writer.writeAttribute("name", pProps.name);
            int type = pProps.type;
            writer.writeAttributeIfNotDefault("type", PresetTables.CONTAINER_TYPES.lookup(type, "sib"), "sib");
        }

        if (pProps != null) {
            IndexedNodeMap map = pProps.map;
            if (map == null) {
                throw new NullPointerException();
            }

            // Enumerates the used slots; the map must not change meanwhile.
            int version = map.version;
            int index = -1;
            while (version == map.version) {
                boolean found = false;
                while (true) {
                    index++;
                    if (index >= map.count) {
                        index = -1;
                        break;
                    }
                    if (map.slots[index] >= 0) {
                        found = true;
                        break;
                    }
                }
                // Reaching the end of the slots is the only normal exit. It closes the list
                // element.
                if (!found) {
                    writer.endElement(false);
                    return;
                }
                if (index == -1) {
                    throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                }

                AbstractValue effect = (AbstractValue)map.values.get(index);

                switch (effect.typeId()) {
                    case 0: {
                        ShapeFormat shadow = (ShapeFormat)effect;
                        app.document.XmlUtil.writeFillOverlay(shadow.styleData, pWriter);

                        break;
                    }

                    case 1: {
                        InnerShadowEffect shadow = (InnerShadowEffect)effect;

                        XmlWriter writer2 = pWriter.currentWriter;
                        writer2.startElement("a:innerShdw");
                        writer2.writeFloat("blurRad", shadow.blurRad);
                        writer2.writeFloat("dist", shadow.distance);
                        writer2.writeFloat("dir", shadow.direction.toMinutes());

                        app.document.XmlUtil.writeColor("a", shadow.effects, pWriter);

                        writer2.endElement(false);
                        break;
                    }

                    case 2: {
                        PresetShadowEffect shadow = (PresetShadowEffect)effect;

                        XmlWriter writer2 = pWriter.currentWriter;
                        writer2.startElement("a:prstShdw");
                        int preset = shadow.preset;
                        writer2.writeAttribute("prst", PresetTables.SHADOW_PRESETS.lookup(preset, ""));
                        writer2.writeFloat("dist", shadow.distance);
                        writer2.writeFloat("dir", FloatMath.toAngle((float) shadow.direction.toMinutes(), 0));

                        app.document.XmlUtil.writeColor("a", shadow.effects, pWriter);

                        writer2.endElement(false);
                        break;
                    }

                    case 3: {
                        DoubleValue softEdge = (DoubleValue)effect;
                        // The closing call runs only when writeFloatIfSet reports that it wrote an
                        // element.
                        if (pWriter.currentWriter.writeFloatIfSet("a:softEdge", "rad", softEdge.value)) {
                            pWriter.currentWriter.endElement(false);
                        }

                        break;
                    }

                    case 4: {
                        BlurEffect2 blur = (BlurEffect2)effect;
                        app.document.XmlUtil.writeBlur(blur.settings, pWriter);

                        break;
                    }

                    case 5: {
                        GlowEffect glow = (GlowEffect)effect;
                        writeGlowEffect(glow, pWriter, false);
                        break;
                    }

                    case 6: {
                        OuterShadowEffect shadow = (OuterShadowEffect)effect;
                        writeOuterShadowEffect(shadow, pWriter, false);
                        break;
                    }

                    case 7: {
                        ReflectionEffect reflection = (ReflectionEffect)effect;
                        writeReflectionEffect(reflection, pWriter, false);
                        break;
                    }

                    default: {
                        throw new IllegalArgumentException("Unexpected Dml shape effect type.");
                    }
                }
            }
            throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
        }

        writer.endElement(false);
    }


    public static void writeShapeNode(ShapeBase4 pShape, DocxExporter pWriter) {
        String ns;
        // Node types 8, 2, and 0 or 1 select the wps, pic and a prefixes. Any other type throws.
        switch (pShape.getNodeType()) {
            case 8: {
                ns = "wps";
                break;
            }

            case 2: {
                ns = "pic";
                break;
            }

            case 0:
            case 1: {
                ns = "a";
                break;
            }

            default: {
                throw new IllegalArgumentException("Unexpected Dml node type.");
            }
        }

        writeStyleRefs(ns, pShape.model, pWriter);
    }


    public static boolean isTextShape(Node2 pNode) {
        Class<Document2> textClass = Document2.class;
        BaseNode2 base = pNode.getBase();
        Document2 text = (!textClass.isInstance(base) ? null : (Document2) base);
        if (text == null) {
            return false;
        }

        // Only a Document2 base with section type 10, 11, 12 or 30 counts as a text shape.
        switch (text.sectionType) {
            case 10:
            case 11:
            case 12:
            case 30:
                return true;

            default:
                return false;
        }
    }


    public static void writeLineEnd(PageSetup pEnd, Config pWriter, boolean pHead, boolean pWriteNs) {
        // With pWriteNs, both the element and its attributes carry the w14 prefix.
        pWriter.startElement(StringUtils.format((pHead ? "{0}:headEnd" : "{0}:tailEnd"), (pWriteNs ? "w14" : "a")));
        pWriter.writeStringOr((pWriteNs ? "w14:type" : "type"), PresetTables.LINE_END_TYPES.lookup(pEnd.type, ""), "none");
        pWriter.writeStringOr((pWriteNs ? "w14:w" : "w"), PresetTables.LINE_END_SIZES.lookup(pEnd.sizeOption, ""), "med");
        pWriter.writeStringOr((pWriteNs ? "w14:len" : "len"), PresetTables.LINE_END_SIZES.lookup(pEnd.size, ""), "med");
        pWriter.endElement(false);
    }


    public static void collectGeometry(ContainerBox pContainer, Ref<ArrayList<Visitable>> fillPaths,
                                       Ref<ArrayList<Visitable>> linePaths) {
        fillPaths.value = new ArrayList<>();
        linePaths.value = new ArrayList<>();

        int containerType = pContainer.getType();
        // Both lists are always replaced by new empty lists. Only these container types are
        // walked, so any other type returns two empty lists.
        if (containerType == 2 || containerType == 16 || containerType == 1024 || containerType == 2048) {
            Edge parent = pContainer.firstChild;
            while (parent != null) {
                ArrayList<Visitable> fills = fillPaths.value;
                ArrayList<Visitable> lines = linePaths.value;

                // A child that is neither type 8 nor type 32 throws.
                switch (parent.getType()) {
                    case 8: {
                        BorderBuilder builder = new BorderBuilder(0);
                        Edge child = parent;
                        do {
                            Container2 container = (Container2)child;
                            LayoutStrategy strategy = LayoutStrategy.create(container);

                            while (strategy.isFixed()) {
                                PdfPageRenderer.drawTextSpan(builder,
                                        (BlockBox)(strategy.isEmpty() && !strategy.isVisible() ? strategy.state : null), false);
                            }

                            child = child.next();
                            // Consecutive type-8 children that share the same layout block are
                            // merged into one path. The loop stops at the first child that
                            // differs.
                            if (child == null || child.getType() != 8
                                    || (LayoutBlock)((LayoutRun)((Container2)child).run).block
                                    != (LayoutBlock)((LayoutRun)container.run).block) {
                                break;
                            }
                            builder.resetCursor();
                        } while (true);

                        Builder path = builder.buildResult();
                        if (path != null) {
                            Container2 header = (Container2)parent;
                            if (path.transform == null) {
                                path.transform = new Matrix2();
                            }

                            // Offsets are stored in thousandths. For example, x = 2540 moves the
                            // path by 2.54.
                            path.transform.translate(header.x / 1000.0F, header.y / 1000.0F, 0);
                            fills.add(path);
                        }

                        // Continues after the merged run, not after the first child.
                        parent = child;
                        break;
                    }

                    case 32: {
                        // A run of consecutive type-32 siblings shares one builder.
                        BorderBuilder builder = new BorderBuilder(2);
                        boolean lastInGroup = false;
                        while (!lastInGroup) {
                            LineCursor cursor = new LineCursor(parent);
                            if (cursor.getStyle().isSet() && cursor.getRects().count > 0) {
                                BoxItem2 item = ((Container4)parent).getBoxItem();
                                int id = item.getId();
                                boolean hiddenItem = !item.getFlags().hidden
                                        && item.node.isLeaf() && CharRanges.isSpecialCode(item.getId())
                                        && ((BoolSetter)item.getSetting().value).mode == 2;
                                boolean markerItem = CodeInfo.isKnown(id) && (id & 0xe0) == 64
                                        && CharRanges.isMarkerCode(id);

                                if (parent.getParent() instanceof BlockBox) {
                                    Class<BlockBox> boxClass = BlockBox.class;
                                    ContainerBox owner = parent.getParent();
                                    if (!boxClass.isInstance(owner)) {
                                        owner = null;
                                    }
                                    ((BlockBox)owner).invalidate();
                                }

                                // Marker and hidden items get no outline, though their segments
                                // below are still drawn.
                                if (!markerItem && !hiddenItem) {
                                    for (int i = 0; i < cursor.getRects().count; i++) {
                                        PathNode outline = app.document.XmlUtil.createFill(cursor.getRects().at(i), cursor.getStyle());
                                        if (outline != null) {
                                            lines.add(outline);
                                        }
                                    }
                                }
                            }

                            for (TextSpan span : cursor.getSegments()) {
                                // Each text span becomes a vertical line the height of the span,
                                // stroked 1 unit wide in the default color.
                                PathNode line = PathNode.fromPoints(
                                        packFloatPair(span.x, span.y),
                                        packFloatPair(span.x, span.y + span.height));
                                line.strokeStyle = new ImagePaint(Color2.DEFAULT, 1.0F);
                                fills.add(line);
                            }

                            boolean flush;
                            if (cursor.isBordered()) {
                                builder.resetCursor();
                                Bounds bounds = cursor.getBounds();
                                Border top = cursor.getTopBorder();
                                Border bottom = cursor.getBottomBorder();
                                Border left = cursor.getLeftBorder();
                                Border right = cursor.getRightBorder();
                                builder.addBorderCell(bounds, top, bottom, left, right);
                                builder.addSegment(bottom, right);
                                flush = !cursor.getFrame().getFlags().test(true);
                            } else {
                                flush = true;
                            }

                            parent = ((Container4)parent).getContent().next();
                            lastInGroup = parent == null || parent.getType() != 32;
                            // Collected borders are emitted when the cell asks for a flush or when
                            // the run of type-32 siblings ends.
                            if (builder.hasNodes() && (flush || lastInGroup)) {
                                fills.add(builder.buildResult());
                            }
                        }

                        break;
                    }

                    default:
                        throw new IllegalStateException("Invalid part '" + (parent.getClass().getName())
                                + "' in container '" + (parent.getParent().getClass().getName()) + "'.");
                }
            }
        }
    }


    public static int bitLengthOf(FieldParams pCurve) {
        BigInteger p = pCurve.left;
        BigInteger h = pCurve.right;
        // When h is one, only p is measured. For example, a 256-bit p with h = 4 gives 258 bits,
        // because multiplying by 4 shifts left by 2.
        return (!h.equals(BigConstants.base) ? p.multiply(h) : p).bitLength();
    }


    /**
     * Applies the color key, then the color maps, then the color matrix, then the threshold, in
     * that order. Any exception returns pImage unchanged.
     */
    public static Bitmap applyImageEffects(Bitmap pImage, ColorSettings pEffects) {
        try {
            Bitmap image = applyColorKey(pEffects.shading, pImage);

            ColorMap[] colorMaps = pEffects.getColorMaps();
            if (colorMaps != null && colorMaps.length != 0) {
                // The pairs are flattened as source, target, so two pairs give four entries.
                Color2[] list = new Color2[colorMaps.length * 2];
                int idx = 0;

                for (ColorMap pair : colorMaps) {
                    list[idx++] = pair.oldColor;
                    list[idx++] = pair.newColor;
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
	 * The record block is a 16-bit count, then per record three ints, a 16-bit option mask, and
	 * (only when the mask is non-zero) a 16-bit byte length followed by the option values. When
	 * the count is 0 nothing is written and the cell offset and length stay as they were.
	 */
	public static void writeRecords(Worksheet worksheet, CanvasWrapper canvasWrapper, FormatTree recordSet) {
		if (recordSet.nodes.size() == 0) {
			return;
		}

		// The offset is taken before anything is written, so offset plus length brackets exactly
		// this block for readRecords.
		worksheet.recordBlock.cell.offset = (int)canvasWrapper.stream.position();
		canvasWrapper.writeShort((short)recordSet.nodes.size());

		for (int recordIndex = 0; recordIndex < recordSet.nodes.size(); ++recordIndex) {
			FormatState5 format = recordSet.nodes.get(recordIndex);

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
				canvasWrapper.writeShort((short)tempWrapper.stream.getLength());

				byte[] content = ((ByteSink)tempWrapper.stream).toByteArray();
				canvasWrapper.stream.write(content, 0 , content.length);
			}
		}

		// The length is the bytes written since the saved offset.
		worksheet.recordBlock.cell.length = (int)(canvasWrapper.stream.position() - worksheet.recordBlock.cell.offset);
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


	/**
	 * Mirrors writeRecords. A zero length means no block was written.
	 */
	public static void readRecords(Worksheet worksheet, ByteReader reader, FormatTree recordSet) {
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
				if ((options & 0x0010) != 0) { record.getAttributes().setProperty(1360, BorderCodec.read(reader, null)); }
				if ((options & 0x0020) != 0) { record.getAttributes().setProperty(1380, BorderCodec.read(reader, null)); }
				if ((options & 0x0040) != 0) { record.getAttributes().setProperty(1350, BorderCodec.read(reader, null)); }
				if ((options & 0x0080) != 0) { record.getAttributes().setProperty(1370, BorderCodec.read(reader, null)); }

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


			recordSet.nodes.add(record);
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


	/** The length bytes from offset of the sink; fewer when the sink ends first. */
	public static byte[] readBytesRange(ByteSink sink, int offset, int length) {
		byte[] bytes = new byte[length];
		sink.setPosition(offset);
		int read = 0;
		while (read < length) {
			int count = sink.read(bytes, read, length - read);
			if (count <= 0) {
				return Arrays.copyOf(bytes, read);
			}
			read += count;
		}
		return bytes;
	}


	/** Throws NullPointerException naming the argument when value is null. */
	public static void requireNonNull(String value, String name) {
		if (value == null) {
			throw new NullPointerException(name);
		}
	}


	/** Throws t unchanged, checked or not, from a method that declares no checked exception. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}


	public static byte[] decodeBytes(byte[] buffer, int offset, int length) {
		ByteSink sink = new ByteSink(buffer, true);
		try {
			return readBytesRange(sink, offset, length);
		} finally {
			sink.close();
		}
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
			Integer key = ColorUtil.toArgb(from);
			Color2 to = colorPairs[(i * 2) + 1];
			if (to == null) {
				throw new NullPointerException();
			}
			pairs.put(key, ColorUtil.toArgb(to));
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

		byte[] encoded = TextEncodings.select(true).getBytes(string);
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
	public static RenderContext cloneShape(RenderContext shape, ExportRequest shapeStylePicker) {
		ShapeNode groupShape = new ShapeNode(shape.getId());

		groupShape.propertyTable = (ShapeProperties)shape.propertyTable.copy();

		applyMargins(groupShape);

		groupShape.fallbackStore = (DocProperties)shape.fallbackStore.copy();

		groupShape.setLayer(75);

		if (shape.content.getShapeType() == 12) {
			groupShape.setName(StringUtil.isValidName(shape.getName()) ? shape.getName() : groupShape.getName());

			String string = shape.getFullName();
			java.util.Objects.requireNonNull(string, "value");

			groupShape.getAttributes().setText(string);

			groupShape.setLocked(shape.hasFixedSize());
		}

		if (groupShape.isScaled()) {
			groupShape.setFillVisible(false);
		}

		groupShape.propertyTable.removeProperty(508);

		groupShape.propertyTable.removeProperty(459);
		groupShape.propertyTable.removeProperty(462);
		groupShape.propertyTable.removeProperty(461);

		groupShape.propertyTable.removeProperty(505);

		groupShape.propertyTable.removeProperty(471);
		groupShape.propertyTable.removeProperty(470);
		groupShape.propertyTable.removeProperty(464);
		groupShape.propertyTable.removeProperty(467);
		groupShape.propertyTable.removeProperty(466);
		groupShape.propertyTable.removeProperty(465);
		groupShape.propertyTable.removeProperty(469);
		groupShape.propertyTable.removeProperty(468);
		groupShape.propertyTable.removeProperty(460);
		groupShape.propertyTable.removeProperty(452);
		groupShape.propertyTable.removeProperty(448);
		groupShape.propertyTable.removeProperty(449);
		groupShape.propertyTable.removeProperty(4107);
		groupShape.propertyTable.removeProperty(4109);
		groupShape.propertyTable.removeProperty(4106);
		groupShape.propertyTable.removeProperty(4108);

		groupShape.propertyTable.removeProperty(257);
		groupShape.propertyTable.removeProperty(258);
		groupShape.propertyTable.removeProperty(259);
		groupShape.propertyTable.removeProperty(256);
		groupShape.propertyTable.removeProperty(4);
		groupShape.propertyTable.removeProperty(265);
		groupShape.propertyTable.removeProperty(264);

		if (groupShape.fillType == 0) {
			groupShape.propertyTable.removeProperty(4160);
			groupShape.propertyTable.removeProperty(4161);
			groupShape.propertyTable.removeProperty(4156);
		}

		Frame frame = new Frame(shape);
		TextDetails textBody = groupShape.getTextDetails();
		byte[] buffer = encodeFrame(frame, shapeStylePicker);
		textBody.setImageBytes(buffer);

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

		int rotation = MathUtils.round(arcGeometry.rotation.value);
		if (rotation != 0) {
			xmlWriter.writeIntAttribute("rot", rotation);
		}

		int flipCode = arcGeometry.flip;
		boolean flipV = flipCode == 2 || flipCode == 3;

		xmlWriter.writeBooleanAttribute("flipH", flipCode == 1 || flipCode == 3);
		xmlWriter.writeBooleanAttribute("flipV", flipV);

		app.document.XmlUtil.writePosition("a:off", MathUtils.round(arcGeometry.offsetX), MathUtils.round(arcGeometry.offsetY), xmlWriter);
		app.document.XmlUtil.writeExtent("a:ext", MathUtils.round(arcGeometry.width), MathUtils.round(arcGeometry.height), xmlWriter);

		Frame2 childGeometry = arcGeometry instanceof Frame2 ? (Frame2)arcGeometry : null;

		if (childGeometry != null) {
			app.document.XmlUtil.writePosition("a:chOff", MathUtils.round(childGeometry.offsetX), MathUtils.round(childGeometry.offsetY), xmlWriter);
			app.document.XmlUtil.writeExtent("a:chExt", MathUtils.round(childGeometry.width), MathUtils.round(childGeometry.height), xmlWriter);
		}

		xmlWriter.endElement(false);
	}


	/**
	 * Box-filter downscale: each output pixel is the area-weighted average of the source pixels it
	 * covers. For a 4x4 to 2x2 resize, stepX and stepY are 2 and step is 4, so each output pixel
	 * adds four source pixels at weight 1/4. The input bitmap is recycled, so callers must use
	 * only the returned bitmap.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
		if (targetWidth <= 0 || targetHeight <= 0)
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
			Bounds bounds = boundsRenderer.measure(snapShotRequest);

			byte[] content = null;

			int width = MathUtils.round(GraphicsUtils.pixelsToPoints96(bounds.width));
			int height = MathUtils.round(GraphicsUtils.pixelsToPoints96(bounds.height));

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
					app.render.RenderContext context = new app.render.RenderContext(image);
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
				PageBox size = ByteUtil.readImageInfo(content);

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
				group.add(new Element(packFloatPair(outX, outY), outSize, content));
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
			xmlWriter.writeObjectAttribute("idx", lineRef.index);
			app.document.XmlUtil.writeColor("a", lineRef.lineStyle, docxExporter);
			xmlWriter.endElement(false);

			IndexedColorLookup fillRef = objectProperties.getFillRef();

			xmlWriter = docxExporter.currentWriter;
			xmlWriter.startElement("a:fillRef");
			xmlWriter.writeObjectAttribute("idx", fillRef.colorIndex);
			app.document.XmlUtil.writeColor("a", fillRef.lineStyle, docxExporter);
			xmlWriter.endElement(false);

			EffectRef effectRef = objectProperties.getEffectRef();

			xmlWriter = docxExporter.currentWriter;
			xmlWriter.startElement("a:effectRef");
			xmlWriter.writeObjectAttribute("idx", effectRef.index);
			app.document.XmlUtil.writeColor("a", effectRef.lineStyle, docxExporter);
			xmlWriter.endElement(false);

			FontReference fontRef = objectProperties.getFontRef();

			xmlWriter = docxExporter.currentWriter;
			xmlWriter.startElement("a:fontRef");
			xmlWriter.writeObjectAttribute("idx", StyleDefReader.FONT_COLLECTIONS.nameOf(fontRef.index));
			app.document.XmlUtil.writeColor("a", fontRef.color, docxExporter);
			xmlWriter.endElement(false);

			styleWriter.endElement(false);
		}
	}


    public static RenderContext convertChart(RenderContext chartShape, ExportRequest by, boolean toVect) {
		byte depth = chartShape.depth;
		int kind = chartShape.content.getKind();
		if (kind == 0 || kind == 2 || kind == 8) {
			ShapeStyleWriter chartTools = new ShapeStyleWriter(chartShape);

			ShapeProperties shapeProps = chartShape.props;
			// 4099 is set only on a map that starts out empty.
			if (shapeProps.getCount() == 0) {
				shapeProps.setProperty(4099, Boolean.TRUE);
			}

			ShapeBase4 sb = ((ShapeBase4) chartTools.content);
			switch (chartTools.shape.content.getKind()) {
				case 2: {
					shapeProps.setProperty(4155, 75);
					DataNode pathData = ((DataHolder) chartTools.content).blipFill;
					if (pathData != null) {
						chartTools.writeFill(shapeProps, pathData, true);
					}
					break;
				}
				case 0:
				case 8: {
					ChartHost chartBase = (ChartHost) sb;
					TextFrame chartRenderer = chartBase.renderContext;
					if (chartRenderer != null) {
						PropertySet chartProperties = chartRenderer.getBody().getProperties();

						if (shapeProps.getProperty(138) == null) {
							shapeProps.setProperty(133, chartProperties.getWrapMode());
						} else {
							shapeProps.setProperty(133, chartProperties.getWrapMode());
						}

						shapeProps.setProperty(135, normalizeTag(chartProperties.getAnchor()));

						int strokeFlags = chartProperties.getTextDirection();
						shapeProps.setProperty(136, mapStrokeFlags(strokeFlags, chartBase.vertical));

						// This runs after the mapped value is added, so a vertical shape always
						// ends with 0x04 under 136.
						if(chartBase.vertical) {
							shapeProps.setProperty(136, 0x04);
						}

						shapeProps.setProperty(129, chartProperties.getLeftInset());
						shapeProps.setProperty(130, chartProperties.getTopInset());
						shapeProps.setProperty(131, chartProperties.getRightInset());
						shapeProps.setProperty(132, chartProperties.getBottomInset());

						if (chartProperties.getAutoFit() instanceof ShapeAutoFit) {
							shapeProps.setProperty(190, Boolean.TRUE);
						}
					}

					if (sb.hasEffects()) {
						Properties props = sb.getEffects();
						IndexedNodeMap propDict = props.map;
						int version = propDict.version;
						int index = -1;
						// Slots with a negative key are skipped. Only entries of type 6 add
						// properties, and each such entry adds them again to the same map.
						while (true) {
							// The map must stay unchanged while it is walked through.
							if (version != propDict.version) {
								throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
							}
							boolean found = false;
							while (true) {
								index++;
								if (index >= propDict.count) {
									index = -1;
									break;
								}
								if (propDict.keys[index] >= 0) {
									found = true;
									break;
								}
							}
							if (!found) {
								break;
							}
							if (index == -1) {
								throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
							}
							AbstractValue keyItem = (AbstractValue) propDict.values.get(index);
							if (keyItem.typeId() == 6) {
								OuterShadowEffect gradientValue = (OuterShadowEffect) keyItem;
								shapeProps.setProperty(574, Boolean.TRUE);
								shapeProps.setProperty(512, 0x02);

								Color2 col = gradientValue.effects.resolve(chartTools.shape.getDocument().getTheme(), null);
								// The colour's alpha is written as a fraction of 255, so 128 gives
								// about 0.502.
								shapeProps.setProperty(516, GraphicsUtils.toFixed16(col.getAlpha() / 255D));
								shapeProps.setProperty(513, new Color2(255, col));

								// Polar to cartesian. A distance of 100 at direction 0 gives 100
								// and 0. At 90 degrees it gives 0 and 100 after the int cast drops
								// the rounding error.
								shapeProps.setProperty(517, (int) (gradientValue.distance * Math.cos(gradientValue.direction.toRadians())));
								shapeProps.setProperty(518, (int) (gradientValue.distance * Math.sin(gradientValue.direction.toRadians())));
								shapeProps.setProperty(521, GraphicsUtils.toFixed16(gradientValue.scaleX));
								shapeProps.setProperty(524, GraphicsUtils.toFixed16(gradientValue.scaleY));

								// The skew is stored as the tangent of its angle, so 45 degrees
								// gives 1.0. An angle near 90 degrees makes the value grow without
								// bound.
								shapeProps.setProperty(523, GraphicsUtils.toFixed16(Math.tan(gradientValue.skewY.toRadians())));
								shapeProps.setProperty(522, GraphicsUtils.toFixed16(Math.tan(gradientValue.skewX.toRadians())));

								// Two floats are packed into one long. The low 32 bits go to 528
								// and the high word to 529.
								long alignOffset = alignmentOffset(gradientValue.alignment);
								shapeProps.setProperty(528, GraphicsUtils.toFixed16(Float.intBitsToFloat((int) alignOffset)));
								shapeProps.setProperty(529, GraphicsUtils.toFixed16(highWordAsFloat(alignOffset)));

								shapeProps.setProperty(525, 0);
								shapeProps.setProperty(526, 0);
							}
						}
					}
					break;
				}
			}

			// Alpha is written only when it is not 255.
			int fillAlpha = sb.alpha;
			if (fillAlpha != 255) {
				shapeProps.setProperty(772, fillAlpha);
			}

			Cache style = chartTools.style;
			// A resolved style with zero width does not write the style. It only sets a default of
			// false for 508.
			if (style != null) {
				Shape fillStyle = style.resolve(chartTools.styleIndex);
				if (fillStyle.getWidth() > 0) {
					chartTools.writeStyle(shapeProps, fillStyle);
				} else {
					shapeProps.setDefault(508, Boolean.FALSE);
				}
			}

			// The line is written after the style, and only when its width is positive.
			if(sb.getLine().getWidth() > 0) {
				chartTools.writeStyle(shapeProps, sb.getLine());
			}

			ArcGeometry2 arcInfo = sb.getArc();
			shapeProps.setProperty(4096, arcInfo.mode);
			Angle arcStart = arcInfo.rotation;
			// Stored as degrees times 65536. A value of 5400000 is 90 degrees and gives 5898240.
			// Mode 1 instead measures 360 - degrees, normalized and truncated to whole degrees
			// first, so 30 degrees gives 330 * 65536 = 21626880.
			int startAngle = (int)((arcStart.value / 60000D) * 65536);
			shapeProps.setProperty(4, arcInfo.mode == 1 ? MathUtils.round((int) MathUtils.normalizeDegrees(360.0 - arcStart.degrees()) * 65536) : startAngle);

			shapeProps.setProperty(260, arcInfo.radiusX);
			shapeProps.setProperty(261, arcInfo.radiusY);

			chartTools.writeFill(shapeProps, sb.getFill(), false);
		}

		PropertyMap shapeProps = chartShape.props;
		// Any one of these four properties forces 508 to true, whatever the branch above wrote.
		if (shapeProps.hasProperty(4106) || shapeProps.hasProperty(4108) || shapeProps.hasProperty(4109) || shapeProps.hasProperty(4107)) {
			chartShape.props.setProperty(508, Boolean.TRUE);
		}
        
		switch(chartShape.content.getKind()){
		
        	case 0: case 1: case 8: {
        	    int layerType;
        	    PresetAdjuster layerTransform = new PresetAdjuster();
        	    ShapeNode shapeCopy = (ShapeNode) chartShape;

        	    // The new shape works on a copy of the property map and doc properties, so the
        	    // edits below do not write into the source shape's maps.
        	    ShapeProperties props = (ShapeProperties) shapeCopy.props.copy();
        	    layerTransform.shape = new ShapeNode(shapeCopy.getDocument());
        		layerTransform.shape.props = props;
        	    
        		layerTransform.shape.fallbackStore = (DocProperties) shapeCopy.fallbackStore.copy();

        		ElementData tableProps = layerTransform.shape.fallbackStore.getTableProps();
            	if(tableProps != null){
            		Container ownerList = tableProps.owner;
            		if(ownerList != null){
    	            	Node2 parent = ownerList.parent;
    	            	if(parent != null && parent.getNodeType() == 18){
    	            		((ShapeNode)parent).props.shareWith(props, 781);
    	            	}
    	            }
            	}
            	
        		ChartHost chartBase = (ChartHost)shapeCopy.content;
        		Settings2 renderingSettings = new Settings2(shapeCopy.getDocument(), new ChartState());
	            Cache style = chartBase.model ==  null ? new Cache() : chartBase.model;
	            TargetInfo targetInfo = new TargetInfo(chartBase, renderingSettings, style);
        		int blendCode = BlendMode.fromName(chartBase.getGeometry().getPresetName());
        		
        		// A text box with code 1 is remapped before the codes below are sorted.
        		if(shapeCopy.isTextBox() && blendCode == 1) {
        			blendCode = 202;
        		}
        		
        		// The listed codes, and any code BlendMode does not define, get path geometry
        		// written out (layerType 1). Every other defined code is written as a preset
        		// layer.
        		switch (blendCode) {
	            	case 89:
	            	case 90:
	            	case 91:
	            	case 99:
	            	case 101:
	            	case 95:
	            	case 74:
	            	case 76:
	            	case 12:
	            	case 8:
	            	case 19:
	            	case 83:
	            	case 182:
	            		layerType = 1;
	            		break;
	            	default:
	            		if(BlendMode.isDefined(blendCode)){
	            			layerType = 0;
	            		}else{
	            			layerType = 1;
	            		}
	            }
	            
		        if(layerType == 1){
		        	double sx, sy;
		        	// Codes 203..209 keep 21600 on the shorter side and stretch the longer side.
		        	// 200x100 gives sx 43200, sy 21600. 100x200 gives sx 21600, sy 43200. A zero
		        	// height, or near-equal sides, gives 21600 on both.
		        	if(blendCode >= 203 && blendCode <= 209)
		        	{
		        		double h = chartBase.getHeight();
		        		double w = chartBase.getWidth();
		        		if(!MathUtils.isZero(h)){
		        			sy = 21600;
		        			sx = ((double) w / h) * sy;
		        		}
		        		else{
		        			sx = sy = 21600;
		        		}
		        		if(MathUtils.nearlyEqual(sx, 21600)){
		        			sx = sy = 21600;
		        		}
		        		else if(!(sx > 21600)){
		        			h = chartBase.getHeight();
		        			w = chartBase.getWidth();
		        			if(!MathUtils.isZero(w)){
			        			sy = ((double) h / w) * 21600;
			        		}
		        			sx = 21600;
		        		}
		        	}
		        	else{
		        		sx = sy = 21600;
		        	}
		        	
	            	RenderContext3 renderer = new RenderContext3(sx, sy, chartBase.getLine(), chartBase.getFill(), targetInfo, chartBase.getGeometry().guides);
	            	GeometryWriter vs = new GeometryWriter(shapeCopy, renderer);
	            	layerTransform.shape.props.setProperty(325, vs.vertices);
	            	layerTransform.shape.props.setProperty(326, vs.segments);
	            	
	            	layerTransform.shape.props.setProperty(4127, (int) FloatMath.round(sx));
					layerTransform.shape.props.setProperty(4128, (int) FloatMath.round(sy));
		        }
	            else{
	            	layerTransform.shape.setLayer(blendCode);
	            	
	            	GuideList avList = chartBase.getGeometry().guides;
	            	int[] avRefList = PresetAdjuster.defaults.get(blendCode);
	            	// Codes without a default adjustment list write no adjustment properties.
	            	if(avRefList != null){
	            		switch (blendCode) {
		            		case 2:	{		            		
								int[] adList = PresetAdjuster.readAdjustments(avRefList.length, avList);
								if(adList.length == 0) {
									adList = new int[] { avRefList[0] };
								}								
		            			for(int i = 0; i < avRefList.length; i++){
		            				// 0x8000 / 65536 is one half, so an adjustment of 50000 maps
		            				// to half the coordinate width. 25000 gives 25000*32768/50000
		            				// = 16384 (integer division), and 16384/65536 = 0.25 of the
		            				// width.
		            				int angle = MathUtils.round(adList[i] * 0x8000 / 50000 / 65536D * layerTransform.shape.getExtent().getCoordWidth());
		            				layerTransform.shape.props.setProperty(327 + i, angle);
		            			}
		            			break;
		            		}
		            	
			            	default:
			            		for(int i = 0; i < avRefList.length; i++){
			            			if(avRefList[i] != 0){
			            				int angle;
			            				// The height/width ratio is truncated to int. Any ratio
			            				// from 1 up to below 2 keeps the default, and any other
			            				// ratio gives 21600 minus the scaled default. A
			            				// height/width of 0.5 and default 4000 give 19600.
			            				int revFactor = (int) (layerTransform.shape.getHeight() / layerTransform.shape.getWidth());
			            				if(revFactor != 1){
			            					angle = (int) (21600 - ((layerTransform.shape.getHeight() / layerTransform.shape.getWidth()) * avRefList[i]));
			            				}
			            				else{
			            					angle = (int) (revFactor * avRefList[i]);
			            				}
			            				layerTransform.shape.props.setProperty(327 + i, angle);
			            			}
			            		}

			            		break;

							case 34: {
								int[] adList = PresetAdjuster.readAdjustments(avRefList.length, avList);
								if(adList.length != 0) {
									// 0.216 scales the adjustment down, so 50000 becomes 10800.
									// The value is written only when it differs from the preset
									// default.
									int angle = MathUtils.round(0.216 * adList[0]);
									if (angle != avRefList[0]) {
										layerTransform.shape.props.setProperty(327, angle);
									}
								}
								break;
							}

							case 66:
							case 67:
							case 68:
							case 69:{
								// Codes 66 and 69 keep their defaults on tall shapes, and 67 and
								// 68 keep them on wide ones. Only 68 is mirrored as 21600 - angle.
								boolean canFlipHorizontally = blendCode != 67 && blendCode != 68;
								boolean canFlipVertically = blendCode == 68;

								boolean horizontalFlip;
								boolean isLongShape = layerTransform.shape.getWidth() > layerTransform.shape.getHeight();

								if(canFlipHorizontally){
									horizontalFlip = !isLongShape;
								}
								else{
									horizontalFlip = isLongShape;
								}

								for(int i = 0; i < avRefList.length; i++){
									int angle;
									if(horizontalFlip) {
										angle = avRefList[i];
									}
									else {
										double width = layerTransform.shape.getWidth();
										double height = layerTransform.shape.getHeight();
										int base = avRefList[i];
										int shift;
										if (MathUtils.nearlyEqual(width, height)) {
											shift = 0;
										} else {
											double ratio;
											if (width > height) {
												ratio = 1.0 - height / width;
											} else {
												ratio = 1.0 - width / height;
												base = -base;
											}
											// A 200x100 shape with default 5400 has ratio 0.5 and
											// shift 2700, so the angle is 2700. On a tall shape
											// the sign flips and the angle grows.
											shift = (int) FloatMath.round(ratio * base);
										}
										angle = avRefList[i] - shift;
									}
									if(canFlipVertically){
										angle = 21600 - angle;
									}
									layerTransform.shape.props.setProperty(327 + i, angle);
								}
								break;
							}

							case 102:
							case 103:
							case 104:
							case 105:
								boolean swapXY = layerTransform.shape.getWidth() > layerTransform.shape.getHeight();

								boolean chevron = layerTransform.shape.getLayer() == 102;
								boolean chevronInverted = layerTransform.shape.getLayer() == 103;
								boolean frame = layerTransform.shape.getLayer() == 104;
								boolean frameInverted = layerTransform.shape.getLayer() == 105;

								double originalWidth = swapXY ? layerTransform.shape.getHeight() : layerTransform.shape.getWidth();
								double originalHeight = swapXY ? layerTransform.shape.getWidth() : layerTransform.shape.getHeight();
								// Width and height are swapped for wide shapes, so this ratio is
								// at most 1. 200x100 gives a ratio of 0.5 and a factor of 0.5.
								double widthToHeightRatio =  originalWidth / originalHeight;
								double factor = 1.0-widthToHeightRatio;

								int[] adList = PresetAdjuster.readAdjustments(avRefList.length, avList);

								// Explicit adjustments are used only when every one is present.
								// Otherwise each default is shifted by factor, which is 0 for a
								// square shape.
								boolean standardOffsets = adList.length == avRefList.length;

								double ad;

								for(int i = 0; i < avRefList.length; i++){
									if(standardOffsets) {
										boolean flipH = swapXY && (chevron || chevronInverted) || !swapXY && (frame || frameInverted);
										switch (i) {
											case 0:
												ad = adList[1] * 0.216 * (flipH ? 1 : widthToHeightRatio);
												ad = 21600 - ad;
												break;
											case 1:
												ad = (adList[0] - adList[1]) * 0.108 * (flipH ? 1 : widthToHeightRatio) + 21600;
												break;
											case 2:
												ad = adList[2] * (flipH ? widthToHeightRatio : 1) * 0.216;
												if (chevron || frameInverted) {
													ad = 21600 - ad;
												}
												break;
											default:
												ad = 21600;
												break;
										}
									}
									else{
										double baseAd = avRefList[i];

										boolean flipH = swapXY && (frame || frameInverted)
												|| !swapXY && (chevron || chevronInverted);
										boolean flipV = chevron && swapXY || frameInverted && !swapXY;
										boolean invertedDig = chevronInverted && swapXY || frame && !swapXY;
										double shift = 0;
										{
											if(i == 0 && flipH){
												shift = 1;
											}
											else if(i == 1 && flipH){
												shift = 1 / 7.0;
											}
											else if(i == 2 && flipV){
												shift = 1 / 3.0;
											}
											else if(i == 2 && invertedDig){
												shift = -1;
											}
											else{
												shift = 0;
											}
										}

										// Default 5400 with shift 1/3 and factor 0.5 gives 5400 +
										// 900 = 6300.
										ad = baseAd + (shift * factor * baseAd);
									}
									layerTransform.shape.props.setProperty(327 + i, (int)FloatMath.round(ad));
								}

								break;
						}
	            	}

	            	switch (blendCode) {
						case 85:
						case 86:
						case 87:
						case 88:
						case 185:
						case 186:
							layerTransform.shape.props.setProperty(443, Boolean.TRUE);
							break;
						default:
							break;
					}
				}
	        	
	        	if(chartBase.getLine() != null){
	        		ImagePaint imgPaint = chartBase.getLine().resolvePaint(targetInfo, false);
	        		if(imgPaint != null){
	        			layerTransform.shape.props.setProperty(459, (int)imgPaint.width);
	        			FillStyle paint = imgPaint.brush;
	        			if(paint instanceof TokenReader){
	        				TokenReader colorPaint = (TokenReader)paint;
	        				layerTransform.shape.props.setProperty(448, colorPaint.color);
	        			}
	        		}
	        	}
	            
	            // The extent is touched only when inverted, so a non-inverted copy keeps the new
	            // shape's own setting.
	            if(chartBase.isInverted()){
	            	layerTransform.shape.getExtent().setInverted(chartBase.isInverted());
	            }
	            
	            // A fill of type 0 writes no colour.
	            if(chartBase.getFill() != null && chartBase.getFill().getType() != 0){
	            	layerTransform.shape.props.setProperty(385, chartBase.getFill().createView(targetInfo));
	            }

	            // Children are added as copies, so the source shape keeps its own nodes.
	            NodeList3 childNodes = shapeCopy.getChildren();
	            ChildNodeIterator childIterator = new ChildNodeIterator<>(childNodes);
	            while(childIterator.hasNext()){
					Node2 childNode = (Node2) childIterator.next();
					layerTransform.shape.addChild(childNode.copy(true));
				}
	            layerTransform.shape.addExtras(new ShapeExtras());
	            if(shapeCopy.getOriginalData().getBytes() != null){
	            	// DataHolder content stores its original bytes under 4102, and any other
	            	// content under 4110.
	            	int tagGroupId = shapeCopy.content instanceof DataHolder ? 4102 : 4110;
	            	layerTransform.shape.props.setProperty(tagGroupId, shapeCopy.getOriginalData().getBytes());
	            }
	            return layerTransform.shape;
	        }

			case 2: {
				ProcessSettings requestedOptions = by.saveOptions;
				FlatFormatSaveOptions flatFormatSaveOptions = requestedOptions instanceof FlatFormatSaveOptions ? (FlatFormatSaveOptions) requestedOptions : null;
				// Without vector conversion a picture is always cloned. With it, only a picture
				// that has neither an image nor a link goes through ShapeCopier.
				if (!toVect) {
					return cloneShape(chartShape, by);
				}

				DataHolder imageDataNode = (DataHolder) chartShape.content;
				if (imageDataNode.getImage() == null && imageDataNode.getLink() == null) {
					ShapeCopier copier = new ShapeCopier();
					return copier.copyShape((ShapeNode) chartShape, by);
				}
				return cloneShape(chartShape, by);
			}

			case 3: case 9: case 10: {
				Actor containerCopy = null;
				// A group with no children returns null, and the caller's loop drops it.
				if (chartShape.hasChildren()) {
					containerCopy = new Actor(chartShape.getDocument());
					chartShape.props.copyTo(containerCopy.props, false);

					// Only kind 10 gets the wrap properties, the flags and a helper shape ahead of
					// each hidden child.
					boolean needWrapping = chartShape.content.getKind() == 10;
					if (needWrapping) {
						containerCopy.props.setProperty(1280, 0);
						containerCopy.setFlags(896);
					}
					containerCopy.setWrapType(chartShape.getWrapType());
					containerCopy.props.setProperty(4127, 21600);
					containerCopy.props.setProperty(4128, 21600);

					containerCopy.setExtentWidth(chartShape.getExtent().getWidth());
					containerCopy.setExtentHeight(chartShape.getExtent().getHeight());
					RenderContext actor = containerCopy;
					applyMargins(containerCopy);

					// The absolute extents are scaled and rounded to whole units. They are
					// compared against the child coordinate extents below.
					int w = (int) FloatMath.round(Math.abs(actor.getExtent().getWidth()) * 1.0058283810530921E-5);
					int h = (int) FloatMath.round(Math.abs(actor.getExtent().getHeight()) * 1.0058283810530921E-5);

					double sx = 1f, sy = 1f;

					// A coordinate width larger than w is rescaled into 21600, so 43200 gives sx
					// 0.5. A smaller one is kept as the coordinate width and leaves sx at 1.
					if (chartShape.getExtent().getCoordWidth() > 0) {
						if (chartShape.getExtent().getCoordWidth() > w) {
							sx = 21600.0 / chartShape.getExtent().getCoordWidth();
						} else {
							containerCopy.props.setProperty(4127, chartShape.getExtent().getCoordWidth());
						}
					} else if (!MathUtils.isZero(chartShape.getWidth())) {
						// The same packed size serves both axes. Width comes from the low 32 bits
						// here, and height from the high word below.
						long boundsCenterX = chartShape.getBounds().getSize();
						int boundsWidth21600 = GraphicsUtils.toEmu(Float.intBitsToFloat((int) boundsCenterX));
						sx = 21600 / (double) boundsWidth21600;
					}

					if (chartShape.getExtent().getCoordHeight() > 0) {
						if (chartShape.getExtent().getCoordHeight() > h) {
							sy = 21600 / (double) chartShape.getExtent().getCoordHeight();
						} else {
							containerCopy.props.setProperty(4128, chartShape.getExtent().getCoordHeight());
						}
					} else if (!MathUtils.nearlyEqual(chartShape.getHeight(), 0.0)) {
						long boundsCenterY = chartShape.getBounds().getSize();
						int boundsHeight21600 = GraphicsUtils.toEmu(highWordToFloat(boundsCenterY));
						sy = 21600 / (double) boundsHeight21600;
					}

					containerCopy.setExtentWidth((int) (actor.getExtent().getWidth() * sx));
					containerCopy.setExtentHeight((int) (actor.getExtent().getHeight() * sy));

					NodeList3 children = chartShape.getChildren();
					ChildNodeIterator childIterator = new ChildNodeIterator<>(children);
					while (childIterator.hasNext()) {
						RenderContext child = (RenderContext) childIterator.next();
						if (child.isHidden() && needWrapping) {
							RenderContext helper = new ShapeNode(containerCopy.getDocument(), 75);
							helper.props.setProperty(4131, 21600.0);
							helper.props.setProperty(4132, 21600.0);
							helper.props.setProperty(447, Boolean.TRUE);
							containerCopy.insertChild(helper, containerCopy.lastChild, true);
						}

						// Each child is converted by this same method. Children that convert to
						// null are left out.
						RenderContext processedChild = convertChart(child, by, toVect);
						if (processedChild != null) {
							processedChild.setX(processedChild.getX() * sx);
							processedChild.setY(processedChild.getY() * sy);
							processedChild.setWidth(processedChild.getWidth() * sx);
							processedChild.setHeight(processedChild.getHeight() * sy);

							double rotationAngle = processedChild.getRotation();
							// Rotations in [45, 135) or [225, 315) turn the child a quarter, so
							// its width and height take each other's scale factor. 0, 180 and
							// 359.9 keep the plain scaling above.
							if ((rotationAngle >= 45.0 && rotationAngle < 135.0) || (rotationAngle >= 225.0 && rotationAngle < 315.0)) {
								// Keep the centre in place while width and height trade their scale factors.
								long pointLong = app.util.CommonUtils.scaleSumLong((float)processedChild.getHeight(), 2, (float)processedChild.getY(), (float)processedChild.getWidth() / 2 + (float)processedChild.getX());

								processedChild.setWidth(processedChild.getWidth() / sx * sy);
								processedChild.setHeight(processedChild.getHeight() / sy * sx);

								long pointLong2 = app.util.CommonUtils.scaleSumLong((float)processedChild.getHeight(), 2, (float)processedChild.getY(), (float)processedChild.getWidth() / 2 + (float)processedChild.getX());

								// The low 32 bits of each packed point hold x and the high bits
								// hold y. The shift is the old centre minus the new one.
								double dx = Float.intBitsToFloat((int) pointLong) - Float.intBitsToFloat((int) pointLong2);
								double dy = highWordAsFloat(pointLong) - highWordAsFloat(pointLong2);

								processedChild.setX(processedChild.getX() + dx);
								processedChild.setY(processedChild.getY() + dy);
							}

							containerCopy.insertChild(processedChild, containerCopy.lastChild, true);
						}
					}
				}
				return containerCopy;
			}

			case 5: case 6: case 7: case 12: {
				return cloneShape(chartShape, by);
			}

			// The fallback is returned as it is, without a clone.
			case 11:
				return chartShape.getFallback();

			case 13:
				// The fallback is cloned only when the check asks for it under compatibility mode
				// 1 and the fallback has depth 0. Otherwise the shape itself is cloned.
				if (FallbackChecker.needsFallback(chartShape, by.saveOptions.compatibilityMode == 1) && chartShape.getFallback() != null && chartShape.getFallback().depth == 0) {
					return cloneShape(chartShape.getFallback(), by);
				}
				return cloneShape(chartShape, by);

			// Unknown kinds give null.
			default:
				return null;
		}
	}


    /**
     * Builds outline copies of the shape whose stroke width shrinks step by step
     * while the alpha grows, so that together they look like a soft edge.
     */
    public static Builder createFadeSteps(PathNode ir, double radius, Color2 color2) {
        Builder builder = new Builder();
        float maxWidth = GraphicsUtils.toEmu(1);
        // One step per unit of radius, and at least one step. Example: a radius of 3 units gives 3
        // steps with widths 3, 2 and 1 units and fractions 1/3, 2/3 and 1.
        int max = (int) (radius / maxWidth);
        if (max == 0)
            max++;
        double v = 1 / (double) max;
        float outlineWidth = (float) radius;
        double a = 0.0;
        int current = blendAlpha(v, color2.getAlpha(), 0);
        int last = blendChannel(0, current);
        for (int i = 0; i < max; i++) {
            // Steps whose alpha comes out as zero add nothing and are skipped, but the width still
            // shrinks.
            if (current != 0) {
                PathNode nir = ir.cloneNode();
                // Only the outline copies make the fade, so each copy loses its fill.
                nir.fillStyle = null;
                if (nir.strokeStyle == null) {
                    nir.strokeStyle =  new ImagePaint(
                            new Color2(current, color2),
                            outlineWidth);
                } else {
                    nir.strokeStyle.brush = new TokenReader(new Color2(current, color2));
                    nir.strokeStyle.width = outlineWidth;
                    // Dash lengths are rescaled by the original width over this step's width, and
                    // the copy's dash style is then set to 5.
                    float scale = ir.strokeStyle.width / outlineWidth;
                    float[] dashArray = nir.strokeStyle.dashPattern;
                    if ((dashArray != null) && (dashArray.length != 0)) {
                        float[] newArray = new float[dashArray.length];
                        for (int i2 = 0; i2 < nir.strokeStyle.dashPattern.length; i2++) {
                            newArray[i2] = nir.strokeStyle.dashPattern[i2] * scale;
                        }
                        nir.strokeStyle.setDashPattern(newArray);
                        nir.strokeStyle.setDashStyle(ImagePaint.DASH_CUSTOM);
                    }
                }
                nir.strokeStyle.lineJoin = 2;
                builder.add(nir);
            }
            outlineWidth -= maxWidth;
            // The value for step i+1 is (i+2)/max, because step 0 used 1/max.
            a = ((i + 2) * v);
            current = blendAlpha(a, color2.getAlpha(), last);
            last = blendChannel(last, current);
        }
        return builder;
    }


    public static void writeOutlineXml(String tagName, Shape shape, DocxExporter exporter) {
        if (shape != null) {
            if (shape.getCount() > 0) {
                XmlWriter xmlWriter = exporter.currentWriter;
                // For text outlines every attribute and child uses the w14 prefix; otherwise plain
                // attributes and a: children are used.
                boolean w14 = "w14:textOutline".equals(tagName);
                // Child elements are written in a fixed order: fill, dash, join, head end, tail
                // end, then extensions. This follows the element sequence the DrawingML line
                // schema requires.
                xmlWriter.startElement(tagName);
                if ("a14:hiddenLine".equals(tagName)) {
                    xmlWriter.writeRawAttribute("xmlns:a14", "http://schemas.microsoft.com/office/drawing/2010/main");
                }
                final Double aDouble = (Double) shape.getProperty(0);
                if (aDouble != null) {
                    xmlWriter.writeFloat(w14 ? "w14:w" : "w", aDouble);
                }
                final Integer integer = (Integer) shape.getProperty(3);
                if (integer != null) {
                    // Values equal to their default, such as "flat", "sng" or "ctr", are left out.
                    xmlWriter.writeAttributeIfNotDefault(
                            w14 ? "w14:cap" : "cap",
                            PresetTables.LINE_CAPS.lookup(integer.intValue(), ""),
                            "flat"
                    );
                }
                final Integer integer1 = (Integer) shape.getProperty(2);
                if (integer1 != null) {
                    xmlWriter.writeAttributeIfNotDefault(
                            w14 ? "w14:cmpd" : "cmpd",
                            PresetTables.COMPOUND_TYPES.lookup(integer1.intValue(), ""),
                            "sng"
                    );
                }
                final Boolean aBoolean = (Boolean) shape.getProperty(4);
                if (aBoolean != null) {
                    xmlWriter.writeAttributeIfNotDefault(
                            w14 ? "w14:algn" : "algn",
                            aBoolean ? "in" : "ctr",
                            "ctr"
                    );
                }
                final AbstractShape abstractShape = (AbstractShape) shape.getProperty(9);
                if (abstractShape != null) {
                    app.document.XmlUtil.writeFill(abstractShape, exporter, w14);
                }
                int format = exporter.getCompliance();
                Task dash = (Task) shape.getProperty(5);
                if (dash != null) {
                    // Size 0 means a custom dash list and size 1 a preset dash; anything else
                    // throws.
                    switch (dash.getSize()) {
                        case 0:
                            boolean strictUnits = (format == 2);
                            PolylineShape customDash = (PolylineShape) dash;
                            xmlWriter.startElement(w14 ? "w14:custDash" : "a:custDash");
                            for (DashSegment dashSegment : customDash.getPoints()) {
                                // An element opened by writeElement is closed only when the call
                                // returns true.
                                if (xmlWriter.writeElement(
                                        w14 ? "w14:ds" : "a:ds",
                                        w14 ? "w14:d" : "d", NumberParser.formatMeasure(dashSegment.dashLength, strictUnits),
                                        w14 ? "w14:sp" : "sp", NumberParser.formatMeasure(dashSegment.spaceLength, strictUnits))) {
                                    xmlWriter.endElement(false);
                                }
                            }
                            xmlWriter.endElement(false);
                            break;
                        case 1:
                            DashPattern dashPattern = (DashPattern) dash;
                            String string = w14 ? "w14:prstDash" : "a:prstDash";
                            String string2 = w14 ? "w14:val" : "val";
                            Object[] array = new Object[2];
                            array[0] = string2;
                            int dashType = dashPattern.style;
                            array[1] = PresetTables.DASH_STYLES.lookup(dashType, "");
                            if (xmlWriter.writeElement(string, array)) {
                                xmlWriter.endElement(false);
                            }
                            break;
                        default:
                            throw new IllegalArgumentException("Unexpected Dml dash type.");
                    }
                }
                boolean strict = exporter.getCompliance() == 2;
                final Integer lineJoin = (Integer) shape.getProperty(6);
                if (lineJoin != null) {
                    // Join values other than 0, 1 and 2 write no join element.
                    switch (lineJoin) {
                        case 0:
                            String bevel = w14 ? "w14:bevel" : "a:bevel";
                            CommonUtils.configureStore(xmlWriter, bevel, null, false);
                            break;
                        case 1:
                            if (w14) {
                                if (xmlWriter.writeElement(
                                        "w14:miter",
                                        "w14:lim", NumberParser.scaleValue(shape.getAngle()))) {
                                    xmlWriter.endElement(false);
                                }
                            } else if (xmlWriter.writeElement(
                                    "a:miter",
                                    "lim", NumberParser.formatMeasure(shape.getAngle(), strict))) {
                                xmlWriter.endElement(false);
                            }
                            break;
                        case 2:
                            String round = w14 ? "w14:round" : "a:round";
                            CommonUtils.configureStore(xmlWriter, round, null, false);
                            break;
                    }
                }
                final PageSetup arrowheadInfo = (PageSetup) shape.getProperty(7);
                if (arrowheadInfo != null) {
                    writeLineEnd(arrowheadInfo, xmlWriter, true, w14);
                }
                final PageSetup arrowheadInfo2 = (PageSetup) shape.getProperty(8);
                if (arrowheadInfo2 != null) {
                    writeLineEnd(arrowheadInfo2, xmlWriter, false, w14);
                }
                final Settings settings = (Settings) shape.getProperty(10);
                if (settings != null) {
                    Notifier.writeExtensions("a", null, settings, exporter);
                }
                xmlWriter.endElement(false);
            }
        }
    }


    public static Builder renderSoftShadow(PathNode shapeIR, double shadowRadius, Color2 color, int opacity, boolean layerBelow, BaseNode2 clipRegion) {
        double blurRadius;
        if (MathUtils.isZero(shadowRadius)) {
            return CommonUtils.createBuilderFrom(shapeIR);
        }
        BoundsCalculator bvc = new BoundsCalculator(false, false);
        PathNode nir = shapeIR.cloneNode();
        // The stroke is dropped so that its width does not enlarge the measured bounds.
        nir.strokeStyle = null;
        Bounds bounds = bvc.measure(nir);
        long centerPoint = GraphicsUtils.getCenterPoint(bounds);
        float minDimension = Math.min(bounds.width, bounds.height);
        if (MathUtils.isNegligible(minDimension)) {
            blurRadius = shadowRadius;
        } else {
            // A blur wider than the shape is cut to 90% of its smaller side.
            if (minDimension <= shadowRadius) {
                blurRadius = minDimension * 0.9;
            } else {
                blurRadius = shadowRadius;
            }
            // scale the shape about its centre so its edge moves by half the blur radius
            float r = ((float) blurRadius) / 2.0f;
            float m = (layerBelow) ? 1 : -1;
            m *= r;
            // The shape is scaled about its centre so its edge moves out by r when layerBelow, or
            // in by r otherwise. The larger of the two axis factors is taken. Example: width 100,
            // height 50, r 5, layerBelow gives max(1+5/95, 1+5/45) ≈ 1.111. Without layerBelow it
            // gives max(0.947, 0.889) = 0.947.
            float scale = Math.max((m / (bounds.width - r)) + 1.0f, (m / (bounds.height - r)) + 1.0f);
            Matrix2 matrix = new Matrix2();
            // getCenterPoint packs two floats into one long: the low 32 bits hold x and the high
            // 32 bits hold y.
            matrix.translate(-Float.intBitsToFloat((int) centerPoint), -highWordAsFloat(centerPoint), 1);
            matrix.scale(scale, scale, 1);
            matrix.translate(Float.intBitsToFloat((int) centerPoint), highWordAsFloat(centerPoint), 1);
            // This changes the transform of the caller's shapeIR itself, not a copy.
            if (shapeIR.transform == null) {
                shapeIR.transform = matrix;
            } else {
                shapeIR.transform.multiply(matrix, 1);
            }
        }
        int alpha = color.getAlpha();
        if (blurRadius < shadowRadius) {
            // When the blur was cut, alpha drops by the same ratio: a blur of 9 for a radius of 10
            // keeps 90% of the alpha.
            alpha = (int) ((blurRadius / shadowRadius) * alpha);
        } else {
            blurRadius = shadowRadius;
        }

        // The steps and the fill are built fully opaque. The real alpha is applied once, to the
        // whole group, by renderSnapshot unless it is already 255.
        Color2 mainColor = new Color2(255, color);
        Builder fadeSteps = createFadeSteps(shapeIR, blurRadius, mainColor);
        // A filled shape with a non-empty fill gets a solid copy added after all outline steps.
        if (shapeIR.sourceData.isFilled() && ((shapeIR.fillStyle != null) && (!shapeIR.fillStyle.isEmpty()))) {
            PathNode nir3 = shapeIR.cloneNode();
            nir3.strokeStyle = null;
            nir3.fillStyle = new TokenReader(mainColor);
            fadeSteps.add(nir3);
        }
        if (alpha == 255) {
            return fadeSteps;
        }
        return renderSnapshot(fadeSteps, alpha, opacity, clipRegion);
    }


    public static void escapeDnValueAppend(StringBuffer stringBuffer, RecordSequence ei, Hashtable hashtable) {
        // The table maps an identifier to a short name; without an entry the identifier itself is
        // written.
        String oid = (String) hashtable.get(ei.firstItem);
        if (oid != null) {
            stringBuffer.append(oid);
        } else {
            stringBuffer.append(ei.firstItem.identifier);
        }
        stringBuffer.append('=');
        stringBuffer.append(escapeDnValue(ei.secondItem));
    }


    public static String escapeDnValue(Asn1Element element) {
        StringBuffer string = new StringBuffer();
        boolean hasSharpAtStart = false;

        // String values are written as text. Any other element, and UniversalString values, become
        // '#' followed by the hex of their DER encoding.
        if ((element instanceof Encodable) && !(element instanceof UniversalStringValue)) {
            String temp = ((Encodable) element).getStringForm();

            // a leading '#' would otherwise mark the value as hex encoded
            if (temp.length() > 0 && temp.charAt(0) == '#') {
                temp = "\\" + temp;
            }

            string.append(temp);
        } else {
            try {
                byte[] enc = HexCodec.encode(element.toPrimitive().getEncoded("DER"));

                string.append('#');

                char[] encoded = new char[enc.length];
                for(int i=0; i!=encoded.length; i++) {
                   encoded[i]=(char)(enc[i]&0xff);
                }
                string.append(new String(encoded));
            } catch (IOException ex) {
                throw new IllegalArgumentException("Other value has no encoded form");
            }
        }

        int end = string.length();

        // an already escaped leading '#' is left as it is
        if (string.length() >= 2 && string.charAt(0) == '\\'
                && string.charAt(1) == '#') {
            hasSharpAtStart = true;
        }
        for (int index = hasSharpAtStart ? 2:0; index != end; index++) {
            if ((string.charAt(index) == ',') || (string.charAt(index) == '"')
                    || (string.charAt(index) == '\\') || (string.charAt(index) == '+')
                    || (string.charAt(index) == '=') || (string.charAt(index) == '<')
                    || (string.charAt(index) == '>') || (string.charAt(index) == ';')) {
                // The inserted backslash shifts the string, so both index and end move past it.
                string.insert(index, "\\");
                index++;
                end++;
            }
        }
        int index = 0;
        if (string.length() > 0) {
            // Each leading space gets its own backslash.
            while (string.length() > index && string.charAt(index) == ' ') {
                string.insert(index, "\\");
                index += 2;
            }
        }
        index = string.length() - 1;
        // Trailing spaces are escaped from the end backwards, so inserts do not move spaces that
        // have not been checked yet.
        while (index >= 0 && string.charAt(index) == ' ') {
            string.insert(index, '\\');
            index--;
        }
        return string.toString();
    }


    public static Builder createImagePage(ImageSpec imageSpec, byte[] imageBytes) {
        PageBox pageBox = ByteUtil.readPageBox(imageBytes);
        Bounds bounds = new Bounds(0.0f, 0.0f, (float) pageBox.getWidthPoints(), (float) pageBox.getHeightPoints());
        Matrix2 matrix = new Matrix2();
        float scale = 1.0f / imageSpec.getScale();
        matrix.scale(scale, scale, 0);
        Bounds bounds2 = matrix.transformBounds(bounds);
        Bounds orientedBounds = imageSpec.bounds;
        // The scaled page is centred on the target bounds. A scaled width of 200 in bounds 100
        // wide starts 50 to the left of bounds.x.
        float xOffset = (bounds2.width - orientedBounds.width);
        float yOffset = (bounds2.height - orientedBounds.height) ;

        matrix.translate(orientedBounds.x - (xOffset / 2), orientedBounds.y - (yOffset / 2), 1);

        Bounds bounds1 = matrix.transformBounds(bounds);
        Element imageNode = new Element(
                bounds1.getLocation(),
                bounds1.getSize(),
                imageBytes);
        Builder page = new Builder();
        page.transform = new Matrix2();
        page.add(imageNode);
        return page;
    }


    public static void writePrintTicketHeader(app.render.XmlWriter xw) {
        xw.writer.writeDeclaration("\"yes\"");
        // The psf:PrintTicket element stays open; the caller must close it.
        xw.startElement("psf:PrintTicket");
        xw.writeAttribute("version", "1");
        xw.writeAttribute("xmlns:psf", "http://schemas.microsoft.com/windows/2003/08/printing/printschemaframework");
        xw.writeAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        xw.writeAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
        xw.writeAttribute("xmlns:ns0000", "http://schemas.microsoft.com/windows/2006/06/printing/printschemakeywords/microsoftxpsdocumentwriter");
        xw.writeAttribute("xmlns:psk", "http://schemas.microsoft.com/windows/2003/08/printing/printschemakeywords");
    }


    public static Builder buildOrderedPage(ContainerBox bf, boolean order) {
        ArrayList arrayList;
        Builder builder;
        builder = createPageFrame(bf, order);
        arrayList = collectItems(bf);
        Ref arrayList2 = new Ref<>(null);
        Ref arrayList3 = new Ref<>(null);
        collectGeometry(bf, arrayList2, arrayList3);
        ArrayList geometry = (ArrayList) arrayList2.value;
        ArrayList ordered = (ArrayList) arrayList3.value;
        addAllIterable(ordered, arrayList);
        addAllIterable(ordered, geometry);
        builder.addAll(ordered);
        return builder;
    }


    public static void collectTextRuns(ArrayList<Visitable> list, ContainerBox bf) {
        Edge edge = bf.firstChild;
        while(edge != null) {
            Visitable visitable = edge.toVisitable();
            if(visitable != null) {
                list.add(visitable);
                list.size();
            }
            edge = edge.getNext();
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


    public static Builder createPageFrame(Edge edge, boolean containMetadata) {
        Builder page = new Builder();
        MathUtil.setTranslation(page, edge.getX(), edge.getY());
        if (containMetadata) {
            int maxWidth = edge.getWidth();
            int maxHeight = edge.getHeight();
            // Sizes are in thousandths. The clip starts at 0,0 because the page is already
            // translated to the edge's position.
            Bounds bounds2d = new Bounds(0/1000.0f, 0/1000.0f, maxWidth/1000.0f, maxHeight/1000.0f);
            page.clip = PaintFactory.fromRect(bounds2d);
        }
        return page;
    }


    public static Matrix2 createRotatedTransform(TargetInfo pf, long mathContext) {
        Matrix2 matrix = new Matrix2();
        // The angle is converted from radians to degrees.
        matrix.rotate((float) (pf.angle * 57.29577951308232), mathContext);
        return matrix;
    }


    /**
     * Computes p * a + q * b, splitting the scalars with the curve's endomorphism when it has one.
     */
    public static CurvePoint multiplySumPoints(CurvePoint p, BigInteger a, CurvePoint q, BigInteger b) {
        EllipticCurve params = p.curve;
        // The second point is first passed through doublePoint. Every branch below multiplies b
        // with that result, not with q.
        CurvePoint q2 = doublePoint(params, q);
        boolean negA = false;
        boolean negB = false;
        // Binary curves that report fast multiplication skip interleaving and add two plain
        // multiplications.
        if ((params instanceof EllipticCurve.BinaryBase) && ((EllipticCurve.BinaryBase) params).usesFastMultiply()) {
            CurvePoint imagePoint = p.multiply(a).add(q2.multiply(b));
            requireValid(imagePoint);
            return imagePoint;
        } else if (!(params.endomorphism instanceof EndoMap)) {
            if (a.signum() < 0) {
                negA = true;
            }
            if (b.signum() < 0) {
                negB = true;
            }
            BigInteger aAbs = a.abs();
            BigInteger bAbs = b.abs();
            int widthA = Math.max(2, Math.min(16, WnafUtil.getWindowSize(aAbs.bitLength())));
            int widthB = Math.max(2, Math.min(16, WnafUtil.getWindowSize(bAbs.bitLength())));
            PrecompInfo precompP = WnafUtil.precompute(p, widthA);
            PrecompInfo precompQ = WnafUtil.precompute(q2, widthB);
            // A negative scalar is handled by swapping its positive and negated tables, so the
            // wNAF is always generated from the absolute value.
            CurvePoint imagePoint2 = combinePrecomputed(negA ? precompP.negatedPoints : precompP.points, negA ? precompP.points : precompP.negatedPoints, WnafUtil.generateWnaf(widthA, aAbs), negB ? precompQ.negatedPoints : precompQ.points, negB ? precompQ.points : precompQ.negatedPoints, WnafUtil.generateWnaf(widthB, bAbs));
            requireValid(imagePoint2);
            return imagePoint2;
        } else {
            CurvePoint[] ps = {p, q2};
            BigInteger[] ks = {a, b};
            EllipticCurve params2 = ps[0].curve;
            BigInteger n = params2.order.multiply(params2.cofactor);
            BigInteger[] abs = new BigInteger[4];
            int len = 0;
            for (int i = 0; i < 2; i++) {
                // Each scalar is reduced modulo order times cofactor and split by the endomorphism
                // into two parts. Both scalars then become four smaller parts, stored in pairs in
                // abs.
                BigInteger[] ab = params2.endomorphism.decomposeScalar(ks[i].mod(n));
                int len2 = len + 1;
                abs[len] = ab[0];
                len = len2 + 1;
                abs[len2] = ab[1];
            }
            CurveParams curveParams = params2.endomorphism.getPointMap();
            boolean[] negs = new boolean[4];
            PrecompInfo[] infos = new PrecompInfo[4];
            byte[][] wnafs = new byte[4][];
            for (int i = 0; i < 2; i++) {
                int first = i << 1;
                int second = first + 1;
                BigInteger abs2 = abs[first];
                negs[first] = abs2.signum() < 0;
                BigInteger abs3 = abs2.abs();
                BigInteger abs4 = abs[second];
                negs[second] = abs4.signum() < 0;
                BigInteger abs5 = abs4.abs();
                // Both parts of a scalar share one window width, taken from the longer of the two.
                // The width is kept between 2 and 16.
                int width = Math.max(2, Math.min(16, WnafUtil.getWindowSize(Math.max(abs3.bitLength(), abs5.bitLength()))));
                CurvePoint p2 = ps[i];
                // The second table of each pair comes from mapping the first point's table through
                // the endomorphism's point map, not from multiplying the point.
                CurvePoint q3 = WnafUtil.mapPrecomputed(p2, width, curveParams);
                infos[first] = WnafUtil.getPrecompInfo(p2);
                infos[second] = WnafUtil.getPrecompInfo(q3);
                wnafs[first] = WnafUtil.generateWnaf(width, abs3);
                wnafs[second] = WnafUtil.generateWnaf(width, abs5);
            }
            int shift = 0;
            for (int i = 0; i < 4; i++) {
                shift = Math.max(shift, wnafs[i].length);
            }
            PrecompInfo referenceInfo = infos[0];
            CurvePoint referencePoint = referenceInfo.points[0];
            CurvePoint identity = referencePoint.curve.getInfinity();
            CurvePoint r = identity;
            int shift2 = 0;
            // Rows where no scalar part has a digit add nothing. They are counted in shift2 and
            // done as one timesPow2 before the next non-empty row, or at the end.
            for (int row = shift - 1; row >= 0; row--) {
                CurvePoint r2 = identity;
                for (int part = 0; part < 4; part++) {
                    byte n_i = row < wnafs[part].length ? wnafs[part][row] : 0;
                    if (n_i != 0) {
                        int k = Math.abs((int) n_i);
                        PrecompInfo info = infos[part];
                        // wNAF digits are odd, so a digit of magnitude 2j+1 is entry j of the
                        // table: digit 5 reads index 2. When the digit's sign matches the flag for
                        // that negated scalar part, the negated table is used instead.
                        r2 = r2.add((n_i < 0) == negs[part] ? info.points[k >>> 1] : info.negatedPoints[k >>> 1]);
                    }
                }
                if (r2 == identity) {
                    shift2++;
                } else {
                    if (shift2 > 0) {
                        r = r.timesPow2(shift2);
                        shift2 = 0;
                    }
                    r = r.addPoint(r2);
                }
            }
            if (shift2 > 0) {
                r = r.timesPow2(shift2);
            }
            requireValid(r);
            return r;
        }
    }


    /**
     * Evaluates two wNAF scalar multiples at once from their precomputed point tables.
     */
    public static CurvePoint combinePrecomputed(CurvePoint[] posA, CurvePoint[] negA, byte[] wnafA, CurvePoint[] posB, CurvePoint[] negB, byte[] wnafB) {
        int len = Math.max(wnafA.length, wnafB.length);
        // The identity comes from the curve of the first table entry, so posA must not be empty.
        CurvePoint identity = posA[0].curve.getInfinity();
        CurvePoint r = identity;
        int shift = 0;
        for (int i = len - 1; i >= 0; i--) {
            byte n_i = i < wnafA.length ? wnafA[i] : 0;
            byte n_i2 = i < wnafB.length ? wnafB[i] : 0;
            // A position where both digits are zero only adds to the pending doubling count. The
            // doublings are applied together before the next addition, and any left over at the
            // low end are applied on return.
            if ((n_i | n_i2) == 0) {
                shift++;
            } else {
                CurvePoint r2 = identity;
                if (n_i != 0) {
                    r2 = r2.add((n_i < 0 ? negA : posA)[Math.abs((int) n_i) >>> 1]);
                }
                if (n_i2 != 0) {
                    r2 = r2.add((n_i2 < 0 ? negB : posB)[Math.abs((int) n_i2) >>> 1]);
                }
                if (shift > 0) {
                    r = r.timesPow2(shift);
                    shift = 0;
                }
                r = r.addPoint(r2);
            }
        }
        if (shift > 0) {
            return r.timesPow2(shift);
        }
        return r;
    }


    public static ExpressionParser createExpressionParser(ReaderConfig readerConfig, RuleSet ruleSet, String str, TokenSpec tokenSpec, String str2, CharClass charClass, Reader reader) {
        ExpressionParser parser = new ExpressionParser(readerConfig, ruleSet, str, str2, charClass, reader, true);
        int layerSplitTokenStart = tokenSpec.getStartIndex();
        int offTokenStart = tokenSpec.offset;
        // The end index is stored negated.
        int offTokenEnd = -tokenSpec.getEndIndex();
        parser.startIndex = layerSplitTokenStart;
        parser.offset = offTokenStart;
        parser.endIndex = offTokenEnd;
        return parser;
    }


    public static ThousandthsRect computeClipBox(Edge tableCell, int i) {
        Edge cv = tableCell.findAncestor(2049);
        // Outside a 2048-type ancestor the clip spans the column axis extent. Inside one, it spans
        // at least the cell's own width. The x offset moves the clip's start back to that
        // ancestor's edge.
        if (cv.getType() != 2048) {
            return new ThousandthsRect(
                    -((int) Edge.getOffset(tableCell, 1, false, false)),
                    0,
                    ((AxisLayout) ((ColumnLayout2) ((BlockBox2) cv).layout).axis).extent,
                    i
            );
        }
        ContainerBox cont = (ContainerBox) cv;
        return new ThousandthsRect(-((int) Edge.getOffset(tableCell, 2048, false, false)),
                0,
                Math.max(tableCell.getWidth(), cont.contentWidth),
                i
        );
    }


    public static byte[] decodeBytes(byte[] data, int mode) {
        ByteSink byteSink = new ByteSink(data, true);
        // The sink is closed even when encoding throws.
        try {
            return encodeToBytes(byteSink, mode);
        } finally {
            byteSink.close();
        }
    }


    public static app.document.Point2 resolveLineSpan(BoxItem2 baseNode2, float startShift, float availableExtent) {
        Container4 container = (Container4) baseNode2.getParent();
        float spanHeight = container.spanHeight / 1000.0F;
        if (spanHeight > 0.0F) {
            boolean containsBox = baseNode2 == container.getBoundaryItem(true, true);
            // Only the boundary item gets the full span height; the others get one thousandth. In
            // a reversed container the span is pushed to the end of the available extent.
            float effectiveHeight = containsBox ? spanHeight : 0.001f;
            float adjustedOffset = container.isReversed() ? startShift + (availableExtent - effectiveHeight) : startShift;
            return new app.document.Point2(adjustedOffset, effectiveHeight);
        }
        // A span height of zero or less gives Point2.ZERO.
        return app.document.Point2.ZERO;
    }


    public static boolean isInlineType(RenderContext shapeNode2, int i) {
        if (!shapeNode2.isInline()) {
            return false;
        }
        int backgroundMode = shapeNode2.content.getWrapType();
        // Wrap type 13 counts as inline in every mode. Types 8 to 11 count only when i is not 2.
        if (backgroundMode == 13) {
            return true;
        }
        if (i == 2) {
            return false;
        }
        switch (backgroundMode) {
            case 8:
            case 9:
            case 10:
            case 11:
                return true;
        }
        return false;
    }

   public static ClipRegion computeBounds(BlockBox2 box) {
      ColumnLayout2 column = (ColumnLayout2) box.owner;
      AxisLayout layout = (AxisLayout) column.layoutState;
      int quadrant = layout.arcQuadrant;
      // quadrant 0 always applies, 1 only to the active box, 2 only to the other boxes
      boolean applies = quadrant == 0
            || quadrant == 1 && (BlockBox2) column.activeBox == box
            || layout.arcQuadrant == 2 && (BlockBox2) column.activeBox != box;

      // Edge indices as read below: 1 left, 3 top, 2 right, 0 bottom, each mapped to itself in
      // that order.
      int[] order = new int[]{1, 3, 2, 0};
      KeyedLookup<Integer, Integer> lookup = new KeyedLookup<>();

      for(int index = 0; index < 4; ++index) {
         int value = order[index];
         lookup.put(value, value);
      }

      EdgeOrder edgeOrder = new EdgeOrder(layout, lookup);
      ShapePath path = new ShapePath(edgeOrder);
      ClipRegion region = new ClipRegion(path);
      if (applies && region.path.hasSegments()) {
         region.externalIntersections = layout.externalIntersections;
         // Page sizes and box coordinates are in thousandths and are divided by 1000 to get
         // bounds. Bounds take left, top, width, height.
         if (layout.sizingMode != 0) {
            float left = layout.getLegend().edges[1].inset;
            float right = layout.pageWidth / 1000.0F - layout.getLegend().edges[2].inset;
            float top = layout.getLegend().edges[3].inset;
            float bottom = layout.pageHeight / 1000.0F - layout.getLegend().edges[0].inset;
            region.refreshBounds = new Bounds(left, top, right - left, bottom - top);
         } else {
            float left = (box.boxLeft() - layout.getLegend().edges[1].scaledInset()) / 1000.0F;
            int rightEdge = box.rightmostEdge();
            float right = (layout.getLegend().edges[2].scaledInset() + rightEdge) / 1000.0F;
            // Uses the bottom of the box above as the top when the column options allow it and a
            // box above exists.
            float top = ((column.options().inheritTop && box.above != null
                  ? box.above.bottomEdge
                  : box.supportsCharacterBreaking(false)) - layout.getLegend().edges[3].scaledInset()) / 1000.0F;
            int bottomEdge = column.options().inheritBottom && box.below != null
                  ? box.below.topEdge()
                  : box.shareListReference(false);
            float bottom = (layout.getLegend().edges[0].scaledInset() + bottomEdge) / 1000.0F;
            region.refreshBounds = new Bounds(left, top, right - left, bottom - top);
         }
         return region;
      }

      // Null when the quadrant rule excludes this box or the path has no segments.
      return null;
   }


   public static RenderContext5 collectKeys(Edge edge, Builder block) {
      RenderContext5 context = new RenderContext5(block, edge.document().settings.colorSpace);
      // The container's shading, when present, comes first in the list.
      if (edge.container() instanceof ShadedContainer) {
         Shading shading = ((ShadedContainer) edge.container()).shading;
         if (shading != null) {
            context.shadings.add(shading);
         }
      }

      // a painted group supplies its own shading instead of its children's
      boolean walkChildren = true;
      if (edge.kind() == 64) {
         GroupEdge groupEdge = (GroupEdge) edge;
         if (!groupEdge.source.paint().isEmpty()) {
            Shading shading = buildAnchor(groupEdge.source.paint());
            context.shadings.add(shading);
            walkChildren = false;
         }
      }

      if (walkChildren) {
         for(LayoutNode3 node = edge.firstChild(); node != null; node = node.next) {
            // Only type 16 runs and type 32 inline nodes contribute; nodes with no style or an
            // empty style add nothing.
            int type = node.nodeType();
            PaintStyle style;
            if (type != 16) {
               if (type != 32) {
                  continue;
               }

               LayoutNode3 inline = (InlineNode) node;
               if (((BoolSetter) inline.layoutState).style().isBlank()) {
                  continue;
               }

               style = ((BoolSetter) inline.layoutState).style();
            } else {
               LayoutNode3 runNode = (LayoutNode5) node;
               StyledRun run = (StyledRun) runNode.payload;
               if (run == null || run.style().isBlank()) {
                  continue;
               }

               style = ((StyledRun) runNode.payload).style();
            }

            Shading shading = buildAnchor(style);
            context.shadings.add(shading);
         }
      }

      return context;
   }


   public static boolean sameKey(RecordSequence first, RecordSequence second) {
      if (first == second) {
         return true;
      } else if (first == null) {
         return false;
      } else if (second == null) {
         return false;
      } else if (!first.firstItem.equals(second.firstItem)) {
         return false;
      } else {
         // Both values are escaped and cleaned before comparing, so differently written forms of
         // one value match. Two nulls count as equal.
         return cleanName(escapeDnValue(first.secondItem)).equals(cleanName(escapeDnValue(second.secondItem)));
      }
   }


   public static void clearArray(int length, int[] words) {
      for(int index = 0; index < length; ++index) {
         words[index] = 0;
      }
   }


   // turns single-letter property escapes such as \pL into \p{L}
   public static String bracePropertyEscapes(String pattern) {
      if (StringUtils.isEmpty(pattern)) {
         return pattern;
      }
      StringBuilder builder = new StringBuilder();
      boolean escaped = false;
      for(int index = 0; index < pattern.length(); ++index) {
         char current = pattern.charAt(index);
         if (current == '\\') {
            escaped = true;
         } else {
            if (current == 'p' && escaped) {
               index++;
               if (index < pattern.length()) {
                  char property = pattern.charAt(index);
                  // Only these category letters get braces; any other letter after \p is copied
                  // unchanged.
                  if (property != 'L' && property != 'N' && property != 'M' && property != 'S' && property != 'P'
                        && property != 'Z' && property != 'C') {
                     builder.append(current);
                     builder.append(property);
                  } else {
                     builder.append(current);
                     builder.append("{");
                     builder.append(property);
                     builder.append("}");
                  }
               }
               escaped = false;
               continue;
            }
            escaped = false;
         }
         builder.append(current);
      }
      return builder.toString();
   }


   public static int toKnownMode(int mode) {
      // Anything but 1 or 2 becomes 0.
      if (mode != 1 && mode != 2) {
         return 0;
      }
      return mode;
   }


   public static int pointOnSegment(double x, double y, double x1, double y1, double x2, double y2, PlanePoint[] result) {
      if (nearlyEqual(x, x1) && nearlyEqual(y, y1) || nearlyEqual(x, x2) && nearlyEqual(y, y2)) {
         result[0] = new PlanePoint.Fixed(x, y);
         return 1;
      }
      double slope = (y2 - y1) / (x2 - x1);
      // Checks the point against the line through both endpoints, then only its y against the
      // endpoints' y range. At most one point is written to result[0]; the return value is that
      // count.
      if (!nearlyEqual(y1 - x1 * slope + slope * x, y)) {
         return 0;
      }
      double low = y1 < y2 ? y1 : y2;
      double high = y1 > y2 ? y1 : y2;
      if ((nearlyEqual(y, low) || y > low) && (nearlyEqual(y, high) || y < high)) {
         result[0] = new PlanePoint.Fixed(x, y);
         return 1;
      }
      return 0;
   }


   public static boolean applyOption(CanvasWrapper target, Block options, int key) {
      Object value = options.getProperty(key);
      if (value == null) {
         return false;
      }
      if (value instanceof Border) {
         BorderCodec.write((Border) value, target, true);
      } else {
         target.writeInt((Integer) value);
      }
      return true;
   }


   public static long packFloatPair(float low, float high) {
      int lowBits = Float.floatToRawIntBits(low);
      // Masks the low bits so sign extension cannot fill the upper half.
      return (long) Float.floatToRawIntBits(high) << 32 | lowBits & 0xffffffffL;
   }


   public static int incrementArray(int length, int[] words, int start) {
      // Adds one starting at words[start] and stops at the first word that does not wrap. Returns
      // 1 only when every word from start wrapped to zero, e.g. {-1, -1}.
      for(; start < length; ++start) {
         if (++words[start] != 0) {
            return 0;
         }
      }

      return 1;
   }


   public static boolean differInNullness(Object first, Object second) {
      // True when exactly one of the two is null.
      return first == null ^ second == null;
   }


   public static int mapCodeToWidth(int code) {
      if (code != 1) {
         if (code != 2) {
            // 1 maps to 4, 2 to 2, 3 and 5 to 1, anything else to 0.
            return code != 3 && code != 5 ? 0 : 1;
         } else {
            return 2;
         }
      } else {
         return 4;
      }
   }


   public static int addWords(int length, int[] x, int[] z) {
      long carry = 0L;

      for(int index = 0; index < length; ++index) {
         // Masking keeps words unsigned so the carry in bit 32 is exact; z may be the same array
         // as x.
         long sum = (x[index] & 0xffffffffL) + (0xffffffffL & z[index]) + carry;
         z[index] = (int) sum;
         carry = sum >>> 32;
      }

      return (int) carry;
   }


   /**
    * z = z - x over the low length words, words little-endian and unsigned; returns the borrow
    * out of the top word as 0 or -1, the counterpart of addWords' carry.
    */
   public static int subtractFromArray(int length, int[] x, int[] z) {
      long borrow = 0L;

      for(int index = 0; index < length; ++index) {
         long diff = (z[index] & 0xffffffffL) - (x[index] & 0xffffffffL) + borrow;
         z[index] = (int) diff;
         borrow = diff >> 32;
      }

      return (int) borrow;
   }


   public static int blendChannel(int alpha, int value) {
      double opacity = alpha / 255.0;
      // Composites the channel over white: 255*a + value*(1 - a). Alpha 128 on 0 gives 128; the
      // result is truncated.
      return (int) (((1.0 - opacity) * (value / 255.0) + opacity) * 255.0);
   }


   public static <T> T castOrNull(Object value, Class<T> type) {
      // A null value is never an instance, so it yields null.
      if (type.isInstance(value)) {
         return (T) value;
      }
      return null;
   }


   public static int subtractWords(int[] x, int[] y, int[] z) {
      // 128-bit z = x - y over four little-endian words. The signed shift turns a borrow into -1
      // for the next word, so the result is 0 or -1. Each word is read before it is written, so z
      // may be x or y.
      long diff = (x[0] & 0xffffffffL) - (y[0] & 0xffffffffL) + 0L;
      z[0] = (int) diff;
      diff = (x[1] & 0xffffffffL) - (y[1] & 0xffffffffL) + (diff >> 32);
      z[1] = (int) diff;
      diff = (x[2] & 0xffffffffL) - (y[2] & 0xffffffffL) + (diff >> 32);
      z[2] = (int) diff;
      diff = (x[3] & 0xffffffffL) - (y[3] & 0xffffffffL) + (diff >> 32);
      z[3] = (int) diff;
      return (int) (diff >> 32);
   }


   /**
    * Coefficients run from the constant up: c + b*x + a*x^2. Returns -1 when a and b are both
    * zero, 0 when there is no real root, else the count written to roots.
    */
   public static int solveQuadratic(double[] coefficients, double[] roots) {
      double a = coefficients[2];
      double b = coefficients[1];
      double c = coefficients[0];
      if (a == 0.0D) {
         if (b == 0.0D) {
            return -1;
         }

         roots[0] = -c / b;
      } else {
         double discriminant = b * b - 4.0D * a * c;
         if (discriminant < 0.0D) {
            return 0;
         }
         double sqrt = Math.sqrt(discriminant);
         // Adds sqrt with the sign of b so the two terms never cancel, then takes the second root
         // as c/q instead of subtracting. For x^2 - 3x + 2: q = (-3 - 1) / -2 = 2, roots 2/1 = 2
         // and 2/2 = 1.
         double q = (b + (b < 0.0D ? -sqrt : sqrt)) / -2.0D;
         roots[0] = q / a;
         // q is zero only when b and the discriminant are both zero, which forces c to zero, so
         // the double root 0 is reported once.
         if (q != 0.0D) {
            roots[1] = c / q;
            return 2;
         }
      }
      return 1;
   }


   public static float highFloat(long packed) {
      return Float.intBitsToFloat((int) (packed >>> 32));
   }


   // retries with a zero byte appended when the stream ends early
   public static byte[] readPadded(InputSource source, int offset, int length) {
      try {
         // lets the compiler accept the EOFException handler below
         if (false) {
            throw (EOFException) null;
         }
         return inflateStream(source, offset, length);
      } catch (EOFException e) {
         // The retry copies the whole source from position 0 into a buffer one byte longer.
         ByteSink padded = new ByteSink((int) source.getLength() + 1);
         source.seek(0L);
         Streams.copy(source, padded);
         padded.write((byte) 0);
         padded.seek(0L);
         return inflateStream(padded, offset, length);
      }
   }


   public static BigInteger toBigInteger(int length, int[] words) {
      // Words are little-endian and the bytes big-endian, so word 0 lands at the last four bytes.
      // Zero words are skipped because the array already holds zeros, and sign 1 keeps the result
      // non-negative.
      byte[] bytes = new byte[length << 2];
      for(int index = 0; index < length; ++index) {
         int word = words[index];
         if (word != 0) {
            BigEndian.putInt(word, bytes, length - 1 - index << 2);
         }
      }
      return new BigInteger(1, bytes);
   }


   public static int fieldMask(int[] widths, int index) {
      // Fields are laid out with index 0 most significant. Widths {3, 2, 4} and index 1 give 3
      // shifted by 4, that is 0x30. Each width must be under 32, since Java takes shift counts mod
      // 32.
      int mask = (1 << widths[index]) - 1;
      for(int next = index + 1; next < widths.length; ++next) {
         mask <<= widths[next];
      }
      return mask;
   }


   public static long intPairToFloatPair(long packed) {
      return packFloats((int) packed, (int) (packed >>> 32));
   }


   public static StringBuilder replaceChar(StringBuilder builder, char from, char to) {
      for(int index = 0; index < builder.length(); ++index) {
         if (builder.charAt(index) == from) {
            builder.setCharAt(index, to);
         }
      }
      return builder;
   }


   public static byte[] toUnsignedBytes(BigInteger value) {
      // toByteArray adds a leading zero byte when the top bit is set, e.g. 255 gives {0x00, 0xFF}
      // with bitLength 8, so byteCount is 1 and the zero is dropped. Negative values keep their
      // two's complement bytes. Zero gives an empty array.
      byte[] bytes = value.toByteArray();
      if (value.compareTo(BigInteger.ZERO) < 0) {
         return bytes;
      }
      int byteCount = (int) Math.ceil(value.bitLength() / 8.0);
      if (bytes.length == byteCount) {
         return bytes;
      }
      return Arrays.copyOfRange(bytes, 1, bytes.length);
   }


   public static boolean isZeroArray(int length, int[] words) {
      for(int index = 0; index < length; ++index) {
         if (words[index] != 0) {
            return false;
         }
      }

      return true;
   }


   public static float upperFloat(long packed) {
      return Float.intBitsToFloat((int) (packed >>> 32));
   }


   public static StringBuilder appendRepeated(StringBuilder builder, char value, int repeatCount) {
      // A zero count returns before the negative check runs.
      if (repeatCount == 0) {
         return builder;
      }
      if (repeatCount < 0) {
         throw new IllegalArgumentException("repeatCount is negative!");
      }
      char[] chars = new char[repeatCount];
      for(int index = 0; index < repeatCount; ++index) {
         chars[index] = value;
      }
      builder.append(chars);
      return builder;
   }


   public static int addThreeWords(int[] x, int[] y, int[] z) {
      // 128-bit z = x + y + z; the returned carry is 0, 1 or 2.
      long sum = (x[0] & 0xffffffffL) + (y[0] & 0xffffffffL) + (z[0] & 0xffffffffL) + 0L;
      z[0] = (int) sum;
      sum = (x[1] & 0xffffffffL) + (y[1] & 0xffffffffL) + (z[1] & 0xffffffffL) + (sum >>> 32);
      z[1] = (int) sum;
      sum = (x[2] & 0xffffffffL) + (y[2] & 0xffffffffL) + (z[2] & 0xffffffffL) + (sum >>> 32);
      z[2] = (int) sum;
      sum = (x[3] & 0xffffffffL) + (y[3] & 0xffffffffL) + (z[3] & 0xffffffffL) + (sum >>> 32);
      z[3] = (int) sum;
      return (int) (sum >>> 32);
   }


   public static StringBuilder padZerosLeft(StringBuilder builder, int repeatCount) {
      // A zero count returns before the negative check runs.
      if (repeatCount == 0) {
         return builder;
      }
      if (repeatCount < 0) {
         throw new IllegalArgumentException("repeatCount is negative!");
      }
      char[] zeros = new char[repeatCount];
      for(int index = 0; index < repeatCount; ++index) {
         zeros[index] = '0';
      }
      return builder.insert(0, zeros);
   }


   public static boolean isZeroLong(long value) {
      return value == 0L;
   }


   public static StringBuilder insertRepeated(StringBuilder builder, int index, String text, int count) {
      // Null or empty text, or a zero count, returns before the index is checked.
      if (text != null && text.length() != 0 && count != 0) {
         if (count < 0) {
            throw new IllegalArgumentException("count is negative!");
         }
         int length = builder.length();
         if (index < 0 || index > length) {
            throw new IllegalArgumentException("index is out of bounds!");
         }
         builder.ensureCapacity(text.length() * count + length);
         String tail = null;
         if (index < length) {
            tail = builder.substring(index);
            builder.setLength(index);
         }
         for(int repeat = 0; repeat < count; ++repeat) {
            builder.append(text);
         }
         if (tail != null) {
            builder.append(tail);
         }
         return builder;
      }
      return builder;
   }


   // squares a 4-word number into 8 words
   public static void square4(int[] x, int[] zz) {
      // Words are little-endian with x[0] lowest. The loop stores the squares of x[3], x[2] and
      // x[1] into zz[7] down to zz[2] shifted right by one bit, passing each dropped low bit into
      // the word below; the tail then adds the cross products and shifts everything left by one,
      // which doubles the cross products and restores the squares.
      long x0 = x[0] & 0xffffffffL;
      int zzPos = 8;
      int xPos = 3;
      int carry = 0;
      while (true) {
         int nextPos = xPos - 1;
         long xi = x[xPos] & 0xffffffffL;
         long square = xi * xi;
         zzPos--;
         zz[zzPos] = carry << 31 | (int) (square >>> 33);
         zzPos--;
         zz[zzPos] = (int) (square >>> 1);
         carry = (int) square;
         if (nextPos <= 0) {
            long square0 = x0 * x0;
            // The low word of x0 squared goes in unshifted; its bit 32 enters zz[1] as the bit
            // shifted in from below.
            zz[0] = (int) square0;
            long x1 = x[1] & 0xffffffffL;
            long zz2 = zz[2] & 0xffffffffL;
            long sum1 = (carry << 31 & 0xffffffffL | square0 >>> 33) + x1 * x0;
            int word1 = (int) sum1;
            zz[1] = word1 << 1 | (int) (square0 >>> 32) & 1;
            long x2 = x[2] & 0xffffffffL;
            int zz3 = zz[3];
            long zz4 = zz[4] & 0xffffffffL;
            long sum2 = x2 * x0 + (zz2 + (sum1 >>> 32));
            int word2 = (int) sum2;
            zz[2] = word2 << 1 | word1 >>> 31;
            long sum3 = CommonUtils.mulAddLong(x2, x1, sum2 >>> 32, zz3 & 0xffffffffL);
            long sum4 = zz4 + (sum3 >>> 32);
            long x3 = x[3] & 0xffffffffL;
            long sum5 = (zz[5] & 0xffffffffL) + (sum4 >>> 32);
            long sum6 = (zz[6] & 0xffffffffL) + (sum5 >>> 32);
            long sum7 = x0 * x3 + (sum3 & 0xffffffffL);
            int word3 = (int) sum7;
            zz[3] = word2 >>> 31 | word3 << 1;
            long sum8 = CommonUtils.mulAddLong(x1, x3, sum7 >>> 32, sum4 & 0xffffffffL);
            long sum9 = CommonUtils.mulAddLong(x3, x2, sum8 >>> 32, sum5 & 0xffffffffL);
            long sum10 = sum6 + (sum9 >>> 32);
            int word4 = (int) sum8;
            zz[4] = word4 << 1 | word3 >>> 31;
            int word5 = (int) (sum9 & 0xffffffffL);
            zz[5] = word5 << 1 | word4 >>> 31;
            int word6 = (int) sum10;
            zz[6] = word5 >>> 31 | word6 << 1;
            zz[7] = word6 >>> 31 | zz[7] + (int) (sum10 >>> 32) << 1;
            return;
         }
         xPos = nextPos;
      }
   }


   public static ArrayList sliceList(ArrayList list, int start, int count) {
      // Takes count elements from start and copies them, so later changes to either list do not
      // affect the other.
      return new ArrayList<>(list.subList(start, count + start));
   }


   public static boolean isZeroPacked(long value) {
      return value == 0L;
   }


   public static StringBuilder replaceAll(StringBuilder builder, String oldText, String newText) {
      if (oldText == null) {
         throw new NullPointerException("oldStr");
      }
      // An empty search text would match at every position.
      if ("".equals(oldText)) {
         throw new IllegalArgumentException("oldStr");
      }
      if (newText == null) {
         newText = "";
      }
      int from = 0;
      int oldLength = oldText.length();
      int newLength = newText.length();
      while (true) {
         int found = builder.indexOf(oldText, from);
         if (found < 0) {
            return builder;
         }
         builder.replace(found, found + oldLength, newText);
         // Resumes after the inserted text so it is never rescanned; replacing "a" with "aa" in
         // "aa" yields "aaaa" and ends.
         from = found + newLength;
      }
   }


   public static char[] readChars(ByteReader reader, boolean wide, int count) {
      // Wide text takes two bytes per char.
      byte[] bytes = reader.readBytes(wide ? count * 2 : count);
      return TextEncodings.select(wide).getString(bytes).toCharArray();
   }


   public static boolean isOneArray(int length, int[] words) {
      // words[0] is read whatever the length, so length must be at least 1.
      if (words[0] != 1) {
         return false;
      } else {
         for(int index = 1; index < length; ++index) {
            if (words[index] != 0) {
               return false;
            }
         }

         return true;
      }
   }


   public static String bytesToString(byte[] bytes) {
      if (bytes == null) {
         throw new NullPointerException("inArray");
      }
      return toBase64(bytes);
   }


    /**
     * Reads bit bitIndex of a little-endian bit array with 32 bits per word. Indexes past the end,
     * or negative ones, read as 0. For example, index 37 reads word 1, bit 5.
     */
    public static int testBit(int[] bitArray, int bitIndex) {
        if (bitIndex == 0) {
            return bitArray[0] & 1;
        }
        int bitShift = bitIndex >> 5;
        if (bitShift < 0 || bitShift >= bitArray.length) {
            return 0;
        }
        return (bitArray[bitShift] >>> (bitIndex & 31)) & 1;
    }


    public static Object nullIfSpecial(Object values) {
        if (values instanceof Placeholder2) {
            return null;
        }
        return values;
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


    public static void clearRange(int[] values, int startIndex, int count) {
        Arrays.fill(values, startIndex, startIndex + count, 0);
    }


    /**
     * Adds one to a 16-word number. Returns 1 only when all 16 words wrapped to zero.
     */
    public static int incrementArray(int[] data) {
        for (int i = 0; i < 16; i++) {
            int next = data[i] + 1;
            data[i] = next;
            if (next != 0) {
                return 0;
            }
        }
        return 1;
    }


    /**
     * Shifts len words left by one bit. The top bit of carryIn enters bit 0, and the top bit of
     * the last word is returned. zs may be xs, because each word is read before it is written.
     */
    public static int shiftLeftOne(int len, int[] xs, int carryIn, int[] zs) {
        for (int i = 0; i < len; i++) {
            int word = xs[i];
            zs[i] = (carryIn >>> 31) | (word << 1);
            carryIn = word;
        }
        return carryIn >>> 31;
    }


    public static void fillRandom(InputSource forecast) {
        byte[] bytes = ByteUtil.getBytes();
        forecast.write(bytes, 0, bytes.length);
    }


    /**
     * Reports (p1x, p1y) only when p1x and p2x are approximately equal and p1y lies between p2y
     * and testX inclusive. Returns how many points were written to orderedPairs.
     */
    public static int clipPoint(double p1x, double p1y, double p2x, double p2y, double testX, PlanePoint[] orderedPairs) {
        if (!nearlyEqual(p1x, p2x)) {
            return 0;
        }
        double y1 = p2y < testX ? p2y : testX;
        if (!(p2y > testX)) {
            p2y = testX;
        }
        boolean intersects = false;
        if (nearlyEqual(p1y, y1) || p1y > y1) {
            if (nearlyEqual(p1y, p2y) || p1y < p2y) {
                intersects = true;
            }
        }
        if (intersects) {
            orderedPairs[0] = new PlanePoint.Fixed(p1x, p1y);
            return 1;
        }
        return 0;
    }


    /**
     * Adds xs[0..j) into ys starting at zOff. The masks treat each word as unsigned. Returns the
     * final carry, 0 or 1.
     */
    public static int addArrays(int j, int[] xs, int[] ys, int zOff) {
        long carry = 0;
        for (int i = 0; i < j; i++) {
            int offi = i + 0;
            carry += (xs[offi] & 4294967295L) + (4294967295L & ys[zOff]);
            ys[zOff] = (int) carry;
            carry >>>= 32;
            zOff++;
        }
        return (int) carry;
    }


    public static char toUpperChar(char value) {
        // Char 181 is returned unchanged; all other chars go through Character.toUpperCase.
        if (value != 181) {
            return Character.toUpperCase(value);
        }
        return value;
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
                    String strValue = thisObj == null ? "" : thisObj instanceof String ? thisObj.toString() : thisObj instanceof Number ? NumberToString.format(thisObj, typeSig) : thisObj instanceof TextCompare ? ((TextCompare) thisObj).format(typeSig) : thisObj instanceof DateTime ? ((DateTime) thisObj).format(typeSig, Region3.current()) : thisObj.toString();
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


    /**
     * Returns false for null, empty, missing paths, and directories.
     */
    public static boolean isExistingFile(String filePath) {
        return (filePath == null || "".equals(filePath) || !new File(filePath).exists() || new File(filePath).isDirectory()) ? false : true;
    }


    /**
     * first fills the low 32 bits and second the high. For example, (1, 2) gives
     * 0x0000000200000001L.
     */
    public static long packIntPair(int first, int second) {
        return (first & 4294967295L) | ((long) second << 32);
    }


    /**
     * equals is never called. Objects of the same class with equal hash codes count as equivalent.
     */
    public static boolean isEquivalent(Object lhs, Object rhs) {
        return bothNonNull(lhs, rhs) && lhs.getClass() == rhs.getClass() && lhs.hashCode() == rhs.hashCode();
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


    /**
     * The prefix is checked before trimming. parseInt rejects anything above 0x7FFFFFFF, so "0x1F"
     * gives 31 but "FFFFFFFF" throws.
     */
    public static int parseHex(String hex) {
        if (hex.startsWith("0x")) {
            hex = hex.replace("0x", "");
        }
        return Integer.parseInt(hex.trim(), 16);
    }


    /**
     * Both bounds are inclusive.
     */
    public static void checkRange(int i, int lowerBound, int upperBound, String name) {
        if (i < lowerBound || i > upperBound) {
            throw new IllegalArgumentException(StringUtils.format("Expected a value between {0} and {1}.", Integer.valueOf(lowerBound), Integer.valueOf(upperBound)) + "\r\nParameter name: " + name);
        }
    }


    public static char toLowerChar(char value) {
        // Char 181 is returned unchanged; all other chars go through Character.toLowerCase.
        if (value != 181) {
            return Character.toLowerCase(value);
        }
        return value;
    }


    public static ArrayList<Visitable> collectItems(ContainerBox container) {
        ArrayList<Visitable> itemNames = new ArrayList<>();
        collectTextRuns(itemNames, container);
        return itemNames;
    }


    /**
     * Reverses in place. A negative offset is reported as "index" and a negative length as
     * "length".
     */
    public static void reverseBytes(byte[] data, int offset, int length) {
        String paramName = "length";
        if (offset < 0 || length < 0) {
            if (offset < 0) {
                paramName = "index";
            }
            throw new IllegalArgumentException(paramName);
        } else if (data.length - offset >= length) {
            int end = offset + length;
            while (offset < end - 1) {
                int last = end - 1;
                byte temp = data[offset];
                data[offset] = data[last];
                data[last] = temp;
                offset++;
                end = last;
            }
        } else {
            throw new IndexOutOfBoundsException("length");
        }
    }


    /**
     * Borrows upward while a word wraps to -1. Returns -1 if the borrow leaves word i - 1.
     */
    public static int decrementFrom(int i, int[] xs, int j) {
        while (j < i) {
            int next = xs[j] - 1;
            xs[j] = next;
            if (next != -1) {
                return 0;
            }
            j++;
        }
        return -1;
    }


    public static byte[] stringToBytes(String key) {
        return parseData(key);
    }


    public static boolean isZero4(int[] x) {
        for (int i = 0; i < 4; i++) {
            if (x[i] != 0) {
                return false;
            }
        }
        return true;
    }


    public static int[] toIntArray(Object data) {
        int i = 0;
        if (data instanceof int[]) {
            return (int[]) data;
        }
        if (data instanceof char[]) {
            char[] chars = (char[]) data;
            int[] integers = new int[chars.length];
            while (i < chars.length) {
                integers[i] = chars[i] & 0xffff;
                i++;
            }
            return integers;
        } else if (data instanceof short[]) {
            short[] shorts = (short[]) data;
            int[] integers2 = new int[shorts.length];
            while (i < shorts.length) {
                // Shorts are sign-extended while chars are zero-extended: (short) -1 gives -1, but
                // char 0xFFFF gives 65535. An int[] is returned as the same array.
                int value = shorts[i];
                integers2[i] = value;
                i++;
            }
            return integers2;
        } else {
            throw new ClassCastException("Data not char[], short[], or int[]!");
        }
    }


    /**
     * Word 0 is least significant, so 1 means {1, 0, 0, 0}.
     */
    public static boolean isOne(int[] x) {
        if (x[0] != 1) {
            return false;
        }
        for (int i = 1; i < 4; i++) {
            if (x[i] != 0) {
                return false;
            }
        }
        return true;
    }


    // Multiplies two four-word numbers into an eight-word result.
    public static void multiplyArrays(int[] xs, int[] ys, int[] zs) {
        long ys_0 = ys[0] & 4294967295L;
        long ys_1 = ys[1] & 4294967295L;
        long ys_2 = ys[2] & 4294967295L;
        long ys_3 = ys[3] & 4294967295L;
        long xs_0 = xs[0] & 4294967295L;
        // The first row assigns zs[0..4] outright, so zs needs no clearing beforehand. Later rows
        // add into it. Each product plus two 32-bit addends is at most 2^64 - 1, so the unsigned
        // shifts never lose a carry.
        long zc = xs_0 * ys_0;
        zs[0] = (int) zc;
        long zc2 = xs_0 * ys_1 + (zc >>> 32);
        zs[1] = (int) zc2;
        long zc3 = xs_0 * ys_2 + (zc2 >>> 32);
        zs[2] = (int) zc3;
        long zc4 = xs_0 * ys_3 + (zc3 >>> 32);
        zs[3] = (int) zc4;
        zs[4] = (int) (zc4 >>> 32);
        // xs[i] is read after earlier rows have written zs, so zs must not be the same array as
        // xs. ys is copied into locals first.
        for (int i = 1; i < 4; i++) {
            long xs_i = xs[i] & 4294967295L;
            long zc5 = xs_i * ys_0 + (zs[i + 0] & 4294967295L);
            zs[i + 0] = (int) zc5;
            long zc6 = xs_i * ys_1 + (zs[i + 1] & 4294967295L) + (zc5 >>> 32);
            zs[i + 1] = (int) zc6;
            long zc7 = xs_i * ys_2 + (zs[i + 2] & 4294967295L) + (zc6 >>> 32);
            zs[i + 2] = (int) zc7;
            long zc8 = xs_i * ys_3 + (zs[i + 3] & 4294967295L) + (zc7 >>> 32);
            zs[i + 3] = (int) zc8;
            zs[i + 4] = (int) (zc8 >>> 32);
        }
    }


    /**
     * When returnClamped is false, out-of-range values are replaced by minValue or maxValue. When
     * it is true, they throw. NaN fails both tests and is returned unchanged.
     */
    public static double clampValue(double rawValue, double min, double minValue, double max, double maxValue, boolean returnClamped, String namedParam) {
        if (rawValue < min) {
            if (!returnClamped) {
                rawValue = minValue;
            } else {
                throw new IllegalArgumentException(CommonUtils.concatBuilderPair("Specified argument was out of the range of valid values.\r\nParameter name: ", namedParam));
            }
        } else if (rawValue > max) {
            if (!returnClamped) {
                rawValue = maxValue;
            } else {
                throw new IllegalArgumentException(CommonUtils.concatBuilderPair("Specified argument was out of the range of valid values.\r\nParameter name: ", namedParam));
            }
        }
        return rawValue;
    }


    public static Paint createPaint(String fontName, float fontSize, int fontStyle) {
        Typeface setText = Typeface.create(fontName, fontStyle);
        Paint rv = new Paint();
        rv.setTypeface(setText);
        rv.setTextSize(fontSize);
        return rv;
    }


    public static int compareInts(int value, int desiredVal) {
        if (value < desiredVal) {
            return -1;
        }
        return value > desiredVal ? 1 : 0;
    }


    // Permutes the bits of the value and splits them over the even bit positions of two consecutive words.
    public static void spreadBits(long spaceInData, long[] collection, int offset) {
        long spaceInData2 = ((spaceInData >>> 16) ^ spaceInData) & 0xffff0000L;
        long spaceInData3 = spaceInData ^ (spaceInData2 ^ (spaceInData2 << 16));
        long spaceInData4 = ((spaceInData3 >>> 8) ^ spaceInData3) & 0xff000000ff00L;
        long spaceInData5 = spaceInData3 ^ ((spaceInData4 << 8) ^ spaceInData4);
        long spaceInData6 = ((spaceInData5 >>> 4) ^ spaceInData5) & 0xf000f000f000f0L;
        long spaceInData7 = spaceInData5 ^ (spaceInData6 ^ (spaceInData6 << 4));
        long spaceInData8 = ((spaceInData7 >>> 2) ^ spaceInData7) & 0xc0c0c0c0c0c0c0cL;
        long spaceInData9 = spaceInData7 ^ (spaceInData8 ^ (spaceInData8 << 2));
        long spaceInData10 = ((spaceInData9 >>> 1) ^ spaceInData9) & 0x2222222222222222L;
        long spaceInData11 = spaceInData9 ^ (spaceInData10 ^ (spaceInData10 << 1));
        // This is an outer perfect shuffle: bit i of the low 32 bits lands at bit 2i of the first
        // word, and bit i of the high 32 bits at bit 2i of the second. For example, 2 gives {4, 0}
        // and 1L << 32 gives {0, 1}.
        collection[offset] = 0x5555555555555555L & spaceInData11;
        collection[offset + 1] = (spaceInData11 >>> 1) & 0x5555555555555555L;
    }


    public static ECPoint requireValid(ECPoint ecPoint) {
        if (ecPoint.implIsValid(false, false)) {
            return ecPoint;
        }
        throw new IllegalStateException("Invalid result");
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
     * The null source rect stretches the whole source over the new size, keeping the source
     * config.
     */
    public static Bitmap scaleBitmap(Bitmap source, int newWidth, int newHeight) {
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, new Rect(0, 0, newWidth, newHeight), CanvasRenderer.defaultPaint);
        return dest;
    }


    public static void checkPositive(int value, String argument) {
        if (value <= 0) {
            throw new IllegalArgumentException(CommonUtils.concatBuilderPair("Expected a positive value.\r\nParameter name: ", argument));
        }
    }


    /**
     * zs may be the same array as xs or ys, because index i is read before it is written.
     */
    public static int addInto(int j, int[] xs, int[] ys, int[] zs) {
        long carry = 0;
        for (int i = 0; i < j; i++) {
            carry = carry + (xs[i] & 4294967295L) + (ys[i] & 4294967295L);
            zs[i] = (int) carry;
            carry >>>= 32;
        }
        return (int) carry;
    }


    public static int subtractArrays(int j, int[] xs, int[] zs, int zOff) {
        long carry = 0;
        for (int i = 0; i < j; i++) {
            carry = (carry + (zs[zOff + i] & 4294967295L)) - (4294967295L & xs[i + 0]);
            zs[zOff + i] = (int) carry;
            // The signed shift leaves -1 after a borrow and 0 otherwise, so the result is 0 or -1.
            carry >>= 32;
        }
        return (int) carry;
    }


    /**
     * a1 is evaluated at p1x. The point is reported only if a1 lies within both min/max pairs,
     * inclusive with approxEquals tolerance.
     */
    public static int clipSegment(double p1x, double p1y, double p2x, double p2y, double testX1, double testY1, double testX2, PlanePoint[] orderedPairs) {
        double slope = (testX2 - testX1) / (testY1 - p2y);
        double a1 = slope * p1x + (testX1 - slope * p2y);
        double ly1 = p1y < p2x ? p1y : p2x;
        if (!(p1y > p2x)) {
            p1y = p2x;
        }
        double ly2 = testX1 < testX2 ? testX1 : testX2;
        if (!(testX1 > testX2)) {
            testX1 = testX2;
        }
        boolean testBounds1 = (nearlyEqual(a1, ly1) || a1 > ly1) && (nearlyEqual(a1, p1y) || a1 < p1y);
        boolean testBounds2 = (nearlyEqual(a1, ly2) || a1 > ly2) && (nearlyEqual(a1, testX1) || a1 < testX1);
        if (!testBounds1 || !testBounds2) {
            return 0;
        }
        orderedPairs[0] = new PlanePoint.Fixed(p1x, a1);
        return 1;
    }


    /**
     * Subtracts x from word 0 and one from word 1, so the value drops by x + 2^32. v is at least
     * -2, so at most one borrow continues into word 2. Returns 0, or -1 if the borrow runs past
     * word i - 1.
     */
    public static int subtractOne(int i, int x, int[] zs) {
        long j = (zs[0] & 4294967295L) - (x & 4294967295L);
        zs[0] = (int) j;
        long v = ((zs[1] & 4294967295L) - 1) + (j >> 32);
        zs[1] = (int) v;
        if ((v >> 32) == 0) {
            return 0;
        }
        return decrementFrom(i, zs, 2);
    }


    /**
     * For 8-bit inputs this equals v * shift / 255 rounded to nearest. For example, 255 * 255
     * gives 65153, then 65153 + 254 = 65407, and 65407 >> 8 = 255.
     */
    public static int multiplyRound8(int v, int shift) {
        int v2 = v * shift + 128;
        return ((v2 >> 8) + v2) >> 8;
    }


    public static void copyFour(int[] a, int[] c, int cOff) {
        c[0 + cOff] = a[0];
        c[1 + cOff] = a[1];
        c[2 + cOff] = a[2];
        c[3 + cOff] = a[3];
    }


    public static String bytesToString(byte[] a, int offset, int len) {
        if (a == null) {
            throw new NullPointerException("inArray");
        } else if (offset < 0 || offset > a.length) {
            throw new IndexOutOfBoundsException("offset");
        } else if (len >= 0 && len <= a.length - offset) {
            return toBase64(a, offset, len);
        } else {
            throw new IndexOutOfBoundsException("length");
        }
    }


    public static char toChar(int value) {
        if (value < 0 || value > 65535) {
            throw new IllegalArgumentException(CommonUtils.builderAppendThree("Integer value: ", value, " can not be converted to 16-bit char!"));
        }
        return (char) value;
    }


    /**
     * Intersects [dmin1, dmax1] with [dmin2, dmax2], assuming each min <= max. Returns 2 when an
     * interval is written, 1 when the ranges only touch at one point, and 0 when they are
     * disjoint. Near-equal ends count as equal.
     */
    public static int intersectRanges(double dmin1, double dmax1, double dmin2, double dmax2, double[] array) {
        if (nearlyEqual(dmin1, dmin2)) {
            array[0] = dmin1;
            if (nearlyEqual(dmax1, dmax2) || dmax1 < dmax2) {
                array[1] = dmax1;
            } else {
                array[1] = dmax2;
            }
            return 2;
        }
        if (dmin1 < dmin2) {
            if (nearlyEqual(dmax1, dmax2)) {
                array[0] = dmin2;
                array[1] = dmax1;
                return 2;
            } else if (nearlyEqual(dmin2, dmax1)) {
                array[0] = dmax1;
                return 1;
            } else {
                if (dmin2 < dmax1) {
                    array[0] = dmin2;
                    double d = dmax1 < dmax2 ? dmax1 : dmax2;
                    array[1] = d;
                    return 2;
                }
                return 0;
            }
        } else if (nearlyEqual(dmax1, dmax2)) {
            array[0] = dmin1;
            array[1] = dmax1;
            return 2;
        } else if (nearlyEqual(dmin1, dmax2)) {
            array[0] = dmin1;
            return 1;
        } else {
            if (dmin1 < dmax2) {
                array[0] = dmin1;
                array[1] = dmax1 < dmax2 ? dmax1 : dmax2;
                return 2;
            }
            return 0;
        }
    }


    /**
     * zs = xs - ys over len words, with word 0 least significant. Returns -1 on a final borrow,
     * else 0.
     */
    public static int subtractInto(int len, int[] xs, int[] ys, int[] zs) {
        long borrow = 0;
        for (int i = 0; i < len; i++) {
            long diff = (xs[i] & 4294967295L) - (4294967295L & ys[i]) + borrow;
            zs[i] = (int) diff;
            borrow = diff >> 32;
        }
        return (int) borrow;
    }


    /**
     * zs -= xs over len words. Returns -1 on a final borrow, else 0.
     */
    public static int subtractFrom(int len, int[] xs, int[] zs) {
        long borrow = 0;
        for (int i = 0; i < len; i++) {
            long diff = (zs[i] & 4294967295L) - (4294967295L & xs[i]) + borrow;
            zs[i] = (int) diff;
            borrow = diff >> 32;
        }
        return (int) borrow;
    }


    /**
     * Stops at the first word that does not wrap to zero. If start >= len it returns 1 without
     * changing anything.
     */
    public static int incrementFrom(int len, int[] zs, int start) {
        for (; start < len; start++) {
            if (++zs[start + 0] != 0) {
                return 0;
            }
        }
        return 1;
    }


    // Reads a null-terminated two-byte text of the given byte length.
    public static String readString(ByteReader reader, int length) {
        if (length == 0) {
            return "";
        }
        byte[] bytes = reader.readBytes(length);
        // Drops the last two bytes, the terminator, from the decoded text. Length 0 reads nothing.
        return TextEncodings.select(true).getString(bytes, 0, length - 2);
    }


    /**
     * Only the upper end is capped, so negative values pass through. Math.round sends 254.5 to
     * 255.
     */
    public static int roundAndCap(float value) {
        return Math.min(Math.round(value), 255);
    }


    public static void copyStream(InputSource source, OutputStream stream) {
        try {
            byte[] buffer = new byte[8192];
            while (true) {
                int count = source.read(buffer, 0, 8192);
                // Reading stops at the first count <= 0. Neither stream is closed here.
                if (count <= 0) {
                    break;
                }
                stream.write(buffer, 0, count);
            }
            stream.flush();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }


    // Writes the encoded text followed by a zero byte, optionally preceded by its length including the terminator.
    public static void writeString(CanvasWrapper writer, String text, int encodingId, boolean withLength) {
        if (withLength) {
            // The prefix counts chars plus the terminator, not encoded bytes: "abc" gives 4.
            writer.writeShort((short) (text.length() + 1));
        }
        writer.writeBytes(CodePages.forCodePage(encodingId).getBytes(text));
        writer.writeByte((byte) 0);
    }


    public static long makeLong(int low, int high) {
        // low is masked so that a negative value does not fill the high word. For example,
        // makeLong(-1, 0) is 0xFFFFFFFFL.
        return (long) high << 32 | low & 4294967295L;
    }


    // Rounds half to even; values outside the int range are rejected.
    public static int roundToInt(double value) {
        // Ties go to the even neighbour: 2.5 gives 2, 3.5 gives 4, -2.5 gives -2. NaN fails both
        // range tests and ends in the exception.
        if (value >= 0.0) {
            // The upper limit is 2147483647.5 and is exclusive because that tie would round up to
            // 2147483648; the lower limit -2147483648.5 is inclusive because its tie rounds to the
            // even -2147483648.
            if (value < 2.1474836475E09) {
                int truncated = (int) value;
                double fraction = value - truncated;
                return fraction > 0.5 || fraction == 0.5 && (truncated & 1) != 0 ? truncated + 1 : truncated;
            }
        } else if (value >= -2.1474836485E09) {
            int truncated = (int) value;
            double fraction = value - truncated;
            return fraction < -0.5 || fraction == -0.5 && (truncated & 1) != 0 ? truncated - 1 : truncated;
        }
        throw new ConversionException("Overflow_Int32");
    }

    private static final double INCHES_TO_PIXELS = 96.0;

    private static final double INCHES_TO_POINTS = 72.0;


    /**
     * 96 pixels and 72 points per inch, e.g. 12 pt gives 16 px.
     */
    public static double pointsToPixels(double points) {
        return (points * INCHES_TO_PIXELS) / INCHES_TO_POINTS;
    }


    public static boolean isFlagOne(ResultCode resultCode) {
        return resultCode.getCode() == 1;
    }


    public static boolean isOne(int i) {
        return i == 1;
    }


    /**
     * Returns the index the element landed at.
     */
    public static <T> int addAndGetIndex(ArrayList<T> arrayList, T elem) {
        arrayList.add(elem);
        return arrayList.size() - 1;
    }


    public static int mapStrokeFlags(int strokeType, boolean vertical) {
        // vertical wins over strokeType. Types 1 and 5 share result 5; 3 and unknown types give 0.
        if (vertical) {
            return 4;
        }
        if (strokeType == 1 || strokeType == 5) {
            return 5;
        }
        switch (strokeType) {
            case 2:
                return 2;
            case 4:
                return 1;
            default:
                return 0;
        }
    }


    /**
     * Accepts 0..65535. Values above 32767 keep their 16-bit pattern and read back negative, e.g.
     * 65535 gives -1.
     */
    public static short unsignedIntToShort(int i) {
        if (i < 0 || i > 0xFFFF) {
            throw new IllegalArgumentException(CommonUtils.concatThreeMix("Integer value: ", i,
                    " can not be converted to 16-bit short!"));
        }
        return (short)i;
    }


    public static short intToShort(int i) {
        if (i < -32768 || i > 32767) {
            throw new IllegalArgumentException(CommonUtils.concatThreeMix("Integer value: ", i,
                    " can not be converted to 16-bit short!"));
        }
        return (short)i;
    }


    /**
     * Moves the 8 low bits to the even positions of a 16-bit result, e.g. 0x05 gives 0x11 and 0xFF
     * gives 0x5555; higher input bits are dropped.
     */
    public static int spreadBits8(int b) {
        int b2 = 0xFF & b;
        int b3 = (b2 | (b2 << 4)) & 0xF0F;
        int b4 = (b3 | (b3 << 2)) & 0x3333;
        return (b4 | (b4 << 1)) & 0x5555;
    }


    /**
     * Same spreading for 16 bits into 32, e.g. 0xFFFF gives 0x55555555.
     */
    public static int spreadBits16(int b) {
        int b2 = 0xFFFF & b;
        int b3 = (b2 | (b2 << 8)) & 0xFF00FF;
        int b4 = (b3 | (b3 << 4)) & 0xF0F0F0F;
        int b5 = (b4 | (b4 << 2)) & 0x33333333;
        return (b5 | (b5 << 1)) & 0x55555555;
    }


    // Bit permutation by delta swaps; even bits go to the low word, odd bits to the high word.
    public static long interleaveWithZeros(int i) {
        int i1 = ((i >>> 8) ^ i) & 0xFF00;
        int i2 = i ^ (i1 ^ (i1 << 8));
        int i3 = ((i2 >>> 4) ^ i2) & 0xF000F0;
        int i4 = i2 ^ (i3 ^ (i3 << 4));
        int i5 = ((i4 >>> 2) ^ i4) & 0xC0C0C0C;
        int i6 = i4 ^ (i5 ^ (i5 << 2));
        int i7 = ((i6 >>> 1) ^ i6) & 0x22222222;
        int i8 = i6 ^ (i7 ^ (i7 << 1));
        // Odd positions of i8 are shifted down into the high word and even ones stay in the low
        // word, so both words have zeros in every odd bit.
        return (((i8 >>> 1) & 0x55555555L) << 32) | (0x55555555L & i8);
    }


    // Bit permutation by delta swaps.
    public static long transposeBits64(long j) {
        long j1 = ((j >>> 1) ^ j) & 0x2222222222222222L;
        long j2 = j ^ (j1 ^ (j1 << 1));
        long j3 = ((j2 >>> 2) ^ j2) & 0xC0C0C0C0C0C0C0CL;
        long j4 = j2 ^ (j3 ^ (j3 << 2));
        long j5 = ((j4 >>> 4) ^ j4) & 0xF000F000F000F0L;
        long j6 = j4 ^ (j5 ^ (j5 << 4));
        long j7 = ((j6 >>> 8) ^ j6) & 0xFF000000FF00L;
        long j8 = j6 ^ (j7 ^ (j7 << 8));
        long j9 = ((j8 >>> 16) ^ j8) & 0xFFFF0000L;
        return j8 ^ (j9 ^ (j9 << 16));
    }


    public static boolean safeEquals(Object obj, Object obj2) {
        // Two nulls count as equal; otherwise equals is called on the first argument.
        return obj == obj2 || (obj != null && obj2 != null && obj.equals(obj2));
    }


    public static boolean isSameRef(Object obj, Object obj2) {
        return obj == obj2;
    }

    /** True when both are non-null and of the very same class (the check equals() makes before casting). */
    public static boolean sameClass(Object obj, Object obj2) {
        return obj != null && obj2 != null && obj.getClass() == obj2.getClass();
    }


    public static boolean alwaysFalse(Object obj) {
        return false;
    }


    public static boolean bothNull(Object obj, Object obj2) {
        return obj == null && obj2 == null;
    }


    /**
     * Shifts length words left by 2 in place, word 0 least significant. The top 2 bits of carry
     * enter word 0, and the top 2 bits of the last word are returned. With length == 0 the
     * carry-in bits come straight back.
     */
    public static int shiftLeftInts(int length, int[] x, int carry) {
        int index = 0;
        while (index < length) {
            int next = x[index];
            x[index] = (carry >>> 30) | (next << 2);
            index++;
            carry = next;
        }
        return carry >>> 30;
    }


    /**
     * Same as the 2-bit shift but by 3 and into z; each word is read before it is written, so
     * z may be x.
     */
    public static int shiftLeftIntsBy3(int length, int[] x, int carry, int[] z) {
        for (int index = 0; index < length; index++) {
            int next = x[index];
            z[index] = (carry >>> 29) | (next << 3);
            carry = next;
        }
        return carry >>> 29;
    }


    /**
     * Shifts length words of x left by 8 bits in place, with word 0 least significant. carry
     * supplies the incoming top byte, and the value returned is the byte shifted out of the last
     * word.
     */
    public static long shiftLeftLongs(int length, long[] x, long carry) {
        int count = 0;
        int index = 0;
        while (count < length) {
            long next = x[index + 0];
            // Java masks a long shift count to six bits, so ">>> -8" is ">>> 56": the top byte of
            // the previous word fills the low byte of this one.
            x[index + 0] = (carry >>> -8) | (next << 8);
            count++;
            index++;
            carry = next;
        }
        return carry >>> -8;
    }


    public static boolean isZeroLongs(long[] jArr) {
        // Only the first two elements are checked, so the array must hold at least two.
        for (int i = 0; i < 2; i++) {
            if (jArr[i] != 0) {
                return false;
            }
        }
        return true;
    }


    public static boolean allElementsEqual(IntArrayWrapper intArrayWrapper) {
        int[] ints = intArrayWrapper.getInts();
        // An empty array throws here.
        int first = ints[0];
        int length = ints.length;
        for (int i = 1; i < length; i++) {
            if (ints[i] != first) {
                return false;
            }
        }
        return true;
    }


    public static int sumArray(IntArrayWrapper intArrayWrapper) {
        int[] ints = intArrayWrapper.getInts();
        int sum = 0;
        for (int value : ints) {
            // The sum wraps silently on int overflow.
            sum += value;
        }
        return sum;
    }


    /**
     * Searches count elements starting at startIndex. startIndex may equal the array length when
     * count is 0, which returns -1.
     */
    public static int indexOfIntInRange(int[] array, int value, int startIndex, int count) {
        if (array == null) {
            throw new NullPointerException("array");
        } else if (startIndex >= 0 && startIndex <= array.length) {
            int end = startIndex + count;
            if (count < 0 || end > array.length) {
                throw new IllegalArgumentException("count");
            }
            while (startIndex < end) {
                if (value == array[startIndex]) {
                    return startIndex;
                }
                startIndex++;
            }
            return -1;
        } else {
            throw new IllegalArgumentException("startIndex");
        }
    }


    public static int indexOfChar(char[] array, char value, int startIndex, int count) {
        if (array == null) {
            throw new NullPointerException("array");
        } else if (startIndex >= 0 && startIndex <= array.length) {
            int end = startIndex + count;
            if (count < 0 || end > array.length) {
                throw new IllegalArgumentException("count");
            }
            while (startIndex < end) {
                if (value == array[startIndex]) {
                    return startIndex;
                }
                startIndex++;
            }
            return -1;
        } else {
            throw new IllegalArgumentException("startIndex");
        }
    }


    /**
     * Searches the first count elements from index 0; null is matched by reference, anything else
     * through value.equals.
     */
    public static int indexOfObject(Object[] array, Object value, int count) {
        if (array == null) {
            throw new NullPointerException("array");
        } else if (array.length < 0) {
            throw new IllegalArgumentException("startIndex");
        } else {
            int end = 0 + count;
            if (count < 0 || end > array.length) {
                throw new IllegalArgumentException("count");
            }
            if (value == null) {
                for (int i = 0; i < end; i++) {
                    if (array[i] == null) {
                        return i;
                    }
                }
            } else {
                for (int i = 0; i < end; i++) {
                    if (value.equals(array[i])) {
                        return i;
                    }
                }
            }
            return -1;
        }
    }


    public static Bitmap transformBitmap(Bitmap bitmap, float contrast, float pivot) {
        // Both values within 0.49..0.51 (exclusive) return the same bitmap without building a
        // color matrix.
        boolean pivotNeutral = pivot > 0.49f && pivot < 0.51f;
        boolean contrastNeutral = contrast > 0.49f && contrast < 0.51f;
        if (pivotNeutral && contrastNeutral) {
            return bitmap;
        }
        ColorSettings colorSettings = new ColorSettings();
        colorSettings.appendColorMatrix(GraphicsUtils.createContrastMatrix(contrast, pivot));
        return applyImageEffects(bitmap, colorSettings);
    }


    /**
     * A threshold outside 0..1 returns the input untouched. An immutable bitmap is copied first,
     * so the result may be a new bitmap; a mutable one is changed in place.
     */
    public static Bitmap thresholdBitmap(float threshold, Bitmap bitmap) {
        if (threshold < 0.0f || threshold > 1.0f) {
            return bitmap;
        }
        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(bitmap.getConfig(), true);
        }
        float cutoff = threshold * 255.0f;
        int pixelCount = bitmap.getWidth() * bitmap.getHeight();
        int[] pixels = new int[pixelCount];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < pixelCount; i++) {
            int color = pixels[i];
            int alpha = Color.alpha(color);
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            // A pixel turns white if any channel reaches the cutoff; threshold = 0.5 gives 127.5,
            // so 128 is white and 127 black. Alpha is kept.
            boolean isWhite = red >= cutoff || green >= cutoff || blue >= cutoff;
            int level = isWhite ? 255 : 0;
            pixels[i] = Color.argb(alpha, level, level, level);
        }
        bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return bitmap;
    }


    /**
     * Up to 8 gives 0, 9..16 gives 1 or 2 depending on z, and above 16 gives 3; zero and negative
     * values give 0.
     */
    public static int getBitWidthClass(int i, boolean z) {
        if (i <= 8) {
            return 0;
        }
        if (i <= 16) {
            return z ? 2 : 1;
        }
        return 3;
    }


    /**
     * Adds value unsigned to word 0; only a carry out of that word reaches incrementArray, starting
     * at word 1.
     */
    public static int addWithCarry(int length, int value, int[] z) {
        long sum = (value & 4294967295L) + (z[0] & 4294967295L);
        z[0] = (int) sum;
        if (sum >>> 32 == 0) {
            return 0;
        }
        return incrementArray(length, z, 1);
    }


    public static int addWithCarryAt(int length, int value, int[] z, int start) {
        long sum = (value & 4294967295L) + (z[start] & 4294967295L);
        z[start] = (int) sum;
        if (sum >>> 32 == 0) {
            return 0;
        }
        return incrementArray(length, z, start + 1);
    }


    /**
     * Writes x + 1 into z over length words. After the first word that does not wrap to 0, the
     * rest is copied unchanged. Returns 1 only when every word wrapped, i.e. all were 0xFFFFFFFF.
     */
    public static int incrementCopy(int length, int[] x, int[] z) {
        int index = 0;
        while (index < length) {
            int next = z[index] = x[index] + 1;
            index++;
            if (next != 0) {
                for (; index < length; index++) {
                    z[index] = x[index];
                }
                return 0;
            }
        }
        return 1;
    }


    /**
     * Adds the unsigned 64-bit value (1 << 32) + value to the low two words, then carries onward
     * from word 2 within length words.
     */
    public static int addTwoWordsWithCarry(int length, int value, int[] z) {
        long sum0 = (z[0] & 4294967295L) + (value & 4294967295L);
        z[0] = (int) sum0;
        long sum1 = (z[1] & 4294967295L) + 1 + (sum0 >>> 32);
        z[1] = (int) sum1;
        if (sum1 >>> 32 == 0) {
            return 0;
        }
        return incrementArray(length, z, 2);
    }


    /**
     * Compares two 4-word unsigned numbers with index 3 most significant; true when the first is
     * greater than or equal to the second.
     */
    public static boolean compareUnsignedWords(int[] a, int[] b) {
        int i = 3;
        while (true) {
            if (i < 0) {
                return true;
            }
            // Flipping the sign bit makes signed comparison follow unsigned order, e.g. 0x80000000
            // becomes 0 and 0x7FFFFFFF becomes -1.
            int n1 = a[i] ^ Integer.MIN_VALUE;
            int n2 = b[i] ^ Integer.MIN_VALUE;
            if (n1 < n2) {
                return false;
            }
            if (n1 > n2) {
                return true;
            }
            i--;
        }
    }


    /**
     * Adds x and y into z over length words, word 0 least significant; the returned carry
     * can be 2.
     */
    public static int addMultiWordArrays(int length, int[] x, int[] y, int[] z) {
        long carry = 0;
        for (int index = 0; index < length; index++) {
            // Three 32-bit words plus a carry of at most 2 stay below 3 * 2^32, so the long never
            // overflows and the next carry is 0, 1 or 2.
            long sum = (x[index] & 4294967295L) + (y[index] & 4294967295L) + (z[index] & 4294967295L) + carry;
            z[index] = (int) sum;
            carry = sum >>> 32;
        }
        return (int) carry;
    }


    public static long addPackedFloats(long a, long b) {
        float first = Float.intBitsToFloat((int) b) + Float.intBitsToFloat((int) a);
        float second = unpackY(a);
        return packFloatPair(first, unpackHeight(b) + second);
    }


    /**
     * Accepts (x, y) only within the x span of x1 and x2 and the y span of y1 and y2, ends
     * included within approxEquals tolerance. On a hit it fills point2Arr[0] and returns 1;
     * otherwise the array is left alone and 0 is returned.
     */
    public static int clipLineToBounds(double x1, double y, double x2, double x, double y1, double y2, PlanePoint[] point2Arr) {
        double min = x1 < x2 ? x1 : x2;
        double max = x1 > x2 ? x1 : x2;
        double min2 = y1 < y2 ? y1 : y2;
        double max2 = y1 > y2 ? y1 : y2;
        boolean inX = (nearlyEqual(x, min) || x > min) && (nearlyEqual(x, max) || x < max);
        boolean inY = (nearlyEqual(y, min2) || y > min2) && (nearlyEqual(y, max2) || y < max2);
        if (inX && inY) {
            point2Arr[0] = new PlanePoint.Fixed(x, y);
            return 1;
        }
        return 0;
    }


    public static int clipSegmentToBox(double boxX1, double lineY, double boxX2, double x1, double y1, double x2, double y2, PlanePoint[] point2Arr) {
        // Slope of the segment from (x1, y1) to (x2, y2). crossX is the x where that line meets y =
        // lineY, e.g. (0,0)-(2,4) at y = 2 gives x = 1.
        double slope = (y2 - y1) / (x2 - x1);
        double crossX = (lineY - (y1 - slope * x1)) / slope;
        double min = boxX1 < boxX2 ? boxX1 : boxX2;
        double max = boxX1 > boxX2 ? boxX1 : boxX2;
        double min2 = y1 < y2 ? y1 : y2;
        double max2 = y1 > y2 ? y1 : y2;
        boolean inX = (nearlyEqual(crossX, min) || crossX > min) && (nearlyEqual(crossX, max) || crossX < max);
        boolean inY = (nearlyEqual(lineY, min2) || lineY > min2) && (nearlyEqual(lineY, max2) || lineY < max2);
        if (inX && inY) {
            point2Arr[0] = new PlanePoint.Fixed(crossX, lineY);
            return 1;
        }
        return 0;
    }


    /**
     * Needs y and edgeY approximately equal, then checks x against the span of x1 and x2.
     */
    public static int clipPointToEdge(double x, double y, double x1, double edgeY, double x2, PlanePoint[] point2Arr) {
        if (!nearlyEqual(y, edgeY)) {
            return 0;
        }
        double min = x1 < x2 ? x1 : x2;
        double max = x1 > x2 ? x1 : x2;
        if ((nearlyEqual(x, min) || x > min) && (nearlyEqual(x, max) || x < max)) {
            point2Arr[0] = new PlanePoint.Fixed(x, y);
            return 1;
        }
        return 0;
    }


    public static String getShapeName(int i) {
        // 0, 16, 19, 20, 240 and 255 give "Flat", 2 and 18 give "Round", 3 gives "Triangle", and
        // every other value gives "Square".
        return i != 0 ? (i == 2 || i == 18) ? "Round" : i != 3 ? (i == 16 || i == 19 || i == 20 || i == 240 || i == 255) ? "Flat" : "Square" : "Triangle" : "Flat";
    }


    /**
     * Codes 1..15 follow the StAX event-type numbering; 24 is also reported as SPACE.
     */
    public static String getEventTypeName(int i) {
        switch (i) {
            case 1:
                return "START_ELEMENT";
            case 2:
                return "END_ELEMENT";
            case 3:
                return "PROCESSING_INSTRUCTION";
            case 4:
                return "CHARACTERS";
            case 5:
                return "COMMENT";
            case 6:
            case 24:
                return "SPACE";
            case 7:
                return "START_DOCUMENT";
            case 8:
                return "END_DOCUMENT";
            case 9:
                return "ENTITY_REFERENCE";
            case 10:
                return "ATTRIBUTE";
            case 11:
                return "DTD";
            case 12:
                return "CDATA";
            case 13:
                return "NAMESPACE";
            case 14:
                return "NOTATION_DECLARATION";
            case 15:
                return "ENTITY_DECLARATION";
            default:
                return "Unknown constant!";
        }
    }


    public static void applyMargins(RenderContext shapeNode2) {
        // Raw integer properties are divided by 12700, e.g. 25400 becomes 2.0. Each must be a
        // non-null Integer or the cast or unboxing throws.
        double intValue = ((Integer)shapeNode2.getPropertyValue(4146)).doubleValue() / 12700.0;
        double intValue2 = ((Integer)shapeNode2.getPropertyValue(4144)).doubleValue() / 12700.0;
        double intValue3 = ((Integer)shapeNode2.getPropertyValue(4143)).doubleValue() / 12700.0;
        double intValue4 = ((Integer)shapeNode2.getPropertyValue(4145)).doubleValue() / 12700.0;
        double height = shapeNode2.getHeight();
        double height2 = shapeNode2.getHeight();
        // Margins are added only to a positive height or width; zero or negative sizes are written
        // back unchanged.
        shapeNode2.setHeightAttr(height > 0.0d ? height2 + intValue3 + intValue4 : height2);
        if (shapeNode2.getWidth() > 0.0d) {
            shapeNode2.setWidthAttr(shapeNode2.getWidth() + intValue + intValue2);
        } else {
            shapeNode2.setWidthAttr(shapeNode2.getWidth());
        }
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


    public static void copyStreamBytes(InputStream inputStream, InputSource inputSource, int i) {
        try {
            // Zero copies nothing and skips the flush; a negative count copies to end of stream.
            if (i == 0) {
                return;
            }
            if (i < 0) {
                copyStream(inputStream, inputSource);
                return;
            }
            // A ByteSink is filled directly in its own buffer at the current position, with no
            // intermediate array.
            if (inputSource instanceof ByteSink) {
                int position = (int) inputSource.position();
                int capacity = (int) ((ByteSink) inputSource).capacity();
                int required = Math.min(capacity, position) + i;
                if (required > capacity) {
                    ((ByteSink) inputSource).ensureCapacity(required);
                }
                // The buffer is fetched after ensureCapacity so reads go into the array as it is
                // after any growth.
                byte[] buffer = ((ByteSink) inputSource).getBuffer();
                while (true) {
                    int read = inputStream.read(buffer, position, i);
                    // A read of 0 loops again. End of stream stops early, and the position records
                    // only the bytes actually read.
                    if (read >= 0) {
                        i -= read;
                        position += read;
                        if (i > 0) {
                            continue;
                        }
                    }
                    inputSource.setPosition(position);
                    break;
                }
            } else {
                byte[] bArr = new byte[4096];
                do {
                    int read = inputStream.read(bArr, 0, Math.min(4096, i));
                    if (read <= 0) {
                        break;
                    }
                    i -= read;
                    inputSource.write(bArr, 0, read);
                } while (i > 0);
            }
            inputSource.flush();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }


    public static void copyArrayConverting(Object src, int srcPos, Object dest, int destPos, int length) {
        // The same array class goes through System.arraycopy. Otherwise elements are read one by
        // one through java.lang.reflect.Array, which widens primitives, boxes them for Object[]
        // targets, and throws IllegalArgumentException for a narrowing such as long to int.
        if (src.getClass().equals(dest.getClass())) {
            System.arraycopy(src, srcPos, dest, destPos, length);
            return;
        }
        int offset = 0;
        if (dest instanceof int[]) {
            int i = 0;
            while (i < length) {
                ((int[])dest)[destPos + i] = Array.getInt(src, srcPos + i);
                i++;
            }
        } else if (dest instanceof Object[]) {
            int i = 0;
            while (i < length) {
                ((Object[])dest)[destPos + i] = Array.get(src, srcPos + i);
                i++;
            }
        } else if (dest instanceof byte[]) {
            int i = 0;
            while (i < length) {
                ((byte[])dest)[destPos + i] = Array.getByte(src, srcPos + i);
                i++;
            }
        } else if (dest instanceof char[]) {
            int i = 0;
            while (i < length) {
                ((char[])dest)[destPos + i] = Array.getChar(src, srcPos + i);
                i++;
            }
        } else if (dest instanceof short[]) {
            int i = 0;
            while (i < length) {
                ((short[])dest)[destPos + i] = Array.getShort(src, srcPos + i);
                i++;
            }
        } else if (dest instanceof long[]) {
            int i = 0;
            while (i < length) {
                ((long[])dest)[destPos + i] = Array.getLong(src, srcPos + i);
                i++;
            }
        } else if (dest instanceof float[]) {
            int i = 0;
            while (i < length) {
                ((float[])dest)[destPos + i] = Array.getFloat(src, srcPos + i);
                i++;
            }
        } else if (dest instanceof double[]) {
            while (offset < length) {
                ((double[])dest)[destPos + offset] = Array.getDouble(src, srcPos + offset);
                offset++;
            }
        } else {
            // boolean[] and non-array destinations end here.
            StringBuilder causeBuilder = new StringBuilder().append("Not found type: ");
            causeBuilder.append(dest.getClass().toString());
            throw new ArrayStoreException(causeBuilder.toString());
        }
    }


    /**
     * Always throws; a null message is replaced by a placeholder.
     */
    public static void throwInternalError(String message) {
        if (message == null) {
            message = "[no description]";
        }
        throw new RuntimeException(CommonUtils.concatBuilderPair("Internal error: ", message));
    }


    public static void checkPermission(Permission permission) {
        SecurityManager securityManager = System.getSecurityManager();
        // Nothing is checked when no SecurityManager is installed.
        if (securityManager != null) {
            AccessController.doPrivileged(new PermissionAction(securityManager, permission));
        }
    }


    public static void requireNonEmpty(String value, String paramName) {
        if (StringUtils.isEmpty(value)) {
            throw new IllegalArgumentException(CommonUtils.concatBuilderPair("The argument cannot be null or empty string.\r\nParameter name: ", paramName));
        }
    }


    public static byte[] intToLittleEndianBytes(int i) {
        // Little-endian, e.g. 0x01020304 gives {0x04, 0x03, 0x02, 0x01}.
        return new byte[]{(byte) i, (byte) (i >>> 8), (byte) (i >>> 16), (byte) (i >>> 24)};
    }


    public static int toInt(Object value) {
        // null converts to 0 rather than throwing.
        if (value == null) {
            return 0;
        }
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof Byte) {
            return ((Number) value).intValue();
        }
        if (value instanceof Short) {
            return ((Number) value).intValue();
        }
        if (value instanceof Long) {
            Long l = (Long) value;
            if (l > 2147483647L || l < -2147483648L) {
                throw new ConversionException("Overflow in long to int conversion. long value: " + value + '.');
            }
            return l.intValue();
        }
        if (value instanceof Float) {
            Float f = (Float) value;
            // NaN fails both comparisons and converts to 0. In range, fractions truncate toward
            // zero, e.g. -2.9 gives -2.
            if (f > 2.1474836E9f || f < -2.1474836E9f) {
                throw new ConversionException("Overflow in Float to int conversion. Float value: " + value + '.');
            }
            return f.intValue();
        }
        if (value instanceof Double) {
            Double d = (Double) value;
            if (d > 2.147483647E9d || d < -2.147483648E9d) {
                throw new ConversionException("Overflow in Double to int conversion. Double value: " + value + '.');
            }
            return d.intValue();
        }
        if (value instanceof BigInteger) {
            BigInteger bigInt = (BigInteger) value;
            if (bigInt.compareTo(BigInteger.valueOf(2147483647L)) == 1 || bigInt.compareTo(BigInteger.valueOf(-2147483648L)) == -1) {
                // An out-of-range BigInteger raises ClassCastException, not ConversionException.
                throw new ClassCastException("Overflow in BigInteger to int conversion. BigInteger value: " + value + '.');
            }
            return bigInt.intValue();
        }
        if (value instanceof String) {
            // Surrounding whitespace is trimmed; other bad text throws NumberFormatException.
            return Integer.parseInt(((String) value).trim());
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof Character) {
            char ch = (Character) value;
            return Character.getNumericValue(ch);
        } else if (value instanceof Enum<?>) {
            // An enum converts to its ordinal, so reordering its constants changes the result.
            return ((Enum<?>) value).ordinal();
        }
        throw new ConversionException("Can't convert to Integer value of type '" + value.getClass().getName() + "'.");
    }


    public static <T> ArrayList<T> toArrayList(Iterable<T> iterable) {
        ArrayList<T> result = new ArrayList<>();
        for (T t : iterable) {
            result.add(t);
        }
        return result;
    }


    public static int classifyGridCell(long l) {
        // Exact matches on a 3x3 grid of offsets -0.5, 0, 0.5 give 0..8 with the first value
        // varying fastest, e.g. (0.5, 0) gives 5; anything else gives 9.
        if (longsEqual(l, packFloatPair(-0.5f, -0.5f))) {
            return 0;
        }
        if (longsEqual(l, packFloatPair(0.0f, -0.5f))) {
            return 1;
        }
        if (longsEqual(l, packFloatPair(0.5f, -0.5f))) {
            return 2;
        }
        if (longsEqual(l, packFloatPair(-0.5f, 0.0f))) {
            return 3;
        }
        if (longsEqual(l, packFloatPair(0.0f, 0.0f))) {
            return 4;
        }
        if (longsEqual(l, packFloatPair(0.5f, 0.0f))) {
            return 5;
        }
        if (longsEqual(l, packFloatPair(-0.5f, 0.5f))) {
            return 6;
        }
        if (longsEqual(l, packFloatPair(0.0f, 0.5f))) {
            return 7;
        }
        return longsEqual(l, packFloatPair(0.5f, 0.5f)) ? 8 : 9;
    }


    /**
     * A null value becomes 0 and then fails the minimum check, so null is always rejected. Numbers
     * are truncated by longValue, so 2.7 becomes 2. Strings must parse as a decimal long.
     */
    public static long asLong(String key, Object value) {
        final long minValue = 1;
        long result;
        if (value == null) {
            result = 0;
        } else if (value instanceof Number) {
            result = ((Number) value).longValue();
        } else {
            if (!(value instanceof java.lang.String)) {
                throw new IllegalArgumentException("Invalid value type (" + value.getClass() + ") for property '" + key + "': expected Long value.");
            }
            try {
                result = Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException(CommonUtils.concatThree("Invalid String value for property '", key, "': expected a number (Long)."));
            }
        }
        if (result < minValue)
            throw new IllegalArgumentException("Invalid numeric value (" + result + ") for property '" + key + "': minimum is " + minValue + ".");
        return result;
    }


    public static void reverseRange(ArrayList list, int index, int count) {
        if (index < 0 || count < 0)
            throw new IndexOutOfBoundsException(index < 0 ? "index" : "length"); //$NON-NLS-1$
        if ((list.size() - index) < count)
            throw new IndexOutOfBoundsException("length");
        // Swaps outward pairs moving inward. For example, index 2 and count 3 swap elements 2 and
        // 4 and leave 3 in place. count 0 or 1 changes nothing.
        int sourceIndex = index, destIndex = index + count - 1;
        int sourceValue;
        while (sourceIndex < destIndex) {
            sourceValue = sourceIndex++;
            Object sourceObject = list.get(sourceValue);
            list.set(sourceValue, list.get(destIndex));
            list.set(destIndex--, sourceObject);
        }
    }


    public static boolean equalsFourWords(int[] a, int[] b) {
        for (int i = 3; i >= 0; i--) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }


    public static boolean longsEqual(long longOne, long longTwo) {
        return longOne == longTwo;
    }


    public static boolean longsMatch(long longOne, long longTwo) {
        return longOne == longTwo;
    }


    public static boolean compareUnsignedWords(int len, int[] a, int[] b) {
        // Index len - 1 is the most significant word. Returns true when a >= b as unsigned
        // numbers, including when they are equal. For example, 0xFFFFFFFF against 1 compares as -1
        // < 1 when signed, but after the flip it is greater, as unsigned order requires.
        for (int i = len - 1; i >= 0; i--) {
            // Flipping the sign bit lets a signed comparison order the words as unsigned
            int n1 = a[i] ^ 0x80000000;
            int n2 = 0x80000000 ^ b[i];

            if (n1 < n2) {
                return false;
            }

            if (n1 > n2) {
                return true;
            }
        }
        return true;
    }


    public static String normalizeEncodingName(String name) {
        // null and names shorter than 3 characters are returned unchanged.
        if (name == null || name.length() < 3) {
            return name;
        }
        boolean hadCsPrefix = false;
        char first = name.charAt(0);
        if (first == 'c' || first == 'C') {
            char second = name.charAt(1);
            if (second == 's' || second == 'S') {
                // The "cs" prefix is stripped before matching. A name that matches nothing is
                // returned without that prefix, so "csFoo" comes back as "Foo".
                name = name.substring(2);
                first = name.charAt(0);
                hadCsPrefix = true;
            }
        }
        switch (first) {
            case 'A':
            case 'a':
                if (TextCompare.sameName(name, "ASCII")) {
                    return "US-ASCII";
                }
                return name;

            case 'C':
            case 'c':
                if (TextCompare.hasPrefix(name, "cp")) {
                    return "IBM" + TextCompare.canonical(name).substring(2);
                }
                if (TextCompare.hasPrefix(name, "cs") && TextCompare.hasPrefix(name, "csIBM")) {
                    return TextCompare.canonical(name).substring(2);
                }
                return name;

            case 'E':
            case 'e': {
                if (!name.startsWith("EBCDIC-CP-") && !name.startsWith("ebcdic-cp-")) {
                    return name;
                }
                String region = TextCompare.canonical(name).substring(8);
                if (region.equals("US") || region.equals("CA") || region.equals("WT") || region.equals("NL")) {
                    return "IBM037";
                }
                if (region.equals("DK") || region.equals("NO")) {
                    return "IBM277";
                }
                if (region.equals("FI") || region.equals("SE")) {
                    return "IBM278";
                }
                if (region.equals("ROECE") || region.equals("YU")) {
                    return "IBM870";
                }
                if (region.equals("IT")) {
                    return "IBM280";
                }
                if (region.equals("ES")) {
                    return "IBM284";
                }
                if (region.equals("GB")) {
                    return "IBM285";
                }
                if (region.equals("FR")) {
                    return "IBM297";
                }
                if (region.equals("AR1")) {
                    return "IBM420";
                }
                if (region.equals("AR2")) {
                    return "IBM918";
                }
                if (region.equals("HE")) {
                    return "IBM424";
                }
                if (region.equals("CH")) {
                    return "IBM500";
                }
                if (region.equals("IS")) {
                    return "IBM871";
                }
                // Any EBCDIC-CP region not listed above falls back to IBM037.
                return "IBM037";
            }

            case 'S':
            case 's':
                if (TextCompare.sameName(name, "Shift_JIS")) {
                    return "Shift_JIS";
                }
                return name;

            case 'U':
            case 'u':
                if (name.length() >= 2) {
                    char second = name.charAt(1);
                    switch (second) {
                        case 'C':
                        case 'c':
                            if (TextCompare.sameName(name, "UCS-2")) {
                                return "UTF-16";
                            }
                            if (TextCompare.sameName(name, "UCS-4")) {
                                return "UTF-32";
                            }
                            return name;

                        case 'N':
                        case 'n':
                            // These Unicode names are mapped only when the name had the "cs"
                            // prefix. A bare "Unicode" is returned as it is.
                            if (hadCsPrefix) {
                                if (TextCompare.sameName(name, "Unicode")) {
                                    return "UTF-16";
                                }
                                if (TextCompare.sameName(name, "UnicodeLatin1")) {
                                    return "ISO-8859-1";
                                }
                                if (TextCompare.sameName(name, "UnicodeAscii")) {
                                    return "US-ASCII";
                                }
                            }
                            return name;

                        case 'S':
                        case 's':
                            if (TextCompare.sameName(name, "US-ASCII")) {
                                return "US-ASCII";
                            }
                            return name;

                        case 'T':
                        case 't':
                            if (TextCompare.sameName(name, "UTF-8")) {
                                return "UTF-8";
                            }
                            if (TextCompare.sameName(name, "UTF-16BE")) {
                                return "UTF-16BE";
                            }
                            if (TextCompare.sameName(name, "UTF-16LE")) {
                                return "UTF-16LE";
                            }
                            if (TextCompare.sameName(name, "UTF-16")) {
                                return "UTF-16";
                            }
                            if (TextCompare.sameName(name, "UTF-32BE")) {
                                return "UTF-32BE";
                            }
                            if (TextCompare.sameName(name, "UTF-32LE")) {
                                return "UTF-32LE";
                            }
                            if (TextCompare.sameName(name, "UTF-32")) {
                                return "UTF-32";
                            }
                            if (TextCompare.sameName(name, "UTF")) {
                                return "UTF-16";
                            }
                            return name;

                        default:
                            return name;
                    }
                }
                return name;

            case 'I':
            case 'i':
                if (TextCompare.sameName(name, "ISO-8859-1") || TextCompare.sameName(name, "ISO-Latin1")) {
                    return "ISO-8859-1";
                }
                if (TextCompare.hasPrefix(name, "ISO-10646")) {
                    String subset = name.substring(name.indexOf("10646") + 5);
                    if (TextCompare.sameName(subset, "UCS-Basic")) {
                        return "US-ASCII";
                    }
                    if (TextCompare.sameName(subset, "Unicode-Latin1")) {
                        return "ISO-8859-1";
                    }
                    if (TextCompare.sameName(subset, "UCS-2")) {
                        return "UTF-16";
                    }
                    if (TextCompare.sameName(subset, "UCS-4")) {
                        return "UTF-32";
                    }
                    if (TextCompare.sameName(subset, "UTF-1")) {
                        return "US-ASCII";
                    }
                    if (TextCompare.sameName(subset, "J-1")) {
                        return "US-ASCII";
                    }
                    if (TextCompare.sameName(subset, "US-ASCII")) {
                        return "US-ASCII";
                    }
                    return name;
                }
                if (TextCompare.hasPrefix(name, "IBM")) {
                    return name;
                }
                return name;

            case 'J':
            case 'j':
                if (TextCompare.sameName(name, "JIS_Encoding")) {
                    return "Shift_JIS";
                }
                return name;

            default:
                return name;
        }
    }


    public static int blendAlpha(double imageAlpha, int alpha, int rectAlpha) {

        final double levelOpaque = 0xFF;

        // Both alphas are scaled to the 0..1 range. The origin is multiplied by imageAlpha, and
        // the rectangle's opacity is then removed as (a*img - r) / (1 - r), which is scaled back
        // to 0..255. For example, alpha 153, imageAlpha 1.0 and rectAlpha 51 give (0.6 - 0.2) /
        // 0.8 = 0.5, which becomes 127 after the int cast truncates.
        double originOpacity = alpha / levelOpaque;
        double rectOpacity = rectAlpha / levelOpaque;

        originOpacity *= imageAlpha;
        originOpacity -= rectOpacity;
        originOpacity /= (1 - rectOpacity);
        originOpacity *= levelOpaque;

        int res = (int) originOpacity;

        if (res < 0 && res > alpha)
            return alpha;

        return res;
    }


    public static void requireNonNegative(int n, String name) {
        if (n < 0) {
            throw new IllegalArgumentException(CommonUtils.concatBuilderPair("Expected a non-negative value.\r\nParameter name: ", name)); //$NON-NLS-1$
        }
    }


    /**
     * Same rules as asLong. Note that intValue keeps only the low 32 bits of a Long, so
     * 4294967297L becomes 1 and passes the minimum.
     */
    public static int asInt(String key, Object value) {
        final int minValue = 1;
        int result;
        if (value == null) {
            result = 0;
        } else if (value instanceof Number) {
            result = ((Number) value).intValue();
        } else {
            if (!(value instanceof java.lang.String)) {
                throw new IllegalArgumentException("Invalid value type (" + value.getClass() + ") for property '" + key + "': expected Integer value.");
            }

            try {
                result = Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException(CommonUtils.concatThree("Invalid String value for property '", key, "': expected a number (Integer)."));
            }
        }

        if (result < minValue)
            throw new IllegalArgumentException("Invalid numeric value (" + result + ") for property '" + key + "': minimum is " + minValue + ".");
        return result;
    }


    public static void setBitmapHasAlpha(Bitmap bitmap, boolean hasAlpha) {
        if (bitmap == null) {
            return;
        }
        bitmap.setHasAlpha(hasAlpha);
    }


    public static void copyListToArray(ArrayList list,
                                       int listIndex, Object[] arr, final int count) {
        if (count < 0) {
            throw new IllegalArgumentException("negative count");

        }
        // The array is always filled from index 0. listIndex only picks where reading starts in
        // the list.
        for (int arrayIndex = 0, itemIndex = listIndex; arrayIndex < count; arrayIndex++, itemIndex++) {
            arr[arrayIndex + 0] = list.get(itemIndex);
        }
    }


    /**
     * Little-endian: bytes {0x34, 0x12} give 0x1234. At least two bytes are needed from
     * startIndex.
     */
    public static short readShortLe(byte[] value, int startIndex) {
        if (value == null)
            throw new NullPointerException("value");

        if (startIndex > value.length - 2)
            throw new IllegalArgumentException("startIndex");

        return (short) ((value[startIndex] & 0xFF) | ((value[startIndex + 1] & 0xFF) << 8));
    }


    public static <T> void addAllIterable(ArrayList<T> list, Iterable<T> collection) {

        for (T item : collection) {
            list.add(item);
        }
    }


    public static void checkApprovedThread(boolean approved,
                                           String identifier) {
        // The thread check runs first, so a thread mismatch is reported even when initialization
        // has also failed.
        if (approved != FipsMode.isEnabled()) {
            if (approved) {
                throw new NamedException(CommonUtils.concatBuilderPair("Attempt to use approved implementation in unapproved thread: ", identifier)); //$NON-NLS-1$
            }
            throw new NamedException(CommonUtils.concatBuilderPair("Attempt to use unapproved implementation in approved thread: ", identifier)); //$NON-NLS-1$
        }
        if(Initializer.hasError()){
            throw new InitException(Initializer.getError());
        }
    }


    public static void copyWithOffset(Object src, int srcOffset, Object dst, int dstOffset, int length)
    {
        // A negative dstOffset drops that many leading elements from the source range, so the copy
        // starts at dst[0]. For example, srcOffset 10, dstOffset -3 and length 8 copy src[13..17]
        // into dst[0..4].
        if (dstOffset < 0) {
            System.arraycopy(src, srcOffset - dstOffset, dst, 0, length + dstOffset);
        } else {
            System.arraycopy(src, srcOffset, dst, dstOffset, length);
        }
    }


    @SuppressWarnings("unchecked")
    public static void addAllArray(ArrayList list, Object[] collection) {
        list.addAll(Arrays.asList(collection));
    }


    /**
     * Little-endian: bytes {0x78, 0x56, 0x34, 0x12} give 0x12345678. The & 0xFF masks stop a
     * negative byte from setting the higher bits.
     */
    public static int readIntLe(byte[] value, int startIndex) {
        if (value == null)
            throw new NullPointerException("value");

        if (startIndex > value.length - 4)
            throw new IllegalArgumentException("startIndex");

        return (value[startIndex] & 0xFF) | ((value[startIndex + 1] & 0xFF) << 8) |
                ((value[startIndex + 2] & 0xFF) << 16) | ((value[startIndex + 3] & 0xFF) << 24);
    }


    public static <T> ArrayList<T> toArrayList(T[] arr) {
        return new ArrayList<T>(Arrays.asList(arr));
    }


    /**
     * In the Latin-1 range, whitespace is space, U+0085, U+00A0 and the controls '\t' through
     * '\r'. Above 255, only the Unicode space, line and paragraph separator categories count.
     */
    public static boolean isWhitespaceChar(char character) {
        if (character <= 255) {
            switch (character) {
                case '\u0020':
                case '\u0085':
                case '\u00A0':
                    return true;

                default:
                    if ((character < '\t') || (character > '\r')) {
                        return false;
                    }
                    return true;
            }
        }
        switch (Character.getType(character)) {
            case Character.SPACE_SEPARATOR:
            case Character.LINE_SEPARATOR:
            case Character.PARAGRAPH_SEPARATOR:
                return true;

            default:
                return false;
        }
    }


    /**
     * NaN is ordered below every number and equal to another NaN. -0.0 and 0.0 compare equal,
     * because the == test runs before the NaN checks.
     */
    public static int compareDoubles(double left, double right) {
        if (left < right)
            return -1;

        if (left > right)
            return 1;

        if (left == right)
            return 0;

        if (Double.isNaN(left)) {
            if (Double.isNaN(right))
                return 0;
            else
                return -1;
        }

        return 1;
    }


    public static void removeRange(ArrayList list, int index, int count) {

        if (count < 0) {
            throw new IllegalArgumentException("negative count");
        }

        // The same index is removed each time, because the remaining elements shift left. If fewer
        // than count elements remain, the list throws partway through, after some have already
        // been removed.
        for (int i = 0; i < count; i++) {
            list.remove(index);
        }
    }


    public static boolean equalsPrefix(int len, int[] a, int[] b) {
        // Compares the first len words, from the highest index down.
        for (int i = len - 1; i >= 0; i--) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }


    public static <T> void RequireNotNull(T reference, String name) {
        if (reference == null) {
            throw new NullPointerException(name);
        }
    }


    /**
     * For a non-negative bits, exactly a.length words are copied, so source and destination must
     * each hold at least that many.
     */
    public static void copyWords(int[] a, int bits, int[] source, int[] destination) {
        if (bits < 0) {
            addInto(a.length, source, a, destination);
        } else {
            System.arraycopy(source, 0, destination, 0, a.length);
        }
    }


    /**
     * Unlike asLong and asInt, null returns the default (false) rather than failing. Only "true"
     * and "false" in any letter case are accepted as strings.
     */
    public static boolean asBoolean(String key, Object value) {
        boolean defaultValue = false;
        if (value == null)
            return defaultValue;

        if (value instanceof Boolean)
            return (boolean) value;

        if (!(value instanceof java.lang.String)) {
            throw new IllegalArgumentException("Invalid value type (" + value.getClass() + ") for property '" + key + "': expected Boolean value.");
        }

        String stringValue = (String) value;
        if (stringValue.equalsIgnoreCase("false")) {
            return false;
        }
        if (stringValue.equalsIgnoreCase("true")) {
            return true;
        }
        throw new IllegalArgumentException(CommonUtils.concatThree("Invalid String value for property '", key, "': expected Boolean value."));
    }


    public static boolean hasUsableValue(ValueRef entry) {
        // True only when a referenced value exists and its isSet() returns false.
        return entry.get() != null && !entry.get().isSet();
    }


    public static void writeEncodedString(final String utf8, CanvasWrapper writer) {
        // The encoded form is written before the UTF-8 form.
        String encoded = NameEncoder.encode(utf8);
        writer.write(encoded);
        writeUtf8String(utf8, writer);
    }



    public static void reverseLongs(long[] arr, int index, int count) {
        if (arr == null)
            throw new NullPointerException("array"); //$NON-NLS-1$

        if (index < 0 || count < 0)
            throw new IllegalArgumentException(index < 0 ? "index" : "length"); //$NON-NLS-1$ //$NON-NLS-2$

        if ((arr.length - index) < count)
            throw new IllegalArgumentException("length"); //$NON-NLS-1$

        int i = index;
        int j = index + count - 1;

        while (i < j) {
            long n = arr[i];
            arr[i++] = arr[j];
            arr[j--] = n;
        }
    }


    public static ArrayList toLongList(long... args) {
        ArrayList<Long> result = new ArrayList(args.length);
        for (int i = 0; i < args.length; i++) {
            result.add(Long.valueOf(args[i]));
        }
        return result;
    }


    public static boolean nearlyEqual(double first, double second) {
        // The tolerance is absolute (1e-4), not relative to the size of the values. NaN never
        // compares as nearly equal.
        return Math.abs(first - second) < 0.0001;
    }


    /**
     * Reverses the first length elements in place.
     */
    public static void reverseChars(final char[] array, int length) {
        if (0 > length)
            throw new IndexOutOfBoundsException("length");
        if ((array.length - 0) < length)
            throw new IndexOutOfBoundsException("length");
        int sourceIndex = 0, destinationIndex = 0 + length - 1;
        while (sourceIndex < destinationIndex) {
            int num = sourceIndex++;
            int num2 = destinationIndex--;
            char c = array[num];
            array[num] = array[num2];
            array[num2] = c;
        }
    }


    public static int[] bigIntegerToWords(int bitCount, BigInteger nBig) {
        // The result is little-endian by word: index 0 holds the lowest 32 bits. For example, with
        // a bit count of 64 and the value 2^32 + 5, the result is {5, 1}. Words above the value's
        // length stay zero.
        if (nBig.signum() < 0 || nBig.bitLength() > bitCount) {
            throw new IllegalArgumentException();
        }

        // Rounds the bit count up to whole 32-bit words, so 33 bits need 2 words and 32 bits need
        // 1.
        int nLen = (bitCount + 31) / 32;
        int[] nWords = new int[nLen];

        int i = 0;
        while (nBig.signum() != 0) {
            // intValue keeps only the low 32 bits, so the shift below moves the next word into
            // place.
            nWords[i] = nBig.intValue();
            nBig = nBig.shiftRight(32);
            ++i;
        }
        return nWords;
    }


    /**
     * Reverses the first length elements in place.
     */
    public static void reverseObjects(Object[] targetArray, int length) {
        if (length < 0) {
            throw new IllegalArgumentException("length");
        }

        if ((targetArray.length - 0) < length) {
            throw new IllegalArgumentException("length");
        }

        int sourceIndex = 0, destinationIndex = 0 + length - 1;
        while (sourceIndex < destinationIndex) {
            int num = sourceIndex++;
            int num2 = destinationIndex--;
            Object obj = targetArray[num];

            targetArray[num] = targetArray[num2];
            targetArray[num2] = obj;
        }
    }


    public static <K, V> void putUnique(Map<K, V> dict, K key, V value) {
        // A null key is never treated as a duplicate, so put replaces any existing null-keyed
        // entry.
        if (key != null && dict.containsKey(key)) {
            throw new IllegalArgumentException("error: addition of a duplicate key to a dictionary");
        }
        dict.put(key, value);
    }


    public static void copyTwoLongs(long[] dataSrc, long[] dataDst, int ofsDst) {
        dataDst[0 + ofsDst] = dataSrc[0];
        dataDst[0 + ofsDst + 1] = dataSrc[0 + 1];
    }



    public static TypeSpec createTypeThreeOne(String name) {
        return new TypeSpec(name, 3, 1);
    }


    public static boolean isMultiPartType(ResultCode resCode) {
        return resCode.size() > 1 && resCode.kind().equals(BigConstants.MULTI_PART_TYPE) && resCode instanceof PathSource;
    }


    public static TypeSpec createTypeTwoThree(String name) {
        return new TypeSpec(name, 2, 3);
    }


    public static final long alignmentOffset(int alignment)
    {
        // Cases 0 to 8 walk a 3x3 grid row by row, with x going -0.5, 0, 0.5 and y going -0.5, 0,
        // 0.5. Case 9 gives the same centre as case 4. Any other value returns 0L.
        switch (alignment)
        {
            case 0:
                return packFloatPair(-0.5f, -0.5f);
            case 1:
                return packFloatPair(0, -0.5f);
            case 2:
                return packFloatPair(0.5f, -0.5f);
            case 3:
                return packFloatPair(-0.5f, 0);
            case 4:
                return packFloatPair(0, 0);
            case 5:
                return packFloatPair(0.5f, 0);
            case 6:
                return packFloatPair(-0.5f, 0.5f);
            case 7:
                return packFloatPair(0, 0.5f);
            case 8:
                return packFloatPair(0.5f, 0.5f);
            case 9:
                return packFloatPair(0, 0);
            default:
                return 0L;
        }
    }


    /**
     * Escapes closing braces that have no matching opening brace outside square brackets.
     */
    public static String escapeBrackets(String nodeData)
    {
        StringBuilder resultData = new StringBuilder();

        boolean escaped = false;
        int opened = 0;
        int closed = 0;

        for (int i = 0; i < nodeData.length(); i++)
        {
            char currentSymbol = nodeData.charAt(i);
            resultData.append(currentSymbol);

            // The character after a backslash is copied but not counted, so "\{" and "\}" never
            // change the brace balance.
            if (escaped) {
                escaped = false;
                continue;
            }

            switch (currentSymbol)
            {
                case '{':
                    closed++;
                    break;
                case '\\':
                    escaped = true;
                    break;
                case '}':
                    closed--;
                    // A '}' is escaped only when there is no open '[' and no unmatched '{' before
                    // it. For example, "a}" becomes "a\}", while "{}" and "[}]" are left alone.
                    if ((opened <= 0) && closed < 0)
                    {
                        // Resetting to zero makes each lone '}' count once, so a later '{' pairs
                        // normally.
                        closed = 0;
                        resultData.replace(resultData.length() - 1, resultData.length(), "\\" + resultData.charAt(resultData.length() - 1));
                    }
                    break;
                case '[':
                    opened++;
                    break;
                case ']':
                    opened--;
                    break;
            }
        }

        return resultData.toString();
    }


    public static boolean bothNonNull(Object graphicOne, Object graphicTwo) {
        return graphicOne != null && graphicTwo != null;
    }


    public static boolean equalsRecursive(ItemList listOne, ItemList listTwo) {
        // Both lists must agree on hasMultipleItems. Arrays are then compared element by element
        // in order.
        if (listOne.hasMultipleItems()) {

            if (listTwo.hasMultipleItems()) {
                RecordSequence[] arrayOne = listOne.getItemArray();
                RecordSequence[] arrayTwo = listTwo.getItemArray();

                if (arrayOne.length != arrayTwo.length) {
                    return false;
                }

                for (int i = 0; i != arrayOne.length; i++) {

                    if (!sameKey(arrayOne[i], arrayTwo[i])) {
                        return false;
                    }
                }

                return true;
            } else {
                return false;
            }
        } else {
            if (!listTwo.hasMultipleItems()) {
                return sameKey(listOne.getFirstItem(), listTwo.getFirstItem());
            } else {
                return false;
            }
        }
    }


    public static long packFloatBits(float low, float high) {
        int lowBits = Float.floatToRawIntBits(low);
        // The mask is needed because lowBits widens to long with sign extension. Without it, a
        // negative low float would set all of the upper 32 bits and wipe out the high float.
        return (long) Float.floatToRawIntBits(high) << 32 | lowBits & 0xFFFFFFFFL;
    }


    public static final String escapeLoneBraces(String nodeData1)
    {
        if (StringUtils.isSimple(nodeData1))
        {
            return nodeData1;
        }

        StringBuilder result = new StringBuilder();
        StringBuilder sequence = new StringBuilder();

        // A '{' directly after a backslash, or after \p or \x, is copied unchanged. A '{' at index
        // 0 or at the very end is escaped. Otherwise the text after it is scanned to decide
        // whether it is a quantifier.
        for (int i = 0; i < nodeData1.length(); i++)
        {
            char current = nodeData1.charAt(i);
            boolean checkBraces = true;

            if (current == '{')
            {
                if (i - 2 >= 0)
                {
                    char prevPrev = nodeData1.charAt(i - 2);
                    char prev = nodeData1.charAt(i - 1);

                    // \p{...} and \x{...} keep their braces as they are
                    if (prevPrev == '\\' && (prev == 'p' || prev == 'x'))
                        checkBraces = false;
                }

                if (checkBraces)
                {
                    if (i - 1 >= 0)
                    {
                        if (nodeData1.charAt(i - 1) != '\\')
                        {
                            if (i + 1 < nodeData1.length())
                            {
                                sequence.setLength(0);
                                boolean nested = false;
                                int j = i + 1;

                                for (; j < nodeData1.length(); j++)
                                {
                                    char seq_current = nodeData1.charAt(j);
                                    sequence.append(seq_current);

                                    if (seq_current == '{') // Открывающая скобка внутри нашей, экранируем, но нужно дать чтобы итоговая строка обработалась дальше
                                    {
                                        result.append('\\');
                                        sequence.setLength(0);
                                        nested = true;
                                        break;
                                    }
                                    else if (seq_current == '}')
                                    {
                                        // An empty "{}" is escaped, a quantifier like "{1,2}" is kept
                                        if (sequence.length() == 1)
                                            result.append('\\');
                                        break;
                                    }
                                    else if (!Character.isDigit(seq_current) && seq_current != ',')
                                    {
                                        result.append('\\');
                                        break;
                                    }
                                }

                                // On a nested '{', i is not advanced, so the inner brace is
                                // handled again by the outer loop. Otherwise the scanned text has
                                // already been copied into result and is skipped. If the scan
                                // reaches the end of the string without a '}', nothing is escaped,
                                // and "{12" stays as it is.
                                if (!nested)
                                    i = j;

                                result.append(current);
                                result.append(sequence);
                                continue;
                            }
                            else
                                result.append('\\');
                        }
                    }
                    else
                        result.append('\\');
                }
            }

            result.append(current);
        }

        return result.toString();
    }


    public static <K, V> boolean removeIfPresent(Map<K, V> dictionary, K key) {
        // A null key always returns false, even if the map holds a mapping for null.
        if (key != null && dictionary.containsKey(key)) {
            dictionary.remove(key);
            return true;
        } else {
            return false;
        }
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

    /** A size measured in floats (text extents, scales, radii) packed as two floats, as size does. */
    public static long packSize(float width, float height) {
        return packFloatPair(width, height);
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

    /** Unicode white space as Markdown counts it: a space separator (Zs), tab, line feed, form feed or carriage return. */
    public static boolean isUnicodeWhitespace(char c) {
        return Character.getType(c) == Character.SPACE_SEPARATOR || c == '\t' || c == '\n' || c == '\f' || c == '\r';
    }

    /** Appends every item, in order. */
    public static <T> void addAll(java.util.Collection<T> list, Iterable<? extends T> items) {
        for (T item : items) {
            list.add(item);
        }
    }

    public static <T> void addAll(java.util.Collection<T> list, T[] items) {
        java.util.Collections.addAll(list, items);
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

    /** The crypto module's registered algorithms: the name of each key type or agreement, with its registration. */
    private static final Map<String, Object> REGISTERED_ALGORITHMS = new java.util.concurrent.ConcurrentHashMap<>();

    /** Registers the key type's algorithm with the task that sets it up. */
    public static void register(KeyType keyType, RegisterTask task) {
        REGISTERED_ALGORITHMS.put(keyType.toString(), task);
    }

    /** Registers the key agreement with the registration that sets it up. */
    public static void registerAlgorithm(KeyAgreementId agreement, DhRegistration registration) {
        REGISTERED_ALGORITHMS.put(agreement.fullName(), registration);
    }

    /**
     * Runs the known-answer test of the key type on a new engine or state and gives it back when
     * the test passes; a failure is kept in Initializer.lastFailure and thrown.
     */
    public static <T> T lazyGet(KeyType keyType, T state, KnownAnswerTest test) {
        return runAgreementTest(keyType.toString(), state, test);
    }

    /** As lazyGet, for the spec of a key agreement. */
    public static <T> T resolveSpec(KeyAgreementId agreement, T spec, KnownAnswerTest test) {
        return runAgreementTest(agreement.fullName(), spec, test);
    }

    private static <T> T runAgreementTest(String name, T state, KnownAnswerTest test) {
        try {
            test.verifyAgreement(state);
            return state;
        } catch (TestFailedException e) {
            throw Initializer.lastFailure = new OperationError(e.getMessage() + ": " + name);
        } catch (RuntimeException e) {
            throw Initializer.lastFailure = new OperationError("Exception on self test: " + e.getMessage() + ": " + name);
        }
    }

    /** The point, taken onto the curve, in the CurvePoint form that the MQV steps compute with. */
    public static CurvePoint importPoint(Curve curve, ECPoint point) {
        return new CurveView(curve).wrap(point);
    }

    /** A stored flag read back: true only for a Boolean true (null and other values give false). */
    public static boolean toBoolean(Object value) {
        return (value instanceof Boolean) && ((Boolean) value).booleanValue();
    }
}
