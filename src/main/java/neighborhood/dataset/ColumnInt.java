/*
 * Parses values as integers returned as floats; null markers and non-whole text such as "2.5" give
 * Dataset.NULL.
 */
package neighborhood.dataset;

public class ColumnInt extends ColumnNumerical {

	public ColumnInt(int index, String columnName, int normalization) {
		super(index, columnName, normalization);
	}

	@Override
	public float getFloat(String value) {
		if (ColumnAnalyzer.isNull(value)) return Dataset.NULL;
		
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return Dataset.NULL;
		}
	}
}
