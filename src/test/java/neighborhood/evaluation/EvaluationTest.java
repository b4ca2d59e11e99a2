/*
 * Tests the evaluation classes. AccuracyDensity is checked twice: once on a stub Sampling that
 * cycles through three fixed patterns, so the averages can be worked out by hand, and once on iris
 * with a real sampling for the spread of its results. Diversity and Accuracy are checked on real
 * samplings, on a one-record file and on normalized iris data.
 */
package neighborhood.evaluation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import neighborhood.TestData;
import neighborhood.dataset.Dataset;
import neighborhood.dataset.IndexedDataset;
import neighborhood.sampling.Pattern;
import neighborhood.sampling.Sampling;
import neighborhood.sampling.TwoStepIntervalSampling;
import neighborhood.sampling.TwoStepNeighborhoodSampling;

public class EvaluationTest {

	/**
	 * A pattern with one support on the sampling's dataset and another on any other dataset.
	 */
	private static class FixedPattern implements Pattern {
		/**
		 * getSupport() returns real, and getSupport(Dataset) returns random for any dataset.
		 */
		private final float real, random;

		FixedPattern(float real, float random) {
			this.real = real;
			this.random = random;
		}

		public float getSupport(Dataset dataset) { return random; }
		public float getSupport() { return real; }
		public long getKey() { return 0; }
		public int getDimensions() { return 1; }
		public int getNumericalDimensions() { return 1; }
		public float cover(float[] record, float radius) { return 0; }
		public boolean isCoveredBy(Pattern pattern) { return false; }
	}

	/**
	 * Supports 0.4 against 0.1 give 0.3, 0.1 against 0.4 is clamped to 0, and the infinite support
	 * stays out of the sums but not out of the count: precision 0.3 / 0.5, difference 0.3 / 3.
	 */
	@Test
	public void accuracyDensityComparesClampedDifferencesWithSupports() throws Exception {
		Pattern[] patterns = {new FixedPattern(0.4f, 0.1f), new FixedPattern(0.1f, 0.4f), new FixedPattern(Float.POSITIVE_INFINITY, 0.2f)};
		Dataset dataset = new Dataset(TestData.csv("1.0"), false);
		Sampling sampling = new Sampling() {
			private int drawn = 0;
			// drawn keeps counting across calls, so the draws walk the three patterns in a fixed
			// order.
			public Pattern draw() { return patterns[drawn++ % patterns.length]; }
			public Dataset getDataset() { return dataset; }
			// Every pattern gets the same volume, 1.
			public double getVolume(Pattern pattern) { return 1; }
		};
		AccuracyDensity accuracy = new AccuracyDensity(sampling, 3, 4);
		assertEquals(0.6, accuracy.getAvgPrecision(), 1e-6);
		assertEquals(0.1, accuracy.getAvgDifference(), 1e-6);
	}

	@Test
	public void accuracyDensitySpreadsOverTheRandomizedDatasets() throws Exception {
		Dataset dataset = new IndexedDataset("data/iris.data", false);
		dataset.normalize();
		// 2000 draws spread over 10 randomized datasets. The standard deviations must be positive
		// but below their averages.
		AccuracyDensity accuracy = new AccuracyDensity(new TwoStepNeighborhoodSampling(dataset, 1, 2), 2000, 10);
		assertTrue(accuracy.getStdDevPrecision() > 0 && accuracy.getStdDevPrecision() < accuracy.getAvgPrecision());
		assertTrue(accuracy.getStdDevDifference() > 0 && accuracy.getStdDevDifference() < accuracy.getAvgDifference());
	}

	/**
	 * A single record gives one pattern: one distinct key in every round of 10 draws.
	 */
	@Test
	public void diversityIsTheShareOfDistinctKeys() throws Exception {
		Diversity diversity = new Diversity(new TwoStepNeighborhoodSampling(new Dataset(TestData.csv("1.0"), false)), 10);
		// One distinct key over 10 draws gives 0.1, and each pattern has size 1.
		assertEquals(0.1, diversity.getAvgDiversity(), 1e-9);
		assertEquals(1, diversity.getAvgSize(), 1e-9);
	}

	@Test
	public void accuracyHistogramOfIntervalsHoldsPrecisions() throws Exception {
		Dataset dataset = new Dataset("data/iris.data", false);
		dataset.normalize();
		Accuracy accuracy = new Accuracy(new TwoStepIntervalSampling(dataset), 1000);
		int bins = 0;
		for (String line : TestData.output(accuracy::show).split("\n")) {
			String[] fields = line.split("\t");
			// Only lines with four tab-separated fields count as histogram bins. Their second
			// field must be a precision in [0, 1].
			if (fields.length == 4) {
				double precision = Double.parseDouble(fields[1]);
				assertTrue(precision >= 0 && precision <= 1, line);
				bins++;
			}
		}
		// The run must print more than 10 such bins.
		assertTrue(bins > 10);
		assertTrue(accuracy.getAvgPrecision() > 0 && accuracy.getMaxPrecision() <= 1);
	}
}
