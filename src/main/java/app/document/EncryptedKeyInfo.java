/*
 * Parses an XML key description: the source stream is copied into an in-memory sink, then each
 * child of the root is matched by position in KEY_TAGS. Matched children fill hmacKey, hmacValue
 * and keyEncryptor, and any tag outside the list raises IllegalStateException.
 */
package app.document;

import app.render.ImageCodec;
import app.render.ByteReader;
import app.render.ByteSink;
import app.render.Key;
import app.render.MathUtil;

public final class EncryptedKeyInfo extends CryptoInfo {
  
  /**
   * Order matters: the constructor switches on each name's index, e.g. "dataIntegrity" is 1 and
   * "encryptedKey" is 4.
   */
  public static final Key KEY_TAGS = new Key(
      "keyData", "dataIntegrity", "keyEncryptors", "keyEncryptor",
      "encryptedKey", "encryptedHmacKey", "encryptedHmacValue");
  
  public byte[]  hmacValue;
  public byte[]  hmacKey;
  public KeyEncryptor keyEncryptor;

  public EncryptedKeyInfo(ByteReader r) {
    ByteSink stream = new ByteSink(0);
    // The XML reader parses this buffered copy rather than the reader's own stream.
    ImageCodec.copy(r.stream, stream);
    
    XmlReader2 reader = new XmlReader2(stream, null, 14);
    String start = reader.getName();

    while (reader.readChild(start)) {
      String tkk = reader.getName();
      int index = KEY_TAGS.indexOf(tkk);
      switch (index) {
        case 0:
          // Each keyData child is handed to readAttribute; one it does not accept ends parsing
          // with an exception.
          while (reader.nextChild())
            if (!readAttribute(reader))
              throw new IllegalStateException("Unknown tag name.");
        break;

        case 1:
          // Inside dataIntegrity only encryptedHmacKey (5) and encryptedHmacValue (6) are allowed;
          // their element text is decoded by MathUtil.parseData.
          while (reader.nextChild()) {
            tkk = reader.getName();
            int innerIndex = KEY_TAGS.indexOf(tkk);
            switch (innerIndex) {
              case 5:
                hmacKey = MathUtil.parseData(reader.readText());
              break;

              case 6:
                hmacValue = MathUtil.parseData(reader.readText());
              break;

              default:
                throw new IllegalStateException("Unknown tag name.");
            }
          }
        break;

        // The keyEncryptors and keyEncryptor wrappers are accepted, with nothing read at this
        // level.
        case 2:
        case 3:
        break;

        case 4:
          keyEncryptor = new KeyEncryptor(reader);
        break;

        default:
          throw new IllegalStateException("Unknown tag name.");
      }
    }
  }
}
