// Stand-in for the SDK core, the host that loads this adapter: not in this repo and served by no registry.
package com.ixderia.sgsdk.tgsdklib.ad;

public enum TGAdType {
    TGAdType3rdVideo,
    TGAdType3rdPop,
    TGAdType3rdCP,
    TGAdType3rdAward,
    TGAdType3rdBanner
}
