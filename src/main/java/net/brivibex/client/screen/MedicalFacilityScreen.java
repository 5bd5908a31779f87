/*
 * Draws the medical facility menu on the furnace texture. It adds a progress arrow, a burn flame
 * and a serum tank, all sized from menu getters on every frame. Hovering the tank shows serum
 * amount and capacity instead of the normal tooltip. The screen keeps no state of its own.
 */
package net.brivibex.client.screen;

import net.brivibex.menu.MedicalFacilityMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class MedicalFacilityScreen extends AbstractContainerScreen<MedicalFacilityMenu> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/gui/container/furnace.png");

    public MedicalFacilityScreen(MedicalFacilityMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Matches the full background region copied from the texture.
        this.f_97726_ = 176;
        this.f_97727_ = 166;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY) {
        graphics.m_280218_(TEXTURE, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, this.f_97727_);
        graphics.m_280218_(TEXTURE, this.f_97735_ + 139, this.f_97736_ + 34, 55, 16, 18, 18);

        // Progress maps to 0..24 pixels: 50 of 200 gives 6, drawn 7 wide. getProcessTime is an
        // integer divisor and must be non-zero.
        int processWidth = this.f_97732_.getProcessProgress() * 24 / this.f_97732_.getProcessTime();
        if (processWidth > 0) {
            graphics.m_280218_(TEXTURE, this.f_97735_ + 79, this.f_97736_ + 34, 176, 14, processWidth + 1, 16);
        }

        if (this.f_97732_.getBurnTime() > 0) {
            // Flame height runs 0..13 and grows upward by shifting both screen y and texture v by
            // 12 − height. A burnTime of 100 out of 200 gives 6.
            int flameHeight = this.f_97732_.getBurnTime() * 13 / this.f_97732_.getBurnDuration();
            graphics.m_280218_(TEXTURE, this.f_97735_ + 56, this.f_97736_ + 36 + 12 - flameHeight, 176, 12 - flameHeight, 14, flameHeight + 1);
        }

        // Fill spans 0..52 pixels measured up from y+70, so 500 of 1000 gives 26. The order
        // matters: background, then level, then the top and bottom edges drawn over it.
        int tankHeight = this.f_97732_.getSerumAmount() * 52 / this.f_97732_.getSerumCapacity();
        graphics.m_280509_(this.f_97735_ + 23, this.f_97736_ + 17, this.f_97735_ + 34, this.f_97736_ + 71, 0xFF373737);
        graphics.m_280509_(this.f_97735_ + 24, this.f_97736_ + 70 - tankHeight, this.f_97735_ + 33, this.f_97736_ + 70, 0xFF43C8D2);
        graphics.m_280509_(this.f_97735_ + 23, this.f_97736_ + 17, this.f_97735_ + 34, this.f_97736_ + 18, 0xFF8B8B8B);
        graphics.m_280509_(this.f_97735_ + 23, this.f_97736_ + 70, this.f_97735_ + 34, this.f_97736_ + 71, 0xFF373737);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(this.f_96547_, this.f_96539_, 8, 6, 0x404040, false);
        graphics.m_280614_(this.f_96547_, this.f_169604_, 8, 72, 0x404040, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
        // The hover box covers the tank plus its one-pixel border. There the serum tooltip
        // replaces the m_280072_ tooltip.
        if (mouseX >= this.f_97735_ + 22 && mouseX < this.f_97735_ + 35 && mouseY >= this.f_97736_ + 16 && mouseY < this.f_97736_ + 72) {
            graphics.m_280557_(this.f_96547_, Component.m_237110_("screen.brivibex.medical_facility.serum",
                    this.f_97732_.getSerumAmount(), this.f_97732_.getSerumCapacity()), mouseX, mouseY);
        } else {
            this.m_280072_(graphics, mouseX, mouseY);
        }
    }
}
