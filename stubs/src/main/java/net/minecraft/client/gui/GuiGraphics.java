// Stand-in of Minecraft 1.20.1 net.minecraft.client.gui.GuiGraphics (SRG names), for the brivibex mod.
// Instead of drawing, it keeps every draw (fill, gradient, blit, text, item, tooltip) in screen coordinates after the
// pose transform, clipped to the scissor stack; empty draws and draws wholly outside the scissor are dropped.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector4f;

public class GuiGraphics {
    /** One kept draw. color2 is a gradient's bottom colour; u and v a blit's texture offset. */
    public record Draw(String kind, int x1, int y1, int x2, int y2, int color, int color2, @Nullable String text,
                       @Nullable ItemStack item, @Nullable ResourceLocation texture, int u, int v) {
    }

    public final List<Draw> draws = new ArrayList<>();
    private final PoseStack pose = new PoseStack();
    private final Deque<int[]> scissors = new ArrayDeque<>();

    public PoseStack m_280168_() {
        return pose;
    }

    private void add(String kind, int x1, int y1, int x2, int y2, int color, int color2, @Nullable String text,
                     @Nullable ItemStack item, @Nullable ResourceLocation texture, int u, int v) {
        Vector4f a = pose.m_85850_().m_252922_().transform(new Vector4f(Math.min(x1, x2), Math.min(y1, y2), 0.0F, 1.0F));
        Vector4f b = pose.m_85850_().m_252922_().transform(new Vector4f(Math.max(x1, x2), Math.max(y1, y2), 0.0F, 1.0F));
        int[] box = {Math.round(a.x()), Math.round(a.y()), Math.round(b.x()), Math.round(b.y())};
        int[] clip = scissors.peekLast();
        if (clip != null) {
            box = new int[] {Math.max(box[0], clip[0]), Math.max(box[1], clip[1]), Math.min(box[2], clip[2]), Math.min(box[3], clip[3])};
        }
        // Nothing is drawn for an empty area, or one wholly cut away by the scissor.
        if (box[0] >= box[2] || box[1] >= box[3]) {
            return;
        }
        draws.add(new Draw(kind, box[0], box[1], box[2], box[3], color, color2, text, item, texture, u, v));
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        add("fill", x1, y1, x2, y2, color, color, null, null, null, 0, 0);
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        add("gradient", x1, y1, x2, y2, colorFrom, colorTo, null, null, null, 0, 0);
    }

    public void m_280637_(int x, int y, int width, int height, int color) {
        m_280509_(x, y, x + width, y + 1, color);
        m_280509_(x, y + height - 1, x + width, y + height, color);
        m_280509_(x, y + 1, x + 1, y + height - 1, color);
        m_280509_(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        add("blit", x, y, x + width, y + height, 0xFFFFFFFF, 0xFFFFFFFF, null, null, texture, u, v);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
        // Font treats a colour with no alpha as opaque.
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        int width = font.m_92895_(text);
        add("text", x, y, x + width, y + font.f_92710_, argb, argb, text, null, null, 0, 0);
        return x + width + (dropShadow ? 1 : 0);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return m_280056_(font, text.getString(), x, y, color, dropShadow);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        String plain = text.getString();
        m_280056_(font, plain, x - font.m_92895_(plain) / 2, y, color, true);
    }

    public void m_280364_(Font font, FormattedCharSequence text, int x, int y, int color) {
        String plain = Font.plain(text);
        m_280056_(font, plain, x - font.m_92895_(plain) / 2, y, color, true);
    }

    public void m_280588_(int x1, int y1, int x2, int y2) {
        Vector4f a = pose.m_85850_().m_252922_().transform(new Vector4f(x1, y1, 0.0F, 1.0F));
        Vector4f b = pose.m_85850_().m_252922_().transform(new Vector4f(x2, y2, 0.0F, 1.0F));
        int[] box = {Math.round(a.x()), Math.round(a.y()), Math.round(b.x()), Math.round(b.y())};
        int[] outer = scissors.peekLast();
        // A nested scissor only narrows the outer one, as Minecraft's ScissorStack intersects them.
        if (outer != null) {
            box = new int[] {Math.max(box[0], outer[0]), Math.max(box[1], outer[1]), Math.min(box[2], outer[2]), Math.min(box[3], outer[3])};
        }
        scissors.addLast(box);
    }

    public void m_280618_() {
        if (scissors.pollLast() == null) {
            throw new IllegalStateException("Scissor stack underflow");
        }
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        if (!stack.m_41619_()) {
            add("item", x, y, x + 16, y + 16, 0xFFFFFFFF, 0xFFFFFFFF, null, stack, null, 0, 0);
        }
    }

    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        if (!stack.m_41619_() && stack.m_41613_() != 1) {
            String count = String.valueOf(stack.m_41613_());
            // Only the count text is recorded, while Minecraft also draws the durability bar and
            // the cooldown overlay.
            m_280056_(font, count, x + 19 - 2 - font.m_92895_(count), y + 6 + 3, 0xFFFFFF, true);
        }
    }

    public void m_280557_(Font font, Component text, int mouseX, int mouseY) {
        String plain = text.getString();
        // The tooltip box is not moved to stay on screen and has no background or border, unlike
        // Minecraft's tooltip.
        add("tooltip", mouseX + 12, mouseY - 12, mouseX + 12 + font.m_92895_(plain), mouseY - 12 + font.f_92710_,
                0xFFFFFFFF, 0xFFFFFFFF, plain, null, null, 0, 0);
    }

    public void m_280153_(Font font, ItemStack stack, int mouseX, int mouseY) {
        // Only the item's name is shown, where Minecraft lists the item's full tooltip lines.
        m_280557_(font, stack.m_41786_(), mouseX, mouseY);
    }
}
