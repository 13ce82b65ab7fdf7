/*
 * Static lookup tables that pair chart keyword strings with integer codes. Each table is built by
 * XmlUtil.buildKeyValueMap from a name array and a number array matched by position. Readers turn
 * attribute text into codes through lookup with a fallback code, writers turn codes back into text
 * through nameOf, and the helpers at the end wrap those calls for four of the tables. Codes are
 * local to each table, so the same number means different things in different tables.
 */
package app.document;

import app.render.NamedValueMap;

public final class ChartEnums
   {
   /**
    * Orders b, l, r, t as 0 to 3, while legendPosition below uses l, t, r, b, so "b" is 0 here but
    * 3 there and the two tables cannot stand in for each other.
    */
   public static NamedValueMap legendPos = XmlUtil.buildKeyValueMap(
               new String[]{"b", "l", "r", "t"}, new int[]{0, 
               1, 2, 3});
   public static NamedValueMap barDir = XmlUtil.buildKeyValueMap(
               new String[]{"bar", "col"}, new int[]{0, 
               1});
   public static NamedValueMap grouping = XmlUtil.buildKeyValueMap(
               new String[]{"clustered", "percentStacked", "stacked", "standard"}, new int[]{0, 
               1, 2, 3});
   /**
    * Numbering starts at 2, so codes 0 and 1 have no name in this table, and "percentage" is the
    * last entry at 11.
    */
   public static NamedValueMap dispUnits = XmlUtil.buildKeyValueMap(
               new String[]{"billions", "hundredMillions", "hundreds", "hundredThousands", "millions", "tenMillions", "tenThousands", "thousands", "trillions", "percentage"}, new int[]{2, 
               3, 4, 5, 6, 7, 8, 9, 10, 11});
   public static NamedValueMap crossBetween = XmlUtil.buildKeyValueMap(
               new String[]{"between", "midCat"}, new int[]{0, 
               1});
   public static NamedValueMap crosses = XmlUtil.buildKeyValueMap(
               new String[]{"autoZero", "max", "min"}, new int[]{0, 
               1, 2});
   /**
    * Codes run from 1 to 9 and leave 0 without a name, which parseDLblPos relies on for its
    * fallback.
    */
   public static NamedValueMap dLblPos = XmlUtil.buildKeyValueMap(
               new String[]{"b", "bestFit", "ctr", "inBase", "inEnd", "l", "outEnd", "r", "t"}, new int[]{1, 
               2, 3, 4, 5, 6, 7, 8, 9});
   public static NamedValueMap blanksAs = XmlUtil.buildKeyValueMap(
               new String[]{"gap", "span", "zero"}, new int[]{0, 
               1, 2});
   public static NamedValueMap errDir = XmlUtil.buildKeyValueMap(
               new String[]{"x", "y"}, new int[]{0, 
               1});
   public static NamedValueMap errBarType = XmlUtil.buildKeyValueMap(
               new String[]{"both", "minus", "plus"}, new int[]{0, 
               1, 2});
   public static NamedValueMap errValType = XmlUtil.buildKeyValueMap(
               new String[]{"cust", "fixedVal", "percentage", "stdDev", "stdErr"}, new int[]{0, 
               1, 2, 3, 4});
   /**
    * Starts at 1, like axPos, markerSymbol and timeUnit below, so code 0 is not a name in any of
    * these four tables.
    */
   public static NamedValueMap textAlign = XmlUtil.buildKeyValueMap(
               new String[]{"ctr", "l", "r"}, new int[]{1, 
               2, 3});
   public static NamedValueMap layoutMode = XmlUtil.buildKeyValueMap(
               new String[]{"edge", "factor"}, new int[]{0, 
               1});
   public static NamedValueMap layoutTarget = XmlUtil.buildKeyValueMap(
               new String[]{"inner", "outer"}, new int[]{0, 
               1});
   /**
    * Besides the four sides, "tr" takes the extra code 5.
    */
   public static NamedValueMap axPos = XmlUtil.buildKeyValueMap(
               new String[]{"b", "l", "r", "t", "tr"}, new int[]{1, 
               2, 3, 4, 5});
   public static NamedValueMap markerSymbol = XmlUtil.buildKeyValueMap(
               new String[]{"circle", "dash", "diamond", "dot", "none", "picture", "plus", "square", "star", "triangle", "x"}, new int[]{1, 
               2, 3, 4, 5, 6, 7, 8, 9, 10, 11});
   public static NamedValueMap barOrPie = XmlUtil.buildKeyValueMap(
               new String[]{"bar", "pie"}, new int[]{0, 
               1});
   public static NamedValueMap orientation = XmlUtil.buildKeyValueMap(
               new String[]{"maxMin", "minMax"}, new int[]{0, 
               1});

   static
      {
      XmlUtil.buildKeyValueMap(
               new String[]{"default", "landscape", "portrait"}, new int[]{0, 
               1, 2});
      }

   public static NamedValueMap stackStyle = XmlUtil.buildKeyValueMap(
               new String[]{"stack", "stackScale", "stretch"}, new int[]{0, 
               1, 2});
   public static NamedValueMap radarStyle = XmlUtil.buildKeyValueMap(
               new String[]{"filled", "marker", "standard"}, new int[]{0, 
               1, 2});
   public static NamedValueMap lineStyle = XmlUtil.buildKeyValueMap(
               new String[]{"line", "lineMarker", "marker", "none", "smooth", "smoothMarker"}, new int[]{0, 
               1, 2, 3, 4, 5});
   public static NamedValueMap shapeType = XmlUtil.buildKeyValueMap(
               new String[]{"box", "cone", "coneToMax", "cylinder", "pyramid", "pyramidToMax"}, new int[]{0, 
               1, 2, 3, 4, 5});
   public static NamedValueMap sizeMode = XmlUtil.buildKeyValueMap(
               new String[]{"area", "w"}, new int[]{0, 
               1});
   public static NamedValueMap dLblMode = XmlUtil.buildKeyValueMap(
               new String[]{"auto", "cust", "percent", "pos", "val"}, new int[]{0, 
               1, 2, 3, 4});
   public static NamedValueMap tickLblPos = XmlUtil.buildKeyValueMap(
               new String[]{"high", "low", "nextTo", "none"}, new int[]{0, 
               1, 2, 3});
   /**
    * The numbers are not in array order: "none" is 3 and "out" is 2, so an entry's position does
    * not give its code.
    */
   public static NamedValueMap tickMark = XmlUtil.buildKeyValueMap(
               new String[]{"cross", "in", "none", "out"}, new int[]{0, 
               1, 3, 2});
   public static NamedValueMap timeUnit = XmlUtil.buildKeyValueMap(
               new String[]{"days", "months", "years"}, new int[]{1, 
               2, 3});
   public static NamedValueMap trendlineType = XmlUtil.buildKeyValueMap(
               new String[]{"exp", "linear", "log", "movingAvg", "poly", "power"}, new int[]{0, 
               1, 2, 3, 4, 5});
   public static NamedValueMap dataLabelField = XmlUtil.buildKeyValueMap(
               new String[]{"val", "x", "y", "size", "cat"}, new int[]{0, 
               1, 2, 3, 4});
   public static NamedValueMap seriesDir = XmlUtil.buildKeyValueMap(
               new String[]{"col", "row"}, new int[]{0, 
               1});
   public static NamedValueMap legendPosition = XmlUtil.buildKeyValueMap(
               new String[]{"l", "t", "r", "b"}, new int[]{0, 
               1, 2, 3});
   public static NamedValueMap labelAnchor = XmlUtil.buildKeyValueMap(
               new String[]{"min", "ctr", "max"}, new int[]{0, 
               1, 2});
   public static NamedValueMap chartKind = XmlUtil.buildKeyValueMap(
               new String[]{"boxWhisker", "clusteredColumn", "funnel", "paretoLine", "regionMap", "sunburst", "treemap", "waterfall"}, new int[]{0, 
               1, 2, 3, 4, 5, 6, 7});
   public static NamedValueMap overlapVisibility = XmlUtil.buildKeyValueMap(
               new String[]{"none", "bestFitOnly", "showAll"}, new int[]{0, 
               1, 2});
   public static NamedValueMap overlayMode = XmlUtil.buildKeyValueMap(
               new String[]{"none", "banner", "overlapping"}, new int[]{0, 
               1, 2});
   public static NamedValueMap sideAlign = XmlUtil.buildKeyValueMap(
               new String[]{"l", "r"}, new int[]{0, 
               1});
   public static NamedValueMap rangeBound = XmlUtil.buildKeyValueMap(
               new String[]{"inclusive", "exclusive"}, new int[]{0, 
               1});
   /**
    * Returns the keyword for a code, passing "" as the fallback argument; for example, 2 gives
    * "months".
    */
   public static String timeUnitName(int i)
      {
      return ChartEnums.timeUnit.nameOf(i, "");
      }
   public static String dLblPosName(int i)
      {
      return ChartEnums.dLblPos.nameOf(i, "");
      }
   /**
    * The fallback passed, 1, equals the code of "days".
    */
   public static int parseTimeUnit(String s)
      {
      return ChartEnums.timeUnit.lookup(s, 1);
      }
   /**
    * The fallback passed, 3, equals the code of "none".
    */
   public static int parseTickMark(String s)
      {
      return ChartEnums.tickMark.lookup(s, 3);
      }
   /**
    * The fallback passed, 1, equals the code of "factor", and "edge" is 0.
    */
   public static int parseLayoutMode(String s)
      {
      return ChartEnums.layoutMode.lookup(s, 1);
      }
   /**
    * The fallback 0 is not a code in dLblPos, whose codes start at 1, so it stays distinct from
    * every named position.
    */
   public static int parseDLblPos(String s)
      {
      return ChartEnums.dLblPos.lookup(s, 0);
      }
   }
