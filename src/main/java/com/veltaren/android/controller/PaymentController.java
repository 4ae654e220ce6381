/*
 * Wraps the store's consume call and turns a refusal into an IllegalStateException that names the
 * payment id.
 */
package com.veltaren.android.controller;

import store.BillingService;

public class PaymentController {

    /** Consumes the purchase at the store; throws when the store refuses. */
    public void consume(String paymentId, String paymentToken) {
        if (!BillingService.consume(paymentToken)) {
            throw new IllegalStateException("The store refused to consume purchase " + paymentId);
        }
    }
}
