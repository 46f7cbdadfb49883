// Stand-in for ConvenientBanner (not served by any registry; short names as its callers use them): Holder.
package com.bigkoo.convenientbanner.b;

import android.content.Context;
import android.view.View;

public interface b_2<T> {
    /** createView */
    View a(Context context);

    /** UpdateUI */
    void a(Context context, int position, T data);
}
