/*
 * Tests the in-process client's screens against a server built fresh for each test: the death
 * screen's respawn button, the medical facility and revival machine screens, and a sword swing
 * that hits nothing. Before each test, start() builds a server in a new temporary directory,
 * switches off one game rule, joins a player named Medic and connects the client as that player.
 * Every test builds on that state. Server and client move forward together through tick. Screens
 * are read back through drawnText, which renders the current screen and keeps only its text.
 * Blocks are used through useBlock, as though the player clicked them.
 */
package net.brivibex;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import net.brivibex.block.entity.MedicalFacilityBlockEntity;
import net.brivibex.client.screen.MedicalFacilityScreen;
import net.brivibex.client.screen.RevivalMachineScreen;
import net.brivibex.core.ModBlocks;
import net.brivibex.core.ModEntityTypes;
import net.brivibex.core.ModItems;
import net.brivibex.entity.infected.weaver.WeaverEntity;
import net.brivibex.menu.MedicalFacilityMenu;
import net.brivibex.menu.RevivalMachineMenu;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** H2, J2, I10: the death screen, both machine screens and a swing at the air on the in-process client. */
class MachineScreensTest {
    /**
     * start() rebuilds the client link, server, level and player before each test, so no test sees
     * another test's world.
     */
    private Minecraft mc;
    private MinecraftServer server;
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeEach
    void start() throws Exception {
        mc = Minecraft.m_91087_();
        // A new temporary directory per test keeps each world apart from the ones before it.
        server = new MinecraftServer(Files.createTempDirectory("brivibex-world").toFile());
        server.m_7038_();
        // Natural spawns are not what these tests look at.
        server.m_129783_().m_46469_().m_46170_(GameRules.f_46134_).m_46246_(false, server);
        level = server.m_129783_();
        player = join("Medic");
        // The client joins as the exact player object that join returned and put on the server's
        // list.
        mc.joinLocalServer(player);
    }

    /**
     * The UUID comes from the name's bytes, so the same name always yields the same UUID.
     */
    private ServerPlayer join(String name) {
        ServerPlayer joined = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        server.m_6846_().m_11261_(joined);
        return joined;
    }

    /**
     * Each round runs the server once, with a condition that is always true, and then the client
     * once. After tick(n), an assertion sees both sides advanced n times.
     */
    private void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.m_5705_(() -> true);
            mc.m_91398_();
        }
    }

    /**
     * Deals 1000 damage from a source tied to a fresh walker that is never added to the level.
     * This is the lethal hit that the death-screen and revival tests rely on.
     */
    private void kill(ServerPlayer victim) {
        Mob walker = ModEntityTypes.WALKER.get().m_20615_(level);
        victim.m_6469_(level.m_269111_().m_269333_(walker), 1000);
    }

    /**
     * Renders the screen held in mc.f_91080_ into a new GuiGraphics at the given mouse position.
     * It keeps the text of every draw that has text, in draw order. Tests that expect text shown
     * under the cursor pass a point inside the GUI.
     */
    private List<String> drawnText(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        mc.f_91080_.m_88315_(graphics, mouseX, mouseY, 0.0F);
        return graphics.draws.stream().filter(d -> d.text() != null).map(GuiGraphics.Draw::text).toList();
    }

    /**
     * Uses the main-hand item on the block at pos, as though its top face were clicked at the
     * block's centre.
     */
    private void useBlock(BlockPos pos) {
        player.f_8941_.m_7179_(player, level, player.m_21205_(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }

    @Test
    void h2DeathScreenRespawnButtonIsOffAndRelabelled() {
        kill(player);
        tick(1);
        // One round after the lethal hit, the client already shows the death screen, with the
        // replacement label among its text.
        DeathScreen screen = assertInstanceOf(DeathScreen.class, mc.f_91080_);
        assertTrue(drawnText(0, 0).contains("Awaiting revival..."));
        // The click point is the horizontal middle, a quarter of the height down plus 82. On a 480
        // by 270 screen that is (240, 149.5).
        double x = screen.f_96543_ / 2.0, y = screen.f_96544_ / 4.0 + 82;
        assertFalse(screen.m_6375_(x, y, 0));

        // The death screen turns its buttons on after 20 ticks; the respawn button stays off.
        tick(20);
        // Twenty rounds later the same click is still refused.
        assertFalse(screen.m_6375_(x, y, 0));
        // The server still returns the very same player object for its UUID, so nothing replaced
        // the dead player.
        assertSame(player, server.m_6846_().m_11259_(player.m_20148_()));
    }

    @Test
    void j2MedicalFacilityScreenShowsTheSyncedMachine() {
        BlockPos pos = new BlockPos(2, 64, 0);
        level.m_7731_(pos, ModBlocks.MEDICAL_FACILITY.get().m_49966_(), 3);
        // The cast relies on placing the facility block having created its block entity at pos.
        MedicalFacilityBlockEntity facility = (MedicalFacilityBlockEntity) level.m_7702_(pos);
        // The source and fuel go straight into the block entity before the screen opens, so the
        // menu has something to sync.
        facility.m_6836_(MedicalFacilityBlockEntity.SOURCE_SLOT, new ItemStack(Items.f_42583_));
        facility.m_6836_(MedicalFacilityBlockEntity.FUEL_SLOT, new ItemStack(Items.f_42413_));
        useBlock(pos);
        MedicalFacilityScreen screen = assertInstanceOf(MedicalFacilityScreen.class, mc.f_91080_);
        MedicalFacilityMenu menu = screen.m_6262_();
        // The screen holds its own menu copy, not player.f_36096_, so everything it shows must
        // arrive by sync.
        assertNotSame(player.f_36096_, menu);
        assertEquals(Items.f_42583_, menu.m_38853_(0).m_7993_().m_41720_());

        // After 100 rounds, progress reads 100, one step per round, and burn time reads 1500.
        tick(100);
        assertEquals(100, menu.getProcessProgress());
        assertEquals(1500, menu.getBurnTime());
        // The GUI is 176 by 166, centred. On a 480 by 270 screen, left is 152 and top is 52, so
        // the hover point is (180, 92).
        int left = (screen.f_96543_ - 176) / 2, top = (screen.f_96544_ - 166) / 2;
        List<String> shown = drawnText(left + 28, top + 40);
        assertTrue(shown.containsAll(List.of("Medical Facility", "Serum: 0/1000")), shown.toString());
    }

    @Test
    void j2RevivalMachineScreenRevivesTheClickedHead() {
        // A second player dies first, so the machine has someone to list.
        ServerPlayer fallen = join("Fallen");
        kill(fallen);
        BlockPos pos = new BlockPos(2, 64, 0);
        level.m_7731_(pos, ModBlocks.REVIVAL_MACHINE.get().m_49966_(), 3);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SERUM.get()));
        useBlock(pos);
        RevivalMachineScreen screen = assertInstanceOf(RevivalMachineScreen.class, mc.f_91080_);
        RevivalMachineMenu menu = screen.m_6262_();
        // Slot 1 of the screen's copy holds a head named after the dead player.
        assertEquals("Fallen", menu.m_38853_(1).m_7993_().m_41786_().getString());
        // The index 7 + 27 follows the pattern in MachinesTest: the machine's slots, then 27
        // inventory slots, then the hotbar's first slot. That slot holds the serum, which the next
        // assertion finds in slot 0 after one round.
        player.f_36096_.m_7648_(player, 7 + 27);
        tick(1);
        assertEquals(ModItems.SERUM.get(), menu.m_38853_(0).m_7993_().m_41720_());
        int left = (screen.f_96543_ - 176) / 2, top = (screen.f_96544_ - 166) / 2;
        assertTrue(drawnText(0, 0).containsAll(List.of("Revival Machine", "Serum", "Revive")));

        // The first click, (222, 77) when left is 152 and top is 52, selects head 0 on the
        // server's menu.
        assertTrue(screen.m_6375_(left + 70, top + 25, 0));
        assertEquals(0, ((RevivalMachineMenu) player.f_36096_).getSelected());
        // The second click revives at once. The fallen player is back in survival on top of the
        // machine, at (2.5, 65, 0.5) for a machine at (2, 64, 0).
        assertTrue(screen.m_6375_(left + 140, top + 60, 0));
        ServerPlayer revived = server.m_6846_().m_11259_(fallen.m_20148_());
        assertEquals(GameType.SURVIVAL, revived.f_8941_.m_9290_());
        assertEquals(new Vec3(2.5, 65, 0.5), revived.m_20182_());
        // A round later the screen's copy shows the serum spent and the head gone.
        tick(1);
        assertTrue(menu.m_38853_(0).m_7993_().m_41619_());
        assertTrue(menu.m_38853_(1).m_7993_().m_41619_());
    }

    @Test
    void i10ASwordSwungAtTheAirCutsTheWeb() {
        WeaverEntity weaver = ModEntityTypes.WEAVER.get().m_20615_(level);
        // The weaver stands 12 blocks along z from the player, with yaw 180.
        weaver.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 12, 180.0F, 0.0F);
        level.m_7967_(weaver);
        // What its web does when it hits the player.
        assertTrue(weaver.tryTetherPlayer(player));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42383_));
        // What Forge posts on the client when the attack key hits nothing.
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickEmpty(mc.f_91074_));
        // Cutting the web clears the tether and sets the web cooldown to 1200.
        assertFalse(weaver.hasTetheredPlayer());
        assertEquals(1200, weaver.getWebCooldown());
    }
}
