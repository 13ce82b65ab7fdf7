/*
 * Declares a strategy that merges two Node2 values into one under the given copy options.
 */
package app.document;

public interface Combiner 
{
  Node2 combine( Node2 left, Node2 right,
      boolean ignoreInternalTargets, CopyOptions copier ); 
}
