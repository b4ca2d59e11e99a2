/*
 * Builds, for each column, an index over the records' float values and keeps one
 * Index.IndexedValue per cell in indexedRecords, in step with records. The index is rebuilt after
 * anything that changes the values or the radius: construction, normalize, randomize and
 * buildIndex(radius). useIndex then reads a cell's count to decide whether the index is worth
 * using for that record and column.
 */
package neighborhood.dataset;

import java.io.IOException;

public class IndexedDataset extends Dataset {

	protected Index.IndexedValue[][] indexedRecords;

	protected float radius = 1f;
	
	protected boolean[] active ;
	
	protected float factor = 0.8f;

	public IndexedDataset(String filename, boolean header) throws IOException {
		super(filename, header);
		// Must be allocated before buildIndex, which only fills existing slots; every constructor
		// does the same.
		indexedRecords = new Index.IndexedValue[recordNumber][columnNumber];
		buildIndex();
	}

	public IndexedDataset(Dataset sample) {
		super(sample);
		indexedRecords = new Index.IndexedValue[recordNumber][columnNumber];
		buildIndex();
	}

	public IndexedDataset(Dataset sample, ColumnTarget target, float tc) {
		super(sample, target, tc);
		indexedRecords = new Index.IndexedValue[recordNumber][columnNumber];
		buildIndex();
	}

	public IndexedDataset(Dataset sample, ColumnTarget target) {
		super(sample, target);
		indexedRecords = new Index.IndexedValue[recordNumber][columnNumber];
		buildIndex();
	}

	public IndexedDataset(String filename) throws IOException {
		this(filename, false);
	}

	private void buildIndex() {
		Index index;
		float value;
		for (int c = 0; c < columnNumber; c++) {
			index = new Index();
			for (int r = 0; r < recordNumber; r++) {
				value = records[r][c];
				// Cells holding NEGATIVE_INFINITY get no indexed value, so useIndex, which
				// dereferences the cell, needs a cell with a real value.
				if (value != Float.NEGATIVE_INFINITY) {
					indexedRecords[r][c] = index.getIndexedValue(r, value);
				} else {
					indexedRecords[r][c] = null;
				}
			}
			// Prepared only after every record of the column has been added, using the squared
			// radius as mapped by the column's type.
			index.prepare(columnTypes[c].getRadius(radius*radius));
		}
	}

	public void buildIndex(float radius) {
		// Stored first so the rebuild passes the new squared radius to prepare.
		this.radius = radius;
		buildIndex();
	}

	public Index.IndexedValue[][] getIndexedRecords() {
		return this.indexedRecords;
	}
	
	public void normalize() {
		super.normalize();
		buildIndex();
	}
	
	public void randomize() {
		super.randomize();
		buildIndex();
	}
	
	public float getRadius() {
		return this.radius;
	}
	
	/**
	 * True when fewer than factor times the record count share the cell's count; with 100 records
	 * and factor 0.8, a count of 79 gives true and 80 gives false.
	 */
	public boolean useIndex(int drawnRecord, int c) {
		if (indexedRecords[drawnRecord][c].count < recordNumber*factor) {
			return true;
		} else {
			return false;
		}
	}
	
	public void setFactor(float factor) {
		this.factor = factor;
	}

}
