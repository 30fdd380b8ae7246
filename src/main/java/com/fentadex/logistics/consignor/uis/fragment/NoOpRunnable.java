/*
 * Runnable posted to the UI thread by the insurance plugin listener on error. Its run does
 * nothing.
 */
package com.fentadex.logistics.consignor.uis.fragment;

class NoOpRunnable implements Runnable{
    final InsurancePluginLoadListener fragment;

    NoOpRunnable(InsurancePluginLoadListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

    }
}
