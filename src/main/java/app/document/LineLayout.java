/*
 * Builds styled text runs for characters and for named styles, and caches what it creates: named
 * styles in styleCache, character runs in runCache keyed by CharKey, and layout entries in
 * entryByKey. Each new style is built from the shared position field and then replaces it with its
 * own position, so the order of creation affects later styles. measure resolves or builds a run,
 * works out an insertion point from cursor and lastIndex, and hands a nine-slot advance array to
 * buildRun.
 */
package app.document;

import app.render.GraphicsUtils;
import app.render.IntSparseMap;
import app.render.MathUtil;
import app.render.Settings;
import app.render.StringUtil;
import app.render.StringUtils;
import app.util.CommonUtils;

import java.util.HashMap;
import java.util.Objects;

public final class LineLayout {
	public static Object[] sentinels;
	public Document2 owner;
	public LayoutPosition3 position;
	public boolean enabled;
	public int cursor = -1;
	public int depth;
	public boolean dirty;
	public boolean locked;
	public int lastIndex = -1;
	public StyleRun currentStyle;
	public LayoutKey currentKey;
	public CacheEntry currentEntry;
	public TextRun lastRun;
	public int[] widths;
	public Settings<StyleRun> styleCache;
	public HashMap<CharKey, StyleRun> runCache;
	public IntSparseMap<Object> pending;
	public HashMap<LayoutKey, CacheEntry> entryByKey;

	/**
	 * widths starts null and must be filled before measure runs while enabled, because measure
	 * indexes it.
	 */
	public LineLayout(Document2 owner) {
		this.widths = null;
		this.pending = new IntSparseMap<>();
		this.entryByKey = new HashMap<>();
		this.owner = owner;
		owner.pendingLayout = null;
	}

	/**
	 * Text comes from the resolver. Properties are gathered only when the style's kind is 23, by
	 * copying each id in DocProperties.propertyIds whose value is non-null, so other kinds yield
	 * null properties.
	 */
	public static StyledText buildRun(FontResolver3 resolver) {
		DocProperties properties = null;
		String text = ImageDecoder.textOf(resolver, null);
		Style style = resolver.getStyle();
		if (style.getKind() == 23) {
			properties = new DocProperties();
			PropertyMap metrics = style.getProperties();
			int[] valueIds = DocProperties.propertyIds;
			Objects.requireNonNull(metrics);
			Objects.requireNonNull(valueIds, "");
			int[] aScalarArray = valueIds;

			for (int id : aScalarArray) {
				Object value = metrics.getProperty(id);
				if (value != null) {
					properties.putValue(id, value);
				}
			}
		}

		return new StyledText(text, properties, resolver);
	}

	/**
	 * Results are cached by name, fallbacks included, so a repeat call with the same name returns
	 * the same instance.
	 */
	public final StyleRun styleFor(String name) {
		java.util.Objects.requireNonNull(name);
		StyleRun existing = styleCache != null ? styleCache.get(name) : null;
		if (existing != null) {
			return existing;
		}
		// The name is matched against three built-in names. Kinds 1 to 3 are built from scratch,
		// and kind 0 comes from the document's styles.
		int kind = 0;
		if (StringUtils.areEqual(name, "")) {
			kind = 1;
		} else if (StringUtils.areEqual(name, "")) {
			kind = 2;
		} else if (StringUtils.areEqual(name, "")) {
			kind = 3;
		}

		StyleRun baseStyle;
		if (kind == 0) {
			if (owner.styles.find(name) != null) {
				baseStyle = owner.styles.find(name);
			} else {
				// An unknown name resolves through a recursive call on a built-in name, so the
				// result is cached under both names.
				baseStyle = styleFor("");
			}
		} else {
			baseStyle = ImageDecoder.newStyle(owner, position, 0);
			// Kind 1 sets levels 0 to 8 to the repeating values 0, 4, 2. Kind 3 sets all nine to
			// 0. Kind 2 keeps the fresh style unchanged.
			switch (kind) {
				case 1 -> {
					ImageDecoder.setLevel(baseStyle, 0, 0, "", true);
					ImageDecoder.setLevel(baseStyle, 1, 4, "", true);
					ImageDecoder.setLevel(baseStyle, 2, 2, "", true);
					ImageDecoder.setLevel(baseStyle, 3, 0, "", true);
					ImageDecoder.setLevel(baseStyle, 4, 4, "", true);
					ImageDecoder.setLevel(baseStyle, 5, 2, "", true);
					ImageDecoder.setLevel(baseStyle, 6, 0, "", true);
					ImageDecoder.setLevel(baseStyle, 7, 4, "", true);
					ImageDecoder.setLevel(baseStyle, 8, 2, "", true);
				}
				case 2 -> {
				}
				case 3 -> {
					ImageDecoder.setLevel(baseStyle, 0, 0, "", true);
					ImageDecoder.setLevel(baseStyle, 1, 0, "", true);
					ImageDecoder.setLevel(baseStyle, 2, 0, "", true);
					ImageDecoder.setLevel(baseStyle, 3, 0, "", true);
					ImageDecoder.setLevel(baseStyle, 4, 0, "", true);
					ImageDecoder.setLevel(baseStyle, 5, 0, "", true);
					ImageDecoder.setLevel(baseStyle, 6, 0, "", true);
					ImageDecoder.setLevel(baseStyle, 7, 0, "", true);
					ImageDecoder.setLevel(baseStyle, 8, 0, "", true);
				}
				default -> throw new IllegalArgumentException("");
			}

			// Later styles are created from this position, so it is updated right after each
			// creation.
			position = baseStyle.getPosition();
		}

		if (styleCache == null) {
			styleCache = new Settings<>(false);
		}

		styleCache.put(name, baseStyle, false);
		return baseStyle;
	}

	/**
	 * When disabled, returns empty text carrying property 60 and touches no cache.
	 */
	public final StyledText measure(int kind, char symbol, boolean flag, int variant) {
		if (!enabled) {
			DocProperties props = new DocProperties();
			props.setProperty(60, BooleanValue2.VALUE);
			Objects.requireNonNull(owner.getDocument());
			return new StyledText("", props);
		} else {
			// Kind 2 needs a cursor; without one it is handled as kind 1.
			if (kind == 2 && cursor == -1) {
				kind = 1;
			}

			// A normalized value of 255 is replaced by 0 before it becomes part of the cache key.
			int normalized = VariantCodes.normalize(variant);
			if (normalized == 255) {
				normalized = 0;
			}

			CharKey key = new CharKey(kind, symbol, flag, normalized);
			StyleRun run = runCache != null ? GraphicsUtils.findMapValueOrNull(runCache, key) : null;
			if (run == null) {
				run = ImageDecoder.newStyle(owner, position, 1);
				switch (kind) {
					case 1 -> {
						// Arguments run innermost first. Level 0 is appended from the symbol text,
						// each later level receives the previous call's result, and level 8 is set
						// with the final string.
						ImageDecoder.setLevel(run, 8, normalized, CommonUtils.runLauncherAppend(run, 7, normalized, CommonUtils.runLauncherAppend(run, 6, normalized, CommonUtils.runLauncherAppend(run, 5, normalized, CommonUtils.runLauncherAppend(run, 4, normalized, CommonUtils.runLauncherAppend(run, 3, normalized, CommonUtils.runLauncherAppend(run, 2, normalized, CommonUtils.runLauncherAppend(run, 1, normalized, CommonUtils.runLauncherAppend(run, 0, normalized, "" + symbol, true, "", symbol), true, "", symbol), true, "", symbol), true, "", symbol), true, "", symbol), true, "", symbol), true, "", symbol), true, "", symbol), true);
					}
					case 2 -> {
					}
					case 3 -> {
						// Level 0 passes only the flag-dependent argument. Levels 1 to 8 pass the
						// symbol first, then the symbol again if flag is set, else null.
						ImageDecoder.setLevel(run, 0, normalized, StringUtils.format("", flag ? symbol : null), true);
						ImageDecoder.setLevel(run, 1, normalized, StringUtils.format("", symbol, flag ? symbol : null), true);
						ImageDecoder.setLevel(run, 2, normalized, StringUtils.format("", symbol, flag ? symbol : null), true);
						ImageDecoder.setLevel(run, 3, normalized, StringUtils.format("", symbol, flag ? symbol : null), true);
						ImageDecoder.setLevel(run, 4, normalized, StringUtils.format("", symbol, flag ? symbol : null), true);
						ImageDecoder.setLevel(run, 5, normalized, StringUtils.format("", symbol, flag ? symbol : null), true);
						ImageDecoder.setLevel(run, 6, normalized, StringUtils.format("", symbol, flag ? symbol : null), true);
						ImageDecoder.setLevel(run, 7, normalized, StringUtils.format("", symbol, flag ? symbol : null), true);
						ImageDecoder.setLevel(run, 8, normalized, StringUtils.format("", symbol, flag ? symbol : null), true);
					}
					default -> throw new IllegalArgumentException("");
				}

				position = run.getPosition();
				if (runCache == null) {
					runCache = new HashMap<>();
				}

				runCache.put(key, run);
			}

			run.getFont().getCount();
			int anchor = lastIndex;
			// The insertion point is the cursor when set, else one past lastIndex, else 0, capped
			// at 8 to fit the nine slots. Example: cursor -1 and lastIndex 2 give 3, so
			// advances[3] = widths[0] and advances[0..2] = widths[1..3].
			int insertionPoint = cursor == -1 ? (anchor != -1 ? anchor + 1 : 0) : cursor;
			insertionPoint = Math.min(insertionPoint, 8);
			int[] advances = new int[9];
			advances[insertionPoint] = widths[cursor + 1];

			for (int idx = 0; idx < insertionPoint; ++idx) {
				advances[idx] = widths[idx + 1];
			}

			return buildRun(new FontResolver3(run, insertionPoint, advances));
		}
	}

	/**
	 * Categories of 8 and above all share the last sentinel. The style id then maps to that
	 * identity object.
	 */
	public final void applySentinel(StyleRun style, int category) {
		int index = Math.min(category, LineLayout.sentinels.length - 1);
		pending.set(style.styleId, sentinels[index]);
	}

	/**
	 * Compares by reference, so only the same key instance skips the map lookup. The first use of
	 * a key creates and stores an empty entry.
	 */
	public final void setKey(LayoutKey key) {
		if (currentKey != key) {
			currentEntry = GraphicsUtils.findMapValueOrNull(entryByKey, key);
			if (currentEntry == null) {
				currentEntry = new CacheEntry();
				entryByKey.put(key, currentEntry);
			}

			currentKey = key;
		}
	}

	/**
	 * Category 49 leaves depth unchanged.
	 */
	public final void popDepth(int category) {
		if (category != 49) {
			--depth;
		}
	}

	static {
		LineLayout.sentinels = new Object[9];
		for (int idx = 0; idx < 9; ++idx) {
			LineLayout.sentinels[idx] = new Object();
		}
	}

	public static final class CacheEntry {
		public StyleRun style;
		public int index = -1;
	}

	public static class CharKey {
		public int level;
		public char symbol;
		public boolean flagged;
		public int variant;

		@Override
		public boolean equals(Object obj) {
			CharKey other = !CharKey.class.isInstance(obj) ? null : (CharKey) obj;
			return !MathUtil.safeEquals(other, null) && (MathUtil.safeEquals(other, this) || other.level == level && other.symbol == symbol && other.flagged == flagged && other.variant == variant);
		}

		public CharKey(int level, char symbol, boolean flagged, int variant) {
			this.level = level;
			this.symbol = symbol;
			this.flagged = flagged;
			this.variant = variant;
		}

		/**
		 * Packs symbol into the low 16 bits, flagged into bit 16 and level above it. Variant is
		 * left out, so keys that differ only in variant share a hash and equals tells them apart.
		 * Example: level 1, 'A', flagged gives 65 + 65536 + 131072 = 196673.
		 */
		@Override
		public int hashCode() {
			return this.symbol | (this.flagged ? 1 : 0) << 16 | this.level << 17;
		}
	}
}
