/*
 * Parses values as floats, with null markers and unparseable text giving Dataset.NULL; statistics
 * and normalization come from ColumnNumerical.
 */
package neighborhood.dataset;

public class ColumnFloat extends ColumnNumerical {

	public ColumnFloat(int index, String columnName, int normalization) {
		super(index, columnName, normalization);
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
}
