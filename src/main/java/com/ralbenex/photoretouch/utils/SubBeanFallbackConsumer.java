/*
 * Handles the price-loading result: on false it calls setDefaultSubBean, which rebuilds defaults
 * only when they are missing or empty; on true nothing more is needed.
 */
package com.ralbenex.photoretouch.utils;

import io.reactivex.functions.Consumer;

class SubBeanFallbackConsumer implements Consumer<Boolean> {
    final InAppPurchase purchase;

    SubBeanFallbackConsumer(InAppPurchase purchase) {
        this.purchase = purchase;
    }

    @Override
    public void accept(Boolean aBoolean) throws Exception {
        if (!aBoolean.booleanValue()) {
            this.purchase.setDefaultSubBean();
        }
    }
}
