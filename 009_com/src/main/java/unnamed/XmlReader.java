package unnamed;

import java.io.IOException;
import java.io.Reader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The XML pull reader of the config, menu, level and ad documents, over kxml2. next() passes over
 * the whitespace between tags, so the loaders find a tag name after every step; getText() reads
 * the text of the element whose start tag is current; parse errors are ConfigExceptions.
 */
public final class XmlReader {

    private final KXmlParser parser = new KXmlParser();

    public void setInput(Reader reader) throws ConfigException {
        try {
            parser.setInput(reader);
        } catch (XmlPullParserException e) {
            throw failure(e);
        }
    }

    public int next() throws IOException, ConfigException {
        try {
            int event = parser.next();
            while (event == KXmlParser.TEXT && parser.isWhitespace()) {
                event = parser.next();
            }
            return event;
        } catch (XmlPullParserException e) {
            throw failure(e);
        }
    }

    public int nextTag() throws IOException, ConfigException {
        try {
            return parser.nextTag();
        } catch (XmlPullParserException e) {
            throw failure(e);
        }
    }

    public String nextText() throws IOException, ConfigException {
        try {
            return parser.nextText();
        } catch (XmlPullParserException e) {
            throw failure(e);
        }
    }

    /** Fails unless the current event is of the type and name given (a null name is any name). */
    public void require(int type, String namespace, String name) throws IOException, ConfigException {
        try {
            parser.require(type, namespace, name);
        } catch (XmlPullParserException e) {
            throw failure(e);
        }
    }

    public void expect(int type, String namespace, String name) throws IOException, ConfigException {
        require(type, namespace, name);
    }

    /** The text of the element whose start tag is current; leaves the reader on its end tag. */
    public String getText() throws IOException, ConfigException {
        return nextText();
    }

    public String getName() {
        return parser.getName();
    }

    public int getEventType() throws ConfigException {
        try {
            return parser.getEventType();
        } catch (XmlPullParserException e) {
            throw failure(e);
        }
    }

    public int getAttributeCount() {
        return parser.getAttributeCount();
    }

    public String getAttributeName(int index) {
        return parser.getAttributeName(index);
    }

    public String getAttribute(int index) {
        return parser.getAttributeValue(index);
    }

    private static ConfigException failure(XmlPullParserException e) {
        return new ConfigException(e.getMessage());
    }
}
