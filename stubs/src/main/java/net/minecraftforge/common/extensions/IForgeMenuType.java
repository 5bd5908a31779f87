// Stand-in of Forge 1.20.1 net.minecraftforge.common.extensions.IForgeMenuType, for the brivibex mod.
// create(factory) makes a MenuType whose client menus are built from the server's extra data.
package net.minecraftforge.common.extensions;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.IContainerFactory;

public interface IForgeMenuType<T> {
    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
        return new MenuType<>(factory);
    }
}
