/*
 * Repeats the AllDatasets benchmark over a sweep of radii and prints, for each radius, the dataset
 * row and then a total row, both prefixed with the radius. It uses the shared static statistics of
 * AllDatasets, resetting them before each radius so each total covers that radius alone.
 */
package neighborhood;

public class AllRadii {
	
	public static void benchmark(String datafile, int method, float r, int norm, int k) {
		// Printing the radius first keeps the row aligned with the header, whose first column is
		// radius.
		System.out.print(AllDatasets.customFormat("###.##", r)+"\t");
		AllDatasets.benchmark(datafile, method, r, norm, k);
	}
	
	public static void evaluateAllRadii(int method, int norm, int k) {
		switch(method) {
			case AllDatasets.INTERVAL: System.out.println("# interval"); break;
			case AllDatasets.TWO_STEP: System.out.println("# 2-step "+(norm==Integer.MAX_VALUE?"inf":norm)+"-norm"); break;
			case AllDatasets.THREE_STEP: System.out.println("# 3-step "+(norm==Integer.MAX_VALUE?"inf":norm)+"-norm"); break;
		}
		if(k>0) {
			System.out.println("# discretized data "+k);
		}
		System.out.println("# radius ; dataset ; avg time per pattern (no index) ; stddev time per pattern (no index) ; avg time per pattern (index) ; stddev time per pattern (index) ; avg support ; avg precision ; stddev precision ; avg difference ; stddev difference ; avg diversity ; stddev diversity");
		
		AllDatasets.beginStatistics();
		
		// Seventeen radii, 0.25 * i for i from 0 to 16: 0, 0.25, and so on up to 4.0.
		for(int i=0; i<17; i++) {
			float r = 0.25f * i;
			
			AllDatasets.beginStatistics();
			benchmark("iris", method, r, norm, k);
			AllDatasets.endStatistics();
			System.out.print(AllDatasets.customFormat("###.##", r)+"\t");
			System.out.print("total\t");
			// nbFeatures and statistics are protected, so they are reachable here because both
			// classes share the package.
			for(int j=0; j<AllDatasets.nbFeatures; j++) {
				if(AllDatasets.statistics[j]>1) {
					System.out.print(AllDatasets.customFormat("### ###", AllDatasets.statistics[j])+"\t");
				} else {
					System.out.print(AllDatasets.customFormat("#.####", AllDatasets.statistics[j])+"\t");
				}
			}
			System.out.println();
			
		}
		
		AllDatasets.endStatistics();
	}
	
	public static void main(String[] args) {
		evaluateAllRadii(AllDatasets.TWO_STEP, 1, 0); 
		evaluateAllRadii(AllDatasets.TWO_STEP, 2, 0); 
		evaluateAllRadii(AllDatasets.TWO_STEP, Integer.MAX_VALUE, 0);
		evaluateAllRadii(AllDatasets.THREE_STEP, 1, 0);
		evaluateAllRadii(AllDatasets.THREE_STEP, 2, 0);
		evaluateAllRadii(AllDatasets.THREE_STEP, Integer.MAX_VALUE, 0);
	}

}
