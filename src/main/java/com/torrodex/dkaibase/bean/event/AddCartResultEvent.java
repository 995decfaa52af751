/*
 * Event carrying an add-to-cart reply, with the same code, msg and untyped data as
 * SuccessNoDataBean but in public fields.
 */
package com.torrodex.dkaibase.bean.event;

/**
 * Posted by CartFragment after an add-to-cart request, with the reply's code, msg and data.
 */
public class AddCartResultEvent {

    public String code;
    public String msg;
    public Object data;

    @Override
    public String toString() {
        return "AddCartResultEvent{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
