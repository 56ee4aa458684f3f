/*
 * One static java.util.Random instance shared across the process.
 */
package app.core;

import java.util.Random;

public final class RandomHolder {
	public final static Random random = new Random();
}
