/*
 * Holds one shape option record: a type code, a name, compressed raw bytes, a lazily filled
 * decoded cache and a list of child effects. Equality and hashing use the output of
 * GraphicsUtils.decodeCompressed rather than the stored bytes. getData prefers the raw bytes and
 * only falls back to loading by name, caching that result.
 */
package app.document;

import app.render.EmptyBytes;
import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.StringUtil;
import java.util.ArrayList;
import java.util.Arrays;

public final class ShapeOptions extends ItemHolder2 implements Cloneable {
	public Document2 owner;
	public int type;
	public String name;
	public byte[] rawData;
	public byte[] cachedData;
	public ArrayList<Effect> children;

	/**
	 * The children list is rebuilt from copied effects, so edits to the copy's effects do not
	 * reach the original's list.
	 */
	public final ShapeOptions copy() {
		ShapeOptions result;
		try {
			result = (ShapeOptions) this.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}

		if (this.children != null) {
			result.children = new ArrayList<>();
			for (Effect child : this.children) {
				result.children.add(child.copy());
			}
		}

		result.items = this.snapshot();
		return result;
	}

	@Override
	public final boolean equals(Object other) {
		if (other == this) {
			return true;
		} else if (!MathUtil.sameClass(this, other)) {
			return false;
		} else {
			ShapeOptions options = (ShapeOptions) other;
			if (options.type == this.type && MathUtil.safeEquals(options.name, this.name) && MathUtil
					.equalsSafe(GraphicsUtils.decodeCompressed(options.rawData), GraphicsUtils.decodeCompressed(this.rawData))) {
				boolean same;
				// getChildren creates an empty list when none exists, so a null list and an empty
				// list compare equal here.
				if (options.getChildren().size() == this.getChildren().size()) {
					same = true;
					for (int i = 0; i < this.getChildren().size(); ++i) {
						same &= MathUtil.safeEquals(this.getChildren().get(i), options.getChildren().get(i));
						if (!same) {
							break;
						}
					}
				} else {
					same = false;
				}

				if (same) {
					return true;
				}
			}

			return false;
		}
	}

	public final ArrayList<Effect> getChildren() {
		if (this.children == null) {
			this.children = new ArrayList<>();
		}

		return this.children;
	}

	public final byte[] getDecodedRaw() {
		return GraphicsUtils.decodeCompressed(this.rawData);
	}

	public final byte[] getData() {
		byte[] data;
		if (this.rawData != null) {
			data = GraphicsUtils.decodeCompressed(this.rawData);
		} else {
			if (this.cachedData == null && StringUtil.hasText(this.name)) {
				// The name-based result is cached, so later calls skip decoding while cachedData
				// is set; rawData, when present, is decoded again on every call instead.
				this.cachedData = ImageDecoder.decodeFromName(this.name, this.owner);
			}

			data = this.cachedData;
		}

		return data;
	}

	@Override
	public final int hashCode() {
		int hash = 0 ^ this.type;
		if (StringUtil.hasText(this.name)) {
			hash ^= this.name.hashCode();
		}

		if (EmptyBytes.hasContent(this.rawData)) {
			hash ^= Arrays.hashCode(GraphicsUtils.decodeCompressed(this.rawData));
		}

		// Children are combined by XOR, so their order does not change the hash, and two equal
		// children cancel each other out.
		for (Effect child : this.getChildren()) {
			hash ^= child.hashCode();
		}

		return hash;
	}
}
