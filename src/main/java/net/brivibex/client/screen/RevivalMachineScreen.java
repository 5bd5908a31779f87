/*
 * Shows the revival machine menu on the dispenser texture, with a 3 by 2 grid of selectable slots
 * and a revive button. Clicking a non-empty grid slot passes its index 0..5 to m_105208_ with the
 * menu's f_38840_ and highlights it. The button passes 100 the same way. selected changes only on
 * a click and starts at −1, meaning no highlight.
 */
package net.brivibex.client.screen;

import net.brivibex.menu.RevivalMachineMenu;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public final class RevivalMachineScreen extends AbstractContainerScreen<RevivalMachineMenu> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/gui/container/dispenser.png");
    private int selected = -1;

    public RevivalMachineScreen(RevivalMachineMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 166;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Id 100 lies outside 0..5, so the receiving side can tell a revive request from a slot
        // choice.
        this.m_142416_(Button.m_253074_(Component.m_237115_("screen.brivibex.revival_machine.revive"), button ->
                Minecraft.m_91087_().f_91072_.m_105208_(this.f_97732_.f_38840_, 100))
                .m_252987_(this.f_97735_ + 116, this.f_97736_ + 51, 52, 20).m_253136_());
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY) {
        graphics.m_280218_(TEXTURE, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, this.f_97727_);
        graphics.m_280218_(TEXTURE, this.f_97735_ + 25, this.f_97736_ + 34, 61, 16, 18, 18);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(this.f_96547_, this.f_96539_, 8, 6, 0x404040, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("screen.brivibex.revival_machine.serum"), 8, 25, 0x404040, false);
        graphics.m_280614_(this.f_96547_, this.f_169604_, 8, 73, 0x404040, false);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Slot i sits at column i % 3 and row i / 3, 18 pixels apart, so i = 4 gives x = left+80
        // and y = top+35. Each hit box is 16 pixels. The emptiness check reads entry i + 1 of
        // f_38839_, one past the grid index.
        for (int i = 0; i < 6; i++) {
            int x = this.f_97735_ + 62 + (i % 3) * 18;
            int y = this.f_97736_ + 17 + (i / 3) * 18;
            if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16
                    && !this.f_97732_.f_38839_.get(i + 1).m_7993_().m_41619_()) {
                selected = i;
                // Returning true consumes the click, so the default handling in super does not
                // also run.
                Minecraft.m_91087_().f_91072_.m_105208_(this.f_97732_.f_38840_, i);
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
        // The 18-pixel outline starts one pixel up and left, so it frames the 16-pixel slot. It is
        // drawn after super so it sits over the items, and before m_280072_.
        if (selected >= 0) {
            int x = this.f_97735_ + 61 + (selected % 3) * 18;
            int y = this.f_97736_ + 16 + (selected / 3) * 18;
            graphics.m_280637_(x, y, 18, 18, 0xFFFFFF00);
        }
        this.m_280072_(graphics, mouseX, mouseY);
    }
}
