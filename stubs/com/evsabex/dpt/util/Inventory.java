/*
 * Stand-in for the Google Play billing helper, answering unpaid.
 */
package com.evsabex.dpt.util;

/**
 * Holds no purchase.
 */
public class Inventory {
    public boolean hasPurchase(String sku) {
        return false;
    }
}
