/*
 * Marks a record's sync state as synced, updated, deleted or new, with codes 0 to 3.
 */
package com.calrerio.carfuel.core.enums;

public enum SyncStatusEnum {
	
	  SYNC(0),
	  UPDATE(1),
	  DELETE(2),
	  NEW(3);
	  
	  private int numVal;

	  SyncStatusEnum(int numVal) {
	        this.numVal = numVal;
	    }

	    public int getSyncStatussValue() {
	        return numVal;
	    }
	
}
