// Stand-in for the SDK core, the host that loads this adapter: not in this repo and served by no registry.
package com.ixderia.sgsdk.tgsdklib.ad;

public class TGSDKADFlow {
    public static class AdFlow {
    }
}
