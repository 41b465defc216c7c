// Stand-in for a code-protection hook (u12bi.uefi.pk) that MainActivity calls before its
// super.onCreate. The protector's runtime is not part of the app and not to be had: this does
// nothing.
package u12bi.uefi;

import android.app.Activity;

public final class pk {
    private pk() {
    }

    public static void process(Activity activity) {
    }
}
