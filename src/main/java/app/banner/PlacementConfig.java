/*
 * Immutable copy of a builder's values: flags become mode, and width and height fill the
 * two-element dimensions array, width first.
 */
package app.banner;

public final class PlacementConfig {

	public final int mode;
	public final int[] dimensions;

	public PlacementConfig(PlacementConfigBuilder builder) {
		this.dimensions = new int[] { builder.width, builder.height };
		this.mode = builder.flags;
	}

	public static final class PlacementConfigBuilder {

		public int flags;
		public int width;
		public int height;

	}

}
