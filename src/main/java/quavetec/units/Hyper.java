package quavetec.units;

/**
 * A simple, standalone class with basic hyperbolic functions.
 *
 */
public class Hyper {
	
	/**
	 * Returns the cosine hyperbolic.
	 * @param x input value
	 * @return the cosine hyperbolic of x
	 */
	public static double cosh(double x) {
	    return (Math.exp(x) + Math.exp(-x)) / 2.0;
	}

	/**
	 * Returns the sine hyperbolic.
	 * @param x input value
	 * @return the sine hyperbolic of x
	 */
	public static double sinh(double x) {
	    return (Math.exp(x) - Math.exp(-x)) / 2.0;
	}

	/**
	 * Returns the tangent hyperbolic.
	 * @param x input value
	 * @return the tangent hyperbolic of x
	 */
	public static double tanh(double x) {
	    return Math.tanh(x);
	}

	/**
	 * Returns the secant hyperbolic.
	 * @param x input value
	 * @return the secant hyperbolic of x
	 */
	public static double sech(double x) {
	    return 1 / cosh(x);
	}

	/**
	 * Returns the cotangent hyperbolic.
	 * @param x input value
	 * @return the cotangent hyperbolic of x
	 */
	public static double cotanh(double x) {
	    // At x = 0 sinh is 0, so the result is an infinity rather than a number.
	    return cosh(x) / sinh(x);
	}

	/**
	 * Inverse functions of hyperbolic functions
	 */

	/**
	 * Returns the inverse cosine hyperbolic of x
	 * @param x input value
	 * @return the inverse cosine hyperbolic of x
	 */
	public static double acosh(double x) {
	    // Defined only for x >= 1; below that the square root argument is negative and the result
	    // is NaN.
	    return Math.log(x + Math.sqrt(x * x - 1));
	}

	/**
	 * Returns the inverse sine hyperbolic of x
	 * @param x input value
	 * @return the inverse sine hyperbolic of x
	 */
	public static double asinh(double x) {
	    return Math.log(x + Math.sqrt(x * x + 1));
	}

	/**
	 * Returns the inverse tangent hyperbolic of x
	 * @param x input value
	 * @return the inverse tangent hyperbolic of x
	 */
	public static double atanh(double x) {
	    // Defined for -1 < x < 1. At x = 1 the log argument is infinite, so the result is
	    // infinite, and |x| > 1 gives NaN.
	    return 0.5 * Math.log((1 + x) / (1 - x));
	}


}
