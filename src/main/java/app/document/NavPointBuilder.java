/*
 * Collects navigation points for headings, each with an id, a level, a text and an optional
 * source, and marks the heading in the HTML output with the same id. owner must be set before
 * addNavPoint is called, because its position and htmlWriter are read there.
 */
package app.document;

import app.render.MathUtil;
import app.render.StringUtil;
import java.util.ArrayList;

/** Builds a set of html navPoint elements. */
public final class NavPointBuilder {
	public DocumentWriter2 owner;
	public int maxLevel;
	public ArrayList<NavPoint> navPoints;
	/**
	 * Numbers the ids, so the first point is "navPoint_1".
	 */
	public int navPointCount;

	public NavPointBuilder(int maxLevel) {
		super();
		this.maxLevel = maxLevel;
		this.navPoints = new ArrayList<NavPoint>();
	}

	public final void addNavPoint(Paragraph node, Block block) {
		// A maxLevel of zero or less turns collection off.
		if (maxLevel <= 0 || node.hasHeading() == false) {return;}
		int level = block.getNumberLevel();
		if (LevelChecks.isValidLevel(level) == false) {return;}
		level = level - 1 + 1; //Level starts from 1 (first level).
		if (level > maxLevel) {return;}

		String text = StringUtil.trimText(TextExtractor.extractFragment(node, true, node, true, true));
		// Headings whose trimmed text is empty get no point and no anchor.
		if (text.length() == 0) {return;}
		NavPoint navPoint = new NavPoint();
		navPoint.id = "navPoint_" + (++navPointCount);
		navPoint.level = level; navPoint.text = text;
		ListContext list = ListContext.forNode(node);
		if (list.hasNumbering()) {
			String listText = list.getListText();
			// A list label other than "*" is put before the text, for example "1.2" and "Intro"
			// give "1.2 Intro".
			if (listText != null && listText.equals("*") == false) {
				navPoint.text = app.render.StringUtils.format("{0} {1}", listText, navPoint.text);
			}
		}
		PositionInfo position = owner.position;
		// The source is set only when the current end text is non-empty.
		if (app.render.StringUtils.areEqual(position != null ? position.endText : "", "") == false) {
			PositionInfo current = owner.position;
			navPoint.source = current != null ? current.endText : "";
		}
		MathUtil.add(navPoints, navPoint);
		//Add anchor to the html text.
		owner.htmlWriter.addAttribute("id", navPoint.id);
	}

	public final void addTopLevelPoint(String id, String name) {
		// Does nothing when the last point already has this id as its source, so repeated calls
		// for the same id add one point.
		if (navPoints.size() != 0 && app.render.StringUtils.areEqual(navPoints.get(navPoints.size() - 1).source, id)) {return;}
		NavPoint navPoint = new NavPoint(); navPoint.level = 1; navPoint.text = name; navPoint.source = id;
		MathUtil.add(navPoints, navPoint);
	}
}
