/*
 * ASN.1 UniversalString primitive. encode writes the content bytes under tag 28, and encodedLength
 * counts that same form. toHexString, toString and getStringForm all show the full encoding as "#"
 * followed by hex digits. Equality and hashCode depend only on the content bytes.
 */
package app.render;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class UniversalStringValue
    extends Primitive
    implements Encodable {
  public static final char[]
      hexDigits = {
      '0','1','2','3','4','5','6','7','8',
      '9','A','B','C','D','E','F'
  };
  public final byte[] bytes;
  
  public UniversalStringValue(byte[] content) {
    bytes = BitOps.cloneBytes(content);
  }
  
  @Override
  public final String toHexString() {
    // The hex text covers the whole encoding, tag and length bytes included, not just the content.
    StringBuffer outBuff = new StringBuffer("#");
    ByteArrayOutputStream vOut = new ByteArrayOutputStream();
    Asn1Output dOut = new Asn1Output(vOut);
  
    try {
      if (false) throw (IOException) null;
      dOut.writeObject(this);
    } catch (IOException e) {
      // An IOException raised while encoding into memory is rethrown unchecked as
      // ParseWrapperException.
      throw new ParseWrapperException("internal error encoding UniversalString");
    }

    byte[] string = vOut.toByteArray();
    
    for (int i = 0; i != string.length; i++) {
      // The byte is promoted to a sign-extended int, so the mask is needed after the shift. For
      // example, 0xC5 becomes 0xFFFFFFC5, shifts to 0x0FFFFFFC and masks to 12, giving 'C'; the
      // low nibble 5 then gives '5'.
      int n = (string[i] >>> 4) & 0x0f;
  
      outBuff.append(hexDigits[n]);
  
      n = string[i] & 0x0f;
      outBuff.append(hexDigits[n]);
    }
    
    return outBuff.toString();
  }
  
  /** A universal string shows as its encoding in hex ("#..."), as toString does. */
  @Override
  public final String getStringForm() {
    return toHexString();
  }

  @Override
  public final String toString() {
    return toHexString();
  }
  
  @Override
  public final boolean asn1Equals(Primitive o) {
    if (!(o instanceof UniversalStringValue)) {
      return false;
    }
    UniversalStringValue s = (UniversalStringValue)o;
    return BitOps.areEqual(this.bytes, s.bytes);
  }
  
  @Override
  public final int hashCode() {
    return BitOps.hashOf(this.bytes);
  }
  
  @Override
  public final boolean isConstructed() {
    return false;
  }
  
  @Override
  public final int encodedLength() {
    // Counts one tag byte, the length bytes and the content; for 8 content bytes that is 1 +
    // lengthOf(8) + 8.
    return Asn1Lengths.lengthOf(bytes.length) + 1 + bytes.length;
  }
  
  @Override
  public final void encode(Asn1Output out)
      throws IOException {
    out.writeEncoded(28, BitOps.cloneBytes(bytes));
  }
}
