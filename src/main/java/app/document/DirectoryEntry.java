package app.document;

import app.render.ByteReader;

public final class DirectoryEntry
{
	public String name;
	public boolean isDirectory;
	public long offset;
	public long size;
	
	public DirectoryEntry(String name, boolean isDir, long offset, long size)
	{
		this.name = name;
		this.isDirectory = isDir;
		this.offset = offset;
		this.size = size;
	}
	
	/** Reads a variable-length encoded long number.
	 * @return The number as a long.
	 * @throws IllegalStateException If the number has too many bytes.
	 */
	public static long readVarLong(ByteReader r)
	{
		/* First byte is read here and the others in the next loop. */
		byte b = r.readByte();
		/* A long takes at most nine bytes. */
		final int maxCount = Long.BYTES + 1;
		/* If the high bit is set, read more bytes. */
		int byteCount = 1;
		long number = 0L;
		// The encoding is big-endian in 7-bit groups, with the high bit as the continuation flag.
		// For example, 0x81 0x01 gives (1 << 7) + 1 = 129. A ninth byte that still has its high
		// bit set throws.
		while (b < 0)
		{
			if (byteCount == maxCount)
			{
				throw new IllegalStateException("Directory entry has malformed data.");
			}
			/* Skip the byte's MSB as it's just a flag. */
			number = (number << 7) + (b & 127);
			b = r.readByte();
			++byteCount;
		}
		number = (number << 7) + b;
		return number;
	}
}
