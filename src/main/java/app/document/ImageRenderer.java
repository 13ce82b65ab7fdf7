/*
 * Converts a render node to an image once RunBatcher.needsBreak accepts it, then formats the
 * result as a Markdown image. matchNode must succeed before toImageMarkdown is called, since that
 * method reads the node and resultUrl it stores. The converter is created on first use and reused
 * afterward.
 */
package app.document;

import app.render.StringUtils;
import app.render.UriUtil;

public final class ImageRenderer {

	public ImageRenderer(String name, DefaultStyle ctx) {
		imageName = name;
		context = ctx;
	}

	public final boolean matchNode(RenderContext node) {
		if (RunBatcher.needsBreak(node) == false) {
			return false;
		}

		this.node = node;

		if (converter == null) {
			converter = new ImageConverter(new ConverterOptions(imageName, null, context.label, "", "", false,
					context.settings.imageFormat), false);
		}

		// ctx2 is the same object as context, so this writes basePath into the shared settings,
		// and the change remains after the call returns.
		DefaultStyle ctx2 = context;
		ctx2.settings.basePath = context.basePath;
		ConversionResult result = converter.convert(node, ctx2.settings);

		if (result == null) {
			return false;
		}

		this.resultUrl = result.url;

		return true;
	}

	public final String toImageMarkdown() {
		String title = "";

		{
			String str;

			ShapeNode run = null;
			RenderContext node2 = node;
			if (ShapeNode.class.isInstance(node2)) {
				run = (ShapeNode) node2;
			}

			if (run != null) {

				str = (String) run.getTextDetails().attributes.getValue(4103);
			} else {
				str = this.node.getTitle();
			}

			// The title part is added only for a non-empty string, giving for title T the text
			// "T" placed after the URL inside the parentheses.
			if (!StringUtils.isNullOrEmpty(str)) {

				title = StringUtils.format(" \"{0}\"", str);
			}
		}

		String url = context.settings.keepRawUrls ? resultUrl : UriUtil.encode(resultUrl);
		return StringUtils.format("{0}{1}{2}{3}{4}{5}{6}", "![", node.getFullName(), "]", '(', url, title, ')');
	}

	public String imageName;

	public DefaultStyle context;

	public RenderContext node;

	public String resultUrl;

	public ImageConverter converter;
}
