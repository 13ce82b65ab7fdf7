/*
 * Single-method callback that maps one double value to another.
 */
package app.document;

public interface DoubleMapper
{
	double transform(double value);
}
