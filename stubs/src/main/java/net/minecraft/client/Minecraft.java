// Stand-in of Minecraft 1.20.1 net.minecraft.client.Minecraft (SRG names), for the brivibex mod.
// The client: created on first getInstance, it loads the mods for the client (posting the client mod-bus events),
// runs the resource reload (entity renderers, mod reload listeners), and opens the server's menus as screens.
// joinLocalServer connects it to a player of the in-process server; m_91398_ runs one client tick.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkHooks;

public class Minecraft implements Executor {
    @Nullable
    private static Minecraft instance;
    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    public final KeyboardHandler f_91068_ = new KeyboardHandler(this);
    public final MouseHandler f_91067_ = new MouseHandler(this);
    public final GameRenderer f_91063_ = new GameRenderer(this);
    @Nullable
    public ClientLevel f_91073_;
    @Nullable
    public LocalPlayer f_91074_;
    @Nullable
    public MultiPlayerGameMode f_91072_;
    @Nullable
    public Screen f_91080_;
    private final Window window = new Window(854, 480);
    private final RenderTarget mainRenderTarget = new TextureTarget(854, 480, true, false);
    private final TextureManager textureManager = new TextureManager();
    // Client resources are the assets/<namespace>/ files on the class path (the mod jar's and the game's).
    private final ResourceManager resourceManager = location -> Optional.ofNullable(Minecraft.class.getClassLoader()
            .getResource("assets/" + location.m_135827_() + "/" + location.m_135815_())).map(url -> new Resource(url::openStream));
    private final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();
    private final Queue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();
    private final Thread gameThread = Thread.currentThread();
    // Initial contents the server sent before the client opened the menu they belong to.
    @Nullable
    private Runnable pendingInitialData;

    private Minecraft() {
        instance = this;
        reloadListeners.add((ResourceManagerReloadListener) resources -> entityRenderDispatcher.reload(
                new EntityRendererProvider.Context(new EntityModelSet(), blockRenderer, itemInHandRenderer)));
        ModLoader.load(Dist.CLIENT, () -> ForgeHooksClient.postClientModEvents(f_91066_, reloadListeners));
        NetworkHooks.clientMenuOpener = (type, containerId, title, extraData) -> execute(() -> openMenu(type, containerId, title, extraData));
        NetworkHooks.clientMenuSync = new MenuSync();
        m_91391_();
    }

    public static synchronized Minecraft m_91087_() {
        // Creates the client on first call; Minecraft's getInstance only returns the instance made
        // at startup.
        if (instance == null) {
            new Minecraft();
        }
        return instance;
    }

    /** Reloads resources: every reload listener gets the resource manager again. */
    public CompletableFuture<Void> m_91391_() {
        for (PreparableReloadListener listener : List.copyOf(reloadListeners)) {
            // Only simple listeners run, and at once; other PreparableReloadListeners are skipped,
            // where Minecraft runs them all asynchronously.
            if (listener instanceof ResourceManagerReloadListener simple) {
                simple.m_6213_(resourceManager);
            }
        }
        return CompletableFuture.completedFuture(null);
    }

    /** Connects the client to a player of the in-process server, as logging in (or respawning) does. */
    public void joinLocalServer(ServerPlayer serverPlayer) {
        NetworkHooks.localClientPlayer = serverPlayer;
        // A new level for another dimension, or for another server (whose level data differs).
        if (f_91073_ == null || f_91073_.m_46472_() != serverPlayer.m_9236_().m_46472_()
                || f_91073_.m_6106_() != serverPlayer.m_9236_().m_6106_()) {
            f_91073_ = new ClientLevel(serverPlayer.m_9236_());
        }
        f_91072_ = new MultiPlayerGameMode();
        f_91072_.m_105279_(serverPlayer.f_8941_.m_9290_());
        LocalPlayer player = new LocalPlayer(this, f_91073_, serverPlayer.m_36316_());
        player.m_20084_(serverPlayer.m_20148_());
        player.m_7678_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_(), serverPlayer.m_146908_(), serverPlayer.m_146909_());
        f_91074_ = player;
        m_91152_(null);
    }

    private <T extends AbstractContainerMenu> void openMenu(MenuType<T> type, int containerId, Component title, FriendlyByteBuf extraData) {
        MenuScreens.getScreenFactory(type).ifPresent(factory -> {
            T menu = type.create(containerId, f_91074_.m_150109_(), extraData);
            Screen screen = factory.m_96214_(menu, f_91074_.m_150109_(), title);
            f_91074_.f_36096_ = menu;
            m_91152_(screen);
            // The server sent the menu's contents as it opened it; they land in the new client menu now.
            Runnable initial = pendingInitialData;
            pendingInitialData = null;
            if (initial != null) {
                initial.run();
            }
        });
    }

    /** The client end of the server menu's slot and data packets: applied to the open client menu of the same id. */
    private final class MenuSync implements ContainerSynchronizer {
        private void apply(AbstractContainerMenu serverMenu, Consumer<AbstractContainerMenu> change) {
            execute(() -> {
                AbstractContainerMenu menu = f_91074_ == null ? null : f_91074_.f_36096_;
                if (menu != null && menu.f_38840_ == serverMenu.f_38840_) {
                    change.accept(menu);
                }
            });
        }

        @Override
        public void m_142589_(AbstractContainerMenu serverMenu, List<ItemStack> items, int[] data) {
            Consumer<AbstractContainerMenu> change = menu -> {
                for (int i = 0; i < items.size() && i < menu.f_38839_.size(); i++) {
                    menu.m_38853_(i).m_5852_(items.get(i));
                }
                for (int i = 0; i < data.length; i++) {
                    menu.m_7511_(i, data[i]);
                }
            };
            AbstractContainerMenu open = f_91074_ == null ? null : f_91074_.f_36096_;
            if (open != null && open.f_38840_ == serverMenu.f_38840_) {
                apply(serverMenu, change);
            } else {
                pendingInitialData = () -> apply(serverMenu, change);
            }
        }

        @Override
        public void m_142074_(AbstractContainerMenu serverMenu, int slot, ItemStack stack) {
            apply(serverMenu, menu -> menu.m_38853_(slot).m_5852_(stack));
        }

        @Override
        public void m_142145_(AbstractContainerMenu serverMenu, int id, int value) {
            apply(serverMenu, menu -> menu.m_7511_(id, value));
        }
    }

    public void m_91152_(@Nullable Screen screen) {
        if (f_91080_ != null) {
            f_91080_.m_7861_();
        }
        // With no screen asked for and the player dead, Minecraft shows the death screen.
        if (screen == null && f_91074_ != null && f_91074_.m_21224_()) {
            // Hardcore is always false here, and no title screen replaces a null screen without a
            // level, unlike Minecraft.
            screen = new DeathScreen(null, false);
        }
        f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
        }
    }

    /** One client tick: START event, queued tasks, screen tick, the player's tick, END event. */
    public void m_91398_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        Runnable task;
        while ((task = pendingTasks.poll()) != null) {
            task.run();
        }
        // ClientboundSetHealthPacket: the local player's health is its server player's.
        ServerPlayer serverPlayer = NetworkHooks.localClientPlayer;
        if (f_91074_ != null && serverPlayer != null && serverPlayer.m_20148_().equals(f_91074_.m_20148_())) {
            f_91074_.m_21153_(serverPlayer.m_21223_());
        }
        if (f_91080_ == null && f_91074_ != null && f_91074_.m_21224_()) {
            m_91152_(null);
        }
        if (f_91080_ != null) {
            f_91080_.m_86600_();
        }
        if (f_91074_ != null && f_91073_ != null) {
            f_91074_.m_8119_();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Runs now on the client thread, otherwise at the start of the next tick (as Minecraft's task queue). */
    @Override
    public void execute(Runnable task) {
        if (Thread.currentThread() == gameThread) {
            task.run();
        } else {
            pendingTasks.add(task);
        }
    }

    public Window m_91268_() {
        return window;
    }

    public RenderTarget m_91385_() {
        return mainRenderTarget;
    }

    public TextureManager m_91097_() {
        return textureManager;
    }

    public ResourceManager m_91098_() {
        return resourceManager;
    }

    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }
}
