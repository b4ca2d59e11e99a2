/*
 * Times a sampling by drawing n patterns in each of k runs and measuring the calling thread's user
 * CPU time per run. It keeps the mean and mean square over runs. show and the getters derive
 * totals, per-pattern times and deviations from them.
 */
package neighborhood.evaluation;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;

import neighborhood.sampling.Sampling;

public class Efficiency {
	
	private int k;
	private int n;

	private Sampling sampling;
	
	private double userTime = 0;
	private double squaredUserTime = 0;
		
	public Efficiency(Sampling sampling, int n, int k) {
		this.n = n;
		this.k = k;
		this.sampling = sampling;
		run();		
	}

	private void run() {
		double value;
		long start;
		for (int l = 0; l < k; l++) {
			// Only the current thread's user time is read, so work on other threads goes
			// unmeasured.
			start = getUserTime();
					
			for (int i = 0; i < n; i++) {
				sampling.draw();
			}
			// squared in double precision so long runs do not overflow
			value = getUserTime() - start;
			userTime += value;
			squaredUserTime += value*value;
		}
		// After this both fields are means, which is what the deviation formulas in show and the
		// getters expect.
		userTime/= k;
		squaredUserTime/= k;
	}
	
	public Efficiency(Sampling sampling, int n) {
		this(sampling, n, 10);
	}

	public Efficiency(Sampling sampling) {
		this(sampling, 1000, 10);
	}
	
	public void show() {
		double stddev = 0.0;
		System.out.println("Efficiency");
		System.out.println("----------");
		// Times are in nanoseconds; dividing by 1e9 gives seconds.
		System.out.println("Average user time (total): "+(userTime/1e9));
		stddev = Math.sqrt(squaredUserTime-userTime*userTime)/1e9;
		System.out.println("Stddev user time (total): "+ stddev);
		
		// Per-pattern figures stay in nanoseconds.
		System.out.println("Average ser time (per pattern): "+(userTime/n));
		stddev = Math.sqrt(squaredUserTime-userTime*userTime)/n;
		System.out.println("Stddev user time (per pattern): "+ stddev);		
	}
	
	public float getAvgTimePerPattern() {
		return (float) (userTime/n); 
	}
	
	public float getStdDevTimePerPattern() {
		return (float) (Math.sqrt(squaredUserTime-userTime*userTime)/n);
	}

	public long getUserTime() {
		ThreadMXBean bean = ManagementFactory.getThreadMXBean();
		// Returns zero when the platform lacks thread CPU timing, making every measured time zero.
		return bean.isCurrentThreadCpuTimeSupported() ? bean
				.getCurrentThreadUserTime() : 0L;
	}

}
