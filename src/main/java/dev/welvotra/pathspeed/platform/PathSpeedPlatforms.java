/*
 * Holds one shared instance of each platform interface. The private constructor prevents
 * instantiation.
 */
package dev.welvotra.pathspeed.platform;

public final class PathSpeedPlatforms {
	public static final PathSpeedPlatform PLATFORM = new McPathSpeedPlatform();
	public static final PathSpeedCommandPlatform COMMAND_PLATFORM = new McPathSpeedCommandPlatform();

	private PathSpeedPlatforms() {
	}
}
