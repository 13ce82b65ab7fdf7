package app.render;

/**
 * Digest built on {@link ShakeDigest} that absorbs two length-encoded byte strings, padded to a
 * whole block, before any input when either of them is non-empty.
 */
public final class MacWithPadding extends ShakeDigest {

  /** Zero bits absorbed once before the first output is squeezed. */
  public static final byte[] singleByte = new byte[1];

  /** The padding. */
  public static final byte[] padBuffer = new byte[100];

  /** The encoded prefix, or {@code null} when both strings are empty. */
  public final byte[] paddedInput;

  /** Restores the initial state and absorbs the encoded prefix again, if there is one. */
  @Override
  public final void reset() {
    // A reset instance must absorb the same prefix as a new one, or its output would differ.
    initialize(state);

    if (paddedInput != null) {
      finishPadding();
    }
  }

  /** Initializes a new instance of the {@link MacWithPadding} class. */
  public MacWithPadding(int bitWidth, byte[] name, byte[] type) {
    super(bitWidth);
    // The self-test runs while paddedInput is still null, so it checks the digest with no prefix.
    if (bitWidth == 128) {
      MathUtil.selfTest(
          AlgorithmIds.digests.small,
          this,
          new DigestCheck<>(HexCodec.decode("5881092dd818bf5cf8a3ddb793fbcba7")));
    } else {
      MathUtil.selfTest(
          AlgorithmIds.digests.large,
          this,
          new DigestCheck<>(
              HexCodec.decode("483366601360a8771c6863080cc4114d8db44530f8f1e1ee4f94ea37e78b5739")));
    }

    // Null and empty strings count alike; if both are empty the prefix is skipped and squeezing
    // falls back to the parent.
    if ((name != null && name.length != 0) || (type != null && type.length != 0)) {
      paddedInput =
          ByteArrays.concatAll(
              encodeLength(this.bitWidth / 8), encodeBytes(name), encodeBytes(type));
      finishPadding();
    } else {
      paddedInput = null;
    }
  }

  /**
   * Encodes a value big-endian in as few bytes as needed, preceded by one byte holding that count.
   *
   * @param bitLength the value to encode.
   * @return the encoded value.
   */
  public static byte[] encodeLength(long bitLength) {
    // Calculate the number of bytes needed for the bitLength.
    byte bytesNeeded = 1;
    long remainingBits = bitLength;
    // Each shift drops one byte, so zero still takes one byte: 0 gives {1, 0}, 256 gives {2, 1,
    // 0}.
    while ((remainingBits >>= 8) != 0) {
      bytesNeeded = (byte) ((byte) bytesNeeded + 1);
    }

    byte[] encoded = new byte[bytesNeeded + 1];
    encoded[0] = bytesNeeded;
    for (int i = 1; i <= bytesNeeded; ++i) {
      // The most significant byte comes first.
      encoded[i] = (byte) (bitLength >> (bytesNeeded - i) * 8);
    }

    return encoded;
  }

  /**
   * Prefixes the input with the encoding of its length in bits.
   *
   * @param input the bytes to encode; may be {@code null}.
   * @return the encoded length followed by the input, or the encoding of zero when it is empty.
   */
  public static byte[] encodeBytes(byte[] input) {
    return (input == null || input.length == 0)
        ? encodeLength(0)
        : ByteArrays.concat(encodeLength(input.length * 8L), input);
  }

  @Override
  public final int squeezeOutput(byte[] dst, int off, int len) {
    if (paddedInput != null) {
      // Two zero bits are absorbed only before the first squeeze, and later calls continue the
      // same output stream.
      if (!squeezing) {
        absorbBits(singleByte, 0, 2);
      }

      squeeze(dst, off, len * 8L);
    } else {
      super.squeezeOutput(dst, off, len);
    }

    // Always reports the full requested length.
    return len;
  }

  /** Absorbs the encoded prefix and zero bytes up to the next block boundary. */
  public final void finishPadding() {
    // adding padding
    int blockSize = bitWidth / 8;

    absorbBits(paddedInput, 0, paddedInput.length * 8);

    // A prefix that already fills whole blocks gets no zeros: with 16-byte
    // blocks, 10 bytes get 6 and 16 bytes get 0.
    int padLen = (blockSize - paddedInput.length % blockSize) % blockSize;
    // The zero buffer holds 100 bytes, so longer padding is absorbed in chunks.
    while (padLen - padBuffer.length > 0) {
      absorbBits(padBuffer, 0, padBuffer.length * 8);
      padLen -= padBuffer.length;
    }

    absorbBits(padBuffer, 0, padLen * 8);
  }

  /** Checks a digest by hashing a fixed sample and comparing the result with an expected value. */
  public static final class DigestCheck<T extends MessageDigester> implements ResultVerifier {
    /** The input used for digest verification. */
    public static final byte[] sample = Strings.latin1Bytes("abc");

    /** The expected hash value. */
    public final byte[] expected;

    /** Initializes a new instance of {@link DigestCheck}. */
    public DigestCheck(byte[] expected) {
      this.expected = expected;
    }

    @Override
    public final boolean verify(Object value) {
      MessageDigester sha3 = (MessageDigester) value;
      sha3.update(sample, 0, sample.length);

      byte[] actual = new byte[sha3.digestSize()];
      sha3.doFinal(actual, 0);
      // The digest is left in its initial state after the check.
      sha3.reset();

      return ByteArrays.areEqual(actual, expected);
    }
  }
}
