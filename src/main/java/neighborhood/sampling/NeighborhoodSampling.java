package neighborhood.sampling;

import neighborhood.dataset.Dataset;
import neighborhood.dataset.IndexedDataset;

/**
 * Holds the dataset, radius and norm shared by neighborhood samplers, plus a table of ball volumes
 * indexed by dimension; subclasses supply draw. Neighborhood reads the radius and norm through the
 * getters and divides its counts by getVolume, so the table must follow the current settings.
 * setRadius and setNorm both recompute it. setRadius also rebuilds the index of an IndexedDataset
 * whose radius differs.
 */
public abstract class NeighborhoodSampling implements Sampling {

	protected final Dataset dataset;
	protected float radius;
	// 1 - Manhattan
	// 2 - Euclidian (default)
	// other - Chebyshev
	protected int norm = 2;
	/**
	 * volume[n] is the volume of a radius-sized ball in n dimensions under the current norm, for n
	 * from 0 up to the column count.
	 */
	protected double[] volume;
	
	public NeighborhoodSampling(final Dataset dataset, final float radius, final int norm) {
		super();

		this.dataset = dataset;
		this.radius = radius;
		this.norm = norm; 
		
		if (dataset instanceof IndexedDataset) {
			IndexedDataset idxDataset = (IndexedDataset) dataset;
			// The index is built for one radius and is rebuilt only when that radius differs from
			// this one.
			if (idxDataset.getRadius() != radius)
				idxDataset.buildIndex(radius);
		}
		
		this.volume = new double[dataset.getColumnNumber() + 1];
		
		this.computeVolumes();
	}

	protected void computeVolumes() {
		// count volumes and powers of radius
		switch (norm) {
		case 1 : // Manhattan
			// For Manhattan with radius 0.5, volume[2] = 1^2 / 2! = 0.5.
			this.volume[0] = 1.0;
			this.volume[1] = 1.0;
			for (int i = 2; i < dataset.getColumnNumber() + 1; i++) {
				this.volume[i] = this.volume[i-1] * i; // factorial
			}
			for (int i = 1; i < dataset.getColumnNumber() + 1; i++) {
				this.volume[i] = Math.pow(2 * radius, i) / this.volume[i]; // V_n(L1) = 2^n / n!
			}
			break;
		case 2 : // Euclidian
			this.volume[0] = 1.0;
			// Starting from volume[1] = 2, the recurrence gives unit-ball volumes such as
			// volume[2] = pi, which the second loop scales by radius^n.
			this.volume[1] = 2.0;
			for (int i = 2; i < dataset.getColumnNumber() + 1; i++) {
				this.volume[i] = 2 * Math.PI * this.volume[i - 2] / i; // V_n(L2) = (2PI/n)* V_{n-2}(L2)
			}
			for (int i = 0; i < dataset.getColumnNumber() + 1; i++) {
				this.volume[i] = this.volume[i] * Math.pow(radius, i);
			}
			break;			
		default : // Chebyshev
			this.volume[0] = 1.0;
			for (int i = 1; i < dataset.getColumnNumber() + 1; i++) {
				// Chebyshev balls are cubes of side 2 * radius, so volume[n] = (2 * radius)^n.
				this.volume[i] = 2 * radius * this.volume[i - 1];
			}
			break;
		}
	}

	public void setRadius(final float radius) {
		this.radius = radius;
		
		this.computeVolumes();

		if (dataset instanceof IndexedDataset) {
			IndexedDataset idxDataset = (IndexedDataset) dataset;
			if (idxDataset.getRadius() != radius)
				idxDataset.buildIndex(radius);
		}
	}
	
	public NeighborhoodSampling (final Dataset dataset) {
		this(dataset, 1.0f, 2);
	}

	@Override
	abstract public Neighborhood draw();

	@Override
	public Dataset getDataset() {
		return dataset;
	}

	public float getRadius() {
		return radius;
	}

	public int getNorm() {
		return norm;
	}

	public void setNorm(final int norm) {
		this.norm = norm;
		this.volume = new double[dataset.getColumnNumber() + 1];
		this.computeVolumes();
	}
	
	@Override
	public double getVolume(Pattern pattern) {
		return volume[pattern.getNumericalDimensions()]; 
	}
	
	public double getVolume(final int numberOfColumns) {
		return volume[numberOfColumns];
	}


}
