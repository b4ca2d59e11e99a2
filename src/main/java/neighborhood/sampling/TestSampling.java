/*
 * Draws neighborhoods like ThreeStepNeighborhoodSampling, but always under the Euclidean norm. It
 * also builds the unshifted neighborhood at the drawn record, and after every draw it prints the
 * running sum of support differences between shifted and unshifted neighborhoods.
 */
package neighborhood.sampling;

import neighborhood.dataset.ColumnNumerical;
import neighborhood.dataset.Dataset;

import tools.Random;

public class TestSampling extends ThreeStepNeighborhoodSampling {

	private float sum = 0;
	@Override
	protected Neighborhood drawNeighborhood(final int r) {

		int[] columns = new int[dataset.getColumnNumber()];
		float[] values = new float[dataset.getColumnNumber()];
		int dim = 0;
		float[] record;
		record = dataset.getRecord(r);

		int num = 0;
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
		
		Neighborhood m = null;
				
		if (num > 0) {
			// m is built before the shift. Because Neighborhood copies values, the later shift
			// leaves m's center unchanged.
			m = new Neighborhood(columns, values, dim, this, r);
			double[] point = new double[num];
			Random.getUniformEllBall(point, num);
			for (int i = 0, k = 0; i < dim; i++) {
				if (dataset.getColumnType(columns[i]) instanceof ColumnNumerical) {
					values[i] = (float) (values[i] + point[k++] * radius);
				}
				
			}

		}
		
		// compare support of the shifted neighborhood with the unshifted one
		Neighborhood n = new Neighborhood(columns, values, dim, this, r);
		if (m != null) {
			 // Draws with no numerical column leave m null and add nothing to sum.
			 sum += n.getSupport() - m.getSupport();
		}
		System.out.println(sum);
		return n;
		 

	}

	public TestSampling(Dataset dataset, float radius) {
		super(dataset, radius, 2);
	}

}
