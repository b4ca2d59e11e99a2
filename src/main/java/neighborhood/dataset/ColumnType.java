package neighborhood.dataset;

/**
 * Base column type: turns strings into float codes, where Dataset.NULL marks a missing value.
 */
abstract public class ColumnType {

	protected final int index;
	protected final String columnName;
	protected int nullValueNumber=0;
	protected int nonNullValueNumber=0;

	public ColumnType(int index, String columnName) {
		this.index=index;	    
		this.columnName=columnName;	    
	}

	/**
	 * Add a float to the colum
	 */
	public float addFloat(String value) {
		// Every added value is counted, either as null or as non-null.
		float f=getFloat(value);
		if (f==Dataset.NULL) nullValueNumber++; else nonNullValueNumber++;
		return f;
	}

	/**
	 * Convert a string to a float.
	 * The data are stored as float to save memory.
	 * Could be overrided (example: for categorical data)
	 */
	abstract public float getFloat(String value);

	/**
	 * Return String value of a float
	 */
	abstract public String getValue(float f);

	/**
	 * Return the minimum value. Only for ColumnNumerical
	 */
	public float getMin() { return Dataset.NULL; }
	
	/**
	 * Return the maximum value. Only for ColumnNumerical
	 */
	public float getMax() { return Dataset.NULL; }
	
	public float getNormalizedMin() { return Dataset.NULL; };
	public float getNormalizedMax() { return Dataset.NULL; };

	/**
	 * Prepare the column:
	 * Perform necessary operations (compute standard deviation...)
	 * required for this column to work
	 */
	public void prepare() {	}

	/**
	 * Convert an unnormalized float to a normalized one
	 * Default: does not perform any operation
	 */
	public float normalize(float f) { return f; }

	public float unnormalize(float f) { return f; }

	/**
	 * Display information about the column. Could be overrided by a more detailed method
	 */
	public void show() {
		System.out.println(index+" "+columnName+" ");
		System.out.println("NULL: "+nullValueNumber+" / OTHER: "+nonNullValueNumber);
	}

	/**
	 * Return the difference between 2 values in the unnormalized version
	 */
	public float distance(float v1, float v2) {
		// Equal values are at distance 0 and any difference is infinite. Two NULLs are also at
		// distance 0.
		if (v1==v2) return 0.0f; else return Float.POSITIVE_INFINITY;
	}

	public String getColumnName() {
		return columnName;
	}

	/**
	 * The radius is returned unchanged; ColumnCategorical overrides this with 0.
	 */
	public float getRadius(float radius) {
		return radius;
	}

	/*
	 * Difference between max value and min value of the colum
	 */
	public float range() {
		// In the base class both bounds are Dataset.NULL, and -infinity minus -infinity is NaN.
		// ColumnCategorical overrides this with 1.
		return getNormalizedMax()-getNormalizedMin();
	}
}
