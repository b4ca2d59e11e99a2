package neighborhood.dataset;

abstract public class ColumnNumerical extends ColumnType {
	public final static int NO_STANDARD=0;
	public final static int Z_SCORE=1;
	public final static int MIN_MAX=2; // [0..1]

	/**
	 * Extreme starting values make the first non-null value replace both bounds.
	 */
	protected float min=Float.MAX_VALUE, max=-Float.MAX_VALUE;
	/**
	 * avg and stdDev hold -infinity until prepare() runs.
	 */
	protected float sum=0.0f, squareSum=0.0f, avg=Float.NEGATIVE_INFINITY, stdDev=Float.NEGATIVE_INFINITY;
	protected int normalization=MIN_MAX;

	public ColumnNumerical(int index, String columnName, int normalization) {
		super(index, columnName);
		this.normalization=normalization;
	}

	/**
	 * Add the value to the column
	 * and perform necessary operations required to analyze the column
	 */
	@Override
	public float addFloat(String value) {
		// NULL values are counted by the superclass but kept out of min, max, sum and squareSum.
		float f=super.addFloat(value);
		if (f!=Dataset.NULL) {
			if (min>f) min=f;
			if (max<f) max=f; 
			sum+=f;
			squareSum+=f*f;
		}
		return f;
	}

	/**
	 * Prepare the column:
	 * Perform necessary operations (compute standard deviation...)
	 * required for this column to work
	 */
	@Override
	public void prepare() {
		// Population variance is the mean of squares minus the squared mean. For example, values 1
		// and 3 give avg 2 and squareSum 10, so 10/2-4 = 1 and stdDev is 1. With no non-null
		// values, 0/0 makes both NaN. Float rounding can make the variance of a constant column
		// slightly negative, so it is taken as at least 0.
		avg=sum/nonNullValueNumber; 
		stdDev=(float)Math.sqrt(Math.max(0.0f, squareSum/nonNullValueNumber-avg*avg));
	}

	/**
	 * Return the normalized version of the float
	 */
	@Override
	public float normalize(float f) {
		if (f==Dataset.NULL) return f;
		switch (normalization) {
		// For a constant column the value is only shifted, which avoids a division by zero.
		case Z_SCORE: if (stdDev!=0.0f) return (f-avg)/stdDev; else return f-avg;
		case MIN_MAX: if (max-min!=0.0f) return (f-min)/(max-min); else return f-min;
		default: return f;
		}
	}

	@Override
	public float unnormalize(float f) {
		if (f==Dataset.NULL) return f;
		switch (normalization) {
		// Inverts normalize() for the same statistics, including the constant-column shift.
		case Z_SCORE: if (stdDev!=0.0f) return f*stdDev+avg; else return f+avg;
		case MIN_MAX: if (max-min!=0.0f) return f*(max-min)+min; else return f+min;
		default: return f;
		}
	}

	/**
	 * Display information about the column. 
	 */
	@Override
	public void show() {
		super.show();
		System.out.println("MIN: "+min+" / MAX: "+max+ " / SUM: "+sum+ " / AVG: "+avg+" / STDDEV: "+stdDev);
	}

	/*
	 * Return the difference between 2 values in the unnormalized version
	 */
	@Override
	public float distance(float v1, float v2) {
		if (v1!=Dataset.NULL && v2!=Dataset.NULL) return Math.abs(v1-v2);
		else return super.distance(v1, v2);
	}

	@Override
	public String getValue(float f) {
		if (f==Dataset.NULL) return "null";
		return Float.toString(f);
	}

	@Override
	public float getMin() {
		return min;
	}

	@Override
	public float getMax() {
		return max;
	}

	@Override
	public float getNormalizedMin() {
		return normalize(min);
	}

	@Override
	public float getNormalizedMax() {
		return normalize(max);
	}
}
