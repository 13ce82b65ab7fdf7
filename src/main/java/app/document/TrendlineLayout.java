package app.document;

import app.render.Bounds;
import app.render.Builder;
import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.Matrix2;
import app.render.PaintFactory;
import app.render.PathNode;
import app.render.StringUtil;
import app.render.StringUtils;
import app.util.CommonUtils;
import java.util.ArrayList;

/**
 * A class to compute and store the positions of labels in a chart.
 */
	public final class TrendlineLayout {
		/// <summary>
		/// The index of the next series style.
		/// </summary>
		public int seriesIndex;

		/// <summary>
		/// Area for plotting a chart.
		/// </summary>
		public PlotBuilder plotArea;

		/// <summary>
		/// A chart data.
		/// </summary>
		public SectionState chartData;

		/// <summary>
		/// A maximum label width in a chart.
		/// </summary>
		public float maxSeriesWidth = 0f;

		/// <summary>
		/// A maximum label height in a chart.
		/// </summary>
		public float maxSeriesHeight = 0f;

		/// <summary>
		/// The context.
		/// </summary>
		public DrawingState context;

		/// <summary>
		/// Whether labels have been laid out.
		/// </summary>
		public boolean laidOut = false;

		/// <summary>
		/// A root node.
		/// </summary>
		public Builder rootNode;

		/// <summary>
		/// All data labels in a chart.
		/// </summary>
		public ArrayList<BarLabelLayout> dataLabels = new ArrayList<BarLabelLayout>();

		/// <summary>
		/// Initializes a new instance of the <see cref="TrendlineLayout"/> class.
		/// </summary>
		/// <param name="chartData">The chart model.</param>
		/// <param name="context">The context.</param>
		/// <param name="bounds">The original size and layout.</param>
		public TrendlineLayout(ChartModel chartData, DrawingState context, Bounds bounds) {
			// tableDefinition may be null; every step that reads series styles or adds labels is
			// guarded by the null checks below.
			this.chartData = chartData.content.tableDefinition;
			this.context = context;
			this.rootNode = new Builder();
			this.groupNode = new Builder();
			this.bounds = ReportUtils.computeInsetBounds(bounds, getChart(), this.context);
			// Reversed order is used only when there is exactly one chart model and that primary
			// model is a single entry.
			this.reversed = chartData.content.charts.models.size() == 1 ? chartData.content.charts.getPrimary().isSingleEntry() : false;
			// Label metrics start from the table text style and are widened below to the largest
			// value over all series styles.
			labelWidth = XmlUtil.computeOffset(this.getTextStyle(), context);
			labelHeight = ReportUtils.getStyleBase(this.getTextStyle(), context);
			this.textHeight = ReportUtils.getStyleCenter(this.getTextStyle(), context);

			if (this.chartData != null) {
				// Calculate the maximum label size of all series.
				for (SeriesEntry style : this.chartData.styleMap.cache.values()) {
					// Empty slots in the style map are skipped so they do not take part in the
					// maximum.
					if (style == null) {
						continue;
					}

					labelWidth = Math.max(labelWidth, XmlUtil.computeOffset(style.getTextProperties(), context));
					labelHeight = Math.max(labelHeight, ReportUtils.getStyleBase(style.getTextProperties(), context));
					this.textHeight = Math.max(this.textHeight, ReportUtils.getStyleCenter(style.getTextProperties(), context));
				}
			}

			if (this.chartData != null) {
				// Add the labels of each chart.
				for (Chart chart : chartData.content.charts.getAllModels()) {
					if (this.reversed) {
						// Chart labels are added before trendline labels, so the trendline labels
						// come last in dataLabels and take the later style indices.
						chart.nodeInfo.addLabelsReversed(this, context);
					} else {
						chart.nodeInfo.addLabels(this, context);
					}
				}
				
				// Add the trendline labels.
				String labelText;
				for (Chart chart : chartData.content.charts.getAllModels()) {
					Chart owner = chart.nodeInfo.owner;
					if (!TrendlineWriter.supportsTrendline(owner)) {
						continue;
					}

					for (ChartSeries series : owner.getChildList()) {
						if (series.trendlines.size() == 0) {
							continue;
						}

						for (Trendline trendline : series.trendlines) {
							final String chartTitle = series.getName();
							// A non-empty custom name in property 5 replaces the generated text.
							if (StringUtil.isNotEmpty((String)trendline.properties.getProperty(5))) {
								labelText = (String)trendline.properties.getProperty(5);
							} else {
								switch (trendline.getType()) {
									case 0:
										labelText = StringUtils.format("Expon. ({0})", chartTitle);
										break;
									case 1:
										labelText = StringUtils.format("Linear ({0})", chartTitle);
										break;
									case 2:
										labelText = StringUtils.format("Log. ({0})", chartTitle);
										break;
									case 3:
										// The moving-average period comes from property 7 as an
										// int; period 2 on series "Sales" gives "2 per. Mov. Avg.
										// (Sales)".
										labelText = StringUtils.format("{0} per. Mov. Avg. ({1})", (int)trendline.properties.getProperty(7), chartTitle);
										break;
									case 4:
										labelText = StringUtils.format("Poly. ({0})", chartTitle);
										break;
									case 5:
										labelText = StringUtils.format("Power ({0})", chartTitle);
										break;

									default:
										// An unknown trendline type aborts the whole layout.
										throw new IllegalArgumentException("Unexpected TrendlineType");
								}
							}

							// Add a label layout.
							DocProps properties = trendline.getLabel();
							float labelOffset = this.labelWidth;
							// This must run before addLabel, because getScale reads the style at
							// seriesIndex and addLabel advances it.
							double scale = this.getScale();
							Bounds bdsLabel = XmlUtil.pageBounds(properties.getFrameProps(), labelOffset);
							Builder builderLabel = CommonUtils.createBuilderFrom(XmlUtil.buildCenterLine(properties.getFrameProps(), null, bdsLabel, scale, context.pathBuilder.getRenderContext(), 0));
							ShapeBounds bounds2 = new ShapeBounds(builderLabel, bdsLabel.width, bdsLabel.height, 1);
							this.addLabel(bounds2, labelText, null);
						}
					}
				}

				// Initialize the draw order.
				this.drawOrder = new int[dataLabels.size()];
				float fWidth = 0f;

				// drawOrder starts as the identity, so getLabel(i) equals dataLabels.get(i) until
				// the reversal below.
				for (int i = 0; i < dataLabels.size(); i++) {
					dataLabels.get(i).layout(maxSeriesWidth, maxSeriesHeight, 0f, labelHeight, context);

					// The low 32 bits of endPos hold the label width as float bits.
					fWidth = Math.max(fWidth, Float.intBitsToFloat((int)dataLabels.get(i).endPos));
					this.drawOrder[i] = i;
				}

				// Reversal applies only to rotated layouts whose widest label is at least 45% of
				// the float stored in strokeWidth.
				if (dataLabels.size() > 0 && isRotated() && !(fWidth < 0.45F * Float.intBitsToFloat((int)context.strokeWidth))) {
					// Reverse the draw order of fixed series.
					Chart chart;
					Chart nextchart = null;

					// Reverse all label layouts within one model.
					nextchart = getLabel(0).context;

					// This reverses each run of consecutive labels whose chart is fixed. A run
					// ends when the chart reference changes or at the last label. For example,
					// fixed labels 0..3 on one chart are drawn 3,2,1,0.
					for (int i = 0, start = -1, end = -1; i < dataLabels.size(); i++) {
						chart = getLabel(i).context;

						// The swaps touch only indices already visited, so getLabel(i) still reads
						// an unpermuted entry.
						if (chart != nextchart && start != -1) {
							// Reverse the draw order of previous group.
							while (start < end) {								
								int nTemp = this.drawOrder[start];
								this.drawOrder[start] = this.drawOrder[end];

								this.drawOrder[end] = nTemp;
								end--;
								start++;
							}

							start = -1;
							end = -1;
						}

						if (chart != null && chart.isFixed()) {
							if (start == -1) {
								start = i;
							}

							end = i;
						}

						if (i == dataLabels.size() - 1 && start != -1) {
							// Reverse the draw order of previous group.
							while (start < end) {
								int nTemp = this.drawOrder[start];
								this.drawOrder[start] = this.drawOrder[end];
								this.drawOrder[end] = nTemp;
								end--;
								start++;
							}
						}

						nextchart = chart;
					}
				}

				// Organize the labels into "columns".
				this.layoutColumns(false);
				float _x = 0;
				for (Metrics col : columnGroups) {
					_x = Math.max(_x, MathUtil.unpackY(col.count));
				}

				// Control the space between columns.
				float k = MathUtil.unpackY(this.context.strokeWidth) / 3f;
				// At least one column is always allowed.
				int maxCols = Math.max((int)((this.getBaseSize() * 2f + k) / _x), 1);

				int numCols = Math.min(columnGroups.size(), maxCols);
				float textSize = ReportUtils.getStyleExtent(this.getTextStyle(), context);
				float fRatio = (float)Math.ceil(_x / Math.max(textSize, this.textHeight));
				// Each column adds fixed spacing: 240 twips for the first, 90 for the second and
				// 120 for each later one. Three columns add 450 twips.
				float firstExcess = GraphicsUtils.twipsToEmu(240);
				float secondExcess = GraphicsUtils.twipsToEmu(90);
				float otherExcess = GraphicsUtils.twipsToEmu(120);
				float fExcessWidth = 0;

				for (int i = 0; i < numCols; i++) {
					// Calculate how much of the column width is taken up by excess space.
					switch (i) {
					case 0:
						fExcessWidth += firstExcess;
						break;

					case 1:
						fExcessWidth += secondExcess;
						break;

					default:
						fExcessWidth += otherExcess;
						break;
					}
				}

				// Calculate the total width based on the standard font size.
				contentWidth = fRatio * numCols * 0.99F * textSize + fExcessWidth;

				// Reorganize the labels.
				this.layoutColumns(true);

				// With no columns, rootNode gets neither background nor group node.
				if (this.columnGroups.size() == 0) {
					return;
				}

				float fHalfHeight = this.labelHeight / 2f;
				float fPadding = this.context.pathBuilder.fontSize * 1.2F;
				float fAdjHeight = 0f;

				for (Metrics columnGroup : this.columnGroups) {
					// plotWidth takes the widest low half, and fAdjHeight the largest high half,
					// of the column counts.
					plotWidth = Math.max(plotWidth, Float.intBitsToFloat((int)columnGroup.count));
					fAdjHeight = Math.max(fAdjHeight, MathUtil.unpackY(columnGroup.count));
				}

				// Bar-like layouts add padding. Flow layouts subtract one label height when
				// columns are taller than one text line, otherwise half of one.
				float fHeight = isBarLike() ? fAdjHeight + fPadding : fAdjHeight;

				if (!isBarLike()) {
					// Adjust the column height for flow layouts.
					if (fAdjHeight > this.textHeight) {
						fHeight -= fHalfHeight * 2f;
					} else {
						fHeight -= fHalfHeight;
					}
				}

				// The column count is clamped to between 1 and the number of columns built.
				int nColumns = Math.min(Math.max(1, (int)(this.getAvailableSpace() / fHeight)), this.columnGroups.size());
				totalExtent = nColumns * fHeight;

				if (nColumns < this.columnGroups.size()) {
					// Increment the column count if the next column will fit.
					float fNextHeight = totalExtent + fPadding;
					fNextHeight += MathUtil.unpackY(this.columnGroups.get(nColumns).count);

					if (MathUtils.fitsWithin(this.getAvailableSpace(), fNextHeight)) {
						nColumns++;
						totalExtent = fNextHeight;
					}
				}

				// Pie-like layouts spread the padding so the columns fill the bounds, and take the
				// full bounds as plot size.
				if (isPieLike()) {
					if (this.bounds.height < (this.labelHeight / 2f) + fAdjHeight) {
						// The labels do not fit in the available space. Drop the padding.
						fPadding = 0f;
					} else {
						// Scale the padding so the columns fill the available height.
						fPadding = CommonUtils.solveSubtract(fAdjHeight, nColumns, this.bounds.height, nColumns);
					}

					plotWidth = this.bounds.width;
					totalExtent = this.bounds.height;
				} else {
					float tempWidth = (fAdjHeight + fPadding) * nColumns;

					// Otherwise the extent shrinks to the stacked height only when that is smaller
					// than the bounds.
					if (tempWidth < this.bounds.height) {
						totalExtent = tempWidth;
					}
				}

				// Space out the columns.
				float position = 0;

				// Each column gets half the padding above and below. With height 10 and padding 4,
				// the offsets are 2, 16 and 30. Columns past nColumns are not appended.
				for (int i = 0; i < nColumns; i++) {
					Metrics _Metrics = this.columnGroups.get(i);
					position += fPadding / 2f;
					_Metrics.stats.matrix = new Matrix2();
					_Metrics.stats.matrix.translate(0f, position);

					groupNode.append(_Metrics.stats);

					position += fAdjHeight + fPadding / 2f;
				}

				float fOffset;
				if (columnGroups.size() != 0) {
					fOffset = Float.intBitsToFloat((int)columnGroups.get(0).count);
					// A zero or negative x offset centers the background around the first column's
					// width.
					fOffset = 0f - Math.max((plotWidth - fOffset) / 2f, 0f);

					Bounds bdsBackground = new Bounds(fOffset, 0f, plotWidth, totalExtent);
					PathNode shape = PathNode.fromRect(bdsBackground);
					shape.fillStyle = ReportUtils.resolveRunValue(this.chartData.getParaFormat(), this.context.pathBuilder.getLayoutContext(), 0, shape);
					shape.strokeStyle = ReportUtils.resolveCellValueNoSlot(this.chartData.getParaFormat(), this.context.pathBuilder.getLayoutContext(), 0);

					// A background is added only when the resolved fill or stroke has a value.
					if (ReportUtils.hasAnyValue(shape)) {
						ReportUtils.applyBackgroundFill(shape, rootNode, this.chartData.getParaFormat(), this.context.pathBuilder.getLayoutContext());
					}

					// Setup a clip region.
					groupNode.paint = PaintFactory.fromBounds(bdsBackground);
					rootNode.append(groupNode);
				}
			}
		}

		/**
		 * Gets the type of the table.
		 * @return A type of the table.
		 */
		public final int getType() {
			// Returns 0 when there is no data; positionLabels has no case for 0, so the labels
			// stay at the origin.
			if (this.chartData == null) {
				return 0;
			}

			return this.chartData.columnCount;
		}

		/// <summary>
		/// Organize the legend labels into "columns". Each column will have multiple labels, corresponding to a series.
		/// </summary>
		public final void layoutColumns(boolean bOrganize) {
			// Returns unless the layout is pie-like or no columns exist yet.
			if (!(isPieLike() || this.columnGroups.size() <= 0)) {
				return;
			}

			// The organized mode applies only to pie-like charts and only when requested.
			boolean bNextOrganize = isPieLike() && bOrganize;
			columnGroups.clear();

			// Determine how many columns there will be.
			this.groupCount = (isBarLike() ? 1 : dataLabels.size());
			float fPadding = bNextOrganize ? this.getBaseSize() * 0.6F : this.textHeight / 4.4F;

			if (this.groupCount == 1 && !bNextOrganize) {
				fPadding = Math.max(this.getBaseSize() * 1.1F, this.textHeight * 0.3F);
			}

			float[] rgWidths = this.getGroupWidths();
			float fColumnWidth = bNextOrganize ? this.bounds.width : (Float.intBitsToFloat((int)context.strokeWidth) * 0.9F - this.getBaseSize() * 0.4F);
			float fSpacing = 0;

			if (!isBarLike()) {
				// Drops one group at a time until the total width fits fColumnWidth or one group
				// remains. getGroupWidths depends on groupCount, so it is recomputed on every
				// pass.
				for (float fWidth = measureGroups(rgWidths, fPadding, bNextOrganize); fWidth > fColumnWidth && this.groupCount > 1; fWidth = measureGroups(getGroupWidths(), fPadding, bNextOrganize)) {
					// Reduce the columns by one and check the width.
					this.groupCount--;
				}

				// Reduce the number of excess columns.
				int items = (int)Math.ceil((double)dataLabels.size() / this.groupCount);
				this.groupCount = (int)Math.ceil((double)dataLabels.size() / items);

				rgWidths = this.getGroupWidths();
				fSpacing = measureGroups(rgWidths, fPadding, bNextOrganize);
			}

			// Center the labels.
			float fOffsetX = 0;

			if (hasChart()) {
				if (bNextOrganize) {
					fOffsetX = (this.bounds.width - fSpacing) / (this.groupCount + 1);
				}
			} else if (this.groupCount == 1) {
				fOffsetX = this.getBaseSize() * 0.75F;
			} else if (this.groupCount == dataLabels.size()) {
				fOffsetX = Math.min(this.textHeight * 0.75F, (fColumnWidth - fSpacing) / (this.groupCount + 1));
			}

			// Each Metrics takes up to rgWidths.length labels and places them side by side along
			// x.
			for (int row = 0; row < dataLabels.size(); row += rgWidths.length) {
				// Create a column.
				float fEnd = this.textHeight * (this.columnGroups.size() + 1) * 0.85223F;

				// The first column is always placed, even when it overflows the height.
				if (bNextOrganize && this.bounds.height < fEnd && row > 0) {
					// Do not place columns that are beyond the available space. Except for the first column.
					break;
				}

				Metrics _Metrics = new Metrics();
				MathUtil.addItem(this.columnGroups, _Metrics);

				if (!isBarLike()) {
					_Metrics.scale += fOffsetX;
				}

				// Put the labels in a column.
				for (int i = 0; i < rgWidths.length; i++) {
					int index = row + i;

					if (index >= dataLabels.size()) {
						break;
					}

					_Metrics.scale += fPadding;

					// Position the label.
					BarLabelLayout layout = this.getLabel(index);
					Builder group = layout.group;
					// The low half holds the group width plus the centering offset; the high half
					// holds the label's own high value.
					long packed = MathUtil.packFloats((rgWidths[i] + fOffsetX), MathUtil.unpackY(layout.endPos));
					group.transform = new Matrix2();
					// The label is placed at the current offset before the offset advances past
					// it.
					group.transform.translate(_Metrics.scale, 0f);

					_Metrics.stats.append(group);

					// Update the label offset in the column.
					_Metrics.scale += (Float.intBitsToFloat((int)packed) + 0f);

					// Record the largest label size in the column.
					_Metrics.count = MathUtil.packFloats(_Metrics.scale, Math.max(MathUtil.unpackY(_Metrics.count), MathUtil.unpackY(packed)));
				}
			}
		}

		/**
		 * Calculate the width of the label groups for column layout.
		 * @param rgWidths Column widths.
		 * @param fPadding Padding between labels.
		 * @param rotate Whether the extra spacing for organized columns applies.
		 * @return A total width of groups.
		 */
		public final float measureGroups(float[] rgWidths, float fPadding, boolean rotate) {
			// Each group adds its width plus padding. Widths [30, 40] with padding 5 give 80.
			float fSpacing = 0;
			for (float w : rgWidths) {
				fSpacing += w + fPadding;
			}

			// Half a font size is added only for unrotated organized layouts.
			if (!isRotated() && rotate) {
				fSpacing += this.context.pathBuilder.fontSize * 0.5F;
			}

			return fSpacing;
		}

		/// <summary>
		/// Gets the label size and adds it to a collection.
		/// </summary>
		/// <param name="layout">A label.</param>
		/// <param name="text">A label text.</param>
		/// <param name="context">A model.</param>
		public final void addLabel(ShapeBounds layout, String text, Chart context) {
			// seriesIndex advances even for hidden styles, so label i stays paired with style i.
			SeriesEntry style = chartData.getStyleAt(seriesIndex);
			seriesIndex = seriesIndex + 1;

			// Hidden labels are not stored, so dataLabels can hold fewer entries than there were
			// addLabel calls.
			if (style != null && style.deleted) {
				// No space is reserved for hidden elements.
				return;
			}

			// Format the data.
			AxisModel axisModel;

			if (style != null) {
				axisModel = style.getTextProperties();
			} else {
				axisModel = this.getTextStyle();
			}

			float maxWidth = this.getMaxExtent() - layout.x;
			LayoutOptions options = new LayoutOptions(axisModel, new DocProps(), this.context.pathBuilder.getCellPadding().padLeft,
					this.context.pathBuilder.getCellPadding().padTop, this.context.pathBuilder.getLayoutContext(), this.getMaxExtent() - layout.x);
			float labelLength = ReportUtils.measureWidth(text, axisModel, this.context);

			// Clip the contents. #REF! content is not clipped.
			if (!"#REF!".equals(text) && maxWidth < labelLength) {
				float selectionLength = ReportUtils.measureText("...", axisModel, this.context);
				int iIndex = text.length() - 1;
				String leftPart;

				while (true) {
					// Remove a single character from the string and check the size.
					leftPart = text.substring(0, iIndex);

					if (!(ReportUtils.measureWidth(leftPart, axisModel, this.context) + selectionLength > maxWidth) || iIndex <= 1) {
						break;
					}

					iIndex--;
				}

				text = StringUtils.format("{0}...", leftPart);
			}

			// Calculate the dimensions.
			BarLabelLayout label = BarLabelLayout.create(text, options, layout, this.textHeight, this.context, context);
			MathUtil.addItem(dataLabels, label);

			// Get the largest label size.
			maxSeriesWidth = Math.max(maxSeriesWidth, layout.x);
			maxSeriesHeight = Math.max(maxSeriesHeight, layout.y);
		}

		/**
		 * Gets the base font size.
		 * @return A font size.
		 */
		public final float getBaseSize() {
			return this.context.pathBuilder.fontSize;
		}

		/**
		 * Gets the available space based on the chart type.
		 * @return Available space for a column.
		 */
		public final float getAvailableSpace() {
			// Pie-like: the full height plus 0.4 font sizes. Bar-like: the height plus 2 font
			// sizes, reduced by 5%. Otherwise: one third of the height plus 8/3 font sizes.
			if (this.isPieLike()) {
				return this.bounds.height + this.getBaseSize() * 0.4F;
			}

			if (isBarLike()) {
				return (this.bounds.height + this.getBaseSize() * 2f) * 0.95F;
			}

			return this.bounds.height / 3f + this.getBaseSize() * 8f / 3f;
		}

		/**
		 * Gets the maximum bounds in the horizontal direction.
		 * @return A maximum value.
		 */
		public final float getMaxExtent() {
			// Pie-like layouts get the bounds width plus 1.7 font sizes. Bar-like layouts get a
			// third of the strokeWidth float plus 2 font sizes.
			if (isPieLike()) {
				return this.bounds.width + this.getBaseSize() * 1.7F ;
			}

			if (isBarLike()) {
				return Float.intBitsToFloat((int)this.context.strokeWidth) / 3f + this.getBaseSize() * 2f;
			}

			return this.bounds.width;
		}

		/**
		 * Determines whether the text is rotated.
		 * @return True for rotated text; false otherwise.
		 */
		public final boolean isRotated() {
			// Requires chartData to be non-null; column counts 1 and 4 count as rotated.
			return this.chartData.columnCount == 1 || this.chartData.columnCount == 4;
		}

		/**
		 * Gets the embedded chart. 
		 * @return The embedded chart. 
		 */
		public final DimensionSet getChart() {
			if (this.chartData != null) {
				return this.chartData.tableInfo;
			}

			return null;
		}

		/**
		 * Gets the label group size.
		 * @return A size of each label group.
		 */
		public final float[] getGroupWidths() {
			float[] rgWidths = new float[this.groupCount];

			// With one group per label, each slot takes that label's width. Otherwise every slot
			// takes the widest label's width.
			if (this.groupCount == dataLabels.size()) {
				for (int i = 0; i < dataLabels.size(); i++) {
					// Store the size of each label.
					rgWidths[i] = Float.intBitsToFloat((int)this.getLabel(i).endPos);
				}
			} else {
				float _width = 0f;

				for (int i = 0; i < dataLabels.size(); i++) {
					_width = Math.max(_width, Float.intBitsToFloat((int)this.getLabel(i).endPos));
				}

				for (int i = 0; i < this.groupCount; i++) {
					// Populate the array with the same size.
					rgWidths[i] = _width;
				}
			}

			return rgWidths;
		}

		/// <summary>
		/// Positions the labels in the layout based on the chart type.
		/// </summary>
		public final void positionLabels() {
			// Repeated calls keep the first placement.
			if (this.laidOut) {
				// Do not layout labels more than once.
				return;
			}

			rootNode.matrix = new Matrix2();

			if (!this.hasChart()) {
				switch (this.getType()) {
				// Type 1 sits at the bottom; types 2 and 3 are centered vertically at the left and
				// right edges; types 4 and 5 are at the top. Other types keep the identity matrix.
				case 1:
					float xLegend1 = CommonUtils.divSubOffset(this.bounds.width, plotWidth, 2f, this.bounds.x);
					float yLegend1 = this.bounds.y + this.bounds.height - this.totalExtent;
					rootNode.matrix.translate(xLegend1, yLegend1);
					break;

				case 2:
					float xl = this.bounds.x +  this.getBaseSize() * 0.3F;
					float yl = this.bounds.y + (this.bounds.height - this.totalExtent) / 2f; 
					rootNode.matrix.translate(xl, yl);
					break;

				case 3:
					float xlll = this.bounds.x + this.bounds.width - this.getBaseSize() * 0.3F - plotWidth;
					float ylll = this.bounds.y + (this.bounds.height - this.totalExtent) / 2f; 
					rootNode.matrix.translate(xlll, ylll);
					break;

				case 4:
					float xLegend2 = CommonUtils.divSubOffset(this.bounds.width, plotWidth, 2f, this.bounds.x);
					float yLegend2 = this.bounds.y;
					rootNode.matrix.translate(xLegend2, yLegend2);
					break;

				case 5:
					float xlllll = this.bounds.x + this.bounds.width - this.getBaseSize() * 0.3F - plotWidth;
					float ylllll = this.bounds.y;
					rootNode.matrix.translate(xlllll, ylllll);
					break;
				}
			} 
			else {
				// Embedded charts place the labels at the bounds origin.
				rootNode.matrix.translate(this.bounds.x, this.bounds.y);
			}

			this.laidOut = true;
		}

		/**
		 * Determines whether the labels are to be displayed as pie.
		 * @return Whether the labels are in a pie chart.
		 */
		public final boolean isPieLike() {
			return hasChart() && (getChart().hasTopValue()
					|| getChart().hasLeftValue());
		}

		/**
		 * Determines whether the labels are in a bar chart.
		 * @return Whether the labels are in a bar chart.
		 */
		public final boolean isBarLike() {
			// Pie-like wins over bar-like; rotated non-pie layouts are neither, and use the flow
			// rules.
			if (isPieLike()) {
				return false;
			}

			return !this.isRotated();
		}

		/// <summary>
		/// Returns the label at a specified location.
		/// </summary>
		/// <param name="index">The index.</param>
		/// <returns>A label.</returns>
		public final BarLabelLayout getLabel(int index) {
			// Valid only after drawOrder is filled in the constructor.
			return dataLabels.get(this.drawOrder[index]);
		}

		/**
		 * Determines whether the chart contains an embedded chart.
		 * @return Whether the chart is an embedded chart.
		 */
		public final boolean hasChart() {
			return getChart() != null;
		}

		/**
		 * Gets the text format of a table.
		 * @return A style of a table.
		 */
		public final AxisModel getTextStyle() {
			if (this.chartData != null) {
				return this.chartData.getNumbering();
			}

			return new AxisModel();
		}

		/**
		 * Gets the scale factor of the current series style.
		 * @return A scale factor.
		 */
		public final double getScale() {
			int i = this.seriesIndex;
			AxisModel axisModel;
			SeriesEntry seriesEntry = null;
			// This reads the style that the next addLabel call will consume.
			seriesEntry = this.chartData.styleMap.cache.get(i);

			if (seriesEntry != null) {
				axisModel = seriesEntry.getTextProperties();
			} else {
				axisModel = this.getTextStyle();
			}

			return axisModel.getDocument().getSettings().getScaleValue();
		}

		/**
		 * A bounds of a label.
		 */
		public Bounds bounds;

		/** Measures the laid-out labels (LabelPlacer.measureLabel makes it on first use). */
		public app.render.BoundsCalculator geometry;

		/**
		 * Whether the direction of the region is reversed.
		 */
		public boolean reversed;

		/**
		 * A width of the labels.
		 */
		public float labelWidth;

		/**
		 * The height of the labels.
		 */
		public float labelHeight;

		/**
		 * A height of the labels for text.
		 */
		public float textHeight;

		/**
		 * Offsets for label writing operations.
		 */
		public int[] drawOrder;

		/**
		 * Node to hold information about a column of labels.
		 */
		public Builder groupNode;

		/**
		 * All columns for the data labels.
		 */
		public ArrayList<Metrics> columnGroups = new ArrayList<Metrics>();

		/**
		 * The number of groups for labels.
		 */
		public int groupCount = 1;

		/**
		 * Width for the label area.
		 */
		public float contentWidth;

		/**
		 * Width for the plot area.
		 */
		public float plotWidth;

		/**
		 * A height used to determine the label size.
		 */
		public float totalExtent;
		
	}
