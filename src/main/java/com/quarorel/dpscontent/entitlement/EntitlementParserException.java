/*
 * Checked exception wrapping the cause of an entitlement parsing failure.
 */
package com.quarorel.dpscontent.entitlement;

public class EntitlementParserException extends Exception {
    private static final long serialVersionUID = 1L;

   public EntitlementParserException(Throwable ex){
       super(ex);
   }
}
