/*
 * Generates a paragraph's list label runs and inserts them before the anchor run that
 * findAnchorRun locates. The label runs are bullet pictures or text pieces for each side, plus an
 * optional marker. layoutRuns picks the list style and creates the RunState that appendRuns reads
 * while filling runs. It then gives the runs the anchor's index and, when tracking is needed,
 * links them through the tracker. Flag 1024 marks the work as done until onEvent clears both the
 * runs and the flag.
 */
package app.document;

import java.util.ArrayList;

import app.render.CharClass;
import app.render.Color2;
import app.render.Element2;
import app.render.EmptyBytes;
import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.ImageCodec;
import app.util.ListUtil;

public class RunBuilder extends BaseTreeNode
{
	public Paragraph owner;
	/**
	 * Exists only during layoutRuns, which creates it and sets it back to null. appendRuns reads
	 * it, so it must be called from there.
	 */
	public RunState state;
	/**
	 * Null means no runs have been generated; an existing list, even an empty one, is reused
	 * rather than rebuilt.
	 */
	public ArrayList<BoxItem2> runs;

	@Override
	public final void layoutRuns()
	{
		if (hasFlag((short) 1024)) return;

		// Nothing is generated when the anchor run matches this one...
		if (SpanUtil.sameSpan(findAnchorRun(), this))
		{
			// ...and runs generated before are removed
			clearRuns(true);
			return;
		}

		getContextNode();
		Paragraph style = ((ContextCloset) getContextNode().owner).style;

		DocumentOptions s = getFormatting().settings;

		boolean secondaryPrinting = !getFormatting().settings.compact;

		// Fall back to the own list style unless the context style applies to the current mode
		if (style != owner)
		{
			// With secondary printing, the context style is kept only for a primary owner; without
			// it, only for a secondary owner.
			if ((!secondaryPrinting || !owner.isPrimary()) && (secondaryPrinting || !owner.isSecondary()))
				style = owner;
		}

		state = new RunState(style, secondaryPrinting, !s.wrapped);

		// If the linked runs no longer end right before this anchor, they are untracked below but
		// kept for reinsertion.
		BoxItem2 position = findAnchorRun();

		// Disconnect the runs when they no longer precede the anchor run
		if (hasRuns())
			if (allRunsReady())

				if (position != (BoxItem2) (hasRuns() && allRunsReady() ? ((BoxItem2) ListUtil.getFromEndMinus(runs, 1)).next : next))
					clearRuns(false);

		// When neither side has a label and there is no marker, nothing is built, but the done
		// flag is still set.
		if (state.leftRange.count != 0 || state.rightRange.count != 0 || state.getCount() != 0)
		{
			build:
			{
				if (!hasRuns() && runs == null)
				{
					runs = new ArrayList<BoxItem2>();

					// Label runs of each side

					if (state.leftRange.count != 0) appendRuns(false, style);
					if (state.rightRange.count != 0) appendRuns(true, style);

					// Marker run

					if (state.getCount() != 0 && getDocument().getKind() != 4)
					{
						// Kind 0 makes a SizedNode and kind 1 a TabNode. Any other kind leaves the
						// build block without a marker, and the label runs are still inserted.
						BoxItem2 marker;

						if (state.getKind() == 0)
						{
							marker = new SizedNode();
						}
						else if (state.getKind() == 1)
						{
							marker = new TabNode(1);
						}
						else break build;

						marker.prepare();
						marker.reset();

						marker.setStyle(ElementConverter.buildParagraph(style, this.style.owner, false, secondaryPrinting, getFormatting(), state.getCount(), 0, false, true, null));

						// The paragraph is built a second time with the third argument true only
						// to read its markerColor. When that color differs, a deep copy with
						// cleared flags carries it.
						Color2 color = ElementConverter.buildParagraph(style, this.style.owner, true, secondaryPrinting, getFormatting(), state.getCount(), 0, false, true, null).markerColor;

						if (!Color2.equalsColor(marker.style.markerColor, color))
						{
							StyleState6 style2 = StyleState6.deepCopy(marker.style);
							style2.clearFlags();
							style2.markerColor = color;
							marker.setStyle(StyleState6.copyOf(style2));
						}

						// Take the text anchor of the first run when both runs have one

						if (owner != null && !owner.isHidden())
						{
							// s2 is the first label run's style, or the anchor's when there is no
							// label run. The marker takes s2's text anchor only when both that
							// anchor and the anchor run's are non-zero.
							BoxItem2 firstRun = runs.size() > 0 ? runs.get(0) : null;
							BoxItem2 nextItem = findAnchorRun();

							StyleState6 s1 = StyleState6.deepCopy(marker.style);
							StyleState6 s2 = firstRun == null ? (StyleState6) nextItem.style : (StyleState6) firstRun.style;
							StyleState6 s5 = nextItem.style;

							int a2 = s2.textAnchor;
							int a5 = s5.textAnchor;

							if (a2 != 0 && a5 != 0)
							{
								s1.clearFlags();
								s1.textAnchor = a2;
								marker.setStyle(StyleState6.copyOf(s1));
							}
						}

						MathUtil.addItem(runs, marker);
					}
				}
			}

			// Inserts the runs before the anchor run:

			if (!allRunsReady())
			{
				// Each run takes the anchor's index. With tracking, the runs are then linked in
				// list order, starting after the run that precedes the anchor.
				int index = position.getIndexInParent();

				for (BoxItem2 item : runs)
				{
					item.setIndex(index);
				}

				BoxItem2 last = (BoxItem2) position.prev;

				// Track changes
				if (needsTracking())
				{
					Tracker t = getLayoutContext().getTracker();

					for (BoxItem2 run : runs)
					{
						t.linkRuns(getDocument(), last, run);
						last = run;
					}

					t.flush();
				}
			}
		}

		setFlag((short) 1024, true);
		state = null;
	}
	/**
	 * Adds one side's runs: a FloatBox picture when the side's style has a target font, otherwise
	 * one run per non-null family string. rightAligned picks the right range, altFamilies and
	 * range key 9; false picks the left range, families and key 1.
	 */
	public final void appendRuns(boolean rightAligned, Paragraph list)
	{
		// Gets the list style:

		Style b = state.source.getStyleFor(rightAligned);

		// Gets target font:

		Node2 t;

		if (!b.hasTarget()) t =	null;
		else t = b.getFontEntry();

		// Bullet list:

		if (t != null)
		{
			RenderContext ge = (RenderContext) t.getOrCreate(true);

			// Creates bullet list:

			BoxItem2 p = new FloatBox(ge);
			p.prepare();
			p.reset();

		    // Creates the run style:

			p.setStyle(ElementConverter.buildParagraph(list, style.owner, true, rightAligned, getFormatting(), rightAligned ? state.rightRange.count : state.leftRange.count, 3, false, true, null));

			// Sets bullet size, width and height:

			long debugFix = ge.getAbsoluteBounds().value();
			// Height is the shape width minus 2 and never below 2: width 10 gives 8, width 3 gives
			// 2.
			float fontSize = p.style.getShape().width - 2;

			ge.setHeight(!(fontSize < 2) ? fontSize : 2);
			// The width is multiplied by the float in the low 32 bits of the bounds value and
			// divided by the float that highBitsToFloat extracts.
			double hashCode = Float.intBitsToFloat((int) debugFix);
			double h2 = MathUtil.highBitsToFloat(debugFix);
			ge.setWidth(ge.getWidth() * hashCode / h2);

            // Clears border:

			StyleBuilder s1 = new StyleBuilder(getLayoutContext().getSettings());

			if (s1.getBorderPart().type != 0)
			{
				s1.clear();
				s1.border = null;
				BorderPart et = s1.getBorderPart();
				et = s1.getBorderPart();
				et.clear();
				et.type = 0;
			}

            // Applies changes:

			p.applyStyle(s1);
			p.getRenderer().finish();

			MathUtil.addItem(runs, p);
		}

		// Text list:

		else
		{
			ListLabelAttributes styles = state.source.getStyles();
			String[] list1 = rightAligned ? styles.altFamilies : styles.families;

			boolean complexScript = ElementConverter.buildCellProperties(list, getLayoutContext().owner.layoutOptions).getValue();

			int k = rightAligned ? 9 : 1;
			RangeModel continues = list.getStyles().getRange(true, k);
			int color = continues.getValue();

			// Changes spacing:

			BaseNode2 r1 = getFormatting();
			int v = r1.spacing;

			for (String text : list1)
			{
				if (text == null) continue;
				DigitContext result = new DigitContext(text, complexScript, complexScript, color, v);

				TextCursor2.mapDigits(result);
				text = result.text;

				BoxItem2 p;
				// charAt(0) requires each mapped text to be non-empty. A leading tab makes a
				// TabNode sized by the text length.
				char c = text.charAt(0);

				if (c == '\t')
				{
					p = new TabNode(text.length());
				}
				else p = new TextRun3(text);

				p.prepare();
				p.reset();

				// Discovers if it's neutral text:

				boolean neutral = CharClass.classify(c, 0) == 0;
				int v1;
				Style ca;

				list.getStyles();
				ca = list.getStyleFor(rightAligned);

				// 3 without a style and 1 is kept. Otherwise the value is 2 for non-neutral
				// complex-script text that is category 2 or not a digit, then categoryOf(c) when
				// the list has no families, else 3.
				if (ca == null) v1 = 3;
				else
				{
					v1 = ca.getCategory();
					if (v1 == 1) { }

					else if (complexScript && !neutral && (v1 == 2 || !Character.isDigit(c)))
						v1 = 2;

					else if (EmptyBytes.isEmpty(list.getStyles().families))
						v1 = CommonUtils.categoryOf(c);

					else v1 = 3;
				}

				boolean l = complexScript && ((StyleSettings) getContextNode().properties).mode != 0;

				RunState dj = state;

				int debugFix1 = rightAligned ? dj.rightRange.count : dj.leftRange.count;

				p.setStyle(ElementConverter.buildParagraph(list, style.owner, true, rightAligned, getFormatting(), debugFix1, v1, neutral, l, null));

				// Is it a font character?

				boolean isIcon = false;

				if (l && GraphicsUtils.isNameToken(text, p.style.getFontKeyRef().element)) { isIcon = true; l = false; }

				// Is it a picture?

				String drawingData = null;

				// The registry supplies drawingData for a picture token. On a miss, the style
				// built above stands unless a font icon matched.
				if (GraphicsUtils.isNameToken(text, p.style.getShape().element))
				{
					Element2 pictureToken = p.style.getShape().element;
					Element2 lookupToken = getLayoutContext().getRegistry().find(pictureToken, ImageCodec.lookupToken(text, 0), true);

					if (lookupToken != null)
					{
						drawingData = lookupToken.value;
					}

					isIcon = isIcon || drawingData != null;
				}

				if (isIcon)
					p.setStyle(ElementConverter.buildParagraph(list, style.owner, true, rightAligned, getFormatting(), debugFix1, v1, neutral, l, drawingData));

				MathUtil.addItem(runs, p);
			}
		}
	}
	/**
	 * Drops the runs and the done flag so the next layoutRuns rebuilds them, then reports the
	 * change.
	 */
	@Override
	public final void onEvent(Container bf)
	{
		clearRuns(true);
		setFlag((short) 1024, false);
		notifyChange(1);
	}

	/**
	 * Walks next from the context node's current run past the two type codes, source references
	 * and line breaks before this builder. It also skips builders after it, this builder, its own
	 * runs and runs flagged 2. An ordinary run must follow.
	 */
	public final BoxItem2 findAnchorRun()
	{
		BoxItem2 position = getContextNode().current;
		boolean isAfter = false;
		position.resolve();

		// Skips generated and ignored runs
		while (position.getTypeCode() == 0x5513 || position.getTypeCode() == 0x551C || position instanceof SourceRefNode
		        || (!isAfter && position instanceof LineBreakRun) || (isAfter && position instanceof RunBuilder)
		        || position == this || containsRun(position) || position.hasFlag((short) 2))
		{
			if (position == this)
				isAfter = true;

			position = (BoxItem2) position.next;
		}

		position.getContextNode();
		this.getContextNode();
		return position;
	}

	/**
	 * Untracks each tracked run. disconnect true also drops the list; false keeps it.
	 */
	public final void clearRuns(boolean disconnect)
	{
		if (hasRuns())
		{
			Tracker t = getLayoutContext().getTracker();

			for (BoxItem2 run : runs)
				if (run.needsTracking())
					t.untrack(run);
		}

		if (disconnect)
			runs = null;
	}
	/**
	 * False without a list and true for an empty one; otherwise true only when every run is
	 * linked.
	 */
	public final boolean allRunsReady()
	{
		if (!hasRuns()) return false;

		for (BoxItem2 run : runs)
			if (!run.isLinked())
				return false;
		return true;
	}
	public final boolean hasRuns() { return runs != null; }

	public final boolean containsRun(BoxItem2 node) { return runs != null && runs.contains(node); }
	@Override
	public final boolean isRoot() { return true; }
	@Override
	public final int getLevel() { return 1; }
	@Override
	public final BoxItem2 copy() { RunBuilder aw = new RunBuilder(owner); copyAttributesTo(aw); return aw; }
	public RunBuilder(Node2 target) { super(0); owner = (Paragraph) target; }
}
