/*
 * Package-private class that declares no fields or methods.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

class UiConstants {
}
