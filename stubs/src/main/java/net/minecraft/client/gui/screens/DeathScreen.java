// Stand-in of Minecraft 1.20.1 net.minecraft.client.gui.screens.DeathScreen (SRG names), for the brivibex mod.
// "You Died!" with a respawn (or spectate, in hardcore) button and a title-screen button; both turn active after 20 ticks.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class DeathScreen extends Screen {
    @Nullable
    private final Component causeOfDeath;
    private final boolean hardcore;
    private int delayTicker;
    private final List<Button> exitButtons = new ArrayList<>();

    public DeathScreen(@Nullable Component causeOfDeath, boolean hardcore) {
        super(Component.m_237115_(hardcore ? "deathScreen.title.hardcore" : "deathScreen.title"));
        this.causeOfDeath = causeOfDeath;
        this.hardcore = hardcore;
    }

    @Override
    protected void m_7856_() {
        delayTicker = 0;
        exitButtons.clear();
        Component respawn = Component.m_237115_(hardcore ? "deathScreen.spectate" : "deathScreen.respawn");
        exitButtons.add(m_142416_(Button.m_253074_(respawn, button -> {
            f_96541_.f_91074_.m_7583_();
            button.f_93623_ = false;
        }).m_252987_(f_96543_ / 2 - 100, f_96544_ / 4 + 72, 200, 20).m_253136_()));
        // Leaving the world: the stand-in client simply drops its level and player.
        exitButtons.add(m_142416_(Button.m_253074_(Component.m_237115_("deathScreen.titleScreen"), button -> {
            // Unlike Minecraft, no confirmation is asked outside hardcore and no title screen
            // opens; the screen is just closed.
            f_96541_.f_91073_ = null;
            f_96541_.f_91074_ = null;
            f_96541_.m_91152_(null);
        }).m_252987_(f_96543_ / 2 - 100, f_96544_ / 4 + 96, 200, 20).m_253136_()));
        setButtonsActive(false);
    }

    private void setButtonsActive(boolean active) {
        for (Button button : exitButtons) {
            button.f_93623_ = active;
        }
    }

    @Override
    public void m_86600_() {
        if (++delayTicker == 20) {
            setButtonsActive(true);
        }
    }

    @Override
    public boolean m_6913_() {
        return false;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280024_(0, 0, f_96543_, f_96544_, 0x60500000, 0xA0803030);
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_85841_(2.0F, 2.0F, 2.0F);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2 / 2, 30, 0xFFFFFF);
        graphics.m_280168_().m_85849_();
        // No score line is drawn, unlike Minecraft, which shows the player's score under the cause
        // of death.
        if (causeOfDeath != null) {
            graphics.m_280653_(f_96547_, causeOfDeath, f_96543_ / 2, 85, 0xFFFFFF);
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
