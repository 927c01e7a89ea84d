package app.res;

public abstract class ResIds {
	// Raw resource id
	public static final int resId;
	static {
		// Set once in the static initializer and never reassigned.
		resId = 2131230865;
	}
}
