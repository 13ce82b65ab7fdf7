/*
 * Collects encryption parameters from XML attributes. readAttribute looks up the reader's current
 * attribute local name in ATTRIBUTE_NAMES and stores the parsed value in the matching field.
 * Callers feed it each attribute in turn and use the return value to learn whether the name was
 * recognised.
 */
package app.document;

import app.render.Key;
import app.render.MathUtil;

public abstract class CryptoInfo {

    public int blockSize;
    public int keyBits;
    public int hashSize;
    public String cipherAlgorithm;
    public String cipherChaining;
    public String hashAlgorithm;
    public byte[] saltValue;
    public int spinCount;

    /**
     * The position of each name is the case number used in readAttribute, so inserting a name here
     * shifts every later case.
     */
    public static final Key ATTRIBUTE_NAMES = new Key(
        "saltSize","blockSize","keyBits","hashSize"
        ,"cipherAlgorithm","cipherChaining","hashAlgorithm"
        ,"saltValue","spinCount"
    );

    public final boolean readAttribute(XmlReader2 reader) {
        // An unknown name matches no case and returns false without reading any value from the
        // reader.
        switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {

            case 0:
                // The salt size is read but not kept.
                reader.readInt();
                break;
            case 1:
                blockSize = reader.readInt();
                break;
            case 2:
                keyBits = reader.readInt();
                break;
            case 3:
                hashSize = reader.readInt();
                break;
            case 4:
                cipherAlgorithm = reader.readText();
                break;
            case 5:
                cipherChaining = reader.readText();
                break;
            case 6:
                hashAlgorithm = reader.readText();
                break;
            case 7:
                // The salt text is turned into bytes by MathUtil.parseData before it is stored.
                saltValue = MathUtil.parseData(reader.readText());
                break;
            case 8:
                spinCount = reader.readInt();
                break;
            default:
                return false;
        }
        return true;
    }
}
