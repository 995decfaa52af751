/*
 * Holds one order request in public mutable fields, with only the implicit empty constructor, so
 * callers assign pid, qty, msg, the address and pay-method ids, the nested invoice and source
 * directly.
 */
package com.torrodex.dkaibase.bean.body;

public class ActivityConfirmOrderBody {

  /**
   * actType : 1
   * pid : 1
   * qty : 1
   * msg : string
   * addressId : 0
   * payMethodId : 0
   * invoice : {"id":0,"invoiceRiseType":0,"personalName":"string","companyName":"string","taxpayerNumber":"string","address":"string","phone":"string","openBank":"string","accountNumber":"string"}
   */

  public int actType;
  public int pid;
  public int qty;
  public String msg;
  public int addressId;
  public int payMethodId;
  public Invoice invoice;
  /**
   * Not among the sample keys above; it stays null unless a caller sets it.
   */
  public String source;

  /**
   * Has the same nine fields as InvoiceBean but is a separate type.
   */
  public static class Invoice {
    /**
     * id : 0
     * personalName : string
     */

    public int id;
    public String personalName;
    public String companyName;
    public String taxpayerNumber;
    public String address;
    public String phone;
    public String openBank;
    public String accountNumber;
    public int invoiceRiseType;
  }
}
