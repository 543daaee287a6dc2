package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Image;

public class GameMenu {

    public boolean active;
    public static int screenWidth;	// 屏幕宽
    public static int screenHeight;    // 屏幕高
    public static int panelWidth;
    public static int panelHeight;
    public static final int fontHeight = Display2.bigFont.getHeight();
    public PackedResources controller;	// 文件资源访问器
    /**
     * Experience thresholds, in ascending order.
     */
    public static final short[] expThresholds = {3000, 5000};
    public static final String[] actionLabels = {"血", "蓝", "攻击", "防御", "闪避", "暴击"};
    public static final String[] mainMenuItems = {"保存游戏 modder77 BT", "读取进度", "游戏设置", "游戏帮助", "回主菜单"};
    public static final String[] statLabels = {"等级", "血", "攻", "防", "闪", "暴"};
    public static final String[] equipSlotNames = {"武", "防", "饰", "帽", "鞋"};
    public static final String[] itemTypeSuffixes = {"器", "具", "品", "子", "子"};
    public static final String[] itemCategories = {"物品", "特殊", "任务"};
    public static final String[] equipCategories = {"物品", "装备"};
    public static final String[] upgradeOptions = {"升级", "取消"};
    public static final String[] dismantleOptions = {"普通拆除", "完美拆除"};
    public static final String[] itemActions = {"使用", "升级", "取消"};
    public static final String[] useActions = {"使用", "取消"};
    public static final String[] levelInfoLabels = {"你正处于：", "下一级别：", "升级需潜能："};
    public static final String[] setBonusLabels = {"二件:", "三件:", "四件:"};
    public static final String[] statNames = {"生命", "真气", "攻击力", "防御力", "闪避", "暴击", "敏捷"};
    public static final String[] divineSkillLabels = {"神器技能：", "初阶:", "中阶:", "高阶:"};
    public static final String[] swordSpiritLabels = {"剑灵技能：", "初阶:", "中阶:", "高阶:"};
    public static final String[] bonusTexts = {"攻击多个目标", "偷窃目标物品", "提升异常抗性", "提升技能攻击", "提升速度"};
    public static final String[] enemyEffects = {"使敌人变成动物", "使敌人眩晕", "恢复我方生命", "使敌人混乱", "攻击全部敌人"};
    public static final String[] tierNames = {"（初阶）", "（中阶）", "（高阶）"};
    public static final String[] tradeLabels = {"购买", "出售"};
    public static final String[] rankNames = {"御师", "天师", "天尊", "天宗", "天精", "天虚", "天道", "天王", "天帝", "天神"};
    public static final String[] elementNames = {"黄", "玄", "地", "天"};
    public static final String[] yesNoLabels = {"是", "否"};
    public String[] detailLines;
    MenuPanel activeCommand;
    MenuPanel innerPanel;
    MenuPanel outerPanel;
    int cellRow;
    public int bottomOffset;
    private String[] cachedValues = new String[4];
    private String[] cachedLabels = new String[4];
    int nameWidth;
    int rowOffset;
    int gemSlotIndex;
    GemSet selectedItem;
    Skill playerData;
    InventoryItem currentItem;
    public Image[] panelImages;
    public Image[] barImages;
    private int frameTick;
    private int frameLimit;
    private int inputState;
    private int heroIndex;
    private int equipSlot;                            // 当前装备部位
    Pager equipSelector;
    int selectedButton;
    public int[] attrValues = new int[6];
    public int[] baseStats = new int[6];
    public int[] equipIds;
    public int[] cursorSlots = new int[4];
    public String statusText;
    Animator expBar;
    public int attrCount;
    MenuPanel detailPanel;
    public int skillIndex;
    public Animation[] actionSprites;
    private int entryIndex = 0;
    private int cursorRow;
    private int cursorCol;
    private int fadeStep;
    Pager bagItems;
    private int actionMode;
    Pager categorySelector;
    Pager itemSelector;
    private int detailOffset;
    private int columnIndex;
    private Animator currentTask;
    public int descriptionRows;
    private Animator colorSlider;
    private String[] infoLines = new String[3];
    /**
     * Offsets per animation frame for the bobbing arrow: 8 frames that rise to 2 and fall back.
     */
    public static final int[] arrowOffsets = {0, 0, 1, 1, 2, 2, 1, 1};
    private int hoverIndex;
    public byte menuState;                            // 菜单状态
    int lastAction = 0;
    public static final int[] buttonColors = {6901004, 14595689};
    public static final int[] buttonColors2 = {12563239, 14932035};
    public static final int[] panelColors = {4270867, 4270867};
    public static final int[] barColors = {64767, 933745};
    public static final int[] textColors = {2569663, 11351};
    public static final int[] highlightColors = {16777215, 385536, 8388783, 16737792};
    /**
     * Color tags in the same order as highlightColors; for example index 1 matches 385536, which
     * is 0x05E200.
     */
    public static final String[] colorTags = {"<c=ffffff,000000,1>", "<c=05e200,000000,1>", "<c=8000af,000000,1>", "<c=ff6600,000000,1>"};
    public static final Color defaultColor = new Color(16777215, 0, (byte) 0);
    public static final int[] highlightColors2 = {9032, 933745};
    public static final int[] dimColors = {615760, 1872759};
    /**
     * Widths of the cells in a row; together 18 + 61 + 61 + 33 = 173, which is just under
     * panelWidth (176).
     */
    public int[] cellSizes = {18, 61, 61, 33};
    public int targetIndex;
    public boolean fromSpecialMenu;
    /**
     * Refilled by the collect methods; it holds GemSet and InventoryItem objects mixed together,
     * so readers must check the type before casting.
     */
    private Vector entryList = new Vector();  // 按类型收集的宝石与装备条目
    Pager cursor;
    private int cursorOffset;
    private int dialogIndex;
    private int choiceIndex;
    private int detailIndex;
    private Image titleImage;       // biao
    private Image dialogImage;      // d
    private Image button1Image;     // anniu1
    private Image button2Image;     // anniu2
    private Image button3Image;     // anniu3
    private Animation closeButton;  // biaoti
    private Animation digitSprites; // lv
    private Image levelFrameImage;  // lv2
    private Image digitStrip;       // lv3
    private Image slotImage;        // itemback
    private Image equipIconImage;   // equipicon
    private Image arrowImage;       // systemicon
    private Image shopSeImage;      // shopse
    private Image digitImages;      // num_white
    private Image decreaseFont;     // num_red
    private Image coinImage;        // num_yellow
    private Image increaseFont;     // num_green
    private Image arrowIcon;        // xiegang_w
    private Image[] iconImages;     // rolehead_
    private Image[] barImages2;     // x0, x1
    private Image actionImage;      // wenzi
    private Image selectedIconImage; // yin
    private Image cursorImage;      // xiaojian
    public Image barImage;          // bar
    private Image rankIcon;         // jineng
    private Image tabImage;         // yao
    private Image decorImage;
    private Image coinImage2;       // qiandai
    private Image checkImage;       // zz
    private Animation[] heroButtons;
    byte[] petStates;
    Vector pendingEntries = new Vector();
    boolean canReturn;
    int markX;
    int markY;

    /**
     * Sets fixed screen and panel sizes; these fields are static, so every instance shares them.
     */
    public GameMenu() {
        screenWidth = 240;
        screenHeight = 320;
        panelWidth = 176;
        panelHeight = 208;
        active = true;
    }

    /**
     * Rebuilds every pager from the current bag sizes, so counts changed outside the menu are
     * picked up each time it opens. Stats are saved before images load, and the scroll is reset
     * last.
     */
    public void enter() {
        active = false;
        heroIndex = 0;
        equipSlot = 0;
        // The equipment pager always starts on gem bag 0, because equipSlot was just set to 0.
        equipSelector = new Pager(GameCanvas.playerStats.gemBags[equipSlot].size(), 2, 5);
        bagItems = new Pager(GameCanvas.playerStats.itemBags[0].size(), 3, 5);
        // The category pager covers the first two item groups together, so its count is the sum of
        // both sizes.
        categorySelector = new Pager(GameCanvas.playerStats.getItemGroups()[0].size() + GameCanvas.playerStats.getItemGroups()[1].size(), 3, 5);
        itemSelector = new Pager(GameCanvas.playerStats.getExtraItems().size(), 2, 4);
        entryIndex = 0;
        activeCommand = null;
        saveStats();
        getNextSkill(GameCanvas.pendingEffects);
        canReturn = GameCanvas.instance.hero.returnable;
        loadAllImages();
        resetScroll();
        menuState = 0;
    }

    /**
     * Resets the same paging and cached state as enter(), then opens the menu directly in the
     * given state instead of state 0.
     */
    public void handleAction(int action) {
        active = false;
        heroIndex = 0;
        equipSlot = 0;
        equipSelector = new Pager(GameCanvas.playerStats.gemBags[equipSlot].size(), 2, 5);
        bagItems = new Pager(GameCanvas.playerStats.itemBags[0].size(), 3, 5);
        categorySelector = new Pager(GameCanvas.playerStats.getItemGroups()[0].size() + GameCanvas.playerStats.getItemGroups()[1].size(), 3, 5);
        itemSelector = new Pager(GameCanvas.playerStats.getExtraItems().size(), 2, 4);
        activeCommand = null;
        entryIndex = 0;
        saveStats();
        canReturn = GameCanvas.instance.hero.returnable;
        getNextSkill(GameCanvas.pendingEffects);
        loadAllImages();
        resetScroll();
        // This check has an empty body and has no effect on the menu.
        if (!GameCanvas.activeTeam.isEmpty()){}
        // State 27 is the rank upgrade screen. It is only opened while the first party member's
        // rank is below the last partners index; otherwise a message is shown and the menu moves
        // to state 29.
        if (action == 27) {
            if (((Hero) GameCanvas.party.elementAt(0)).rank < GameCanvas.partners.length - 1) {
                buildEquipList();
                updateInfoLines();
                menuState = (byte) action;
            } else {
                showMessage("恭喜您，修为已经修炼至最高，您已经成为一代高手!", 1);
                menuState = 29;
            }
        } else {
            menuState = (byte) action;
            // Only state 2 needs extra setup here: the skill list is built before the selection is
            // shown, so the selection sees the current skills.
            switch (menuState) {
                case 2:
                    buildSkillList();
                    showSkillSelection();
                    break;
            }
        }
    }

    /**
     * Opens the gem and item browser (state 35) for one item type. Only the icons this screen
     * needs are loaded, not the full image set.
     */
    public void openScreen(int target, boolean fromSpecial) {
        this.active = false;
        this.targetIndex = target;
        this.fromSpecialMenu = fromSpecial;
        detailIndex = 1;
        loadIcons();
        // The return value is ignored, so when no entry matches, cursor keeps the pager from the
        // previous call.
        collectItemsByType((byte) this.targetIndex);
        menuState = 35;
    }

    // 宝石物品菜单
    private boolean collectItemsByType(byte itemType) {
        entryList.removeAllElements();
        for (int i = 0; i < GameCanvas.buffTable.length; i++) {
            BonusItem bonusItem = GameCanvas.buffTable[i];
            for (int j = 0; j < bonusItem.types.length; j++) {
                if (bonusItem.types[j] == itemType) {
                    entryList.addElement(new GemSet(bonusItem));
                }
            }
        }
        for (int i = 0; i < GameCanvas.equipments.length; i++) {
            ItemDef itemDef = GameCanvas.equipments[i];
            for (int j = 0; j < itemDef.types.length; j++) {
                if (itemDef.types[j] == itemType) {
                    entryList.addElement(new InventoryItem(itemDef, 1));
                }
            }
        }
        if (!entryList.isEmpty()) {
            cursor = new Pager(entryList.size(), 3, 6);
            return true;
        }
        return false;
    }

    /**
     * Fills entryList with the player's owned gems from every gem bag, followed by the items in
     * item bag 0, in bag order. As with collectItemsByType, the cursor is replaced only when the
     * list is non-empty.
     */
    private boolean collectAllEntries() {
        entryList.removeAllElements();
        for (int i = 0; i < GameCanvas.playerStats.gemBags.length; i++) {
            for (int j = 0; j < GameCanvas.playerStats.gemBags[i].size(); j++) {
                GemSet gemSet = (GemSet) GameCanvas.playerStats.gemBags[i].elementAt(j);
                entryList.addElement(gemSet);
            }
        }
        for (int i = 0; i < GameCanvas.playerStats.itemBags[0].size(); i++) {
            InventoryItem item = (InventoryItem) GameCanvas.playerStats.itemBags[0].elementAt(i);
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
        controller = GameCanvas.instance.resourceLoader;
        titleImage = controller.getImage("/biao" + GameCanvas.imageExtension);
        barImage = this.controller.getImage("/bar" + GameCanvas.imageExtension);
        levelFrameImage = this.controller.getImage("/lv2" + GameCanvas.imageExtension);
        slotImage = this.controller.getImage("/itemback" + GameCanvas.imageExtension);
        arrowImage = this.controller.getImage("/systemicon" + GameCanvas.imageExtension);
        shopSeImage = this.controller.getImage("/shopse" + GameCanvas.imageExtension);
        equipIconImage = this.controller.getImage("/equipicon" + GameCanvas.imageExtension);
        tabImage = GameCanvas.instance.resourceLoader.getImage("/yao" + GameCanvas.imageExtension);
        rankIcon = controller.getImage("/jineng" + GameCanvas.imageExtension);
        coinImage2 = this.controller.getImage("/qiandai" + GameCanvas.imageExtension);
        checkImage = this.controller.getImage("/zz" + GameCanvas.imageExtension);
        digitImages = this.controller.getImage("/num_white" + GameCanvas.imageExtension);
        decreaseFont = this.controller.getImage("/num_red" + GameCanvas.imageExtension);
        coinImage = this.controller.getImage("/num_yellow" + GameCanvas.imageExtension);
        increaseFont = this.controller.getImage("/num_green" + GameCanvas.imageExtension);
        arrowIcon = this.controller.getImage("/xiegang_w" + GameCanvas.imageExtension);
        actionImage = this.controller.getImage("/wenzi" + GameCanvas.imageExtension);
        cursorImage = this.controller.getImage("/xiaojian" + GameCanvas.imageExtension);
        Image[] images = new Image[1];
        images[0] = controller.getImage("/biaoti" + GameCanvas.imageExtension);
        // The title animation is built from its frame data file plus the single title image it
        // refers to.
        closeButton = Animation.fromData(controller.getBytes("/biaoti.a2"), images);
    }

    // 加载所有图片数据
    public void loadAllImages() {
        this.controller = GameCanvas.instance.resourceLoader;
        this.button1Image = this.controller.getImage("/anniu1" + GameCanvas.imageExtension);
        this.button2Image = this.controller.getImage("/anniu2" + GameCanvas.imageExtension);
        this.button3Image = this.controller.getImage("/anniu3" + GameCanvas.imageExtension);
        this.selectedIconImage = this.controller.getImage("/yin" + GameCanvas.imageExtension);
        this.titleImage = this.controller.getImage("/biao" + GameCanvas.imageExtension);
        this.barImage = this.controller.getImage("/bar" + GameCanvas.imageExtension);
        this.dialogImage = this.controller.getImage("/d" + GameCanvas.imageExtension);
        this.levelFrameImage = this.controller.getImage("/lv2" + GameCanvas.imageExtension);
        this.digitStrip = this.controller.getImage("/lv3" + GameCanvas.imageExtension);
        this.slotImage = this.controller.getImage("/itemback" + GameCanvas.imageExtension);
        this.arrowImage = this.controller.getImage("/systemicon" + GameCanvas.imageExtension);
        this.shopSeImage = this.controller.getImage("/shopse" + GameCanvas.imageExtension);
        this.rankIcon = this.controller.getImage("/jineng" + GameCanvas.imageExtension);
        this.coinImage2 = this.controller.getImage("/qiandai" + GameCanvas.imageExtension);
        this.checkImage = this.controller.getImage("/zz" + GameCanvas.imageExtension);
        this.digitImages = this.controller.getImage("/num_white" + GameCanvas.imageExtension);
        this.decreaseFont = this.controller.getImage("/num_red" + GameCanvas.imageExtension);
        this.coinImage = this.controller.getImage("/num_yellow" + GameCanvas.imageExtension);
        this.increaseFont = this.controller.getImage("/num_green" + GameCanvas.imageExtension);
        this.arrowIcon = this.controller.getImage("/xiegang_w" + GameCanvas.imageExtension);
        this.actionImage = this.controller.getImage("/wenzi" + GameCanvas.imageExtension);
        this.cursorImage = this.controller.getImage("/xiaojian" + GameCanvas.imageExtension);

        this.panelImages = new Image[6];
        for (int i = 0; i < 6; i++) {
            this.panelImages[i] = this.controller.getImage("/pet_option" + i + GameCanvas.imageExtension);
        }

        this.barImages = new Image[2];
        for (int i = 0; i < 2; i++) {
            this.barImages[i] = this.controller.getImage("/raise_" + i + GameCanvas.imageExtension);
        }

        this.iconImages = new Image[GameCanvas.party.size()];
        Hero hero;
        for (int i = 0; i < this.iconImages.length; i++) {
            hero = (Hero) GameCanvas.party.elementAt(i);
            // Each head image is picked by the member's role id, so icon order matches party
            // order.
            this.iconImages[i] = this.controller.getImage("/rolehead_" + hero.role.id + GameCanvas.imageExtension);
        }

        this.barImages2 = new Image[2];
        for (int i = 0; i < this.barImages2.length; i++) {
            this.barImages2[i] = this.controller.getImage("/x" + i + GameCanvas.imageExtension);
        }
        Image[] titleFrames = new Image[1];
        titleFrames[0] = this.controller.getImage("/biaoti" + GameCanvas.imageExtension);
        this.closeButton = Animation.fromData(this.controller.getBytes("/biaoti.a2"), titleFrames);

        Image[] numImage = new Image[3];
        numImage[0] = this.controller.getImage("/lv" + GameCanvas.imageExtension);
        numImage[1] = this.controller.getImage("/lv1" + GameCanvas.imageExtension);
        numImage[2] = this.controller.getImage("/dian" + GameCanvas.imageExtension);
        // The level digit animation expects its three images in this order; the .a2 data refers to
        // them by index.
        this.digitSprites = Animation.fromData(this.controller.getBytes("/lv.a2"), numImage);

        this.petStates = new byte[GameCanvas.party.size()];
        this.heroButtons = new Animation[GameCanvas.party.size()];
        for (int i = 0; i < GameCanvas.party.size(); i++) {
            hero = (Hero) GameCanvas.party.elementAt(i);
            // Hero buttons share each hero's existing animation object instead of loading new
            // ones.
            this.heroButtons[i] = hero.animation;
        }

        this.actionSprites = new Animation[3];
        // Only the first three companion templates get action sprites, so companionTemplates must
        // have at least three entries.
        for (int i = 0; i < 3; i++) {
            String[] frames = GameCanvas.companionTemplates[i].frameNames;
            Image[] frameImages = new Image[frames.length];
            for (int j = 0; j < frames.length; j++) {
                frameImages[j] = Draw.loadImage("/action/" + frames[j] + GameCanvas.imageExtension);
            }
            String actionName = GameCanvas.companionTemplates[i].animName;
            String path = "/action/" + actionName + ".a2";
            this.actionSprites[i] = Animation.fromPath(path, frameImages);
        }
    }

    // 释放所有图片数据
    public void releaseImages() {
        this.titleImage = null;
        this.barImage = null;
        this.dialogImage = null;
        this.slotImage = null;
        this.arrowImage = null;
        this.equipIconImage = null;
        this.rankIcon = null;
        this.digitImages = null;
        this.decreaseFont = null;
        this.coinImage = null;
        this.increaseFont = null;
        this.arrowIcon = null;
        this.actionImage = null;
        this.cursorImage = null;
        this.decorImage = null;
        this.iconImages = null;
        this.barImages2 = null;
        this.closeButton = null;
        this.digitSprites = null;
        this.levelFrameImage = null;
        this.button1Image = null;
        this.button2Image = null;
        this.button3Image = null;
        this.digitStrip = null;
        this.heroButtons = null;
        this.actionSprites = null;
        this.panelImages = null;
        this.barImages = null;
    }

    // 更新帧
    public void updateFrame() {
        if (frameTick < frameLimit) {
            frameTick++;
        } else {
            resetScroll();
        }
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
            case 9:
                if (expBar != null) {
                    expBar.update();
                }
                if (activeCommand != null) {
                    activeCommand.update();
                }
                break;
            case 4:
            case 20:
                if (bagItems != null) {
                    bagItems.update();
                }
                break;
            case 5:
                if (activeCommand != null) {
                    activeCommand.update();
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
                // In state 23 currentTask is used without a null check, so it must be set before
                // this state is entered.
                currentTask.update();
                if (activeCommand != null) {
                    activeCommand.update();
                }
                break;
            case 30:
            case 31:
                if (GameCanvas.instance.dialogMenu2 != null) {
                    GameCanvas.instance.dialogMenu2.update();
                }
                break;
            case 33:
                // State 33 likewise assumes gameDialog already exists.
                GameCanvas.instance.gameDialog.update();
                break;
            case 35:
                if (activeCommand != null) {
                    activeCommand.update();
                }
                break;
            case 36:
            case 37:
            case 38:
            case 39:
                // States 36 to 39 assume cursor was created by a successful collect call.
                cursor.update();
                if (activeCommand != null) {
                    activeCommand.update();
                }
                break;
            case 40:
            case 41:
            case 42:
            case 44:
            case 45:
                if (itemSelector != null) {
                    itemSelector.update();
                }
                break;
        }
    }

    // 更新升级画面的信息行内容
    private void updateInfoLines() {
        Hero hero = (Hero) GameCanvas.party.elementAt(0);
        // A rank of -1 means no level reached yet; the next level is entry 0 of the partners
        // table, so rank + 1 is always a valid index here.
        if (hero.rank == -1) { // 尚无级别
            infoLines[0] = "无";
            infoLines[1] = GameCanvas.partners[hero.rank + 1].name; // 下一级别名字
            infoLines[2] = GameCanvas.partners[hero.rank + 1].cost + "";
        } else if (hero.rank < 9) {
            // 当前级别名称
            infoLines[0] = GameCanvas.partners[hero.rank].name;
            // 下一级别名称
            infoLines[1] = GameCanvas.partners[hero.rank + 1].name;
            // 所需升级潜能值
            infoLines[2] = GameCanvas.partners[hero.rank + 1].cost + "";
        } else { // 最高级别
            // 当前级别名称
            infoLines[0] = GameCanvas.partners[9].name;
            // 没有下一级别
            infoLines[1] = "无";
            // The top rank has no upgrade cost, so the cost line is left blank instead of showing
            // a number.
            infoLines[2] = "";
        }
    }
}
