/*
 * Runs a fuel-driven process that turns source items into serum, fills a bottle once the serum
 * tank is full, and shows its counters to MedicalFacilityMenu. Each tick, serverTick may take
 * fuel, advance or reset progress, burn one tick of fuel and then try to bottle the serum. The
 * entity also acts as its own four-slot Container and saves its counters alongside the items. The
 * tick method, the menu data view and the save code all read and write the same four counters.
 */
package net.brivibex.block.entity;

import javax.annotation.Nullable;

import net.brivibex.core.ModBlockEntities;
import net.brivibex.core.ModItemTags;
import net.brivibex.core.ModItems;
import net.brivibex.menu.MedicalFacilityMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ForgeHooks;

public final class MedicalFacilityBlockEntity extends BlockEntity implements Container, MenuProvider {
    public static final int SOURCE_SLOT = 0;
    public static final int FUEL_SLOT = 1;
    public static final int BOTTLE_SLOT = 2;
    public static final int OUTPUT_SLOT = 3;

    /**
     * Worked numbers: each completed run of 1600 ticks adds 250 serum three times in four, so
     * filling 1000 takes at least four runs, which is 6400 ticks of processing.
     */
    public static final int PROCESS_TIME = 1600;
    public static final int SERUM_CAPACITY = 1000;
    public static final int SERUM_PER_SUCCESS = 250;

    private NonNullList<ItemStack> items = NonNullList.m_122780_(4, ItemStack.f_41583_);
    private int processProgress;
    private int serumAmount;
    private int burnTime;
    private int burnDuration;

    /**
     * Gives the menu six values: progress, the 1600-tick run length, serum, the 1000 capacity,
     * burn time and the length of the current fuel. Indices 1 and 3 are constants, so writes to
     * them are ignored, and any index outside 0 to 5 reads as 0.
     */
    private final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            return switch (index) {
                case 0 -> processProgress;
                case 1 -> PROCESS_TIME;
                case 2 -> serumAmount;
                case 3 -> SERUM_CAPACITY;
                case 4 -> burnTime;
                case 5 -> burnDuration;
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int index, int value) {
            if (index == 0) {
                processProgress = value;
            }
            if (index == 2) {
                serumAmount = value;
            }
            if (index == 4) {
                burnTime = value;
            }
            if (index == 5) {
                burnDuration = value;
            }
        }

        @Override
        public int m_6499_() {
            return 6;
        }
    };

    public MedicalFacilityBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MEDICAL_FACILITY.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, MedicalFacilityBlockEntity facility) {
        boolean changed = false;
        boolean canProcess = facility.canProcess();

        // New fuel is taken only when the old fuel is spent and there is work to do, so fuel is
        // never used up while the source slot is empty or the tank is full.
        if (facility.burnTime <= 0 && canProcess) {
            int fuelTicks = getFuelBurnTime(facility.items.get(FUEL_SLOT));
            if (fuelTicks > 0) {
                facility.burnTime = fuelTicks;
                facility.burnDuration = fuelTicks;
                facility.consumeFuel();
                changed = true;
            }
        }

        // Losing the fuel or the source, or reaching capacity, sets progress back to 0, so a run
        // that is cut short is lost rather than paused.
        if (facility.burnTime > 0 && canProcess) {
            facility.processProgress++;
            changed = true;
            if (facility.processProgress >= PROCESS_TIME) {
                facility.finishProcess(level);
                facility.processProgress = 0;
            }
        } else if (facility.processProgress != 0) {
            facility.processProgress = 0;
            changed = true;
        }

        // The burn counter falls after progress has been checked, so a fuel worth 200 ticks gives
        // 200 ticks of progress. Eight such fuels cover one 1600-tick run, and fuel keeps burning
        // down even while processing is stalled.
        if (facility.burnTime > 0) {
            facility.burnTime--;
            changed = true;
        }

        // While serum is at capacity, canProcess is false and processing stops. It starts again
        // only after a bottle is filled and the tank is set back to 0.
        if (facility.serumAmount >= SERUM_CAPACITY && facility.canFillBottle()) {
            facility.items.get(BOTTLE_SLOT).m_41774_(1);
            ItemStack output = facility.items.get(OUTPUT_SLOT);
            if (output.m_41619_()) {
                facility.items.set(OUTPUT_SLOT, new ItemStack(ModItems.SERUM.get()));
            } else {
                output.m_41769_(1);
            }
            facility.serumAmount = 0;
            changed = true;
        }

        // Idle ticks leave changed false, so they skip the m_155232_ call.
        if (changed) {
            m_155232_(level, pos, state);
        }
    }

    private boolean canProcess() {
        // A full tank blocks processing even with a valid source, because the bottling step is
        // what empties it.
        return serumAmount < SERUM_CAPACITY && items.get(SOURCE_SLOT).m_204117_(ModItemTags.INFECTION_SOURCES);
    }

    public static int getFuelBurnTime(ItemStack stack) {
        // An empty stack returns 0 without asking ForgeHooks. The tick code and the fuel slot
        // check both use this method, so they always agree on what counts as fuel.
        return stack.m_41619_() ? 0 : ForgeHooks.getBurnTime(stack, RecipeType.f_44108_);
    }

    private void consumeFuel() {
        ItemStack fuel = items.get(FUEL_SLOT);
        // The remainder is read while the stack still holds its item. It replaces the slot only
        // when the fuel stack has run out.
        ItemStack remainder = fuel.getCraftingRemainingItem();
        fuel.m_41774_(1);
        if (fuel.m_41619_() && !remainder.m_41619_()) {
            items.set(FUEL_SLOT, remainder);
        }
    }

    private void finishProcess(Level level) {
        items.get(SOURCE_SLOT).m_41774_(1);
        // The source is always used up, but only three in four runs yield serum
        if (level.f_46441_.m_188503_(4) != 0) {
            // Math.min caps the tank. At 750 a success gives 1000, and no path from this method
            // goes above 1000.
            serumAmount = Math.min(SERUM_CAPACITY, serumAmount + SERUM_PER_SUCCESS);
        }
    }

    private boolean canFillBottle() {
        if (!items.get(BOTTLE_SLOT).m_150930_(Items.f_42590_)) {
            return false;
        }
        ItemStack output = items.get(OUTPUT_SLOT);
        // The output slot must be empty, or hold serum with m_41613_ below m_41741_, so the
        // bottled serum always has somewhere to go.
        return output.m_41619_() || output.m_150930_(ModItems.SERUM.get()) && output.m_41613_() < output.m_41741_();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, items);
        // These keys must match those read in m_142466_, and a missing key reads back as 0.
        tag.m_128405_("ProcessProgress", processProgress);
        tag.m_128405_("SerumAmount", serumAmount);
        tag.m_128405_("BurnTime", burnTime);
        tag.m_128405_("BurnDuration", burnDuration);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A fresh list filled with empty stacks is built before loading, so slots the tag does not
        // set do not keep their old contents.
        items = NonNullList.m_122780_(4, ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, items);
        processProgress = tag.m_128451_("ProcessProgress");
        serumAmount = tag.m_128451_("SerumAmount");
        burnTime = tag.m_128451_("BurnTime");
        burnDuration = tag.m_128451_("BurnDuration");
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.brivibex.medical_facility");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return new MedicalFacilityMenu(id, inventory, this, data);
    }

    @Override
    public int m_6643_() {
        return items.size();
    }

    @Override
    public boolean m_7983_() {
        return items.stream().allMatch(ItemStack::m_41619_);
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack result = ContainerHelper.m_18969_(items, slot, amount);
        if (!result.m_41619_()) {
            m_6596_();
        }
        return result;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        return ContainerHelper.m_18966_(items, slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        // The stack is clamped to m_6893_ after it is stored. The slot holds that same object, so
        // the clamp applies to the stored stack.
        if (stack.m_41613_() > m_6893_()) {
            stack.m_41764_(m_6893_());
        }
        m_6596_();
    }

    @Override
    public boolean m_6542_(Player player) {
        // Access needs the level to still hold this entity at its position, and the distance from
        // the block centre (coordinates plus 0.5) must be at most 64.
        return f_58857_ != null && f_58857_.m_7702_(f_58858_) == this
                && player.m_20275_(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5, f_58858_.m_123343_() + 0.5) <= 64;
    }

    @Override
    public boolean m_7013_(int slot, ItemStack stack) {
        // The output slot accepts nothing. The bottle slot check uses the same item as
        // canFillBottle.
        return switch (slot) {
            case SOURCE_SLOT -> stack.m_204117_(ModItemTags.INFECTION_SOURCES);
            case FUEL_SLOT -> getFuelBurnTime(stack) > 0;
            case BOTTLE_SLOT -> stack.m_150930_(Items.f_42590_);
            default -> false;
        };
    }

    @Override
    public void m_6211_() {
        items.clear();
        m_6596_();
    }
}
