// Stand-in of Minecraft 1.20.1 net.minecraft.network.chat.HoverEvent (SRG names), for the brivibex mod.
package net.minecraft.network.chat;

public class HoverEvent {
    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) {
        this.action = action;
        this.value = value;
    }

    // getValue: the value when the action matches, else null
    @SuppressWarnings("unchecked")
    public <T> T m_130823_(Action<T> wanted) {
        return action == wanted ? (T) value : null;
    }

    public static class Action<T> {
        public static final Action<Component> f_130831_ = new Action<>("show_text");
        private final String name;

        private Action(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "<action " + name + ">";
        }
    }
}
