// Stand-in for the game's server-side player; the game itself cannot be had here. It reports the states its host gives it.
package net.minecraft;

public class class_3222 {
	private final String name;
	private final class_1937 level;
	private final class_1324 movementSpeed = new class_1324();
	private class_2338 position;
	private boolean isOnGround;
	private boolean isSprinting;
	private boolean isSpectating;
	private boolean isRiding;
	private boolean isGliding;

	public class_3222(String name, class_1937 level, class_2338 position) {
		this.name = name;
		this.level = level;
		this.position = position;
	}

	public class_3222 setPosition(class_2338 position) {
		this.position = position;
		return this;
	}

	public class_3222 setOnGround(boolean isOnGround) {
		this.isOnGround = isOnGround;
		return this;
	}

	public class_3222 setSprinting(boolean isSprinting) {
		this.isSprinting = isSprinting;
		return this;
	}

	public class_3222 setSpectating(boolean isSpectating) {
		this.isSpectating = isSpectating;
		return this;
	}

	public class_3222 setRiding(boolean isRiding) {
		this.isRiding = isRiding;
		return this;
	}

	public class_3222 setGliding(boolean isGliding) {
		this.isGliding = isGliding;
		return this;
	}

	/** Is spectating. */
	public boolean method_7325() {
		return isSpectating;
	}

	/** Is riding. */
	public boolean method_5765() {
		return isRiding;
	}

	/** Is gliding. */
	public boolean method_6128() {
		return isGliding;
	}

	/** Is sprinting. */
	public boolean method_5624() {
		return isSprinting;
	}

	/** Is on the ground. */
	public boolean method_24828() {
		return isOnGround;
	}

	/** The block position of the feet. */
	public class_2338 method_24515() {
		return position;
	}

	/** The player's level. */
	public class_1937 method_51469() {
		return level;
	}

	/** The instance of an attribute; a player has the movement speed attribute alone. */
	public class_1324 method_5996(class_5134 attribute) {
		return attribute == class_5134.field_23719 ? movementSpeed : null;
	}

	/** The player's name. */
	public String method_5820() {
		return name;
	}
}
