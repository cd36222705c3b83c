// Stand-in for the SDK core, the host that loads this adapter: not in this repo and served by no registry.
package com.ixderia.sgsdk.tgsdklib.ad;

public interface ITGADListener {
    void onShowSuccess(String name);

    void onShowFailed(String name, String error);

    void onADClick(String name);

    void onADComplete(String name);

    void onADClose(String name);
}
