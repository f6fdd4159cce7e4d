/*
 * Carries a purchase command, initialize or release, or a purchase outcome. A result code or info
 * string travels as the ObjectEvent payload, and a price can be attached.
 */
package com.ralbenex.photoretouch.event;

public class PurchaseEvent extends ObjectEvent{

    public static final int INITIALIZE_PURCHASE=1000;
    public static final int RELEASE_PURCHASE=1001;

    // 已经买断了
    public static final int PURCHASED=0;
    // 购买成功
    public static final int PURCHASE_SUCCESS=1;
    // 恢复
    public static final int RESTORED=2;
    // 错误
    public static final int ERROR=3;

    public static final int REFRESH=4;

    // 显示订阅说明
    public static final int SHOW_SUBSCRIPTION_INSTRUCTION=5;

    public static final int RESTORED_FAIL=6;


    /**
     * Stays 0.0f unless the float constructor or setPrice sets it.
     */
    private float price;

    public PurchaseEvent(int what) {
        // The payload is null here, so getInt and getString both return null.
        super(what,null);
    }
    public PurchaseEvent(int what,String purchaseInfoStr) {
        super(what,purchaseInfoStr);
    }

    public PurchaseEvent(int what,int result) {
        super(what,result);
    }
    public PurchaseEvent(int what,int result,String purchaseInfoStr) {
        super(what,result);

    }
    public PurchaseEvent(int what,int result,float price) {
        super(what,result);
        this.price=price;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
