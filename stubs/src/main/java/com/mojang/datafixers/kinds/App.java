// Stand-in of DataFixerUpper com.mojang.datafixers.kinds.App, for the brivibex mod.
// A value of kind F applied to A (how DFU writes higher-kinded types in Java).
package com.mojang.datafixers.kinds;

public interface App<F extends K1, A> {
}
