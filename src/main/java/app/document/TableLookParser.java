/*
 * Turns a table-look element into an int of flags. It starts from the hex "val" attribute decoded
 * by IntCodec, or 672 when that is absent. Each named on/off attribute then sets or clears one
 * bit.
 */
package app.document;

import app.render.BitOps;
import app.render.Key;
import app.render.StringUtil;

public final class TableLookParser
{
    public static final Key tableLookNames = new Key("firstRow", "firstColumn", "lastColumn", "lastRow", "noHBand", "noVBand");


    

public static int parseTableLook(XmlReader2 reader, NestingState context)
{
String val = reader.getAttribute("val", null);
int flags;
if (StringUtil.hasText(val))
    flags = IntCodec.decode(Symbols.parseHex(val));
else
    flags = 672;

// Named attributes are applied after val and override its bits. Unrecognized names are ignored,
// and each recognized one is noted on the context.
while (reader.nextAttribute())
    {
    switch (tableLookNames.indexOf(reader.getName()))
        {
        case 0:
            context.noteAttribute();
            flags = BitOps.setFlag(flags, 0x20, reader.readOnOff());
            break;

        case 1:
            context.noteAttribute();
            flags = BitOps.setFlag(flags, 0x80, reader.readOnOff());
            break;

        case 2:
            context.noteAttribute();
            flags = BitOps.setFlag(flags, 0x100, reader.readOnOff());
            break;

        case 3:
            context.noteAttribute();
            flags = BitOps.setFlag(flags, 0x40, reader.readOnOff());
            break;

        case 4:
            context.noteAttribute();
            // noHBand and noVBand are inverted: an "on" value clears bit 0x200 or 0x400.
            flags = BitOps.setFlag(flags, 0x200, !reader.readOnOff());
            break;

        case 5:
            context.noteAttribute();
            flags = BitOps.setFlag(flags, 0x400, !reader.readOnOff());
            break;
        }
    }

return flags;
}

}
