// Stand-in for Minecraft's ListTag: a list of tags of one type.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public final class ListTag implements Tag {
    final List<Tag> list = new ArrayList<>();

    public int size() {
        return list.size();
    }

    /** 0 when the element is not an int. */
    public int getInt(int index) {
        // An index outside the list throws here, while Minecraft's ListTag returns 0 for it.
        return list.get(index) instanceof IntTag i ? i.getAsInt() : 0;
    }

    public boolean add(Tag tag) {
        if (!list.isEmpty() && tag.getId() != getElementType()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + getElementType());
        }
        return list.add(tag);
    }

    public int getElementType() {
        return list.isEmpty() ? 0 : list.get(0).getId();
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        list.forEach(t -> copy.list.add(t.copy()));
        return copy;
    }

    @Override
    public String toString() {
        return list.stream().map(Object::toString).collect(Collectors.joining(",", "[", "]"));
    }
}
