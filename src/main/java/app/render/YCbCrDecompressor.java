/*
 * A TiffDecompressor whose decompress throws UnsupportedOperationException on every call, whatever
 * the input arguments.
 */
package app.render;

public final class YCbCrDecompressor extends TiffDecompressor
{
	public YCbCrDecompressor(TiffDecompressor p, boolean integral)
	{
	}

	@Override
	public final void decompress(byte[] inputData, int inputOffset, int inputCount, int outputOffset)
	{
		throw new UnsupportedOperationException("TIFFYCbCrDecompressor is not implemented yet");
	}
}
