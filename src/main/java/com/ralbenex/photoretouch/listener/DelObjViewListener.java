/*
 * Adds no methods; it only names a distinct listener type for its panel.
 */
package com.ralbenex.photoretouch.listener;

public interface DelObjViewListener extends BaseViewListener {
}
