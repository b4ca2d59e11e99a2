/*
 * Measures how much support drawn patterns lose on randomized data. n patterns are drawn and each
 * one's support on the real dataset is compared with its support on k randomized copies. Only
 * losses count; gains count as zero. Totals give an overall precision and mean difference, and
 * per-copy totals give their deviations, all computed in the constructor.
 */
package neighborhood.evaluation;

import neighborhood.dataset.Dataset;
import neighborhood.sampling.Pattern;
import neighborhood.sampling.Sampling;

public class AccuracyDensity {
	
	private Dataset realDataset;
	private Dataset[] randDatasets;

	private double avgPrecision = 0d;
	private double stddevPrecision = 0d;

	private double avgDifference = 0.0d;
	private double stddevDifference = 0.0d;

	private double avgSupport = 0d;
	private double avgVolume = 0d;

	public AccuracyDensity(Sampling sampling, int n, int k) {
		realDataset = sampling.getDataset();
		randDatasets = new Dataset[k];
		for (int i = 0; i < k; i++) {
			randDatasets[i] = new Dataset(realDataset);
			randDatasets[i].randomize();
		}
		double support, supp, difference;
		// Per randomized dataset: the summed clamped differences and the supports summed with them.
		double[] differences = new double[k];
		double[] supports = new double[k];
		for (int j = 0; j < n; j++) {
			Pattern pattern = sampling.draw();
			support = pattern.getSupport();
			avgSupport += support;
			avgVolume += sampling.getVolume(pattern);
			for (int i = 0; i < k; i++) {					
				supp = pattern.getSupport(randDatasets[i]);
				difference = support - supp;
				// A copy with higher support counts as zero loss instead of offsetting losses
				// elsewhere.
				if (difference < 0)
					difference = 0;
				
				// Infinite values are left out of every sum, so one such pattern cannot make the
				// averages infinite.
				if ((support != Double.POSITIVE_INFINITY) && (difference != Double.POSITIVE_INFINITY)) {
					avgDifference += difference;
					avgPrecision += support;
					differences[i] += difference;
					supports[i] += support;
				}
			}
		}	
			
		// Until here avgPrecision holds the summed supports; support 0.4 on real data and 0.1 on a
		// copy adds 0.3 above and 0.4 below.
		avgPrecision = avgDifference/avgPrecision;
		// Each draw adds one term per copy, hence k times n terms.
		avgDifference /= (k*n);
		// Standard deviations over the k randomized datasets, as sqrt(mean of squares minus squared
		// mean); the means of the per-dataset figures are the averages above.
		for (int i = 0; i < k; i++) {
			double precision = differences[i]/supports[i];
			double diff = differences[i]/n;
			stddevPrecision += precision*precision;
			stddevDifference += diff*diff;
		}
		stddevPrecision = Math.sqrt(stddevPrecision/k-avgPrecision*avgPrecision);
		stddevDifference = Math.sqrt(stddevDifference/k-avgDifference*avgDifference);
		// support and volume are summed once per drawn pattern
		avgVolume/=n;
		avgSupport/=n;
	}
	
	public AccuracyDensity(Sampling sampling, int n) {
		this(sampling, n, 10);
	}
	
	public AccuracyDensity(Sampling sampling) {
		this(sampling, 1000, 10);
	}
	
	public void show() {
		System.out.println("Accuracy");
		System.out.println("--------");
		System.out.println("Average precision: "+avgPrecision);
		System.out.println("Average difference: "+avgDifference);
	}
	
	public double getAvgDifference() {
		return avgDifference;
	}
	
	public double getStdDevDifference() {
		return stddevDifference;
	}

	public double getAvgPrecision() {
		return avgPrecision;
	}

	public double getStdDevPrecision() {
		return stddevPrecision;
	}
	
	public double getAvgSupport() {
		return avgSupport;
	}
	
	public double getAvgVolume() {
		return avgVolume;
	}

}
