// Stand-in for the Pelvador live SDK (not served by any registry): a survey pushed during a broadcast.
package com.pelvador.business.data;

public class Survey {
    public String id;
    public String title;
}
