package com.lantelio.createcartloot.api;

import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * Static bridge to the bound {@link Impl}. Calls made before the implementation is bound are
 * queued and replayed once {@link #bind(Impl)} runs.
 */
public final class CartLootAPI {
    /**
     * volatile so the unlocked read in enqueueOrRun sees an implementation assigned under the lock
     * in bind.
     */
    private static volatile Impl impl;
    private static final ConcurrentLinkedQueue<Consumer<Impl>> PENDING = new ConcurrentLinkedQueue<>();

    private CartLootAPI() {
    }

    /** Binds the implementation; may be called only once. Replays any queued calls. */
    public static void bind(Impl implementation) {
        Objects.requireNonNull(implementation, "implementation");
        // The lock stops two concurrent binds from both passing the null check; the second always
        // throws.
        synchronized (CartLootAPI.class) {
            if (impl != null) {
                throw new IllegalStateException("CartLootAPI already bound");
            }
            impl = implementation;
        }
        Consumer<Impl> pending;
        // Runs after the lock is released, on the binding thread, in the order calls were queued.
        while ((pending = PENDING.poll()) != null) {
            pending.accept(implementation);
        }
    }

    /**
     * True as soon as bind assigns; queued calls may still be replaying at that point.
     */
    public static boolean isBound() {
        return impl != null;
    }

    /** Register a minecart template backed by an NBT resource. */
    public static void registerTemplate(String id, RarityTier tier, ResourceLocation nbtPath, DropMode mode) {
        // Arguments are checked at call time, so a null fails in the caller rather than later
        // during replay.
        Objects.requireNonNull(id, "id");
        Objects.requireNonNull(tier, "tier");
        Objects.requireNonNull(nbtPath, "nbtPath");
        Objects.requireNonNull(mode, "mode");
        enqueueOrRun(i -> i.registerTemplate(id, tier, nbtPath, mode));
    }

    /** Register a minecart template backed by a runtime {@link CompoundTag} supplier. */
    public static void registerTemplate(String id, RarityTier tier, Supplier<CompoundTag> nbtSupplier, DropMode mode) {
        Objects.requireNonNull(id, "id");
        Objects.requireNonNull(tier, "tier");
        Objects.requireNonNull(nbtSupplier, "nbtSupplier");
        Objects.requireNonNull(mode, "mode");
        enqueueOrRun(i -> i.registerTemplate(id, tier, nbtSupplier, mode));
    }

    /** Bind a chest loot table so generated chests roll {@code tier}. */
    public static void mapChestToRarity(ResourceLocation lootTableId, RarityTier tier) {
        Objects.requireNonNull(lootTableId, "lootTableId");
        Objects.requireNonNull(tier, "tier");
        enqueueOrRun(i -> i.mapChestToRarity(lootTableId, tier));
    }

    /** Register a placed-contraption rule for a structure. */
    public static void registerPlacedContraption(ResourceLocation structureId, @Nullable ResourceLocation nbtPath, ClaimCondition condition) {
        Objects.requireNonNull(structureId, "structureId");
        Objects.requireNonNull(condition, "condition");
        // nbtPath may be null and is passed through unchecked.
        enqueueOrRun(i -> i.registerPlacedContraption(structureId, nbtPath, condition));
    }

    /** Register a schematic for a structure with the given chance. */
    public static void registerRusticSchematic(ResourceLocation structureId, ResourceLocation schematicNbtPath, float chance) {
        Objects.requireNonNull(structureId, "structureId");
        Objects.requireNonNull(schematicNbtPath, "schematicNbtPath");
        // chance is not range-checked here.
        enqueueOrRun(i -> i.registerRusticSchematic(structureId, schematicNbtPath, chance));
    }

    private static void enqueueOrRun(Consumer<Impl> action) {
        Impl current = impl;
        if (current != null) {
            action.accept(current);
            return;
        }
        // The second read covers a bind that finished draining between the first read and the add.
        // Without it, this action would stay queued forever.
        PENDING.add(action);
        current = impl;
        if (current != null) {
            Consumer<Impl> pending;
            // bind may drain at the same time; poll hands each action to only one thread, so none
            // runs twice.
            while ((pending = PENDING.poll()) != null) {
                pending.accept(current);
            }
        }
    }

    /**
     * Receives arguments already null-checked by the static hooks, except the nullable nbtPath.
     */
    public interface Impl {
        void registerTemplate(String id, RarityTier tier, ResourceLocation nbtPath, DropMode mode);

        void registerTemplate(String id, RarityTier tier, Supplier<CompoundTag> nbtSupplier, DropMode mode);

        void mapChestToRarity(ResourceLocation lootTableId, RarityTier tier);

        void registerPlacedContraption(ResourceLocation structureId, @Nullable ResourceLocation nbtPath, ClaimCondition condition);

        void registerRusticSchematic(ResourceLocation structureId, ResourceLocation schematicNbtPath, float chance);
    }
}
