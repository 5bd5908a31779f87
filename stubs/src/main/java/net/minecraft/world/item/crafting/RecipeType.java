// Stand-in of Minecraft 1.20.1 net.minecraft.world.item.crafting.RecipeType (SRG names), for the brivibex mod.
// A recipe kind by id; the mod names only smelting (to ask furnace fuel burn times).
package net.minecraft.world.item.crafting;

public interface RecipeType<T> {
    RecipeType<?> f_44108_ = new RecipeType<>() {
        @Override
        public String toString() {
            return "smelting";
        }
    };
}
