// Stand-in for Minecraft's NbtIo: gzip NBT files, read and written through adventure-nbt.
package net.minecraft.nbt;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.IntBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.kyori.adventure.nbt.StringBinaryTag;

public final class NbtIo {
    private NbtIo() {
    }

    /**
     * The accounter is ignored, so no size limit applies, unlike Minecraft, which enforces the
     * accounter's quota while reading.
     */
    public static CompoundTag readCompressed(InputStream in, NbtAccounter accounter) throws IOException {
        return (CompoundTag) fromBinary(BinaryTagIO.unlimitedReader().read(in, BinaryTagIO.Compression.GZIP));
    }

    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        BinaryTagIO.writer().write((CompoundBinaryTag) toBinary(tag), file, BinaryTagIO.Compression.GZIP);
    }

    private static Tag fromBinary(BinaryTag tag) throws IOException {
        if (tag instanceof IntBinaryTag i) {
            return IntTag.valueOf(i.value());
        }
        if (tag instanceof StringBinaryTag s) {
            return StringTag.valueOf(s.value());
        }
        if (tag instanceof ListBinaryTag l) {
            ListTag list = new ListTag();
            for (BinaryTag element : l) {
                list.add(fromBinary(element));
            }
            return list;
        }
        if (tag instanceof CompoundBinaryTag c) {
            CompoundTag compound = new CompoundTag();
            for (Map.Entry<String, ? extends BinaryTag> e : c) {
                compound.put(e.getKey(), fromBinary(e.getValue()));
            }
            return compound;
        }
        // Only int, string, list and compound tags convert; any other type gives an IOException,
        // where Minecraft reads every NBT type.
        throw new IOException("Unsupported NBT tag type " + tag.type());
    }

    private static BinaryTag toBinary(Tag tag) {
        if (tag instanceof IntTag i) {
            return IntBinaryTag.intBinaryTag(i.getAsInt());
        }
        if (tag instanceof StringTag s) {
            return StringBinaryTag.stringBinaryTag(s.getAsString());
        }
        if (tag instanceof ListTag l) {
            List<BinaryTag> list = new ArrayList<>();
            l.list.forEach(t -> list.add(toBinary(t)));
            return list.isEmpty() ? ListBinaryTag.empty() : ListBinaryTag.from(list);
        }
        CompoundBinaryTag.Builder builder = CompoundBinaryTag.builder();
        ((CompoundTag) tag).tags.forEach((k, v) -> builder.put(k, toBinary(v)));
        return builder.build();
    }
}
