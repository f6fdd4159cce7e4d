package com.ralbenex.network;

/**
 * The commands the kernel sends to its server. Each request carries the command's index together with the
 * service's own action number (see the Action enums in com.ralbenex.kernel).
 */
public class NetProCmd {

    public enum CMD {
        USER(1),
        REGIST(2),
        GOODS_INFO(3),
        GOODS_CLASS(4),
        GOODS_COLLECTION(5),
        GOODS_FEEDBACK(6),
        FOLLOW(7),
        CUSTOM_DESIGN(8),
        DESIGN_TEMPLET(9),
        COMMON_CONFIG(10),
        AOP_PAY(11);

        private int index;

        private CMD(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }
}
