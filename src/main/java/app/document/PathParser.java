package app.document;

import app.render.ArcSegment;
import app.render.Bounds;
import app.render.Regex;
import app.render.FloatMath;
import app.render.GraphicsUtils;
import app.render.Result;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.PaintFactory;
import app.render.PathSegment;
import app.render.PointCollector;
import app.render.PolylinePath;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.Subpath;
import app.util.CommonUtils;

// Parses SVG path data into subpaths and passes them to a sink.
public final class PathParser
{
 /**
  * Group 1 is the command letter. Group 2 is the optional parameter text up to the next command
  * letter.
  */
 public static Regex commandPattern = new Regex ("(M|m|Z|z|L|l|H|h|V|v|C|c|S|s|Q|q|T|t|A|a)([^MmZzLlHhVvCcSsQqTtAa]+)?", 32);

 public Subpath currentPath;

 /**
  * Points are packed into a long. x is read from the low 32 bits as float bits and y through
  * MathUtil.yOf.
  */
 public long  lastQuadCtrl      = 0, lastCubicCtrl   = 0, currentPoint = 0, subpathStart = 0;         
 public PaintFactory pathSink;

 public PathParser(PaintFactory pathSink)
 {
  this.pathSink = pathSink;
 }

 /* Parses the specified path data and adds the resulting subpaths to the sink.
  * Problems are reported to the given context.
  */
 public final void parsePath(String pathData, SvgContext context)
 {   
  // Empty path data leaves both the parser state and the sink unchanged.
  if (!StringUtil.isNotEmpty(pathData))
   return;

  // Commands can be: 
  // "M"  "m"  "Z"  "z"  "L"  "l"  "H"  "h"  "V"  "v"  "C"  "c"  "S"  "s"  "Q"  "q"  "T"  "t"  "A"  "a"
  boolean prevWasMotion = false;

  for (Result match : commandPattern.matches(pathData))
  {
   boolean relative;
      
   char commandChar = match.groups().group (1).value.charAt (0), command;        
   
   char lowerChar = StringUtil.toLowerChar (commandChar);
    
   // The command is handled by its lower-case letter; the flag is set when it was given in upper case.
   relative = (lowerChar != commandChar);
   command  =  lowerChar;
   
   if (currentPath == null)            
     currentPath = new Subpath();
   
   // *****************************************************************                
   // command coordinates
   // The following converts a text to an array of floats.
   {
    float[] coords;
    String coordinates;

    coordinates = match.groups().group (2).value;

    if (command == 'a')
    {
     // Marks the large-arc and sweep flags at positions 3 and 4 of each 7-value arc group.
     int[] flags = new int[] { 0, 0, 0, 1, 1, 0, 0 };
     coords = FloatParser.parseWithFlags (coordinates, flags, false);
    }
    else coords = FloatParser.parseFloats (coordinates, true);

    // *****************************************************************
    // Reset the control points that this command does not continue.
    switch (command)
    {
    case 'q':
     lastQuadCtrl  = 0;
     break;

    case 'c':
     lastCubicCtrl = 0;
     break;
     
    case 's':
     lastCubicCtrl = 0;
     break;

    case 't':
     lastQuadCtrl  = 0;
     break;
     
    default:
     lastQuadCtrl  = 0;          
     lastCubicCtrl = 0;
     break;
    }

    // *****************************************************************
    // Trim the parameters to a whole number of groups for the command.
    if (coords != null)
    {
      switch (command)
      {
      default:
       break;

      case 'h':
      case 'v':
       if (coords.length <= 0)            
         coords = null;
       break;

      case 'm':
       if (coords.length < 2)
       {
         coords = null;
         break;
       }
         break;

       case 'c':
        coords = trimToAMultipleOf(coords, 6); 
        break;

       case 's':
        coords = trimToAMultipleOf(coords, 4); 
        break;

       case 'q':
        coords = trimToAMultipleOf(coords, 4); 
        break;

       case 'l':
        coords = trimToAMultipleOf(coords, 2); 
        break;

       case 't':
        coords = trimToAMultipleOf(coords, 2); 
        break;

       case 'a':
        coords = trimToAMultipleOf(coords, 7); 
        break;
      }
    }

    // Each command needs a positive whole number of its groups; 'z' and unrecognised letters pass.
    boolean validCommand = (coords != null) && (
                ((command == 'h') || (command == 'v')) ? (coords.length > 0) :
                ((command == 'l') || (command == 't')) ? (coords.length > 0) && (coords.length % 2 == 0) :
                (command == 'm') ? (coords.length >= 2) :
                ((command == 's') || (command == 'q')) ? (coords.length > 0) && (coords.length % 4 == 0) :
                (command == 'c') ? (coords.length > 0) && (coords.length % 6 == 0) :
                (command == 'a') ? (coords.length > 0) && (coords.length % 7 == 0) :
                true);

    if (validCommand == false)
    {
      context.report(16777216, StringUtils.format("Path command '{0}' has incorrect number of parameters and has been ignored.", commandChar));
      // continue also bypasses the prevWasMotion update at the end of the loop.
      continue;
    }

    switch (command)
    {
    case 'm':
    {
     // Drop a lone start point left by the preceding moveto.
     if (prevWasMotion)
     {
      if ((currentPath.count() > 0) && (currentPath.segments.get(0) instanceof PolylinePath) && ((PolylinePath) currentPath.segments.get(0)).points.size <= 1)
       currentPath.segments.clear();                        
     }

     float[] c;

     c = new float[] {coords[0], coords[1]};

     // Finish the previous subpath before starting a new one.
     if (currentPath.count() > 0)
      flushPath(currentPath);

     currentPath = new Subpath();

     // A lower-case command leaves relative false, so its values are offset from the current point
     // here.
     if (!relative)
      c = toAbsolute(c, currentPoint, 2);

     // subpathStart is where a later 'z' returns the current point.
     subpathStart = currentPoint = MathUtil.packPoint(c[0], c[1]);

     // Further coordinate pairs are treated as lineto.
     if (coords.length > 2)
     {
      float[] lineCoords;

      lineCoords = new float[coords.length - 2];
      System.arraycopy(coords, 2, lineCoords, 0, lineCoords.length);                   

      appendCurveTo(lineCoords, relative);
     }
     break;
    }        

    case 'z':
    {                
     // currentPath becomes null, so the next command starts a new Subpath at the top of the loop.
     currentPoint = subpathStart;
     currentPath.closed = true;
     flushPath(currentPath);
     currentPath = null;
     break;
    }

    // A number of coordinate pairs follow as a list.
    case 'l':
     appendCurveTo(coords, relative);
     break;

    // Horizontal lines, appended as one polyline.
    case 'h':
     appendCurveTo(expandAxisCommand(coords, relative, true), relative);
     break;

    // Vertical lines, appended as one polyline.
    case 'v':
     appendCurveTo(expandAxisCommand(coords, relative, false), relative);
     break;

    case 'c':
    {
     float[] c;

     c = coords;

     if (!relative)
       c = toAbsolute(c, currentPoint, 6);

     // Each group is two control points and an end point. addCubicCurve moves currentPoint to that
     // end point, so the next curve starts there.
     for (int i = 0; i < c.length; i += 6)
     {                
       long a1 = currentPoint;
       long a2 = MathUtil.packPoint(c[i], c[i + 1]);
       long a3 = MathUtil.packPoint(c[i + 2], c[i + 3]);
       long a4 = MathUtil.packPoint(c[i + 4], c[i + 5]);                               

        addCubicCurve(a1, a2, a3, a4);
     }
     break;
    }

    // The first control point is the reflection of the previous second control point.
    case 's':
    {
     float[] c = coords;
     if (! relative)
       c = toAbsolute(c, currentPoint, 4);

     for (int i = 0; i < c.length; i += 4)
     {
      long a1 = currentPoint;
      long a2 = reflectControl(lastQuadCtrl, a1);
      long a3 = MathUtil.packPoint(c[i + 0], c[i + 1]);
      long a4 = MathUtil.packPoint(c[i + 2], c[i + 3]);

      addCubicCurve(a1, a2, a3, a4);     
     }                
     break;        
    }

    // The control point is the reflection of the previous control point.
    case 't':
    {
     float[] c;

     c = coords;

     if (!relative)
       c = toAbsolute(c, currentPoint, 2);

     for (int i = 0; i < c.length; i += 2)
     {                
      long a1 = currentPoint;               
      long a2 = reflectControl (lastCubicCtrl, a1);
      long a3 = MathUtil.packPoint(c[i], c[i + 1]);                                 

      addQuadCurve(a1, a2, a3);                                
     }
     break;
    }

    case 'q':
    {
     float[] c = coords;

     if (!relative)
       c = toAbsolute(c, currentPoint, 4);

     for (int i = 0; i < c.length; i += 4)
     {
      long a1, a2, a3;

      a1 = currentPoint;
      a2 = MathUtil.packPoint(c[i + 0], c[i + 1]);
      a3 = MathUtil.packPoint(c[i + 2], c[i + 3]);           

      addQuadCurve(a1, a2, a3);                 
     }
     break;
    }

    case 'a':
    {
     // Each arc has 7 parameters: rx, ry, x-axis-rotation, large-arc-flag, sweep-flag, x and y.
     for (int ci = 0; ci < coords.length; ci += 7)
     {
      double currentX = Float.intBitsToFloat((int) currentPoint);
      double currentY = MathUtil.unpackY(currentPoint);

      double rx = GraphicsUtils.toDouble(coords[ci + 0]);
      double ry = GraphicsUtils.toDouble(coords[ci + 1]);
      double xAxisRotation = coords[ci + 2];

      // Magnitudes of 180 or more are reduced into [0, 180). Example: 200 becomes 20, and -200
      // becomes -200 + 2·180 = 160. The ellipse is the same after a turn of 180 degrees.
      if (Math.abs (xAxisRotation) >= 180)
       xAxisRotation = xAxisRotation - FloatMath.floor(xAxisRotation / 180) * 180;

      // The rotation is given in degrees.
      xAxisRotation = Math.PI / 180 * xAxisRotation;

      boolean largeArc = MathUtils.isFlagSet (coords[ci + 3], 1);
      boolean sweep = MathUtils.isFlagSet (coords[ci + 4], 1);

      double arcDestinationX = GraphicsUtils.toDouble(coords[ci + 5]);
      double arcDestinationY = GraphicsUtils.toDouble(coords[ci + 6]);

      if (!relative)
       arcDestinationX += currentX;
      if (!relative)
       arcDestinationY += currentY;

      // A non-finite radius drops this arc and all later arcs of the same command.
      if (!Double.isFinite(rx) || !Double.isFinite(ry))
       break;

      // Step 1: the start point in the rotated coordinate system.
      double x1prime_cosphi_plus_y1prime_sinphi = ((currentX - arcDestinationX) / 2) * 
                              Math.cos (xAxisRotation) + ((currentY - arcDestinationY) / 2) * 
                              Math.sin (xAxisRotation);

      double minus_x1prime_sinphi_plus_y1prime_cosphi = ((currentX - arcDestinationX) / 2) * -
                           Math.sin (xAxisRotation) + ((currentY - arcDestinationY) / 2) * 
                           Math.cos (xAxisRotation);

      rx = Math.abs (rx);
      ry = Math.abs (ry);

      // A zero radius draws a straight line to the end point.
      if (rx == 0 || ry == 0)
      {
       appendCurveTo(new float[] {(float) arcDestinationX, (float) arcDestinationY}, true);
       continue;
      }

      double rx2 = rx * rx;
      double ry2 = ry * ry;

      double x1prime2 = x1prime_cosphi_plus_y1prime_sinphi * x1prime_cosphi_plus_y1prime_sinphi;
      double y1prime2 = minus_x1prime_sinphi_plus_y1prime_cosphi * minus_x1prime_sinphi_plus_y1prime_cosphi;

      // A value above 1 means the radii cannot span the chord. Example: rx = ry = 1, no rotation,
      // end point 4 to the right: x1' = -2, big = 4, so both radii are doubled to 2.
      double big = x1prime2 / rx2 + y1prime2 / ry2;

      // Step 2: enlarge radii that are too small to reach the end point.
      if (big > 1)
      {
       rx = rx * Math.sqrt (big);
       ry = ry * Math.sqrt (big);

       rx2 = rx * rx; 
       ry2 = ry * ry;
      }

      // Step 3: the center in the rotated coordinate system.
      double lower, ratio, newCx, newCy;

      // Equal large-arc and sweep flags take the negative root of the centre formula.
      double multiplicator = largeArc == sweep? -1 : 1;

      lower = (rx2 * y1prime2 + ry2 * x1prime2);                    
      ratio = ((rx2 * ry2) - (rx2 * y1prime2) - (ry2 * x1prime2)) / lower;

      // A negative ratio, from enlarged radii or from rounding, and NaN or infinity are set to 0,
      // which puts the centre at the chord midpoint.
      if (ratio < 0 || Double.isNaN (ratio) || Double.isInfinite (ratio))
       ratio = 0;

      multiplicator *= Math.sqrt (ratio);
      
      newCx = multiplicator * 
              ((rx * minus_x1prime_sinphi_plus_y1prime_cosphi) / ry);

      newCy = multiplicator * 
              -((ry * x1prime_cosphi_plus_y1prime_sinphi) / rx);

      // Step 4: the center in user coordinates.
      double cx = Math.cos (xAxisRotation) * newCx - Math.sin (xAxisRotation) * newCy + (currentX + arcDestinationX) / 2;
      double cy = Math.sin (xAxisRotation) * newCx + Math.cos (xAxisRotation) * newCy + (currentY + arcDestinationY) / 2;

      // Step 5: the start angle and the sweep angle in degrees.
      double ux, uy, vx, vy, n, dot, ty;

      ux = ( x1prime_cosphi_plus_y1prime_sinphi - newCx) / rx;
      uy = ( minus_x1prime_sinphi_plus_y1prime_cosphi - newCy) / ry;

      vx = (-x1prime_cosphi_plus_y1prime_sinphi - newCx) / rx;
      vy = (-minus_x1prime_sinphi_plus_y1prime_cosphi - newCy) / ry;

      n = Math.sqrt (uy * uy + ux * ux);

      ty = uy < 0 ? -1 : 1;

      // Angles are in degrees. A zero-length vector gives 0 instead of dividing by zero.
      double startAngle = (n > 0? ty * (Math.acos (ux / n)): 0) * (180 / Math.PI);

      dot = uy * vy + ux * vx;                    
      n = Math.sqrt ((vy * vy + vx * vx) * (uy * uy + ux * ux));

      ty = ux * vy - uy * vx < 0 ? -1 : 1;

      double endAngle = (n > 0? ty * (Math.acos (dot / n)): 0) * (180 / Math.PI);                    

      // Without sweep the angle is made non-positive, with sweep non-negative.
      if (sweep == false && endAngle > 0)
       endAngle -= 360;
      else if (sweep == true && endAngle < 0)
       endAngle += 360;

      endAngle %= 360;
      startAngle %= 360;

      Bounds bounds = new Bounds((float) (cx - rx), (float) (cy - ry), (float) (2 * rx), (float) (2 * ry));

      ArcSegment arcSegment = new ArcSegment(bounds, startAngle, endAngle);
      currentPath.addSegment(arcSegment);

      // The next command continues from the arc's end point.
      currentPoint = MathUtil.packPoint((float) arcDestinationX, (float) arcDestinationY);
     } 

     break;                    
    }
        
    default:
     context.report(16777216, StringUtils.format("Path command '{0}' is unsupported and has been ignored.", commandChar));
     break;
    }
   }

   // Only commands that passed validation update this.
   prevWasMotion = command == 'm';
  }
  
  // Flushes the last open subpath. After a trailing 'z' currentPath is null, and flushPath ignores
  // null.
  flushPath(currentPath);
  currentPath = null;
 }

 // Turns the values of an H or V command into coordinate pairs.
 public final float[] expandAxisCommand(float[] coords, boolean isRelative, boolean isHorizontal)
 {
  // Output is x,y pairs. Example: H from (5,7) with values [10,20] gives [10,7,20,7]. A lower-case
  // h of [3] gives [3,0], which toAbsolute turns into (8,7).
  float[] c = new float [coords.length * 2];

  for (int i = 0; i < c.length; i++)
  {
   float y, x;

   x = y = 0;

   // A vertical line keeps the current x, a horizontal one the current y.
   if (!isHorizontal)
   {
    if (isRelative)
     x = Float.intBitsToFloat((int) currentPoint);

    if (i % 2 != 0)
     x = coords[i / 2];
    c[i] = x;
   }
   else
   {
    if (isRelative)
     y = MathUtil.unpackY(currentPoint);

    if (i % 2 == 0)
     y = coords[i / 2];

    c[i] = y;
   }
  }      
  return c;
 }

 public static float[] toAbsolute(float[] c, long currentPoint, int modulo2)
 {
  // currentPoint is a by-value parameter, so the field keeps its value.
  float x = Float.intBitsToFloat((int) currentPoint);             
  float y = MathUtil.unpackY(currentPoint);

  float[] absolutes = new float [c.length];

  for (int i = 0; i < c.length; i++)
  { 
    /* Each group of coordinates is relative to the end of the previous group. */
    if (i % modulo2 == 0)
      currentPoint = MathUtil.packPoint(x, y);

    if (i % 2 == 0)
    {
      x = Float.intBitsToFloat((int) currentPoint) + c[i];
      absolutes[i] = x;
    }
    else
    {
      y = MathUtil.unpackY(currentPoint) + c[i];
      absolutes[i] = y;
    }
  }
  return absolutes;
 }

 // Drops trailing values that do not make up a whole group.
 public static float[] trimToAMultipleOf (float[] coords, int modulo2)
 {
  float[] c;

  c = coords;

  // A non-empty exact multiple returns the same array. An input shorter than one group, or empty,
  // is returned unchanged for the caller to reject.
  if (c.length > 0 && c.length % modulo2 == 0)
   return c;
  else if (c.length > modulo2)
  {
   float[] v = new float[c.length / modulo2 * modulo2];

   System.arraycopy(c, 0, v, 0, v.length);

   c = v;
  }

  return c;
 }

 public final void addCubicCurve(long a1, long a2, long a3, long a4)
 {
  PathSegment seg = new PathSegment(a1, a2, a3, a4);
  MathUtil.addItem(currentPath.segments, seg);
  currentPoint = a4;
  lastQuadCtrl = a3;
 }

 // Reflects the control point about the given point; without a control point the point itself is used.
 public static long reflectControl(long lastCtrl, long a1)
 {
  // Without a stored control point the reflection is the point itself.
  if (MathUtil.isUnset(lastCtrl))
   return a1;

  // Example: a1.x = 10 and control x = 8 give 2·10 − 8 = 12.
  float reflX = Float.intBitsToFloat((int) a1) * 2.0F - Float.intBitsToFloat((int) lastCtrl);

  return CommonUtils.reflectPoint(lastCtrl, MathUtil.unpackY(a1) * 2.0F, reflX);
 }

 public final void addQuadCurve(long a1, long a2, long a3)
 {
  PathSegment segment = new PathSegment(a1, a2, a3);
  MathUtil.addItem(currentPath.segments, segment);
  currentPoint = a3;
  lastCubicCtrl = a2;
 }

 public final void flushPath(Subpath path)
 {
  if (path == null) return;

  // In mode 0 every subpath goes straight to the sink without its points being collected.
  if (pathSink.mode() == 0)
  {
   MathUtil.addItem(pathSink.target, path);
   return;
  }

  PointCollector formula;

  formula = new PointCollector();          
  path.accept(formula);

  if (MathUtil.isValid(formula.points.last()))
   MathUtil.addItem(pathSink.target, path);        
 }

 // Appends the coordinate pairs as a polyline.
 public final void appendCurveTo (float[] coords, boolean isRelative)
 {
  float[] c = coords;

  if (!isRelative)
   c = toAbsolute(c, currentPoint, 2);
  
  PolylinePath polyline = new PolylinePath();

  // Start at the current point unless the path already ends there.
  if (currentPath.count() == 0 || ! GraphicsUtils.isSamePoint(currentPath.lastPoint(), this.currentPoint)) 
   polyline.points.add (currentPoint);

  for (int i = 0, j = c.length / 2; i < j; i++)
  {
   float x = c[i * 2 + 0];
   float y = c[i * 2 + 1];

   polyline.points.add(MathUtil.packPoint(x, y));
  }
  MathUtil.addItem(currentPath.segments, polyline);
  // Needs at least one pair. Callers pass validated groups, and H and V expansion always yields
  // whole pairs.
  currentPoint = MathUtil.packPoint(c[c.length - 2], c[c.length - 1]);
 }
}
