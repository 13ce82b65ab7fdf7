/*
 * Reads a diagram layout definition from the XML cursor shared through the body reader and builds
 * a tree of model objects. parse checks for a layoutDef element, copies its attributes and
 * dispatches each child by its position in tagIndex. layoutNode, forEach and the if and else
 * branches of choose call one another recursively through the read methods, and each method reads
 * the current element's attributes before it loops over that element's children. Every reader
 * moves the same context.currentReader, so calls follow the XML's document order, and unknown
 * child elements are reported and skipped instead of ending the parse.
 */
package app.document;

import java.util.ArrayList;
import app.render.Key;
import app.render.MathUtil;
import app.render.NumberFormatter;
import app.render.StringUtil;
import app.render.StringUtils;

public final class LayoutDefParser extends TagMapper {
   /**
    * Body reader whose currentReader is the cursor every read method moves; it also loads image
    * bytes for shapes.
    */
   public DocxBodyReader context;
   /**
    * Lookup positions are the case numbers in every switch below: title 0, desc 1, catLst 2,
    * sampData 3, styleData 4, clrData 5, layoutNode 6, extLst 7, dataModel 8, alg 9, shape 10,
    * presOf 11, constrLst 12, ruleLst 13, varLst 14, forEach 15, choose 16, param 17, adjLst 18,
    * adj 19, constr 20, rule 21, if 22, else 23. Inserting or reordering names shifts these codes.
    */
   public static final Key tagIndex = new Key(
      "title", "desc", "catLst", "sampData", "styleData", "clrData", "layoutNode", "extLst",
      "dataModel", "alg", "shape", "presOf", "constrLst", "ruleLst", "varLst", "forEach", "choose", "param",
      "adjLst", "adj", "constr", "rule", "if", "else"
   );

   public static ShapeFormat2 parse(DocxBodyReader bodyReader, String name) {
      XmlReader xml = bodyReader.currentReader;
      // Returns null without reading anything when the cursor is not on a layoutDef element.
      if (!"layoutDef".equals(xml.getName())) {
         return null;
      } else {
         // The instance only carries the body reader for the instance read methods called in the
         // loop.
         LayoutDefParser parser = new LayoutDefParser(bodyReader);
         ShapeFormat2 layoutDef = new ShapeFormat2(name);
         // Attributes land in fields with other names: uniqueId in altText, minVer in title,
         // defStyle in description.
         layoutDef.altText = xml.getAttribute("uniqueId", "");
         layoutDef.title = xml.getAttribute("minVer", "");
         layoutDef.description = xml.getAttribute("defStyle", "");
         // title and desc may repeat, so they are collected here and turned into arrays after the
         // loop.
         ArrayList titles = new ArrayList();
         ArrayList descriptions = new ArrayList();

         while (xml.atElement("layoutDef", 0)) {
            int tag = tagIndex.lookup(xml.getName());
            switch (tag) {
               case 0:
                  titles.add(ChartReader.readLangValue(xml));
                  titles.size();
                  break;
               case 1:
                  descriptions.add(ChartReader.readLangValue(xml));
                  descriptions.size();
                  break;
               case 2:
                  layoutDef.connectors = ChartReader.readCategories(xml);
                  break;
               case 3:
                  // sampData, styleData and clrData share readPresentation, each filling a
                  // different brush field.
                  layoutDef.fillBrush = parser.readPresentation();
                  break;
               case 4:
                  layoutDef.shadowBrush = parser.readPresentation();
                  break;
               case 5:
                  layoutDef.lineBrush = parser.readPresentation();
                  break;
               case 6:
                  // layoutNode and extLst are single-valued here, so a repeated one overwrites the
                  // earlier result.
                  layoutDef.frame = parser.readLayoutNode();
                  break;
               case 7:
                  layoutDef.drawings = DrawingImporter.readDrawings(bodyReader);
                  break;
               default:
                  // Any other child, including names tagIndex knows but that are not handled at
                  // this level, is reported and skipped.
                  reportUnexpectedTag(xml);
                  xml.skip();
            }
         }

         // Titles go to gradientStops and descriptions to pathStops; with no title or desc
         // elements both become empty arrays, not null.
         layoutDef.gradientStops = (TextItem[])titles.toArray(new TextItem[0]);
         layoutDef.pathStops = (TextItem[])descriptions.toArray(new TextItem[0]);
         return layoutDef;
      }
   }

   public final double parseDoubleAttr(String attrName, double defaultValue) {
      // An absent attribute returns defaultValue; the words inf, -inf and nan are each tested with
      // regionMatches mode 6 before numeric parsing is tried.
      String value = this.context.currentReader.getAttribute(attrName, null);
      if (value == null) {
         return defaultValue;
      } else if (StringUtils.regionMatches(value, "inf", 6)) {
         return Double.POSITIVE_INFINITY;
      } else if (StringUtils.regionMatches(value, "-inf", 6)) {
         return Double.NEGATIVE_INFINITY;
      } else {
         return StringUtils.regionMatches(value, "nan", 6) ? Double.NaN : NumberFormatter.parseDouble(value);
      }
   }

   /**
    * Fills spec from the current element's iteration attributes: axis into columnStarts, ptType
    * into rowStarts, hideLastTrans into mergedFlags, and st, cnt and step into columnWidths,
    * rowHeights and spanCounts; absent attributes fall back to the shown defaults, so cnt is 0 and
    * st and step are 1.
    */
   public final void readSortSpec(GridState spec) {
      spec.columnStarts = FormatUtil.parseAxis(this.context.currentReader.getAttribute("axis", "none"));
      // ptType and hideLastTrans are space-separated lists giving one array entry per token, e.g.
      // ptType "node asst" yields two point-type codes in that order; the two arrays need not be
      // the same length.
      String[] pointTypes = StringUtils.split(this.context.currentReader.getAttribute("ptType", "all"), ' ');
      int[] pointTypeCodes = new int[pointTypes.length];

      for (int index = 0; index < pointTypes.length; index++) {
         pointTypeCodes[index] = FormatUtil.parsePointType(pointTypes[index]);
      }

      spec.rowStarts = pointTypeCodes;
      String[] hideFlags = StringUtils.split(this.context.currentReader.getAttribute("hideLastTrans", "true"), ' ');
      boolean[] hideValues = new boolean[hideFlags.length];

      for (int index = 0; index < hideFlags.length; index++) {
         hideValues[index] = XmlReader2.parseBoolean(hideFlags[index]);
      }

      spec.mergedFlags = hideValues;
      spec.columnWidths = FormatUtil.parseCount(this.context.currentReader.getAttribute("st", "1"));
      spec.rowHeights = FormatUtil.parseCount(this.context.currentReader.getAttribute("cnt", "0"));
      spec.spanCounts = FormatUtil.parseCount(this.context.currentReader.getAttribute("step", "1"));
   }

   /**
    * Each if child is appended to choices in document order, while an else child is stored in
    * fallback, so a second else replaces the first.
    */
   public final ChooseBlock readChoose() {
      ChooseBlock choose = new ChooseBlock();
      choose.label = this.context.currentReader.getAttribute("name", "");
      choose.choices = new ArrayList();

      while (this.context.currentReader.atElement("choose", 0)) {
         int tag = tagIndex.lookup(this.context.currentReader.getName());
         switch (tag) {
            case 23:
               CloneableGroup elseBranch = new CloneableGroup();
               elseBranch.label = this.context.currentReader.getAttribute("name", "");
               elseBranch.items = new ArrayList();

               // The children accepted in else and if are the same set forEach accepts; varLst
               // (14) is not in it and is reported here, unlike in readLayoutNode.
               while (this.context.currentReader.atElement("else", 0)) {
                  int childTag = tagIndex.lookup(this.context.currentReader.getName());
                  switch (childTag) {
                     case 6:
                        MathUtil.addItem(elseBranch.items, this.readLayoutNode());
                        break;
                     case 7:
                        elseBranch.drawings = DrawingImporter.readDrawings(this.context);
                        break;
                     case 9:
                        MathUtil.addItem(elseBranch.items, this.readAlgorithm());
                        break;
                     case 10:
                        MathUtil.addItem(elseBranch.items, this.readShape());
                        break;
                     case 11:
                        MathUtil.addItem(elseBranch.items, this.readSortElement());
                        break;
                     case 12:
                        MathUtil.addItem(elseBranch.items, this.readConstraints());
                        break;
                     case 13:
                        MathUtil.addItem(elseBranch.items, this.readRules());
                        break;
                     case 15:
                        MathUtil.addItem(elseBranch.items, this.readForEach());
                        break;
                     case 16:
                        MathUtil.addItem(elseBranch.items, this.readChoose());
                        break;
                     default:
                        reportUnexpectedTag(this.context.currentReader);
                        this.context.currentReader.skip();
                  }
               }

               choose.fallback = elseBranch;
               break;
            case 22:
               CloneableNode ifBranch = new CloneableNode();
               ifBranch.name = this.context.currentReader.getAttribute("name", "");
               // The if condition reuses the iteration attributes, then func, arg and op are
               // looked up in their tables with 0 for unknown names, and val is kept as raw text.
               this.readSortSpec(ifBranch.attributes);
               String func = this.context.currentReader.getAttribute("func", "");
               ifBranch.startIndex = FormatUtil.funcTable.lookup(func, 0);
               String arg = this.context.currentReader.getAttribute("arg", "none");
               ifBranch.depth = FormatUtil.argTable.lookup(arg, 0);
               String op = this.context.currentReader.getAttribute("op", "");
               ifBranch.endIndex = FormatUtil.opModTable.lookup(op, 0);
               ifBranch.text = this.context.currentReader.getAttribute("val", "");
               ifBranch.children = new ArrayList();

               while (this.context.currentReader.atElement("if", 0)) {
                  int childTag = tagIndex.lookup(this.context.currentReader.getName());
                  switch (childTag) {
                     case 6:
                        MathUtil.addItem(ifBranch.children, this.readLayoutNode());
                        break;
                     case 7:
                        ifBranch.drawings = DrawingImporter.readDrawings(this.context);
                        break;
                     case 9:
                        MathUtil.addItem(ifBranch.children, this.readAlgorithm());
                        break;
                     case 10:
                        MathUtil.addItem(ifBranch.children, this.readShape());
                        break;
                     case 11:
                        MathUtil.addItem(ifBranch.children, this.readSortElement());
                        break;
                     case 12:
                        MathUtil.addItem(ifBranch.children, this.readConstraints());
                        break;
                     case 13:
                        MathUtil.addItem(ifBranch.children, this.readRules());
                        break;
                     case 15:
                        MathUtil.addItem(ifBranch.children, this.readForEach());
                        break;
                     case 16:
                        MathUtil.addItem(ifBranch.children, this.readChoose());
                        break;
                     default:
                        reportUnexpectedTag(this.context.currentReader);
                        this.context.currentReader.skip();
                  }
               }

               // The branch is added only after its children are read, so choices holds complete
               // branches.
               MathUtil.addItem(choose.choices, ifBranch);
               break;
            default:
               reportUnexpectedTag(this.context.currentReader);
               this.context.currentReader.skip();
         }
      }

      return choose;
   }

   /**
    * Reads name and ref, the iteration attributes into childIds, then the same child set as the
    * choose branches, with nested forEach and choose handled recursively.
    */
   public final CloneableGroup readForEach() {
      CloneableGroup forEach = new CloneableGroup();
      forEach.label = this.context.currentReader.getAttribute("name", "");
      forEach.altText = this.context.currentReader.getAttribute("ref", "");
      this.readSortSpec(forEach.childIds);
      forEach.children = new ArrayList();

      while (this.context.currentReader.atElement("forEach", 0)) {
         int tag = tagIndex.lookup(this.context.currentReader.getName());
         switch (tag) {
            case 6:
               MathUtil.addItem(forEach.children, this.readLayoutNode());
               break;
            case 7:
               forEach.drawings = DrawingImporter.readDrawings(this.context);
               break;
            case 9:
               MathUtil.addItem(forEach.children, this.readAlgorithm());
               break;
            case 10:
               MathUtil.addItem(forEach.children, this.readShape());
               break;
            case 11:
               MathUtil.addItem(forEach.children, this.readSortElement());
               break;
            case 12:
               MathUtil.addItem(forEach.children, this.readConstraints());
               break;
            case 13:
               MathUtil.addItem(forEach.children, this.readRules());
               break;
            case 15:
               MathUtil.addItem(forEach.children, this.readForEach());
               break;
            case 16:
               MathUtil.addItem(forEach.children, this.readChoose());
               break;
            default:
               reportUnexpectedTag(this.context.currentReader);
               this.context.currentReader.skip();
         }
      }

      return forEach;
   }

   /**
    * Each rule child becomes a ScaleSettings whose val, fact and max go to minimum, maximum and
    * threshold; NaN defaults mark values that were absent.
    */
   public final RuleList readRules() {
      RuleList ruleList = new RuleList();
      ruleList.rules = new ArrayList();

      while (this.context.currentReader.atElement("ruleLst", 0)) {
         int tag = tagIndex.lookup(this.context.currentReader.getName());
         if (tag != 21) {
            reportUnexpectedTag(this.context.currentReader);
            this.context.currentReader.skip();
         } else {
            ScaleSettings rule = new ScaleSettings();
            rule.minimum = this.parseDoubleAttr("val", Double.NaN);
            rule.maximum = this.parseDoubleAttr("fact", Double.NaN);
            rule.threshold = this.parseDoubleAttr("max", Double.NaN);
            // readAxisRef reads type, for, forName and ptType from the same rule element, so it
            // must run while the cursor is still on that rule.
            rule.format = this.readAxisRef();
            MathUtil.addItem(ruleList.rules, rule);
         }
      }

      return ruleList;
   }

   /**
    * Builds the reference a rule or constraint targets: type is looked up with 0 for unknown
    * names, for defaults to self and maps unknown names to code 2, and forName and a single ptType
    * code complete it.
    */
   public final AttrKey readAxisRef() {
      String typeName = this.context.currentReader.getAttribute("type", "");
      int type = FormatUtil.typeTable.lookup(typeName, 0);
      String forValue = this.context.currentReader.getAttribute("for", "self");
      int forKind = FormatUtil.forTable.lookup(forValue, 2);
      String forName = this.context.currentReader.getAttribute("forName", "");
      int pointType = FormatUtil.parsePointType(this.context.currentReader.getAttribute("ptType", "all"));
      return new AttrKey(type, forKind, forName, pointType);
   }

   public final BlockList readConstraints() {
      BlockList constraints = new BlockList();
      constraints.children = new ArrayList();

      while (this.context.currentReader.atElement("constrLst", 0)) {
         int tag = tagIndex.lookup(this.context.currentReader.getName());
         if (tag != 20) {
            reportUnexpectedTag(this.context.currentReader);
            this.context.currentReader.skip();
         } else {
            // op defaults to code 0, val to 0.0 and fact to 1.0, so a constraint with no
            // attributes has offset 0 and scale 1.
            SpacingParams constraint = new SpacingParams();
            String op = this.context.currentReader.getAttribute("op", "none");
            constraint.count = FormatUtil.opTable.lookup(op, 0);
            constraint.offset = this.parseDoubleAttr("val", 0.0);
            constraint.scale = this.parseDoubleAttr("fact", 1.0);
            constraint.leftEdge = this.readAxisRef();
            // The ref attributes build a second reference the same way readAxisRef does, except
            // that an absent refType is the word none rather than an empty string.
            String refTypeName = this.context.currentReader.getAttribute("refType", "none");
            int refType = FormatUtil.typeTable.lookup(refTypeName, 0);
            String refFor = this.context.currentReader.getAttribute("refFor", "self");
            int refForKind = FormatUtil.forTable.lookup(refFor, 2);
            String refForName = this.context.currentReader.getAttribute("refForName", "");
            int refPointType = FormatUtil.parsePointType(this.context.currentReader.getAttribute("refPtType", "all"));
            constraint.rightEdge = new AttrKey(refType, refForKind, refForName, refPointType);
            MathUtil.addItem(constraints.children, constraint);
         }
      }

      return constraints;
   }

   /**
    * presOf contributes only its iteration attributes; no child elements are read here.
    */
   public final GridNode readSortElement() {
      GridNode presOf = new GridNode();
      this.readSortSpec(presOf.grid);
      return presOf;
   }

   public final ImageData readShape() {
      ImageData shape = new ImageData();
      // type goes to label, rot through Angle.fromMinutes to parent, zOrderOff to type, hideGeom,
      // lkTxEntry and blipPhldr to inline, wrapped and resized, and blip to description.
      shape.label = this.context.currentReader.getAttribute("type", "none");
      shape.parent = Angle.fromMinutes(this.context.currentReader.getDoubleAttribute("rot", 0.0));
      shape.type = this.context.currentReader.getIntAttribute("zOrderOff", 0);
      shape.inline = this.context.currentReader.getBooleanAttribute("hideGeom", false);
      shape.wrapped = this.context.currentReader.getBooleanAttribute("lkTxEntry", false);
      shape.resized = this.context.currentReader.getBooleanAttribute("blipPhldr", false);
      shape.description = this.context.currentReader.getAttribute("blip", "");
      // Image bytes are loaded only for a non-empty blip reference; otherwise payload is not set
      // here.
      if (StringUtil.isNotEmpty(shape.description)) {
         shape.payload = this.context.loadImageBytes(shape.description);
      }

      while (this.context.currentReader.atElement("shape", 0)) {
         int tag = tagIndex.lookup(this.context.currentReader.getName());
         switch (tag) {
            case 7:
               shape.drawings = DrawingImporter.readDrawings(this.context);
               break;
            case 18:
               // Each adjLst builds a new array, so a second adjLst replaces the first; non-adj
               // children inside it are reported and skipped.
               ArrayList adjustments = new ArrayList();

               while (this.context.currentReader.atElement("adjLst", 0)) {
                  int adjTag = tagIndex.lookup(this.context.currentReader.getName());
                  if (adjTag != 19) {
                     reportUnexpectedTag(this.context.currentReader);
                     this.context.currentReader.skip();
                  } else {
                     ValuePair2 adjustment = new ValuePair2();
                     // idx defaults to 0 and val to 0.0; e.g. an adj with only val 0.5 gives index
                     // 0 and ratio 0.5.
                     adjustment.count = this.context.currentReader.getIntAttribute("idx", 0);
                     adjustment.ratio = this.context.currentReader.getDoubleAttribute("val", 0.0);
                     adjustments.add(adjustment);
                     adjustments.size();
                  }
               }

               shape.children = (ValuePair2[])adjustments.toArray(new ValuePair2[0]);
               break;
            default:
               reportUnexpectedTag(this.context.currentReader);
               this.context.currentReader.skip();
         }
      }

      return shape;
   }

   public final TextGroupState readAlgorithm() {
      TextGroupState algorithm = new TextGroupState();
      String typeName = this.context.currentReader.getAttribute("type", "");
      // type is looked up in algTable (0 for unknown) and stored in width, and rev is stored in
      // height.
      algorithm.width = FormatUtil.algTable.lookup(typeName, 0);
      algorithm.height = this.context.currentReader.getIntAttribute("rev", 0);

      while (this.context.currentReader.atElement("alg", 0)) {
         int tag = tagIndex.lookup(this.context.currentReader.getName());
         switch (tag) {
            case 7:
               algorithm.drawings = DrawingImporter.readDrawings(this.context);
               break;
            case 17:
               String paramType = this.context.currentReader.getAttribute("type", "");
               String paramValue = this.context.currentReader.getAttribute("val", "");
               // Only the first param of each type is kept; e.g. two params of type ar with values
               // 1 and 2 leave ar mapped to 1.
               if (!algorithm.textLines.contains(paramType)) {
                  algorithm.textLines.put(paramType, paramValue);
               }
               break;
            default:
               reportUnexpectedTag(this.context.currentReader);
               this.context.currentReader.skip();
         }
      }

      return algorithm;
   }

   public final Visit readLayoutNode() {
      Visit node = new Visit();
      node.name = this.context.currentReader.getAttribute("name", "");
      node.styleLabel = this.context.currentReader.getAttribute("styleLbl", "");
      // chOrder defaults to b and is then looked up with 0 as the code for unknown names.
      String childOrder = this.context.currentReader.getAttribute("chOrder", "b");
      node.order = FormatUtil.orderTable.lookup(childOrder, 0);
      node.moveWith = this.context.currentReader.getAttribute("moveWith", "");
      node.children = new ArrayList();

      while (this.context.currentReader.atElement("layoutNode", 0)) {
         int tag = tagIndex.lookup(this.context.currentReader.getName());
         switch (tag) {
            case 6:
               // Nested layoutNode elements recurse, so the tree's depth follows the XML nesting.
               MathUtil.addItem(node.children, this.readLayoutNode());
               break;
            case 7:
               node.drawings = DrawingImporter.readDrawings(this.context);
               break;
            case 9:
               MathUtil.addItem(node.children, this.readAlgorithm());
               break;
            case 10:
               MathUtil.addItem(node.children, this.readShape());
               break;
            case 11:
               MathUtil.addItem(node.children, this.readSortElement());
               break;
            case 12:
               MathUtil.addItem(node.children, this.readConstraints());
               break;
            case 13:
               MathUtil.addItem(node.children, this.readRules());
               break;
            case 14:
               // varLst is accepted only at this level and is read by ChartReader straight from
               // the shared XML reader.
               MathUtil.addItem(node.children, ChartReader.readChartSettings(this.context.currentReader));
               break;
            case 15:
               MathUtil.addItem(node.children, this.readForEach());
               break;
            case 16:
               MathUtil.addItem(node.children, this.readChoose());
               break;
            default:
               reportUnexpectedTag(this.context.currentReader);
               this.context.currentReader.skip();
         }
      }

      return node;
   }

   public final TableContext readPresentation() {
      // The tag name and useDef are captured before advance moves the cursor, and the name then
      // bounds the loop through isInside.
      String tagName = this.context.currentReader.getName();
      boolean useDefault = XmlReader2.parseBoolean(this.context.currentReader.getAttribute("useDef", ""));
      this.context.currentReader.advance();

      TableContext table;
      for (table = null; this.context.currentReader.isInside(tagName); ) {
         int tag = tagIndex.lookup(this.context.currentReader.getName());
         if (tag != 8) {
            reportUnexpectedTag(this.context.currentReader);
            this.context.currentReader.skip();
         } else {
            // A later dataModel replaces an earlier one.
            table = TableReader.readTable(this.context);
         }
      }

      // useDef is kept only when a dataModel was found; otherwise the method returns null and the
      // flag is dropped.
      if (table != null) {
         table.merged = useDefault;
      }

      return table;
   }

   public LayoutDefParser(DocxBodyReader context) {
      this.context = context;
   }
}
