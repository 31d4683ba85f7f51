/*
 * Backs the gameplay platform interface with registry lookups that return plain strings and a
 * speed boost tied to one fixed modifier id. Reading, applying and removing the boost all use that
 * same id, so they act on one modifier.
 */
package dev.welvotra.pathspeed.platform;

import dev.welvotra.pathspeed.PathSpeedCommon;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1937;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class McPathSpeedPlatform implements PathSpeedPlatform {
	/**
	 * Namespaced by the mod id with the path "path_bonus". If this id changes, a boost applied
	 * under the earlier id is no longer found or removed by these methods.
	 */
	private static final class_2960 MODIFIER_ID = class_2960.method_60655(PathSpeedCommon.MOD_ID, "path_bonus");

	@Override
	public String getBlockIdOrNull(class_2680 state) {
		class_2960 blockId = class_7923.field_41175.method_10221(state.method_26204());
		// Yields null rather than a string when the registry gives back no id.
		return blockId == null ? null : blockId.toString();
	}

	@Override
	public boolean hasRegisteredBlock(String blockId) {
		class_2960 parsedId = class_2960.method_12829(blockId);
		// A null parse result short-circuits to false without querying the registry.
		return parsedId != null && class_7923.field_41175.method_10250(parsedId);
	}

	@Override
	public Set<String> getRegisteredBlockNamespaces() {
		// A set keeps each namespace once, however many blocks share it. Each call builds a fresh
		// set.
		Set<String> namespaces = new HashSet<>();

		for (class_2960 key : class_7923.field_41175.method_10235()) {
			namespaces.add(key.method_12836());
		}

		return namespaces;
	}

	@Override
	public boolean isPlayerOnGround(class_3222 player) {
		return player.method_24828();
	}

	@Override
	public class_1937 getPlayerLevel(class_3222 player) {
		return player.method_51469();
	}

	@Override
	public Double getAppliedBoostAmountOrNull(class_1324 speedAttribute) {
		class_1322 applied = speedAttribute.method_6199(MODIFIER_ID);
		// Null means no modifier under MODIFIER_ID is present. Otherwise its amount is returned
		// boxed.
		return applied == null ? null : applied.comp_2449();
	}

	@Override
	public void applyBoost(class_1324 speedAttribute, double amount) {
		speedAttribute.method_26835(new class_1322(MODIFIER_ID, amount, class_1322.class_1323.field_6331));
	}

	@Override
	public void removeBoost(class_1324 speedAttribute) {
		speedAttribute.method_6200(MODIFIER_ID);
	}
}
