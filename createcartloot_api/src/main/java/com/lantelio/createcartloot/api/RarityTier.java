package com.lantelio.createcartloot.api;

/** Loot rarity tiers. */
public enum RarityTier {
    /**
     * Used to tag templates and chest loot-table mappings.
     */
    COMMON,
    UNCOMMON,
    RARE,
    EPIC
}
