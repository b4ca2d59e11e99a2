/*
 * Checks Neighborhood membership and volumes under the 1-norm, the 2-norm and the max-norm, which
 * Integer.MAX_VALUE selects. The first test compares isNear, cover and isCoveredBy around the
 * centre (0, 0). The second compares getVolume with the unit balls of each norm, scaled by the
 * radius, in one and two dimensions.
 */
package neighborhood.sampling;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import neighborhood.TestData;
import neighborhood.dataset.Dataset;

/**
 * Centre (0, 0), radius 1: the record (0.7, 0.7) is at Manhattan distance 1.4 and Euclidean
 * distance 0.99, the record (0.8, 0.8) at 1.6 and 1.13; both are at Chebyshev distance below 1.
 */
public class NeighborhoodTest {

	private static final int[] BOTH = {0, 1};

	@Test
	public void normsSumOverTheColumns() throws Exception {
		Dataset dataset = new Dataset(TestData.csv("0.0,0.0", "0.7,0.7", "0.8,0.8"), false);
		NeighborhoodSampling sampling = new TwoStepNeighborhoodSampling(dataset, 1, 1);
		int[] norms = SamplingTest.NORMS;
		// There is one row per norm in NORMS order and one column per record. The 1-norm keeps
		// neither record, the 2-norm keeps only (0.7, 0.7), and the max-norm keeps both.
		boolean[][] near = {{false, false}, {true, false}, {true, true}};
		for (int i = 0; i < norms.length; i++) {
			sampling.setNorm(norms[i]);
			Neighborhood centre = new Neighborhood(BOTH, new float[] {0, 0}, 2, sampling);
			for (int r = 1; r <= 2; r++) {
				String which = "norm " + norms[i] + ", record " + r;
				assertEquals(near[i][r - 1], centre.isNear(r), which);
				assertEquals(near[i][r - 1], centre.isNear(r, dataset), which);
				// cover returns the centre's support for a near record and 0 otherwise.
				assertEquals(near[i][r - 1] ? centre.getSupport() : 0f, centre.cover(dataset.getRecord(r), 1), which);
				Neighborhood other = new Neighborhood(BOTH, dataset.getRecord(r), 2, sampling);
				// A neighborhood centred on the record counts as covered exactly when that record
				// is near.
				assertEquals(near[i][r - 1], other.isCoveredBy(centre), which);
			}
		}
	}

	@Test
	public void volumesAreTheBallsOfTheNormScaledByTheRadius() throws Exception {
		Dataset dataset = new Dataset(TestData.csv("0.0,0.0", "1.5,1.5"), false);
		NeighborhoodSampling sampling = new TwoStepNeighborhoodSampling(dataset, 1, 1);
		for (float r : new float[] {1f, 0.5f}) {
			sampling.setRadius(r);
			// In one dimension every norm gives 2r. In two dimensions the diamond gives 2r², the
			// disc πr² and the square 4r². For r = 0.5 these are 0.5, 0.785 and 1.
			double[][] volumes = {{2 * r, 2 * r * r}, {2 * r, Math.PI * r * r}, {2 * r, 4 * r * r}};
			int[] norms = SamplingTest.NORMS;
			for (int i = 0; i < norms.length; i++) {
				sampling.setNorm(norms[i]);
				assertEquals(volumes[i][0], sampling.getVolume(1), 1e-6, "norm " + norms[i] + ", r " + r);
				assertEquals(volumes[i][1], sampling.getVolume(2), 1e-6, "norm " + norms[i] + ", r " + r);
			}
		}
	}
}
