package com.quarorel.dpscontent.utils;

import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Pull-parser helpers shared by the XML readers.
 */
public class BaseXmlParser {

    /**
     * A namespace-unaware parser over the stream, positioned before the root element.
     */
    public XmlPullParser createParser(InputStream stream) throws XmlPullParserException {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(stream, null);
        return parser;
    }

    /**
     * The text of the element the parser is on; leaves the parser on its end tag. Null when the
     * element holds more than text or the XML is broken.
     */
    public String readXmlTextNoFail(XmlPullParser parser) {
        try {
            return parser.nextText();
        } catch (XmlPullParserException e) {
            DpsLog.w(DpsLogCategory.APPLICATION, e, "Could not read the text of <%s>", parser.getName());
        } catch (IOException e) {
            DpsLog.w(DpsLogCategory.APPLICATION, e, "Could not read the text of <%s>", parser.getName());
        }
        return null;
    }

    /**
     * Skips the element the parser is on, children included; leaves the parser on its end tag.
     */
    public void skipTag(XmlPullParser parser) throws XmlPullParserException, IOException {
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Document ended inside <" + parser.getName() + ">");
            }
        }
    }
}
