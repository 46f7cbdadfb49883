// Stand-in for the EaseMob chat SDK (not served by any registry): callback of the local chat service.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
