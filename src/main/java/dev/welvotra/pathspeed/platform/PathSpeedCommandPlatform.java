/*
 * Declares the command hooks, an operator predicate and a success sender, so command code depends
 * only on this interface.
 */
package dev.welvotra.pathspeed.platform;

import java.util.function.Predicate;

import net.minecraft.class_2168;
import net.minecraft.class_2561;

public interface PathSpeedCommandPlatform {
	Predicate<class_2168> getOperatorPredicate();

	void sendSuccess(class_2168 source, class_2561 message);
}
