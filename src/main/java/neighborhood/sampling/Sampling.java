/*
 * Draws random patterns from a dataset and reports each pattern's volume.
 */
package neighborhood.sampling;

import neighborhood.dataset.Dataset;

public interface Sampling {
	public Pattern draw();

	public Dataset getDataset();

	public double getVolume(Pattern pattern);
}
