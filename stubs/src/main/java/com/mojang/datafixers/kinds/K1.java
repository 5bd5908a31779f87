// Stand-in of DataFixerUpper com.mojang.datafixers.kinds.K1, for the brivibex mod.
package com.mojang.datafixers.kinds;

public interface K1 {
}
