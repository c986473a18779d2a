package com.rennolix.efw.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.FontDef;
import unnamed.GameState;
import unnamed.ImageCache;
import unnamed.Level;
import unnamed.Localizer;
import unnamed.ScreenInfo;
import unnamed.SoundManager;
import unnamed.StateRegistry;
import unnamed.Task;
import unnamed.TextRenderer;

/**
 * Reads the program's XML. readConfig reads /res/config.xml: the settings (game id, versions,
 * demo duration, sizes, the paths of the menu XML, game XML and language bundle) and the image
 * fonts. loadResources reads the menu XML's images, sounds and videos and preloads them; once the
 * menu images are in, run reads its screens and shows "intro". initComponents reads the levels of
 * the game XML. The XML formats are those of res/config.xml, res/menu.xml and res/game.xml.
 */
final class ConfigLoader implements Task {

    private static final String[] EVENTS = {"", "performed", "selected", "deselected", "value_change", "shown",
            "close"};
    private static String[] menuImages = new String[0];
    private static String[] sounds = new String[0];
    private final EMidlet midlet;
    private String[] pauseImages = new String[0];
    private String menuXmlPath;
    private String gameXmlPath;
    private int demoDuration = 300;
    private KXmlParser menu;

    ConfigLoader(EMidlet midlet) {
        this.midlet = midlet;
    }

    static String[] getMenuImages() {
        return menuImages;
    }

    static String[] getSounds() {
        return sounds;
    }

    private static KXmlParser open(String path) throws XmlPullParserException {
        KXmlParser parser = new KXmlParser();
        InputStream in = ConfigLoader.class.getResourceAsStream(path);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new XmlPullParserException(e.toString(), null, e);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        parser.setInput(new InputStreamReader(new ByteArrayInputStream(bytes.toByteArray())));
        return parser;
    }

    final void readConfig(EMidlet midlet) throws XmlPullParserException, IOException {
        KXmlParser parser = open("/res/config.xml");
        int width = 240;
        int height = 320;
        int maxWidth = 240;
        String[] font = new String[3];
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.END_TAG && parser.getName().equals("font")) {
                TextRenderer.getInstance().addFont(new FontDef(font[0], font[1], font[2]));
            }
            if (event != XmlPullParser.START_TAG || parser.getDepth() < 3 || parser.getName().equals("font")) {
                continue;
            }
            String tag = parser.getName();
            String value = parser.nextText().trim();
            if (tag.equals("game_id")) {
                midlet.gameId = Integer.parseInt(value);
            } else if (tag.equals("efw_version")) {
                midlet.efwVersion = value;
            } else if (tag.equals("game_version")) {
                midlet.gameVersion = value;
            } else if (tag.equals("demo_duration")) {
                demoDuration = Integer.parseInt(value);
            } else if (tag.equals("default_width")) {
                maxWidth = Integer.parseInt(value);
            } else if (tag.equals("current_width")) {
                width = Integer.parseInt(value);
            } else if (tag.equals("current_height")) {
                height = Integer.parseInt(value);
            } else if (tag.equals("menu_xml_path")) {
                menuXmlPath = value;
            } else if (tag.equals("game_xml_path")) {
                gameXmlPath = value;
            } else if (tag.equals("default_language_path")) {
                Localizer.defaultPath = value;
            } else if (tag.equals("name")) {
                font[0] = value;
            } else if (tag.equals("png_file")) {
                font[1] = value;
            } else if (tag.equals("index_file")) {
                font[2] = value;
            }
        }
        ScreenInfo.getInstance().setSize(width, height, maxWidth);
    }

    /**
     * The trial lasts the config's demo duration; it runs when the .jad's mode is the demo one.
     * The menu XML is read up to its screens, which run reads once the menu images are loaded.
     */
    final void loadResources() throws XmlPullParserException, IOException {
        AdManager.getInstance().setInterval(demoDuration);
        if ("d".equals(midlet.getAppProperty("mode")) || "demo".equals(midlet.getAppProperty("mode"))) {
            AdManager.getInstance().setMode(0);
        }
        menu = open(menuXmlPath);
        menu.nextTag();
        menu.require(XmlPullParser.START_TAG, null, "menu");
        String[] videos = new String[0];
        while (menu.nextTag() == XmlPullParser.START_TAG && !menu.getName().equals("screens")) {
            String tag = menu.getName();
            String[] list = readList();
            if (tag.equals("menu_images")) {
                menuImages = list;
            } else if (tag.equals("pause_images")) {
                pauseImages = list;
            } else if (tag.equals("sounds")) {
                sounds = list;
            } else if (tag.equals("videos")) {
                videos = list;
            }
        }
        ImageCache.getInstance().setLoader(this);
        SoundManager.getInstance().preload(sounds);
        for (int i = 0; i < videos.length; i++) {
            StateRegistry.getInstance().add(videos[i]);
        }
        ImageCache.getInstance().preload(menuImages);
    }

    /** The texts of the current element's children, up to its end tag. */
    private String[] readList() throws XmlPullParserException, IOException {
        Vector list = new Vector();
        while (menu.nextTag() == XmlPullParser.START_TAG) {
            list.addElement(menu.nextText().trim());
        }
        String[] result = new String[list.size()];
        list.copyInto(result);
        return result;
    }

    /** The levels: each level's images, followed by the pause menu's, and its sounds. */
    final void initComponents() throws XmlPullParserException, IOException {
        KXmlParser parser = open(gameXmlPath);
        Vector images = new Vector();
        Vector levelSounds = new Vector();
        String id = null;
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && parser.getName().equals("level")) {
                id = parser.getAttributeValue(null, "id");
                images.removeAllElements();
                levelSounds.removeAllElements();
            } else if (event == XmlPullParser.START_TAG && !parser.getName().equals("levels")) {
                (parser.getName().equals("sound") ? levelSounds : images).addElement(parser.nextText().trim());
            } else if (event == XmlPullParser.END_TAG && parser.getName().equals("level")) {
                for (int i = 0; i < pauseImages.length; i++) {
                    images.addElement(pauseImages[i]);
                }
                String[] imageList = new String[images.size()];
                images.copyInto(imageList);
                String[] soundList = new String[levelSounds.size()];
                levelSounds.copyInto(soundList);
                GameState.getInstance().addLevel(new Level(id, imageList, soundList));
            }
        }
    }

    /** Runs when the menu images are loaded: reads the screens and shows "intro". */
    public void run() {
        try {
            parseScreens();
            ScreenManager.getInstance().showScreen("intro");
            midlet.gameCanvas.loading = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A screen is a "screen" (or a "dialog", such as "pause", drawn over the game) with a name, an
     * optional timeout in ms and a layout, holding widgets and actions. A widget is a button,
     * optionbutton (with option children), label, textbox, imageview or adpanel, with its
     * attributes and actions. An action names its event (performed by default), its command and
     * its parameter. Colours are hex.
     */
    private void parseScreens() throws XmlPullParserException, IOException {
        TimedScreen screen = null;
        Component widget = null;
        String text = null;
        Vector options = new Vector();
        while (menu.next() != XmlPullParser.END_DOCUMENT) {
            String tag = menu.getName();
            if (menu.getEventType() == XmlPullParser.END_TAG && widget != null && !tag.equals("action")
                    && !tag.equals("option")) {
                if (widget instanceof CyclingOptionLabel) {
                    String[] keys = new String[options.size()];
                    options.copyInto(keys);
                    ((CyclingOptionLabel) widget).setOptions(keys, true);
                    options.removeAllElements();
                }
                if (widget instanceof Label && text != null) {
                    ((Label) widget).setLocalizedText(text, true);
                }
                screen.add(widget);
                widget = null;
            }
            if (menu.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (tag.equals("screen") || tag.equals("dialog")) {
                screen = new TimedScreen(attribute("name"));
                screen.lifecycle = tag.equals("dialog") ? (EventRegistry) new OverlayEventRouter(this)
                        : new MenuEventRouter(this);
                screen.timeout = number("timeout", 0);
                String layout = attribute("layout");
                screen.placement.setDepth("vertical_center".equals(layout) ? 7
                        : "vertical_horizontal_flow".equals(layout) ? 2 : 1);
                screen.placement.setBounds(number("x", 0), number("y", 0),
                        number("width", ScreenInfo.getInstance().getWidth()),
                        number("height", ScreenInfo.getInstance().getHeight()));
                ScreenManager.getInstance().register(screen, tag.equals("screen"));
            } else if (tag.equals("action")) {
                EventRegistry listener = widget != null ? widget.listener : screen.lifecycle;
                int event = 1;
                for (int i = 0; i < EVENTS.length; i++) {
                    if (EVENTS[i].equals(attribute("on"))) {
                        event = i;
                    }
                }
                listener.addListener(event, new ActionCommand(widget != null ? (Object) widget : screen,
                        attribute("name"), attribute("param")));
            } else if (tag.equals("option")) {
                options.addElement(menu.nextText().trim());
            } else {
                widget = parseWidget(tag);
                text = attribute("text");
            }
        }
    }

    private Component parseWidget(String tag) {
        String name = attribute("name");
        Component widget;
        if (tag.equals("button")) {
            widget = new Label(name);
        } else if (tag.equals("optionbutton")) {
            widget = new CyclingOptionLabel(name);
        } else if (tag.equals("label")) {
            widget = new TextPanel(name, attribute("text"));
        } else if (tag.equals("textbox")) {
            widget = new TextEntry(name);
        } else if (tag.equals("imageview")) {
            widget = attribute("width") == null ? new TiledBackground(name, attribute("image"))
                    : new TiledBackground(name, attribute("image"), number("width", 0), number("height", 0));
        } else if (tag.equals("adpanel")) {
            widget = new AdDisplayPanel(name);
        } else {
            throw new IllegalArgumentException("Unknown widget " + tag);
        }
        widget.listener = new SceneEventRouter(this);
        widget.setSize(number("width", widget.width), number("height", widget.height));
        widget.setPosition(number("x", widget.x), number("y", widget.y));
        widget.resizable = !"false".equals(attribute("auto_pos"));
        widget.enabled = !"false".equals(attribute("enabled"));
        if (attribute("bg") != null) {
            widget.setBackgroundColor(Integer.parseInt(attribute("bg"), 16));
        }
        if (attribute("fg") != null) {
            widget.setTextColor(Integer.parseInt(attribute("fg"), 16));
        }
        if (attribute("border") != null) {
            widget.borderColor = Integer.parseInt(attribute("border"), 16);
        }
        if (widget instanceof Label) {
            if (attribute("selected_bg") != null) {
                ((Label) widget).setSelectedBackgroundColor(Integer.parseInt(attribute("selected_bg"), 16));
            }
            if (attribute("selected_fg") != null) {
                ((Label) widget).setSelectedTextColor(Integer.parseInt(attribute("selected_fg"), 16));
            }
        }
        return widget;
    }

    private String attribute(String name) {
        return menu.getAttributeValue(null, name);
    }

    private int number(String name, int otherwise) {
        return attribute(name) == null ? otherwise : Integer.parseInt(attribute(name));
    }
}
