package tools;

/**
 * Draws points uniformly from the unit balls of the 1-, 2- and inf-norm, centred on 0. Each method
 * fills point[0..n-1].
 */
public class Random {

	private static final java.util.Random generator = new java.util.Random();

	/**
	 * Uniform in the Euclidean unit ball: a Gaussian direction, scaled to a length U^(1/n).
	 */
	public static void getUniformEllBall(double[] point, int n) {
		double norm = 0.0;
		for (int i = 0; i < n; i++) {
			point[i] = generator.nextGaussian();
			norm += point[i] * point[i];
		}
		double length = Math.pow(generator.nextDouble(), 1.0 / n) / Math.sqrt(norm);
		for (int i = 0; i < n; i++) {
			point[i] *= length;
		}
	}

	/**
	 * Uniform in the 1-norm unit ball: n+1 exponential draws over their sum give a uniform point
	 * of the simplex sum(x_i) <= 1, then each coordinate takes a random sign.
	 */
	public static void getUniformDiamond(double[] point, int n) {
		double sum = -Math.log(1.0 - generator.nextDouble());
		for (int i = 0; i < n; i++) {
			point[i] = -Math.log(1.0 - generator.nextDouble());
			sum += point[i];
		}
		for (int i = 0; i < n; i++) {
			point[i] /= sum;
			if (generator.nextBoolean()) {
				point[i] = -point[i];
			}
		}
	}

	/**
	 * Uniform in the cube [-1, 1]^n.
	 */
	public static void getUniformCube(double[] point, int n) {
		for (int i = 0; i < n; i++) {
			point[i] = 2.0 * generator.nextDouble() - 1.0;
		}
	}
}
