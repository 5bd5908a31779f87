/*
 * Builds the mod's single creative tab, dead_man_walking. Its title comes from the translation key
 * itemGroup.brivibex and its icon is a serum stack. The icon and the item list are lambdas, so
 * ModItems values are fetched when those run rather than when this class loads. Registering
 * ModItems is therefore still required before the tab is built or shown.
 */
package net.brivibex.core;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * ====================
 * クリエイティブタブ
 * ====================
 * アイテム/ブロックの登録後に、ここで「クリエイティブモードのインベントリ」(目録)を構築します。
 *
 * `m_257501_` (displayItems) は **登録されているアイテムを指定の順序で並べる** 場所で、
 * `output.m_246326_(...)` が **アイテムを実際に一覧へ追加** します。
 */
public final class ModCreativeModeTabs {
    private ModCreativeModeTabs() {
    }

    /**
     * The brivibex namespace makes the tab id brivibex:dead_man_walking.
     */
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "brivibex");

    public static final RegistryObject<CreativeModeTab> DEAD_MAN_WALKING =
            TABS.register("dead_man_walking",
                    () -> CreativeModeTab.builder()
                            .m_257941_(Component.m_237115_("itemGroup.brivibex"))
                            .m_257737_(() -> new ItemStack(ModItems.SERUM.get()))
                            .m_257501_((parameters, output) -> {
                                // The call order is the display order; all five entries of
                                // ModItems appear, the last two being block items rather than the
                                // blocks.
                                output.m_246326_(ModItems.PURIFIER.get());
                                output.m_246326_(ModItems.PURIFICATION_CORE.get());
                                output.m_246326_(ModItems.SERUM.get());
                                output.m_246326_(ModItems.MEDICAL_FACILITY.get());
                                output.m_246326_(ModItems.REVIVAL_MACHINE.get());
                            })
                            .m_257652_());

    /**
     * Without this call the tab is never registered and never appears.
     */
    public static void register(IEventBus eventBus) {
        TABS.register(eventBus);
    }
}
