/*
 * Models a ball around center values on a subset of columns, in the norm set on the sampling. The
 * constructor copies the center, counts numerical columns and calls evaluate. evaluate counts the
 * records inside the ball, builds a key from their indices, and divides the count by the
 * sampling's volume for that many numerical dimensions, so support is a density. With an
 * IndexedDataset, counting walks index links outward along one column instead of scanning every
 * record. getSupport() and getKey() return the cached results.
 */
package neighborhood.sampling;

import neighborhood.dataset.ColumnType;
import neighborhood.dataset.Dataset;
import neighborhood.dataset.Index;
import neighborhood.dataset.IndexedDataset;

public class Neighborhood implements Pattern {

	protected final int[] columns;
	protected final float[] values;
	protected final float radius;
	protected float s = 0;
	protected final Dataset dataset;
	protected final NeighborhoodSampling sampling;
	/**
	 * This is the index of the record the neighborhood was drawn from. A value of -1 makes
	 * evaluate search for the first near record and start the index walk there.
	 */
	protected int drawnRecord;
	protected long key = 0;
	protected int numericalDimensions;

	public Neighborhood(final int[] columns, final float[] values, final int dim,
			final NeighborhoodSampling sampling, final int r) {

		this.drawnRecord = r;
		
		this.columns = new int[dim];
		this.values = new float[dim];
		
		this.dataset = sampling.getDataset();
		this.radius = sampling.getRadius();
		this.numericalDimensions = 0;
		for (int i = 0; i < dim; i++) {
			this.columns[i] = columns[i];
			this.values[i] = values[i];
			if (dataset.isNumericalColumn(columns[i])) {
				this.numericalDimensions += 1;
			}
		}
		
		this.sampling = sampling;

		this.evaluate();
	}

	public Neighborhood(final int[] columns, final float[] values,
			final int dim, final NeighborhoodSampling sampling) {
		this(columns, values, dim, sampling, -1);
	}

	@Override
	public String toString() {
		String result = "";
		for (int c = 0; c < this.columns.length; c++) {
			ColumnType cType = this.dataset.getColumnType(this.columns[c]);
			result += cType.getColumnName() + "="
					+ cType.getValue(cType.unnormalize(this.values[c])) + " ";
		}
		result +=  ": " + this.s + " : " + this.key;
		return result;
	}
	
	protected void evaluate() {
		s = 0f;
		if (this.dataset instanceof IndexedDataset) {
			if (this.drawnRecord == -1) {
				// find first record that is near drawn values
				this.drawnRecord = 0;
				// If no record is near the center, evaluate returns early with s and key both 0,
				// before the volume division.
				while (this.drawnRecord < this.dataset.getRecordNumber()
						&& !isNear(this.drawnRecord)) {
					this.drawnRecord++;
				}
				if (this.drawnRecord == this.dataset.getRecordNumber()) {
					return;
				}
			}

			IndexedDataset idxDataset = (IndexedDataset) this.dataset;
			Index.IndexedValue[][] indexedRecords = idxDataset.getIndexedRecords();

			// choose column with smallest count
			int c0 = 0;
			// Picks the column c0 whose count in the drawn record's index entry is smallest; that
			// column alone drives the walks below.
			for (int c = 1; c < this.columns.length; c++) {
				if (indexedRecords[this.drawnRecord][this.columns[c]].count < indexedRecords[this.drawnRecord][this.columns[c0]].count) {
					c0 = c;
				}
			}

			int r;
			if (idxDataset.useIndex(this.drawnRecord, this.columns[c0])) {
				r = this.drawnRecord;
				// The backward walk starts at the drawn record itself and the forward walk starts
				// at its next link, so the drawn record is counted once. Each walk stops at the
				// first record whose c0 value is farther than radius from the center. Under all
				// three norms, a record inside the ball has each single-column distance at most
				// radius.
				while (r != -1 && this.dataset.distance(this.columns[c0],
						indexedRecords[r][this.columns[c0]].value,
						this.values[c0]) <= this.radius) {
					if (isNear(r)) {
						s += 1;
						this.key += (r + 1) * 13 * (r + 7);
					}
					r = indexedRecords[r][this.columns[c0]].previous;
				}
				r = indexedRecords[this.drawnRecord][this.columns[c0]].next;
				while (r != -1 && this.dataset.distance(this.columns[c0],
						indexedRecords[r][this.columns[c0]].value,
						this.values[c0]) <= this.radius) {
					if (isNear(r)) {
						s += 1;
						this.key += (r + 1) * 13 * (r + 7);
					}
					r = indexedRecords[r][this.columns[c0]].next;
				}
			} else {
				for (r = 0; r < this.dataset.getRecordNumber(); r++) {
					if (isNear(r)) {
						s += 1;
						this.key += (r + 1) * 13 * (r + 7);
					}
				}
			}
		} else {
			for (int r = 0; r < this.dataset.getRecordNumber(); r++) {
				if (isNear(r)) {
					s += 1;
					this.key += (r + 1) * 13 * (r + 7);
				}
			}
		}
		// Norm 2 with radius 1 and two numerical columns gives a volume of pi, so 10 near records
		// give s of about 3.18.
		s = (float) (s / this.sampling.getVolume(this));
	}

	protected float square (final float v) {
		return v * v;
	}
	
	@Override
	public float getSupport(final Dataset dataset) {
		float support = 0;

		// Counts the same way as evaluate, but on the given dataset, starting from that dataset's
		// first near record. It leaves key and the cached support unchanged, and the divisor still
		// comes from this sampling.
		if (dataset instanceof IndexedDataset) {
			int r = -1;
			if (r == -1) {
				// find first record that is near drawn values
				r = 0;
				while (r < dataset.getRecordNumber() && !isNear(r, dataset)) {
					r++;
				}
				if (r == dataset.getRecordNumber()) {
					return 0f;
				}
			}

			IndexedDataset idxDataset = (IndexedDataset) dataset;
			Index.IndexedValue[][] indexedRecords = idxDataset.getIndexedRecords();

			// choose column with smallest count
			int c0 = 0;
			for (int c = 1; c < this.columns.length; c++) {
				if (indexedRecords[r][this.columns[c]].count < indexedRecords[r][this.columns[c0]].count) {
					c0 = c;
				}
			}

			if (idxDataset.useIndex(r, this.columns[c0])) {

				int rr = r;
				while (rr != -1 && dataset.distance(this.columns[c0],
						indexedRecords[rr][this.columns[c0]].value,
						this.values[c0]) <= this.radius) {
					if (isNear(rr, dataset)) {
						support += 1;
					}
					rr = indexedRecords[rr][this.columns[c0]].previous;
				}
				rr = indexedRecords[r][this.columns[c0]].next;
				while (rr != -1 && dataset.distance(this.columns[c0],
						indexedRecords[rr][this.columns[c0]].value,
						this.values[c0]) <= this.radius) {
					if (isNear(rr, dataset)) {
						support += 1;
					}
					rr = indexedRecords[rr][this.columns[c0]].next;
				}
			} else {
				for (r = 0; r < dataset.getRecordNumber(); r++) {
					if (isNear(r, dataset)) {
						support += 1;
					}
				}
			}
		} else {
			for (int r = 0; r < dataset.getRecordNumber(); r++) {
				if (isNear(r, dataset)) {
					support += 1;
				}
			}
		}
		support = (float) (support / this.sampling.getVolume(this));
		return support;
	}

	/**
	 * checks if a record is near this neighborhood
	 * 
	 * @param r
	 *            index of a normalized data record
	 * @param dataset
	 *            the dataset holding the record
	 * @return true if the record lies within the neighborhood, false otherwise
	 */
	public boolean isNear(final int r, final Dataset dataset) {
		float l;
		float d = 0f;
		int c;
		float[] record;
		record = dataset.getRecord(r);
		int norm = this.sampling.getNorm();
		double sr;
		// Norm 2 compares the summed squared distances with radius squared, which avoids a square
		// root. The other norms compare the sum or the maximum with radius directly.
		switch (norm) {
			case 1:
				sr = this.radius;
				break;
			case 2: 
				sr = this.radius * this.radius;
				break;
			default:
				sr = this.radius;
				break;
		}
		
		// The loop stops once d exceeds sr. With norm 2 and radius 0.5, distances 0.3 and 0.4 give
		// d = 0.09 + 0.16 = 0.25, which equals sr, so the record is near.
		for (c = 0; c < this.columns.length && d <= sr; c++) {
			l = dataset.distance(this.columns[c],
					this.values[c], record[this.columns[c]]);
			switch (norm) {
			case 1 : 
				d += l;
				break;
			case 2 :
				d += l * l;
				break;
			default :
				d = Math.max(d, l);	
			}
		}
		if (d <= sr) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Runs the same test as isNear(int, Dataset), but against this neighborhood's own dataset, as
	 * evaluate needs.
	 */
	public boolean isNear(final int r) {
		float l;
		float d = 0f;
		int c;
		float[] record;
		record = this.dataset.getRecord(r);
		int norm = this.sampling.getNorm();
		double sr;
		switch (norm) {
			case 1:
				sr = this.radius;
				break;
			case 2: 
				sr = this.radius * this.radius;
				break;
			default:
				sr = this.radius;
				break;
		}
		
		for (c = 0; c < this.columns.length && d <= sr; c++) {
			l = dataset.distance(this.columns[c],
					this.values[c], record[this.columns[c]]);
			switch (norm) {
			case 1 : 
				d += l;
				break;
			case 2 :
				d += l * l;
				break;
			default :
				d = Math.max(d, l);	
			}
		}
		if (d <= sr) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isCoveredBy(Pattern pattern) {
		// Returns true when every column of the other neighborhood is also a column of this one,
		// and the centers on those columns lie within this radius. The merge walk needs both
		// column arrays ascending, as the draw methods build them. For columns {0, 2, 5} here and
		// {2, 5} there, column 0 is skipped and columns 2 and 5 are matched. A pattern with more
		// columns, or one that is not a Neighborhood, returns false.
		if (pattern instanceof Neighborhood) {
			Neighborhood nghb = (Neighborhood) pattern;
			// optimization
			if (nghb.columns.length > this.columns.length)
				return false;

			float d = 0;
			int c;
			int b = 0;
			int norm = this.sampling.getNorm();
			double sr;
			switch (norm) {
				case 1:
					sr = this.radius;
					break;
				case 2: 
					sr = this.radius * this.radius;
					break;
				default:
					sr = this.radius;
					break;
			}
			for (c = 0; c < this.columns.length && b < nghb.columns.length && d <= sr; b++) {
				// skip columns where this area has no values
				for (; c < this.columns.length
						&& this.columns[c] < nghb.columns[b]; c++);
				
				// section 'this' not contains all columns of section 'that'
				if (c == this.columns.length
						|| nghb.columns[b] != this.columns[c])
					return false;
				
				float l = dataset.distance(this.columns[c], this.values[c],
						nghb.values[b]);
				switch (norm) {
				case 1 : 
					d += l;
					break;
				case 2 :
					d += l * l;
					break;
				default :
					d = Math.max(d, l);	
				}
			}
			if (b == nghb.columns.length && d <= sr)
				return true;
		}
		return false;
	}

	@Override
	public float cover(final float[] record, final float radius) {
		float d = 0;
		int norm = this.sampling.getNorm();
		double sr;
		// The radius argument scales this neighborhood's radius, so a value of 2 tests a ball
		// twice as wide. For norm 2 the product is squared to match the summed squares.
		switch (norm) {
			case 1:
				sr = this.radius * radius;
				break;
			case 2: 
				sr = this.radius * this.radius * radius * radius;
				break;
			default:
				sr = this.radius * radius;
				break;
		}
		// is record in the neighborhood
		for (int c = 0; c < this.columns.length && d <= sr; c++) {
			float l = dataset.distance(this.columns[c], this.values[c],	record[this.columns[c]]);
					
			switch (norm) {
			case 1 : 
				d += l;
				break;
			case 2 :
				d += l * l;
				break;
			default :
				d = Math.max(d, l);	
			}
		}

		// record lies in the neighborhood
		if (d <= sr) {
			for (int c = 0, i = 0; i < this.dataset.getColumnNumber(); i++) {
				if (c < this.columns.length	&& this.columns[c] == i) {
					c++;
				}
			}
			return s;
		}
		return 0;
	}

	@Override
	public float getSupport() {
		return s;
	}

	@Override
	public long getKey() {
		return key;
	}

	@Override
	public int getDimensions() {
		return this.columns.length;
	}

	@Override
	public int getNumericalDimensions() {
		return this.numericalDimensions;
	}
}
