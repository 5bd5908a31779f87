// Stand-in of Minecraft 1.20.1 net.minecraft.network.chat.ClickEvent (SRG names), for the brivibex mod.
package net.minecraft.network.chat;

public class ClickEvent {
    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) {
        this.action = action;
        this.value = value;
    }

    // getAction
    public Action m_130622_() {
        return action;
    }

    // getValue
    public String m_130623_() {
        return value;
    }

    public enum Action {
        OPEN_URL, OPEN_FILE, RUN_COMMAND, SUGGEST_COMMAND, CHANGE_PAGE, COPY_TO_CLIPBOARD
    }
}
