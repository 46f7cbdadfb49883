// Stand-in for Leonids particles (not served by any registry; short names as its callers use them): AlphaModifier.
package com.plattysoft.leonids.b;

public class b_2 {
    public b_2(int initialValue, int finalValue, long startMillis, long endMillis) {
    }
}
