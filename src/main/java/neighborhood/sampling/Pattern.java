package neighborhood.sampling;

import neighborhood.dataset.Dataset;

/**
 * A drawn pattern scored by support. getKey gives equal values for shown patterns that match the
 * same record set.
 */
public interface Pattern {

	/**
	 * @return searching support on the given dataset
	 */
	public float getSupport(Dataset dataset);

	/**
	 * @return searching support on the dataset for the sampling
	 */
	public float getSupport();

	public long getKey();

	public int getDimensions();

	public int getNumericalDimensions();
	
	/**
	 * Returns how much the pattern covers a record; radius scales the pattern's own extent.
	 */
	public float cover(float[] record, float radius);

	public boolean isCoveredBy(Pattern pattern);

}
