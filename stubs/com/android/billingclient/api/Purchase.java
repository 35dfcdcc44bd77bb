// Stand-in for Google Play Billing (not the real library): a purchase; none is ever made here.
package com.android.billingclient.api;

public class Purchase {
}
