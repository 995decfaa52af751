/*
 * Collects company billing details plus a File for an invoice request. It is filled either by the
 * seven-argument constructor or field by field after the empty one.
 */
package com.torrodex.dkaibase.bean.body;

import java.io.File;

/**
 * 这是增值税专用发票bean
 */
public class AddVatSpecialInvoiceBody {

  /**
   * companyName : string
   * taxpayerNumber : string
   * address : string
   * phone : string
   * openBank : string
   * accountNumber : string
   */

  public String companyName;
  public String taxpayerNumber;
  public String address;
  public String phone;
  public String openBank;
  public String accountNumber;
  /**
   * The only non-String field, and not among the sample keys above; it holds a File reference, not
   * the file's bytes.
   */
  public File files;

  /**
   * Leaves every field null for setting one at a time.
   */
  public AddVatSpecialInvoiceBody() {
  }

  public AddVatSpecialInvoiceBody(String companyName, String taxpayerNumber, String address,
      String phone, String openBank, String accountNumber, File files) {
    this.companyName = companyName;
    this.taxpayerNumber = taxpayerNumber;
    this.address = address;
    this.phone = phone;
    this.openBank = openBank;
    this.accountNumber = accountNumber;
    this.files = files;
  }

}
