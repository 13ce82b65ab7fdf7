/*
 * Builds a match list for a point: the point itself comes first, followed by whatever the
 * inherited findAll returns for it when called with 3.
 */
package app.document;

import app.render.MathUtil;
import java.util.ArrayList;

public final class CompositeSegment
  extends ItemFinder
{
  @Override
  public final ArrayList<DataPoint> findMatches(DataPoint point)
  {
    ArrayList<DataPoint> matches = new ArrayList<>();
    matches.add(point);
    
    matches.size();
    ArrayList<DataPoint> found = findAll(3, point);
    
    MathUtil.addAll(matches, found);
    
    return matches;
  }
  
  public CompositeSegment(DataModelQuery query, boolean consume)
  {
    super(query, consume);
  }
}
