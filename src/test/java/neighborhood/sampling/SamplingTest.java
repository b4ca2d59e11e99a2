/*
 * Tests the samplings. The two-step neighborhood sampling takes its centre from the present values
 * of one record. The three-step sampling shifts the centre within the radius, and its index walk
 * matches a plain scan. TestSampling shifts within the Euclidean ball. The interval boxes are
 * checked both on fixed bounds and as drawn from iris. The distance helper recomputes a centre's
 * norm distance from Dataset.distance, column by column.
 */
package neighborhood.sampling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import neighborhood.TestData;
import neighborhood.dataset.Dataset;
import neighborhood.dataset.IndexedDataset;

public class SamplingTest {

	/**
	 * Integer.MAX_VALUE stands for the max-norm, both in distance below and in NeighborhoodTest.
	 */
	static final int[] NORMS = {1, 2, Integer.MAX_VALUE};

	/**
	 * Distance of a neighborhood's centre to record r under the norm, over the centre's columns.
	 */
	private static double distance(Neighborhood n, Dataset dataset, int r, int norm) {
		double d = 0;
		for (int c = 0; c < n.columns.length; c++) {
			double l = dataset.distance(n.columns[c], n.values[c], dataset.getFloat(r, n.columns[c]));
			// The 1-norm sums the column distances, the 2-norm sums their squares (with the square
			// root taken at the end), and any other value keeps the largest.
			d = norm == 1 ? d + l : norm == 2 ? d + l * l : Math.max(d, l);
		}
		return norm == 2 ? Math.sqrt(d) : d;
	}

	@Test
	public void twoStepDrawsPresentValuesOfOneRecord() throws Exception {
		// Record 1 has no present cell. The other records have three, two and two present cells.
		Dataset dataset = new Dataset(TestData.csv("1.5,0.5,a", "?,?,?", "?,2.5,b", "3.5,4.5,?"), false);
		TwoStepNeighborhoodSampling sampling = new TwoStepNeighborhoodSampling(dataset, 1, 2);
		int[] drawn = new int[4];
		for (int j = 0; j < 2000; j++) {
			Neighborhood n = sampling.draw();
			drawn[n.drawnRecord]++;
			for (int c = 0; c < n.columns.length; c++) {
				assertNotEquals(Dataset.NULL, n.values[c]);
				// The two-step sampling does not shift: each centre value equals the drawn
				// record's cell.
				assertEquals(dataset.getFloat(n.drawnRecord, n.columns[c]), n.values[c]);
			}
		}
		// A record with no present value is never drawn.
		assertEquals(0, drawn[1]);
		assertTrue(drawn[0] > 950 && drawn[3] > 350, java.util.Arrays.toString(drawn));
	}

	/**
	 * The index walk of an IndexedDataset finds the same records as a scan of a plain copy.
	 */
	@Test
	public void indexWalkMatchesTheScan() throws Exception {
		IndexedDataset indexed = new IndexedDataset("data/iris.data", false);
		indexed.normalize();
		// The plain copy has no index, so the scan sampling computes supports without one.
		Dataset plain = new Dataset(indexed);
		for (float r : new float[] {0.25f, 0.5f, 1f}) {
			for (int norm : NORMS) {
				NeighborhoodSampling sampling = new ThreeStepNeighborhoodSampling(indexed, r, norm);
				NeighborhoodSampling scan = new TwoStepNeighborhoodSampling(plain, r, norm);
				for (int j = 0; j < 300; j++) {
					Neighborhood n = sampling.draw();
					// The centre is rebuilt with the same columns and values on the scan sampling.
					// Support, key and support on the indexed dataset must then agree with the
					// original.
					Neighborhood m = new Neighborhood(n.columns, n.values, n.columns.length, scan);
					assertEquals(m.getSupport(), n.getSupport(), n.toString());
					assertEquals(m.getKey(), n.getKey(), n.toString());
					assertEquals(m.getSupport(), n.getSupport(indexed), n.toString());
				}
			}
		}
	}

	@Test
	public void threeStepShiftsTheCentreWithinTheRadius() throws Exception {
		Dataset dataset = new Dataset("data/iris.data", false);
		dataset.normalize();
		for (int norm : NORMS) {
			ThreeStepNeighborhoodSampling sampling = new ThreeStepNeighborhoodSampling(dataset, 0.5f, norm);
			int shifted = 0;
			for (int j = 0; j < 500; j++) {
				Neighborhood n = sampling.draw();
				double d = distance(n, dataset, n.drawnRecord, norm);
				// The 1e-5 margin absorbs float rounding at the radius.
				assertTrue(d <= 0.5 + 1e-5, "norm " + norm + ": " + d);
				if (d > 0) shifted++;
			}
			// More than 400 of 500 centres must move away from their record.
			assertTrue(shifted > 400, "norm " + norm);
		}
	}

	@Test
	public void testSamplingShiftsInTheEuclideanBallAndPrintsItsSum() throws Exception {
		Dataset dataset = new Dataset("data/iris.data", false);
		dataset.normalize();
		TestSampling sampling = new TestSampling(dataset, 0.5f);
		String[] lines = TestData.output(() -> {
			for (int j = 0; j < 100; j++) {
				Neighborhood n = sampling.draw();
				assertTrue(distance(n, dataset, n.drawnRecord, 2) <= 0.5 + 1e-5);
			}
		}).split("\n");
		// TestSampling prints one line per draw, and the last line must parse as a float.
		assertEquals(100, lines.length);
		Float.parseFloat(lines[99]);
	}

	/**
	 * Boxes on column 0 = 0.0, 0.5, 1.0, 1.05, 1.2 and column 1 = 0, 0, 0, 0, 1: isNear and cover
	 * both keep to the bounds.
	 */
	@Test
	public void intervalMatchesWithinItsBounds() throws Exception {
		Dataset dataset = new Dataset(TestData.csv("0.0,0", "0.5,0", "1.0,0", "1.05,0", "1.2,1"), false);
		Sampling sampling = new TwoStepIntervalSampling(dataset);
		Interval box = new Interval(new int[] {0}, new float[] {0.5f}, new float[] {1f}, 1, sampling, 0);
		boolean[] near = {false, true, true, false, false};
		// The box [0.5, 1] on column 0 holds 0.5 and 1.0 but not 1.05. Its support is therefore 2
		// / 5 = 0.4.
		for (int r = 0; r < near.length; r++) assertEquals(near[r], box.isNear(r, dataset), "record " + r);
		assertEquals(0.4f, box.getSupport(), 1e-6);
		assertEquals(2 * 13 * 8 + 3 * 13 * 9, box.getKey());
		// cover gives 0 just past the upper bound and 1 inside the box.
		assertEquals(0f, box.cover(dataset.getRecord(3), 1));
		assertEquals(1f, box.cover(dataset.getRecord(2), 1));

		Interval both = new Interval(new int[] {0, 1}, new float[] {0.5f, 0}, new float[] {1.2f, 0}, 2, sampling, 0);
		Dataset other = new Dataset(TestData.csv("0.7,0", "0.7,1"), false);
		// Column 1 must equal 0. On iris-free data this keeps 0.5, 1.0 and 1.05 but not 1.2, which
		// is 3 / 5 = 0.6. On other, it keeps one record of two, 0.5.
		assertEquals(0.5f, both.getSupport(other), 1e-6);
		assertEquals(0.6f, both.getSupport(), 1e-6);
	}

	@Test
	public void intervalBoundsStayWithinTheColumn() throws Exception {
		Dataset dataset = new Dataset("data/iris.data", false);
		dataset.normalize();
		TwoStepIntervalSampling sampling = new TwoStepIntervalSampling(dataset);
		for (int j = 0; j < 2000; j++) {
			Interval box = (Interval) sampling.draw();
			assertTrue(box.getSupport() > 0);
			for (int c = 0; c < box.columns.length; c++) {
				float min = dataset.getColumnType(box.columns[c]).getNormalizedMin();
				float max = dataset.getColumnType(box.columns[c]).getNormalizedMax();
				assertTrue(box.minValues[c] <= box.maxValues[c]);
				if (dataset.isNumericalColumn(box.columns[c])) {
					// Numerical bounds must stay within the column's normalized minimum and
					// maximum, with 1e-5 slack. On categorical columns the box holds a single
					// value.
					assertTrue(box.minValues[c] >= min - 1e-5 && box.maxValues[c] <= max + 1e-5, box.toString());
				} else {
					assertEquals(box.minValues[c], box.maxValues[c]);
				}
			}
		}
	}
}
