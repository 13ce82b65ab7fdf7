package app.render;

import app.util.CommonUtils;

/**
 Internal image data buffer.
 */
public abstract class SampleBuffer
{
	public SampleBuffer(int dataType, int numBands)
	{
		this(dataType, numBands, 1);
	}

	/**
	 * One bank index is allocated per sample, so size must not be negative.
	 */
	public SampleBuffer(int dataType, int numBands, int size)
	{
		sampleCount = size;
		position = 0;
		bankIndices = new int[size];
	}

	/**
	 * Bits per sample, indexed by data type code; several codes share a width.
	 */
	public static final int[] BIT_DEPTHS = new int[]{8, 16, 16, 32, 32, 64};

	public static int bitsForDataType(int dataType)
	{
		// Only codes 0 to 5 have an entry in BIT_DEPTHS; any other code throws here rather than
		// indexing out of bounds.
		if (dataType < 0 || dataType > 5)
		{
			throw new IllegalArgumentException(CommonUtils.concatInt("Unknown data type ", dataType));
		}
		return BIT_DEPTHS[dataType];
	}

	public int[] bankIndices;

	public int sampleCount;

	public int position;

	public abstract int getSampleAt(int x, int y);

	/**
	 Gets the &quot;int&quot; data element at the specified index.

	 @param elem The index of the data element.
	 @return The value of the data element.
	 */
	public abstract int getSample(int elem);

	/**
	 Writes an &quot;int&quot; data element at the location specified by the specified coordinates.

	 @param x The X coordinate of the data element.
	 @param y The Y coordinate of the data element.
	 @param iSample The value of the data element.
	 */
	public abstract void putSample(int x, int y, int iSample);
}
