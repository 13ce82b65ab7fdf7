package app.render;

import java.io.InputStream;

/// <summary>
/// Represents an object whose contents can be read from a stream.
/// </summary>
public interface StreamSource2 extends Encodable, MemoryRepresentable
	        {
	    /// <summary>Opens the stream to this source object.</summary>
     InputStream openStream();
}
