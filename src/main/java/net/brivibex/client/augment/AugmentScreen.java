/*
 * Draws the augment interface from one server state packet. It has a SELECT tab with up to three
 * choice cards and an OWNED tab that lists owned augments along with derived critical stats.
 * Clicking a card or pressing 1–3 sends the choice through AugmentNetwork and sets
 * waitingForServer. That flag dims the screen and blocks left clicks and choice keys until
 * updateState delivers a new packet. The click handler repeats the layout arithmetic of renderTabs
 * and renderChoices, so the two must change together. Hovering a description in the owned list
 * starts a timed horizontal scroll that is tracked by hoveredDescription and
 * descriptionHoverStarted.
 */
package net.brivibex.client.augment;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.brivibex.network.AugmentNetwork;
import net.brivibex.network.packet.SyncAugmentStatePacket;
import net.brivibex.system.augment.Augment;
import net.brivibex.system.augment.AugmentRarity;
import net.brivibex.system.augment.AugmentRegistry;
import net.brivibex.system.augment.AugmentSetRegistry;
import net.brivibex.system.augment.CombatStatsHandler;
import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import org.lwjgl.glfw.GLFW;

public final class AugmentScreen extends Screen {

    private enum Tab { SELECT, OWNED }

    /**
     * Colours are ARGB ints, and the F0 top byte makes these fills slightly translucent.
     */
    private static final int BACKGROUND = 0xF0141820;
    private static final int PANEL = 0xF01A222B;
    private static final int CARD = 0xF0081519;
    private static final int TEXT = 0xFFE9F3F4;
    private static final int MUTED = 0xFF91A2A6;

    /**
     * Replaced as a whole by updateState, and every render and hit test reads from this field.
     */
    private SyncAugmentStatePacket state;
    private Tab tab = Tab.SELECT;
    /**
     * Pixels the owned list is shifted upward. It is clamped in m_6050_ and reset to 0 on a tab
     * switch or a new state.
     */
    private int scrollOffset;
    /** Set after a choice is sent, until the server answers with a new state. */
    private boolean waitingForServer;

    /**
     * Id of the owned row whose description is hovered. The marquee phase is measured from
     * descriptionHoverStarted, in milliseconds.
     */
    private ResourceLocation hoveredDescription;
    private long descriptionHoverStarted;

    public AugmentScreen(SyncAugmentStatePacket state) {
        super(Component.m_237115_("screen.brivibex.augments.title"));
        this.state = state;
    }

    /**
     * Clearing the wait flag lets input through again. Scroll resets because the new owned list
     * may be shorter.
     */
    public void updateState(SyncAugmentStatePacket state) {
        this.state = state;
        this.waitingForServer = false;
        this.scrollOffset = 0;
    }

    /**
     * Returning false keeps this screen from pausing a single-player game.
     */
    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draw order matters: the full-screen background goes first and the waiting overlay goes
        // last, so the overlay covers tabs and cards.
        graphics.m_280509_(0, 0, f_96543_, f_96544_, BACKGROUND);

        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 10, TEXT);
        Component progress = Component.m_237110_("screen.brivibex.augments.progress",
                state.opportunities(), state.killProgress(), state.killGoal());
        // Right-aligned: its x is the screen width minus the text width minus a 9 px margin.
        graphics.m_280614_(f_96547_, progress, f_96543_ - f_96547_.m_92852_(progress) - 9, 10, MUTED, false);

        renderTabs(graphics, mouseX, mouseY);

        if (tab == Tab.SELECT) {
            // Clearing the hover here means that returning to OWNED starts the marquee again from
            // its opening pause.
            updateDescriptionHover(null);
            renderChoices(graphics, mouseX, mouseY);
        } else {
            renderOwned(graphics, mouseX, mouseY);
        }

        if (waitingForServer) {
            graphics.m_280509_(0, 0, f_96543_, f_96544_, 0x70000000);
            graphics.m_280653_(f_96547_,
                    Component.m_237115_("screen.brivibex.augments.refreshing"),
                    f_96543_ / 2, f_96544_ / 2, 0xFFFFFFFF);
        }

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void renderTabs(GuiGraphics graphics, int mouseX, int mouseY) {
        int tabWidth = 112;
        // The two tabs sit side by side, centred. For example, with width 480 they span 128–240
        // and 240–352. m_6375_ relies on the same numbers.
        int left = f_96543_ / 2 - tabWidth;
        drawTab(graphics, Tab.SELECT, left, 27, tabWidth, mouseX, mouseY,
                Component.m_237115_("screen.brivibex.augments.select_tab"));
        drawTab(graphics, Tab.OWNED, left + tabWidth, 27, tabWidth, mouseX, mouseY,
                Component.m_237115_("screen.brivibex.augments.owned_tab"));
    }

    private void drawTab(GuiGraphics graphics, Tab target, int x, int y, int tabWidth, int mouseX, int mouseY, Component label) {
        boolean active = tab == target;
        boolean hovered = inside(mouseX, mouseY, x, y, tabWidth, 22);
        // The active tab is brightest, a hovered tab is mid-tone, and otherwise the darkest shade
        // is used. The last 2 of the 22 px form an underline.
        int color = active ? 0xFF2E5660 : hovered ? 0xFF273942 : 0xFF1C2930;
        graphics.m_280509_(x, y, x + tabWidth, y + 22, color);
        graphics.m_280509_(x, y + 20, x + tabWidth, y + 22, active ? 0xFF75E4E8 : 0xFF34464C);
        graphics.m_280653_(f_96547_, label, x + tabWidth / 2, y + 7, active ? TEXT : MUTED);
    }

    private void renderChoices(GuiGraphics graphics, int mouseX, int mouseY) {
        List<ResourceLocation> choices = state.choices();
        if (choices.isEmpty()) {
            // The empty message tells apart having no opportunities left from having opportunities
            // but no offered choices.
            Component empty = Component.m_237115_(state.opportunities() <= 0
                    ? "screen.brivibex.augments.no_opportunities"
                    : "screen.brivibex.augments.no_choices");
            graphics.m_280653_(f_96547_, empty, f_96543_ / 2, f_96544_ / 2, MUTED);
            return;
        }

        // Example at width 480: gap is 480/50 = 9, contentWidth is 452, cardWidth is (452 - 18)/3
        // = 144 and left is 14. Cards are 144 px wide, starting at x = 14, 167 and 320.
        int gap = Mth.m_14045_(f_96543_ / 50, 8, 16);
        int contentWidth = Math.min(f_96543_ - 28, 750);
        int cardWidth = (contentWidth - gap * 2) / 3;
        int cardHeight = Math.min(f_96544_ - 76, 330);
        int left = (f_96543_ - contentWidth) / 2;
        int top = 59;

        // Three slots are always laid out. Slots past the choice count get an empty card, and an
        // id missing from AugmentRegistry leaves its slot blank.
        for (int index = 0; index < 3; index++) {
            int x = left + index * (cardWidth + gap);
            if (index < choices.size()) {
                // Copied into an effectively final local so that the lambda can capture it.
                int cardIndex = index;
                AugmentRegistry.get(choices.get(index)).ifPresent(augment ->
                        renderCard(graphics, augment, cardIndex, x, top, cardWidth, cardHeight, mouseX, mouseY));
            } else {
                renderEmptyCard(graphics, x, top, cardWidth, cardHeight);
            }
        }

        graphics.m_280653_(f_96547_,
                Component.m_237115_("screen.brivibex.augments.hint"),
                f_96543_ / 2, f_96544_ - 11, MUTED);
    }

    private void renderEmptyCard(GuiGraphics graphics, int x, int y, int cardWidth, int cardHeight) {
        outline(graphics, x, y, cardWidth, cardHeight, 0xFF344147, 1);
        graphics.m_280509_(x + 3, y + 3, x + cardWidth - 3, y + cardHeight - 3, 0xC010171B);
        graphics.m_280653_(f_96547_,
                Component.m_237115_("screen.brivibex.augments.empty_slot"),
                x + cardWidth / 2, y + cardHeight / 2, 0xFF536168);
    }

    private void renderCard(GuiGraphics graphics, Augment augment, int index, int x, int y, int cardWidth,
                            int cardHeight, int mouseX, int mouseY) {
        boolean hovered = inside(mouseX, mouseY, x, y, cardWidth, cardHeight);
        int rarityColor = rarityColor(augment.rarity());
        // Hovering raises the glow alpha from 36 to 88 and thickens the outline to 2 px.
        int glow = hovered ? withAlpha(rarityColor, 88) : withAlpha(rarityColor, 36);

        graphics.m_280509_(x - 3, y - 3, x + cardWidth + 3, y + cardHeight + 3, glow);
        outline(graphics, x, y, cardWidth, cardHeight, rarityColor, hovered ? 2 : 1);
        graphics.m_280509_(x + 3, y + 3, x + cardWidth - 3, y + cardHeight - 3, CARD);
        graphics.m_280509_(x + 9, y + 9, x + cardWidth - 9, y + 11, withAlpha(rarityColor, 160));

        // The 1-based number matches the 1–3 keys handled in m_7933_.
        graphics.m_280056_(f_96547_, Integer.toString(index + 1), x + 8, y + 8, rarityColor, false);

        // renderLargeItem doubles the 16 px item to 32 px, so the -16 offset centres it on the
        // card.
        renderLargeItem(graphics, augment.icon(), x + cardWidth / 2 - 16, y + 29);

        graphics.m_280653_(f_96547_, augment.name(), x + cardWidth / 2, y + 72, TEXT);

        Component rarity = Component.m_237115_(augment.rarity().translationKey());
        int badgeWidth = f_96547_.m_92852_(rarity) + 12;
        int badgeX = x + (cardWidth - badgeWidth) / 2;
        graphics.m_280509_(badgeX, y + 88, badgeX + badgeWidth, y + 101, withAlpha(rarityColor, 56));
        graphics.m_280653_(f_96547_, rarity, x + cardWidth / 2, y + 91, rarityColor);

        Component setMembership = setMembership(augment.id());
        // When the augment belongs to a set, 38 px at the bottom are reserved for the set text.
        int descriptionBottom = setMembership == null ? y + cardHeight - 12 : y + cardHeight - 38;
        int textY = y + 116;
        for (FormattedCharSequence line : f_96547_.m_92923_(augment.description(), cardWidth - 24)) {
            // Wrapped lines that would cross the limit are dropped rather than drawn outside the
            // card.
            if (textY + f_96547_.f_92710_ > descriptionBottom) {
                break;
            }
            graphics.m_280364_(f_96547_, line, x + cardWidth / 2, textY, MUTED);
            textY += f_96547_.f_92710_ + 2;
        }

        if (setMembership != null) {
            int setY = y + cardHeight - 29;
            for (FormattedCharSequence line : f_96547_.m_92923_(setMembership, cardWidth - 20)) {
                // Set lines stop 7 px above the card's bottom edge.
                if (setY + f_96547_.f_92710_ > y + cardHeight - 7) {
                    break;
                }
                graphics.m_280364_(f_96547_, line, x + cardWidth / 2, setY, 0xFFFFD875);
                setY += f_96547_.f_92710_ + 1;
            }
        }
    }

    private void renderOwned(GuiGraphics graphics, int mouseX, int mouseY) {
        List<SyncAugmentStatePacket.OwnedEntry> owned = state.owned();
        // Chance is 15 per CRITICAL_CHANCE stack, plus a flat 15 if any CRITICAL_GUARD is owned,
        // capped at 100. Three stacks with guard give 60, and seven stacks give 105, capped to
        // 100. Damage is 200 plus 15 per stack, so two stacks give 230.
        int criticalChance = Math.min(100,
                ownedStack(CombatStatsHandler.CRITICAL_CHANCE) * 15
                        + (ownedStack(CombatStatsHandler.CRITICAL_GUARD) > 0 ? 15 : 0));
        int criticalDamage = 200 + ownedStack(CombatStatsHandler.CRITICAL_DAMAGE) * 15;
        graphics.m_280653_(f_96547_,
                Component.m_237110_("screen.brivibex.augments.combat_stats", criticalChance, criticalDamage),
                f_96543_ / 2, 54, 0xFFFFD875);

        if (owned.isEmpty()) {
            updateDescriptionHover(null);
            graphics.m_280653_(f_96547_,
                    Component.m_237115_("screen.brivibex.augments.no_owned"),
                    f_96543_ / 2, f_96544_ / 2, MUTED);
            return;
        }

        // Rows are 48 px tall on a 54 px pitch, so row i starts at 70 + 54·i minus scrollOffset.
        int listWidth = Math.min(f_96543_ - 32, 570);
        int left = (f_96543_ - listWidth) / 2;
        int top = 70;
        int bottom = f_96544_ - 18;

        ResourceLocation hovered = null;
        // Hover is tested only while the cursor is inside the visible list, so clipped rows cannot
        // be hovered. The first row whose description zone holds the cursor wins.
        if (inside(mouseX, mouseY, left, top, listWidth, bottom - top)) {
            for (int index = 0; index < owned.size(); index++) {
                int rowY = top + index * 54 - scrollOffset;
                // Hit zone around the row's description text.
                if (inside(mouseX, mouseY, left + 108, rowY + 14, listWidth - 144, 24)) {
                    hovered = owned.get(index).id();
                    break;
                }
            }
        }
        updateDescriptionHover(hovered);

        // The scissor clips partly visible rows to the list area and is released after the loop.
        graphics.m_280588_(left, top, left + listWidth, bottom);
        for (int index = 0; index < owned.size(); index++) {
            SyncAugmentStatePacket.OwnedEntry entry = owned.get(index);
            int y = top + index * 54 - scrollOffset;
            // Rows entirely above or below the viewport are skipped.
            if (y + 48 < top || y > bottom) {
                continue;
            }
            AugmentRegistry.get(entry.id()).ifPresent(augment ->
                    renderOwnedRow(graphics, augment, entry.stack(), left, y, listWidth,
                            entry.id().equals(hoveredDescription)));
        }
        graphics.m_280618_();
    }

    /**
     * Reads this screen's own state rather than AugmentClientState. Returns the first match, or 0
     * if the id is not owned.
     */
    private int ownedStack(ResourceLocation id) {
        return state.owned().stream()
                .filter(entry -> entry.id().equals(id))
                .mapToInt(SyncAugmentStatePacket.OwnedEntry::stack)
                .findFirst()
                .orElse(0);
    }

    private void renderOwnedRow(GuiGraphics graphics, Augment augment, int stack, int x, int y,
                                int rowWidth, boolean descriptionHovered) {
        int rarityColor = rarityColor(augment.rarity());
        graphics.m_280509_(x, y, x + rowWidth, y + 48, PANEL);
        // A 3 px strip in the rarity colour runs down the row's left edge.
        graphics.m_280509_(x, y, x + 3, y + 48, rarityColor);

        graphics.m_280480_(augment.icon(), x + 12, y + 16);
        graphics.m_280614_(f_96547_, augment.name(), x + 39, y + 8, TEXT, false);
        graphics.m_280614_(f_96547_, Component.m_237115_(augment.rarity().translationKey()),
                x + 39, y + 22, rarityColor, false);

        // Set membership is shown inline after the description.
        Component membership = setMembership(augment.id());
        // The set names are appended to a mutable copy rather than to the augment's description
        // itself.
        MutableComponent ownedDescription = augment.description().m_6881_();
        if (membership != null) {
            ownedDescription.m_130946_("  \u2022  ").m_7220_(membership);
        }
        renderOwnedDescription(graphics, ownedDescription, x + 112, y + 22,
                rowWidth - 150, descriptionHovered);

        graphics.m_280056_(f_96547_, "x" + stack, x + rowWidth - 28, y + 19, TEXT, false);
    }

    /**
     * Draws the description clipped to its row. While the row is hovered and the
     * text is wider than the available space, it scrolls back and forth horizontally.
     */
    private void renderOwnedDescription(GuiGraphics graphics, Component description, int x, int y,
                                        int availableWidth, boolean hovered) {
        // The marquee runs only when hovered and the text overflows. Its cycle is a 550 ms pause
        // at 0, a slide to maxOffset at 28 px/s, a 550 ms pause, then a slide back. For example,
        // with maxOffset 56 the travel time is 2000 ms and the cycle is 5100 ms. At phase 1550 the
        // offset is 1000·56/2000 = 28.
        int textWidth = f_96547_.m_92852_(description);
        int offset = 0;
        if (hovered && textWidth > availableWidth) {
            int maxOffset = textWidth - availableWidth;
            // At least 1 ms, so that the divisions by travel below are always defined.
            long travel = Math.max(1L, Math.round(maxOffset / 28.0 * 1_000.0));
            long pause = 550L;
            long phase = (Util.m_137550_() - descriptionHoverStarted) % (travel * 2L + pause * 2L);
            if (phase < pause) {
                offset = 0;
            } else if (phase < pause + travel) {
                offset = (int) ((phase - pause) * maxOffset / travel);
            } else if (phase < pause * 2L + travel) {
                offset = maxOffset;
            } else {
                offset = maxOffset - (int) ((phase - pause * 2L - travel) * maxOffset / travel);
            }
        }

        // Clips the shifted text to its column, with 2 px of vertical slack so glyphs are not cut
        // off.
        graphics.m_280588_(x, y - 2, x + availableWidth, y + f_96547_.f_92710_ + 2);
        graphics.m_280614_(f_96547_, description, x - offset, y, MUTED, false);
        graphics.m_280618_();
    }

    /**
     * The timer restarts only when the hovered id changes, so the marquee keeps running while the
     * same row stays hovered. Passing null clears it.
     */
    private void updateDescriptionHover(ResourceLocation hovered) {
        if (hovered == null) {
            hoveredDescription = null;
            return;
        }

        if (!hovered.equals(hoveredDescription)) {
            hoveredDescription = hovered;
            descriptionHoverStarted = Util.m_137550_();
        }
    }

    /**
     * Returns null when the augment is in no set. Otherwise the set names are joined with ", "
     * inside the set_component translation, so two sets read as "A, B".
     */
    private static Component setMembership(ResourceLocation augmentId) {
        List<AugmentSetRegistry.AugmentSet> sets = AugmentSetRegistry.setsContaining(augmentId);
        if (sets.isEmpty()) {
            return null;
        }
        MutableComponent names = Component.m_237119_();
        for (int index = 0; index < sets.size(); index++) {
            if (index > 0) {
                names.m_130946_(", ");
            }
            names.m_7220_(Component.m_237115_(sets.get(index).nameKey()));
        }
        return Component.m_237110_("screen.brivibex.augments.set_component", names);
    }

    /**
     * The push and pop bracket the translate and 2x scale so that later draws keep the normal
     * transform. The item is drawn at the local origin.
     */
    private void renderLargeItem(GuiGraphics graphics, ItemStack stack, int x, int y) {
        PoseStack pose = graphics.m_280168_();
        pose.m_85836_();
        pose.m_252880_(x, y, 0.0F);
        pose.m_85841_(2.0F, 2.0F, 1.0F);
        graphics.m_280480_(stack, 0, 0);
        pose.m_85849_();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only the left button is handled here, and nothing is handled while a choice is waiting
        // for the server.
        if (button == 0 && !waitingForServer) {
            int tabWidth = 112;
            int leftTab = f_96543_ / 2 - tabWidth;
            // These hit boxes repeat the renderTabs geometry. Switching tabs resets the scroll.
            if (inside(mouseX, mouseY, leftTab, 27, tabWidth, 22)) {
                tab = Tab.SELECT;
                scrollOffset = 0;
                return true;
            }
            if (inside(mouseX, mouseY, leftTab + tabWidth, 27, tabWidth, 22)) {
                tab = Tab.OWNED;
                scrollOffset = 0;
                return true;
            }

            if (tab == Tab.SELECT && !state.choices().isEmpty()) {
                // Must match renderChoices exactly, or clicks would land on the wrong card.
                int gap = Mth.m_14045_(f_96543_ / 50, 8, 16);
                int contentWidth = Math.min(f_96543_ - 28, 750);
                int cardWidth = (contentWidth - gap * 2) / 3;
                int cardHeight = Math.min(f_96544_ - 76, 330);
                int left = (f_96543_ - contentWidth) / 2;
                // Only slots that hold a choice can be clicked, and the index is passed on
                // 1-based.
                for (int index = 0; index < 3 && index < state.choices().size(); index++) {
                    int x = left + index * (cardWidth + gap);
                    if (inside(mouseX, mouseY, x, 59, cardWidth, cardHeight)) {
                        return choose(index + 1);
                    }
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (tab == Tab.SELECT && !waitingForServer) {
            // Both the top-row digits and the keypad digits pick a card. A digit past the choice
            // count returns false without reaching super.
            if (keyCode == GLFW.GLFW_KEY_1 || keyCode == GLFW.GLFW_KEY_KP_1) return choose(1);
            if (keyCode == GLFW.GLFW_KEY_2 || keyCode == GLFW.GLFW_KEY_KP_2) return choose(2);
            if (keyCode == GLFW.GLFW_KEY_3 || keyCode == GLFW.GLFW_KEY_KP_3) return choose(3);
        }
        // Key mappings are not clicked while a screen is open, so the screen itself closes on the
        // augment key, as container screens do on the inventory key.
        if (AugmentKeyBindings.OPEN_SCREEN.m_90832_(keyCode, scanCode)) {
            m_7379_();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (tab == Tab.OWNED) {
            // The scroll limit is the list height minus the visible height. For example, 10 rows
            // at height 300 give 540 - 212 = 328. Each wheel notch moves 24 px.
            int max = Math.max(0, state.owned().size() * 54 - (f_96544_ - 88));
            scrollOffset = Mth.m_14045_(scrollOffset - (int) (delta * 24.0), 0, max);
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    /**
     * Choice is 1-based and is refused when fewer choices exist. The wait flag is set before
     * sending so that further picks are blocked until updateState.
     */
    private boolean choose(int choice) {
        if (state.choices().size() < choice) {
            return false;
        }
        waitingForServer = true;
        AugmentNetwork.select(choice);
        return true;
    }

    private static int rarityColor(AugmentRarity rarity) {
        return switch (rarity) {
            case SILVER -> 0xFFAAB7C4;
            case GOLD -> 0xFFFFC94A;
            case DIAMOND -> 0xFF6DECF2;
        };
    }

    private static int withAlpha(int color, int alpha) {
        // Replaces the top byte. For example, 0xFFFFC94A with alpha 56 becomes 0x38FFC94A.
        return alpha << 24 | (color & 0x00FF_FFFF);
    }

    private static void outline(GuiGraphics graphics, int x, int y, int width, int height, int color, int thickness) {
        // Four rectangles, each thickness px deep, along the top, bottom, left and right edges.
        graphics.m_280509_(x, y, x + width, y + thickness, color);
        graphics.m_280509_(x, y + height - thickness, x + width, y + height, color);
        graphics.m_280509_(x, y, x + thickness, y + height, color);
        graphics.m_280509_(x + width - thickness, y, x + width, y + height, color);
    }

    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Half-open bounds: the right and bottom edges fall outside, so adjacent tabs never both
        // match.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
}
