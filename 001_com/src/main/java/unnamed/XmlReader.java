package unnamed;

import java.io.IOException;
import java.io.Reader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Forward-only reader over the kXML pull parser. next() skips text between tags and returns the
 * event type: 2 for a start tag, 3 for an end tag, 1 at the end of the document.
 */
public final class XmlReader {

    private final KXmlParser parser = new KXmlParser();

    private Reader input;

    public final void open(Reader reader) throws XmlPullParserException {
        input = reader;
        parser.setInput(reader);
    }

    public final int next() throws XmlPullParserException, IOException {
        int type = parser.next();
        while (type == XmlPullParser.TEXT) {
            type = parser.next();
        }
        return type;
    }

    /** The type of the current event (2 start tag, 3 end tag). */
    public final int depth() throws XmlPullParserException {
        return parser.getEventType();
    }

    public final String name() {
        return parser.getName();
    }

    /** The text of the current element; the reader then stands on its end tag. */
    public final String text() throws XmlPullParserException, IOException {
        return parser.nextText();
    }

    public final String attr(int index) {
        return parser.getAttributeValue(index);
    }

    public final String attrName(int index) {
        return parser.getAttributeName(index);
    }

    public final int attrCount() {
        return parser.getAttributeCount();
    }

    public final void close() throws IOException {
        if (input != null) {
            input.close();
        }
    }
}
