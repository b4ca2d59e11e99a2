/*
 * Measures how varied a sampling's draws are. In each of ten rounds it draws n patterns and counts
 * distinct pattern keys. It records that count and its share of n, then keeps the mean and
 * deviation of both over the rounds, all during construction.
 */
package neighborhood.evaluation;

import java.util.HashMap;

import neighborhood.sampling.Pattern;
import neighborhood.sampling.Sampling;

public class Diversity {

	private Sampling sampling;
	private int n;
	
	protected HashMap<Long, String> keys = null;
	
	protected double avgDiversity = 0d;
	protected double stddevDiversity = 0d;

	protected double avgSize = 0d;
	protected double stddevSize = 0d;

	public Diversity(Sampling sampling, int n) {
		this.sampling = sampling;
		this.n = n;
		run();
	}
	
	private void run() {
		double diversity, size;
		for (int k = 0; k < 10; k++) {
			// A fresh map per round, so repeated keys are only merged within one round.
			keys = new HashMap<Long, String>();
			for (int i = 0; i < n; i++) {
				Pattern pattern = sampling.draw();
				keys.put(pattern.getKey(), "");
			}
			// With n 1000 and 850 distinct keys, diversity is 0.85 and size 850.
			diversity = (double) keys.size() / n;
			avgDiversity += diversity;
			stddevDiversity += diversity * diversity;
			
			size = keys.size();
			avgSize += size;
			stddevSize += size * size;
		}
		avgDiversity /= 10.0;
		avgSize /= 10.0;
		// Square root of the mean of squares minus the squared mean over the ten rounds.
		stddevDiversity = Math.sqrt(stddevDiversity / 10.0 - avgDiversity * avgDiversity);
		stddevSize = Math.sqrt(stddevSize / 10.0 - avgSize * avgSize);
	}
	
	public double getAvgDiversity() {
		return avgDiversity;
	}

	public double getAvgSize() {
		return avgSize;
	}

	public double getStdDevDiversity() {
		return stddevDiversity;
	}
	
	public double getStdDevSize() {
		return stddevSize;
	}
}
