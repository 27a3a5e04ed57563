/*
 * Checks the static API's queue and bind cycle. Calls made before an implementation is bound are
 * held and replayed in their original order once bind is called, and later calls go straight
 * through. It also checks the argument checks on the API and on ContraptionTemplate. The API state
 * is static, so the test relies on bind not having been called earlier in the same JVM.
 */
package com.lantelio.createcartloot.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class CartLootAPITest {
    /**
     * One id stands in for every table, structure and path argument, since the recorder logs it
     * only as text.
     */
    private static final ResourceLocation TABLE = ResourceLocation.parse("minecraft:chests/igloo_chest");

    /** Records each call it receives, by name and first argument. */
    private static final class RecordingImpl implements CartLootAPI.Impl {
        /**
         * Filled in call order; each entry is the kind of call followed by its id.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void registerTemplate(String id, RarityTier tier, ResourceLocation nbtPath, DropMode mode) {
            calls.add("path " + id);
        }

        @Override
        public void registerTemplate(String id, RarityTier tier, Supplier<CompoundTag> nbtSupplier, DropMode mode) {
            calls.add("supplier " + id);
        }

        @Override
        public void mapChestToRarity(ResourceLocation lootTableId, RarityTier tier) {
            calls.add("map " + lootTableId);
        }

        @Override
        public void registerPlacedContraption(ResourceLocation structureId, ResourceLocation nbtPath, ClaimCondition condition) {
            calls.add("placed " + structureId);
        }

        @Override
        public void registerRusticSchematic(ResourceLocation structureId, ResourceLocation schematicNbtPath, float chance) {
            calls.add("rustic " + structureId);
        }
    }

    @Test
    void callsBeforeBindAreReplayedInOrderThenReachTheImplementationAtOnce() {
        // These four calls arrive before any bind, so they must be queued. The null NBT path in
        // the placed call is accepted at this stage.
        CartLootAPI.registerTemplate("a", RarityTier.RARE, TABLE, DropMode.MINECART);
        CartLootAPI.mapChestToRarity(TABLE, RarityTier.RARE);
        CartLootAPI.registerTemplate("b", RarityTier.EPIC, CompoundTag::new, DropMode.AUTO);
        CartLootAPI.registerPlacedContraption(TABLE, null, ClaimCondition.ALWAYS);
        RecordingImpl impl = new RecordingImpl();
        assertTrue(impl.calls.isEmpty());

        // Binding replays the queue in the order the calls were made, with both overloads of
        // registerTemplate kept apart.
        CartLootAPI.bind(impl);
        assertEquals(List.of("path a", "map " + TABLE, "supplier b", "placed " + TABLE), impl.calls);

        // After binding, a call reaches the implementation at once, as the fifth entry.
        CartLootAPI.registerRusticSchematic(TABLE, TABLE, 0.5F);
        assertEquals("rustic " + TABLE, impl.calls.get(4));
        // A second bind is refused, and the calls with a null tier or a null id fail before
        // reaching the implementation, so the count stays at 5.
        assertThrows(IllegalStateException.class, () -> CartLootAPI.bind(new RecordingImpl()));
        assertThrows(NullPointerException.class, () -> CartLootAPI.mapChestToRarity(TABLE, null));
        assertThrows(NullPointerException.class, () -> CartLootAPI.registerTemplate(null, RarityTier.RARE, TABLE, DropMode.MINECART));
        assertEquals(5, impl.calls.size());
    }

    @Test
    void templateNeedsANonBlankIdAndAPathOrSupplier() {
        // An id made only of spaces counts as blank, and a template with neither a path nor a
        // supplier is rejected.
        assertThrows(IllegalArgumentException.class, () -> ContraptionTemplate.ofPath("  ", RarityTier.COMMON, TABLE, DropMode.MINECART));
        assertThrows(IllegalArgumentException.class,
                () -> new ContraptionTemplate("cart", RarityTier.COMMON, null, null, DropMode.MINECART));
    }
}
