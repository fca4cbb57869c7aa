/*
 * Lists payment methods, each tied to a code from 0 for Default up to 5, read by
 * getPaymentTypeValue.
 */
package com.calrerio.carfuel.core.enums;

public enum PaymentTypeEnum {

  Default(0),
  Cash(1),
  Check(2),
  Debit(3),
  MasterCard(4),
  Visa(5);

  private int numVal;

  PaymentTypeEnum(int numVal) {
    this.numVal = numVal;
  }

  public int getPaymentTypeValue() {
    return numVal;
  }
}
