package neighborhood.dataset;

import java.util.Arrays;

public class ColumnDiscretizedNumerical extends ColumnType {
	protected int k;
	protected float[] bins;

	public ColumnDiscretizedNumerical(ColumnType columnType, Dataset dataset, int k) {
		super(columnType.index, columnType.columnName);

		this.k=k;
		bins = new float[k];
		// The last bin has no real upper bound, so the bin searches below always stop inside the
		// array. k must be at least 1.
		bins[k-1]=Float.MAX_VALUE;

		float[] array=new float[dataset.getRecordNumber()];
		// index is the column's place in the CSV file, which differs once a target column is removed.
		int c=0;
		while (dataset.getColumnType(c)!=columnType) c++;
		for (int r=0 ; r<dataset.getRecordNumber() ; r++) array[r]=dataset.getFloat(r,c);
		Arrays.sort(array);

		for (int i=0 ; i<k-1 ; i++) {
			// Bin bounds are quantiles of the sorted column. For example, 100 records and k=4 give
			// array[25], array[50] and array[75]. NULL is -infinity, so it sorts first.
			bins[i]=array[dataset.getRecordNumber()*(i+1)/k];
		}
	}

	@Override
	public float getFloat(String value) {
		if (ColumnAnalyzer.isNull(value)) return Dataset.NULL;

		try {
			return Float.parseFloat(value);
		} catch (NumberFormatException e) {
			return Dataset.NULL;
		}
	}

	/**
	 * Display the discretized value
	 */
	@Override
	public String getValue(float f) {
		if (f==Dataset.NULL) return "null";
		int i;
		// A value falls in the first bin whose upper bound is at least that value.
		for (i=0 ; f>bins[i] ; i++);
		return "bin"+(i+1);
	}

	/**
	 * Return the difference between 2 values in the unnormalized version
	 */
	@Override
	public float distance(float v1, float v2) {
		if (v1==Dataset.NULL || v2==Dataset.NULL) return super.distance(v1, v2);
		int bin1, bin2;
		for (bin1=0 ; v1>bins[bin1] ; bin1++);
		for (bin2=0 ; v2>bins[bin2] ; bin2++);
		// Values in the same bin are at distance 0. Different bins never match.
		if (bin1==bin2) return 0; else return Float.POSITIVE_INFINITY;
	}
}
