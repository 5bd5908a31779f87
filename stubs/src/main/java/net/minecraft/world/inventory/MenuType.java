// Stand-in of Minecraft 1.20.1 net.minecraft.world.inventory.MenuType (SRG names, plus Forge's create with
// extra data), for the brivibex mod. Builds a menu of this type for a container id and inventory.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {
    private final MenuSupplier<T> constructor;

    /**
     * Minecraft's constructor also takes feature flags; this one does not.
     */
    public MenuType(MenuSupplier<T> constructor) {
        this.constructor = constructor;
    }

    // create
    public T m_39985_(int containerId, Inventory inventory) {
        return constructor.m_39994_(containerId, inventory);
    }

    // Forge: create with the extra data the server sent
    public T create(int containerId, Inventory inventory, FriendlyByteBuf extraData) {
        return constructor instanceof IContainerFactory<T> factory
                ? factory.create(containerId, inventory, extraData) : m_39985_(containerId, inventory);
    }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        // create
        T m_39994_(int containerId, Inventory inventory);
    }
}
