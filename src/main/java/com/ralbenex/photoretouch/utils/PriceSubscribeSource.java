/*
 * Observable source that loads store listing details for the four subscriptions and rebuilds
 * InAppPurchase.priceSubDetails from them, sorted by ascending price. It emits true when details
 * came back and the list was replaced, and false when the query returned null, so the subscriber
 * can fall back to defaults. Titles and tags come from the same InAppPurchase helpers the defaults
 * use, with the store price text in place of the hard-coded one.
 */
package com.ralbenex.photoretouch.utils;

import com.anjlab.android.iab.v3.SkuDetails;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class PriceSubscribeSource implements ObservableOnSubscribe<Boolean> {
    final InAppPurchase purchase;

    PriceSubscribeSource(InAppPurchase purchase) {
        this.purchase = purchase;
    }

    @Override
    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
        // Runs on the io scheduler chosen in onBillingInitialized.
        List<SkuDetails> priceSkuDetails = this.purchase.billingProcessor.getSubscriptionListingDetails(InAppPurchase.productIds);
        L.e("priceSkuDetails  >>> " + priceSkuDetails);
        if (priceSkuDetails != null) {
            Collections.sort(priceSkuDetails, new SkuPriceComparator(this));
            // A new list is assigned rather than cleared; an empty result still replaces it with
            // an empty list, and getSubPriceDs then returns the defaults.
            InAppPurchase.priceSubDetails = new ArrayList<>();
            for (SkuDetails details : priceSkuDetails) {
                SubBean subBean = new SubBean();
                subBean.setProduct_id(details.productId);
                subBean.setProduct_type(this.purchase.getProductTypeById(details.productId));
                subBean.setSub_price(details.priceText);
                subBean.setSub_title(this.purchase.getSubTitleById(details.productId));
                subBean.setSub_title1(this.purchase.getSubTitle1ById(details.productId));
                subBean.setPrice_tag(this.purchase.getPriceTagById(details.priceText, details.productId));
                subBean.setPrice_tag1(this.purchase.getPriceTag1ById(details.priceText, details.productId));
                subBean.setFree_tag(this.purchase.getFreeTagById(details.productId));
                subBean.setFree(true);
                InAppPurchase.priceSubDetails.add(subBean);
            }
            emitter.onNext(true);
            return;
        }
        emitter.onNext(false);
    }
}
