// Stand-in for the WeChat SDK's request from WeChat to the app (none is built here).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
