/*
 * Declares the gameplay hooks: string block ids, player ground and level queries, registry checks,
 * and reading, applying and removing a speed boost on an attribute.
 */
package dev.welvotra.pathspeed.platform;

import java.util.Set;

import net.minecraft.class_1324;
import net.minecraft.class_1937;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

public interface PathSpeedPlatform {
	String getBlockIdOrNull(class_2680 state);

	boolean isPlayerOnGround(class_3222 player);

	class_1937 getPlayerLevel(class_3222 player);

	boolean hasRegisteredBlock(String blockId);

	Set<String> getRegisteredBlockNamespaces();

	/**
	 * Null means no boost is currently applied.
	 */
	Double getAppliedBoostAmountOrNull(class_1324 speedAttribute);

	void applyBoost(class_1324 speedAttribute, double amount);

	void removeBoost(class_1324 speedAttribute);
}
