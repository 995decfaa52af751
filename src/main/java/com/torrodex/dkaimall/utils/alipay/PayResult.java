/*
 * Wraps the result map of an Alipay payment and copies its two keys into string fields, both at
 * construction and on every parseResult call.
 */
package com.torrodex.dkaimall.utils.alipay;

import java.util.Map;

/**
 * Result of Alipay's PayTask.payV2: the map holds "resultStatus" (for example "9000" paid,
 * "6001" cancelled by the user) and "result" (the signed response). Missing keys read as "".
 */
public class PayResult {

    /**
     * The map is kept by reference. Changes made to it after construction reach the getters only
     * after another parseResult call.
     */
    private final Map<String, String> rawResult;
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
        parseResult();
    }

    /**
     * Reads resultStatus and result from the map again.
     */
    public void parseResult() {
        resultStatus = valueOf("resultStatus");
        result = valueOf("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    private String valueOf(String key) {
        // A null map and an absent key both give "", so the getters never return null.
        String value = rawResult == null ? null : rawResult.get(key);
        return value == null ? "" : value;
    }
}
