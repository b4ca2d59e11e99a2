/*
 * Collects record/value pairs, then prepare sorts them by value, links each to its sorted
 * neighbours and counts the values within radius. All getIndexedValue calls must come before
 * prepare, which reads the whole list.
 */
package neighborhood.dataset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Index {
    public class IndexedValue {
	public int record;
	public float value;
	public int previous=-1, next=-1;
	public int count=0;
	
	/**
	 * 
	 * @param record
	 * @param value
	 */
	public IndexedValue(int record, float value) {
	    this.record=record;
	    this.value=value;
	}

	@Override
	public String toString() {
	    return "IndexedValue [record=" + record + ", value=" + value + ", previous=" + previous + ", next=" + next
		    + ", count=" + count + "]";
	}
    }

    protected ArrayList<IndexedValue> array=new ArrayList<IndexedValue>();

    public IndexedValue getIndexedValue(int record, float value) {
	IndexedValue idxVal = new IndexedValue(record, value);
	array.add(idxVal);
	return idxVal;
    }

    public void prepare(float radius) {
	// Sort records from incremental value
	Collections.sort(array, new Comparator<IndexedValue>(){
	    @Override
	    public int compare(IndexedValue idxVal1, IndexedValue idxVal2) {
		// signum keeps a small difference such as 0.3 from being truncated to 0 by the int cast.
		return (int)Math.signum(idxVal1.value-idxVal2.value);
	    }
	});

	int first=0, last=0;

	// Define links between sorted records
	for (int i=0 ; i<array.size() ; i++) {
	    IndexedValue idxVal = array.get(i);

	    // previous and next hold record numbers, not list positions, and stay -1 at either end.
	    if (i!=0) idxVal.previous=array.get(i-1).record;
	    if (i!=array.size()-1) idxVal.next=array.get(i+1).record;

	    while (idxVal.value-array.get(first).value>radius) first++;
	    while (last<array.size() && array.get(last).value-idxVal.value<=radius) last++;	    
	    
	    // In the sorted list, first and last only move forward. Values 1, 2, 4 with radius 1 give
	    // counts 2, 2, 1, each including itself.
	    idxVal.count = last-first;	    
	}
    }

}
