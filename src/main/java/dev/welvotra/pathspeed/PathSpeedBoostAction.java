package dev.welvotra.pathspeed;

/**
 * The four jobs a tick's speed update can require, given what is currently applied and what is
 * wanted.
 */
public enum PathSpeedBoostAction {
	/** The required state is already in place; change nothing. */
	KEEP,
	/** Nothing is applied but a boost is wanted; add one. */
	APPLY,
	/** A boost is applied but the wanted amount has changed; swap it. */
	REPLACE,
	/** A boost is applied but none is wanted any more; take it off. */
	REMOVE;

	/** Amounts closer than this are treated as equal, to absorb float noise. */
	private static final double EPSILON = 1.0e-7;

	/**
	 * A null or non-positive desired amount means no boost is wanted. A null applied amount means
	 * none is present.
	 */
	public static PathSpeedBoostAction getRequiredAction(Double appliedAmount, Double desiredAmount) {
		boolean isBoostWanted = desiredAmount != null && desiredAmount > 0.0;

		if (!isBoostWanted) {
			return appliedAmount != null ? REMOVE : KEEP;
		}
		if (appliedAmount == null) {
			return APPLY;
		}
		// Both amounts are non-null here. Amounts within EPSILON of each other, such as 0.2 and
		// 0.20000001, count as unchanged.
		return Math.abs(appliedAmount - desiredAmount) <= EPSILON ? KEEP : REPLACE;
	}
}
