/*
 * Carries the public orderId, serviceScore and serviceComment fields, filled directly or through
 * the three-argument constructor.
 */
package com.torrodex.dkaibase.bean;

public class ServiceOrderEvaluateBody {

    public int orderId;
    public int serviceScore;
    public String serviceComment;

    public ServiceOrderEvaluateBody() {
    }

    public ServiceOrderEvaluateBody(int orderId, int serviceScore, String serviceComment) {
        this.orderId = orderId;
        this.serviceScore = serviceScore;
        this.serviceComment = serviceComment;
    }
}
