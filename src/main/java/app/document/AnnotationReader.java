/*
 * Reads the attributes of one annotation element from an XmlReader2 into public fields. Every
 * field starts at a default that marks it as not read. The constructor then walks the attributes
 * once, looks up each local name's index in ATTR_NAMES and stores the converted value. Names that
 * are not in the table match no case and are ignored. Callers read the fields afterwards and use
 * hasId to learn whether an id was supplied.
 */
package app.document;

import app.render.DateTime;
import app.render.Key;
import app.render.NumberFormatter;

public final class AnnotationReader
{
    /**
     * The constructor's switch matches on positions in this list. Alternate spellings sit side by
     * side so they share one case: "date"/"createdate", "colFirst"/"col-first" and
     * "colLast"/"col-last".
     */
    public static final Key ATTR_NAMES = new Key("id", "date", "createdate", "name", "author",
            "initials", "original", "colFirst", "col-first", "colLast", "col-last", "type", "edGrp",
            "ed", "displacedByCustomXml");

    public int annotationId;
    public DateTime dateType;
    public String authorName;
    public String authorDate;
    public String authorInitials;
    public String originalName;
    public int colFirst;
    public int colLast;
    public String annotationType;
    public int editGroup;
    public String displacedByCustomXml;
    public int displacedFlag;

    public AnnotationReader(XmlReader2 xmlreader)
    {
        // -1 stands for no id; hasId tests for a non-negative value.
        annotationId = -1;
        dateType = DateTime.EMPTY;
        authorName = "";
        authorDate = "";
        authorInitials = "";
        originalName = "";
        colFirst = -1;
        colLast = -1;
        annotationType = "";
        editGroup = 0;
        displacedByCustomXml = "";
        // The lookup for displacedByCustomXml falls back to the same 2, so an unrecognised value
        // leaves this field at its default.
        displacedFlag = 2;
        String contents;
        while (xmlreader.nextAttribute())
        {
            switch (ATTR_NAMES.indexOf(xmlreader.getLocalName()))
            {
                case 0: // '\0'
                    // A negative id is not rejected: it is reported as a warning and replaced by
                    // Math.abs, so -7 is stored as 7.
                    int idVal = xmlreader.readInt();
                    if (idVal < 0)
                    {
                        xmlreader.warn(0x1000000, 14,
                                "Negative Ids are not supported by AW, Id was corrected to positive value");
                        idVal = Math.abs(idVal);
                    }
                    annotationId = idVal;
                    break;

                case 2: // '\002'
                case 1: // '\001'
                    dateType = NumberFormatter.parseDateStrict(xmlreader.getValue());
                    break;

                case 3: // '\003'
                    authorName = xmlreader.getValue();
                    break;

                case 4: // '\004'
                    authorDate = xmlreader.getValue();
                    break;

                case 5: // '\005'
                    authorInitials = xmlreader.getValue();
                    break;

                case 6: // '\006'
                    originalName = xmlreader.getValue();
                    break;

                case 8: // '\b'
                case 7: // '\007'
                    colFirst = xmlreader.readInt();
                    break;

                case 10: // '\n'
                case 9: // '\t'
                    colLast = xmlreader.readInt();
                    break;

                case 11: // '\013'
                    annotationType = xmlreader.getValue();
                    break;

                case 12: // '\f'
                    contents = xmlreader.getValue();
                    // An edGrp value that editPermissions does not know falls back to 0, which
                    // matches the default set above.
                    editGroup = DocOptions.editPermissions.lookup(contents, 0);
                    break;

                case 13: // '\r'
                    displacedByCustomXml = xmlreader.getValue();
                    break;

                case 14: // '\016'
                    contents = xmlreader.getValue();
                    displacedFlag = DocOptions.navigationDirections.lookup(contents, 2);
                    break;
            }
        }

    }

    /**
     * Returns true once a non-negative id has been read; with no id attribute the -1 default makes
     * this false.
     */
    public final boolean hasId()
    {
        return annotationId >= 0;
    }
}
