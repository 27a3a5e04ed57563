// Stand-in for Create's AllBlocks (the block item the mod uses).
package com.simibubi.create;

public final class AllBlocks {
    public static final AllItems.Entry CART_ASSEMBLER = new AllItems.Entry("create:cart_assembler");

    private AllBlocks() {
    }
}
