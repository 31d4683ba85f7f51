/*
 * Holds the mod id and the display name that the logs use.
 */
package dev.welvotra.pathspeed;

public final class PathSpeedCommon {
	public static final String MOD_ID = "pathspeed";
	public static final String MOD_NAME = "PathSpeed";

	private PathSpeedCommon() {
	}
}
