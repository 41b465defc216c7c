// Stand-in for a code-protection hook (u12b.ueduec.bi) that MainActivity calls before its
// super.onCreate. The protector's runtime is not part of the app and not to be had: this does
// nothing.
package u12b.ueduec;

import android.app.Activity;

public final class bi {
    private bi() {
    }

    public static void b(Activity activity) {
    }
}
