package app.render;

import app.document.AxisLayout;
import app.document.BlockBox2;
import app.document.BoolSetter;
import app.document.Border;
import app.document.BorderApplier;
import app.document.CharDecoder;
import app.document.ClipRegion;
import app.document.ColumnLayout2;
import app.document.Edge;
import app.document.EdgeOrder;
import app.document.GroupEdge;
import app.document.InlineNode;
import app.document.LayoutNode3;
import app.document.LayoutNode5;
import app.document.OptionTable;
import app.document.PaintStyle;
import app.document.RenderContext5;
import app.document.ShadedContainer;
import app.document.Shading;
import app.document.ShapePath;
import app.document.StyledRun;
import app.io.Streams;
import app.support.Arith;

import java.io.EOFException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;

public abstract class MathUtil
{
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

   public static RenderContext5 collectKeys(Edge edge, Block block) {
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
            Shading shading = toShading(groupEdge.source.paint());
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
               if (((BoolSetter) inline.payload).style().isEmpty()) {
                  continue;
               }

               style = ((BoolSetter) inline.payload).style();
            } else {
               LayoutNode3 runNode = (LayoutNode5) node;
               StyledRun run = (StyledRun) runNode.payload;
               if (run == null || run.style().isEmpty()) {
                  continue;
               }

               style = ((StyledRun) runNode.payload).style();
            }

            Shading shading = toShading(style);
            context.shadings.add(shading);
         }
      }

      return context;
   }

   public static boolean sameKey(NamedKey first, NamedKey second) {
      if (first == second) {
         return true;
      } else if (first == null) {
         return false;
      } else if (second == null) {
         return false;
      } else if (!first.type.equals(second.type)) {
         return false;
      } else {
         // Both values are escaped and cleaned before comparing, so differently written forms of
         // one value match. Two nulls count as equal.
         return cleanName(escapeDnValue(first.value)).equals(cleanName(escapeDnValue(second.value)));
      }
   }

   public static void clearArray(int length, int[] words) {
      for(int index = 0; index < length; ++index) {
         words[index] = 0;
      }
   }

   // turns single-letter property escapes such as \pL into \p{L}
   public static String bracePropertyEscapes(String pattern) {
      if (TextChecks.isEmpty(pattern)) {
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
      if (approxEquals(x, x1) && approxEquals(y, y1) || approxEquals(x, x2) && approxEquals(y, y2)) {
         result[0] = new PlanePoint.Fixed(x, y);
         return 1;
      }
      double slope = (y2 - y1) / (x2 - x1);
      // Checks the point against the line through both endpoints, then only its y against the
      // endpoints' y range. At most one point is written to result[0]; the return value is that
      // count.
      if (!approxEquals(y1 - x1 * slope + slope * x, y)) {
         return 0;
      }
      double low = y1 < y2 ? y1 : y2;
      double high = y1 > y2 ? y1 : y2;
      if ((approxEquals(y, low) || y > low) && (approxEquals(y, high) || y < high)) {
         result[0] = new PlanePoint.Fixed(x, y);
         return 1;
      }
      return 0;
   }

   public static boolean applyOption(StyleTarget target, OptionTable options, int key) {
      Object value = options.get(key);
      if (value == null) {
         return false;
      }
      if (value instanceof Border) {
         BorderApplier.apply((Border) value, target, true);
      } else {
         target.setValue((Integer) value);
      }
      return true;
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
         ByteSink padded = new ByteSink((int) source.length() + 1);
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
            long sum3 = Arith.mulAdd(x2, x1, sum2 >>> 32, zz3 & 0xffffffffL);
            long sum4 = zz4 + (sum3 >>> 32);
            long x3 = x[3] & 0xffffffffL;
            long sum5 = (zz[5] & 0xffffffffL) + (sum4 >>> 32);
            long sum6 = (zz[6] & 0xffffffffL) + (sum5 >>> 32);
            long sum7 = x0 * x3 + (sum3 & 0xffffffffL);
            int word3 = (int) sum7;
            zz[3] = word2 >>> 31 | word3 << 1;
            long sum8 = Arith.mulAdd(x1, x3, sum7 >>> 32, sum4 & 0xffffffffL);
            long sum9 = Arith.mulAdd(x3, x2, sum8 >>> 32, sum5 & 0xffffffffL);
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
      return CharDecoder.forWidth(wide).decode(bytes);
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
      return ByteFormatter.format(bytes);
   }
}
