// Stand-in for Minecraft's LootContext: built by the host for one loot roll.
package net.minecraft.world.level.storage.loot;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

import org.jetbrains.annotations.Nullable;

public class LootContext {
    private final ResourceLocation lootTableId;
    private final RandomSource random;
    private final Level level;
    private final Map<LootContextParam<?>, Object> params;

    public LootContext(ResourceLocation lootTableId, RandomSource random, Level level, Map<LootContextParam<?>, Object> params) {
        this.lootTableId = lootTableId;
        this.random = random;
        this.level = level;
        this.params = params;
    }

    public ResourceLocation getQueriedLootTableId() {
        return lootTableId;
    }

    public RandomSource getRandom() {
        return random;
    }

    /**
     * Minecraft's LootContext returns a ServerLevel here; this stub gives a plain Level.
     */
    public Level getLevel() {
        return level;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T getParamOrNull(LootContextParam<T> param) {
        return (T) params.get(param);
    }
}
