// Stand-in for Mojang's RecordCodecBuilder: groups field codecs and applies a constructor to the decoded fields.
package com.mojang.serialization.codecs;

import java.util.function.Function;

import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.MapCodec;

public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    /**
     * Only a decoder is kept; Mojang's RecordCodecBuilder also holds the getter and an encoder.
     */
    private final MapCodec<F> codec;

    public RecordCodecBuilder(MapCodec<F> codec) {
        this.codec = codec;
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return unbox(builder.apply(new Instance<>()));
    }

    public static <O, F> MapCodec<F> unbox(App<Mu<O>, F> app) {
        return ((RecordCodecBuilder<O, F>) app).codec;
    }

    public static final class Mu<O> {
    }

    public static final class Instance<O> {
        public <T1> Products.P1<Mu<O>, T1> group(App<Mu<O>, T1> t1) {
            return new Products.P1<>(unbox(t1));
        }

        public <T1, T2> Products.P2<Mu<O>, T1, T2> group(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2) {
            return new Products.P2<>(unbox(t1), unbox(t2));
        }
    }
}
