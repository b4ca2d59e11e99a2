/*
 * Turns a record index into a neighborhood. It picks a random subset of the record's present
 * columns, then moves the numerical center values by a point drawn uniformly from the unit ball of
 * the current norm, scaled by radius.
 */
package neighborhood.sampling;

import neighborhood.dataset.ColumnNumerical;
import neighborhood.dataset.Dataset;

import tools.Random;

public class ThreeStepNeighborhoodSampling extends TwoStepNeighborhoodSampling {

	public ThreeStepNeighborhoodSampling (final Dataset dataset, final float radius, final int norm) {
		super(dataset, radius, norm);
	}
	
	public ThreeStepNeighborhoodSampling (final Dataset dataset) {
		super(dataset);
	}

	@Override
	protected Neighborhood drawNeighborhood(int r) {
		int[] columns = new int[dataset.getColumnNumber()];
		float[] values = new float[dataset.getColumnNumber()];
		int dim = 0;
		float[] record;
		record = dataset.getRecord(r);

		// number of drawn numerical dimensions
		int num = 0;
		// Each present column is taken with probability one half, and the pass repeats until at
		// least one column is picked. A value of negative infinity marks a missing entry, which is
		// never picked.
		while (dim == 0) {
			for (int i = 0; i < dataset.getColumnNumber(); i++) {
				if (record[i] == Float.NEGATIVE_INFINITY) {
					continue;
				}
				if (Math.random() > 0.5) {
					columns[dim] = i;
					values[dim] = record[i];
					if (dataset.getColumnType(columns[dim]) instanceof ColumnNumerical) {
						num += 1;
					}
					dim += 1;
				}
			}
		}
			

		if (num > 0) {
			double[] point = new double[num];
			switch (norm) {
				case 1:
					// get point from l1-diamond uniformly
					Random.getUniformDiamond(point, num);
					break;
				case 2:
					// get point from l2-ball uniformly
					Random.getUniformEllBall(point, num);
					break;
				default:
					// get point from l(inf)-cube uniformly
					Random.getUniformCube(point, num);
					break;
			}
			// shift the numerical values by the drawn point
			for (int i = 0, k = 0; i < dim; i++) {
				if (dataset.getColumnType(columns[i]) instanceof ColumnNumerical) {
					values[i] = (float) (values[i] + point[k++] * radius);
				}
			}
		}
		return new Neighborhood(columns, values, dim, this, r);
	}

}
