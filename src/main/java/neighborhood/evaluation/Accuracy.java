/*
 * Estimates how much of sampled patterns' support survives on randomized data: n patterns are
 * drawn, each is measured on the real dataset and on k randomized copies, and cumulative support
 * histograms of 100 units are filled. From them come the best per-unit precision, per-copy
 * precisions with mean and deviation, the mean support difference, and mean support and volume.
 * All work happens in the constructor; show and the getters only read the results.
 */
package neighborhood.evaluation;

import neighborhood.dataset.Dataset;
import neighborhood.sampling.Pattern;
import neighborhood.sampling.Sampling;

public class Accuracy {

	private static final int UNIT_NUMBER = 100;

	private double[] difference = null;

	/**
	 * Cumulative: unit l holds the weight of every real pattern whose support reaches unit l.
	 */
	private double[] realPatternNumber = new double[UNIT_NUMBER + 1];

	private double[] randPatternNumber = new double[UNIT_NUMBER + 1];
	private double[] randPatternNumberFold = null;

	private Dataset realDataset;
	private Dataset[] randDatasets;

	private double maxPrecision = 0d;
	private double avgPrecision = 0d;
	private double stddevPrecision = 0d;

	private double avgDifference;
	private double stddevDifference;
	private double realTotal;
	
	private double avgSupport = 0d;
	private double avgVolume = 0d;

	public Accuracy(Sampling sampling, int n, int k) {
		randPatternNumberFold = new double[k];
		difference = new double[k];
		realDataset = sampling.getDataset();
		randDatasets = new Dataset[k];
		for (int i = 0; i < k; i++) {
			randDatasets[i] = new Dataset(realDataset);
			randDatasets[i].randomize();
			randPatternNumberFold[i]=0d;
		}
		for (int j = 0; j < n; j++) {
			Pattern pattern = sampling.draw();
			float support = pattern.getSupport();
			avgSupport+=support;
			avgVolume+=sampling.getVolume(pattern);
			if (support > 0.0f) {
				
				double weight = 1.0f / (support * realDataset.getRecordNumber());
				weight = 1.0f;
				// Support 0.25 gives floor(0.25 × 99) = 24, so units 0 to 24 each gain the weight
				// and realTotal grows by 25 weights.
				int start = (int) Math.floor(support * (UNIT_NUMBER - 1));
				for (int l = 0; l <= start; l++) {
					realPatternNumber[l]+=weight;
					realTotal+=weight;
				}
				for (int i = 0; i < k; i++) {					
					float supp = pattern.getSupport(randDatasets[i]);
					difference[i] += support-supp;
					// Capped at the real pattern's unit, so a random copy never counts a pattern
					// in units the real data did not reach.
					int s = Math.min((int) Math.floor(supp * (UNIT_NUMBER - 1)),start);
					for (int l = 0; l <= s; l++) {						
						randPatternNumber[l]+=weight;
						randPatternNumberFold[i]+=weight;
					}
				}
			} else {
				// Zero-support draws add to no histogram or difference, yet still count in n for
				// the averages below.
				System.out.println("error");
			}
		}
		for (int l =0 ; l < UNIT_NUMBER; l++) {
			// Turns the sum over the k copies into a per-copy mean.
			randPatternNumber[l]/=k;
		}
		for (int l =0 ; l < UNIT_NUMBER; l++) {
			double precision =(realPatternNumber[l] - randPatternNumber[l]) / realPatternNumber[l];
			// Units with no real patterns divide zero by zero, so they are kept out by the count
			// check.
			if (realPatternNumber[l] > 0 && precision > maxPrecision) {
				maxPrecision = precision;
			}
		}
		for (int i = 0; i < k; i++) {		
			double diff =difference[i]/n;
			avgDifference+=diff;
			stddevDifference+=diff*diff;
			// Share of the real cumulative weight that this copy did not reproduce.
			double prec = (realTotal-randPatternNumberFold[i])/realTotal;
			avgPrecision+=prec;
			stddevPrecision+=prec*prec;
		}
		avgPrecision/=k;
		// Deviation computed as the square root of the mean of squares minus the squared mean.
		stddevPrecision = Math.sqrt(stddevPrecision/k-avgPrecision*avgPrecision);
		avgDifference/=k;		
		stddevDifference = Math.sqrt(stddevDifference/k-avgDifference*avgDifference);
		avgSupport/=n;
		avgVolume/=n;
	}

	public Accuracy(Sampling sampling, int n) {
		this(sampling, n, 10);

	}

	public Accuracy(Sampling sampling) {
		this(sampling, 1000, 10);
	}
	
	public void show() {
		System.out.println("Accuracy");
		System.out.println("--------");
		double precision;
		// Histogram of precision
		for (int l = 0; l < UNIT_NUMBER; l++) {
			precision= (realPatternNumber[l] - randPatternNumber[l])/ realPatternNumber[l];
			if (realPatternNumber[l] > 0)
				System.out.println(l / (float) UNIT_NUMBER + "\t" + precision
						+ "\t" + realPatternNumber[l] + "\t"
						+ randPatternNumber[l]);
		}

		System.out.println("Maximal precision: " + maxPrecision);
		System.out.println("Average precision: " + avgPrecision);
		System.out.println("Average difference: " + avgDifference);
	}

	public double getAvgDifference() {
		return avgDifference;
	}
	
	public double getStdDevDifference() {
		return stddevDifference;
	}

	public double getMaxPrecision() {
		return maxPrecision;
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
