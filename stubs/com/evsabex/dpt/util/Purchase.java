/*
 * Stand-in for the Google Play billing helper, answering unpaid.
 */
package com.evsabex.dpt.util;

/**
 * A finished purchase; the stand-in never makes one.
 */
public class Purchase {
}
