/*
 * Turns the game's XML resources into live objects: a config file sets midlet fields, screen
 * sizes, file paths and fonts; the menu file yields image, sound and video lists plus screens with
 * their components, animations and actions; the game file yields one level entry per level. All
 * parsing moves a single KXmlParser pull cursor, and each helper relies on where the previous one
 * left it, usually reading children until an END_TAG and then stepping one tag further. loadConfig
 * has to run first because it sets the menu and game paths, and loadResources fills the pause
 * images that loadLevels later appends to each level. Results go into shared singletons such as
 * ScreenManager, TweenManager, FontManager and GameProgress rather than being returned.
 */
package com.rennolix.efw.manager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.AdPanel;
import unnamed.FontData;
import unnamed.FontManager;
import unnamed.ImageRef;
import unnamed.ImageSprite;
import unnamed.ImageCache;
import unnamed.GameProgress;
import unnamed.LevelInfo;
import unnamed.Localizer;
import unnamed.MenuItem;
import unnamed.OptionButton;
import unnamed.Panel;
import unnamed.ProgressBar;
import unnamed.ScreenInfo;
import unnamed.ScreenManager;
import unnamed.ShareButton;
import unnamed.SoundManager;
import unnamed.Strings;
import unnamed.TextBox;
import unnamed.TextItem;
import unnamed.Tween;
import unnamed.TweenManager;
import unnamed.VideoManager;
import unnamed.VideoScreen;
import unnamed.Widget;
import unnamed.BaseScreen;
import unnamed.Ellipse;

/**
 * Reads the XML configuration files and builds screens, components, fonts and levels from them.
 */

final class ConfigLoader {

	/**
	 * Static, so getMenuImages can hand it out without an instance; loadMenuConfig fills it with
	 * the configured images followed by four fixed entries.
	 */
	private static String[] menuImages;
	/**
	 * Filled by loadMenuConfig from pause_images; loadLevels appends it to every level's image
	 * list, so it must be set before levels load.
	 */
	private String[] pauseImages;
	/**
	 * Static list of sound paths from loadSounds, handed to SoundManager and exposed by getSounds;
	 * null until loadSounds runs.
	 */
	private static String[] sounds;
	/**
	 * Video paths from loadVideos, preloaded through VideoManager in loadResources.
	 */
	private String[] videos;

	/**
	 * These three paths are set only by loadConfig; menuXmlPath feeds loadResources and
	 * gameXmlPath feeds loadLevels, so both depend on loadConfig having run.
	 */
	private String menuXmlPath;
	private String gameXmlPath;
	private String defaultLanguagePath;

	public ConfigLoader() {
	}

	/**
	 * Opens the menu XML and reads its sections in a fixed sibling order: menu config, sounds,
	 * videos. Each loader leaves the parser on the start tag of the next section, so reordering
	 * these calls or the XML sections breaks the chain. Any exception is printed and swallowed, so
	 * callers see no failure.
	 */
	public final void loadResources() {
		InputStreamReader reader = null;
		try {
			KXmlParser xml = new KXmlParser();
			reader = new InputStreamReader(getClass().getResourceAsStream(menuXmlPath));
			xml.setInput(reader);

			// Moves onto the root element; the intro task is built while the parser sits there.
			xml.nextTag();

			DemoIntroTask phase = new DemoIntroTask(this, xml, reader);

			// Steps onto the first section, the menu configuration element that loadMenuConfig
			// expects to be positioned on.
			xml.nextTag();

			// load menu configuration
			loadMenuConfig(xml);

			loadSounds(xml);

			loadVideos(xml);

			// The listener is registered before loadAllAsync starts, so the intro task can be told
			// about images that finish loading right away.
			ImageCache.getInstance().setListener(phase);

			// These calls use the arrays the three loaders above just filled, so they must come
			// after them.
			SoundManager.getInstance().load(sounds);
			VideoManager.getInstance().preload(videos);
			ImageCache.getInstance().loadAllAsync(menuImages);

		} catch (Exception e) {
			e.printStackTrace();
			// On success DemoIntroTask still reads the screens from this reader, and closes it.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
	}

	/**
	 * Builds tweens from an animations element. Values read at start tags (name, target, speed,
	 * params, interval, loop fields, action, param) are collected, and the "animation" match at
	 * its end tag turns them into one Tween. Name, target id, image target, speed and params are
	 * cleared after each tween. Range, loop values, attrCount, command and commandParam are not
	 * cleared, so later animations inherit them unless they set their own.
	 */
	private void loadAnimations(BaseScreen currentScreen, KXmlParser xml)
			throws IOException, XmlPullParserException {

		String animationName = null;
		String[] animationParams = null;
		String tweenTarget = null;
		String targetId = null;
		String animationSpeed = null;

		String command = null;
		String commandParam = null;

		// Shared interval for all animations in the element; it starts at {0, 0}, so a tween with
		// no interval tag gets setRange(0, 0).
		int[] range = new int[2];
		int duration = 0;
		int loopCount = 0;
		int repeatCount = 0;

		// Read from the first attribute of the animations element; zero means TweenManager's
		// period is left as it is.
		int startDelay = 0;

		String tag = xml.getName();
		int attrCount = 0;

		if (tag.equals("animations")) {

			// An empty first attribute keeps startDelay at 0; a non-empty value must parse as an
			// int.
			if (!xml.getAttributeValue(0).equals(""))
				startDelay = Integer.parseInt(xml.getAttributeValue(0));

			// reads until the document ends or the animations element is closed
			while (xml.nextTag() != KXmlParser.END_DOCUMENT && (!(tag = xml.getName()).equals("animations")
					|| xml.getEventType() != KXmlParser.END_TAG)) {

				// The attribute count decides how the tween is aimed and is kept for the end tag.
				// With 4 attributes, attribute 1 is the component id, 2 the image target and 3 the
				// speed; with 3 the image target is dropped; with 2 only the speed is read, and
				// the tween then drives the canvas back buffer.
				if (tag.equals("animation") && xml.getEventType() == KXmlParser.START_TAG) {
					animationName = xml.getAttributeValue(0);

					attrCount = xml.getAttributeCount();

					if (attrCount == 4) {
						targetId = xml.getAttributeValue(1);
						tweenTarget = xml.getAttributeValue(2);
						animationSpeed = xml.getAttributeValue(3);
					} else if (attrCount == 3) {
						targetId = xml.getAttributeValue(1);
						animationSpeed = xml.getAttributeValue(2);
					} else if (attrCount == 2)
						animationSpeed = xml.getAttributeValue(1);

				} else if (tag.equals("animation") && xml.getEventType() == KXmlParser.END_TAG) {
					Tween tween;
					// Each animation needs an anim_param child before its end tag, because the
					// comma list is converted here; "10,20,5" becomes {10, 20, 5}, and a
					// non-numeric entry throws NumberFormatException.
					int[] animationNumbers = new int[animationParams.length];
					for (int j = 0; j < animationParams.length; j++)
						animationNumbers[j] = Integer
								.parseInt(animationParams[j]);
					if (attrCount == 4) {
						ImageRef selectedFrame = null;
						// Three spellings are accepted for each of the four image targets. Any
						// other value leaves selectedFrame null, which is still passed into the
						// tween. The selected variants cast the component to MenuItem, so targetId
						// must name a button-type component.
						if (tweenTarget.equals("getfg")
								|| tweenTarget.equals("fg")
								|| tweenTarget.equals("foreground")) {
							selectedFrame = currentScreen
									.getComponent(targetId).getForeground();
						} else if (tweenTarget.equals("getbg")
								|| tweenTarget.equals("bg")
								|| tweenTarget.equals("background")) {
							selectedFrame = currentScreen.getComponent(targetId)
									.getBackground();
						} else if (tweenTarget.equals("getselectedbg")
								|| tweenTarget.equals("selectedbg")
								|| tweenTarget.equals("selected_background")) {
							selectedFrame = ((MenuItem) currentScreen
									.getComponent(targetId))
									.getSelectedBackground();
						} else if (tweenTarget.equals("getselectedfg")
								|| tweenTarget.equals("selectedfg")
								|| tweenTarget.equals("selected_foreground")) {
							selectedFrame = ((MenuItem) currentScreen
									.getComponent(targetId))
									.getSelectedForeground();
						}

						// A recorded command picks the command variant, which also receives this
						// loader and commandParam; without one a plain Tween is built.
						if (command != null)
							tween = new AnimatedTextCommand(this, animationName,
									selectedFrame, Integer
											.parseInt(animationSpeed),
									animationNumbers, commandParam);
						else
							tween = new Tween(animationName, selectedFrame, Integer
									.parseInt(animationSpeed), animationNumbers);
					} else if (attrCount == 3) {
						// With 3 attributes the whole component named by targetId is animated, not
						// one of its images.
						if (command != null)
							tween = new AnimatedListCommand(this,
									animationName, currentScreen
											.getComponent(targetId), Integer
											.parseInt(animationSpeed),
									animationNumbers, commandParam);
						else
							tween = new Tween(animationName, currentScreen
									.getComponent(targetId), Integer
									.parseInt(animationSpeed), animationNumbers);
					} else {
						// An attrCount of 2, or any count other than 3 or 4, lands here, and the
						// tween drives the game canvas back buffer taken from EMidlet.
						if (command != null)
							tween = new AnimatedGraphicsCommand(this,
									animationName, EMidlet
											.getInstance().gameCanvas
											.backBuffer, Integer
											.parseInt(animationSpeed),
									animationNumbers, commandParam);
						else
							tween = new Tween(animationName, EMidlet
									.getInstance().gameCanvas
									.backBuffer, Integer
									.parseInt(animationSpeed), animationNumbers);

					}

					// Duration and repeat count are applied only when non-zero, so a 0 in
					// loop_delay or repeat_mode leaves the Tween's own values.
					tween.setRange(range[0], range[1]);
					if (duration != 0)
						tween.setDuration(duration);
					if (repeatCount != 0)
						tween.setRepeatCount(repeatCount);

					// The period is set again for every tween in the element, each time to the
					// same startDelay.
					if (startDelay != 0)
						TweenManager.getInstance().setPeriod(startDelay);

					TweenManager.getInstance().addTween(tween);

					// With animationParams back to null, a following animation that has no
					// anim_param fails at its end tag rather than reusing these numbers.
					animationName = null;
					animationSpeed = null;
					tweenTarget = null;
					targetId = null;
					animationParams = null;

				} else if (tag.equals("anim_param") && xml.getEventType() == KXmlParser.START_TAG) {
					// nextText leaves the parser on anim_param's end tag, which the loop then
					// passes over.
					animationParams = Strings.split(xml
							.nextText(), ",");

				} else if (tag.equals("interval") && xml.getEventType() == KXmlParser.START_TAG) {
					// Both interval attributes must be present and numeric; attribute 0 is the
					// range start and attribute 1 the range end.
					range[0] = Integer.parseInt(xml.getAttributeValue(0));
					range[1] = Integer.parseInt(xml.getAttributeValue(1));

				} else if (tag.equals("loop_count") && xml.getEventType() == KXmlParser.START_TAG) {
					loopCount = Integer.parseInt(xml.nextText());

				} else if (tag.equals("loop_delay") && xml.getEventType() == KXmlParser.START_TAG) {
					// loop_delay becomes the duration applied at the end tag.
					duration = Integer.parseInt(xml.nextText());

				} else if (tag.equals("repeat_mode") && xml.getEventType() == KXmlParser.START_TAG) {
					repeatCount = Integer.parseInt(xml.nextText());
				} else if (tag.equals("action") && xml.getEventType() == KXmlParser.START_TAG) {
					// Only the action's first attribute is kept, as the command name.
					command = xml.getAttributeValue(0);
				} else if (tag.equals("param") && xml.getEventType() == KXmlParser.START_TAG) {
					commandParam = xml.nextText();
				}

			}
		}

	}

	/**
	 * Called with the parser on the layout start tag; reads its children until the matching end
	 * tag and returns a new Panel, leaving the parser on that end tag for the caller's loop.
	 */
	private Panel loadLayout(KXmlParser xml) throws IOException,
			XmlPullParserException {
		Panel layout = new Panel();

		// Kept across children so angle_start and angle_end can arrive in either order; each calls
		// setAngles with both current values.
		int angleStart = 0;
		int angleEnd = 0;

		while (xml.nextTag() != KXmlParser.END_TAG) {
			String tag = xml.getName();

			if (tag.equals("type")) {
				String value;
				// An empty type leaves the Panel's layout type unchanged, and so does an
				// unrecognized word.
				if (!(value = xml.nextText()).equals("")) {
					if (value.equals("vertical_center"))
						layout.setLayoutType(7);
					else if (value.equals("vertical_left"))
						layout.setLayoutType(6);
					else if (value.equals("vertical_right"))
						layout.setLayoutType(8);
					else if (value.equals("diagonal_left"))
						layout.setLayoutType(9);
					else if (value.equals("diagonal_right"))
						layout.setLayoutType(10);
					else if (value.equals("horizantal_center"))
						layout
								.setLayoutType(4);
					else if (value.equals("horizantal_bottom"))
						layout
								.setLayoutType(5);
					else if (value.equals("horizantal_top"))
						layout.setLayoutType(3);
					else if (value.equals("free"))
						layout.setLayoutType(1);
					else if (value.equals("vertical_horizontal_flow"))
						layout
								.setLayoutType(2);
					else if (value.equals("elliptical"))
						layout.setLayoutType(0);
				}
			} else if (tag.equals("x")) {
				// Each of x, y, width and height replaces one bound and resends the other three
				// from the Panel's getters, so they can appear in any order. Example: x 10 then
				// width 100 gives setBounds(10, y, w, h) and then setBounds(10, y, 100, h).
				String value;
				if (!(value = xml.nextText()).equals(""))
					layout.setBounds(Integer.parseInt(value), layout.getY(),
							layout.getWidth(), layout.getHeight());
			} else if (tag.equals("y")) {
				String value;
				if (!(value = xml.nextText()).equals(""))
					layout.setBounds(layout.getX(), Integer.parseInt(value),
							layout.getWidth(), layout.getHeight());
			} else if (tag.equals("width")) {
				String value;
				if (!(value = xml.nextText()).equals(""))
					layout.setBounds(layout.getX(), layout.getY(), Integer
							.parseInt(value), layout.getHeight());
			} else if (tag.equals("height")) {
				String value;
				if (!(value = xml.nextText()).equals(""))
					layout.setBounds(layout.getX(), layout.getY(), layout
							.getWidth(), Integer.parseInt(value));
			} else if (tag.equals("ellipse")) {
				Ellipse ellipse = new Ellipse();
				// Radii and center are built up in locals starting at 0, so each partial update
				// resends both values; a then b of 30 and 20 call setRadii(30, 0) and then
				// setRadii(30, 20).
				int radiusA = 0, radiusB = 0, x = 0, y = 0;
				// This inner loop ends on the ellipse end tag; the outer loop then carries on with
				// the next layout child.
				while (xml.nextTag() != KXmlParser.END_TAG) {
					String value;
					tag = xml.getName();
					if (tag.equals("a")) {
						radiusA = Integer.parseInt(value = xml.nextText());
						ellipse.setRadii(radiusA, radiusB);
					} else if (tag.equals("b")) {
						radiusB = Integer.parseInt(value = xml.nextText());
						ellipse.setRadii(radiusA, radiusB);
					} else if (tag.equals("angle")) {

						ellipse.setAngle(Integer.parseInt(xml.nextText()));

					} else if (tag.equals("x")) {
						x = Integer.parseInt(value = xml.nextText());
						ellipse.setCenter(x, y);
					} else if (tag.equals("y")) {
						y = Integer.parseInt(value = xml.nextText());
						ellipse.setCenter(x, y);
					}
				}

				layout.setEllipse(ellipse);
			} else if (tag.equals("angle_start")) {
				angleStart = Integer.parseInt(xml.nextText());
				layout.setAngles(angleStart, angleEnd);
			} else if (tag.equals("angle_end")) {
				angleEnd = Integer.parseInt(xml.nextText());
				layout.setAngles(angleStart, angleEnd);
			}

		}
		return layout;
	}

	/**
	 * Reads the property children shared by all widget types until the first END_TAG, which closes
	 * the properties element the caller has stepped into. Every child except background and
	 * foreground must hold only text, because nextText is used on it.
	 */
	private void readComponentProperties(Widget component, KXmlParser xml)
			throws IOException, XmlPullParserException {

		while (xml.nextTag() != KXmlParser.END_TAG) {
			String tag = xml.getName();
			int width = 0;
			int height = 0;
			int enabled = 0;
			int visible = 0;
			// x and y change one coordinate and keep the other from the getters; width and height
			// do the same for size. background_color and foreground_color are parsed as hex, so
			// "FF0000" gives 16711680, while border_color is decimal. background and foreground
			// hold child elements, so they go to parseBackground with the parser on their start
			// tag.
			if (tag.equals("x"))
				component.setPosition(Integer.parseInt(xml.nextText()),
						component.getY());
			else if (tag.equals("y"))
				component.setPosition(component.getX(), Integer
						.parseInt(xml.nextText()));
			else if (tag.equals("width"))
				component.setSize(Integer.parseInt(xml.nextText()), component
						.getHeight());
			else if (tag.equals("height"))
				component.setSize(component.getWidth(), Integer
						.parseInt(xml.nextText()));
			else if (tag.equals("enabled")) {
				String value = xml.nextText();
				// Only "true" or "1" turn the flag on; any other text, such as "TRUE" or "yes",
				// sets false. The same rule holds for the three flags below.
				component.setEnabled(value.equals("true") || value.equals("1") ? true : false);
			} else if (tag.equals("visible")) {
				String value = xml.nextText();
				component.setVisible(value.equals("true") || value.equals("1") ? true : false);
			} else if (tag.equals("auto_resize")) {
				String value = xml.nextText();
				component.setAutoResize(value.equals("true") || value.equals("1") ? true	: false);
			} else if (tag.equals("auto_pos")) {
				String value = xml.nextText();
				component.setAutoPos(value.equals("true") || value.equals("1") ? true : false);
			} else if (tag.equals("background_color"))
				component.setBackgroundColor(Integer.parseInt(xml.nextText(), 16));
			else if (tag.equals("foreground_color"))
				component.setTextColor(Integer.parseInt(xml.nextText(), 16));
			else if (tag.equals("border_color"))
				component.setBorderColor(Integer.parseInt(xml.nextText()));
			else if (tag.equals("border_size"))
				component.setAnchor(Integer.parseInt(xml.nextText()));
			else if (tag.equals("background"))
				component.setBackground(parseBackground(xml));
			else if (tag.equals("foreground"))
				component.setForeground(parseBackground(xml));
		}
		// Moves onto the start tag of the element that follows the properties, so the caller's own
		// loop then reads that element's children.
		xml.nextTag();
	}

	/**
	 * Reads one image description's children up to its end tag and builds an ImageRef, leaving the
	 * parser on that end tag.
	 */
	private static ImageRef parseBackground(KXmlParser xml)
			throws IOException, XmlPullParserException {
		// Stays null when imagepath is absent and is passed on as it is.
		String fname = null;
		// -1 marks a frame size as not given. Only when both framewidth and frameheight are
		// present is the framed constructor used; with framewidth 16 alone, fh stays -1 and the
		// plain form gets just imagewidth and imageheight, which default to 0.
		int fw = -1, fh = -1;
		int iw = 0, ih = 0;

		while (xml.nextTag() != KXmlParser.END_TAG) {
			String tag = xml.getName();

			if (tag.equals("imagepath"))
				fname = xml.nextText();
			else if (tag.equals("framewidth"))
				fw = Integer.parseInt(xml.nextText());
			else if (tag.equals("frameheight"))
				fh = Integer.parseInt(xml.nextText());
			else if (tag.equals("imagewidth"))
				iw = Integer.parseInt(xml.nextText());
			else if (tag.equals("imageheight"))
				ih = Integer.parseInt(xml.nextText());
		}

		ImageRef ir;
		if (fw != -1 && fh != -1)
			ir = new ImageRef(fname, fw, fh, iw, ih, false);
		else
			ir = new ImageRef(fname, iw, ih, false);
		return ir;
	}

	// menu item parser
	private MenuItem loadButton(KXmlParser xml, String type)
			throws IOException, XmlPullParserException {

		// The type string picks the class, and the first attribute of the start tag is its id. A
		// type other than the three names leaves component null.
		MenuItem component = null;
		if (type.equals("button"))
			component = new MenuItem(xml.getAttributeValue(0));
		else if (type.equals("optionbutton"))
			component = new OptionButton(xml.getAttributeValue(0));
		else if (type.equals("sharebutton"))
			component = new ShareButton(xml.getAttributeValue(0));

		String defaultKey = null;

		// Steps from the button start tag into its first child, the common properties element read
		// next.
		xml.nextTag();
		readComponentProperties(component, xml);
		// After readComponentProperties the parser sits on the second element's start tag; this
		// loop reads its button-specific children up to that element's end tag.
		while (xml.nextTag() != KXmlParser.END_TAG) {
			String tag = xml.getName();
			// Selected colors, border sizes and offsets here are parsed as decimal, unlike the hex
			// background and foreground colors in readComponentProperties.
			String value;

			if (tag.equals("alignment")) {
				// LEFT_CENTER, RIGHT_CENTER and CENTER map to 0, 1 and 2; any other text leaves
				// the alignment unchanged.
				if ((value = xml.nextText()).equals("LEFT_CENTER"))
					component.setAlignment(0);
				else if (value.equals("RIGHT_CENTER"))
					component.setAlignment(1);
				else if (value.equals("CENTER"))
					component.setAlignment(2);
			} else if (tag.equals("text"))
				component.setText(xml.nextText());
			else if (tag.equals("textKey")) {
				// For option buttons the key is held back and applied after setOptions below;
				// other buttons apply it at once.
				String key = xml.nextText();

				if (type.equals("optionbutton"))
					defaultKey = key;
				else
					component.setText(key, true);
			} else if (tag.equals("selected_background_color"))
				component.setFocusColor(Integer.parseInt(xml
						.nextText()));
			else if (tag.equals("selected_foreground_color"))
				component.setSelectedForegroundColor(Integer.parseInt(xml
						.nextText()));
			else if (tag.equals("selected_border_color"))
				component
						.setSelectedBorderColor(Integer.parseInt(xml.nextText()));
			else if (tag.equals("selected_border_size"))
				component.setSelectedBorderSize(Integer.parseInt(xml.nextText()));
			else if (tag.equals("vertical_offset"))
				component.setVerticalOffset(Integer.parseInt(xml.nextText()));
			else if (tag.equals("horizontal_offset"))
				component
						.setHorizontalOffset(Integer.parseInt(xml.nextText()));
			else if (tag.equals("selected_background"))
				component.setSelectedBackground(parseBackground(xml));
			else if (tag.equals("selected_foreground"))
				component.setSelectedForeground(parseBackground(xml));
		}
		// Steps past the button-specific element onto the next one, which is the option list for
		// option buttons and the actions element otherwise.
		xml.nextTag();

		// The option list is a separate element that follows the button properties, and only
		// option buttons read it. The trailing nextTag() steps past it.
		if (type.equals("optionbutton")) {
			String[] optionKeys;
			String[] imagePaths;
			Vector keys = new Vector();
			Vector imagePathList = new Vector();
			Object imageList = null;
			boolean loadImages = false;

			// Every child is read with nextText, so each must be text-only; option_key and
			// image_path values are collected in document order, and other tags are read and
			// dropped.
			while (xml.nextTag() != KXmlParser.END_TAG) {
				String tag = xml.getName();
				String val = xml.nextText();

				if (tag.equals("option_key")) {
					keys.addElement(val);
				} else if (tag.equals("image_path")) {
					imagePathList.addElement(val);
					loadImages = true;
				}

			}

			// Vector contents are copied into an array because setOptions takes a String array.
			optionKeys = new String[keys.size()];
			for (int j = 0; j < optionKeys.length; j++)
				optionKeys[j] = (String) keys.elementAt(j);

			((OptionButton) component).setOptions(optionKeys, true);

			// The text comes from the held textKey when one was given, or otherwise when getOption
			// returns null after the options were set.
			if (defaultKey != null
					|| ((OptionButton) component).getOption() == null)
				component.setText(defaultKey, true);

			// Images are matched to keys by index, so the list needs at least as many image_path
			// entries as option_key entries; with fewer, elementAt throws
			// ArrayIndexOutOfBoundsException, and extra paths are ignored. Example: keys {on, off}
			// with paths {a.png, b.png} give frames for a.png and b.png at indices 0 and 1.
			if (loadImages) {
				imagePaths = new String[imagePathList.size()];
				for (int j = 0; j < optionKeys.length; j++)
					imagePaths[j] = (String) imagePathList.elementAt(j);

				ImageRef[] animationFrames = new ImageRef[optionKeys.length];
				for (int i = 0; i < optionKeys.length; i++) {
					animationFrames[i] = new ImageRef(imagePaths[i]);
					System.out.println("Values : " + i + " " + imagePaths[i]);
				}

				((OptionButton) component).setOptions(optionKeys, true);
				((OptionButton) component).setOptionImages(animationFrames);

			}
			// Moves from the option list's end tag onto the actions element, so both button paths
			// reach parseActions at the same place.
			xml.nextTag();
		}
		// The listener has to be set before parseActions runs, because parseActions registers each
		// action through getListener().
		component.setListener(new LoopPhaseListener(this));

		parseActions(component, xml);

		// Steps from the actions end tag onto the button's own end tag, where the caller's loop
		// expects a finished child.
		xml.nextTag();
		return component;
	}

	/**
	 * Each screen with actions gets its own new PausePhaseListener as manager, on which
	 * parseActions then registers the actions.
	 */
	private void bindScreenListener(BaseScreen currentScreen) {
		currentScreen.setManager(new PausePhaseListener(this));
	}

	// This method parses all actions of entities and binds them with listener
	private static void parseActions(Object component, KXmlParser xml)
			throws IOException, XmlPullParserException {
		// Event codes are action_performed 1, on_selected 2, on_deselected 3, on_value_change 4,
		// on_shown 5 and on_close 6. An "action" start tag records its command, and the "action"
		// end tag creates the ActionCommand for the latest event code. commandParam is
		// cleared after each action, while command and eventCode are kept.
		int eventCode = 0;
		// Like commandParam, command stays null until an action tag sets it.
		String command = null;
		String commandParam = null;

		String tag;
		// Stops at the actions end tag. Event wrapper tags only set eventCode at their start tags;
		// their end tags match no branch.
		while (xml.nextTag() != KXmlParser.END_DOCUMENT && (!(tag = xml.getName()).equals("actions")
				|| xml.getEventType() != KXmlParser.END_TAG)) {
			if (tag.equals("action_performed") && xml.getEventType() == KXmlParser.START_TAG) {
				eventCode = 1;
			} else if (tag.equals("on_selected") && xml.getEventType() == KXmlParser.START_TAG) {
				eventCode = 2;
			} else if (tag.equals("on_deselected") && xml.getEventType() == KXmlParser.START_TAG) {
				eventCode = 3;
			} else if (tag.equals("on_value_change") && xml.getEventType() == KXmlParser.START_TAG) {
				eventCode = 4;
			} else if (tag.equals("on_shown") && xml.getEventType() == KXmlParser.START_TAG) {
				eventCode = 5;
			} else if (tag.equals("on_close") && xml.getEventType() == KXmlParser.START_TAG) {
				eventCode = 6;
			} else if (xml.getName().equals("action") && xml.getEventType() == KXmlParser.START_TAG) {
				command = xml.getAttributeValue(0);
			} else if (tag.equals("param") && xml.getEventType() == KXmlParser.START_TAG) {
				commandParam = xml.nextText();
			} else if (tag.equals("action") && xml.getEventType() == KXmlParser.END_TAG) {
				// Example: <on_selected><action name="go"><param>2</param></action></on_selected>
				// sets eventCode 2, command "go" and commandParam "2", so this builds
				// ActionCommand(component, "go", "2") and registers it under code 2.
				ActionCommand actionCommand = new ActionCommand(
						component, command, commandParam);

				// The listener or manager must already be set, since it is fetched here; an object
				// of any other type gets the command built but not registered.
				if (component instanceof Widget)
					((Widget) component).getListener().addListener(
							eventCode, actionCommand);
				else if (component instanceof BaseScreen)
					((BaseScreen) component).getManager().addListener(eventCode, actionCommand);
				else if (component instanceof VideoScreen)
					((VideoScreen) component).getManager().addListener(eventCode, actionCommand);

				commandParam = null;
			}

		}
	}

	/**
	 * Reads the menu configuration element's children until its end tag, then steps onto the start
	 * tag of the sounds section for loadSounds.
	 */
	private void loadMenuConfig(KXmlParser xml) throws IOException,
			XmlPullParserException {
		Vector menuImageList = new Vector();
		Vector pauseImageList = new Vector();
		int bgColor = 0;

		while (xml.nextTag() != KXmlParser.END_TAG) {
			String tag = xml.getName();

			if (tag.equals("menu_images")) {
				// Each child of an image list is read as text, in order, until the list's end tag.
				while (xml.nextTag() != KXmlParser.END_TAG)
					menuImageList.addElement(xml.nextText());

				// four extra slots for the share button images
				menuImages = new String[menuImageList.size() + 4];
				for (int i = 0; i < menuImageList.size(); i++)
					menuImages[i] = (String) menuImageList.elementAt(i);

				// The four fixed paths always fill the last four slots, after the configured ones;
				// with 3 configured images the array has 7 entries and these take indices 3 to 6.
				menuImages[menuImages.length - 4] = "/res/facebook.png";
				menuImages[menuImages.length - 3] = "/res/twitter.png";
				menuImages[menuImages.length - 2] = "/res/vk.png";
				menuImages[menuImages.length - 1] = "/res/rennolix.png";
			} else if (tag.equals("pause_images")) {
				while (xml.nextTag() != KXmlParser.END_TAG)
					pauseImageList.addElement(xml.nextText());

				pauseImages = new String[pauseImageList.size()];
				for (int i = 0; i < pauseImageList.size(); i++)
					pauseImages[i] = (String) pauseImageList.elementAt(i);
			} else if (tag.equals("bgColor")) {
				bgColor = Integer.parseInt(xml.nextText(), 16);
			}

			// This runs after every child, not only bgColor, so the canvas gets 0 until bgColor is
			// read and then the parsed hex value; "FFFFFF" gives 16777215.
			EMidlet.getInstance().gameCanvas.setBackgroundColor(bgColor);
		}
		xml.nextTag();
	}

	/**
	 * Static because it writes the static sounds field. Only sound children are recorded; the
	 * closing nextTag moves onto the videos element.
	 */
	private static void loadSounds(KXmlParser xml) throws IOException,
			XmlPullParserException {
		Vector soundList = new Vector();

		while (xml.nextTag() != KXmlParser.END_TAG) {
			String tag = xml.getName();
			if (tag.equals("sound"))
				soundList.addElement(xml.nextText());
		}

		// A list with no sound children yields an empty array, not null.
		sounds = new String[soundList.size()];
		for (int i = 0; i < soundList.size(); i++)
			sounds[i] = (String) soundList.elementAt(i);

		xml.nextTag();
	}

	/**
	 * Works like loadSounds for video children; its closing nextTag leaves the parser on the
	 * element after the video list.
	 */
	private void loadVideos(KXmlParser xml) throws IOException,
			XmlPullParserException {
		Vector videoList = new Vector();

		while (xml.nextTag() != KXmlParser.END_TAG) {
			String tag = xml.getName();
			if (tag.equals("video"))
				videoList.addElement(xml.nextText());
		}

		// A list with no video children yields an empty array.
		videos = new String[videoList.size()];
		for (int i = 0; i < videoList.size(); i++)
			videos[i] = (String) videoList.elementAt(i);

		xml.nextTag();
	}

	private TextItem loadList(KXmlParser xml) throws IOException,
			XmlPullParserException {

		// Built from the first two attributes of the label start tag, so both must be present.
		TextItem component = new TextItem(xml.getAttributeValue(0), xml
				.getAttributeValue(1));

		xml.nextTag();
		readComponentProperties(component, xml);

		while (xml.nextTag() != KXmlParser.END_TAG) {
			String tag = xml.getName();

			if (tag.equals("alignment")) {
				String value;
				// Each property here ignores empty text and keeps its current value. For
				// alignment, center maps to 1, left to 0 and right to 2, which differs from
				// loadButton's codes.
				if (!(value = xml.nextText()).equals("")) {
					if (value.equals("center"))
						component.setAlignment(1);
					else if (value.equals("left"))
						component.setAlignment(0);
					else if (value.equals("right"))
						component.setAlignment(2);
				}
			} else if (tag.equals("vertical_offset")) {
				String value;
				if (!(value = xml.nextText()).equals(""))
					component.setVerticalOffset(Integer.parseInt(value));
			} else if (tag.equals("horizontal_offset")) {
				String value;
				if (!(value = xml.nextText()).equals(""))
					component.setHorizontalOffset(Integer.parseInt(value));
			} else if (tag.equals("selectedborder_color")) {
				String value;
				if (!(value = xml.nextText()).equals(""))
					component.setSelectedBorderColor(Integer.parseInt(value));
			} else if (tag.equals("selectedborder_size")) {
				String value;
				if (!(value = xml.nextText()).equals(""))
					component.setSelectedBorderSize(Integer.parseInt(value));
			} else if (tag.equals("automatic_shift")) {
				String value;
				// Only "true" enables automatic_shift and scroll bar visibility; "1" counts as
				// false here, unlike the flags in readComponentProperties.
				if (!(value = xml.nextText()).equals(""))
					component.setAutomaticShift(value.equals("true") ? true : false);
			} else if (tag.equals("scrollBar_visibility")) {
				String value;
				if (!(value = xml.nextText()).equals(""))
					component.setScrollBarVisibility(value.equals("true") ? true : false);
			} else if (tag.equals("scrollBar_velocity")) {
				String value;
				if (!(value = xml.nextText()).equals(""))
					component.setScrollBarVelocity(Integer.parseInt(value));
			}
		}
		xml.nextTag();

		return component;
	}

	private ProgressBar loadProgressBar(KXmlParser xml) throws IOException,
			XmlPullParserException {

		ProgressBar component = new ProgressBar(xml.getAttributeValue(0));

		xml.nextTag();
		readComponentProperties(component, xml);

		while (xml.nextTag() != KXmlParser.END_TAG) {
			String tag = xml.getName();
			// Text is read before the tag is checked, so every child of this element must hold
			// only text.
			String value = xml.nextText();

			// Numeric fields skip empty text, and a non-empty non-number throws
			// NumberFormatException. Each fill offset changes one axis and keeps the other from
			// its getter.
			if (tag.equals("value") && !value.equals(""))
				component.setProgress(Integer.parseInt(value));
			else if (tag.equals("type")) {
				// BOX_FILL maps to 11 for both type and color_mode; unknown words leave the
				// current setting.
				if (value.equals("BOX_FILL"))
					component.setType(11);
				else if (value.equals("ANIMATION"))
					component.setType(10);
				else if (value.equals("CIRCULAR_FILL"))
					component.setType(12);
				else if (value.equals("CIRCULAR_LINE"))
					component.setType(13);
			} else if (tag.equals("color_mode")) {
				if (value.equals("BOX_FILL"))
					component.setColorMode(11);
				else if (value.equals("FADE"))
					component.setColorMode(101);
				else if (value.equals("GRADIENT"))
					component.setColorMode(102);
			} else if (tag.equals("margin") && !value.equals(""))
				component.setMargin(Integer.parseInt(value));
			else if (tag.equals("fill_offset_x") && !value.equals(""))
				component.setFillOffset(Integer.parseInt(value), component.getFillOffsetY());
			else if (tag.equals("fill_offset_y") && !value.equals(""))
				component.setFillOffset(component.getFillOffsetX(), Integer.parseInt(value));
			else if (tag.equals("trans_color") && !value.equals(""))
				component.setTransColor(Integer.parseInt(value));
		}
		xml.nextTag();

		return component;
	}

	private ImageSprite loadImageView(KXmlParser xml)
			throws IOException, XmlPullParserException {

		ImageSprite component = null;

		int count = xml.getAttributeCount();

		// Two attributes are accepted only when the second is named imageId; four attributes add
		// two integers parsed from attributes 2 and 3. Any other count returns null at once.
		if (count == 2) {
			if (xml.getAttributeName(1).equals("imageId"))
				component = new ImageSprite(xml.getAttributeValue(0), xml
						.getAttributeValue(1));
		} else if (count == 4) {
			component = new ImageSprite(xml.getAttributeValue(0), xml
					.getAttributeValue(1), Integer.parseInt(xml.getAttributeValue(2)),
					Integer.parseInt(xml.getAttributeValue(3)));
		} else
			return null;

		xml.nextTag();
		readComponentProperties(component, xml);

		// The image view has no properties of its own, so the second element's children are passed
		// over until its end tag.
		while (xml.nextTag() != KXmlParser.END_TAG) {
		}
		// Steps onto the imageview's own end tag.
		xml.nextTag();

		return component;
	}

	private AdPanel loadAdPanel(KXmlParser xml) throws IOException,
			XmlPullParserException {

		AdPanel component = new AdPanel(xml.getAttributeValue(0));
		xml.nextTag();
		readComponentProperties(component, xml);

		// Children of the second element are read as text and discarded, so the panel only takes
		// the common properties.
		while (xml.nextTag() != KXmlParser.END_TAG) {
			String value = xml.nextText();
		}
		xml.nextTag();

		return component;
	}

	/**
	 * Reads /res/config.xml in two parts: a settings element whose text-only children fill midlet
	 * fields, screen sizes and the XML paths, and then a fonts element. The reader is closed in
	 * the finally block even when parsing throws.
	 */
	public final void loadConfig(EMidlet midlet) throws IOException,
			XmlPullParserException {
		// Sizes default to 240 by 320 and are sent to ScreenInfo even when the file omits them.
		int defaultWidth = 240;
		int defaultHeight = 320;
		int currentWidth = 240;
		int currentHeight = 320;

		Vector fontNames = new Vector();
		Vector fontTypes = new Vector();
		Vector pngFontPaths = new Vector();
		Vector indexFontPaths = new Vector();

		KXmlParser xml = new KXmlParser();

		InputStreamReader reader = new InputStreamReader(getClass().getResourceAsStream("/res/config.xml"));
		try {
		xml.setInput(reader);

		// The first nextTag lands on the root, the second on the settings element whose children
		// the loop reads.
		xml.nextTag();

		// start reading the tree
		xml.nextTag();

		while (xml.nextTag() != KXmlParser.END_TAG) {

			String tag = xml.getName();
			// Every settings child is read as text, so none may contain elements, and numeric ones
			// must parse as int.
			String value = xml.nextText();

			if (tag.equals("demo_duration")) {
				midlet.retryCount = Integer
						.parseInt(value);
			} else if (tag.equals("game_id")) {
				midlet.recordId = Integer
						.parseInt(value);
			} else if (tag.equals("efw_version")) {
				midlet.title = value;
			} else if (tag.equals("game_version")) {
				midlet.version = value;
			} else if (tag.equals("orientation")) {
				if (value.equals("vertical"))
					ScreenInfo.getInstance().setOrientation(
							0);
				else if (value.equals("horizontal"))
					ScreenInfo.getInstance().setOrientation(
							1);
			} else if (tag.equals("default_width")) {
				defaultWidth = Integer
						.parseInt(value);
			} else if (tag.equals("default_height")) {
				defaultHeight = Integer
						.parseInt(value);
			} else if (tag.equals("current_width")) {
				currentWidth = Integer
						.parseInt(value);
			} else if (tag.equals("current_height")) {
				currentHeight = Integer
						.parseInt(value);
			} else if (tag.equals("menu_xml_path")) {
				menuXmlPath = value;
			} else if (tag.equals("game_xml_path")) {
				gameXmlPath = value;
			} else if (tag.equals("default_language_path")) {
				defaultLanguagePath = value;
				// The language path is also copied into Localizer's static field as soon as it is
				// read.
				Localizer.language = defaultLanguagePath;
			}

		}

		// Sent only after the whole settings element, so the order of the four size tags does not
		// matter.
		ScreenInfo.getInstance().setCurrentSize(currentWidth,
				currentHeight);
		ScreenInfo.getInstance().setDefaultSize(defaultWidth,
				defaultHeight);

		// We process fonts...
		xml.nextTag();

		String tag;
		// Font children are read until any "fonts" tag; nextTag throws at the end of the document. The "font"
		// wrapper tags themselves are skipped.
		while (xml.nextTag() != KXmlParser.END_DOCUMENT
				&& !(tag = xml.getName()).equals("fonts")) {

			// Besides the text children, only the font wrappers' start and end tags reach here,
			// because nextText leaves the parser on each child's end tag and the next nextTag
			// moves past it.
			if (!tag.equals("font")) {

				String value = xml.nextText();

				if (tag.equals("name")) {
					fontNames.addElement(value);
				} else if (tag.equals("type")) {
					fontTypes.addElement(value);
				} else if (tag.equals("png_file")) {
					pngFontPaths.addElement(value);
				} else if (tag.equals("index_file")) {
					indexFontPaths.addElement(value);
				}

			}

		}

		// Four parallel lists are matched by index: the j-th name goes with the j-th type,
		// png_file and index_file. Each font therefore needs all four children; one missing child
		// shifts the pairing for later fonts, and a shorter list makes elementAt throw, as with
		// two names but one index_file at j = 1.
		for (int j = 0; j < fontNames.size(); j++) {
			FontData fontData = null;
			// HEX and WEX build FontData from the same three values; any other type leaves
			// fontData null, and that null is still passed to addFont.
			if (((String) fontTypes.elementAt(j)).equals("HEX"))
				fontData = new FontData((String) fontNames
						.elementAt(j),
						(String) pngFontPaths.elementAt(j),
						(String) indexFontPaths.elementAt(j));
			else if (((String) fontTypes.elementAt(j))
					.equals("WEX"))
				fontData = new FontData((String) fontNames
						.elementAt(j),
						(String) pngFontPaths.elementAt(j),
						(String) indexFontPaths.elementAt(j));

			FontManager.getInstance().addFont(fontData);
		}
		} finally {
			reader.close();
		}

	}

	/**
	 * Reads the game XML named by gameXmlPath. It needs loadConfig for that path and loadResources
	 * for pauseImages. A "level" start tag starts new image and sound lists, and the end
	 * tag builds the Level from them. An image or sound before the first level has no list
	 * to go into. Reading stops at the first "levels" tag after the root; nextTag throws at the end of
	 * the document.
	 */
	public final void loadLevels() throws IOException, XmlPullParserException {

		// Current level's name and lists, replaced at each level start tag. The local sounds hides
		// the static sounds field, which this method leaves unchanged.
		String name = null;
		Vector images = null;
		Vector sounds = null;

		KXmlParser xml = new KXmlParser();

		InputStreamReader reader = new InputStreamReader(getClass().getResourceAsStream(
				gameXmlPath));
		try {
		xml.setInput(reader);

		// Moves onto the root, so the loop starts with its first child.
		xml.nextTag();

		String tag;
		while (xml.nextTag() != KXmlParser.END_DOCUMENT
				&& !(tag = xml.getName()).equals("levels")) {
			if (tag.equals("level") && xml.getEventType() == KXmlParser.START_TAG) {
				name = xml.getAttributeValue(0);
				images = new Vector();
				sounds = new Vector();

			} else if (tag.equals("level") && xml.getEventType() == KXmlParser.END_TAG) {

				String[] img = new String[images.size()];
				for (int i = 0; i < images.size(); i++) {
					img[i] = (String) images.elementAt(i);
				}

				String[] snd = new String[sounds.size()];
				for (int i = 0; i < sounds.size(); i++) {
					snd[i] = (String) sounds.elementAt(i);
				}

				// Each level's own images come first and the pause images follow; level images {a,
				// b} with pause images {p} give {a, b, p}.
				String[] pauseImages = this.pauseImages;
				String[] levelImages = img;
				String[] levelPauseImages = new String[levelImages.length
						+ pauseImages.length];
				System.arraycopy(levelImages, 0, levelPauseImages, 0,
						levelImages.length);
				System.arraycopy(pauseImages, 0, levelPauseImages,
						levelImages.length, pauseImages.length);

				LevelInfo level = new LevelInfo(name, levelPauseImages,
						snd);
				// Levels are added to GameProgress in document order.
				GameProgress.getInstance().add(level);

			} else if (tag.equals("image")) {
				// Image and sound tags are matched at start tags only; nextText leaves the parser
				// on their end tag, which the next nextTag moves past.
				String value = xml.nextText();
				images.addElement(value);
			} else if (tag.equals("sound")) {
				String value = xml.nextText();
				sounds.addElement(value);
			}

		}
		} finally {
			reader.close();
		}
	}

	/**
	 * Returns the shared array itself, null until loadMenuConfig reads menu_images.
	 */
	public static String[] getMenuImages() {
		return menuImages;
	}

	/**
	 * Returns the shared array itself, null until loadSounds has run.
	 */
	public static String[] getSounds() {
		return sounds;
	}

	/**
	 * Static and given the loader explicitly; reads each top-level screen element until the
	 * enclosing end tag and registers it with ScreenManager. Five element names are recognized:
	 * screen, mainmenuscreen, loadingscreen, pausemenuscreen and videoscreen.
	 */
	static void parseScreens(ConfigLoader configLoader, KXmlParser xml)
			throws IOException, XmlPullParserException {

		BaseScreen screen;
		ScreenManager screens;
		String tag;

		while (xml.nextTag() != KXmlParser.END_TAG) {
			tag = xml.getName();
			if (tag.equals("screen")) {
				screens = ScreenManager.getInstance();
				// One attribute gives a screen with only its name; otherwise the second attribute
				// must parse as an int.
				if (xml.getAttributeCount() == 1)
					screen = new BaseScreen(xml.getAttributeValue(0));
				else
					screen = new BaseScreen(xml.getAttributeValue(0), Integer
							.parseInt(xml.getAttributeValue(1)));

				while (xml.nextTag() != KXmlParser.END_TAG) {
					tag = xml.getName();
					if (tag.equals("font")) {
						// The font tag's text goes to setFocusedId.
						screen.setFocusedId(xml.nextText());
					} else if (tag.equals("text_orientation")) {
						// none, rot90, rot180 and rot270 map to 0, 5, 3 and 6 for setScrollX;
						// writer_type's hex, wex and string map to 0, 1 and 2 for setScrollY.
						// Unknown words change nothing.
						String param = xml.nextText();
						if (param.equals("none"))
							screen.setScrollX(0);
						else if (param.equals("rot90"))
							screen
									.setScrollX(5);
						else if (param.equals("rot180"))
							screen
									.setScrollX(3);
						else if (param.equals("rot270"))
							screen
									.setScrollX(6);
					} else if (tag.equals("writer_type")) {
						String param = xml.nextText();
						if (param.equals("hex"))
							screen.setScrollY(0);
						else if (param.equals("wex"))
							screen.setScrollY(1);
						else if (param.equals("string"))
							screen.setScrollY(2);
					} else if (tag.equals("layout")) {
						screen.setLayout(configLoader.loadLayout(xml));

					} else if (tag.equals("button")) {
						screen
								.addComponent(configLoader.loadButton(xml,
										"button"));

					} else if (tag.equals("optionbutton")) {
						screen.addComponent(configLoader.loadButton(xml,
								"optionbutton"));

					} else if (tag.equals("sharebutton")) {
						screen
								.addComponent(configLoader.loadButton(xml,
										"sharebutton"));

					} else if (tag.equals("adpanel")) {
						screen.addComponent(configLoader.loadAdPanel(xml));
					} else if (tag.equals("imageview")) {
						screen.addComponent(configLoader.loadImageView(xml));

					} else if (tag.equals("label")) {
						screen.addComponent(configLoader.loadList(xml));

					} else if (tag.equals("progressbar")) {
						screen
								.addComponent(configLoader.loadProgressBar(xml));

					} else if (tag.equals("textbox")) {
						// The text box follows the same two-element pattern as other components:
						// common properties first, then its own text-only children.
						TextBox component = new TextBox(xml.getAttributeValue(0));

						xml.nextTag();
						configLoader.readComponentProperties(component, xml);

						String value;
						while (xml.nextTag() != KXmlParser.END_TAG) {
							tag = xml.getName();
							value = xml.nextText();

							if (tag.equals("char_offset_x"))
								component.setCharOffsetX(Integer.parseInt(value));
							else if (tag.equals("char_offset_y"))
								component.setCharOffsetY(Integer
										.parseInt(value));
							else if (tag.equals("text_char_offset_y"))
								component.setTextCharOffsetY(Integer
										.parseInt(value));
							else if (tag.equals("max_text_size"))
								component.setMaxTextSize(Integer.parseInt(value));
							else if (tag.equals("initial_text"))
								component.setInitialText(value);
						}

						// Steps onto the textbox's own end tag.
						xml.nextTag();

						// build runs after every property is set and before the box is added to
						// the screen.
						component.build();

						screen.addComponent(component);

					} else if (tag.equals("actions")) {
						// The manager has to exist before parseActions, which fetches it through
						// getManager to register each action.
						configLoader.bindScreenListener(screen);
						parseActions(screen, xml);

					} else if (tag.equals("animations")) {
						configLoader.loadAnimations(screen, xml);
					}

				}

				// The second addScreen argument is true for screen, mainmenuscreen and
				// videoscreen, and false for loadingscreen and pausemenuscreen.
				screens.addScreen(screen, true);
			} else if (tag.equals("mainmenuscreen")) {
				screens = ScreenManager.getInstance();
				// The main menu screen has a fixed name and accepts fewer child types than screen:
				// no ad panel, progress bar or text box.
				screen = new BaseScreen("mainmenuscreen");

				while (xml.nextTag() != KXmlParser.END_TAG) {
					tag = xml.getName();
					if (tag.equals("font")) {
						screen.setFocusedId(xml.nextText());
					} else if (tag.equals("text_orientation")) {
						String param = xml.nextText();
						if (param.equals("none"))
							screen.setScrollX(0);
						else if (param.equals("rot90"))
							screen
									.setScrollX(5);
						else if (param.equals("rot180"))
							screen
									.setScrollX(3);
						else if (param.equals("rot270"))
							screen
									.setScrollX(6);
					} else if (tag.equals("writer_type")) {
						String param = xml.nextText();
						if (param.equals("hex"))
							screen.setScrollY(0);
						else if (param.equals("wex"))
							screen.setScrollY(1);
						else if (param.equals("string"))
							screen.setScrollY(2);
					} else if (tag.equals("layout")) {
						screen.setLayout(configLoader.loadLayout(xml));

					} else if (tag.equals("button")) {
						screen
								.addComponent(configLoader.loadButton(xml,
										"button"));

					} else if (tag.equals("optionbutton")) {
						screen.addComponent(configLoader.loadButton(xml,
								"optionbutton"));

					} else if (tag.equals("sharebutton")) {
						screen
								.addComponent(configLoader.loadButton(xml,
										"sharebutton"));

					} else if (tag.equals("imageview")) {
						screen.addComponent(configLoader.loadImageView(xml));

					} else if (tag.equals("label")) {
						screen.addComponent(configLoader.loadList(xml));

					} else if (tag.equals("animations")) {
						configLoader.loadAnimations(screen, xml);

					} else if (tag.equals("actions")) {
						configLoader.bindScreenListener(screen);
						parseActions(screen, xml);

					}

				}

				screens.addScreen(screen, true);
			} else if (tag.equals("loadingscreen")) {
				screens = ScreenManager.getInstance();
				// The loading screen takes no actions, animations, buttons or writer_type. Its
				// layout check is a separate if, so a text_orientation tag is also tested against
				// the component names and matches none.
				screen = new BaseScreen("loadingscreen");

				while (xml.nextTag() != KXmlParser.END_TAG) {
					tag = xml.getName();
					if (tag.equals("font"))
						screen.setFocusedId(xml.nextText());
					else if (tag.equals("text_orientation")) {
						String param = xml.nextText();
						if (param.equals("none"))
							screen.setScrollX(0);
						else if (param.equals("rot90"))
							screen
									.setScrollX(5);
						else if (param.equals("rot180"))
							screen
									.setScrollX(3);
						else if (param.equals("rot270"))
							screen
									.setScrollX(6);
					}

					if (tag.equals("layout")) {
						screen.setLayout(configLoader.loadLayout(xml));

					} else if (tag.equals("progressbar")) {
						screen
								.addComponent(configLoader.loadProgressBar(xml));

					} else if (tag.equals("imageview")) {
						screen.addComponent(configLoader.loadImageView(xml));

					} else if (tag.equals("label")) {
						screen.addComponent(configLoader.loadList(xml));

					}

				}

				screens.addScreen(screen, false);
			} else if (tag.equals("pausemenuscreen")) {
				screens = ScreenManager.getInstance();
				// The pause menu screen accepts the same children as screen except progress bars,
				// text boxes and animations.
				screen = new BaseScreen("pausemenuscreen");

				while (xml.nextTag() != KXmlParser.END_TAG) {
					tag = xml.getName();
					if (tag.equals("font")) {
						screen.setFocusedId(xml.nextText());
					} else if (tag.equals("text_orientation")) {
						String param = xml.nextText();
						if (param.equals("none"))
							screen.setScrollX(0);
						else if (param.equals("rot90"))
							screen
									.setScrollX(5);
						else if (param.equals("rot180"))
							screen
									.setScrollX(3);
						else if (param.equals("rot270"))
							screen
									.setScrollX(6);
					} else if (tag.equals("writer_type")) {
						String param = xml.nextText();
						if (param.equals("hex"))
							screen.setScrollY(0);
						else if (param.equals("wex"))
							screen.setScrollY(1);
						else if (param.equals("string"))
							screen.setScrollY(2);
					} else if (tag.equals("layout")) {
						screen.setLayout(configLoader.loadLayout(xml));

					} else if (tag.equals("button")) {
						screen
								.addComponent(configLoader.loadButton(xml,
										"button"));

					} else if (tag.equals("optionbutton")) {
						screen.addComponent(configLoader.loadButton(xml,
								"optionbutton"));

					} else if (tag.equals("sharebutton")) {
						screen
								.addComponent(configLoader.loadButton(xml,
										"sharebutton"));

					} else if (tag.equals("adpanel")) {
						screen.addComponent(configLoader.loadAdPanel(xml));
					} else if (tag.equals("imageview")) {
						screen.addComponent(configLoader.loadImageView(xml));

					} else if (tag.equals("label")) {
						screen.addComponent(configLoader.loadList(xml));

					} else if (tag.equals("actions")) {
						configLoader.bindScreenListener(screen);
						parseActions(screen, xml);

					}

				}

				screens.addScreen(screen, false);
			} else if (tag.equals("videoscreen")) {
				screens = ScreenManager.getInstance();
				// The first two attributes of the videoscreen tag and the game canvas build the
				// video screen.
				VideoScreen vsc = new VideoScreen(xml.getAttributeValue(0),
						xml.getAttributeValue(1),
						EMidlet
								.getInstance().gameCanvas);

				while (xml.nextTag() != KXmlParser.END_TAG) {
					tag = xml.getName();
					if (tag.equals("fullscreen")) {
						String value = xml.nextText();
						// "true" or "1" switch fullscreen on; other text switches it off.
						vsc.setFullscreen(value.equals("true") || value
								.equals("1") ? true : false);
					} else if (tag.equals("actions")) {
						// An AltPausePhaseListener is installed as manager just before
						// parseActions, which registers the actions on it.
						vsc
								.setManager(new AltPausePhaseListener(
										configLoader));
						parseActions(vsc, xml);
					}
				}

				// Registered with true, like screen and mainmenuscreen.
				screens.addScreen(vsc, true);

			}

		}
	}

}
