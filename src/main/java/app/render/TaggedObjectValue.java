/*
 * ASN.1 tagged element that encode writes in indefinite-length form: tag 160 with tagNo, then
 * length byte 128, then the content, then two zero bytes. Explicit tagging writes the inner object
 * whole, while implicit tagging writes only the inner object's child elements. encodedLength and
 * isConstructed each handle the same empty, explicit and implicit cases.
 */
package app.render;

import java.io.IOException;
import java.util.Enumeration;

public final class TaggedObjectValue extends TaggedElement {
  public TaggedObjectValue(boolean isExplicit, int tagNo,
      Asn1Element ob) {
    super(isExplicit, tagNo, ob);
  }
  
  @Override
  public final int encodedLength() {
    // An empty element counts only its tag and one length byte.
    if (empty) {
      return Asn1Lengths.tagLength(tagNo) + 1;
    }
    
    int len = this.object.toASN1Primitive().encodedLength();
    
    if (explicit) {
      return Asn1Lengths.tagLength(tagNo)
          + Asn1Lengths.lengthOf(len) + len;
    } else {
      // one byte less for the implicit tag
      len--;
      return Asn1Lengths.tagLength(tagNo) + len;
    }
  }
  
  @Override
  public final boolean isConstructed() {
    if (empty || this.explicit) {
      return true;
    }
  
    // Under implicit tagging, the constructed flag comes from the inner object's DL form.
    return object.toASN1Primitive().toDLObject().isConstructed();
  }
  
  @Override
  public final void encode(Asn1Output out) throws IOException {
    if (empty) {
      out.writeTag(160,tagNo);
      // In ASN.1 BER a length byte of 128 opens an indefinite-length encoding, which the two zero
      // bytes written at the end close.
      out.writeByte(128);
    } else {
      out.writeTag(160, tagNo);
      out.writeByte(128);
      
      if (!explicit) {
        Enumeration e;
        Asn1Element it = this.object;
        
        // Children are found by type. An ElementEnumerator gives them directly, and any other
        // ElementContainer gives them through a new ElementEnumerator. A Sequence or a
        // ConstructedObject gives its own elements, and any other type throws EncodingException.
        if (it instanceof ElementContainer) {
          if (it instanceof ElementEnumerator) {
            e = ((ElementEnumerator)it).elements();
          } else {
            ElementContainer enumContainer =
                (ElementContainer) it;
            ElementEnumerator en =
                new ElementEnumerator(
                    enumContainer.getElements());
            e = en.elements();
          }
        } else if (it instanceof Sequence) {
          Sequence seq = (Sequence) it;
          e = seq.getObjects();
        } else if (it instanceof ConstructedObject) {
          ConstructedObject set = (ConstructedObject) it;
          e = set.elements();
        } else {
          throw new EncodingException("not implemented: "
              + object.getClass().getName());
        }
        
        while (e.hasMoreElements()) {
          out.writeObject((Asn1Element)
              e.nextElement());
        }
      } else {
        out.writeObject(object);
      }
    }
    
    out.writeByte(0);
    out.writeByte(0);
  }
}
