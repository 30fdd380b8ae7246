package innerapp;

import android.content.Context;

import loader.InnerAppLoader;

/**
 * The cargo insurance inner app.
 */
public class InsuranceAppLoader extends InnerAppLoader {

    public InsuranceAppLoader(Context context) {
        super(context, "insurance");
    }
}
