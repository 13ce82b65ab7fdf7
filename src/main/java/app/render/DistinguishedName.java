/*
 * Holds an ASN.1 sequence of relative distinguished names as an array of ItemList entries and uses
 * a NameStyle, DefaultNameStyle.INSTANCE unless changed, for comparing and printing. The
 * constructor converts each sequence element once. hashCode and toString read copies of that array
 * through getRDNs, while toPrimitive encodes it directly. The hash is computed once and cached.
 * equals compares encodings first and only falls back to the style when they differ. toString
 * requires the style to be a DefaultNameStyle, because it reads that class's symbol table.
 */
package app.render;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Representation of an X.500 distinguished name.
 *
 * <p>Instances store the RDNs of the sequence and use a {@link NameStyle}
 * to compare names and to print them.</p>
 */
public final class DistinguishedName
    extends AsnObject
    implements NameMarker
{
    public static NameStyle DEFAULT_STYLE;
    
    static
    {
        DistinguishedName.DEFAULT_STYLE = DefaultNameStyle.INSTANCE;
    }
    
    public boolean hashComputed;
    public int cachedHash;
    public NameStyle style;
    public ItemList[] rdns;
    
    public DistinguishedName(final Sequence sequence)
    {
        super();
        this.style = DistinguishedName.DEFAULT_STYLE;
        this.rdns = new ItemList[sequence.size()];
        int i = 0;
        for (Enumeration e = sequence.getObjects(); e.hasMoreElements(); ++i)
        {
            final Object element = e.nextElement();
            // Elements that are already ItemList are kept, others are wrapped through
            // AsnSet.getInstance, and a null element leaves a null slot.
            this.rdns[i] = element instanceof ItemList
                ? (ItemList) element
                : element != null ? new ItemList(AsnSet.getInstance(element)) : null;
        }
    }
    
    @Override
    public final int hashCode()
    {
        // Once computed, the hash is returned from cache; nothing here clears hashComputed, so
        // later changes to rdns do not change it.
        if (this.hashComputed)
        {
            return this.cachedHash;
        }
        this.hashComputed = true;
        final NameStyle adn = this.style;
        if (adn == null)
        {
            // Throwing null raises a NullPointerException when no style is set.
            throw null;
        }
        final ItemList[] dis = this.getRDNs();
        // XOR mixes each type hash with the hash of the canonical string of its value, so neither
        // RDN order nor entry order changes the result, and two identical type/value pairs cancel
        // each other to 0.
        int hash = 0;
        for (int i = 0; i != dis.length; ++i)
        {
            if (dis[i].hasMultipleItems())
            {
                final RecordSequence[] eis = dis[i].getItemArray();
                for (int j = 0; j != eis.length; ++j)
                {
                    hash = (hash ^ eis[j].firstItem.hashCode() ^ MathUtil.canonicalize(MathUtil.valueToString(eis[j].secondItem)).hashCode());
                }
            }
            else
            {
                hash = (hash ^ dis[i].getFirstItem().firstItem.hashCode() ^ MathUtil.canonicalize(MathUtil.valueToString(dis[i].getFirstItem().secondItem)).hashCode());
            }
        }
        return this.cachedHash = hash;
    }
    
    @Override
    public final String toString()
    {
        // Any NameStyle other than DefaultNameStyle makes this cast throw ClassCastException.
        final DefaultNameStyle adn = (DefaultNameStyle)this.style;
        if (adn == null)
        {
            throw null;
        }
        final StringBuffer buf = new StringBuffer();
        final ItemList[] dis = this.getRDNs();
        boolean first = true;
        for (int i = 0; i < dis.length; ++i)
        {
            if (first)
            {
                first = false;
            }
            else
            {
                buf.append(',');
            }
            // RDNs are joined with ',' and the entries of a multi-valued RDN with '+'; an RDN
            // without a first item prints nothing, but its comma is still written.
            final ItemList dn = dis[i];
            final Hashtable oidSymbols = adn.defaultSymbols;
            if (dn.hasMultipleItems())
            {
                final RecordSequence[] eis = dn.getItemArray();
                boolean firstEntry = true;
                for (int j = 0; j != eis.length; ++j)
                {
                    if (firstEntry)
                    {
                        firstEntry = false;
                    }
                    else
                    {
                        buf.append('+');
                    }
                    MathUtil.appendTypeAndValue(buf, eis[j], oidSymbols);
                }
            }
            else if (dn.getFirstItem() != null)
            {
                MathUtil.appendTypeAndValue(buf, dn.getFirstItem(), oidSymbols);
            }
        }
        return buf.toString();
    }
    
    public static DistinguishedName getInstance(final Object obj)
    {
        if (obj instanceof DistinguishedName)
        {
            return (DistinguishedName)obj;
        }
        // Null gives null; any other object that is not a DistinguishedName is read as a Sequence
        // first.
        if (obj != null)
        {
            return new DistinguishedName(Sequence.getInstance(obj));
        }
        return null;
    }
    
    @Override
    public final Primitive toPrimitive()
    {
        return new DerSequence(this.rdns);
    }
    
    @Override
    public final boolean equals(final Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        // Only names and sequences can be equal. Matching encodings return true at once; otherwise
        // the style compares both as names, and any exception while parsing or comparing yields
        // false.
        if (!(obj instanceof DistinguishedName) && !(obj instanceof Sequence))
        {
            return false;
        }
        final Primitive directObject = ((Asn1Element)obj).toASN1Primitive();
        if (this.toASN1Primitive().equals(directObject))
        {
            return true;
        }
        try
        {
            return this.style.areEqual(this, new DistinguishedName(Sequence.getInstance(((Asn1Element)obj).toASN1Primitive())));
        }
        catch (Exception e)
        {
            return false;
        }
    }
    
    public final ItemList[] getRDNs()
    {
        // A fresh array each call, so callers cannot replace entries in rdns, though the ItemList
        // objects are shared.
        final ItemList[] tmp = new ItemList[this.rdns.length];
        System.arraycopy(this.rdns, 0, tmp, 0, tmp.length);
        return tmp;
    }
}
