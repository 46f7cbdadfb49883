// Stand-in for the Pelvador live SDK (not served by any registry): the signed-in viewer.
package com.pelvador.business.data;

public class UserInfo {
    public String user_id;
}
