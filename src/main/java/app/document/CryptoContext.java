/*
 * Holds the three objects given at construction, a Block, a ParseFlags and an IntCodec, as public
 * mutable fields.
 */
package app.document;

public final class CryptoContext {
	public Block encryptionBuilder;
	public ParseFlags packageReader;
	public IntCodec docInfo;

	public CryptoContext(Block encryptionBuilder, ParseFlags packageReader, IntCodec docInfo) {
		this.encryptionBuilder = encryptionBuilder;
		this.packageReader = packageReader;
		this.docInfo = docInfo;
	}
}
