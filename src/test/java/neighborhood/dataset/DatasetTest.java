/*
 * Tests Dataset on small temporary CSV files: loading, column-type detection by ColumnAnalyzer,
 * z-score normalization, quantile discretization, the copy constructors that split, select or drop
 * a column, sorting by a column, and the per-column index of IndexedDataset. Every check reads a
 * cell back through getFloat(record, column) or reads a column's type.
 */
package neighborhood.dataset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import neighborhood.TestData;
import neighborhood.dataset.Dataset.ColumnTarget;
import neighborhood.dataset.Dataset.Validation;

public class DatasetTest {

	private static final String[] ROWS = {"1,2.5,x", "2,?,y", "3,NULL,null", "4,5", "5,7.5,x"};

	/**
	 * The header row is skipped, the row with two columns too, and the null markers in any case
	 * are read as Dataset.NULL.
	 */
	@Test
	public void loadsWithAndWithoutHeader() throws Exception {
		String[] withHeader = new String[ROWS.length + 1];
		withHeader[0] = "a,b,c";
		System.arraycopy(ROWS, 0, withHeader, 1, ROWS.length);
		// Both the header and headerless datasets must pass the same checks. Only the column names
		// differ between them.
		Dataset[] datasets = {new Dataset(TestData.csv(withHeader), true), new Dataset(TestData.csv(ROWS), false)};
		for (Dataset dataset : datasets) {
			assertEquals(4, dataset.getRecordNumber());
			assertEquals(3, dataset.getColumnNumber());
			assertEquals(5f, dataset.getFloat(3, 0));
			assertEquals(Dataset.NULL, dataset.getFloat(1, 1));
			assertEquals(Dataset.NULL, dataset.getFloat(2, 1));
			assertEquals(Dataset.NULL, dataset.getFloat(2, 2));
			assertEquals(dataset.getFloat(0, 2), dataset.getFloat(3, 2));
		}
		assertEquals("b", datasets[0].getColumnType(1).getColumnName());
		// Without a header, a column's name is "col" followed by its index.
		assertEquals("col1", datasets[1].getColumnType(1).getColumnName());
	}

	/**
	 * The analyzer is fed the ints 0, 1, ..., then the floats 0.5, 1.5, ..., then the words w0,
	 * w1, ..., and last one "?" null marker.
	 */
	private static ColumnType analyze(int ints, int floats, int words) {
		ColumnAnalyzer analyzer = new ColumnAnalyzer(0);
		for (int i = 0; i < ints; i++) analyzer.analyze(Integer.toString(i));
		for (int i = 0; i < floats; i++) analyzer.analyze(i + ".5");
		for (int i = 0; i < words; i++) analyzer.analyze("w" + i);
		analyzer.analyze("?");
		return analyzer.getColumnType();
	}

	@Test
	public void columnTypeFollowsTheValues() {
		// As the assertions expect, 20 ints and one float stay an int column, but a second float
		// makes the column float. Four words among seven values make it categorical.
		assertInstanceOf(ColumnInt.class, analyze(20, 1, 0));
		assertInstanceOf(ColumnFloat.class, analyze(20, 2, 0));
		assertInstanceOf(ColumnCategorical.class, analyze(2, 1, 4));
	}

	/**
	 * Column 0 is z-scored, the constant column 1 only shifted, and NULL cells stay.
	 */
	@Test
	public void normalizesByZScore() throws Exception {
		// Column 0 holds 1, 3, 2, with mean 2 and population deviation sqrt(2/3) = 0.8165, so 1
		// maps to -1.2247. Column 2 holds 1 and 3 around the null, with mean 2 and deviation 1, so
		// they map to -1 and 1.
		Dataset dataset = new Dataset(TestData.csv("1,5,1", "3,5,?", "2,5,3"), false);
		dataset.normalize();
		assertEquals(-1.2247f, dataset.getFloat(0, 0), 1e-4);
		assertEquals(1.2247f, dataset.getFloat(1, 0), 1e-4);
		assertEquals(0f, dataset.getFloat(2, 1));
		assertEquals(-1f, dataset.getFloat(0, 2), 1e-6);
		assertEquals(Dataset.NULL, dataset.getFloat(1, 2));
		// unnormalize turns the stored 1 back into the raw value 3.
		assertEquals(3f, dataset.getColumnType(2).unnormalize(dataset.getFloat(2, 2)), 1e-6);

		// Five times 0.7 gives a variance just below 0, in floats and in stats' doubles.
		Dataset constant = new Dataset(TestData.csv("0.7", "0.7", "0.7", "0.7", "0.7"), false);
		// The mean is printed as the float 0.7 widened to a double.
		assertEquals("0 0.699999988079071 0.0", TestData.output(constant::stats).trim());
		constant.normalize();
		// Normalizing a column of equal values must give 0, not NaN.
		assertEquals(0f, constant.getFloat(4, 0), 1e-6);
	}

	@Test
	public void discretizesIntoQuantileBins() throws Exception {
		Dataset dataset = new Dataset(TestData.csv("1", "2", "3", "4", "5", "6", "7", "8"), false);
		dataset.discretize(4);
		assertFalse(dataset.isNumericalColumn(0));
		// On the new categorical column, distance is 0 for the pair (1, 3) and infinite for (3,
		// 4).
		assertEquals(0f, dataset.distance(0, 1, 3));
		assertEquals(Float.POSITIVE_INFINITY, dataset.distance(0, 3, 4));
		assertEquals("bin2", dataset.getColumnType(0).getValue(4));
		assertEquals("bin4", dataset.getColumnType(0).getValue(8));

		// The column that was second is now column 0, so its bins follow its own values 5 to 8.
		Dataset removed = new Dataset(new Dataset(TestData.csv("1,8", "2,7", "3,6", "4,5"), false), ColumnTarget.FIRST);
		removed.discretize(2);
		assertEquals("bin1", removed.getColumnType(0).getValue(7));
		assertEquals("bin2", removed.getColumnType(0).getValue(8));
	}

	@Test
	public void splitsSelectsAndSorts() throws Exception {
		String[] rows = new String[25];
		// Column 1 is "b" for rows 1, 4, ..., 22 (8 rows) and "a" for the other 17.
		for (int r = 0; r < rows.length; r++) rows[r] = r + "," + (r % 3 == 1 ? "b" : "a");
		Dataset dataset = new Dataset(TestData.csv(rows), false);

		Dataset test = new Dataset(dataset, 3, Validation.TEST);
		assertEquals(3, test.getRecordNumber());
		assertEquals(13f, test.getFloat(1, 0));
		Dataset training = new Dataset(dataset, 3, Validation.TRAINING);
		assertEquals(22, training.getRecordNumber());
		assertEquals(4f, training.getFloat(3, 0));

		assertEquals(2, dataset.getClassNumber(ColumnTarget.LAST));
		// Only rows whose last column equals record 1's class "b" are kept, and the target column
		// is dropped. This leaves 8 records with one column; their second record is row 4.
		Dataset selected = new Dataset(dataset, ColumnTarget.LAST, dataset.getFloat(1, 1));
		assertEquals(8, selected.getRecordNumber());
		assertEquals(1, selected.getColumnNumber());
		assertEquals(4f, selected.getFloat(1, 0));
		// All 25 rows remain, and old column 1 moves to index 0.
		Dataset removed = new Dataset(dataset, ColumnTarget.FIRST);
		assertEquals(25, removed.getRecordNumber());
		assertEquals(dataset.getFloat(1, 1), removed.getFloat(1, 0));

		dataset.sort(ColumnTarget.LAST);
		// The 17 "a" rows come first with code 0, then the 8 "b" rows, whose column 0 leaves
		// remainder 1 when divided by 3.
		for (int r = 0; r < 17; r++) assertEquals(0f, dataset.getFloat(r, 1));
		assertEquals(1f, dataset.getFloat(17, 0) % 3);
		assertEquals(1f, dataset.getFloat(24, 1));
	}

	@Test
	public void indexCountsWithinTheRadiusAndLinksInSortedOrder() throws Exception {
		IndexedDataset dataset = new IndexedDataset(TestData.csv("0.5", "0.0", "?", "1.0", "3.0"), false);
		Index.IndexedValue[][] index = dataset.getIndexedRecords();
		assertNull(index[2][0]);
		// In sorted order 0.0 (r1), 0.5 (r0), 1.0 (r3), 3.0 (r4), previous and next link
		// neighbours, with -1 at both ends. The counts fit a radius of at least 1 and below 2, as
		// 3.0 reaches only itself.
		int[][] expected = {{1, 3, 3}, {-1, 0, 3}, {}, {0, 4, 3}, {3, -1, 1}};
		for (int r : new int[] {0, 1, 3, 4}) {
			assertEquals(expected[r][0], index[r][0].previous, "previous of " + r);
			assertEquals(expected[r][1], index[r][0].next, "next of " + r);
			assertEquals(expected[r][2], index[r][0].count, "count of " + r);
		}
		dataset.buildIndex(3f);
		// With radius 3, the value 0.5 also reaches 3.0, which is 2.5 away, so its count becomes
		// 4.
		assertEquals(4, dataset.getIndexedRecords()[0][0].count);
		dataset.normalize();
		// After normalize, the indexed values hold the normalized cells.
		assertEquals(dataset.getFloat(4, 0), dataset.getIndexedRecords()[4][0].value);
	}
}
