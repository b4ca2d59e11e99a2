package neighborhood.sampling;

import neighborhood.dataset.Dataset;

// Draws a record with probability proportional to its number of non-empty column subsets, then a random non-empty subset of its columns
public class TwoStepNeighborhoodSampling extends NeighborhoodSampling {
	
	protected double[] recordWeights;
	protected double sumRecordWeights = 0.0;
	
	public TwoStepNeighborhoodSampling(Dataset dataset, float radius, int norm) {
		super(dataset, radius, norm);
		initializeRecordWeights();
	}
	
	public TwoStepNeighborhoodSampling(Dataset dataset) {
		this(dataset, 1.0f, 2);
	}
	
	// Cumulative weights: each record contributes 2^(number of present values) - 1
	protected void initializeRecordWeights() {
		recordWeights = new double[dataset.getRecordNumber()];
		for (int r = 0; r<dataset.getRecordNumber(); r++) {
			int length = 0;
			for (int c = 0; c<dataset.getColumnNumber(); c++) {
				// NEGATIVE_INFINITY marks an absent value.
				if (dataset.getFloat(r, c) != Float.NEGATIVE_INFINITY) length++;
			}
			if (r==0) recordWeights[r] = 0.0;
			else recordWeights[r] = recordWeights[r-1];
			// A record with 3 present values adds 2^3 - 1 = 7, one unit per non-empty subset, so
			// the two steps together pick every (record, subset) pair equally often.
			recordWeights[r] += Math.pow(2, length) - 1.0;
		}
		// Requires at least one record; an empty dataset indexes -1 here.
		sumRecordWeights = recordWeights[dataset.getRecordNumber()-1];
	}

	@Override
	public Neighborhood draw() {
		return drawNeighborhood(drawRecord());
	}
	
	private int drawRecord() {
		double drawnRecord = sumRecordWeights * Math.random();
		return drawRecord(0, dataset.getRecordNumber(), drawnRecord);
	}
	
	// Binary search for the first record whose cumulative weight reaches drawnRecord
	private int drawRecord(int left, int right, double drawnRecord) {
		int middle = (left+right)/2;
		if (recordWeights[middle]>=drawnRecord) {
			// The middle==0 test keeps index -1 from being read.
			if ((middle==0) || (recordWeights[middle-1]<drawnRecord)) {
				return middle;
			} else {
				return drawRecord(left, middle, drawnRecord);
			}
		} else {
			return drawRecord(middle, right, drawnRecord);
		}
	}

	// Keeps each present value with probability 0.5, retrying until at least one is kept
	protected Neighborhood drawNeighborhood(int r) {
		int[] columns = new int[dataset.getColumnNumber()];
		float[] values = new float[dataset.getColumnNumber()];
		int dim = 0;
		float[] record = dataset.getRecord(r);
		// Retrying on an empty pick makes each non-empty subset of present values equally likely,
		// matching the 2^n - 1 weight.
		while (dim == 0) {
			for (int i = 0; i<dataset.getColumnNumber(); i++) {
				if ((record[i]!=Float.NEGATIVE_INFINITY) && (Math.random()>0.5)) {
					columns[dim] = i;
					values[dim] = record[i];
					dim += 1;
				}
			}
		}
		return new Neighborhood(columns, values, dim, this, r);
	}
}
