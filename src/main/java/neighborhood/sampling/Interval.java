/*
 * Models an axis-aligned box over a subset of columns, with one closed range per column. The
 * constructor copies the first dim entries of the given arrays and counts the numerical columns.
 * It then calls evaluate, which scans every record of the sampling's dataset with isNear to fix
 * the support and the key. getSupport() and getKey() return those cached values.
 * getSupport(Dataset) repeats the scan on another dataset without touching the cache.
 */
package neighborhood.sampling;

import neighborhood.dataset.ColumnType;
import neighborhood.dataset.Dataset;

public class Interval implements Pattern {

	protected final int[] columns;
	protected final float[] minValues;
	protected final float[] maxValues;
	private Dataset dataset;
	private float s;
	private long key;
	private int numericalDimensions;

	public Interval(int[] columns, float[] minValues, float[] maxValues, int dim, Sampling sampling, int r) {

		this.columns = new int[dim];
		this.minValues = new float[dim];
		this.maxValues = new float[dim];

		this.dataset = sampling.getDataset();
		this.numericalDimensions = 0;
		
		for (int i = 0; i < dim; i++) {
			this.columns[i] = columns[i];
			this.minValues[i] = minValues[i];
			this.maxValues[i] = maxValues[i];
			if (dataset.isNumericalColumn(columns[i])) {
				this.numericalDimensions += 1;
			}
		}
	
		this.evaluate();
	}

	@Override
	public String toString() {
		String result = "";
		for (int c = 0; c < this.columns.length; c++) {
			ColumnType cType = this.dataset.getColumnType(this.columns[c]);
			result += cType.getColumnName() + "=[" + cType.getValue(cType.unnormalize(this.minValues[c])) + ","  
						+ cType.getValue(cType.unnormalize(this.maxValues[c])) + "] ";
			
		}		
		result +=  ": " + this.s + " : " + this.key;
		return result;
	}

	protected void evaluate() {
		// calc support and key
		s = 0.0f;

		for (int r = 0; r < dataset.getRecordNumber(); r++) {
			// The key sums (r + 1) * 13 * (r + 7) over covered records, so it depends only on
			// which records are covered. For example, records 0 and 1 alone give 91 + 208 = 299.
			if (isNear(r, dataset)) {
				// support
				s += 1;
				// hash
				key += (r + 1) * 13 * (r + 7);
			}
		}
		// Support here is a fraction, not a density: 5 covered records out of 20 give 0.25.
		s = s / dataset.getRecordNumber();
	}

	@Override
	public float getSupport(Dataset dataset) {
		float support = 0f;

		for (int r = 0; r < dataset.getRecordNumber(); r++) {
			if (isNear(r, dataset)) {
				support += 1;
			}
		}
		support = support / dataset.getRecordNumber();
		return support;
	}

	@Override
	public float getSupport() {
		return s;
	}

	@Override
	public long getKey() {
		return key;
	}

	/**
	 * checks if a record lies within this interval
	 * 
	 * @param r index of a normalized data record
	 * @param dataset the dataset holding the record
	 * @return true if the record lies within the interval, false otherwise
	 */
	public boolean isNear(int r, Dataset dataset) {
		int c;
		float[] record;
		record = dataset.getRecord(r);
		for (c = 0; c < this.columns.length; c++) {
			// Both bounds are exact, as in cover.
			if (!(record[this.columns[c]] >= this.minValues[c]
					&& record[this.columns[c]] <= this.maxValues[c])) {
				break;
			}
		}
		if (c == this.columns.length) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int getDimensions() {
		return this.columns.length;
	}

	public  double getVolume() {
		double volume = 1.0;
		for (int c = 0; c < columns.length; c++) {
			// The volume is the product of the column widths, so widths 0.2 and 0.5 give 0.1. A
			// column whose min equals its max makes the volume 0.
			volume *= Math.abs(maxValues[c] - minValues[c]);
		}
		
		return volume;
	}

	@Override
	public  int getNumericalDimensions() {
		return this.numericalDimensions;
	}

	@Override
	public float cover(float[] record, float radius) {
		for (int c = 0; c < columns.length; c++) {
			if (record[columns[c]] < minValues[c] || record[columns[c]] > maxValues[c]) {
				return 0f;
			}
		}
		return 1f;
	}

	@Override
	public boolean isCoveredBy(Pattern pattern) {
		return false;
	}

}
