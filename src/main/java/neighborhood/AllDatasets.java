/*
 * Benchmarks a pattern sampling method on a dataset and prints one tab-separated row of eleven
 * measurements: mean and deviation of time per pattern, first without and then with an indexed
 * dataset, then support, precision, difference and diversity figures taken from the indexed
 * sampler. Every print helper passes its value to computeStatistics, which adds it to a slot
 * picked by a rotating index, so the k-th value of each row is summed into statistics[k].
 * beginStatistics must run before a batch of rows and endStatistics after it, turning the sums
 * into per-row means that evaluateAllDatasets prints as a total line.
 */
package neighborhood;

import java.io.IOException;
import java.text.DecimalFormat;

import neighborhood.dataset.Dataset;
import neighborhood.dataset.IndexedDataset;
import neighborhood.evaluation.AccuracyDensity;
import neighborhood.evaluation.Diversity;
import neighborhood.evaluation.Efficiency;
import neighborhood.sampling.Sampling;
import neighborhood.sampling.ThreeStepNeighborhoodSampling;
import neighborhood.sampling.TwoStepIntervalSampling;
import neighborhood.sampling.TwoStepNeighborhoodSampling;

public class AllDatasets {
	
	public static final int TWO_STEP = 2;
	public static final int THREE_STEP = 3;
	public static final int INTERVAL = 1;
	public static final int PATTERN_NB = 1*10000;
	
	/**
	 * Must equal the number of values printed per row (4 efficiency, 5 accuracy, 2 diversity =
	 * 11); otherwise the rotating index would push values into the wrong slots from one row to the
	 * next.
	 */
	protected static final int nbFeatures = 11;
	protected static final double[] statistics = new double[nbFeatures];
	protected static int index = 0;
	/**
	 * Counts rows completed since beginStatistics and is the divisor of endStatistics.
	 */
	protected static int number = 0;	
	
	public static void beginStatistics() {
		number = 0;
		index = 0;
		for(int i=0; i<nbFeatures; i++) statistics[i] = 0;
	}
	
	public static void endStatistics() {
		// With no completed row, each slot becomes 0.0 / 0, which is NaN.
		for(int i=0; i<nbFeatures; i++) statistics[i] /= number;
	}
	
	public static void computeStatistics(double value) {
		statistics[index] += value;
		// Wraps after the eleventh value so the next row starts again at slot 0; a row cut short
		// by an exception leaves the index mid-cycle until beginStatistics resets it.
		index = (index+1)%nbFeatures;
	}
	
	public static String customFormat(String pattern, double value ) {
		return new DecimalFormat(pattern).format(value);
	}

	public static void evaluateEfficiency(Sampling sampling) {
		Efficiency efficiency = new Efficiency(sampling, 10);
		// Both efficiency figures are divided by 1000 before being printed and accumulated.
		printBigNumber(efficiency.getAvgTimePerPattern()/1000.0f);
		printMediumNumber(efficiency.getStdDevTimePerPattern()/1000.0f);
	}
	
	public static void printSmallNumber(double value) {
		// NaN is replaced by 0 before accumulating, so one undefined measure cannot turn the whole
		// column's mean into NaN.
		if(Double.isNaN(value)) {
			value = 0;
		}
		computeStatistics(value);
		System.out.print(customFormat("###.####", value)+"\t");
	}
	public static void printMediumNumber(double value) {
		if(Double.isNaN(value)) {
			value = 0;
		}
		computeStatistics(value);
		System.out.print(customFormat("###.###", value)+"\t");
	}
	public static void printVariableNumber(double value) {
		if(Double.isNaN(value)) {
			value = 0;
		}
		computeStatistics(value);
		// Prints Java's default double text instead of going through a DecimalFormat pattern.
		System.out.print(value+"\t");
	}
	public static void printBigNumber(double value) {
		if(Double.isNaN(value)) {
			value = 0;
		}
		computeStatistics(value);
		System.out.print(customFormat("### ### ###", value)+"\t");
	}
	
	public static void evaluateAccuracy(Sampling sampling) {
		AccuracyDensity accuracy = new AccuracyDensity(sampling, PATTERN_NB);
		printSmallNumber(accuracy.getAvgSupport());
		printSmallNumber(accuracy.getAvgPrecision());
		printSmallNumber(accuracy.getStdDevPrecision());
		
		printSmallNumber(accuracy.getAvgDifference());
		printSmallNumber(accuracy.getStdDevDifference());
		
	}
	
	private static void evaluateDiversity(Sampling sampling) {
		Diversity diversity = new Diversity(sampling, 10);
		printSmallNumber(diversity.getAvgDiversity());
		printSmallNumber(diversity.getStdDevDiversity());
	}
	
	/**
	 * Runs the same pipeline twice, on a plain Dataset and then on an IndexedDataset; a k above 0
	 * discretizes after normalizing, and method selects one of the three Sampling classes.
	 */
	public static void benchmark(String datafile, int method, float r, int norm, int k) {
		try {			
			// efficiency
			System.out.print(datafile+"\t");
			Dataset dataset = new Dataset("../data/"+datafile+".data", false);
			dataset.normalize();
			if(k>0) {
				dataset.discretize(k);
			}
			Sampling sampling = null;
			switch(method) {
				case INTERVAL: sampling = new TwoStepIntervalSampling(dataset); break;
				case TWO_STEP: sampling = new TwoStepNeighborhoodSampling(dataset, r, norm); break;
				case THREE_STEP: sampling = new ThreeStepNeighborhoodSampling(dataset, r, norm); break;
			}
			evaluateEfficiency(sampling);
			
			// efficiency (index)
			dataset = new IndexedDataset("../data/"+datafile+".data", false);
			dataset.normalize();
			if(k>0) {
				dataset.discretize(k);
			}
			// The sampler is rebuilt on the indexed dataset, and the accuracy and diversity steps
			// below reuse this one rather than the plain one.
			switch(method) {
				case INTERVAL: sampling = new TwoStepIntervalSampling(dataset); break;
				case TWO_STEP: sampling = new TwoStepNeighborhoodSampling(dataset, r, norm); break;
				case THREE_STEP:  sampling = new ThreeStepNeighborhoodSampling(dataset, r, norm); break;
			}
			evaluateEfficiency(sampling);
			
			// accuracy & density
			evaluateAccuracy(sampling);
			
			// diversity
			evaluateDiversity(sampling);
			
			System.out.println();
			// Incremented only after the whole row is printed; an IOException skips it, but values
			// already printed for that row stay in the sums.
			number++;
		} catch(IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void evaluateAllDatasets(int method, int norm, int k) {
		// Radius is fixed at 1 here; AllRadii is the one that varies it.
		float r = 1;
		switch(method) {
			case INTERVAL: System.out.println("# interval"); break;
			// Integer.MAX_VALUE stands for the infinity norm and is printed as inf.
			case TWO_STEP: System.out.println("# 2-step "+(norm==Integer.MAX_VALUE?"inf":norm)+"-norm"); break;
			case THREE_STEP: System.out.println("# 3-step "+(norm==Integer.MAX_VALUE?"inf":norm)+"-norm"); break;
		}
		if(k>0) {
			System.out.println("# discretized data "+k);
		}
		System.out.println("# dataset ; avg time per pattern (no index) ; stddev time per pattern (no index) ; avg time per pattern (index) ; stddev time per pattern (index) ; avg support ; avg precision ; stddev precision ; avg difference ; stddev difference ; avg diversity ; stddev diversity");
		
		beginStatistics();
		benchmark("iris", method, r, norm, k);
		
		endStatistics();
		System.out.print("total\t");
		for(int i=0; i<nbFeatures; i++) {
			// Means above 1 print with no decimals, smaller ones with up to four.
			if(statistics[i]>1) {
				System.out.print(customFormat("### ###", statistics[i])+"\t");
			} else {
				System.out.print(customFormat("#.####", statistics[i])+"\t");
			}
		}
		System.out.println();
		
	}
	
	public static void main(String[] args) {

		// Two-step and three-step methods, each with the 1-norm, 2-norm and infinity norm, all on
		// undiscretized data (k = 0).
		evaluateAllDatasets(TWO_STEP, 1, 0); 
		evaluateAllDatasets(TWO_STEP, 2, 0); 
		evaluateAllDatasets(TWO_STEP, Integer.MAX_VALUE, 0);
		evaluateAllDatasets(THREE_STEP, 1, 0);
		evaluateAllDatasets(THREE_STEP, 2, 0);
		evaluateAllDatasets(THREE_STEP, Integer.MAX_VALUE, 0);
	}

}
