/*
 * Reads and writes an OfficeArt property table: a run of entries, each a 16-bit id with flag bits
 * and a 32-bit value, followed by the extra data of complex entries. visit decodes each entry into
 * a typed property and keeps the first one per id in properties. After the whole table it reads
 * complex data in table order. writeData emits the table from properties, then the complex data in
 * the same order. The header's instance field carries the entry count both ways.
 */
package app.document;

import java.util.ArrayList;

import app.render.ByteReader;
import app.render.CanvasWrapper;

public final class OfficeArtPropertiesRecord extends DataBlock
{
    public RecordList properties;

    public OfficeArtPropertiesRecord()
    {
        this(false);
    }

    public OfficeArtPropertiesRecord(boolean alternate)
    {
        // The alternate flag only picks which of two record type numbers the header uses.
        super(alternate ? 61730 : 61451, 3);
        properties = new RecordList();
    }

    @Override
    public final void visit(ByteReader reader)
    {
        RecordList recList = properties;
        int count = header.instance;
        BlockSource owner = this.owner;
        if (recList == null)
        {
            throw null;
        }
        else
        {
            // Clearing first makes a second visit replace earlier properties rather than merge
            // with them.
            recList.entries.clear();
            ArrayList<IndexedEntry> tableOrder = new ArrayList<IndexedEntry>();
            for (int i = 0; i < count; ++i)
            {
                int cmd = reader.readShort() & 0xffff;
                // The low 14 bits are the id, so bit 0x4000 set by writeData is dropped here; cmd
                // 0xC105 gives id 261 and the complex flag.
                int optNumber = cmd & 16383;
                // complex properties carry extra data that follows the property table
                boolean isComplex = (cmd & 0x8000) != 0;
                int value = reader.readInt();

                IndexedEntry prop;
                if (isComplex)
                {
                    // Masking with -64 clears the low six bits, grouping ids in blocks of 64; 463
                    // & -64 is 448.
                    switch (optNumber & -64)
                    {
                        case 448:
                        case 1344:
                        case 1408:
                        case 1472:
                        case 1536:
                        case 1600:
                            // In block 448, unified equals optNumber, so only 454 and 463 reach
                            // named cases; in the other blocks, 1350 gives 1344 - 448 + 1350 =
                            // 2246 and falls to default.
                            int unified = (optNumber & -64) - 448 + optNumber;
                            switch (unified)
                            {
                                case 454:
                                    prop = new TextProperty(optNumber, value);
                                    break;
                                // Ids 455 to 498 other than 463 share the default branch: reported
                                // as unknown and kept as raw data.
                                case 455:
                                case 456:
                                case 457:
                                case 458:
                                case 459:
                                case 460:
                                case 461:
                                case 462:
                                case 464:
                                case 465:
                                case 466:
                                case 467:
                                case 468:
                                case 469:
                                case 470:
                                case 471:
                                case 472:
                                case 473:
                                case 474:
                                case 475:
                                case 476:
                                case 477:
                                case 478:
                                case 479:
                                case 480:
                                case 481:
                                case 482:
                                case 483:
                                case 484:
                                case 485:
                                case 486:
                                case 487:
                                case 488:
                                case 489:
                                case 490:
                                case 491:
                                case 492:
                                case 493:
                                case 494:
                                case 495:
                                case 496:
                                case 497:
                                case 498:
                                default:
                                    XmlUtil.reportFormatted(owner, 16777216, 10, "Unknown OfficeArt property found 0x{0:x4}, ignored.", optNumber);
                                    prop = new RawDataProperty(optNumber, value);
                                    break;
                                case 463:
                                    prop = new ShapePathData(optNumber, value);
                            }
                            break;
                        default:
                            // Outside those blocks, ids are matched directly; 780, 898 and 1792
                            // are kept raw without a warning, while unlisted ids are reported and
                            // kept raw.
                            switch (optNumber)
                            {
                                case 192:
                                case 197:
                                case 261:
                                case 272:
                                case 391:
                                case 896:
                                case 897:
                                case 909:
                                case 910:
                                case 919:
                                case 922:
                                case 1921:
                                case 1922:
                                case 1923:
                                case 1924:
                                case 1925:
                                case 1926:
                                case 1927:
                                case 1928:
                                    prop = new TextProperty(optNumber, value);
                                    break;
                                case 325:
                                case 326:
                                case 337:
                                case 338:
                                case 341:
                                case 342:
                                case 343:
                                case 407:
                                case 899:
                                case 1284:
                                case 1288:
                                    prop = new ShapePathData(optNumber, value);
                                    break;
                                case 780:
                                    prop = new RawDataProperty(optNumber, value);
                                    break;
                                case 898:
                                    prop = new RawDataProperty(optNumber, value);
                                    break;
                                default:
                                    XmlUtil.reportFormatted(owner, 16777216, 10, "Unknown OfficeArt property found 0x{0:x4}, ignored.", optNumber);
                                    prop = new RawDataProperty(optNumber, value);
                                    break;
                                case 1792:
                                    prop = new RawDataProperty(optNumber, value);
                            }
                    }
                }
                else
                {
                    prop = new SimpleProperty(optNumber, value);
                }

                // Every entry, duplicates included, goes into tableOrder because the second pass
                // reads complex data once per table entry.
                tableOrder.add(prop);

                // Only the first property with a given id is stored; later ones are reported and
                // left out of properties, so they are never written back.
                if (recList.entries.containsKey(prop.index))
                {
                    XmlUtil.reportFormatted(owner, 16777216, 10, "OfficeArt property with duplicated Id {0} was read, ignored.", optNumber
                    );
                }
                else
                {
                    recList.entries.put(prop.index, prop);
                }
            }

            // Complex data follows the last table entry, so it is read only now; records whose
            // isClosed is true are cast to ShapeBase2 and read their own data.
            for (int i = 0; i < tableOrder.size(); ++i)
            {
                IndexedEntry record = tableOrder.get(i);
                if (record.isClosed())
                {
                    ((ShapeBase2)record).readComplexData(reader);
                }
            }
        }
    }

    @Override
    public final void writeData(RecordWriter writer)
    {
        // The count written is the number of stored properties, so duplicates dropped by visit are
        // not counted.
        header.instance = properties.entries.size;
        CanvasWrapper canvas = writer.output;
        canvas.stream.flush();

        int i;

        for (i = 0; i < properties.entries.size; ++i)
        {
            IndexedEntry record = (IndexedEntry)properties.entries.valueAt(i);
            int index = record.index;

            // These six ids get bit 0x4000 and complex records get 0x8000; complex id 261 becomes
            // 0xC105, which visit reads back as id 261.
            boolean isComplex = index == 260 || index == 261 || index == 390 || index == 391 || index == 453 || index == 454;
            index = isComplex ? index | 16384 : index;
            index = record.isClosed() ? index | 0x8000 : index;
            canvas.writeShort((short)index);
            // Complex entries write their data length as the value, since the data itself comes
            // after the table.
            canvas.writeInt(record.isClosed() ? ((ShapeBase2)record).dataLength : record.count());
        }

        // Uses the same valueAt order as the table, which is the order visit expects the complex
        // data in.
        for (i = 0; i < properties.entries.size; ++i)
        {
            IndexedEntry record = (IndexedEntry)properties.entries.valueAt(i);
            if (record.isClosed())
            {
                ((ShapeBase2)record).writeComplexData(canvas);
            }
        }

        canvas.stream.flush();
    }

}
