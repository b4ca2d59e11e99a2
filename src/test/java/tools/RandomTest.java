package tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class RandomTest {

	private static final int DRAWS = 40000;

	/**
	 * Every point lies in the unit ball of its norm, the share within half the radius is near
	 * 0.5^n as for a uniform fill of the volume, and both signs occur on every axis.
	 */
	private static void checkUniformInBall(int norm, int n) {
		double[] point = new double[n];
		int inner = 0;
		int[] negative = new int[n];
		for (int j = 0; j < DRAWS; j++) {
			switch (norm) {
				case 1: Random.getUniformDiamond(point, n); break;
				case 2: Random.getUniformEllBall(point, n); break;
				default: Random.getUniformCube(point, n); break;
			}
			double length = 0;
			for (int i = 0; i < n; i++) {
				double a = Math.abs(point[i]);
				switch (norm) {
					case 1: length += a; break;
					case 2: length += a * a; break;
					default: length = Math.max(length, a); break;
				}
				if (point[i] < 0) negative[i]++;
			}
			if (norm == 2) length = Math.sqrt(length);
			assertTrue(length <= 1.0 + 1e-9, "norm " + norm + ": " + length);
			if (length <= 0.5) inner++;
		}
		assertEquals(Math.pow(0.5, n), inner / (double) DRAWS, 0.02, "norm " + norm + ", n " + n);
		for (int i = 0; i < n; i++) {
			assertEquals(0.5, negative[i] / (double) DRAWS, 0.02, "norm " + norm + ", axis " + i);
		}
	}

	@Test
	public void pointsFillTheirUnitBallUniformly() {
		for (int n = 2; n <= 3; n++) {
			checkUniformInBall(1, n);
			checkUniformInBall(2, n);
			checkUniformInBall(Integer.MAX_VALUE, n);
		}
	}
}
