/*
 * Error handler for the price-loading stream; it ignores every error and does not rebuild the
 * defaults.
 */
package com.ralbenex.photoretouch.utils;

import io.reactivex.functions.Consumer;

class SubBeanErrorConsumer implements Consumer<Throwable> {
    final InAppPurchase purchase;

    SubBeanErrorConsumer(InAppPurchase purchase) {
        this.purchase = purchase;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
    }
}
