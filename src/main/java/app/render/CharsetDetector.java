/*
 * Guesses the character encoding of a stream from a sample of its bytes by running every
 * registered probe over the sample and keeping the most confident result. detectFromStream reads
 * from the start of the stream and restores the caller's position. It fills input and inputLength,
 * then calls runDetectors. runDetectors copies at most SAMPLE_SIZE bytes into buffer and builds a
 * byte histogram and the C1 flag, all of which each probe reads from the detector passed to it.
 * resolveEncoding then turns the winning name into a CharsetInfo and may swap some ISO-8859 names
 * for Windows code pages when FeatureFlags.mode is 0.
 */
package app.render;

import java.util.ArrayList;
import java.util.Arrays;

public final class CharsetDetector {
    /**
     * Probes in the order runDetectors calls them; this order also decides which probe wins when
     * two results compare equal.
     */
    public static ArrayList<DetectorStrategy> DETECTORS;
    /**
     * Upper bound on how many input bytes runDetectors copies into buffer and counts.
     */
    private static final int SAMPLE_SIZE = 8000;


    /**
     * Size of the whole input array, which may exceed SAMPLE_SIZE.
     */
    public int inputLength;
    /**
     * Number of bytes actually copied into buffer, never more than SAMPLE_SIZE.
     */
    public int length;
    public byte[] input;
    public byte[] buffer = new byte[SAMPLE_SIZE];
    /**
     * Histogram of buffer indexed by unsigned byte value; a short suffices because at most 8000
     * bytes are counted, below 32767.
     */
    public short[] byteCounts = new short[256];
    public boolean hasC1Bytes;

    static {
        ArrayList<DetectorStrategy> list = new ArrayList<DetectorStrategy>();
        DETECTORS = list;
        list.add(new Utf8Probe());
        list.size();
        MathUtil.appendTo(DETECTORS, new Utf16Probe());
        MathUtil.appendTo(DETECTORS, new Utf32Probe());
        MathUtil.appendTo(DETECTORS, new Latin1Probe());
        MathUtil.appendTo(DETECTORS, new Latin2Probe());
        MathUtil.appendTo(DETECTORS, new Latin5Probe());
        MathUtil.appendTo(DETECTORS, new HebrewProbe());
        MathUtil.appendTo(DETECTORS, new GreekProbe());
        MathUtil.appendTo(DETECTORS, new CyrillicProbe());
        MathUtil.appendTo(DETECTORS, new ShiftJisProbe());
        MathUtil.appendTo(DETECTORS, new Gb18030Probe());
        MathUtil.appendTo(DETECTORS, new Big5Probe());
        MathUtil.appendTo(DETECTORS, new EucJpProbe());
        MathUtil.appendTo(DETECTORS, new EucKrProbe());
        MathUtil.appendTo(DETECTORS, new ThaiProbe());
        MathUtil.appendTo(DETECTORS, new ArabicProbe());
        MathUtil.appendTo(DETECTORS, new Iso2022Probe());
        MathUtil.appendTo(DETECTORS, new CharsetProbeA());
        MathUtil.appendTo(DETECTORS, new CharsetProbeB());
        MathUtil.appendTo(DETECTORS, new CharsetProbeC());
        MathUtil.appendTo(DETECTORS, new CharsetProbeD());
        MathUtil.appendTo(DETECTORS, new CharsetProbeE());
        MathUtil.appendTo(DETECTORS, new CharsetProbeF());
        MathUtil.appendTo(DETECTORS, new CharsetProbeG());
        MathUtil.appendTo(DETECTORS, new CharsetProbeH());
    }

    public static CharsetInfo detectFromStream(InputSource input) {
        try {
            long savedPos = input.position();
            input.seek(0L);
            CharsetDetector detector = new CharsetDetector();
            ByteSink sink = new ByteSink(0);
            byte[] data;
            try {
                byte[] buf = new byte[3072];
                int totalRead = 0;
                // Each read may return up to 3072 bytes, so the loop stops once 3072 or more have
                // arrived in total or a read returns zero or less. For example, reads of 1000 and
                // then 3072 bytes end it with 4072 bytes.
                while (totalRead < buf.length) {
                    int n = input.read(buf, 0, buf.length);
                    totalRead += n;
                    if (n <= 0) break;
                    sink.write(buf, 0, n);
                }
                data = sink.toByteArray();
            } finally {
                sink.close();
            }
            // The stream is put back where the caller had it, so a successful detection does not
            // move it.
            input.seek(savedPos);
            detector.input = data;
            detector.inputLength = data.length;
            DetectionResult result = detector.runDetectors();
            if (result == null) return CharsetInfo.unknown();
            return resolveEncoding(result);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * With FeatureFlags.mode 0, these names are replaced: ISO-8859-1 by Windows-1252 and
     * ISO-8859-2 by Windows-1250. ISO-8859-7 with language el becomes Windows-1253, ISO-8859-8 or
     * ISO-8859-8-I with he becomes Windows-1255, and ISO-8859-9 with tr becomes Windows-1254.
     * Every other case returns the CharsetInfo for the detected name.
     */
    public static CharsetInfo resolveEncoding(DetectionResult result) {
        String name = result.charsetName;
        CharsetInfo info = CharsetInfo.forName(name);
        boolean useAlternate = FeatureFlags.mode == 0;
        if (useAlternate) {
            String alt;
            if (StringUtils.matchesPrefix("ISO-8859-1", name, 5)) {
                alt = "Windows-1252";
            } else if (StringUtils.matchesPrefix("ISO-8859-2", name, 5)) {
                alt = "Windows-1250";
            } else if (StringUtils.matchesPrefix("ISO-8859-7", name, 5) && StringUtils.matchesPrefix("el", result.language, 5)) {
                alt = "Windows-1253";
            } else if ((StringUtils.matchesPrefix("ISO-8859-8", name, 5) && StringUtils.matchesPrefix("he", result.language, 5))
                    || (StringUtils.matchesPrefix("ISO-8859-8-I", name, 5) && StringUtils.matchesPrefix("he", result.language, 5))) {
                alt = "Windows-1255";
            } else {
                if (!StringUtils.matchesPrefix("ISO-8859-9", name, 5) || !StringUtils.matchesPrefix("tr", result.language, 5)) {
                    return info;
                }
                alt = "Windows-1254";
            }
            info = CharsetInfo.forName(alt);
        }
        return info;
    }

    public final DetectionResult runDetectors() {
        DetectionResult best = null;

        // Only a prefix is examined: a 3072-byte input gives len 3072, a 20000-byte one gives
        // 8000, which also keeps the copy inside buffer.
        int len = inputLength > SAMPLE_SIZE ? SAMPLE_SIZE : inputLength;
        int stripped = 0;
        for (int i = 0; i < len; i++) buffer[stripped++] = input[i];
        length = stripped;
        // Counts are cleared because the same arrays are reused if runDetectors is called again on
        // this instance.
        Arrays.fill(byteCounts, (short) 0);
        for (int j = 0; j < length; j++) {
            int b = buffer[j] & 0xFF;
            byteCounts[b]++;
        }

        // bytes in the C1 control range 0x80..0x9F
        hasC1Bytes = false;
        for (int k = 0x80; k <= 0x9F; k++) {
            if (byteCounts[k] != 0) { hasC1Bytes = true; break; }
        }

        // A null result means the probe does not claim the input and is skipped.
        for (int d = 0; d < DETECTORS.size(); d++) {
            DetectorStrategy det = DETECTORS.get(d);
            DetectionResult r = det.detect(this);
            if (r == null) continue;
            // A later result replaces the best when compareConfidence returns zero or more, so on
            // an equal comparison the later probe in DETECTORS wins.
            if (best == null || r.compareConfidence(best) >= 0) {
                best = r;
            }
        }
        return best;
    }
}
