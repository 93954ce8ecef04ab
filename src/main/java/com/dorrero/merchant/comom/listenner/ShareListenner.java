/*
 * Callback that receives a single result string.
 */
package com.dorrero.merchant.comom.listenner;

public interface ShareListenner {
    void getShareResult(String result);
}
