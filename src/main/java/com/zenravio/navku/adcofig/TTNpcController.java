package com.zenravio.navku.adcofig;

import com.bytedance.sdk.openadsdk.TTCustomController;

/**
 * The app's answers to what the Pangle SDK may use; GMAdManagerHolder overrides the ones it decides.
 */
public class TTNpcController extends TTCustomController {
}
