package unnamed;

public class GameMenu
{

    public boolean active;
    public static int screenHeight;
    public static int panelWidth;
    public static final int fontHeight = Display2.bigFont.getHeight();
    public PackedResources controller;
    public static final short[] expThresholds = { 3000, 5000 };
    public static final String[] statShortLabels = { "等级", "血", "攻", "防", "闪", "暴" };
    public static final String[] equipTypePrefixes = { "武", "防", "饰", "帽", "鞋" };
    public static final String[] equipTypeSuffixes = { "器", "具", "品", "子", "子" };
    public static final String[] itemCategories = { "物品", "特殊", "任务" };
    public static final String[] upgradeOptions = { "升级", "取消" };
    public static final String[] dismantleOptions = { "普通拆除", "完美拆除" };
    public static final String[] itemActions = { "使用", "升级", "取消" };
    public static final String[] useActions = { "使用", "取消" };
    public static final String[] levelInfoLabels = { "你正处于：", "下一级别：", "升级需潜能：" };
    public static final String[] statNames = { "生命", "真气", "攻击力", "防御力", "闪避", "暴击", "敏捷" };
    public static final String[] tradeOptions = { "购买", "出售" };
    public static final String[] elementNames = { "黄", "玄", "地", "天" };
    public static final String[] yesNoOptions = { "是", "否" };
    public String[] detailLines;
    MenuItem activeCommand;
    MenuItem closeCommand;
    int nameWidth;
    private String[] cachedLabels = new String[4];
    private String[] cachedValues = new String[4];
    GemSet selectedItem;
    Skill playerData;
    InventoryItem currentItem;
    private int heroIndex;
    private int equipSlot;
    Pager equipSelector;
    int selectedButton;
    public int[] equipIds;
    Animator expBar;
    public int actionIndex2;
    public int skillIndex;
    private int entryIndex = 0;
    private int cursorRow;
    private int cursorCol;
    private int fadeStep;
    Pager bagItems;
    private int actionMode;
    // 物品分类列表
    Pager categorySelector;
    private int detailOffset;
    private int columnIndex;
    private int hoverIndex;
    public byte menuState;
    private int dialogIndex;
    private int cursorOffset;
    private int choiceIndex;
    private int detailIndex;
    boolean canReturn;

    // 装备武器面板处理

    public void handleEquipInput()
    {
        // 上下左右选择
        if (canvas.isUpPressed())
        {
            equipSlot = wrapIndex(equipSlot, 4, -1);
            // Resetting the list offset on every slot change keeps the selector from pointing past
            // the end of the new slot's shorter list.
            equipSelector.offset = 0;
            showEquipped();
        }
        else if (canvas.isRightPressed())
        {
            equipSlot = wrapIndex(equipSlot, 4, 1);
            equipSelector.offset = 0;
            showEquipped();
        }
        else if (canvas.isDownPressed())
        {
            // Slots form two rows: slots 3 and 4 move to 0 and 1, slots 0 and 1 move to 3 and 4
            // (line 89), and slot 2 has no partner, so it stays put.
            if (equipSlot > 2)
            {
                equipSlot -= 3;
            }
            equipSelector.offset = 0;
            showEquipped();
        }
        else if (canvas.isFirePressed())
        {
            if (equipSlot < 2)
            {
                equipSlot += 3;
            }
            equipSelector.offset = 0;
            showEquipped();
        }

        if (canvas.isLeftPressed() || Display2.consumeKey(9, true))
        {
            // An empty slot goes straight to the list of items that can be equipped; a filled slot
            // opens the unequip/replace choice in state -9.
            if (((Hero) canvas.party.elementAt(heroIndex)).equipment[equipSlot] == null)
            {
                showEquipList();
                // With nothing to equip, the speech box is shown and the slot view (state 1) is
                // kept, so the player is never left with an empty list.
                if (equipSelector.count > 0)
                {
                    // The stat preview is computed for the first list entry before entering state
                    // 8, so the comparison is already filled when the list appears.
                    equipIds = calcStatChange(selectedItem);
                    menuState = 8; // 选中装备
                }
                else
                {
                    canvas.instance.showSpeechAligned("没有可以装备的物品", (byte) 0, (byte) 0, false);
                    menuState = 1; // 装备武器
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
        // recalcStats runs first so the caps reflect the equipment that was just changed.
        Hero hero = (Hero) canvas.party.elementAt(heroIndex);
        hero.recalcStats();
        String result = "";
        // The thresholds sit just under the displayed limits (99999, 9999, 100), so the warning
        // appears once a stat comes within about one step of its cap. Every stat that is near its
        // cap adds its own line, and an empty string means no warning.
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
        // This runs on each call, so the list is rebuilt from the start and the preview
        // recalculated before the keys are checked.
        equipSelector.reset();
        showEquipList();
        equipIds = calcStatChange(selectedItem);

        if (canvas.isLeftPressed() || Display2.consumeKey(9, true))
        {
            menuState = -8;
        }
        else if (Display2.consumeKey(10, true))
        {
            showEquipped();
            menuState = 7; // 选中装备栏
        }
    }

    // 使用物品菜单

    public void handleUseItemInput()
    {
        if (canvas.isUpPressed())
        {
            selectedButton = wrapIndex(selectedButton, 1, -1);
        }
        else if (canvas.isRightPressed())
        {
            selectedButton = wrapIndex(selectedButton, 1, 1);
        }

        if (canvas.isLeftPressed() || Display2.consumeKey(9, true))
        {
            if (selectedButton == 1)
            {
                showItemWithDesc(selectedItem, 0);
                buildEffectList(selectedItem);
                menuState = -7;
            }
            else if (selectedButton == 0)
            {
                // Stats are saved and warnings built only after the equip succeeds; if it fails,
                // the state stays unchanged.
                if (equipSelectedItem())
                {
                    showEquipList();
                    saveStats();
                    String warnings = buildStatWarnings();
                    if (warnings.length() > 0)
                    {
                        canvas.instance.showSpeechAligned(warnings, (byte) 0, (byte) 0, false);
                    }
                    // The next state depends on whether a command is active: state 8 shows the
                    // item list, state 7 shows the slot view.
                    if (activeCommand != null)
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
            showEquipped();
            menuState = 8; // 选中装备
        }
    }

    public void handleEquipSlotInput()
    {
        if (canvas.isUpPressed())
        {
            selectedButton = wrapIndex(selectedButton, 1, -1);
        }
        else if (canvas.isRightPressed())
        {
            selectedButton = wrapIndex(selectedButton, 1, 1);
        }

        if (canvas.isLeftPressed() || Display2.consumeKey(9, true))
        {
            if (selectedButton == 0)
            {
                // 卸下装备
                ((Hero) canvas.party.elementAt(heroIndex)).setEquipment(equipSlot, null);
                showEquipped();
                menuState = 7;
            }
            else if (selectedButton == 1)
            {
                // 更换装备
                showEquipList();
                if (equipSelector.count > 0)
                {
                    equipIds = calcStatChange(selectedItem);
                    menuState = 8; // 选中装备
                }
                else
                {
                    canvas.instance.showSpeechAligned("没有可以装备的物品", (byte) 0, (byte) 0, false);
                    // With no replacement available, the menu returns to the unequip/replace
                    // choice rather than the slot view, because the slot is still filled.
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
        int partySize = canvas.party.size();
        if (canvas.isDownPressed())
        {
            // The upper bound passed is size - 1, so the party index stays inside the party
            // Vector.
            heroIndex = wrapIndex(heroIndex, partySize - 1, -1);
            refreshTeam();
            return;
        }
        else if (canvas.isFirePressed())
        {
            heroIndex = wrapIndex(heroIndex, partySize - 1, 1);
            refreshTeam();
            return;
        }
        else if (canvas.isLeftPressed() || Display2.consumeKey(9, true))
        {
            // 进入技能面板
            showSkillSelection();
            menuState = 9;
            return;
        }
        else if (Display2.consumeKey(10, true))
        {
            menuState = 0;
            // Fly mode is set again on the way out only when the menu was opened with canReturn
            // set.
            if (canReturn)
            {
                canvas.instance.setFlyMode(canReturn);
            }
            activeCommand = null;
            return;
        }
    }

    // 技能面板处理

    public void handleSkillInput()
    {
        if (expBar != null)
        {
            expBar.reset();
        }
        showSkillSelection();
        if (canvas.isLeftPressed() || Display2.consumeKey(9, true))
        {
            // The action menu opens if the skill is either usable (isDepleted) or upgradable
            // (canAdvance); otherwise nothing can be done with it.
            if (isDepleted() || canAdvance())
            {
                actionIndex2 = 0;
                menuState = 10;
                return;
            }
            else
            {
                canvas.instance.showSpeechAligned("无法使用!", (byte) 0, (byte) 0, false);
                return;
            }
        }
        else if (Display2.consumeKey(10, true))
        {
            activeCommand = null;
            menuState = 2;
            return;
        }
    }

    // 技能菜单处理

    public void handleSkillMenu()
    {
        Hero hero = (Hero) canvas.party.elementAt(heroIndex);
        if (canvas.isUpPressed())
        {
            // The number of options, and what each index means, depends on these two checks.
            // Usable and upgradable uses itemActions (use, upgrade, cancel); usable only uses
            // useActions (use, cancel); upgradable only uses upgradeOptions (upgrade, cancel). The
            // index ranges here must match the switch cases below.
            if (isDepleted())
            {
                if (canAdvance())
                {
                    actionIndex2 = wrapIndex(actionIndex2, itemActions.length - 1, -1);
                }
                else
                {
                    actionIndex2 = wrapIndex(actionIndex2, useActions.length - 1, -1);
                }
            }
            else
            {
                actionIndex2 = wrapIndex(actionIndex2, upgradeOptions.length - 1, -1);
            }
        }
        else if (canvas.isRightPressed())
        {
            if (isDepleted())
            {
                if (canAdvance())
                {
                    actionIndex2 = wrapIndex(actionIndex2, itemActions.length - 1, 1);
                }
                else
                {
                    actionIndex2 = wrapIndex(actionIndex2, useActions.length - 1, 1);
                }
            }
            else
            {
                actionIndex2 = wrapIndex(actionIndex2, upgradeOptions.length - 1, 1);
            }
        }
        else if (canvas.isLeftPressed() || Display2.consumeKey(9, true))
        {
            if (isDepleted())
            {
                if (canAdvance())
                {
                    switch (actionIndex2)
                    {
                    case 0: // 使用
                        // Qi is checked before targets, so "真气不足" takes priority over "无法使用".
                        if (hero.qi < playerData.costQi)
                        {
                            canvas.instance.showSpeechAligned("真气不足!", (byte) 0, (byte) 0, false);
                        }
                        else if (anyPlayerNeedsHeal())
                        {
                            // The target cursor starts at the first party member each time state
                            // 12 is entered.
                            skillIndex = 0;
                            menuState = 12;
                        }
                        else
                        {
                            canvas.instance.showSpeechAligned("无法使用!", (byte) 0, (byte) 0, false);
                        }
                        break;
                    case 1: // 升级
                        buildSkillLabel();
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
                    switch (actionIndex2)
                    {
                    case 0: // 使用
                        if (hero.qi < playerData.costQi)
                        {
                            canvas.instance.showSpeechAligned("真气不足!", (byte) 0, (byte) 0, false);
                        }
                        else if (anyPlayerNeedsHeal())
                        {
                            skillIndex = 0;
                            menuState = 12;
                        }
                        else
                        {
                            canvas.instance.showSpeechAligned("无法使用!", (byte) 0, (byte) 0, false);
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
                    switch (actionIndex2)
                    {
                    case 0: // 升级
                        buildSkillLabel();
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
                    canvas.instance.showSpeechAligned("无法使用!", (byte) 0, (byte) 0, false);
                }
            }
        }
        else if (Display2.consumeKey(10, true))
        {
            actionIndex2 = 0;
            menuState = 9;
        }
    }

    public void handleUpgradeSkill()
    {
        Hero hero = (Hero) canvas.party.elementAt(heroIndex);
        if (canvas.isLeftPressed() || Display2.consumeKey(9, true))
        {
            if (canvas.playerStats.points >= playerData.costGold)
            {
                // The current level is read before removeSkill, so it can be carried over to the
                // next skill; reading it afterwards would lose it.
                int skillLevel = hero.getSkillLevel(playerData);
                hero.removeSkill(playerData);
                hero.setSkillLevel(getNextSkill(playerData), skillLevel);
                // The price is taken from playerData, which still refers to the skill before the
                // upgrade, not the one returned by getNextSkill.
                canvas.playerStats.points -= playerData.costGold;
                showSkillSelection();
                menuState = 9;
                canvas.instance.showSpeechAligned("升级成功", (byte) 0, (byte) 0, false);
            }
            else
            {
                // When saving is allowed, a buy prompt is offered instead of a plain message; any
                // exception from showChoice is printed and the menu stays in place.
                if (canvas.canSave)
                {
                    try
                    {
                        canvas.instance.showChoice("金钱不足!是否购买?", yesNoOptions, true);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    canvas.instance.showSpeechAligned("金钱不足", (byte) 0, (byte) 0, false);
                }
            }
        }
        else if (Display2.consumeKey(10, true))
        {
            actionIndex2 = 0;
            menuState = 9;
        }
    }

    // 技能使用对象选择

    public void handleSkillListInput()
    {
        if (canvas.isDownPressed())
        {
            // Targets are party members, so the cursor is bounded by party size rather than by the
            // skill list.
            skillIndex = wrapIndex(skillIndex, canvas.party.size() - 1, -1);
        }
        else if (canvas.isFirePressed())
        {
            skillIndex = wrapIndex(skillIndex, canvas.party.size() - 1, 1);
        }
        else if (canvas.isLeftPressed() || Display2.consumeKey(9, true))
        {
            // 使用技能
            useSkill();
        }
        else if (Display2.consumeKey(10, true))
        {
            // Both cursors are reset so the skill menu reopens on its first option.
            skillIndex = 0;
            actionIndex2 = 0;
            menuState = 9;
        }
    }

    public void handleEquipList()
    {
        // Index entryIndex is read from activeTeam; the size check below only guards the
        // navigation keys.
        Growth growth = (Growth) canvas.activeTeam.elementAt(entryIndex);
        if (canvas.activeTeam.size() > 0)
        {
            if (canvas.isDownPressed())
            {
                entryIndex = wrapIndex(entryIndex, canvas.activeTeam.size() - 1, -1);
                growth = (Growth) canvas.activeTeam.elementAt(entryIndex);
                showPassiveSkillTip(growth, 0);
            }
            else if (canvas.isFirePressed())
            {
                entryIndex = wrapIndex(entryIndex, canvas.activeTeam.size() - 1, 1);
                growth = (Growth) canvas.activeTeam.elementAt(entryIndex);
                showPassiveSkillTip(growth, 0);
            }
            else if (canvas.isLeftPressed() || Display2.consumeKey(9, true))
            {
                menuState = 13;
                showPassiveSkillTip(growth, 0);
            }
            else if (Display2.consumeKey(10, true))
            {
                menuState = 0;
                if (canReturn)
                {
                    canvas.instance.setFlyMode(canReturn);
                }
            }
        }
        // This second back-key check also returns to the main menu when the team is empty and the
        // block above is skipped.
        if (Display2.consumeKey(10, true))
        {
            menuState = 0;
            if (canReturn)
            {
                canvas.instance.setFlyMode(canReturn);
            }
        }
    }

    public void handleEquipSlotMenu()
    {
        Growth growth = (Growth) canvas.activeTeam.elementAt(entryIndex);
        if (canvas.isUpPressed())
        {
            cursorRow = wrapIndex(cursorRow, 2, -1);
        }
        else if (canvas.isRightPressed())
        {
            cursorRow = wrapIndex(cursorRow, 2, 1);
        }
        else if (canvas.isLeftPressed() || Display2.consumeKey(9, true))
        {
            switch (cursorRow)
            {
            case 0:
                // 装备
                if (Hero.equipped != null)
                {
                    if (Hero.equipped.owner.id == growth.owner.id)
                    {
                        canvas.instance.showSpeechAligned(new StringBuffer().append("卸下").append(Hero.equipped.owner.name).toString(),
                                (byte) 0, (byte) 2, false);
                        // The name is shown before equip(-1), while Hero.equipped still refers to
                        // the pet being removed.
                        Hero.equip(-1);
                    }
                    else
                    {
                        // Here equip runs first, so the message names the newly equipped pet.
                        Hero.equip(entryIndex);
                        canvas.instance.showSpeechAligned(new StringBuffer().append("装备").append(Hero.equipped.owner.name).toString(),
                                (byte) 0, (byte) 2, false);
                    }
                }
                else
                {
                    Hero.equip(entryIndex);
                    canvas.instance.showSpeechAligned(new StringBuffer().append("装备").append(Hero.equipped.owner.name).toString(), (byte) 0,
                            (byte) 2, false);
                }
                break;
            case 1:
                // 提升
                if (growth.owner.level >= growth.owner.maxLevel)
                {
                    canvas.instance.showSpeechAligned("等级已满", (byte) 0, (byte) 0, false);
                }
                else
                {
                    menuState = 16;
                }
                break;
            case 2:
                // 喂养
                showCategoryList();
                // Negative states appear to be sub-screens of the positive state with the same
                // number; -14 is the feeding category list.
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

    public void handleUpgradeSlot()
    {
        Growth growth = (Growth) canvas.activeTeam.elementAt(entryIndex);
        if (canvas.isUpPressed())
        {
            cursorCol = wrapIndex(cursorCol, 1, -1);
        }
        else if (canvas.isRightPressed())
        {
            cursorCol = wrapIndex(cursorCol, 1, 1);
        }
        else if (canvas.isLeftPressed() || Display2.consumeKey(9, true))
        {
            switch (cursorCol)
            {
            case 0:
                // 提升
                if (growth.owner.level >= growth.owner.maxLevel)
                {
                    canvas.instance.showSpeechAligned("等级已满", (byte) 0, (byte) 0, false);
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

    public void handleUpgradeConfirm()
    {
        Growth growth = (Growth) canvas.activeTeam.elementAt(entryIndex);
        if (canvas.isLeftPressed() || Display2.consumeKey(9, true))// 确认
        {
            // The level is checked again before spending points, so a capped pet is never charged.
            if (growth.owner.level >= growth.owner.maxLevel)
            {
                canvas.instance.showSpeechAligned("等级已满", (byte) 0, (byte) 0, false);
            }
            else if (canvas.playerStats.points >= growth.owner.upgradeCost)
            {
                // Points are deducted before levelUp, and the tip is refreshed afterwards so it
                // shows the new level.
                canvas.playerStats.points -= growth.owner.upgradeCost;
                growth.levelUp();
                showPassiveSkillTip(growth, 0);
                menuState = 13;
                // Each tier spans 10 levels and there are 12 tiers, so level 120 and above is
                // clamped to tier 11. Example: level 47 gives tier 4, rank 1 (elementNames[1]),
                // grade gradeMap[4] = 1 ("中") and star 7.
                int tierIndex = growth.owner.level / 10;
                if (tierIndex >= 12)
                {
                    tierIndex = 11;
                }
                // Three grades per rank, so rank runs 0..3 and always indexes inside elementNames,
                // which has four entries.
                int rank = tierIndex / 3;
                int level = growth.owner.level % 10;
                // Grade repeats 低/中/高 within each rank; tierIndex is replaced by its grade here,
                // so it no longer holds the tier after line 700.
                int[] gradeMap = { 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2 };
                String[] gradeNames = { "低", "中", "高" };
                tierIndex = gradeMap[tierIndex];
                // At level 120 and above, level % 10 would give 0 and hide the star text; forcing
                // 10 shows the capped level as "10星".
                if (growth.owner.level >= 120)
                {
                    level = 10;
                }
                // A level that is an exact multiple of 10 (for example 50) starts a new grade, so
                // only rank and grade are announced, with no star count.
                if (level == 0)
                {
                    canvas.instance.showSpeechAligned(new StringBuffer().append("升级成功!提升到").append(elementNames[rank]).append("阶")
                            .append(gradeNames[tierIndex]).append("级").toString(), (byte) 0, (byte) 0, false);
                }
                else
                {
                    canvas.instance.showSpeechAligned(new StringBuffer().append("升级成功!提升到").append(elementNames[rank]).append("阶")
                            .append(gradeNames[tierIndex]).append("级").append(level).append("星").toString(), (byte) 0, (byte) 0, false);
                }
            }
            else
            {
                if (canvas.canSave)
                {
                    try
                    {
                        canvas.instance.showChoice("金钱不足!是否购买?", yesNoOptions, true);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    canvas.instance.showSpeechAligned("金钱不足", (byte) 0, (byte) 0, false);
                }
            }
        }
        else if (Display2.consumeKey(10, true))
        {
            menuState = 13;
        }
    }

    public void handleBagInput()
    {
        if (canvas.isDownPressed())
        {
            // Index fadeStep selects the bag category, from 0 to 2 as in itemCategories.
            fadeStep = wrapIndex(fadeStep, itemCategories.length - 1, -1);
            buildSkillList();
        }
        else if (canvas.isFirePressed())
        {
            fadeStep = wrapIndex(fadeStep, itemCategories.length - 1, 1);
            buildSkillList();
        }
        else if (canvas.isLeftPressed() || Display2.consumeKey(9, true))
        {
            // 刷新物品
            buildSkillList();
            if (bagItems.count > 0)
            {
                menuState = 20; // 背包物品
            }
            else
            {
                canvas.instance.showSpeechAligned("物品栏为空", (byte) 0, (byte) 0, false);
            }
        }
        else if (Display2.consumeKey(10, true))
        {
            activeCommand = null;
            menuState = 0;
            if (canReturn)
            {
                canvas.instance.setFlyMode(canReturn);
                return;
            }
        }
    }

    public void handleBagItemUse()
    {
        Growth growth = (Growth) canvas.activeTeam.elementAt(entryIndex);
        if (canvas.isDownPressed())
        {
            // Only the first two categories (items, special) can be fed to a pet, so the bound is
            // length - 2.
            actionMode = wrapIndex(actionMode, itemCategories.length - 2, -1);
            showCategoryList();
        }
        else if (canvas.isFirePressed())
        {
            actionMode = wrapIndex(actionMode, itemCategories.length - 2, 1);
            showCategoryList();
        }
        else if (canvas.isLeftPressed() || Display2.consumeKey(9, true))
        {
            // 刷新物品
            showCategoryList();
            if (categorySelector.count > 0)
            {
                menuState = 15; // 可使用背包物品
            }
            else
            {
                canvas.instance.showSpeechAligned("物品栏为空", (byte) 0, (byte) 0, false);
            }
        }
        else if (Display2.consumeKey(10, true))
        {
            activeCommand = null;
            menuState = 13;
            showPassiveSkillTip(growth, 0);
        }
    }

    public void handleBagUse()
    {
        // The bag list is rebuilt on every call, so its contents follow the current category.
        bagItems.reset();
        buildSkillList();
        if (canvas.isLeftPressed() || Display2.consumeKey(9, true))
        {
            // Category 2 (quest items) cannot be used from the bag.
            if (fadeStep != 2)
            {
                menuState = 21; // 背包使用
            }
            else
            {
                canvas.instance.showSpeechAligned("无法使用!", (byte) 0, (byte) 0, false);
            }
        }
        else if (Display2.consumeKey(10, true))
        {
            menuState = 4;
        }
    }

    public void handleBagUseConfirm()
    {
        categorySelector.reset();
        showCategoryList();
        Growth growth = (Growth) canvas.activeTeam.elementAt(entryIndex);
        if (canvas.isLeftPressed() || Display2.consumeKey(9, true))
        {
            if (growth.owner.level >= growth.owner.maxLevel)
            {
                canvas.instance.showSpeechAligned("等级已满", (byte) 0, (byte) 0, false);
            }
            else
            {
                // Category 2 cannot be fed, so only modes 0 and 1 prepare a preview before state
                // -15.
                if (actionMode != 2)
                {
                    try
                    {
                        showCategoryList();
                        if (actionMode == 0)
                        {
                            refreshTipText();
                        }
                        else if (actionMode == 1)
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
                    canvas.instance.showSpeechAligned("无法使用!", (byte) 0, (byte) 0, false);
                }
            }
        }
        else if (Display2.consumeKey(10, true))
        {
            showCategoryList();
            menuState = -14; // 物品分类
        }
    }

    public void handlePetFeedItem()
    {
        Growth growth = (Growth) canvas.activeTeam.elementAt(entryIndex);
        if (canvas.isLeftPressed() || Display2.consumeKey(9, true))
        {
            int levelsGained;
            // Each feed consumes one item and grants a quarter of its value as experience; for
            // example, power 100 gives 25. The cast to short wraps when the quotient is above
            // 32767.
            if (actionMode == 0 && !canvas.playerStats.splitLists()[actionMode].isEmpty())
            {
                short expGain = (short) (currentItem.item.power / 4);
                // The item is removed before addExp, so the item is used up even if no level is
                // gained.
                canvas.playerStats.useItem(currentItem.item, -1);
                levelsGained = growth.addExp(expGain);
                // The level-up message appears only when at least one level is gained; experience
                // alone is given silently.
                if (levelsGained > 0)
                {
                    canvas.instance
                            .showSpeechAligned(new StringBuffer().append(growth.owner.name).append("提升了").append(levelsGained).append("级").toString(),
                                    (byte) 0, (byte) 2, false);
                }
            }
            else if (actionMode == 1 && !canvas.playerStats.splitLists()[actionMode].isEmpty())
            {
                short expGain = (short) (selectedItem.gemType.weight / 4);
                canvas.playerStats.useItem(selectedItem, -1);
                levelsGained = growth.addExp(expGain);
                if (levelsGained > 0)
                {
                    canvas.instance
                            .showSpeechAligned(new StringBuffer().append(growth.owner.name).append("提升了").append(levelsGained).append("级").toString(),
                                    (byte) 0, (byte) 2, false);
                }
            }
            // The list is checked again after use, so feeding the last item returns to the
            // category screen instead of showing an empty list.
            if (canvas.playerStats.splitLists()[actionMode].isEmpty())
            {
                canvas.instance.showSpeechAligned("没有可以喂养的物品", (byte) 0, (byte) 2, false);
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

}
