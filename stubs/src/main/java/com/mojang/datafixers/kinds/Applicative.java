// Stand-in of DataFixerUpper com.mojang.datafixers.kinds.Applicative, for the brivibex mod.
// Only map, which is what a one-field record codec (Products.P1.apply) needs.
package com.mojang.datafixers.kinds;

import java.util.function.Function;

public interface Applicative<F extends K1, Mu extends Applicative.Mu> {
    <T, R> App<F, R> map(Function<? super T, ? extends R> func, App<F, T> ts);

    interface Mu {
    }
}
