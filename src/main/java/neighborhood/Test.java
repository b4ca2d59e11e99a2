/*
 * Loads the iris data, normalizes it, builds a two-step neighborhood sampler with radius 1 and the
 * 1-norm, then prints 20 drawn patterns followed by the accuracy and density report. The remaining
 * helpers print efficiency or diversity figures, or sweep the radius from 0 to 3.0 in steps of
 * 0.1, printing precision and difference or diversity at each step.
 */
package neighborhood;

import java.io.IOException;

import neighborhood.dataset.Dataset;
import neighborhood.dataset.IndexedDataset;
import neighborhood.evaluation.Accuracy;
import neighborhood.evaluation.AccuracyDensity;
import neighborhood.evaluation.Diversity;
import neighborhood.evaluation.Efficiency;
import neighborhood.sampling.NeighborhoodSampling;
import neighborhood.sampling.Sampling;
import neighborhood.sampling.TwoStepNeighborhoodSampling;

public class Test {

	public static void showNeighborhoods(Sampling sampling, int n) {
		for(int i=0; i<n; i++) {
			System.out.println(sampling.draw());
		}
	}
	
	public static void showEfficiency(Sampling sampling) {
		Efficiency efficiency = new Efficiency(sampling, 10000, 20);
		efficiency.show();
	}
	
	public static void showAccuracy(Sampling sampling) {
		AccuracyDensity accuracy = new AccuracyDensity(sampling, 10000);
		accuracy.show();
	}
	
	private static void showAccuracyByRadius(Sampling sampling) {
		// Only a NeighborhoodSampling exposes setRadius, so other samplers print nothing; the
		// radius is changed in place, so the sampler keeps the last value, about 3.0, afterwards.
		if(sampling instanceof NeighborhoodSampling) {
			for(int i=0; i<31; i++) {
				((NeighborhoodSampling)sampling).setRadius(0.1f*i);
				Accuracy accuracy = new Accuracy(sampling, 5000);
				System.out.println(i+"\t"+accuracy.getAvgPrecision()+"\t"+accuracy.getAvgDifference());
			}
		}
	}
	
	private static void showDiversityByRadius(Sampling sampling) {
		if(sampling instanceof NeighborhoodSampling) {
			for(int i=0; i<31; i++) {
				((NeighborhoodSampling)sampling).setRadius(0.1f*i);
				Diversity diversity = new Diversity(sampling, 10);
				System.out.println(i+"\t"+diversity.getAvgDiversity());
			}
		}
	}
	
	private static void showDiversity(Sampling sampling) {
		Diversity diversity = new Diversity(sampling, 100);
		System.out.println("Avg Diversity: "+diversity.getAvgDiversity());
		System.out.println("StdDev Diversity: "+diversity.getStdDevDiversity());
		System.out.println("Size: "+diversity.getAvgSize());
		System.out.println("StdDev Size: "+diversity.getStdDevSize());
	}
	
	public static void main(String[] args) {
		
		try {
			
			Dataset dataset;
			
			// Resolved against the working directory; unlike AllDatasets, this path has no leading
			// ../.
			dataset = new IndexedDataset("data/iris.data", false);
			
			dataset.normalize();
			
			Sampling sampling;
			
			sampling = new TwoStepNeighborhoodSampling(dataset, 1, 1);
			
			System.out.println("Mining");
			showNeighborhoods(sampling, 20);
			showAccuracy(sampling);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
