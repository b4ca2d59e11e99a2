package neighborhood.evaluation;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import neighborhood.dataset.Dataset;
import neighborhood.dataset.IndexedDataset;
import neighborhood.sampling.TwoStepNeighborhoodSampling;

public class EvaluationTest {

	@Test
	public void accuracyDensitySpreadsOverTheRandomizedDatasets() throws Exception {
		Dataset dataset = new IndexedDataset("data/iris.data", false);
		dataset.normalize();
		AccuracyDensity accuracy = new AccuracyDensity(new TwoStepNeighborhoodSampling(dataset, 1, 2), 2000, 10);
		assertTrue(accuracy.getStdDevPrecision() > 0 && accuracy.getStdDevPrecision() < accuracy.getAvgPrecision());
		assertTrue(accuracy.getStdDevDifference() > 0 && accuracy.getStdDevDifference() < accuracy.getAvgDifference());
	}
}
