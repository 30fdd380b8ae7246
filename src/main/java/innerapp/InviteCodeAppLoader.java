package innerapp;

import android.content.Context;

import loader.InnerAppLoader;

/**
 * The user's invitation code (QR code) inner app.
 */
public class InviteCodeAppLoader extends InnerAppLoader {

    public InviteCodeAppLoader(Context context) {
        super(context, "MyQrCode");
    }
}
