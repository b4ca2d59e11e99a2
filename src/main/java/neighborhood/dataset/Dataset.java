package neighborhood.dataset;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;

/**
 * Dataset
 * - Able to read CSV file
 * - Able to discretize values
 *
 */
public class Dataset {
    /**
     * NULL is -infinity: it sorts before every real value and compares equal to itself.
     */
    public final static float NULL=Float.NEGATIVE_INFINITY;

    public enum ColumnTarget {FIRST,LAST};
    public enum Validation {TRAINING,TEST};

    protected final String filename; // Filename of CSV file with raw data
    protected final boolean header; // Does CSV file have a header (True/False)

    protected int columnNumber=0;
    protected int recordNumber=0;

    protected ColumnType[] columnTypes=null; // List of columns analyzed from csv file
    protected final float[][] records; // List of records of values: records[0..recordNumber][0...columnNumber]

    /**
     * Create and load a dataset from a CSV, file
     * @param fileName: File where the data reside
     * @param header: true if the file has an header with the column label (first row). Otherwise, header is set to false
     * @throws IOException 
     */
    public Dataset(String filename, boolean header) throws IOException { 
	this.filename=filename;
	this.header=header;
	// analyze() must run first, because it sets recordNumber and columnNumber, which size records,
	// and builds the columnTypes that read() uses.
	analyze(header); // Analyze file to construct the columns
	this.records=new float[recordNumber][columnNumber]; 
	read(header); // Read data into array records
    }

    /**
     * Split training/test: create a clone of a source Dataset with some lines taken into account or removed
     *   For the moment, only one line is removed for 10 lines
     */
    public Dataset(Dataset src, int k , Validation validation) {
	this.filename=src.filename;
	this.header=src.header;
	this.columnNumber=src.columnNumber;
	// Row r is test data when r%10==k and training data otherwise, so k is expected in 0..9. The
	// test size src.recordNumber/10+1 bounds the count. For example, 25 rows with k=0 select rows
	// 0, 10 and 20, which is 3.
	this.recordNumber=(validation==Validation.TRAINING)?src.recordNumber:src.recordNumber/10+1;
	this.columnTypes=src.columnTypes;

	this.records=new float[recordNumber][columnNumber]; 

	// recordNumber is reset and reused as the write cursor, so it ends as the number of rows
	// actually copied.
	recordNumber=0;
	for (int r=0 ; r<src.recordNumber ; r++) {
	    if (validation==Validation.TRAINING && r%10!=k) {
		for (int c=0 ; c<columnNumber ; c++) records[recordNumber][c]=src.records[r][c];
		recordNumber++;
	    }	    
	    if (validation==Validation.TEST && r%10==k) {
		for (int c=0 ; c<columnNumber ; c++) records[recordNumber][c]=src.records[r][c];
		recordNumber++;
	    }
	}	
    }

    /**
     * Create a copy of a source Dataset (records are copied, columns are shared)
     */
    public Dataset(Dataset src) {
	this.filename=src.filename;
	this.header=src.header;
	this.columnNumber=src.columnNumber;
	this.recordNumber=src.recordNumber;
	// Column types are shared, so prepare() or discretize() on one dataset affects the other.
	this.columnTypes=src.columnTypes;

	this.records=new float[recordNumber][columnNumber];
	for (int r=0 ; r<recordNumber ; r++) for (int c=0 ; c<columnNumber ; c++) records[r][c]=src.records[r][c];
    }

    /**
     * Create a Dataset dedicated to a special target. Remove the target column and keep only rows with the selected target
     * @param src
     * @param columnTarget: column containing the target, FIRST or LAST
     * @param val: value of target to be selected
     */
    public Dataset(Dataset src, ColumnTarget columnTarget, float val) {
	this.filename=src.filename;
	this.header=src.header;
	this.columnNumber=src.columnNumber-1;
	// columnNumber is already one less than the source here, so LAST points at the source's last
	// column.
	int column=(columnTarget==ColumnTarget.FIRST?0:columnNumber);

	// Matching rows are counted first so that records is sized exactly.
	this.recordNumber=getValueNumber(src, column, val);

	this.columnTypes=new ColumnType[columnNumber];		
	int k=0;
	for (int i=0; i<columnNumber+1; i++) if (i!=column) columnTypes[k++]=src.columnTypes[i];

	this.records=new float[recordNumber][columnNumber];
	int row=0;
	// This is an exact float comparison, so val must equal the stored code.
	for (int r=0; r<src.recordNumber ;r++) if (src.records[r][column]==val) {			
	    int l=0;
	    for (int c=0; c<columnNumber+1; c++) if (c!=column)
		records[row][l++]=src.records[r][c];				
	    row++;
	}
    }
    
    /**
     * Create a Dataset without the target column, keeping all rows
     * @param src
     * @param columnTarget: column containing the target, FIRST or LAST
     */
    public Dataset(Dataset src, ColumnTarget columnTarget) {
	this.filename=src.filename;
	this.header=src.header;
	this.columnNumber=src.columnNumber-1;
	int column=(columnTarget==ColumnTarget.FIRST?0:columnNumber);

	this.recordNumber=src.recordNumber;

	this.columnTypes=new ColumnType[columnNumber];		
	int k=0;
	for (int i=0; i<columnNumber+1; i++) if (i!=column) columnTypes[k++]=src.columnTypes[i];

	this.records=new float[recordNumber][columnNumber];
	for (int r=0; r<src.recordNumber ;r++) {			
	    int l=0;
	    for (int c=0; c<columnNumber+1; c++) if (c!=column) records[r][l++]=src.records[r][c];				
	}
    }
    
    /**
     * Get the number of class, signed by the column #columnTarget
     * @return
     */
    public int getClassNumber(ColumnTarget columnTarget) {
	// Labels are taken as non-negative integer codes, and the count is max+1. For example, labels
	// 0 and 2 give 3. NULL is never above max, so it is ignored.
	int column=(columnTarget==ColumnTarget.FIRST?0:columnNumber-1);
	int max=0;
	for (int r=0; r<recordNumber; r++)
	    if (records[r][column]>max) max=(int)records[r][column];
	return max+1;
    }

    public int getClass(ColumnTarget columnTarget, int r) {
	int column=(columnTarget==ColumnTarget.FIRST?0:columnNumber-1);
	// The cast truncates toward zero.
	return (int)records[r][column];
    }
    
    private int getValueNumber(Dataset src, int column, float val) {
	int nb=0;
	for (int r=0; r<src.recordNumber; r++) if (src.records[r][column]==val) nb++;
	return nb;
    }

    /**
     * Read the csv file to fill the columns informations.
     * @throws IOException 
     */
    private void analyze(boolean header) throws IOException {
	Reader in = new FileReader(filename);
	Iterable<CSVRecord> records = CSVFormat.RFC4180.parse(in);

	ColumnAnalyzer[] columnAnalyzer = null;

	/*
	 * Analyze first to determine if data are int, float or categorical
	 */
	for (CSVRecord record : records) {
	    // A header line sets ignore, so it is neither analyzed nor counted.
	    boolean ignore=false;
	    // First line. Set column number and create perform some initialisations
	    if (columnAnalyzer == null) {
		columnNumber = record.size();
		columnAnalyzer = new ColumnAnalyzer[columnNumber];
		for (int i=0; i<columnNumber ; i++) {
		    if (header)  {
			columnAnalyzer[i] = new ColumnAnalyzer(i, record.get(i));
			ignore=true;
		    } else {
			columnAnalyzer[i] = new ColumnAnalyzer(i);
		    }
		}
	    }

	    // Ignore line if the number of columns does not match the setting. 
	    // This can be a problem if the header does not match the number of records
	    if (record.size() == columnNumber && ! ignore) {
		for (int i=0; i<record.size(); i++) columnAnalyzer[i].analyze(record.get(i));
		recordNumber++;
	    }
	}

	// Get the columnType from analyser
	this.columnTypes=new ColumnType[columnNumber];
	for (int i=0; i<columnNumber; i++) columnTypes[i]=columnAnalyzer[i].getColumnType();
	in.close();
    }

    /**
     * Read all the data in the table.
     * This must be done after analyze(),  because, for better performance, we want
     * to read the data as float rather than string
     * @param header
     * @throws IOException 
     */
    private void read(boolean header) throws IOException {
	Reader in = new FileReader(filename);
	Iterable<CSVRecord> records = CSVFormat.RFC4180.parse(in);

	int i=0;
	for (CSVRecord record : records) {
	    // When header is true, the first row goes to the else branch. That branch clears header so
	    // that later rows are read.
	    if (record.size() == columnNumber && i<recordNumber && ! header) { // Ignore first row, which could be a header
		for (int j=0; j<record.size(); j++) {
		    this.records[i][j]=columnTypes[j].addFloat(record.get(j));
		}
		i++;
	    } else {
		header=false; // If no data was ignored and a header was detected
	    }
	}
	// prepare() needs the totals, so it runs only after every value has been added.
	for (int j=0; j<columnNumber; j++) columnTypes[j].prepare();
	in.close();
    }

    /**
     * Display Data on screen
     */
    public void show() {
	for (int i=0; i<recordNumber; i++) {
	    for (int j=0; j<columnNumber; j++) System.out.print(columnTypes[j].getValue(records[i][j])+" ");
	    System.out.println();
	}
	System.out.println(recordNumber);
    }

    /**
     * Normalize all values. This does not have any effect if columns are categorical.
     */
    public void normalize() {
	for (int i=0; i<recordNumber; i++) {
	    // NULL cells are left as they are.
	    for (int j=0; j<columnNumber; j++) if (records[i][j]!=NULL) records[i][j]=columnTypes[j].normalize(records[i][j]);
	}
    }

    public int getColumnNumber() {		
	return columnNumber;
    }

    public int getRecordNumber() {		
	return recordNumber;
    }

    /**
     * Get a record representing an array of float
     * @param r: Number of the record (from 0 to recordNumber-1)
     * @return float[] containing data of record
     */
    public float[] getRecord(int r) {
	// This returns the internal row array, so writes to it change the dataset.
	return records[r];
    }

    /**
     * 
     * @param c: column id
     * @param v1: first value
     * @param v2: second value
     * @return v1-v2
     */
    public float distance(int c, float v1, float v2) {
	return columnTypes[c].distance(v1, v2);
    }

    /**
     * Randomize data
     */
    public void randomize() {
	for (int r=0 ; r<recordNumber ; r++) {
	    for (int c=0 ; c<columnNumber ; c++) {
		// Each cell is swapped with a random row of the same column. Columns are permuted
		// independently, so a row's values do not move together.
		int s=(int)(recordNumber*Math.random());
		float tmp=records[r][c];
		records[r][c]=records[s][c];
		records[s][c]=tmp;
	    }	    
	}
    }
    
    /**
     * Return the column identified by its index 
     * @param c: index of the column
     * @return column
     */
    public ColumnType getColumnType(int c) {
	return columnTypes[c];
    }

    /**
     * Get the float at record r and column c
     * @param r: a record (row) number
     * @param c: a column number
     * @return float at position r,c in the matrix
     */
    public float getFloat(int r, int c) {
	return records[r][c];
    }

    /**
     * Discretize data (columns are replaced by ColumnDiscretizedNumerical
     * @param k: number of bins
     */
    public void discretize(int k) {
	for (int c=0 ; c<columnNumber ; c++) {
	    if (columnTypes[c] instanceof ColumnNumerical) {
		// Bins are computed from the current records, which may already be normalized.
		columnTypes[c]=new ColumnDiscretizedNumerical(columnTypes[c], this, k);
	    }
	}
    }

    public boolean isNumericalColumn(int i) {
	return columnTypes[i] instanceof ColumnNumerical;
    }

    /**
     * An exchange sort in O(n²) that orders rows ascending by the target column and swaps whole
     * rows.
     */
    public void sort(ColumnTarget columnTarget) {
	int column=(columnTarget==ColumnTarget.FIRST?0:columnNumber-1);

	for (int r=0; r<recordNumber ; r++) {
	    for (int q=r+1; q<recordNumber; q++) {
		if (records[r][column]>records[q][column]) {
		    for (int c=0; c<columnNumber; c++) {
			float tmp=records[r][c];
			records[r][c]=records[q][c];
			records[q][c]=tmp;
		    }
		}			
	    }	
	}
    }
    
    public void stats() {
	for (int c=0; c<columnNumber ;c++) if (columnTypes[c] instanceof ColumnNumerical) {
	    double sq=0.0, sum=0.0;
	    int n=0;
	    for (int r=0; r<recordNumber; r++) if (records[r][c]!=Dataset.NULL) {
		sq+=records[r][c]*records[r][c]; sum+=records[r][c]; n++;
	    }
	    // The sums use doubles. When n is 0, avg and stddev are NaN. A variance that rounding
	    // makes slightly negative is taken as 0.
	    double avg=sum/n;
	    double stddev=Math.sqrt(Math.max(0.0, sq/n-avg*avg));
	    System.out.println(c+" "+avg+" "+stddev);
	}
    }

    public String getFilename() {
	return filename;
    }
}
