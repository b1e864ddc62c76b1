// Stand-in for the AppBrain ad SDK's start call: it shows no ads.
package com.appbrain;

import android.content.Context;

public class e_2 {
    public static void b(Context context) {
    }
}
