/*
 * Looks a name up in the application context that SdkContext supplies, under the app's own
 * package.
 */
package ysdk.lib.base.core.util.ui.resource;

import android.content.Context;

import com.tencent.ysdk.shell.framework.SdkContext;

/** A resource's id by its name, in the app's package. */
public class ResourceUtils {
    private static int getIdentifier(String name, String type) {
        Context context = SdkContext.getInstance().getContext();
        // getIdentifier answers 0 when no resource of that name and type exists, so callers get 0
        // rather than an exception.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayout(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }
}
