/*
 * One-method callback; its finish is not Activity.finish.
 */
package com.selterel.garvotia.module.service.pay;

/**
 * Told when the pay page closed after a successful purchase.
 */
public interface OnPageCloseListener {

    void finish();
}
