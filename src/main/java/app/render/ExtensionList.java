/*
 * Holds extension entries parsed from an ASN.1 sequence, kept both in a map by identifier and in a
 * vector recording their arrival order, and encodes them back as a DER sequence in that order.
 */
package app.render;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class ExtensionList
    extends AsnObject
{
    /**
     * Both collections must change together: the encoder walks the order vector and looks each id
     * up in the map.
     */
    public Hashtable extensionMap = new Hashtable();
    public Vector extensionOrder = new Vector();

    public ExtensionList(Sequence seq)
    {
        Enumeration e = seq.getObjects();
        while (e.hasMoreElements())
        {
            ExtensionEntry extension = ExtensionEntry.getInstance(e.nextElement());
            // An identifier already seen rejects the whole sequence; Hashtable also refuses a null
            // id with NullPointerException.
            if (extensionMap.containsKey(extension.id))
            {
                throw new IllegalArgumentException("repeated extension found: " + extension.id);
            }
            extensionMap.put(extension.id, extension);
            extensionOrder.addElement(extension.id);
        }
    }

    // Re-encodes the extensions in their original order.
    @Override
    public final Primitive toPrimitive()
    {
        Asn1Source source = new Asn1Source();
        Enumeration elements = extensionOrder.elements();
        while (elements.hasMoreElements())
        {
            Oid oid = (Oid)elements.nextElement();
            ExtensionEntry extension = (ExtensionEntry)extensionMap.get(oid);
            source.items.addElement(extension);
        }
        return new DerSequence(source);
    }

    /**
     * An existing instance is returned as is, null gives null, and anything else is read as a
     * sequence and parsed.
     */
    public static ExtensionList getInstance(Object obj)
    {
        if (obj instanceof ExtensionList)
        {
            return (ExtensionList)obj;
        }
        else if (obj != null)
        {
            return new ExtensionList(Sequence.fromObject(obj));
        }
        return null;
    }
}
