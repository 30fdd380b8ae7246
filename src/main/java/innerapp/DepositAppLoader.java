package innerapp;

import android.content.Context;

import loader.InnerAppLoader;

/**
 * The shipper deposit inner app.
 */
public class DepositAppLoader extends InnerAppLoader {

    public DepositAppLoader(Context context) {
        super(context, "shipper_deposit");
    }
}
