/*
 * Parses a cell or range reference inside a formula and turns it into a rectangle of table cells
 * that can be walked row by row. resolveReference matches the text against REF_PATTERN. It takes
 * the table from a named bookmark or from the parse context, and builds the range through
 * createRange, which parses the two corner addresses. It returns an error value for a bad
 * reference and null otherwise, handing any range back through the Holder. RangeIterator reads the
 * two corners through getFontMetrics and getParagraphFormat and walks the rectangle from start to
 * end.
 */
package app.document;

import app.common.Holder;
import app.render.Group;
import app.render.Regex;
import app.render.Result;
import app.render.StringUtils;
import java.util.Iterator;

public final class CellRangeFormula implements RunCollection {

   /**
    * Top-left corner of the range; the iterator starts here and goes back to this column on each
    * new row.
    */
   public CellAddress start;
   /**
    * Bottom-right corner; the iterator stops past its column and its row.
    */
   public CellAddress end;
   // A cell ("A1") or a range ("A1:B2", "A:B", "1:2"), optionally preceded by a bookmark name.
   public static Regex REF_PATTERN = new Regex("^((\\w+)\\s+)?(([A-Z]+\\d+)|(([A-Z]+|\\d+|[A-Z]+\\d+):([A-Z]+|\\d+|[A-Z]+\\d+)))$", 66);

   /**
    * Returns null both when the text does not match and when a usable range was found, so callers
    * tell these apart by range.value. Group 2 holds the bookmark name, group 4 a single cell, and
    * groups 6 and 7 the two ends of a range.
    */
   public static BoolValue resolveReference(ParseContext context, String text, boolean allowRange, Holder<RunCollection> range) {
      // Cleared first so that every early return leaves no range from an earlier call in the
      // holder.
      range.value = null;
      Result match = REF_PATTERN.match(text);
      if(!match.success) {
         return null;
      } else {
         Pass2 table;
         // Labelled block: leaving it through the break keeps the bookmark's table, while falling
         // out of the block without a bookmark sets table to null.
         findTable: {
            Group bookmarkGroup = match.groups().group(2);
            if(bookmarkGroup.success) {
               String bookmarkName = bookmarkGroup.value;
               BookmarkRange bookmark = FileOpener.findBookmark(context.document, bookmarkName);
               BoolValue error;
               if(bookmark == null) {
                  // The undefined name is reported in upper case.
                  error = new ErrorValue(StringUtils.format("!Undefined Bookmark, {0}", new Object[]{bookmarkName.toUpperCase()}));
                  table = null;
               } else {
                  table = (Pass2)bookmark.start.getAncestor(5);
                  Pass2 endTable = (Pass2)bookmark.getEnd().getAncestor(5);
                  boolean inTable = table != null;
                  // An end with no ancestor of that kind is still accepted when its parent table,
                  // or its parent node's parent table, is the start's table.
                  if(endTable == null && bookmark.getEnd().getParentTable() != table && bookmark.getEnd().getParentNode().getParentTable() != table) {
                     error = new ErrorValue(StringUtils.format("!{0} Is Not In Table", new Object[]{bookmarkName}));
                     table = null;
                  } else if(inTable) {
                     error = null;
                  } else {
                     // When the bookmark's start is outside a table, the reference evaluates to
                     // the number zero instead of an error.
                     error = new ComparableValue(0.0D);
                     table = null;
                  }
               }

               if(error != null) {
                  return error;
               }
               break findTable;
            }

            table = null;
         }

         Pass2 formulaTable;
         // A bookmark's table takes precedence over the table the formula itself sits in.
         if(table != null) {
            formulaTable = table;
         } else if(context.getTable() != null) {
            formulaTable = context.getTable();
         } else {
            formulaTable = null;
         }

         RunCollection cells;
         findRange: {
            Group cellGroup = match.groups().group(4);
            if(cellGroup.success) {
               // A single cell becomes a range whose two corners are the same address, so "B3"
               // gives B3:B3.
               cells = createRange(formulaTable, cellGroup.value, cellGroup.value);
               range.value = cells;
               break findRange;
            }

            if(match.groups().group(5).success) {
               // Each end may be a column only ("A"), a row only ("1") or a full cell, as
               // REF_PATTERN allows.
               cells = createRange(formulaTable, match.groups().group(6).value, match.groups().group(7).value);
               range.value = cells;
            }
         }

         // range.value stays null when createRange could not parse a corner; this is a syntax
         // error only when a bookmark supplied the table.
         if(range.value == null) {
            if(table == null) {
               return null;
            } else {
               return ErrorValue.syntaxError();
            }
         } else if(formulaTable == null) {
            return new ErrorValue("!The Formula Not In Table");
         } else if(!allowRange && !range.value.isFirstRun()) {
            return ErrorValue.syntaxError();
         } else {
            return null;
         }
      }
   }

   public CellRangeFormula(CellAddress start, CellAddress end) {
      this.start = start;
      this.end = end;
   }

   /**
    * The first corner is parsed with 0 as the third argument and the last with Integer.MAX_VALUE;
    * if either parse returns null, the whole range is null.
    */
   public static RunCollection createRange(Pass2 table, String first, String last) {
      CellAddress startAddress = CellAddress.parse(table, first, 0);
      CellAddress endAddress = CellAddress.parse(table, last, 2147483647);
      return startAddress != null && endAddress != null?new CellRangeFormula(startAddress, endAddress):null;
   }

   @Override
   public boolean hasEntries() {
      return true;
   }

   @Override
   public BoolValue getFieldResult() {
      // A range used as a value evaluates to zero.
      return new ComparableValue(0.0D);
   }

   @Override
   public Iterator<CellNode> iterator() {
      return new CellRangeFormula.RangeIterator(this);
   }

   @Override
   public CellAddress getFontMetrics() {
      // Returns the start corner; RangeIterator depends on this to find where each row begins.
      return this.start;
   }

   @Override
   public CellAddress getParagraphFormat() {
      // Returns the end corner, which RangeIterator uses as its column and row bound.
      return this.end;
   }

   // True when the range covers a single cell.
   @Override
   public boolean isFirstRun() {
      return this.start.column == this.end.column && this.start.row == this.end.row;
   }

   @Override
   public boolean isLastRun() {
      return true;
   }

   /**
    * hasNext does all the advancing and next only reads the current cell, so each next must follow
    * exactly one hasNext; a second hasNext call moves past a cell.
    */
   public static final class RangeIterator implements Iterator {

      /**
       * A copy of the start corner that is moved in place, so the range's own start never changes.
       */
      public CellAddress cell;
      public boolean started;
      public RunCollection range;


      public RangeIterator(RunCollection range) {
         this.range = range;
      }

      @Override
      public boolean hasNext() {
         try {
            boolean moved;
            if(this.started) {
               moved = this.cell.moveColumn(1);
            } else {
               this.started = true;
               // The first call copies the start corner and checks, through moveTo, that this
               // position can be reached.
               this.cell = this.range.getFontMetrics().copy();
               moved = this.cell.moveTo(this.cell.row, this.cell.column);
            }

            // Stays on the current row while the move succeeds and the column has not passed the
            // end column.
            if(moved && this.cell.column <= this.range.getParagraphFormat().column) {
               return true;
            }

            // Continue on the next row, starting again at the range's first column.
            this.cell.column = 0;

            // Moves down one row at a time and then moves right by the start column, taken as a
            // relative move like the step on the row. A row where that move fails is skipped. With
            // start (0,1) and end (1,2) the cells visited are (0,1), (0,2), (1,1) and (1,2).
            while(this.cell.moveRow(1) && this.cell.row <= this.range.getParagraphFormat().row) {
               if(this.cell.moveColumn(this.range.getFontMetrics().column)) {
                  return true;
               }
            }

            return false;
         } catch (Exception e) {
            // Any exception from moving the address is rethrown unchecked, because hasNext cannot
            // declare checked exceptions.
            throw new RuntimeException(e);
         }
      }

      @Override
      public Object next() {
         // Returns null if hasNext has never been called.
         return this.started?this.cell.getCell():null;
      }

      @Override
      public void remove() {
         throw new UnsupportedOperationException();
      }
   }
}
