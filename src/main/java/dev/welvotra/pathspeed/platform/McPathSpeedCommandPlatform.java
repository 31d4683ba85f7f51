/*
 * Backs the command platform interface with one operator predicate shared by every caller and a
 * success reply that wraps a prebuilt message.
 */
package dev.welvotra.pathspeed.platform;

import java.util.function.Predicate;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

public final class McPathSpeedCommandPlatform implements PathSpeedCommandPlatform {
	/**
	 * Built once at class load, so each call to getOperatorPredicate returns the same instance.
	 */
	private static final Predicate<class_2168> OPERATOR_PREDICATE = class_2170.method_71774(class_2170.field_31839);

	@Override
	public Predicate<class_2168> getOperatorPredicate() {
		return OPERATOR_PREDICATE;
	}

	@Override
	public void sendSuccess(class_2168 source, class_2561 message) {
		source.method_9226(() -> message, false);
	}
}
