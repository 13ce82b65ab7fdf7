package app.document;

import app.render.InputSource;
import java.io.ByteArrayOutputStream;

/**
 * The compression that VBA project streams use (the "dir" stream and each module's source): a
 * signature byte 1, then chunks of at most 4096 bytes of data. A chunk starts with a two-byte
 * header (size - 3 in bits 0-11, 0b011 in bits 12-14, bit 15 set when the chunk is compressed).
 * A compressed chunk is a run of token groups: a flag byte, then eight tokens, each a literal
 * byte (flag bit 0) or a two-byte copy token (flag bit 1) naming an offset back and a length.
 */
public final class VbaCompression {
    private static final int CHUNK = 4096;

    private VbaCompression() {
    }

    /**
     * Reads the compressed container from the input's position to its end and writes the data
     * to the output at its position.
     */
    public static void decompress(InputSource input, InputSource output) {
        byte[] in = readRest(input);
        if (in.length == 0) {
            return;
        }
        if (in[0] != 1) {
            throw new IllegalStateException("Invalid VBA compressed container signature.");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(in.length * 2);
        int pos = 1;
        while (pos + 1 < in.length) {
            int header = (in[pos] & 0xFF) | (in[pos + 1] & 0xFF) << 8;
            int chunkEnd = Math.min(in.length, pos + (header & 0x0FFF) + 3);
            boolean compressed = (header & 0x8000) != 0;
            pos += 2;
            if (!compressed) {
                int n = Math.min(CHUNK, in.length - pos);
                out.write(in, pos, n);
                pos += n;
                continue;
            }
            byte[] chunk = new byte[CHUNK];
            int size = 0;
            while (pos < chunkEnd) {
                int flags = in[pos++] & 0xFF;
                for (int bit = 0; bit < 8 && pos < chunkEnd; bit++) {
                    if ((flags & (1 << bit)) == 0) {
                        chunk[size++] = in[pos++];
                    } else {
                        if (pos + 1 >= chunkEnd) {
                            throw new IllegalStateException("Truncated VBA copy token.");
                        }
                        int token = (in[pos] & 0xFF) | (in[pos + 1] & 0xFF) << 8;
                        pos += 2;
                        int bitCount = bitCount(size);
                        int lengthMask = 0xFFFF >> bitCount;
                        int length = (token & lengthMask) + 3;
                        int offset = (token >>> (16 - bitCount)) + 1;
                        if (offset > size || size + length > CHUNK) {
                            throw new IllegalStateException("Invalid VBA copy token.");
                        }
                        // Byte by byte: source and target may overlap.
                        for (int i = 0; i < length; i++) {
                            chunk[size] = chunk[size - offset];
                            size++;
                        }
                    }
                }
            }
            out.write(chunk, 0, size);
        }
        byte[] result = out.toByteArray();
        output.write(result, 0, result.length);
    }

    /**
     * Reads the input from its position to its end and writes it to the output as a compressed
     * container. A chunk that would not get smaller is stored raw (padded to 4096 bytes).
     */
    public static void compress(InputSource input, InputSource output) {
        byte[] in = readRest(input);
        ByteArrayOutputStream out = new ByteArrayOutputStream(in.length + 16);
        out.write(1);
        for (int start = 0; start < in.length; start += CHUNK) {
            int end = Math.min(in.length, start + CHUNK);
            byte[] packed = compressChunk(in, start, end);
            if (packed.length <= CHUNK) {
                int header = 0x8000 | 0x3000 | (packed.length + 2 - 3);
                out.write(header & 0xFF);
                out.write(header >> 8);
                out.write(packed, 0, packed.length);
            } else {
                int header = 0x3000 | (CHUNK + 2 - 3);
                out.write(header & 0xFF);
                out.write(header >> 8);
                out.write(in, start, end - start);
                for (int i = end - start; i < CHUNK; i++) {
                    out.write(0);
                }
            }
        }
        byte[] result = out.toByteArray();
        output.write(result, 0, result.length);
    }

    /**
     * The token groups of one chunk; each copy token takes the longest earlier match in the chunk.
     */
    private static byte[] compressChunk(byte[] in, int start, int end) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(end - start + 8);
        int pos = start;
        while (pos < end) {
            int flags = 0;
            byte[] tokens = new byte[16];
            int tokenLength = 0;
            for (int bit = 0; bit < 8 && pos < end; bit++) {
                int done = pos - start;
                int bitCount = bitCount(done);
                int maxLength = (0xFFFF >> bitCount) + 3;
                int bestLength = 0;
                int bestOffset = 0;
                for (int candidate = pos - 1; candidate >= start; candidate--) {
                    int length = 0;
                    while (length < maxLength && pos + length < end && in[candidate + length] == in[pos + length]) {
                        length++;
                    }
                    if (length > bestLength) {
                        bestLength = length;
                        bestOffset = pos - candidate;
                    }
                }
                if (bestLength >= 3) {
                    int token = (bestOffset - 1) << (16 - bitCount) | (bestLength - 3);
                    tokens[tokenLength++] = (byte) token;
                    tokens[tokenLength++] = (byte) (token >> 8);
                    flags |= 1 << bit;
                    pos += bestLength;
                } else {
                    tokens[tokenLength++] = in[pos++];
                }
            }
            out.write(flags);
            out.write(tokens, 0, tokenLength);
        }
        return out.toByteArray();
    }

    /**
     * The bits a copy token gives its offset, from how much of the chunk is already done: at
     * least 4, else enough to hold that many bytes back.
     */
    private static int bitCount(int done) {
        int bits = 4;
        while ((1 << bits) < done) {
            bits++;
        }
        return Math.min(bits, 12);
    }

    private static byte[] readRest(InputSource input) {
        int n = (int) (input.getLength() - input.getPosition());
        byte[] data = new byte[Math.max(n, 0)];
        int read = 0;
        while (read < data.length) {
            int r = input.read(data, read, data.length - read);
            if (r <= 0) {
                break;
            }
            read += r;
        }
        return read == data.length ? data : java.util.Arrays.copyOf(data, read);
    }
}
