/*
 * A text run in line layout whose characters are kept by the text store and addressed by passing
 * this run to it. The run also keeps a character class in packed bits and an extra spacing after
 * itself. A zero spacing is cached as flag 1024 and any other value in layoutData.spacing;
 * getAdvance and getBounds both add that spacing. computeSpacing adds a gap between kana or
 * ideographs and letters or digits, and needsSpaceBefore takes some back for character pairs with
 * nonzero spacing weights.
 */
package app.document;

import app.render.GraphicsUtils;
import app.render.LocaleFactory;
import app.render.Region3;
import app.render.StringUtil;
import app.render.StringUtils;
import app.document.core.LocaleUtils;
import app.render.ThousandthsRect;

public class TextRun3 extends BoxItem2 {
	public String text;

	@Override
	public final boolean isBreakable() {
		if (getParagraph() == null) {
			return false;
		}
		// Without the compact paragraph style the run can always break. With it, the run needs
		// East Asian text whose first display character fails CjkPunctuation.isHalfwidthKatakana
		// and a shape ratio of at least 0.9, or else style.isFlagD(). A run outside a paragraph
		// never breaks.
		return !getParagraphStyle().compact || isEastAsian() && (!getParagraphStyle().compact ? true : !CjkPunctuation.isHalfwidthKatakana(getDisplayText().charAt(0))) && style.getShape().ratio >= 0.9F || style.isFlagD();
	}

	@Override
	public final boolean isJustifiable() {
		return getParagraph() != null && getParagraphStyle().compact && isEastAsian();
	}

	@Override
	public final boolean isTextRun() {
		return true;
	}

	public TextRun3(String text, int font) {
		StringUtil.isNotEmpty(text);
		this.text = text;
		setBits(6144, 11, font);
	}

	public TextRun3() {
	}

	public TextRun3(String text) {
		StringUtil.isNotEmpty(text);
		this.text = text;
	}

	public final boolean hasNextRun() {
		return getParagraph() != null && getParagraphStyle().autoSpace;
	}

	public final void setFlags(int charClass) {
		setBits(6144, 11, charClass);
	}

	@Override
	public final boolean invalidate(boolean force) {
		// Acts only when updateFlag(1024, force) reports a change. The text store links this run
		// with the preceding item if that item is a TextRun3, or with null otherwise; the run then
		// takes that previous run's computed spacing.
		if (!updateFlag(1024, force)) {
			return false;
		} else {
			TextRun3 previous;
			BoxItem2 previousBox = (BoxItem2) prev;
			if (TextRun3.class.isInstance(previousBox)) {
				previous = (TextRun3) previousBox;
			} else {
				previous = null;
			}

			getTextStore().link(this, previous);
			if (previous != null) {
				setSpacing(previous.computeSpacing());
			}

			markDirty();
			return true;
		}
	}

	@Override
	public final BoxItem2 split(int offset) {
		syncLength();
		if (offset > 0) {
			syncLength();
		}
		// The tail keeps this run's level and char class and is inserted right after it, while the
		// text store divides the characters at offset.
		TextRun3 tail = new TextRun3();
		getTextStore().split(this, tail, offset);
		tail.level = (short) level;
		tail.setFlags(getCharClass());
		insertAfter(tail);
		return tail;
	}

	@Override
	public final int getCharClass() {
		// Zero means not yet classified. The class is then taken from the first display character
		// and stored, so the display text must not be empty.
		int charClass = getBits(6144, 11);
		if (charClass == 0) {
			charClass = XmlUtil.classifyCharWidth(getDisplayText().charAt(0));
			this.setFlags(charClass);
		}

		return charClass;
	}

	@Override
	public final BoxItem2 duplicate() {
		TextRun3 copy = new TextRun3(getDisplayText(), getCharClass());
		copy.level = (short) level;
		copyAttributesTo(copy);
		return copy;
	}

	public final boolean needsSpaceBefore() {
		// True only when the style has a limit, the paragraph auto-spaces and the root paragraph
		// allows punctuation adjustment. Beyond that, this run's last character and the next run's
		// first character must pass the weight rules, and a fixed-pitch font on either side rules
		// it out.
		if (!this.style.hasLimit()) {
			return false;
		} else if (!this.hasNextRun()) {
			return false;
		} else if (!this.getOwner().getRoot().getParagraphStyle().adjustPunctuation) {
			return false;
		} else {
			StringUtil.isNotEmpty(this.getDisplayText());
			char last = this.getDisplayText().charAt(this.getDisplayText().length() - 1);
			if (CjkPunctuation.isHalfwidthKatakana(last)) {
				return false;
			} else {
				int weight = CjkPunctuation.getSpacingWeight(last, this.level);
				if (weight == 0) {
					return false;
				} else {
					BoxItem2 next = nextItem();
					if (next == null) {
						return false;
					} else if (!ImageDecoder.isRtl(next.level) && ((BoolSetter) this.getRunStyle().properties).isSet()) {
						return false;
					} else if (this.isVisibleRun() && next.isVisibleRun() && !this.style.getShape().font.fixedPitch && !next.style.getShape().font.fixedPitch) {
						char first = next.getDisplayText().charAt(0);
						if (CjkPunctuation.isHalfwidthKatakana(first)) {
							return false;
						} else {
							int nextWeight = CjkPunctuation.getSpacingWeight(first, next.level);
							// Example: a last weight of 2 pairs with any nonzero next weight,
							// while weights 1 and 3 pair only with a next weight of 1. So 3
							// followed by 1 is true, and 1 followed by 2 is false.
							if (weight == 2 && nextWeight != 0) {
								return true;
							} else if ((weight == 1 || weight == 3) && nextWeight == 1) {
								return true;
							} else {
								return false;
							}
						}
					} else {
						return false;
					}
				}
			}
		}
	}

	public final int computeSpacing() {
		// Flag 1024 caches a zero result, and a stored spacing other than Integer.MIN_VALUE is
		// reused, so the work below runs again only after setSpacing resets the value.
		if (hasFlag((short) 1024)) {
			return 0;
		}
		if (hasLayoutData() && layoutData.spacing != Integer.MIN_VALUE) {
			return layoutData.spacing;
		}

		// Extra space is added between kana/ideographs and Latin letters or digits
		boolean addSpace = false;
		if (!isMarkerRun() && this.hasNextRun() && (Container4) this.getContainer() != null) {
			BoxItem2 next = this.nextItem();
			if (next != null && (!this.isEastAsian() || !next.isEastAsian())) {
				char last = this.getDisplayText().charAt(this.getDisplayText().length() - 1);
				char first = next.getDisplayText().charAt(0);
				boolean letters = (((BoolSetter) this.getRunStyle().properties).flags & 1024) != 0;
				boolean digits = (((BoolSetter) this.getRunStyle().properties).flags & 2048) != 0;
				if (letters || digits) {
					boolean lastIsKana = CjkPunctuation.isKanaOrIdeograph(last);
					if (lastIsKana != CjkPunctuation.isKanaOrIdeograph(first)) {
						char kana;
						if (lastIsKana) {
							kana = last;
						} else {
							kana = first;
						}

						// After this step, last holds whichever of the two characters is not kana
						// or ideograph. Fullwidth forms in U+FF01–U+FF60 and U+FFE0–U+FFE6 get no
						// gap, and neither does a kana of U+30FB to U+30FE.
						if (last == kana) {
							last = first;
						}

						if (!(last >= '\uff01' && last <= '\uff60' || last >= '\uffe0' && last <= '\uffe6')) {
							boolean middleDotOrMark;
							switch (kana) {
								case '\u30fb':
								case '\u30fc':
								case '\u30fd':
								case '\u30fe':
									middleDotOrMark = true;
									break;
								default:
									middleDotOrMark = false;
									break;
							}
							addSpace = !middleDotOrMark && (letters && GraphicsUtils.isLetter(last) || digits && Character.isDigit(last));
						}
					}
				}
			}
		}

		int spacing = 0;
		if (addSpace) {
			boolean compact = this.getParagraph() != null && this.getParagraphStyle().compact;
			// The gap is the font size in pixels, times the shape ratio only for runs that are
			// neither East Asian nor compact, plus one style.scale (two when compact), divided by
			// 4 and truncated. For example, 20 px, ratio 1 and scale 4 give (20 + 4) / 4 = 6.
			spacing += (int) ((GraphicsUtils.toPixels(this.style.getShape().size) * (!this.isEastAsian() && !compact ? this.style.getShape().ratio : 1.0F) + (compact ? 2 : 1) * this.style.scale) / 4.0F);
		}

		if (this.needsSpaceBefore()) {
			spacing -= this.style.getShape().spacingAdjust();
		}

		if (spacing == 0) {
			setFlag((short) 1024, true);
		} else {
			ensureLayoutData();
			layoutData.spacing = spacing;
		}

		return spacing;
	}

	@Override
	public final int getAdvance() {
		int advance = super.getAdvance();
		return advance + this.computeSpacing();
	}

	@Override
	public final int getTypeCode() {
		return 9217;
	}

	public final void setSpacing(int spacing) {
		// Zero is recorded only as flag 1024. Integer.MIN_VALUE clears the flag and is stored only
		// if layoutData already exists, so the next computeSpacing recomputes the value.
		if (spacing == 0) {
			setFlag((short) 1024, true);
		} else {
			setFlag((short) 1024, false);
			if (spacing != Integer.MIN_VALUE) {
				ensureLayoutData();
			}

			if (hasLayoutData()) {
				layoutData.spacing = spacing;
			}
		}
	}

	@Override
	public final ThousandthsRect getBounds() {
		if (!hasFlag((short) 1024)) {
			ThousandthsRect bounds = super.getBounds();
			int x = bounds.x;
			int y = bounds.y;
			int width = bounds.width;
			int widened = this.computeSpacing() + width;
			int height = bounds.height;
			return new ThousandthsRect(x, y, widened, height);
		} else {
			return super.getBounds();
		}
	}

	@Override
	public final String getDisplayText() {
		if (this.style != null) {
			int fontStyle = this.style.fontStyle;
			boolean upperCase = fontStyle == 2 || fontStyle == 1;
			// Font styles 1 and 2 uppercase the text in the locale named by style.markerEnd. If
			// that tag is empty or Region3 rejects it with IllegalArgumentException,
			// StringUtils.toUpperCase is used instead.
			if (upperCase) {
				String localeTag = LocaleUtils.getName(this.style.markerEnd, true);
				Region3 region = null;
				if (this.getOwner() != null && this.getOwner().settings.locale == null) {
					throw null;
				}

				boolean validLocale = false;
				if (StringUtil.isNotEmpty(localeTag)) {
					boolean parsed;
					try {
						region = new Region3(localeTag, !LocaleFactory.useLegacy);
						parsed = true;
					} catch (IllegalArgumentException e) {
						parsed = false;
					}

					if (parsed) {
						validLocale = true;
					}
				}

				return validLocale ? this.text.toUpperCase(region.toLocale()) : StringUtils.toUpperCase(this.text);
			}
		}

		return this.text;
	}

	@Override
	public final boolean isMarkerRun() {
		return getRunType() == 5121;
	}

	@Override
	public final int length() {
		return getTextStore().length(this);
	}

	@Override
	public final int syncLength() {
		return getTextStore().length(this);
	}

	@Override
	public final char charAt(int index) {
		return getTextStore().charAt(this, index);
	}

	@Override
	public final int getStart() {
		return getTextStore().start(this);
	}

	@Override
	public final int offsetAt(int offset) {
		// A negative offset counts back from the end: -1 on a five-character run becomes 4.
		if (offset < 0) {
			offset += this.length();
		}

		int adjusted = adjustOffset(getTextStore().offset(this, offset), 1);
		return baseOffset(offset) + adjusted;
	}

	@Override
	public final boolean hasText() {
		return true;
	}

	@Override
	public final boolean isInline() {
		return true;
	}

	@Override
	public final int getDirection() {
		return CharRangeTable.firstStrongType(getDisplayText());
	}
}
