/*
 * Represents a table block while Markdown is being parsed. matchAt passes each candidate line to
 * the table model and sets the block state to 2 once a line is accepted. accepts adopts child
 * nodes of types 12 and 19 directly, and turns the first line of a type-13 paragraph into a new
 * row model.
 */
package app.document;

import app.render.MathUtil;

public final class MarkdownTable extends NodeList2 {
   public TableModel table = new TableModel();

   @Override
   public final boolean matchAt(String text, int lineNum) {
      if (!this.table.tryAddLine(text, lineNum)) {
         return false;
      } else {
         this.state = 2;
         return true;
      }
   }

   @Override
   public final boolean accepts(ParseNode node) {
      switch (node.getType()) {
         case 12 :
            MathUtil.add(this.children, node);
            node.parent = this;
            // Type-12 children are fully selected as soon as they are adopted.
            node.selectAll();
            return true;
         case 13 :
            ParagraphBlock ilist = (ParagraphBlock)node;
            ilist.lines.size();
            TableModel sub = new TableModel(ilist.lines.get(0));
            // If the paragraph's first line produces an empty TableModel, the paragraph stays
            // unclaimed and accepts returns false.
            if (sub.isEmpty()) {
               return false;
            }

            MathUtil.add(this.children, sub);
            sub.parent = this;
            return true;
         case 19 :
            TableModel blocks = (TableModel)node;
            MathUtil.add(this.children, blocks);
            blocks.parent = this;
            return true;
         default :
            return false;
      }
   }

   public final int getColumnCount() {
      return this.table.getCount();
   }

   @Override
   public final int getSize() {
      return 3;
   }

   @Override
   public final int getLength() {
      return this.table.getLength();
   }

   @Override
   public final byte getType() {
      return 20;
   }

   @Override
   public final boolean isTrailChar(char ch) {
      // Pipes, dashes, colons and spaces are the characters that make up a table's delimiter row.
      return ch == '|' || ch == '-' || ch == ':' || ch == ' ';
   }
}
