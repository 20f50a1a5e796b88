/*
 * Reads an entitlement list from an XML stream with a pull parser made by BaseXmlParser. It copies
 * four attributes of each entitlement child into an Entitlement and returns them in document
 * order. I/O and XML errors are rethrown as EntitlementParserException, and the stream is closed
 * whether parsing succeeds or fails.
 */
package com.quarorel.dpscontent.entitlement;

import com.quarorel.dpscontent.utils.BaseXmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads an entitlement list:
 * {@code <entitlements><entitlement productId=".." type=".." subscriberId=".." subscriberType=".."/></entitlements>}.
 * Other elements are skipped.
 */
@Singleton
public class EntitlementXmlParser extends BaseXmlParser {

    @Inject
    EntitlementXmlParser() { }

    /**
     * Parses the list and closes the stream.
     */
    public List<Entitlement> parseEntitlements(InputStream xmlStream) throws EntitlementParserException {
        List<Entitlement> entitlements = new ArrayList<Entitlement>();
        try {
            XmlPullParser parser = createParser(xmlStream);
            parser.nextTag();
            // If the first tag is not the entitlements start tag, require throws, which turns into
            // EntitlementParserException.
            parser.require(XmlPullParser.START_TAG, null, "entitlements");

            // nextTag returns END_TAG at the closing entitlements tag, which ends the loop; an
            // empty root such as <entitlements/> gives an empty list. Non-whitespace text between
            // children makes nextTag throw.
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                if (parser.getName().equals("entitlement")) {
                    Entitlement entitlement = new Entitlement();
                    // Absent attributes come back as null, so any of the four fields may be null.
                    entitlement.productId = parser.getAttributeValue(null, "productId");
                    entitlement.type = parser.getAttributeValue(null, "type");
                    entitlement.subscriberId = parser.getAttributeValue(null, "subscriberId");
                    entitlement.subscriberType = parser.getAttributeValue(null, "subscriberType");
                    entitlements.add(entitlement);
                }
                skipTag(parser);
            }
        } catch (IOException e) {
            throw new EntitlementParserException(e);
        } catch (XmlPullParserException e) {
            throw new EntitlementParserException(e);
        } finally {
            try {
                // A failure to close is ignored, so it never replaces a parse error or the parsed
                // list.
                xmlStream.close();
            } catch (IOException ignored) { }
        }
        return entitlements;
    }
}
