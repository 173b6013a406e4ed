/*
 * Draws each frame of the game's screens and overlays, and reads that frame's input. render
 * switches on screenState, a small screen id that switchScreen sets after doing the set-up for the
 * new screen. Screen 6 draws the world through GameState, then adds the conversation box, battle
 * display, dialogs and screen wipe on top. The party menu and system menu flags replace the world
 * drawing while they are set. Almost all state is static and shared between methods: showMessage
 * and openActionMenu fill the dialog arrays that drawDialog draws, and drawDialog passes the
 * chosen action to performAction, which battle code later reads from pendingAction. Item and skill
 * data come from DataTables.itemRecords in rows of 12 shorts, so most code works with an offset of
 * id times 12.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * render is the per-frame entry point and returns true on every path. The UI sheet, listMenu and
 * textBox exist only after switchScreen(4) has run with introScreen null, so every screen that
 * uses them must be reached after the main menu has been entered once.
 */
public final class GameScreen extends GameMain {
	/**
	 * Record names for the save slots, indexed by GameMain.saveSlotCursor and kept in step with
	 * GameMain.savedTimes. Party, slot data and inventory are all stored under the same name.
	 */
	public static final String saveSlots[] = {
			"qingjian2_0", "qingjian2_1", "qingjian2_2", "qingjian2_free" };

	/**
	 * Holds the intro animation during screens 0 to 2, which then release it and set it to null.
	 * switchScreen(4) then reuses the field for registry 198, whose sheet becomes uiSheet, and
	 * drawBattle draws frame 4 of it as the turn marker.
	 */
	private static Registry introScreen;
	private static Registry fadeScreen;
	/**
	 * Point at one of the four portrait pairs below. drawGameMenu picks the pair by each member's
	 * typeId every frame before drawing that member's card.
	 */
	private static Registry cardPortrait;
	private static Registry cardPortraitSelected;
	private static Registry portraitZhang;
	private static Registry portraitZhangSelected;
	private static Registry portraitGuo;
	private static Registry portraitGuoSelected;
	private static Registry portraitHe;
	private static Registry portraitHeSelected;
	private static Registry portraitLi;
	private static Registry portraitLiSelected;
	private static Registry iconCheckOn;
	private static Registry iconCheckOff;
	private static Registry effectSprite;

	/**
	 * Frame sheet for nearly all panels, tabs, gauges and soft-key labels. It stays null until
	 * switchScreen(4) loads it.
	 */
	private static Level uiSheet;
	private static Level starSheet;
	/**
	 * Item icon sheet; the frame for an item comes from field 8 of its itemRecords row.
	 */
	static Level iconSheet;
	private static Image splashImage;
	private static Image cloudImage;
	/**
	 * Main menu counter from 0 to 10. Frames 0 to 4 draw flyImage with one anchor and the rest
	 * with another.
	 */
	private int animFrame = 0;

	private static Image flyImage;
	private static Image yitianImage;

	/**
	 * The '+' characters are line breaks: screen 12 sets '+' as the break character before setting
	 * this text.
	 */
	private static String introText = "星河制作组出品+金游奖十大单机游戏+--断剑情侠--++段门惨遭血洗，只因神器断剑重现江湖。幸免遇难的段门独子担起复仇重任独闯江湖，是要青梅竹马的儿时玩伴，还是一见钟情的豪情侠女，我们拭目以待。++";

	/**
	 * List area as x, y, width, height, recomputed on every drawTradeScreen call and passed to
	 * fillTradeList.
	 */
	private static int[] panelRect = new int[4];
	private static int[] barRect = new int[4];
	/**
	 * Copy of the first four dialogBounds values, used while drawing one list dialog.
	 */
	private static int[] popupRect = new int[6];

	private static TextBox textBox;
	private static ListMenu listMenu;
	static boolean dialogInit;
	/**
	 * Text area of the tip panel under trade lists, as x, y, width, height; drawTipPanel reads it.
	 */
	private static int[] infoRect = new int[4];

	/**
	 * Description line for the selected list entry. updateTipText builds it and drawTipPanel wraps
	 * and draws it.
	 */
	private static String tipText;
	/**
	 * True while a popup or radial dialog is showing. openDialog sets it and closeDialog clears
	 * it.
	 */
	static boolean dialogActive;
	private static String dialogTitle;
	/**
	 * Up to eight dialog lines. The longest action menu, actionMenus[2], has seven pairs and so
	 * fits.
	 */
	private static String dialogLines[] = new String[8];
	private static boolean dialogFlag;
	/**
	 * Action ids parallel to dialogLines. The highlighted or radial slot index picks the id passed
	 * to performAction.
	 */
	private static byte dialogActions[] = new byte[8];
	/**
	 * For shop action menus this is the item offset (id times 12). For the battle menu
	 * openActionMenu receives the party member index, and drawDialog's radial mode reads it as
	 * that index.
	 */
	private static int selectedItemId;
	private static int dialogLineCount;
	/**
	 * Menu index passed to openActionMenu, or -1 and -2 for plain messages; 2 selects the radial
	 * battle menu.
	 */
	private static int dialogMode;
	/**
	 * Dialog box as x, y, width, height in entries 0 to 3. startConversation also sets entry 5 to
	 * the conversation box height, which textBox.setBounds uses.
	 */
	private static int dialogBounds[] = new int[6];
	/**
	 * Highlighted line of the popup, or a negative value for a message with no selection.
	 */
	static int dialogHighlight;
	private static int dialogCounter;
	/**
	 * Action id from the last confirmed dialog line. openDialog resets it to -1, so battle
	 * subPhase 1 can tell a cancelled menu from a choice.
	 */
	private static int pendingAction;
	/**
	 * True while a conversation script is showing in the bottom text box.
	 */
	private static boolean scrollActive;
	/**
	 * Script id of the running conversation, looked up through getScript.
	 */
	private static int scrollIndex;
	/**
	 * Start of the current record in the script; records are five shorts long, so it moves in
	 * steps of 5.
	 */
	private static int scrollOffset;
	/**
	 * Set from bit 0x400 of the record's first short being clear.
	 */
	private static boolean scrollHasText;
	/**
	 * True while a battle is running; screen 6 then calls drawBattle every frame.
	 */
	static boolean battleMode;
	/**
	 * During rewards this holds the last member index rewarded, and later the index of the current
	 * item pair in Character.rewards.
	 */
	private static int battleCounter;
	/**
	 * Battle step that drawBattle switches on; its values are listed at drawBattle.
	 */
	static int subPhase;
	/**
	 * Shared counter. In battle it holds the skill or item offset picked in screen 15, and during
	 * rewards and escape it counts frames.
	 */
	static int actionTimer;
	/**
	 * When true the action targets team 1, otherwise the party (team 0).
	 */
	static boolean useSecondGroup;
	/**
	 * Index of the targeted member while aiming. During subPhase 7 it instead steps through the
	 * reward sequence.
	 */
	private static int targetIndex;
	/**
	 * Character object for targetIndex, kept so phase 3 can apply effects without another lookup.
	 */
	private static Character targetFighter;
	/**
	 * Chapter index into GameMain.chapterScenes, restored from a save or reset to 0.
	 */
	static int chapter;
	/**
	 * Start request: -3 new game, -2 load, -1 first scene of the chapter.
	 */
	static int startMode;
	/**
	 * Current screen id. switchScreen assigns it last, except for id 7, which keeps screen 6 and
	 * opens the party menu.
	 */
	static int screenState;
	/**
	 * Incremented at the top of render. Screen 5 overwrites it with the result of
	 * GameMain.changeScene and treats 100 as loading finished.
	 */
	private static int frameTick;
	/**
	 * Screen to go back to, saved by switchScreen for help, about, purchase and save screens, and
	 * by pauseGame.
	 */
	static int returnScreen;
	/**
	 * Mode for trade screens 14 and 15, matching tradeMenuNames. During enemy turns drawBattle
	 * reuses it as the acting enemy's index.
	 */
	private static int menuCursor;
	/**
	 * Party menu tab, 0 to 4, matching mainMenuNames.
	 */
	private static int menuTab;
	private static int listMenuUnused;
	/**
	 * Tells drawTradeScreen to rebuild the list on its next call; set on entry and after any trade
	 * action.
	 */
	private static boolean needRedraw;
	/**
	 * When true fillTradeList resets the cursor. performAction clears it so the cursor stays on
	 * the item just bought or sold.
	 */
	private static boolean priceRefresh;
	/**
	 * Main menu cursor, wrapped by stepSelection between 0 and mainMenuCount.
	 */
	private static int mainMenuIndex;
	private static int mainMenuCount;

	public static boolean inGame = false;
	/**
	 * While set, screen 6 draws full-screen scrolling credits instead of the world.
	 */
	static boolean creditsActive = false;
	/**
	 * While set, credits scroll over the world between black bands at the top and bottom.
	 */
	static boolean creditsRunning = false;
	static int creditsOffset = 0;
	/**
	 * Pixels per tick multiplied by creditsOffset when placing the over-world credit lines.
	 */
	static int creditsStep = 1;
	private static boolean firstFrame = true;
	public static Image backgroundImage;
	public static String[] creditsLines;
	/**
	 * Y of the first full-screen credit line; it falls by 2 per frame until the mode's stop
	 * position.
	 */
	public static int creditsScroll;
	/**
	 * Chooses the stop rule for full-screen credits; see cases 0 to 2 in render.
	 */
	public static int creditsMode = 0;
	public static boolean fadeOverlay = false;
	/**
	 * ARGB value for the fade overlay buffer; drawRGB is called with alpha processing on.
	 */
	private static int overlayColor = -1728053248;
	/**
	 * Divisor of the snow streak slant: horizontal run = length shifted left 10, divided by this.
	 */
	private static int snowSpeedDivisor = 1774;

	/**
	 * One row per streak: x, y, length, fall speed. Set to null while snow is off and rebuilt with
	 * random values when it comes back.
	 */
	private static short snowflakes[][] = new short[100][4];

	/**
	 * Weather overlay: a dark layer, random flashes and falling streaks. While set it also blocks
	 * the world hotkeys.
	 */
	static boolean snowEffect = false;

	/**
	 * Full-screen pixel buffer shared by the fade and snow overlays. Whichever overlay is drawn
	 * first allocates it, and it is set to null once neither overlay is on.
	 */
	static int overlayPixels[];

	/**
	 * While set, screen 6 draws drawGameMenu instead of the world.
	 */
	private static boolean partyMenuOpen = false;

	/**
	 * While set, screen 6 draws drawSystemMenu instead of the world.
	 */
	private static boolean systemMenuOpen = false;

	/**
	 * Labels of the five party menu tabs, drawn 47 pixels apart.
	 */
	private static String mainMenuNames[] = { "角色", "装备", "物品", "任务", "商城" };

	private static String equipTabNames[] = { "装备", "技能" };

	/**
	 * Focused row of the equipment grid: 0, 1 and 2 match the slot value in field 6 of
	 * itemRecords.
	 */
	private int equipRow = 0;

	/**
	 * Column cursor for each equipment row.
	 */
	private int equipColumns[] = new int[3];

	/**
	 * Item id (not offset) under the grid cursor, set while the grid is drawn and read by the wear
	 * chooser.
	 */
	private int equipSelectedItem;

	/**
	 * True while the "equip to whom" chooser covers the equipment page.
	 */
	private boolean wearChooserOpen = false;

	/**
	 * Index into the consumables array that drawItemPage rebuilds each frame.
	 */
	private int itemCursor;

	private boolean useChooserOpen = false;

	/**
	 * Entry 2 gets an on/off suffix. Entries 0 and 1 both lead to screen 19, which uses
	 * systemCursor to choose between saving and loading.
	 */
	private static String systemMenuNames[] = { "保存游戏", "读取游戏", "声音", "购买金钱",
			"物品打折", "多倍经验", "召唤大雕", "回主菜单" };

	/**
	 * Cursor in systemMenuNames, which also serves as the title index on the save slot screen.
	 */
	private static int systemCursor;

	/**
	 * True while the candidate list for one equipment slot is showing on the member page.
	 */
	private static boolean equipListOpen;

	/**
	 * True while the skill target chooser is showing.
	 */
	private static boolean skillTargetOpen;

	/**
	 * First visible row of the current scrolling list. It is shared by the quest, member and shop
	 * pages, so tab changes reset it.
	 */
	private static int listOffset;

	/**
	 * Cursor row within the visible window, shared the same way as listOffset.
	 */
	private static int listCursor;

	/**
	 * Party index picked in the wear, use and skill target choosers; each opening resets it to 0.
	 */
	private int targetCharIndex;

	/**
	 * Member whose card is drawn selected in the party list; the member page reads its equipment
	 * and skills.
	 */
	private Character selectedFighter = null;

	/**
	 * While set, horizontal keys move the item cursor and the tab bar ignores input.
	 */
	private static boolean itemGridActive = false;

	/**
	 * While set, keys move the equipment grid cursor and the tab bar ignores input.
	 */
	private static boolean equipGridActive = false;

	/**
	 * Switches tab 0 from the party list to the member's equipment and skill pages.
	 */
	private static boolean memberPageOpen = false;

	/**
	 * Member page sub-tab: 1 equipment, 2 skills.
	 */
	private static int memberPageTab = 1;

	/**
	 * When true, the party menu's own keys change tabs and enter grids.
	 */
	private static boolean menuNavActive = true;

	/**
	 * Shop entries. Positions 0 to 4 and 6 are used directly as Progress.purchaseId; position 5 is
	 * sent as 17.
	 */
	private String[] shopItemNames = { "购买金钱", "购买等级卡",
			"三倍金钱卡", "双倍经验卡", "解除等级上限",
			"购买飞行", "购买打折卡" };

	/**
	 * Shop position used by the buy key, updated only on vertical moves.
	 */
	private int shopCursorIndex;

	/**
	 * 1 normally, 2 once double experience is owned; multiplies each member's share in
	 * showBattleReward.
	 */
	public static int expMultiplier = 1;

	/**
	 * 1 normally, 3 once triple money is owned; multiplies battle money.
	 */
	public static int moneyMultiplier = 1;

	/**
	 * -1 before the story unlocks the flight item, 0 after that, 1 once flight is bought.
	 */
	public static byte storyState = -1;

	/**
	 * When set, buy prices are scaled by 7/10 with integer division, e.g. 95 becomes 66.
	 */
	public static boolean discountCardOwned = false;

	/**
	 * Indexes into shopItemNames for the shop rows, set to 0 up to n-1 whenever the party menu
	 * opens from the world.
	 */
	private static int[] visibleIndexes;

	/**
	 * X of the scrolling cloud strip; two copies one screen apart keep it covered.
	 */
	private int bgOffsetX = 0;

	/**
	 * Frames spent on the loading screen before the scene load starts.
	 */
	private int loadingTicks = 0;

	/**
	 * Titles indexed by the trade screen mode: 0 buy, 1 sell, 2 skills, 3 use, 4 battle shop, 5
	 * help, 6 about.
	 */
	private static String tradeMenuNames[] = { "买入", "卖出", "技能", "使用", "战斗商店",
			"帮助", "关于" };

	// pairs of (text index, action id) for each pop-up action menu
	private static short actionMenus[][] = {
			{ 36, 4, 22, 0 },
			{ 37, 5, 22, 0 },
			{ 38, 6, 39, 7, 40, 8, 36, 12, 42, 10, 41, 9, 36,
					11 } };

	/**
	 * Level before the last experience gain; the skill catch-up step raises it one level at a
	 * time.
	 */
	private static int levelBefore;
	/**
	 * Level reached when one gain raised more than one level; catch-up ends when levelBefore
	 * reaches it.
	 */
	private static int levelTarget;
	/**
	 * Frame per radial slot 0 to 5; starIconIdsAlt holds the highlighted versions in the same
	 * order.
	 */
	private static int[] starIconIds;
	private static int[] starIconIdsAlt;
	/**
	 * Radius in pixels of the radial battle menu.
	 */
	private static int starRadius;
	/**
	 * Sine table in fixed point, 1024 = 1.0, with one entry per degree, rebuilt on every radial
	 * draw.
	 */
	private static short[] sinTable;
	/**
	 * Last radial slot drawn highlighted; the vertical keys use it to decide whether moving to the
	 * centre is allowed.
	 */
	private static int selectedStarSlot;
	/**
	 * Radial selection per character typeId: 0 to 5 are ring slots, 6 is the centre.
	 */
	private static int[] starStates;
	/**
	 * Skill list cursor remembered per typeId, restored when a skill list is rebuilt with
	 * priceRefresh set.
	 */
	private static int[] skillCursors;
	/**
	 * When set during targeting, the skill name, description and cost are shown at the top.
	 */
	private static boolean skillInfoShown;
	/**
	 * Checked when the party is wiped out: if set the party leaves through the escape phase
	 * instead of going to purchase screen 8.
	 */
	static boolean levelUpPending;
	/**
	 * Set true on a win reached through phase 4 and false when the party is wiped out.
	 */
	static boolean battleFlag;
	/**
	 * Frame counter for the pause after a failed escape (subPhase 17), cleared at 8.
	 */
	private static int effectTick;
	/**
	 * Frame counter for the summon effect (subPhase 11), which ends after ten frames.
	 */
	private static int effectTick2;
	/**
	 * Upward offsets for damage numbers, indexed by the effect timer modulo 9.
	 */
	private static int[] yOffsetTable;
	/**
	 * Row 0 holds the prefixes getAttributeText puts before fields 0 to 3.
	 */
	private static String[][] attrPrefixes;

	/**
	 * Screen wipe position in pixels, or -1 when no wipe is running.
	 */
	static int wipeX;
	/**
	 * Pixels wipeX moves per frame, set to a sixteenth of the screen width.
	 */
	private static int wipeStep;

	static {
		starIconIds = new int[] { 0, 1, 4, 5, 2, 3 };
		starIconIdsAlt = new int[] { 6, 7, 10, 11, 8, 9 };

		starRadius = 30;

		selectedStarSlot = 6;
		starStates = new int[4];
		skillCursors = new int[4];
		skillInfoShown = false;
		levelUpPending = false;
		battleFlag = false;
		effectTick = 0;
		effectTick2 = 0;
		// Nine entries, so every timer value modulo 9 has an offset; the rise peaks at 30 on index
		// 6.
		yOffsetTable = new int[] { 0, 18, 18, 24, 24, 18, 30, 16, 0 };
		attrPrefixes = (new String[][] {
				new String[] { "[ ", "] ", "{ ", "} " },
				new String[] {
						"武器", "盔甲",
						"坐骑"
				} });
		// -1 marks no wipe; screen 6 tests wipeX >= 0 to block keys and draw the wipe.
		wipeX = -1;
	}

	/**
	 * Turns sound off and leaves it off. Only the world (6) and flight (20) screens move to pause
	 * screen 21, which returns to the screen saved in returnScreen.
	 */
	public static void pauseGame() {
		if (GameMain.soundEnabled) {
			GameMain.stopSound();
			GameMain.soundEnabled = false;
		}

		if (screenState == 6 || screenState == 20) {
			returnScreen = screenState;
			switchScreen(21);
		}
	}

	/**
	 * Fills a solid rectangle; most panels below are built from it.
	 */
	private static void fillBackground(Graphics graphics, int x, int y, int width, int height,
			int color) {
		graphics.setColor(color);
		graphics.fillRect(x, y, width, height);
	}

	/**
	 * Bordered panel. The last 6 pixels form a darker footer strip. marker adds a marker frame
	 * near the bottom.
	 */
	private static void drawPanelFrame(Graphics graphics, int x, int y, int width, int height,
			boolean marker) {
		fillBackground(graphics, x, y, width, height, 12152111);
		// The inner fill stops 9 pixels above the bottom, leaving room for the dark line and the
		// 6-pixel footer strip drawn below.
		fillBackground(graphics, x + 2, y + 1, width - 4, height - 9, 14793818);
		graphics.setColor(6040576);
		graphics.drawLine(x + 2, y + 2, x + width - 3, y + 2);
		graphics.drawLine(x + 2, y + height - 8, x + width - 3, y + height - 8);
		graphics.drawLine(x + 2, y + 2, x + 2, y + height - 1);
		graphics.drawLine(x + width - 3, y + 2, x + width - 3, y + height - 1);
		graphics.setColor(16309384);
		graphics.drawLine(x + 3, y + 4, x + width - 4, y + 4);
		graphics.setColor(4737321);
		graphics.drawLine(x + 3, y + height - 7, x + width - 4, y + height - 7);
		fillBackground(graphics, x + 3, y + height - 6, width - 6, 6, 9277523);
		// The marker x is width / 2, measured from 0 rather than from x.
		if (marker)
			uiSheet.drawFrame(graphics, 14, width / 2, y + height - 20, false);
	}

	/**
	 * Dark outer fill, two rounded outlines 1 and 2 pixels in, then a rounded inner fill inset 4
	 * pixels.
	 */
	private static void drawPopupBox(Graphics graphics, int x, int y, int width, int height) {
		fillBackground(graphics, x, y, width, height, 4331776);
		graphics.setColor(12278026);
		graphics.drawRoundRect(x + 1, y + 1, width - 3, height - 3, 3, 3);
		graphics.setColor(16764943);
		graphics.drawRoundRect(x + 2, y + 2, width - 5, height - 5, 3, 3);
		graphics.setColor(7290646);
		graphics.fillRoundRect(x + 4, y + 4, width - 8, height - 8, 3, 3);
	}

	/**
	 * Draws count tabs of frame 24, each frame width + 3 apart, with separators between them and a
	 * closing cap after the last.
	 */
	private static void drawTabBar(Graphics graphics, int count) {
		int bounds[] = new int[6];
		uiSheet.drawFrame(graphics, 23, 0, 24, false);
		uiSheet.getFrameBounds(bounds, 24);
		for (int i = 0; i < count; i++) {
			// Tab i starts at 4 + i * (w + 3); with a tab width of 44, tab 1 starts at 51.
			uiSheet.drawFrame(graphics, 24, 4 + i * (bounds[2] + 3), 24, false);
			if (i != count - 1)
				uiSheet.drawFrame(graphics, 30, 4 + (i + 1) * bounds[2] + i * 3, 17, false);
		}

		// Closing cap: frame 23 again, just past the last tab, with the last drawFrame flag set.
		uiSheet.drawFrame(graphics, 23, 4 + count * (bounds[2] + 3), 24, true);
	}

	/**
	 * Draws the five-tab bar. The current tab gets frame 12 behind it and its label 2 pixels
	 * higher than the others.
	 */
	private static void drawMainTabs(Graphics graphics, int i1) {
		int bounds[] = new int[6];
		drawTabBar(graphics, 5);
		uiSheet.getFrameBounds(bounds, 12);
		for (int tab = 0; tab < 5; tab++)
			if (tab == menuTab) {
				uiSheet.drawFrame(graphics, 12, 2 + tab * 47, bounds[3], false);
				GameMain.fonts[0].drawString(mainMenuNames[tab], graphics, 13 + tab * 47, GameMain.fonts[0].getHeight() + 5, 20);
			} else {
				GameMain.fonts[0].drawString(mainMenuNames[tab], graphics, 13 + tab * 47, GameMain.fonts[0].getHeight() + 7, 20);
			}
	}

	/**
	 * Draws one 92-pixel member card: portrait, name, level, HP, MP and experience bars, critical,
	 * attack and defence figures, and the money footer.
	 */
	private static void drawFighterCard(Graphics graphics, int i1, int y,
			Registry portrait, Character fighter, boolean selected) {
		if (selected) {
			graphics.setColor(4642784);
			graphics.fillRect(7, y + 5, Display.width - 12 - 2, 76);
		}
		uiSheet.drawFrame(graphics, 20, 8, y + 6 + 73, false);
		portrait.moveTo(34, y + 50, false);
		portrait.draw(graphics, 0, 0);
		GameMain.fonts[0].drawString(GameMain.textTable[fighter.getStat(6)], graphics, 33, y + 65 + GameMain.fonts[0].getHeight(), 17);
		uiSheet.drawFrame(graphics, 21, 60, y + 8 + 18, false);
		GameMain.fonts[0].drawString((new StringBuffer("等级")).append(fighter
				.getStat(0)).append("级").toString(), graphics, 63, y + 10 + GameMain.fonts[0].getHeight(), 20);
		GameMain.fonts[1].drawString((new StringBuffer()).append(fighter
				.getStat(0)).toString(), graphics, 91, y + 12 + GameMain.fonts[1].getHeight(), 20);
		uiSheet.drawFrame(graphics, 21, 60, y + 8 + 36, false);
		GameMain.fonts[0].drawString("体力", graphics, 63, y + 10 + 18 + GameMain.fonts[0].getHeight(), 20);
		GameMain.fonts[1].drawString((new StringBuffer(String.valueOf(fighter.getStat(8)))).append("/").append(fighter.getStat(9)).toString(), graphics, 91, y + 12 + 18 + GameMain.fonts[1].getHeight(), 20);
		// The HP bar draws one 1-pixel frame per column below 62 * hp / maxHp; 150 of 300 HP gives
		// 31 of 62 columns.
		for (int i3 = 0; i3 < 62; i3++)
			if (i3 < (62 * fighter.getStat(8)) / fighter.getStat(9))
				uiSheet.drawFrame(graphics, 27, 91 + i3 * 1, y + 12 + 18 + GameMain.fonts[1].getHeight() + 3, false);

		uiSheet.drawFrame(graphics, 21, 60, y + 8 + 54, false);
		GameMain.fonts[0].drawString("真气", graphics, 63, y + 10 + 36 + GameMain.fonts[0].getHeight(), 20);
		GameMain.fonts[1].drawString((new StringBuffer(String.valueOf(fighter.getStat(13)))).append("/").append(fighter.getStat(14)).toString(), graphics, 91, y + 12 + 36 + GameMain.fonts[1].getHeight(), 20);
		for (int i3 = 0; i3 < 62; i3++)
			if (i3 < (62 * fighter.getStat(13)) / fighter.getStat(14))
				uiSheet.drawFrame(graphics, 28, 91 + i3 * 1, y + 12 + 36 + GameMain.fonts[1].getHeight() + 3, false);

		uiSheet.drawFrame(graphics, 32, 60, y + 8 + 72, false);
		GameMain.fonts[0].drawString("经验", graphics, 63, y + 10 + 54 + GameMain.fonts[0].getHeight(), 20);
		// Once the level reaches the end of expThresholds the target shows as 0 and the bar below
		// is skipped.
		GameMain.fonts[1].drawString((new StringBuffer(String.valueOf(fighter.getStat(1)))).append("/").append(fighter
				.getStat(0) >= DataTables.expThresholds.length ? 0
				: DataTables.expThresholds[fighter.getStat(0)]).toString(),
				graphics, 91, y + 12 + 54 + GameMain.fonts[1].getHeight(), 20);
		// The experience bar is 84 columns wide, scaled by the threshold for the current level.
		for (int i3 = 0; i3 < 84; i3++)
			if (fighter.getStat(0) < DataTables.expThresholds.length
					&& i3 < (84 * fighter.getStat(1)) / DataTables.expThresholds[fighter.getStat(0)])
				uiSheet.drawFrame(graphics, 29, 91 + i3 * 1, y + 12 + 54 + GameMain.fonts[1].getHeight() + 3, false);

		uiSheet.drawFrame(graphics, 22, 157, y + 8 + 18, false);
		GameMain.fonts[0].drawString("暴击", graphics, 159, y + 10 + GameMain.fonts[0].getHeight(), 20);
		// Critical value is field 11 of the weapon (stat 2) plus field 11 of the accessory (stat
		// 4).
		GameMain.fonts[1].drawString((new StringBuffer()).append(DataTables.itemRecords[(fighter.getStat(2) * 12) + 11] + DataTables.itemRecords[(fighter.getStat(4) * 12) + 11]).toString(), graphics, 194, y + 13 + GameMain.fonts[1].getHeight(), 20);
		uiSheet.drawFrame(graphics, 22, 157, y + 8 + 36, false);
		GameMain.fonts[0].drawString("攻击", graphics, 159, y + 28 + GameMain.fonts[0].getHeight(), 20);
		GameMain.fonts[1].drawString((new StringBuffer()).append(fighter.getStat(18)).toString(), graphics, 194, y + 31 + GameMain.fonts[1].getHeight(), 20);
		uiSheet.drawFrame(graphics, 22, 157, y + 8 + 54, false);
		GameMain.fonts[0].drawString("防御", graphics, 159, y + 46 + GameMain.fonts[0].getHeight(), 20);
		GameMain.fonts[1].drawString((new StringBuffer()).append(fighter.getStat(23)).toString(), graphics, 194, y + 49 + GameMain.fonts[1].getHeight(), 20);
		// Money footer; every party menu page draws it at the same place.
		uiSheet.drawFrame(graphics, 6, 78, Display.height - 4, false);
		GameMain.fonts[1].drawString((new StringBuffer()).append(Character.money).toString(), graphics, 100, Display.height - 6, 20);
	}

	/**
	 * Counts held items whose slot is 0, 1 or 2. Id 0 is skipped because slot stats use 0 for an
	 * empty slot.
	 */
	private int countEquipment() {
		int count = 0;
		for (int id = 1; id < Character.itemCounts.length; id++)
			if (Character.itemCounts[id] > 0
					&& equipSlotOf(id) != -1)
				count++;

		return count;
	}

	/**
	 * Draws the equipment grid and handles its keys, plus the wear chooser when it is open. The
	 * item rows are rebuilt from inventory on every call.
	 */
	private void drawEquipmentPage(Graphics graphics) {
		drawMainTabs(graphics, 1);
		drawPanelFrame(graphics, 1, 23, Display.width - 2, 155, false);
		drawPanelFrame(graphics, 1, 179, Display.width - 2, 120, true);
		GameMain.fonts[0].drawString("武器", graphics, 5, 56, 20);
		for (int i1 = 0; i1 < 24; i1++) {
			graphics.setColor(6040576);
			graphics.fillRect(32 + (i1 % 12) * 17, 40 + (i1 / 12) * 21, 16, 16);
			graphics.setColor(12152111);
			graphics.fillRect(33 + (i1 % 12) * 17, 41 + (i1 / 12) * 21, 14, 14);
		}

		GameMain.fonts[0].drawString("防具", graphics, 5, 98, 20);
		for (int i1 = 0; i1 < 24; i1++) {
			graphics.setColor(6040576);
			graphics.fillRect(32 + (i1 % 12) * 17, 82 + (i1 / 12) * 21, 16, 16);
			graphics.setColor(12152111);
			graphics.fillRect(33 + (i1 % 12) * 17, 83 + (i1 / 12) * 21, 14, 14);
		}

		GameMain.fonts[0].drawString("饰品", graphics, 5, 140, 20);
		for (int i1 = 0; i1 < 24; i1++) {
			graphics.setColor(6040576);
			graphics.fillRect(32 + (i1 % 12) * 17, 124 + (i1 / 12) * 21, 16, 16);
			graphics.setColor(12152111);
			graphics.fillRect(33 + (i1 % 12) * 17, 125 + (i1 / 12) * 21, 14, 14);
		}

		// one row per slot; index 24 holds the row's item count
		int rows[][] = new int[3][25];
		// Sorts every held item into its slot row in id order, appending at the row's count in
		// index 24.
		for (int id = 1; id < Character.itemCounts.length; id++)
			if (Character.itemCounts[id] > 0)
				if (equipSlotOf(id) == 0)
					rows[0][rows[0][24]++] = id;
				else if (equipSlotOf(id) == 1)
					rows[1][rows[1][24]++] = id;
				else if (equipSlotOf(id) == 2)
					rows[2][rows[2][24]++] = id;

		// An empty current row moves the cursor one row on, wrapping past row 2 back to 0.
		if (equipRow <= 2 && rows[equipRow][24] == 0)
			equipRow++;
		if (equipRow > 2)
			equipRow = 0;
		for (int row = 0; row < rows.length; row++) {
			for (int column = 0; column < rows[row][24]; column++) {
				// The selected cell is handled while drawing it. The outline, name and stats are
				// drawn, and equipSelectedItem takes that cell's item, so the chooser uses the
				// item drawn last.
				if (equipRow == row && equipGridActive) {
					graphics.setColor(16776582);
					// (row << 1) * 21 is row * 42, matching the row starts of the grid above.
					graphics.drawRect(33 + (equipColumns[row] % 12) * 17, 41 + (row << 1) * 21 + (equipColumns[row] / 12) * 21, 13, 13);
					graphics.setColor(0);
					graphics.drawString(GameMain.textTable[DataTables.itemRecords[rows[row][equipColumns[row]] * 12 + 4]], 10, 190, 20);
					String stats = "";
					// Stats depend on the row: weapons show attack (2), critical (11) and crit
					// rate (10); armour shows defence (3); accessories show all four.
					switch (row) {
					case 0:
						stats = (new StringBuffer(String.valueOf(stats))).append("攻击:+").append(DataTables.itemRecords[rows[row][equipColumns[row]] * 12 + 2]).append(",暴击:+").append(DataTables.itemRecords[(rows[row][equipColumns[row]] * 12) + 11]).append(",暴击率:+").append(DataTables.itemRecords[(rows[row][equipColumns[row]] * 12) + 10]).toString();
						break;

					case 1:
						stats = (new StringBuffer(String.valueOf(stats))).append("防御:+").append(DataTables.itemRecords[rows[row][equipColumns[row]] * 12 + 3]).toString();
						break;

					case 2:
						stats = (new StringBuffer(String.valueOf(stats))).append("攻击:+").append(DataTables.itemRecords[rows[row][equipColumns[row]] * 12 + 2]).append(",防御:+").append(DataTables.itemRecords[rows[row][equipColumns[row]] * 12 + 3]).append(",暴击:+").append(DataTables.itemRecords[(rows[row][equipColumns[row]] * 12) + 11]).append(",暴击率:+").append(DataTables.itemRecords[(rows[row][equipColumns[row]] * 12) + 10]).toString();
						break;

					default:
						break;
					}
					// Appends the description (text index in field 5) after the stats and wraps it
					// to the panel width minus 20.
					String text = (new StringBuffer(String.valueOf(stats))).append(",").append(GameMain.textTable[DataTables.itemRecords[(rows[row][equipColumns[row]] * 12) + 5]]).toString();
					String lines[] = wrapText(text, Display.width - 20, Display.font);
					for (int line = 0; line < lines.length; line++)
						graphics.drawString(lines[line], 10, 190 + Display.font.getHeight() * (line + 1), 20);

					equipSelectedItem = rows[row][equipColumns[row]];
				}
				// Icon frame from field 8; the count is drawn with anchor 24 so it ends at the
				// cell's right edge.
				iconSheet.drawFrame(graphics, DataTables.itemRecords[rows[row][column] * 12 + 8], 34 + 17 * (column % 12), 42 + (row << 1) * 21 + (column / 12) * 21, false);
				GameMain.fonts[1].drawString(new StringBuffer(String.valueOf(Character.itemCounts[rows[row][column]])).toString(),
						graphics, 46 + 17 * (column % 12), 54 + (row << 1) * 21 + (column / 12) * 21, 24);
			}

		}

		// Darkens the page and draws a 170 by 132 panel centred on the screen, with confirm and
		// cancel tabs at its bottom corners.
		if (wearChooserOpen) {
			int x = Display.centerX - 85;
			int y = Display.centerY - 66;
			fillBackground(graphics, 0, 0, Display.width, Display.height, 4737321);
			drawPanelFrame(graphics, x, y, 170, 132, false);
			uiSheet.drawFrame(graphics, 24, x, y + 132, false);
			uiSheet.drawFrame(graphics, 24, (x + 170) - 43, y + 132, false);
			GameMain.fonts[0].drawString("确定", graphics, x + 8, y + 132 - 4, 20);
			GameMain.fonts[0].drawString("取消", graphics, x + 170 - 10, y + 132 - 4, 24);
			for (int i = 0; i < Character.teamSizes[0]; i++) {
				Character member;
				if ((member = Character.getMember(0, i)) == null)
					continue;
				// 1 = better than the worn item, 2 = worse
				int attackTrend = 0;
				int defenseTrend = 0;
				int attackDiff = 0;
				int defenseDiff = 0;
				// Field 6 is the slot, so the item is compared with the member's worn item in stat
				// slot + 2. Example: worn attack 12, new attack 20 gives trend 1 and difference 8.
				switch (DataTables.itemRecords[equipSelectedItem * 12 + 6]) {
				case 0: {
					int worn = member.getStat(2);
					short wornAttack = DataTables.itemRecords[worn * 12 + 2];
					short newAttack;
					if ((newAttack = DataTables.itemRecords[equipSelectedItem * 12 + 2]) > wornAttack) {
						attackTrend = 1;
						attackDiff = newAttack - wornAttack;
					} else if (newAttack < wornAttack) {
						attackTrend = 2;
						attackDiff = wornAttack - newAttack;
					}
					short wornDefense = DataTables.itemRecords[worn * 12 + 3];
					short newDefense;
					if ((newDefense = DataTables.itemRecords[equipSelectedItem * 12 + 3]) > wornDefense) {
						defenseTrend = 1;
						defenseDiff = newDefense - wornDefense;
						break;
					}
					if (newDefense < wornDefense) {
						defenseTrend = 2;
						defenseDiff = wornDefense - newDefense;
					}
					break;
				}

				case 1: {
					int worn = member.getStat(3);
					short wornAttack = DataTables.itemRecords[worn * 12 + 2];
					short newAttack;
					if ((newAttack = DataTables.itemRecords[equipSelectedItem * 12 + 2]) > wornAttack) {
						attackTrend = 1;
						attackDiff = newAttack - wornAttack;
					} else if (newAttack < wornAttack) {
						attackTrend = 2;
						attackDiff = wornAttack - newAttack;
					}
					short wornDefense = DataTables.itemRecords[worn * 12 + 3];
					short newDefense;
					if ((newDefense = DataTables.itemRecords[equipSelectedItem * 12 + 3]) > wornDefense) {
						defenseTrend = 1;
						defenseDiff = newDefense - wornDefense;
						break;
					}
					if (newDefense < wornDefense) {
						defenseTrend = 2;
						defenseDiff = wornDefense - newDefense;
					}
					break;
				}

				case 2: {
					int worn = member.getStat(4);
					short wornAttack = DataTables.itemRecords[worn * 12 + 2];
					short newAttack;
					if ((newAttack = DataTables.itemRecords[equipSelectedItem * 12 + 2]) > wornAttack) {
						attackTrend = 1;
						attackDiff = newAttack - wornAttack;
					} else if (newAttack < wornAttack) {
						attackTrend = 2;
						attackDiff = wornAttack - newAttack;
					}
					short wornDefense = DataTables.itemRecords[worn * 12 + 3];
					short newDefense;
					if ((newDefense = DataTables.itemRecords[equipSelectedItem * 12 + 3]) > wornDefense) {
						defenseTrend = 1;
						defenseDiff = newDefense - wornDefense;
						break;
					}
					if (newDefense < wornDefense) {
						defenseTrend = 2;
						defenseDiff = wornDefense - newDefense;
					}
					break;
				}

				default:
					break;
				}
				// Only the highlighted member's row gets the arrow and the comparison. The
				// comparison appears only if GameMain.canUse accepts the member's typeId with
				// field 9 of the item.
				if (i == targetCharIndex) {
					uiSheet.drawFrame(graphics, 3, x + 10, y + 52 + i * 26, false);
					if (GameMain.canUse(Character.getMember(0, targetCharIndex).typeId,
							DataTables.itemRecords[equipSelectedItem * 12 + 9])) {
						graphics.setColor(0);
						if (attackTrend == 1) {
							uiSheet.drawFrame(graphics, 10, x + 93, y + 52 + i * 26, false);
							if (attackDiff > 0)
								graphics.drawString((new StringBuffer()).append(attackDiff).toString(), x + 103, y + 38 + i * 26, 20);
						}
						if (attackTrend == 2) {
							uiSheet.drawFrame(graphics, 11, x + 93, y + 52 + i * 26, false);
							if (attackDiff > 0)
								graphics.drawString((new StringBuffer()).append(attackDiff).toString(), x + 103, y + 38 + i * 26, 20);
						}
						if (defenseTrend == 1) {
							uiSheet.drawFrame(graphics, 10, x + 119, y + 52 + i * 26, false);
							if (defenseDiff > 0)
								graphics.drawString((new StringBuffer()).append(defenseDiff).toString(), x + 129, y + 38 + i * 26, 20);
						}
						if (defenseTrend == 2) {
							uiSheet.drawFrame(graphics, 11, x + 119, y + 52 + i * 26, false);
							if (defenseDiff > 0)
								graphics.drawString((new StringBuffer()).append(defenseDiff).toString(), x + 129, y + 38 + i * 26, 20);
						}
					}
				}
				GameMain.fonts[0].drawString(GameMain.textTable[member.getStat(6)], graphics, x + 24, y + 52 + i * 26, 0);
			}

			for (int i = 0; i < 3; i++) {
				graphics.setColor(12152111);
				graphics.drawLine(x + 24, y + 53 + i * 26, (x + 170) - 24, y + 53 + i * 26);
			}

			graphics.drawLine(x + 24, y + 22, (x + 170) - 24, y + 22);
			GameMain.fonts[0].drawString("给谁装备：", graphics, x + 24, y + 22, 0);
			// Confirm equips the item. Items whose slot is not 0 to 2 are ignored, and a member
			// who cannot use the item makes the method return at once.
			if (Display.isKeyPressed(16388) || Display.isKeyPressed(16389) || Display.isKeyPressed(Display.KEY_NUM5)) {
				short slot;
				switch (slot = DataTables.itemRecords[equipSelectedItem * 12 + 6]) {
				case 0:
				case 1:
				case 2: {
					Character member = Character.getMember(0, targetCharIndex);
					int oldItem = member.getStat(slot + 2);
					if (!GameMain.canUse(member.typeId,
							DataTables.itemRecords[equipSelectedItem * 12 + 9]))
						return;
					// Empties the slot and returns the old item to the bag, then recalculates
					// stats. The slot is read again and anything found there is also returned
					// before the new item goes in and one is taken from the bag.
					Character.getMember(0, targetCharIndex).setStat(slot + 2, 0);
					Character.addItem(oldItem, 1);
					Character.getMember(0, targetCharIndex).recalcStats(true, true);
					int wornItem;
					if ((wornItem = Character.getMember(0, targetCharIndex).getStat(slot + 2)) != 0)
						Character.addItem(wornItem, 1);
					Character.getMember(0, targetCharIndex).setStat(slot + 2, equipSelectedItem);
					Character.addItem(equipSelectedItem, -1);
					Character.getMember(0, targetCharIndex).recalcStats(true, true);
					// Moves the column cursor back one, not below 0, once the stack is used up or
					// the cursor sits at the row count.
					if (Character.itemCounts[equipSelectedItem] <= 0
							|| equipColumns[equipRow] == rows[equipRow][24]) {
						equipColumns[equipRow]--;
						if (equipColumns[equipRow] < 0)
							equipColumns[equipRow] = 0;
					}
					wearChooserOpen = false;
					break;
				}

				default:
					break;
				}
			}
			// Vertical keys move through the party and wrap at both ends.
			if (Display.isKeyPressed(16384)) {
				targetCharIndex--;
				if (targetCharIndex < 0)
					targetCharIndex = Character.teamSizes[0] - 1;
			}
			if (Display.isKeyPressed(16385)) {
				targetCharIndex++;
				if (targetCharIndex > Character.teamSizes[0] - 1)
					targetCharIndex = 0;
			}
			// Clearing keys here stops the grid code below, which now runs because the chooser
			// flag is false, from reading the same back press and leaving the grid too.
			if (Display.isKeyPressed(16390)) {
				wearChooserOpen = false;
				Display.clearKeys();
			}
		}
		// Grid input is handled only while the chooser is closed.
		if (equipGridActive && !wearChooserOpen) {
			if (Display.isKeyPressed(16385)) {
				equipRow++;
				// Moving down skips one empty row; moving past row 2 wraps to row 0. Column
				// cursors reset on any row change.
				if (equipRow <= 2 && rows[equipRow][24] == 0)
					equipRow++;
				if (equipRow > 2)
					equipRow = 0;
				equipColumns[2] = equipColumns[1] = equipColumns[0] = 0;
			}
			if (Display.isKeyPressed(16384)) {
				equipRow--;
				if (equipRow >= 0 && rows[equipRow][24] == 0)
					equipRow--;
				// Moving up past the first row hands focus back to the tab bar.
				if (equipRow < 0) {
					equipRow = 2;
					equipGridActive = false;
					menuNavActive = true;
				}
				equipColumns[2] = equipColumns[1] = equipColumns[0] = 0;
			}
			if (Display.isKeyPressed(16386)) {
				equipColumns[equipRow]--;
				if (equipColumns[equipRow] < 0)
					equipColumns[equipRow] = rows[equipRow][24] - 1;
			}
			if (Display.isKeyPressed(16387)) {
				equipColumns[equipRow]++;
				if (equipColumns[equipRow] >= rows[equipRow][24])
					equipColumns[equipRow] = 0;
			}
			if (Display.isKeyPressed(16390)) {
				equipGridActive = false;
				menuNavActive = true;
				equipColumns[2] = equipColumns[1] = equipColumns[0] = 0;
				equipRow = 0;
				Display.clearKeys();
			}
			// Confirm opens the chooser only on a row that has items, and starts it on the first
			// member.
			if ((Display.isKeyPressed(16389) || Display.isKeyPressed(16388)) && rows[equipRow][24] > 0) {
				wearChooserOpen = true;
				targetCharIndex = 0;
			}
		}
		// The money footer is hidden while the chooser covers the page.
		if (!wearChooserOpen) {
			uiSheet.drawFrame(graphics, 6, 78, Display.height - 4, false);
			GameMain.fonts[1].drawString((new StringBuffer()).append(Character.money).toString(), graphics, 100, Display.height - 6, 20);
		}
	}

	/**
	 * Kinds 3 and 5 count as consumables here.
	 */
	private static boolean isConsumable(int itemId) {
		if (DataTables.itemRecords[itemId * 12 + 6] != 3
				&& DataTables.itemRecords[itemId * 12 + 6] != 5)
			return false;
		return true;
	}

	/**
	 * Counts held consumables; drawItemPage sizes its array with it and uses it as the cursor
	 * limit.
	 */
	private int countConsumables() {
		int count = 0;
		for (int id = 1; id < Character.itemCounts.length; id++)
			if (Character.itemCounts[id] > 0 && isConsumable(id))
				count++;

		return count;
	}

	/**
	 * Draws the consumable grid and handles its keys, plus the use chooser. The item array is
	 * rebuilt each call in id order, and itemCursor indexes it.
	 */
	private void drawItemPage(Graphics graphics) {
		drawMainTabs(graphics, 1);
		drawPanelFrame(graphics, 1, 23, Display.width - 2, 92, false);
		drawPanelFrame(graphics, 1, 116, Display.width - 2, 183, true);
		// Three rows of 13 cells, 17 pixels apart, at y 40, 61 and 82.
		for (int i1 = 0; i1 < 13; i1++) {
			graphics.setColor(6040576);
			graphics.fillRect(10 + i1 * 17, 40, 16, 16);
			graphics.setColor(12152111);
			graphics.fillRect(11 + i1 * 17, 41, 14, 14);
		}

		for (int i1 = 0; i1 < 13; i1++) {
			graphics.setColor(6040576);
			graphics.fillRect(10 + i1 * 17, 61, 16, 16);
			graphics.setColor(12152111);
			graphics.fillRect(11 + i1 * 17, 62, 14, 14);
		}

		for (int i1 = 0; i1 < 13; i1++) {
			graphics.setColor(6040576);
			graphics.fillRect(10 + i1 * 17, 82, 16, 16);
			graphics.setColor(12152111);
			graphics.fillRect(11 + i1 * 17, 83, 14, 14);
		}

		int items[] = new int[countConsumables()];
		int count = 0;
		for (int id = 1; id < Character.itemCounts.length; id++)
			if (Character.itemCounts[id] > 0 && isConsumable(id))
				items[count++] = id;

		for (int i3 = 0; i3 < items.length; i3++) {
			if (i3 == itemCursor && itemGridActive) {
				graphics.setColor(16776582);
				graphics.drawRect(11 + (itemCursor % 13) * 17, (itemCursor / 13) * 21 + 41, 13, 13);
				graphics.setColor(0);
				graphics.drawString(GameMain.textTable[DataTables.itemRecords[items[itemCursor] * 12 + 4]], 20, 135, 20);
				String effects = "";
				String text;
				// Kind 3 shows price (field 7) plus any positive HP (field 0) and MP (field 1)
				// gain; other kinds show the description text instead.
				if (DataTables.itemRecords[items[itemCursor] * 12 + 6] == 3) {
					if (DataTables.itemRecords[items[itemCursor] * 12] > 0)
						effects = (new StringBuffer(String.valueOf(effects))).append(" 血:+").append(DataTables.itemRecords[items[itemCursor] * 12]).toString();
					if (DataTables.itemRecords[items[itemCursor] * 12 + 1] > 0)
						effects = (new StringBuffer(String.valueOf(effects))).append(" 真气:+").append(DataTables.itemRecords[(items[itemCursor] * 12) + 1]).toString();
					text = (new StringBuffer("价格:")).append(DataTables.itemRecords[(items[itemCursor] * 12) + 7]).append(effects).toString();
				} else {
					text = (new StringBuffer(String.valueOf(effects))).append(GameMain.textTable[DataTables.itemRecords[(items[itemCursor] * 12) + 5]]).toString();
				}
				String lines[] = wrapText(text, Display.width - 40, Display.font);
				for (int line = 0; line < lines.length; line++)
					graphics.drawString(lines[line], 20, 155 + Display.font.getHeight() * line, 20);

			}
			iconSheet.drawFrame(graphics, DataTables.itemRecords[items[i3] * 12 + 8], 12 + 17 * (i3 % 13), 42 + 21 * (i3 / 13), false);
			GameMain.fonts[1].drawString(new StringBuffer().append(Character.itemCounts[items[i3]]).toString(),
					graphics, 24 + 17 * (i3 % 13), 54 + 21 * (i3 / 13), 24);
		}

		if (useChooserOpen) {
			int x = Display.centerX - 85;
			int y = Display.centerY - 66;
			fillBackground(graphics, 0, 0, Display.width, Display.height, 4737321);
			drawPanelFrame(graphics, x, y, 170, 132, false);
			uiSheet.drawFrame(graphics, 24, x, y + 132, false);
			uiSheet.drawFrame(graphics, 24, (x + 170) - 43, y + 132, false);
			GameMain.fonts[0].drawString("确定", graphics, x + 8, y + 132 - 4, 20);
			GameMain.fonts[0].drawString("取消", graphics, x + 170 - 10, y + 132 - 4, 24);
			// Kind -2 marks every member row as selected.
			boolean wholeParty = DataTables.itemRecords[items[itemCursor] * 12 + 6] == -2;
			for (int i = 0; i < Character.teamSizes[0]; i++) {
				Character member;
				if ((member = Character.getMember(0, i)) == null)
					continue;
				if (i == targetCharIndex || wholeParty)
					uiSheet.drawFrame(graphics, 3, x + 10, y + 52 + i * 26, false);
				GameMain.fonts[0].drawString(GameMain.textTable[member.getStat(6)], graphics, x + 24, y + 52 + i * 26, 0);
				// Two gauges per member. The HP fill (frame 0) and MP fill (frame 1) each draw one
				// column below 50 * current / max.
				drawGauge(graphics, x + 85, y + 43 + 9 + i * 26, 50);
				drawGauge(graphics, x + 85, y + 42 + i * 26, 50);
				for (int i7 = 0; i7 < 50; i7++) {
					if (i7 < member.getStat(8) * 50 / member.getStat(9))
						uiSheet.drawFrame(graphics, 0, x + 85 + 7 + i7, y + 39 + i * 26, false);
					if (i7 < member.getStat(13) * 50 / member.getStat(14))
						uiSheet.drawFrame(graphics, 1, x + 85 + 7 + i7, y + 40 + 9 + i * 26, false);
				}

			}

			for (int i = 0; i < 3; i++) {
				graphics.setColor(12152111);
				graphics.drawLine(x + 24, y + 53 + i * 26, (x + 170) - 24, y + 53 + i * 26);
			}

			graphics.drawLine(x + 24, y + 22, (x + 170) - 24, y + 22);
			GameMain.fonts[0].drawString("给谁使用：", graphics, x + 24, y + 22, 0);
			// Clearing keys keeps the grid code below from also reading this back press.
			if (Display.isKeyPressed(16390)) {
				useChooserOpen = false;
				Display.clearKeys();
			}
			if (Display.isKeyPressed(16384)) {
				targetCharIndex--;
				if (targetCharIndex < 0)
					targetCharIndex = Character.teamSizes[0] - 1;
			}
			if (Display.isKeyPressed(16385)) {
				targetCharIndex++;
				if (targetCharIndex > Character.teamSizes[0] - 1)
					targetCharIndex = 0;
			}
			// Confirm takes one item and adds field 0 to the target's HP (stat 8) and field 1 to
			// its MP (stat 13).
			if (Display.isKeyPressed(16389) || Display.isKeyPressed(16388) || Display.isKeyPressed(Display.KEY_NUM5)) {
				Character.itemCounts[items[itemCursor]]--;
				short hp = DataTables.itemRecords[items[itemCursor] * 12];
				short mp = DataTables.itemRecords[(items[itemCursor] * 12) + 1];
				Character.getMember(0, targetCharIndex).addStat(8, hp);
				Character.getMember(0, targetCharIndex).addStat(13, mp);
				// When the last of an item is used and the cursor equals the new count, the cursor
				// steps back. If it falls below 0 the grid closes and the tab bar regains focus.
				if (Character.itemCounts[items[itemCursor]] <= 0 && itemCursor == countConsumables()) {
					itemCursor--;
					if (itemCursor < 0) {
						useChooserOpen = false;
						itemGridActive = false;
						menuNavActive = true;
					}
				}
				useChooserOpen = false;
			}
		}
		// Horizontal keys wrap over the consumables; up or back returns to the tab bar. Confirm
		// opens the chooser only for kind 3.
		if (itemGridActive && !useChooserOpen) {
			if (Display.isKeyPressed(16386)) {
				itemCursor--;
				if (itemCursor < 0)
					itemCursor = countConsumables() - 1;
			}
			if (Display.isKeyPressed(16387)) {
				itemCursor++;
				if (itemCursor > countConsumables() - 1)
					itemCursor = 0;
			}
			if (Display.isKeyPressed(16384) || Display.isKeyPressed(16390)) {
				itemGridActive = false;
				menuNavActive = true;
				Display.clearKeys();
			}
			if ((Display.isKeyPressed(16389) || Display.isKeyPressed(16388))
					&& DataTables.itemRecords[items[itemCursor] * 12 + 6] == 3) {
				useChooserOpen = true;
				targetCharIndex = 0;
			}
		}
		if (!useChooserOpen) {
			uiSheet.drawFrame(graphics, 6, 78, Display.height - 4, false);
			GameMain.fonts[1].drawString((new StringBuffer()).append(Character.money).toString(), graphics, 100, Display.height - 6, 20);
		}
	}

	/**
	 * Draws the system menu and handles its keys. The eight entries are 20 pixels apart, with
	 * arrow frames 33 pixels either side of the highlighted one.
	 */
	private static void drawSystemMenu(Graphics graphics) {
		fillBackground(graphics, 0, 0, Display.width, Display.height, 6040576);
		drawTabBar(graphics, 1);
		drawPanelFrame(graphics, 1, 24, Display.width - 2, (Display.height - 24) - 20, true);
		GameMain.fonts[0].drawString("系统", graphics, 14, 27 - (28 - GameMain.fonts[0].getHeight()) / 2, 20);
		int lineHeight = GameMain.fonts[0].getHeight();
		for (int i2 = 0; i2 < systemMenuNames.length; i2++) {
			String label = systemMenuNames[i2];
			if (i2 == 2)
				label = (new StringBuffer(String.valueOf(label))).append(GameMain.soundEnabled ? "开启"
						: "关闭").toString();
			GameMain.fonts[0].drawString(label, graphics, Display.centerX, lineHeight + 70 + i2 * 20, 17);
			if (i2 == systemCursor) {
				uiSheet.drawFrame(graphics, 3, Display.centerX - 33, 83 + i2 * 20, true);
				uiSheet.drawFrame(graphics, 3, Display.centerX + 33, 83 + i2 * 20, false);
			}
		}

		int bounds[] = new int[6];
		uiSheet.getFrameBounds(bounds, 24);
		uiSheet.drawFrame(graphics, 24, 0, Display.height, false);
		GameMain.fonts[0].drawString("确定", graphics, 9, Display.height - 4, 20);
		uiSheet.drawFrame(graphics, 24, Display.width - bounds[2], Display.height, false);
		GameMain.fonts[0].drawString("返回", graphics, Display.width - 9, Display.height - 4, 24);
		uiSheet.drawFrame(graphics, 6, 78, Display.height - 4, false);
		GameMain.fonts[1].drawString((new StringBuffer()).append(Character.money).toString(), graphics, 100, Display.height - 6, 20);
		// While a dialog is showing, only key 16388 is read here, and it closes the dialog.
		if (!dialogActive) {
			if (Display.isKeyPressed(16390))
				systemMenuOpen = false;
			if (Display.isKeyPressed(16389) || Display.isKeyPressed(16388))
				switch (systemCursor) {
				case 0:
				case 1:
					switchScreen(19);
					break;

				case 2:
					// Toggles sound. When turning it on, battle music is played in battle and the
					// world music otherwise.
					if (!(GameMain.soundEnabled = !GameMain.soundEnabled)) {
						GameMain.stopSound();
						break;
					}
					if (battleMode) {
						GameMain.playSound(1, -1);
						break;
					}
					GameMain.playBgm();
					break;

				// Entries 3 to 6 open purchase screen 18 with the matching Progress.purchaseId.
				case 3:
					Progress.purchaseId = 0;
					switchScreen(18);
					break;

				// Items already owned show a message and return early, so the cursor keys are not
				// read that frame.
				case 4:
					if (discountCardOwned) {
						showMessage("您已经购买了打折卡");
						return;
					}
					Progress.purchaseId = 6;
					switchScreen(18);
					break;

				case 5:
					if (expMultiplier == 2) {
						showMessage("您已经购买了双倍经验");
						return;
					}
					Progress.purchaseId = 3;
					switchScreen(18);
					break;

				// The flight item needs storyState 0: -1 means the story has not unlocked it and 1
				// means it is already bought.
				case 6:
					if (storyState == -1) {
						showMessage("还未开启剧情");
						return;
					}
					if (storyState == 1) {
						showMessage("您已经购买了大雕");
						return;
					}
					Progress.purchaseId = 17;
					switchScreen(18);
					break;

				case 7:
					switchScreen(16);
					break;

				default:
					break;
				}
			// Vertical keys wrap over the entries.
			if (Display.isKeyPressed(16385) && ++systemCursor >= systemMenuNames.length) {
				systemCursor = 0;
			}
			if (Display.isKeyPressed(16384) && --systemCursor < 0) {
				systemCursor = systemMenuNames.length - 1;
				return;
			}
		} else if (Display.isKeyPressed(16388))
			closeDialog();
	}

	/**
	 * Draws a scroll bar: top cap, a track of 1-pixel frames, a bottom cap, then the thumb.
	 */
	private static void drawScrollBar(Level sheet, Graphics graphics, int x, int y, int height, int total,
			int selected) {
		int capBounds[] = new int[6];
		sheet.getFrameBounds(capBounds, 15);
		sheet.drawFrame(graphics, 15, x, y + capBounds[3], false);
		sheet.drawFrame(graphics, 17, x, y + height, false);
		int bounds[] = new int[6];
		sheet.getFrameBounds(bounds, 16);
		for (int i6 = 0; i6 < height - 2 * capBounds[3]; i6++)
			sheet.drawFrame(graphics, 16, x, y + capBounds[3] + bounds[3] + i6, false);

		int position = selected;
		if (selected >= total)
			position = total;
		sheet.getFrameBounds(bounds, 18);
		// The thumb y moves over the track height minus both caps and the thumb, in total - 1
		// steps. Example: height 100, caps 8, thumb 6, total 11, selected 5 gives 39 pixels from
		// the top of the track.
		sheet.drawFrame(graphics, 18, x, y + bounds[3] + capBounds[3] + position * (height - 2 * capBounds[3] - bounds[3]) / (total - 1), false);
	}

	/**
	 * Draws the quest list with three visible rows 23 pixels apart and the description of the
	 * quest under the cursor. Quest n uses text index 365 + 2n for its title and 366 + 2n for its
	 * text.
	 */
	private static void drawQuestPage(Graphics graphics) {
		drawMainTabs(graphics, 1);
		drawPanelFrame(graphics, 1, 23, Display.width - 2, 92, false);
		drawPanelFrame(graphics, 1, 116, Display.width - 2, 183, true);
		for (int i1 = 0; i1 < 3; i1++) {
			if (i1 == listCursor) {
				graphics.setColor(12152111);
				graphics.fillRect(31, 52 + i1 * 23 - Display.font.getHeight(), 173, Display.font.getHeight() + 2);
			}
			graphics.setColor(6040576);
			graphics.drawLine(31, 54 + i1 * 23, 203, 54 + i1 * 23);
		}

		graphics.setColor(0);
		int row = 0;
		for (int i3 = listOffset; i3 < listOffset + 3; i3++) {
			if (i3 < Character.quests.size())
				graphics.drawString(GameMain.textTable[365 + (Integer.parseInt(Character.quests.elementAt(i3).toString()) << 1)], 33, 54 + row * 23, 36);
			row++;
		}

		graphics.setColor(0);
		if (Character.quests.size() > 0) {
			String text = GameMain.textTable[366 + (Integer.parseInt(Character.quests.elementAt(listOffset + listCursor).toString()) << 1)];
			int line = 0;
			// Wraps by a fixed character count: perLine = (width - 66) / width of one CJK glyph.
			// Width 240 and a 12-pixel glyph give 14 characters per line.
			int perLine = (Display.width - 66) / Display.font.charWidth('情');
			for (int i = 0; i < text.length(); i++) {
				if (i % perLine == 0 && i != 0)
					line++;
				graphics.drawChar(text.charAt(i), 33 + (i % perLine) * Display.font.charWidth('情'), 137 + line * Display.font.getHeight(), 20);
			}

		}
		// Moving up from row 0 scrolls the window up, not below 0. Moving down from row 2 scrolls
		// it down, up to size - 3 but never negative, and the cursor is clamped to the last quest.
		if (Display.isKeyPressed(16384)) {
			if (listCursor == 0) {
				listOffset--;
				if (listOffset < 0)
					listOffset = 0;
			}
			listCursor--;
			if (listCursor < 0)
				listCursor = 0;
		}
		if (Display.isKeyPressed(16385)) {
			if (listCursor == 2) {
				listOffset++;
				if (listOffset > Character.quests.size() - 3) {
					listOffset = Character.quests.size() - 3;
					if (listOffset < 0)
						listOffset = 0;
				}
			}
			listCursor++;
			if (listCursor > 2)
				listCursor = 2;
			if (listCursor > Character.quests.size() - 1) {
				listCursor = Character.quests.size() - 1;
				if (listCursor < 0)
					listCursor = 0;
			}
		}
		uiSheet.drawFrame(graphics, 6, 78, Display.height - 4, false);
		GameMain.fonts[1].drawString((new StringBuffer()).append(Character.money).toString(), graphics, 100, Display.height - 6, 20);
	}

	/**
	 * Gauge frame: left cap at x, length middle columns from x + 7, right cap after them. Callers
	 * draw the fill from x + 7 as well.
	 */
	private static void drawGauge(Graphics graphics, int x, int y, int length) {
		uiSheet.drawFrame(graphics, 7, x, y, false);
		for (int i4 = 0; i4 < length; i4++)
			uiSheet.drawFrame(graphics, 9, x + 7 + i4, y, false);

		uiSheet.drawFrame(graphics, 8, x + 7 + length, y, false);
	}

	/**
	 * Maps field 6 (kind) 0, 1 and 2 to themselves and every other kind to -1.
	 */
	private static int equipSlotOf(int itemId) {
		if (DataTables.itemRecords[itemId * 12 + 6] == 0)
			return 0;
		if (DataTables.itemRecords[itemId * 12 + 6] == 1)
			return 1;
		if (DataTables.itemRecords[itemId * 12 + 6] == 2)
			return 2;
		return -1;
	}

	/**
	 * Fills the screen, draws the page for the tab and handles its keys. The soft-key labels are
	 * drawn last unless a chooser or list covers them.
	 */
	private void drawGameMenu(Graphics graphics, int tab) {
		fillBackground(graphics, 0, 0, Display.width, Display.height, 6040576);
		switch (tab) {
		case 0:
			if (!memberPageOpen) {
				drawMainTabs(graphics, 1);
				// Three member panels 92 pixels apart; the last starts at y 207.
				for (int i2 = 0; i2 < 3; i2++)
					if (i2 == 2)
						drawPanelFrame(graphics, 1, 207, Display.width - 2, 92, true);
					else
						drawPanelFrame(graphics, 1, 23 + i2 * 92, Display.width - 2, 91, true);

				for (int i2 = 0; i2 < Character.teamSizes[0]; i2++) {
					Character character;
					// typeId 4 leaves the portrait pair from the previous member unchanged.
					switch ((character = Character.getMember(0, i2)).typeId) {
					case 0:
						cardPortrait = portraitZhang;
						cardPortraitSelected = portraitZhangSelected;
						break;

					case 1:
						cardPortrait = portraitGuo;
						cardPortraitSelected = portraitGuoSelected;
						break;

					case 2:
						cardPortrait = portraitHe;
						cardPortraitSelected = portraitHeSelected;
						break;

					case 3:
						cardPortrait = portraitLi;
						cardPortraitSelected = portraitLiSelected;
						break;

					case 4:
						break;

					default:
						cardPortrait = portraitZhang;
						cardPortraitSelected = portraitZhangSelected;
						break;
					}
					// GameMain.filterMode is the selected member on this page; its card is
					// outlined twice and drawn highlighted.
					if (i2 == GameMain.filterMode) {
						graphics.setColor(4642784);
						graphics.drawRect(0, 23 + i2 * 92, Display.width - 1, 91);
						graphics.drawRect(1, 24 + i2 * 92, Display.width - 3, 89);
						drawFighterCard(graphics, 1, 23 + i2 * 92, cardPortraitSelected, character, true);
						selectedFighter = character;
					} else {
						drawFighterCard(graphics, 1, 23 + i2 * 92, cardPortrait, character, false);
					}
				}

			} else {
				int bounds[] = new int[6];
				drawTabBar(graphics, 2);
				uiSheet.getFrameBounds(bounds, 12);
				// Two sub-tabs; the current one gets frame 12 behind it.
				for (int i2 = 1; i2 <= 2; i2++) {
					if (i2 == memberPageTab)
						uiSheet.drawFrame(graphics, 12, 1 + (i2 - 1) * bounds[2], 24, false);
					GameMain.fonts[0].drawString(equipTabNames[i2 - 1], graphics, 12 + 48 * (i2 - 1), GameMain.fonts[0].getHeight() + 7, 20);
				}

				if (memberPageTab == 1) {
					// Equipment summary: the three worn slots with fixed slot icons, and the stats
					// of the slot under the cursor in the lower panel.
					if (!equipListOpen) {
						graphics.setColor(0);
						graphics.drawString("确定更换装备", Display.centerX, Display.height, 33);
						drawPanelFrame(graphics, 1, 24, Display.width - 2, 34, false);
						GameMain.fonts[0].drawString(GameMain.textTable[selectedFighter.getStat(6)], graphics, 101, 24 + (34 - GameMain.fonts[0].getHeight()) / 2 + GameMain.fonts[0].getHeight(), 20);
						drawPanelFrame(graphics, 1, 59, Display.width - 2, 130, true);
						for (int i2 = 0; i2 < 3; i2++) {
							if (i2 == listCursor) {
								graphics.setColor(12152111);
								graphics.fillRect(67, 89 + i2 * 23, 139, Display.font.getHeight() + 2);
							}
							graphics.setColor(6040576);
							graphics.drawLine(67, 108 + i2 * 23, 205, 108 + i2 * 23);
						}

						for (int i2 = 0; i2 < 3; i2++) {
							graphics.setColor(6040576);
							graphics.fillRect(33, 90 + i2 * 23, 20, 20);
							graphics.setColor(12152111);
							graphics.fillRect(34, 91 + i2 * 23, 18, 18);
						}

						iconSheet.drawFrame(graphics, 6, 37, 94, false);
						iconSheet.drawFrame(graphics, 21, 37, 117, false);
						iconSheet.drawFrame(graphics, 33, 37, 140, false);
						graphics.setColor(0);
						for (int i2 = 0; i2 < 3; i2++) {
							short s1;
							// A name index of -1 in field 4 means nothing is shown for that slot.
							graphics.drawString((s1 = DataTables.itemRecords[selectedFighter.getStat(i2 + 2) * 12 + 4]) == -1 ? "" : GameMain.textTable[s1],
									67, 108 + i2 * 23, 36);
						}

						short s1 = DataTables.itemRecords[selectedFighter.getStat(2 + listCursor) * 12 + 4];
						drawPanelFrame(graphics, 1, 190, Display.width - 2, 109, true);
						if (s1 != -1) {
							graphics.setColor(0);
							short s2;
							short s3;
							short s4;
							switch (listCursor) {
							case 0:
								if ((s2 = DataTables.itemRecords[selectedFighter.getStat(2 + listCursor) * 12 + 2]) != 0)
									graphics.drawString(new StringBuffer("攻击+").append(s2).toString(), 20, 205, 0);
								if ((s3 = DataTables.itemRecords[selectedFighter.getStat(2 + listCursor) * 12 + 11]) != 0)
									graphics.drawString(new StringBuffer("暴击+").append(s3).toString(), 20, 205 + Display.font.getHeight(), 0);
								if ((s4 = DataTables.itemRecords[selectedFighter.getStat(2 + listCursor) * 12 + 10]) != 0)
									graphics.drawString(new StringBuffer("暴击率：")
											.append(s4).toString(), 20, 205 + (Display.font.getHeight() << 1), 0);
								break;

							case 1:
								if ((s2 = DataTables.itemRecords[selectedFighter.getStat(2 + listCursor) * 12 + 3]) != 0)
									graphics.drawString(new StringBuffer("防御+").append(s2).toString(), 20, 205, 0);
								break;

							case 2:
								if ((s2 = DataTables.itemRecords[selectedFighter.getStat(2 + listCursor) * 12 + 2]) != 0)
									graphics.drawString(new StringBuffer("攻击+").append(s2).toString(), 20, 205, 0);
								if ((s3 = DataTables.itemRecords[selectedFighter.getStat(2 + listCursor) * 12 + 3]) != 0)
									graphics.drawString(new StringBuffer("防御+").append(s3).toString(), 20, 205 + Display.font.getHeight(), 0);
								if ((s4 = DataTables.itemRecords[selectedFighter.getStat(2 + listCursor) * 12 + 11]) != 0)
									graphics.drawString(new StringBuffer("暴击+").append(s4).toString(), 20, 205 + (Display.font.getHeight() << 1), 0);
								short s5;
								if ((s5 = DataTables.itemRecords[selectedFighter.getStat(2 + listCursor) * 12 + 10]) != 0)
									graphics.drawString(new StringBuffer("暴击率：")
											.append(s5).toString(), 20, 205 + Display.font.getHeight() * 3, 0);
								break;

							default:
								break;
							}
						}
						if (Display.isKeyPressed(16384) && --listCursor < 0) {
							listCursor = 0;
						}
						if (Display.isKeyPressed(16385) && ++listCursor > 2) {
							listCursor = 2;
						}
						// Confirm opens the candidate list. After collectEquipment runs, listIds
						// holds the candidates for the slot under the cursor.
						if (Display.isKeyPressed(16388) || Display.isKeyPressed(16389)) {
							equipListOpen = true;
							collectEquipment(selectedFighter, listCursor);
							listOffset = 0;
							listCursor = 0;
						}
					} else {
						// Rows that fit under the list header, each font height + 4 tall; height
						// 320 with a 16-pixel font gives 8. The loops below draw rowsShown + 1
						// rows.
						int rowsShown = (Display.height - 160) / (Display.font.getHeight() + 4);
						drawPanelFrame(graphics, 0, 0, Display.width, Display.height - 21, true);
						graphics.setColor(0);
						graphics.drawString("装备列表", Display.centerX, 10, 17);
						if (listIds != null && listIds.length > 0) {
							for (int j2 = listOffset; j2 < listOffset + rowsShown + 1; j2++) {
								if (j2 < listIds.length) {
									if (listOffset + listCursor == j2) {
										graphics.setColor(12152111);
										graphics.fillRect(10, 50 + (Display.font.getHeight() + 4) * (j2 - listOffset), Display.width - 20, Display.font.getHeight() + 4);
									}
									graphics.setColor(0);
									String name = GameMain.textTable[DataTables.itemRecords[listIds[j2] * 12 + 4]];
									byte count;
									if ((count = Character.itemCounts[listIds[j2]]) > 0)
										graphics.drawString(new StringBuffer("x ").append(count).append(" ").toString(),
												Display.width - 10, 50 + (Display.font.getHeight() + 4) * (j2 - listOffset) + 3, 24);
									graphics.drawString(name, 10, 50 + (Display.font.getHeight() + 4) * (j2 - listOffset) + 2, 0);
									graphics.setColor(6040576);
									graphics.drawLine(10, 50 + (Display.font.getHeight() + 4) * (j2 - listOffset + 1) - 2, Display.width - 11, 50 + (Display.font.getHeight() + 4) * (j2 - listOffset + 1) - 2);
								}
							}

						}
						uiSheet.getFrameBounds(bounds, 24);
						uiSheet.drawFrame(graphics, 24, 0, Display.height, false);
						GameMain.fonts[0].drawString("确定", graphics, 9, Display.height - 4, 20);
						uiSheet.drawFrame(graphics, 24, Display.width - bounds[2], Display.height, false);
						GameMain.fonts[0].drawString("返回", graphics, Display.width - 9, Display.height - 4, 24);
						// Popup under the highlighted row. Attack and defence go on the left and
						// critical figures on the right, and a line moves up when the stat before
						// it is zero.
						for (int j2 = listOffset; j2 < listOffset + rowsShown + 1; j2++) {
							if (j2 < listIds.length && listOffset + listCursor == j2) {
								int popupY = 50 + (Display.font.getHeight() + 4) * ((j2 - listOffset) + 1);
								int item = listIds[j2];
								drawPopupBox(graphics, 10, popupY, Display.width - 20, (Display.font.getHeight() << 1) + 10);
								graphics.setColor(15120444);
								short attack;
								if ((attack = DataTables.itemRecords[item * 12 + 2]) != 0)
									graphics.drawString(new StringBuffer("攻击+").append(attack).toString(), 15, popupY + 5, 0);
								short defence;
								if ((defence = DataTables.itemRecords[item * 12 + 3]) != 0
										&& attack != 0)
									graphics.drawString(new StringBuffer("防御+")
											.append(defence).toString(), 15, popupY + 5 + Display.font.getHeight(), 0);
								else if (defence != 0)
									graphics.drawString(new StringBuffer("防御+").append(defence).toString(), 15, popupY + 5, 0);
								short critDamage;
								if ((critDamage = DataTables.itemRecords[item * 12 + 11]) != 0)
									graphics.drawString((new StringBuffer("暴击力+")).append(critDamage).toString(), Display.centerX, popupY + 5, 0);
								short critRate;
								if ((critRate = DataTables.itemRecords[item * 12 + 10]) != 0
										&& defence != 0)
									graphics.drawString(new StringBuffer("暴击率+")
											.append(critRate).toString(), Display.centerX, popupY + 5 + Display.font.getHeight(), 0);
								else if (critRate != 0)
									graphics.drawString(new StringBuffer("暴击率+")
											.append(critRate).toString(), 15, popupY + 5 + Display.font.getHeight(), 0);
							}
						}

						// Swaps equipment. The worn item in the candidate's slot (field 6) returns
						// to the bag, the candidate is taken from the bag and worn, then stats and
						// the list are rebuilt and the cursor is clamped to the new length.
						if ((Display.isKeyPressed(16388) || Display.isKeyPressed(16389))
								&& listIds != null && listIds.length > 0) {
							int oldItem;
							Character.addItem(oldItem = selectedFighter.getStat(2 + DataTables.itemRecords[listIds[listCursor + listOffset] * 12 + 6]), 1);
							int newItem;
							Character.addItem(newItem = listIds[listCursor + listOffset], -1);
							selectedFighter.setStat(2 + DataTables.itemRecords[listIds[listCursor + listOffset] * 12 + 6], newItem);
							selectedFighter.recalcStats(true, true);
							collectEquipment(selectedFighter,
									DataTables.itemRecords[listIds[listCursor + listOffset] * 12 + 6]);
							if (listCursor + listOffset > listIds.length - 1)
								listCursor = (listIds.length - 1) - listOffset;
						}
						// Back closes the list and resets its cursor; clearing keys keeps the
						// sub-tab code below from also closing the member page.
						if (Display.isKeyPressed(16390)) {
							equipListOpen = false;
							listOffset = 0;
							listCursor = 0;
							Display.clearKeys();
						}
						if (Display.isKeyPressed(16384)) {
							if (listCursor == 0 && --listOffset < 0) {
								listOffset = 0;
							}
							if (--listCursor < 0)
								listCursor = 0;
						}
						// Moving down from the last visible row scrolls the window, capping the
						// offset at length - rowsShown - 1; the cursor is clamped to the window
						// and the list end.
						if (Display.isKeyPressed(16385)) {
							if (listCursor != listIds.length - 1 && listCursor == rowsShown
									&& ++listOffset + rowsShown >= listIds.length - 1) {
								listOffset = listIds.length - rowsShown - 1;
							}
							if (++listCursor > rowsShown)
								listCursor = rowsShown;
							if (listCursor > listIds.length - 1)
								listCursor = listIds.length - 1;
						}
					}
				}
				if (memberPageTab == 2) {
					graphics.setColor(0);
					graphics.drawString("确定使用技能", Display.centerX, Display.height, 33);
					// Skill list rebuilt every frame; the MP gauge below is 90 columns wide and
					// scaled by stat 13 over stat 14.
					collectSkills(selectedFighter);
					drawPanelFrame(graphics, 1, 24, Display.width - 2, 34, false);
					String energy = (new StringBuffer(String.valueOf(selectedFighter.getStat(13)))).append("/").append(selectedFighter.getStat(14)).toString();
					GameMain.fonts[1].drawString(energy, graphics, 170, 43, 0);
					GameMain.fonts[0].drawString("真气：", graphics, 22, 46, 0);
					drawGauge(graphics, 60, 45, 90);
					for (int i4 = 0; i4 < 90; i4++)
						if (i4 < (90 * selectedFighter.getStat(13)) / selectedFighter.getStat(14))
							uiSheet.drawFrame(graphics, 1, 67 + i4 * 1, 42, false);

					drawPanelFrame(graphics, 1, 59, Display.width - 2, 130, true);
					for (int i4 = 0; i4 < 3; i4++) {
						graphics.setColor(6040576);
						graphics.fillRect(33, 90 + i4 * 23, 20, 20);
						graphics.setColor(12152111);
						graphics.fillRect(34, 91 + i4 * 23, 18, 18);
					}

					iconSheet.drawFrame(graphics, 0, 37, 94, false);
					iconSheet.drawFrame(graphics, 0, 37, 117, false);
					iconSheet.drawFrame(graphics, 0, 37, 140, false);
					for (int i4 = 0; i4 < 3; i4++) {
						if (i4 == listCursor) {
							graphics.setColor(12152111);
							graphics.fillRect(66, 108 + i4 * 24 - Display.font.getHeight(), 139, Display.font.getHeight() + 2);
						}
						graphics.setColor(6040576);
						graphics.drawLine(66, 109 + i4 * 24, 204, 109 + i4 * 24);
					}

					graphics.setColor(0);
					int row = 0;
					for (int j5 = listOffset; j5 < listOffset + 3; j5++) {
						if (j5 < listIds.length)
							graphics.drawString(GameMain.textTable[DataTables.itemRecords[listIds[j5] + 4]], 66, 108 + row * 24, 36);
						row++;
					}

					drawPanelFrame(graphics, 1, 190, Display.width - 2, 109, false);
					graphics.setColor(0);
					// Info line: cost from field 7 and description from field 5, plus the heal
					// amount (field 0) when it is positive.
					String text = listIds.length == 0 ? "" : (new StringBuffer(" 真气:")).append(DataTables.itemRecords[listIds[listCursor + listOffset] + 7]).append(",").append(GameMain.textTable[DataTables.itemRecords[listIds[listCursor + listOffset] + 5]]).toString();
					if (listIds.length > 0 && DataTables.itemRecords[listIds[listCursor + listOffset]] > 0) {
						text = (new StringBuffer(String.valueOf(text))).append(" 血:+").append(DataTables.itemRecords[listIds[listCursor + listOffset]]).toString();
					}
					int line = 0;
					int textWidth = 0;
					// Wraps by running width: a new line starts when the total passes a multiple
					// of width - 46. With width 240 (194) and 12-pixel glyphs, reaching 196 leaves
					// 2, which is under 12, so the line advances.
					for (int i6 = 0; i6 < text.length(); i6++) {
						graphics.drawChar(text.charAt(i6), 23 + textWidth % (Display.width - 46), 210 + line * Display.font.getHeight(), 20);
						if ((textWidth += Display.font.charWidth(text.charAt(i6))) % (Display.width - 46) < Display.font.charWidth(text.charAt(i6)))
							line++;
					}

					// Target chooser drawn over the skill page, laid out like the use chooser on
					// the item page.
					if (skillTargetOpen) {
						int x = Display.centerX - 85;
						int y = Display.centerY - 66;
						fillBackground(graphics, 0, 0, Display.width, Display.height, 4737321);
						drawPanelFrame(graphics, x, y, 170, 132, false);
						uiSheet.drawFrame(graphics, 24, x, y + 132, false);
						uiSheet.drawFrame(graphics, 24, (x + 170) - 43, y + 132, false);
						GameMain.fonts[0].drawString("确定", graphics, x + 8, y + 132 - 4, 20);
						GameMain.fonts[0].drawString("取消", graphics, x + 170 - 10, y + 132 - 4, 24);
						boolean wholeParty = DataTables.itemRecords[listIds[listCursor + listOffset]
								+ 6] == -2;
						for (int i = 0; i < Character.teamSizes[0]; i++) {
							Character member;
							if ((member = Character.getMember(0, i)) == null)
								continue;
							if (i == targetCharIndex || wholeParty)
								uiSheet.drawFrame(graphics, 3, x + 10, y + 52 + i * 26, false);
							GameMain.fonts[0].drawString(GameMain.textTable[member.getStat(6)], graphics, x + 24, y + 52 + i * 26, 0);
							drawGauge(graphics, x + 85, y + 43 + 9 + i * 26, 50);
							drawGauge(graphics, x + 85, y + 42 + i * 26, 50);
							for (int j7 = 0; j7 < 50; j7++) {
								if (j7 < member.getStat(8) * 50 / member.getStat(9))
									uiSheet.drawFrame(graphics, 0, x + 85 + 7 + j7, y + 39 + i * 26, false);
								if (j7 < member.getStat(13) * 50 / member.getStat(14))
									uiSheet.drawFrame(graphics, 1, x + 85 + 7 + j7, y + 40 + 9 + i * 26, false);
							}

						}

						for (int i = 0; i < 3; i++) {
							graphics.setColor(12152111);
							graphics.drawLine(x + 24, y + 53 + i * 26, (x + 170) - 24, y + 53 + i * 26);
						}

						graphics.drawLine(x + 24, y + 22, (x + 170) - 24, y + 22);
						GameMain.fonts[0].drawString("给谁使用：", graphics, x + 24, y + 22, 0);
						// Clearing keys keeps the sub-tab handling below from also reading this
						// back press.
						if (Display.isKeyPressed(16390)) {
							skillTargetOpen = false;
							Display.clearKeys();
						}
						if (Display.isKeyPressed(16384)) {
							targetCharIndex--;
							if (targetCharIndex < 0)
								targetCharIndex = Character.teamSizes[0] - 1;
						}
						if (Display.isKeyPressed(16385)) {
							targetCharIndex++;
							if (targetCharIndex > Character.teamSizes[0] - 1)
								targetCharIndex = 0;
						}
						// Confirm works only when the skill costs more than 0 and the member has
						// that much MP. It subtracts the cost, adds field 0 to the HP of the
						// target or of every member for kind -2, and closes the chooser.
						if (Display.isKeyPressed(16389) || Display.isKeyPressed(16388) || Display.isKeyPressed(Display.KEY_NUM5)) {
							short cost = DataTables.itemRecords[listIds[listCursor + listOffset] + 7];
							if (selectedFighter.getStat(13) >= cost
									&& cost > 0) {
								selectedFighter.addStat(13, -cost);
								short heal = DataTables.itemRecords[listIds[listCursor + listOffset]];
								if (wholeParty) {
									for (int j7 = 0; j7 < Character.teamSizes[0]; j7++) {
										Character.getMember(0, j7).addStat(8, heal);
									}

								} else {
									Character.getMember(0,
											targetCharIndex).addStat(8, heal);
								}
								skillTargetOpen = false;
							}
						}
					} else {
						// Confirm opens the chooser on the first member when the list has skills;
						// vertical keys scroll a three-row window.
						if ((Display.isKeyPressed(16388) || Display.isKeyPressed(16389)) && listIds.length > 0) {
							skillTargetOpen = true;
							targetCharIndex = 0;
						}
						if (Display.isKeyPressed(16384)) {
							if (listCursor == 0 && --listOffset < 0) {
								listOffset = 0;
							}
							if (--listCursor < 0)
								listCursor = 0;
						}
						if (Display.isKeyPressed(16385)) {
							if (++listCursor > 2)
								listCursor = 2;
							if (listCursor > listIds.length - 1)
								listCursor = listIds.length - 1;
							if (listCursor == 2 && ++listOffset > listIds.length - 3)
								listOffset = listIds.length - 3;
						}
					}
				}
				// Sub-tab switching and leaving the member page work only when no list or chooser
				// is open.
				if (!equipListOpen && !skillTargetOpen) {
					if (Display.isKeyPressed(16386)) {
						if (--memberPageTab < 1)
							memberPageTab = 2;
						listOffset = 0;
						listCursor = 0;
					}
					if (Display.isKeyPressed(16387)) {
						if (++memberPageTab > 2)
							memberPageTab = 1;
						listOffset = 0;
						listCursor = 0;
					}
					if (Display.isKeyPressed(16390)) {
						listOffset = 0;
						listCursor = 0;
						memberPageOpen = false;
						Display.clearKeys();
					}
				}
			}
			// On the party list, vertical keys change the selected member, wrapping over the
			// party, and reset the list cursor.
			if (!memberPageOpen && Display.isKeyPressed(16384)) {
				if (--GameMain.filterMode < 0)
					GameMain.filterMode = Character.teamSizes[0] - 1;
				listOffset = 0;
				listCursor = 0;
			}
			if (!memberPageOpen && Display.isKeyPressed(16385)) {
				if (++GameMain.filterMode >= Character.teamSizes[0])
					GameMain.filterMode = 0;
				listOffset = 0;
				listCursor = 0;
			}
			// Confirm opens the member page; on that page the flag is already true.
			if (!Display.isKeyPressed(16388) && !Display.isKeyPressed(16389))
				break;
			memberPageOpen = true;
			break;

		case 1:
			drawEquipmentPage(graphics);
			break;

		case 2:
			drawItemPage(graphics);
			break;

		case 3:
			drawQuestPage(graphics);
			break;

		case 4:
			drawShopPage(graphics);
			break;

		default:
			break;
		}
		if (!equipListOpen && !skillTargetOpen && !wearChooserOpen
				&& !useChooserOpen) {
			int bounds[] = new int[6];
			uiSheet.getFrameBounds(bounds, 24);
			uiSheet.drawFrame(graphics, 24, 0, Display.height, false);
			GameMain.fonts[0].drawString("确定", graphics, 9, Display.height - 4, 20);
			uiSheet.drawFrame(graphics, 24, Display.width - bounds[2], Display.height, false);
			GameMain.fonts[0].drawString("返回", graphics, Display.width - 9, Display.height - 4, 24);
		}
	}

	/**
	 * Draws the shop list and note and handles its keys. The buy key (16389) opens purchase screen
	 * 18 with the id for the entry under shopCursorIndex.
	 */
	private void drawShopPage(Graphics graphics) {
		drawMainTabs(graphics, 1);
		int lineCount = 0;
		drawPanelFrame(graphics, 1, 23, Display.width - 2, 185, true);
		for (int i2 = 0; i2 < visibleIndexes.length; i2++) {
			if (i2 == listCursor) {
				graphics.setColor(12152111);
				graphics.fillRect(31, 53 + i2 * 23 - Display.font.getHeight(), 178, Display.font.getHeight() + 2);
			}
			graphics.setColor(6040576);
			graphics.drawLine(31, 54 + i2 * 23, 208, 54 + i2 * 23);
		}

		drawPanelFrame(graphics, 1, 204, Display.width - 2, 95, false);
		graphics.setColor(0);
		int row = 0;
		for (int i3 = 0; i3 < visibleIndexes.length; i3++) {
			graphics.drawString(shopItemNames[visibleIndexes[i3]], 33, 55 + row * 23, 36);
			row++;
		}

		// The note starts with text 57 plus the entry's index; the switch below replaces or
		// extends it when the item is owned or unavailable.
		String note = (new StringBuffer(String.valueOf(GameMain.textTable[57 + visibleIndexes[listCursor
				+ listOffset]]))).append(".").toString();
		// The cases compare list positions, which match shopItemNames indexes because
		// visibleIndexes is set to 0..n-1 when the menu opens.
		switch (listCursor + listOffset) {
		case 1:
			if (Character.getMember(0, 0).getStat(0) >= 98)
				note = (new StringBuffer(String.valueOf(note))).append("已经达到等级最上限!").toString();
			break;

		case 2:
			if (moneyMultiplier == 3)
				note = "已经打开3倍金钱!";
			break;

		case 3:
			if (expMultiplier == 2)
				note = "已经打开双倍经验!";
			break;

		case 4:
			if (Character.levelCapRemoved)
				note = "已经打开等级上限的限制!";
			break;

		case 5:
			if (storyState == 1) {
				note = "已购买飞行模式,按*号键开启,再次按*号键关闭!";
				break;
			}
			if (storyState == -1)
				note = (new StringBuffer(String.valueOf(note))).append("(剧情未开启)").toString();
			break;

		case 6:
			if (discountCardOwned)
				note = "已经拥有打折卡!";
			break;

		default:
			break;
		}
		int line = 0;
		int x = 0;
		// Character wrap: x advances by each glyph, and a new line starts when the next glyph of
		// the same width would pass width - 20.
		for (int k3 = 0; k3 < note.length(); k3++) {
			graphics.drawChar(note.charAt(k3), x + 10, 210 + line * Display.font.getHeight(), 20);
			if ((x += Display.font.charWidth(note.charAt(k3))) > (Display.width - 20)
					- Display.font.charWidth(note.charAt(k3))) {
				line++;
				x = 0;
			}
		}

		// While Progress.levelUp is set, the level-up dialog is rebuilt and drawn every frame;
		// render closes it and clears the flag on the fire key.
		if (Progress.levelUp) {
			dialogTitle = GameMain.textTable[Character.teams[0][0].getStat(6)];
			dialogLines[0] = (new StringBuffer("恭喜升级到")).append(Progress.newLevel).append("级").toString();
			lineCount++;
			if (Progress.learnedSkills != null
					&& Progress.learnedSkills.length != 0) {
				int count = Progress.learnedSkills.length;
				// learnedSkills ends at the first 0; each skill id is multiplied by 12 to get its
				// name offset.
				for (int i4 = 0; i4 < count && Progress.learnedSkills[i4] != 0; i4++) {
					lineCount++;
					dialogLines[i4 + 1] = (new StringBuffer("学会技能:")).append(getItemName(Progress.learnedSkills[i4] * 12)).toString();
				}

			}
			openDialog(lineCount, dialogTitle, -1, false, -2);
			drawDialog(graphics);
		}
		if (Display.isKeyPressed(16384)) {
			if (listCursor == 0 && --listOffset < 0) {
				listOffset = 0;
			}
			if (--listCursor < 0)
				listCursor = 0;
			shopCursorIndex = listOffset + listCursor;
		}
		if (Display.isKeyPressed(16385)) {
			// The window shows up to eight rows, cursor 0 to 7; the offset is capped at length - 8
			// and never negative.
			if (listCursor == 7 && ++listOffset > visibleIndexes.length - 7 - 1
					&& (listOffset = visibleIndexes.length - 7 - 1) < 0) {
				listOffset = 0;
			}
			if (++listCursor > 7)
				listCursor = 7;
			if (listCursor > visibleIndexes.length - 1 && (listCursor = visibleIndexes.length - 1) < 0) {
				listCursor = 0;
			}
			shopCursorIndex = listOffset + listCursor;
		}
		if (Display.isKeyPressed(16389))
			switch (shopCursorIndex) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				// Bought upgrades and the maxed level card are skipped. The flight item needs
				// storyState 0 and is sent as purchaseId 17.
				if ((shopCursorIndex == 2 && moneyMultiplier == 3)
						|| (shopCursorIndex == 3 && expMultiplier == 2)
						|| (shopCursorIndex == 4 && Character.levelCapRemoved))
					break;
				if (shopCursorIndex == 5) {
					if (storyState != 0)
						break;
					shopCursorIndex = 17;
				}
				if ((shopCursorIndex == 1 && Character.getMember(0, 0)
						.getStat(0) >= 98)
						|| (shopCursorIndex == 6 && discountCardOwned))
					break;
				Progress.purchaseId = shopCursorIndex;
				// shopCursorIndex may have been set to 17 above, so it is restored from the list
				// position before leaving.
				shopCursorIndex = listOffset + listCursor;
				switchScreen(18);
				break;

			default:
				break;
			}
		uiSheet.drawFrame(graphics, 6, 78, Display.height - 4, false);
		GameMain.fonts[1].drawString((new StringBuffer()).append(Character.money).toString(), graphics, 100, Display.height - 6, 20);
	}

	/**
	 * Each frame the font is set, frameTick is advanced, and the current screen is drawn and its
	 * input handled. Many cases call switchScreen, which takes effect from the next frame.
	 */
	public final boolean render(Graphics graphics) {
		graphics.setFont(Display.font);
		frameTick++;
		switch (screenState) {
		case 0:
			(introScreen = Registry.create(196, 2, Display.centerX, Display.centerY)).placeAt(Display.centerX, Display.centerY);
			screenState = 1;
			break;

		case 1:
			Display.fillScreen(16777215);
			introScreen.draw(graphics, 0, 0);
			// When the first animation ends, the intro is limited to frames 0 to 15 and a second
			// registry is placed near the bottom.
			if (introScreen.finished) {
				introScreen.setFrameRange(0, 15);
				introScreen.placeAt(Display.centerX, Display.centerY);
				(fadeScreen = Registry.create(196, 1, 0, 0)).placeAt(Display.centerX,
						Display.height - 10);
				screenState = 2;
			}
			break;

		case 2:
			Display.fillScreen(0);
			introScreen.draw(graphics, 0, 0);
			fadeScreen.draw(graphics, 0, 0);
			// Once the intro ends its images and both registries are released and introScreen is
			// set to null. The next switchScreen(4) can then load the UI sheet into that field.
			if (introScreen.finished) {
				GameMain.releaseImages(introScreen.sheet.images);
				introScreen.release(true);
				introScreen = null;
				fadeScreen.release(true);
				fadeScreen = null;
				System.gc();
				switchScreen(13);
			}
			break;

		case 4: {
			// Axes 3 lets vertical and horizontal keys both move the main menu cursor.
			mainMenuIndex = stepSelection(mainMenuIndex, 0, mainMenuCount, 3);
			graphics.drawImage(splashImage, Display.centerX, 0, 17);
			// Every 11 frames animFrame restarts. The clip shows a strip half the image wide at
			// the right edge, so changing the anchor from right to centre changes which half of
			// flyImage shows.
			if (animFrame++ >= 10) {
				animFrame = 0;
			}
			graphics.setClip(Display.width - (flyImage.getWidth() >> 1), 50, flyImage.getWidth() >> 1, flyImage.getHeight());
			if (animFrame < 5) {
				graphics.drawImage(flyImage, Display.width, 50, 24);
			} else {
				graphics.drawImage(flyImage, Display.width, 50, 17);
			}
			Display.resetClip(graphics);
			GameMain.playSound(0, -1);

			// The cloud strip moves one pixel left per frame and jumps back after a full screen
			// width; the second copy fills the gap.
			bgOffsetX--;
			if (bgOffsetX < -Display.width) {
				bgOffsetX = 0;
			}
			graphics.drawImage(cloudImage, bgOffsetX, Display.height - cloudImage.getHeight(), 20);
			graphics.drawImage(cloudImage, bgOffsetX + Display.width, Display.height - cloudImage.getHeight(), 20);
			String[] menuOptions = new String[] { "新游戏", "继续游戏", "精品推荐", "声音", "帮助",
					"关于", "退出" };

			String currentOption = menuOptions[mainMenuIndex];
			if (mainMenuIndex == 3) {
				currentOption = (new StringBuffer(String.valueOf(currentOption))).append(GameMain.soundEnabled ? "开启" : "关闭")
						.toString();
			}
			GameMain.fonts[0].drawString(currentOption, graphics, Display.centerX, Display.height - (Display.height > 220 ? 12 : 23), 17);
			uiSheet.drawFrame(graphics, 3, Display.centerX - 33, Display.height - 12, true);
			uiSheet.drawFrame(graphics, 3, Display.centerX + 33, Display.height - 12, false);
			// The fire key picks the entry: 0 starts a new game, 1 goes to the load screen with
			// systemCursor 1, 3 toggles sound, and 4 to 6 open help, about and the recommendation
			// screen.
			if (Display.isKeyPressed(32772)) {
				switch (mainMenuIndex) {
				case 0:
					startGame(-3, 0);
					Progress.reset();
					Character.resetView = true;
					firstFrame = true;
					break;

				case 1:
					switchScreen(19);
					systemCursor = 1;
					break;

				case 2:
					try {
						CMidlet.instance.platformRequest("http://downloads.example/cp/pvd-dtl-535/");
					} catch (ConnectionNotFoundException e) {
						e.printStackTrace();
					}
					break;

				case 3:
					if (GameMain.soundEnabled = !GameMain.soundEnabled) {
						GameMain.playSound(0, -1);
						break;
					}
					GameMain.stopSound();
					break;

				case 4:
					switchScreen(8);
					break;

				case 5:
					switchScreen(9);
					break;

				case 6:
					switchScreen(12);
					break;

				default:
					break;
				}
			}
			break;
		}

		case 5:
			// The first three frames only draw the loading text, so it is on screen before
			// changeScene runs.
			if (loadingTicks++ > 2) {
				frameTick = GameMain.changeScene(GameMain.sceneId, -1);
			} else {
				Display.fillScreen(0);
				graphics.setColor(16777215);
				graphics.drawString("读取中...", Display.centerX, Display.centerY, 33);
			}
			graphics.setColor(16777215);
			// A result of 100 from changeScene marks the scene as ready; the scene is set up and
			// the world screen starts.
			if (frameTick == 100) {
				loadingTicks = 0;
				GameState.initScene();
				switchScreen(6);
			}
			break;

		case 6:
			// The world is drawn only while neither menu is open; the credits case ends with its
			// own break.
			if (!partyMenuOpen && !systemMenuOpen) {
				if (!creditsActive) {
					// While a wipe runs, key presses are dropped so the player cannot act under
					// it.
					if (wipeX >= 0) {
						Display.clearKeys();
					}
					GameState.drawWorld(graphics);
					// Over-world credits: black bands of 61 pixels at the top and 115 at the
					// bottom. Lines start at the bottom edge, 25 pixels apart, and rise
					// creditsStep pixels per tick, clipped to the lower band.
					if (creditsRunning) {
						creditsOffset++;
						graphics.setColor(0);
						graphics.fillRect(0, 0, Display.width, 61);
						graphics.fillRect(0, Display.height - 115, Display.width, 115);
						graphics.setClip(0, Display.height - 115 + 5, Display.width, 110);
						graphics.setColor(16777215);
						if (creditsLines != null) {
							for (int i1 = 0; i1 < creditsLines.length; i1++) {
								graphics.drawString(creditsLines[i1], Display.centerX, Display.height + i1 * 25 - creditsOffset * creditsStep, 17);
							}
						}
						// Only scene 20 shows a skip label; skipping ends the cutscene through
						// GameState.endCutscene.
						if (GameMain.sceneId == 20) {
							if (Display.isKeyPressed(16390)) {
								creditsRunning = false;
								GameState.endCutscene(0);
							}
							int[] bounds = new int[6];
							uiSheet.getFrameBounds(bounds, 24);
							uiSheet.drawFrame(graphics, 24, Display.width - bounds[2], Display.height, false);
							GameMain.fonts[0].drawString("跳过", graphics, Display.width - 8, Display.height - 4, 24);
						}
						// Limits later drawing this frame to the area between the two bands.
						graphics.setClip(0, 61, Display.width, Display.height - 61 - 115);
					}
					if (fadeOverlay) {
						if (overlayPixels == null) {
							overlayPixels = new int[Display.width * Display.height];
							for (int i1 = 0; i1 < Display.width * Display.height; i1++) {
								overlayPixels[i1] = overlayColor;
							}
						}
						graphics.drawRGB(overlayPixels, 0, Display.width, 0, 0, Display.width, Display.height, true);
					} else if (!snowEffect && overlayPixels != null) {
						overlayPixels = null;
					}
					if (snowEffect) {
						if (overlayPixels == null) {
							overlayPixels = new int[Display.width * Display.height];
							for (int i1 = 0; i1 < Display.width * Display.height; i1++) {
								overlayPixels[i1] = 1429209088;
							}
						}
						graphics.drawRGB(overlayPixels, 0, Display.width, 0, 0, Display.width, Display.height, true);
						// occasional lightning flash
						int flash;
						// Flash only on a roll of 11; the colour fills the whole screen for that
						// frame.
						if ((flash = RandomUtil.random(0, 50)) > 10 && flash < 12) {
							graphics.setColor(13104378);
							graphics.fillRect(0, 0, Display.width, Display.height);
						}
						if (snowflakes == null) {
							snowflakes = new short[100][4];
							for (int i1 = 0; i1 < snowflakes.length; i1++) {
								snowflakes[i1][0] = (short) RandomUtil.random(20, Display.width + 50);
								snowflakes[i1][1] = (short) RandomUtil.random(0, Display.height);
								snowflakes[i1][2] = (short) RandomUtil.random(1, 10);
								snowflakes[i1][3] = (short) RandomUtil.random(1, 8);
							}
						}
						// Streaks that fall below the screen or drift past the left edge restart
						// at y -10 with new x, length and speed. Each frame they fall by their
						// speed and move 3 pixels left.
						for (int i1 = 0; i1 < snowflakes.length; i1++) {
							if (snowflakes[i1][1] > Display.height || snowflakes[i1][0] < 0) {
								snowflakes[i1][0] = (short) RandomUtil.random(20, Display.width + 50);
								snowflakes[i1][1] = -10;
								snowflakes[i1][2] = (short) RandomUtil.random(1, 15);
								snowflakes[i1][3] = (short) RandomUtil.random(3, 10);
							}
							snowflakes[i1][1] += snowflakes[i1][3];
							snowflakes[i1][0] -= 3;
							graphics.setColor(16777215);
							// Slant: length 10 gives 10240 / 1774 = 5 pixels left across 10 pixels
							// down.
							graphics.drawLine(snowflakes[i1][0], snowflakes[i1][1], snowflakes[i1][0] - (snowflakes[i1][2] << 10) / snowSpeedDivisor,
									snowflakes[i1][1] + snowflakes[i1][2]);
						}
					} else {
						if (snowflakes != null) {
							snowflakes = null;
						}
						if (!fadeOverlay && overlayPixels != null) {
							overlayPixels = null;
						}
					}
					// Conversation box: bottom bar frames, the text box, and a continue arrow
					// while text is still typing or records remain.
					if (scrollActive) {
						int[] bounds = new int[6];
						uiSheet.getFrameBounds(bounds, 19);
						for (int i1 = 0; i1 < Display.width / bounds[2] + 1; i1++) {
							if (i1 < Display.width / bounds[2]) {
								uiSheet.drawFrame(graphics, 19, 12 + (i1 << 4), Display.height, false);
							}
						}
						uiSheet.drawFrame(graphics, 25, 0, Display.height, false);
						uiSheet.getFrameBounds(bounds, 26);
						uiSheet.drawFrame(graphics, 26, Display.width - bounds[2], Display.height, false);
						uiSheet.getFrameBounds(bounds, 31);
						uiSheet.drawFrame(graphics, 31, Display.width - bounds[2] - 23, Display.height - 7, false);
						graphics.setColor(16381624);
						textBox.draw(graphics, true);
						Display.resetClip(graphics);
						if (!textBox.isFinished() || scrollOffset < getScript(scrollIndex).length - 5) {
							uiSheet.drawFrame(graphics, 4, Display.centerX, dialogBounds[3], false);
						}
						// A finished record at length - 5 ends the conversation; otherwise the
						// next five-short record is loaded. Record layout: [0] flags, [2] key into
						// Registry.dialogTexts, [3] actor id or -1, [4] action for that actor.
						// Pressing while text is typing advances it one step instead.
						if (Display.isKeyPressed(32769) || Display.isKeyPressed(32772)) {
							if (textBox.isFinished()) {
								if (scrollOffset == getScript(scrollIndex).length - 5) {
									endConversation();
								} else {
									scrollOffset += 5;
									textBox.clear();
									textBox.textTop = textBox.lineHeight << 1;
									textBox.smoothScroll = false;
									scrollHasText = (getScript(scrollIndex)[scrollOffset] & 0x400) == 0;
									if (getScript(scrollIndex)[scrollOffset] >= 0) {
										if (scrollHasText) {
											dialogBounds[2] = Display.width - 80;
											dialogBounds[0] = 80;
										} else {
											dialogBounds[0] = 6;
											dialogBounds[2] = Display.width - 80;
										}
									} else {
										dialogBounds[0] = 6;
										dialogBounds[2] = Display.width - 6;
									}
									dialogBounds[0] = 6;
									dialogBounds[2] = Display.width - 6;
									textBox.setBounds(dialogBounds[0] + 8, dialogBounds[3] - dialogBounds[5] + 16, dialogBounds[2] - 16, listMenu.lineHeight << 1, 0);
									textBox.setText((String) Registry.dialogTexts.get(new StringBuffer(String.valueOf(getScript(scrollIndex)[scrollOffset + 2])).toString()),
											false);
									Registry actor;
									if (getScript(scrollIndex)[scrollOffset + 3] != -1
											&& (actor = Registry.findActor(getScript(scrollIndex)[scrollOffset + 3])) != null) {
										actor.setAction(179, getScript(scrollIndex)[scrollOffset + 4], false);
									}
								}
							} else {
								textBox.advance(1);
							}
						}
						// Back ends the conversation from any record.
						if (Display.isKeyPressed(16390)) {
							endConversation();
						}
					}
					if (battleMode) {
						drawBattle(graphics);
					}
					if (dialogActive && !creditsActive) {
						drawDialog(graphics);
					}
					if (wipeX >= 0) {
						drawWipe(graphics);
					}
					// Scene change: an id from 0 to sceneCount - 2 loads through screen 5, -2 goes
					// to screen 11, and anything else returns to the main menu.
					if (GameState.sceneChangePending) {
						snowEffect = false;
						GameState.unloadScene();
						if (GameState.nextScene >= 0 && GameState.nextScene < GameMain.sceneCount - 1) {
							GameMain.sceneId = GameState.nextScene;
							switchScreen(5);
						} else if (GameState.nextScene == -2) {
							switchScreen(11);
						} else {
							inGame = false;
							switchScreen(4);
						}
					} else if (!battleMode && !dialogActive && !Character.scriptRunning && !snowEffect) {
						if (Display.isKeyPressed(16390)) {
							// switchScreen(7) keeps screenState at 6 and opens the party menu, so
							// the tab chosen after it takes effect the same frame.
							switchScreen(7);
							visibleIndexes = new int[shopItemNames.length];
							for (int i2 = 0; i2 < visibleIndexes.length; i2++) {
								visibleIndexes[i2] = i2;
							}
						} else if (Display.isKeyPressed(16389)) {
							systemMenuOpen = true;
						} else if (Display.isKeyPressed(Display.KEY_NUM7)) {
							switchScreen(7);
							visibleIndexes = new int[shopItemNames.length];
							for (int i2 = 0; i2 < visibleIndexes.length; i2++) {
								visibleIndexes[i2] = i2;
							}
							listOffset = 0;
							listCursor = 0;
							shopCursorIndex = 0;
							menuTab = 3;
						} else if (Display.isKeyPressed(Display.KEY_NUM9)) {
							switchScreen(7);
							visibleIndexes = new int[shopItemNames.length];
							for (int i2 = 0; i2 < visibleIndexes.length; i2++) {
								visibleIndexes[i2] = i2;
							}
							listOffset = 0;
							listCursor = 0;
							shopCursorIndex = 0;
							menuTab = 4;
						} else if (Display.isKeyPressed(Display.KEY_STAR) && Character.player.controllable) {
							if (storyState == 1) {
								// noFlightZones holds -1 where flight is allowed, otherwise an
								// index into noFlightMessages.
								if (GameMain.noFlightZones[GameMain.sceneId] != -1) {
									GameMain.flying = false;
									showMessage(GameMain.noFlightMessages[GameMain.noFlightZones[GameMain.sceneId]]);
								} else {
									GameMain.flying = true;
									Character.player.setMovement(9);
									GameMain.walking = false;
									Character.player.grounded = false;
									switchScreen(20);
								}
							} else if (storyState == -1) {
								showMessage("剧情未开启！");
							} else {
								// Flight unlocked but not bought leads to the purchase screen for
								// id 17.
								switchScreen(18);
								Progress.purchaseId = 17;
							}
						} else if (Character.nearbyActor != null && (Display.isKeyPressed(32772) || Character.nearbyActor.isTriggered(Character.interactKey))) {
							switch (Character.nearbyActor.typeId) {
							case 180:
								Character.openChest(Character.nearbyActor);
								break;

							default:
								Character.player.interact(Character.nearbyActor);
								startConversation(Character.nearbyActor.getScriptId());
								break;
							}
						}
					}
					// Blacks out the first world frame after a new game.
					if (firstFrame) {
						firstFrame = false;
						graphics.setColor(0);
						graphics.fillRect(0, 0, Display.width, Display.height);
					}
					break;
				}
				// Full-screen credits: cleared to black each frame with creditsScroll falling by
				// 2. Back skips while scrolling; confirm closes once it stops.
				graphics.setColor(0);
				graphics.fillRect(0, 0, Display.width, Display.height);
				creditsScroll -= 2;
				switch (creditsMode) {
				case 0: {
					// Mode 0 stops when the last line reaches the bottom: ten lines on a 320-pixel
					// screen stop at 320 - 250 = 70.
					if (creditsScroll < Display.height - creditsLines.length * 25) {
						creditsScroll = Display.height - creditsLines.length * 25;
					}
					if (creditsScroll == Display.height - creditsLines.length * 25) {
						if (Display.isKeyPressed(16389) || Display.isKeyPressed(16388)) {
							creditsActive = false;
						}
						uiSheet.drawFrame(graphics, 24, 0, Display.height, false);
						GameMain.fonts[0].drawString("确定", graphics, 8, Display.height - 4, 20);
						break;
					}
					if (Display.isKeyPressed(16390)) {
						creditsActive = false;
					}
					int[] bounds = new int[6];
					uiSheet.getFrameBounds(bounds, 24);
					uiSheet.drawFrame(graphics, 24, Display.width - bounds[2], Display.height, false);
					GameMain.fonts[0].drawString("跳过", graphics, Display.width - 8, Display.height - 4, 24);
					break;
				}

				case 1: {
					// Mode 1 stops lists shorter than the screen at y 25, and longer lists the
					// same way as mode 0.
					if (creditsLines.length * 25 < Display.height) {
						if (creditsScroll < 25) {
							creditsScroll = 25;
						}
					} else if (creditsScroll < Display.height - creditsLines.length * 25) {
						creditsScroll = Display.height - creditsLines.length * 25;
					}
					if (creditsLines.length * 25 < Display.height && creditsScroll == 25
							|| creditsLines.length * 25 >= Display.height && creditsScroll == Display.height - creditsLines.length * 25) {
						if (Display.isKeyPressed(16389) || Display.isKeyPressed(16388)) {
							creditsActive = false;
						}
						uiSheet.drawFrame(graphics, 24, 0, Display.height, false);
						GameMain.fonts[0].drawString("确定", graphics, 8, Display.height - 4, 20);
						break;
					}
					if (Display.isKeyPressed(16390)) {
						creditsActive = false;
					}
					int[] bounds = new int[6];
					uiSheet.getFrameBounds(bounds, 24);
					uiSheet.drawFrame(graphics, 24, Display.width - bounds[2], Display.height, false);
					GameMain.fonts[0].drawString("跳过", graphics, Display.width - 8, Display.height - 4, 24);
					break;
				}

				case 2: {
					// Mode 2 centres short lists: four lines with centerY 160 stop at 160 - 50 =
					// 110.
					if (creditsLines.length * 25 < Display.height) {
						if (creditsScroll < Display.centerY - creditsLines.length * 25 / 2) {
							creditsScroll = Display.centerY - creditsLines.length * 25 / 2;
						}
					} else if (creditsScroll < Display.height - creditsLines.length * 25) {
						creditsScroll = Display.height - creditsLines.length * 25;
					}
					if (creditsLines.length * 25 < Display.height && creditsScroll == Display.centerY - creditsLines.length * 25 / 2
							|| creditsLines.length * 25 >= Display.height && creditsScroll == Display.height - creditsLines.length * 25) {
						if (Display.isKeyPressed(16389) || Display.isKeyPressed(16388)) {
							creditsActive = false;
						}
						uiSheet.drawFrame(graphics, 24, 0, Display.height, false);
						GameMain.fonts[0].drawString("确定", graphics, 8, Display.height - 4, 20);
						break;
					}
					if (Display.isKeyPressed(16390)) {
						creditsActive = false;
					}
					int[] bounds = new int[6];
					uiSheet.getFrameBounds(bounds, 24);
					uiSheet.drawFrame(graphics, 24, Display.width - bounds[2], Display.height, false);
					GameMain.fonts[0].drawString("跳过", graphics, Display.width - 8, Display.height - 4, 24);
					break;
				}

				default:
					break;
				}
				graphics.setColor(16777215);
				if (creditsLines != null) {
					for (int i1 = 0; i1 < creditsLines.length; i1++) {
						// Lines are drawn 35 pixels above their slot, and only those whose slot
						// lies between 0 and the screen height.
						if (creditsScroll + i1 * 25 <= Display.height && creditsScroll + i1 * 25 >= 0) {
							graphics.drawString(creditsLines[i1], Display.centerX, creditsScroll + i1 * 25 - 35, 17);
						}
					}
				}
				break;
			}
			// Party menu frame: the level-up dialog is closed by fire, then the page is drawn.
			// When the tab bar has focus, horizontal keys change tabs and vertical or confirm keys
			// enter the equipment or item grid if it has items.
			if (partyMenuOpen) {
				if (Progress.levelUp && Display.isKeyPressed(32772)) {
					closeDialog();
					Progress.levelUp = false;
					Progress.learnedSkills = null;
				}
				drawGameMenu(graphics, menuTab);
				if (menuNavActive && !memberPageOpen) {
					if (Display.isKeyPressed(16386)) {
						if (--menuTab < 0) {
							menuTab = 4;
						}
						listCursor = 0;
						listOffset = 0;
						shopCursorIndex = 0;
					}
					if (Display.isKeyPressed(16387)) {
						if (++menuTab > 4) {
							menuTab = 0;
						}
						listCursor = 0;
						listOffset = 0;
						shopCursorIndex = 0;
					}
					if (Display.isKeyPressed(16385) || Display.isKeyPressed(16389) || Display.isKeyPressed(16388)) {
						switch (menuTab) {
						case 1:
							if (countEquipment() != 0) {
								equipGridActive = true;
								menuNavActive = false;
							}
							break;

						case 2:
							if (countConsumables() > 0) {
								itemGridActive = true;
								menuNavActive = false;
								itemCursor = 0;
							}
							break;

						default:
							break;
						}
					}
					// Back leaves the party menu and gives keys back to the world.
					if (Display.isKeyPressed(16390)) {
						partyMenuOpen = false;
						GameState.inputEnabled = true;
					}
				}
				break;
			}
			if (systemMenuOpen) {
				drawSystemMenu(graphics);
				if (dialogActive) {
					drawDialog(graphics);
				}
			}
			break;

		case 8:
		case 9:
			// Help and about scroll while a vertical key is held. Confirm, fire or back returns to
			// the saved screen.
			handleScrollKeys(listMenu);
			drawTradeScreen(graphics, screenState == 8 ? 5 : 6);
			if (!Display.isKeyPressed(16389) && !Display.isKeyPressed(32772) && !Display.isKeyPressed(16390))
				break;
			switchScreen(returnScreen);
			break;

		// Text screen with two soft keys: back goes to the main menu, 16389 to the load screen,
		// which opens with systemCursor 1 when coming from here.
		case 11:
			drawTextScreen(graphics, GameMain.textTable[19],
					GameMain.textTable[23], GameMain.textTable[24], true);
			if (Display.isKeyPressed(16390)) {
				switchScreen(4);
				break;
			}
			if (Display.isKeyPressed(16389))
				switchScreen(19);
			break;

		case 12:
			handleScrollKeys(listMenu);
			fillBackground(graphics, 0, 0, Display.width, Display.height, 0);
			if (yitianImage != null) {
				graphics.drawImage(yitianImage, Display.centerX, yitianImage.getHeight(), 17);
			}

			// The text is laid out once on entry, below a gap twice the image height, and ends 20
			// pixels above the bottom.
			if (needRedraw) {
				needRedraw = false;
				int top = yitianImage.getHeight() << 1;
				int height = Display.height - 20 - (yitianImage.getHeight() << 1);
				System.out.println(new StringBuffer("top").append(top).append(" height").append(height).toString());
				listMenu.setBounds(0, top, Display.width, height, 0);
				listMenu.clear();
				listMenu.textMode = true;
				listMenu.textAlign = 17;
				listMenu.setLineBreak('+');
				listMenu.setText(introText, false);
			}
			graphics.setColor(16777215);
			listMenu.draw(graphics, false);
			Display.resetClip(graphics);
			graphics.drawString("下载", 0, Display.height - Display.font.getHeight(), 20);
			graphics.drawString("退出", Display.width, Display.height - Display.font.getHeight(), 24);
			// The left soft key opens the platform request and then clears Display.running; back
			// clears it without the request.
			if (Display.isKeyPressed(16389)) {
				try {
					CMidlet.instance
							.platformRequest("http://downloads.example/gm/genjad/603/faadi_/m_/c_cp/e_510/?http://res.example/g/gg/3/603/djqx_n7370.jar");
					Display.running = false;
				} catch (ConnectionNotFoundException e) {
					e.printStackTrace();
				}
				break;
			}
			if (Display.isKeyPressed(16390)) {
				yitianImage = null;
				Display.running = false;
			}
			break;

		// Sound prompt shown after the intro: 16389 turns sound on, back or fire turns it off, and
		// both go to the main menu.
		case 13:
			drawTextScreen(graphics, "是否开启音乐", "是",
					"否", true);
			if (Display.isKeyPressed(16390) || Display.isKeyPressed(32772)) {
				GameMain.soundEnabled = false;
				switchScreen(4);
				break;
			}
			if (Display.isKeyPressed(16389)) {
				GameMain.soundEnabled = true;
				switchScreen(4);
			}
			break;

		// Shop screen for buying (mode 0) and selling (mode 1). While a confirm dialog is open
		// only the dialog is handled.
		case 14:
			drawTradeScreen(graphics, menuCursor);
			if (dialogActive) {
				drawDialog(graphics);
				break;
			}
			switch (menuCursor) {
			case 0:
			case 1: {
				int offset;
				// The selected entry's value is an item offset; 0 or less means nothing usable is
				// selected, so only list keys are handled.
				if (!Display.isKeyPressed(32772) && !Display.isKeyPressed(16389)
						|| (offset = listMenu.getSelectedValue(0)) <= 0) {
					handleListKeys(listMenu, menuCursor);
					break;
				}
				if (menuCursor == 1) {
					openActionMenu(1, offset, DataTables.itemRecords[offset + 4]);
					break;
				}
				// offset is an item offset, so offset / 12 gives the item id for the count lookup.
				// Counts are capped at 99.
				if (Character.itemCounts[offset / 12] >= 99) {
					showMessage("包中该物品已满");
					break;
				}
				// Buying needs money at or above the price, discounted by 7/10 with the card; it
				// opens the confirm menu. Otherwise purchase screen 18 opens with id 7.
				if ((discountCardOwned
						? DataTables.itemRecords[offset + 7] * 7 / 10
						: DataTables.itemRecords[offset + 7]) <= Character.money) {
					openActionMenu(0, offset, DataTables.itemRecords[offset + 4]);
					break;
				}
				switchScreen(18);
				Progress.purchaseId = 7;
				break;
			}

			default:
				break;
			}
			if (!Display.isKeyPressed(16386) && !Display.isKeyPressed(16387)) {
				if (Display.isKeyPressed(16390)) {
					switchScreen(6);
				}
				break;
			}
			// Either horizontal key steps menuCursor forward through RandomUtil.wrap and forces
			// the list and selection to be rebuilt.
			menuCursor = RandomUtil.wrap(++menuCursor, 0, 2);
			needRedraw = true;
			priceRefresh = true;
			break;

		// Battle list screen, entered with menuCursor 2 (skills), 3 (items) or 4 (battle shop).
		// Back returns to battle command input.
		case 15: {
			drawTradeScreen(graphics, menuCursor);
			if (dialogActive) {
				drawDialog(graphics);
				break;
			}
			handleListKeys(listMenu, menuCursor);
			if (!Display.isKeyPressed(32772) && !Display.isKeyPressed(16389)) {
				if (Display.isKeyPressed(16390)) {
					switchScreen(6);
					subPhase = 0;
					skillInfoShown = false;
				}
				break;
			}
			// Skills always record the selected offset and show the skill info. For the other
			// modes a negative offset returns to command input.
			if (menuCursor == 2) {
				skillInfoShown = true;
				actionTimer = listMenu.getSelectedValue(0);
			} else if ((actionTimer = listMenu.getSelectedValue(0)) < 0) {
				subPhase = 0;
				break;
			}
			Character member = Character.getMember(0, GameMain.filterMode);
			// A skill needs the actor's MP at or above field 7 and money at or above field 9.
			if (menuCursor == 2
					&& (member.getStat(13) < DataTables.itemRecords[actionTimer
							+ 7] || Character.money < DataTables.itemRecords[actionTimer + 9])) {
				showMessage("真气不足");
				break;
			}
			if (menuCursor == 2)
				pendingAction = 7;
			// Battle shop buys at once at the discounted or full price, capped at 99 held. Too
			// little money opens purchase screen 18 with id 7.
			if (menuCursor == 4
					&& Character.money
							- (discountCardOwned
									? DataTables.itemRecords[actionTimer + 7] * 7 / 10
									: DataTables.itemRecords[actionTimer + 7]) >= 0) {
				if (Character.itemCounts[actionTimer / 12] >= 99) {
					showMessage("包中该物品已满");
					break;
				}
				Character.money -= discountCardOwned
						? DataTables.itemRecords[actionTimer + 7] * 7 / 10
						: DataTables.itemRecords[actionTimer + 7];
				Character.addItem(actionTimer / 12, 1);
				break;
			}
			if (menuCursor == 4
					&& Character.money
							- (discountCardOwned
									? DataTables.itemRecords[actionTimer + 7] * 7 / 10
									: DataTables.itemRecords[actionTimer + 7]) < 0) {
				switchScreen(18);
				Progress.purchaseId = 7;
				break;
			}
			// Skills and items go to targeting. The enemy team is aimed at only when the action is
			// not an item and field 0 is negative or the offset is not positive; otherwise the
			// current member is the first target.
			subPhase = 2;
			if (useSecondGroup = pendingAction != 8
					&& (DataTables.itemRecords[actionTimer] < 0 || actionTimer <= 0)) {
				targetIndex = Character.firstAlive(1, false);
				targetFighter = Character.getMember(1, targetIndex);
			} else {
				targetIndex = GameMain.filterMode;
				targetFighter = Character.getMember(0, targetIndex);
			}
			switchScreen(6);
			break;
		}

		case 16:
			drawTextScreen(graphics, GameMain.textTable[20],
					GameMain.textTable[23], GameMain.textTable[24], true);
			// Confirming the return to the main menu unloads the scene and resets grid focus; back
			// returns to the world, and switchScreen(6) from here reopens the system menu.
			if (Display.isKeyPressed(16389)) {
				GameState.unloadScene();
				equipGridActive = false;
				itemGridActive = false;
				menuNavActive = true;
				switchScreen(4);
				break;
			}
			if (Display.isKeyPressed(16390)) {
				switchScreen(6);
			}
			break;

		case 18:
			Progress.draw(graphics);
			Progress.update();
			break;

		// Save and load slots, 90 pixels apart. systemCursor 0 saves and 1 loads; vertical keys
		// wrap the slot cursor.
		case 19: {
			fillBackground(graphics, 0, 0, Display.width, Display.height, 6040576);
			for (int i = 0; i < GameMain.savedTimes.length; i++) {
				drawPanelFrame(graphics, 0, 30 + i * 90, Display.width, 89, true);
			}
			GameMain.fonts[0].drawString(systemMenuNames[systemCursor], graphics,
					Display.centerX, GameMain.fonts[0].getHeight()
							+ (30 - GameMain.fonts[0].getHeight() >> 1),
					17);
			int[] bounds = new int[6];
			uiSheet.getFrameBounds(bounds, 24);
			uiSheet.drawFrame(graphics, 24, Display.width - bounds[2], Display.height, false);
			uiSheet.drawFrame(graphics, 24, 0, Display.height, false);
			GameMain.fonts[0].drawString("确定", graphics, 8, Display.height - 4, 20);
			GameMain.fonts[0].drawString("返回", graphics, Display.width - 9, Display.height - 4, 24);
			int length = GameMain.savedTimes.length;
			for (int index = 0; index < length; index++) {
				if (index == GameMain.saveSlotCursor) {
					graphics.setColor(12152111);
					// saveSlotCursor selects the save slot and wraps at both ends.
					graphics.fillRoundRect(10, 40 + index * 90, Display.width - 20, 60,
							5, 5);
				}
				graphics.setColor(0);
				// The literal string "null" marks an empty slot. Other entries are split at the
				// first 't' into two lines.
				if (!GameMain.savedTimes[index].equals("null")) {
					int split = GameMain.savedTimes[index].indexOf("t");
					graphics.drawString(GameMain.savedTimes[index].substring(0,
							split), 30, 30 + index * 90 + 20, 20);
					graphics.drawString(
							GameMain.savedTimes[index].substring(split + 1), 30,
							30 + index * 90 + 40, 20);
				} else {
					graphics.drawString("暂无记录", Display.centerX,
							30 + index * 90 + (90 - Display.font.getHeight() >> 1), 17);
				}
			}
			if (Display.isKeyPressed(16384) && --GameMain.saveSlotCursor < 0) {
				GameMain.saveSlotCursor = length - 1;
			}
			if (Display.isKeyPressed(16385) && ++GameMain.saveSlotCursor > length - 1) {
				GameMain.saveSlotCursor = 0;
			}
			if (Display.isKeyPressed(16388) || Display.isKeyPressed(16389)) {
				if (systemCursor == 0) {
					// Save order: timestamp, slot index, party, slot data, then inventory, all
					// under the slot's record name.
					GameMain.savedTimes[GameMain.saveSlotCursor] = GameMain.timeStamp();
					GameMain.writeSaveIndex();
					Character.saveParty(saveSlots[GameMain.saveSlotCursor], 2);
					GameMain.saveSlot(saveSlots[GameMain.saveSlotCursor]);
					Character.saveInventory(saveSlots[GameMain.saveSlotCursor]);
				} else if (systemCursor == 1 && !GameMain.savedTimes[GameMain.saveSlotCursor].equals("null")) {
					GameMain.loadSlot(saveSlots[GameMain.saveSlotCursor]);
					Character.loadInventory(saveSlots[GameMain.saveSlotCursor]);
					startGame(-2, 0);
					Progress.reset();
					Character.resetView = true;
					systemMenuOpen = false;
				}
			}
			// Back returns to the world when the system menu is open, otherwise to the main menu.
			if (Display.isKeyPressed(16390)) {
				if (systemMenuOpen) {
					switchScreen(6);
					break;
				}
				switchScreen(4);
			}
			break;
		}

		// Flight screen: GameState.drawFlight draws it, with the same fade overlay handling as the
		// world.
		case 20:
			GameState.drawFlight(graphics);
			if (dialogActive)
				drawDialog(graphics);
			if (fadeOverlay) {
				if (overlayPixels == null) {
					overlayPixels = new int[Display.width * Display.height];
					for (int i = 0; i < Display.width * Display.height; i++) {
						overlayPixels[i] = overlayColor;
					}
				}
				graphics.drawRGB(overlayPixels, 0, Display.width, 0, 0, Display.width,
						Display.height, true);
			} else if (overlayPixels != null) {
				overlayPixels = null;
			}
			if (Display.isKeyPressed(Display.KEY_STAR)) {
				// tile 10 and blocked tiles are not valid landing spots
				if (GameState.tileAt(0, Character.player.posX >> 4,
						Character.player.posY >> 4) != 10
						&& !GameState.isBlocked(Character.player.tileIndex)) {
					GameMain.flying = false;
					GameMain.walking = true;
					Character.player.setMovement(1);
					Character.player.grounded = true;
					switchScreen(6);
					break;
				}
				GameMain.flying = true;
				showMessage("请选择正确的降落点.");
			}
			break;

		case 21:
			graphics.setColor(0);
			graphics.fillRect(0, 0, Display.width, Display.height);
			graphics.setColor(16777215);
			graphics.drawString("游戏已暂停", Display.centerX, Display.centerY - Display.font.getHeight(), 17);
			graphics.drawString("按任意键恢复", Display.centerX, Display.centerY - (Display.font.getHeight() << 1), 17);
			// Any key resumes the screen saved by pauseGame.
			if (Display.anyKeyPressed())
				switchScreen(returnScreen);
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * mode is -3 for a new game and -2 to load the selected slot. A failed load falls back to a
	 * fresh game, and then startMode is -1, which starts the first scene of the chapter.
	 */
	private static void startGame(int mode, int i2) {
		// When the load succeeds startMode stays -2, so the chapter-start block below is skipped.
		startMode = mode;
		if (mode == -3 || startMode == -2) {
			if (mode != -3 && Character.loadParty(saveSlots[GameMain.saveSlotCursor], 2, 1, null)) {
				// A loaded game takes its chapter from loadedState[1] and its scene from
				// loadedState[2].
				chapter = Character.loadedState[1];
				GameMain.sceneId = Character.loadedState[2];
				switchScreen(5);
			} else {
				Character.newGame();
				Character.quests.removeAllElements();
				chapter = 0;
				startMode = -1;
			}
		}
		if (startMode == -1) {
			GameMain.sceneId = GameMain.chapterScenes[chapter][0];
			switchScreen(5);
		}
	}

	/**
	 * Public entry to switchScreen for code outside this class.
	 */
	public static void changeScreen(int screen) {
		switchScreen(screen);
	}

	/**
	 * Does the set-up for a screen, then sets screenState and clears keys. Entering the main menu
	 * with introScreen null first loads the UI sheet, portraits, icons, listMenu and textBox.
	 */
	private static void switchScreen(int screen) {
		if (screen == 4 && introScreen == null) {
			uiSheet = (introScreen = Registry.create(198, -1, 0, 0)).sheet;
			if (starSheet == null) {
				starSheet = Registry.create(197, -1, 0, 0).sheet;
			}
			if (cardPortrait == null) {
				portraitZhang = Registry.create(173, 0, 0, 0);
				portraitZhangSelected = Registry.create(173, 4, 0, 0);
				portraitGuo = Registry.create(173, 1, 0, 0);
				portraitGuoSelected = Registry.create(173, 5, 0, 0);
				portraitHe = Registry.create(173, 2, 0, 0);
				portraitHeSelected = Registry.create(173, 6, 0, 0);
				portraitLi = Registry.create(173, 3, 0, 0);
				portraitLiSelected = Registry.create(173, 7, 0, 0);
			}
			if (iconCheckOn == null) {
				iconCheckOn = Registry.create(200, 1, 0, 0);
			}
			if (iconCheckOff == null) {
				iconCheckOff = Registry.create(200, 0, 0, 0);
			}
			if (iconSheet == null) {
				iconSheet = GameMain.levels[Registry.sheetIndex(178)];
			}
			GameMain.loadImages(iconSheet.images);
			// A new ListMenu is built every time this block runs.
			listMenu = new ListMenu(128, uiSheet, GameMain.fonts[1], Display.font);
			if (textBox == null) {
				textBox = new TextBox(20, 0, Display.font);
			}
		}
		switch (screen) {
		case 4:
			mainMenuCount = 7;
			if (splashImage == null) {
				splashImage = Display.loadImage("/res/splash.png");
			}
			if (cloudImage == null) {
				cloudImage = Display.loadImage("/res/cloud.png");
			}
			if (flyImage == null) {
				flyImage = Display.loadImage("/res/fei.png");
			}
			// Each screen group selects its set from GameMain.touchZoneSets.
			Display.touchZones = GameMain.touchZoneSets[1];
			break;

		case 5: {
			// Leaving for a scene load stops sound and drops the main menu images. frameTick -1
			// marks the start of loading.
			GameMain.stopSound();
			splashImage = null;
			flyImage = null;
			cloudImage = null;
			String tip = GameMain.tipTexts[RandomUtil.random(0, GameMain.tipTexts.length - 1)];
			int perLine = (Display.width - 10) / Display.font.stringWidth("游");
			int length = 0;
			int i = 0;
			while (i < tip.length()) {
				if (tip.charAt(i) != 'r' && tip.charAt(i) != 'g') {
					i++;
					length++;
					continue;
				}
				i++;
			}

			int lineCount;
			if (length % perLine == 0) {
				// Ceiling division: the number of lines needed to hold length counted characters at
				// perLine per line.
				lineCount = length / perLine;
			} else {
				lineCount = length / perLine + 1;
			}
			String lines[] = new String[lineCount];
			for (int i5 = 0; i5 < lineCount; i5++) {
				if (i5 < lineCount - 1) {
					lines[i5] = tip.substring(i5 * perLine, (i5 + 1) * perLine);
				} else {
					lines[i5] = tip.substring(i5 * perLine, tip.length());
				}
			}
			System.gc();
			frameTick = -1;
			break;
		}

		case 6:
			// Coming back from the return-to-menu confirm screen (16) reopens the system menu that
			// led there.
			if (screenState == 16) {
				systemMenuOpen = true;
			}
			Display.touchZones = GameMain.touchZoneSets[3];
			break;

		case 7:
			menuCursor = 0;
			needRedraw = true;
			priceRefresh = true;
			GameMain.filterMode = 0;
			tipText = "";
			Display.touchZones = GameMain.touchZoneSets[2];
			// Party menu entry keeps screen 6 and returns early, so screenState is not set to 7
			// and keys are not cleared.
			screenState = 6;
			partyMenuOpen = true;
			listCursor = 0;
			listOffset = 0;
			GameState.inputEnabled = false;
			return;

		case 8:
		case 9:
			needRedraw = true;
			returnScreen = screenState;
			Display.touchZones = GameMain.touchZoneSets[2];
			break;

		// Screen 12 loads its image and then falls through into the shared text screen set-up;
		// dialogInit makes drawTextScreen lay out its text on the next draw.
		case 12:
			needRedraw = true;
			if (yitianImage == null) {
				yitianImage = Display.loadImage("/res/yitian.png");
			}
		case 11:
		case 13:
		case 16:
			partyMenuOpen = false;
			systemMenuOpen = false;
			dialogInit = true;
			Display.touchZones = GameMain.touchZoneSets[0];
			break;

		case 14:
		case 15:
			// Back from a purchase, screen 15 keeps its mode (battle shop, skills or items).
			if (screen == 14 || screenState != 18)
				menuCursor = 0;
			needRedraw = true;
			priceRefresh = true;
			break;

		case 18:
			// Purchase screen: remembers the previous screen; Progress.step restarts at 0.
			returnScreen = screenState;
			Progress.step = 0;
			break;

		case 19:
			returnScreen = screenState;
			if (screenState == 11)
				systemCursor = 1;
			// Reads the saved timestamps so every slot shows its current state.
			GameMain.readSaveIndex();
			break;

		case 21:
			Display.touchZones = GameMain.touchZoneSets[2];
			break;

		default:
			break;
		}
		screenState = screen;
		Display.clearKeys();
	}

	/**
	 * Draws a trade or text screen for a mode that matches tradeMenuNames. It lays out panelRect,
	 * fills the list when needed, handles pointer taps and draws the scroll bar and tip panel.
	 */
	private static void drawTradeScreen(Graphics graphics, int mode) {
		fillBackground(graphics, 0, 0, Display.width, Display.height, 6040576);
		panelRect[0] = 0;
		panelRect[1] = 0;
		panelRect[2] = Display.width;
		panelRect[3] = Display.height;
		// List modes use a list at y 65 with height - 200 rows of space; on 240 by 320 that is 10,
		// 65, 220, 120. Text modes start at y 30 and use height - 68.
		if (mode != 5 && mode != 6) {
			panelRect[0] += 10;
			panelRect[1] += 65;
			panelRect[2] -= 20;
			panelRect[3] -= 200;
			infoRect[0] = 4;
			infoRect[1] = 212;
			infoRect[2] = Display.width - 8;
			infoRect[3] = 80;
		} else {
			panelRect[0] += 10;
			panelRect[1] += 30;
			panelRect[2] -= 20;
			panelRect[3] -= 68;
		}
		Character member = Character.getMember(0, GameMain.filterMode);
		Display.resetClip(graphics);
		switch (mode) {
		case 0:
		case 1:
			drawPanelFrame(graphics, 1, 0, Display.width - 2, 37, false);
			drawPanelFrame(graphics, 1, 38, Display.width - 2, 168, true);
			for (int l1 = 0; l1 < 2; l1++) {
				graphics.setColor(0);
				if (l1 == mode)
					graphics.setColor(16711680);
				graphics.drawString(tradeMenuNames[l1], 15 + (Display.font.stringWidth(tradeMenuNames[l1]) + 15)
						* l1, (37 - Display.font.getHeight()) / 2, 20);
			}

			if (mode == 0) {
				GameMain.fonts[0].drawString("现有：", graphics, 15, 60, 20);
				int selected;
				// Shows how many of the selected item are held; the entry value divided by 12 is
				// the item id.
				if ((selected = listMenu.getSelected()) != -1) {
					int offset = listMenu.getEntry(selected, 0);
					byte count = Character.itemCounts[offset / 12];
					GameMain.fonts[1].drawString(
							new StringBuffer().append(count).toString(), graphics,
							45, 60, 20);
				}
			}
			GameMain.fonts[0].drawString((new StringBuffer("金钱：")).append(Character.money).toString(), graphics, Display.width - 15, 60, 24);
			GameMain.fonts[1].drawString((new StringBuffer()).append(Character.money).toString(), graphics,
					Display.width - 15, 60, 24);
			break;

		case 2:
		case 3:
			drawPanelFrame(graphics, 1, 0, Display.width - 2, 37, false);
			drawPanelFrame(graphics, 1, 38, Display.width - 2, 168, true);
			GameMain.fonts[0].drawString("真气：", graphics, 15, 60, 20);
			GameMain.fonts[1].drawString(new StringBuffer(
					String.valueOf(member.getStat(13)))
					.append("/").append(member.getStat(14)).toString(), graphics,
					45, 60, 20);
			GameMain.fonts[0].drawString(tradeMenuNames[mode], graphics, Display.centerX, 37 - (37 - GameMain.fonts[0].getHeight()) / 2, 17);
			break;

		case 4: {
			drawPanelFrame(graphics, 1, 0, Display.width - 2, 37, false);
			drawPanelFrame(graphics, 1, 38, Display.width - 2, 168, true);
			graphics.setColor(0);
			graphics.drawString(tradeMenuNames[mode], Display.centerX, (37 - graphics
					.getFont().getHeight())
					/ 2, 17);
			GameMain.fonts[0].drawString("现有：", graphics, 15, 60, 20);
			int selected;
			if ((selected = listMenu.getSelected()) != -1) {
				int offset = listMenu.getEntry(selected, 0);
				byte count = Character.itemCounts[offset / 12];
				GameMain.fonts[1].drawString(new StringBuffer().append(count).toString(), graphics, 45, 60, 20);
			}
			GameMain.fonts[0].drawString((new StringBuffer("金钱：")).append(Character.money).toString(), graphics,
					Display.width - 15, 60, 24);
			GameMain.fonts[1].drawString((new StringBuffer()).append(Character.money).toString(), graphics,
					Display.width - 15, 60, 24);
			break;
		}

		case 5:
		case 6:
			drawTabBar(graphics, 1);
			drawPanelFrame(graphics, 1, 24, Display.width - 2, (Display.height - 24) - 20, true);
			if (mode == 5) {
				GameMain.fonts[0].drawString(tradeMenuNames[mode], graphics, 14, 27 - (28 - GameMain.fonts[0].getHeight()) / 2, 20);
				break;
			}
			GameMain.fonts[0].drawString(tradeMenuNames[mode], graphics, 14, 27 - (28 - GameMain.fonts[0].getHeight()) / 2, 20);
			break;

		default:
			break;
		}
		int bounds[] = new int[6];
		uiSheet.getFrameBounds(bounds, 24);
		uiSheet.drawFrame(graphics, 24, Display.width - bounds[2], Display.height, false);
		uiSheet.drawFrame(graphics, 24, 0, Display.height, false);
		GameMain.fonts[0].drawString("确定", graphics, 8, Display.height - 4, 20);
		GameMain.fonts[0].drawString("返回", graphics, Display.width - 9, Display.height - 4, 24);
		// The list is rebuilt only when needRedraw is set, after the panel size is known.
		if (needRedraw) {
			needRedraw = false;
			fillTradeList(panelRect, mode);
		}
		// Remembers the skill cursor for each character type so the next skill list opens on the
		// same row.
		if (mode == 2) {
			skillCursors[member.typeId] = listMenu.getSelected();
		}
		graphics.setColor(0);
		listMenu.draw(graphics, false);
		// A tap (63) on the selected row pushes confirm key 16388; a tap on another row selects it
		// and updates the tip. In text modes any tap confirms.
		if (!dialogActive && Display.isKeyPressed(63)) {
			if (mode != 5 && mode != 6) {
				int row;
				if ((row = listMenu.indexAt(Display.pointerX, Display.pointerY)) >= 0) {
					if (row == listMenu.getSelected()) {
						Display.pushKey(2, 16388);
					} else {
						listMenu.select(row);
						updateTipText(listMenu, mode);
					}
				}
			} else {
				Display.pushKey(2, 16388);
			}
		}
		if (mode != 5 && mode != 6) {
			if (listMenu.scrollable) {
				drawScrollBar(uiSheet, graphics, Display.width - 20,
						panelRect[1] + 2, panelRect[3] - 4,
						listMenu.entryCount, listMenu.getSelected());
			}
			drawTipPanel(graphics);
		}
	}

	/**
	 * Fills listMenu for a mode. Each entry's first value is an item offset (id times 12); the
	 * second is the held count, -1 for shop stock or -2 for skills.
	 */
	private static void fillTradeList(int area[], int mode) {
		if (mode != 5 && mode != 6) {
			listMenu.setArea(area, 20);
		} else {
			listMenu.setArea(area, 0);
		}

		listMenu.clear();
		listMenu.textMode = false;
		Character member = Character.getMember(0, GameMain.filterMode);
		switch (mode) {
		case 0:
			listMenu.smoothScroll = false;
			for (int i2 = 0; i2 < DataTables.shopStock[Character.currentShop].length; i2++) {
				listMenu.addEntry(DataTables.shopStock[Character.currentShop][i2] * 12, -1, true);
			}
			break;

		case 1:
			listMenu.smoothScroll = false;
			// The sell list skips kind 5 and starts at id 1.
			for (int j2 = 1; j2 < Character.itemCounts.length; j2++) {
				if (Character.itemCounts[j2] > 0
						&& DataTables.itemRecords[j2 * 12 + 6] != 5) {
					listMenu.addEntry(j2 * 12,
							Character.itemCounts[j2], true);
				}
			}

			break;

		case 2:
			listMenu.smoothScroll = false;
			// member.data[29] holds the skill count and data[30] onwards the skill ids.
			for (int k2 = 0; k2 < member.data[29]; k2++) {
				listMenu.addEntry(member.data[k2 + 30] * 12,
						-2, true);
			}

			break;

		case 3:
			listMenu.smoothScroll = false;
			// The use list holds kind 3 only and starts at id 0.
			for (int l2 = 0; l2 < Character.itemCounts.length; l2++) {
				if (Character.itemCounts[l2] > 0
						&& DataTables.itemRecords[l2 * 12 + 6] == 3) {
					listMenu.addEntry(l2 * 12,
							Character.itemCounts[l2], true);
				}
			}

			break;

		case 4:
			listMenu.smoothScroll = false;
			for (int i3 = 0; i3 < Character.battleShopItems.length; i3++) {
				listMenu.addEntry(Character.battleShopItems[i3] * 12, -1, true);
			}

			break;

		case 5:
		case 6:
			listMenu.textMode = true;
			listMenu.textAlign = 17;
			listMenu.setLineBreak('+');
			listMenu.setText(GameMain.textTable[mode == 5 ? 29 : 30], false);
			break;

		default:
			break;
		}
		listMenu.layout();
		// List modes restore the selection: with priceRefresh set the cursor goes to 0, or to the
		// remembered row for skills; otherwise the current row is kept.
		if (mode != 5 && mode != 6) {
			if (mode == 2) {
				listMenu.select(priceRefresh ? skillCursors[member.typeId] : listMenu.getSelected());
			} else {
				listMenu.select(priceRefresh ? 0 : listMenu.getSelected());
			}
			updateTipText(listMenu, mode);
			return;
		}
		// Text modes have no cursor and start scrolled to the top.
		listMenu.cursor = -1;
		listMenu.scrollTo(0);
	}

	/**
	 * One step per press of the vertical keys, followed by a tip update; holdTicks is reset after
	 * each step.
	 */
	private static void handleListKeys(TextBox listbox, int mode) {
		if (Display.isKeyPressed(32768)) {
			listbox.moveSelection(-1);
			updateTipText(listbox, mode);
			listbox.holdTicks = 0;
			return;
		}
		if (Display.isKeyPressed(32769)) {
			listbox.moveSelection(1);
			updateTipText(listbox, mode);
			listbox.holdTicks = 0;
		}
	}

	/**
	 * Scrolls 4 pixels per frame while a vertical key is held.
	 */
	private static void handleScrollKeys(TextBox textbox) {
		if (Display.isKeyHeld(32768)) {
			textbox.scroll(-4);
			return;
		}
		if (Display.isKeyHeld(32769)) {
			textbox.scroll(4);
		}
	}

	/**
	 * The entry value is an item id times 12, the offset of that item's 12-short row in
	 * itemRecords. Fields: +4 name, +5 description, +6 kind, +7 price.
	 */
	private static void updateTipText(TextBox textbox, int mode) {
		int selected;
		if ((selected = textbox.getSelected()) == -1) {
			tipText = "";
			return;
		}
		int offset = textbox.getEntry(selected, 0);
		short description = DataTables.itemRecords[offset + 5];
		short kind = DataTables.itemRecords[offset + 6];
		String text = "";
		switch (kind) {
		// Kinds -2 and -1 are skills: MP cost (field 7) and any positive HP gain (field 0).
		case -2:
		case -1:
			text = (new StringBuffer("耗真气:")).append(DataTables.itemRecords[offset + 7]).toString();
			if (DataTables.itemRecords[offset] > 0)
				text = (new StringBuffer(String.valueOf(text))).append(" 血:+").append(DataTables.itemRecords[offset]).toString();
			break;

		case 0:
			// Equipment shows price and a discounted price of 7/10, or in the sell list half the
			// price: price 100 gives 70 and 50.
			text = mode != 1 ? new StringBuffer((new StringBuffer("价格:")).append(DataTables.itemRecords[offset + 7]).toString())
					.append(" 打折价:").append(DataTables.itemRecords[offset + 7] * 7 / 10).toString()
					: (new StringBuffer("卖价:")).append(DataTables.itemRecords[offset + 7] >> 1).toString();
			text = (new StringBuffer(String.valueOf(text))).append(" 暴击率:+").append(DataTables.itemRecords[offset + 10]).append(" 暴击:+").append(DataTables.itemRecords[offset + 11]).append(" 攻击:+").append(DataTables.itemRecords[offset + 2]).toString();
			break;

		case 1:
			text = mode != 1 ? new StringBuffer((new StringBuffer("价格:")).append(DataTables.itemRecords[offset + 7]).toString())
					.append(" 打折价:").append(DataTables.itemRecords[offset + 7] * 7 / 10).toString()
					: (new StringBuffer("卖价:")).append(DataTables.itemRecords[offset + 7] >> 1).toString();
			text = (new StringBuffer(String.valueOf(text))).append(" 防御:+").append(DataTables.itemRecords[offset + 3]).toString();
			break;

		case 2:
			text = mode != 1 ? new StringBuffer((new StringBuffer("价格:")).append(DataTables.itemRecords[offset + 7]).toString())
					.append(" 打折价:").append(DataTables.itemRecords[offset + 7] * 7 / 10).toString()
					: (new StringBuffer("卖价:")).append(DataTables.itemRecords[offset + 7] >> 1).toString();
			text = (new StringBuffer(String.valueOf(text))).append(" 暴击率:+").append(DataTables.itemRecords[offset + 10]).append(" 暴击:+").append(DataTables.itemRecords[offset + 11]).append(" 攻击:+").append(DataTables.itemRecords[offset + 2]).toString();
			text = (new StringBuffer(String.valueOf(text))).append(" 防御:+").append(DataTables.itemRecords[offset + 3]).toString();
			break;

		case 3:
			text = mode != 1 ? new StringBuffer((new StringBuffer("价格:")).append(DataTables.itemRecords[offset + 7]).toString())
					.append(" 打折价:").append(DataTables.itemRecords[offset + 7] * 7 / 10).toString()
					: (new StringBuffer("卖价:")).append(DataTables.itemRecords[offset + 7] / 10).toString();
			if (DataTables.itemRecords[offset] > 0)
				text = (new StringBuffer(String.valueOf(text))).append(" 血:+").append(DataTables.itemRecords[offset]).toString();
			if (DataTables.itemRecords[offset + 1] > 0)
				text = (new StringBuffer(String.valueOf(text))).append(" 真气:+").append(DataTables.itemRecords[offset + 1]).toString();
			break;

		case 4:
			text = (new StringBuffer("价格:")).append(DataTables.itemRecords[offset + 7]).append(text).toString();
			break;

		case 5:
			text = (new StringBuffer("价格:")).append(DataTables.itemRecords[offset + 7]).append(" 打折价:").append(DataTables.itemRecords[offset + 7] * 7 / 10).toString();
			break;

		default:
			break;
		}
		// A missing description (-1) leaves the tip empty, dropping the stat text built above.
		tipText = description == -1 ? ""
				: (new StringBuffer(String.valueOf(text))).append(" ").append(GameMain.textTable[description]).toString();
		// Buy lists add a note when the discount card is not owned.
		if ((mode == 0 || mode == 4) && !discountCardOwned) {
			tipText = (new StringBuffer(String.valueOf(tipText))).append("(未购打折卡)").toString();
		}
	}

	/**
	 * Wraps by character in two passes: the first counts lines, the second records where each
	 * starts. A character that would push a line past maxWidth begins the next line. Example:
	 * maxWidth 24, 10-pixel characters, "abcde" gives "ab", "cd", "e". Null or empty text gives an
	 * empty array.
	 */
	private static String[] wrapText(String text, int maxWidth, Font font) {
		if (text == null || text.equals("")) {
			return new String[0];
		}
		int lineCount = 1;
		int width = 0;
		int length = text.length();
		for (int i2 = 0; i2 < length; i2++) {
			width += font.charWidth(text.charAt(i2));
			if (width > maxWidth) {
				lineCount++;
				width = font.charWidth(text.charAt(i2));
			}
		}

		if (lineCount == 1) {
			String lines[] = new String[1];
			lines[0] = text;
			return lines;
		}
		String lines[] = new String[lineCount];
		int starts[] = new int[lineCount];
		int line = 0;
		int lineWidth = 0;
		for (int k3 = 0; k3 < length; k3++) {
			lineWidth += font.charWidth(text.charAt(k3));
			if (lineWidth > maxWidth) {
				line++;
				// starts[0] stays 0, so the first line starts at the beginning of the string.
				starts[line] = k3;
				lineWidth = font.charWidth(text.charAt(k3));
			}
		}

		for (int l3 = 0; l3 < lineCount - 1; l3++) {
			lines[l3] = text.substring(starts[l3], starts[l3 + 1]);
		}

		lines[lineCount - 1] = text.substring(starts[lineCount - 1]);
		return lines;
	}

	/**
	 * Draws the tip panel and the wrapped tipText one font height apart.
	 */
	private static void drawTipPanel(Graphics graphics) {
		Display.resetClip(graphics);
		drawPanelFrame(graphics, 1, infoRect[1] - 5, Display.width - 2, 93, false);
		graphics.setColor(0);
		String lines[] = wrapText(tipText, infoRect[2] - 6, Display.font);
		for (int i1 = 0; i1 < lines.length; i1++)
			graphics.drawString(lines[i1], infoRect[0] + 2, infoRect[1] + i1 * Display.font.getHeight(), 20);

	}

	/**
	 * actionMenus rows are pairs of text index and action id. The action id is stored as a byte, so
	 * ids must fit in a byte.
	 */
	private static void openActionMenu(int menu, int itemId, int titleId) {
		selectedItemId = itemId;
		int i;
		// The loop ends with i equal to the row length, so i >> 1 is the pair count: seven for
		// menu 2.
		for (i = 0; i < actionMenus[menu].length; i += 2) {
			dialogLines[i >> 1] = GameMain.textTable[actionMenus[menu][i]];
			dialogActions[i >> 1] = (byte) actionMenus[menu][i + 1];
		}

		openDialog(i >> 1, titleId >= 0 ? GameMain.textTable[titleId] : null, 0, false, menu);
	}

	/**
	 * highlight is the starting highlight; a negative value means there is no selection and the
	 * dialog uses the full screen width. mode becomes dialogMode; 2 draws the radial menu.
	 */
	private static void openDialog(int lineCount, String title, int highlight, boolean flag, int mode) {
		Display.clearKeys();
		dialogMode = mode;
		dialogTitle = title;
		dialogLineCount = lineCount;
		dialogFlag = false;
		// One line is sized by the font height; several lines use listMenu.lineHeight. A title
		// adds one line and 12 pixels of padding are added. Example: two lines, a title and
		// lineHeight 20 give 72.
		if (dialogLineCount == 1) {
			dialogBounds[3] = (dialogLineCount + (title != null ? 1 : 0)) * Display.font.getHeight()
					+ 12;
		} else {
			dialogBounds[3] = (dialogLineCount + (title != null ? 1 : 0)) * listMenu.lineHeight + 12;
		}
		// A selectable popup is 160 wide; a message spans the screen. Both are centred.
		dialogBounds[2] = highlight < 0 ? Display.width : 160;
		dialogBounds[0] = Display.centerX - (dialogBounds[2] >> 1);
		dialogBounds[1] = Display.centerY - (dialogBounds[3] >> 1);
		dialogBounds[4] = 0;
		dialogBounds[5] = 0;
		dialogActive = true;
		dialogHighlight = highlight;
		pendingAction = -1;
		dialogCounter = 0;
		// World input stays off until closeDialog.
		GameState.inputEnabled = false;
	}

	/**
	 * kind picks the reward: 0 exp for member index, 1 money, 2 the item pair at rewards[index], 3
	 * the next skill during a multi-level catch-up.
	 */
	private static void showBattleReward(int index, int kind) {
		int lineCount;
		switch (kind) {
		case 0: {
			Character member = Character.teams[0][index];
			dialogTitle = GameMain.textTable[member.getStat(6)];
			// Each member gets an equal share of the experience with integer division: 100 across
			// three members gives 33 each.
			int share = Character.rewards[0] / Character.teamSizes[0];
			lineCount = 1;
			if (member.data[0] >= Character.levelCap
					&& !Character.levelCapRemoved) {
				dialogLines[0] = "您已到达等级上限";
				break;
			}
			dialogLines[0] = (new StringBuffer("获得经验")).append(expMultiplier == 2 ? new StringBuffer(String.valueOf(share)).append("*").append(expMultiplier).toString() : new StringBuffer(String.valueOf(share)).toString()).append("点").toString();
			levelBefore = member.data[0];
			int level;
			// addExperience returns the new level when one is gained, otherwise 0 or less.
			if ((level = member.addExperience(share * expMultiplier)) > 0) {
				lineCount++;
				dialogLines[1] = (new StringBuffer("升级到")).append(level).append("级").toString();
				// A gain of several levels records the target and switches the reward step to 4.
				// The skill catch-up then shows one level's skill at a time.
				if (level > levelBefore + 1) {
					levelTarget = level;
					targetIndex = 4;
					break;
				}
				int skill;
				if ((skill = member.skillForLevel(level)) >= 0) {
					member.learnSkill(skill);
					lineCount++;
					dialogLines[2] = (new StringBuffer("学会:")).append(getItemName(skill * 12)).toString();
				}
			}
			break;
		}

		case 1:
			dialogTitle = null;
			lineCount = 1;
			dialogLines[0] = (new StringBuffer("获得金钱")).append(moneyMultiplier == 3 ? new StringBuffer(String.valueOf(Character.rewards[1])).append("*").append(moneyMultiplier).toString() : new StringBuffer(String.valueOf(Character.rewards[1])).toString()).append("两").toString();
			Character.money += Character.rewards[1] * moneyMultiplier;
			break;

		case 2:
			dialogTitle = null;
			lineCount = 1;
			dialogLines[0] = (new StringBuffer("获得:")).append(getItemName(Character.rewards[index] * 12)).append("x").append(Character.rewards[index + 1]).toString();
			Character.addItem(Character.rewards[index], Character.rewards[index + 1]);
			break;

		case 3: {
			dialogTitle = null;
			Character member = Character.teams[0][index];
			lineCount = 1;
			// Catch-up moves one level. If that level has no skill, actionTimer 30 makes the next
			// step come after about 20 frames instead of 50.
			levelBefore++;
			int skill;
			if ((skill = member.skillForLevel(levelBefore)) >= 0) {
				member.learnSkill(skill);
				dialogLines[0] = (new StringBuffer("学会:")).append(getItemName(skill * 12)).toString();
				break;
			}
			actionTimer = 30;
			break;
		}

		default:
			lineCount = 0;
			break;
		}
		openDialog(lineCount, dialogTitle, -1, false, -2);
	}

	/**
	 * Shows the title of quest n (text 365 + 2n) under a fixed heading.
	 */
	public static void showQuestUpdate(int quest) {
		dialogTitle = "任务更新";
		dialogLines[0] = GameMain.textTable[365 + (quest << 1)];
		openDialog(1, dialogTitle, -1, false, -1);
	}

	/**
	 * One-line message without a title or selection.
	 */
	public static void showMessage(String text) {
		dialogLines[0] = text;
		openDialog(1, null, -1, false, -1);
	}

	/**
	 * Two selectable lines starting on the first.
	 */
	public static void showChoice(String title, String first, String second) {
		dialogLines[0] = first;
		dialogLines[1] = second;
		openDialog(2, title, 0, false, -1);
	}

	private static short cosOf(int angle) {
		// (angle + 90) % 360 shifts a sine lookup into a cosine lookup.
		return sinTable[(angle + 90) % 360];
	}

	/**
	 * True when the character's radial selection is the centre (6).
	 */
	private static boolean isCenterSelected(int typeId) {
		if (starStates[typeId] == 6) {
			return true;
		}
		return false;
	}

	/**
	 * Mode 2 draws the radial battle menu around the acting member and handles its keys. Other
	 * modes draw the popup list, handle pointer and vertical keys, and confirm with the fire key.
	 */
	private static void drawDialog(Graphics graphics) {
		Display.resetClip(graphics);
		if (dialogMode == 2) {
			Character fighter;
			// Centre of the ring: 65 pixels left of and 40 above the member, in screen
			// coordinates.
			int centerX = (fighter = Character.getMember(0, selectedItemId)).posX - GameState.cameraX - 65;
			int centerY = fighter.posY - GameState.cameraY - 40;
			// fixed-point sine table (1024 = 1.0) built by a difference recurrence
			sinTable = new short[360];
			// Fixed-point sine table, 1024 = 1.0, one entry per degree. The recurrence steps by
			// about 1/57 rad (one degree): scaledSine holds sin scaled by 57, so scaledSine/57 is the
			// entry, and numerator tracks the cosine term that feeds scaledSine.
			int numerator = 1024 * 57;
			int scaledSine = 0;
			for (int l1 = 0; l1 < 360; l1++) {
				int sine = scaledSine / 57;
				sinTable[l1] = (short) sine;
				numerator -= sine;
				scaledSine += numerator / 57;
			}

			// Sets entries 180 and 270 to the exact values 0 and -1024.
			sinTable[180] = 0;
			sinTable[270] = -1024;
			// Six icons, 60 degrees apart on a circle of starRadius pixels around (centerX, centerY).
			// Example: l1 = 1 gives 240 degrees, so x offset = 30 * sin(240) / 1024.
			for (int l1 = 0; l1 < 6; l1++) {
				starSheet.drawFrame(graphics, starIconIds[l1], centerX
						+ starRadius * sinTable[(l1 * 60 + 180) % 360] / 1024,
						centerY + starRadius * cosOf((l1 * 60 + 180) % 360) / 1024, false);
				// The highlighted slot is drawn again with its alternate frame, offset 2 left and
				// 2 down.
				if (starStates[fighter.typeId] == l1) {
					selectedStarSlot = starStates[fighter.typeId];
					starSheet.drawFrame(graphics, starIconIdsAlt[l1],
							centerX + starRadius * sinTable[(l1 * 60 + 180) % 360] / 1024 - 2,
							centerY + starRadius * cosOf((l1 * 60 + 180) % 360) / 1024 + 2, false);
				}
			}

			// The centre shows the on icon when selected and the off icon otherwise.
			if (starStates[fighter.typeId] == 6) {
				iconCheckOn.moveTo(centerX + 11, centerY + 2, false);
				iconCheckOn.draw(graphics, 0, 0);
			} else {
				iconCheckOff.moveTo(centerX + 12, centerY + 2, false);
				iconCheckOff.draw(graphics, 0, 0);
			}
			// Horizontal keys turn the ring through slots 0 to 5, wrapping at both ends; the
			// centre ignores them.
			if (Display.isKeyPressed(32771) && !isCenterSelected(fighter.typeId)) {
				starStates[fighter.typeId]--;
				if (starStates[fighter.typeId] < 0) {
					starStates[fighter.typeId] = 5;
				}
			}
			if (Display.isKeyPressed(32770) && !isCenterSelected(fighter.typeId)) {
				starStates[fighter.typeId]++;
				if (starStates[fighter.typeId] > 5) {
					starStates[fighter.typeId] = 0;
				}
			}
			// Up moves from the centre back to slot 0, and from slots 2 to 4 into the centre.
			if (Display.isKeyPressed(32768)) {
				if (isCenterSelected(fighter.typeId))
					starStates[fighter.typeId] = 0;
				else if (selectedStarSlot > 1 && selectedStarSlot < 5)
					starStates[fighter.typeId] = 6;
			}
			// Down moves from the centre to slot 3, and from slots 0, 1 and 5 into the centre.
			if (Display.isKeyPressed(32769)) {
				if (isCenterSelected(fighter.typeId)) {
					starStates[fighter.typeId] = 3;
					return;
				}
				if (selectedStarSlot == 0 || selectedStarSlot == 1
						|| selectedStarSlot == 5) {
					starStates[fighter.typeId] = 6;
					return;
				}
			} else if (Display.isKeyPressed(32772)) {
				if (starStates[fighter.typeId] >= 0) {
					performAction(dialogActions[starStates[fighter.typeId]]);
				}
				closeDialog();
			}
			return;
		}
		// List popup: title centred at the top, then the lines one lineHeight apart with the
		// highlighted line filled.
		drawPopupBox(graphics, dialogBounds[0], dialogBounds[1], dialogBounds[2], dialogBounds[3]);
		System.arraycopy(dialogBounds, 0, popupRect, 0, 4);
		int middleX = popupRect[0] + (popupRect[2] >> 1);
		int lineY = popupRect[1] + 6;
		if (dialogTitle != null) {
			graphics.setColor(12311800);
			graphics.drawString(dialogTitle, middleX, lineY, 17);
			lineY += listMenu.lineHeight;
		}
		graphics.setColor(16381624);
		for (int line = 0; line < dialogLineCount; line++) {
			if (dialogHighlight == line) {
				graphics.setColor(12152111);
				graphics.fillRect(popupRect[0] + 16, lineY, popupRect[2] - 32, Display.font.getHeight());
			}
			if (dialogFlag) {
				if (dialogHighlight >= 0) {
					GameMain.fonts[1].drawString(dialogLines[line], graphics,
							popupRect[0] + 15, lineY, 20);
				} else {
					graphics.drawString(dialogLines[line], popupRect[0] + 15, lineY, 20);
				}
			} else {
				if (dialogHighlight >= 0) {
					graphics.setColor(0);
				}
				graphics.drawString(dialogLines[line], middleX, lineY, 17);
			}
			// A message confirms on a tap anywhere inside its box. In a list, a tap on a row
			// highlights it, and a second tap on the highlighted row confirms.
			if (dialogHighlight < 0) {
				if (Display.isPointerIn(dialogBounds)) {
					Display.pushKey(2, 16388);
				}
			} else if (Display.isPointerInRect(popupRect[0], lineY, popupRect[0] + popupRect[2],
					lineY + 20)) {
				if (dialogHighlight == line) {
					Display.pushKey(2, 16388);
				}
				dialogHighlight = line;
			}
			lineY += listMenu.lineHeight;
		}

		// Vertical keys wrap the highlight over the lines.
		if (dialogHighlight >= 0) {
			dialogHighlight = stepSelection(dialogHighlight, 0, dialogLineCount, 1);
		}
		// Fire runs the highlighted action unless a script is running, and always closes the
		// dialog.
		if (Display.isKeyPressed(32772)) {
			if (dialogHighlight >= 0 && !Character.scriptRunning) {
				performAction(dialogActions[dialogHighlight]);
			}
			closeDialog();
		}
	}

	/**
	 * Bit 1 of axes takes up/down, bit 2 takes left/right. The result wraps into the range min..max
	 * through RandomUtil.wrap.
	 */
	private static int stepSelection(int value, int min, int max, int axes) {
		int step = 0;
		if ((axes & 1) != 0) {
			if (Display.isKeyPressed(32768))
				step = -1;
			else if (Display.isKeyPressed(32769))
				step = 1;
		}
		if ((axes & 2) != 0) {
			// Horizontal keys are checked after vertical ones and take precedence when both are
			// pressed.
			if (Display.isKeyPressed(32770))
				step = -1;
			else if (Display.isKeyPressed(32771))
				step = 1;
		}
		if (step != 0)
			return RandomUtil.wrap(value + step, min, max);
		return value;
	}

	/**
	 * Records the action for the battle code, then carries out shop actions: 4 buys one item and 5
	 * sells one.
	 */
	private static void performAction(int action) {
		pendingAction = action;
		switch (action) {
		case 4: {
			short s1 = DataTables.itemRecords[selectedItemId + 7];
			// Buying happens only when the discounted or full price is covered.
			if ((discountCardOwned ? s1 * 7 / 10 : s1) <= Character.money) {
				Character.money -= discountCardOwned ? s1 * 7 / 10 : s1;
				Character.addItem(selectedItemId / 12, 1);
			}
			break;
		}

		case 5: {
			short s2 = DataTables.itemRecords[selectedItemId + 7];
			// Kind 3 sells for a tenth and other kinds for half: price 150 gives 15 or 75.
			if (DataTables.itemRecords[selectedItemId + 6] == 3)
				Character.money += s2 / 10;
			else
				Character.money += s2 / 2;
			Character.addItem(selectedItemId / 12, -1);
			break;
		}

		default:
			break;
		}
		// Any action except 0 rebuilds the trade list and keeps the cursor where it is.
		if (action != 0) {
			needRedraw = true;
			priceRefresh = false;
		}
	}

	/**
	 * Script ids run across three tables in sequence. With lengths 50 and 30, id 60 reads
	 * table2[10] and id 85 reads table3[5].
	 */
	public static short[] getScript(int id) {
		if (id < TransitionTable.table.length)
			return TransitionTable.table[id];
		if (id >= TransitionTable.table.length
				&& id < TransitionTable.table.length + LookupTable.table2.length)
			return LookupTable.table2[id - TransitionTable.table.length];
		return CodeTable.table3[(id - TransitionTable.table.length) - LookupTable.table2.length];
	}

	/**
	 * Starts a conversation: disables world input, sets up the bottom box, loads the first
	 * record's text, starts the speaker's action and swaps in the conversation touch zones.
	 */
	public static void startConversation(int scriptId) {
		scrollActive = true;
		GameState.inputEnabled = false;
		scrollIndex = scriptId;
		scrollOffset = 0;
		dialogBounds[0] = 6;
		dialogBounds[1] = 0;
		dialogBounds[2] = Display.width - 6;
		dialogBounds[3] = Display.height - 3;
		dialogBounds[4] = 0;
		// Box height is two text lines plus 30 pixels.
		dialogBounds[5] = (listMenu.lineHeight << 1) + 30;
		scrollHasText = (getScript(scrollIndex)[scrollOffset] & 0x400) == 0;
		if (getScript(scrollIndex)[scrollOffset] >= 0) {
			dialogBounds[2] = Display.width - 80;
			if (scrollHasText)
				dialogBounds[0] = 80;
			else
				dialogBounds[0] = 6;
		} else {
			dialogBounds[0] = 6;
			dialogBounds[2] = Display.width - 6;
		}
		dialogBounds[0] = 6;
		dialogBounds[2] = Display.width - 6;
		// The text box sits 16 pixels into a box that ends 3 pixels above the screen bottom and
		// holds two lines.
		textBox.setBounds(dialogBounds[0] + 8, dialogBounds[3] - dialogBounds[5] + 16,
				dialogBounds[2] - 16, listMenu.lineHeight << 1, 0);
		textBox.clear();
		textBox.textTop = textBox.lineHeight << 1;
		textBox.smoothScroll = false;
		textBox.setText((String) Registry.dialogTexts.get(new StringBuffer(String.valueOf(getScript(scrollIndex)[2]))
				.toString()), false);
		scrollHasText = (getScript(scrollIndex)[0] & 0x400) == 0;
		Registry actor;
		if (getScript(scrollIndex)[scrollOffset + 3] != -1
				&& (actor = Registry.findActor(getScript(scrollIndex)[scrollOffset + 3])) != null) {
			actor.setAction(179, getScript(scrollIndex)[scrollOffset + 4], false);
		}
		// Saves the current touch zones so endConversation can put them back.
		Display.previousZones = Display.touchZones;
		Display.touchZones = GameMain.touchZoneSets[4];
	}

	/**
	 * Ends the conversation, restoring world input and the saved touch zones.
	 */
	private static void endConversation() {
		scrollActive = false;
		GameState.inputEnabled = true;
		Display.touchZones = Display.previousZones;
	}

	/**
	 * Starts or ends battle mode at command input (subPhase 0) with the first member acting.
	 */
	public static void setBattleMode(boolean battle, int i1) {
		battleMode = battle;
		battleCounter = 0;
		subPhase = 0;
		GameMain.filterMode = 0;
	}

	/**
	 * Battle step machine switched on subPhase: 0 waits for a command, 1 reads the chosen action,
	 * 2 targets, 3 applies, 4 waits for the actor. 100 has an enemy pick a target, 5 and 6 run its
	 * attack, 7 shows rewards, 8 escapes, 11 plays the summon effect and 17 pauses after a failed
	 * escape. The HUD is drawn afterwards.
	 */
	private static void drawBattle(Graphics graphics) {
		// The pound key wins the battle at once.
		if (Display.isKeyPressed(Display.KEY_POUND)) {
			startVictory();
			Character.defeatTeam(1);
			return;
		}
		Character actor = Character.getMember(0, GameMain.filterMode);
		// Enemy HP bars are 18 pixels of fill at most: 50 of 200 HP gives 4 pixels. Defeated
		// enemies get no bar.
		for (int i1 = 0; i1 < Character.teams[1].length; i1++) {
			Character enemy;
			if ((enemy = Character.teams[1][i1]) != null) {
				graphics.setColor(0);
				int hp = enemy.getStat(8);
				int maxHp = enemy.getStat(9);
				int barX = enemy.posX - GameState.cameraX - 10;
				int barY = enemy.posY - GameState.cameraY + 3;
				if (hp != 0) {
					graphics.drawRoundRect(barX, barY, 20, 3, 7, 7);
					graphics.setColor(16711680);
					graphics.fillRoundRect(barX + 1, barY + 1, hp * 18 / maxHp, 2, 7, 7);
				}
			}
		}

		switch (subPhase) {
		case 0:
			if (!Display.isKeyPressed(32772) && !Display.isKeyPressed(63))
				break;
			// Opens the radial menu for the current member; selectedItemId receives the member
			// index.
			openActionMenu(2, GameMain.filterMode, actor.getStat(6));
			subPhase = 1;
			break;

		case 1:
			if (!dialogActive) {
				// Runs once the menu closes. 0 returns to command input, 6 aims an attack at the
				// first living enemy, 7 and 8 open the skill or item list, 9 skips the turn, 10
				// tries to escape, 11 starts the summon purchase and 12 opens the battle shop.
				switch (pendingAction) {
				case 0:
					subPhase = 0;
					break;

				case 6:
					subPhase = 2;
					useSecondGroup = true;
					targetIndex = Character.firstAlive(1, false);
					targetFighter = Character.getMember(1, targetIndex);
					break;

				case 7:
				case 8:
					switchScreen(15);
					menuCursor = pendingAction == 7 ? 2 : 3;
					subPhase = 0;
					break;

				case 9:
					actor.skipTurn = true;
					actor = nextTurn(false);
					break;

				case 10:
					// Escape is possible only when enemy 0 lacks flag (0, 1) and
					// Character.cannotEscape(0) is false.
					if (!Character.getMember(1, 0).hasFlag(0, 1) && !Character.cannotEscape(0)) {
						// roughly one in five chance to escape
						int roll;
						if ((roll = Character.rollDice(100)) > 0 && roll < 20) {
							actionTimer = 0;
							subPhase = 8;
							break;
						}
					}
					showMessage("逃跑失败");
					subPhase = 17;
					break;

				case 11:
					switchScreen(18);
					Progress.purchaseId = 16;
					subPhase = 11;
					GameState.flash(16711680);
					if (effectSprite == null) {
						(effectSprite = Registry.create(184, 9, 0, 0)).setAnimation(184, 9, false, true);
					}
					break;

				case 12:
					switchScreen(15);
					menuCursor = 4;
					subPhase = 0;
					break;

				default:
					break;
				}
			}
			break;

		case 2: {
			// The keys give a step of -1, 0 or 1, and a step moves to the next living member in
			// that direction. With no step, a held pointer on a member selects it, and on the
			// current target moves straight to phase 3.
			int step = stepSelection(0, -2, 2, 3);
			int team = useSecondGroup ? 1 : 0;
			if (step != 0) {
				targetIndex = Character.nextAlive(team, targetIndex, step, false);
				targetFighter = Character.getMember(team, targetIndex);
			} else {
				int picked;
				if (Display.isKeyHeld(63) && (picked = Character.pickedMember(team, false)) >= 0) {
					if (targetIndex == picked) {
						subPhase = 3;
					} else {
						targetIndex = picked;
						targetFighter = Character.getMember(team, targetIndex);
					}
				}
			}
			if (!Display.isKeyPressed(32772) && !Display.isKeyPressed(16389)) {
				if (Display.isKeyPressed(16390)) {
					subPhase = 0;
					skillInfoShown = false;
				}
				break;
			}
			subPhase = 3;
			actor.resetAction();
			// An attack first moves the actor to 40 pixels right of the target.
			if (pendingAction == 6) {
				actor.moveTo(targetFighter.posX + 40, targetFighter.posY, false);
			}
			break;
		}

		case 3:
			skillInfoShown = false;
			actor.target = targetFighter;
			// Attack sets state 3. A skill spends its MP and is cast; a damaging one (field 0
			// negative) sets hpDelta and state 2, and any other falls through to the item branch
			// so its heal is applied.
			switch (pendingAction) {
			case 6:
				actionTimer = 0;
				actor.hpDelta = 0;
				actor.setState(3);
				break;

			case 7:
				actor.addStat(13, -DataTables.itemRecords[actionTimer + 7]);
				actor.castSkill(actionTimer / 12);
				if (DataTables.itemRecords[actionTimer] < 0) {
					actor.hpDelta = DataTables.itemRecords[actionTimer];
					actor.setState(2);
					break;
				}

			case 8:
				// Only item actions consume the item.
				if (pendingAction == 8)
					Character.addItem(actionTimer / 12, -1);
				actor.setState(1);
				actor.effectTimer = 11;
				// Kind -2 applies field 0 to HP and field 1 to MP of every living member of the
				// target team.
				if (DataTables.itemRecords[actionTimer + 6] == -2) {
					int team = useSecondGroup ? 1 : 0;
					for (int j2 = 0; j2 < Character.teamSizes[team]; j2++) {
						Character member;
						if ((member = Character.teams[team][j2]).getStat(8) > 0) {
							if (member != actor) {
								member.setState(8);
							}
							member.setAnimation(169, 0, false, true);
							member.effectTimer = 11;
							member.hpDelta = DataTables.itemRecords[actionTimer];
							member.mpDelta = DataTables.itemRecords[actionTimer + 1];
							member.addStat(8, member.hpDelta);
							member.addStat(13, member.mpDelta);
						}
					}

					break;
				}
				if (targetFighter != actor) {
					targetFighter.setState(8);
				}
				targetFighter.setAnimation(169, 0, false, true);
				targetFighter.effectTimer = 11;
				targetFighter.hpDelta = DataTables.itemRecords[actionTimer];
				targetFighter.mpDelta = DataTables.itemRecords[actionTimer + 1];
				targetFighter.addStat(8, targetFighter.hpDelta);
				targetFighter.addStat(13, targetFighter.mpDelta);
				break;

			default:
				break;
			}
			subPhase = 4;
			break;

		case 4:
			// Damage numbers use the target's effect timer for enemy-directed actions and the
			// actor's for the rest.
			if (DataTables.itemRecords[actionTimer + 6] == -2) {
				int team = useSecondGroup ? 1 : 0;
				for (int k2 = 0; k2 < Character.teamSizes[team]; k2++) {
					drawDamage(graphics, Character.teams[team][k2],
							pendingAction != 8 && DataTables.itemRecords[actionTimer] < 0
									? actor.target.effectTimer : actor.effectTimer);
				}

			} else {
				drawDamage(graphics, actor.target, pendingAction != 8
						&& (DataTables.itemRecords[actionTimer] < 0 || actionTimer <= 0)
								? actor.target.effectTimer : actor.effectTimer);
			}
			// When the actor's animation ends it walks back home. A beaten enemy team starts the
			// rewards; otherwise the turn passes on.
			if (actor.isActionDone()) {
				actor.moveTo(actor.homeX, actor.homeY, false);
				if (Character.isDefeated(1)) {
					battleFlag = true;
					levelUpPending = false;
					startVictory();
					break;
				}
				actor = nextTurn(false);
				Character boss;
				// Enemy 0 with action 17 is reset to -1, and play returns to party commands
				// without enemy turns.
				if ((boss = Character.teams[1][0]).action == 17) {
					boss.action = -1;
					subPhase = 0;
					GameMain.filterMode = Character.firstAlive(0, false);
					actor = Character.getMember(0, GameMain.filterMode);
					Character.beginTurn(0);
				}
			}
			break;

		// Enemy menuCursor starts its attack and phase 6 waits for it.
		case 5: {
			Character enemy;
			(enemy = Character.getMember(1, menuCursor)).beginAttack();
			enemy.setState(3);
			subPhase = 6;
			break;
		}

		case 6: {
			Character enemy = Character.getMember(1, menuCursor);
			if (DataTables.itemRecords[actionTimer + 6] == -2) {
				for (int i2 = 0; i2 < Character.teamSizes[0]; i2++) {
					Character member;
					if ((member = Character.teams[0][i2]).getStat(8) > 0) {
						drawDamage(graphics, member, enemy.target.effectTimer);
					}
				}

			} else {
				drawDamage(graphics, enemy.target, enemy.target.effectTimer);
			}
			if (enemy.isActionDone()) {
				enemy.moveTo(enemy.homeX, enemy.homeY, false);
				// A wiped-out party leaves through the escape phase when levelUpPending is set;
				// otherwise purchase screen 18 opens with id 8.
				if (Character.isDefeated(0)) {
					battleFlag = false;
					if (levelUpPending) {
						Character.prepareEscape();
						subPhase = 8;
						targetIndex = 0;
						actionTimer = 0;
						battleCounter = 0;
						levelUpPending = false;
						break;
					}
					switchScreen(18);
					Progress.purchaseId = 8;
					break;
				}
				// The next living enemy acts through phase 100. When the search wraps to an index
				// not above the current one, the party's turn begins with its first living member.
				int next = Character.nextAlive(1, menuCursor, 1, false);
				if (menuCursor >= next) {
					subPhase = 0;
					GameMain.filterMode = Character.firstAlive(0, false);
					actor = Character.getMember(0, GameMain.filterMode);
					Character.beginTurn(0);
				} else {
					menuCursor = next;
					subPhase = 100;
				}
				Character.resetTurn(0);
				Character.resetTurn(1);
			}
			break;
		}

		case 7: {
			boolean advance = false;
			// Steps advance after 50 frames or on the fire key.
			if (++actionTimer > 50 || Display.isKeyPressed(32772)) {
				advance = true;
				actionTimer = 0;
			}
			// targetIndex steps the reward sequence: 0 exp per member then money (or, with none, the
			// first item), 1 items, 2 more items, 3 end the battle, 4 skill catch-up.
			switch (targetIndex) {
			case 0:
				if (advance) {
					int next;
					// Experience goes to each living member after battleCounter in turn. Money
					// follows, then items, and with neither the step jumps by two to the battle
					// end.
					if ((next = Character.nextAlive(0, battleCounter, 1, true)) > battleCounter) {
						battleCounter = next;
						showBattleReward(next, 0);
						advance = false;
						break;
					}
					if (Character.rewards[1] > 0) {
						showBattleReward(battleCounter, 1);
						break;
					}
					if (Character.rewardCount > 0) {
						battleCounter = 2;
						showBattleReward(2, 2);
						targetIndex++;
						break;
					}
					targetIndex += 2;
				}
				break;

			case 1:
				if (advance) {
					if (Character.rewardCount > 0) {
						battleCounter = 2;
						showBattleReward(2, 2);
						break;
					}
					targetIndex++;
				}
				break;

			case 2:
				// Item rewards sit in pairs from rewards[2]: with rewardCount 6 the pairs are at 2
				// and 4.
				if (advance && (battleCounter += 2) < Character.rewardCount) {
					showBattleReward(battleCounter, 2);
					advance = false;
				}
				break;

			case 3:
				closeDialog();
				Character.endBattle(true);
				break;

			case 4:
				if (advance) {
					// When catch-up reaches the target, targetIndex -1 is advanced to 0 at the end
					// of this case, so experience continues with the next member.
					if (levelBefore == levelTarget) {
						targetIndex = -1;
						actionTimer = 30;
						break;
					}
					showBattleReward(battleCounter, 3);
					targetIndex = 4;
					advance = false;
				}
				break;

			default:
				break;
			}
			// A step that was not consumed moves the reward sequence on.
			if (advance)
				targetIndex++;
			break;
		}

		// Escape moves the party for 16 frames and then ends the battle.
		case 8:
			Character.moveTeam(0, 8, 0);
			if (++actionTimer > 15)
				Character.endBattle(true);
			break;

		// Draws three copies of the effect sprite near the player; after ten frames the enemy team
		// is defeated, the scene restored and the sprite released.
		case 11:
			effectSprite.drawAt(graphics, Character.player.posX - GameState.cameraX - 120, Character.player.posY
					- GameState.cameraY - 30);
			effectSprite.drawAt(graphics, Character.player.posX - GameState.cameraX - 70, Character.player.posY - GameState.cameraY
					+ 30);
			effectSprite.drawAt(graphics, Character.player.posX - GameState.cameraX - 85, Character.player.posY - GameState.cameraY
					+ 80);
			if (effectTick2++ > 9) {
				effectTick2 = 0;
				startVictory();
				Character.defeatTeam(1);
				GameState.restoreScene();
				Registry.battleOverlay = false;
				if (effectSprite != null) {
					effectSprite.release(true);
					effectSprite = null;
				}
			}
			break;

		case 17:
			// After eight frames the failure message closes and the turn is passed straight to the
			// enemies.
			if (++effectTick == 8) {
				effectTick = 0;
				closeDialog();
				actor = nextTurn(true);
			}
			break;

		// The acting enemy picks a party target; enemy 2 always picks member 0 while it is alive.
		// The enemy then moves to 50 pixels left of the target.
		case 100: {
			Character enemy;
			(enemy = Character.getMember(1, menuCursor)).target = Character.pickTarget(0, false);
			if (menuCursor == 2 && Character.teams[0][0].getStat(8) > 0) {
				enemy.target = Character.teams[0][0];
			}
			enemy.resetAction();
			enemy.moveTo(enemy.target.posX - 50, enemy.target.posY, true);
			subPhase = 5;
			break;
		}

		default:
			break;
		}
		// Turn marker above the actor during phases 0 and 1. While targeting it goes above the
		// target, or above every living member for team-wide items.
		if (subPhase < 3 && battleMode) {
			if (subPhase != 0 && subPhase != 1) {
				if (pendingAction != 6
						&& DataTables.itemRecords[actionTimer + 6] == -2) {
					int team = useSecondGroup ? 1 : 0;
					for (int k3 = 0; k3 < Character.teamSizes[team]; k3++) {
						Character character = Character.teams[team][k3];
						if (character.getStat(8) > 0)
							introScreen.drawFrame(graphics, 4, character.posX - GameState.cameraX, character.posY - GameState.cameraY - 60);
					}

				} else {
					introScreen.drawFrame(graphics, 4, targetFighter.posX - GameState.cameraX, targetFighter.posY - GameState.cameraY - 60);
				}
			} else {
				introScreen.drawFrame(graphics, 4, actor.posX - GameState.cameraX, actor.posY - GameState.cameraY - 60);
			}
		}
		// The bottom bar is 71 pixels tall.
		barRect[0] = 0;
		barRect[2] = Display.width;
		barRect[3] = 71;
		barRect[1] = Display.height - barRect[3];
		int bounds[] = new int[6];
		uiSheet.getFrameBounds(bounds, 19);
		for (int i3 = 0; i3 < Display.width / bounds[2] + 1; i3++) {
			if (i3 < Display.width / bounds[2])
				uiSheet.drawFrame(graphics, 19, 12 + (i3 << 4), Display.height, false);
		}

		uiSheet.drawFrame(graphics, 25, 0, Display.height, false);
		uiSheet.getFrameBounds(bounds, 26);
		uiSheet.drawFrame(graphics, 26, Display.width - bounds[2], Display.height, false);
		uiSheet.getFrameBounds(bounds, 31);
		uiSheet.drawFrame(graphics, 31, Display.width - bounds[2] - 23, Display.height - 7, false);
		switch (subPhase) {
		case 2:
			// Targeting a skill shows its name, description and MP cost in a strip at the top.
			if (skillInfoShown) {
				drawPopupBox(graphics, 0, 0, Display.width, 30);
				graphics.setColor(16381624);
				graphics.drawString((new StringBuffer(String.valueOf(GameMain.textTable[DataTables.itemRecords[actionTimer + 4]]))).append(" ").append(GameMain.textTable[DataTables.itemRecords[actionTimer + 5]]).append(" ").append("气").append(DataTables.itemRecords[actionTimer + 7]).toString(), 5, 5, 20);
			}
			break;

		default:
			break;
		}
		// Party status 75 pixels apart: name, HP gauge and figures, MP gauge and figures, each
		// gauge 50 columns.
		for (int l2 = 0; l2 < Character.teamSizes[0]; l2++) {
			Character member = Character.teams[0][l2];
			GameMain.fonts[0].drawString(GameMain.textTable[member.getStat(6)], graphics, 16 + l2 * 75, Display.height - 45, 20);
			drawGauge(graphics, 16 + l2 * 75, Display.height - 27, 50);
			for (int j3 = 0; j3 < 50; j3++) {
				if (j3 < (50 * member.getStat(8)) / member.getStat(9))
					uiSheet.drawFrame(graphics, 0, 23 + j3 * 1 + l2 * 75, Display.height - 27 - 3, false);
			}

			GameMain.fonts[1].drawString((new StringBuffer(String.valueOf(member.getStat(8))))
					.append("/").append(member.getStat(9)).toString(), graphics, 48 + l2 * 75, Display.height - 38, 17);
			drawGauge(graphics, 16 + l2 * 75, Display.height - 9, 50);
			for (int k3 = 0; k3 < 50; k3++) {
				if (k3 < (50 * member.getStat(13)) / member.getStat(14))
					uiSheet.drawFrame(graphics, 1, 23 + k3 * 1 + l2 * 75, Display.height - 9 - 3, false);
			}

			GameMain.fonts[1].drawString((new StringBuffer(String.valueOf(member
					.getStat(13)))).append("/").append(member.getStat(14)).toString(),
					graphics, 48 + l2 * 75, Display.height - 20, 17);
		}

	}

	/**
	 * Hides the dialog and gives input back to the world.
	 */
	private static void closeDialog() {
		dialogActive = false;
		GameState.inputEnabled = true;
	}

	/**
	 * Sets up the reward sequence and shows the first member's experience at once.
	 */
	private static void startVictory() {
		subPhase = 7;
		targetIndex = 0;
		actionTimer = 0;
		battleCounter = 0;
		Character.setTeamAction(0, 7);
		Character.clearEffects();
		showBattleReward(battleCounter, 0);
	}

	/**
	 * Draws HP and MP changes above a character. A timer of 9 or more moves them 500 pixels down,
	 * out of view. Below 9 they rise by yOffsetTable[timer % 9], e.g. 24 pixels at timer 3, unless
	 * the hit is critical. Critical damage switches to font 2 every third frame.
	 */
	private static void drawDamage(Graphics graphics, Character persona, int timer) {
		if (persona == null || timer <= 0) {
			return;
		}
		int x = persona.posX - GameState.cameraX + (persona.facingLeft ? -45 : -10);
		int y = persona.posY - GameState.cameraY - 50 + (timer >= 9 ? 500 : 0) - yOffsetTable[!Character.critical && timer < 9 ? timer % 9 : 0];
		if (persona.hpDelta != 0) {
			if (persona.hpDelta > 0) {
				String text = (new StringBuffer("j")).append(persona.hpDelta).toString();
				GameMain.fonts[4].drawString(text, graphics, x, y, 20);
			} else if (persona.hpDelta < 0) {
				String text = (new StringBuffer("a")).append(-persona.hpDelta).toString();
				int width = GameMain.fonts[2].stringWidth(text);
				int offset = GameMain.fonts[2].getHeight() - GameMain.fonts[5].getHeight();
				GameMain.fonts[Character.critical && timer % 3 == 0 ? 2 : 5]
						.drawString(text, graphics, x + (width >> 1), y + (Character.critical && timer % 3 == 0 ? offset : 0), 3);
			}
		}
		if (persona.mpDelta != 0) {
			String text = persona.mpDelta < 0 ? (new StringBuffer("a")).append(-persona.mpDelta).toString()
					: (new StringBuffer("j")).append(persona.mpDelta).toString();
			GameMain.fonts[3].drawString(text, graphics, x, y + 30, 20);
		}
	}

	/**
	 * Moves to the next living member. If there is none, or forcePass is set, the enemies act from
	 * the first living one through phase 100. Turn flags are reset on both teams.
	 */
	private static Character nextTurn(boolean forcePass) {
		int next = Character.nextAlive(0, GameMain.filterMode, 1, false);
		if (!forcePass && next > GameMain.filterMode) {
			subPhase = 0;
			GameMain.filterMode = next;
		} else {
			GameMain.filterMode = 0;
			menuCursor = Character.firstAlive(1, false);
			subPhase = 100;
		}
		Character.resetTurn(1);
		Character.resetTurn(0);
		return Character.getMember(0, GameMain.filterMode);
	}

	/**
	 * Lays out the text once after switchScreen sets dialogInit, then draws it with optional
	 * soft-key labels at the bottom corners.
	 */
	private static void drawTextScreen(Graphics graphics, String text, String leftLabel, String rightLabel,
			boolean flag) {
		if (dialogInit) {
			dialogInit = false;
			if (textBox == null) {
				textBox = new TextBox(20, 0, Display.font);
			}
			textBox.setBounds(10, 10, Display.width - 20, Display.height - textBox.lineHeight - 20, 10);
			textBox.clear();
			textBox.setTextAlign(17);
			textBox.setText(text, false);
		}
		Display.fillScreen(0);
		graphics.setColor(16777215);
		textBox.draw(graphics, false);
		Display.resetClip(graphics);
		if (leftLabel != null) {
			graphics.drawString(leftLabel, 2, Display.height - textBox.lineHeight, 20);
		}
		if (rightLabel != null) {
			graphics.drawString(rightLabel, Display.width - 2, Display.height - textBox.lineHeight, 24);
		}
	}

	/**
	 * index is an item offset (id times 12); a name index of -1 gives an empty string.
	 */
	public static String getItemName(int index) {
		short s1;
		if ((s1 = DataTables.itemRecords[index + 4]) == -1) {
			return "";
		}
		return GameMain.textTable[s1];
	}

	/**
	 * Lists non-zero fields 0 to 3 with their prefixes and a plus sign on positive values: fields
	 * 50, 0, -3, 0 give "[ +50  { -3  ".
	 */
	public static String getAttributeText(int index) {
		StringBuffer buffer = new StringBuffer(30);
		for (int i = 0; i < 4; i++) {
			short s2;
			if ((s2 = DataTables.itemRecords[index + i]) != 0) {
				buffer.append(attrPrefixes[0][i]);
				if (s2 > 0) {
					buffer.append("+");
				}
				buffer.append(s2);
				buffer.append("  ");
			}
		}
		return buffer.toString();
	}

	/**
	 * Starts a wipe that moves a sixteenth of the width per frame (15 pixels on a 240-wide screen)
	 * and blocks world input.
	 */
	public static void startWipe() {
		wipeX = 0;
		wipeStep = Display.width >> 4;
		GameState.inputEnabled = false;
	}

	/**
	 * Even 8-pixel strips slide in from the left and odd ones from the right until the screen is
	 * covered; the stage is refreshed on the first frame past full cover. The strips then slide
	 * out, and at twice the width the wipe ends: on a 240-wide screen that is 16 frames in and 16
	 * out.
	 */
	private static void drawWipe(Graphics graphics) {
		wipeX += wipeStep;
		Display.resetClip(graphics);
		graphics.setColor(0);
		int height = (Display.height + 8) / 8;
		for (int i = 0; i < height; i++) {
			if ((i & 1) == 0) {
				graphics.fillRect(wipeX - Display.width, i << 3, Display.width
						+ wipeStep, 8);
			} else {
				graphics.fillRect(Display.width - wipeX, i << 3, Display.width
						+ wipeStep, 8);
			}
		}
		if (wipeX >= Display.width) {
			if (wipeX < Display.width + wipeStep) {
				Character.stage.refresh();
				return;
			}
			if (wipeX >= Display.width << 1) {
				wipeX = -1;
				GameState.inputEnabled = true;
			}
		}
	}
}
