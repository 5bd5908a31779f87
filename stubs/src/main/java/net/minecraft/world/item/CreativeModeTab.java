// Stand-in of Minecraft 1.20.1 net.minecraft.world.item.CreativeModeTab (SRG names, Forge's builder()), for the brivibex mod.
// A creative tab: title, icon, and a display list built by running its displayItems generator.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private final List<ItemStack> displayItems = new ArrayList<>();

    CreativeModeTab(Builder builder) {
        this.displayName = builder.displayName;
        this.iconGenerator = builder.iconGenerator;
        this.displayItemsGenerator = builder.displayItemsGenerator;
    }

    public static Builder builder() {
        return new Builder();
    }

    // getIconItem
    public ItemStack m_40787_() {
        // The supplier runs again on every call here, whereas Minecraft runs it once and caches
        // the icon stack.
        return iconGenerator.get();
    }

    // buildContents: reruns the generator; the same stack twice is an error, as in Minecraft
    public void m_269498_(ItemDisplayParameters parameters) {
        displayItems.clear();
        displayItemsGenerator.m_257865_(parameters, (stack, visibility) -> {
            if (stack.m_41613_() != 1) {
                throw new IllegalArgumentException("Stack size must be exactly 1");
            }
            // This duplicate check also throws for a SEARCH_TAB_ONLY stack that matches an earlier
            // stack, which Minecraft lets through.
            if (displayItems.stream().anyMatch(s -> ItemStack.m_150942_(s, stack))) {
                throw new IllegalStateException("Accidentally adding the same item stack twice " + stack + " to a Creative Mode Tab");
            }
            // Minecraft keeps SEARCH_TAB_ONLY stacks in a separate search-tab list and skips items
            // whose feature flags are off; here those stacks are dropped and no flags are checked.
            if (visibility != TabVisibility.SEARCH_TAB_ONLY) {
                displayItems.add(stack);
            }
        });
    }

    // getDisplayItems
    public Collection<ItemStack> m_260957_() {
        return displayItems;
    }

    public static class Builder {
        private Component displayName = Component.m_237119_();
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> { };

        // title
        public Builder m_257941_(Component title) {
            this.displayName = title;
            return this;
        }

        // icon
        public Builder m_257737_(Supplier<ItemStack> icon) {
            this.iconGenerator = icon;
            return this;
        }

        // displayItems
        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.displayItemsGenerator = generator;
            return this;
        }

        // build
        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(this);
        }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        // accept
        void m_257865_(ItemDisplayParameters parameters, Output output);
    }

    /** Whether the player may see operator items (Minecraft also passes feature flags and registries). */
    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    @FunctionalInterface
    public interface Output {
        // accept(stack, visibility)
        void m_246267_(ItemStack stack, TabVisibility visibility);

        // accept(item)
        default void m_246326_(ItemLike item) {
            m_246267_(new ItemStack(item), TabVisibility.PARENT_AND_SEARCH_TABS);
        }
    }

    public enum TabVisibility {
        PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY
    }
}
