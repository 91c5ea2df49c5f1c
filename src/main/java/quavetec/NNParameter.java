package quavetec;

import java.awt.Frame;

/**
 * lrate and epsilon stay 0.0 until assigned; the constructor ignores parent.
 */
class NNParameter {
	private static final long serialVersionUID = -8618109225264317590L;
	double lrate, epsilon; //various parameters you can specify
	NNParameter(Frame parent) {
	}
}
