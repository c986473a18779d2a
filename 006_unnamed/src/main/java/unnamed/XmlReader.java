package unnamed;

import java.io.IOException;
import java.io.Reader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The pull reader of the config, menu, game and ad documents, over kxml2. next() passes over the
 * whitespace between tags, so the loaders find a tag after every step; getText() reads the text of
 * the element whose start tag is current and stops on its end tag; getDepth() is the event type (2
 * start tag, 3 end tag, 1 end of document). Parse errors are GameExceptions.
 */
public final class XmlReader {

    private final KXmlParser parser = new KXmlParser();
    private Reader input;

    public void setInput(Reader reader) throws GameException {
        input = reader;
        try {
            parser.setInput(reader);
        } catch (XmlPullParserException e) {
            throw new GameException(e.getMessage());
        }
    }

    public int next() throws IOException, GameException {
        try {
            int event = parser.next();
            while (event == KXmlParser.TEXT && parser.isWhitespace()) {
                event = parser.next();
            }
            return event;
        } catch (XmlPullParserException e) {
            throw new GameException(e.getMessage());
        }
    }

    public String getText() throws IOException, GameException {
        try {
            return parser.nextText();
        } catch (XmlPullParserException e) {
            throw new GameException(e.getMessage());
        }
    }

    public String getName() {
        return parser.getName();
    }

    public String getTagName() {
        return parser.getName();
    }

    public int getDepth() throws GameException {
        try {
            return parser.getEventType();
        } catch (XmlPullParserException e) {
            throw new GameException(e.getMessage());
        }
    }

    public String getAttribute(int index) {
        return parser.getAttributeValue(index);
    }

    public String getAttributeName(int index) {
        return parser.getAttributeName(index);
    }

    public int getAttributeCount() {
        return parser.getAttributeCount();
    }

    public void close() throws IOException {
        input.close();
    }
}
