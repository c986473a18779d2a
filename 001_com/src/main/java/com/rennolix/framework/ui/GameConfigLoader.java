/*
 * Reads the XML resources that describe the program's menus, media lists, fonts, screen size and
 * levels, and turns them into framework objects handed to singleton managers. loadConfig must run
 * first: it reads /res/config.xml and stores the menu, game and language paths that loadMenu and
 * loadLevels open. loadMenu parses the image, sound and video lists and registers a
 * DemoIntroAction, while parseScreens, given a loader and a reader, builds forms by dispatching
 * each child tag to a private parse method. Every parse method follows one cursor rule: it is
 * entered with the reader on its element's start tag and walks the children with nextTag and
 * nextText, so element order in the XML matters. loadLevels joins each level's images with the
 * pause images found by loadMenu.
 */
package com.rennolix.framework.ui;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.game.Sprite;

import unnamed.Animation;
import unnamed.AnimationManager;
import unnamed.AudioManager;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import unnamed.DigitRenderer;
import unnamed.DisplayManager;
import unnamed.Ellipse;
import unnamed.EventManager;
import unnamed.EventQueue;
import unnamed.FireEvent;
import unnamed.FontManager;
import unnamed.LanguageManager;
import unnamed.Screen;
import unnamed.SoundManager;
import unnamed.SpriteSheet;
import unnamed.VideoManager;
import org.kxml2.io.KXmlParser;

/**
 * Results are kept across calls in two ways: static lists are read through the static getters,
 * while instance fields carry paths and pause images from one load method to the next. loadMenu
 * and loadLevels therefore only see the paths and pause images set on the same instance.
 */
final class GameConfigLoader {

	/**
	 * Menu image paths from menu_images, with four fixed resource paths appended at the end. It is
	 * static so getMenuImages can return it without an instance, and each loadMenu that meets a
	 * menu_images element replaces it.
	 */
	private static String[] menuImages;

	/**
	 * Sound paths from the sound children of the sounds block. It is static and returned by
	 * getSounds; loadLevels declares a local of the same name, so it never touches this field.
	 */
	private static String[] sounds;

	/**
	 * Pause image paths from pause_images. loadLevels appends them to every level's image list, so
	 * loadMenu has to set this first, and it stays null if the menu XML has no pause_images
	 * element.
	 */
	private String[] pauseImages;

	/**
	 * Video paths collected by parseVideos and handed to VideoManager in loadMenu.
	 */
	private String[] videos;

	/**
	 * Resource path read from menu_xml_path in loadConfig and opened by loadMenu.
	 */
	private String menuXmlPath;
	/**
	 * Resource path read from game_xml_path in loadConfig and opened by loadLevels.
	 */
	private String gameXmlPath;
	/**
	 * Read from default_language_path; loadConfig also copies it into LanguageManager.defaultPath.
	 */
	private String defaultLanguagePath;

	public GameConfigLoader() {}

	/**
	 * Requires menuXmlPath from loadConfig. After the root, the menu XML must hold three sibling
	 * blocks in a fixed order: images, sounds, videos. Each parse method ends by stepping to the
	 * start tag of the next block. Any exception, including a missing resource, is printed and
	 * swallowed. Later steps are then skipped, and the fields parsed so far keep their new values.
	 */
	public final void loadMenu() {
		try {

			KXmlParser xmlReader = new KXmlParser();
			xmlReader.setInput(new InputStreamReader(getClass().getResourceAsStream(menuXmlPath)));
			// Moves to the root start tag.
			xmlReader.nextTag();
			
			// The action is built while the reader is past the first event only, so it must stay
			// ahead of the second nextTag().
			DemoIntroAction action = new DemoIntroAction(this,xmlReader);

			// Moves to the start tag of the images block, the element that parseMenuImages walks.
			xmlReader.nextTag();
			parseMenuImages(xmlReader);
			parseSounds(xmlReader);
			parseVideos(xmlReader);

			// The action is registered only after all three blocks have parsed without an
			// exception.
			EventManager.getInstance().addListener(action);
			SoundManager.getInstance().load(sounds);
			VideoManager.getInstance().load(videos);

			// Passes the full menu image list, including the four appended fixed paths.
			EventManager.getInstance().preload(menuImages);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Entered on an animations start tag. Its first attribute, when non-empty, is a group id
	 * applied through AnimationManager.setGroup before each add. Settings are gathered from child
	 * tags into locals, and an Animation is built at each closing animation tag. Only name,
	 * duration, spriteId, componentName and tmp are cleared after each animation. interval,
	 * loopCount, loopDelay, looping, action, param and size carry over to later animations in the
	 * same group unless their tags appear again.
	 */
	private void parseAnimations(final FormContainer form, final KXmlParser xmlReader) throws IOException, XmlPullParserException {

		int size = 0;
		Animation animation = null;
		SpriteSheet sprite = null;
		int i = 0;
		int id = 0;
		int[] interval = new int[2];
		int loopCount = 0;
		int loopDelay = 0;
		int looping = 0;

		String name = null;
		String duration = null;
		String spriteId = null;
		String componentName = null;
		String[] tmp = null;
		String action = null;
		String param = null;
		String tag;

		// If the current tag is not animations, nothing is read and the reader stays where it was.
		if (xmlReader.getName().equals("animations")) {
			if (!xmlReader.getAttributeValue(0).equals("")) {
				id = Integer.parseInt(xmlReader.getAttributeValue(0));
			}
			// read until the closing animations tag
			while (xmlReader.nextTag() != XmlPullParser.END_DOCUMENT && (!(tag = xmlReader.getName()).equals("animations") || xmlReader.getEventType() != XmlPullParser.END_TAG)) {

				// interval tag
				if (xmlReader.getName().equals("interval") && xmlReader.getEventType() == XmlPullParser.START_TAG) {
					// interval takes its two attributes by position, first then second.
					interval[0] = Integer.parseInt(xmlReader.getAttributeValue(0));
					interval[1] = Integer.parseInt(xmlReader.getAttributeValue(1));
				}

				// loopCount tag
				else if (tag.equals("loop_count") && xmlReader.getEventType() == XmlPullParser.START_TAG) {
					loopCount = Integer.parseInt(xmlReader.nextText());
				}

				// loopDelay tag
				else if (tag.equals("loop_delay") && xmlReader.getEventType() == XmlPullParser.START_TAG) {
					loopDelay = Integer.parseInt(xmlReader.nextText());
				}

				// repeat_mode tag
				else if (tag.equals("repeat_mode") && xmlReader.getEventType() == XmlPullParser.START_TAG) {
					looping = Integer.parseInt(xmlReader.nextText());
				}

				// action tag
				else if (tag.equals("action") && xmlReader.getEventType() == XmlPullParser.START_TAG) {
					// Below, action is tested only for null; its value chooses nothing else in
					// this method.
					action = xmlReader.getAttributeValue(0);
				}

				//param tag
				else if (tag.equals("param") && xmlReader.getEventType() == XmlPullParser.START_TAG) {
					param = xmlReader.nextText();
				}

				// animation tag
				else if (tag.equals("animation") && xmlReader.getEventType() == XmlPullParser.START_TAG) {
					name = xmlReader.getAttributeValue(0);
					// The attribute count decides the target. With 4 attributes come a component,
					// a sprite slot and a duration; with 3, a component and a duration; with 2, a
					// duration only, and the display canvas is the target. Any other count leaves
					// these locals as they were, and size keeps the new count.
					if ((size = xmlReader.getAttributeCount()) == 4) {
						componentName = xmlReader.getAttributeValue(1);
						spriteId = xmlReader.getAttributeValue(2);
						duration = xmlReader.getAttributeValue(3);
					}
					else if (size == 3) {
						componentName = xmlReader.getAttributeValue(1);
						duration = xmlReader.getAttributeValue(2);
					}
					else if (size == 2) {
						duration = xmlReader.getAttributeValue(1);
					}
				}

				// animation param
				else if (tag.equals("anim_param") && xmlReader.getEventType() == XmlPullParser.START_TAG) {
					// Comma-separated frame indexes: "0,1,2" splits into three strings that become
					// {0, 1, 2} below. This tag must come before the closing animation tag because
					// tmp is read there.
					tmp = Animation.split(xmlReader.nextText(), ",");
				}

				// end of animation tag
				else if (tag.equals("animation") && xmlReader.getEventType() == XmlPullParser.END_TAG) {
					// prepare a size-sized array of animation sprite
					int[] images = new int[tmp.length];
					for (i = 0; i < tmp.length; i++) {
						images[i] = Integer.parseInt(tmp[i]);
					}
					// Each sprite slot has three accepted spellings. A spriteId matching none of
					// them leaves sprite null.
					if (size == 4) { // sprite id defined
						sprite = null;
						if (spriteId.equals("getfg") || spriteId.equals("fg") || spriteId.equals("foreground")) {
							sprite = form.getComponent(componentName).foreground;
						}
						else if (spriteId.equals("getbg") || spriteId.equals("bg") || spriteId.equals("background")) {
							sprite = form.getComponent(componentName).background;
						}
						else if (spriteId.equals("getselectedbg") || spriteId.equals("selectedbg") || spriteId.equals("selected_background")) {
							// The selected slots exist only on Button, so the named component must
							// be a Button for these two spellings.
							sprite = ((Button) form.getComponent(componentName)).selectedBackground;
						}
						else if (spriteId.equals("getselectedfg") || spriteId.equals("selectedfg") || spriteId.equals("selected_foreground")) {
							sprite = ((Button) form.getComponent(componentName)).selectedForeground;
						}
						// With an action, the switch or toggle subclass receives this loader and
						// param; without one, a plain Animation is built. The same choice repeats
						// in the other two targets.
						if (action != null) {
							animation = new AnimationToggleButton(this, name, sprite, Integer.parseInt(duration), images, param);
						}
						else {
							animation = new Animation(name, sprite, Integer.parseInt(duration), images);
						}
					}
					else if (size == 3) { // could be a widget
						{
							if (action != null) {
								animation = new AnimatedSwitchButton(this, name, form.getComponent(componentName), Integer.parseInt(duration), images, param);
							}
							else {
								animation = new Animation(name, form.getComponent(componentName), Integer.parseInt(duration), images);
							}
						}
					}
					else { // the display canvas
						// Reached for any size other than 3 or 4, so the animation drives the
						// splash canvas display.
						if (action != null) {
							animation = new GraphicsSwitchButton(this, name, EMidlet.getInstance().splashCanvas.display, Integer.parseInt(duration), images, param);
						}
						else {
							animation = new Animation(name, EMidlet.getInstance().splashCanvas.display, Integer.parseInt(duration), images);
						}
					}

					// setInterval runs for every animation, even when no interval tag appeared,
					// using zeros or the values last read in this group.
					animation.setInterval(interval[0], interval[1]);
					// A zero loop count or repeat mode, from an absent tag or an explicit 0, skips
					// the setter.
					if (loopCount != 0) {
						animation.setLoopCount(loopCount);
					}
					if (looping != 0) {
						animation.setRepeatMode(looping);

					}
					// For a non-zero group id, setGroup is called again before every add.
					if (id != 0) {
						AnimationManager.getInstance().setGroup(id);
					}
					AnimationManager.getInstance().add(animation);
					name = null;
					duration = null;
					spriteId = null;
					componentName = null;
					tmp = null;
				}
			}
		}
	}

	/**
	 * Entered on a layout start tag; reads children up to its end tag and returns a new Viewport.
	 * Each scalar tag is read with nextText, which leaves the reader on that child's end tag so
	 * the next nextTag reaches the next sibling. Bounds and angles are re-sent whole on every tag,
	 * so the tags may come in any order.
	 */
	private Viewport parseLayout(final KXmlParser xmlReader) throws IOException, XmlPullParserException {

		Viewport viewport = new Viewport();
		String tag;
		int startAngle = 0;
		int endAngle = 0;
		String text;
		int x = 0;
		int y = 0;
		int width = 0;
		int height = 0;
		while (xmlReader.nextTag() != XmlPullParser.END_TAG) {
			tag = xmlReader.getName();
			// type tag
			if (tag.equals("type")) {
				// Each known layout name maps to a mode number, matched exactly as spelled here.
				// Empty text or an unknown name leaves the mode unchanged.
				if (!(text = xmlReader.nextText()).equals("")) {
					if (text.equals("vertical_center")) {
						viewport.setMode(7);
					}
					else if (text.equals("vertical_left")) {
						viewport.setMode(6);
					}
					else if (text.equals("vertical_right")) {
						viewport.setMode(8);
					}
					else if (text.equals("diagonal_left")) {
						viewport.setMode(9);
					}
					else if (text.equals("diagonal_right")) {
						viewport.setMode(10);
					}
					else if (text.equals("horizantal_center")) {
						viewport.setMode(4);
					}
					else if (text.equals("horizantal_bottom")) {
						viewport.setMode(5);
					}
					else if (text.equals("horizantal_top")) {
						viewport.setMode(3);
					}
					else if (text.equals("free")) {
						viewport.setMode(1);
					}
					else if (text.equals("vertical_horizontal_flow")) {
						viewport.setMode(2);
					}
					else if (text.equals("elliptical")) {
						viewport.setMode(0);
					}
				}
			}
			// x tag
			if (tag.equals("x")) {
				// Only x changes; the other three bounds come from the viewport's current fields.
				// For example, <x>10</x> after <width>100</width> calls setBounds(10, y, 100,
				// height).
				if (!(text = xmlReader.nextText()).equals("")) {
					x = Integer.parseInt(text);
					viewport.setBounds(x, viewport.y, viewport.width, viewport.height);
				}
			}
			// y tag
			else if (tag.equals("y")) {
				if (!(text = xmlReader.nextText()).equals("")) {
					y = Integer.parseInt(text);
					viewport.setBounds(viewport.x, y, viewport.width, viewport.height);
				}
			}
			// width tag
			else if (tag.equals("width")) {
				if (!(text = xmlReader.nextText()).equals("")) {
					width = Integer.parseInt(text);
					viewport.setBounds(viewport.x, viewport.y, width, viewport.height);
				}
			}
			// height tag
			else if (tag.equals("height")) {
				if (!(text = xmlReader.nextText()).equals("")) {
					height = Integer.parseInt(text);
					viewport.setBounds(viewport.x, viewport.y, viewport.width, height);
				}
			}
			// ellipse tag
			else if (tag.equals("ellipse")) {
				// The ellipse's children are read up to its end tag. a, b, cx and cy keep the last
				// value of each pair so every setter gets both halves: <a>40</a> then <b>20</b>
				// calls setAxes(40, 0) and then setAxes(40, 20).
				Ellipse ellipse = new Ellipse();
				int a = 0;
				int b = 0;
				int cx = 0;
				int cy = 0;
				while (xmlReader.nextTag() != XmlPullParser.END_TAG) {
					if (xmlReader.getName().equals("a")) {
						ellipse.setAxes(a = Integer.parseInt(xmlReader.nextText()), b);
					}
					else if (xmlReader.getName().equals("b")) {
						ellipse.setAxes(a, b = Integer.parseInt(xmlReader.nextText()));
					}
					else if (xmlReader.getName().equals("angle")) {
						ellipse.setAngle(Integer.parseInt(xmlReader.nextText()));
					}
					else if (xmlReader.getName().equals("x")) {
						ellipse.setCenter(cx = Integer.parseInt(xmlReader.nextText()), cy);
					}
					else if (xmlReader.getName().equals("y")) {
						ellipse.setCenter(cx, cy = Integer.parseInt(xmlReader.nextText()));
					}
				}
				// The finished ellipse is stored as the viewport's listener.
				viewport.listener = ellipse;
			}
			// angle start tag
			else if (tag.equals("angle_start")) {
				// startAngle and endAngle persist across the loop for the same reason, so
				// setAngles always receives the latest value of both.
				startAngle = Integer.parseInt(xmlReader.nextText());
				viewport.setAngles(startAngle, endAngle);
			}
			// angle end tag
			else if (tag.equals("angle_end")) {
				endAngle = Integer.parseInt(xmlReader.nextText());
				viewport.setAngles(startAngle, endAngle);
			}
		}

		return viewport;
	}

	/**
	 * Entered with the reader on the start tag of a component's attribute block. Reads each child
	 * up to the block's end tag, then steps once more so the reader rests on the start tag of the
	 * next sibling block, which the callers walk next. Position and size setters reuse the
	 * component's current other coordinate, so tag order does not matter.
	 */
	private void parseWidgetAttributes(final Component component, final KXmlParser xmlReader) throws IOException, XmlPullParserException {

		String text;

		while (xmlReader.nextTag() != XmlPullParser.END_TAG) {

			String tag = xmlReader.getName();

			// x attribute
			if (tag.equals("x")) {
				component.setPosition(Integer.parseInt((text = xmlReader.nextText())), component.y);
			}
			// y attribute
			else if (tag.equals("y")) {
				component.setPosition(component.x, Integer.parseInt((text = xmlReader.nextText())));
			}
			// width attribute
			else if (tag.equals("width")) {
				component.setSize(Integer.parseInt((text = xmlReader.nextText())), component.height);
			}
			// height attribute
			else if (tag.equals("height")) {
				component.setSize(component.width, Integer.parseInt((text = xmlReader.nextText())));
			}
			// enabled or disabled attribute
			else if (tag.equals("enabled")) {
				text = xmlReader.nextText();
				// Boolean tags accept "true" or "1"; any other text, including empty, gives false.
				component.enabled = text.equals("true") || text.equals("1") ? true : false;
			}
			// visible attribute
			else if (tag.equals("visible")) {
				text = xmlReader.nextText();
				component.visible = text.equals("true") || text.equals("1") ? true : false;
			}
			// auto_resize attribute
			else if (tag.equals("auto_resize")) {
				text = xmlReader.nextText();
				component.autoResize = text.equals("true") || text.equals("1") ? true : false;
			}
			// auto_pos attribute
			else if (tag.equals("auto_pos")) {
				text = xmlReader.nextText();
				component.autoPos = text.equals("true") || text.equals("1") ? true : false;
			}
			// background_color attribute
			else if (tag.equals("background_color")) {
				text = xmlReader.nextText();
				// Background and foreground colors are hexadecimal, so "FF0000" gives 16711680.
				// border_color below is decimal.
				component.setBackgroundColor(Integer.parseInt(text, 16));
			}
			else if (tag.equals("foreground_color")) {
				text = xmlReader.nextText();
				component.setForegroundColor(Integer.parseInt(text, 16));
			}
			// border_color attribute
			else if (tag.equals("border_color")) {
				text = xmlReader.nextText();
				component.borderColor = Integer.parseInt(text);
			}
			// border size attribute
			else if (tag.equals("border_size")) {
				text = xmlReader.nextText();
				component.borderWidth = Integer.parseInt(text);
			}
			// background -type simple or animation- attribute
			else if (tag.equals("background")) {
				// parseSprite walks the nested sprite element and leaves the reader on its end
				// tag.
				component.setBackground(parseSprite(xmlReader));
			}
			// foreground -type simple or animation- attribute
			else if (tag.equals("foreground")) {
				component.setForeground(parseSprite(xmlReader));
			}
		}
		xmlReader.nextTag();

	}

	/**
	 * parsing a sprite
	 * @return a sprite
	 */
	private static SpriteSheet parseSprite(final KXmlParser xmlReader) throws IOException, XmlPullParserException {

		// frameWidth and frameHeight start at -1 to mark "not given". The totals default to 0 when
		// their tags are absent.
		String imagePath = null;
		int frameWidth = -1;
		int frameHeight = -1;
		int totalWidth = 0;
		int totalHeight = 0;

		SpriteSheet sprite;
		// Reads the sprite element's children up to its end tag, one value per known tag.
		while (xmlReader.nextTag() != XmlPullParser.END_TAG) {

			String tag = xmlReader.getName();

			// image path tag
			if (tag.equals("imagepath")) {
				imagePath = xmlReader.nextText();
			}
			// frame width tag
			else if (tag.equals("framewidth")) {
				frameWidth = Integer.parseInt(xmlReader.nextText());
			}
			// frame height tag
			else if (tag.equals("frameheight")) {
				frameHeight = Integer.parseInt(xmlReader.nextText());
			}
			// total width tag
			else if (tag.equals("imagewidth")) {
				totalWidth = Integer.parseInt(xmlReader.nextText());
			}
			// total height tag
			else if (tag.equals("imageheight")) {
				totalHeight = Integer.parseInt(xmlReader.nextText());
			}

		}

		// animation
		if (frameWidth != -1 && frameHeight != -1) {
			// When both frame sizes are given, the frame constructor is used, for example 32 by 32
			// frames of a 128 by 32 image. If either one is missing, the single-image constructor
			// is used with the total size.
			sprite = new SpriteSheet(imagePath, frameWidth, frameHeight, totalWidth, totalHeight, false);
		}
		// simple image
		else {
			sprite = new SpriteSheet(imagePath, totalWidth, totalHeight, false);
		}

		return sprite;
	}

	/**
	 * Entered on a button, optionbutton or sharebutton start tag whose first attribute is the
	 * name. Expects, in order, an attribute block, a property block, an options block for
	 * optionbutton only, and an actions block. Each step leaves the reader where the next one
	 * expects it, and the final nextTag lands on the button's own end tag. A type other than these
	 * three leaves button null.
	 */
	private Button parseButton(final KXmlParser xmlReader, final String type) throws IOException, XmlPullParserException {

		Button button = null;

		String text = null;
		String optionTextKey = null;

		if (type.equals("button")) {
			button = new Button(xmlReader.getAttributeValue(0));
		}
		else if (type.equals("optionbutton")) {
			button = new TextCarousel(xmlReader.getAttributeValue(0));
		}
		else if (type.equals("sharebutton")) {
			button = new Tooltip(xmlReader.getAttributeValue(0));
		}

		// Moves to the start tag of the attribute block, which parseWidgetAttributes needs.
		xmlReader.nextTag();

		parseWidgetAttributes(button, xmlReader);

		// Property block: its children are read up to its end tag.
		while (xmlReader.nextTag() != XmlPullParser.END_TAG) {
			String tag = xmlReader.getName();
			// alignment tag
			if (tag.equals("alignment")) {
				// Alignment names map to 0, 1 and 2; any other text leaves the alignment
				// unchanged.
				if ((text = xmlReader.nextText()).equals("LEFT_CENTER")) {
					button.setAlignment(0);
				}
				else if (text.equals("RIGHT_CENTER")) {
					button.setAlignment(1);
				}
				else if (text.equals("CENTER")) {
					button.setAlignment(2);
				}
			}
			// text tag
			else if (tag.equals("text")) {
				button.setText(xmlReader.nextText());
			}
			// textKey tag
			else if (tag.equals("textKey")) {
				text = xmlReader.nextText();
				if (type.equals("optionbutton")) {
					// applied after the options are set
					optionTextKey = text;
				}
				else {
					button.setTextKey(text, true);
				}
			}
			// selectedBackground attribute
			else if (tag.equals("selected_background_color")) {
				// The selected colors are parsed as decimal here, unlike background_color.
				button.selectedBackgroundColor = Integer.parseInt(xmlReader.nextText());
			}
			// selectedForeground attribute
			else if (tag.equals("selected_foreground_color")) {
				button.selectedForegroundColor = Integer.parseInt(xmlReader.nextText());
			}
			// selectedBorder attribute
			else if (tag.equals("selected_border_color")) {
				button.selectedBorderColor = Integer.parseInt(xmlReader.nextText());
				// A border color given without a size gets size 1; a later selected_border_size
				// tag still overrides it.
				if (button.selectedBorderSize == 0) {
					button.selectedBorderSize = 1;
				}
			}
			// selectedBorderWidth attribute
			else if (tag.equals("selected_border_size")) {
				button.selectedBorderSize = Integer.parseInt(xmlReader.nextText());
			}
			// vertical_offset attribute
			else if (tag.equals("vertical_offset")) {
				button.verticalOffset = Integer.parseInt(xmlReader.nextText());
			}
			// horizontal_offset attribute
			else if (tag.equals("horizontal_offset")) {
				button.horizontalOffset = Integer.parseInt(xmlReader.nextText());
			}
			// selected background attribute
			else if (tag.equals("selected_background")) {
				button.selectedBackground = parseSprite(xmlReader);
			}
			// selected foreground attribute
			else if (tag.equals("selected_foreground")) {
				button.selectedForeground = parseSprite(xmlReader);
			}
		}
		// Steps to the start of the options block for optionbutton, or to the actions start tag
		// otherwise.
		xmlReader.nextTag();

		if (type.equals("optionbutton")) {

			String[] options;

			Vector optionsV = new Vector();

			// Every child's text is read so the cursor advances, but only option_key and
			// image_path values are kept, in document order.
			while (xmlReader.nextTag() != XmlPullParser.END_TAG) {
				String tag = xmlReader.getName();
				String param = xmlReader.nextText();
				if (tag.equals("option_key") || tag.equals("image_path")) {
					optionsV.addElement(param);
				}
			}

			options = new String[optionsV.size()];

			for (int i = 0; i < options.length; i++) {
				options[i] = (String) optionsV.elementAt(i);
			}
			((TextCarousel) button).setOptions(options, true);
			if (optionTextKey != null) {
				button.setTextKey(optionTextKey, true);
			}
			// Moves from the options end tag to the actions start tag.
			xmlReader.nextTag();
		}

		// parseActions casts button.listener to ComponentGroups, so the listener has to be set
		// before that call.
		button.listener = new ComponentGroups(this);
		GameConfigLoader.parseActions(button, xmlReader);
		// From the actions end tag to the button's end tag, so the next nextTag in parseScreens
		// reaches the next widget.
		xmlReader.nextTag();

		return button;
	}

	/**
	 * Gives a form the TransitionGroups listener that parseActions casts to when the invoker is a
	 * FormContainer. parseScreens calls this just before parseActions for each actions tag,
	 * replacing any earlier listener.
	 */
	private void attachListener(final FormContainer form) {
		form.listener = new TransitionGroups(this);
	}

	/**
	 * Entered on an actions start tag; reads up to the matching actions end tag. Event tags set
	 * the current group number, 1 to 6, and action and param tags fill the pending command. Each
	 * closing action tag adds a CommandAction to that group on the invoker's listener or action
	 * table. Only param is cleared after each command, so group carries over, and a command
	 * without its own param gets null.
	 */
	private static void parseActions(final Object invoker, final KXmlParser xmlReader) throws IOException, XmlPullParserException {

		int group = 0;
		String action = null;
		String param = null;
		String tag;

		// read until the closing actions tag
		while (xmlReader.nextTag() != XmlPullParser.END_DOCUMENT && (!(tag = xmlReader.getName()).equals("actions") || xmlReader.getEventType() != XmlPullParser.END_TAG)) {

			if (tag.equals("action_performed") && xmlReader.getEventType() == XmlPullParser.START_TAG) {
				group = 1;
			}
			else if (tag.equals("on_selected") && xmlReader.getEventType() == XmlPullParser.START_TAG) {
				group = 2;
			}
			else if (tag.equals("on_deselected") && xmlReader.getEventType() == XmlPullParser.START_TAG) {
				group = 3;
			}
			else if (tag.equals("on_value_change") && xmlReader.getEventType() == XmlPullParser.START_TAG) {
				group = 4;
			}
			else if (tag.equals("on_shown") && xmlReader.getEventType() == XmlPullParser.START_TAG) {
				group = 5;
			}
			else if (tag.equals("on_close") && xmlReader.getEventType() == XmlPullParser.START_TAG) {
				group = 6;
			}
			else if (xmlReader.getName().equals("action") && xmlReader.getEventType() == XmlPullParser.START_TAG) {
				action = xmlReader.getAttributeValue(0);
			}
			else if (tag.equals("param") && xmlReader.getEventType() == XmlPullParser.START_TAG) {
				param = xmlReader.nextText();
			}

			else if (tag.equals("action") && xmlReader.getEventType() == XmlPullParser.END_TAG) {
				// The invoker's kind picks the table, and each must already hold a listener of the
				// cast type, set by parseButton, attachListener or the videoscreen branch. For an
				// invoker of any other kind the command is built but not stored.
				CommandAction command = new CommandAction(invoker, action, param);
				if (invoker instanceof Component) {
					((ComponentGroups) ((Component) invoker).listener).addToGroup(group, command);
				}
				else if (invoker instanceof FormContainer) {
					((TransitionGroups) ((FormContainer) invoker).listener).addToGroup(group, command);
				}
				else if (invoker instanceof VideoScreen) {
					((VideoScreen) invoker).actions.addToGroup(group, command);
				}

				param = null;
			}
		}

	}

	/**
	 * Walks the images block. Under menu_images and pause_images, every child's text is kept as a
	 * path whatever the child's name. Ends by stepping to the start tag of the sounds block, which
	 * parseSounds expects.
	 */
	private void parseMenuImages(final KXmlParser xmlReader) throws IOException, XmlPullParserException {

		Vector vector = new Vector();
		Vector pauseImagesV = new Vector();

		while (xmlReader.nextTag() != XmlPullParser.END_TAG) {
			String tag = xmlReader.getName();
			if (tag.equals("menu_images")) {

				while (xmlReader.nextTag() != XmlPullParser.END_TAG) {

					vector.addElement(xmlReader.nextText());

				}

				// Four extra slots hold fixed resource paths after the parsed ones. For example, 3
				// parsed paths give length 7, with the fixed paths at indexes 3 to 6.
				menuImages = new String[vector.size() + 4];
				for (int i = 0; i < vector.size(); i++) {
					menuImages[i] = (String) vector.elementAt(i);
				}

				menuImages[menuImages.length - 4] = "/res/facebook.png";
				menuImages[menuImages.length - 3] = "/res/twitter.png";
				menuImages[menuImages.length - 2] = "/res/vk.png";
				menuImages[menuImages.length - 1] = "/res/rennolix.png";

			}
			else if (tag.equals("pause_images")) {
				while (xmlReader.nextTag() != XmlPullParser.END_TAG) {

					pauseImagesV.addElement(xmlReader.nextText());

				}

				pauseImages = new String[pauseImagesV.size()];
				for (int i = 0; i < pauseImagesV.size(); i++) {
					pauseImages[i] = (String) pauseImagesV.elementAt(i);
				}

			}
		}

		// Leaves the images block for the start of the sounds block.
		xmlReader.nextTag();
	}

	/**
	 * Collects the text of each sound child of the sounds block into the static sounds array,
	 * replacing the array even when it ends up empty. Then steps to the start tag of the videos
	 * block.
	 */
	private static void parseSounds(final KXmlParser xmlReader) throws IOException, XmlPullParserException {

		Vector vector = new Vector();

		while (xmlReader.nextTag() != XmlPullParser.END_TAG) {
			String tag = xmlReader.getName();
			if (tag.equals("sound")) {
				vector.addElement(xmlReader.nextText());

			}
		}

		sounds = new String[vector.size()];
		for (int i = 0; i < vector.size(); i++) {
			sounds[i] = (String) vector.elementAt(i);
		}

		xmlReader.nextTag();
	}

	/**
	 * Same pattern as parseSounds for video children, filling the instance videos array. The
	 * closing nextTag leaves the videos block.
	 */
	private void parseVideos(final KXmlParser xmlReader) throws IOException, XmlPullParserException {

		Vector vector = new Vector();

		while (xmlReader.nextTag() != XmlPullParser.END_TAG) {
			String tag = xmlReader.getName();
			if (tag.equals("video")) {
				vector.addElement(xmlReader.nextText());

			}
		}

		videos = new String[vector.size()];
		for (int i = 0; i < vector.size(); i++) {
			videos[i] = (String) vector.elementAt(i);
		}

		xmlReader.nextTag();
	}

	/**
	 * Entered on a label start tag whose two attributes are passed to TextPanel2 in order. Reads
	 * the attribute block through parseWidgetAttributes, then a property block where empty values
	 * are ignored. The final nextTag lands on the label's end tag.
	 */
	private TextPanel2 parseLabel(final KXmlParser xmlReader) throws IOException, XmlPullParserException {

		TextPanel2 label = new TextPanel2(xmlReader.getAttributeValue(0), xmlReader.getAttributeValue(1));
		xmlReader.nextTag();

		parseWidgetAttributes(label, xmlReader);

		while (xmlReader.nextTag() != XmlPullParser.END_TAG) {

			String tag = xmlReader.getName();

			// alignment attribute
			if (tag.equals("alignment")) {
				String text = "";
				if (!(text = xmlReader.nextText()).equals("")) {
					// Label alignment numbering differs from buttons: left is 0, center is 1 and
					// right is 2.
					if (text.equals("center")) {
						label.setAlignment(1);
					}
					else if (text.equals("left")) {
						label.setAlignment(0);
					}
					else if (text.equals("right")) {
						label.setAlignment(2);
					}
				}
			}
			// vertical offset attribute
			else if (tag.equals("vertical_offset")) {
				String text = "";
				if (!(text = xmlReader.nextText()).equals("")) {
					label.setOriginY(Integer.parseInt(text));
				}
			}
			// horizontal offset attribute
			else if (tag.equals("horizontal_offset")) {
				String text = "";
				if (!(text = xmlReader.nextText()).equals("")) {
					label.setOriginX(Integer.parseInt(text));
				}
			}
			// selectedborder color attribute
			else if (tag.equals("selectedborder_color")) {
				String text = "";
				if (!(text = xmlReader.nextText()).equals("")) {
					label.setBorderColor(Integer.parseInt(text));
				}
			}
			// selectedborder size attribute
			else if (tag.equals("selectedborder_size")) {
				String text = "";
				if (!(text = xmlReader.nextText()).equals("")) {
					label.setBorderWidth(Integer.parseInt(text));
				}
			}
			// automatic shift attribute
			else if (tag.equals("automatic_shift")) {
				String text = "";
				if (!(text = xmlReader.nextText()).equals("")) {
					// Only the exact text "true" enables this; "1" gives false here, unlike the
					// widget attribute booleans.
					label.setAutoScroll(text.equals("true") ? true : false);
				}
			}
			// scrollBar visibility attribute
			else if (tag.equals("scrollBar_visibility")) {
				String text = "";
				if (!(text = xmlReader.nextText()).equals("")) {
					label.setScrollEnabled(text.equals("true") ? true : false);
				}
			}
			// scrollBar velocity attribute
			else if (tag.equals("scrollBar_velocity")) {
				String text = "";
				if (!(text = xmlReader.nextText()).equals("")) {
					label.setScrollStep(Integer.parseInt(text));
				}
			}
		}
		xmlReader.nextTag();

		return label;
	}

	/**
	 * Same block layout as parseLabel. Every property child's text is read before the tag is
	 * matched, so each child is consumed whether or not its tag is known.
	 */
	private ProgressBar parseProgressBar(final KXmlParser xmlReader) throws IOException, XmlPullParserException {

		ProgressBar pb = new ProgressBar(xmlReader.getAttributeValue(0));

		xmlReader.nextTag();
		parseWidgetAttributes(pb, xmlReader);

		while (xmlReader.nextTag() != XmlPullParser.END_TAG) {

			String tag = xmlReader.getName();
			String param = xmlReader.nextText();
			// value attribute
			if (tag.equals("value") && !param.equals("")) {
				pb.setProgress(Integer.parseInt(param));
			}
			// type attribute
			else if (tag.equals("type")) {
				// Fill type names map to numbers 10 to 13. color_mode reuses 11 for BOX_FILL and
				// uses 101 and 102 for the others. Unknown names leave the setting unchanged.
				if (param.equals("BOX_FILL")) {
					pb.setFillType(11);
				}
				else if (param.equals("ANIMATION")) {
					pb.setFillType(10);
				}
				else if (param.equals("CIRCULAR_FILL")) {
					pb.setFillType(12);
				}
				else if (param.equals("CIRCULAR_LINE")) {
					pb.setFillType(13);
				}
			}
			// color mode attribute
			else if (tag.equals("color_mode")) {
				if (param.equals("BOX_FILL")) {
					pb.setColorMode(11);
				}
				else if (param.equals("FADE")) {
					pb.setColorMode(101);
				}
				else if (param.equals("GRADIENT")) {
					pb.setColorMode(102);
				}
			}
			// margin attribute
			else if (tag.equals("margin") && !param.equals("")) {
				pb.setMargin(Integer.parseInt(param));

			}
			// fillOffsetX attribute
			else if (tag.equals("fill_offset_x") && !param.equals("")) {
				// Each offset axis keeps the other from the bar's getters, so either tag may
				// appear alone.
				pb.setFillOffset(Integer.parseInt(param), pb.getFillOffsetY());
			}
			// fillOffsetY attribute
			else if (tag.equals("fill_offset_y") && !param.equals("")) {
				pb.setFillOffset(pb.getFillOffsetX(), Integer.parseInt(param));
			}
			// trans_color attribute
			else if (tag.equals("trans_color") && !param.equals("")) {
				pb.setTransColor(Integer.parseInt(param));
			}
		}

		xmlReader.nextTag();
		return pb;
	}

	/**
	 * Two attributes build a Picture when the second is named imageId. Four attributes add a width
	 * and height taken from positions 2 and 3. Any other count returns null without moving the
	 * reader.
	 */
	private Picture parseImageView(final KXmlParser xmlReader) throws IOException, XmlPullParserException {

		Picture imageView = null;
		int imageWidth = 0;
		int imageHeight = 0;
		int size = 0;

		if ((size = xmlReader.getAttributeCount()) == 2) {
			if (xmlReader.getAttributeName(1).equals("imageId")) {
				imageView = new Picture(xmlReader.getAttributeValue(0), xmlReader.getAttributeValue(1));
			}
		}
		else if (size == 4) {
			imageWidth = Integer.parseInt(xmlReader.getAttributeValue(2));
			imageHeight = Integer.parseInt(xmlReader.getAttributeValue(3));
			imageView = new Picture(xmlReader.getAttributeValue(0), xmlReader.getAttributeValue(1), imageWidth, imageHeight);
		}
		else {
			return null;
		}

		xmlReader.nextTag();

		parseWidgetAttributes(imageView, xmlReader);

		// The property block is skipped: the loop stops at the first end tag, so that block must
		// be empty for the final nextTag to land on the imageview end tag.
		while (xmlReader.nextTag() != XmlPullParser.END_TAG) {}

		xmlReader.nextTag();
		return imageView;
	}

	private ImageWidget parseParticleView(final KXmlParser xmlReader) throws IOException, XmlPullParserException {

		ImageWidget particleView = null;

		int size = 0;

		// A view is built only when the element has exactly one attribute; otherwise null is
		// returned and the reader is not moved.
		if ((size = xmlReader.getAttributeCount()) == 1) {

			particleView = new ImageWidget(xmlReader.getAttributeValue(0), null);
			xmlReader.nextTag();

			parseWidgetAttributes(particleView, xmlReader);

			while (xmlReader.nextTag() != XmlPullParser.END_TAG) {
				String tag = xmlReader.getName();
				if (tag.equals("fire")) {
					// The first two attributes of a fire child, parsed as integers, make a
					// FireEvent. The event is queued, the queue is activated and the event is set
					// as the view's content. The extra nextTag moves to the fire end tag, so fire
					// must have no content.
					FireEvent event = new FireEvent(Integer.parseInt(xmlReader.getAttributeValue(0)),Integer.parseInt(xmlReader.getAttributeValue(1)));
					EventQueue.getInstance().add(event);
					EventQueue.getInstance().setActive(true);
					xmlReader.nextTag();
					particleView.setContent(event);
				}
			}

			xmlReader.nextTag();
			return particleView;
		}

		return null;
	}

	/**
	 * Reads the name attribute and the attribute block. The property block's children are read and
	 * discarded, which keeps the cursor in step, and the final nextTag lands on the adpanel end
	 * tag.
	 */
	private ImageSlideWidget parseAdPanel(final KXmlParser xmlReader) throws IOException, XmlPullParserException {

		ImageSlideWidget adPanel = new ImageSlideWidget(xmlReader.getAttributeValue(0));
		xmlReader.nextTag();

		parseWidgetAttributes(adPanel, xmlReader);

		while (xmlReader.nextTag() != XmlPullParser.END_TAG) {

			xmlReader.nextText();

		}

		xmlReader.nextTag();

		return adPanel;
	}

	/**
	 * Reads /res/config.xml. The first block under the root holds scalar settings, one child per
	 * setting, and the next block lists fonts. Settings go to the midlet, this loader's path
	 * fields, LanguageManager and DisplayManager; sizes default to 240 by 320 when their tags are
	 * absent. The reader is closed in finally, and parse errors propagate to the caller.
	 */
	public final void loadConfig(final EMidlet midlet) throws IOException, XmlPullParserException {

		int defaultWidth = 240;
		int defaultHeight = 320;
		int currentWidth = 240;
		int currentHeight = 320;

		Vector names = new Vector();
		Vector types = new Vector();
		Vector pngs = new Vector();
		Vector indexes = new Vector();

		String params;
		String tag;
		// EFW configuration file reading
		KXmlParser xmlReader = new KXmlParser();
		InputStreamReader reader = new InputStreamReader(getClass().getResourceAsStream("/res/config.xml"));
		try {
		xmlReader.setInput(reader);
		// Root start tag first, then the start tag of the settings block.
		xmlReader.nextTag();
		xmlReader.nextTag();

		while (xmlReader.nextTag() != XmlPullParser.END_TAG) {
			// The text of every child is read before matching, so an unknown setting tag is
			// consumed and skipped.
			tag = xmlReader.getName();
			// getting parameter value for each tag
			params = xmlReader.nextText();
			// demo duration tag
			if (tag.equals("demo_duration")) {
				midlet.demoDuration = Integer.parseInt(params);
			}
			// game id tag
			else if (tag.equals("game_id")) {
				midlet.gameId = Integer.parseInt(params);
			}
			// EFW version tag
			else if (tag.equals("efw_version")) {
				midlet.efwVersion = params;
			}
			// game version tag
			else if (tag.equals("game_version")) {
				midlet.gameVersion = params;
			}
			// orientation tag
			else if (tag.equals("orientation")) {
				if (params.equals("vertical")) {

				}
				else if (params.equals("horizontal")) {

				}
			}
			// default width tag
			else if (tag.equals("default_width")) {
				defaultWidth = Integer.parseInt(params);
			}
			// default height tag
			else if (tag.equals("default_height")) {
				defaultHeight = Integer.parseInt(params);
			}
			// current width tag
			else if (tag.equals("current_width")) {
				currentWidth = Integer.parseInt(params);
			}
			// current height tag
			else if (tag.equals("current_height")) {
				currentHeight = Integer.parseInt(params);
			}
			// menu xml tag
			else if (tag.equals("menu_xml_path")) {
				menuXmlPath = params;
			}
			// game xml tag
			else if (tag.equals("game_xml_path")) {
				gameXmlPath = params;
			}
			// lang tag
			else if (tag.equals("default_language_path")) {
				defaultLanguagePath = params;
				LanguageManager.defaultPath = defaultLanguagePath;
			}

		}

		// Applied after the loop, so the size tags may appear in any order.
		DisplayManager.getInstance().setCurrentSize(currentWidth, currentHeight);
		DisplayManager.getInstance().setDefaultSize(defaultWidth, defaultHeight);

		// From the settings end tag to the start tag of the fonts block.
		xmlReader.nextTag();

		// Stops at the first tag named fonts, which is the block's end tag because its start tag
		// was already passed. font wrappers are skipped, and every other tag's text goes into one
		// of four lists by name.
		while (xmlReader.nextTag() != XmlPullParser.END_DOCUMENT && !(tag = xmlReader.getName()).equals("fonts")) {
			if (!tag.equals("font")) {

				params = xmlReader.nextText();

				if (tag.equals("name")) {
					names.addElement(params);
				}
				else if (tag.equals("type")) {
					types.addElement(params);
				}
				else if (tag.equals("png_file")) {
					pngs.addElement(params);
				}
				else if (tag.equals("index_file")) {
					indexes.addElement(params);
				}
			}

		}

		// The four lists are paired by position, so each font must give name, type, png_file and
		// index_file; the second font's fields all sit at index 1. HEX and WEX build a
		// DigitRenderer with the same arguments. Any other type leaves font null, and that value
		// is still passed to addFont.
		for (int i = 0; i < names.size(); i++) {
			DigitRenderer font = null;

			if (((String) types.elementAt(i)).equals("HEX")) {
				font = new DigitRenderer((String) names.elementAt(i), (String) pngs.elementAt(i), (String) indexes.elementAt(i));
			}
			else if (((String) types.elementAt(i)).equals("WEX")) {
				font = new DigitRenderer((String) names.elementAt(i), (String) pngs.elementAt(i), (String) indexes.elementAt(i));
			}
			FontManager.getInstance().addFont(font);
		}
		}
		finally {
			reader.close();
		}

	}

	/**
	 * Requires gameXmlPath from loadConfig and pauseImages from loadMenu on this instance. Each
	 * level element's id attribute, image paths and sound paths become one Screen, handed to
	 * AudioManager.addLevel when the level closes. Parse errors propagate, and the reader is
	 * closed in finally.
	 */
	public final void loadLevels() throws IOException, XmlPullParserException {

		String tag;

		Vector images = null;
		Vector sounds = null;

		String id = null;

		String[] levelImages;
		String[] clientImages;
		String[] soundImages;

		// game levels file reading
		KXmlParser xmlReader = new KXmlParser();
		InputStreamReader reader = new InputStreamReader(getClass().getResourceAsStream(gameXmlPath));
		try {
		xmlReader.setInput(reader);

		xmlReader.nextTag();

		// Stops at the first later tag named levels, a closing levels tag, since the root start
		// tag was already passed.
		while (xmlReader.nextTag() != XmlPullParser.END_DOCUMENT && !(tag = xmlReader.getName()).equals("levels")) {
			// a level tag
			if (tag.equals("level") && xmlReader.getEventType() == XmlPullParser.START_TAG) {
				// id
				id = xmlReader.getAttributeValue(0);
				// Fresh lists for each level, so paths never carry over from one level to the
				// next.
				images = new Vector();
				sounds = new Vector();
			}
			else if (tag.equals("level") && xmlReader.getEventType() == XmlPullParser.END_TAG) {
				levelImages = new String[images.size()];
				for (int i = 0; i < images.size(); i++) {
					levelImages[i] = (String) images.elementAt(i);
				}

				soundImages = new String[sounds.size()];
				for (int i = 0; i < sounds.size(); i++) {
					soundImages[i] = (String) sounds.elementAt(i);
				}

				// Level images come first, then pause images. For example, 2 level images and 3
				// pause images give 5 paths, with the pause images at indexes 2 to 4.
				clientImages = new String[levelImages.length + pauseImages.length];
				System.arraycopy(levelImages, 0, clientImages, 0, levelImages.length);
				System.arraycopy(pauseImages, 0, clientImages, levelImages.length, pauseImages.length);

				Screen screen = new Screen(id, clientImages, soundImages);

				AudioManager.getInstance().addLevel(screen);

			}
			else if (tag.equals("image")) {
				// nextText leaves the reader on the image end tag, which the next nextTag steps
				// past.
				images.addElement(xmlReader.nextText());
			}
			else if (tag.equals("sound")) {
				sounds.addElement(xmlReader.nextText());
			}

		}
		}
		finally {
			reader.close();
		}

	}

	/**
	 * Returns the shared static array itself; it is null until loadMenu has parsed a menu_images
	 * element.
	 */
	public static String[] getMenuImages() {
		return menuImages;
	}

	/**
	 * Returns the static array set by the last parseSounds; it is null before that.
	 */
	public static String[] getSounds() {
		return sounds;
	}

	/**
	 * Reads screen elements up to the enclosing element's end tag and registers each built screen
	 * with ScreenManager. Every child parser returns with the reader on the child's end tag, so
	 * each inner loop's nextTag reaches the next sibling. Screen kinds accept different child
	 * tags: screen takes the widest set, loadingscreen takes no buttons, writer type or actions,
	 * and videoscreen takes only fullscreen and actions. manager.add gets true for screen,
	 * mainmenuscreen and videoscreen, and false for loadingscreen and pausemenuscreen.
	 */
	static void parseScreens(final GameConfigLoader loader, final KXmlParser xmlReader) throws IOException, XmlPullParserException {

		FormContainer form;
		ScreenManager manager;

		while (xmlReader.nextTag() != XmlPullParser.END_TAG) {
			String tag = xmlReader.getName();
			// form container
			if (tag.equals("screen")) {
				manager = ScreenManager.getInstance();
				// With one attribute only a name is given. Otherwise the second attribute is
				// parsed as an integer for the two-argument constructor.
				if (xmlReader.getAttributeCount() == 1) {
					form = new FormContainer(xmlReader.getAttributeValue(0));
				}
				else {
					form = new FormContainer(xmlReader.getAttributeValue(0), Integer.parseInt(xmlReader.getAttributeValue(1)));
				}

				while (xmlReader.nextTag() != XmlPullParser.END_TAG) {
					tag = xmlReader.getName();
					// font key tag
					if (tag.equals("font")) {
						form.setCurrentKey(xmlReader.nextText());
					}
					// text orientation tag
					else if (tag.equals("text_orientation")) {
						String text = xmlReader.nextText();
						// Orientation names map to the MIDP Sprite rotation transforms, passed
						// through setOffsetX; other text leaves the value unchanged.
						if (text.equals("none")) {
							form.setOffsetX(0);
						}
						else if (text.equals("rot90")) {
							form.setOffsetX(Sprite.TRANS_ROT90);
						}
						else if (text.equals("rot180")) {
							form.setOffsetX(Sprite.TRANS_ROT180);
						}
						else if (text.equals("rot270")) {
							form.setOffsetX(Sprite.TRANS_ROT270);
						}
					}
					// writer type tag
					else if (tag.equals("writer_type")) {
						String text = xmlReader.nextText();
						// Writer types hex, wex and string map to 0, 1 and 2 through setOffsetY;
						// other text leaves the value unchanged.
						if (text.equals("hex")) {
							form.setOffsetY(0);
						}
						else if (text.equals("wex")) {
							form.setOffsetY(1);
						}
						else if (text.equals("string")) {
							form.setOffsetY(2);
						}
					}
					// a layout
					else if (tag.equals("layout")) {
						form.viewport = loader.parseLayout(xmlReader);
					}
					// a button
					else if (tag.equals("button")) {
						form.addComponent(loader.parseButton(xmlReader, "button"));
					}
					// an option button
					else if (tag.equals("optionbutton")) {
						form.addComponent(loader.parseButton(xmlReader, "optionbutton"));
					}
					// a share button
					else if (tag.equals("sharebutton")) {
						form.addComponent(loader.parseButton(xmlReader, "sharebutton"));
					}
					// a adpanel
					else if (tag.equals("adpanel")) {
						form.addComponent(loader.parseAdPanel(xmlReader));
					}
					// a imageview
					else if (tag.equals("imageview")) {
						form.addComponent(loader.parseImageView(xmlReader));
					}

					// a particleview
					else if (tag.equals("particleview")) {
						form.addComponent(loader.parseParticleView(xmlReader));
					}
					// a label
					else if (tag.equals("label")) {
						form.addComponent(loader.parseLabel(xmlReader));
					}
					// a progressbar
					else if (tag.equals("progressbar")) {
						form.addComponent(loader.parseProgressBar(xmlReader));
					}
					// a textbox
					else if (tag.equals("textbox")) {
						String key;
						String text;
						// Textboxes are parsed inline with the same blocks as other widgets:
						// attributes, then properties read as text, then a step onto the textbox
						// end tag.
						TextBox textbox = new TextBox(xmlReader.getAttributeValue(0));

						xmlReader.nextTag();

						loader.parseWidgetAttributes(textbox, xmlReader);

						while (xmlReader.nextTag() != XmlPullParser.END_TAG) {
							key = xmlReader.getName();
							text = xmlReader.nextText();

							if (key.equals("char_offset_x")) {
								textbox.setCharOffsetX(Integer.parseInt(text));
							}
							else if (key.equals("char_offset_y")) {
								textbox.setCharOffsetY(Integer.parseInt(text));
							}
							else if (key.equals("text_char_offset_y")) {
								textbox.setTextCharOffsetY(Integer.parseInt(text));
							}
							else if (key.equals("max_text_size")) {
								textbox.setMaxTextSize(Integer.parseInt(text));
							}
							else if (key.equals("initial_text")) {
								textbox.setInitialText(text);
							}
						}

						xmlReader.nextTag();

						// finish runs only after every property has been set.
						textbox.finish();

						form.addComponent(textbox);
					}
					// a set of actions
					else if (tag.equals("actions")) {
						// The listener must be in place before parseActions casts it.
						loader.attachListener(form);
						GameConfigLoader.parseActions(form, xmlReader);
					}
					// a animations
					else if (tag.equals("animations")) {
						loader.parseAnimations(form, xmlReader);
					}
				}

				manager.add(form, true);
			}

			// main menu screen
			else if (tag.equals("mainmenuscreen")) {
				manager = ScreenManager.getInstance();
				// The main menu, loading and pause forms get fixed names instead of a name
				// attribute.
				form = new FormContainer("mainmenuscreen");

				while (xmlReader.nextTag() != XmlPullParser.END_TAG) {
					tag = xmlReader.getName();
					// font key tag
					if (tag.equals("font")) {
						form.setCurrentKey(xmlReader.nextText());
					}
					// text orientation tag
					else if (tag.equals("text_orientation")) {
						String text = xmlReader.nextText();
						if (text.equals("none")) {
							form.setOffsetX(0);
						}
						else if (text.equals("rot90")) {
							form.setOffsetX(Sprite.TRANS_ROT90);
						}
						else if (text.equals("rot180")) {
							form.setOffsetX(Sprite.TRANS_ROT180);
						}
						else if (text.equals("rot270")) {
							form.setOffsetX(Sprite.TRANS_ROT270);
						}
					}
					// writer type tag
					else if (tag.equals("writer_type")) {
						String text = xmlReader.nextText();
						if (text.equals("hex")) {
							form.setOffsetY(0);
						}
						else if (text.equals("wex")) {
							form.setOffsetY(1);
						}
						else if (text.equals("string")) {
							form.setOffsetY(2);
						}
					}
					// a layout
					else if (tag.equals("layout")) {
						form.viewport = loader.parseLayout(xmlReader);
					}
					// a button
					else if (tag.equals("button")) {
						form.addComponent(loader.parseButton(xmlReader, "button"));
					}
					// an option button
					else if (tag.equals("optionbutton")) {
						form.addComponent(loader.parseButton(xmlReader, "optionbutton"));
					}
					// a share button
					else if (tag.equals("sharebutton")) {
						form.addComponent(loader.parseButton(xmlReader, "sharebutton"));
					}
					// a imageview
					else if (tag.equals("imageview")) {
						form.addComponent(loader.parseImageView(xmlReader));
					}
					// a particleview
					else if (tag.equals("particleview")) {
						form.addComponent(loader.parseParticleView(xmlReader));
					}
					// a label
					else if (tag.equals("label")) {
						form.addComponent(loader.parseLabel(xmlReader));
					}
					// a animations
					else if (tag.equals("animations")) {
						loader.parseAnimations(form, xmlReader);
					}
					// a set of actions
					else if (tag.equals("actions")) {
						loader.attachListener(form);
						GameConfigLoader.parseActions(form, xmlReader);
					}
				}

				manager.add(form, true);
			}
			// loading screen
			else if (tag.equals("loadingscreen")) {
				manager = ScreenManager.getInstance();
				form = new FormContainer("loading");

				while (xmlReader.nextTag() != XmlPullParser.END_TAG) {
					tag = xmlReader.getName();
					// font key tag
					if (tag.equals("font")) {
						form.setCurrentKey(xmlReader.nextText());
					}
					// text orientation tag
					else if (tag.equals("text_orientation")) {
						String text = xmlReader.nextText();
						if (text.equals("none")) {
							form.setOffsetX(0);
						}
						else if (text.equals("rot90")) {
							form.setOffsetX(Sprite.TRANS_ROT90);
						}
						else if (text.equals("rot180")) {
							form.setOffsetX(Sprite.TRANS_ROT180);
						}
						else if (text.equals("rot270")) {
							form.setOffsetX(Sprite.TRANS_ROT270);
						}
					}
					// a layout
					if (tag.equals("layout")) {
						form.viewport = loader.parseLayout(xmlReader);
					}
					// a progressbar
					else if (tag.equals("progressbar")) {
						form.addComponent(loader.parseProgressBar(xmlReader));
					}
					// a imageview
					else if (tag.equals("imageview")) {
						form.addComponent(loader.parseImageView(xmlReader));
					}
					// a particleview
					else if (tag.equals("particleview")) {
						form.addComponent(loader.parseParticleView(xmlReader));
					}
					// a label
					else if (tag.equals("label")) {
						form.addComponent(loader.parseLabel(xmlReader));
					}
				}

				manager.add(form, false);
			}
			// pause screen
			else if (tag.equals("pausemenuscreen")) {
				manager = ScreenManager.getInstance();
				form = new FormContainer("pause");

				while (xmlReader.nextTag() != XmlPullParser.END_TAG) {
					tag = xmlReader.getName();
					// font key tag
					if (tag.equals("font")) {
						form.setCurrentKey(xmlReader.nextText());
					}
					// text orientation tag
					else if (tag.equals("text_orientation")) {
						String text = xmlReader.nextText();
						if (text.equals("none")) {
							form.setOffsetX(0);
						}
						else if (text.equals("rot90")) {
							form.setOffsetX(Sprite.TRANS_ROT90);
						}
						else if (text.equals("rot180")) {
							form.setOffsetX(Sprite.TRANS_ROT180);
						}
						else if (text.equals("rot270")) {
							form.setOffsetX(Sprite.TRANS_ROT270);
						}
					}
					// writer type tag
					else if (tag.equals("writer_type")) {
						String text = xmlReader.nextText();
						if (text.equals("hex")) {
							form.setOffsetY(0);
						}
						else if (text.equals("wex")) {
							form.setOffsetY(1);
						}
						else if (text.equals("string")) {
							form.setOffsetY(2);
						}
					}
					// a layout
					if (tag.equals("layout")) {
						form.viewport = loader.parseLayout(xmlReader);
					}
					// a button
					else if (tag.equals("button")) {
						form.addComponent(loader.parseButton(xmlReader, "button"));
					}
					// an option button
					else if (tag.equals("optionbutton")) {
						form.addComponent(loader.parseButton(xmlReader, "optionbutton"));
					}
					// a share button
					else if (tag.equals("sharebutton")) {
						form.addComponent(loader.parseButton(xmlReader, "sharebutton"));
					}
					// a imageview
					else if (tag.equals("imageview")) {
						form.addComponent(loader.parseImageView(xmlReader));
					}
					// a particleview
					else if (tag.equals("particleview")) {
						form.addComponent(loader.parseParticleView(xmlReader));
					}
					// a label
					else if (tag.equals("label")) {
						form.addComponent(loader.parseLabel(xmlReader));
					}
					// a adpanel
					else if (tag.equals("adpanel")) {
						form.addComponent(loader.parseAdPanel(xmlReader));
					}
					// a set of actions
					else if (tag.equals("actions")) {
						loader.attachListener(form);
						GameConfigLoader.parseActions(form, xmlReader);
					}
				}

				manager.add(form, false);
			}
			// video screen
			else if (tag.equals("videoscreen")) {
				manager = ScreenManager.getInstance();

				// Takes the first two attributes in order, plus the midlet's splash canvas.
				VideoScreen videoScreen = new VideoScreen(xmlReader.getAttributeValue(0), xmlReader.getAttributeValue(1), EMidlet.getInstance().splashCanvas);

				while (xmlReader.nextTag() != XmlPullParser.END_TAG) {
					tag = xmlReader.getName();
					if (tag.equals("fullscreen")) {
						String text = xmlReader.nextText();
						// Accepts "true" or "1"; any other text gives false.
						videoScreen.fullscreen = text.equals("true") || text.equals("1") ? true : false;

					}

					else if (tag.equals("actions")) {
						// The action table is created only when an actions tag is present, just
						// before parseActions writes into it.
						videoScreen.actions = new TransitionGroupsB(loader);
						GameConfigLoader.parseActions(videoScreen, xmlReader);
					}
				}

				manager.add(videoScreen, true);
			}
		}

	}

}
