/*
 * Callback that receives a byte range, by offset and length, from a ByteReader.
 */
package app.document;

import app.render.ByteReader;

public interface CharacterHandler {

	public void accept(ByteReader h, int ofs, int len);
}
