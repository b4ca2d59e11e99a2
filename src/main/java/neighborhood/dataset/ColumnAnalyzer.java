/*
 * Counts, for one CSV column, how many values are null markers and how many parse as integer,
 * float or neither, then picks a column type from those counts. analyze is called once per value,
 * and getColumnType is called after all values are counted.
 */
package neighborhood.dataset;

public class ColumnAnalyzer {
	private final static int TYPE_NUMBER = 3;
	
	private final static int INT=0;
	private final static int FLOAT=1;
	private final static int CATEGORICAL=2;

	public final static String[] NULL_VALUES={"NULL", "?"};

	private final int index;
	private final String columnName;
	private int[] valueNumbers=new int[TYPE_NUMBER];
	private int nullValueNumber=0;

	public ColumnAnalyzer(int index, String columnName) {
		this.index=index;
		this.columnName=columnName;	    
		for (int i=0; i<TYPE_NUMBER; i++) valueNumbers[i]=0;		
	}

	public ColumnAnalyzer(int index) {
		this(index, "col"+index);
	}

	public void analyze(String value) {
		if (isNull(value)) {
			nullValueNumber++;
		} else {
			int type = -1;
			try {
				// Integer is tried before Float, so "3" counts as INT and only values like "3.5"
				// fall through to FLOAT.
				Integer.parseInt(value); 
				type = INT;
			} catch (NumberFormatException e) {
				try {
					Float.parseFloat(value);
					type = FLOAT;
				} catch (NumberFormatException e1) {
					type = CATEGORICAL;
				}
			}
			valueNumbers[type]++;	  
		}
	}

	void show() {
		System.out.println(index+" "+columnName+" ");
		System.out.print("NULL VALUE: "+nullValueNumber+" / TYPE NUMBERS:");
		for (int i=0; i<TYPE_NUMBER; i++) System.out.print(valueNumbers[i]+" ");
		System.out.println();
	}

	public ColumnType getColumnType() {
		int max=0;
		for (int i=1; i<TYPE_NUMBER; i++) {
			if (valueNumbers[i]>valueNumbers[max]) max=i;
		}
		// Ties keep the lower type, so an empty column stays INT. If ints win, more than 5% floats
		// still makes it FLOAT; 100 ints and 6 floats gives 6 > 5.
		if (max==INT && valueNumbers[FLOAT]>0.05*valueNumbers[INT]) max=FLOAT;

		switch (max) {
		case INT: return new ColumnInt(index, columnName, ColumnNumerical.Z_SCORE);
		case FLOAT: return new ColumnFloat(index, columnName, ColumnNumerical.Z_SCORE);
		case CATEGORICAL: return new ColumnCategorical(index, columnName);
		default: return null;
		}
	}

	public final static boolean isNull(String value) {
		int k;
		// The match ignores case, so "null" and "Null" also count as null.
		for (k=0; k<NULL_VALUES.length && !value.equalsIgnoreCase(NULL_VALUES[k]); k++);
		if (k<NULL_VALUES.length) return true;
		return false;
	}
}
