/*
 * Runs the in-game pause menu and the shop. One byte, menuState, selects both the input handler
 * that updateState calls each frame and the panel that paint draws, while updateFrame advances
 * only the scroll widgets of the current state. enter, handleAction and openScreen are the entry
 * points: they rebuild the pagers from the current inventory, load the images the panels paint,
 * pick the first state and clear active, and the ways back to the game set active again. Handlers
 * share selection fields (heroIndex, equipSlot, petIndex, selectedItem, currentItem,
 * selectedSkill) and the scrolling text box infoText with its height infoTextHeight. The show
 * methods build that text and many paint methods read it without a null check, so a handler must
 * build it before switching to a state that paints it. Party, inventory, money, pets and data
 * tables are read and changed through static fields of GameCanvas.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen geometry is kept in static fields, so every instance shares the 240x320 screen and the
 * 176x208 panel. paint centres the panel at left (240 - 176) / 2 = 32 and top (320 - 208) / 2 =
 * 56, and every panel painter works from that origin.
 */
public class GameMenu {

    /**
     * The constructor sets it to true, and enter, handleAction and openScreen set it to false when
     * a screen opens. The ways back to the game set it to true again: back on the hub, quit,
     * leaving the shop, leaving the rank screen and loading a save.
     */
    public boolean active;
    /**
     * These are assigned in the constructor rather than at declaration. Popup placement and the
     * panel centring in paint read them as the screen size.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Width of the framed panel. Many layout values are derived from it, for example the card text
     * width panelWidth - 50 = 126 and the message width panelWidth - 10 = 166.
     */
    public static int panelWidth;
    public static int panelHeight;
    /**
     * This is computed once, when the class is initialised, so Display2.bigFont must already exist
     * at that moment. FONT_SIZE below is computed the same way.
     */
    public static final int fontHeight = Display2.bigFont.getHeight();
    public PackedResources resources;
    public static final short[] expThresholds = {3000, 5000};
    /**
     * Labels of the six stat boxes down the right side of the equipment panel. paintDetailPanel
     * draws one box per entry, with rows 16 pixels apart starting 33 pixels below the title strip.
     */
    public static final String[] actionLabels = {"血", "蓝", "攻击", "防御", "闪避", "暴击"};
    /**
     * Entries of the system menu, in the order handleSystemMenu expects: index 0 saves, 1 loads, 2
     * opens settings, 3 opens help and 4 asks about returning to the main menu. Reordering them
     * would change what each entry does.
     */
    public static final String[] systemMenuItems = {"保存游戏 modder77 BT", "读取进度", "游戏设置", "游戏帮助", "回主菜单"};
    public static final String[] statLabels = {"等级", "血", "攻", "防", "闪", "暴"};
    /**
     * equipSlot (0 to 4) indexes both this array and itemTypeSuffixes in paintSummary. The two
     * entries are drawn one above the other as the slot's category label through the glyph table,
     * so every character here must be present in that table.
     */
    public static final String[] equipSlotNames = {"武", "防", "饰", "帽", "鞋"};
    public static final String[] itemTypeSuffixes = {"器", "具", "品", "子", "子"};
    /**
     * Three bag tabs, one per bucket of playerStats.itemBuckets. handleBagInput wraps bagTab over
     * its length. handleFeedTabInput wraps over its length minus two, so feedTab only ever takes 0
     * or 1.
     */
    public static final String[] itemCategories = {"物品", "特殊", "任务"};
    /**
     * The two tabs of the pet feeding grid: index 0 lists inventory items and index 1 lists
     * equipment pieces, the same split that playerStats.splitLists() returns.
     */
    public static final String[] equipCategories = {"物品", "装备"};
    /**
     * drawSkillActionMenu shows itemActions when a skill can be used and upgraded, useActions when
     * it can only be used, and upgradeOptions when it can only be upgraded. handleSkillMenu wraps
     * skillActionIndex over the length of the same array and reads the index with the matching
     * meaning.
     */
    public static final String[] upgradeOptions = {"升级", "取消"};
    /**
     * Choices of the socket stripping popup. dismantleIndex 0 picks the first, which gives nothing
     * back; 1 picks the second, which costs one item 28 and returns the gem to the inventory.
     */
    public static final String[] dismantleOptions = {"普通拆除", "完美拆除"};
    public static final String[] itemActions = {"使用", "升级", "取消"};
    public static final String[] useActions = { "使用", "取消" };
    /**
     * drawRankPanel pairs these by index with infoLines: label 0 with the current rank name, 1
     * with the next rank name, 2 with the cost in points.
     */
    public static final String[] levelInfoLabels = {"你正处于：", "下一级别：", "升级需潜能："};
    /**
     * Headings of the set bonus lines. Entry i describes the bonus that GameCanvas.findSetBonus
     * returns for i + 2 worn pieces, so the three lines cover two, three and four pieces.
     */
    public static final String[] setBonusLabels = {"二件:", "三件:", "四件:"};
    /**
     * formatStats reads this array at fixed indexes 0 to 6, in the order maxHp, maxQi, attack,
     * defense, dodge, crit, agility. Changing the order would mislabel the values.
     */
    public static final String[] statNames = {"生命", "真气", "攻击力", "防御力", "闪避", "暴击", "敏捷"};
    public static final String[] divineSkillLabels = {"神器技能：", "初阶:", "中阶:", "高阶:"};
    public static final String[] swordSpiritLabels = {"剑灵技能：", "初阶:", "中阶:", "高阶:"};
    public static final String[] bonusTexts = {"攻击多个目标", "偷窃目标物品", "提升异常抗性", "提升技能攻击", "提升速度"};
    public static final String[] enemyEffects = {"使敌人变成动物", "使敌人眩晕", "恢复我方生命", "使敌人混乱", "攻击全部敌人"};
    public static final String[] tierNames = {"（初阶）", "（中阶）", "（高阶）"};
    /**
     * Labels of the two shop tabs, indexed by tradeTab: 0 buys from the shop's filtered list, 1
     * sells from the inventory.
     */
    public static final String[] tradeLabels = {"购买", "出售"};
    /**
     * showItem and showItemInfo index this by a piece's required level divided by ten, so levels 0
     * to 99 map to the ten entries. Level 57, for example, reads entry 5.
     */
    public static final String[] rankNames = {"御师", "天师", "天尊", "天宗", "天精", "天虚", "天道", "天王", "天帝", "天神"};
    /**
     * handlePetUpgradeConfirm indexes this by the pet's rank, which is the capped tier divided by
     * three and so stays between 0 and 3.
     */
    public static final String[] elementNames = {"黄", "玄", "地", "天"};
    /**
     * Choice labels passed to showChoice when money runs short for an upgrade or a purchase.
     */
    public static final String[] yesNoLabels = {"是", "否"};
    /**
     * Effect names written by buildEffectList, in parallel with attrValues. Only the first
     * attrCount entries are filled, and the readers stop there.
     */
    public String[] detailLines;
    /**
     * Scrolling text box shared by most screens. Each show method replaces it. Paint methods draw
     * it in the panel's lower area or in a popup, and several of them do not check it for null.
     */
    MenuItem infoText;
    MenuItem innerPanel;
    MenuItem outerPanel;
    int cellRow;
    /**
     * Height in pixels given to infoText's bounds, usually line count times (font height + 2).
     * drawInfoPopup sizes its frame from it, and the grid painters lift the popup by it, so it has
     * to belong to the current infoText.
     */
    public int infoTextHeight;
    private String[] cachedValues = new String[4];
    private String[] cachedLabels = new String[4];
    /**
     * Pixel width of the name line measured by showItemWithDesc. The detail overlay in state -7
     * uses it to centre nameText.
     */
    int nameWidth;
    int rowOffset;
    /**
     * Socket index chosen in the GEMINLAYCHOICE state. It wraps over selectedItem.gems and is set
     * to 0 when that state is entered from the piece list and when it is left.
     */
    int gemSlotIndex;
    /**
     * The piece in focus: the worn or listed piece on the equipment screens, the piece on feed tab
     * 1, and the piece being socketed or stripped on the gem screens.
     */
    GemSet selectedItem;
    /**
     * The skill under the skill list cursor. showSkillSelection sets it from skillList's selected
     * index each time it runs.
     */
    Skill selectedSkill;
    /**
     * The item under the bag, feed or stone cursor. canAct and the restore checks read this field
     * directly, whatever item they are given.
     */
    InventoryItem currentItem;
    /**
     * The six pet panel images pet_option0 to pet_option5. drawPetPanel cuts them as follows: 0
     * into three stacked option labels, 1 into a normal and a highlighted row, 2 is the column
     * frame, 3 is four frames side by side, 4 is one tier mark, and 5 is two pip frames side by
     * side.
     */
    public Image[] panelImages;
    /**
     * Two bar strips. Index 1 is cut into four frames for the frame of the pet experience bar;
     * index 0 supplies the one-pixel cap and fill columns.
     */
    public Image[] barImages;
    /**
     * Tick of the selected hub slot's animation. updateFrame increases it until it equals
     * frameLimit and then restarts it at 0.
     */
    private int frameTick;
    /**
     * Frame count of the selected hub slot's animation in titleSprites, read by
     * restartSlotAnimation whenever the slot changes or the animation restarts.
     */
    private int frameLimit;
    /**
     * Selected hub slot, 0 to 6. updateMainMenu treats 0 as equipment, 1 skills, 2 pets, 3 bag, 4
     * tasks, 5 gems and 6 system.
     */
    private int hubSlot;
    /**
     * Index into GameCanvas.party of the member shown on the equipment and skill screens.
     * saveStats, buildSkillList and calcStatChange read it, so the handlers call them again after
     * it changes.
     */
    private int heroIndex;
    /**
     * Equipment slot, 0 to 4. It indexes hero.equipment and hero.slotTypes. paintSummary places
     * slots 0 to 2 in the first column and 3 to 4 in the second.
     */
    int equipSlot;
    /**
     * Pager over the pieces that fit equipSlot. enter creates it from gemBuckets[equipSlot], and
     * showEquipList updates its count from the slot's list before reading its selected index.
     */
    Pager equipSelector;
    /**
     * Choice in the two-entry popups of states -8 and -9. wrapIndex with maximum 1 keeps it at 0
     * or 1.
     */
    int selectedButton;
    /**
     * Values paired with detailLines. Eleven entries are enough for every effect buildEffectList
     * can list.
     */
    public int[] attrValues = new int[11];
    /**
     * Snapshot of the current member's stats in the order maxHp, maxQi, attack, defense, dodge,
     * crit. paintDetailPanel draws it and compares previewStats against it to choose colours.
     */
    public int[] baseStats = new int[6];
    /**
     * Stats the member would have with the highlighted piece, in the same order as baseStats.
     * calcStatChange recomputes it each frame in state 8.
     */
    public int[] previewStats;
    public int[] cursorSlots = new int[4];
    /**
     * Set bonus lines appended to the card text in showItem. showEquipped and showEquipList reset
     * it before building each card.
     */
    public String setBonusText;
    /**
     * Scrolling list of the member's skill names. Its selected index also indexes hero.skills.
     */
    Animator skillList;
    /**
     * Number of filled entries in detailLines and attrValues.
     */
    int attrCount;
    MenuItem detailPanel;
    /**
     * Party index of the member that a single-target skill is applied to. It is reset to 0 after
     * each use and on leaving the target screen.
     */
    public int skillTargetIndex;
    /**
     * One animation per pet column of the pet panel, built from the first three entries of
     * GameCanvas.infoTable.
     */
    public Animation[] actionSprites;
    /**
     * Index into GameCanvas.ownedPets of the selected pet.
     */
    private int petIndex = 0;
    /**
     * Selected pet action, 0 to 2: toggle equip, upgrade, feed.
     */
    private int petActionIndex;
    /**
     * Selected entry of the pet upgrade popup: 0 upgrades, 1 returns to the action list.
     */
    private int petUpgradeIndex;
    /**
     * Selected bag tab, 0 to 2. It indexes playerStats.itemBuckets.
     */
    private int bagTab;
    /**
     * Pager over the bag bucket of bagTab. drawInventoryPanel shows three rows of five at a time.
     */
    Pager bagItems;
    /**
     * Selected feed tab: 0 lists inventory items and 1 lists pieces, both taken from
     * playerStats.splitLists().
     */
    private int feedTab;
    /**
     * Pager over the feed list of feedTab. It is sized at entry from both split lists together and
     * resized by showCategoryList for the tab in view.
     */
    Pager categorySelector;
    /**
     * Pager over the inlay grid of two rows of four cells. The same pager serves the piece list
     * and the stone list.
     */
    Pager itemSelector;
    /**
     * Selected entry of the bag use popup: 0 uses the item, 1 cancels.
     */
    private int useIndex;
    /**
     * Party index chosen as the target of a bag item.
     */
    private int useTargetIndex;
    /**
     * Scrolling list of task entries. buildTaskList replaces it only when GameCanvas.tasks is not
     * empty.
     */
    private Animator taskList;
    /**
     * Index into GameCanvas.tasks of the highlighted task, copied from taskList's selection.
     */
    public int taskIndex;
    /**
     * Scrolling list of the ranks above the lead member's current rank. It is null once no higher
     * rank remains.
     */
    private Animator rankList;
    /**
     * The three values drawn beside levelInfoLabels on the rank screen, filled by updateInfoLines.
     */
    private String[] infoLines = new String[3];
    /**
     * Eight-step bounce pattern indexed by Draw.frameCount % 8. A selection arrow moves out 0, 0,
     * 1, 1, 2, 2, 1, 1 pixels and comes back, with the left and right arrows moving in opposite
     * directions.
     */
    public static final int[] arrowOffsets = {0, 0, 1, 1, 2, 2, 1, 1};
    /**
     * Selected system menu entry, 0 to 4.
     */
    private int systemMenuIndex;
    /**
     * Current screen. Positive values are full screens. The negative values -7, -8 and -9 are
     * equipment overlays and -14 and -15 are feed overlays; paint sends them to the same panel as
     * the screen beneath them. updateState and paint both switch on this value.
     */
    public byte menuState;
    /**
     * Mode of the gem screen: 0 lists pieces with a free socket for inlaying, 1 lists socketed
     * pieces for stripping.
     */
    int gemAction = 0;
    /**
     * Colour pairs for drawTwoToneRect. Entry 0 fills the whole rectangle and entry 1 fills the
     * inside, which leaves a one-pixel border.
     */
    public static final int[] buttonColors = {6901004, 14595689};
    public static final int[] scrollThumbColors = {12563239, 14932035};
    public static final int[] panelColors = {4270867, 4270867};
    public static final int[] barColors = {64767, 933745};
    public static final int[] textColors = {2569663, 11351};
    /**
     * Outline colours by quality 0 to 3, used by drawItemIcon and drawEquipIcon around each icon.
     */
    public static final int[] highlightColors = {16777215, 385536, 8388783, 16737792};
    /**
     * Markup tags that open a coloured span in MenuItem text, one per quality 0 to 3 and each
     * closed by </c>. A piece's tier or an item's rarity indexes this array, so those values must
     * stay within 0 to 3.
     */
    public static final String[] colorTags = {"<c=ffffff,000000,1>", "<c=05e200,000000,1>", "<c=8000af,000000,1>", "<c=ff6600,000000,1>"};
    /**
     * Base colour given to every MenuItem built in this class.
     */
    public static final Color defaultColor = new Color(16777215, 0, (byte) 0);
    /**
     * Colours of the selected tab. They are painted over the dimColors version of the same tab.
     */
    public static final int[] selectedTabColors = {9032, 933745};
    public static final int[] dimColors = {615760, 1872759};
    public int[] cellSizes = {18, 61, 61, 33};
    /**
     * Item type code stored by openScreen. collectItemsByType uses it to filter the buy list.
     */
    public int targetIndex;
    /**
     * When true, paint leaves the game scene out from behind the menu. handleTradeMenu clears it
     * on leaving the shop.
     */
    public boolean fromSpecialMenu;
    /**
     * Shop entries shown in the grid, a mix of GemSet and InventoryItem objects. On the buy tab
     * the pieces come first.
     */
    private Vector entryList = new Vector();
    /**
     * Pager over entryList. drawShopGrid lays the entries out six per row and shows three rows.
     */
    Pager cursor;
    /**
     * Price of one unit of the selected entry. showPendingItem sets it and divides it by ten in
     * the sell states.
     */
    private int unitPrice;
    /**
     * Shop tab: 0 buy, 1 sell.
     */
    private int tradeTab;
    /**
     * Quantity being bought or sold. The down key on the ones digit stops at 1, and each purchase
     * or sale resets it to 1.
     */
    private int tradeCount;
    /**
     * Digit of tradeCount being edited: 0 the tens, 1 the ones. openScreen starts it at 1.
     */
    private int amountDigit;
    private Image titleImage;
    private Image button1Image;     // anniu1
    private Image button2Image;     // anniu2
    private Image button3Image;     // anniu3
    private Animation titleSprites;  // biaoti
    private Animation digitSprites; // lv
    private Image levelFrameImage;  // lv2
    private Image digitStrip;       // lv3
    private Image slotImage;
    private Image equipIconImage;   // equipicon
    private Image arrowImage;       // systemicon
    private Image shopSeImage;      // shopse
    private Image whiteDigits;
    private Image redDigits;     // num_red
    private Image yellowDigits;
    private Image greenDigits;     // num_green
    private Image slashImage;
    private Image[] iconImages;     // rolehead_
    private Image[] skillLevelImages;     // x0, x1
    private Image glyphImage;      // wenzi
    private Image selectedIconImage; // yin
    private Image cursorImage;
    public Image barImage;          // bar
    private Image skillIconImage;         // jineng
    private Image decorImage;
    private Image moneyBagImage;
    private Image checkImage;       // zz
    /**
     * Each member's own animation object, stored by reference. paintSummary draws frame set 2 of
     * the selected member.
     */
    private Animation[] heroAnimations;
    byte[] petStates;
    Vector pendingEntries = new Vector();
    /**
     * Copy of hero.returnable taken when the menu opens. Several back paths to the hub pass it to
     * setFlyMode when it is true.
     */
    boolean canReturn;
    int markX;
    int markY;
    /**
     * Text of the next skill, built by buildNextSkillText and painted on the upgrade screen (state
     * 11).
     */
    MenuItem nextSkillText;
    /**
     * Description and name blocks of the detail overlay in state -7, both built by
     * showItemWithDesc.
     */
    MenuItem descriptionText;
    MenuItem nameText;
    /**
     * List drawn in the inlay grid. It holds the pieces for gemAction in states 41, 44 and 45, and
     * paintInlay points it at the stones while in state 42.
     */
    Vector displayList = new Vector();
	/**
	 * Selected entry of the skill action popup. Its meaning depends on which option array
	 * drawSkillActionMenu is showing.
	 */
	public int skillActionIndex;
    public boolean opened;
	public static int scrollY;
	public static final int FONT_SIZE = Display2.bigFont.getHeight();
	public String[] textLines;
	private int itemIndex;
	private int tabIndex;
	private int optionIndex;
	private int listOffset;
	private int slotIndex;
	private int amount;
	private int price;
	private int frameCounter;
	private int confirmIndex;
	/**
	 * The item and piece icon strips are copied from GameCanvas on first use by drawItemIcon and
	 * drawEquipIcon.
	 */
	private Image iconImage;
	private Image cornerImage;
	private Image smallIconImage;
	/**
	 * Frame count of the first artifact animation set. paintInlay uses it as the modulus of
	 * Draw.frameCount, so it must be set before the gem screen paints.
	 */
	int animFrames;
	/**
	 * Gem screen states. updateState also sends state 43, which has no constant, to
	 * handleGemMenuInput; paint has no case for 43.
	 */
	public static final byte GEMMENU = 40;
	public static final byte GEMSELECT = 41;
	public static final byte GEMINLAY = 42;
	public static final byte GEMEXCHANGE = 44;
	public static final byte GEMINLAYCHOICE = 45;
	/**
	 * Selected stripping choice in GEMEXCHANGE: 0 plain, 1 keeps the gem at the cost of item 28.
	 */
	int dismantleIndex;

    /**
     * Writes the shared static geometry, so constructing another GameMenu sets it again for every
     * instance. active starts true, the same value the exits restore.
     */
    public GameMenu() {
        screenWidth = 240;
        screenHeight = 320;
        panelWidth = 176;
        panelHeight = 208;
        active = true;
    }

    /**
     * Opens the menu on the hub (state 0). heroIndex and equipSlot are reset first because
     * saveStats and the equipSelector line read them. The pagers are rebuilt from current
     * inventory sizes so no cursor points past its list. Images are loaded before
     * restartSlotAnimation, which reads titleSprites to set frameLimit.
     */
    public void enter() {
        active = false;
        heroIndex = 0;
        equipSlot = 0;
        // Sized from the pieces that fit slot 0, which equipSlot was just set to.
        equipSelector = new Pager(GameCanvas.playerStats.gemBuckets[equipSlot].size(), 2, 5);
        bagItems = new Pager(GameCanvas.playerStats.itemBuckets[0].size(), 3, 5);
        // Counts both feed lists together, items plus pieces. showCategoryList later sets the
        // count for the tab in view.
        categorySelector = new Pager(GameCanvas.playerStats.splitLists()[0].size() + GameCanvas.playerStats.splitLists()[1].size(), 3, 5);
        // Sized from the socketable stones. showMenuList sets the count again whenever the inlay
        // list changes.
        itemSelector = new Pager(GameCanvas.playerStats.getStones().size(), 2, 4);
        petIndex = 0;
        infoText = null;
        saveStats();
        // With no tasks the previous taskList stays in place. updateMainMenu opens the task screen
        // whenever taskList is non-null.
        buildTaskList(GameCanvas.tasks);
        // The flag is read once here. A later change to returnable is not seen until the menu is
        // entered again.
        canReturn = GameCanvas.instance.hero.returnable;
        loadAllImages();
        restartSlotAnimation();
        menuState = 0;
    }

    /**
     * Opens the menu directly on the screen given by action, after the same setup as enter. Only
     * states 27 and 2 get extra preparation here. Any other value is stored as menuState as it is,
     * so the caller must pick a state whose handler and painter need nothing more than this setup.
     */
    public void handleAction(int action) {
        active = false;
        heroIndex = 0;
        equipSlot = 0;
        equipSelector = new Pager(GameCanvas.playerStats.gemBuckets[equipSlot].size(), 2, 5);
        bagItems = new Pager(GameCanvas.playerStats.itemBuckets[0].size(), 3, 5);
        categorySelector = new Pager(GameCanvas.playerStats.splitLists()[0].size() + GameCanvas.playerStats.splitLists()[1].size(), 3, 5);
        itemSelector = new Pager(GameCanvas.playerStats.getStones().size(), 2, 4);
        infoText = null;
        petIndex = 0;
        saveStats();
        canReturn = GameCanvas.instance.hero.returnable;
        buildTaskList(GameCanvas.tasks);
        loadAllImages();
        restartSlotAnimation();
        if (!GameCanvas.ownedPets.isEmpty()){}
        // State 27 is the rank upgrade screen. It is only opened while the first party member's
        // rank is below the last rankTable index; otherwise a message is shown and the menu moves
        // to state 29.
        if (action == 27) {
            if (((Hero) GameCanvas.party.elementAt(0)).rank < GameCanvas.rankTable.length - 1) {
                buildRankList();
                updateInfoLines();
                menuState = (byte) action;
            } else {
                showMessage("恭喜您，修为已经修炼至最高，您已经成为一代高手!", 1);
                menuState = 29;
            }
        } else {
            menuState = (byte) action;
            switch (menuState) {
                case 2:
                    // The skill screen paints skillList and infoText from its first frame, so both
                    // are built before the state is used.
                    buildSkillList();
                    showSkillSelection();
                    break;
            }
        }
    }

    /**
     * Opens the shop on its tab row (state 35) for item type target. It loads only the image
     * subset from loadIcons and does not touch the pagers or stats that enter sets up. fromSpecial
     * tells paint whether to draw the game scene behind.
     */
    public void openScreen(int target, boolean fromSpecial) {
        this.active = false;
        this.targetIndex = target;
        this.fromSpecialMenu = fromSpecial;
        // Quantity edits start on the ones digit.
        amountDigit = 1;
        loadIcons();
        // Fills entryList and creates cursor when anything matches. With no match, cursor keeps
        // whatever it held before.
        collectItemsByType((byte) this.targetIndex);
        menuState = 35;
    }

    // 宝石物品菜单
    private boolean collectItemsByType(byte itemType) {
        // The list is cleared first, so switching tabs never mixes the old entries with the new
        // ones.
        entryList.removeAllElements();
        // Equipment table entries are scanned before item table entries, so pieces fill the first
        // cells of the grid. An entry whose types list holds the code twice is added twice.
        for (int i = 0; i < GameCanvas.equipTable.length; i++) {
            BonusItem bonusItem = GameCanvas.equipTable[i];
            for (int j = 0; j < bonusItem.types.length; j++) {
                if (bonusItem.types[j] == itemType) {
                    // Each match is wrapped in a new GemSet built from the table entry.
                    entryList.addElement(new GemSet(bonusItem));
                }
            }
        }
        for (int i = 0; i < GameCanvas.itemTable.length; i++) {
            ItemDef itemDef = GameCanvas.itemTable[i];
            for (int j = 0; j < itemDef.types.length; j++) {
                if (itemDef.types[j] == itemType) {
                    // Items are offered with a count of 1. drawShopGrid shows that count only on
                    // the sell tab and in the sell states.
                    entryList.addElement(new InventoryItem(itemDef, 1));
                }
            }
        }
        if (!entryList.isEmpty()) {
            // cursor is created only for a non-empty list, laid out six per row.
            cursor = new Pager(entryList.size(), 3, 6);
            return true;
        }
        return false;
    }

    /**
     * Builds the sell list: every owned piece from every gem bucket, then the items of bag bucket
     * 0. Items in the other bag buckets are not offered for sale.
     */
    private boolean collectAllEntries() {
        entryList.removeAllElements();
        for (int i = 0; i < GameCanvas.playerStats.gemBuckets.length; i++) {
            for (int j = 0; j < GameCanvas.playerStats.gemBuckets[i].size(); j++) {
                GemSet gemSet = (GemSet) GameCanvas.playerStats.gemBuckets[i].elementAt(j);
                entryList.addElement(gemSet);
            }
        }
        for (int i = 0; i < GameCanvas.playerStats.itemBuckets[0].size(); i++) {
            InventoryItem item = (InventoryItem) GameCanvas.playerStats.itemBuckets[0].elementAt(i);
            entryList.addElement(item);
        }
        if (!entryList.isEmpty()) {
            cursor = new Pager(entryList.size(), 3, 6);
            return true;
        }
        return false;
    }

    // 获取配置图象： 宝石物品菜单
    public void loadIcons() {
        resources = GameCanvas.instance.resourceLoader;
        titleImage = resources.getImage("/biao" + GameCanvas.imageExtension);
        barImage = this.resources.getImage("/bar" + GameCanvas.imageExtension);
        levelFrameImage = this.resources.getImage("/lv2" + GameCanvas.imageExtension);
        slotImage = this.resources.getImage("/itemback" + GameCanvas.imageExtension);
        arrowImage = this.resources.getImage("/systemicon" + GameCanvas.imageExtension);
        shopSeImage = this.resources.getImage("/shopse" + GameCanvas.imageExtension);
        equipIconImage = this.resources.getImage("/equipicon" + GameCanvas.imageExtension);
        cornerImage = GameCanvas.instance.resourceLoader.getImage("/yao" + GameCanvas.imageExtension);
        skillIconImage = resources.getImage("/jineng" + GameCanvas.imageExtension);
        moneyBagImage = this.resources.getImage("/qiandai" + GameCanvas.imageExtension);
        checkImage = this.resources.getImage("/zz" + GameCanvas.imageExtension);
        whiteDigits = this.resources.getImage("/num_white" + GameCanvas.imageExtension);
        redDigits = this.resources.getImage("/num_red" + GameCanvas.imageExtension);
        yellowDigits = this.resources.getImage("/num_yellow" + GameCanvas.imageExtension);
        greenDigits = this.resources.getImage("/num_green" + GameCanvas.imageExtension);
        slashImage = this.resources.getImage("/xiegang_w" + GameCanvas.imageExtension);
        glyphImage = this.resources.getImage("/wenzi" + GameCanvas.imageExtension);
        cursorImage = this.resources.getImage("/xiaojian" + GameCanvas.imageExtension);
        Image[] images = new Image[1];
        images[0] = resources.getImage("/biaoti" + GameCanvas.imageExtension);
        // titleSprites is built from the biaoti image and its .a2 layout. The shop panel draws its
        // frame set 37 as the title.
        titleSprites = Animation.load(resources.getBytes("/biaoti.a2"), images);
    }

    // 加载所有图片数据
    public void loadAllImages() {
        this.resources = GameCanvas.instance.resourceLoader;
        this.button1Image = this.resources.getImage("/anniu1" + GameCanvas.imageExtension);
        this.button2Image = this.resources.getImage("/anniu2" + GameCanvas.imageExtension);
        this.button3Image = this.resources.getImage("/anniu3" + GameCanvas.imageExtension);
        this.selectedIconImage = this.resources.getImage("/yin" + GameCanvas.imageExtension);
        this.titleImage = this.resources.getImage("/biao" + GameCanvas.imageExtension);
        this.barImage = this.resources.getImage("/bar" + GameCanvas.imageExtension);
        this.decorImage = this.resources.getImage("/d" + GameCanvas.imageExtension);
        this.cornerImage = this.resources.getImage("/yao" + GameCanvas.imageExtension);
        this.levelFrameImage = this.resources.getImage("/lv2" + GameCanvas.imageExtension);
        this.digitStrip = this.resources.getImage("/lv3" + GameCanvas.imageExtension);
        this.slotImage = this.resources.getImage("/itemback" + GameCanvas.imageExtension);
        this.arrowImage = this.resources.getImage("/systemicon" + GameCanvas.imageExtension);
        this.shopSeImage = this.resources.getImage("/shopse" + GameCanvas.imageExtension);
        this.skillIconImage = this.resources.getImage("/jineng" + GameCanvas.imageExtension);
        this.moneyBagImage = this.resources.getImage("/qiandai" + GameCanvas.imageExtension);
        this.checkImage = this.resources.getImage("/zz" + GameCanvas.imageExtension);
        this.whiteDigits = this.resources.getImage("/num_white" + GameCanvas.imageExtension);
        this.redDigits = this.resources.getImage("/num_red" + GameCanvas.imageExtension);
        this.yellowDigits = this.resources.getImage("/num_yellow" + GameCanvas.imageExtension);
        this.greenDigits = this.resources.getImage("/num_green" + GameCanvas.imageExtension);
        this.slashImage = this.resources.getImage("/xiegang_w" + GameCanvas.imageExtension);
        this.glyphImage = this.resources.getImage("/wenzi" + GameCanvas.imageExtension);
        this.cursorImage = this.resources.getImage("/xiaojian" + GameCanvas.imageExtension);

        // Six pet panel images. drawPetPanel cuts them into frames by fixed counts.
        this.panelImages = new Image[6];
        for (int i = 0; i < 6; i++) {
            this.panelImages[i] = this.resources.getImage("/pet_option" + i + GameCanvas.imageExtension);
        }

        this.barImages = new Image[2];
        for (int i = 0; i < 2; i++) {
            this.barImages[i] = this.resources.getImage("/raise_" + i + GameCanvas.imageExtension);
        }

        // One portrait per party member, named by the member's unit id.
        this.iconImages = new Image[GameCanvas.party.size()];
        Hero hero;
        for (int i = 0; i < this.iconImages.length; i++) {
            hero = (Hero) GameCanvas.party.elementAt(i);
            this.iconImages[i] = this.resources.getImage("/rolehead_" + hero.unit.id + GameCanvas.imageExtension);
        }

        // paintSkillPanel draws x1 for every possible level of a skill and x0 over the levels
        // already reached.
        this.skillLevelImages = new Image[2];
        for (int i = 0; i < this.skillLevelImages.length; i++) {
            this.skillLevelImages[i] = this.resources.getImage("/x" + i + GameCanvas.imageExtension);
        }
        Image[] titleFrames = new Image[1];
        titleFrames[0] = this.resources.getImage("/biaoti" + GameCanvas.imageExtension);
        this.titleSprites = Animation.load(this.resources.getBytes("/biaoti.a2"), titleFrames);

        // digitSprites draws the tens digit of the level in paintDetailPanel, one frame set per
        // digit value, from the lv, lv1 and dian images.
        Image[] numImage = new Image[3];
        numImage[0] = this.resources.getImage("/lv" + GameCanvas.imageExtension);
        numImage[1] = this.resources.getImage("/lv1" + GameCanvas.imageExtension);
        numImage[2] = this.resources.getImage("/dian" + GameCanvas.imageExtension);
        this.digitSprites = Animation.load(this.resources.getBytes("/lv.a2"), numImage);

        this.petStates = new byte[GameCanvas.party.size()];
        this.heroAnimations = new Animation[GameCanvas.party.size()];
        for (int i = 0; i < GameCanvas.party.size(); i++) {
            hero = (Hero) GameCanvas.party.elementAt(i);
            this.heroAnimations[i] = hero.animation;
        }

        this.actionSprites = new Animation[3];
        // Only the first three companion templates get action sprites, so infoTable must
        // have at least three entries.
        for (int i = 0; i < 3; i++) {
            String[] frames = GameCanvas.infoTable[i].frameNames;
            Image[] frameImages = new Image[frames.length];
            for (int j = 0; j < frames.length; j++) {
                frameImages[j] = Draw.loadImage("/action/" + frames[j] + GameCanvas.imageExtension);
            }
            String actionName = GameCanvas.infoTable[i].actionName;
            String path = "/action/" + actionName + ".a2";
            this.actionSprites[i] = Animation.load(path, frameImages);
        }
    }

    // 释放所有图片数据
    public void releaseImages() {
        // Drops the image references so they can be collected once the menu is left. Most painters
        // use these fields without null checks, so loadAllImages or loadIcons has to run again
        // before any menu screen is painted.
        this.titleImage = null;
        this.barImage = null;
        this.slotImage = null;
        this.arrowImage = null;
        this.equipIconImage = null;
        this.skillIconImage = null;
        this.whiteDigits = null;
        this.redDigits = null;
        this.yellowDigits = null;
        this.greenDigits = null;
        this.slashImage = null;
        this.glyphImage = null;
        this.cursorImage = null;
        this.decorImage = null;
        this.iconImages = null;
        this.skillLevelImages = null;
        this.titleSprites = null;
        this.digitSprites = null;
        this.levelFrameImage = null;
        this.button1Image = null;
        this.button2Image = null;
        this.button3Image = null;
        this.digitStrip = null;
        this.heroAnimations = null;
        this.actionSprites = null;
        this.panelImages = null;
        this.barImages = null;
    }

    // 更新帧
    public void updateFrame() {
        if (frameTick < frameLimit) {
            frameTick++;
        } else {
            restartSlotAnimation();
        }
        // Only the scroll widgets of the current state are advanced, so lists on other screens
        // keep their position while hidden.
        switch (menuState) {
            case -7:
                if (outerPanel != null) {
                    outerPanel.update();
                }
                if (innerPanel != null) {
                    innerPanel.update();
                }
                break;
            case 2:
            // The skill list and its description scroll on both the member screen (2) and the
            // skill list screen (9).
            case 9:
                if (skillList != null) {
                    skillList.update();
                }
                if (infoText != null) {
                    infoText.update();
                }
                break;
            case 4:
            case 20:
                if (bagItems != null) {
                    bagItems.update();
                }
                break;
            case 5:
                if (infoText != null) {
                    infoText.update();
                }
                break;
            case 7:
            case 8:
                if (equipSelector != null) {
                    equipSelector.update();
                }
                break;
            case 15:
                if (categorySelector != null) {
                    categorySelector.update();
                }
                break;
            case 23:
                // In state 23 taskList is used without a null check, so it must be set before
                // this state is entered.
                taskList.update();
                if (infoText != null) {
                    infoText.update();
                }
                break;
            // The save and load slot list lives on GameCanvas. handleSystemMenu builds it before
            // switching to state 30 or 31.
            case 30:
            case 31:
                if (GameCanvas.instance.slotList != null) {
                    GameCanvas.instance.slotList.update();
                }
                break;
            case 33:
                // State 33 likewise assumes helpText already exists.
                GameCanvas.instance.helpText.update();
                break;
            case 35:
                if (infoText != null) {
                    infoText.update();
                }
                break;
            case 36:
            case 37:
            case 38:
            case 39:
                // cursor is advanced in all four shop list and quantity states, so a non-empty
                // collect must have created it before any of them is entered.
                cursor.update();
                if (infoText != null) {
                    infoText.update();
                }
                break;
            case GEMMENU:
            case GEMSELECT:
            case GEMINLAY:
            case GEMEXCHANGE:
            case GEMINLAYCHOICE:
                if (itemSelector != null) {
                    itemSelector.update();
                }
                break;
        }
    }

    // 更新升级画面的信息行内容
    private void updateInfoLines() {
        // Fills the three values of the rank screen from the lead member's rank.
        Hero hero = (Hero) GameCanvas.party.elementAt(0);
        // A rank of -1 means no level reached yet; the next level is entry 0 of
        // rankTable, so rank + 1 is always a valid index here.
        if (hero.rank == -1) { // 尚无级别
            infoLines[0] = "无";
            infoLines[1] = GameCanvas.rankTable[hero.rank + 1].name; // 下一级别名字
            infoLines[2] = GameCanvas.rankTable[hero.rank + 1].cost + "";
        } else if (hero.rank < 9) {
            // 当前级别名称
            infoLines[0] = GameCanvas.rankTable[hero.rank].name;
            // 下一级别名称
            infoLines[1] = GameCanvas.rankTable[hero.rank + 1].name;
            // 所需升级潜能值
            infoLines[2] = GameCanvas.rankTable[hero.rank + 1].cost + "";
        } else { // 最高级别
            // 当前级别名称
            infoLines[0] = GameCanvas.rankTable[9].name;
            // 没有下一级别
            infoLines[1] = "无";
            // From rank 9 upward the screen shows entry 9 with no next rank and an empty cost. The
            // branch above reads entry rank + 1 for ranks up to 8, so rankTable needs at least ten
            // entries.
            infoLines[2] = "";
        }
    }

    /**
     * Applies selectedSkill on behalf of the member at heroIndex, whose qi pays the cost.
     * handleSkillMenu checks qi against costQi before opening the target screen, so no check is
     * made here.
     */
    public void useSkill() {
        Hero source = (Hero)GameCanvas.party.elementAt(heroIndex);
        Hero target;
        // A skill with hitCount above 1 is applied to every party member and its cost is always
        // paid. A single-target skill goes to the member at skillTargetIndex and is paid for only when
        // that member is below max HP. Every path resets skillTargetIndex to 0 and sets menuState to 9.
        if(selectedSkill.hitCount > 1) {
            for(int i = 0; i < GameCanvas.party.size(); ++i) {
                target = (Hero)GameCanvas.party.elementAt(i);
                target.applySkill(selectedSkill);
            }
            GameCanvas.instance.showSpeechAligned(source.unit.label
                                                      + "\u4f7f\u7528\u4e86" + selectedSkill.name, (byte)0, (byte)0, false);
            // Example: source qi 80 and costQi 30 leave 50.
            source.qi -= selectedSkill.costQi;
            skillTargetIndex = 0;
            menuState = 9;
        } else {
            target = (Hero)GameCanvas.party.elementAt(skillTargetIndex);
            if(target.hp < target.maxHp) {
                target.applySkill(selectedSkill);
                source.qi -= selectedSkill.costQi;
                GameCanvas.instance.showSpeechAligned(source.unit.label
                                                          + "\u4f7f\u7528\u4e86" + selectedSkill.name, (byte)0, (byte)0, false);
                skillTargetIndex = 0;
                menuState = 9;
            } else {
                GameCanvas.instance.showSpeechAligned("\u4e0d\u9700\u8981\u4f7f\u7528\u8fd9\u4e2a\u6280\u80fd", (byte)0, (byte)0, false);
                skillTargetIndex = 0;
                menuState = 9;
            }
        }
    }

    /**
     * Checks run in priority order. A reviving item is usable while someone is down. An item
     * made for fleeing (escapesWithItem) is never usable here. Items with combat bonuses are always
     * usable. Restore items need some living member below max HP.
     */
    public boolean canAct() {
        int deadCount = 0;
        int healthyCount = 0;
        // deadCount and healthyCount are local zeros here, so the revive test depends only on
        // countLivingPlayers being below the party size, which means at least one member has hp <=
        // 0.
        if(currentItem.item.revives && (countLivingPlayers() < GameCanvas.party.size() || deadCount != 0)) {
            return true;
        } else if(currentItem.item.escapesWithItem) {
            return false;
        } else if(hasBonus(currentItem)) {
            return true;
        } else if(hasHpRestoreEffect(currentItem) && (countUnhealablePlayers() < GameCanvas.party.size()
                                                        || healthyCount != 0)) {
            return true;
        }
        return false;
    }

    /**
     * True when the item raises any of the six permanent stats by a positive amount. A zero or
     * negative gain does not count.
     */
    public boolean hasBonus(InventoryItem item) {
        return item.item.attackGain > 0 || item.item.critGain > 0 || item.item.maxHpGain > 0 || item.item.maxQiGain > 0 || item.item.defenseGain > 0 || item.item.dodgeGain > 0;
    }

    public boolean hasHpRestoreEffect(InventoryItem item) {
        // The revives test reads the field currentItem rather than the argument, so the result
        // also depends on which item is currently selected.
        return (item.item.hpRecover > 0 || item.item.hpRecoverPercent > 0) && !currentItem.item.revives;
    }

    /**
     * As in hasHpRestoreEffect, the revives test reads currentItem rather than the argument.
     */
    public boolean hasQiRestoreEffect(InventoryItem item) {
        return (item.item.qiRecover > 0 || item.item.qiRecoverPercent > 0) && !currentItem.item.revives;
    }

    /**
     * An anger item qualifies when angerRecover is positive and currentItem does not revive.
     */
    public boolean hasAngerRestoreEffect(InventoryItem item) {
        return (item.item.angerRecover > 0) && !currentItem.item.revives;
    }

    /**
     * A member with hp at or below 0 counts as down. Example: in a party of three with one member
     * at 0 hp, the result is 2.
     */
    public int countLivingPlayers() {
        int deadCount = 0;
        for(int i = 0; i < GameCanvas.party.size(); ++i) {
            Hero p = (Hero)GameCanvas.party.elementAt(i);
            if(p.hp <= 0) {
                ++deadCount;
            }
        }
        return GameCanvas.party.size() - deadCount;
    }

    /**
     * Returns the number of members who cannot be healed. A member counts as healable only when hp
     * is below maxHp and not exactly 0, so a member with negative hp counts as healable here.
     * Example: members at full, at 40/100 and at 0 give one healable member, the result is 2, and
     * canAct accepts a restore item because 2 is below 3.
     */
    public int countUnhealablePlayers() {
        int injuredCount = 0;
        for(int i = 0; i < GameCanvas.party.size(); ++i) {
            Hero p = (Hero)GameCanvas.party.elementAt(i);
            if(!(p.hp >= p.maxHp || p.hp == 0)) {
                ++injuredCount;
            }
        }
        return GameCanvas.party.size() - injuredCount;
    }

    /**
     * Builds the text of the skillTable entry after selectedSkill. handleSkillMenu calls it just
     * before entering state 11, whose painter draws nextSkillText without a check.
     */
    public void buildNextSkillText() {
        int menuWidth = panelWidth - 10;
        int rowHeight = Display2.bigFont.getHeight() + 2;
        nextSkillText = new MenuItem(this.getNextSkill(selectedSkill).getLabel(true), menuWidth, Display2.bigFont, defaultColor,
            (byte)1);
        // The box gets a fixed height of 120 rather than one measured from its lines.
        nextSkillText.setBounds(120, rowHeight, 2);
    }

    private Skill getNextSkill(Skill skill) {
        // Reads the next entry in skillTable. The skill's index must not be the last one in the
        // table.
        return GameCanvas.skillTable[skill.index + 1];
    }

    // Stats the current hero would have with the given item equipped, capped per stat
    public int[] calcStatChange(GemSet item) {
        // Callers must pass a non-null piece, because its slot is read in the first loop. The
        // preview is for the member at heroIndex.
        Hero currentHero = (Hero)GameCanvas.party.elementAt(heroIndex);
        // tempEquip is the worn set with the candidate placed in its slot, and worn is the set as
        // it stands. The difference between their set bonuses is what equipping the candidate
        // would add.
        BonusItem[] tempEquip = new BonusItem[5];
        BonusItem[] worn = new BonusItem[5];
        int i;
        for(i = 0; i < tempEquip.length; ++i) {
            if(currentHero.equipment[i] != null) {
                tempEquip[i] = worn[i] = currentHero.equipment[i].gemType;
            }
            tempEquip[item.gemType.slot] = item.gemType;
        }
        // Example: wearing one piece of set 7 and previewing a second piece of set 7 for another
        // slot, tempEquip forms a two-piece group while worn forms only a one-piece group. The
        // whole two-piece bonus therefore counts as change, provided setBonusTable has no
        // one-piece entry for that set.
        int[] setBonusChange = computeSetBonus(tempEquip);
        // the hero's stats already hold the bonus of the pieces worn now, so only the change counts
        int[] wornBonus = computeSetBonus(worn);
        for(i = 0; i < setBonusChange.length; ++i) {
            setBonusChange[i] -= wornBonus[i];
        }
        int[] stats = new int[6];
        if(item != null) {
            int[] wornStats = new int[6];
            // The piece worn in the candidate's slot provides the bonuses that are subtracted.
            // With that slot empty, wornStats stays all zero and nothing is subtracted.
            for(i = 0; i < currentHero.equipment.length; ++i) {
                if(currentHero.equipment[i] != null
                        && currentHero.equipment[i].gemType.slot == item.gemType.slot) {
                    wornStats[0] = currentHero.equipment[i].gemType.maxHpGain;
                    wornStats[1] = currentHero.equipment[i].gemType.maxQiGain;
                    wornStats[2] = currentHero.equipment[i].gemType.attackBonus;
                    wornStats[3] = currentHero.equipment[i].gemType.defenseBonus;
                    wornStats[4] = currentHero.equipment[i].gemType.dodgeBonus;
                    wornStats[5] = currentHero.equipment[i].gemType.critBonus;
                }
            }
            // Each stat is the hero's current value with the matching equipped piece's bonus
            // removed and the candidate's bonus added. For example, maxHp 500, worn piece +40,
            // candidate +70 and set bonus change 10 gives 500 - 40 + 70 + 10 = 540.
            stats[0] = currentHero.maxHp - wornStats[0] + item.gemType.maxHpGain + setBonusChange[0];
            stats[1] = currentHero.maxQi - wornStats[1] + item.gemType.maxQiGain + setBonusChange[1];
            stats[2] = currentHero.attack - wornStats[2] + item.gemType.attackBonus + setBonusChange[3];
            stats[3] = currentHero.defense - wornStats[3] + item.gemType.defenseBonus + setBonusChange[4];
            stats[4] = currentHero.dodge - wornStats[4] + item.gemType.dodgeBonus + setBonusChange[5];
            // Reads setBonusChange up to index 6, so computeSetBonus must return at least seven
            // entries; the bonus for stats[i] is taken from setBonusChange[i+1] from attack onward, and
            // index 2 is skipped.
            stats[5] = currentHero.crit - wornStats[5] + item.gemType.critBonus + setBonusChange[6];
            // A positive penalty on the member lowers the preview by that amount. The rest of each
            // expression matches the unpenalised line above it.
            if(currentHero.hpPenalty > 0) {
                stats[0] = currentHero.maxHp - wornStats[0] + item.gemType.maxHpGain + setBonusChange[0] - currentHero.hpPenalty;
            }
            if(currentHero.qiPenalty > 0) {
                stats[1] = currentHero.maxQi - wornStats[1] + item.gemType.maxQiGain + setBonusChange[1] - currentHero.qiPenalty;
            }
            if(currentHero.attackPenalty > 0) {
                stats[2] = currentHero.attack - wornStats[2] + item.gemType.attackBonus + setBonusChange[3]
                    - currentHero.attackPenalty;
            }
            if(currentHero.defensePenalty > 0) {
                stats[3] = currentHero.defense - wornStats[3] + item.gemType.defenseBonus + setBonusChange[4]
                    - currentHero.defensePenalty;
            }
            if(currentHero.dodgePenalty > 0) {
                stats[4] = currentHero.dodge - wornStats[4] + item.gemType.dodgeBonus + setBonusChange[5]
                    - currentHero.dodgePenalty;
            }
            if(currentHero.critPenalty > 0) {
                stats[5] = currentHero.crit - wornStats[5] + item.gemType.critBonus + setBonusChange[6]
                    - currentHero.critPenalty;
            }
            // The caps match the ones paintDetailPanel applies: 99999 for life and energy, 9999
            // for attack and defense, and 100 for dodge and crit.
            if(stats[0] > 99999) {
                stats[0] = 99999;
            }
            if(stats[1] > 99999) {
                stats[1] = 99999;
            }
            if(stats[2] > 9999) {
                stats[2] = 9999;
            }
            if(stats[3] > 9999) {
                stats[3] = 9999;
            }
            if(stats[4] > 100) {
                stats[4] = 100;
            }
            if(stats[5] > 100) {
                stats[5] = 100;
            }
        }
        return stats;
    }

    /**
     * Copies the current member's six stats into baseStats. It has to run after heroIndex changes
     * and after every equip or unequip, because paintDetailPanel draws baseStats and compares the
     * preview against it.
     */
    public void saveStats() {
        Hero currentHero = (Hero)GameCanvas.party.elementAt(heroIndex);
        baseStats[0] = currentHero.maxHp;
        baseStats[1] = currentHero.maxQi;
        baseStats[2] = currentHero.attack;
        baseStats[3] = currentHero.defense;
        baseStats[4] = currentHero.dodge;
        baseStats[5] = currentHero.crit;
    }

    /**
     * Collects up to eleven nonzero effects in a fixed order into detailLines and attrValues,
     * which hold all eleven.
     */
    public void buildEffectList(GemSet item) {
        // attrValues is reused across calls, so entries past attrCount may still hold older
        // values; both readers stop at attrCount. Example: a piece whose only effects are
        // maxHpGain 30 and critBonus 5 yields attrCount 2, with values 30 and 5 in that order.
        attrCount = 0;
        detailLines = new String[11];
        if(item.gemType.maxHpGain > 0) {
            attrValues[attrCount] = item.gemType.maxHpGain;
            detailLines[attrCount] = "\u8840  ";
            ++attrCount;
        }
        if(item.gemType.maxQiGain > 0) {
            attrValues[attrCount] = item.gemType.maxQiGain;
            detailLines[attrCount] = "\u84dd  ";
            ++attrCount;
        }
        if(item.gemType.attackBonus > 0) {
            attrValues[attrCount] = item.gemType.attackBonus;
            detailLines[attrCount] = "\u653b\u51fb";
            ++attrCount;
        }
        if(item.gemType.defenseBonus > 0) {
            attrValues[attrCount] = item.gemType.defenseBonus;
            detailLines[attrCount] = "\u9632\u5fa1";
            ++attrCount;
        }
        if(item.gemType.dodgeBonus > 0) {
            attrValues[attrCount] = item.gemType.dodgeBonus;
            detailLines[attrCount] = "\u95ea\u907f";
            ++attrCount;
        }
        if(item.gemType.critBonus > 0) {
            attrValues[attrCount] = item.gemType.critBonus;
            detailLines[attrCount] = "\u66b4\u51fb";
            ++attrCount;
        }
        if(item.gemType.stunBonus > 0) {
            attrValues[attrCount] = item.gemType.stunBonus;
            detailLines[attrCount] = "\u7729\u6655";
            ++attrCount;
        }
        if(item.gemType.poisonBonus > 0) {
            attrValues[attrCount] = item.gemType.poisonBonus;
            detailLines[attrCount] = "\u4e2d\u6bd2";
            ++attrCount;
        }
        if(item.gemType.sleepBonus > 0) {
            attrValues[attrCount] = item.gemType.sleepBonus;
            detailLines[attrCount] = "\u660f\u7761";
            ++attrCount;
        }
        if(item.gemType.instantKill > 0) {
            attrValues[attrCount] = item.gemType.instantKill;
            detailLines[attrCount] = "\u79d2\u6740";
            ++attrCount;
        }
        if(item.gemType.agility > 0) {
            attrValues[attrCount] = item.gemType.agility;
            detailLines[attrCount] = "\u654f\u6377";
            ++attrCount;
        }
    }

    /**
     * Builds the card for a piece: a coloured name line with the required rank, then
     * describeStats, then setBonusText. tier indexes colorTags, so it must be 0 to 3, and level /
     * 10 indexes rankNames.
     */
    public void showItem(GemSet item,int scrollSpeed) {
        if(item==null){
            return;
        }
        byte element=item.gemType.tier;
        int width = panelWidth - 50;
        // Rows get two pixels of spacing, so a 12-pixel font gives 14-pixel rows and a five-line
        // card is 70 pixels high.
        int rowHeight = Display2.bigFont.getHeight() + 2;
        infoText = new MenuItem(colorTags[element] + item.gemType.name
                                         + "\uFF08\u9700" + rankNames[item.gemType.level / 10] + "\uFF09" + "</c>\n" + item.describeStats()+setBonusText, width,
            Display2.bigFont, defaultColor, (byte)1);
        // infoTextHeight is set to the wrapped text's height, which is line count times rowHeight,
        // before painting at that offset.
        infoTextHeight = infoText.getLines() * rowHeight;
        infoText.setBounds(infoTextHeight, rowHeight, scrollSpeed);
    }

    /**
     * Card for a piece on feed tab 1: the name with its level, then the feed value. Example: price
     * 130 shows 32, since 130 / 4 truncates.
     */
    public void showItemLevel(GemSet item,int scrollSpeed) {
        if(item==null){
            return;
        }
        byte element=item.gemType.tier;
        int width = panelWidth - 50;
        int rowHeight = Display2.bigFont.getHeight() + 2;
        // The feed value shown is a quarter of the price, as handlePetFeedItem gives it.
        String itemDesc="喂养度: "+Integer.toString(item.gemType.price/4)+"点";
        infoText = new MenuItem(colorTags[element]+ item.gemType.name+"（"+"等级"+item.gemType.level+"）" + "</c>\n"
                +itemDesc, width,Display2.bigFont, defaultColor, (byte)1);
        infoTextHeight = infoText.getLines() * rowHeight;
        infoText.setBounds(infoTextHeight, rowHeight, scrollSpeed);
    }

    /**
     * Builds two separate blocks for the detail overlay instead of one infoText. This lets the
     * name be centred using nameWidth while the description is left-aligned below the attribute
     * rows.
     */
    public void showItemWithDesc(GemSet item,int scrollSpeed) {
        if(item==null){
            return;
        }
        byte element=item.gemType.tier;
        int width = panelWidth - 50;
        int rowHeight = Display2.bigFont.getHeight() + 2;
        String itemDesc=item.describeAll();
        nameWidth = Display2.bigFont.stringWidth(
            item.gemType.name + "\uFF08" + "等级" + item.gemType.level + "\uFF09");
        nameText = new MenuItem(colorTags[element]+ item.gemType.name+"（"+"等级"+item.gemType.level+"）" + "</c>\n", width, Display2.bigFont, defaultColor, (byte)1);
        descriptionText = new MenuItem(itemDesc, width, Display2.bigFont, defaultColor, (byte)1);
        // The name block and the description are painted in turn. infoTextHeight ends up holding the
        // description's height only.
        infoTextHeight = nameText.getLines() * rowHeight;
        nameText.setBounds(infoTextHeight, rowHeight, scrollSpeed);
        infoTextHeight = descriptionText.getLines() * rowHeight;
        descriptionText.setBounds(infoTextHeight, rowHeight, scrollSpeed);
    }

    /**
     * Card for the gem screens: the coloured name followed by the piece's description, without the
     * rank line or set lines.
     */
    public void showItemDescription(GemSet item, int scrollSpeed) {
        if(item == null)
            return;
        byte element=item.gemType.tier;
        int width = panelWidth - 50;
        int rowHeight = Display2.bigFont.getHeight() + 2;
        String description=item.getDescription();
        infoText = new MenuItem(colorTags[element] + item.gemType.name
                                         + "</c>\n" + description, width,Display2.bigFont, defaultColor, (byte)1);
        infoTextHeight = infoText.getLines() * rowHeight;
        infoText.setBounds(infoTextHeight, rowHeight, scrollSpeed);
    }

    /**
     * Shows the piece worn in equipSlot by the member at heroIndex and makes it selectedItem. An
     * empty slot clears infoText, so drawInfoPopup draws nothing for it.
     */
    public void showEquipped() {
        Hero hero = (Hero)GameCanvas.party.elementAt(heroIndex);
        GemSet equipItem;
        if(hero.equipment[equipSlot] != null) {
            equipItem = hero.equipment[equipSlot];
            selectedItem=equipItem;
            setBonusText="";
            // setIndex -1 marks a piece outside any set, and only set pieces get the bonus block.
            if(equipItem.gemType.setIndex!= -1){
                setBonusText=setBonusText+"\n"+colorTags[equipItem.gemType.tier]+"套装属性(额外增加)</c>\n";
                for(int i = 0; i < setBonusLabels.length; ++i) {
                    // The line for the piece count the member wears now gets a highlight tag and
                    // the other lines a grey tag. Example: with three pieces of the set worn, only
                    // the three-piece line (i = 1) is highlighted.
                    if(hero.getSetCount(equipItem.gemType)==i+2){
                        setBonusText=setBonusText+setBonusLabels[i]+"<c=05e300,000000,1>"+formatStats(GameCanvas.findSetBonus(equipItem, i+2))+"</c>\n";
                    }else{
                        setBonusText=
                            setBonusText+setBonusLabels[i]+"<c=7c7c7c,000000,1>"+formatStats(GameCanvas.findSetBonus(equipItem, i+2))+"</c>\n";
                    }
                }
                // Removes the final newline left by the last bonus line.
                setBonusText = setBonusText.substring(0, setBonusText.length() - 1);
            }
            this.showItem(equipItem,1);
        } else {
            infoText = null;
        }
    }

    /**
     * Shows the piece under equipSelector from the stock that fits the current slot's type. Unlike
     * showEquipped, every set line is grey, since the listed piece is not worn.
     */
    public void showEquipList() {
        Hero hero = (Hero)GameCanvas.party.elementAt(heroIndex);
        Vector itemList = GameCanvas.playerStats.getItems(hero.slotTypes[equipSlot]);
        // The pager's count is brought in line with the list before its selected index is used to
        // read from it.
        equipSelector.setCount(itemList.size());
        if(!itemList.isEmpty()) {
            selectedItem = (GemSet)itemList.elementAt(equipSelector.getSelectedIndex());
            setBonusText="";
            if(selectedItem.gemType.setIndex!= -1){
                setBonusText=setBonusText+"\n"+colorTags[selectedItem.gemType.tier]+"套装属性(额外增加)</c>\n";
                for(int i = 0; i < setBonusLabels.length; ++i) {
                    setBonusText=
                        setBonusText+setBonusLabels[i]+"<c=7c7c7c,000000,1>"+formatStats(GameCanvas.findSetBonus(selectedItem, i+2))+"</c>\n";
                }
                setBonusText = setBonusText.substring(0, setBonusText.length() - 1);
            }
            this.showItem(selectedItem,1);
        } else {
            infoText = null;
        }
    }

    /**
     * Shows the bag item under the cursor on the current tab, or clears the card when the tab is
     * empty.
     */
    public void showGroupList() {
        Vector itemList = GameCanvas.playerStats.itemBuckets[bagTab];
        bagItems.setCount(itemList.size());
        if(!itemList.isEmpty()) {
            currentItem = (InventoryItem)itemList.elementAt(bagItems.getSelectedIndex());
            showCard(currentItem,1);
        } else {
            infoText = null;
        }
    }

    /**
     * The entry type follows the tab, so the casts hold: feedTab 0 shows an item card with its
     * feed value and 1 shows a piece card with its feed value. For any other feedTab, infoText is
     * left as it was.
     */
    public void showCategoryList() {
        Vector itemList = GameCanvas.playerStats.splitLists()[feedTab];
        categorySelector.setCount(itemList.size());
        if(feedTab==0) {
            if(!itemList.isEmpty()) {
                currentItem = (InventoryItem)itemList.elementAt(categorySelector.getSelectedIndex());
                showPetFeed(currentItem,1);
            } else {
                infoText = null;
            }
        }else if(feedTab==1) {
            if(!itemList.isEmpty()) {
                selectedItem = (GemSet)itemList.elementAt(categorySelector.getSelectedIndex());
                showItemLevel(selectedItem,1);
            } else {
                infoText = null;
            }
        }
    }

    public void showMenuList() {
        Vector itemList;
        // Menu state 41 shows the pieces with a free socket (gemAction 0) or with a stone set
        // (gemAction 1), and state 42 shows the stones.
        // Any other state, or a gemAction other than 0 or 1 in state 41, leaves infoText
        // cleared or unchanged.
        if(menuState ==GEMSELECT) {
            if(gemAction==0) {
                itemList = GameCanvas.playerStats.getGemsWithEmptySlot();
                itemSelector.setCount(itemList.size());
                if(!itemList.isEmpty()) {
                    selectedItem = (GemSet)itemList.elementAt(itemSelector.getSelectedIndex());
                    showItemDescription(selectedItem,1);
                } else {
                    infoText = null;
                }
            }else if(gemAction==1) {
                itemList = GameCanvas.playerStats.getSocketedGems();
                itemSelector.setCount(itemList.size());
                if(!itemList.isEmpty()) {
                    selectedItem = (GemSet)itemList.elementAt(itemSelector.getSelectedIndex());
                    showItemDescription(selectedItem,1);
                } else {
                    infoText = null;
                }
            }
        }else if(menuState ==GEMINLAY) {
            itemList = GameCanvas.playerStats.getStones();
            itemSelector.setCount(itemList.size());
            if(!itemList.isEmpty()) {
                currentItem = (InventoryItem)itemList.elementAt(itemSelector.getSelectedIndex());
                showCardDetail(currentItem,1);
            } else {
                infoText = null;
            }
        } else {
            infoText = null;
        }
    }

    //涉及玩家的物品卡片信息显示
    public void showCard(InventoryItem cardItem, int scrollSpeed) {
        // rarity indexes colorTags, so it must be 0 to 3.
        if(cardItem==null){
            return;
        }
        byte element=cardItem.item.rarity;
        int width = panelWidth - 50;
        int rowHeight = Display2.bigFont.getHeight() + 2;
        String itemDesc="";
        // Items of bag index 2 put their description on its own line; other items run it straight
        // after the name.
        if(cardItem.item.bagIndex ==2)
            itemDesc="\n";
        // The closing tag comes after the item's description, so that text takes the name's
        // colour, while the stack's getDescription text uses the default colour.
        infoText = new MenuItem(colorTags[element]+cardItem.item.name+itemDesc+cardItem.item.description+"</c>"+cardItem.getDescription(), width,Display2.bigFont, defaultColor, (byte)1);
        infoTextHeight = infoText.getLines() * rowHeight;
        infoText.setBounds(infoTextHeight, rowHeight, scrollSpeed);
    }

    public void showPetFeed(InventoryItem cardItem, int scrollSpeed) {
        if(cardItem==null){
            return;
        }
        byte element=cardItem.item.rarity;
        int width = panelWidth - 50;
        int rowHeight = Display2.bigFont.getHeight() + 2;
        // The feed value shown here is the price / 4, with integer division.
        String itemDesc="喂养度: "+Integer.toString(cardItem.item.price/4)+"点";
        infoText = new MenuItem(colorTags[element]+cardItem.item.name+"</c>\n"+itemDesc, width,
            Display2.bigFont, defaultColor, (byte)1);
        infoTextHeight = infoText.getLines() * rowHeight;
        infoText.setBounds(infoTextHeight, rowHeight, scrollSpeed);
    }

    public void showCardDetail(InventoryItem cardItem, int scrollSpeed) {
        if(cardItem ==null){
            return;
        }
        byte element= cardItem.item.rarity;
        int width = panelWidth - 50;
        int rowHeight = Display2.bigFont.getHeight() + 2;
        String description=cardItem.getDescription();
        infoText = new MenuItem(colorTags[element]+ cardItem.item.name
                                         + "</c>\n" + description, width,Display2.bigFont, defaultColor, (byte)1);
        infoTextHeight = infoText.getLines() * rowHeight;
        infoText.setBounds(infoTextHeight, rowHeight, scrollSpeed);
    }

    /**
     * Message box for the rank screens. It uses width 166 and a fixed height of panelHeight - 20 =
     * 188 instead of measuring the text.
     */
    public void showMessage(String text, int scrollSpeed) {
        int width = panelWidth - 10;
        int rowHeight = Display2.bigFont.getHeight() + 2;
        infoText = new MenuItem(text, width, Display2.bigFont, defaultColor, (byte)1);
        infoText.setBounds(panelHeight - 20, rowHeight, scrollSpeed);
    }

    //技能的显示
    public void showSkillSelection() {
        Hero currentHero = (Hero)GameCanvas.party.elementAt(heroIndex);
        // The skill list is available only after skillList has been created. Its current frame
        // selects which of the hero's skills is shown.
        if(skillList == null) {
            return;
        }
        selectedSkill = (Skill)currentHero.skills.elementAt(skillList.getSelectedIndex());
        showSkill(selectedSkill,1);
    }

    /**
     * A fixed box of width 150 and height 54 below the skill list; longer text scrolls inside it.
     */
    public void showSkill(Skill skill, int scrollSpeed) {
        int width = 150;
        int rowHeight = Display2.bigFont.getHeight() + 2;
        infoText = new MenuItem(skill.getLabel(true), width, Display2.bigFont, defaultColor, (byte)1);
        infoTextHeight = 54;
        infoText.setBounds(infoTextHeight, rowHeight, scrollSpeed);
    }

    //buff的显示
    public void showBuffSelection() {
        if(GameCanvas.tasks.isEmpty()) {
            return;
        }
        // taskIndex is used as the index into tasks, so it must be smaller than
        // that list's size.
        this.showBuff(
            (Buff)GameCanvas.tasks.elementAt(taskIndex),1);
    }

    /**
     * Rows here are one pixel apart. The box holds three rows plus 10 pixels, so a 12-pixel font
     * gives 3 * 13 + 10 = 49.
     */
    public void showBuff(Buff buff, int scrollSpeed) {
        int width = 150;
        int rowHeight = Display2.bigFont.getHeight() + 1;
        infoText = new MenuItem(buff.state.text, width, Display2.bigFont, defaultColor, (byte)1);
        infoTextHeight = rowHeight * 3 + 10;
        infoText.setBounds(infoTextHeight, rowHeight, scrollSpeed);
    }

    /**
     * Sets unitPrice from the entry under cursor and refreshes its card. In the sell states 37 and
     * 39 the unit price is a tenth of the list price, rounded down, so price 95 sells for 9. An
     * empty list leaves both unchanged.
     */
    public void showPendingItem() {
        if(entryList.isEmpty()) {
            return;
        }
        Object entry = getSelectedRecord();
        if(entry instanceof InventoryItem) {
            unitPrice = ((InventoryItem)entry).item.price;
        } else if(entry instanceof GemSet) {
            unitPrice = ((GemSet)entry).gemType.price;
        }
        if(menuState == 37 || menuState == 39) {
            unitPrice /= 10;
        }
        this.showItemInfo(entry,1);
    }

    /**
     * The cursor's selected index must lie inside entryList.
     */
    public Object getSelectedRecord() {
        return this.entryList.elementAt(this.cursor.getSelectedIndex());
    }

    /**
     * Shop card. It shows the full list price even in the sell states, while the quantity panel
     * multiplies the divided unitPrice. Objects of other types leave infoText unchanged.
     */
    public void showItemInfo(Object o, int scrollSpeed) {
        String name = "";
        int width = 0;
        String info = "";
        if (o instanceof InventoryItem) {
            width = 170;
            int rowHeight = Display2.bigFont.lineHeight() + 2;
            info = ((InventoryItem) o).getDescription() + "\n价格：" + ((InventoryItem) o).item.price;
            byte quality = ((InventoryItem) o).item.rarity;
            name = ((InventoryItem) o).item.name;
            this.infoText = new MenuItem(colorTags[quality] + name + "</c>" + info, width, Display2.bigFont, defaultColor, (byte) 1);
            this.infoTextHeight = 55;
            this.infoText.setBounds(this.infoTextHeight, rowHeight, scrollSpeed);
        } else if (o instanceof GemSet) {
            width = 170;
            int rowHeight = Display2.bigFont.lineHeight() + 2;
            byte quality = ((GemSet) o).gemType.tier;
            short requiredLevel = ((GemSet) o).gemType.level;
            // Pieces show their required rank from rankNames[level / 10], the same lookup showItem
            // uses.
            info = colorTags[quality] + ((GemSet) o).gemType.name + "（需" + this.rankNames[requiredLevel / 10] + "）" + "</c>\n" + ((GemSet) o).describeStats() + "\n价格：" + ((GemSet) o).gemType.price;
            this.infoText = new MenuItem(info, width, Display2.bigFont, defaultColor, (byte) 1);
            this.infoTextHeight = 55;
            this.infoText.setBounds(this.infoTextHeight, rowHeight, scrollSpeed);
        }
    }

    /**
     * An empty list leaves taskList and taskIndex as they were.
     */
    private void buildTaskList(Vector entries) {
        // Up to six rows are visible, and a shorter list shows as many rows as it has. Each row is
        // 18 pixels high (17 + 1), matching the 18-pixel step drawTaskPanel uses for the check
        // marks.
        if (!entries.isEmpty()) {
            String[] lines = new String[entries.size()];

            for (int i = 0; i < lines.length; ++i) {
                lines[i] = ((Buff) entries.elementAt(i)).toString();
            }

            int size = entries.size();
            int visibleRows = 6;
            int width = 150;
            int rowHeight = 17;
            if (size < visibleRows) {
                visibleRows = size;
            }

            this.taskList = new Animator(lines, width, rowHeight + 1, visibleRows, Display2.bigFont);
            // taskIndex starts at the animator's initial selection, so showBuffSelection reads a
            // valid entry before the list has moved.
            this.taskIndex = this.taskList.getSelectedIndex();
        }
    }

    public boolean hasCharges() {
        // True when any charges or reserve remain; false only when both are zero or below.
        return !(this.selectedSkill.charges <= 0 && this.selectedSkill.reserve <= 0);
    }

    /**
     * The test is strictly below maxLevel, so a skill at its top level cannot be upgraded.
     */
    public boolean canAdvance() {
        return this.selectedSkill.level < this.selectedSkill.maxLevel;
    }

    public boolean anyPlayerNeedsHeal() {
        // Checks every party member, so one wounded hero is enough to return true.
        for (int i = 0; i < GameCanvas.party.size(); ++i) {
            Hero hero = (Hero) GameCanvas.party.elementAt(i);
            if (hero.hp < hero.maxHp) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only rebuilds skillList when the selected hero has skills and a non-empty list; otherwise the
     * previous scroller stays.
     */
    public void buildSkillList() {
        Hero hero = (Hero) GameCanvas.party.elementAt(this.heroIndex);
        if (hero.hasSkills()) {
            if (!hero.skills.isEmpty()) {
                String[] lines = new String[hero.skills.size()];

                for (int i = 0; i < lines.length; ++i) {
                    lines[i] = ((Skill) hero.skills.elementAt(i)).toString();
                }

                int visibleRows = 3;
                if (visibleRows > lines.length) {
                    visibleRows = lines.length;
                }

                // Width 134 with 16-pixel rows and up to three visible, matching the three row
                // backgrounds paintSkillPanel draws behind the list.
                this.skillList = new Animator(lines, 134, 16, visibleRows, Display2.bigFont);
            }
        }
    }

    public boolean equipSelectedItem() {
        Hero hero = (Hero) GameCanvas.party.elementAt(this.heroIndex);
        // The level requirement is multiplied by zero, so this check only fails for a negative hero
        // level and a non-null item always reaches the equip branch.
        if (this.selectedItem != null && hero.tracker.level < this.selectedItem.gemType.level * 0) {
            GameCanvas.instance.showSpeechAligned("等级不足", (byte) 0, (byte) 0, false);
            return false;
        } else if (this.selectedItem == null) {
            return false;
        } else {
            // Equips the piece and recalculates the member before announcing it. The caller then
            // refreshes baseStats with saveStats.
            hero.setEquipment(this.equipSlot, this.selectedItem);
            hero.refreshStats();
            GameCanvas.instance.showSpeechAligned(hero.unit.label + "装备了" + this.selectedItem.gemType.name, (byte) 0, (byte) 0, false);
            return true;
        }
    }

    /**
     * Lists the ranks above the lead member's rank. Example: with 10 entries and rank 2, entries 3
     * to 9 give seven lines with three visible; at rank 9 no line remains and rankList becomes
     * null.
     */
    public void buildRankList() {
        Hero pet = (Hero) GameCanvas.party.elementAt(0);
        // Only the stages after the one the lead pet has reached are listed
        String[] lines = new String[GameCanvas.rankTable.length - (pet.rank + 1)];
        if (lines.length == 0) {
            this.rankList = null;
        } else {
            for (int i = 0; i < lines.length; ++i) {
                lines[i] = GameCanvas.rankTable[i + (pet.rank + 1)].name;
            }

            int visibleRows = 3;
            if (visibleRows > lines.length) {
                visibleRows = lines.length;
            }

            // Width 120 with 25-pixel rows, matching the three button backgrounds that
            // drawRankPanel draws 25 pixels apart behind the list.
            this.rankList = new Animator(lines, 120, 25, visibleRows, Display2.bigFont);
        }
    }

    public void restartSlotAnimation() {
        this.frameTick = 0;
        if (this.titleSprites != null) {
            // hubSlot must index an animation of titleSprites, the same slot index paintSlots
            // highlights.
            this.frameLimit = this.titleSprites.frameSets[this.hubSlot].size;
        }
    }

    /**
     * Joins the positive stats of effect as name-and-value pairs, separated by full-width commas.
     * Example: maxHpGain 50 and attackBonus 10 give the first and third stat names followed by 50
     * and 10, and the trailing comma is cut.
     */
    public String formatStats(EffectData effect) {
        String text = "";
        if (effect.maxHpGain > 0) {
            text = text + this.statNames[0] + effect.maxHpGain + "，";
        }

        if (effect.maxQiGain > 0) {
            text = text + this.statNames[1] + effect.maxQiGain + "，";
        }

        if (effect.attackBonus > 0) {
            text = text + this.statNames[2] + effect.attackBonus + "，";
        }

        if (effect.defenseBonus > 0) {
            text = text + this.statNames[3] + effect.defenseBonus + "，";
        }

        if (effect.dodgeBonus > 0) {
            text = text + this.statNames[4] + effect.dodgeBonus + "，";
        }

        if (effect.critBonus > 0) {
            text = text + this.statNames[5] + effect.critBonus + "，";
        }

        if (effect.agility > 0) {
            text = text + this.statNames[6] + effect.agility + "，";
        }

        // Drop the trailing separator; an effect with no positive stat gives an empty text
        return text.length() == 0 ? text : text.substring(0, text.length() - 1);
    }

    /**
     * Draws one frame of the menu. The panel origin is (32, 56) for the fixed sizes, and menuState
     * picks the painter. States not listed, 43 among them, get only the background.
     */
    public void paint(Graphics g) {
        if (!this.fromSpecialMenu) {
            // The game scene is drawn underneath unless the shop was opened from the special menu.
            GameCanvas.instance.paintScene(g);
        }

        if (this.menuState != 0) {
            // Every screen except the hub is covered with a full-screen fill over the scene.
            Draw.fillRect(g, -2013265920, 0, 0, 240, 320);
        }
        int GUI_WIDTH = 240;
        int left = (screenWidth - panelWidth) / 2;
        int top = (screenHeight - panelHeight) / 2;
        // The hub slot row is drawn only in state 0, passed y = 320 - 50 = 270. paintSlots then
        // moves it up 16 pixels and draws the slots 20 pixels below that.
        if (this.menuState < 35 && this.menuState == 0) {
            this.paintSlots(g, (screenWidth - GUI_WIDTH) / 2 - 5, screenHeight - 50);
        }

        switch (this.menuState) {
            case 1:
            case 7:
            case 8:
            case -9:
            case -8:
            case -7:
                this.paintDetailPanel(g, left, top);
                return;
            case 2:
            case 9:
            case 10:
            case 12:
                this.paintSkillPanel(g, left, top);
                return;
            case 3:
            case 13:
            case 14:
            case 15:
            case 16:
            case -15:
            case -14:
                this.drawPetPanel(g, left, top);
                this.drawItemGrid(g, left, top);
                this.drawOverlay(g, left, top);
                return;
            case 4:
            case 20:
            case 21:
            case 22:
                this.drawInventoryPanel(g, left, top);
                return;
            case 5:
            case 23:
                this.drawTaskPanel(g, left, top);
                return;
            case 6:
                this.drawSystemMenu(g, left, top);
                return;
            case 11:
                this.paintUpgradePanel(g, left, top);
                return;
            case 27:
                this.drawRankPanel(g, left, top);
                return;
            case 28:
            case 29:
                this.drawRankMessagePanel(g, left, top);
                return;
            case 30:
            case 31:
                this.drawSystemMenu(g, left, top);
                this.drawDialog(g);
                return;
            case 32:
                this.drawSystemMenu(g, left, top);
                int lineHeight = Display2.bigFont.lineHeight();
                int promptY = (320 - (lineHeight + 20)) / 2;
                GameCanvas.instance.paintVolume(g, 1, promptY);
                return;
            case 33:
                this.drawDialogPanel(g, left, top);
                return;
            case 34:
                this.drawReturnConfirm(g, left, top);
                return;
            case 35:
                this.drawShopPanel(g, left, top);
                this.drawShopGrid(g, left, top);
                return;
            case 36:
            case 37:
                this.drawShopPanel(g, left, top);
                this.drawShopGrid(g, left, top);
                return;
            case 38:
            case 39:
                this.drawShopPanel(g, left, top);
                this.drawShopGrid(g, left, top);
                this.drawQuantityPanel(g, left, top);
                return;
            case GEMMENU:
            case GEMSELECT:
            case GEMINLAY:
            case GEMEXCHANGE:
            case GEMINLAYCHOICE:
                this.paintInlay(g, left, top);
                return;
            default:
        }
    }

    /**
     * Draws the seven hub slots 27 pixels apart from x + 41. Idle slots draw frame set slot; the
     * selected slot steps through that set frame by frame and then shows set slot + 21. Example:
     * with x = -5, slot 3 is drawn at -5 + 41 + 81 = 117.
     */
    public void paintSlots(Graphics g, int x, int y) {
        y -= 16;
        byte spacing = 27;
        byte margin = 41;
        if (this.titleSprites != null) {

            for (int slot = 0; slot < 7; ++slot) {
                if (slot == this.hubSlot) {
                    // The selected slot plays its animation once, then shows its highlighted frame
                    if (this.frameTick < this.frameLimit) {
                        this.titleSprites.drawFrame(g, slot, this.frameTick, x + margin + slot * spacing, y + 20, false);
                    } else {
                        this.titleSprites.draw(g, slot + 7 + 14, x + margin + slot * spacing, y + 20, false);
                    }
                } else {
                    this.titleSprites.draw(g, slot, x + margin + slot * spacing, y + 20, false);
                }
            }

        }
    }

    /**
     * Equipment screen for the member at heroIndex: the level and stat boxes on the right,
     * paintSummary on the left, and the overlays of states -8, -9 and -7 on top.
     */
    public void paintDetailPanel(Graphics g, int x, int y) {
        Hero pet = (Hero) GameCanvas.party.elementAt(this.heroIndex);
        Display2.applyClip(g);
        g.setColor(4270867);
        g.fillRect(x, y, panelWidth, panelHeight);
        int boxHeight = 134;
        this.drawPanelBorder(g, x + 1, y + 16, panelWidth - 2, boxHeight);
        this.drawPanelBorder(g, x + 1, y + 16 + boxHeight, panelWidth - 2, panelHeight - boxHeight - 16);
        this.drawConfirmButtons(g, x, y);
        int labelWidth = 75;
        int rowHeight = 15;

        for (int i = 0; i < actionLabels.length; ++i) {
            this.drawLabeledBox(g, actionLabels[i], x + panelWidth - labelWidth - 4, y + 16 + 33 + i * (rowHeight + 1), labelWidth, rowHeight);
        }

        // The level is split into a tens part drawn with digitSprites and a ones part drawn as
        // pips. Example: level 37 gives tens 3 and ones 7.
        int levelTens = pet.tracker.level / 10;
        int levelOnes = pet.tracker.level % 10;
        this.drawLabeledBox(g, "", x + panelWidth - labelWidth - 4, y + 16 + 12, labelWidth, rowHeight + 5);
        this.digitSprites.drawFrame(g, levelTens, Draw.frameCount, x + panelWidth - labelWidth + 6, y + 16 + rowHeight + 12, false);
        int digitWidth = this.digitStrip.getWidth() / 10;
        int digitHeight = this.digitStrip.getHeight();
        // digitStrip holds ten frames. A ones digit d draws frame d - 1 followed by frame 9 beside
        // it, and a ones digit of 0 draws neither.
        if (levelOnes > 0) {
            Draw.drawRegion(g, this.digitStrip, levelOnes - 1, digitWidth, digitHeight, 0, x + panelWidth - labelWidth + 36, y + 16 + 3);
            Draw.drawRegion(g, this.digitStrip, 9, digitWidth, digitHeight, 0, x + panelWidth - labelWidth + 52, y + 16 + 3);
        }

        int rowShift = -2;
        byte columnShift = 0;

        // Nine level pips in two rows, filled up to the ones digit of the level
        for (int pip = 1; pip < 10; ++pip) {
            // Pips 1 to 4 sit on the first row. From pip 5 on, the row drops 8 pixels and x moves
            // back 37 pixels, so pip 5 lands at offset 31 next to pip 1 at 36. Pips up to the ones
            // digit use frame 1 of levelFrameImage and the rest use frame 0.
            if (pip > 4) {
                rowShift = 6;
                columnShift = -37;
            }

            if (pip > levelOnes) {
                Draw.drawRegion(g, this.levelFrameImage, 0, 7, 7, 0, x + panelWidth - labelWidth + 28 + pip * 8 + columnShift, y + 16 + rowHeight + rowShift + 2);
            } else {
                Draw.drawRegion(g, this.levelFrameImage, 1, 7, 7, 0, x + panelWidth - labelWidth + 28 + pip * 8 + columnShift, y + 16 + rowHeight + rowShift + 2);
            }
        }

        byte iconOffset = 16;
        Display2.applyClip(g);
        Draw.drawImage(g, this.slashImage, x + panelWidth - labelWidth + 40, y + 16 + rowHeight + 8 + iconOffset, 0);
        Draw.drawImage(g, this.slashImage, x + panelWidth - labelWidth + 40, y + 16 + rowHeight + 24 + iconOffset, 0);
        // Digits here are counted as 5 pixels wide, so the value ends just left of the slash. Life
        // 450 is 15 pixels wide and starts 16 pixels before the slash column.
        int hpWidth = ("" + pet.hp).length() * 5;
        // Life is white while below the maximum held in baseStats and yellow when full. Energy
        // follows the same rule below.
        if (pet.hp < this.baseStats[0]) {
            this.drawNumber(g, this.whiteDigits, pet.hp, x + panelWidth - labelWidth + 39 - hpWidth - 1, y + 16 + rowHeight + 8 + iconOffset);
        } else {
            this.drawNumber(g, this.yellowDigits, pet.hp, x + panelWidth - labelWidth + 39 - hpWidth - 1, y + 16 + rowHeight + 8 + iconOffset);
        }

        int mpWidth = ("" + pet.qi).length() * 5;
        if (pet.qi < this.baseStats[1]) {
            this.drawNumber(g, this.whiteDigits, pet.qi, x + panelWidth - labelWidth + 39 - mpWidth - 1, y + 16 + rowHeight + 24 + iconOffset);
        } else {
            this.drawNumber(g, this.yellowDigits, pet.qi, x + panelWidth - labelWidth + 39 - mpWidth - 1, y + 16 + rowHeight + 24 + iconOffset);
        }

        int row;
        if (this.menuState == 8) {
            // Preview mode: previewStats holds the stats with the candidate item, compared against
            // baseStats to choose a colour.
            for (row = 0; row < this.baseStats.length; ++row) {
                // Caps shown values: life and energy 99999, attack and defense 9999, the rest 100
                if (row != 0 && row != 1) {
                    if (row != 2 && row != 3) {
                        if (this.previewStats[row] > 100) {
                            this.previewStats[row] = 100;
                        }
                    } else if (this.previewStats[row] > 9999) {
                        this.previewStats[row] = 9999;
                    }
                } else if (this.previewStats[row] > 99999) {
                    this.previewStats[row] = 99999;
                }

                // Rows 2 to 5 are drawn 13 pixels further left than the pool rows 0 and 1. A
                // preview equal to the base is yellow, a lower one red and a higher one green.
                if (row > 1) {
                    if (this.baseStats[row] == this.previewStats[row]) {
                        this.drawNumber(g, this.yellowDigits, this.baseStats[row], x + panelWidth - labelWidth + 33, y + 16 + 23 + iconOffset + row * (rowHeight + 1));
                    } else if (this.previewStats[row] < this.baseStats[row]) {
                        this.drawNumber(g, this.redDigits, this.previewStats[row], x + panelWidth - labelWidth + 33, y + 16 + 23 + iconOffset + row * (rowHeight + 1));
                    } else if (this.previewStats[row] > this.baseStats[row]) {
                        this.drawNumber(g, this.greenDigits, this.previewStats[row], x + panelWidth - labelWidth + 33, y + 16 + 23 + iconOffset + row * (rowHeight + 1));
                    }
                } else if (this.baseStats[row] == this.previewStats[row]) {
                    this.drawNumber(g, this.yellowDigits, this.baseStats[row], x + panelWidth - labelWidth + 46, y + 16 + 23 + iconOffset + row * (rowHeight + 1));
                } else if (this.previewStats[row] < this.baseStats[row]) {
                    this.drawNumber(g, this.redDigits, this.previewStats[row], x + panelWidth - labelWidth + 46, y + 16 + 23 + iconOffset + row * (rowHeight + 1));
                } else if (this.previewStats[row] > this.baseStats[row]) {
                    this.drawNumber(g, this.greenDigits, this.previewStats[row], x + panelWidth - labelWidth + 46, y + 16 + 23 + iconOffset + row * (rowHeight + 1));
                }
            }
        } else {
            // Without a preview the capped base values are drawn in yellow. The caps are written
            // back into baseStats.
            for (row = 0; row < this.baseStats.length; ++row) {
                if (row != 0 && row != 1) {
                    if (row != 2 && row != 3) {
                        if (this.baseStats[row] > 100) {
                            this.baseStats[row] = 100;
                        }
                    } else if (this.baseStats[row] > 9999) {
                        this.baseStats[row] = 9999;
                    }
                } else if (this.baseStats[row] > 99999) {
                    this.baseStats[row] = 99999;
                }

                if (row > 1) {
                    this.drawNumber(g, this.yellowDigits, this.baseStats[row], x + panelWidth - labelWidth + 33, y + 16 + 23 + iconOffset + row * (rowHeight + 1));
                } else {
                    this.drawNumber(g, this.yellowDigits, this.baseStats[row], x + panelWidth - labelWidth + 46, y + 16 + 23 + iconOffset + row * (rowHeight + 1));
                }
            }
        }

        Draw.drawImage(g, this.titleImage, x + (panelWidth - this.titleImage.getWidth()) / 2, y - 8, 0);
        // Frame set 14 of titleSprites is the title of the equipment screen.
        this.titleSprites.draw(g, 14, x + panelWidth / 2 + 5, y + 5, false);
        this.paintSummary(g, x + 3, y + 16 + 3);
        if (this.menuState == -8) {
            String[] options = new String[]{"装备", "查看"};
            this.drawMenu(g, panelWidth / 2, panelHeight / 2, options, this.selectedButton);
        }

        if (this.menuState == -9) {
            String[] options = new String[]{"卸下", "替换"};
            this.drawMenu(g, panelWidth / 2, panelHeight / 2, options, this.selectedButton);
        }

        // Attribute detail overlay; needs descriptionText built first, and detailLines and attrValues
        // must hold at least attrCount entries.
        if (this.menuState == -7 && this.descriptionText != null) {
            this.drawPanelBorder(g, x + 1, y + rowHeight, panelWidth - 2, panelHeight - 16 + 1 - rowHeight);
            Display2.applyClip(g);
            g.setColor(4270867);
            g.fillRect(x, y + panelHeight - rowHeight, panelWidth, rowHeight);

            // Each attribute row is a labelled box with its value 37 pixels in. The description
            // block is painted below the last row.
            for (row = 0; row < this.attrCount; ++row) {
                this.drawLabeledBox(g, this.detailLines[row], x + 4, y + 16 + 19 + row * (rowHeight + 1), panelWidth - 8, rowHeight);
                this.drawNumber(g, this.yellowDigits, this.attrValues[row], x + 37, y + 16 + 25 + row * (rowHeight + 1));
            }

            this.nameText.paint(g, x + (panelWidth - this.nameWidth) / 2, y + 18);
            this.descriptionText.paint(g, x + 5, (row + 1) * (rowHeight + 1) + y + 18);
        }

    }

	/**
	 * Left half of the equipment screen: the member's figure and name, the experience still
	 * needed, the five worn slots, and a grid of the pieces that fit equipSlot, with the focus box
	 * and info popup of states 7 and 8.
	 */
	public void paintSummary(Graphics g, int x, int y) {
		Display2.applyClip(g);
		int width = 91;
		int height = 127;
		// 绘制主界面
		g.setColor(4270867);
		g.drawRect(x, y, width - 1, height - 2);
		g.setColor(10640689);
		g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
		drawTwoToneRect(g, x + 2, y + 2, width - 4, height - 5, buttonColors);
		// 玩家状态
		g.setColor(buttonColors[0]);
		int footerHeight = 32;
		g.fillRect(x + 2, y + height - footerHeight - 4, width - 4, footerHeight);
		Hero hero = ((Hero) GameCanvas.party.elementAt(this.heroIndex));
		// 显示头像
		heroAnimations[heroIndex].drawFrame(g, 2, Draw.frameCount, x + 37, y + height / 2 + 4,
				false);
		Display2.applyClip(g);
		drawTwoToneRect(g, x + 3, y + height - footerHeight - 3, width - 6,
				footerHeight / 2 - 1, scrollThumbColors);
		int labelWidth = Display2.bigFont.stringWidth(hero.unit.label);
		Display2.bigFont.drawText(g, hero.unit.label, x + 4 + (width - 6 - labelWidth) / 2,
				y + height - footerHeight - 3, 15728636, 11351, (byte) 1);
		// 绘制移动键头
		if (menuState == 1) {
			// The arrows beside the name bounce only in state 1, where left and right switch
			// members; in other states they stay still.
			Draw.drawImage(g, arrowImage, x + 1 + (width - 6 - labelWidth) / 2
					- arrowImage.getWidth() + arrowOffsets[Draw.frameCount
					% arrowOffsets.length], y + height - footerHeight - 1, 0);
			Draw.drawRegion(g, arrowImage, 0, 0, arrowImage.getWidth(),
					arrowImage.getHeight(), 2, x + 6 + (width - 6 - labelWidth) / 2
					+ labelWidth
					- arrowOffsets[Draw.frameCount % arrowOffsets.length], y + height
					- footerHeight - 1);
		} else {
			Draw.drawImage(g, arrowImage, x + 1 + (width - 6 - labelWidth) / 2
					- arrowImage.getWidth(), y + height - footerHeight - 1, 0);
			Draw.drawRegion(g, arrowImage, 0, 0, arrowImage.getWidth(),
					arrowImage.getHeight(), 2, x + 6 + (width - 6 - labelWidth) / 2
					+ labelWidth, y + height - footerHeight - 1);
		}

		// 经验条显示
		Display2.applyClip(g);
		drawLabeledBox(g, "经验", x + 3, y + height - footerHeight / 2 - 3,
				width - 6, footerHeight / 2 - 1);
		// Shows the experience still needed, xpNeeded - xp. With 500 needed and 320 gained it
		// shows 180.
		drawNumber(g, whiteDigits, hero.tracker.xpNeeded - hero.tracker.xp, x + 43,
				y + height - footerHeight / 2 + 1);
		// 绘制装备栏
		int slotRowHeight = 28;
		for (int i = 0; i < 5; i++) {
			int gridRow;
			int gridCol;
			Display2.applyClip(g);
			// Slots 0 to 2 fill the first column and slots 3 to 4 the second, 57 pixels apart with
			// 28 pixels per row. This is the layout that handleEquipInput's left and right keys
			// move across.
			gridCol = i / 3;
			gridRow = i % 3;
			Draw.drawImage(g, slotImage, x + 5 + gridCol * 57,
					y + 6 + gridRow * slotRowHeight, 0);
			if (hero.equipment[i] != null) {
				BonusItem gemType = hero.equipment[i].gemType;
				if (gemType != null) {
					drawEquipIcon(g, x + 6 + gridCol * 57,
							y + 7 + gridRow * slotRowHeight, gemType.iconX,
							gemType.tier);
				}
			}
		}
		// 绘制物品栏
		Display2.applyClip(g);
		int slotItemSize = 25;
		for (int row = 0; row < 2; row++) {
			for (int col = 0; col < 5; col++) {
				Draw.drawImage(g, slotImage, x + col * slotItemSize + 23, y + 133 + row
						* slotItemSize, 0);
			}
		}
		// Pieces that fit the current slot fill two visible rows of five. Each entry is a single
		// piece, so the count drawn is 1, whose width works out to 6 pixels.
		Vector slotItems = GameCanvas.playerStats.getItems(hero.slotTypes[equipSlot]);
		for (int i = 0; i < slotItems.size(); i++) {
			GemSet piece = (GemSet) slotItems.elementAt(i);

			int slotCol = i % 5;
			int slotRow = i / 5;
			int countWidth = Integer.toString(1).length() * 6
					- (Integer.toString(1).length() - 1);
			// Past row 1, only rows row - 1 and row are drawn, shifted up by (row - 1) cells, so
			// the selected row sits on the lower visible row.
			if (equipSelector.row > 1) {
				if (slotRow >= equipSelector.row - 1 && slotRow <= equipSelector.row) {
					drawEquipIcon(g, x + 24 + slotCol * slotItemSize,
							y - (equipSelector.row - 1) * slotItemSize + 134
									+ slotRow * slotItemSize, piece.gemType.iconX,
							piece.gemType.tier);
					drawNumber(
							g,
							whiteDigits,
							1,
							x + 24 + slotCol * slotItemSize + 22
									- countWidth,
							y - (equipSelector.row - 1) * slotItemSize + 134
									+ slotRow * slotItemSize + 15);
				}
			} else {
				if (slotRow < 2) {
					drawEquipIcon(g, x + 24 + slotCol * slotItemSize, y + 134
							+ slotRow * slotItemSize, piece.gemType.iconX,
							piece.gemType.tier);
					drawNumber(g, whiteDigits, 1, x + 24 + slotCol
							* slotItemSize + 22 - countWidth,
							y + 134 + slotRow * slotItemSize + 15);
				}
			}
		}
		// 装备类别标签
		Draw.drawText(g, glyphImage, equipSlotNames[this.equipSlot],
				"等级血攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱蓝眩晕昏睡中毒秒杀敏捷镶嵌拆除",
				x + 5, y + 138, 0, 0);
		Draw.drawText(g, glyphImage, itemTypeSuffixes[this.equipSlot],
				"等级血攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱蓝眩晕昏睡中毒秒杀敏捷镶嵌拆除",
				x + 5, y + 153, 0, 0);

		// 绘制滚动条
		int scrollBarHeight = 42;
		// Scroll steps are the rows beyond the first, (n - 1) / 5, with a minimum of 1. For 12
		// pieces that is 2; for none, (0 - 1) / 5 truncates to 0 and is raised to 1.
		int length = slotItems.size();
		int extraRows = (length - 1) / 5;
		if (extraRows == 0) {
			extraRows++;
		}
		drawScrollBar(g, x + 30 + 5 * slotItemSize, y + 133, scrollBarHeight,
				extraRows, equipSelector.scrollPosition());

		// 绘制栏位选中框
		Display2.applyClip(g);
		if (menuState == 7) {
			int itemSize = 28;
			int menuYOffset = 15;
			int col = equipSlot / 3;
			int row = equipSlot % 3;
			Display2.applyClip(g);
			drawOutlineBox(g, x + 3 + col * 57, y + 4 + row * itemSize,
					itemSize, itemSize);
			// 绘制选项框，超出屏幕底部时上移
			if (GameCanvas.gameState == GameCanvas.MENU) {
				int popupTop = y + menuYOffset + 20 + row * itemSize;
				int offset = 0;
				// If the popup's bottom edge (its top plus infoTextHeight+20) would pass
				// screenHeight, it is lifted by exactly the overflow. For example, top 300,
				// infoTextHeight 40 and screenHeight 320 gives an offset of 40.
				if (popupTop + infoTextHeight + 20 > screenHeight) {
					offset = popupTop + infoTextHeight + 20 - screenHeight;
				}
				drawInfoPopup(g, x + 12, y + menuYOffset + 20 + row * itemSize
						- offset);
			}
		} else if (menuState == 8) {
			// In state 8 the focus box and popup sit on the second visible row once the grid has
			// scrolled, and on equipSelector.row otherwise. The popup's bottom ends 5 pixels above
			// the cell.
			if (equipSelector.row > 1) {
				drawOutlineBox(g, x + 21 + equipSelector.column * slotItemSize, y
						+ 131 + 1 * slotItemSize, 28, 28);
				// 绘制选项框
				if (GameCanvas.gameState == GameCanvas.MENU) {
					drawInfoPopup(g, x + 12, y + 115 + 1
							* slotItemSize - infoTextHeight - 5);
				}
			} else {
				drawOutlineBox(g, x + 21 + equipSelector.column * slotItemSize, y
						+ 131 + equipSelector.row * slotItemSize, 28, 28);
				// 绘制选项框
				if (GameCanvas.gameState == GameCanvas.MENU) {
					drawInfoPopup(g, x + 12, y + 115
							+ equipSelector.row * slotItemSize - infoTextHeight - 5);
				}
			}

		}
	}

	/**
	 * This draws nothing when no command is active. The frame height follows infoTextHeight, so
	 * callers that place the popup must use the same infoTextHeight.
	 */
	public void drawInfoPopup(Graphics g, int x, int y) {
		if (infoText != null) {
			GameCanvas.drawFrame(g, x, y, GameMenu.panelWidth - 30,
					infoTextHeight + 20, true);
			Display2.applyClip(g);
			infoText.paint(g, x + 10, y + 10);
		}
	}

	/**
	 * Skill screen: three member columns with life and energy bars, the selected member's skills
	 * with level pips, the popup of state 10, and outlines for states 2 and 12.
	 */
	public void paintSkillPanel(Graphics g, int x, int y) {
		int lineHeight;
		Display2.applyClip(g);
		Hero hero = ((Hero) GameCanvas.party.elementAt(this.heroIndex));
		// 绘制界面
		g.setColor(4270867);
		g.fillRect(x, y, panelWidth, panelHeight);
		lineHeight = 122;
		drawPanelBorder(g, x + 1, y + 16, panelWidth - 2, lineHeight);
		// 绘制底部信息条
		drawPanelBorder(g, x + 1, y + 16 + lineHeight, panelWidth - 2,
				panelHeight - lineHeight - 16);
		if (infoText != null) {
			infoText.paint(g, x + 15, y + 16 + lineHeight + 2);
		}
		Display2.applyClip(g);
		int offsetHeight = 54;
		int lineOffsetY = 16 + 3;
		drawBevelFrame(g, x + 3, y + lineOffsetY, panelWidth - 6, offsetHeight);
		lineOffsetY += offsetHeight + 2;
		drawBevelFrame(g, x + 3, y + lineOffsetY, panelWidth - 6, 59);
		// 绘制头像栏位
		int headImageWidth = (panelWidth - 5) / 3;
		int headImageHeight = 31;
		int startX = 4;
		int startY = 16 + 4;
		int headImageSize = 34;
		for (int i = 0; i < 3; i++) {
			drawTwoToneRect(g, x + startX + i * (headImageWidth - 1), y
					+ startY, headImageWidth, headImageHeight, buttonColors);
			g.setColor(5850400);
			g.fillRect(x + startX + 1 + i * (headImageWidth - 1), y + startY
					+ headImageHeight, headImageWidth - 2, headImageSize - 15);
		}
		// 宠兽状态
		int numHeroesInParty = GameCanvas.party.size();
		int barBackWidth = 47;
		int hpBarLength = 45;
		int mpBarLength = 45;
		for (int i = 0; i < numHeroesInParty; i++) {
			// 绘制头像
			Display2.applyClip(g);
			Draw.drawImage(g, iconImages[i], x + 10 + i * (headImageWidth - 1),
					y + 16 + 8, 0);
			Hero member = (Hero) GameCanvas.party.elementAt(i);
			// 状态
			Display2.applyClip(g);
			g.setColor(398111);
			g.fillRect(x + 9 + i * (headImageWidth - 1), y + 16 + 41,
					barBackWidth, 5);
			g.fillRect(x + 9 + i * (headImageWidth - 1), y + 16 + 38 + 11,
					barBackWidth, 5);
			Display2.applyClip(g);
			// Bar lengths scale to 45 pixels, so life 300 of 600 gives 22. maxHp and maxQi must be
			// non-zero, since they divide.
			drawHpBar(g, x + 10 + i * (headImageWidth - 1), y + 16 + 42,
					member.hp * hpBarLength / member.maxHp);
			drawMpBar(g, x + 10 + i * (headImageWidth - 1), y + 16 + 50,
					member.qi * mpBarLength / member.maxQi);
			int numStringWidth = Integer.toString(member.hp).length() * 5;
			drawNumber(g, whiteDigits, member.hp, x + 8
					+ hpBarLength / 2 - numStringWidth - 1
					+ i * (headImageWidth - 1), y + 16 + 35);
			Draw.drawImage(g, slashImage, x + 8 + hpBarLength / 2
					+ i * (headImageWidth - 1) - 1, y + 16 + 35, 0);
			drawNumber(g, whiteDigits, member.maxHp, x + 9 + hpBarLength
					/ 2 + slashImage.getWidth() - 2 + i * (headImageWidth - 1),
					y + 16 + 35);
			numStringWidth = Integer.toString(member.qi).length() * 5;
			drawNumber(g, whiteDigits, member.qi, x + 8
					+ mpBarLength / 2 - numStringWidth - 1
					+ i * (headImageWidth - 1), y + 16 + 44);
			Draw.drawImage(g, slashImage, x + 8 + mpBarLength / 2
					+ i * (headImageWidth - 1) - 1, y + 16 + 44, 0);
			drawNumber(g, whiteDigits, member.maxQi, x + 9 + mpBarLength / 2
					+ slashImage.getWidth() - 2 + i * (headImageWidth - 1),
					y + 16 + 44);
		}
		Display2.applyClip(g);
		// 绘制选择框
		int itemSize = 26;
		startX = 7;
		if (menuState == 2) {
			drawOutlineBox(g, x + startX + heroIndex * 56, y + (itemSize - 5),
					52, 27);
		}
		if (menuState == 12) {
			drawOutlineBox(g, x + startX + skillTargetIndex * 56, y + (itemSize - 5),
					52, 27);
		}
		// 绘制技能栏背景
		int spaceLine = 15;
		int maxSkills = 3;
		int itemBoxWidth = 150;
		Display2.applyClip(g);
		for (int i = 0; i < maxSkills; i++) {
			drawTitleBar(g, x + 6, y + 16 + 65 + i * (spaceLine + 1), itemBoxWidth,
					spaceLine);
		}
		// 绘制技能效果
		if (skillList != null) {
			// 遍历绘制出选项
			for (int i = 0; i < skillList.getVisibleCount(); i++) {
				// Visible rows map to skills starting at the list's first visible index, so
				// hero.skills must still match the list that buildSkillList built.
				int currentSkillIndex = i + skillList.getFirstIndex();
				Skill skill = (Skill) hero.skills.elementAt(currentSkillIndex);
				Display2.applyClip(g);
				// Each skill gets maxLevel empty pips 8 pixels apart, and the first level of them
				// are drawn filled.
				for (int j = 0; j < skill.maxLevel; j++) {
					// 绘制空格子
					Draw.drawImage(g, skillLevelImages[1], x + 105 + j * 8, y + 16 + 69
							+ i * spaceLine, 0);
					if (j < skill.level) {
						Draw.drawImage(g, skillLevelImages[0], x + 105 + j * 8, y + 16 + 69
								+ i * spaceLine, 0);
					}
				}
				// 绘制技能图标
				int iconSize = 12;
				int x1 = 8;
				Draw.drawRegion(g, skillIconImage, skill.iconFrame, iconSize, iconSize, 0, x + x1,
						y + 16 + 67 + i * (spaceLine + 1));
			}
			int[] normalColors = { 16711500, 0, 1 };
			int[] selectedColors = { 16711500, 0, 1 };
			// 选择技能时选中项改为红色
			if (menuState == 9 || menuState == 10) {
				// In states 9 and 10 the selected skill name turns red; in other states it keeps
				// the normal colour.
				selectedColors[0] = 16711680;
			}
			skillList.paint(g, x + 35, y + 16 + 65, normalColors, selectedColors,
					(byte) 1);
			// 绘制滚动条
			int scrollBarHeight = 47;
			int length = skillList.getLineCount();
			// Scroll steps are the skill count minus one, raised to 1 when that is 0.
			int extraRows = length - 1;
			if (extraRows == 0) {
				extraRows++;
			}

			drawScrollBar(g, x + 160, y + 16 + 65, scrollBarHeight, extraRows,
					skillList.scrollPosition());
		}
		// 技能操作菜单
		if (menuState == 10) {
			drawSkillActionMenu(g, x + 59, y + 75, skillActionIndex);
		} else if (menuState == 12) {
			Display2.applyClip(g);
			// selectedSkill must be non-null in state 12, because targetType is read here.
			if (selectedSkill.targetType > 1) {
				for (int i = 0; i < GameCanvas.party.size(); i++) {
				}
			}
		}
		drawConfirmButtons(g, x, y);
		Display2.applyClip(g);
		Draw.drawImage(g, titleImage, x + (panelWidth - titleImage.getWidth()) / 2,
				y - 8, 0);
		titleSprites.draw(g, 15, x + panelWidth / 2 + 5, y + 5, false);
	}

	/**
	 * Upgrade confirmation for selectedSkill: the next skill's text, the gold price of the current
	 * skill, and the player's money.
	 */
	public void paintUpgradePanel(Graphics g, int x, int y) {
		Display2.applyClip(g);
		g.setColor(4270867);
		g.fillRect(x, y, panelWidth, panelHeight);
		drawPanelBorder(g, x + 1, y + 16, panelWidth - 2, panelHeight - 16);
		drawTwoToneRect(g, x + 3, y + 16 + 2, panelWidth - 6, panelHeight - 16
				- 6, panelColors);
		// 绘制升级价格
		Draw.drawText(g, glyphImage, "升级价格",
				"等级血攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱蓝眩晕昏睡中毒秒杀敏捷镶嵌拆除",
				x + 9, y + 16 + 2 + 120, 0, 0);
		drawNumber(g, yellowDigits, selectedSkill.costGold, x + 69, y + 16 + 2
				+ 4 + 120);
		Draw.drawText(g, glyphImage, "金钱",
				"等级血攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱蓝眩晕昏睡中毒秒杀敏捷镶嵌拆除",
				x + 9, y + 16 + 2 + 15 + 120, 0, 0);
		drawNumber(g, yellowDigits, GameCanvas.playerStats.balance, x + 69,
				y + 16 + 2 + 4 + 15 + 120);
		nextSkillText.paint(g, x + 5, y + 16 + 2);
		drawConfirmButtons(g, x, y);
		titleSprites.draw(g, 15, x + panelWidth / 2 + 5, y + 5, false);
	}

	/**
	 * 绘制物品操作菜单
	 * @param select 当前选中项
	 */
	public void drawSkillActionMenu(Graphics g, int x, int y, int select) {
		// Draws nothing when the skill can neither be used nor upgraded. handleSkillInput does not
		// open state 10 in that case.
		Display2.applyClip(g);
		if (hasCharges()) {
			if (canAdvance()) {
				drawMenu(g, x, y, itemActions, select);
			} else {
				drawMenu(g, x, y, useActions, select);
			}
		} else if (canAdvance()) {
			drawMenu(g, x, y, upgradeOptions, select);
		}
	}

	/**
	 * 绘制拆除菜单
	 * @param select 当前选中项
	 */
	public void drawDismantleMenu(Graphics g, int x, int y, int select) {
		Display2.applyClip(g);
		drawMenu(g, x, y, dismantleOptions, select);
	}

	public void drawUseMenu(Graphics g, int x, int y, int select) {
		Display2.applyClip(g);
		drawMenu(g, x, y, useActions, select);
	}

	public void drawUpgradeMenu(Graphics g, int x, int y, int select) {
		Display2.applyClip(g);
		drawMenu(g, x, y, upgradeOptions, select);
	}

	/**
	 * 绘制选项菜单
	 * @param menuOptions 菜单选项数组
	 * @param select 当前选中项
	 */
	public void drawMenu(Graphics g, int x, int y, String[] menuOptions, int select) {

		int menuY;
		int textColor;
		// 绘制文字菜单框
		int menuWidth = Display2.bigFont.getHeight() * 4 + 10;
		int menuHeight = (Display2.bigFont.lineHeight() + 1);
		drawTwoToneRect(g, x, y, menuWidth, menuHeight * menuOptions.length + 9,
				barColors);
		for (int i = 0; i < menuOptions.length; i++) {
			// 按位置设置坐标
			menuY = y + i * menuHeight;
			// 根据选中与否区分
			if (i == select) {
				// The selected option is drawn in red with the cursor image 32 pixels right of the
				// text start. The other options use a lighter colour and no cursor.
				textColor = 16711680;
				// 绘制文字
				Display2.bigFont.drawText(g, menuOptions[i], x + (menuWidth - Display2.bigFont
						.stringWidth(menuOptions[i])) / 2,
						menuY + 5, textColor, 0, (byte) 1);
				// 绘制游标
				Draw.drawImage(g, cursorImage, x + 32 + (menuWidth - Display2.bigFont
						.stringWidth(menuOptions[i])) / 2,
						menuY + 5, 0);
			} else {
				Display2.applyClip(g);
				textColor = 16777019;
				// 绘制文字
				Display2.bigFont.drawText(g, menuOptions[i],
						x + (menuWidth - Display2.bigFont.stringWidth(menuOptions[i])) / 2, menuY + 5,
						textColor, 0, (byte) 1);
			}
		}
	}

    /**
     * Draws the team panel with one column per team member.
     */
    public void drawPetPanel(Graphics g, int offsetX, int offsetY) {
        // Background
        Display2.applyClip(g);
        g.setColor(4270867);
        g.fillRect(offsetX, offsetY, panelWidth, panelHeight);
        Display2.applyClip(g);
        byte titleHeight = 15;
        Display2.applyClip(g);
        drawPanelBorder(g, offsetX, offsetY + titleHeight, panelWidth, 157);
        drawPanelBorder(g, offsetX, offsetY + titleHeight + 157, panelWidth, panelHeight - 172);
        // Three team columns
        for (int i = 0; i < 3; i++) {
            int x = offsetX + i * 58 + 1;
            Growth pet = null;
            if (!GameCanvas.ownedPets.isEmpty() && i < GameCanvas.ownedPets.size()) {
                pet = (Growth) GameCanvas.ownedPets.elementAt(i);
            }
            int boxTop = 15;
            Display2.applyClip(g);
            // A column is drawn as selected only when at least one pet exists.
            if (petIndex == i && GameCanvas.ownedPets.size() > 0) {
                // Selected column
                Draw.fillBox(g, x + 1, offsetY + 2 + boxTop, panelWidth / 3 - 2, 86, 616273, 1872759, true);
                Draw.fillBox(g, x + 3, offsetY + 4 + boxTop, panelWidth / 3 - 6, 82, 3394713, 3394713, true);
            } else {
                // Normal
                Draw.fillBox(g, x + 1, offsetY + 2 + boxTop, panelWidth / 3 - 2, 86, 14464617, 4402199, true);
            }
            if (pet != null) {
                actionSprites[i].drawFrame(g, 0, Draw.frameCount, x + 20, offsetY + 16 + 55, false);
            }
            int yPos = 96;
            // Marker over the current hero's slot
            if (Hero.equippedPet != null) {
                // The marker's x follows the equipped pet's position in ownedPets, 60 pixels per
                // place.
                Draw.drawImage(g, selectedIconImage, offsetX + 38 + GameCanvas.ownedPets.indexOf(Hero.equippedPet) * 60, yPos, 0);
            }
            byte level;
            if (pet == null) {
                level = 0;
            } else {
                level = pet.template.level;
            }
            // The level picks the badge and the marks: tier = level / 10, badge frame = tier / 3
            // (forced to 3 at level 120 or above), and tier % 3 + 1 marks through the table below.
            // Example: level 47 gives tier 4, badge frame 1, two marks and seven pips.
            int tier = level / 10;
            int row = tier / 3;
            int imgWidth = panelImages[3].getWidth();
            int imgHeight = panelImages[3].getHeight();
            if (level >= 120) {
                row = 3;
            }
            Draw.drawImage(g, panelImages[2], x, offsetY + boxTop, 0);
            // Badge, marks and pips are drawn only for columns that hold a pet; an empty column
            // shows just its frame.
            if (i <= GameCanvas.ownedPets.size() - 1) {
                Draw.drawRegion(g, panelImages[3], row, imgWidth / 4, imgHeight, 0, x + 7, offsetY + 8 + boxTop);
                Display2.applyClip(g);
                if (tier >= 12) {
                    tier = 11;
                }
                int markCount = (new int[]{1, 2, 3, 1, 2, 3, 1, 2, 3, 1, 2, 3})[tier];
                int w = panelImages[5].getWidth();
                int h = panelImages[5].getHeight();
                for (int mark = 0; mark < markCount; mark++) {
                    Draw.drawImage(g, panelImages[4], x + 15 + imgWidth / 4 + mark * (panelImages[4].getWidth() + 2),
                            offsetY + 6 + boxTop, 0);
                }
                // Units digit of the level, drawn in up to two rows of five
                int pipCount = level % 10;
                if (level >= 120) {
                    pipCount = 10;
                }
                int unitX = 15 + imgWidth / 4;
                int unitY = panelImages[5].getHeight() + 2;
                int unitFrame = 0;
                for (int unit = 0; unit < pipCount; unit++) {
                    // Pips 6 to 10 move to a second row and switch to frame 1 of the pip image.
                    if (unit > 4) {
                        unitX = -(5 * (w / 2 + 1)) + 15 + imgWidth / 4;
                        unitY = (panelImages[5].getHeight() + 2) * 2 - 1;
                        unitFrame = 1;
                    }
                    Draw.drawRegion(g, panelImages[5], unitFrame, w / 2, h, 0, x + unit * (w / 2 + 1) + unitX - 1,
                            offsetY + 16 + unitY + boxTop - 7);
                }
            }
            int barTop = 70;
            Display2.applyClip(g);
            Draw.fillBox(g, x + 3, offsetY + 16 + barTop, 52, 16, 3807744, 3807744, true);
            // Draw "攻" (attack)
            Display2.bigFont.drawString(g, "攻", x + 5, offsetY + 16 + barTop + 2, -463454);
            short attack;
            if (pet == null) {
                attack = 0;
            } else {
                attack = pet.template.attack;
            }
            // The attack value is centred in a 40-pixel box, using a tenth of whiteDigits' width
            // per digit.
            String attackStr = Integer.toString(attack);
            Draw.fillBox(g, x + 16, offsetY + 16 + barTop + 1, 40, 14, 5850913, 5850913, true);
            drawNumber(g, whiteDigits, attack, x + 16 + (40 - attackStr.length() * (whiteDigits.getWidth() / 10)) / 2,
                    offsetY + 16 + barTop + 5);
            // Bar frame
            Display2.applyClip(g);
            int[] frameSize = {barImages[1].getWidth(), barImages[1].getHeight()};
            Display2.applyClip(g);
            Draw.drawRegion(g, barImages[1], 0, frameSize[0] / 4, frameSize[1], 0, x + 3, offsetY + 16 + barTop - 5);
            for (int segment = 0; segment < 16; segment++) {
                Display2.applyClip(g);
                Draw.drawRegion(g, barImages[1], 1, frameSize[0] / 4, frameSize[1], 0, x + 6 + segment * 3,
                        offsetY + 16 + barTop - 5);
            }
            Display2.applyClip(g);
            Draw.drawRegion(g, barImages[1], 3, frameSize[0] / 4, frameSize[1], 0, x + 5 + 48, offsetY + 16 + barTop - 5);
            if (pet != null) {
                int xp = pet.template.xp;
                int xpNeeded = pet.template.xpNeeded;
                // The bar is filled only when xp is positive, so xpNeeded is not used as a divisor
                // for a pet with no experience. The fill is xp * 52 / xpNeeded columns: 30 of 120
                // gives 13.
                if (xp > 0) {
                    Display2.applyClip(g);
                    Draw.drawRegion(g, barImages[0], 0, 1, 4, 0, x + 6, offsetY + 16 + barTop - 4);
                    // Fill proportional to current / max
                    int barLength = xp * 52 / xpNeeded;
                    for (int fill = 0; fill < barLength; fill++) {
                        Display2.applyClip(g);
                        Draw.drawRegion(g, barImages[0], 1, 1, 4, 0, x + 6 + fill, offsetY + 16 + barTop - 4);
                    }
                    // A full bar gets a closing cap after the last filled column.
                    if (xp >= xpNeeded) {
                        Draw.drawRegion(g, barImages[0], 0, 1, 4, 0, x + 6 + barLength, offsetY + 16 + barTop - 4);
                    }
                }
                // Current and maximum values
                String xpText = Integer.toString(xp);
                Display2.applyClip(g);
                // The current value sits left of the slash, shifted three pixels per digit, and
                // the needed value sits right of it.
                drawNumber(g, whiteDigits, xp, x + 21 - xpText.length() * 3, offsetY + 16 + barTop - 8);
                Display2.applyClip(g);
                drawNumber(g, whiteDigits, xpNeeded, x + 28 + xpText.length(), offsetY + 16 + barTop - 8);
                Draw.drawImage(g, slashImage, x + 24 + xpText.length(), offsetY + 16 + barTop - 8, 0);
            }
            // State 14 overlays the upgrade menu on every column; petUpgradeIndex selects its entry.
            if (menuState == 14) {
                drawUpgradeMenu(g, x + 59, offsetY + 105, petUpgradeIndex);
            }
            int listX = x - 1;
            Display2.applyClip(g);
            // Option list
            int yPosition = 88;
            // Each option row is half the height of panelImages[1]. Frame 0 is the normal row;
            // frame 1, the highlight, is drawn over it for the selected pet's selected action in
            // state 13.
            int rowHeight = panelImages[1].getHeight() / 2;
            Draw.fillBox(g, x + 1, offsetY + 16 + yPosition, 56, 64, 4402199, 4402199, true);
            for (int option = 0; option < 3; option++) {
                Draw.drawRegion(g, panelImages[1], 0, panelImages[1].getWidth(), rowHeight, 0, listX + 4,
                        offsetY + 16 + yPosition + option * (rowHeight + 1));
                // Highlight the selected option
                if (menuState == 13 && petIndex == i && petActionIndex == option) {
                    Display2.applyClip(g);
                    Draw.drawRegion(g, panelImages[1], 1, panelImages[1].getWidth(), panelImages[1].getHeight() / 2, 0,
                            listX + 4, offsetY + 16 + yPosition + option * (rowHeight + 1));
                }
                // Option label
                Draw.drawRegion(g, panelImages[0], option, panelImages[0].getWidth(), panelImages[0].getHeight() / 3, 0,
                        listX + 16, offsetY + 16 + yPosition + 3 + option * (rowHeight + 1));
            }
            if (menuState == 16) {
                drawCostPanel(g, offsetX, offsetY + 60);
            }
            Display2.applyClip(g);
            Display2.applyClip(g);
            // The tip box is painted only in states 13, 3 and 16, and infoText must already
            // be built for them.
            if (menuState == 13 || menuState == 3 || menuState == 16) {
                infoText.paint(g, offsetX + 8, offsetY + 16 + yPosition + rowHeight * 3 + 6);
            }
        }
        Draw.drawImage(g, titleImage, offsetX + (panelWidth - titleImage.getWidth()) / 2, offsetY - 8, 0);
        // Close button
        titleSprites.draw(g, 16, offsetX + panelWidth / 2 + 5, offsetY + 5, false);
    }

    /**
     * Draws the cost panel in the upgrade menu.
     */
    public void drawCostPanel(Graphics g, int offsetX, int offsetY) {
        // petIndex must index an existing team member; with an empty team this throws.
        Growth pet = (Growth) GameCanvas.ownedPets.elementAt(petIndex);
        Display2.applyClip(g);
        // The box is panelHeight / 3 = 69 pixels tall. The buttons drawn at the end are offset so
        // that drawUpgradeButtons' own + panelHeight - 13 lands 13 pixels above the box bottom:
        // with offsetY 116 they end up at 116 + 69 - 13 = 172.
        drawTwoToneRect(g, offsetX, offsetY, panelWidth, panelHeight / 3, panelColors);
        // The upgrade is paid in money, and the amount shown is the pet's xpNeeded, the same
        // amount handlePetUpgradeConfirm deducts.
        int costPoints = pet.template.xpNeeded;
        String costText = "需要金钱:" + costPoints;
        int costWidth = Display2.bigFont.stringWidth(costText);
        Display2.bigFont.drawText(g, costText, offsetX + (panelWidth - costWidth) / 2, offsetY + 10, 16777019, 6455, (byte) 1);
        String moneyText = "持有金钱:" + GameCanvas.playerStats.balance;
        // Centred by the width of the cost label
        int moneyWidth = Display2.bigFont.stringWidth("需要金钱:" + GameCanvas.playerStats.balance);
        Display2.bigFont.drawText(g, moneyText, offsetX + (panelWidth - moneyWidth) / 2, offsetY + 35, 16777019, 6455, (byte) 1);
        // Draw action buttons
        drawUpgradeButtons(g, offsetX, offsetY - panelHeight + panelHeight / 3);
    }

    /**
     * Draws the backpack/inventory menu panel.
     */
    public void drawInventoryPanel(Graphics g, int offsetX, int offsetY) {
        byte titleHeight = 16;
        Display2.applyClip(g);
        g.setColor(4270867);
        g.fillRect(offsetX, offsetY, panelWidth, panelHeight);
        // Main region borders
        int infoBarHeight = 73;
        drawPanelBorder(g, offsetX + 1, offsetY + titleHeight, panelWidth - 2, infoBarHeight);
        drawPanelBorder(g, offsetX + 1, offsetY + titleHeight + infoBarHeight, panelWidth - 2, panelHeight - infoBarHeight - titleHeight);
        drawBevelFrame(g, offsetX + 3, offsetY + titleHeight + infoBarHeight + 3, panelWidth - 6, 113);
        int tabAreaHeight = 66;
        drawBevelFrame(g, offsetX + 3, offsetY + titleHeight + 3, panelWidth - 6, tabAreaHeight);
        // Member columns are 57 pixels wide and 56 apart, as on the skill screen. State 22
        // outlines the column at useTargetIndex.
        int cellWidth = (panelWidth - 5) / 3;
        int headHeight = 31;
        int statusHeight = 34;
        for (int cell = 0; cell < 3; cell++) {
            drawTwoToneRect(g, offsetX + 4 + cell * (cellWidth - 1), offsetY + titleHeight + 4, cellWidth, headHeight, buttonColors);
            drawTwoToneRect(g, offsetX + 4 + cell * (cellWidth - 1), offsetY + titleHeight + 3 + headHeight, cellWidth, statusHeight, buttonColors);
            g.setColor(5850400);
            g.fillRect(offsetX + 5 + cell * (cellWidth - 1), offsetY + titleHeight + 4 + headHeight, cellWidth - 2, statusHeight - 2);
        }
        // Party members: icon, HP/MP bars and numbers
        int barBackWidth = 47;
        int hpBarLength = 45;
        int mpBarLength = 45;
        for (int member = 0; member < GameCanvas.party.size(); member++) {
            Display2.applyClip(g);
            Draw.drawImage(g, iconImages[member], offsetX + 10 + member * (cellWidth - 1), offsetY + titleHeight + 8, 0);
            Hero hero = (Hero) GameCanvas.party.elementAt(member);
            Display2.applyClip(g);
            // Bar backgrounds
            g.setColor(398111);
            g.fillRect(offsetX + 9 + member * (cellWidth - 1), offsetY + titleHeight + 41, barBackWidth, 5);
            g.fillRect(offsetX + 9 + member * (cellWidth - 1), offsetY + titleHeight + 42 + 12, barBackWidth, 5);
            // HP and MP bars
            drawHpBar(g, offsetX + 10 + member * (cellWidth - 1), offsetY + titleHeight + 42, hero.hp * hpBarLength / hero.maxHp);
            drawMpBar(g, offsetX + 10 + member * (cellWidth - 1), offsetY + titleHeight + 55, hero.qi * mpBarLength / hero.maxQi);
            // HP number, separator and maximum
            int hpTextWidth = new StringBuffer().append("").append(hero.hp).toString().length() * 5;
            drawNumber(g, whiteDigits, hero.hp, offsetX + 9 + hpBarLength / 2 - hpTextWidth - 1 + member * (cellWidth - 1), offsetY + titleHeight + 36);
            Draw.drawImage(g, slashImage, offsetX + 9 + hpBarLength / 2 + member * (cellWidth - 1) - 1, offsetY + titleHeight + 36, 0);
            drawNumber(g, whiteDigits, hero.maxHp, offsetX + 9 + hpBarLength / 2 + slashImage.getWidth() - 2 + member * (cellWidth - 1), offsetY + titleHeight + 36);
            // MP number, separator and maximum
            int mpTextWidth = new StringBuffer().append("").append(hero.qi).toString().length() * 5;
            drawNumber(g, whiteDigits, hero.qi, offsetX + 9 + mpBarLength / 2 - mpTextWidth - 1 + member * (cellWidth - 1), offsetY + titleHeight + 49);
            Draw.drawImage(g, slashImage, offsetX + 9 + mpBarLength / 2 + member * (cellWidth - 1) - 1, offsetY + titleHeight + 49, 0);
            drawNumber(g, whiteDigits, hero.maxQi, offsetX + 9 + mpBarLength / 2 + slashImage.getWidth() - 2 + member * (cellWidth - 1), offsetY + titleHeight + 49);
        }
        // Category tabs
        int listHeight = 92;
        int tabWidth = 43;
        for (int i = 0; i < itemCategories.length; i++) {
            // All tabs are first drawn dim, and the selected tab is then drawn again in the
            // selected colours.
            drawTabButton(g, itemCategories[i], offsetX + 7 + i * tabWidth, offsetY + titleHeight + 12 + tabAreaHeight, dimColors);
        }
        Display2.applyClip(g);
        drawTwoToneRect(g, offsetX + 7, offsetY + titleHeight + 28 + tabAreaHeight, panelWidth - 14, listHeight, panelColors);
        // bagTab serves as the selected category index. It must stay within 0 to 2, because it
        // also indexes playerStats.itemBuckets.
        for (int tab = 0; tab < itemCategories.length; tab++) {
            if (bagTab == tab) {
                drawTabButton(g, itemCategories[tab], offsetX + 7 + tab * tabWidth, offsetY + titleHeight + 12 + tabAreaHeight, selectedTabColors);
            }
            // Cursor on the selected tab
            if (menuState == 4 && bagTab == tab) {
                Display2.applyClip(g);
                Draw.drawImage(g, cursorImage, offsetX + 43 + tab * tabWidth, offsetY + titleHeight + 22 + tabAreaHeight, 0);
            }
        }
        Display2.applyClip(g);
        // Empty slot grid
        int cellSize = 26;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 5; col++) {
                Draw.drawImage(g, slotImage, offsetX + 12 + col * cellSize, offsetY + titleHeight + 100 + row * cellSize, 0);
            }
        }
        // Items of the selected category
        Vector items = GameCanvas.playerStats.itemBuckets[bagTab];
        // Item icons are placed slotImage width + 2 apart, while the empty cells were drawn at a
        // 26-pixel step.
        int step = slotImage.getWidth() + 2;
        for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {
            InventoryItem item = (InventoryItem) items.elementAt(itemIndex);
            int col = itemIndex % 5;
            int row = itemIndex / 5;
            // Count width is six pixels per digit minus one per gap between digits, so 12 gives 11
            // and 5 gives 6.
            int count = item.count;
            // Quantity string width
            int numberWidth = new StringBuffer().append("").append(item.count).toString().length() * 6
                    - (new StringBuffer().append("").append(item.count).toString().length() - 1);
            // Only three rows are visible at once
            if (bagItems.row > 2) {
                // Past row 2, only rows row - 2 to row are drawn, shifted up by (row - 2) steps,
                // so the selected row is the bottom visible row.
                if (row >= bagItems.row - 2 && row <= bagItems.row) {
                    drawItemIcon(g, offsetX + 13 + col * step, offsetY - (bagItems.row - 2) * step + 117 + row * step, item.item.level, item.item.rarity);
                    drawNumber(g, whiteDigits, count, offsetX + 13 + col * step + 22 - numberWidth,
                            offsetY - (bagItems.row - 2) * step + 117 + row * step + 15);
                }
            } else if (row < 3) {
                drawItemIcon(g, offsetX + 13 + col * step, offsetY + 117 + row * step, item.item.level, item.item.rarity);
                drawNumber(g, whiteDigits, count, offsetX + 13 + col * step + 22 - numberWidth, offsetY + 117 + row * step + 15);
            }
        }
        // Scroll bar over the rows of five items
        int scrollBarHeight = 75;
        // Scroll steps are the rows beyond the first with five items per row, raised to 1: 11
        // items give 2.
        int rowCount = (items.size() - 1) / 5;
        if (rowCount == 0) {
            rowCount = 1;
        }
        drawScrollBar(g, offsetX + 20 + 5 * step, offsetY + 117, scrollBarHeight, rowCount, bagItems.scrollPosition());
        Display2.applyClip(g);
        // State 21 adds the use popup and state 22 the target outline over the bag grid.
        if (menuState == 21) {
            drawUseMenu(g, offsetX + 59, offsetY + 105, useIndex);
        } else if (menuState == 22) {
            drawOutlineBox(g, offsetX + 6 + useTargetIndex * (cellWidth - 1), offsetY + 16 + 5, 55, 60);
        }
        Display2.applyClip(g);
        // Item selection cursor
        if (menuState == 20) {
            // With the view scrolled, the cursor stays pinned to the third visible row. Otherwise
            // it follows bagItems.row down to that row.
            if (bagItems.row > 2) {
                Draw.drawImage(g, cursorImage, offsetX + 28 + bagItems.column * step, offsetY + 132 + 2 * step, 0);
                // Game state 8 adds the info popup above the cursor. It is raised by infoTextHeight,
                // which refreshTipText and showPassiveSkillTip also use as the tip layout offset.
                if (GameCanvas.gameState == GameCanvas.MENU) {
                    drawInfoPopup(g, offsetX + 12, offsetY + 97 + 2 * step - infoTextHeight - 2);
                }
            } else {
                Draw.drawImage(g, cursorImage, offsetX + 28 + bagItems.column * step, offsetY + 132 + bagItems.row * step, 0);
                if (GameCanvas.gameState == GameCanvas.MENU) {
                    drawInfoPopup(g, offsetX + 12, offsetY + 97 + bagItems.row * step - infoTextHeight - 2);
                }
            }
        }
        Display2.applyClip(g);
        // Money icon and amount
        Draw.drawImage(g, moneyBagImage, offsetX + 60, offsetY + panelHeight - 16, 0);
        drawNumber(g, whiteDigits, GameCanvas.playerStats.balance, offsetX + 65 + moneyBagImage.getWidth(), offsetY + panelHeight - 15);
        // Action buttons
        drawConfirmButtons(g, offsetX, offsetY);
        Display2.applyClip(g);
        Draw.drawImage(g, titleImage, offsetX + (panelWidth - titleImage.getWidth()) / 2, offsetY - 8, 0);
        // Close button
        titleSprites.draw(g, 17, offsetX + panelWidth / 2, offsetY + 5, false);
    }

    /**
     * Draws the tip box overlay.
     */
    public void drawOverlay(Graphics g, int offsetX, int offsetY) {
        // Only state -15 shows this tip box, and infoText must be set before it is painted.
        if (menuState == -15) {
            Display2.applyClip(g);
            g.setColor(11720426);
            int tipTop = 90;
            g.drawRect(offsetX - 1, offsetY + tipTop - 2, panelWidth + 2, panelHeight / 2 - 2);
            Draw.fillBox(g, offsetX, offsetY + tipTop, panelWidth, panelHeight / 2 - 4, 4270867, 4270867, false);
            infoText.paint(g, offsetX, offsetY + tipTop);
        }
    }

    /**
     * currentItem and petIndex must be valid before this runs. In action mode 1, the text for
     * the selected gem replaces the item text, and selectedItem must then be non-null.
     */
    public void refreshTipText() {
        // The feed value is a quarter of the price, truncated, so price 200 gives 50.
        int feedAdd = currentItem.item.price / 4;
        Growth pet = (Growth) GameCanvas.ownedPets.elementAt(petIndex);
        String menuTip = new StringBuffer().append("消耗").append(currentItem.item.name).append("可以为").append(pet.template.name).append("添加喂养度").append(feedAdd).append("点").toString();
        if (feedTab == 1) {
            feedAdd = selectedItem.gemType.price / 4;
            menuTip = new StringBuffer().append("消耗").append(selectedItem.gemType.name).append("可以为").append(pet.template.name).append("添加喂养度").append(feedAdd).append("点").toString();
        }
        // The box spans the full panel width and reuses the current infoTextHeight as its height
        // instead of measuring the new text.
        infoText = new MenuItem(menuTip, panelWidth, Display2.bigFont, defaultColor, (byte) 1);
        infoText.setBounds(infoTextHeight, Display2.bigFont.lineHeight() + 2, 1);
    }

    public void showPassiveSkillTip(Growth growth, int scrollSpeed) {
        int tipWidth = 165;
        int lineHeight = Display2.bigFont.lineHeight();
        // The leading spaces in the heading roughly centre it within the 165-pixel tip. This
        // method also sets infoTextHeight to 44, which moves the bag info popup that is drawn in game
        // state 8.
        infoText = new MenuItem(new StringBuffer().append("         被动技能\n").append(growth.describe()).toString(), tipWidth, Display2.bigFont, defaultColor, (byte) 1);
        infoTextHeight = 44;
        infoText.setBounds(infoTextHeight, lineHeight, scrollSpeed);
    }

    // ==================== 游戏菜单 ====================
    public void drawItemGrid(Graphics g, int x, int y) {
        // The item grid only paints in states 15, -14 and -15, and it does nothing in any other
        // state. State -14 also hides the cursor and info popup.
        if (menuState == 15 || menuState == -14 || menuState == -15) {
            Display2.applyClip(g);
            g.setColor(4270867);
            int headerHeight = 66;
            drawPanelBorder(g, x, y + 16 + headerHeight + 5, panelWidth, panelHeight - headerHeight - 16 - 5);
            drawBevelFrame(g, x + 1, y + 16 + headerHeight + 6, panelWidth - 2, panelHeight - headerHeight - 16 - 7);
            // tabWidth here is the member column width, used only by the state 22 outline.
            int tabWidth = (panelWidth - 5) / 3;
            int listHeight = 92;

            for (int tab = 0; tab < equipCategories.length; ++tab) {
                drawTabButton(g, equipCategories[tab], x + 7 + tab * 43, y + 16 + 12 + headerHeight, dimColors);
            }

            Display2.applyClip(g);
            drawTwoToneRect(g, x + 7, y + 16 + 28 + headerHeight, panelWidth - 14, listHeight, panelColors);

            for (int tab = 0; tab < equipCategories.length; ++tab) {
                if (feedTab == tab) {
                    drawTabButton(g, equipCategories[tab], x + 7 + tab * 43, y + 16 + 12 + headerHeight, selectedTabColors);
                }
                if (feedTab == tab) {
                    Display2.applyClip(g);
                    Draw.drawImage(g, cursorImage, x + 43 + tab * 43, y + 16 + 22 + headerHeight, 0);
                }
            }

            Display2.applyClip(g);
            int cellSize = 26;

            for (int row = 0; row < 3; ++row) {
                for (int col = 0; col < 5; ++col) {
                    Draw.drawImage(g, slotImage, x + 12 + col * cellSize, y + 16 + 100 + row * cellSize, 0);
                }
            }

            // Feed tab 0 holds InventoryItem entries and tab 1 holds GemSet entries, and each
            // branch casts to its own type.
            Vector items = GameCanvas.playerStats.splitLists()[feedTab];
            int step = slotImage.getWidth() + 2;

            for (int index = 0; index < items.size(); ++index) {
                if (feedTab == 0) {
                    InventoryItem inventoryItem = (InventoryItem) items.elementAt(index);
                    int col = index % 5;
                    int row = index / 5;
                    int count = inventoryItem.count;
                    int countWidth = new StringBuffer().append("").append(inventoryItem.count).toString().length() * 6 - (new StringBuffer().append("").append(inventoryItem.count).toString().length() - 1);
                    // only three rows fit; scroll so the selected row stays visible
                    if (categorySelector.row > 2) {
                        // Once the selected row passes 2, only rows row - 2 through row are
                        // drawn, and every row is shifted up by (row - 2) * step. With row 4,
                        // rows 2 to 4 are drawn and row 2 lands at the top slot.
                        if (row >= categorySelector.row - 2 && row <= categorySelector.row) {
                            drawItemIcon(g, x + 13 + col * step, y - (categorySelector.row - 2) * step + 117 + row * step, inventoryItem.item.level, inventoryItem.item.rarity);
                            drawNumber(g, whiteDigits, count, x + 13 + col * step + 22 - countWidth, y - (categorySelector.row - 2) * step + 117 + row * step + 15);
                        }
                    } else if (row < 3) {
                        drawItemIcon(g, x + 13 + col * step, y + 117 + row * step, inventoryItem.item.level, inventoryItem.item.rarity);
                        drawNumber(g, whiteDigits, count, x + 13 + col * step + 22 - countWidth, y + 117 + row * step + 15);
                    }
                } else if (feedTab == 1) {
                    GemSet gemSet = (GemSet) items.elementAt(index);
                    int col = index % 5;
                    int row = index / 5;
                    int count = 1;
                    // Pieces always show a count of 1, which is six pixels wide.
                    int countWidth = "1".length() * 6 - ("1".length() - 1);
                    if (categorySelector.row > 2) {
                        if (row >= categorySelector.row - 2 && row <= categorySelector.row) {
                            drawEquipIcon(g, x + 13 + col * step, y - (categorySelector.row - 2) * step + 117 + row * step, gemSet.gemType.iconX, gemSet.gemType.tier);
                            drawNumber(g, whiteDigits, count, x + 13 + col * step + 22 - countWidth, y - (categorySelector.row - 2) * step + 117 + row * step + 15);
                        }
                    } else if (row < 3) {
                        drawEquipIcon(g, x + 13 + col * step, y + 117 + row * step, gemSet.gemType.iconX, gemSet.gemType.tier);
                        drawNumber(g, whiteDigits, count, x + 13 + col * step + 22 - countWidth, y + 117 + row * step + 15);
                    }
                }
            }

            int barHeight = 75;
            int rowCount = (items.size() - 1) / 5;
            if (rowCount == 0) {
                rowCount = 1;
            }

            drawScrollBar(g, x + 20 + 5 * step, y + 117, barHeight, rowCount, categorySelector.scrollPosition());
            Display2.applyClip(g);
            // States 21 and 22 overlay the grid: 21 adds the use menu at useIndex, and 22 adds
            // an outline around the column picked by useTargetIndex.
            if (menuState == 21) {
                drawUseMenu(g, x + 59, y + 105, useIndex);
            } else if (menuState == 22) {
                drawOutlineBox(g, x + 6 + useTargetIndex * (tabWidth - 1), y + 16 + 5, 55, 60);
            }

            Display2.applyClip(g);
            if (menuState != -14) {
                if (categorySelector.row > 2) {
                    // While scrolled, the visible window always ends at the selected row, so the
                    // cursor stays pinned to the third row. Only the column still follows
                    // categorySelector.column.
                    Draw.drawImage(g, cursorImage, x + 28 + categorySelector.column * step, y + 132 + 2 * step, 0);
                    if (GameCanvas.gameState == GameCanvas.MENU && menuState != -15) {
                        // The info popup is drawn above the cursor cell and is lifted by
                        // infoTextHeight. It only appears in game state 8, and never in state -15.
                        drawInfoPopup(g, x + 12, y + 97 + 2 * step - infoTextHeight - 2);
                    }
                } else {
                    Draw.drawImage(g, cursorImage, x + 28 + categorySelector.column * step, y + 132 + categorySelector.row * step, 0);
                    if (GameCanvas.gameState == GameCanvas.MENU && menuState != -15) {
                        drawInfoPopup(g, x + 12, y + 97 + categorySelector.row * step - infoTextHeight - 2);
                    }
                }
            }

            Display2.applyClip(g);
            Draw.drawImage(g, moneyBagImage, x + 60, y + panelHeight - 16, 0);
            drawNumber(g, whiteDigits, GameCanvas.playerStats.balance, x + 65 + moneyBagImage.getWidth(), y + panelHeight - 15);
            drawConfirmButtons(g, x, y);
        }
    }

    /**
     * Rank screen: the current rank, next rank and cost from infoLines, then rankList drawn over
     * three button backgrounds 25 pixels apart.
     */
    public void drawRankPanel(Graphics g, int x, int y) {
        Display2.applyClip(g);
        g.setColor(4270867);
        g.fillRect(x, y, panelWidth, panelHeight);
        int topHeight = 70;
        drawPanelBorder(g, x + 1, y + 16, panelWidth - 2, topHeight);
        drawPanelBorder(g, x + 1, y + 16 + topHeight, panelWidth - 2, panelHeight - topHeight - 16);
        int lineHeight = Display2.bigFont.lineHeight() + 4;

        for (int line = 0; line < levelInfoLabels.length; ++line) {
            int labelWidth = Display2.bigFont.stringWidth(levelInfoLabels[line]);
            Display2.bigFont.drawText(g, levelInfoLabels[line], x + 16, y + 16 + line * lineHeight + 7, 16777215, 0, (byte) 1);
            // updateInfoLines must have filled infoLines before this state is painted.
            Display2.bigFont.drawText(g, infoLines[line], x + 20 + labelWidth, y + 16 + line * lineHeight + 7, 16774656, 11351, (byte) 1);
        }

        g.setColor(11351);
        int boxHeight = 85;
        drawBevelFrame(g, x + 13, y + 16 + 77, panelWidth - 26, boxHeight);
        drawTwoToneRect(g, x + 15, y + 16 + 79, panelWidth - 30, boxHeight - 5, panelColors);

        for (int button = 0; button < 3; ++button) {
            drawTwoToneRect(g, x + 15 + (panelWidth - 114) / 2, y + 16 + 84 + button * 25, 87, 17, buttonColors);
        }

        if (rankList != null) {
            int[] normalColors = new int[]{16711500, 0, 1};
            int[] selectedColors = new int[]{16711680, 0, 1};
            // The selected rank is drawn red and the others in the normal colour.
            rankList.paint(g, x + 17 + (panelWidth - 72) / 2, y + 16 + 85, normalColors, selectedColors, (byte) 1);
        }

        drawConfirmButtons(g, x, y);
        Display2.applyClip(g);
        Draw.drawImage(g, titleImage, x + (panelWidth - titleImage.getWidth()) / 2, y - 8, 0);
        Draw.drawImage(g, decorImage, x + (panelWidth - decorImage.getWidth()) / 2, y - 3, 0);
    }

    /**
     * Draws infoText without a check. The handlers build it with showMessage before switching to
     * state 28 or 29.
     */
    public void drawRankMessagePanel(Graphics g, int x, int y) {
        Display2.applyClip(g);
        g.setColor(4270867);
        g.fillRect(x, y, panelWidth, panelHeight);
        drawPanelBorder(g, x + 1, y + 16, panelWidth - 2, panelHeight - 16);
        drawTwoToneRect(g, x + 3, y + 16 + 2, panelWidth - 6, panelHeight - 16 - 6, panelColors);
        infoText.paint(g, x + 5, y + 16 + 3);
        drawConfirmButtons(g, x, y);
        Display2.applyClip(g);
        Draw.drawImage(g, titleImage, x + (panelWidth - titleImage.getWidth()) / 2, y - 8, 0);
        Draw.drawImage(g, decorImage, x + (panelWidth - decorImage.getWidth()) / 2, y - 3, 0);
    }

    /**
     * Shop frame: money, the two tab labels, a 3 by 6 grid of empty cells, and the buttons.
     * drawShopGrid fills the cells.
     */
    public void drawShopPanel(Graphics g, int x, int y) {
        Display2.applyClip(g);
        g.setColor(4270867);
        g.fillRect(x, y, panelWidth, panelHeight);
        int topHeight = 116;
        drawPanelBorder(g, x + 1, y + 16, panelWidth - 2, topHeight);
        drawPanelBorder(g, x + 1, y + 16 + topHeight, panelWidth - 2, panelHeight - topHeight - 16);
        Draw.drawImage(g, moneyBagImage, x + 77, y + 16 + 12, 0);
        drawNumber(g, whiteDigits, GameCanvas.playerStats.balance, x + 82 + moneyBagImage.getWidth(), y + 16 + 14);
        // Frame set 37 of titleSprites is drawn as the shop title.
        titleSprites.draw(g, 37, x + panelWidth / 2 - 5, y + 9, false);
        Display2.applyClip(g);

        for (int tab = 0; tab < tradeLabels.length; ++tab) {
            Display2.bigFont.drawText(g, tradeLabels[tab], x + 7 + tab * (Display2.bigFont.stringWidth(tradeLabels[tab]) + 10), y + 16 + 8, 16777215, 0, (byte) 1);
        }

        if (menuState == 35) {
            // The trade cursor moves by the width of the label under tradeTab plus the 10-pixel
            // gap, the same spacing used to draw the labels.
            Draw.drawImage(g, cursorImage, x + 17 + tradeTab * (Display2.bigFont.stringWidth(tradeLabels[tradeTab]) + 10), y + 16 + 18, 0);
        }

        int cellSize = 26;

        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 6; ++col) {
                Draw.drawImage(g, slotImage, x + 6 + col * cellSize, y + 16 + 30 + row * cellSize, 0);
            }
        }

        drawConfirmButtons(g, x, y);
    }

    /**
     * Fills the shop grid from entryList, with pieces drawn from the equipment icon strip and
     * items from the item strip.
     */
    public void drawShopGrid(Graphics g, int x, int y) {
        int topHeight = 116;
        // The card appears only once a tab has been entered, that is in states 36 to 39.
        if (menuState != 35 && infoText != null) {
            infoText.paint(g, x + 3, y + 16 + topHeight + 2);
        }

        int cellSize = 26;

        for (int index = 0; index < entryList.size(); ++index) {
            Object entry = entryList.elementAt(index);
            // Six entries per row, the same layout the cursor uses.
            int col = index % 6;
            int row = index / 6;
            if (entry instanceof GemSet) {
                GemSet gemSet = (GemSet) entry;
                byte quality = gemSet.gemType.tier;
                byte frame = gemSet.gemType.iconX;
                int count = 1;
                int countWidth = "1".length() * 6 - ("1".length() - 1);
                // only three rows fit; scroll so the cursor row stays visible
                if (cursor.row > 2) {
                    if (row >= cursor.row - 2 && row <= cursor.row) {
                        drawEquipIcon(g, x + 7 + col * cellSize, y + 16 + 31 - (cursor.row - 2) * cellSize + row * cellSize, frame, quality);
                        // Counts are only drawn in states 37 and 39 or when tradeTab is 1.
                        // Otherwise only the icons appear.
                        if (menuState == 37 || menuState == 39 || tradeTab == 1) {
                            drawNumber(g, whiteDigits, count, x + 7 + col * cellSize + 22 - countWidth, y + 16 + 31 - (cursor.row - 2) * cellSize + row * cellSize + 15);
                        }
                    }
                } else if (row < 3) {
                    drawEquipIcon(g, x + 7 + col * cellSize, y + 16 + 31 + row * cellSize, frame, quality);
                    if (menuState == 37 || menuState == 39 || tradeTab == 1) {
                        drawNumber(g, whiteDigits, count, x + 7 + col * cellSize + 22 - countWidth, y + 16 + 31 + row * cellSize + 15);
                    }
                }
            } else if (entry instanceof InventoryItem) {
                InventoryItem inventoryItem = (InventoryItem) entry;
                byte quality = inventoryItem.item.rarity;
                byte frame = inventoryItem.item.level;
                int count = inventoryItem.count;
                int countWidth = new StringBuffer().append("").append(inventoryItem.count).toString().length() * 6 - (new StringBuffer().append("").append(inventoryItem.count).toString().length() - 1);
                if (cursor.row > 2) {
                    if (row >= cursor.row - 2 && row <= cursor.row) {
                        drawItemIcon(g, x + 7 + col * cellSize, y + 16 + 31 - (cursor.row - 2) * cellSize + row * cellSize, frame, quality);
                        if (menuState == 37 || menuState == 39 || tradeTab == 1) {
                            drawNumber(g, whiteDigits, count, x + 7 + col * cellSize + 22 - countWidth, y + 16 + 31 - (cursor.row - 2) * cellSize + row * cellSize + 15);
                        }
                    }
                } else if (row < 3) {
                    drawItemIcon(g, x + 7 + col * cellSize, y + 16 + 31 + row * cellSize, frame, quality);
                    if (menuState == 37 || menuState == 39 || tradeTab == 1) {
                        drawNumber(g, whiteDigits, count, x + 7 + col * cellSize + 22 - countWidth, y + 16 + 31 + row * cellSize + 15);
                    }
                }
            }
        }

        if (menuState != 35) {
            Display2.applyClip(g);
            // Past row 2 the outline stays on the third visible row, matching the scrolled
            // drawing above.
            if (cursor.row > 2) {
                drawOutlineBox(g, x + 4 + cursor.column * cellSize, y + 44 + 2 * cellSize, 28, 28);
            } else {
                drawOutlineBox(g, x + 4 + cursor.column * cellSize, y + 44 + cursor.row * cellSize, 28, 28);
            }
        }
    }

    public void drawQuantityPanel(Graphics g, int x, int y) {
        Display2.applyClip(g);
        drawPanelBorder(g, x, y + 16 + 70, panelWidth, 25);
        Display2.applyClip(g);
        String amountText;
        // The amount is zero-padded to two digits, so 7 is shown as "07". This keeps the digit
        // positions fixed, and the arrow step of amountDigit * 6 depends on that.
        if (tradeCount < 10) {
            amountText = new StringBuffer().append("0").append(tradeCount).toString();
        } else {
            amountText = new StringBuffer().append("").append(tradeCount).toString();
        }

        // With unitPrice 12 and tradeCount 7, this reads "12 * 07 = 84". The product is
        // computed from the unpadded int.
        String equation = new StringBuffer().append(unitPrice).append(" * ").append(amountText).append(" = ").append(unitPrice * tradeCount).toString();
        Display2.bigFont.drawText(g, equation, x + (panelWidth - Display2.bigFont.stringWidth(equation)) / 2, y + 16 + 74, 16777215, 0, (byte) 1);
        // arrows point at the digit being edited
        int arrowX = x + (panelWidth - Display2.bigFont.stringWidth(equation)) / 2 + Display2.bigFont.stringWidth(new StringBuffer().append(unitPrice).append(" * ").toString()) - 1 + amountDigit * 6;
        // The arrows start after the text "unitPrice * " and step 6 pixels per digit, so
        // amountDigit 0 points at the tens digit and 1 at the ones digit.
        Draw.drawImage(g, shopSeImage, arrowX, y + 16 + 88, 0);
        Draw.drawImage(g, shopSeImage, arrowX, y + 16 + 68, 3);
    }

    /**
     * Task screen: up to six task rows with done or open marks, and the selected task's text below
     * them in state 23.
     */
    public void drawTaskPanel(Graphics g, int x, int y) {
        Display2.applyClip(g);
        g.setColor(4270867);
        g.fillRect(x, y, panelWidth, panelHeight);
        int topHeight = 116;
        drawPanelBorder(g, x + 1, y + 16, panelWidth - 2, topHeight);
        drawPanelBorder(g, x + 1, y + 16 + topHeight, panelWidth - 2, panelHeight - topHeight - 16);
        if (menuState == 23 && infoText != null) {
            infoText.paint(g, x + 15, y + 16 + topHeight + 2);
        }
        Display2.applyClip(g);
        int rowCount = 6;
        int barWidth = 150;
        int barHeight = 17;

        for (int row = 0; row < rowCount; ++row) {
            drawTitleBar(g, x + 6, y + 16 + 4 + row * (barHeight + 1), barWidth, barHeight);
        }
        if (taskList != null) {
            for (int row = 0; row < taskList.getVisibleCount(); ++row) {
                // The list row maps to the effect index by adding the animator's first visible
                // index. tasks must hold at least firstIndex + visibleCount entries, or
                // elementAt throws.
                int index = row + taskList.getFirstIndex();
                Buff buff = (Buff) GameCanvas.tasks.elementAt(index);
                Display2.applyClip(g);
                if (buff.state.done) {
                    // Frame 0 of the 12x12 check strip marks a done task and frame 1 an open
                    // one.
                    Draw.drawRegion(g, checkImage, 0, 12, 12, 0, x + 8, y + 16 + 7 + row * 18);
                } else {
                    Draw.drawRegion(g, checkImage, 1, 12, 12, 0, x + 8, y + 16 + 7 + row * 18);
                }
            }

            int[] normalColors = new int[]{16711500, 0, 1};
            int[] selectedColors = new int[]{16711500, 0, 1};
            // Only while browsing tasks in state 23 is the selected row drawn in red.
            if (menuState == 23) {
                selectedColors[0] = 16711680;
            }

            taskList.paint(g, x + 26, y + 16 + 5, normalColors, selectedColors, (byte) 1);
            int scrollHeight = 107;
            int lineCount = taskList.getLineCount() - 1;
            if (lineCount == 0) {
                lineCount = 1;
            }

            drawScrollBar(g, x + 162, y + 16 + 4, scrollHeight, lineCount, taskList.scrollPosition());
        }

        Draw.drawImage(g, titleImage, x + (panelWidth - titleImage.getWidth()) / 2, y - 8, 0);
        titleSprites.draw(g, 18, x + panelWidth / 2, y + 5, false);
        drawConfirmButtons(g, x, y);
    }

    /**
     * System menu: five entries centred vertically, with bouncing arrows on both sides of the
     * selected one.
     */
    public void drawSystemMenu(Graphics g, int x, int y) {
        Display2.applyClip(g);
        g.setColor(4270867);
        g.fillRect(x, y, panelWidth, panelHeight);
        drawPanelBorder(g, x + 1, y + 16, panelWidth - 2, 191);
        drawBevelFrame(g, x + 3, y + 16 + 2, panelWidth - 6, 186);
        int itemWidth = 95;
        int itemHeight = 15;

        for (int item = 0; item < systemMenuItems.length; ++item) {
            Display2.applyClip(g);
            int left = x + (panelWidth - itemWidth) / 2;
            // Each entry takes 23 pixels (15 high plus an 8-pixel gap). With panelHeight 208 the
            // block starts (192 - 115) / 2 = 38 pixels below the title strip.
            int top = y + 16 + (panelHeight - 16 - (itemHeight + 8) * systemMenuItems.length) / 2;
            drawTwoToneRect(g, left, top + item * (itemHeight + 8), itemWidth, itemHeight, panelColors);
            int spareWidth = itemWidth - Display2.bigFont.stringWidth(systemMenuItems[item]);
            Display2.bigFont.drawText(g, systemMenuItems[item], left + spareWidth / 2, top + item * (itemHeight + 8), 16777019, 6198, (byte) 1);
            if (systemMenuIndex == item) {
                Draw.drawImage(g, arrowImage, left + spareWidth / 2 - arrowImage.getWidth() - 4 + arrowOffsets[Draw.frameCount % arrowOffsets.length], top + item * (itemHeight + 8) + 2, 0);
                Draw.drawRegion(g, arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 2, left + spareWidth / 2 + Display2.bigFont.stringWidth(systemMenuItems[item]) + 4 - arrowOffsets[Draw.frameCount % arrowOffsets.length], top + item * (itemHeight + 8) + 2);
            }
        }

        Display2.applyClip(g);
        Draw.drawImage(g, titleImage, x + (panelWidth - titleImage.getWidth()) / 2, y - 8, 0);
        titleSprites.draw(g, 19, x + panelWidth / 2, y + 5, false);
    }

    /**
     * Frames the save or load slot list in the middle of the screen. Subtraction binds tighter
     * than the shift, so left is (240 - width) / 2; a 190-pixel list starts at 25.
     */
    public void drawDialog(Graphics g) {

        if (GameCanvas.instance.slotList != null) {
            Display2.applyClip(g);
            int width = GameCanvas.instance.slotList.getWidth();
            int height = GameCanvas.instance.slotList.getHeight();
            int left = 240 - width >> 1;
            int top = 320 - height >> 1;
            GameCanvas.drawFrame(g, left - 20, top - 10, width + 40, height + 20, false);
            Display2.applyClip(g);
            GameCanvas.instance.drawDialogMenu(g, GameCanvas.instance.slotList, left, top, (byte) 0);
        }

    }

	/**
	 * Help screen: the help text built by handleSystemMenu, a back label in the lower right
	 * corner, and the title.
	 */
	public void drawDialogPanel(Graphics g, int cx, int cy) {
		Display2.applyClip(g);
		g.setColor(4270867);
		g.fillRect(cx, cy, panelWidth, panelHeight);
		drawPanelBorder(g, cx + 1, cy + 16, (panelWidth - 2), 191);
		drawBevelFrame(g, cx + 3, cy + 16 + 2, (panelWidth - 6), 186);
		if (GameCanvas.instance.helpText != null) {
			GameCanvas.instance.helpText.paint(g, cx + 5, cy + 16 + 4);
		}
		Display2.applyClip(g);
		drawTwoToneRect(g, cx + panelWidth - 26, cy + panelHeight - 13, 26, 13, panelColors);
		// Every label drawn with glyphImage must use only glyphs from this character table, in this
		// order. A character missing from the table cannot be drawn.
		Draw.drawText(g, glyphImage, "返回",
				"等级血攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱蓝眩晕昏睡中毒秒杀敏捷镶嵌拆除",
				cx + panelWidth - 26, cy + panelHeight - 13, 0, 0);
		Display2.applyClip(g);
		Draw.drawImage(g, titleImage, cx + (panelWidth - titleImage.getWidth()) / 2, cy - 8, 0);
		titleSprites.draw(g, 19, cx + panelWidth / 2, cy + 5, false);
	}

	/**
	 * Confirmation screen of state 34, with a centred question and the two buttons.
	 */
	public void drawReturnConfirm(Graphics g, int cx, int cy) {
		Display2.applyClip(g);
		g.setColor(4270867);
		g.fillRect(cx, cy, panelWidth, panelHeight);
		drawPanelBorder(g, cx + 1, cy + 16, (panelWidth - 2), 191);
		drawBevelFrame(g, cx + 3, cy + 16 + 2, (panelWidth - 6), 186);
		Display2.bigFont.drawText(g, "是否返回主菜单?", (cx + 3 + (panelWidth - Display2.bigFont.stringWidth("是否返回主菜单?")) / 2), (cy + (panelHeight - Display2.bigFont.getHeight()) / 2), 16777019, 6455, (byte) 1);
		drawConfirmButtons(g, cx, cy);
		Display2.applyClip(g);
		Draw.drawImage(g, titleImage, cx + (panelWidth - titleImage.getWidth()) / 2, cy - 8, 0);
		titleSprites.draw(g, 19, cx + panelWidth / 2, cy + 5, false);
	}

	/**
	 * Two nested fills. The outer colour covers height - 2 rows, and the inner one is inset by one
	 * pixel with height - 4, so the last two rows of the area are left unpainted.
	 */
	public static void drawPanelBorder(Graphics g, int cx, int cy, int width, int height) {
		g.setColor(11962957);
		g.fillRect(cx, cy, width, height - 2);
		g.setColor(9328916);
		g.fillRect(cx + 1, cy + 1, width - 2, height - 4);
	}

	/**
	 * The same nesting, plus a darker line along the bottom row.
	 */
	public static void drawBevelFrame(Graphics g, int cx, int cy, int width, int height) {
		g.setColor(4270856);
		g.fillRect(cx, cy, width, (height - 1));
		g.setColor(10640688);
		g.fillRect(cx + 1, cy + 1, (width - 2), (height - 3));
		g.setColor(4928280);
		g.drawLine(cx, (cy + height - 1), (cx + width - 1), (cy + height - 1));
	}

	/**
	 * A dark box with a lighter value area starting 5 pixels after the label's width. The label is
	 * drawn from the glyph table, so it may only use characters present in that table.
	 */
	public void drawLabeledBox(Graphics g, String label, int cx, int cy, int width, int height) {
		Display2.applyClip(g);
		g.setColor(3677184);
		g.fillRect(cx, cy, width, height);
		g.setColor(5850400);
		g.fillRect((cx + Display2.bigFont.stringWidth(label) + 5), (cy + 1), (width - Display2.bigFont.stringWidth(label) - 6), (height - 2));
		Draw.drawText(g, glyphImage, label,
				"等级血攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱蓝眩晕昏睡中毒秒杀敏捷镶嵌拆除",
				cx + 1, cy + 1, 0, 0);
	}

	/**
	 * Row background whose first 15 pixels stay dark behind an icon or a check mark.
	 */
	public static void drawTitleBar(Graphics g, int cx, int cy, int width, int height) {
		g.setColor(3677184);
		g.fillRect(cx, cy, width, height);
		g.setColor(5850400);
		g.fillRect(cx + 15, cy + 1, width - 15 - 1, (height - 2));
	}

	/**
	 * colors must hold at least two entries: the outer fill and the inner fill.
	 */
	public void drawTwoToneRect(Graphics g, int cx, int cy, int width, int height, int[] colors) {
		g.setColor(colors[0]);
		g.fillRect(cx, cy, width, height);
		g.setColor(colors[1]);
		g.fillRect(cx + 1, cy + 1, (width - 2), (height - 2));
	}

	/**
	 * Fixed 43 by 17 tab. The label is centred using bigFont's width, although it is drawn from
	 * the glyph image.
	 */
	public void drawTabButton(Graphics g, String label, int cx, int cy, int[] colors) {
		Display2.applyClip(g);
		int width = 43, height = 17;
		g.setColor(colors[0]);
		g.fillRect(cx, cy, width, height);
		g.setColor(colors[1]);
		g.fillRect((cx + 1), (cy + 1), (width - 2), (height - 1));
		int labelWidth = Display2.bigFont.stringWidth(label);
		Draw.drawText(g, glyphImage, label,
				"等级血攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱蓝眩晕昏睡中毒秒杀敏捷镶嵌拆除",
				cx + 1 + (width - labelWidth) / 2, cy + 2, 0, 0);
	}

	/**
	 * Two nested outlines, with the corner image in the lower right, 6 pixels in from the edges.
	 */
	public void drawOutlineBox(Graphics g, int cx, int cy, int width, int height) {
		g.setColor(16745472);
		g.drawRect(cx, cy, (width - 1), (height - 1));
		g.drawRect(cx + 1, cy + 1, (width - 3), (height - 3));
		Draw.drawImage(g, cornerImage, (cx + width - 6), (cy + height - 6), 0);
	}

	/**
	 * Scroll track as wide as barImage, capped by barImage at both ends; the lower cap is drawn
	 * with transform 1.
	 */
	public void drawScrollTrack(Graphics g, int cx, int cy, int height) {
		Display2.applyClip(g);
		int imgWidth = barImage.getWidth();
		int imgHeight = barImage.getHeight();
		g.setColor(6455);
		g.fillRect(cx, cy, imgWidth, height);
		g.setColor(866922);
		g.fillRect(cx + 1, cy + imgHeight + 1, imgWidth - 2, height - 2 - (imgHeight * 2));
		Draw.drawImage(g, barImage, cx, cy, 0);
		Draw.drawImage(g, barImage, cx, (cy + height - imgHeight), 1);
	}

	//滚动条
	public void drawScrollBar(Graphics g, int cx, int cy, int height, int count, int index) {
		// The thumb is drawn at cy + 7 + index * ((height - 14) / count), clamped to cy + height -
		// 14. Example: height 75, count 3 and index 2 give 7 + 2 * 20 = 47. Each caller raises a
		// count of 0 to 1 before calling.
		drawScrollTrack(g, cx, cy, height);
		int y = (cy + 7 + index * ((height - 14) / count));
		if (y > (cy + height - 14)) {
			y = (cy + height - 14);
		}
		Display2.applyClip(g);
		drawTwoToneRect(g, cx + 1, y, 4, 6, scrollThumbColors);
	}

	// the icon strip holds 27 frames side by side
	public void drawItemIcon(Graphics g, int cx, int cy, int frame, int quality) {
		if (iconImage == null) {
			iconImage = GameCanvas.itemIconImage;
		}
		int frameWidth = iconImage.getWidth() / 27;
		int imgHeight = iconImage.getHeight();
		// The clip is left on this cell, so drawing elsewhere afterwards needs Display2.applyClip
		// first.
		g.setClip(cx, cy, frameWidth, imgHeight);
		Draw.drawRegion(g, iconImage, frame, frameWidth, imgHeight, 0, cx, cy);
		// quality indexes highlightColors and must be within 0..3.
		g.setColor(highlightColors[quality]);
		g.drawRoundRect(cx, cy, frameWidth - 1, imgHeight - 1, 2, 2);
	}

	// the icon strip holds 10 frames side by side
	public void drawEquipIcon(Graphics g, int cx, int cy, int frame, int quality) {
		if (smallIconImage == null) {
			smallIconImage = GameCanvas.equipIconImage;
		}
		int frameWidth = smallIconImage.getWidth() / 10;
		int imgHeight = smallIconImage.getHeight();
		g.setClip(cx, cy, frameWidth, imgHeight);
		Draw.drawRegion(g, smallIconImage, frame, frameWidth, imgHeight, 0, cx, cy);
		g.setColor(highlightColors[quality]);
		g.drawRoundRect(cx, cy, frameWidth - 1, imgHeight - 1, 2, 2);
	}

	/**
	 * Three one-pixel lines in three shades make a three-pixel bar. A width of 0 draws nothing.
	 */
	public static void drawHpBar(Graphics g, int cx, int cy, int width) {
		g.setColor(16065356);
		g.fillRect(cx, cy, width, 1);
		g.setColor(9634597);
		g.fillRect(cx, cy + 1, width, 1);
		g.setColor(6428952);
		g.fillRect(cx, cy + 2, width, 1);
	}

	public static void drawMpBar(Graphics g, int cx, int cy, int width) {
		g.setColor(700153);
		g.fillRect(cx, cy, width, 1);
		g.setColor(99013);
		g.fillRect(cx, cy + 1, width, 1);
		g.setColor(85920);
		g.fillRect(cx, cy + 2, width, 1);
	}

	public static void drawYellowDivider(Graphics g, int cx, int cy, int width) {
		g.setColor(15793920);
		g.fillRect(cx, cy, width, 1);
		g.setColor(16232448);
		g.fillRect(cx, cy + 1, width, 1);
		g.setColor(16543488);
		g.fillRect(cx, cy + 2, width, 1);
	}

	/**
	 * The confirm label goes in the lower left corner and the back label in the lower right, each
	 * on a 26 by 13 button.
	 */
	public void drawConfirmButtons(Graphics g, int cx, int cy) {
		Display2.applyClip(g);
		drawTwoToneRect(g, cx, cy + panelHeight - 13, 26, 13, panelColors);
		drawTwoToneRect(g, cx + panelWidth - 26, cy + panelHeight - 13, 26, 13, panelColors);
		Draw.drawText(g, glyphImage, "确定",
				"等级血攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱蓝眩晕昏睡中毒秒杀敏捷镶嵌拆除",
				cx, cy + panelHeight - 13, 0, 0);
		Draw.drawText(g, glyphImage, "返回",
				"等级血攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱蓝眩晕昏睡中毒秒杀敏捷镶嵌拆除",
				cx + panelWidth - 26, cy + panelHeight - 13, 0, 0);
	}

	/**
	 * Same layout as drawConfirmButtons, with the upgrade label on the left.
	 */
	public void drawUpgradeButtons(Graphics g, int cx, int cy) {
		Display2.applyClip(g);
		drawTwoToneRect(g, cx, cy + panelHeight - 13, 26, 13, panelColors);
		drawTwoToneRect(g, cx + panelWidth - 26, (cy + panelHeight - 13), 26, 13, panelColors);
		Draw.drawText(g, glyphImage, "升级",
				"等级血攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱蓝眩晕昏睡中毒秒杀敏捷镶嵌拆除",
				cx, cy + panelHeight - 13, 0, 0);
		Draw.drawText(g, glyphImage, "返回",
				"等级血攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱蓝眩晕昏睡中毒秒杀敏捷镶嵌拆除",
				cx + panelWidth - 26, cy + panelHeight - 13, 0, 0);
	}

	// the digit image holds the ten digits side by side
	public static void drawNumber(Graphics g, Image img, int number, int cx, int cy) {
		// Digit width is a tenth of the strip, so the strip must hold ten equal-width digits.
		int digitWidth = img.getWidth() / 10;
		Draw.drawNumber(g, img, (new StringBuffer().append("").append(number).toString()), cx, cy, digitWidth, -1);
	}

//菜单
	public void updateState() {
		// This dispatches one handler per frame on menuState. Unlisted values do nothing, and
		// states 40 to 45 all share handleGemMenuInput.
		switch (menuState) {
			case -15:
				handlePetFeedItem();
				break;
			case -14:
				handleFeedTabInput();
				break;
			case -9:
				handleUnequipChoice();
				break;
			case -8:
				handleEquipItemChoice();
				break;
			case -7:
				// The detail overlay closes only on the back key, returning to state 8 with the
				// worn piece's card.
				if (Display2.consumeKey(10, true)) {
					showEquipped();
					menuState = 8;
				}
				break;
			case 0:
				updateMainMenu();
				break;
			case 1:
				updateListMenu();
				break;
			case 2:
				handlePartyInput();
				break;
			case 3:
				handlePetListInput();
				break;
			case 4:
				handleBagInput();
				break;
			case 5:
				handleTaskListInput();
				break;
			case 6:
				handleSystemMenu();
				break;
			case 7:
				handleEquipInput();
				break;
			case 8:
				enterEquipMode();
				break;
			case 9:
				handleSkillInput();
				break;
			case 10:
				handleSkillMenu();
				break;
			case 11:
				handleUpgradeSkill();
				break;
			case 12:
				handleSkillTargetInput();
				break;
			case 13:
				handlePetActionMenu();
				break;
			case 14:
				handlePetUpgradeMenu();
				break;
			case 15:
				handleFeedListInput();
				break;
			case 16:
				handlePetUpgradeConfirm();
				break;
			case 20:
				handleBagUse();
				break;
			case 21:
				handleItemActionMenu();
				break;
			case 22:
				useItem();
				break;
			case 23:
				handleTaskSelectInput();
				break;
			case 27:
				upgradeTrainingLevel();
				break;
			case 28:
				advanceTraining();
				break;
			case 29:
				quit();
				break;
			case 30:
				saveGame();
				break;
			case 31:
				loadRecord();
				break;
			case 32:
				adjustVolume();
				break;
			case 33:
				if (Display2.consumeKey(10, true)) {
					menuState = 6;
				}
				break;
			case 34:
				// Key 9 is accepted as confirm alongside isOkPressed. Confirming releases the
				// images, then hands over to the main menu and resets the game; back returns to
				// the system menu.
				if (!GameCanvas.isOkPressed() && !Display2.consumeKey(9, true)) {
					if (Display2.consumeKey(10, true)) {
						menuState = 6;
					}
				} else {
					releaseImages();
					GameCanvas.instance.loadMenu();
					GameCanvas.instance.resetGame();
				}
				break;
			case 35:
				handleTradeMenu();
				break;
			case 36:
				buyItem();
				break;
			case 37:
				sellStart();
				break;
			case 38:
				purchaseQuantity();
				break;
			case 39:
				sellItem();
				break;
			case GEMMENU:
			case GEMSELECT:
			case GEMINLAY:
			case 43:
			case GEMEXCHANGE:
			case GEMINLAYCHOICE:
				handleGemMenuInput();
				break;
			default:
				break;
		}
	}

	//主菜单
	public void updateMainMenu() {
		// hubSlot wraps over 0 to 6, and restarting the animation makes the newly selected slot
		// play from its first frame.
		if (GameCanvas.isLeftPressed()) {
			hubSlot = wrapIndex(hubSlot, 6, -1);
			restartSlotAnimation();
		} else if (GameCanvas.isRightPressed()) {
			hubSlot = wrapIndex(hubSlot, 6, 1);
			restartSlotAnimation();
		} else if (GameCanvas.isOkPressed() || Display2.consumeKey(9, true)) {
			// Each confirm starts on the first member.
			heroIndex = 0;
			if (hubSlot == 0) {
				saveStats();
				menuState = 1;
			} else if (hubSlot == 1) {
				buildSkillList();
				showSkillSelection();
				infoText = null;
				menuState = 2;
			} else if (hubSlot == 2 && !GameCanvas.ownedPets.isEmpty()) {
				petIndex = 0;
				showPassiveSkillTip(((Growth) GameCanvas.ownedPets.elementAt(petIndex)), 0);
				menuState = 3;
			} else if (hubSlot == 2) {
				if (GameCanvas.ownedPets.isEmpty()) {
					GameCanvas.instance.showSpeechAligned("您还没有获得天兽!", (byte) 0, (byte) 0, false);
				}
			} else if (hubSlot == 3) {
				menuState = 4;
			} else if (hubSlot == 4) {
				// The task screen opens only when taskList is set.
				if (taskList != null) {
					menuState = 5;
				} else {
					GameCanvas.instance.showSpeechAligned("没有任务", (byte) 0, (byte) 0, false);
				}
			} else if (hubSlot == 6) {
				// The system menu stays closed while GameCanvas.fromItemMenu is set.
				if (GameCanvas.instance.fromItemMenu) {
					GameCanvas.instance.showSpeechAligned("请按照提示操作", (byte) 0, (byte) 0, false);
				} else {
					menuState = 6;
				}
			} else if (hubSlot == 5) {
				// The gem screen loads its artifact animation each time it is entered, and
				// animFrames is set before paintInlay uses it as a modulus.
				menuState = GEMMENU;
				GameCanvas.artifactAnimation = GameCanvas.loadAnimationSet(GameCanvas.instance.resourceLoader, "shenqi", new String[]{"shenqi", "y"});
				animFrames = GameCanvas.artifactAnimation.frameSets[0].size;
				initArtifactMenu();
			}
		} else if (Display2.consumeKey(10, true)) {
			// Leaving the menu releases its images before setting active. Fly mode is restored
			// only when canReturn is set.
			releaseImages();
			active = true;
			if (canReturn) {
				GameCanvas.instance.setFlyMode(canReturn);
			}
		}
	}

	//队伍选择界面
	public void updateListMenu() {
		// heroIndex wraps over the whole party, and saveStats runs after each move so the stat
		// boxes show the new member.
		int size = GameCanvas.party.size();
		if (GameCanvas.isLeftPressed()) {
			heroIndex = wrapIndex(heroIndex, (size - 1), -1);
			saveStats();
		} else if (GameCanvas.isRightPressed()) {
			heroIndex = wrapIndex(heroIndex, (size - 1), 1);
			saveStats();
		} else if (GameCanvas.isOkPressed() || Display2.consumeKey(9, true)) {
			// Confirm opens the slot screen with the worn piece's card.
			showEquipped();
			menuState = 7;
		} else if (Display2.consumeKey(10, true)) {
			menuState = 0;
			if (canReturn) {
				GameCanvas.instance.setFlyMode(canReturn);
			}
		}
	}

    // 装备武器面板处理
    public void handleEquipInput()
    {
        // 上下左右选择
        if (GameCanvas.isUpPressed())
        {
            // Up and down step through all five slots, wrapping between 0 and 4. Each move resets
            // the piece grid's column and shows the worn piece.
            equipSlot = wrapIndex(equipSlot, 4, -1);
            equipSelector.column = 0;
            showEquipped();
        }
        else if (GameCanvas.isDownPressed())
        {
            equipSlot = wrapIndex(equipSlot, 4, 1);
            equipSelector.column = 0;
            showEquipped();
        }
        else if (GameCanvas.isLeftPressed())
        {
            // Slots form two rows: slots 3 and 4 move to 0 and 1, slots 0 and 1 move to 3 and 4,
            // and slot 2 has no partner, so it stays put.
            if (equipSlot > 2)
            {
                equipSlot -= 3;
            }
            equipSelector.column = 0;
            showEquipped();
        }
        else if (GameCanvas.isRightPressed())
        {
            if (equipSlot < 2)
            {
                equipSlot += 3;
            }
            equipSelector.column = 0;
            showEquipped();
        }

        if (GameCanvas.isOkPressed() || Display2.consumeKey(9, true))
        {
            // An empty slot goes straight to the piece list; a filled slot opens the
            // remove-or-replace popup of state -9.
            if (((Hero) GameCanvas.party.elementAt(heroIndex)).equipment[equipSlot] == null)
            {
                showEquipList();
                // With nothing to equip, the speech box is shown and the slot view (state 7) is
                // kept, so the player is never left with an empty list.
                if (equipSelector.count > 0)
                {
                    previewStats = calcStatChange(selectedItem);
                    menuState = 8; // 选中装备
                }
                else
                {
                    GameCanvas.instance.showSpeechAligned("没有可以装备的物品", (byte) 0, (byte) 0, false);
                    menuState = 7;
                }
            }
            else
            {
                menuState = -9;
            }
        }
        else if (Display2.consumeKey(10, true))
        {
            menuState = 1; // 装备武器
        }
    }

    // 检查属性是否超过上限
    public String buildStatWarnings()
    {
        // recalcStats runs first so the caps are current. Each warning starts 100 below its cap
        // for life and energy, 10 below for attack and defense, and 1 below for crit and dodge, so
        // hpCap 99950 already adds the first line.
        Hero hero = (Hero) GameCanvas.party.elementAt(heroIndex);
        hero.recalcStats();
        String result = "";
        if (hero.hpCap >= 99899)
        {
            result = new StringBuffer().append(result).append("生命值上限为99999，超过不会再提升！\n").toString();
        }
        if (hero.qiCap >= 99899)
        {
            result = new StringBuffer().append(result).append("真气值上限为99999，超过不会再提升！\n").toString();
        }
        if (hero.attackCap >= 9989)
        {
            result = new StringBuffer().append(result).append("攻击上限为9999,超过不会再提升！\n").toString();
        }
        if (hero.defenseCap >= 9989)
        {
            result = new StringBuffer().append(result).append("防御上限为9999,超过不会再提升！\n").toString();
        }
        if (hero.critCap >= 99)
        {
            result = new StringBuffer().append(result).append("暴击上限为100,超过不会再提升！\n").toString();
        }
        if (hero.dodgeCap >= 99)
        {
            result = new StringBuffer().append(result).append("闪避上限为100,超过不会再提升！\n").toString();
        }
        return result;
    }

    // 获得装备 进入装备选择流程
    public void enterEquipMode()
    {
        // Runs every frame in state 8. The list, card and preview are rebuilt each time, so they
        // follow the cursor and any change to the stock.
        equipSelector.reset();
        showEquipList();
        previewStats = calcStatChange(selectedItem);

        if (GameCanvas.isOkPressed() || Display2.consumeKey(9, true))
        {
            menuState = -8;
        }
        else if (Display2.consumeKey(10, true))
        {
            showEquipped();
            menuState = 7; // 选中装备栏
        }
    }

    // 装备或查看物品菜单
    public void handleEquipItemChoice()
    {
        // Popup of state -8 over a listed piece; selectedButton wraps between 0 and 1.
        if (GameCanvas.isUpPressed())
        {
            selectedButton = wrapIndex(selectedButton, 1, -1);
        }
        else if (GameCanvas.isDownPressed())
        {
            selectedButton = wrapIndex(selectedButton, 1, 1);
        }

        if (GameCanvas.isOkPressed() || Display2.consumeKey(9, true))
        {
            // Option 1 views the piece in the detail overlay; option 0 equips it.
            if (selectedButton == 1)
            {
                showItemWithDesc(selectedItem, 0);
                buildEffectList(selectedItem);
                menuState = -7;
            }
            else if (selectedButton == 0)
            {
                if (equipSelectedItem())
                {
                    // After equipping, the list, snapshot and warnings are refreshed. The list
                    // screen stays open only while a card can still be shown.
                    showEquipList();
                    saveStats();
                    String warnings = buildStatWarnings();
                    if (warnings.length() > 0)
                    {
                        GameCanvas.instance.showSpeechAligned(warnings, (byte) 0, (byte) 0, false);
                    }
                    if (infoText != null)
                    {
                        menuState = 8; // 选中装备
                    }
                    else
                    {
                        menuState = 7; // 选中装备栏
                    }
                }
            }
        }
        else if (Display2.consumeKey(10, true))
        {
            // Back returns to the list with the worn piece's card.
            showEquipped();
            menuState = 8; // 选中装备
        }
    }

    /**
     * Popup of state -9 for a filled slot: 0 removes the worn piece, 1 opens the list to replace
     * it.
     */
    public void handleUnequipChoice()
    {
        if (GameCanvas.isUpPressed())
        {
            selectedButton = wrapIndex(selectedButton, 1, -1);
        }
        else if (GameCanvas.isDownPressed())
        {
            selectedButton = wrapIndex(selectedButton, 1, 1);
        }

        if (GameCanvas.isOkPressed() || Display2.consumeKey(9, true))
        {
            if (selectedButton == 0)
            {
                // 卸下装备
                ((Hero) GameCanvas.party.elementAt(heroIndex)).setEquipment(equipSlot, null);
                // Refreshes baseStats after the removal, so the stat boxes no longer include the
                // removed piece's bonus.
                saveStats();
                showEquipped();
                menuState = 7;
            }
            else if (selectedButton == 1)
            {
                // 更换装备
                showEquipList();
                if (equipSelector.count > 0)
                {
                    previewStats = calcStatChange(selectedItem);
                    menuState = 8; // 选中装备
                }
                else
                {
                    GameCanvas.instance.showSpeechAligned("没有可以装备的物品", (byte) 0, (byte) 0, false);
                    menuState = -9;
                }
            }
        }
        else if (Display2.consumeKey(10, true))
        {
            showEquipped();
            menuState = 7; // 选中装备栏
        }
    }

    // 同伴面板处理
    public void handlePartyInput()
    {
        // Left and right change the member and rebuild the skill list and card. Each key branch
        // returns, so one action runs per frame.
        int partySize = GameCanvas.party.size();
        if (GameCanvas.isLeftPressed())
        {
            heroIndex = wrapIndex(heroIndex, partySize - 1, -1);
            buildSkillList();
            showSkillSelection();
            return;
        }
        else if (GameCanvas.isRightPressed())
        {
            heroIndex = wrapIndex(heroIndex, partySize - 1, 1);
            buildSkillList();
            showSkillSelection();
            return;
        }
        else if (GameCanvas.isOkPressed() || Display2.consumeKey(9, true))
        {
            // 进入技能面板
            showSkillSelection();
            menuState = 9;
            return;
        }
        else if (Display2.consumeKey(10, true))
        {
            menuState = 0;
            if (canReturn)
            {
                GameCanvas.instance.setFlyMode(canReturn);
            }
            infoText = null;
            return;
        }
    }

    // 技能面板处理
    public void handleSkillInput()
    {
        // Runs every frame in state 9 and refreshes the card from the list's selection.
        if (skillList != null)
        {
            skillList.reset();
        }
        showSkillSelection();
        if (GameCanvas.isOkPressed() || Display2.consumeKey(9, true))
        {
            // The action menu opens if the skill is either usable (hasCharges) or upgradable
            // (canAdvance); otherwise nothing can be done with it.
            if (hasCharges() || canAdvance())
            {
                skillActionIndex = 0;
                menuState = 10;
                return;
            }
            else
            {
                GameCanvas.instance.showSpeechAligned("无法使用!", (byte) 0, (byte) 0, false);
                return;
            }
        }
        else if (Display2.consumeKey(10, true))
        {
            infoText = null;
            menuState = 2;
            return;
        }
    }

    // 技能菜单处理
    public void handleSkillMenu()
    {
        // hasCharges and canAdvance are tested again on each key, so the wrap range and the
        // meaning of skillActionIndex match the popup that drawSkillActionMenu draws.
        Hero hero = (Hero) GameCanvas.party.elementAt(heroIndex);
        if (GameCanvas.isUpPressed())
        {
            if (hasCharges())
            {
                if (canAdvance())
                {
                    skillActionIndex = wrapIndex(skillActionIndex, itemActions.length - 1, -1);
                }
                else
                {
                    skillActionIndex = wrapIndex(skillActionIndex, useActions.length - 1, -1);
                }
            }
            else
            {
                skillActionIndex = wrapIndex(skillActionIndex, upgradeOptions.length - 1, -1);
            }
        }
        else if (GameCanvas.isDownPressed())
        {
            if (hasCharges())
            {
                if (canAdvance())
                {
                    skillActionIndex = wrapIndex(skillActionIndex, itemActions.length - 1, 1);
                }
                else
                {
                    skillActionIndex = wrapIndex(skillActionIndex, useActions.length - 1, 1);
                }
            }
            else
            {
                skillActionIndex = wrapIndex(skillActionIndex, upgradeOptions.length - 1, 1);
            }
        }
        else if (GameCanvas.isOkPressed() || Display2.consumeKey(9, true))
        {
            if (hasCharges())
            {
                if (canAdvance())
                {
                    switch (skillActionIndex)
                    {
                    case 0: // 使用
                        // Using a skill needs enough qi on the member at heroIndex and at least
                        // one member below max life, even for a skill that affects the whole
                        // party.
                        if (hero.qi < selectedSkill.costQi)
                        {
                            GameCanvas.instance.showSpeechAligned("真气不足!", (byte) 0, (byte) 0, false);
                        }
                        else if (anyPlayerNeedsHeal())
                        {
                            skillTargetIndex = 0;
                            menuState = 12;
                        }
                        else
                        {
                            GameCanvas.instance.showSpeechAligned("无法使用!", (byte) 0, (byte) 0, false);
                        }
                        break;
                    case 1: // 升级
                        buildNextSkillText();
                        menuState = 11;
                        break;
                    case 2: // 取消
                        menuState = 9;
                        break;
                    default:
                    }
                }
                else
                {
                    switch (skillActionIndex)
                    {
                    case 0: // 使用
                        if (hero.qi < selectedSkill.costQi)
                        {
                            GameCanvas.instance.showSpeechAligned("真气不足!", (byte) 0, (byte) 0, false);
                        }
                        else if (anyPlayerNeedsHeal())
                        {
                            skillTargetIndex = 0;
                            menuState = 12;
                        }
                        else
                        {
                            GameCanvas.instance.showSpeechAligned("无法使用!", (byte) 0, (byte) 0, false);
                        }
                        break;
                    case 1: // 取消
                        menuState = 9;
                        break;
                    default:
                    }
                }
            }
            else
            {
                if (canAdvance())
                {
                    switch (skillActionIndex)
                    {
                    case 0: // 升级
                        buildNextSkillText();
                        menuState = 11;
                        break;
                    case 1: // 取消
                        menuState = 9;
                        break;
                    default:
                    }
                }
                else
                {
                    GameCanvas.instance.showSpeechAligned("无法使用!", (byte) 0, (byte) 0, false);
                }
            }
        }
        else if (Display2.consumeKey(10, true))
        {
            skillActionIndex = 0;
            menuState = 9;
        }
    }

    /**
     * Pays selectedSkill.costGold and replaces the skill with the next skillTable entry. The
     * member's stored level is read before the old skill is removed and then given to the new one.
     */
    public void handleUpgradeSkill()
    {
        Hero hero = (Hero) GameCanvas.party.elementAt(heroIndex);
        if (GameCanvas.isOkPressed() || Display2.consumeKey(9, true))
        {
            if (GameCanvas.playerStats.balance >= selectedSkill.costGold)
            {
                int skillLevel = hero.getSkillLevel(selectedSkill);
                hero.removeSkill(selectedSkill);
                hero.setSkillLevel(getNextSkill(selectedSkill), skillLevel);
                // The price is taken from selectedSkill, which still refers to the skill before the
                // upgrade, not the one returned by getNextSkill.
                GameCanvas.playerStats.balance -= selectedSkill.costGold;
                buildSkillList();
                showSkillSelection();
                menuState = 9;
                GameCanvas.instance.showSpeechAligned("升级成功", (byte) 0, (byte) 0, false);
            }
            else
            {
                // When money is short, canSave decides between offering a purchase choice and a
                // plain notice. An exception from showChoice is printed and the screen stays as it
                // is.
                if (GameCanvas.canSave)
                {
                    try
                    {
                        GameCanvas.instance.showChoice("金钱不足!是否购买?", yesNoLabels, true);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    GameCanvas.instance.showSpeechAligned("金钱不足", (byte) 0, (byte) 0, false);
                }
            }
        }
        else if (Display2.consumeKey(10, true))
        {
            skillActionIndex = 0;
            menuState = 9;
        }
    }

    // 技能使用对象选择
    public void handleSkillTargetInput()
    {
        if (GameCanvas.isLeftPressed())
        {
            skillTargetIndex = wrapIndex(skillTargetIndex, GameCanvas.party.size() - 1, -1);
        }
        else if (GameCanvas.isRightPressed())
        {
            skillTargetIndex = wrapIndex(skillTargetIndex, GameCanvas.party.size() - 1, 1);
        }
        else if (GameCanvas.isOkPressed() || Display2.consumeKey(9, true))
        {
            // 使用技能
            useSkill();
        }
        else if (Display2.consumeKey(10, true))
        {
            skillTargetIndex = 0;
            skillActionIndex = 0;
            menuState = 9;
        }
    }

    public void handlePetListInput()
    {
        // Index petIndex is read from ownedPets only while it has members; the size check below
        // guards the keys that use it.
        Growth growth = GameCanvas.ownedPets.isEmpty() ? null : (Growth) GameCanvas.ownedPets.elementAt(petIndex);
        if (GameCanvas.ownedPets.size() > 0)
        {
            if (GameCanvas.isLeftPressed())
            {
                petIndex = wrapIndex(petIndex, GameCanvas.ownedPets.size() - 1, -1);
                growth = (Growth) GameCanvas.ownedPets.elementAt(petIndex);
                showPassiveSkillTip(growth, 0);
            }
            else if (GameCanvas.isRightPressed())
            {
                petIndex = wrapIndex(petIndex, GameCanvas.ownedPets.size() - 1, 1);
                growth = (Growth) GameCanvas.ownedPets.elementAt(petIndex);
                showPassiveSkillTip(growth, 0);
            }
            else if (GameCanvas.isOkPressed() || Display2.consumeKey(9, true))
            {
                menuState = 13;
                showPassiveSkillTip(growth, 0);
            }
            else if (Display2.consumeKey(10, true))
            {
                menuState = 0;
                if (canReturn)
                {
                    GameCanvas.instance.setFlyMode(canReturn);
                }
            }
        }
        // A back key not taken by the branch above, for example with no pets, returns to the hub
        // here.
        if (Display2.consumeKey(10, true))
        {
            menuState = 0;
            if (canReturn)
            {
                GameCanvas.instance.setFlyMode(canReturn);
            }
        }
    }

    public void handlePetActionMenu()
    {
        // ownedPets must hold an entry at petIndex. This state is reached only from the pet list.
        Growth growth = (Growth) GameCanvas.ownedPets.elementAt(petIndex);
        if (GameCanvas.isUpPressed())
        {
            petActionIndex = wrapIndex(petActionIndex, 2, -1);
        }
        else if (GameCanvas.isDownPressed())
        {
            petActionIndex = wrapIndex(petActionIndex, 2, 1);
        }
        else if (GameCanvas.isOkPressed() || Display2.consumeKey(9, true))
        {
            switch (petActionIndex)
            {
            case 0:
                // 装备
                if (Hero.equippedPet != null)
                {
                    // Choosing the pet already equipped unequips it; choosing any other pet equips
                    // it in its place.
                    if (Hero.equippedPet.template.id == growth.template.id)
                    {
                        GameCanvas.instance.showSpeechAligned(new StringBuffer().append("卸下").append(Hero.equippedPet.template.name).toString(),
                                (byte) 0, (byte) 2, false);
                        Hero.equipPet(-1);
                    }
                    else
                    {
                        Hero.equipPet(petIndex);
                        GameCanvas.instance.showSpeechAligned(new StringBuffer().append("装备").append(Hero.equippedPet.template.name).toString(),
                                (byte) 0, (byte) 2, false);
                    }
                }
                else
                {
                    Hero.equipPet(petIndex);
                    GameCanvas.instance.showSpeechAligned(new StringBuffer().append("装备").append(Hero.equippedPet.template.name).toString(), (byte) 0,
                            (byte) 2, false);
                }
                break;
            case 1:
                // 提升
                if (growth.template.level >= growth.template.maxLevel)
                {
                    GameCanvas.instance.showSpeechAligned("等级已满", (byte) 0, (byte) 0, false);
                }
                else
                {
                    menuState = 16;
                }
                break;
            case 2:
                // 喂养
                showCategoryList();
                menuState = -14;
                break;
            default:
            }
        }
        else if (Display2.consumeKey(10, true))
        {
            menuState = 3; // 选择宠物
        }
    }

    /**
     * Popup of state 14, drawn over each pet column. Entry 0 repeats the upgrade check of the
     * action menu and entry 1 returns to that menu.
     */
    public void handlePetUpgradeMenu()
    {
        Growth growth = (Growth) GameCanvas.ownedPets.elementAt(petIndex);
        if (GameCanvas.isUpPressed())
        {
            petUpgradeIndex = wrapIndex(petUpgradeIndex, 1, -1);
        }
        else if (GameCanvas.isDownPressed())
        {
            petUpgradeIndex = wrapIndex(petUpgradeIndex, 1, 1);
        }
        else if (GameCanvas.isOkPressed() || Display2.consumeKey(9, true))
        {
            switch (petUpgradeIndex)
            {
            case 0:
                // 提升
                if (growth.template.level >= growth.template.maxLevel)
                {
                    GameCanvas.instance.showSpeechAligned("等级已满", (byte) 0, (byte) 0, false);
                }
                else
                {
                    menuState = 16;
                }
                break;
            case 1:
                // 取消
                menuState = 13;
                break;
            default:
            }
        }
        else if (Display2.consumeKey(10, true))
        {
            menuState = 3; // 选择宠物
        }
    }

    public void handlePetUpgradeConfirm()
    {
        // Confirm on the cost panel of state 16 is handled here.
        Growth growth = (Growth) GameCanvas.ownedPets.elementAt(petIndex);
        if (GameCanvas.isOkPressed() || Display2.consumeKey(9, true))// 确认
        {
            // maxLevel is checked again, then the pet's xpNeeded is paid in money and the pet
            // levels up.
            if (growth.template.level >= growth.template.maxLevel)
            {
                GameCanvas.instance.showSpeechAligned("等级已满", (byte) 0, (byte) 0, false);
            }
            else if (GameCanvas.playerStats.balance >= growth.template.xpNeeded)
            {
                GameCanvas.playerStats.balance -= growth.template.xpNeeded;
                growth.levelUp();
                showPassiveSkillTip(growth, 0);
                menuState = 13;
                // The message names the new level: tierIndex = level / 10 capped at 11, rank =
                // tierIndex / 3 picks the elementNames entry, and level % 10 gives the stars.
                // Example: level 47 gives elementNames[1], grade 1 and 7 stars; level 50 gives
                // elementNames[1], grade 2 and no star count.
                int tierIndex = growth.template.level / 10;
                if (tierIndex >= 12)
                {
                    tierIndex = 11;
                }
                int rank = tierIndex / 3;
                int level = growth.template.level % 10;
                // Grade repeats 低/中/高 within each rank; tierIndex is replaced by its grade here,
                // so it no longer holds the tier after the gradeMap lookup.
                int[] gradeMap = { 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2 };
                String[] gradeNames = { "低", "中", "高" };
                tierIndex = gradeMap[tierIndex];
                if (growth.template.level >= 120)
                {
                    level = 10;
                }
                if (level == 0)
                {
                    GameCanvas.instance.showSpeechAligned(new StringBuffer().append("升级成功!提升到").append(elementNames[rank]).append("阶")
                            .append(gradeNames[tierIndex]).append("级").toString(), (byte) 0, (byte) 0, false);
                }
                else
                {
                    GameCanvas.instance.showSpeechAligned(new StringBuffer().append("升级成功!提升到").append(elementNames[rank]).append("阶")
                            .append(gradeNames[tierIndex]).append("级").append(level).append("星").toString(), (byte) 0, (byte) 0, false);
                }
            }
            else
            {
                if (GameCanvas.canSave)
                {
                    try
                    {
                        GameCanvas.instance.showChoice("金钱不足!是否购买?", yesNoLabels, true);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    GameCanvas.instance.showSpeechAligned("金钱不足", (byte) 0, (byte) 0, false);
                }
            }
        }
        else if (Display2.consumeKey(10, true))
        {
            menuState = 13;
        }
    }

    /**
     * Tab row of the bag (state 4). Left and right change tab; confirm opens the item grid when
     * the tab has items.
     */
    public void handleBagInput()
    {
        if (GameCanvas.isLeftPressed())
        {
            // Index bagTab selects the bag category, from 0 to 2 as in itemCategories.
            bagTab = wrapIndex(bagTab, itemCategories.length - 1, -1);
            showGroupList();
        }
        else if (GameCanvas.isRightPressed())
        {
            bagTab = wrapIndex(bagTab, itemCategories.length - 1, 1);
            showGroupList();
        }
        else if (GameCanvas.isOkPressed() || Display2.consumeKey(9, true))
        {
            // 刷新物品
            showGroupList();
            // An empty tab shows a notice instead of opening the grid.
            if (bagItems.count > 0)
            {
                menuState = 20; // 背包物品
            }
            else
            {
                GameCanvas.instance.showSpeechAligned("物品栏为空", (byte) 0, (byte) 0, false);
            }
        }
        else if (Display2.consumeKey(10, true))
        {
            infoText = null;
            menuState = 0;
            if (canReturn)
            {
                GameCanvas.instance.setFlyMode(canReturn);
                return;
            }
        }
    }

    /**
     * Tab row of the feed screen (state -14). feedTab wraps between 0 and 1 only.
     */
    public void handleFeedTabInput()
    {
        Growth growth = (Growth) GameCanvas.ownedPets.elementAt(petIndex);
        if (GameCanvas.isLeftPressed())
        {
            feedTab = wrapIndex(feedTab, itemCategories.length - 2, -1);
            showCategoryList();
        }
        else if (GameCanvas.isRightPressed())
        {
            feedTab = wrapIndex(feedTab, itemCategories.length - 2, 1);
            showCategoryList();
        }
        else if (GameCanvas.isOkPressed() || Display2.consumeKey(9, true))
        {
            // 刷新物品
            showCategoryList();
            if (categorySelector.count > 0)
            {
                menuState = 15; // 可使用背包物品
            }
            else
            {
                GameCanvas.instance.showSpeechAligned("物品栏为空", (byte) 0, (byte) 0, false);
            }
        }
        else if (Display2.consumeKey(10, true))
        {
            // Back returns to the pet action list and rebuilds the pet's tip, because item cards
            // had replaced infoText.
            infoText = null;
            menuState = 13;
            showPassiveSkillTip(growth, 0);
        }
    }

    /**
     * Runs every frame in state 20 and refreshes the card under the bag cursor.
     */
    public void handleBagUse()
    {
        bagItems.reset();
        showGroupList();
        if (GameCanvas.isOkPressed() || Display2.consumeKey(9, true))
        {
            // Items on bag tab 2 cannot be used from here.
            if (bagTab != 2)
            {
                menuState = 21; // 背包使用
            }
            else
            {
                GameCanvas.instance.showSpeechAligned("无法使用!", (byte) 0, (byte) 0, false);
            }
        }
        else if (Display2.consumeKey(10, true))
        {
            menuState = 4;
        }
    }

    /**
     * Runs every frame in state 15. Confirm requires a pet below maxLevel, builds the feed tip for
     * the selected entry, and opens the feed confirmation (state -15).
     */
    public void handleFeedListInput()
    {
        categorySelector.reset();
        showCategoryList();
        Growth growth = (Growth) GameCanvas.ownedPets.elementAt(petIndex);
        if (GameCanvas.isOkPressed() || Display2.consumeKey(9, true))
        {
            if (growth.template.level >= growth.template.maxLevel)
            {
                GameCanvas.instance.showSpeechAligned("等级已满", (byte) 0, (byte) 0, false);
            }
            else
            {
                if (feedTab != 2)
                {
                    try
                    {
                        showCategoryList();
                        if (feedTab == 0)
                        {
                            refreshTipText();
                        }
                        else if (feedTab == 1)
                        {
                            showItemLevel(selectedItem, 1);
                        }
                        menuState = -15;
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    GameCanvas.instance.showSpeechAligned("无法使用!", (byte) 0, (byte) 0, false);
                }
            }
        }
        else if (Display2.consumeKey(10, true))
        {
            showCategoryList();
            menuState = -14; // 物品分类
        }
    }

    /**
     * Feeds the selected entry. One item or piece is consumed, and a quarter of its price,
     * truncated and stored as a short, goes to the pet as experience: price 130 gives 32.
     */
    public void handlePetFeedItem()
    {
        Growth growth = (Growth) GameCanvas.ownedPets.elementAt(petIndex);
        if (GameCanvas.isOkPressed() || Display2.consumeKey(9, true))
        {
            int levelsGained;
            if (feedTab == 0 && !GameCanvas.playerStats.splitLists()[feedTab].isEmpty())
            {
                short expGain = (short) (currentItem.item.price / 4);
                GameCanvas.playerStats.addItem(currentItem.item, -1);
                levelsGained = growth.addExp(expGain);
                if (levelsGained > 0)
                {
                    GameCanvas.instance
                            .showSpeechAligned(new StringBuffer().append(growth.template.name).append("提升了").append(levelsGained).append("级").toString(),
                                    (byte) 0, (byte) 2, false);
                }
            }
            else if (feedTab == 1 && !GameCanvas.playerStats.splitLists()[feedTab].isEmpty())
            {
                short expGain = (short) (selectedItem.gemType.price / 4);
                GameCanvas.playerStats.addGems(selectedItem, -1);
                levelsGained = growth.addExp(expGain);
                if (levelsGained > 0)
                {
                    GameCanvas.instance
                            .showSpeechAligned(new StringBuffer().append(growth.template.name).append("提升了").append(levelsGained).append("级").toString(),
                                    (byte) 0, (byte) 2, false);
                }
            }
            // If the list ran out, the screen falls back to the tab row; otherwise it returns to
            // the grid with a fresh card.
            if (GameCanvas.playerStats.splitLists()[feedTab].isEmpty())
            {
                GameCanvas.instance.showSpeechAligned("没有可以喂养的物品", (byte) 0, (byte) 2, false);
                menuState = -14; // 物品分类
            }
            else
            {
                showCategoryList();
                menuState = 15; // 可使用背包物品
            }
        }
        else if (Display2.consumeKey(10, true))
        {
            showCategoryList();
            // 可使用背包物品
            menuState = 15;
        }
    }

  /**
   * Confirm on the bag use popup. Items usable on a member open target selection (state 22), skill
   * items with skillId above 0 are used at once, and everything else returns to the grid.
   */
  public void handleItemActionMenu()
  {
    if (GameCanvas.isUpPressed()) {
      this.useIndex = wrapIndex(this.useIndex, useActions.length - 1, -1);
    } else if (GameCanvas.isDownPressed()) {
      this.useIndex = wrapIndex(this.useIndex, useActions.length - 1, 1);
    } else if ((GameCanvas.isOkPressed()) || (Display2.consumeKey(9, true))) {
      switch (this.useIndex)
      {
      case 0: 
        // A qi restore item also qualifies when its id is below 165.
        if ((canAct()) || ((hasQiRestoreEffect(this.currentItem)) && (this.currentItem.item.id < 165))) {
          this.menuState = 22;
        } else if (this.currentItem.item.skillId > 0) {
          // Level gate: the item is consumed only when getHeroLevel() is at least the required level;
          // otherwise nothing is spent.
          if (GameCanvas.instance.getHeroLevel() >= this.currentItem.item.level)
          {
            GameCanvas.instance.playEffect(this.currentItem.item.skillId);
            GameCanvas.playerStats.addItem(this.currentItem.item, -1);
            // Ids below 171 also give one of item id + 1, so this relies on the item table being
            // ordered to match.
            if (this.currentItem.item.id < 171) {
              GameCanvas.instance.adjustCount(this.currentItem.item.id + 1, 1, true);
            }
          }
          else
          {
            GameCanvas.instance.showSpeechAligned("等级不足", (byte)0, (byte)0, false);
          }
          this.menuState = 20;
        }
        else
        {
          this.menuState = 20;
        }
        break;
      case 1: 
        this.menuState = 20;
      }
    } else if (Display2.consumeKey(10, true)) {
      this.menuState = 20;
    }
  }

  /**
   * Applies currentItem to the member at useTargetIndex, testing effect types in this order: stat
   * bonuses, life, qi, anger, revive.
   */
  public void useItem()
  {
    int lastIndex = GameCanvas.party.size() - 1;
    if (GameCanvas.isLeftPressed())
    {
      this.useTargetIndex = wrapIndex(this.useTargetIndex, lastIndex, -1);
    }
    else if (GameCanvas.isRightPressed())
    {
      this.useTargetIndex = wrapIndex(this.useTargetIndex, lastIndex, 1);
    }
    else if ((GameCanvas.isOkPressed()) || (Display2.consumeKey(9, true)))
    {
      if (this.useTargetIndex < GameCanvas.party.size())
      {
        Hero hero = (Hero)GameCanvas.party.elementAt(this.useTargetIndex);
        if (hasBonus(this.currentItem))
        {
          // Each stat has its own ceiling (99999 for max HP/MP, 9999 for attack/defense, 100 for
          // dodge/crit). The item is refused if any stat it raises is already at its ceiling, even
          // when its other stats could still grow.
          if (((this.currentItem.item.maxHpGain > 0) && (hero.maxHpBase + hero.maxHpExtra >= 99999)) || ((this.currentItem.item.maxQiGain > 0) && (hero.maxQiBase + hero.maxQiExtra >= 99999)) || ((this.currentItem.item.attackGain > 0) && (hero.attackBase + hero.attackExtra >= 9999)) || ((this.currentItem.item.defenseGain > 0) && (hero.defenseBase + hero.defenseExtra >= 9999)) || ((this.currentItem.item.dodgeGain > 0) && (hero.dodgeBase + hero.dodgeExtra >= 100)) || ((this.currentItem.item.critGain > 0) && (hero.critBase + hero.critExtra >= 100)))
          {
            GameCanvas.instance.showSpeechAligned("属性已满无法使用", (byte)0, (byte)0, false);
          }
          else if (hero.applyItem(this.currentItem))
          {
            GameCanvas.instance.showSpeechAligned(hero.unit.label + "使用了" + this.currentItem.item.name, (byte)0, (byte)0, false);
            hero.refreshStats();
          }
          else
          {
            // When applyItem returns false, the bag list is refreshed and the grid (state 20)
            // reopens; on true, the target screen stays open.
            GameCanvas.instance.showSpeechAligned(hero.unit.label + "使用了" + this.currentItem.item.name, (byte)0, (byte)0, false);
            hero.refreshStats();
            
            showGroupList();
            this.menuState = 20;
          }
        }
        else if (hasHpRestoreEffect(this.currentItem))
        {
          // A life item needs the target below max life, and a qi item below max qi. A full target
          // gets a notice and nothing is used.
          if (hero.hp < hero.maxHp)
          {
            if (hero.applyItem(this.currentItem)) {
              GameCanvas.instance.showSpeechAligned(hero.unit.label + "使用了" + this.currentItem.item.name, (byte)0, (byte)0, false);
            } else {
              showGroupList();
              this.menuState = 20;
            }
          } else {
            GameCanvas.instance.showSpeechAligned("不需要使用这件物品", (byte)0, (byte)0, false);
          }
        }
        else if (hasQiRestoreEffect(this.currentItem))
        {
          if (hero.qi < hero.maxQi)
          {
            if (hero.applyItem(this.currentItem)) {
              GameCanvas.instance.showSpeechAligned(hero.unit.label + "使用了" + this.currentItem.item.name, (byte)0, (byte)0, false);
            } else {
              showGroupList();
              this.menuState = 20;
            }
          } else {
            GameCanvas.instance.showSpeechAligned("不需要使用这件物品", (byte)0, (byte)0, false);
          }
        }
        else if (hasAngerRestoreEffect(this.currentItem)) {
          if (hero.applyItem(this.currentItem)) {
            GameCanvas.instance.showSpeechAligned(hero.unit.label + "使用了" + this.currentItem.item.name, (byte)0, (byte)0, false);
          } else {
            showGroupList();
            this.menuState = 20;
          }
        } else if (this.currentItem.item.revives)
        {
          // A revive item works only on a member at 0 life or below.
          if (hero.hp <= 0)
          {
            if (hero.applyItem(this.currentItem)) {
              GameCanvas.instance.showSpeechAligned(hero.unit.label + "使用了" + this.currentItem.item.name, (byte)0, (byte)0, false);
            } else {
              showGroupList();
              this.menuState = 20;
            }
          } else {
            GameCanvas.instance.showSpeechAligned("无法使用!", (byte)0, (byte)0, false);
          }
        } else {
          GameCanvas.instance.showSpeechAligned("无法使用!", (byte)0, (byte)0, false);
        }
      }
    }
    else if (Display2.consumeKey(10, true)) {
      this.menuState = 20;
    }
  }

  /**
   * Rank screen input. rankList must be non-null here: handleAction opens state 27 only below the
   * last rank, where buildRankList yields at least one line.
   */
  public void upgradeTrainingLevel()
  {
    Hero hero = (Hero)GameCanvas.party.elementAt(0);
    this.rankList.update();
    if ((GameCanvas.isOkPressed()) || (Display2.consumeKey(9, true)))
    {
      // Training levels index the rankTable; the last index is the cap, so level + 1 is
      // always a valid index inside this branch.
      if (hero.rank < GameCanvas.rankTable.length - 1)
      {
        // Points must cover the next rank's cost, and only the first listed rank, the next one,
        // may be chosen.
        if (GameCanvas.playerStats.points >= GameCanvas.rankTable[(hero.rank + 1)].cost)
        {
          if (this.rankList.getSelectedIndex() == 0)
          {
            showMessage(GameCanvas.instance.describeRankGains(hero.rank + 1), 1);
            
            this.menuState = 28;
          }
          else
          {
            GameCanvas.instance.showSpeechAligned("请先修行" + this.rankList.getItem(0), (byte)0, (byte)0, false);
          }
        }
        else GameCanvas.instance.showSpeechAligned("潜能不足!", (byte)0, (byte)0, false);
      }
      else {
        showMessage("恭喜您，修为已经修炼至最高，您已经成为一代高手!", 1);
        this.menuState = 29;
      }
    }
    else if (Display2.consumeKey(10, true)) {
      // Back rebuilds the list and leaves the menu.
      buildRankList();
      this.active = true;
    }
  }

  /**
   * Confirms the rank shown on the message screen. rank rises by one and the new rank's cost is
   * taken, the same amount upgradeTrainingLevel checked: rank 2 becomes 3 and points lose
   * rankTable[3].cost.
   */
  public void advanceTraining()
  {
    Hero hero = (Hero)GameCanvas.party.elementAt(0);
    if ((GameCanvas.isOkPressed()) || (Display2.consumeKey(9, true)))
    {
      if (hero.rank < GameCanvas.rankTable.length - 1)
      {
        hero.rank += 1;
        GameCanvas.playerStats.points -= GameCanvas.rankTable[hero.rank].cost;
        hero.setTrainingLevel(hero.rank);
        
        hero.refreshStats();
        buildRankList();
        updateInfoLines();
        
        // While a higher rank remains, the rank screen reopens; otherwise the top-rank message
        // (state 29) is shown.
        if (hero.rank < GameCanvas.rankTable.length - 1)
        {
          this.menuState = 27;
          GameCanvas.instance.showSpeechAligned("修炼成功!", (byte)0, (byte)0, false);
        }
        else
        {
          showMessage("恭喜您，修为已经修炼至最高，您已经成为一代高手!", 1);
          this.menuState = 29;
        }
      }
    }
    else if (Display2.consumeKey(10, true))
    {
      this.infoText = null;
      if (hero.rank < GameCanvas.rankTable.length - 1) {
        this.menuState = 27;
      } else
        this.active = true;
    }
  }

  /**
   * Closes the menu on confirm, key 9 or back.
   */
  public void quit()
  {
    if ((GameCanvas.isOkPressed()) || (Display2.consumeKey(9, true)) || (Display2.consumeKey(10, true)))
    {
      this.active = true;
    }
  }

  /**
   * handleSystemMenu builds slotList before state 30. The save goes into the selected slot, and
   * the menu returns to the system screen.
   */
  public void saveGame()
  {
    GameCanvas.instance.slotList.update();
    if ((GameCanvas.isOkPressed()) || (Display2.consumeKey(9, true)))
    {
      GameCanvas.instance.saveGame(GameCanvas.instance.slotList.getSelectedIndex());
      GameCanvas.instance.showSpeechAligned("保存成功！", (byte)0, (byte)0, false);
      this.menuState = 6;
    }
    else if (Display2.consumeKey(10, true)) {
      this.menuState = 6;
    }
  }

  /**
   * handleSystemMenu builds slotList before state 31.
   */
  public void loadRecord()
  {
    GameCanvas.instance.slotList.update();
    if ((GameCanvas.isOkPressed()) || (Display2.consumeKey(9, true)))
    {
      // Only a used slot is loaded. After loading, the rank list is rebuilt and the menu closes.
      if (GameCanvas.instance.slotUsed[GameCanvas.instance.slotList.getSelectedIndex()])
      {
        GameCanvas.instance.loadGame(GameCanvas.instance.slotList.getSelectedIndex());
        buildRankList();
        this.active = true;
      }
      else
      {
        GameCanvas.instance.showSpeechAligned("无记录！", (byte)0, (byte)0, false);
      }
      this.menuState = 6;
    }
    else if (Display2.consumeKey(10, true)) {
      this.menuState = 6;
    }
  }

  /**
   * Volume moves in steps of 20 within 0 to 100 and wraps at the ends: 40 goes to 60, right at 100
   * gives 0, and left at 0 gives 100. Music stops at 0 and resumes otherwise, but only when the
   * value changed.
   */
  public void adjustVolume()
  {
    int previousVolume = GameCanvas.instance.volume;
    
    if (GameCanvas.isLeftPressed())
    {
      if (GameCanvas.instance.volume == 0)
      {
        GameCanvas.instance.volume = 100;
      }
      else
      {
        GameCanvas.instance.volume -= 20;
        if (GameCanvas.instance.volume < 0)
        {
          GameCanvas.instance.volume = 0;
        }
      }
    }
    else if (GameCanvas.isRightPressed())
    {
      if (GameCanvas.instance.volume == 100)
      {
        GameCanvas.instance.volume = 0;
      }
      else
      {
        GameCanvas.instance.volume += 20;
        if (GameCanvas.instance.volume > 100)
        {
          GameCanvas.instance.volume = 100;
        }
      }
    }
    
    if (previousVolume != GameCanvas.instance.volume)
    {
      if (GameCanvas.instance.volume == 0) {
        GameCanvas.instance.stopMusic();
      }
      else {
        GameCanvas.instance.resumeMusic();
      }
    }
    
    if (Display2.consumeKey(10, true)) {
      this.menuState = 6;
    }
  }

  public void handleTaskListInput()
  {
    if ((GameCanvas.isOkPressed()) || (Display2.consumeKey(9, true)))
    {
      showBuffSelection();
      this.menuState = 23;
    }
    else if (Display2.consumeKey(10, true))
    {
      this.infoText = null;
      this.menuState = 0;
      if (this.canReturn) {
        GameCanvas.instance.setFlyMode(this.canReturn);
      }
    }
  }

  /**
   * Runs every frame in state 23. The list is advanced and the task card follows its selection.
   */
  public void handleTaskSelectInput() {
    this.taskList.update();
    this.taskIndex = this.taskList.getSelectedIndex();
    showBuffSelection();
    if (Display2.consumeKey(10, true)) {
      this.menuState = 5;
    }
  }

  /**
   * Left and right toggle the tab. The buy tab rebuilds the filtered list, the sell tab rebuilds
   * it from the inventory, and the card is refreshed.
   */
  public void handleTradeMenu() {
    if (GameCanvas.isLeftPressed()) {
      this.tradeTab = wrapIndex(this.tradeTab, 1, -1);
      if (this.tradeTab == 0) {
        collectItemsByType((byte)this.targetIndex);
        showPendingItem();
      } else if (collectAllEntries()) {
        showPendingItem();
      }
      
    }
    else if (GameCanvas.isRightPressed()) {
      this.tradeTab = wrapIndex(this.tradeTab, 1, 1);
      if (this.tradeTab == 0) {
        collectItemsByType((byte)this.targetIndex);
        showPendingItem();
      } else if (collectAllEntries()) {
        showPendingItem();
      }
    }
    else if ((GameCanvas.isOkPressed()) || (Display2.consumeKey(9, true)))
    {
      // Confirm starts with a quantity of 1 and opens the list of the chosen tab; selling needs at
      // least one owned entry.
      switch (this.tradeTab) {
      case 0: 
        this.tradeCount = 1;
        this.menuState = 36;
        showPendingItem();
        break;
      case 1: 
        if (collectAllEntries()) {
          this.tradeCount = 1;
          this.menuState = 37;
          showPendingItem();
        } else {
          GameCanvas.instance.showSpeechAligned("没有物品可以出售", (byte)0, (byte)0, false);
        }
        break;
      }
      
    }
    else if (Display2.consumeKey(10, true)) {
      // Leaving the shop clears the list and the special-menu flag before closing the menu.
      this.entryList.removeAllElements();
      this.fromSpecialMenu = false;
      this.active = true;
    }
  }

  /**
   * Buy list state. The cursor moves each frame and the card and unitPrice follow it. Confirm
   * opens the quantity panel unless 99 or more are already owned.
   */
  public void buyItem() {
    this.cursor.update();
    showPendingItem();
    
    int owned = 0;
    
    if ((GameCanvas.isOkPressed()) || (Display2.consumeKey(9, true)))
    {
      Object selected = getSelectedRecord();
      if ((selected instanceof InventoryItem))
        owned = GameCanvas.playerStats.getCount(((InventoryItem)selected).item);
      else if ((selected instanceof GemSet)) {
        owned = GameCanvas.playerStats.getGemCount(((GemSet)selected).gemType);
      }
      if (owned >= 99) {
        GameCanvas.instance.showSpeechAligned("你无法携带更多", (byte)0, (byte)0, false);
      } else
        this.menuState = 38;
    } else if (Display2.consumeKey(10, true)) {
      this.infoText = null;
      this.menuState = 35;
    }
  }

  /**
   * Quantity panel for buying. The tens digit is capped at 90 minus owned rounded down to tens,
   * and the ones digit at 99 - owned. Example: owning 23, tens steps stop at 70 and ones steps
   * stop at 76.
   */
  public void purchaseQuantity() {
    int owned = 0;
    
    Object selected = getSelectedRecord();
    if ((selected instanceof InventoryItem))
      owned = GameCanvas.playerStats.getCount(((InventoryItem)selected).item);
    else if ((selected instanceof GemSet)) {
      owned = GameCanvas.playerStats.getGemCount(((GemSet)selected).gemType);
    }
    if (GameCanvas.isUpPressed()) {
      if (this.amountDigit == 0) {
        if (this.tradeCount < 90 - owned / 10 * 10)
          this.tradeCount += 10;
        if (this.tradeCount > 90 - owned / 10 * 10) {
          this.tradeCount = (90 - owned / 10 * 10);
        }
      } else if ((this.amountDigit == 1) && 
        (this.tradeCount < 99 - owned))
        this.tradeCount += 1;
    }
    else if (GameCanvas.isDownPressed()) {
      if (this.amountDigit == 0) {
        if (this.tradeCount >= 10) this.tradeCount -= 10;
      } else if ((this.amountDigit == 1) && 
        (this.tradeCount > 1)) this.tradeCount -= 1;
    }
    else if (GameCanvas.isLeftPressed()) {
      this.amountDigit = wrapIndex(this.amountDigit, 1, -1);
    }
    else if (GameCanvas.isRightPressed()) {
      this.amountDigit = wrapIndex(this.amountDigit, 1, 1);
    }
    else if ((GameCanvas.isOkPressed()) || (Display2.consumeKey(9, true))) {
      // The total is unitPrice * tradeCount. After a purchase unitPrice is reset, and
      // showPendingItem sets it again on the next frame in state 36.
      if (GameCanvas.playerStats.balance >= this.unitPrice * this.tradeCount)
      {
        if ((selected instanceof InventoryItem)) {
          GameCanvas.playerStats.addItem(((InventoryItem)selected).item, this.tradeCount);
        } else if ((selected instanceof GemSet)) {
          // each piece bought is a piece of its own, with its own sockets
          for (int n = 0; n < this.tradeCount; n++)
            GameCanvas.playerStats.addGems(new GemSet(((GemSet)selected).gemType), 1);
        }
        GameCanvas.playerStats.balance -= this.unitPrice * this.tradeCount;
        this.unitPrice = 0;
        this.tradeCount = 1;
        GameCanvas.instance.showSpeechAligned("购买成功", (byte)0, (byte)0, false);
        this.menuState = 36;
      } 
      else if (GameCanvas.canSave) {
        try {
          GameCanvas.instance.showChoice("金钱不足!是否购买?", yesNoLabels, true);
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
      } else {
        GameCanvas.instance.showSpeechAligned("金钱不足", (byte)0, (byte)0, false);
      }
    } else if (Display2.consumeKey(10, true)) {
      this.tradeCount = 1;
      this.menuState = 36;
    }
  }

  /**
   * Sell list state, like buyItem, but confirm goes straight to the quantity panel (state 39) with
   * no carry limit.
   */
  public void sellStart() {
    this.cursor.update();
    showPendingItem();
    if ((GameCanvas.isOkPressed()) || (Display2.consumeKey(9, true)))
    {
      this.menuState = 39;
    } else if (Display2.consumeKey(10, true)) {
      this.infoText = null;
      this.menuState = 35;
    }
  }

  /**
   * Quantity panel for selling. The tens digit adds 10 only while tradeCount is below owned
   * rounded down to tens, clamped to owned; the ones digit stops at owned. Example: owning 27, 15
   * goes to 25, and 25 cannot step up by ten.
   */
  public void sellItem() {
    int owned = 0;
    Object selected = getSelectedRecord();
    if ((selected instanceof InventoryItem))
      owned = GameCanvas.playerStats.getCount(((InventoryItem)selected).item);
    else if ((selected instanceof GemSet)) {
      // each piece is its own entry in the list and is sold alone
      owned = GameCanvas.playerStats.containsBonusItem(((GemSet)selected).gemType);
    }
    if (GameCanvas.isUpPressed()) {
      if (this.amountDigit == 0) {
        if (this.tradeCount < owned / 10 * 10) {
          this.tradeCount += 10;
          if (this.tradeCount > owned) {
            this.tradeCount = owned;
          }
        }
      } else if ((this.amountDigit == 1) && 
        (this.tradeCount < owned)) {
        this.tradeCount += 1;
      }
    }
    else if (GameCanvas.isDownPressed()) {
      if (this.amountDigit == 0) {
        if (this.tradeCount >= 10) this.tradeCount -= 10;
      } else if ((this.amountDigit == 1) && 
        (this.tradeCount > 1)) this.tradeCount -= 1;
    }
    else if (GameCanvas.isLeftPressed()) {
      this.amountDigit = wrapIndex(this.amountDigit, 1, -1);
    }
    else if (GameCanvas.isRightPressed()) {
      this.amountDigit = wrapIndex(this.amountDigit, 1, 1);
    }
    else if ((GameCanvas.isOkPressed()) || (Display2.consumeKey(9, true))) {
      // remaining is the stack count after the sale. Gems always report 0, so selling any gem always
      // takes the list-removal branch below.
      int remaining = 0;
      if ((selected instanceof InventoryItem)) {
        GameCanvas.playerStats.addItem(((InventoryItem)selected).item, -this.tradeCount);
        remaining = ((InventoryItem)selected).count;
      } else if ((selected instanceof GemSet)) {
        GameCanvas.playerStats.addGems((GemSet)selected, -this.tradeCount);
        remaining = 0;
      }
      // The player receives unitPrice * tradeCount, where unitPrice is already a tenth of the list
      // price.
      GameCanvas.playerStats.balance += this.unitPrice * this.tradeCount;
      if (remaining > 0) {
        this.tradeCount = 1;
        GameCanvas.instance.showSpeechAligned("出售成功", (byte)0, (byte)0, false);
        this.menuState = 37;
      } else {
        // An entry sold out is removed from the shop list and the cursor count follows. An empty
        // list returns to the tab row.
        this.entryList.removeElementAt(this.cursor.getSelectedIndex());
        this.cursor.setCount(this.entryList.size());
        showPendingItem();
        GameCanvas.instance.showSpeechAligned("出售成功", (byte)0, (byte)0, false);
        this.unitPrice = 0;
        this.tradeCount = 1;
        if (this.entryList.isEmpty()) {
          this.menuState = 35;
        } else
          this.menuState = 37;
      }
    }
    else if (Display2.consumeKey(10, true)) {
      this.tradeCount = 1;
      this.menuState = 37;
    }
  }

  /**
   * Entries 0 and 1 share the slot list setup and are refused while flyActive. Entry 2 opens the
   * volume screen, 3 the help text and 4 the return confirmation.
   */
  public void handleSystemMenu() {
    if (GameCanvas.isUpPressed()) {
      this.systemMenuIndex = wrapIndex(this.systemMenuIndex, systemMenuItems.length - 1, -1);
    }
    else if (GameCanvas.isDownPressed()) {
      this.systemMenuIndex = wrapIndex(this.systemMenuIndex, systemMenuItems.length - 1, 1);
    }
    else if ((GameCanvas.isOkPressed()) || (Display2.consumeKey(9, true)))
    {
      switch (this.systemMenuIndex) {
      case 0: 
      case 1: 
        if (GameCanvas.instance.flyActive) {
          GameCanvas.instance.showSpeechAligned("在虚空境中无法使用此功能", (byte)0, (byte)0, false);
        }
        else {
          // Each of the three slots shows its name and time when used, and otherwise the shared
          // empty label.
          String[] slotLabels = new String[3];
          for (int n = 0; n < 3; n++) {
            if (GameCanvas.instance.slotUsed[n])
              slotLabels[n] = (GameCanvas.instance.slotNames[n] + " (" + GameCanvas.instance.slotTimes[n] + ")");
            else
              slotLabels[n] = GameCanvas.emptyLabel;
          }
          int rowHeight = Display2.bigFont.getHeight() + 5;
          GameCanvas.instance.slotList = new Animator(slotLabels, Display2.clipW - 50, rowHeight, 3, Display2.bigFont);
          
          if (this.systemMenuIndex == 0)
            this.menuState = 30;
          else if (this.systemMenuIndex == 1) {
            this.menuState = 31;
          }
        }
        break;
      case 2: 
        this.menuState = 32;
        break;
      case 3: 
        // Help text is wrapped to width 166 and shown 168 pixels high.
        int width = 166;
        int helpHeight = 168;
        GameCanvas.instance.helpText = new MenuItem("《游戏介绍》\n经脉闭塞的穆小白偶然吞下妖异黑珠,又在机缘巧合之下与霜儿双修从而觉醒。一代邪神是否就此降临？然而大陆的另一侧——天邪教，又孕育着怎样的阴谋?我们主角的命运究竟如何？更多精彩故事，尽在《天珠情缘-真仙道》。\n《游戏说明》\n本游戏采用传统RPG战斗形式，主角一次次的奇遇，最终破坏了天邪教的阴谋。然而更大的阴谋就此开始。\n《游戏帮助》\n移动：方向键及2,4,6,8键\nNPC对话：确认键及5键\n菜单，确认：左软键\n返回，进入商场：右软键\n飞行：1键\n查看当前地图掉落：7键\n0键：天力炼体", width, Display2.bigFont, defaultColor, (byte)1);
        
        GameCanvas.instance.helpText.setBounds(helpHeight, Display2.bigFont.getHeight(), 1);
        this.menuState = 33;
        break;
      case 4: 
        this.menuState = 34;
      }
      
    }
    else if (Display2.consumeKey(10, true)) {
      this.menuState = 0;
      if (this.canReturn) {
        GameCanvas.instance.setFlyMode(this.canReturn);
      }
    }
  }

	
	/**
	 * Groups the pieces by set id and returns the eight bonus fields of the setBonusTable entry whose
	 * setId is the set id and whose pieceCount equals the piece count. A null piece counts as set id
	 * -1 and belongs to no group. If several groups match, the last match in items order
	 * overwrites the earlier ones. With no match, all eight values stay 0.
	 */
	public int[] computeSetBonus(BonusItem[] items) {
		int[] setIds = new int[items.length];
		int[] groupSizes = new int[items.length];
		int[] groupIds = new int[items.length];
		for (int i = 0; i < items.length; ++i) {
			if (items[i] != null) {
				setIds[i] = items[i].setIndex;
			} else {
				setIds[i] = -1;
			}
			groupSizes[i] = 0;
			groupIds[i] = -1;
		}
		// group the items by set id, counting the pieces of each set
		int groupCount = 0;
		int clearedCount = 0;
		// Each pass takes the first remaining set id, moves all of its pieces into group
		// groupCount, and stops once every entry is -1. Example: set ids [7, 7, null, 3, null]
		// give group 0 = set 7 with 2 pieces and group 1 = set 3 with 1 piece after two passes.
		do {
			clearedCount = 0;
			int currentId = 0;
			for (int i = 0; i < setIds.length; ++i) {
				if (setIds[i] != -1) {
					currentId = setIds[i];
					break;
				}
			}
			for (int i = 0; i < setIds.length; ++i) {
				if (currentId == setIds[i]) {
					groupIds[groupCount] = setIds[i];
					groupSizes[groupCount] += 1;
					setIds[i] = -1;
				}
			}
			for (int i = 0; i < setIds.length; ++i) {
				if (setIds[i] == -1) {
					clearedCount += 1;
				}
			}
			groupCount += 1;
		} while (clearedCount < setIds.length);
		// effects has eight slots in the order maxHp, maxQi, costHp, attack, defense, dodge, crit,
		// agility. That order is why calcStatChange reads attack from slot 3.
		int[] effects = new int[8];
		for (int i = 0; i < groupIds.length; ++i) {
			if (groupIds[i] != -1) {
				for (int j = 0; j < GameCanvas.setBonusTable.length; ++j) {
					// pieceCount holds the piece count the bonus needs. Example: two pieces of set 7
					// match only an entry with setId 7 and pieceCount 2.
					if (groupIds[i] == GameCanvas.setBonusTable[j].setId && groupSizes[i] == GameCanvas.setBonusTable[j].pieceCount) {
						effects[0] = GameCanvas.setBonusTable[j].maxHpGain;
						effects[1] = GameCanvas.setBonusTable[j].maxQiGain;
						effects[2] = GameCanvas.setBonusTable[j].costHp;
						effects[3] = GameCanvas.setBonusTable[j].attackBonus;
						effects[4] = GameCanvas.setBonusTable[j].defenseBonus;
						effects[5] = GameCanvas.setBonusTable[j].dodgeBonus;
						effects[6] = GameCanvas.setBonusTable[j].critBonus;
						effects[7] = GameCanvas.setBonusTable[j].agility;
					}
				}
			}
		}
		return effects;
	}

	/**
	 * Steps v by delta within 0 to maxVal inclusive, wrapping at either end: wrapIndex(0, 4, -1)
	 * gives 4 and wrapIndex(4, 4, 1) gives 0. Callers pass the last valid index, not the count.
	 */
	private int wrapIndex(int v, int maxVal, int delta) {
		int val = v + delta;
		if (delta < 0) {
			if (val < 0)
				val = maxVal;
		} else if (val > maxVal) {
			val = 0;
		}
		return val;
	}

	/**
	 * Draws the whole inlay panel for the current menuState. The grid shows two rows of four
	 * cells. Once the selector row passes 1, the view scrolls so that rows itemSelector.row-1 and
	 * itemSelector.row fill the two visible rows.
	 */
	public void paintInlay(Graphics g, int panelX, int panelY) {
		Display2.applyClip(g);
		g.setColor(0x412B13);
		g.fillRect(panelX, panelY, panelWidth, panelHeight);
		drawPanelBorder(g, panelX + 1, panelY + 16, panelWidth - 2, 74);
		drawBevelFrame(g, panelX + 3, panelY + 16 + 2, panelWidth - 6, 69);
		Display2.applyClip(g);
		int cellGap = 26;
		// The grid is right-aligned with four cells of slot width + 5. Its top is 208 - 52 - 16 =
		// 140.
		int gridX = panelWidth - (slotImage.getWidth() + 5) * 4;
		int gridY = panelHeight - 2 * cellGap - 16;
		String[] gemActionLabels = {"镶嵌", "拆除"};
		GameCanvas.drawFrame(g, panelX + 3, panelY + cellGap - 7, panelWidth / 2 - 2, 67, true);
		Display2.applyClip(g);
		drawPanelBorder(g, panelX + 1, panelY + cellGap + 64, panelWidth - 2, 118);
		drawBevelFrame(g, panelX + 3, panelY + cellGap + 64 + 2, panelWidth - 6, 113);

		for (int i = 0; i < 4; ++i) {
			Display2.applyClip(g);
			g.setColor(0x381C00);
			g.fillRect(panelX + panelWidth / 2 + 2, panelY + cellGap + i * 16 - 5, panelWidth / 2 - 8, 15);
			g.setColor(0x594520);
			g.fillRect(panelX + 2 + panelWidth / 2 + Display2.bigFont.stringWidth("宽度") + 5, panelY + cellGap + i * 16 - 5 + 1, panelWidth / 2 - Display2.bigFont.stringWidth("宽度") - 14, 13);
		}

		// The two gem actions are drawn 29 pixels apart, with the one in gemAction highlighted.
		for (int i = 0; i < 2; ++i) {
			if (i == this.gemAction) {
				Draw.drawRegion(g, this.panelImages[1], 1, this.panelImages[1].getWidth(), this.panelImages[1].getHeight() / 2, 0, panelX + 5, panelY + gridY + i * 29);
			} else {
				Draw.drawRegion(g, this.panelImages[1], 0, this.panelImages[1].getWidth(), this.panelImages[1].getHeight() / 2, 0, panelX + 5, panelY + gridY + i * 29);
			}

			Draw.drawText(g, this.glyphImage, gemActionLabels[i], "等级血攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱蓝眩晕昏睡中毒秒杀敏捷镶嵌拆除", panelX + 18, panelY + 3 + gridY + i * 29, 0, 0);
		}

		for (int i = 0; i < 2; ++i) {
			for (int j = 0; j < 4; ++j) {
				Draw.drawImage(g, this.slotImage, panelX + gridX + j * cellGap, panelY + gridY + i * cellGap, 0);
			}
		}

		int cellStep = this.slotImage.getWidth() + 2;
		// States 41, 44 and 45 show the selected piece with its sockets and the piece grid; state
		// 42 shows the stone grid; state 40 leaves the grid empty.
		if (menuState != GEMSELECT && menuState != GEMINLAYCHOICE && menuState != GEMEXCHANGE) {
			if (menuState == GEMINLAY) {
				// While in state 42, displayList points at the stones. The handler sets it back to
				// the piece list when leaving that state.
				this.displayList = GameCanvas.playerStats.getStones();
				Display2.applyClip(g);

				for (int index = 0; index < this.displayList.size(); ++index) {
					InventoryItem stone = (InventoryItem) this.displayList.elementAt(index);
					int col = index % 4;
					int row = index / 4;
					int count = stone.count;
					int digitWidth = ("" + stone.count).length() * 6 - (("" + stone.count).length() - 1);
					if (this.itemSelector.row > 1) {
						// Example: itemSelector.row 3 draws rows 2 and 3, and shifts them up by 2 cell
						// steps so that row 2 lands on the first visible row.
						if (row >= this.itemSelector.row - 1 && row <= this.itemSelector.row) {
							this.drawItemIcon(g, panelX + gridX + col * cellStep, panelY + gridY - (this.itemSelector.row - 1) * cellStep + row * cellStep, stone.item.level, stone.item.rarity);
							this.drawNumber(g, this.whiteDigits, count, panelX + gridX + col * cellStep + 22 - digitWidth, panelY + gridY - (this.itemSelector.row - 1) * cellStep + row * cellStep + 15);
						}
					} else if (row < 2) {
						this.drawItemIcon(g, panelX + gridX + col * cellStep, panelY + gridY + row * cellStep, stone.item.level, stone.item.rarity);
						this.drawNumber(g, this.whiteDigits, count, panelX + gridX + col * cellStep + 22 - digitWidth, panelY + gridY + row * cellStep + 15);
					}
				}
			}
		} else {
			Display2.applyClip(g);
			int infoTop = 65;
			if (this.selectedItem != null) {
				this.drawVerticalText(g, this.selectedItem.gemType.name, 10 + panelX, panelY + 16 + 6, 16711935, 16777215);
				if (GameCanvas.artifactAnimation != null) {
					int pose = 0;
					// The artifact pose is chosen from equipType: 0 to 2 use set 6, 3 and 4 set 0,
					// 5 set 1, 6 set 5 and 7 set 2; any other value keeps set 0.
					switch (this.selectedItem.gemType.equipType) {
						case 0:
						case 1:
						case 2:
							pose = 6;
							break;
						case 3:
						case 4:
							pose = 0;
							break;
						case 5:
							pose = 1;
							break;
						case 6:
							pose = 5;
							break;
						case 7:
							pose = 2;
					}

					GameCanvas.artifactAnimation.drawFrame(g, pose, Draw.frameCount % this.animFrames, panelX + 45, panelY + 16 + 55, false);
				}

				int boxHeight = 15;

				for (int line = 0; line < this.attrCount; ++line) {
					this.drawLabeledBox(g, this.detailLines[line], panelX + panelWidth / 2 + 2, panelY + 16 + 5 + line * (boxHeight + 1), panelWidth / 2 - 8, boxHeight);
					this.drawNumber(g, this.yellowDigits, this.attrValues[line], panelX + panelWidth / 2 + 31, panelY + 16 + 11 + line * (boxHeight + 1));
				}
			}

			Display2.applyClip(g);

			// Three socket rows. A filled socket shows the gem's name and effects, an empty one
			// shows the no-gem text, and a row past the piece's socket count shows only the closed
			// button image.
			for (int slot = 0; slot < 3; ++slot) {
				if (this.selectedItem.gems != null) {
					if (slot < this.selectedItem.gems.length) {
						if (this.selectedItem.gems[slot] != null) {
							Draw.drawImage(g, this.button3Image, panelX + 5, panelY + infoTop + 16 + 12 + slot * 16, 0);
							Display2.applyClip(g);
							Display2.bigFont.drawString(g, this.selectedItem.gems[slot].name, panelX + 20, panelY + infoTop + 16 + 12 + slot * 16, 16777215);
							int nameWidth = Display2.bigFont.stringWidth(this.selectedItem.gems[slot].name);
							Display2.bigFont.drawString(g, this.selectedItem.gems[slot].describeEffects(), panelX + 20 + nameWidth, panelY + infoTop + 16 + 12 + slot * 16, 16777215);
						} else {
							Draw.drawImage(g, this.button2Image, panelX + 5, panelY + infoTop + 16 + 12 + slot * 16, 0);
							Display2.applyClip(g);
							Display2.bigFont.drawString(g, "无宝石", panelX + 20, panelY + infoTop + 16 + 12 + slot * 16, 16777215);
						}
					} else {
						Draw.drawImage(g, this.button1Image, panelX + 5, panelY + infoTop + 16 + 12 + slot * 16, 0);
					}
				}
			}

			for (int index = 0; index < this.displayList.size(); ++index) {
				GemSet gemSet = (GemSet) this.displayList.elementAt(index);
				int col = index % 4;
				int row = index / 4;
				int count = 1;
				int digitWidth = ("" + count).length() * 6 - (("" + 1).length() - 1);
				if (this.itemSelector.row > 1) {
					if (row >= this.itemSelector.row - 1 && row <= this.itemSelector.row) {
						this.drawEquipIcon(g, panelX + gridX + col * cellStep, panelY + gridY - (this.itemSelector.row - 1) * cellStep + row * cellStep, gemSet.gemType.iconX, gemSet.gemType.tier);
						this.drawNumber(g, this.whiteDigits, count, panelX + gridX + col * cellStep + 22 - digitWidth, panelY + gridY - (this.itemSelector.row - 1) * cellStep + row * cellStep + 15);
					}
				} else if (row < 2) {
					this.drawEquipIcon(g, panelX + gridX + col * cellStep, panelY + gridY + row * cellStep, gemSet.gemType.iconX, gemSet.gemType.tier);
					this.drawNumber(g, this.whiteDigits, count, panelX + gridX + col * cellStep + 22 - digitWidth, panelY + gridY + row * cellStep + 15);
				}
			}
		}

		// Cursor placement: state 45 points at the socket row, and states 41 and 42 point at the
		// grid cell, held on the second visible row once the grid has scrolled. Only state 42
		// shows the stone card.
		if (menuState != GEMMENU) {
			if (menuState != GEMSELECT && menuState != GEMINLAY) {
				if (menuState == GEMINLAYCHOICE) {
					Draw.drawImage(g, this.cursorImage, panelX + 38, panelY + 95 + gemSlotIndex * 16, 0);
				} else if (menuState == GEMEXCHANGE) {
				}
			} else {
				if (this.itemSelector.row > 1) {
					Draw.drawImage(g, this.cursorImage, panelX + gridX + this.itemSelector.column * cellStep + 5, panelY + gridY + 1 * cellStep + 14, 0);
				} else {
					Draw.drawImage(g, this.cursorImage, panelX + gridX + this.itemSelector.column * cellStep + 5, panelY + gridY + this.itemSelector.row * cellStep + 14, 0);
				}

				if (menuState == GEMINLAY) {
					drawInfoPopup(g, panelX + 12, panelY + gridY - this.infoTextHeight - 22);
				}
			}
		}

		if (menuState == GEMEXCHANGE) {
			drawDismantleMenu(g, panelX + (panelWidth - (Display2.bigFont.getHeight() * 4 + 10)) / 2, panelY + (panelHeight - 25) / 2, this.dismantleIndex);
		}

		int scrollHeight = 50;
		// Scroll steps are the rows beyond the first with four cells per row, raised to 1.
		int pageCount = (this.displayList.size() - 1) / 4;
		if (pageCount == 0) {
			pageCount = 1;
		}

		this.drawScrollBar(g, panelX + gridX + 4 * cellStep, panelY + gridY, scrollHeight, pageCount, this.itemSelector.scrollPosition());
		Display2.applyClip(g);
		Draw.drawImage(g, this.titleImage, panelX + (panelWidth - this.titleImage.getWidth()) / 2, panelY - 8, 0);
		this.titleSprites.draw(g, 20, panelX + panelWidth / 2, panelY + 5, false);
	}

	/**
	 * Opens the gem screen on its first choice, with every cursor at the top.
	 */
	public void initArtifactMenu() {
		this.gemAction = 0;
		this.gemSlotIndex = 0;
		this.dismantleIndex = 0;
	}

	/**
	 * Gem screen input, one branch per state: 40 chooses inlay or strip, 41 chooses a piece, 42
	 * chooses a stone to socket, 45 chooses a socket, and 44 chooses how to strip it.
	 */
	public void handleGemMenuInput() {
		if (this.menuState == GEMMENU) {// 40
			if (Display2.consumeKey(1, true) || Display2.consumeKey(19, true)) {// 下
				this.gemAction = this.wrapIndex(this.gemAction, 1, 1);
			}

			if (Display2.consumeKey(0, true) || Display2.consumeKey(13, true)) {// 上
				this.gemAction = this.wrapIndex(this.gemAction, 1, -1);
			}

			if (GameCanvas.isOkPressed() || Display2.consumeKey(9, true)) {
				if (this.gemAction == 0) {
					// Each mode needs a non-empty piece list before state 41 opens. The list,
					// effects and card are then built for the piece under the cursor.
					if (GameCanvas.playerStats.getGemsWithEmptySlot().size() > 0) {
						this.menuState = GEMSELECT;//41
						this.showMenuList();
						this.buildEffectList(this.selectedItem);
						this.showItemDescription(this.selectedItem, 1);
						this.displayList = GameCanvas.playerStats.getGemsWithEmptySlot();
					} else {
						GameCanvas.instance.showSpeechAligned("无可以镶嵌的装备", (byte) 0, (byte) 0, false);
					}
				} else if (this.gemAction == 1) {
					if (GameCanvas.playerStats.getSocketedGems().size() > 0) {
						this.menuState = GEMSELECT;// 41
						this.showMenuList();
						this.showItemDescription(this.selectedItem, 1);
						this.buildEffectList(this.selectedItem);
						this.displayList = GameCanvas.playerStats.getSocketedGems();
					} else {
						GameCanvas.instance.showSpeechAligned("无可拆除的装备", (byte) 0, (byte) 0, false);
					}
				}
			}

			if (Display2.consumeKey(10, true)) {
				this.menuState = 0;
			}
		} else if (this.menuState == GEMSELECT) {// 41
			// The list and card are rebuilt every frame, so they follow the cursor and any change
			// to the stock.
			this.itemSelector.update();
			this.showMenuList();
			this.buildEffectList(this.selectedItem);
			if (this.gemAction == 0) {
				this.displayList = GameCanvas.playerStats.getGemsWithEmptySlot();
			} else if (this.gemAction == 1) {
				this.displayList = GameCanvas.playerStats.getSocketedGems();
			}

			if (Display2.consumeKey(10, true)) {
				this.menuState = GEMMENU;//40
			}

			if (GameCanvas.isOkPressed() || Display2.consumeKey(9, true)) {
				if (this.gemAction == 0) {
					// The piece is fetched again from the list at the selected index. Socketing
					// also needs at least one stone.
					this.selectedItem = (GemSet) GameCanvas.playerStats.getGemsWithEmptySlot().elementAt(this.itemSelector.getSelectedIndex());
					this.cellRow = this.itemSelector.getSelectedIndex();
					if (this.selectedItem.hasEmptySlot()) {
						if (GameCanvas.playerStats.getStones().size() > 0) {
							menuState = GEMINLAY;//42
							showMenuList();
						} else {
							GameCanvas.instance.showSpeechAligned("没有可镶嵌的宝石", (byte) 0, (byte) 0, false);
						}
					} else {
						GameCanvas.instance.showSpeechAligned(this.selectedItem.gemType.name + "无法镶嵌", (byte) 0, (byte) 0, false);
					}
				} else if (this.gemAction == 1) {
					if (GameCanvas.playerStats.getSocketedGems().size() > 0) {
						this.selectedItem = (GemSet) GameCanvas.playerStats.getSocketedGems().elementAt(this.itemSelector.getSelectedIndex());
						this.gemSlotIndex = 0;
						this.menuState = GEMINLAYCHOICE;// 45
					} else {
						GameCanvas.instance.showSpeechAligned("无可拆除的装备", (byte) 0, (byte) 0, false);
						this.menuState = GEMMENU;// 40
					}
				}
			}
		} else if (this.menuState == GEMINLAY) {// 42
			this.itemSelector.update();
			this.showMenuList();
			{//确定
				if (GameCanvas.isOkPressed() || Display2.consumeKey(9, true)) {
					this.currentItem = (InventoryItem) GameCanvas.playerStats.getStones().elementAt(this.itemSelector.getSelectedIndex());
					if (this.selectedItem.hasEmptySlot()) {
						// A skill stone, one with bag index 3 and a skillId of 0 or more, fits
						// only a piece that has none yet (lastSkillId -1). Other stones fit any
						// free socket.
						if (this.currentItem.item.bagIndex == 3 && this.currentItem.item.skillId >= 0) {//skill stone
							if (selectedItem.lastSkillId == -1) {
								selectedItem.addGem(currentItem.item);
								GameCanvas.playerStats.addItem(this.currentItem.item, -1);
								GameCanvas.instance.showSpeechAligned(this.selectedItem.gemType.name + "镶嵌了" + this.currentItem.item.name, (byte) 0, (byte) 0, false);
								// The grid stays on the stones while any remain; running out
								// returns to the piece list.
								if (GameCanvas.playerStats.getStones().size() <= 0) {
									this.menuState = GEMSELECT;// 41
									this.showMenuList();
									if (this.gemAction == 0) {
										this.displayList = GameCanvas.playerStats.getGemsWithEmptySlot();
									} else if (this.gemAction == 1) {
										this.displayList = GameCanvas.playerStats.getSocketedGems();
									}
								}
							} else {
								GameCanvas.instance.showSpeechAligned(this.selectedItem.gemType.name + "无法镶嵌更多的技能宝石了", (byte) 0, (byte) 0, false);
							}
						} else {//not a skill stone
							this.selectedItem.addGem(this.currentItem.item);
							GameCanvas.playerStats.addItem(this.currentItem.item, -1);
							GameCanvas.instance.showSpeechAligned(this.selectedItem.gemType.name + "镶嵌了" + this.currentItem.item.name, (byte) 0, (byte) 0, false);
							if (GameCanvas.playerStats.getStones().size() <= 0) {
								this.menuState = GEMSELECT;// 41
								this.showMenuList();
								if (this.gemAction == 0) {
									this.displayList = GameCanvas.playerStats.getGemsWithEmptySlot();
								} else if (this.gemAction == 1) {
									this.displayList = GameCanvas.playerStats.getSocketedGems();
								}
							}
						}
					} else {
						GameCanvas.instance.showSpeechAligned(this.selectedItem.gemType.name + "无法镶嵌更多的宝石了", (byte) 0, (byte) 0, false);
					}
				}

				if (Display2.consumeKey(10, true)) {
					this.menuState = GEMSELECT;// 41
					if (this.gemAction == 0) {
						this.displayList = GameCanvas.playerStats.getGemsWithEmptySlot();
					} else if (this.gemAction == 1) {
						this.displayList = GameCanvas.playerStats.getSocketedGems();
					}
				}
			}
		} else if (this.menuState == GEMINLAYCHOICE) {// 45
			if ((Display2.consumeKey(1, true) || Display2.consumeKey(19, true))) {//下
				// gemSlotIndex wraps over all sockets of the piece, filled or empty.
				this.gemSlotIndex = this.wrapIndex(this.gemSlotIndex, this.selectedItem.gems.length - 1, 1);
			}

			if ((Display2.consumeKey(0, true) || Display2.consumeKey(13, true))) {//上
				this.gemSlotIndex = this.wrapIndex(this.gemSlotIndex, this.selectedItem.gems.length - 1, -1);
			}

			// Each path through the loop ends in break, so the body runs at most once and works as
			// a single test.
			while (GameCanvas.isOkPressed() || Display2.consumeKey(9, true)) {
				ItemDef gem;
				if (this.selectedItem.gems[this.gemSlotIndex] == null) {
					GameCanvas.instance.showSpeechAligned(this.selectedItem.gemType.name + "的第" + (this.gemSlotIndex + 1) + "个孔上没有镶嵌宝石", (byte) 0, (byte) 0, false);
					break;
				}

				gem = this.selectedItem.gems[this.gemSlotIndex];
				this.currentItem = new InventoryItem(gem, 1);
				menuState = GEMEXCHANGE;//44
				break;
			}

			if (Display2.consumeKey(10, true)) {//返回
				this.gemSlotIndex = 0;
				this.menuState = GEMSELECT;//41
			}
		} else if (this.menuState == GEMEXCHANGE) {//拆除
			if ((Display2.consumeKey(1, true) || Display2.consumeKey(19, true))) {
				this.dismantleIndex = this.wrapIndex(this.dismantleIndex, 1, 1);
			}

			if ((Display2.consumeKey(0, true) || Display2.consumeKey(13, true))) {
				this.dismantleIndex = this.wrapIndex(this.dismantleIndex, 1, -1);
			}

			{//确定
				if (GameCanvas.isOkPressed() || Display2.consumeKey(9, true)) {
					ItemDef removedGem;
					// dismantleIndex 0 calls removeGem and gives nothing back. dismantleIndex 1 costs
					// one item with id 28, and the gem is returned to the inventory. The 炫彩石不足
					// notice shows when that item is missing.
					if (this.dismantleIndex == 0) {
						removedGem = this.selectedItem.gems[this.gemSlotIndex];
						if (this.selectedItem.removeGem(this.gemSlotIndex)) {
							GameCanvas.instance.showSpeechAligned(this.selectedItem.gemType.name + "拆除了" + removedGem.name, (byte) 0, (byte) 0, false);
						}
					} else if (this.dismantleIndex == 1) {
						if (GameCanvas.countItem(28) > 0) {
							removedGem = this.selectedItem.takeGem(this.gemSlotIndex);
							GameCanvas.instance.showSpeechAligned(this.selectedItem.gemType.name + "拆除了" + removedGem.name, (byte) 0, (byte) 0, false);
							GameCanvas.instance.adjustCount(removedGem.id, 1, true);
							GameCanvas.instance.adjustCount(28, -1, true);
						} else {
							GameCanvas.instance.showSpeechAligned("炫彩石不足", (byte) 0, (byte) 0, false);
						}
					}

					// After stripping, the socket screen stays open while the piece still holds a
					// gem. Otherwise it falls back to the piece list, or to state 40 when no
					// socketed piece is left.
					if (this.selectedItem.hasGem()) {
						menuState = GEMINLAYCHOICE;//45
					} else {
						GameCanvas.instance.showSpeechAligned(this.selectedItem.gemType.name + "没有可拆除的宝石", (byte) 0, (byte) 0, false);
						if (GameCanvas.playerStats.getSocketedGems().size() > 0) {
							this.menuState = GEMSELECT;// 41
							this.gemSlotIndex = 0;
							this.displayList = GameCanvas.playerStats.getSocketedGems();
							this.showMenuList();
						} else {
							GameCanvas.instance.showSpeechAligned("无可拆除的装备", (byte) 0, (byte) 0, false);
							this.menuState = GEMMENU;// 40
						}
					}
				}
				if (Display2.consumeKey(10, true)) {//返回
					this.menuState = GEMINLAYCHOICE;//45
				}
			}
		}
	}

	/**
	 * Draws text one character per line, lineHeight apart, as used for the piece name down the
	 * inlay panel; a three-character name takes three rows.
	 */
	public void drawVerticalText(Graphics g, String text, int x, int y, int color, int borderColor) {
		String[] chars = new String[text.length()];
		int end = 1;

		for (int i = 0; i < chars.length; ++i) {
			// The running end index makes each entry substring(i, i + 1), a single character.
			chars[i] = text.substring(i, end);
			++end;
		}

		int lineHeight = Display2.bigFont.lineHeight();

		for (int i = 0; i < chars.length; ++i) {
			Display2.bigFont.drawText(g, chars[i], x, y + i * lineHeight, color, borderColor, (byte) 1);
		}
	}
}
