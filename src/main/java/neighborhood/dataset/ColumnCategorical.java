/*
 * Gives each distinct category string a float code and keeps the reverse map so getValue can turn
 * a code back into its string.
 */
package neighborhood.dataset;

import java.util.HashMap;

public class ColumnCategorical extends ColumnType {
	private int distinctValues=0;

	private final HashMap<String, Float> m_stringToFloat=new HashMap<String, Float>();
	private final HashMap<Float, String> m_floatToString=new HashMap<Float, String>();

	public ColumnCategorical(int index, String columnName) {
		super(index, columnName);
	}

	@Override
	public float getFloat(String value) {
		if (ColumnAnalyzer.isNull(value)) return Dataset.NULL;

		Float f=m_stringToFloat.get(value);
		if (f!=null) {
			return f.floatValue();
		} else {
			// Codes are handed out 0, 1, 2 in order of first appearance, so "red", "blue", "red"
			// gives 0, 1, 0.
			m_stringToFloat.put(value, (float)distinctValues);
			m_floatToString.put((float)distinctValues, value);
			return distinctValues++;
		}
	}

	@Override
	public String getValue(float f) {
		if (f==Dataset.NULL) return "null";
		return m_floatToString.get(f);
	}

	@Override
	public float getRadius(float radius) {
		return 0.0f;
	}

	@Override
	public float range() {
		return 1.0f;
	}
}
