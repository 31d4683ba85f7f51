package dev.welvotra.pathspeed;

import dev.welvotra.pathspeed.config.PathSpeedConfig;
import dev.welvotra.pathspeed.config.PathSpeedSettings;
import dev.welvotra.pathspeed.platform.PathSpeedPlatform;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1324;
import net.minecraft.class_3222;
import net.minecraft.class_5134;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps a player's movement speed boost matching the amount they should have right now. It only
 * ever adds or removes its own modifier.
 *
 * <p>Failures are non-fatal: they are logged in full once per failure type and at debug level
 * afterwards, and the player's speed is left untouched. {@link LinkageError} is caught alongside
 * {@link RuntimeException}.
 */
public final class PathSpeedSpeedController {
	private static final Logger LOGGER = LoggerFactory.getLogger(PathSpeedCommon.MOD_NAME);

	/** Failure types already logged in full. */
	private static final Set<Class<? extends Throwable>> REPORTED_FAILURE_TYPES = ConcurrentHashMap.newKeySet();

	private PathSpeedSpeedController() {
	}

	public static void updatePlayerSpeed(class_3222 player, PathSpeedPlatform platform) {
		try {
			applyDesiredBoost(player, platform);
		} catch (RuntimeException | LinkageError failure) {
			reportFailure(player, failure);
		}
	}

	private static void applyDesiredBoost(class_3222 player, PathSpeedPlatform platform) {
		class_1324 speedAttribute = player.method_5996(class_5134.field_23719);
		// Without a speed attribute there is nothing to modify, so the player is skipped without
		// logging.
		if (speedAttribute == null) {
			return;
		}

		// Settings are read on every call, so a reload takes effect at the next update.
		PathSpeedSettings settings = PathSpeedConfig.getSettings();
		Double desiredAmount = PathSpeedBoostRules.getBoostAmountOrNull(player, platform, settings);
		updateAppliedBoost(speedAttribute, desiredAmount, platform);
	}

	static void updateAppliedBoost(class_1324 speedAttribute, Double desiredAmount, PathSpeedPlatform platform) {
		// The decision follows the modifier actually present on the attribute, not a value
		// remembered here.
		Double appliedAmount = platform.getAppliedBoostAmountOrNull(speedAttribute);

		switch (PathSpeedBoostAction.getRequiredAction(appliedAmount, desiredAmount)) {
			// APPLY and REPLACE are only chosen when desiredAmount is non-null and positive.
			case APPLY -> platform.applyBoost(speedAttribute, desiredAmount);

			// Remove the old modifier before applying the new amount.
			case REPLACE -> {
				platform.removeBoost(speedAttribute);
				platform.applyBoost(speedAttribute, desiredAmount);
			}

			case REMOVE -> platform.removeBoost(speedAttribute);

			case KEEP -> {
			}
		}
	}

	private static void reportFailure(class_3222 player, Throwable failure) {
		String playerName = player.method_5820();

		// The first failure of a given type is logged in full; later ones get a single debug line.
		if (REPORTED_FAILURE_TYPES.add(failure.getClass())) {
			LOGGER.error("{} failed to update the speed of {}; leaving their speed untouched.",
					PathSpeedCommon.MOD_NAME, playerName, failure);
		} else {
			LOGGER.debug("{} failed to update the speed of {}: {}",
					PathSpeedCommon.MOD_NAME, playerName, failure.toString());
		}
	}
}
