// Stand-in of DataFixerUpper com.mojang.datafixers.types.Type, for the brivibex mod.
// Only named as the (unused, null) data-fixer type of BlockEntityType.Builder.build.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
