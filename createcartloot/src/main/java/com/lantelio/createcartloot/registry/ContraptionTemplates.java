/*
 * Stores contraption templates twice: by ID in a concurrent map, and as ID lists per rarity tier
 * so that a random pick by tier needs one list lookup. Both register overloads build a template
 * fixed to MINECART drop mode and go through put, which rejects or applies duplicate IDs and keeps
 * the tier lists in step with the ID map. roll draws uniformly from one tier's list and resolves
 * the chosen ID through the ID map; size and snapshot report on the ID map.
 */
package com.lantelio.createcartloot.registry;

import com.lantelio.createcartloot.CreateCartLootMod;
import com.lantelio.createcartloot.api.ContraptionTemplate;
import com.lantelio.createcartloot.api.DropMode;
import com.lantelio.createcartloot.api.RarityTier;
import com.lantelio.createcartloot.config.CartLootConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;

/**
 * Template storage.
 * - by id -> template
 * - by tier -> list of ids
 */
public final class ContraptionTemplates {

    private static final ConcurrentHashMap<String, ContraptionTemplate> BY_ID = new ConcurrentHashMap<>();
    /**
     * The EnumMap itself is written only in the static block below. Afterwards, callers change
     * only the synchronized lists it holds, never the map.
     */
    private static final EnumMap<RarityTier, List<String>> BY_TIER = new EnumMap<>(RarityTier.class);

    static {
        // Every tier starts with an empty list, so BY_TIER.get in put never returns null.
        for (RarityTier t : RarityTier.values()) BY_TIER.put(t, Collections.synchronizedList(new ArrayList<>()));
    }

    private ContraptionTemplates() {}

    public static void seedDefaults() {
        // Default demo template
        register("overworld/simple_drill_cart", RarityTier.UNCOMMON, rl("contraptions/common/simple_drill_cart"), DropMode.MINECART);

        CreateCartLootMod.LOGGER.info("Seeded {} default contraption templates (minecart-only)", BY_ID.size());
    }

    private static ResourceLocation rl(String path) {
        return ResourceLocation.fromNamespaceAndPath("createcartloot", path);
    }

    /**
     * Register a template whose full data lives in an NBT resource.
     *
     * The dropMode parameter is ignored; templates always use MINECART.
     */
    public static void register(String id, RarityTier tier, ResourceLocation nbtPath, DropMode dropMode) {
        put(ContraptionTemplate.ofPath(id, tier, nbtPath, DropMode.MINECART));
    }

    /**
     * Register a template that is built programmatically.
     *
     * The dropMode parameter is ignored; templates always use MINECART.
     */
    public static void register(String id, RarityTier tier, Supplier<CompoundTag> supplier, DropMode dropMode) {
        put(ContraptionTemplate.ofSupplier(id, tier, supplier, DropMode.MINECART));
    }

    private static void put(ContraptionTemplate template) {
        String id = template.id();
        ContraptionTemplate existing = BY_ID.get(id);

        // A duplicate is rejected unless allowOverrides is true; with overrides on, the old entry
        // is replaced.
        if (existing != null && !CartLootConfig.allowOverrides()) {
            CreateCartLootMod.LOGGER.warn("Rejecting duplicate template id '{}' (allowAddonOverrides=false)", id);
            return;
        }

        if (existing != null) {
            // remove from old tier list
            List<String> oldList = BY_TIER.get(existing.tier());
            // The ID is taken out of its previous tier's list before being added to the new one. A
            // template moved from UNCOMMON to RARE therefore ends up only in the RARE pool, and
            // one whose tier is unchanged just moves to the end of the same list.
            oldList.remove(id);
            CreateCartLootMod.LOGGER.info("Override template id '{}'", id);
        }

        BY_ID.put(id, template);
        BY_TIER.get(template.tier()).add(id);
    }

    @Nullable
    public static ContraptionTemplate get(String id) {
        return BY_ID.get(id);
    }

    public static Optional<ContraptionTemplate> roll(RarityTier tier, RandomSource rand) {
        List<String> pool = BY_TIER.getOrDefault(tier, List.of());
        // This first check runs without the lock; the second one, under the lock, covers a list
        // emptied in between.
        if (pool.isEmpty()) return Optional.empty();

        // Recheck under the synchronized list's lock before picking.
        synchronized (pool) {
            if (pool.isEmpty()) return Optional.empty();
            // nextInt(size) gives an index from 0 to size minus one, so with three IDs in the pool
            // each has a one-in-three chance.
            String id = pool.get(rand.nextInt(pool.size()));
            // ofNullable covers an ID in the pool that has no entry in BY_ID, returning empty
            // rather than null.
            return Optional.ofNullable(BY_ID.get(id));
        }
    }

    public static int size() {
        return BY_ID.size();
    }

    public static Map<String, ContraptionTemplate> snapshot() {
        // Map.copyOf returns an unmodifiable copy, so later registrations do not appear in a
        // snapshot already taken.
        return Map.copyOf(BY_ID);
    }
}
