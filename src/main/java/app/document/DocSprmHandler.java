/*
 * Applies table formatting modifiers read from a DOC byte stream to the current target property
 * map. applySprm acts only when sprm is 5. It then ignores operations the session filters out,
 * lets the optional tableContext try the operation first, and otherwise dispatches on the
 * operation code, reading the operand and storing decoded values under numeric keys. Cell lists
 * built here are shared between the target and tableContext, so later cell operations work on the
 * same list. readOperand, readAndSet and applyCellSpacing cover the operand shapes that several
 * operations share.
 */
package app.document;

import app.render.ByteReader;
import app.render.MathUtil;
import app.render.StringUtils;

public final class DocSprmHandler extends SprmHandlerBase implements SprmHandler {
   public IntCodec tableModel;
   /**
    * Optional applier that gets the first chance at each operation; the cell operations also read
    * their operands from its reader and point its cells field at the list they build.
    */
   public SprmApplier tableContext;
   public StyleReader styleReader;
   /**
    * Last short read by operation 38401, kept after the call and also stored under key 5108.
    */
   public int pendingValue;

   public DocSprmHandler(ReaderContext context) {
      super(context);
      this.styleReader = new StyleReader(this, context.source, context.options);
   }

   /**
    * Returns true when the operation was consumed or deliberately ignored; returns false for an
    * unknown code, or when 30241 or 54792 runs without a tableContext.
    */
   @Override
   public final boolean applySprm(int operation, int sprm, int currentOffset, ByteReader input) {
      // Any other sprm value counts as handled and reads nothing from input.
      if (sprm != 5) {
         return true;
      } else {
         // Kept so that readOperand, readAndSet and the cases below that use this.reader read the
         // same operand as input.
         this.reader = input;
         if (!session.isFiltered() || SprmHandlerBase.isAllowed(operation)) {
            // If tableContext consumes the operation, control falls through to the final return
            // true.
            if (this.tableContext == null || !this.tableContext.applySprm(operation, sprm, currentOffset, input)) {
               switch (operation) {
                  case 29706:
                     // The first short of the operand is skipped and only the second one is
                     // decoded.
                     input.readShort();
                     this.target.set(4140, IntCodec.decodeValue(input.readShort()));
                     return true;
                  case 30241: {
                     if (this.tableContext == null) {
                        return false;
                     }

                     // The cell list is created on first use and stored both on the target and on
                     // tableContext, so repeated 30241 operations append to one list.
                     if (this.tableContext.cells == null) {
                        ItemList3 list = new ItemList3();
                        ((IntCodec)this.target).set(5100, list);
                        this.tableContext.cells = list;
                     }

                     SprmApplier applier = this.tableContext;
                     // Reads from tableContext's reader rather than input: a skipped byte, an
                     // unsigned count, then one width; count 3 with width 1440 appends three
                     // cells, each 1440 wide.
                     applier.reader.readByte();
                     int count = applier.reader.readByte() & 255;
                     short width = applier.reader.readShort();

                     // Every added cell gets the same width.
                     for (int i = 0; i < count; i++) {
                        PropertyList cell = new PropertyList();
                        cell.setWidth(width);
                        MathUtil.add(applier.cells.items, cell);
                     }

                     return true;
                  }
                  case 38401:
                     this.pendingValue = input.readShort();
                     this.target.set(5108, this.pendingValue);
                     return true;
               }

               switch (operation) {
                  case 197:
                     this.applyCellSpacing(1);
                     return true;
                  case 13315:
                     // The value is stored inverted and only for session versions below 257, but
                     // the byte is consumed either way.
                     boolean hidden = !input.readBoolean();
                     if (session.version < 257) {
                        this.target.set(4360, hidden);
                     }

                     return true;
                  case 13316:
                     // Only a byte of exactly 1 gives true; 2 gives false.
                     this.target.set(4040, input.readByte() == 1);
                     return true;
                  case 13413:
                     // Inverted test: a zero byte stores true.
                     this.target.set(4350, input.readByte() == 0);
                     return true;
                  case 13414:
                     // Same inversion as 13315, but with no version check.
                     this.target.set(4360, !input.readBoolean());
                     return true;
                  case 13436:
                     this.target.set(3060, input.readByte() & 255);
                     return true;
                  case 13448:
                     this.target.set(4500, input.readByte() & 255);
                     return true;
                  case 13449:
                     this.target.set(4510, input.readByte() & 255);
                     return true;
                  case 13837:
                     this.readPair(4150, 4160);
                     return true;
                  case 13845:
                     this.target.set(4240, input.readByte() == 1);
                     return true;
                  case 13928:
                     // A false flag leaves the target as it was.
                     if (!this.reader.readBoolean()) {
                        return true;
                     }

                     // Moves to the parent node's property map and gives it a cell list of empty
                     // cells, one per cell of the current target, if it has none yet. Every later
                     // operation in this handler then writes to the parent map.
                     IntCodec table = (IntCodec)((IntCodec)this.target).getParentNode().properties;
                     if (!table.has(5100)) {
                        ItemList3 cells = new ItemList3();
                        table.set(5100, cells);

                        for (int i = 0; i < ((IntCodec)this.target).getCells().getCount(); i++) {
                           PropertyList cell = new PropertyList();
                           MathUtil.add(cells.items, cell);
                        }

                        if (this.tableContext != null) {
                           this.tableContext.cells = cells;
                        }
                     }

                     this.target = table;
                     return true;
                  case 21504:
                     this.target.set(5101, (int)input.readShort());
                     return true;
                  case 21642:
                     ItemSource source = this.target;
                     // The short is read and applied as flags only when the target is an IntCodec.
                     if (source instanceof IntCodec) {
                        ((IntCodec)source).setTableFlags(input.readShort());
                     }

                     return true;
                  case 22027:
                     this.target.set(4380, input.readShort() != 0);
                     return true;
                  // Masked with 65535 so the short is treated as unsigned before it becomes the
                  // table options.
                  case 22074:
                     ((IntCodec)this.target).setTableOptions(input.readShort() & 65535);
                     return true;
                  case 22116:
                     this.target.set(5111, input.readShort() != 0);
                     return true;
                  case 29801:
                     this.target.set(5015, this.reader.readInt());
                     return true;
                  case 29817:
                     this.target.set(4400, input.readInt());
                     return true;
                  case 37895:
                     // The sign picks the type and the magnitude is the value: 0 gives type 2, 300
                     // gives type 0 with 300, and -300 gives type 1 with 300.
                     int borderType = input.readShort();
                     byte type;
                     if (borderType == 0) {
                        type = 2;
                     } else if (borderType > 0) {
                        type = 0;
                     } else {
                        type = 1;
                     }

                     this.target.set(4120, new HeightRuleValue(type, Math.abs(borderType)));
                     return true;
                  case 37902:
                     this.readMeasurePair(4170, 4180, true);
                     return true;
                  case 37903:
                     this.readOffsetPair(4190, 4200, true);
                     return true;
                  case 37904:
                     this.target.set(4210, (int)input.readShort());
                     return true;
                  case 37905:
                     this.target.set(4220, (int)input.readShort());
                     return true;
                  case 37918:
                     this.target.set(4270, (int)input.readShort());
                     return true;
                  case 37919:
                     this.target.set(4280, (int)input.readShort());
                     return true;
                  case 38402:
                     short technique = input.readShort();
                     this.target.set(5109, (int)technique);
                     // For session versions up to 193, the same value also becomes both the left
                     // and the right margin.
                     if (session.version <= 193) {
                        ((IntCodec)this.target).setLeftMargin(technique);
                        ((IntCodec)this.target).setRightMargin(technique);
                     }

                     return true;
                  case 54399:
                  case 54912:
                  case 54913:
                  case 54914:
                  case 54915:
                  case 54916:
                  case 54917:
                  case 54918:
                     // These codes are accepted only when currentOffset is 8; otherwise a warning
                     // is reported and nothing is read.
                     if (currentOffset != 8) {
                        XmlUtil.reportFormatted(
                           session.warnings,
                           16777216,
                           10,
                           "Invalid table formatting modifier 0x{0:x4}, ignored.",
                           new Object[]{operation}
                        );
                        return true;
                     }

                     // 54399 keeps the default key 3110, and each other code maps to its own key,
                     // for example 54915 to 3200; the chosen key then gets mode 3.
                     int borderOption = 3110;
                     switch (operation) {
                        case 54912:
                           borderOption = 3130;
                           break;
                        case 54913:
                           borderOption = 3120;
                           break;
                        case 54914:
                           borderOption = 3140;
                           break;
                        case 54915:
                           borderOption = 3200;
                           break;
                        case 54916:
                           borderOption = 3210;
                           break;
                        case 54917:
                           borderOption = 3150;
                           break;
                        case 54918:
                           borderOption = 3160;
                     }

                     this.setModeFor(borderOption, 3);
                     return true;
                  case 54789:
                     this.applyCellSpacing(2);
                     return true;
                  case 54792: {
                     if (this.tableContext == null) {
                        return false;
                     }

                     // Unlike 30241, which appends, this replaces any earlier cell list with a new
                     // one and repoints tableContext at it.
                     ItemList3 cells = new ItemList3();
                     ((IntCodec)this.target).set(5100, cells);
                     SprmApplier applier = this.tableContext;
                     applier.cells = cells;
                     // The start position lets the loop stop reading descriptors once
                     // currentOffset bytes past it have been consumed.
                     int start = (int)applier.reader.stream.position();
                     int cellCount = applier.reader.readByte() & 255;
                     // n cells need n+1 boundaries. With boundaries 0, 1000 and 2500, two cells
                     // get widths 1000 and 1500.
                     int boundaryCount = cellCount + 1;
                     int[] boundaries = new int[boundaryCount];

                     // Cell boundaries come first, then one descriptor per cell while the operand lasts.
                     for (int k = 0; k < boundaryCount; k++) {
                        boundaries[k] = applier.reader.readShort();
                     }

                     // Saved so it can be stored under key 5102 after all cells are built.
                     int firstBoundary = boundaries[0];

                     for (int cellIndex = 0; cellIndex < cellCount; cellIndex++) {
                        PropertyList cell = new PropertyList();
                        // Cells whose descriptor would lie past the operand get only a width, with
                        // no flags or borders.
                        if ((int)applier.reader.stream.position() - start < currentOffset) {
                           if (FileVersions.isEarly(applier.wordVersion)) {
                              short cellFlags = applier.reader.readShort();
                              int mergeState;
                              // Bit 0 is checked before bit 1, so flags 3 give merge state 1.
                              if ((cellFlags & 1) != 0) {
                                 mergeState = 1;
                              } else if ((cellFlags & 2) != 0) {
                                 mergeState = 2;
                              } else {
                                 mergeState = 0;
                              }

                              if (mergeState != 0) {
                                 cell.set(3040, mergeState);
                              }

                              // Early versions carry only merge flags and four legacy borders per
                              // cell.
                              applier.readLegacyBorder(cell, 3110);
                              applier.readLegacyBorder(cell, 3120);
                              applier.readLegacyBorder(cell, 3130);
                              applier.readLegacyBorder(cell, 3140);
                           } else {
                              short cellFlags = applier.reader.readShort();
                              int mergeState;
                              if ((cellFlags & 1) != 0) {
                                 mergeState = 1;
                              } else if ((cellFlags & 2) != 0) {
                                 mergeState = 2;
                              } else {
                                 mergeState = 0;
                              }

                              if (mergeState != 0) {
                                 cell.set(3040, mergeState);
                              }

                              // Bits 2 to 4 give the direction; flags 0x0C yield 3.
                              int direction = (cellFlags & 0x1c) >> 2;
                              if (direction != 0) {
                                 cell.set(3050, direction);
                              }

                              int verticalMerge;
                              // Bit 6 is checked before bit 5, so 0x60 gives 1.
                              if ((cellFlags & 0x40) != 0) {
                                 verticalMerge = 1;
                              } else if ((cellFlags & 0x20) != 0) {
                                 verticalMerge = 2;
                              } else {
                                 verticalMerge = 0;
                              }

                              if (verticalMerge != 0) {
                                 cell.set(3030, verticalMerge);
                              }

                              // Bits 7 and 8 give the alignment; flags 0x100 yield 2.
                              int alignment = (cellFlags & 0x180) >> 7;
                              if (alignment != 0) {
                                 cell.set(3060, alignment);
                              }

                              // Bits 9 to 11 give the width type. The width short is read even
                              // when the type is 0, which keeps the following borders aligned.
                              int widthType = (cellFlags & 0xe00) >> 9;
                              short widthValue = applier.reader.readShort();
                              if (widthType != 0) {
                                 cell.set(3020, new BorderStyle2(widthType, widthValue));
                              }

                              // Bit 12 sets key 3190 to true, and bit 13 sets key 3180 to false.
                              if ((cellFlags & 0x1000) != 0) {
                                 cell.set(3190, Boolean.TRUE);
                              }

                              if ((cellFlags & 0x2000) != 0) {
                                 cell.set(3180, Boolean.FALSE);
                              }

                              applier.readBorder(cell, 3110);
                              applier.readBorder(cell, 3120);
                              applier.readBorder(cell, 3130);
                              applier.readBorder(cell, 3140);
                           }
                        }

                        int width = boundaries[cellIndex + 1] - boundaries[cellIndex];
                        cell.setWidth(width);
                        int version = applier.wordVersion;
                        // For versions up to 193, key 3020 is always replaced with a style derived
                        // from the width. For versions up to 217, this happens only when the
                        // descriptor set none.
                        if (version <= 193 || version <= 217 && !cell.has(3020)) {
                           cell.set(3020, BorderStyle2.fromWidth(width));
                        }

                        MathUtil.add(applier.cells.items, cell);
                     }

                     ((IntCodec)this.target).set(5102, firstBoundary);
                     // Both margins are reset to 0 only when neither key 4020 nor key 4320 is
                     // already set on the target.
                     if (!((IntCodec)this.target).has(4020) && !((IntCodec)this.target).has(4320)) {
                        ((IntCodec)this.target).setLeftMargin(0);
                        ((IntCodec)this.target).setRightMargin(0);
                     }

                     return true;
                  }
                  case 54803:
                     this.applyCellSpacing(3);
                     return true;
                  case 54835:
                     // Two leading bytes are skipped and the third is a side mask. The value is
                     // stored under 4290 only when the mask is 15 and the operand is defined.
                     input.readByte();
                     input.readByte();
                     int borderFlags = input.readByte() & 0xFF;
                     BorderStyle2 paddingSettings = this.readOperand();
                     if (borderFlags == 15 && paddingSettings.isDefined()) {
                        this.target.set(4290, paddingSettings);
                     }

                     return true;
                  case 54836:
                     input.readByte();
                     input.readByte();
                     int flags = input.readByte() & 0xFF;
                     BorderStyle2 paddingFallback = this.readOperand();
                     int spacingValue = 0;
                     // On an unusable value, the spacing becomes 0 and the mask keeps only bits 2
                     // and 8. A mask of 15 thus becomes 10, and just those two keys get 0.
                     if (paddingFallback.hasValue()) {
                        spacingValue = paddingFallback.value;
                     } else {
                        XmlUtil.reportFormatted(
                           session.warnings,
                           16777216,
                           10,
                           "Invalid table padding spacing read, replaced with defaults.",
                           new Object[0]
                        );
                        flags &= 0xA;
                     }

                     // Each mask bit picks one key: 3070 to 3100 when cellLevel is set, otherwise
                     // the table keys 4020, 4300, 4310 and 4320.
                     if ((flags & 2) != 0) {
                        this.target.set(this.cellLevel ? 3090 : 4020, spacingValue);
                     }

                     if ((flags & 1) != 0) {
                        this.target.set(this.cellLevel ? 3070 : 4300, spacingValue);
                     }

                     if ((flags & 4) != 0) {
                        this.target.set(this.cellLevel ? 3080 : 4310, spacingValue);
                     }

                     if ((flags & 8) != 0) {
                        this.target.set(this.cellLevel ? 3100 : 4320, spacingValue);
                     }

                     return true;
                  case 54880:
                     this.readSingle(4330);
                     return true;
                  case 54887:
                     this.readInto(new IntCodec(), false);
                     return true;
                  case 54890:
                     this.readNested(this, input, currentOffset, 2);
                     return true;
                  case 54919:
                     // The shading is read through this.reader. It is stored on the target at cell
                     // level, otherwise on the table style, and dropped with a warning when there
                     // is no table style.
                     Shading shadingValue = XmlUtil.readCellRange(this.reader, null);
                     PropertyMap targetProperties;
                     if (this.cellLevel) {
                        targetProperties = this.target;
                     } else if (this.tableStyle == null) {
                        XmlUtil.reportFormatted(
                           session.warnings,
                           16777216,
                           10,
                           "Unexpected shading information occurred outside table style definition while reading DOC file.",
                           new Object[0]
                        );
                        return true;
                     } else {
                        targetProperties = this.tableStyle.properties;
                     }

                     targetProperties.setProperty(3170, shadingValue);
                     return true;
                  case 62996:
                     this.target.set(4230, this.readOperand());
                     return true;
                  case 62999:
                     // readAndSet stores key 4250 only for a usable value; a nonzero result is
                     // also copied to key 4251.
                     int space = this.readAndSet(4250);
                     if (space != 0) {
                        this.target.set(4251, space);
                     }

                     return true;
                  case 63000:
                     this.readAndSet(4260);
                     return true;
                  case 63073:
                     this.readAndSet(4340);
                     return true;
                  default:
                     // Operation 0 fails silently, while other unknown codes warn before returning
                     // false.
                     if (operation != 0) {
                        this.warn(StringUtils.format("Unknown formatting modifier 0x{0:x4} occurred while reading DOC file.", operation));
                     }

                     return false;
               }
            }

            // Reached when tableContext consumed the operation.
            return true;
         } else {
            // Reached when the session filters out this operation.
            return true;
         }
      }
   }

   /**
    * Reads a type byte and a width short from this.reader; type 19 is remapped to 3 and every
    * other type passes through unchanged.
    */
   public final BorderStyle2 readOperand() {
      int op = this.reader.readByte() & 255;
      int borderType = op == 19 ? 3 : op;
      short borderWidth = this.reader.readShort();
      return new BorderStyle2(borderType, borderWidth);
   }

   /**
    * Stores the operand value under the given key only when it has a value, and returns that value
    * or 0. A caller cannot tell a stored 0 from a missing value.
    */
   public final int readAndSet(int sprm) {
      BorderStyle2 borderInfo = this.readOperand();
      if (borderInfo.hasValue()) {
         this.target.set(sprm, borderInfo.value);
      }

      int result = 0;
      if (borderInfo.hasValue()) {
         result = borderInfo.value;
      }

      return result;
   }

   /**
    * Returns fallback unchanged when source is null or lacks the key. Otherwise it copies that key
    * into fallback, creating a new IntCodec first if fallback is null.
    */
   public static IntCodec getOrCreate(ItemSource source, IntCodec fallback, int sprm) {
      if (source == null) {
         return fallback;
      } else if (!source.hasProperty(sprm)) {
         return fallback;
      } else {
         if (fallback == null) {
            fallback = new IntCodec();
         }

         source.copyInto(fallback, sprm);
         return fallback;
      }
   }

   /**
    * Gives one mode to all six keys from 4050 to 4100. Operations 197, 54789 and 54803 pass modes
    * 1, 2 and 3.
    */
   public final void applyCellSpacing(int mode) {
      this.setModeFor(4050, mode);
      this.setModeFor(4060, mode);
      this.setModeFor(4070, mode);
      this.setModeFor(4080, mode);
      this.setModeFor(4090, mode);
      this.setModeFor(4100, mode);
   }
}
