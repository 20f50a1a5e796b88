/*
 * Builds the XML credentials body for a sign-in request and turns the XML sign-in reply into a
 * DirectEntitlementResponse. Reading uses the XmlPullParser from the inherited createParser and
 * drops elements it does not need with the inherited skipTag. Neither method keeps state between
 * calls, so the one singleton instance can serve every caller.
 */
package com.quarorel.dpscontent.entitlement;

import com.google.common.escape.Escaper;
import com.google.common.xml.XmlEscapers;
import com.quarorel.dpscontent.utils.BaseXmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for direct entitlement responses.
 */
@Singleton
public class DirectEntitlementParser extends BaseXmlParser {
    @Inject 
    DirectEntitlementParser() { }

    public String createCredentialsPayload(String userName, String password) throws DirectEntitlementParserException {
        
        // Content escaping turns characters such as < and & into entities, so a password "a<b" is
        // sent as "a&lt;b" and cannot end its element early.
        Escaper escaper = XmlEscapers.xmlContentEscaper();
        // Null inputs become empty strings so that the escaper always gets a string and the
        // payload holds empty elements.
        userName = userName == null ? "" : userName;
        password = password == null ? "" : password;
        String body = "<credentials><emailAddress>%s</emailAddress><password>%s</password></credentials>";
        String escapedUserName = escaper.escape(userName);
        String escapedPassword = escaper.escape(password);
        // Only %s placeholders are used, so the null locale changes nothing; user "a&b" with
        // password "x" gives
        // <credentials><emailAddress>a&amp;b</emailAddress><password>x</password></credentials>.
        return String.format((Locale) null, body, escapedUserName, escapedPassword);
    }
    
    /**
     * Copies the result attributes and the authToken text into a fresh response and skips every
     * other start tag; the loop stops at the first END_TAG that next() lands on, or at the end of
     * the document. A null stream or absent tags leave the defaults.
     */
    public DirectEntitlementResponse parseSignInResponse(InputStream xmlStream)
    throws DirectEntitlementParserException {

        DirectEntitlementResponse response = new DirectEntitlementResponse();
        
        if (xmlStream != null) {
            try {
                // Create an XML parser and give it the InputStream to read from
                XmlPullParser xmlParser = createParser(xmlStream);

                // Figure out what kind of tag we're on and extract data if needed
                while (xmlParser.next() != XmlPullParser.END_TAG && xmlParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                    if (xmlParser.getEventType() == XmlPullParser.START_TAG) {
                        String tagName = xmlParser.getName();

                        if (tagName.equals("result")) {                            
                            // A missing attribute yields null, which Integer.parseInt rejects with
                            // NumberFormatException just like non-numeric text; "200" becomes 200.
                            String httpResponseCode = xmlParser.getAttributeValue(null, "httpResponseCode");
                            response.httpResponseCode = Integer.parseInt(httpResponseCode);
                            
                            // Stays null when the reply carries no errorCode attribute.
                            response.errorCode = xmlParser.getAttributeValue(null, "errorCode");
                        } 
                        else if (tagName.equals("authToken")){
                            response.token = readXmlTextNoFail(xmlParser);
                        } 
                        else {
                            skipTag(xmlParser);
                        }
                    }
                }
            } catch (IOException e) {
                // I/O, XML and number errors all become one checked type, and any fields already
                // read are discarded.
                throw new DirectEntitlementParserException(e);
            } catch (XmlPullParserException e) {
                throw new DirectEntitlementParserException(e);
            } catch (NumberFormatException e) {
                throw new DirectEntitlementParserException(e);
            }
            finally{
                try{
                    // The stream is closed on every path, and close errors are swallowed so they
                    // cannot replace the result or the exception in flight.
                    if(xmlStream != null) xmlStream.close();
                }
                catch(Exception ignoreException){}
            }
        }

        return response;
    }

}
