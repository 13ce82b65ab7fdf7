/*
 * Static helpers for a rendering layer. They cover unit conversions between points, EMUs, twips
 * and pixels; geometry on points packed into a long, with x as float bits in the low word; cutting
 * and clipping quadratic outline segments; and building paths for arcs, rounded rectangles and
 * smooth curves. They also hold a byte compressor with an optional run-length pre-pass and its
 * matching decompressor, colour matrices, and character classification. Compression runs
 * compressBytes → selectBestMatch → findLongestMatch, pricing candidates with getDistanceCost and
 * getLengthCostPart against the window's models, and decompressLz reads the same symbol layout
 * back through copyFromHistory. The outline helpers use EdgeCursor, LineSolver and
 * PolynomialSolver to find curve parameters in [0, 1], then cut segments with splitCurveInto and
 * splitCurveBackward. The only static state is the grayscale matrix, built on first request.
 */
package app.render;

import app.util.CommonUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public final class GraphicsUtils {
    // Cached by getGrayscaleMatrix().
    public static ColorMatrix2 grayscaleMatrix;

    /**
     * Divides every field by 12700, the number of EMUs in one point, so a rectangle in EMUs
     * becomes one in points; x = 127000 gives 10.
     */
    public static Bounds emuRectToPoints(Bounds bounds) {
        return new Bounds(
                (float) (bounds.x / 12700.0),
                (float) (bounds.y / 12700.0),
                (float) (bounds.width / 12700.0),
                (float) (bounds.height / 12700.0));
    }

    /**
     * Snaps a length given in thousandths of a point to the pixel grid at scale dots per 72 points
     * and returns it in the same units. For 1000 units at scale 96: 1/72·96 = 1.33 px rounds to 1,
     * and 1/96·72000 gives 750. For 1500 units: exactly 2 px, so 1500 comes back unchanged.
     */
    public static int scaledUnitsToEmu(int units, float scale) {
        double edge = scale;
        float points = (float) (units / 1000.0);
        double pixels = MathUtils.round(points / 72.0 * edge);
        return MathUtils.round(pixels / edge * 72000.0);
    }

    /**
     * Maps fractions of the box to a packed absolute point, x = first·width + bounds.x; first 0.5
     * with x 10 and width 20 gives 20.
     */
    public static long mapToPoint(float first, float second, Bounds bounds) {
        return MathUtil.toPoint(first * bounds.width + bounds.x, second * bounds.height + bounds.y);
    }

    /**
     * Returns a point moved offset·amount along the solver's line, starting from the segment start
     * when reverse is set and from its control point otherwise. splitCurveInto and
     * splitCurveBackward pass t as offset and the leg's length as amount, so the step is t times
     * the start→control or control→end leg. The sign is chosen by which way the coordinate runs
     * along that leg.
     */
    public static long computeOffsetPoint(LineSolver solver, Outline outline, int index, float offset, float amount, boolean reverse) {
        // Points 0, 1 and 2 of a segment are read here, and in the split helpers, as its start,
        // control and end.
        long start = CommonUtils.longFromTimeSource(outline.mode, index, 0, outline.points);
        long control = CommonUtils.longFromTimeSource(outline.mode, index, 1, outline.points);
        long end = CommonUtils.longFromTimeSource(outline.mode, index, 2, outline.points);

        boolean useFirst;
        // When the solver has divisor 0 and high unset, x coordinates pick the direction;
        // otherwise y coordinates do. Reverse looks at the start→control leg, forward at the
        // control→end leg.
        if (solver.divisor == 0.0f && !solver.high) {
            useFirst = reverse
                    ? Float.intBitsToFloat((int) control) > Float.intBitsToFloat((int) start)
                    : Float.intBitsToFloat((int) end) > Float.intBitsToFloat((int) control);
        } else {
            useFirst = reverse
                    ? MathUtil.getY(control) > MathUtil.getY(start)
                    : MathUtil.getY(end) > MathUtil.getY(control);
        }

        // A positive amount is kept when the chosen coordinate grows along the leg and negated
        // when it does not.
        float signedAmount = amount * (useFirst ? 1.0f : -1.0f);
        long[] result = new long[]{0L};
        // The one-element array receives the output point from pointAtDistance.
        solver.pointAtDistance(reverse ? start : control, offset * signedAmount, result);
        return result[0];
    }

    /**
     * Makes the end of second and the start of first meet, first by unifying nearly equal
     * endpoints, then by moving both to where their end edges cross. Both paths are changed in
     * place.
     */
    public static void joinPolylines(PolylinePath first, PolylinePath second) {
        int secondLast = second.points.size - 1;
        // Each path needs an edge of two points to build a line from; shorter paths are left
        // untouched.
        if (first.points.size > 1 && second.points.size > 1) {
            // Endpoints closer than 0.001 count as one point, and second's last point takes
            // first's value exactly.
            if (isSamePoint(second.points.get(secondLast), first.points.get(0))) {
                second.points.set(secondLast, first.points.get(0));
            }

            // The lines are second's last edge and first's first edge.
            LineSolver firstCurrent = new LineSolver(second.points.get(secondLast - 1), second.points.get(secondLast));
            LineSolver secondCurrent = new LineSolver(first.points.get(0), first.points.get(1));
            long[] intersection = new long[]{0L};
            // Only when intersect reports a crossing are both endpoints moved onto it; otherwise
            // the joint keeps the value from the snap above.
            if (LineSolver.intersect(firstCurrent, secondCurrent, intersection, true)) {
                second.points.set(secondLast, intersection[0]);
                first.points.set(0, intersection[0]);
            }
        }
    }

    /**
     * Finds the first crossing of two quadratic outlines and returns the pieces up to it. Segments
     * walked past before the crossing are copied whole into result.first and result.second, and
     * the crossing segment is cut at its parameter. regionPair walks the first outline backward
     * and the second forward; without it the directions swap. When no segments cross, the crossing
     * of the two facing end tangents may be reported through hasPoint and point instead.
     */
    public static SplitResult splitOutlines(Outline firstOutline, Outline secondOutline, boolean regionPair) {
        SplitResult result = new SplitResult();
        result.first = new Outline();
        Outline secondOpenSegment = new Outline();
        result.second = secondOpenSegment;
        boolean found = false;
        Outline firstOpenSegment = result.first;

        // The second outline is walked in the opposite direction to the first.
        int first = regionPair ? firstOutline.segmentCount() - 1 : 0;
        while (regionPair ? first >= 0 : first < firstOutline.segmentCount()) {
            // The second collector restarts for every segment of the first outline, because each
            // inner walk goes over the whole second outline again.
            secondOpenSegment.points.clear();
            int second = regionPair ? 0 : secondOutline.segmentCount() - 1;
            while (regionPair ? second < secondOutline.segmentCount() : second >= 0) {
                PairSpec intersection = computeIntersection(firstOutline, first, secondOutline, second);
                if (intersection.flag) {
                    // regionPair looks for the largest first-curve parameter and starts below
                    // every float; otherwise it looks for the smallest, and the <= test lets a
                    // later equal value win.
                    float bestT = regionPair ? -3.4028235E+38f : 3.4028235E+38f;
                    int bestIndex = 0;
                    for (int i = 0; i < intersection.first.size; i++) {
                        // Picks which of the up to four crossings of this segment pair is used:
                        // the one nearest the walk's starting side of the first segment.
                        if (regionPair && intersection.first.get(i) > bestT || !regionPair && intersection.first.get(i) <= bestT) {
                            bestT = intersection.first.get(i);
                            bestIndex = i;
                        }
                    }

                    float firstT = intersection.first.get(bestIndex);
                    float secondT = intersection.second.get(bestIndex);
                    // Going forward, the first curve keeps its start..t part and the second its
                    // t..end part, which matches the opposite walk directions; regionPair swaps
                    // both.
                    if (!regionPair) {
                        splitCurveInto(firstOutline, first, firstOpenSegment, firstOpenSegment.segmentCount(), firstT);
                        splitCurveBackward(secondOutline, second, secondOpenSegment, secondOpenSegment.segmentCount(), secondT);
                    } else {
                        splitCurveBackward(firstOutline, first, firstOpenSegment, firstOpenSegment.segmentCount(), firstT);
                        splitCurveInto(secondOutline, second, secondOpenSegment, secondOpenSegment.segmentCount(), secondT);
                    }
                    found = true;
                    break;
                }
                // A second-outline segment with no crossing is copied whole before the walk moves
                // on.
                secondOpenSegment.appendSegment(secondOutline, second);
                second += regionPair ? 1 : -1;
            }
            if (found) {
                break;
            }
            // This first-outline segment crossed nothing on the second outline, so it is kept
            // whole.
            firstOpenSegment.appendSegment(firstOutline, first);
            first += regionPair ? -1 : 1;
        }

        // tracePoint stays zero unless the tangent lines are intersected below.
        if (!found) {
            long[] tracePoint = new long[]{0L};
            // The facing ends are the first outline's start and the second's end under regionPair,
            // or the first's end and the second's start otherwise.
            float gap = distanceBetweenPoints(
                    regionPair ? firstOutline.getStartPoint(0) : firstOutline.getEndPoint(firstOutline.segmentCount() - 1),
                    !regionPair ? secondOutline.getStartPoint(0) : secondOutline.getEndPoint(secondOutline.segmentCount() - 1));
            // Ends already within 0.001 of each other leave tracePoint at zero, so no point is
            // reported.
            if (!isNearlyEqual(gap, 0.0f)) {
                // getEndpoints gives the control and end point of the first or last segment, so
                // each LineSolver holds that end's tangent line.
                long[] firstEndpoints = getEndpoints(firstOutline, regionPair);
                LineSolver firstLine = new LineSolver(firstEndpoints[0], firstEndpoints[1]);
                long[] secondEndpoints = getEndpoints(secondOutline, !regionPair);
                LineSolver secondLine = new LineSolver(secondEndpoints[0], secondEndpoints[1]);
                LineSolver.intersect(firstLine, secondLine, tracePoint, false);
            }
            // A zero point is read as no point, so hasPoint stays false.
            if (!MathUtil.pointsEqual(tracePoint[0], 0L)) {
                result.hasPoint = true;
                result.point = tracePoint[0];
            }
        }
        return result;
    }

    /**
     * Searches the hash chain of earlier positions that share the next two bytes and returns the
     * candidate with the largest gain. The gain is the modelled literal cost of the covered bytes
     * minus the cost of coding the match. In the result, high holds the gain, divisor the length,
     * low the coded distance value and dividend the match cost. A result with high 0 and divisor 0
     * means no usable match.
     */
    public static Ratio findLongestMatch(LzWindow window, int position) {
        int[] costs = new int[33];
        int matchLen = 0;
        Ratio match = new Ratio((byte) 0);
        // Bytes still to encode; the compressBytes loop uses the same bound, window.end + 7168.
        int remaining = window.end + 7168 - position;
        if (remaining > 1) {
            byte[] buffer = window.buffer;
            // The two next bytes, high byte first, form a 16-bit key, so every node on the chain
            // starts with the same pair.
            int high = (buffer[position] & 0xff) << 8;
            int key = buffer[position + 1] & 0xff | high;
            HashNode current = window.hashTable.get(key);
            int chainLength = 0;
            HashNode previous = null;
            int costedLength = 0;
            while (current != null) {
                int candidate = current.position;
                int distance = position - candidate;
                // At most 16 candidates are tried; past that the chain is cut off below.
                if (++chainLength <= 16 && distance <= Integer.MAX_VALUE) {
                    HashNode next = current.next;
                    // A match may not run past the data's end or reach the current position,
                    // because copyFromHistory rejects lengths above the offset.
                    int maxLen = Math.min(remaining, distance);
                    if (maxLen >= 2) {
                        // The two key bytes are taken as equal, so comparison starts at the third
                        // byte.
                        candidate += 2;
                        int compareIndex = position + 2;
                        maxLen -= 2;
                        while (matchLen < maxLen) {
                            if (window.buffer[candidate++] != window.buffer[compareIndex++]) {
                                break;
                            }
                            matchLen++;
                        }

                        // The two skipped key bytes are added back.
                        matchLen += 2;
                        // The coded distance value is distance − length + 1, which decompressLz
                        // turns back into offset value + length − 1. With a candidate 10 bytes
                        // back and length 4 it is 7, and the decoder copies from 7 + 4 − 1 = 10
                        // back.
                        int slot = distance - matchLen + 1;
                        // Values of 512 and up make the decoder add 1 to the length, so a length-2
                        // match can only be coded below 512.
                        if ((long) slot <= window.maxDistance && (matchLen != 2 || slot < 512)) {
                            boolean worse = false;
                            int bestLen = match.divisor;
                            if (matchLen <= bestLen) {
                                int bestSlot = match.low;
                                // A candidate no longer than the best so far is skipped when its
                                // value is larger and it is either at least 2 bytes shorter, or
                                // more than 8 times the best value while also shorter or more than
                                // 16 times the value.
                                if (slot > bestSlot && (matchLen <= bestLen - 2 || slot > bestSlot << 3 && (matchLen < bestLen || slot > bestSlot << 4))) {
                                    worse = true;
                                }
                            }
                            if (!worse) {
                                int matchCost;
                                // Literal-cost prefix sums cover only as many bytes as the longest
                                // match priced so far, up to 32; later candidates reuse them.
                                if (matchLen > costedLength) {
                                    int limit = matchLen > 32 ? 32 : matchLen;
                                    // Prefix sums of literal costs, computed lazily up to 32 bytes.
                                    for (; costedLength < limit; costedLength++) {
                                        int literalCost = window.literalModel.cost(window.buffer[position + costedLength] & 0xff);
                                        costs[costedLength + 1] = costs[costedLength] + literalCost;
                                    }
                                    // Beyond 32 bytes the cost is extrapolated from the average of
                                    // the first 32: length 40 with costs[32] = 320 prices 8·10 +
                                    // 320 = 400.
                                    if (matchLen > 32) {
                                        int cost32 = costs[32];
                                        matchCost = (matchLen - 32) * (cost32 / 32) + cost32;
                                    } else {
                                        matchCost = costs[matchLen];
                                    }
                                } else {
                                    matchCost = costs[matchLen];
                                }

                                // A candidate is priced only if the bytes it would cover are worth
                                // more than the best gain so far.
                                if (matchCost > match.high) {
                                    int lengthCost = tripletCount(slot);
                                    int distanceCost = getDistanceCost(window, matchLen, slot, lengthCost);
                                    // Each 3-bit distance group is first charged as 1 << 16
                                    // instead of its modelled cost, and only candidates that still
                                    // beat the best gain get the exact group costs from
                                    // getLengthCostPart.
                                    if (matchCost - distanceCost - (lengthCost << 16) > match.high) {
                                        int finalCost = getLengthCostPart(window, slot, lengthCost) + distanceCost;
                                        int gain = matchCost - finalCost;
                                        // The best gain, length, coded value and match cost are
                                        // replaced together, so the four fields always describe
                                        // one candidate.
                                        if (gain > match.high) {
                                            match.high = gain;
                                            match.divisor = matchLen;
                                            match.low = slot;
                                            match.dividend = finalCost;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // matchLen must return to zero before the next candidate, since the comparison
                    // loop grows it from its current value.
                    matchLen = 0;
                    previous = current;
                    current = next;
                    continue;
                }

                // Reaching here means the chain grew beyond 16 nodes: a head at the cap drops the
                // whole key, otherwise the list is cut after the last node tried.
                if (window.hashTable.get(key) == current) {
                    window.hashTable.remove(key);
                } else if (previous != null) {
                    previous.next = null;
                }

                // The cut-off nodes are unlinked one by one, so none keeps a reference to the
                // next.
                while (current != null) {
                    HashNode next = current.next;
                    current.next = null;
                    current = next;
                }
                return match;
            }
        }
        return match;
    }

    /**
     * Refines the longest match at position with one step of lazy matching. It may drop the match
     * in favour of a literal followed by the next match, shorten it by one byte so the following
     * match can start a byte earlier, or drop a length-2 match that a literal and a repeat symbol
     * code more cheaply. divisor 0 in the result means a literal is emitted.
     */
    public static Ratio selectBestMatch(LzWindow window, int position) {
        Ratio match = findLongestMatch(window, position);
        int next = position + 1;
        // Position joins the hash chains after its own search and before next's, so next can find
        // a match starting at position.
        window.insertHash(position);
        // A match is recorded only with positive gain, so high 0 means divisor 0 and nothing to
        // refine.
        if (match.high > 0) {
            Ratio nextMatch = findLongestMatch(window, next);
            int literal = window.buffer[position] & 0xff;
            int literalCost = window.literalModel.cost(literal);
            evaluate:
            {
                // When the next position gains at least as much, the current match is dropped if
                // its value of quotient() is above the literal plus next match averaged over their
                // bytes. For example, q = 6, length 4 and literal cost 9 give (24 + 9)/5 = 6, so a
                // current value of 7 is dropped.
                if (nextMatch.high >= match.high) {
                    if (match.quotient() > (nextMatch.quotient() * nextMatch.divisor + literalCost) / (nextMatch.divisor + 1)) {
                        match.divisor = 0;
                        break evaluate;
                    }
                }

                // For matches over 3 bytes, the match at its end is compared with one that starts
                // a byte earlier; a longer and cheaper earlier match can justify giving up the
                // last byte.
                if (match.divisor > 3) {
                    Ratio afterMatch = findLongestMatch(window, match.divisor + position);
                    if (afterMatch.divisor >= 2) {
                        Ratio nextAfterMatch = findLongestMatch(window, match.divisor + position - 1);
                        if (nextAfterMatch.divisor > afterMatch.divisor && nextAfterMatch.quotient() < afterMatch.quotient()) {
                            // Shortening by one byte and raising the coded value by one keeps
                            // value + length − 1, so the copy still starts at the same earlier
                            // byte.
                            int twoLowerSlot = tripletCount(match.low + 1);
                            int oneLowerLengthCost = getDistanceCost(window, match.divisor - 1, match.low + 1, twoLowerSlot);
                            int oneLowerLengthCostRaw = getLengthCostPart(window, match.low + 1, twoLowerSlot) + oneLowerLengthCost;
                            int oneLowerCost = nextAfterMatch.quotient() * nextAfterMatch.divisor + oneLowerLengthCostRaw;
                            int currentBestCost = match.quotient() * match.divisor;
                            int afterBestCost = (afterMatch.quotient() * afterMatch.divisor + currentBestCost) / (afterMatch.divisor + match.divisor);
                            int shortened = match.divisor - 1;
                            // The combined cost per byte of the current match plus the following
                            // match is compared with that of the shortened match plus the earlier
                            // one; the shortening is kept when it is lower.
                            if (afterBestCost > oneLowerCost / (nextAfterMatch.divisor + shortened)) {
                                match.divisor = shortened;
                                match.low++;
                            }
                        }
                    }
                }
            }

            // A 2-byte match competes with coding one of its bytes as the repeat-2 symbol and the
            // other as a literal; the match is kept when twice its quotient() is at most that
            // pair's cost.
            if (match.divisor == 2) {
                // Here the first byte repeats the byte two back, so the alternative is the repeat
                // symbol followed by the next byte as a literal.
                if (position >= 2 && window.buffer[position] == window.buffer[position - 2]) {
                    int repeatCost = window.literalModel.cost(window.repeat2Symbol);
                    if (match.quotient() * 2 <= window.literalModel.cost(window.buffer[next] & 0xff) + repeatCost) {
                        return match;
                    }
                } else {
                    // With no byte before position or no byte at next, no repeat alternative
                    // exists and the match stands.
                    if (position <= 0 || next >= window.end + 7168) {
                        return match;
                    }
                    // Otherwise only the second byte can be a repeat, when it equals the byte two
                    // before it, which is position − 1.
                    if (window.buffer[next] != window.buffer[position - 1]) {
                        return match;
                    }
                    int repeatCost = window.literalModel.cost(window.repeat2Symbol);
                    if (match.quotient() * 2 <= literalCost + repeatCost) {
                        return match;
                    }
                }
                // Reached only when the literal and repeat pair is cheaper; divisor 0 makes the
                // caller emit a literal.
                match.divisor = 0;
            }
        }

        return match;
    }

    /**
     * Finds where two quadratic segments cross by solving first(s) = second(t). Eliminating s
     * leaves a quartic in t. Each t in [0, 1] is kept only when the x and y equations give a
     * common s in [0, 1], and a last pass takes s from the x equation. The result holds the s
     * values as first and the t values as second, with flag false and null lists when nothing
     * crosses.
     */
    public static PairSpec computeIntersection(Outline firstOutline, int firstIndex, Outline secondOutline, int secondIndex) {
        FloatList currentIntersections = new FloatList((byte) 0);
        FloatList firstParameters = new FloatList((byte) 0);
        EdgeCursor first = new EdgeCursor(firstOutline, firstIndex);
        EdgeCursor second = new EdgeCursor(secondOutline, secondIndex);
        long P1 = first.quadratic;
        long P2 = first.linear;
        long P3 = first.constant;
        long P4 = second.quadratic;
        long P5 = second.linear;
        long P6 = second.constant;
        // The c terms combine both curves' coefficient vectors by the cross-product pattern shown
        // in c3 and c0, the terms that remove s from the pair of equations.
        double c6 = CommonUtils.subtractScaled(P1, Float.intBitsToFloat((int) P2), MathUtil.getY(P2) * Float.intBitsToFloat((int) P1));
        double c5 = CommonUtils.subtractScaled(P4, Float.intBitsToFloat((int) P2), Float.intBitsToFloat((int) P4) * MathUtil.getY(P2));
        double c4 = CommonUtils.subtractScaled(P5, Float.intBitsToFloat((int) P2), Float.intBitsToFloat((int) P5) * MathUtil.getY(P2));
        double c3 = (Float.intBitsToFloat((int) P6) - Float.intBitsToFloat((int) P3)) * MathUtil.getY(P2)
                + (MathUtil.getY(P3) - MathUtil.getY(P6)) * Float.intBitsToFloat((int) P2);
        double c2 = CommonUtils.subtractScaled(P4, Float.intBitsToFloat((int) P1), Float.intBitsToFloat((int) P4) * MathUtil.getY(P1));
        double c1 = CommonUtils.subtractScaled(P5, Float.intBitsToFloat((int) P1), Float.intBitsToFloat((int) P5) * MathUtil.getY(P1));
        double c0 = (Float.intBitsToFloat((int) P6) - Float.intBitsToFloat((int) P3)) * MathUtil.getY(P1)
                + (MathUtil.getY(P3) - MathUtil.getY(P6)) * Float.intBitsToFloat((int) P1);
        // The five coefficients, highest power first, form the quartic whose real roots are
        // candidate parameters on the second segment.
        PolynomialSolver parameterSolver = new PolynomialSolver(-c2 * c2, -2.0 * c2 * c1, c6 * c5 - c1 * c1 - c2 * 2.0 * c0,
                c6 * c4 - c1 * 2.0 * c0, c3 * c6 - c0 * c0);
        double[] parameters = parameterSolver.solve();
        P1 = first.quadratic;
        P2 = first.linear;
        P3 = first.constant;
        P4 = second.quadratic;
        P5 = second.linear;
        P6 = second.constant;
        for (int i = 0; i < parameters.length; i++) {
            double parameter = parameters[i];
            // Roots outside [0, 1] lie beyond the segment and are skipped; a NaN root passes both
            // tests.
            if (!(parameter < 0.0) && !(parameter > 1.0)) {
                float partialA = -Float.intBitsToFloat((int) P1);
                float partialB = -Float.intBitsToFloat((int) P2);
                double partialD = Float.intBitsToFloat((int) P6) - Float.intBitsToFloat((int) P3);
                double squared = parameter * parameter;
                double partialF = Float.intBitsToFloat((int) P4) * squared + (Float.intBitsToFloat((int) P5) * parameter + partialD);
                // Solves first.x(s) = second.x(t) for s as −a·s² − b·s + (a₂t² + b₂t + c₂ − c₁) =
                // 0.
                PolynomialSolver firstPartialSolver = new PolynomialSolver(partialA, partialB, partialF);
                double[] firstPartials = firstPartialSolver.solve();
                double partialG = -MathUtil.getY(P1);
                double partialH = -MathUtil.getY(P2);
                double partialJ = MathUtil.getY(P6) - MathUtil.getY(P3);
                double partialK = squared * MathUtil.getY(P4) + (MathUtil.getY(P5) * parameter + partialJ);
                // The same equation in y; a real crossing needs an s that satisfies both.
                PolynomialSolver secondPartialSolver = new PolynomialSolver(partialG, partialH, partialK);
                double[] secondPartials = secondPartialSolver.solve();
                if (firstPartials.length > 0 && secondPartials.length > 0) {
                    for (int j = 0; j < firstPartials.length; j++) {
                        double firstPartial = firstPartials[j];
                        boolean matchedSecond = false;
                        if (!(0.0 > firstPartial) && !(firstPartial > 1.0)) {
                            for (int k = 0; k < secondPartials.length; k++) {
                                // s roots from the x and y equations within 0.0001 count as the
                                // same, and t is recorded.
                                if (!(Math.abs(firstPartial - secondPartials[k]) >= 0.0001)) {
                                    currentIntersections.add((float) parameter);
                                    matchedSecond = true;
                                    break;
                                }
                            }
                        }
                        // One recorded t is enough for this root, so the remaining x roots are not
                        // tried.
                        if (matchedSecond) {
                            break;
                        }
                    }
                }
            }
        }

        P1 = first.quadratic;
        P2 = first.linear;
        P3 = first.constant;
        P4 = second.quadratic;
        P5 = second.linear;
        P6 = second.constant;
        // The matching s is taken again from the x equation alone, as the first root inside [0,
        // 1].
        for (int i = 0; i < currentIntersections.size; i++) {
            float t = currentIntersections.get(i);
            float constTerm = Float.intBitsToFloat((int) P6) - Float.intBitsToFloat((int) P3);
            float linearTerm = Float.intBitsToFloat((int) P5) * t + constTerm;
            double rhs = Float.intBitsToFloat((int) P4) * t * t + linearTerm;
            PolynomialSolver solver = new PolynomialSolver(-Float.intBitsToFloat((int) P1), -Float.intBitsToFloat((int) P2), rhs);
            double[] roots = solver.solve();
            for (int j = 0; j < roots.length; j++) {
                float parameter = (float) roots[j];
                if (!(parameter < 0.0f) && !(parameter > 1.0f)) {
                    firstParameters.add(parameter);
                    break;
                }
            }
        }

        // Callers branch on flag before reading the lists, which are null when no crossing was
        // found.
        int count = currentIntersections.size;
        if (count == 0) {
            return new PairSpec(false, 0, null, null);
        }
        return new PairSpec(true, count, firstParameters, currentIntersections);
    }

    /**
     * Clips an outline against the first or last edge of a polyline and moves that polyline end to
     * where they meet. Outline segments are walked from the matching end; the first segment the
     * edge's infinite line crosses within t ∈ [0, 1] is cut there, and earlier segments are copied
     * whole into the returned outline. If nothing crosses, the polyline end moves to the edge
     * line's crossing with the outline's far tangent, or to one outline width along the edge when
     * that crossing is too far. The polyline is changed in place.
     */
    public static Outline clipOutlineToLine(PolylinePath path, Outline outline, boolean start) {
        // A polyline with fewer than two points has no edge to clip against, so the outline is
        // returned as given.
        if (path.points.size < 2) {
            return outline;
        }

        Outline result = new Outline();
        long lineStart;
        long lineEnd;
        // start uses the first edge (points 0 and 1); otherwise the last edge, from second-to-last
        // to last.
        if (start) {
            lineStart = path.points.get(0);
            lineEnd = path.points.get(1);
        } else {
            lineStart = path.points.get(path.points.size - 2);
            lineEnd = path.points.get(path.points.size - 1);
        }

        long[] linePoints = new long[]{lineStart, lineEnd};
        boolean split = false;

        // start walks outline segments from the first; otherwise from the last backward.
        int current = start ? 0 : outline.segmentCount() - 1;
        while (start ? current < outline.segmentCount() : current >= 0) {
            long first = linePoints[0];
            long second = linePoints[1];
            EdgeCursor cursor = new EdgeCursor(outline, current);
            // An edge whose ends differ in y by less than 0.001 counts as horizontal, and its
            // crossing is where the segment's y equals the edge's y.
            boolean flatLine = isNearlyEqual(MathUtil.getY(second), MathUtil.getY(first));
            PolynomialSolver solver;
            if (flatLine) {
                solver = new PolynomialSolver(MathUtil.getY(cursor.quadratic), MathUtil.getY(cursor.linear),
                        MathUtil.getY(cursor.constant) - MathUtil.getY(first));
            } else {
                // Otherwise the edge is x = first.x + slope·(y − first.y) with slope dx/dy; the
                // flat check guarantees dy ≠ 0, so vertical edges need no special case.
                float slope = (Float.intBitsToFloat((int) second) - Float.intBitsToFloat((int) first))
                        / (MathUtil.getY(second) - MathUtil.getY(first));
                double quadraticTerm = MathUtil.getY(cursor.quadratic) * slope - Float.intBitsToFloat((int) cursor.quadratic);
                double linearTerm = MathUtil.getY(cursor.linear) * slope - Float.intBitsToFloat((int) cursor.linear);
                float curveTerm = CommonUtils.subtractScaled(first, slope, MathUtil.getY(cursor.constant) * slope);
                double constantTerm = Float.intBitsToFloat((int) first) + curveTerm - Float.intBitsToFloat((int) cursor.constant);
                solver = new PolynomialSolver(quadraticTerm, linearTerm, constantTerm);
            }

            double[] roots = solver.solve();
            int length = roots.length;
            CurveHit hit;
            if (length == 0) {
                hit = new CurveHit(false, false, false, 0, null, null);
            } else {
                long[] hitPoints = new long[]{0L, 0L};
                float[] hitParams = new float[2];
                boolean firstInside = false;
                boolean secondInside = false;
                int hits = 0;
                // A quadratic gives at most two roots, so the two slots always suffice; only roots
                // inside [0, 1] are stored.
                for (int r = 0; r < length; r++) {
                    float t = (float) roots[r];
                    if (!(t < 0.0f) && !(t > 1.0f)) {
                        hits++;
                        int slot = hits - 1;
                        hitParams[slot] = t;
                        float lineEndCoord = flatLine ? Float.intBitsToFloat((int) second) : MathUtil.getY(second);
                        float lineStartCoord = flatLine ? Float.intBitsToFloat((int) first) : MathUtil.getY(first);
                        long point = cursor.pointAt(t);
                        float along = (flatLine ? Float.intBitsToFloat((int) point) : MathUtil.getY(point) - lineStartCoord)
                                / (lineEndCoord - lineStartCoord);
                        boolean inside = along > 0.0f || along < 1.0f;
                        if (hits == 1) {
                            firstInside = inside;
                        } else {
                            secondInside = inside;
                        }
                        hitPoints[slot] = cursor.pointAt(t);
                    }
                }
                if (hits == 0) {
                    hit = new CurveHit(false, false, false, 0, null, null);
                } else {
                    hit = new CurveHit(true, firstInside, secondInside, hits, hitPoints, hitParams);
                }
            }

            // Only the first in-range crossing is used: the polyline end moves onto it, and the
            // segment is cut there.
            if (hit.hit) {
                long startPoint = hit.points[0];
                float t = hit.params[0];
                // Clipping the start keeps the segment's start..t part; clipping the end keeps
                // t..end.
                if (start) {
                    path.points.set(0, startPoint);
                    splitCurveInto(outline, current, result, result.segmentCount(), t);
                } else {
                    path.points.set(path.points.size - 1, startPoint);
                    splitCurveBackward(outline, current, result, result.segmentCount(), t);
                }
                split = true;
                break;
            }

            // Segments the edge line misses are kept whole, in walk order.
            result.appendSegment(outline, current);
            current += start ? 1 : -1;
        }

        // No segment was crossed, so the polyline end is moved to where the edge line meets the
        // outline's far tangent.
        if (!split) {
            long first = linePoints[0];
            long second = linePoints[1];
            LineSolver lineSolver = new LineSolver(first, second);
            LineSolver edgeSolver;
            // Clipping the start takes the tangent at the last segment's end; clipping the end
            // takes the tangent at the first segment's start.
            if (start) {
                edgeSolver = new LineSolver(outline.getControlPoint(outline.segmentCount() - 1), outline.getEndPoint(outline.segmentCount() - 1));
            } else {
                edgeSolver = new LineSolver(outline.getControlPoint(0), outline.getStartPoint(0));
            }

            long[] intersection = new long[]{0L};
            LineSolver.intersect(lineSolver, edgeSolver, intersection, false);
            long originalPoint = intersection[0];
            float width = outline.getWidth();
            long endpoint = start ? outline.getEndPoint(outline.segmentCount() - 1) : outline.getStartPoint(0);
            // A crossing farther than the outline width from that endpoint is replaced; the
            // negated <= also catches a NaN distance.
            if (!(distanceBetweenPoints(originalPoint, endpoint) <= width)) {
                first = linePoints[0];
                second = linePoints[1];
                lineSolver = new LineSolver(first, second);
                // The step goes left, with negative width, when the crossing lies left of the
                // polyline end, so the moved end stays on the crossing's side.
                float offset = Float.intBitsToFloat((int) originalPoint) < Float.intBitsToFloat((int) (start ? linePoints[0] : linePoints[1]))
                        ? width * -1.0f : width;
                long[] moved = new long[]{0L};
                lineSolver.pointAtDistance(start ? linePoints[0] : linePoints[1], offset, moved);
                originalPoint = moved[0];
            }
            intersection[0] = originalPoint;

            if (start) {
                path.points.set(0, intersection[0]);
            } else {
                path.points.set(path.points.size - 1, intersection[0]);
            }
        }

        return result;
    }

    /**
     * Builds one cubic Bézier per point pair from start to start + count − 1. The tangents come
     * from neighbouring points scaled by tension, and points[start + count] must exist. Each
     * segment's controls are from + startTangent/3 and to − endTangent/3.
     */
    public static PaintFactory buildSmoothPath(long[] points, int start, int count, float tension) {
        // count segments share their joints, so they need 3·count + 1 points.
        long[] raw = new long[(count * 3) + 1];
        int off = 0;

        for (int i = start; i < start + count; i++) {
            long[] p = new long[4];
            // The first point has no predecessor and reuses itself.
            int prevIdx = i - 1;
            if (prevIdx < 0) {
                prevIdx = 0;
            }
            int nextIdx = i + 1;
            // At the last pair the point after next falls back to next.
            int nextNextIdx = i + 2;
            if (nextNextIdx > points.length - 1) {
                nextNextIdx = nextIdx;
            }
            long from = points[i];
            long to = points[nextIdx];
            // Each tangent is the difference of the two neighbours scaled by tension. For (0,0),
            // (3,0), (6,0) with tension 0.5, the first segment's start tangent is 1.5 and its end
            // tangent is 3.
            long startTangent = MathUtil.toPoint((Float.intBitsToFloat((int) points[nextIdx]) - Float.intBitsToFloat((int) points[prevIdx])) * tension,
                    (MathUtil.getY(points[nextIdx]) - MathUtil.getY(points[prevIdx])) * tension);
            long endTangent = MathUtil.toPoint((Float.intBitsToFloat((int) points[nextNextIdx]) - Float.intBitsToFloat((int) points[i])) * tension,
                    (MathUtil.getY(points[nextNextIdx]) - MathUtil.getY(points[i])) * tension);
            p[0] = from;
            // With those tangents, p1.x = (0·3 + 1.5)/3 = 0.5 and p2.x = (3·3 − 3)/3 = 2.
            p[1] = MathUtil.toPoint((Float.intBitsToFloat((int) from) * 3.0f + Float.intBitsToFloat((int) startTangent)) / 3.0f,
                    (MathUtil.getY(from) * 3.0f + MathUtil.getY(startTangent)) / 3.0f);
            p[2] = MathUtil.toPoint((Float.intBitsToFloat((int) to) * 3.0f - Float.intBitsToFloat((int) endTangent)) / 3.0f,
                    (MathUtil.getY(to) * 3.0f - MathUtil.getY(endTangent)) / 3.0f);
            p[3] = to;

            // Consecutive segments share their joint point.
            raw[off] = p[0];
            raw[off + 1] = p[1];
            raw[off + 2] = p[2];
            off += 3;
            raw[off] = p[3];
        }

        return createPath(raw);
    }

    /**
     * Each point set becomes its own subpath, all open or all closed as given, in array order.
     */
    public static PaintFactory buildPathsFromPoints(long[][] pointSets, boolean closed) {
        PaintFactory path = new PaintFactory();
        for (long[] pts : pointSets) {
            Subpath subpath = Subpath.fromPoints(pts, false, closed);
            MathUtil.addItem(path.subpaths, subpath);
        }
        return path;
    }

    /**
     * Like buildPathsFromPoints with one point set.
     */
    public static PaintFactory createPolygonPath(long[] points, boolean closed) {
        PaintFactory path = new PaintFactory();
        Subpath subpath = Subpath.fromPoints(points, false, closed);
        MathUtil.addItem(path.subpaths, subpath);
        return path;
    }

    /**
     * Direction 2 makes computeArc take the shorter way round, so the sweep lies between −180 and
     * 180 degrees.
     */
    public static ArcSegment computeArcWrapped(Bounds bounds, long p1, long p2) {
        return computeArc(bounds, p1, p2, 2);
    }

    /**
     * Returns the arc of the ellipse in bounds running from the ray towards p1 to the ray towards
     * p2, with the start angle and sweep in degrees. Direction 0 gives a sweep of 0 or more,
     * direction 1 a sweep of 0 or less, and direction 2 the shorter way; any other value takes the
     * raw angle difference.
     */
    public static ArcSegment computeArc(Bounds bounds, long p1, long p2, int arcDirection) {
        float halfWidth = bounds.width / 2.0f;
        float halfHeight = bounds.height / 2.0f;
        long radii = MathUtil.toSize(halfWidth, halfHeight);
        long originPoint = MathUtil.toPoint(Float.intBitsToFloat((int) radii) + bounds.x, MathUtil.getHeight(radii) + bounds.y);
        // Both angles come from atan2 in radians in [−π, π] about the bounds' centre.
        double startAngle = Math.atan2(MathUtil.getY(p1) - MathUtil.getY(originPoint), Float.intBitsToFloat((int) p1) - Float.intBitsToFloat((int) originPoint));
        double endAngle = Math.atan2(MathUtil.getY(p2) - MathUtil.getY(originPoint), Float.intBitsToFloat((int) p2) - Float.intBitsToFloat((int) originPoint));
        double sweepStart;
        // Direction 1 moves the start up by 2π when the end lies above it, so end − start turns
        // negative; the reported start angle is still the raw one.
        if (arcDirection != 0) {
            if (arcDirection == 1 && endAngle > startAngle) {
                sweepStart = startAngle + 6.283185307179586;
            } else {
                sweepStart = startAngle;
            }
        } else {
            // Direction 0 lifts the end by 2π when it lies below the start, so start 90° and end
            // 0° sweep 270°.
            if (endAngle < startAngle) {
                endAngle += 6.283185307179586;
            }
            sweepStart = startAngle;
        }

        double sweepAngle = endAngle - sweepStart;
        // Equal angles mean a full ellipse; 360 is already in degrees and skips the conversion
        // below.
        if (sweepAngle == 0.0) {
            sweepAngle = 360.0;
        } else {
            // One wrap is enough, since two atan2 angles differ by at most 2π.
            if (arcDirection == 2) {
                if (sweepAngle > Math.PI) {
                    sweepAngle -= 6.283185307179586;
                } else if (sweepAngle < -Math.PI) {
                    sweepAngle += 6.283185307179586;
                }
            }
            sweepAngle *= 57.29577951308232;
        }

        return new ArcSegment(bounds, startAngle * 57.29577951308232, sweepAngle);
    }

    /**
     * Builds a closed rounded rectangle from four straight edges and four quarter arcs, clockwise
     * from the top edge. cornerRadius holds the size of each corner's box, so the rounding radius
     * is half of it.
     */
    public static PaintFactory createRoundedRect(Bounds bounds, long cornerRadius) {
        // A zero corner size on either axis gives a plain rectangle.
        if (MathUtils.isZero(Float.intBitsToFloat((int) cornerRadius)) || MathUtils.isZero(MathUtil.getHeight(cornerRadius))) {
            return PaintFactory.fromRect(bounds);
        }

        // The corner box is clamped so it is never larger than the rectangle.
        cornerRadius = MathUtil.toSize(Math.min(Float.intBitsToFloat((int) cornerRadius), bounds.width), Math.min(MathUtil.getHeight(cornerRadius), bounds.height));
        PaintFactory path = new PaintFactory();
        Subpath subpath = new Subpath();
        MathUtil.addItem(path.subpaths, subpath);
        // For bounds 100 by 50 with corner size (20, 20), the arc radius is 10 and the top edge
        // runs from x + 10 to right − 10.
        long arcRadius = MathUtil.toSize(Float.intBitsToFloat((int) cornerRadius) / 2.0f, MathUtil.getHeight(cornerRadius) / 2.0f);

        PolylinePath pl = new PolylinePath();
        pl.points.add(MathUtil.toPoint(Float.intBitsToFloat((int) arcRadius) + bounds.x, bounds.y));
        pl.points.add(MathUtil.toPoint(bounds.right() - Float.intBitsToFloat((int) arcRadius), bounds.y));
        MathUtil.addItem(subpath.segments, pl);
        Bounds corner = new Bounds(bounds.right() - Float.intBitsToFloat((int) cornerRadius), bounds.y, Float.intBitsToFloat((int) cornerRadius), MathUtil.getHeight(cornerRadius));
        // Each corner arc is drawn in the corner box, from where one edge ends to where the next
        // begins, using the shorter-way direction.
        subpath.addSegment(computeArcWrapped(corner, MathUtil.toPoint(bounds.right() - Float.intBitsToFloat((int) arcRadius), bounds.y), MathUtil.toPoint(bounds.right(), MathUtil.getHeight(arcRadius) + bounds.y)));
        pl = new PolylinePath();
        pl.points.add(MathUtil.toPoint(bounds.right(), bounds.bottom() - MathUtil.getHeight(arcRadius)));
        MathUtil.addItem(subpath.segments, pl);
        corner = new Bounds(bounds.right() - Float.intBitsToFloat((int) cornerRadius), bounds.bottom() - MathUtil.getHeight(cornerRadius), Float.intBitsToFloat((int) cornerRadius), MathUtil.getHeight(cornerRadius));
        subpath.addSegment(computeArcWrapped(corner, MathUtil.toPoint(bounds.right(), bounds.bottom() - MathUtil.getHeight(arcRadius)), MathUtil.toPoint(bounds.right() - Float.intBitsToFloat((int) arcRadius), bounds.bottom())));
        pl = new PolylinePath();
        pl.points.add(MathUtil.toPoint(Float.intBitsToFloat((int) arcRadius) + bounds.x, bounds.bottom()));
        MathUtil.addItem(subpath.segments, pl);
        ArcSegment arc = computeArcWrapped(new Bounds(bounds.x, bounds.bottom() - MathUtil.getHeight(cornerRadius), Float.intBitsToFloat((int) cornerRadius), MathUtil.getHeight(cornerRadius)), MathUtil.toPoint(Float.intBitsToFloat((int) arcRadius) + bounds.x, bounds.bottom()), MathUtil.toPoint(bounds.x, bounds.bottom() - MathUtil.getHeight(arcRadius)));
        subpath.addSegment(arc);
        pl = new PolylinePath();
        pl.points.add(MathUtil.toPoint(bounds.x, MathUtil.getHeight(arcRadius) + bounds.y));
        MathUtil.addItem(subpath.segments, pl);
        arc = computeArcWrapped(new Bounds(bounds.x, bounds.y, Float.intBitsToFloat((int) cornerRadius), MathUtil.getHeight(cornerRadius)), MathUtil.toPoint(bounds.x, MathUtil.getHeight(arcRadius) + bounds.y), MathUtil.toPoint(Float.intBitsToFloat((int) arcRadius) + bounds.x, bounds.y));
        subpath.addSegment(arc);
        return path;
    }

    /**
     * Evaluates a Bézier curve of any degree with Bernstein weights, including z. For three points
     * at t = 0.5 the weights are 0.25, 0.5 and 0.25.
     */
    public static Point2D evaluateBezier(Point2D[] controlPoints, float t) {
        Point2D result = new Point2D();
        for (int i = 0; i < controlPoints.length; i++) {
            // The binomial coefficient n!/(i!(n−i)!) with n one less than the number of points.
            double coefficient = MathUtils.factorial(controlPoints.length - 1) / (MathUtils.factorial(i) * MathUtils.factorial(controlPoints.length - 1 - i));
            double weight = Math.pow((double) t, (double) i) * Math.pow(1.0 - t, (double) (controlPoints.length - 1 - i)) * coefficient;
            result.x += controlPoints[i].x * weight;
            result.y += controlPoints[i].y * weight;
            result.z += controlPoints[i].z * weight;
        }
        return result;
    }

    /**
     * Lists the files directly in root, or, when recursive, those of root and every folder below
     * it.
     */
    public static ArrayList<String> listPaths(String root, boolean recursive) {
        ArrayList<String> paths = new ArrayList<String>();
        if (recursive) {
            collectDirectories(paths, root);
        } else {
            paths.addAll(Arrays.asList(PathUtils.getFiles(root)));
        }
        return paths;
    }

    /**
     * Depth first: root's files are added before any subfolder's, and each subfolder is fully
     * listed before the next.
     */
    public static void collectDirectories(ArrayList<String> paths, String root) {
        paths.addAll(Arrays.asList(PathUtils.getFiles(root)));
        File[] entries = new File(root).listFiles();
        // listFiles returns null for a path that is not a readable folder; that is treated as
        // having no subfolders.
        if (entries == null) {
            entries = new File[0];
        }

        ArrayList<String> directories = new ArrayList<String>();
        for (File entry : entries) {
            if (entry.isDirectory()) {
                directories.add(entry.getAbsolutePath());
            }
        }

        // Recurses over a copy of the collected folder names.
        String[] array = directories.toArray(new String[directories.size()]);
        for (String directory : array) {
            collectDirectories(paths, directory);
        }
    }

    /**
     * Returns the axis-aligned box around the four transformed corners, so a rotation grows the
     * box.
     */
    public static Bounds transformRect(Bounds bounds, Matrix2 matrix) {
        long[] points = getCornerPoints(bounds);
        matrix.transformPoints(points, points.length);
        return boundsOfPoints(null, points);
    }

    /**
     * Inflates data that starts with the 38-byte marker checked by hasCompressionHeader. Without
     * the marker the same array is returned, and null gives null. Any failure is rethrown as a
     * RuntimeException.
     */
    public static byte[] decompressCompressed(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            // The first stream is used only to read the marker and is closed straight after.
            ByteSink input = new ByteSink(data, true);
            boolean compressed;
            try {
                compressed = hasCompressionHeader(input);
            } finally {
                input.close();
            }
            if (!compressed) {
                return data;
            }

            // The payload after the marker is inflated; wrapWithHeader writes more fields than
            // this skips.
            ByteSink payload = new ByteSink(data, 38, data.length - 38);
            try {
                ByteSink inflated = Inflater2.inflate(payload);
                try {
                    return inflated.toByteArray();
                } finally {
                    inflated.close();
                }
            } finally {
                payload.close();
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value.
     */
    public static <TValue> TValue findStringValue(StringLookup<TValue> lookup, String key) {
        if (lookup.indexOf(key) >= 0) {
            return lookup.get(key);
        }
        return null;
    }

    /**
     * Uses Double.hashCode, so 0.0 and −0.0 hash differently and all NaNs hash alike.
     */
    public static int hashDouble(double value) {
        return Double.valueOf(value).hashCode();
    }

    /**
     * Like findStringValue, for any key type.
     */
    public static <TKey, TValue> TValue findValueOrNull(KeyedLookup<TKey, TValue> lookup, TKey key) {
        if (lookup.indexOf(key) >= 0) {
            return lookup.get(key);
        }
        return null;
    }

    /**
     * Only a missing key yields defaultValue; a key stored with null still returns null.
     */
    public static <TValue, TKey> TValue findValueOrDefault(KeyedLookup<TKey, TValue> lookup, TKey key, TValue defaultValue) {
        if (lookup.indexOf(key) >= 0) {
            return lookup.get(key);
        }
        return defaultValue;
    }

    /**
     * The containsKey check gives the same result as get for any map; a key mapped to null returns
     * null either way.
     */
    public static <TKey, TValue> TValue getOrNull(Map<TKey, TValue> map, TKey key) {
        if (map.containsKey(key)) {
            return map.get(key);
        }
        return null;
    }

    /**
     * A key mapped to null returns null, not defaultValue.
     */
    public static <TValue, TKey> TValue getOrDefault(Map<TKey, TValue> map, TKey key, TValue defaultValue) {
        if (map.containsKey(key)) {
            return map.get(key);
        }
        return defaultValue;
    }

    public static Bounds pointsToRect(long[] points) {
        return boundsOfPoints(null, points);
    }

    /**
     * Returns the smallest box around the points, taking them from list when it is given and from
     * array otherwise. No points, or neither source, gives Bounds.EMPTY.
     */
    public static Bounds boundsOfPoints(LongList list, long[] array) {
        if (list == null && array == null) {
            return Bounds.EMPTY;
        }
        int count = list != null ? list.size : array.length;
        if (count == 0) {
            return Bounds.EMPTY;
        }

        long firstPoint = list != null ? list.get(0) : array[0];
        float minX = Float.intBitsToFloat((int) firstPoint);
        float minY = MathUtil.getY(firstPoint);
        float maxY = minY;
        float maxX = minX;
        for (int i = 1; i < count; i++) {
            long point = list != null ? list.get(i) : array[i];
            // Min and max both start at the first point, so a later value cannot be both above the
            // max and below the min; else-if is enough.
            if (Float.intBitsToFloat((int) point) > maxX) {
                maxX = Float.intBitsToFloat((int) point);
            } else if (Float.intBitsToFloat((int) point) < minX) {
                minX = Float.intBitsToFloat((int) point);
            }
            if (MathUtil.getY(point) > maxY) {
                maxY = MathUtil.getY(point);
            } else if (MathUtil.getY(point) < minY) {
                minY = MathUtil.getY(point);
            }
        }
        return new Bounds(minX, minY, maxX - minX, maxY - minY);
    }

    /**
     * Returns isCounterClockwise's answer for the array.
     */
    public static boolean isClockwisePoints(long[] points) {
        return isCounterClockwise(null, points);
    }

    /**
     * Returns whether the polygon's signed area, summed about its centroid, is positive; two
     * points compare only their x values. Empty input yields false, since the area loop never
     * runs.
     */
    public static boolean isCounterClockwise(LongList list, long[] array) {
        int count = list != null ? list.size : array.length;
        float centroidX = 0.0f;
        float centroidY = 0.0f;
        for (int i = 0; i < count; i++) {
            long value = list != null ? list.get(i) : array[i];
            centroidX += Float.intBitsToFloat((int) value);
            centroidY += MathUtil.getY(value);
        }

        // The centroid is subtracted from every point so the products stay small; a shift does not
        // change the shoelace sum.
        long centroid = MathUtil.toPoint(centroidX / count, centroidY / count);
        count = list != null ? list.size : array.length;
        // Two points enclose no area, so true means the second point lies right of the first.
        if (count == 2) {
            float firstX = Float.intBitsToFloat((int) (list != null ? list.get(1) : array[1]));
            float secondX = Float.intBitsToFloat((int) (list != null ? list.get(0) : array[0]));
            return (firstX - secondX) > 0.0f;
        }

        float signedArea = 0.0f;
        // The shoelace sum over edges, closing from the last point back to the first. For (0,0),
        // (1,0), (1,1), (0,1) each term is 0.5, giving 2.0 and true.
        for (int i = 0; i < count; i++) {
            int next = i == count - 1 ? 0 : i + 1;
            long currentValue = list != null ? list.get(i) : array[i];
            long nextValue = list != null ? list.get(next) : array[next];

            float currentDx = Float.intBitsToFloat((int) currentValue) - Float.intBitsToFloat((int) centroid);
            float nextDy = MathUtil.getY(nextValue) - MathUtil.getY(centroid);
            float nextDx = Float.intBitsToFloat((int) nextValue) - Float.intBitsToFloat((int) centroid);
            float currentDy = MathUtil.getY(currentValue) - MathUtil.getY(centroid);
            signedArea += currentDx * nextDy - nextDx * currentDy;
        }

        return signedArea > 0.0f;
    }

    /**
     * Inserts the start..t part of a quadratic segment into target at insertIndex. It gets the
     * same start, a control t of the way along start→control, and the curve point at t as its end.
     * At t = 0 or 1 the whole segment is copied.
     */
    public static void splitCurveInto(Outline source, int curveIndex, Outline target, int insertIndex, float t) {
        long start = CommonUtils.longFromTimeSource(source.mode, curveIndex, 0, source.points);
        long p2;
        long p3;
        // isInteriorFraction throws for t outside [0, 1], so callers must pass a parameter from a
        // solved root.
        if (isInteriorFraction(t)) {
            long control = CommonUtils.longFromTimeSource(source.mode, curveIndex, 1, source.points);
            float width = distanceBetweenPoints(start, control);
            p3 = computeOffsetPoint(new LineSolver(start, control), source, curveIndex, t, width, true);
            p2 = new EdgeCursor(source, curveIndex).pointAt(t);
        } else {
            p3 = CommonUtils.longFromTimeSource(source.mode, curveIndex, 1, source.points);
            p2 = CommonUtils.longFromTimeSource(source.mode, curveIndex, 2, source.points);
        }

        // insertSegment takes start, control, end in that order; p3 is the control and p2 the end.
        target.insertSegment(insertIndex, start, p3, p2);
    }

    /**
     * Inserts the t..end part of a quadratic segment. It starts at the curve point at t, with its
     * control t of the way along control→end, and keeps the end. At t = 0 or 1 the whole segment
     * is copied.
     */
    public static void splitCurveBackward(Outline source, int curveIndex, Outline target, int insertIndex, float t) {
        long end = CommonUtils.longFromTimeSource(source.mode, curveIndex, 2, source.points);
        long p2;
        long p3;
        if (isInteriorFraction(t)) {
            p2 = new EdgeCursor(source, curveIndex).pointAt(t);
            long control = CommonUtils.longFromTimeSource(source.mode, curveIndex, 1, source.points);
            float width = distanceBetweenPoints(control, end);
            p3 = computeOffsetPoint(new LineSolver(control, end), source, curveIndex, t, width, false);
        } else {
            p2 = CommonUtils.longFromTimeSource(source.mode, curveIndex, 0, source.points);
            p3 = CommonUtils.longFromTimeSource(source.mode, curveIndex, 1, source.points);
        }

        target.insertSegment(insertIndex, p2, p3, end);
    }

    /**
     * Returns the left and right edge midpoints of the shape's bounds, in that order.
     */
    public static long[] getAnchorPoints(Frame shape) {
        Bounds bounds = shape.bounds;
        float left = bounds.x;
        float right = bounds.right();
        float y = (shape.bounds.bottom() + shape.bounds.y) / 2.0f;
        return new long[]{MathUtil.toPoint(left, y), MathUtil.toPoint(right, y)};
    }

    /**
     * head sets the end cap and the end size; otherwise the start cap and size are set. Either way
     * the stroke's state becomes 1.
     */
    public static void setLineEnd(ImagePaint paint, int endType, int endSize, boolean head) {
        ModelPair stroke = paint.pair;
        if (head) {
            paint.endCap = endType;
            stroke.end.size = endSize;
        } else {
            paint.startCap = endType;
            stroke.start.size = endSize;
        }
        stroke.state = 1;
    }

    /**
     * Translates a cap code into a cap type and size for setLineEnd. Codes 0, 1, 2, 16 and 240
     * pass through with size 0; the others listed map to a fixed pair, and any other code throws.
     */
    public static void applyLineCap(ImagePaint paint, int cap, boolean head) {
        switch (cap) {
            case 0:
            case 1:
            case 2:
            case 16:
            case 240:
                setLineEnd(paint, cap, 0, head);
                break;
            case 3:
                setLineEnd(paint, 2, 0, head);
                break;
            case 17:
                setLineEnd(paint, 0, 3, head);
                break;
            case 18:
                setLineEnd(paint, 0, 4, head);
                break;
            case 19:
                setLineEnd(paint, 0, 3, head);
                break;
            case 20:
                setLineEnd(paint, 0, 1, head);
                break;
            case 255:
                setLineEnd(paint, 0, 6, head);
                break;
            default:
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: lineCap");
        }
    }

    /**
     * Rotates the four corners about the box centre; the corners keep the order from
     * getCornerPoints.
     */
    public static long[] getRotatedCorners(Bounds bounds, float angle) {
        Matrix2 transform = new Matrix2();
        transform.rotateAt(angle, getCenterPoint(bounds));

        long[] corners = getCornerPoints(bounds);
        transform.transformPoints(corners, corners.length);
        return corners;
    }

    /**
     * The axis-aligned box around the rotated corners.
     */
    public static Bounds getTransformedBounds(Bounds bounds, float angle) {
        return boundsOfPoints(null, getRotatedCorners(bounds, angle));
    }

    /**
     * True when bit 0 or 1 is set and bit 2 is clear: 1, 2 and 3 give true, while 0, 4 and 5 give
     * false.
     */
    public static boolean needsPadding(int value) {
        return (value & 3) != 0 && (value & 4) == 0;
    }

    public static long getCenterPoint(Bounds bounds) {
        return CommonUtils.scaleSumLong(bounds.height, 2.0f, bounds.y, bounds.width / 2.0f + bounds.x);
    }

    /**
     * Corners run top-left, top-right, bottom-right, bottom-left.
     */
    public static long[] getCornerPoints(Bounds bounds) {
        return new long[]{MathUtil.toPoint(bounds.x, bounds.y), MathUtil.toPoint(bounds.right(), bounds.y), MathUtil.toPoint(bounds.right(), bounds.bottom()), MathUtil.toPoint(bounds.x, bounds.bottom())};
    }

    /**
     * Copies length bytes that start offset bytes before the source's current position. Bytes
     * before position 0 come from decoder.history, whose last slot stands for position −1; the
     * rest are read back from the source, whose position is restored afterwards.
     */
    public static byte[] copyFromHistory(LzDecoder decoder, InputSource source, int offset, int length) {
        long current = source.getPosition();
        // A copy may start at most 7168 bytes before the stream's start, the size of the history
        // buffer.
        if ((current - offset) < -7168L) {
            throw new IllegalStateException("Invalid copy item offset.");
        }
        // A copy cannot reach bytes not yet written, so length must not exceed offset.
        if (length > offset) {
            throw new IllegalStateException("Invalid copy item length.");
        }

        byte[] result = new byte[length];
        long start = source.getPosition() - offset;
        // Position −k maps to history index 7168 − k. With position 100, offset 110 and length 20,
        // the start is −10, and 10 bytes come from index 7158.
        if (start < 0L) {
            long bufferStart = start + 7168L;
            long windowCount = Math.min(7168L - bufferStart, (long) length);
            System.arraycopy(decoder.history, (int) bufferStart, result, 0, (int) windowCount);
        }

        // Continuing that example, streamStart is 10, so bytes 0..9 of the stream fill
        // result[10..19].
        long streamStart = length + start;
        if (streamStart > 0L) {
            long streamOffset = Math.max(0L, start);
            int streamCount = (int) (streamStart - streamOffset);
            // The position is restored because decompressLz keeps writing at it.
            long restore = source.getPosition();
            byte[] buffer = new byte[streamCount];
            source.setPosition(streamOffset);
            source.read(buffer, 0, streamCount);
            source.setPosition(restore);
            MathUtil.copyBytes(buffer, 0, result, length - streamCount, streamCount);
        }

        return result;
    }

    /**
     * Throws for t outside [0, 1] and returns true only strictly inside it; NaN passes both checks
     * and returns true.
     */
    public static boolean isInteriorFraction(float t) {
        if (t < 0.0f || t > 1.0f) {
            throw new IllegalStateException();
        }
        return t != 0.0f && t != 1.0f;
    }

    public static PaintFactory createPath(long[] points) {
        PaintFactory paint = new PaintFactory();
        Subpath subpath = Subpath.fromBezierPoints(points);
        MathUtil.addItem(paint.subpaths, subpath);
        return paint;
    }

    /**
     * With the marker present, returns a new stream inflated from the bytes after it and puts
     * input back at its original position. Otherwise input is returned unchanged.
     */
    public static InputSource unwrapIfHeaderPresent(InputSource input) {
        if (!hasCompressionHeader(input)) {
            return input;
        }

        long position = input.getPosition();
        input.setPosition(input.getPosition() + 38L);
        ByteSink inflated = Inflater2.inflate(input);
        input.setPosition(position);
        return inflated;
    }

    /**
     * Reads 38 bytes at the current position, decodes them with the default charset and compares
     * them with the fixed marker. The position is restored; when fewer than 38 bytes are
     * available, the answer is false without reading.
     */
    public static boolean hasCompressionHeader(InputSource input) {
        BinaryReader reader = new BinaryReader(input);
        if (!ImageCodec.hasBytes(reader, 38)) {
            return false;
        }
        long position = input.getPosition();
        String header = CharsetInfo.getDefault().getString(reader.readBytes(38));
        input.setPosition(position);
        return "{60b5c89b-4108-45a6-8493-673a7dd2ea68}".equals(header);
    }

    /**
     * Reverses compressBytes: a run-length flag bit, a 24-bit size of the LZ output, then the LZ
     * stream, run-length decoded afterwards when flagged. Empty input is rejected with an
     * exception.
     */
    public static byte[] decompressBytes(byte[] data) {
        if (data.length == 0) {
            throw new NullPointerException("data");
        }
        ByteSink input = new ByteSink(data, true);
        try {
            BitReader bits = new BitReader(input, true);
            boolean runLengthEncoded = bits.readBit();
            byte[] bytes = decompressLz(bits, (int) bits.readBits(24));
            return runLengthEncoded ? RunLengthCodec.decode(bytes) : bytes;
        } finally {
            input.close();
        }
    }

    /**
     * Decodes LZ symbols until size bytes are written, reading back-references from the output
     * being built. Symbols below 256 are literal bytes, the three repeat symbols copy one byte
     * from 2, 4 or 6 back, and the rest are matches.
     */
    public static byte[] decompressLz(BitReader bits, int size) {
        // A zero size needs no decoder and returns the shared empty array.
        if (size == 0) {
            return EmptyArrays.BYTES;
        }

        ByteSink output = new ByteSink(size);
        try {
            LzDecoder decoder = new LzDecoder(size, bits);
            while (output.getPosition() < size) {
                int symbol = decoder.symbolDecoder.decodeSymbol();
                if (symbol < 256) {
                    output.writeByte((byte) symbol);
                    continue;
                }

                byte value;
                // The repeat symbols are compared before match decoding, since they also lie at
                // 256 or above.
                if (symbol == decoder.repeat2Symbol) {
                    value = copySingleByte(decoder, output, 2);
                } else if (symbol == decoder.repeat4Symbol) {
                    value = copySingleByte(decoder, output, 4);
                } else if (symbol == decoder.repeat6Symbol) {
                    value = copySingleByte(decoder, output, 6);
                } else {
                    // A match symbol minus 256 holds (distance groups − 1)·8 plus a 3-bit length
                    // code. Bits 0–1 are the top two length bits, and bit 2 says more 2-bit pieces
                    // follow from lengthDecoder.
                    symbol -= 256;
                    int lengthBits = symbol % 8;
                    int length = 0;
                    while (true) {
                        // For a match of length 7 below 512, the stored value 5 is coded as 5
                        // (bits 01, with more to come), then piece 1 (bits 01, no more). That
                        // gives 0b0101 = 5.
                        length = (length << 2) + (lengthBits & 3);
                        if ((lengthBits & 4) == 0) {
                            break;
                        }
                        lengthBits = decoder.lengthDecoder.decodeSymbol();
                    }
                    // Stored lengths start at 2, the shortest match, so 5 becomes 7.
                    length += 2;
                    // Symbol 265 gives 9/8 + 1 = 2 groups of 3 distance bits, read high group
                    // first.
                    int groups = symbol / 8 + 1;
                    int distance = 0;
                    for (int group = 0; group < groups; group++) {
                        distance = (distance << 3) + decoder.distanceDecoder.decodeSymbol();
                    }
                    // Values are coded minus one; from 512 up the shortest match is 3, so lengths
                    // there gain one.
                    if (++distance >= 512) {
                        length++;
                    }
                    // The copy offset is value + length − 1; value 7 and length 3 copy from 9
                    // bytes back.
                    byte[] bytes = copyFromHistory(decoder, output, distance + length - 1, length);
                    output.write(bytes, 0, bytes.length);
                    continue;
                }

                output.writeByte(value);
            }

            return output.toByteArray();
        } finally {
            output.close();
        }
    }

    /**
     * Copies the single byte offset bytes back.
     */
    public static byte copySingleByte(LzDecoder decoder, InputSource source, int offset) {
        return copyFromHistory(decoder, source, offset, 1)[0];
    }

    /**
     * Compresses data into the format decompressBytes reads: a flag bit, a 24-bit size, then LZ
     * symbols over either the run-length-encoded data or the raw data. Null or empty input gives
     * four zero bytes.
     */
    public static byte[] compressBytes(byte[] data) {
        if (data == null || data.length == 0) {
            return new byte[4];
        }
        // The size field has 24 bits, so data of 16 MiB or more is rejected.
        if ((data.length & 0xff000000L) != 0L) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: data");
        }

        int[] counts = new int[256];
        for (int i = 0; i < data.length; i++) {
            counts[data[i] & 255]++;
        }

        // The rarest byte value marks runs in the run-length pre-pass.
        int minCount = counts[0];
        byte marker = 0;
        // The search stops at the first value with count zero, which can never occur in the data;
        // ties keep the lower value.
        for (int i = 1; i < 256 && minCount != 0; i++) {
            if (counts[i] < minCount) {
                minCount = counts[i];
                marker = (byte) i;
            }
        }

        byte[] runLengthEncoded;
        ByteSink encoded = new ByteSink(0);
        try {
            // The marker is written first so the decoder knows which byte opens a run.
            encoded.writeByte(marker);

            int i = 0;
            while (i < data.length) {
                byte runCount = 1;
                // Runs are capped at 255 so the count fits in one unsigned byte.
                while ((runCount & 255) + i < data.length && data[(runCount & 255) + i] == data[i] && (runCount & 255) < 255) {
                    runCount = (byte) (runCount + 1);
                }

                // Runs longer than 3 become marker, count, byte: "AAAAAB" with marker Z gives Z 5
                // A B after the leading Z.
                if ((runCount & 255) > 3) {
                    encoded.writeByte(marker);
                    encoded.writeByte(runCount);
                    encoded.writeByte(data[i]);
                } else {
                    encoded.writeByte(data[i]);
                    // A literal marker byte is followed by 0 so the decoder cannot read it as the
                    // start of a run.
                    if (data[i] == marker) {
                        encoded.writeByte((byte) 0);
                    }
                    // Runs of 2 or 3 are written one byte at a time, and each following byte is
                    // checked again as a new run.
                    runCount = 1;
                }
                i += runCount & 255;
            }
            runLengthEncoded = encoded.toByteArray();
        } finally {
            encoded.close();
        }

        // The run-length form is kept only when it saves more than a quarter.
        boolean compressed = runLengthEncoded.length < data.length * 3 / 4;
        byte[] bytes = compressed ? runLengthEncoded : data;

        ByteSink output = new ByteSink(0);
        // The flag and size written here are the two fields decompressBytes reads first.
        BitWriter writer = new BitWriter(output, true);
        try {
            writer.writeBit(compressed);
            writer.writeBits(bytes.length, 24);
            LzWindow window = new LzWindow(bytes, writer);
            // Encoding runs from the window's dictionary length to window.end + 7168, the same
            // bound findLongestMatch uses for remaining bytes.
            int position = window.dictionary.length;
            while (position < window.end + 7168) {
                int next = position + 1;
                Ratio match = selectBestMatch(window, position);
                if (match.divisor > 0) {
                    int distanceSlot = tripletCount(match.low);
                    // The stored length drops 3 for values from 512 and 2 below; length 7 below
                    // 512 stores 5 (binary 101).
                    int lengthMask = match.divisor - (match.low >= 512 ? 3 : 2);

                    int lengthBits = BitOps.bitLength(lengthMask);
                    int bit = 2;
                    // The bit width is rounded up to an even count, so the length splits into
                    // 2-bit pieces: 3 bits become 4, the pieces 01 and 01.
                    while (bit < lengthBits) {
                        bit += 2;
                    }

                    int distanceBits = 1 << (bit - 1);
                    // Bit 2 marks that more pieces follow, and the top two bits sit below it: 5
                    // gives code 0b101.
                    int encodedLength = lengthBits > 2 ? 2 : 0;
                    if ((lengthMask & distanceBits) != 0) {
                        encodedLength |= 1;
                    }
                    distanceBits >>= 1;
                    encodedLength <<= 1;
                    if ((lengthMask & distanceBits) != 0) {
                        encodedLength |= 1;
                    }
                    distanceBits >>= 1;

                    // The match symbol combines group count and length code, as decompressLz takes
                    // it apart: (groups − 1)·8 + code + 256.
                    window.literalModel.encode((distanceSlot - 1) * 8 + (encodedLength + 256));

                    // The remaining pieces go to lengthModel, each with its own continuation bit.
                    lengthBits -= 2;
                    while (lengthBits > 0) {
                        int value = lengthBits > 2 ? 2 : 0;
                        if ((lengthMask & distanceBits) != 0) {
                            value |= 1;
                        }
                        distanceBits >>= 1;
                        value <<= 1;
                        if ((lengthMask & distanceBits) != 0) {
                            value |= 1;
                        }
                        distanceBits >>= 1;
                        lengthBits -= 2;
                        window.lengthModel.encode(value);
                    }

                    // value − 1 is written in 3-bit groups, most significant first; value 7 writes
                    // the single group 6.
                    int length = match.low - 1;
                    for (int shift = (distanceSlot - 1) * 3; shift >= 0; shift -= 3) {
                        window.distanceModel.encode(length >> shift & 7);
                    }

                    // The start was hashed in selectBestMatch; the bytes inside the match are
                    // hashed here, and position ends just past the match.
                    position = next;
                    for (int copied = 1; copied < match.divisor; copied++) {
                        window.insertHash(position);
                        position++;
                    }
                    continue;
                }

                byte value = window.buffer[position];
                // A byte equal to the one 2, 4 or 6 back is sent as that repeat symbol, checked in
                // that order, matching copySingleByte on the decoding side.
                if (position >= 2 && value == window.buffer[position - 2]) {
                    window.literalModel.encode(window.repeat2Symbol);
                } else if (position >= 4 && value == window.buffer[position - 4]) {
                    window.literalModel.encode(window.repeat4Symbol);
                } else if (position >= 6 && value == window.buffer[position - 6]) {
                    window.literalModel.encode(window.repeat6Symbol);
                } else {
                    window.literalModel.encode(value & 0xff);
                }
                position = next;
            }
            // Buffered bits are flushed before the output array is taken.
            writer.flush();
            return output.toByteArray();
        } finally {
            writer.dispose();
        }
    }

    /**
     * Renders a processed copy of the diagram, so the caller's diagram is not passed to the
     * processor or the renderer. Empty bounds are replaced by the copy's measured bounds.
     */
    public static byte[] renderCopyToBytes(Builder diagram, float scale, Color2 background, int effect, CanvasRenderer renderer, Bounds bounds) {
        Builder copy = (Builder) diagram.copy();
        new ShapeProcessor().process(copy, effect, 1);
        BoundsCalculator calculator = new BoundsCalculator(false, false);
        return renderToBytes(copy, bounds.isEmpty() ? calculator.measure(copy) : bounds, scale, background, renderer);
    }

    /**
     * Renders the diagram's bounds area into a bitmap at scale dots per 72 points and returns the
     * encoded image. A size that rounds to zero pixels on either side gives null.
     */
    public static byte[] renderToBytes(Builder diagram, Bounds bounds, float scale, Color2 background, CanvasRenderer renderer) {
        int width = pointsToPixels(bounds.width, scale);
        int height = pointsToPixels(bounds.height, scale);
        if (width == 0 || height == 0) {
            return null;
        }

        if (diagram.transform == null) {
            diagram.transform = new Matrix2();
        }
        // Shifting by the bounds' origin puts the area's top-left corner at the bitmap origin;
        // this changes the diagram's own transform.
        diagram.transform.translate(-bounds.x, -bounds.y, 1);

        BitmapImage image = new BitmapImage(width, height, scale, scale);
        try {
            RenderContext context = new RenderContext(image);
            try {
                // A null background leaves the bitmap unfilled before drawing.
                if (background != null) {
                    context.fill(background, image.getWidth(), image.getHeight());
                }
                context.begin();
                renderer.renderTo(diagram, context);
            } finally {
                context.end();
            }

            ByteSink encoded = new ByteSink(0);
            try {
                image.save(encoded, 6);
                return ImageCodec.toByteArray(encoded);
            } finally {
                encoded.close();
            }
        } finally {
            image.dispose();
        }
    }

    /**
     * Rounds up and never returns less than 1: 10 points at 96 dpi is 13.3, giving 14.
     */
    public static int pixelsForLength(double length, double dpi) {
        return Math.max((int) Math.ceil(length / 72.0 * dpi), 1);
    }

    /**
     * Rounds to the nearest pixel and can return 0, which renderToBytes checks for.
     */
    public static int pointsToPixels(double pixelLength, double dpi) {
        return MathUtils.round(pixelLength / 72.0 * dpi);
    }

    /**
     * Like pixelsForLength with a scale factor and a caller-chosen minimum; a scale or dpi of zero
     * or less throws.
     */
    public static int computePixelSize(float length, float scale, double dpi, int min) {
        if (scale <= 0.0f) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: scale");
        }
        if (dpi <= 0.0) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: dpi");
        }
        return Math.max((int) Math.ceil(length * scale / 72.0 * dpi), min);
    }

    /**
     * A packed size in points as whole pixels at the resolutions: width in the low and height in
     * the high 32 bits, each rounded up and at least 1.
     */
    public static long toPixelSize(long size, float scale, double dpiX, double dpiY) {
        int width = computePixelSize(Float.intBitsToFloat((int) size), scale, dpiX, 1);
        int height = computePixelSize(Float.intBitsToFloat((int) (size >>> 32)), scale, dpiY, 1);
        return (long) height << 32 | width & 0xFFFFFFFFL;
    }

    /**
     * 96 pixels make 72 points, so 96 gives 72.
     */
    public static double pixelsToPoints96(double value) {
        return value / 96.0 * 72.0;
    }

    public static double pointsToPixels96(double value) {
        return value / 72.0 * 96.0;
    }

    /**
     * 72 points make 2.54 cm, so 72 gives 2.54.
     */
    public static double pointsToCm(double value) {
        return value * 2.54 / 72.0;
    }

    /**
     * Input is in 60000ths of a degree: 5400000 is 90 degrees, π/2.
     */
    public static double angleToRadians(double value) {
        return value / 60000.0 * 0.017453292519943295;
    }

    /**
     * Inverse of angleToRadians.
     */
    public static double toAngleUnits(double radians) {
        return radians * 57.29577951308232 * 60000.0;
    }

    /**
     * Fill rule 1 maps to 0 and 2 to 1; anything else throws.
     */
    public static int toGdiFillMode(int fillRule) {
        switch (fillRule) {
            case 1:
                return 0;
            case 2:
                return 1;
            default:
                throw new IllegalStateException(StringUtils.format("Unknown GDI fill mode[{0}].", Integer.valueOf(fillRule)));
        }
    }

    /**
     * Values outside 0–2 give a fixed text rather than an exception.
     */
    public static String lineEndSizeName(int lineEndSize) {
        switch (lineEndSize) {
            case 0:
                return "Small";
            case 1:
                return "Medium";
            case 2:
                return "Large";
            default:
                return "Unknown DrLineEndSize value.";
        }
    }

    /**
     * Codes without a case give a fixed text rather than an exception.
     */
    public static String fileFormatName(int fileFormat) {
        switch (fileFormat) {
            case 0:
                return "Unknown";
            case 1:
                return "Xml";
            case 2:
                return "Emf";
            case 3:
                return "Wmf";
            case 4:
                return "Pict";
            case 5:
                return "Jpeg";
            case 6:
                return "Png";
            case 7:
                return "Bmp";
            case 8:
                return "Tiff";
            case 9:
                return "Gif";
            case 10:
                return "DocPreWord97";
            case 11:
                return "Doc";
            case 12:
                return "Dot";
            case 13:
                return "Docx";
            case 14:
                return "Docm";
            case 15:
                return "Dotx";
            case 16:
                return "Dotm";
            case 17:
                return "WordML";
            case 18:
                return "FlatOpc";
            case 19:
                return "FlatOpcMacroEnabled";
            case 20:
                return "FlatOpcTemplate";
            case 21:
                return "FlatOpcTemplateMacroEnabled";
            case 22:
                return "Odt";
            case 23:
                return "Ott";
            case 24:
                return "Rtf";
            case 25:
                return "Html";
            case 26:
                return "HtmlFixed";
            case 27:
                return "Mhtml";
            case 28:
                return "Mobi";
            case 29:
                return "Chm";
            case 30:
                return "Epub";
            case 31:
                return "Azw3";
            case 32:
                return "Txt";
            case 33:
                return "Markdown";
            case 34:
                return "Pdf";
            case 35:
                return "Xps";
            case 36:
                return "OpenXps";
            case 37:
                return "Svg";
            case 38:
                return "XamlFixed";
            case 39:
                return "XamlFlow";
            case 40:
                return "XamlFlowPack";
            case 41:
                return "Ps";
            case 42:
                return "Pcl";
            case 43:
                return "Mov";
            case 44:
                return "Ico";
            case 45:
                return "Odttf";
            default:
                return "Unknown FileFormat value.";
        }
    }

    /**
     * Compares the two colours' red + green + blue sums: true when the first is smaller.
     */
    public static boolean overlapsVertically(Color2 first, Color2 second) {
        int firstRed = first.getRed();
        int firstRedGreen = first.getGreen() + firstRed;
        int firstSum = first.getBlue() + firstRedGreen;
        int secondRed = second.getRed();
        int secondRedGreen = second.getGreen() + secondRed;
        return firstSum < second.getBlue() + secondRedGreen;
    }

    /**
     * Within 0.001 counts as the same point.
     */
    public static boolean isSamePoint(long first, long second) {
        return distanceBetweenPoints(first, second) < 0.001f;
    }

    public static boolean isWithinDistance(long first, long second, float distance) {
        return distanceBetweenPoints(first, second) < distance;
    }

    /**
     * Unlisted codes come back as their decimal text.
     */
    public static String binaryRasterOpName(int rop2) {
        switch (rop2) {
            case 1:
                return "R2_BLACK";
            case 2:
                return "R2_NOTMERGEPEN";
            case 3:
                return "R2_MASKNOTPEN";
            case 4:
                return "R2_NOTCOPYPEN";
            case 5:
                return "R2_MASKPENNOT";
            case 6:
                return "R2_NOT";
            case 7:
                return "R2_XORPEN";
            case 8:
                return "R2_NOTMASKPEN";
            case 9:
                return "R2_MASKPEN";
            case 10:
                return "R2_NOTXORPEN";
            case 11:
                return "R2_NOP";
            case 12:
                return "R2_MERGENOTPEN";
            case 13:
                return "R2_COPYPEN";
            case 14:
                return "R2_MERGEPENNOT";
            case 15:
                return "R2_MERGEPEN";
            case 16:
                return "R2_WHITE";
            default:
                return StringUtils.format("{0}", rop2);
        }
    }

    /**
     * Unlisted codes come back as their decimal text.
     */
    public static String rasterOpName(int rop) {
        switch (rop) {
            case -2147483648:
                return "NoMirrorBitmap";
            case 66:
                return "Blackness";
            case 1114278:
                return "NotSrcErase";
            case 3342344:
                return "NotSrcCopy";
            case 4457256:
                return "SrcErase";
            case 5570569:
                return "DstInvert";
            case 5898313:
                return "PatInvert";
            case 6684742:
                return "SrcInvert";
            case 8913094:
                return "SrcAnd";
            case 11141161:
                return "D";
            case 12255782:
                return "MergePaint";
            case 12583114:
                return "MergeCopy";
            case 13369376:
                return "SrcCopy";
            case 15597702:
                return "SrcPaint";
            case 15728673:
                return "PatCopy";
            case 16452105:
                return "PatPaint";
            case 16711778:
                return "Whiteness";
            case 1073741824:
                return "CaptureBlt";
            default:
                return StringUtils.format("{0}", rop);
        }
    }

    public static boolean haveSameLowByte(int first, int second) {
        return (first & 255) == (second & 255);
    }

    /**
     * Plain Euclidean distance between two packed points.
     */
    public static float distanceBetweenPoints(long start, long end) {
        float dx = Float.intBitsToFloat((int) start) - Float.intBitsToFloat((int) end);
        float dy = MathUtil.getY(start) - MathUtil.getY(end);
        return (float) Math.sqrt(dy * dy + dx * dx);
    }

    /**
     * Integer division rounded up for non-negative values: 100 gives 2, 101 gives 3.
     */
    public static int ceilDivide50(int value) {
        return value / 50 + (value % 50 == 0 ? 0 : 1);
    }

    public static int scaleByThousand(int value) {
        return MathUtils.round(value * 1000);
    }

    /**
     * Converts to 16.16 fixed point after clamping; the upper clamp rounds to Integer.MAX_VALUE.
     */
    public static int toFixed16(double value) {
        if (value > 32767.99998474121) {
            value = 32767.99998474121;
        } else if (value < -32768.99998474121) {
            value = -32768.99998474121;
        }
        return MathUtils.round(value * 65536.0);
    }

    /**
     * 1440 per unit, the number of twips in an inch.
     */
    public static int toTwips(double value) {
        return MathUtils.round(value * 1440.0);
    }

    /**
     * 20 per unit, the number of twips in a point.
     */
    public static int toTwentieths(double value) {
        return MathUtils.round(value * 20.0);
    }

    /**
     * 12700 per unit, the number of EMUs in a point.
     */
    public static int toEmu(double value) {
        return MathUtils.round(value * 12700.0);
    }

    /**
     * Whether a portrait media size (packed float points, width low) matches the packed page size
     * within tolerance points on each side; a landscape page is compared with its sides swapped.
     */
    public static boolean sizeMatches(long mediaSize, long pageSize, boolean landscape, double tolerance) {
        float pageWidth = Float.intBitsToFloat((int) pageSize);
        float pageHeight = Float.intBitsToFloat((int) (pageSize >> 32));
        float width = landscape ? pageHeight : pageWidth;
        float height = landscape ? pageWidth : pageHeight;
        return Math.abs(Float.intBitsToFloat((int) mediaSize) - width) <= tolerance
            && Math.abs(Float.intBitsToFloat((int) (mediaSize >> 32)) - height) <= tolerance;
    }

    /** Points to the print schema's length unit, the micron (1/72 inch = 25400/72 microns). */
    public static int toSchemaUnits(float points) {
        return MathUtils.round(points / 72.0 * 25400.0);
    }

    public static int toThousandths(double value) {
        return MathUtils.round(value * 1000.0);
    }

    /**
     * Math.round rounds halves up: 1.25 gives 3, −1.25 gives −2.
     */
    public static int toHalfUnits(double value) {
        return (int) Math.round(value * 2.0);
    }

    /**
     * NaN maps to Integer.MIN_VALUE; other values truncate toward zero, and the cast saturates at
     * the int limits.
     */
    public static int toIntOrMinValue(double value) {
        if (Double.isNaN(value)) {
            return Integer.MIN_VALUE;
        }
        return (int) value;
    }

    /**
     * Converts centimetres (unitType 0, 72/2.54 points each) or inches (1, 72 points each) to
     * points, then multiplies by target unless target is 1. 2.54 with type 0 gives 72.
     */
    public static double convertUnits(double value, int unitType, int target) {
        double conversionFactor;
        switch (unitType) {
            case 0: {
                conversionFactor = 28.34645669291339;
                break;
            }
            case 1: {
                conversionFactor = 72.0;
                break;
            }
            default: {
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: srcUnits");
            }
        }
        double result = value * conversionFactor;
        if (target == 1) {
            return result;
        }
        return result * target;
    }

    /**
     * Divides by ratio before the 1440-per-unit twips scale.
     */
    public static int ratioToTwips(double value, double ratio) {
        return MathUtils.round(value / ratio * 1440.0);
    }

    /**
     * Divides requested by the low 16 bits of the flags with rounding, then divides by 64 with
     * rounding. Factor 2, count 3 and flags 96 give 384, then (48 + 384)/96 = 4, then (4 + 32)/64
     * = 0.
     */
    public static int computeRowBytes(VersionData info, ImageInfo palette, short renderingFlags) {
        int requestedHeight = (info.factor & 255) * 64 * palette.count;
        int effectiveHeight = renderingFlags & 65535;
        return ((effectiveHeight / 2 + requestedHeight) / effectiveHeight + 32) / 64;
    }

    public static int toAngleTicks(double degrees) {
        return MathUtils.round(degrees * 36000.00000000001);
    }

    /**
     * 566.93 twips per centimetre, 1440/2.54.
     */
    public static int toCmOrTwips(double number) {
        return MathUtils.round(number * 566.9291338582677);
    }

    /**
     * Scales by 10^decimals, rounds and scales back: 3.14159 with 2 gives 3.14.
     */
    public static double roundToDecimals(double value, int decimals) {
        double factor = Math.pow(10.0, decimals);
        return FloatMath.round(value * factor) / factor;
    }

    /**
     * 56.69 twips per millimetre, a tenth of the centimetre factor.
     */
    public static int toMmOrTwips(double number) {
        return MathUtils.round(number * 56.69291338582678);
    }

    public static int toScaledInt500(double value) {
        return MathUtils.round(value * 500.0);
    }

    /**
     * Linear interpolation rounded to an int: 10 to 20 at 0.25 gives 12.5 before rounding.
     */
    public static int lerpInt(int start, int end, float factor) {
        return MathUtils.round(factor * (end - start) + start);
    }

    public static boolean isNearlyEqual(float first, float second) {
        return Math.abs(second - first) < 0.001f;
    }

    /**
     * True unless the range is null, empty or exactly {0, 1}.
     */
    public static boolean hasCustomRange(float[] range) {
        return range != null && range.length != 0 && (range.length != 2 || range[0] != 0.0f || range[1] != 1.0f);
    }

    /**
     * EMUs to points, then to 96-dpi pixels: 9525 EMUs is 0.75 points, 1 pixel.
     */
    public static float emuToPixels(int value) {
        return (float) pointsToPixels96(value / 12700.0);
    }

    /**
     * 635 EMUs per twip, 12700/20.
     */
    public static int emuToTwips(int number) {
        return MathUtils.round(number / 635.0);
    }

    public static int twipsToEmu(int value) {
        return MathUtils.round(value * 635.0);
    }

    public static int twipsToPoints(int pointAngle) {
        return MathUtils.round(pointAngle * 12700.0);
    }

    /**
     * Twentieths of a point back to points: 30 gives 1.5.
     */
    public static double twentiethsToPoints(int value) {
        return value / 20.0;
    }

    /**
     * Like toPixelSize, packed with packInts.
     */
    public static long ratioToPoint(long size, float scale, double horizontalDpi, double verticalDpi) {
        return MathUtil.packInts(computePixelSize(Float.intBitsToFloat((int) size), scale, horizontalDpi, 1),
                computePixelSize(MathUtil.getHeight(size), scale, verticalDpi, 1));
    }

    /**
     * Reads the low and high words as signed thousandths and divides each by 1000; after the int
     * cast, >>> and >> give the same high word.
     */
    public static long thousandthsPoint(long point) {
        return MathUtil.toSize((int) point / 1000.0f, (int) (point >>> 32) / 1000.0f);
    }

    public static long packThousandthsPoint(long point) {
        return MathUtil.toPoint((int) point / 1000.0f, (int) (point >> 32) / 1000.0f);
    }

    /**
     * Each field is divided by 1000.
     */
    public static Bounds thousandthsToRect(ThousandthsRect value) {
        return new Bounds(value.x / 1000.0f, value.y / 1000.0f, value.width / 1000.0f, value.height / 1000.0f);
    }

    /**
     * Returns a copy of data whose first two bytes hold value, high byte first; the array keeps
     * its length, so data needs at least two bytes.
     */
    public static byte[] prependShort(byte[] data, short value) {
        byte[] result = new byte[data.length];
        int unsigned = value & 65535;
        result[0] = (byte) (unsigned >>> 8);
        result[1] = (byte) unsigned;
        MathUtil.copyBytes(data, 2, result, 2, data.length - 2);
        return result;
    }

    /**
     * Both coordinates go through toTwips and are packed as two ints.
     */
    public static long toLongPoint(double x, double y) {
        return MathUtil.packInts(toTwips(x), toTwips(y));
    }

    public static long toLongPointMm(double x, double y) {
        return MathUtil.packInts(toMmOrTwips(x), toMmOrTwips(y));
    }

    public static long midpoint(long first, long second) {
        float midX = CommonUtils.intBitsScale((int) second, Float.intBitsToFloat((int) first), 2.0f);
        return CommonUtils.avgLongFloat(second, MathUtil.getY(first), 2.0f, midX);
    }

    /**
     * Moves the point by the size's width in x and its height in y.
     */
    public static long offsetBySize(long point, long size) {
        float x = Float.intBitsToFloat((int) size) + Float.intBitsToFloat((int) point);
        float y = MathUtil.getY(point);
        return MathUtil.toPoint(x, MathUtil.getHeight(size) + y);
    }

    /**
     * Moves from by offset along the line towards to. On a sloped line the x step is offset/√(1 +
     * slope²), negated when to lies left of from, and the y step is slope times that. From (0,0)
     * towards (3,4) by 5 gives (3,4).
     */
    public static long offsetAlongTangent(long from, long to, float offset) {
        float dy = MathUtil.getY(to) - MathUtil.getY(from);
        float dx = Float.intBitsToFloat((int) to) - Float.intBitsToFloat((int) from);
        float slope = dy / dx;
        // A vertical line moves only in y, in the direction of dy.
        if (dx == 0.0f) {
            return MathUtil.toPoint(Float.intBitsToFloat((int) from), offset * FloatMath.sign(dy) + MathUtil.getY(from));
        }
        float target = offset / (float) Math.sqrt(slope * slope + 1.0f);
        if (Float.intBitsToFloat((int) from) > Float.intBitsToFloat((int) to)) {
            target = -target;
        }
        return CommonUtils.offsetPacked(from, slope * target, Float.intBitsToFloat((int) from) + target);
    }

    public static float distanceBetween(long from, long to) {
        double squaredDx = Math.pow(Float.intBitsToFloat((int) to) - Float.intBitsToFloat((int) from), 2.0);
        return (float) CommonUtils.sqrtPow(MathUtil.getY(to) - MathUtil.getY(from), 2.0, squaredDx);
    }

    /**
     * The control point and end point of the first segment (at its start) or the last (at its
     * end), the two points of that end's tangent.
     */
    public static long[] getEndpoints(Outline outline, boolean atStart) {
        if (atStart) {
            return new long[]{outline.getControlPoint(0), outline.getStartPoint(0)};
        }
        return new long[]{outline.getControlPoint(outline.segmentCount() - 1), outline.getEndPoint(outline.segmentCount() - 1)};
    }

    /**
     * Solves two lines in the form A·x + B·y = C with Cramer's rule. Lines whose determinant is
     * zero by MathUtils.isZero, parallel or coincident, return firstEnd.
     */
    public static long intersectLines(long firstStart, long firstEnd, long secondStart, long secondEnd) {
        float fA = MathUtil.getY(firstEnd) - MathUtil.getY(firstStart);
        float fB = Float.intBitsToFloat((int) firstStart) - Float.intBitsToFloat((int) firstEnd);
        float aNew = MathUtil.getY(firstStart) * fB + Float.intBitsToFloat((int) firstStart) * fA;
        float fC = MathUtil.getY(secondEnd) - MathUtil.getY(secondStart);
        float fD = Float.intBitsToFloat((int) secondStart) - Float.intBitsToFloat((int) secondEnd);
        float cNew = MathUtil.getY(secondStart) * fD + Float.intBitsToFloat((int) secondStart) * fC;
        float fDet = fA * fD - fC * fB;
        if (MathUtils.isZero(fDet)) {
            return firstEnd;
        }
        return MathUtil.toPoint(CommonUtils.solveSubtract(fB, cNew, fD * aNew, fDet), (fA * cNew - fC * aNew) / fDet);
    }

    /**
     * Evaluates a cubic Bézier at t with Bernstein weights (1−t)³, 3t(1−t)², 3t²(1−t) and t³; at
     * 0.5 they are 1/8, 3/8, 3/8 and 1/8.
     */
    public static long evalCubicBezier(long p0, long p1, long p2, long p3, float t) {
        double inverse = 1.0f - t;
        double inverseSquared = Math.pow(inverse, 2.0);
        double inverseCubed = Math.pow(inverse, 3.0);
        double tValue = t;
        double tSquared = Math.pow(tValue, 2.0);
        double tCubed = Math.pow(tValue, 3.0);
        double x0 = Float.intBitsToFloat((int) p0) * inverseCubed;
        double weight1 = t * 3.0f * inverseSquared;
        double x1 = Float.intBitsToFloat((int) p1) * weight1 + x0;
        double weight2 = tSquared * 3.0 * inverse;
        double x2 = Float.intBitsToFloat((int) p2) * weight2 + x1;
        float x = (float) (Float.intBitsToFloat((int) p3) * tCubed + x2);
        double y0 = MathUtil.getY(p0) * inverseCubed;
        double y1 = weight1 * MathUtil.getY(p1) + y0;
        double y2 = weight2 * MathUtil.getY(p2) + y1;
        return MathUtil.toPoint(x, (float) (tCubed * MathUtil.getY(p3) + y2));
    }

    /**
     * Approximates the arc length of a cubic Bézier by summing ten chords at t steps of 0.1.
     */
    public static double measureCurveLength(long p0, long p1, long p2, long p3) {
        long curve = evalCubicBezier(p0, p1, p2, p3, 0.0f);
        double curveLength = 0.0;
        float segmentT = 0.1f;
        // The bound 1.05 lets the tenth step run even if float drift puts it just above 1, and min
        // clamps that step to 1.
        while (segmentT < 1.05f) {
            long point = evalCubicBezier(p0, p1, p2, p3, Math.min(segmentT, 1.0f));
            double squaredDx = Math.pow(Float.intBitsToFloat((int) curve) - Float.intBitsToFloat((int) point), 2.0);
            curveLength += Math.sqrt(Math.pow(MathUtil.getY(curve) - MathUtil.getY(point), 2.0) + squaredDx);
            segmentT += 0.1f;
            curve = point;
        }
        return curveLength;
    }

    /**
     * Whether the character is ideographic text, which breaks between characters rather than at
     * blanks: CJK ideographs, kana and Hangul syllables.
     */
    public static boolean isIdeographic(char c) {
        return Character.isIdeographic(c)
                || (c >= 0x3040 && c <= 0x30FF) // hiragana, katakana
                || (c >= 0xAC00 && c <= 0xD7AF); // Hangul syllables
    }

    /**
     * Whether the character stands upright in vertical text: CJK ideographs, kana, Hangul, CJK
     * symbols and the full-width forms. Other characters lie along the line.
     */
    public static boolean isVertical(char c) {
        return (c >= 0x1100 && c <= 0x11FF) // Hangul Jamo
                || (c >= 0x2E80 && c <= 0x2FDF) // CJK radicals
                || (c >= 0x3000 && c <= 0x30FF) // CJK symbols, hiragana, katakana
                || (c >= 0x3100 && c <= 0x9FFF) // bopomofo .. CJK unified ideographs
                || (c >= 0xAC00 && c <= 0xD7AF) // Hangul syllables
                || (c >= 0xF900 && c <= 0xFAFF) // CJK compatibility ideographs
                || (c >= 0xFE30 && c <= 0xFE4F) // CJK compatibility forms
                || (c >= 0xFF00 && c <= 0xFFEF); // full-width and half-width forms
    }

    /**
     * True as soon as any token from values passes isElementVisible.
     */
    public static boolean hasVisibleToken(String values, Element2 text) {
        TokenIterator iterator = new TokenIterator(values);
        while (iterator.hasNext()) {
            if (isElementVisible(iterator.next(), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null elements or flags of 0 give false. Flags absent from charMap give true, and a found
     * entry gives true only when it is the map's fallback entry, compared by index.
     */
    public static boolean isElementVisible(int visibilityFlags, Element2 visibleElements) {
        if (visibleElements == null) {
            return false;
        }
        if (visibilityFlags == 0) {
            return false;
        }

        ElementRef element = visibleElements.charMap.find(visibilityFlags);
        if (element == null) {
            return true;
        }
        return element.index == visibleElements.charMap.fallback.index;
    }

    /**
     * One subpath with a single 360-degree arc.
     */
    public static PaintFactory createEllipse(Bounds rect) {
        PaintFactory path = new PaintFactory();
        Subpath subpath = new Subpath();
        MathUtil.addItem(path.subpaths, subpath);
        subpath.addSegment(new ArcSegment(rect, 0.0, 360.0));
        return path;
    }

    public static byte[] processAllBytes(Taggable algorithmResolver, byte[] data) {
        return processBytes(algorithmResolver, data, data.length);
    }

    /**
     * An arc from startPt to endPt with a sweep of 0 or less, followed by a polyline holding the
     * arc's end point.
     */
    public static PaintFactory createChordShape(Bounds rect, long startPt, long endPt) {
        PaintFactory path = new PaintFactory();
        Subpath subpath = new Subpath();
        MathUtil.addItem(path.subpaths, subpath);
        ArcSegment arc = computeArc(rect, startPt, endPt, 1);
        subpath.addSegment(arc);
        PolylinePath p = new PolylinePath();
        p.points.add(arc.getEndPoint());
        MathUtil.addItem(subpath.segments, p);
        return path;
    }

    /**
     * An arc with a sweep of 0 or less, then a polyline from the arc's start point to its end
     * point.
     */
    public static PaintFactory createArcShape(Bounds rect, long startPt, long endPt) {
        PaintFactory path = new PaintFactory();
        Subpath subpath = new Subpath();
        MathUtil.addItem(path.subpaths, subpath);
        ArcSegment arc = computeArc(rect, startPt, endPt, 1);
        subpath.addSegment(arc);
        PolylinePath p = new PolylinePath();
        p.points.add(arc.getStartPoint());
        p.points.add(arc.getEndPoint());
        MathUtil.addItem(subpath.segments, p);
        return path;
    }

    public static byte[] processWithEncoder(int algorithm, byte[] data, int length) {
        return processBytes(Codecs.forAlgorithm(algorithm), data, length);
    }

    /**
     * Resets the codec's engine, writes the first length bytes of data into it and fills an array
     * of getOutputSize() bytes. The resolver must be a DeflateCodec or the cast throws.
     */
    public static byte[] processBytes(Taggable algorithmResolver, byte[] data, int length) {
        if (data == null) {
            throw new NullPointerException("input");
        }
        ((DeflateCodec) algorithmResolver).engine.reset();
        DeflateCodec codec = (DeflateCodec) algorithmResolver;
        codec.engine.getInput().write(data, 0, length);
        byte[] bytes = new byte[codec.getOutputSize()];
        codec.finish(bytes);
        return bytes;
    }

    /**
     * Writes the 38-byte marker, the state as two ints (low word first), one algorithm flag byte,
     * the data length as an int, then the data. The capacity of data.length + 51 is those 38 + 4 +
     * 4 + 1 + 4 bytes.
     */
    public static byte[] wrapWithHeader(byte[] data, long state, boolean algorithm) {
        ByteSink output = new ByteSink(data.length + 51);
        try {
            CanvasWrapper writer = new CanvasWrapper(output);
            try {
                writer.writeBytes(CharsetInfo.getDefault().getBytes("{60b5c89b-4108-45a6-8493-673a7dd2ea68}"));
                writer.writeInt((int) state);
                writer.writeInt((int) (state >>> 32));

                byte[] flag = writer.buffer;
                flag[0] = (byte) (algorithm ? 1 : 0);
                writer.stream.write(flag, 0, 1);

                writer.writeInt(data.length);
                writer.stream.write(data, 0, data.length);
                return output.toByteArray();
            } finally {
                writer.stream.close();
            }
        } finally {
            output.close();
        }
    }

    /**
     * Offsets the two legs p→d and d→start by end on each side and returns the corner points of
     * both offset outlines, left then right. The corner is where the offset legs cross, or the
     * other leg's offset end when a leg has zero length.
     */
    public static long[] offsetCurveEnds(long p, long d, long start, float end) {
        long leftPoint;
        long rightPoint;
        long[] left = PathOffsets.offsetLine(p, d, end);
        long[] right = PathOffsets.offsetLine(d, start, end);
        float negated = -end;
        long[] negLeft = PathOffsets.offsetLine(p, d, negated);
        long[] negRight = PathOffsets.offsetLine(d, start, negated);

        // A zero-length first leg has no direction, so the second leg's offset start is taken as
        // the corner.
        if (MathUtil.pointsEqual(p, d)) {
            leftPoint = right[0];
            rightPoint = negRight[0];
        } else if (MathUtil.pointsEqual(d, start)) {
            leftPoint = left[1];
            rightPoint = negLeft[1];
        } else {
            leftPoint = intersectLines(left[0], left[1], right[0], right[1]);
            rightPoint = intersectLines(negLeft[0], negLeft[1], negRight[0], negRight[1]);
        }

        return new long[]{leftPoint, rightPoint};
    }

    /**
     * Built on first call and reused. Reading the last row as offsets, as the other builders here
     * do, every colour output becomes 0.2125·R + 0.7154·G + 0.0721·B plus 1e-07, with alpha
     * unchanged.
     */
    public static ColorMatrix2 getGrayscaleMatrix() {
        if (grayscaleMatrix == null) {
            float[][] matrix = {{0.2125F, 0.2125F, 0.2125F, 0.0F, 0.0F}, {0.7154F, 0.7154F, 0.7154F, 0.0F, 0.0F},
                    {0.0721F, 0.0721F, 0.0721F, 0.0F, 0.0F}, {0.0F, 0.0F, 0.0F, 1.0F, 0.0F},
                    {1e-07F, 1e-07F, 1e-07F, 0.0F, 1.0F}};
            grayscaleMatrix = new ColorMatrix2(matrix);
        }
        return grayscaleMatrix;
    }

    /**
     * Multiplies alpha by 255 and leaves colour unchanged.
     */
    public static ColorMatrix2 createAlphaScaleMatrix() {
        float[][] matrix = {{1.0F, 0.0F, 0.0F, 0.0F, 0.0F}, {0.0F, 1.0F, 0.0F, 0.0F, 0.0F}, {0.0F, 0.0F, 1.0F, 0.0F, 0.0F},
                {0.0F, 0.0F, 0.0F, 255.0F, 0.0F}, {0.0F, 0.0F, 0.0F, 0.0F, 1.0F}};
        return new ColorMatrix2(matrix);
    }

    /**
     * Scales every colour channel by one factor and adds an offset from contrastOffset around
     * pivot. Contrast below 0.5 gives 2·contrast, 0.5 to 0.99 gives 1 + 1.1·tan((c − 0.5)·π)
     * capped at 500, and above 0.99 gives 500.
     */
    public static ColorMatrix2 createContrastMatrix(float contrast, float pivot) {
        float scale = 500.0F;
        // At 0.5 both branches give 1, so the factor is continuous there; 0.75 gives 1 + 1.1·1 =
        // 2.1.
        if (contrast < 0.5F) {
            scale = 2.0F * contrast;
        } else if (!(contrast > 0.99F)) {
            scale = Math.min((float) Math.tan((contrast - 0.5F) * Math.PI) * 1.1F + 1.0F, 500.0F);
        }
        float offset = CommonUtils.contrastOffset(pivot, 1.0F, scale, pivot);
        float[][] matrix = {{scale, 0.0F, 0.0F, 0.0F, 0.0F}, {0.0F, scale, 0.0F, 0.0F, 0.0F}, {0.0F, 0.0F, scale, 0.0F, 0.0F},
                {0.0F, 0.0F, 0.0F, 1.0F, 0.0F}, {offset, offset, offset, 0.0F, 1.0F}};
        return new ColorMatrix2(matrix);
    }

    /**
     * Maps each channel linearly from dark at 0 to light at full, dark/255 plus input·(light −
     * dark)/255, with alpha kept.
     */
    public static ColorMatrix2 createDuotoneMatrix(Color2 dark, Color2 light) {
        float[][] matrix = {{(light.getRed() - dark.getRed()) / 255.0F, 0.0F, 0.0F, 0.0F, 0.0F},
                {0.0F, (light.getGreen() - dark.getGreen()) / 255.0F, 0.0F, 0.0F, 0.0F},
                {0.0F, 0.0F, (light.getBlue() - dark.getBlue()) / 255.0F, 0.0F, 0.0F}, {0.0F, 0.0F, 0.0F, 1.0F, 0.0F},
                {dark.getRed() / 255.0F, dark.getGreen() / 255.0F, dark.getBlue() / 255.0F, 0.0F, 1.0F}};
        return new ColorMatrix2(matrix);
    }

    /**
     * Zero colour rows with the colour in the offset row replace every pixel's colour with this
     * colour. Alpha is kept, then scaled through createAlphaMatrix by the colour's alpha.
     */
    public static ColorMatrix2 createColorMatrix(Color2 color) {
        float[][] array = new float[5][];
        float[] array2 = array[0] = new float[5];
        float[] array3 = array[1] = new float[5];
        float[] array4 = array[2] = new float[5];
        float[] array5 = array[3] = new float[5];
        float[] array6 = array[4] = new float[5];
        array2[3] = 0.0f;
        array2[2] = 0.0f;
        array2[1] = 0.0f;
        array2[0] = 0.0f;
        array2[4] = 0.0f;
        array3[3] = 0.0f;
        array3[2] = 0.0f;
        array3[1] = 0.0f;
        array3[0] = 0.0f;
        array3[4] = 0.0f;
        array4[3] = 0.0f;
        array4[2] = 0.0f;
        array4[1] = 0.0f;
        array4[0] = 0.0f;
        array4[4] = 0.0f;
        array5[3] = 1.0f;
        array5[2] = 0.0f;
        array5[1] = 0.0f;
        array5[0] = 0.0f;
        array5[4] = 0.0f;
        array6[0] = color.getRed() / 255.0f;
        array6[1] = color.getGreen() / 255.0f;
        array6[2] = color.getBlue() / 255.0f;
        array6[3] = 0.0f;
        array6[4] = 1.0f;
        float[][] tintMatrix = array;
        return ColorMatrix2.multiply(new ColorMatrix2(tintMatrix), createAlphaMatrix(color.getAlpha()));
    }

    /**
     * Identity except that alpha is multiplied by alpha/255.
     */
    public static ColorMatrix2 createAlphaMatrix(int alpha) {
        float[][] array = new float[5][];
        float[] array2 = array[0] = new float[5];
        float[] array3 = array[1] = new float[5];
        float[] array4 = array[2] = new float[5];
        float[] array5 = array[3] = new float[5];
        float[] array6 = array[4] = new float[5];
        array2[4] = 0.0f;
        array2[3] = 0.0f;
        array2[2] = 0.0f;
        array2[1] = 0.0f;
        array2[0] = 1.0f;
        array3[4] = 0.0f;
        array3[3] = 0.0f;
        array3[2] = 0.0f;
        array3[0] = 0.0f;
        array3[1] = 1.0f;
        array4[4] = 0.0f;
        array4[3] = 0.0f;
        array4[0] = 0.0f;
        array4[1] = 0.0f;
        array4[2] = 1.0f;
        array5[4] = 0.0f;
        array5[0] = 0.0f;
        array5[1] = 0.0f;
        array5[2] = 0.0f;
        array5[3] = alpha / 255.0f;
        array6[0] = 0.0f;
        array6[1] = 0.0f;
        array6[2] = 0.0f;
        array6[3] = 0.0f;
        array6[4] = 1.0f;
        float[][] transparencyMatrix = array;
        return new ColorMatrix2(transparencyMatrix);
    }

    /**
     * Clamps the ratio to [0, 1] and interpolates the alpha, red, green and blue channels
     * separately.
     */
    public static Color2 blendColors(Color2 from, Color2 to, float ratio) {
        ratio = MathUtils.clamp(ratio, 0.0f, 1.0f);
        return new Color2(lerpChannel(from.getAlpha(), to.getAlpha(), ratio), lerpChannel(from.getRed(), to.getRed(), ratio),
                lerpChannel(from.getGreen(), to.getGreen(), ratio), lerpChannel(from.getBlue(), to.getBlue(), ratio));
    }

    /**
     * Interpolates one channel after nudging factor by 0.1 toward the sign of factor − (0.5 +
     * (current − target)/765), and truncates the result. From 0 to 255 at 0.5, the heuristic is
     * about 0.33; with sign 1 the factor becomes 0.6 and the result 153.
     */
    public static int lerpChannel(int current, int target, float factor) {
        if (target == current) {
            return current;
        }

        float delta = (current - target) / 765.0f;
        float heuristic = factor - (delta + 0.5f);
        return (int) ((FloatMath.sign(heuristic) * 0.1f + factor) * (target - current) + current);
    }

    /**
     * Converts RGB to CMYK bytes. K is the smallest of the inverted channels, and C, M, Y are what
     * remains of each after K, stretched by 1/(1 − K). Pure red gives (0, 255, 255, 0), and black
     * gives zero colour with K 255.
     */
    public static byte[] rgbToCmyk(byte red, byte green, byte blue) {
        byte[] result = new byte[4];
        float[] inverted = new float[3];
        float cyan = inverted[0] = 1.0F - (red & 0xff) / 255.0F;
        float magenta = inverted[1] = 1.0F - (green & 0xff) / 255.0F;
        float yellow = inverted[2] = 1.0F - (blue & 0xff) / 255.0F;
        float black = MathUtils.minOf(inverted);
        float c;
        float m;
        float y;
        if (black == 1.0F) {
            c = 0.0F;
            m = 0.0F;
            y = 0.0F;
        } else {
            float range = 1.0F - black;
            c = (cyan - black) / range;
            m = (magenta - black) / range;
            y = (yellow - black) / range;
        }
        result[0] = (byte) (int) (c * 255.0F);
        result[1] = (byte) (int) (m * 255.0F);
        result[2] = (byte) (int) (y * 255.0F);
        result[3] = (byte) (int) (black * 255.0F);
        return result;
    }

    /**
     * Copies the shape's points into packed floats and runs isPointInPolygon.
     */
    public static boolean isPointInShape(Point2D point, ShapeList shape) {
        long[] polygonPoints = new long[shape.size()];
        for (int i = 0; i < shape.size(); i++) {
            Point2D p = shape.get(i);
            polygonPoints[i] = MathUtil.toPoint((float) p.x, (float) p.y);
        }
        return isPointInPolygon(MathUtil.toPoint((float) point.x, (float) point.y), null, polygonPoints);
    }

    /**
     * Even-odd crossing test over the edges i → i+1, wrapping the last point to the first. The
     * list is preferred over the array when both are given.
     */
    public static boolean isPointInPolygon(long point, LongList polyPts, long[] polyPtsList) {
        boolean inside = false;
        int count = polyPts != null ? polyPts.size : polyPtsList.length;
        int j = 0;
        for (int i = 0; i < count; i++) {
            if (++j == count) {
                j = 0;
            }
            long pi = polyPts != null ? polyPts.get(i) : polyPtsList[i];
            long pj = polyPts != null ? polyPts.get(j) : polyPtsList[j];
            float dx = Float.intBitsToFloat((int) point) - Float.intBitsToFloat((int) pi);
            float dy = MathUtil.getY(point) - MathUtil.getY(pi);
            // dir1 is true when the point lies on the positive side of the edge. An upward edge
            // spanning the point's y toggles only with dir1, and a downward edge only without it.
            boolean dir1 = (Float.intBitsToFloat((int) pj) - Float.intBitsToFloat((int) pi)) * dy - dx * (MathUtil.getY(pj) - MathUtil.getY(pi)) > 0.0;
            if (dir1 && MathUtil.getY(pi) < MathUtil.getY(point) && MathUtils.lessOrEqual(MathUtil.getY(point), MathUtil.getY(pj))
                    || !dir1 && MathUtil.getY(pj) < MathUtil.getY(point) && MathUtils.lessOrEqual(MathUtil.getY(point), MathUtil.getY(pi))) {
                inside = !inside;
            }
        }
        return inside;
    }

    /**
     * True for CharClass classes 0 and 1.
     */
    public static boolean isBreakCharClass(char c) {
        int cls = CharClass.classify(c);
        return cls == 0 || cls == 1;
    }

    /**
     * Comma, period and colon plus the Arabic comma and decimal and thousands separators;
     * includeOperators adds %, +, − and /.
     */
    public static boolean isPunctuation(char c, boolean includeOperators) {
        return c == ',' || c == '.' || c == ':'
                || c == '\u060c' || c == '\u066b' || c == '\u066c'
                || includeOperators && (c == '%' || c == '+' || c == '-' || c == '/');
    }

    public static boolean isRtlChar(char c) {
        return isHebrewChar(c) || isArabicCodePoint(c);
    }

    /**
     * The Hebrew block and the Hebrew presentation forms.
     */
    public static boolean isHebrewChar(char c) {
        return c >= '\u0590' && c <= '\u05ff' || c >= '\ufb1d' && c <= '\ufb4f';
    }

    /**
     * Arabic (U+0600–06FF), Arabic Supplement (U+0750–077F) and both Arabic presentation-form
     * blocks.
     */
    public static boolean isArabicCodePoint(int codePoint) {
        return codePoint >= 1536 && codePoint <= 1791 || codePoint >= 1872 && codePoint <= 1919
                || codePoint >= 64336 && codePoint <= 65023 || codePoint >= 65136 && codePoint <= 65279;
    }

    /**
     * Accepts U+2E80–A4CF, U+A960–A97F, U+AC00–D7FF, U+F900–FAFF, U+FE30–FE4F and U+FF00–FFEF.
     */
    public static boolean isCjkChar(char c) {
        if (c >= '\u2e80' && c <= '\ua4cf') {
            return true;
        }
        if (c >= '\ua960' && c <= '\ua97f') {
            return true;
        }
        if (c >= '\uac00' && c <= '\ud7ff') {
            return true;
        }
        if (c >= '\uf900' && c <= '\ufaff') {
            return true;
        }
        if (c >= '\ufe30' && c <= '\ufe4f') {
            return true;
        }
        return c >= '\uff00' && c <= '\uffef';
    }

    /**
     * Whether the points match within delta on both axes; with swap, each coordinate of point is
     * compared with the other coordinate of inPoint.
     */
    public static boolean isNearPoint(long point, long inPoint, boolean swap, double delta) {
        if (swap) {
            if (Math.abs(Float.intBitsToFloat((int) point) - MathUtil.getHeight(inPoint)) <= delta && Math.abs(MathUtil.getHeight(point) - Float.intBitsToFloat((int) inPoint)) <= delta) {
                return true;
            }
        } else if (Math.abs(Float.intBitsToFloat((int) point) - Float.intBitsToFloat((int) inPoint)) <= delta && Math.abs(MathUtil.getHeight(point) - MathUtil.getHeight(inPoint)) <= delta) {
            return true;
        }
        return false;
    }

    /**
     * Rounds the value to a whole number of steps of the constant, so values within the same step
     * share a hash.
     */
    public static int hashCode(double value) {
        return MathUtils.round(value / 0.0028346457984298468);
    }

    /**
     * A 31-multiplier hash over upper-cased characters, so "abc" and "ABC" hash alike. ASCII
     * lowercase is flipped with XOR 0x20 instead of calling Character.toUpperCase.
     */
    public static int caseInsensitiveHash(String value) {
        int hash = 0;
        for (int i = 0; i < value.length(); i++) {
            int scaled = hash * 31;
            char c = value.charAt(i);
            if (c <= '\u007f') {
                if (c >= 'a' && c <= 'z') {
                    c ^= 0x20;
                }
            } else {
                c = Character.toUpperCase(c);
            }
            hash = scaled + c;
        }
        return hash;
    }

    /**
     * Splits value into base-sized pieces, least significant first: mode 1 uses 10, 3 uses 1000
     * and 4 uses 10000. 12345 in mode 3 gives [345, 12]. The do-while returns [0] for zero.
     */
    public static ArrayList<Integer> splitDigits(long value, int mode) {
        int base = 10;
        ArrayList<Integer> parts = new ArrayList<>(10);
        if (mode != 1) {
            base = mode != 3 ? mode != 4 ? 0 : 10000 : 1000;
        }
        do {
            long divisor = base;
            parts.add(Integer.valueOf((int) (value % divisor)));
            parts.size();
            value /= divisor;
        } while (value > 0L);
        return parts;
    }

    /**
     * Picks the letter for a digit 1–9 from the units, tens or hundreds string, reading index
     * digit − 1. Exponent 3 prefixes a comma to the units letter, digit 6 at exponent 0 yields a
     * two-letter string, and any other exponent throws.
     */
    public static String toGreekNumeral(int digit, int exponent) {
        if (exponent != 0) {
            if (exponent != 1) {
                if (exponent != 2) {
                    if (exponent != 3) {
                        throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: "
                                + StringUtils.format("Unexpected exponent: '{0}'", Integer.valueOf(exponent)));
                    }
                    return "," + toGreekNumeral(digit, 0);
                }
                return Character.toString("\u03c1\u03c3\u03c4\u03c5\u03c6\u03c7\u03c8\u03c9\u03e1".charAt(digit - 1));
            }
            return Character.toString("\u03b9\u03ba\u03bb\u03bc\u03bd\u03be\u03bf\u03c0\u03df".charAt(digit - 1));
        }
        if (digit == 6) {
            return "\u03c3\u03c4";
        }
        return Character.toString("\u03b1\u03b2\u03b3\u03b4\u03b5?\u03b6\u03b7\u03b8".charAt(digit - 1));
    }

    /**
     * Number of 3-bit groups needed for value - 1: 9 gives 8, which has 4 bits and needs 2 groups,
     * while 1 gives 0, which still takes one group (decompressLz reads at least one).
     */
    public static int tripletCount(int value) {
        return Math.max(1, (BitOps.bitLength(value - 1) + 3 - 1) / 3);
    }

    /**
     * Sums distanceModel costs of the 3-bit groups of distance − 1, most significant first, as
     * compressBytes writes them.
     */
    public static int getLengthCostPart(LzWindow window, int distance, int slotCount) {
        int value = distance - 1;
        int cost = 0;
        for (int shift = (slotCount - 1) * 3; shift >= 0; shift -= 3) {
            cost += window.distanceModel.cost(value >> shift & 7);
        }
        return cost;
    }

    /**
     * Prices the match symbol and the trailing 2-bit length pieces exactly as compressBytes
     * encodes them, so the two must change together.
     */
    public static int getDistanceCost(LzWindow window, int length, int distance, int slotCount) {
        int lengthValue = length - (distance >= 512 ? 3 : 2);
        int bitCount = BitOps.bitLength(lengthValue);
        int bit = 2;
        while (bit < bitCount) {
            bit += 2;
        }
        // Shift binds more loosely than minus, so this is 1 << (bit − 1), the top bit of the
        // even-rounded width.
        int mask = 1 << bit - 1;
        int high = bitCount > 2 ? 2 : 0;
        int nextMask = mask >> 1;
        int code = ((lengthValue & mask) != 0 ? high | 1 : high) << 1;
        if ((lengthValue & nextMask) != 0) {
            code |= 1;
        }
        int restMask = nextMask >> 1;
        code += 256;
        int cost = window.literalModel.cost((slotCount - 1) * 8 + code);
        int remaining = bitCount - 2;
        while (remaining > 0) {
            int pair = remaining > 2 ? 2 : 0;
            if ((lengthValue & restMask) != 0) {
                pair |= 1;
            }
            int lowMask = restMask >> 1;
            int pairCode = pair << 1;
            if ((lengthValue & lowMask) != 0) {
                pairCode |= 1;
            }
            restMask = lowMask >> 1;
            remaining -= 2;
            cost += window.lengthModel.cost(pairCode);
        }
        return cost;
    }

    /** The value the map holds for the key, or null. */
    public static <K, V> V getValue(java.util.Map<K, V> map, K key) {
        return map.get(key);
    }

    /** The position moved right by the width of a packed size (width in the low word). */
    public static long advancePosition(long position, long size) {
        return MathUtil.point(Float.intBitsToFloat((int) position) + Float.intBitsToFloat((int) size), MathUtil.y(position));
    }

    /**
     * Where an arc of the ellipse inscribed in bounds ends: the point of the ellipse on the ray from
     * its centre towards the end radial point (the same for either arc direction).
     */
    public static PointF2 arcEndPoint(Bounds bounds, long start, long end, int direction) {
        float cx = bounds.x + bounds.width / 2f;
        float cy = bounds.y + bounds.height / 2f;
        float rx = Math.abs(bounds.width) / 2f;
        float ry = Math.abs(bounds.height) / 2f;
        double dx = Float.intBitsToFloat((int) end) - cx;
        double dy = MathUtil.y(end) - cy;
        // A flat ellipse, or an end at the centre, gives no direction, so the rightmost point is
        // returned.
        if (rx == 0 || ry == 0 || (dx == 0 && dy == 0)) {
            return new PointF2(cx + rx, cy);
        }
        // Scaling (dx, dy) by s puts it on the ellipse: with radii 10 and an end 20 to the right,
        // s is 0.5, giving the point 10 right of centre.
        double s = 1.0 / Math.sqrt((dx / rx) * (dx / rx) + (dy / ry) * (dy / ry));
        return new PointF2((float) (cx + dx * s), (float) (cy + dy * s));
    }

    /** The value stored for key, or null when there is none. */
    public static <K, V> V findMapValueOrNull(java.util.Map<K, V> map, K key) {
        return map.get(key);
    }

    /**
     * A view of the stream that reads, writes and moves through it but leaves it open when the
     * view is closed, so a reader may close what it was given while the stream stays in use
     * (DocxBodyReader reads a picture's header and then its body this way).
     */
    public static InputSource wrapStream(final InputSource stream) {
        return new InputSource() {
            @Override
            public int read(byte[] buffer, int offset, int count) {
                return stream.read(buffer, offset, count);
            }

            @Override
            public void write(byte[] buffer, int offset, int count) {
                stream.write(buffer, offset, count);
            }

            @Override
            public long getLength() {
                return stream.getLength();
            }

            @Override
            public long getPosition() {
                return stream.getPosition();
            }

            @Override
            public void setPosition(long position) {
                stream.setPosition(position);
            }

            @Override
            public void flush() {
                stream.flush();
            }

            @Override
            public void close() {
            }
        };
    }
}
