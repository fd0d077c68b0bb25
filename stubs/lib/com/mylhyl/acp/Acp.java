// Stand-in for mylhyl's Acp: checks runtime permissions and asks for missing ones through AcpActivity.
package com.mylhyl.acp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public final class Acp {

    /** Waits for AcpActivity's answer. */
    static AcpListener pending;

    private final Context context;

    private Acp(Context context) {
        this.context = context;
    }

    /**
     * Builds a new Acp on every call; mylhyl's getInstance returns one shared instance.
     */
    public static Acp getInstance(Context context) {
        return new Acp(context);
    }

    public void request(AcpOptions options, AcpListener listener) {
        for (String p : options.permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                pending = listener;
                Intent it = new Intent(context, AcpActivity.class).putExtra("permissions", options.permissions);
                if (!(context instanceof Activity)) it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
                return;
            }
        }
        listener.onGranted();
    }
}
