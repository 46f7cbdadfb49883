// Stand-in for the Tencent QQ SDK (not served by any registry): a QQ error.
package com.tencent.tauth;

public class UiError {
}
