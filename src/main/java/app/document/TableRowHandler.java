/*
 * Turns table-row control words into properties stored in an IntCodec. matchesPrimary tries five
 * keyword lookup tables; matchesSecondary then dispatches on the word's position in CONTROL_WORDS.
 * Every write goes to the codec chosen by currentTarget: the current style node's properties
 * inside a list, or otherwise the row head made by resetRow. Outside a list, the scratch m_cd is
 * used when the group depth differs from the row's start depth. Paired words, such as a padding
 * width and its unit, share state through the int fields, so the order of the two words decides
 * the value used.
 */
package app.document;

import app.render.Key;

/**
 * Handles group with table row definition.
 */
public final class TableRowHandler extends ConditionalRule
{
    /**
     * matchesSecondary's case labels are these positions, so inserting or reordering an entry
     * shifts every later case; positions 60 to 112 are only reported as unsupported.
     */
    public static final Key CONTROL_WORDS = new Key(
        "\\trowd", 		// 0 - resets the row state
        "\\lastrow", 	// 1
        "\\trleft", 	// 2
        "\\tblind", 	// 3
        "\\trautofit", 	// 4
        "\\trhdr", 		// 5
        "\\trkeep", 	// 6
        "\\trbrdrl", 	// 7
        "\\trbrdrr", 	// 8
        "\\trbrdrt", 	// 9
        "\\trbrdrb", 	// 10
        "\\trbrdrh", 	// 11
        "\\trbrdrv", 	// 12
        "\\tdfrmtxtLeft",	// 13
        "\\tdfrmtxtRight",	// 14
        "\\tdfrmtxtTop",	// 15
        "\\tdfrmtxtBottom",	// 16
        "\\tabsnoovrlp",	// 17
        "\\ltrrow",	 	// 18
        "\\rtlrow",		// 19	
        "\\trgaph",		// 20	
        "\\trpaddl",	// 21
        "\\trpaddfl",	// 22
        "\\trpaddr",	// 23
        "\\trpaddfr",	// 24
        "\\trpaddt",	// 25
        "\\trpaddft",	// 26
        "\\trpaddb",	// 27
        "\\trpaddfb",	// 28
        "\\trspdfl",	// 29
        "\\trspdfr",	// 30
        "\\trspdft",	// 31	
        "\\trspdfb", 	// 32
        "\\trspdl",		// 33
        "\\trspdr",		// 34
        "\\trspdt",		// 35
        "\\trspdb",		// 36
        "\\trwWidth",	// 37
        "\\trftsWidth",	// 38
        "\\trwWidthA",	// 39
        "\\trftsWidthA",// 40
        "\\trwWidthB",	// 41
        "\\trftsWidthB",// 42
        "\\trrh",		// 43
        "\\tposx",		// 44
        "\\tposnegx",	// 45
        "\\tposy",		// 46
        "\\tposnegy",	// 47
        "\\ts",			// 48
        "\\yts",		// 49
        "\\tposyil",	// special - ignored
        "\\tbllkhdrrows",	// table look flag
        "\\tbllklastrow",	// table look flag
        "\\tbllkhdrcols",	// table look flag
        "\\tbllklastcol",	// table look flag
        "\\tbllknorowband",	// table look flag
        "\\tbllknocolband",	// table look flag
        "\\tsrowd",
        "\\tscbandsh",
        "\\tscbandsv",
        "\\tbllkborder",
        "\\tbllkshading",
        "\\tbllkfont",
        "\\tbllkcolor",
        "\\tbllkbestfit",
        "\\taprtl",
        "\\trkeepfollow",
        "\\trpadob",
        "\\trpadol",
        "\\trpador",
        "\\trpadot",
        "\\trpadofb",
        "\\trpadofl",
        "\\trpadofr",
        "\\trpadoft",
        "\\trspob",
        "\\trspol",
        "\\trspor",
        "\\trspofb",
        "\\trspofl",
        "\\trspofr",
        "\\trspoft",
        "\\tblindtype",
        "\\trcbpat",
        "\\trcfpat",
        "\\trpat",
        "\\trshdng",
        "\\trbgbdiag", 		//\trbgx
        "\\trbgdcross",		//\trbgx
        "\\trbgcross",		//\trbgx
        "\\trbgdkbdiag",	//\trbgx
        "\\trbgdkcross",	//\trbgx
        "\\trbgdkdcross",	//\trbgx
        "\\trbgdkhor",		//\trbgx
        "\\trbgdkvert",		//\trbgx
        "\\trbgfdiag",		//\trbgx
        "\\trbghoriz",		//\trbgx
        "\\trbgvert",		//\trbgx
        "\\clshdngraw", 
        "\\rawclbghoriz", 		//\clbgx
        "\\rawclbgvert", 		//\clbgx
        "\\rawclbgfdiag", 		//\clbgx
        "\\rawclbgbdiag", 		//\clbgx
        "\\rawclbgcross", 		//\clbgx
        "\\rawclbgdcross", 		//\clbgx
        "\\rawclbgdkhor", 		//\clbgx
        "\\rawclbgdkvert", 		//\clbgx
        "\\rawclbgdkfdiag", 	//\clbgx
        "\\rawclbgdkbdiag", 	//\clbgx
        "\\rawclbgdkcross", 	//\clbgx
        "\\rawclbgdkdcross", 	//\clbgx
        "\\clcfpatraw",
        "\\clcbpatraw"
    );

    /**
     * Pending padding widths from \trpaddl, \trpaddr, \trpaddt and \trpaddb, applied only by the
     * matching unit word with value 3; resetRow sets them to 0.
     */
    public int rowCellIndex;
    public int rowSpacing;

    public int rowFlags;
    public int rowBorderFlags;

    /**
     * Pending spacing widths from \trspdl to \trspdb, read by the \trspdf* words; resetRow does
     * not clear them, so they carry into the next row until replaced.
     */
    public int leftPadding;
    public int rightPadding;
    public int topPadding;
    public int bottomPadding;

    /**
     * cellWidth comes from \trwWidth and cellPosition from \trftsWidth; resetRow clears only
     * cellWidth.
     */
    public int cellWidth;
    public int cellPosition;

    public int borderType;

    public TableRowHandler(RtfWriterContext context)
    {
        super(context);
    }

    /**
     * Receives writes made at a group depth other than the row's start depth, which keeps them out
     * of the row head.
     */
    public IntCodec m_cd = new IntCodec();

    /**
     * Inside a list, the target is the current style node's properties, or null if there is none.
     * Otherwise, with a row started at depth 3 (rowState.offset 3), a word read at depth 3 goes to
     * rowState.head and one read at depth 4 goes to m_cd.
     */
    public final IntCodec currentTarget()
    {
        IntCodec result;
        if (this.context.isInList())
        {
            StyleWriter listHandler = 
                (StyleWriter)this.context.stateStack.peek().handler;

            result = listHandler.getCurrentStyleNode() != null
                     ? listHandler.getCurrentStyleNode().properties
                     : null;
        }
        else
        {
            BookmarkTable bmTable = this.context.bookmarkTable;
            int groupDepth = this.context.stateStack.getDepth();

            LayoutState rowStartBm = bmTable.rowState;
            result = groupDepth == rowStartBm.offset
                     ? rowStartBm.head
                     : m_cd;
        }
        return result;
    }

    /**
     * The five tables are tried in order, with Integer.MIN_VALUE marking a miss. The first hit
     * stores the looked-up value under that table's property id (5101, 4180, 4200, 4150 or 4160)
     * and returns true, so a word found in two tables is handled by the earlier one.
     */
    @Override
    public final boolean matchesPrimary(RtfToken value)
    {
        String keyword = value.getKeyword();
        int kv = TableKeywords.rowKeywords.lookup(keyword);

        if(kv != Integer.MIN_VALUE)
        {
            currentTarget().setProperty(
                5101, kv);
            return true;
        }

        String keyword2 = value.getKeyword();
        int kv2 = TableKeywords.xPositionKeywords.lookup(keyword2);

        if(kv2 != Integer.MIN_VALUE)
        {
            currentTarget().setProperty(
                4180, kv2);
            return true;
        }

        String keyword3 = value.getKeyword();
        int kv3 = TableKeywords.yPositionKeywords.lookup(keyword3);

        if(kv3 != Integer.MIN_VALUE)
        {
            currentTarget().setProperty(
                4200, kv3);
            return true;
        }

        String keyword4 = value.getKeyword();
        int kv4 = TableKeywords.frameKeywords.lookup(keyword4);

        if(kv4 != Integer.MIN_VALUE)
        {
            currentTarget().setProperty(
                4150, kv4);
            return true;
        }

        String keyword5 = value.getKeyword();
        int kv5 = TableKeywords.verticalKeywords.lookup(keyword5);

        if (kv5 != Integer.MIN_VALUE)
        {
            currentTarget().setProperty(
                4160, kv5);
            return true;
        }

        return false;
    }

    @Override
    public final boolean matchesSecondary(RtfToken value)
    {
        // While isDefaultResult is set, no row word is consumed.
        if (this.isDefaultResult)
            return false;

        int typeId = CONTROL_WORDS.indexOf(value.getKeyword());

        int borderToWrite;
        switch (typeId)
        {
            // \trowd starts a row. It first closes a trailing node of type 4. It also closes a
            // level when the previous row began more than one group deeper: offset 5 at depth 3
            // closes one, offset 4 does not. resetRow then moves the row start here.
            case 0:
                if (this.context.fieldState.getLastNode().getNodeType() == 4)
                    this.context.fieldState.closeLastNode();

                {
                    BookmarkTable bmTable = this.context.bookmarkTable;
                    RtfWriterContext ctx = this.context;

                    if (bmTable.rowState.offset > (ctx.stateStack.getDepth() + 1))
                        this.context.fieldState.closeLevel();
                }

                resetRow();

                this.context.bookmarkTable.rowState.dirty = true;
                return true;
            case 1: // last row
                this.context.bookmarkTable.rowState.enabled = true;
                return true;
            // The \trleft value is kept both as the row state's count and as property 5102.
            case 2:
                BookmarkTable bmTable = this.context.bookmarkTable;
                bmTable.rowState.count = value.getIntValue();
                currentTarget().setProperty(5102, value.getIntValue()); 
                return true;
            case 3:
                currentTarget().setProperty(4340, value.getIntValue());
                return true;
            case 4:
                currentTarget().setProperty(4240, value.getBoolValue());
                return true;
            // \trhdr writes true and \trkeep writes false, whatever number the token carries.
            case 5:
                currentTarget().setProperty(4040, true);
                return true;
            case 6:
                currentTarget().setProperty(4360, false);
                return true;
            case 7:
                this.context.beginBorder(currentTarget(), 4060);
                return true;
            case 8:
                this.context.beginBorder(currentTarget(), 4080);
                return true;
            case 9:
                this.context.beginBorder(currentTarget(), 4050);
                return true;
            case 10:
                this.context.beginBorder(currentTarget(), 4070);
                return true;
            case 11:
                this.context.beginBorder(currentTarget(), 4090);
                return true;
            case 12:
                this.context.beginBorder(currentTarget(), 4100);
                return true;
            case 13:
                currentTarget().setProperty(4210, value.getIntValue());
                return true;
            case 14:
                currentTarget().setProperty(4270, value.getIntValue());
                return true;
            case 15:
                currentTarget().setProperty(4220, value.getIntValue());
                return true;
            case 16:
                currentTarget().setProperty(4280, value.getIntValue());
                return true;
            // \tabsnoovrlp stores the inverse of the token's boolean.
            case 17:
                currentTarget().setProperty(4350, !value.getBoolValue());
                return true;
            case 18: // ltr row.
                currentTarget().setProperty(4380, false);
                return true;
            case 19: // rtl row.
                currentTarget().setProperty(4380, true);
                return true;
            case 20: // trgaph
                currentTarget().setLeftMargin(value.getIntValue());
                currentTarget().setRightMargin(value.getIntValue());
                return true;
            // The width word only stores a value, and its unit word applies it only for unit 3.
            // \trpaddl108\trpaddfl3 sets a left margin of 108. \trpaddfl3 alone after resetRow
            // applies 0. Any other unit leaves the margin unchanged.
            case 21: //\trpaddl
                this.rowCellIndex = value.getIntValue();
                return true;
            case 22: //\trpaddfl
                if (value.getIntValue() == 3)
                    currentTarget().setLeftMargin(this.rowCellIndex);
                return true;
            case 23: // trpaddr:
                this.rowSpacing = value.getIntValue();
                return true;
            case 24: // trpaddfr
                if (value.getIntValue() == 3)
                    currentTarget().setRightMargin(this.rowSpacing);
                return true;
            case 25: // trpaddt
                this.rowFlags = value.getIntValue();
                return true;
            case 26: // trpaddft
                if (value.getIntValue() == 3)
                    currentTarget().setTopMargin(this.rowFlags);
                return true;
            case 27: // trpaddb
                this.rowBorderFlags = value.getIntValue();
                return true;
            case 28: // trpaddfb
                if (value.getIntValue() == 3)
                    currentTarget().setBottomMargin(this.rowBorderFlags);
                return true;
            // Spacing unit words read the width stored earlier by \trspdl to \trspdb, so the width
            // word must come first. The pair is written only when BorderStyle2 reports it as
            // specified, and all four sides use id 4290.
            case 29:
                borderToWrite = value.getIntValue();
                BorderStyle2 lPadding = new BorderStyle2(
                    borderToWrite, 
                    this.leftPadding);

                if(lPadding.isSpecified())
                {
                    currentTarget().setProperty(
                        4290, lPadding);
                }
                return true;
            case 30:
                borderToWrite = value.getIntValue();
                BorderStyle2 rPadding = new BorderStyle2(
                    borderToWrite, this.rightPadding);

                if(rPadding.isSpecified())
                {
                    currentTarget().setProperty(
                        4290, rPadding);
                }
                return true;
            case 31:
                borderToWrite = value.getIntValue();
                BorderStyle2 tPadding = new BorderStyle2(
                    borderToWrite, this.topPadding);

                if(tPadding.isSpecified())
                {
                    currentTarget().setProperty(
                        4290, tPadding);
                }
                return true;
            case 32:
                borderToWrite = value.getIntValue();
                BorderStyle2 bPadding = new BorderStyle2(
                    borderToWrite, this.bottomPadding);

                if(bPadding.isSpecified())
                {
                    currentTarget().setProperty(
                        4290, bPadding);
                }
                return true;
            case 33:	// "\trspdl"
                this.leftPadding = value.getIntValue();
                return true;

            case 34:	// "\trspdr"
                this.rightPadding = value.getIntValue();
                return true;

            case 35:	// "\trspdt"
                this.topPadding = value.getIntValue();
                return true;

            case 36:	// "\trspdb"
                this.bottomPadding = value.getIntValue();
                return true;

            // Each width word rewrites the combined pair, so \trftsWidth3\trwWidth5000 and the
            // reverse order both end with (3, 5000).
            case 37: // "\trwWidth"
                this.cellWidth = value.getIntValue();
                currentTarget().setProperty(
                    4230, 
                    new BorderStyle2(
                        this.cellPosition, this.cellWidth));
                return true;

            case 38: // "\trftsWidth"
                this.cellPosition = value.getIntValue();
                currentTarget().setProperty(
                    4230,
                    new BorderStyle2(
                        this.cellPosition, this.cellWidth));
                return true;

            case 39: // "\trwWidthA"
                currentTarget().setProperty(4260, value.getIntValue());
                return true;

            // Consumed with no effect.
            case 40: // \trftsWidthA
            case 42: // \trftsWidthB
            case 50: // \tposyil
                return true;

            // One value is stored under both 4250 and 4251.
            case 41:
                borderToWrite = value.getIntValue();
                currentTarget().setProperty(
                    4250, borderToWrite);

                currentTarget().setProperty(
                    4251, borderToWrite);
                return true;

            case 43: // "\trrh"
                currentTarget().setProperty(
                    4120,
                    RtfConverter.toRowHeight(value.getIntValue()));
                return true;

            // Positive and negative position words share one property and store the raw value.
            case 44: // \tposx		
            case 45: // \tposnegx
                currentTarget().setProperty(
                    4170, 
                    value.getIntValue());
                return true;

            case 46: // \tposy
            case 47: // \tposnegy
                currentTarget().setProperty(
                    4190, 
                    value.getIntValue());
                return true;

            case 48: // row style id 
            case 49: // \yts
                currentTarget().setProperty(
                    4005, 
                    value.getIntValue());
                return true;

            // Table-look words change single bits of property 4140 through setBorderFlag.
            case 51: //\tbllkhdrrows
                this.setBorderFlag(32);
                return true;

            case 52: //\tbllklastrow
                this.setBorderFlag(64);
                return true;

            case 53: //\tbllkhdrcols
                this.setBorderFlag(128);
                return true;

            case 54: //\tbllklastcol
                this.setBorderFlag(256);
                return true;

            case 55: //\tbllknorowband
                this.setBorderFlag(512);
                return true;

            case 56: //\tbllknocolband
                this.setBorderFlag(1024);
                return true;

            default:
                break;
        }

        // Words not handled by the first switch are looked up again for the second.
        int rowTypeWord = CONTROL_WORDS.indexOf(value.getKeyword());

        switch (rowTypeWord)
        {
            // Unlike \trowd, this only resets the row, without closing nodes or marking it dirty,
            // and returns true after the switch.
            case 57: //\tsrowd
            {
                this.resetRow();
                break;
            }

            case 58: // \tscbandsh 
                currentTarget().setProperty(
                    4500, 
                    value.getIntValue());
                return true;

            case 59: // \tscbandsv 
                currentTarget().setProperty(
                    4510, 
                    value.getIntValue());
                return true;

            // control words from \tbllkborder to \clcbpatraw are not supported
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
            case 99:
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:
            case 111:
            case 112:
            {
                // Reported but still consumed, so the method returns true.
                this.context.reportUnsupported(value.getKeyword());
                break;
            }
            default:
                // Other words count as border keywords, but only inside a list with a current
                // style node. borderKeywords positions 11 to 22 map to borderType values 1 to 12
                // and return true; any other position sets 0 and returns false. Outside a list,
                // borderType is left as it was and false is returned.
                boolean result = false;

                Object effectiveStyle = 
                    this.context.isInList() ?
                        ((StyleWriter)this.context.stateStack.peek().handler).getCurrentStyleNode() :
                        null;

                if (effectiveStyle != null)
                {
                    switch (RtfConverter.borderKeywords.indexOf(value.getKeyword()))
                    {
                        case 11:
                            borderType = 5;
                            break;
                        case 12:
                            borderType = 6;
                            break;
                        case 13:
                            borderType = 7;
                            break;
                        case 14:
                            borderType = 8;
                            break;
                        case 15:
                            borderType = 2;
                            break;
                        case 16:
                            borderType = 1;
                            break;
                        case 17:
                            borderType = 4;
                            break;
                        case 18:
                            borderType = 3;
                            break;
                        case 19:
                            borderType = 10;
                            break;
                        case 20:
                            borderType = 9;
                            break;
                        case 21:
                            borderType = 12;
                            break;
                        case 22:
                            borderType = 11;
                            break;
                        default:
                            borderType = 0;
                            break;
                    }

                    if (borderType != 0)
                        result = true;
                }

                return result;
        }

        return true;
    }

    /**
     * With no stored 4140 value, flags start at 1536, which is 512 | 1024; 512 and 1024 are
     * cleared and every other flag is ORed in. On a fresh row, \tbllkhdrrows gives 1536 | 32 =
     * 1568, then \tbllknorowband gives 1568 & ~512 = 1056.
     */
    public final void setBorderFlag(int flag)
    {
        //
        // set or reset corresponding flag
        //
        int flags = 
            currentTarget().hasProperty(4140) 
                ? currentTarget().getTableLook() 
                : 1536;

        // 512 and 1024 are cleared, every other flag is set
        int newFlags = flag != 1024 && flag != 512
            ? flag | flags
            : ~flag & flags;

        currentTarget().setProperty(4140, newFlags);
    }

    public final void resetRow()
    {
        //set to defaults
        this.rowCellIndex		=	0;
        this.rowSpacing			=	0;
        this.rowFlags			=	0;
        this.rowBorderFlags		=	0;
        this.cellWidth			=	0;
        this.borderType			=	0;
            
        // start a new row state at the current group depth
        BookmarkTable bmTable = this.context.bookmarkTable;
        // The new head becomes the write target at this depth and is also recorded in rowHeads
        // under the depth.
        int groupDepth = this.context.stateStack.getDepth();
        LayoutState rowState = bmTable.rowState;
        IntCodec head = rowState.head = new IntCodec();
        rowState.rowHeads.put(groupDepth, head);
        rowState.count = 0;
        rowState.enabled = false;
        // offset is the depth that currentTarget and \trowd compare against.
        bmTable.mode = 1;
        bmTable.rowState.offset = groupDepth;
    }
}
