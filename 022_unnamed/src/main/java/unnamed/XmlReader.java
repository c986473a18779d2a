package unnamed;

import java.io.IOException;
import java.io.Reader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Pull reader over the configuration XML. next() skips text and returns 1 (end of document), 2
 * (start tag) or 3 (end tag); getDepth() returns that same event type, which the parsers compare
 * with 2 and 3. getText() reads an element's text and leaves the reader on its end tag.
 */
public final class XmlReader {
    private final KXmlParser parser = new KXmlParser();
    private Reader input;

    public final void setInput(Reader input) throws ConfigException {
        this.input = input;
        try {
            parser.setInput(input);
        } catch (XmlPullParserException e) {
            throw new ConfigException(e.getMessage());
        }
    }

    public final int next() throws IOException, ConfigException {
        try {
            int event;
            do {
                event = parser.next();
            } while (event != KXmlParser.START_TAG && event != KXmlParser.END_TAG
                    && event != KXmlParser.END_DOCUMENT);
            return event;
        } catch (XmlPullParserException e) {
            throw new ConfigException(e.getMessage());
        }
    }

    public final int getDepth() {
        try {
            return parser.getEventType();
        } catch (XmlPullParserException e) {
            return -1;
        }
    }

    public final String getName() {
        return parser.getName();
    }

    public final String getText() throws IOException, ConfigException {
        try {
            return parser.nextText().trim();
        } catch (XmlPullParserException e) {
            throw new ConfigException(e.getMessage());
        }
    }

    public final String getAttribute(int index) {
        return parser.getAttributeValue(index);
    }

    public final String getAttributeName(int index) {
        return parser.getAttributeName(index);
    }

    public final int getAttributeCount() {
        return parser.getAttributeCount();
    }

    public final void close() throws IOException {
        input.close();
    }
}
