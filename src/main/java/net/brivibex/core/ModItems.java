/*
 * Registers the mod's five items: the purifier, the purification core, the serum and block items
 * for the two machine blocks. Each supplier runs when the item registry fires. The block items
 * call ModBlocks get() there, which works because Forge fills blocks before items.
 * ModCreativeModeTabs lists all five.
 */
package net.brivibex.core;

import net.brivibex.item.PurifierItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    private ModItems() {
    }

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "brivibex");

    /**
     * PURIFIER and PURIFICATION_CORE pass 1 to m_41487_ and SERUM passes 16, while the block items
     * keep default properties.
     */
    public static final RegistryObject<Item> PURIFIER = ITEMS.register("purifier",
            () -> new PurifierItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> PURIFICATION_CORE = ITEMS.register("purification_core",
            () -> new Item(new Item.Properties().m_41487_(1).m_41486_()));
    public static final RegistryObject<Item> SERUM = ITEMS.register("serum",
            () -> new Item(new Item.Properties().m_41487_(16)));
    /**
     * Same path as the block, so block and item share the id brivibex:medical_facility in their
     * separate registries.
     */
    public static final RegistryObject<Item> MEDICAL_FACILITY = ITEMS.register("medical_facility",
            () -> new BlockItem(ModBlocks.MEDICAL_FACILITY.get(), new Item.Properties()));
    public static final RegistryObject<Item> REVIVAL_MACHINE = ITEMS.register("revival_machine",
            () -> new BlockItem(ModBlocks.REVIVAL_MACHINE.get(), new Item.Properties()));

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
