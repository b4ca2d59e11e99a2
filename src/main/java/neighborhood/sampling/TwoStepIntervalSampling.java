/*
 * Samples intervals in two steps. First it draws a record with probability proportional to the
 * number of non-empty subsets of its present columns. It then picks random columns of that record
 * and widens each chosen value into a random range toward the column's normalized bounds.
 */
package neighborhood.sampling;

import neighborhood.dataset.ColumnType;
import neighborhood.dataset.Dataset;

public class TwoStepIntervalSampling implements Sampling {

	protected final Dataset dataset;
	protected double[] recordWeights;
	protected double sumRecordWeights = 0.0;

	public TwoStepIntervalSampling(final Dataset dataset) {
		super();
		this.dataset = dataset;
		initializeRecordWeights();
	}

	protected void initializeRecordWeights() {
		this.recordWeights = new double[dataset.getRecordNumber()];
		for (int r = 0; r < dataset.getRecordNumber(); r++) {
			int length = 0;
			for (int c = 0; c < dataset.getColumnNumber(); c++) {
				if (dataset.getFloat(r, c) != Float.NEGATIVE_INFINITY)
					length++;
			}
			// A record with 3 present columns has 2^3 - 1 = 7 non-empty column subsets, so it is
			// seven times as likely to be drawn as a record with one present column.
			recordWeights[r] = Math.pow(2.0, length) - 1.0;
			sumRecordWeights += recordWeights[r];
		}
	}

	protected int drawRecord() {
		double drawnRecord = sumRecordWeights * Math.random();
		int r = 0;
		// Subtracting weights until the remainder fits in one record's weight picks record r with
		// probability recordWeights[r] / sumRecordWeights.
		while (drawnRecord > recordWeights[r]) {
			drawnRecord -= recordWeights[r];
			r++;
		}
		return r;
	}

	@Override
	public Pattern draw() {
		return this.drawInterval(drawRecord());
	}

	private Pattern drawInterval(final int r) {
		int[] columns = new int[dataset.getColumnNumber()];
		float[] minValues = new float[dataset.getColumnNumber()];
		float[] maxValues = new float[dataset.getColumnNumber()];
		int dim = 0;
		float[] record;
		record = dataset.getRecord(r);

		while (dim == 0) {
			for (int i = 0; i < dataset.getColumnNumber(); i++) {
				if (record[i] == Float.NEGATIVE_INFINITY) {
					// skip columns where this record has no values
					continue;
				} else {
					if (Math.random() > 0.5) {
						ColumnType type = dataset.getColumnType(i);
						columns[dim] = i;

						if (type.getNormalizedMin() == Float.NEGATIVE_INFINITY) {
							minValues[dim] = record[i];
						} else {
							// The lower bound moves down by a random fraction of the gap to the
							// normalized minimum. For example, value 0.4, minimum 0 and fraction
							// 0.5 give 0.2.
							minValues[dim] = (float) (record[i] - Math
									.abs(record[i] - type.getNormalizedMin())
									* Math.random());
						}
						if (type.getNormalizedMax() == Float.NEGATIVE_INFINITY) {
							maxValues[dim] = record[i];
						} else {
							maxValues[dim] = (float) (record[i] + Math
									.abs(record[i] - type.getNormalizedMax())
									* Math.random());
						}
						dim++;
					}
				}
			}
		}
		return new Interval(columns, minValues, maxValues, dim, this, r);
	}

	@Override
	public Dataset getDataset() {
		return this.dataset;
	}

	@Override
	public double getVolume(Pattern pattern) {
		// Only Interval patterns are accepted here; their volume is the product of their column
		// widths.
		return ((Interval) pattern).getVolume();
	}

}
