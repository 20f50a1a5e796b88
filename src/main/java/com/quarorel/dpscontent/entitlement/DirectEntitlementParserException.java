/*
 * Checked exception wrapping the cause of a sign-in XML parsing failure.
 */
package com.quarorel.dpscontent.entitlement;

public class DirectEntitlementParserException extends Exception {
    private static final long serialVersionUID = 1L;
    
   public DirectEntitlementParserException(Throwable ex){
       super(ex);
   }
}
