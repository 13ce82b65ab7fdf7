package app.util;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import app.document.BlockSource;
import app.document.BoolSetter;
import app.document.CssKeyword;
import app.document.ChartStyleEntry;
import app.document.DocumentException;
import app.document.DocxExporter;
import app.document.DoubleSink;
import app.document.EventBus;
import app.document.ImageDecoder;
import app.document.IndexedSource;
import app.render.IntPair;
import app.document.MeasureUnits;
import app.document.NamedStream;
import app.document.Notifier;
import app.document.OdfWriter;
import app.document.PairKey;
import app.document.Profile;
import app.document.RequestBuilder;
import app.document.ShapeProperties;
import app.document.StyleRun;
import app.document.XmlUtil;
import app.render.XmlWriter;
import app.document.Config;

import app.render.Builder;
import app.render.Chain;
import app.render.ColorValue;
import app.render.ByteReader;
import app.render.GraphicsUtils;
import app.render.InputSource;
import app.render.LongList;
import app.render.MathUtil;
import app.render.ModUtil;
import app.render.Oid;
import app.document.PairEntry;
import app.render.PathNode;
import app.render.Result;
import app.render.ResultPack;
import app.render.Rounding;
import app.render.Settings;
import app.render.StringUtil;

import com.itextpdf.kernel.pdf.PdfDictionary;
import com.itextpdf.kernel.pdf.PdfName;
import com.itextpdf.kernel.pdf.PdfNumber;
import com.itextpdf.text.pdf.ByteBuffer;
import com.itextpdf.text.pdf.PdfArray;
import com.kwad.sdk.core.e.b;
import com.lxj.xpopup.util.FuckRomUtils;

import engine.core.model.nodes.Branch;
import engine.core.model.nodes.BranchNode;
import engine.core.model.nodes.NodeGroup;

import ext.core.Handle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kit.core.base.Item;
import kit.core.calc.ops.IndexMapper;
import kit.core.calc.ops.OffsetMapper;
import kit.core.calc.ops.SlotMapper;
import kit.core.data.model.entry.CodeEntry;

import org.xmlpull.v1.XmlPullParser;

/**
 * Small static helpers for arithmetic, string building and collection access.
 */
public class CommonUtils {

    /** {@code list.add(new PairEntry(name, value)); list.size();} shape. */
    public static void addPairEntry(String name, String value, java.util.ArrayList list) {
        list.add(new PairEntry(name, value));
        list.size();
    }

    /** {@code (acc * a + b) / c} shape. */
    public static int scaleAddDivide(int acc, int a, int b, int c) {
        // Integer division truncates toward zero: acc=3, a=4, b=5, c=2 gives 17 / 2 = 8, and -17 /
        // 2 gives -8. c == 0 throws ArithmeticException, and the product wraps silently on
        // overflow.
        int scaled = acc * a;
        return (scaled + b) / c;
    }

    /** {@code prefix + x + mid + y + trailer} string-concat shape. */
    public static String concatFiveParts(String prefix, int a, String mid, int b, String trailer) {
        // String.valueOf turns a null prefix into "null"; passed straight to the StringBuilder
        // constructor it would throw. Example: "x=", 3, ",y=", 4, ")" gives "x=3,y=4)".
        StringBuilder sb = new StringBuilder(String.valueOf(prefix));
        sb.append(a);
        sb.append(mid);
        sb.append(b);
        sb.append(trailer);
        return sb.toString();
    }

    /** The count-th item from the end of the list: 1 gives the last. */
    public static <T> T fromEnd(java.util.List<T> list, int count) {
        return list.get(list.size() - count);
    }

    /**
     * A packed point (x in the low 32 bits, y in the high, as float bits) at x, with y the base
     * point's y plus dy: one step of adding an ancestor's position.
     */
    public static long offsetPacked(long base, float dy, float x) {
        return app.render.MathUtil.pack(x, app.render.MathUtil.highBitsToFloat(base) + dy);
    }

    /** {@code ModUtil.mod(x + y + z, mod) + off} shape. */
    public static int modAddOffset(int x, int y, int z, int mod, int off) {
        // The sum is taken in int and can wrap before the modulus. off is added afterwards, so it
        // shifts whatever range mod returns.
        int sum = x + y + z;
        return ModUtil.mod(sum, mod) + off;
    }

    /** {@code sb.append(input.substring(from)); return sb.toString();} shape. */
    public static String appendSubstringFrom(String src, int from, StringBuilder sb) {
        // from may equal src.length(), which yields an empty tail; a negative or larger from
        // throws. The return is the whole builder content, not only the tail, and sb keeps the
        // appended text.
        String tail = src.substring(from);
        sb.append(tail);
        return sb.toString();
    }

    /** {@code (a - b) * c + d} shape. */
    public static double diffScaleOffset(double a, double b, double c, double d) {
        // (10 - 4) * 2 + 1 gives 13.
        double diff = a - b;
        return diff * c + d;
    }

    /** {@code prefix + n} string-concat shape. */
    public static String concatLong(String prefix, long n) {
        // "id=" and 42 give "id=42".
        StringBuilder sb = new StringBuilder(String.valueOf(prefix));
        sb.append(n);
        return sb.toString();
    }

    /** {@code ModUtil.mod(x + y + z, mod) + offset} shape. */
    public static int modAddShift(int x, int y, int z, int mod, int offset) {
        // The sum wraps in int before the modulus, and offset is applied after it.
        int sum = x + y + z;
        return ModUtil.mod(sum, mod) + offset;
    }

    /** {@code prefix + uri} string-concat shape. */
    public static String concatUri(String prefix, android.net.Uri uri) {
        StringBuilder sb = new StringBuilder(String.valueOf(prefix));
        // The uri is appended through its toString, and null becomes "null".
        sb.append(uri);
        return sb.toString();
    }

    /** {@code ModUtil.mod(x + y + z, mod) + offset} shape. */
    public static int modAddScaled(int x, int y, int z, int mod, int offset) {
        // The sum wraps in int before the modulus, and offset is applied after it.
        int sum = x + y + z;
        return ModUtil.mod(sum, mod) + offset;
    }

    /** {@code (a - b) / c + d} shape. */
    public static float divSubOffset(float a, float b, float c, float d) {
        // (10 - 4) / 3 + 1 gives 3.0. c == 0 yields infinity or NaN, not an exception.
        float diff = a - b;
        return diff / c + d;
    }

    /** {@code mapper.map(p1 + p2 + p3, mod)} shape. */
    public static int modViaI(int p1, int p2, int p3, IndexMapper mapper, int mod) {
        // The three-way sum wraps in int before it reaches the mapper.
        int sum = p1 + p2 + p3;
        return mapper.map(sum, mod);
    }

    /** {@code prefix + fragment + suffix} string-concat shape. */
    public static String concatFragment(String prefix, androidx.fragment.app.Fragment fragment, String suffix) {
        StringBuilder sb = new StringBuilder(String.valueOf(prefix));
        sb.append(fragment);
        sb.append(suffix);
        return sb.toString();
    }

    /** {@code h2m.map(p1 + p2 + p3, mod) + offset} shape. */
    public static int modViaJ(int p1, int p2, int p3, OffsetMapper h2m, int mod, int offset) {
        int sum = p1 + p2 + p3;
        return h2m.map(sum, mod) + offset;
    }

    /** {@code prefix + obj} string-concat shape. */
    public static String concatObject(String prefix, Object obj) {
        StringBuilder sb = new StringBuilder(String.valueOf(prefix));
        sb.append(obj);
        return sb.toString();
    }

    /** {@code msk.map(a + b + c, mod) + off} shape. */
    public static int modViaL(int a, int b, int c, SlotMapper msk, int mod, int off) {
        int sum = a + b + c;
        int delta = msk.map(sum, mod);
        return off + delta;
    }

    /** {@code new StringBuilder(left).append(right).toString()} shape. */
    public static String concatBuilderPair(String lhs, String rhs) {
        // Unlike the String.valueOf variants, a null lhs throws NullPointerException here. A null
        // rhs is appended as "null".
        StringBuilder sb = new StringBuilder(lhs);
        sb.append(rhs);
        return sb.toString();
    }

    /** {@code h1g.map(acc + x, mod) + offset} shape. */
    public static int modViaLShort(int acc, int x, SlotMapper h1g, int mod, int offset) {
        int sum = acc + x;
        return h1g.map(sum, mod) + offset;
    }

    /** {@code left + right} simple concat shape. */
    public static String concatStrings(String lhs, String rhs) {
        // A null on either side becomes "null".
        return lhs + rhs;
    }

    /** {@code table.put(k1, step1); return step2 + k2;} shape. */
    public static int putCharKey(int step1, java.util.HashMap table, Character k1, int step2, int k2) {
        // step1 is boxed to Integer, and an earlier entry under k1 is replaced. The return depends
        // only on step2 and k2: 3 and 4 give 7.
        table.put(k1, step1);
        return step2 + k2;
    }

    /** {@code sb.append(a); sb.append(b); sb.append(c); return sb.toString();} shape. */
    public static String concatThree(String a, String b, String c) {
        // A null a throws NullPointerException in the constructor.
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    /** {@code src.seek(src.position() + delta); return reader.read();} shape. */
    public static int advanceTimeAndGet(InputSource src, long delta, ByteReader reader) {
        // The position is read before the seek, so the move is relative: delta 16 from position
        // 100 lands at 116. The returned value comes from reader, not from src.
        long cursor = src.position();
        src.seek(delta + cursor);
        return reader.read();
    }

    /** {@code obj.optInt(key, Integer.valueOf(raw))} shape. */
    public static int optIntOrParse(String raw, org.json.JSONObject obj, String key) {
        // Integer.valueOf(raw) runs before optInt, so a null or non-numeric raw throws
        // NumberFormatException even when key holds a usable value. The parsed fallback is
        // returned only when key is absent or its value cannot be read as a number.
        return obj.optInt(key, Integer.valueOf(raw));
    }

    /** {@code prefix + alt1 + alt2} simple concat shape. */
    public static String concatThreeRaw(String prefix, String alt1, String alt2) {
        String merged = prefix + alt1;
        return merged + alt2;
    }

    /** {@code buf.append(UMLogUtils.makeUrl(url)); return buf.toString();} shape. */
    public static String appendUrl(String url, StringBuilder buf) {
        String fragment = com.umeng.commonsdk.debug.UMLogUtils.makeUrl(url);
        // buf is mutated, and the whole buffer is returned, not only the appended fragment.
        return buf.append(fragment).toString();
    }

    /** {@code (a - b) / c + d} alternate divide-offset shape. */
    public static double diffDivOffset(double a, double b, double c, double d) {
        // (10 - 4) / 3 + 1 gives 3.0. c == 0 yields infinity or NaN.
        double diff = a - b;
        return diff / c + d;
    }

    /** {@code serializer.setName(XmlUtil.format(name, flag)); return XmlUtil.format(value, isInt);} shape. */
    public static String setFlagAndFormat(String name, boolean flag, XmlWriter serializer, String value, boolean isInt) {
        // The name is formatted and set on the serializer before the value is formatted. The value
        // is only returned and is never set.
        String key = XmlUtil.format(name, flag);
        serializer.setName(key);
        return XmlUtil.format(value, isInt);
    }

    /** {@code Rounding.toLong(distance * multiplier + base)} shape. */
    public static long roundScaled(double distance, double multiplier, double base) {
        // 2.5 * 2 + 0.4 gives 5.4 before rounding.
        return Rounding.toLong(distance * multiplier + base);
    }

    /** {@code sb.append(left); sb.append(right); return sb.toString();} shape. */
    public static String appendIntAndString(StringBuilder sb, int left, String right) {
        sb.append(left);
        sb.append(right);
        return sb.toString();
    }

    /** {@code distance * multiplier + base} rounded via {@code Math.round} shape. */
    public static long roundMath(double distance, double multiplier, double base) {
        double scaled = distance * multiplier;
        // Math.round sends halves toward positive infinity (2.5 to 3, -2.5 to -2) and maps NaN to
        // 0. Example: 1.5 * 3 + 0.25 = 4.75, which rounds to 5.
        return Math.round(scaled + base);
    }

    /** {@code sb.append(left); sb.append(right); return sb.toString();} shape. */
    public static String appendTwo(StringBuilder sb, String left, String right) {
        sb.append(left);
        sb.append(right);
        return sb.toString();
    }

    /** {@code MathUtil.pack(num, c / i + j)} shape. */
    public static long scaleSumLong(float c, float i, float j, float num) {
        // c / i + j is computed in float before packing. i == 0 gives infinity or NaN.
        return MathUtil.pack(num, c / i + j);
    }

    /** {@code (c * den + j) * i} shape. */
    public static float scaleAddMul(float c, float den, float j, float i) {
        // (2 * 3 + 1) * 4 gives 28.
        return (c * den + j) * i;
    }

    /** {@code timestampList.get(first * second + third)} shape. */
    public static long longFromTimeSource(int first, int second, int third, LongList timestampList) {
        // Row-major index: first=2, second=10, third=3 reads slot 23. The int product wraps on
        // overflow before the lookup.
        return timestampList.get(first * second + third);
    }

    /** {@code sb.append(parser.getPositionDescription()); sb.append(suffix); return sb.toString();} shape. */
    public static String appendPositionDescription(XmlPullParser parser, StringBuilder sb, String suffix) {
        sb.append(parser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    /** {@code MathUtil.pack(other, MathUtil.unpackY(value) + offset)} shape. */
    public static long sumLongFloat(long value, float offset, float other) {
        // other takes the first pack slot, and the adjusted unpacked value takes the second.
        return MathUtil.pack(other, MathUtil.unpackY(value) + offset);
    }

    /** {@code new StringBuilder().append(name)} shape. */
    public static StringBuilder newBuilderOf(String name) {
        // Appending a null name adds "null" rather than throwing.
        return new StringBuilder().append(name);
    }

    /** {@code MathUtil.pack(p1, m - MathUtil.unpackY(n))} shape. */
    public static long diffLongFloat(long n, float m, float p1) {
        // The subtraction order is m minus the unpacked n, not the reverse.
        return MathUtil.pack(p1, m - MathUtil.unpackY(n));
    }

    /** {@code new StringBuilder(); sb.append(first); sb.append(second); sb.append(third);} shape. */
    public static StringBuilder builderOfThree(String first, int second, String third) {
        // The builder is returned unfinished so that callers can keep appending.
        StringBuilder sb = new StringBuilder();
        sb.append(first);
        sb.append(second);
        sb.append(third);
        return sb;
    }

    /** {@code MathUtil.pack(x, (MathUtil.unpackY(id) + offset) / divisor)} shape. */
    public static long avgLongFloat(long id, float offset, float divisor, float x) {
        // The offset is added before dividing: (unpack(id) + offset) / divisor.
        return MathUtil.pack(x, (MathUtil.unpackY(id) + offset) / divisor);
    }

    /** {@code new StringBuilder(); sb.append(left); sb.append(right); return sb;} shape. */
    public static StringBuilder builderOfTwo(String left, String right) {
        StringBuilder sb = new StringBuilder();
        sb.append(left);
        sb.append(right);
        return sb;
    }

    /** {@code p1 * p2 + p3 + p4} shape (4-arg sum). */
    public static long mulAddLong(long p1, long p2, long p3, long p4) {
        // long arithmetic wraps silently on overflow. 3 * 4 + 5 + 6 gives 23.
        long base = p1 * p2 + p3;
        return base + p4;
    }

    /** {@code new StringBuilder(left); sb.append(right); sb.append(third); return sb;} shape. */
    public static StringBuilder builderConcatThree(String left, String right, String third) {
        StringBuilder sb = new StringBuilder(left);
        sb.append(right);
        sb.append(third);
        return sb;
    }

    /** {@code list.add(stem); return new BranchNode(match, body);} shape. */
    public static BranchNode addAndCreateBranch(java.util.List list, BranchNode stem, Branch.Condition match, Branch.Action body) {
        // Only stem goes into list. The returned node is new and is not added anywhere.
        list.add(stem);
        return new BranchNode(match, body);
    }

    /** {@code new Item(value).resolved();} shape. */
    public static Item parseItem(String value) {
        return new Item(value).resolved();
    }

    /** {@code list.add(stem); branches.add(tail); return new NodeGroup();} shape. */
    public static NodeGroup addBothCreateGroup(java.util.List list, BranchNode stem, ArrayList branches, NodeGroup tail) {
        // stem goes to list and tail goes to branches. The returned group is a fresh one, not
        // tail.
        list.add(stem);
        branches.add(tail);
        return new NodeGroup();
    }

    /** {@code sink.setAttribute(a, GraphicsUtils.toUnits(value));} shape. */
    public static void sendDoubleInt(double value, DoubleSink sink, int a) {
        sink.setAttribute(a, GraphicsUtils.toUnits(value));
    }

    /** {@code (c - b * x) / a} shape. */
    public static double solveLinear(double b, double x, double c, double a) {
        // Solves a*y + b*x = c for y: b=2, x=3, c=10, a=2 gives (10 - 6) / 2 = 2. a == 0 yields
        // infinity or NaN, not an exception.
        return (c - b * x) / a;
    }

    /** {@code liveFrames.set(a * b + c, d);} shape. */
    public static void storeTimeSourceLong(int a, int b, int c, LongList liveFrames, long d) {
        // Uses the same index layout as longFromTimeSource, so a value written here is read back
        // there with the same three ints.
        int idx = a * b + c;
        liveFrames.set(idx, d);
    }

    /** {@code builder.add(node);} shape. */
    public static Builder createBuilderFrom(PathNode node) {
        Builder builder = new Builder();
        builder.add(node);
        return builder;
    }

    /** {@code source.add(new DocumentException(a, b, c));} shape. */
    public static void postMessage(int a, int b, String c, BlockSource source) {
        source.add(new DocumentException(a, b, c));
    }

    /** {@code a.copy().then(b).then(c)} shape. */
    public static Chain chainThree(Chain a, Chain b, Chain c) {
        // Only the result of each then call is kept, so the code holds whether then returns a new
        // chain or the receiver. The chain starts from a copy of a, not from a itself.
        Chain relaxed = a.copy();
        relaxed = relaxed.then(b);
        return relaxed.then(c);
    }

    /** {@code MathUtil.put(map, key, new IntPair(first, second));} shape. */
    public static void putIntPair(int first, int second, HashMap map, PairKey key) {
        MathUtil.put(map, key, new IntPair(first, second));
    }

    /** {@code str.charAt(str.length() - idx)} shape. */
    public static char charFromEnd(String str, int idx) {
        // idx counts from the end: 1 gives the last character. 0, or anything above length, throws
        // StringIndexOutOfBoundsException.
        return str.charAt(str.length() - idx);
    }

    /** {@code new Oid(a).normalized();} shape. */
    public static Oid parseOid(String a) {
        return new Oid(a).normalized();
    }

    /** {@code (e - a * num) / den} shape. */
    public static float solveSubtract(float a, float num, float e, float den) {
        // Solves num*a + den*y = e for y: a=2, num=3, e=10, den=2 gives (10 - 6) / 2 = 2.
        return (e - num * a) / den;
    }

    /** {@code sqrt(pow(x, exp) + offset)} shape. */
    public static double sqrtPow(double x, double exp, double offset) {
        // A negative radicand yields NaN. x=3, exp=2, offset=16 gives sqrt(25) = 5.
        double base = Math.pow(x, exp);
        return Math.sqrt(base + offset);
    }

    /** {@code bundle.add(value, source, StringUtil.normalize(name), firstOnly); return result.pack();} shape. */
    public static ResultPack setAndGetResult(String name, RequestBuilder bundle, String value, boolean source, boolean firstOnly, Result result) {
        bundle.add(value, source, StringUtil.normalize(name), firstOnly);
        return result.pack();
    }

    /** {@code dict.put(name, new PdfNumber(value))} shape. */
    public static void putPdfNumber(int value, PdfDictionary dict, PdfName name) {
        dict.put(name, new PdfNumber(value));
    }

    /** {@code x / a * b + c} shape. */
    public static float scaleDivAdd(float x, float a, float b, float c) {
        // Dividing comes before multiplying: 9 / 3 * 2 + 1 gives 7. a == 0 yields infinity or NaN.
        float quotient = x / a;
        return quotient * b + c;
    }

    /** {@code write(target, left, sink); write(items.get(first), mid, sink2); write(items.get(second), tail, sink3); return items.get(third);} shape. */
    public static ChartStyleEntry applyThreeRecords(ChartStyleEntry target, String left, DocxExporter sink, IndexedSource items, int first, String mid, DocxExporter sink2, int second, String tail, DocxExporter sink3, int third) {
        // The three writes run in argument order, and items.getEntry(third) is fetched only after
        // all of them have finished.
        XmlUtil.writeShapeStyle(target, left, sink);
        XmlUtil.writeShapeStyle(items.getEntry(first), mid, sink2);
        XmlUtil.writeShapeStyle(items.getEntry(second), tail, sink3);
        return items.getEntry(third);
    }

    /** {@code table.put(key, new PdfNumber(value))} shape. */
    public static void putLibPdfNumber(int value, com.itextpdf.text.pdf.PdfDictionary table, com.itextpdf.text.pdf.PdfName key) {
        table.put(key, new com.itextpdf.text.pdf.PdfNumber(value));
    }

    /** {@code sb.append(klass.getName()); sb.append(suffix);} shape. */
    public static void appendClassName(Class<?> klass, StringBuilder sb, String suffix) {
        // getName gives the binary name, so a nested class shows as Outer$Inner.
        sb.append(klass.getName());
        sb.append(suffix);
    }

    /** {@code out.append(key.getBytes()); out.append(payload); return out;} shape. */
    public static ByteBuffer appendNameBytes(com.itextpdf.text.pdf.PdfName key, ByteBuffer out, String payload) {
        out.append(key.getBytes());
        return out.append(payload);
    }

    /** {@code values.put(name, new CodeEntry(text, tail));} shape. */
    public static void putDHolder(int text, String tail, HashMap values, String name) {
        // An earlier entry under the same name is replaced.
        values.put(name, new CodeEntry(text, tail));
    }

    /** {@code sb.append(src.substring(from, to)); sb.append(suffix);} shape. */
    public static void appendSubstring(String src, int from, int to, StringBuilder sb, String suffix) {
        // The end index is exclusive, and from must not exceed to. sb is changed in place.
        sb.append(src.substring(from, to));
        sb.append(suffix);
    }

    /** {@code table.put(key, value); return bitmapHeight;} shape. */
    public static Integer putIntegerValue(int value, HashMap table, Integer key, int bitmapHeight) {
        // The return is bitmapHeight boxed, independent of what was stored. An earlier entry under
        // key is replaced.
        table.put(key, value);
        return bitmapHeight;
    }

    /** {@code sb.append(shadow.hashCode()); sb.append(separator); Log.i(tag, sb.toString());} shape. */
    public static void logHash(Handle shadow, StringBuilder sb, String separator, String tag) {
        // hashCode is identity-based unless Handle overrides it, and two objects can share a hash.
        sb.append(shadow.hashCode());
        sb.append(separator);
        android.util.Log.i(tag, sb.toString());
    }

    /** {@code host.post(new NamedStream(name, style, line));} shape. */
    public static void addNamedStream(String name, CssKeyword style, byte line, EventBus host) {
        host.post(new NamedStream(name, style, line));
    }

    /** {@code table.put(key, new ColorValue(payload)); return bitmapHeight;} shape. */
    public static Integer putColorValue(int payload, HashMap table, Integer key, int bitmapHeight) {
        table.put(key, new ColorValue(payload));
        return bitmapHeight;
    }

    /** {@code table.put(key, new Color2(argb)); return next;} shape: one palette entry, then the key after it. */
    public static int putColor(int argb, HashMap table, int key, int next) {
        table.put(key, new app.render.Color2(argb));
        return next;
    }

    /** {@code view.setProperty(index, digest.primary());} shape. */
    public static void setProfilePrimary(Profile digest, ShapeProperties view, int index) {
        view.setProperty(index, digest.primary());
    }

    /** {@code view.setProperty(index, MeasureUnits.parse(digest));} shape. */
    public static void setDigest(String digest, ShapeProperties view, int index) {
        view.setProperty(index, MeasureUnits.parse(digest));
    }

    /** {@code return out.get(out.size() + sign);} shape. */
    public static Object getFromEnd(ArrayList out, int sign) {
        // sign is added to size, so it must be negative: -1 selects the last element and -2 the
        // one before it. Zero, positive, or below -size throws IndexOutOfBoundsException.
        int idx = out.size() + sign;
        return out.get(idx);
    }

    /** {@code view.setProperty(index, digest.secondary());} shape. */
    public static void setProfileSecondary(Profile digest, ShapeProperties view, int index) {
        view.setProperty(index, digest.secondary());
    }

    /** {@code Notifier.dispatch(key, value, settings, inputType); XmlUtil.format(name, enabled); writer.setEnabled(visible);} shape. */
    public static void dispatchNotify(String key, String value, Settings settings, DocxExporter inputType, String name, boolean enabled, XmlWriter writer, boolean visible) {
        Notifier.writeExtensions(key, value, settings, inputType);
        XmlUtil.format(name, enabled);
        writer.setEnabled(visible);
    }

    /** {@code return out.get(out.size() - sign);} shape. */
    public static Object getFromEndMinus(ArrayList out, int sign) {
        // sign is subtracted here: 1 selects the last element. 0, or anything above size, throws
        // IndexOutOfBoundsException.
        int idx = out.size() - sign;
        return out.get(idx);
    }

    /** {@code storage.setName(name); storage.setValue(value); storage.setEnabled(enabled);} shape. */
    public static void configurePreferences(OdfWriter storage, String name, String value, boolean enabled) {
        storage.setName(name);
        storage.setValue(value);
        storage.setEnabled(enabled);
    }

    /** {@code b.d(code, new StringBuilder(message).append(tag).toString());} shape. */
    public static void logConcat(String message, String tag, String code) {
        // A null message throws NullPointerException in the StringBuilder constructor.
        StringBuilder sb = new StringBuilder(message);
        sb.append(tag);
        b.d(code, sb.toString());
    }

    /** {@code (a / b) * c / d} ordered shape. */
    public static double divMulDiv(double a, double b, double c, double d) {
        // Evaluated as ((a / b) * c) / d: 8 / 2 * 3 / 4 gives 3.0.
        double first = a / b;
        double second = first * c;
        return second / d;
    }

    /** Writes the element name holding value as its text (none for null), ended in full when enabled. */
    public static void configureConfig(Config log, String name, String value, boolean enabled) {
        log.startElement(name);
        if (value != null) log.writeText(value);
        log.endElement(enabled);
    }

    /** {@code return out.get(out.size() + sign);} shape (list variant). */
    public static Object getFromListEnd(List out, int sign) {
        // Same rule as getFromEnd: sign must be negative, and -1 is the last element.
        int idx = out.size() + sign;
        return out.get(idx);
    }

    /** {@code skeleton.setName(name); skeleton.setValue(value); skeleton.setEnabled(enabled);} shape. */
    public static void configureStore(XmlWriter skeleton, String name, String value, boolean enabled) {
        skeleton.setName(name);
        skeleton.setValue(value);
        skeleton.setEnabled(enabled);
    }

    /** {@code table.put(name, new PdfName(extra));} shape. */
    public static void putPdfNameEntry(String extra, HashMap table, String name) {
        table.put(name, new com.itextpdf.text.pdf.PdfName(extra));
    }

    /** {@code return out.get(out.size() - sign);} shape (list variant). */
    public static Object getFromListMinus(List out, int sign) {
        // Same rule as getFromEndMinus: 1 is the last element, and 0 throws.
        int idx = out.size() - sign;
        return out.get(idx);
    }

    /** {@code flag.booleanValue(); field.begin(); field.set(flag, offset);} shape. */
    public static void applyBooleanSetter(Boolean flag, BoolSetter field, int offset) {
        // Unboxing comes before begin(), so a null flag throws NullPointerException before
        // field.begin() has run.
        boolean value = flag.booleanValue();
        field.begin();
        field.set(value, offset);
    }

    /** {@code b.d(tag, new StringBuilder(title).append(mValid).toString());} shape. */
    public static void logBoolean(String title, boolean mValid, String tag) {
        StringBuilder sb = new StringBuilder(title);
        // The boolean is appended as "true" or "false".
        sb.append(mValid);
        b.d(tag, sb.toString());
    }

    /** {@code sb.append(Integer.toHexString(v)); return sb.toString();} shape. */
    public static String appendHex(int v, StringBuilder sb) {
        // The int is printed as unsigned lowercase hex with no leading zeros: 255 gives "ff" and
        // -1 gives "ffffffff".
        sb.append(Integer.toHexString(v));
        return sb.toString();
    }

    /** {@code sb.append(fragment); Log.d(tag, sb.toString());} shape. */
    public static void logFragment(StringBuilder sb, androidx.fragment.app.Fragment fragment, String tag) {
        sb.append(fragment);
        Log.d(tag, sb.toString());
    }

    /** {@code sb.append(view.exceptionLabel()); return sb.toString();} shape. */
    public static String appendExceptionLabel(RecyclerView view, StringBuilder sb) {
        sb.append(view.exceptionLabel());
        return sb.toString();
    }

    /** {@code (Float.intBitsToFloat(a) + c) / d} shape. */
    public static float intBitsScale(int a, float c, float d) {
        // The int is reinterpreted as IEEE 754 bits, not converted: 0x40000000 is 2.0f, so c=2 and
        // d=2 give 2.0. d == 0 yields infinity or NaN instead of throwing.
        float fv = Float.intBitsToFloat(a);
        float sum = fv + c;
        return sum / d;
    }

    /** {@code ImageDecoder.applyRun(value, beginSource, beginSegment, endSegment, endSource); return new StringBuilder(right).append(count).toString();} shape. */
    public static String runLauncherAppend(StyleRun value, int beginSource, int beginSegment, String endSegment, boolean endSource, String right, char count) {
        ImageDecoder.applyRun(value, beginSource, beginSegment, endSegment, endSource);
        StringBuilder sb = new StringBuilder(right);
        // The char is appended as a character, not as its code: 'A' adds "A", not "65".
        sb.append(count);
        return sb.toString();
    }

    /** {@code sb.append(name); sb.append(payload); sb.append(moduleName);} shape. */
    public static void appendThreeChar(StringBuilder sb, String name, char payload, String moduleName) {
        sb.append(name);
        // payload is appended as a character, not as a number.
        sb.append(payload);
        sb.append(moduleName);
    }

    /** {@code sb.append(io.getMessage()); return sb.toString();} shape. */
    public static String appendIoMessage(IOException io, StringBuilder sb) {
        // getMessage may be null, which is appended as the text "null".
        sb.append(io.getMessage());
        return sb.toString();
    }

    /** {@code sb.append(left); sb.append(right); sb.append(third);} shape. */
    public static void appendThree(StringBuilder sb, String left, String right, String third) {
        sb.append(left);
        sb.append(right);
        sb.append(third);
    }

    /** {@code sb.append(klass.getSimpleName()); sb.append(ansHint); sb.append(klass.getSimpleName()); sb.append(callerId); return sb.toString();} shape (2-hint variant). */
    public static String appendSimpleNames(Class<?> klass, StringBuilder sb, String ansHint, String callerId) {
        // getSimpleName is empty for anonymous classes. The output is the name, ansHint, the name
        // again, then callerId: "Foo", ":" and "#1" give "Foo:Foo#1".
        String name = klass.getSimpleName();
        sb.append(name);
        String nameAgain = klass.getSimpleName();
        sb.append(ansHint);
        sb.append(nameAgain);
        sb.append(callerId);
        return sb.toString();
    }

    /** {@code sb.append(left); sb.append(right); sb.append(third); sb.append(fourth);} shape. */
    public static void appendFour(StringBuilder sb, String left, String right, String third, String fourth) {
        sb.append(left);
        sb.append(right);
        sb.append(third);
        sb.append(fourth);
    }

    /** {@code sb.append(e.getMessage()); return sb.toString();} shape. */
    public static String appendExceptionMessage(Exception e, StringBuilder sb) {
        // A null message is appended as "null".
        sb.append(e.getMessage());
        return sb.toString();
    }

    /** {@code dict.put(key, new PdfArray(arr))} shape. */
    public static void putPdfArray(float[] arr, com.itextpdf.text.pdf.PdfDictionary dict, com.itextpdf.text.pdf.PdfName key) {
        dict.put(key, new PdfArray(arr));
    }

    /** {@code sb.append(value.getClass().getName()); return sb.toString();} shape. */
    public static String appendClassNameOf(Object value, StringBuilder sb) {
        // A null value throws NullPointerException at getClass().
        sb.append(value.getClass().getName());
        return sb.toString();
    }

    /** {@code s.equals(FuckRomUtils.getRomInfo().name)} shape. */
    public static boolean isRomName(String s) {
        // A null s throws NullPointerException. With the receiver on this side, a null ROM name
        // gives false.
        return s.equals(FuckRomUtils.getRomInfo().name);
    }

    /** {@code value + c} string-concat shape. */
    public static String concatChar(String value, char c) {
        StringBuilder sb = new StringBuilder(String.valueOf(value));
        sb.append(c);
        return sb.toString();
    }

    /** {@code return new File(path).exists();} shape. */
    public static boolean fileExists(String path) {
        // A relative path resolves against the process working directory. The result is false both
        // when the file is missing and when its existence cannot be determined.
        return new java.io.File(path).exists();
    }

    /** {@code (a - b) * c + d} ordered generic shape. */
    public static float scaleOffsetFloat(float a, float b, float c, float d) {
        float diff = a - b;
        float scaled = diff * c;
        return scaled + d;
    }

    /** {@code a * b - c * d} shape. */
    public static float contrastOffset(float a, float b, float c, float d) {
        // The contrast matrix's offset: pivot * 1 - scale * pivot keeps the pivot where it is.
        return a * b - c * d;
    }

    /** {@code f - MathUtil.unpackY(value) * time} shape. */
    public static float subtractScaled(long value, float time, float f) {
        float scaledValue = MathUtil.unpackY(value) * time;
        return f - scaledValue;
    }

    /** {@code new StringBuilder(doc).append(next).toString()} shape. */
    public static String builderAppendInt(String doc, int next) {
        // A null doc throws NullPointerException in the constructor.
        return new StringBuilder(doc).append(next).toString();
    }

    /** {@code sum = a + b + c + d} flat-sum shape. */
    public static int sumFour(int a, int b, int c, int d) {
        // The int sum wraps silently on overflow. 1 + 2 + 3 + 4 gives 10.
        int base = a + b;
        base += c;
        return base + d;
    }

    /** {@code prefix + value} string-concat shape. */
    public static String concatInt(String prefix, int value) {
        StringBuilder sb = new StringBuilder(String.valueOf(prefix));
        sb.append(value);
        return sb.toString();
    }

    /** {@code ModUtil.mod(a + b, c) + d} shape. */
    public static int modAddPair(int a, int b, int c, int d) {
        int sum = a + b;
        return ModUtil.mod(sum, c) + d;
    }

    /** {@code uri.substring(start, uri.length() - fromEnd)} shape. */
    public static String substringFromEnd(String uri, int fromEnd, int start) {
        // fromEnd characters are cut from the end: "report.pdf" with start 0 and fromEnd 4 gives
        // "report". The call throws when start exceeds the computed end.
        return uri.substring(start, uri.length() - fromEnd);
    }

    /** {@code ModUtil.mod(a + b, mod) + d} shape. */
    public static int modAddPairRemainder(int a, int b, int mod, int d) {
        int sum = a + b;
        return ModUtil.mod(sum, mod) + d;
    }

    /** {@code sb.append(a); sb.append(b); sb.append(c); return sb.toString()} shape. */
    public static String builderAppendThree(String a, int b, String c) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    /** {@code left + mid + right} simple concat shape. */
    public static String concatThreeMix(String left, int mid, String right) {
        // Because left is a String, mid is turned into text, not added: "a" + 3 gives "a3". A null
        // left becomes "null".
        String lm = left + mid;
        return lm + right;
    }

    /** {@code (a - b) * c / d} shape. */
    public static int diffMulDiv(int a, int b, int c, int d) {
        int diff = a - b;
        // Multiplying before dividing keeps precision under truncation: a=7, b=2, c=3, d=2 gives
        // 15 / 2 = 7, where dividing first would give 5 / 2 * 3 = 6. d == 0 throws
        // ArithmeticException.
        int prod = diff * c;
        return prod / d;
    }

    /** {@code direction + first + second + third} string-concat shape. */
    public static String concatFour(String direction, int first, String second, int third) {
        // Evaluation runs left to right starting from a String, so the ints are appended as text,
        // not added: "x" + 1 + "y" + 2 gives "x1y2".
        return direction + first + second + third;
    }

    /** {@code (a - b) / c + d} shape. */
    public static int diffDivPlus(int a, int b, int c, int d) {
        int diff = a - b;
        // The fraction is dropped before d is added: (7 - 2) / 2 + 1 gives 3. c == 0 throws
        // ArithmeticException.
        return diff / c + d;
    }
}
