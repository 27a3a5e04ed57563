// Stand-in for Mojang's App: a type constructor F applied to A.
package com.mojang.datafixers.kinds;

public interface App<F, A> {
}
