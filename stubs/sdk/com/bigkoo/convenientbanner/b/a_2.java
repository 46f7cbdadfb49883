// Stand-in for ConvenientBanner (not served by any registry; short names as its callers use them): CBViewHolderCreator.
package com.bigkoo.convenientbanner.b;

public interface a_2<H> {
    /** createHolder */
    H a();
}
