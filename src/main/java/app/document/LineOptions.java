package app.document;

/**
 * The document's Word compatibility options (w:compat): one on/off flag per element, named as the
 * DOCX settings writer (DocxExporter) names them, the compatibility mode (w:compatSetting
 * compatibilityMode: 11, 12, 14, 15; 0 when unset) and the other w:compatSetting entries.
 */
public final class LineOptions implements Cloneable
{
    public boolean useSingleBorderForContiguousCells;
    public boolean wpJustification;
    public boolean noTabHangInd;
    public boolean noLeading;
    public boolean spaceForUl;
    public boolean noColumnBalance;
    public boolean balanceSingleByteDoubleByteWidth;
    public boolean transparentMetafiles;
    public boolean noExtraLineSpacing;
    public boolean doNotLeaveBackslashAlone;
    public boolean ulTrailSpace;
    public boolean doNotExpandShiftReturn;
    public boolean spacingInWholePoints;
    public boolean lineWrapLikeWord6;
    public boolean printBodyTextBeforeHeader;
    public boolean printColBlack;
    public boolean wpSpaceWidth;
    public boolean showBreaksInFrames;
    public boolean subFontBySize;
    public boolean suppressBottomSpacing;
    public boolean suppressTopSpacing;
    public boolean suppressSpacingAtTopOfPage;
    public boolean suppressTopSpacingWp;
    public boolean suppressSpBfAfterPgBrk;
    public boolean swapBordersFacingPages;
    public boolean convMailMergeEsc;
    public boolean truncateFontHeightsLikeWp6;
    public boolean mwSmallCaps;
    public boolean usePrinterMetrics;
    public boolean doNotSuppressParagraphBorders;
    public boolean wrapTrailSpaces;
    public boolean footnoteLayoutLikeWw8;
    public boolean shapeLayoutLikeWw8;
    public boolean alignTablesRowByRow;
    public boolean forgetLastTabAlignment;
    public boolean adjustLineHeightInTable;
    public boolean autoSpaceLikeWord95;
    public boolean noSpaceRaiseLower;
    public boolean doNotUseHtmlParagraphAutoSpacing;
    public boolean layoutRawTableWidth;
    public boolean layoutTableRowsApart;
    public boolean useWord97LineBreakRules;
    public boolean doNotBreakWrappedTables;
    public boolean doNotSnapToGridInCell;
    public boolean selectFldWithFirstOrLastChar;
    public boolean applyBreakingRules;
    public boolean doNotWrapTextWithPunct;
    public boolean doNotUseEastAsianBreakRules;
    public boolean useWord2002TableStyleRules;
    public boolean growAutofit;
    public boolean useFeLayout;
    public boolean useNormalStyleForList;
    public boolean doNotUseIndentAsNumberingTabStop;
    public boolean useAltKinsokuLineBreakRules;
    public boolean allowSpaceOfSameStyleInTable;
    public boolean doNotSuppressIndentation;
    public boolean doNotAutofitConstrainedTables;
    public boolean autofitToFirstFixedWidthCell;
    public boolean underlineTabInNumList;
    public boolean displayHangulFixedWidth;
    public boolean splitPgBreakAndParaMark;
    public boolean doNotVertAlignCellWithSp;
    public boolean doNotBreakConstrainedForcedTable;
    public boolean doNotVertAlignInTxbx;
    public boolean useAnsiKerningPairs;
    public boolean cachedColBalance;
    public boolean uiCompat97To2003;

    /** Whether a compatibility mode was read; mode is meaningful only then. */
    public boolean modeSet;
    public int mode;
    public CompatSettingList settings = new CompatSettingList();

    public boolean useSingleBorderForContiguousCells()
    {
        return useSingleBorderForContiguousCells;
    }

    public boolean wpJustification()
    {
        return wpJustification;
    }

    public boolean noTabHangInd()
    {
        return noTabHangInd;
    }

    public boolean noLeading()
    {
        return noLeading;
    }

    public boolean spaceForUl()
    {
        return spaceForUl;
    }

    public boolean noColumnBalance()
    {
        return noColumnBalance;
    }

    public boolean balanceSingleByteDoubleByteWidth()
    {
        return balanceSingleByteDoubleByteWidth;
    }

    public boolean transparentMetafiles()
    {
        return transparentMetafiles;
    }

    public boolean noExtraLineSpacing()
    {
        return noExtraLineSpacing;
    }

    public boolean doNotLeaveBackslashAlone()
    {
        return doNotLeaveBackslashAlone;
    }

    public boolean ulTrailSpace()
    {
        return ulTrailSpace;
    }

    public boolean doNotExpandShiftReturn()
    {
        return doNotExpandShiftReturn;
    }

    public boolean spacingInWholePoints()
    {
        return spacingInWholePoints;
    }

    public boolean lineWrapLikeWord6()
    {
        return lineWrapLikeWord6;
    }

    public boolean printBodyTextBeforeHeader()
    {
        return printBodyTextBeforeHeader;
    }

    public boolean printColBlack()
    {
        return printColBlack;
    }

    public boolean wpSpaceWidth()
    {
        return wpSpaceWidth;
    }

    public boolean showBreaksInFrames()
    {
        return showBreaksInFrames;
    }

    public boolean subFontBySize()
    {
        return subFontBySize;
    }

    public boolean suppressBottomSpacing()
    {
        return suppressBottomSpacing;
    }

    public boolean suppressTopSpacing()
    {
        return suppressTopSpacing;
    }

    public boolean suppressSpacingAtTopOfPage()
    {
        return suppressSpacingAtTopOfPage;
    }

    public boolean suppressTopSpacingWp()
    {
        return suppressTopSpacingWp;
    }

    public boolean suppressSpBfAfterPgBrk()
    {
        return suppressSpBfAfterPgBrk;
    }

    public boolean swapBordersFacingPages()
    {
        return swapBordersFacingPages;
    }

    public boolean convMailMergeEsc()
    {
        return convMailMergeEsc;
    }

    public boolean truncateFontHeightsLikeWp6()
    {
        return truncateFontHeightsLikeWp6;
    }

    public boolean mwSmallCaps()
    {
        return mwSmallCaps;
    }

    public boolean usePrinterMetrics()
    {
        return usePrinterMetrics;
    }

    public boolean doNotSuppressParagraphBorders()
    {
        return doNotSuppressParagraphBorders;
    }

    public boolean wrapTrailSpaces()
    {
        return wrapTrailSpaces;
    }

    public boolean footnoteLayoutLikeWw8()
    {
        return footnoteLayoutLikeWw8;
    }

    public boolean shapeLayoutLikeWw8()
    {
        return shapeLayoutLikeWw8;
    }

    public boolean alignTablesRowByRow()
    {
        return alignTablesRowByRow;
    }

    public boolean forgetLastTabAlignment()
    {
        return forgetLastTabAlignment;
    }

    public boolean adjustLineHeightInTable()
    {
        return adjustLineHeightInTable;
    }

    public boolean autoSpaceLikeWord95()
    {
        return autoSpaceLikeWord95;
    }

    public boolean noSpaceRaiseLower()
    {
        return noSpaceRaiseLower;
    }

    public boolean doNotUseHtmlParagraphAutoSpacing()
    {
        return doNotUseHtmlParagraphAutoSpacing;
    }

    public boolean layoutRawTableWidth()
    {
        return layoutRawTableWidth;
    }

    public boolean layoutTableRowsApart()
    {
        return layoutTableRowsApart;
    }

    public boolean useWord97LineBreakRules()
    {
        return useWord97LineBreakRules;
    }

    public boolean doNotBreakWrappedTables()
    {
        return doNotBreakWrappedTables;
    }

    public boolean doNotSnapToGridInCell()
    {
        return doNotSnapToGridInCell;
    }

    public boolean selectFldWithFirstOrLastChar()
    {
        return selectFldWithFirstOrLastChar;
    }

    public boolean applyBreakingRules()
    {
        return applyBreakingRules;
    }

    public boolean doNotWrapTextWithPunct()
    {
        return doNotWrapTextWithPunct;
    }

    public boolean doNotUseEastAsianBreakRules()
    {
        return doNotUseEastAsianBreakRules;
    }

    public boolean useWord2002TableStyleRules()
    {
        return useWord2002TableStyleRules;
    }

    public boolean growAutofit()
    {
        return growAutofit;
    }

    public boolean useFeLayout()
    {
        return useFeLayout;
    }

    public boolean useNormalStyleForList()
    {
        return useNormalStyleForList;
    }

    public boolean doNotUseIndentAsNumberingTabStop()
    {
        return doNotUseIndentAsNumberingTabStop;
    }

    public boolean useAltKinsokuLineBreakRules()
    {
        return useAltKinsokuLineBreakRules;
    }

    public boolean allowSpaceOfSameStyleInTable()
    {
        return allowSpaceOfSameStyleInTable;
    }

    public boolean doNotSuppressIndentation()
    {
        return doNotSuppressIndentation;
    }

    public boolean doNotAutofitConstrainedTables()
    {
        return doNotAutofitConstrainedTables;
    }

    public boolean autofitToFirstFixedWidthCell()
    {
        return autofitToFirstFixedWidthCell;
    }

    public boolean underlineTabInNumList()
    {
        return underlineTabInNumList;
    }

    public boolean displayHangulFixedWidth()
    {
        return displayHangulFixedWidth;
    }

    public boolean splitPgBreakAndParaMark()
    {
        return splitPgBreakAndParaMark;
    }

    public boolean doNotVertAlignCellWithSp()
    {
        return doNotVertAlignCellWithSp;
    }

    public boolean doNotBreakConstrainedForcedTable()
    {
        return doNotBreakConstrainedForcedTable;
    }

    public boolean doNotVertAlignInTxbx()
    {
        return doNotVertAlignInTxbx;
    }

    public boolean useAnsiKerningPairs()
    {
        return useAnsiKerningPairs;
    }

    public boolean cachedColBalance()
    {
        return cachedColBalance;
    }

    public boolean uiCompat97To2003()
    {
        return uiCompat97To2003;
    }

    public LineOptions copy()
    {
        LineOptions copy;
        try
        {
            copy = (LineOptions) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }

        copy.settings = this.settings.copy();
        return copy;
    }
}
