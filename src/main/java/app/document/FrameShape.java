/*
 * Section state that also carries a frameContent object.
 */
package app.document;

public class FrameShape extends SectionState {
	public ObjectInfo frameContent;
}
