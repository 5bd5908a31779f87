/*
 * Registers the two machine menu types. IForgeMenuType.create wraps a factory that also receives
 * the extra data buffer sent when the screen opens. Each menu class therefore needs a constructor
 * taking the window id, the player inventory and that buffer.
 */
package net.brivibex.core;

import net.brivibex.menu.MedicalFacilityMenu;
import net.brivibex.menu.RevivalMachineMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModMenus {
    private ModMenus() {
    }

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "brivibex");

    /**
     * The paths match the block names, giving brivibex:medical_facility in the menu registry as
     * well.
     */
    public static final RegistryObject<MenuType<MedicalFacilityMenu>> MEDICAL_FACILITY =
            MENUS.register("medical_facility", () -> IForgeMenuType.create(MedicalFacilityMenu::new));
    public static final RegistryObject<MenuType<RevivalMachineMenu>> REVIVAL_MACHINE =
            MENUS.register("revival_machine", () -> IForgeMenuType.create(RevivalMachineMenu::new));

    public static void register(IEventBus eventBus) {
        MENUS.register(eventBus);
    }
}
