/*
 * Models chat buttons built from integer codes: the base class holds type, style, label and id,
 * and subclasses add a message with a draft flag, a URL, copy data, or bot-callback fields for
 * command and share buttons. Every constructor is private, and the leaf subclasses convert integer
 * type and style codes through FromInt helpers that fall back to a default constant on unknown
 * codes instead of throwing. ShareType, ButtonStyle and ButtonType decode codes by position, while
 * ChatShareFilter and ContactShareFilter match codes against explicit values. Button fields are
 * public and not final.
 */
package com.vc.jnilib.chat;

public class JniChatButton {

    public ButtonType type;
    public ButtonStyle style;
    public String label;
    public String id;

    private JniChatButton(ButtonType type, ButtonStyle style, String label, String id) {
        this.type = type;
        this.style = style;
        this.label = label;
        this.id = id;
    }

    public static class JniMessageButton extends JniChatButton {
        public String message;
        public boolean draft;

        private JniMessageButton(int type, int btnStyle, String label, String id, String message, boolean draft) {
            // Like every subclass here, the type code is decoded as given and not checked against
            // the subclass, so this button may report any ButtonType.
            super(ButtonType.FromInt(type), ButtonStyle.FromInt(btnStyle), label, id);
            this.message = message;
            this.draft = draft;
        }
    }


    public static class JniCommandButton extends JniButtonWithBotCallback {
        public String command;
        public String to;

        private JniCommandButton(int type, int btnStyle, String label, String id, boolean isWaitReply, String sign, String customData, String command, String to)
        {
            super(ButtonType.FromInt(type), ButtonStyle.FromInt(btnStyle), label, id, isWaitReply, sign, customData);
            this.customData = customData;
            this.command = command;
            this.to = to;
        }
    }

    /**
     * limit is accepted here and stored in the limit field.
     */
    public static class JniShareButton extends JniButtonWithBotCallback {
        public ContactShareFilter contactFilter;
        public ChatShareFilter chatFilter;
        public ShareType shareType;
        public int limit;

        private JniShareButton(int type, int btnStyle, String label, String id, boolean isWaitReply,
                               String sign, String customData, int limit, int contactFilter, int chatFilter, int shareType)
        {
            super(ButtonType.FromInt(type), ButtonStyle.FromInt(btnStyle), label, id, isWaitReply, sign, customData);
            // Filter codes are matched exactly, so a code that is not a listed value, such as 3
            // for the contact filter, becomes All.
            this.contactFilter = ContactShareFilter.FromInt(contactFilter);
            this.chatFilter = ChatShareFilter.FromInt(chatFilter);
            // Share type codes map by position: 0 is contact, 1 is chat, and anything else falls
            // back to contact.
            this.shareType = ShareType.FromInt(shareType);
            this.limit = limit;

        }
    }

    public static class JniUrlButton extends JniChatButton {
        public String url;

        private JniUrlButton(int type, int btnStyle, String label, String id, String url) {
            super(ButtonType.FromInt(type), ButtonStyle.FromInt(btnStyle), label, id);
            this.url = url;
        }
    }

    public static class JniCopyButton extends JniChatButton {
        public String data;

        private JniCopyButton(int type, int btnStyle, String label, String id, String data) {
            super(ButtonType.FromInt(type), ButtonStyle.FromInt(btnStyle), label, id);
            this.data = data;
        }
    }

    public enum ShareType {
        contact,
        chat;

        /**
         * values() returns a fresh array on each call, so it is cached once and FromInt indexes it
         * directly.
         */
        private static final ShareType[] cache = ShareType.values();

        public static ShareType FromInt(int value) {
            if (value >= 0 && value < cache.length) {
                return cache[value];
            } else {
                return contact;
            }
        }

    }

    public enum ChatShareFilter {
        All (0),
        Group (1),
        Channel (2),
        TestMask(3),
        ;

        private final int value;

        ChatShareFilter(int value) {
            this.value = value;
        }

        public static ChatShareFilter FromInt (int value) {
            // Linear scan over the constants; the first whose value equals the code wins, and no
            // match, such as 5, yields All.
            for (ChatShareFilter chatShareFilter: ChatShareFilter.values()) {
                if (chatShareFilter.ToInt() == value) {
                    return chatShareFilter;
                }
            }
            return All;
        }

        public int ToInt() {
            return value;
        }
    }

    /**
     * Apart from All and TestMask the values are single bits, and 127 is their sum
     * 1+2+4+8+16+32+64; FromInt still matches only exact values, so a combination such as 6
     * becomes All.
     */
    public enum ContactShareFilter {
        All (0),
        User (1),
        Guest (2),
        Bot (4),
        Url (8),
        Phone (16),
        Conference (32),
        Terminal (64),
        TestMask(127),
        ;

        private final int value;

        ContactShareFilter(int value) {
            this.value = value;
        }

        public static ContactShareFilter FromInt (int value) {
            for (ContactShareFilter contactShareFilter: ContactShareFilter.values()) {
                if (contactShareFilter.ToInt() == value) {
                    return contactShareFilter;
                }
            }
            return All;
        }

        public int ToInt() {
            return value;
        }
    }

    /**
     * Private, yet its public fields stay reachable through the public JniCommandButton and
     * JniShareButton that extend it.
     */
    private static class JniButtonWithBotCallback  extends JniChatButton {
        public boolean waitReply;
        public String sign;
        public String customData;


        private JniButtonWithBotCallback(ButtonType type, ButtonStyle btnStyle, String label, String id, boolean isWaitReply, String sign, String customData)
        {
            super(type, btnStyle, label, id);
            this.waitReply = isWaitReply;
            this.sign = sign;
            this.customData = customData;
        }
    }

    public enum ButtonStyle {
        default_style,
        primary,
        success,
        danger;

        private static final ButtonStyle[] cache = ButtonStyle.values();

        /**
         * Codes 0 to 3 select a style by position; any other value, such as 4 or -1, becomes
         * default_style.
         */
        public static ButtonStyle FromInt(int value) {
            if (value >= 0 && value < cache.length) {
                return cache[value];
            } else {
                return default_style;
            }
        }
    }

    public enum ButtonType {
        command,
        url,
        message,
        copy,
        share,
        ;

        private static final ButtonType[] cache = ButtonType.values();

        /**
         * Codes 0 to 4 select a type by position; any other value, such as 5, becomes command.
         */
        public static ButtonType FromInt(int value) {
            if (value >= 0 && value < cache.length) {
                return cache[value];
            } else {
                return command;
            }
        }
    }


}
