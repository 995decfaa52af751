/*
 * Plain public fields, so a listener needs no WeChat types to read the pay result.
 */
package com.torrodex.dkaibase.bean.event;

/**
 * WeChat's BaseResp copied field by field by WXPayEntryActivity. errCode 0 is success, -2 is a
 * user cancel.
 */
public class BaseRespEvent {

    public int errCode;
    public String errStr;
    public String openId;
    public String transaction;
}
