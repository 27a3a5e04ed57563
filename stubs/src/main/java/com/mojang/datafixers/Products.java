// Stand-in for Mojang's Products: the grouped field codecs of a record codec.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public final class Products {
    private Products() {
    }

    public record P1<F, T1>(MapCodec<T1> t1) {
        public <T2, T3> P3<F, T1, T2, T3> and(P2<F, T2, T3> p) {
            return new P3<>(t1, p.t1(), p.t2());
        }
    }

    public record P2<F, T1, T2>(MapCodec<T1> t1, MapCodec<T2> t2) {
    }

    public record P3<F, T1, T2, T3>(MapCodec<T1> t1, MapCodec<T2> t2, MapCodec<T3> t3) {
        /**
         * Ignores instance, unlike DataFixerUpper, which applies the function through it; decoding
         * reads all three fields.
         */
        @SuppressWarnings("unchecked")
        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> instance, Function3<T1, T2, T3, R> function) {
            return (App<F, R>) new RecordCodecBuilder<Object, R>(
                    json -> function.apply(t1.decode(json), t2.decode(json), t3.decode(json)));
        }
    }
}
