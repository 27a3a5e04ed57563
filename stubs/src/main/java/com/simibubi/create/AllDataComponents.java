// Stand-in for Create's AllDataComponents (the ones the mod uses).
package com.simibubi.create;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

/**
 * Bare keys named by id; Create registers each of these types in Minecraft's registry, with
 * codecs.
 */
public final class AllDataComponents {
    public static final DataComponentType<String> SCHEMATIC_FILE = new DataComponentType<>("create:schematic_file");
    public static final DataComponentType<String> SCHEMATIC_OWNER = new DataComponentType<>("create:schematic_owner");
    public static final DataComponentType<Boolean> SCHEMATIC_DEPLOYED = new DataComponentType<>("create:schematic_deployed");
    public static final DataComponentType<BlockPos> SCHEMATIC_ANCHOR = new DataComponentType<>("create:schematic_anchor");
    public static final DataComponentType<Rotation> SCHEMATIC_ROTATION = new DataComponentType<>("create:schematic_rotation");
    public static final DataComponentType<Mirror> SCHEMATIC_MIRROR = new DataComponentType<>("create:schematic_mirror");
    public static final DataComponentType<Vec3i> SCHEMATIC_BOUNDS = new DataComponentType<>("create:schematic_bounds");
    public static final DataComponentType<CompoundTag> MINECRAFT_CONTRAPTION_DATA = new DataComponentType<>("create:minecart_contraption_data");

    private AllDataComponents() {
    }
}
