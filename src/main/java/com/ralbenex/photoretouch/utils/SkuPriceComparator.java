/*
 * Orders listing details by numeric priceValue ascending, so for example 0.99 sorts before 17.99;
 * the stored source takes no part in the comparison.
 */
package com.ralbenex.photoretouch.utils;

import com.anjlab.android.iab.v3.SkuDetails;

import java.util.Comparator;

class SkuPriceComparator implements Comparator<SkuDetails> {
    final PriceSubscribeSource source;

    SkuPriceComparator(PriceSubscribeSource source) {
        this.source = source;
    }

    @Override
    public int compare(SkuDetails item1, SkuDetails item2) {
        return Double.compare(item1.priceValue, item2.priceValue);
    }
}
