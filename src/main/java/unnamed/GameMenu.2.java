package unnamed;

import java.util.Vector;

public class GameMenu {
    
    public static int screenWidth;
    public static int screenHeight;
    public static int panelWidth;
    public static int panelHeight;
    public PackedResources controller;
    public boolean active;
    public int skillIndex;
    private int fadeStep;
    Animator expBar;
    Pager itemSelector;
    MenuItem exitCommand;
    int nameWidth;
    Pager equipSelector;
    public int descriptionRows;
    public byte menuState;
    public int bottomOffset;
    public static final String[] actionLabels = {
        "\u8840","\u84dd","\u653b\u51fb","\u9632\u5fa1","\u95ea\u907f","\u66b4\u51fb"};
    public static final String[] mainMenuItems = {
        "\u4fdd\u5b58\u6e38\u620f sample01 BT","\u8bfb\u53d6\u8fdb\u5ea6","\u6e38\u620f\u8bbe\u7f6e","\u6e38\u620f\u5e2e\u52a9","\u56de\u4e3b\u83dc\u5355"};
    public static final String[] upgradeOptions = {
        "\u5347\u7ea7","\u53d6\u6d88"};
    public static final String[] dismantleOptions = {
        "\u666e\u901a\u62c6\u9664","\u5b8c\u7f8e\u62c6\u9664"};
    public static final String[] itemActions = {
        "\u4f7f\u7528","\u5347\u7ea7","\u53d6\u6d88"};
    public static final String[] useActions = {
        "\u4f7f\u7528","\u53d6\u6d88"};
    public static final String[] levelInfoLabels = {
        "\u4f60\u6b63\u5904\u4e8e\uff1a","\u4e0b\u4e00\u7ea7\u522b\uff1a","\u5347\u7ea7\u9700\u6f5c\u80fd\uff1a"};
    public static final String[] setBonusLabels = {
        "\u4e8c\u4ef6:","\u4e09\u4ef6:","\u56db\u4ef6:"};
    public static final String[] statNames = {
        "\u751f\u547d","\u771f\u6c14","\u653b\u51fb\u529b","\u9632\u5fa1\u529b","\u95ea\u907f","\u66b4\u51fb","\u654f\u6377"};
    public static final String[] divineSkillLabels = {
        "\u795e\u5668\u6280\u80fd\uff1a","\u521d\u9636:","\u4e2d\u9636:","\u9ad8\u9636:"};
    public static final String[] rankNames = {
        "\u5fa1\u5e08","\u5929\u5e08","\u5929\u5c0a","\u5929\u5b97","\u5929\u7cbe","\u5929\u865a","\u5929\u9053","\u5929\u738b","\u5929\u5e1d","\u5929\u795e"};
    public String[] detailLines; // stat labels per attribute
    public int[] attrValues = new int[6]; // stat values per attribute
    int attrCount;
    public int[] baseStats = new int[6];
    public static final short[] expThresholds = {3000,5000};
    public String statusText;
    int lastAction = 0;

    // Color tags for item names, indexed by item tier
    public static final String[] colorTags = {
        "<c=ffffff,000000,1>","<c=05e200,000000,1>","<c=8000af,000000,1>","<c=ff6600,000000,1>"
    };
    public static final Color defaultColor = new Color(16777215,0,(byte) 0);

    private Vector entryList = new Vector();
    GemSet selectedItem;
    InventoryItem currentItem;
    Skill playerData; // the skill being viewed/cast
    private int heroIndex;
    private int cursorOffset;
    private int equipSlot;
    Pager bagItems;
    private int actionMode;
    Pager categorySelector;
    MenuItem activeCommand;
    MenuItem closeCommand;
    MenuItem backCommand;
    public void useSkill() {
        Hero source = (Hero)GameCanvas.party.elementAt(heroIndex);
        Hero target;
        // A skill with hitCount above 1 is applied to every party member and its cost is always
        // paid. A single-target skill goes to the member at skillIndex and is paid for only when
        // that member is below max HP. Every path resets skillIndex to 0 and sets menuState to 9.
        if(playerData.hitCount > 1) {
            for(int i = 0; i < GameCanvas.party.size(); ++i) {
                target = (Hero)GameCanvas.party.elementAt(i);
                target.applySkill(playerData);
            }
            GameCanvas.instance.showSpeechAligned(source.unit.label
                                                      + "\u4f7f\u7528\u4e86" + playerData.name, (byte)0, (byte)0, false);
            source.mp -= playerData.cost;
            skillIndex = 0;
            menuState = 9;
        } else {
            target = (Hero)GameCanvas.party.elementAt(skillIndex);
            if(target.hp < target.maxHp) {
                target.applySkill(playerData);
                source.mp -= playerData.cost;
                GameCanvas.instance.showSpeechAligned(source.unit.label
                                                          + "\u4f7f\u7528\u4e86" + playerData.name, (byte)0, (byte)0, false);
                skillIndex = 0;
                menuState = 9;
            } else {
                GameCanvas.instance.showSpeechAligned("\u4e0d\u9700\u8981\u4f7f\u7528\u8fd9\u4e2a\u6280\u80fd", (byte)0, (byte)0, false);
                skillIndex = 0;
                menuState = 9;
            }
        }
    }
    /**
     * Checks run in priority order. A party-use item is usable while someone is down, even if
     * noUse is set. noUse then blocks everything else. Items with combat bonuses are always
     * usable. Restore items need some living member below max HP.
     */
    public boolean canAct() {
        int deadCount = 0;
        int healthyCount = 0;
        // deadCount and healthyCount are local zeros here, so the party-use test depends only on
        // countLivingPlayers being below the party size, which means at least one member has hp <=
        // 0.
        if(currentItem.item.partyUse && (countLivingPlayers() < GameCanvas.party.size() || deadCount != 0)) {
            return true;
        } else if(currentItem.item.noUse) {
            return false;
        } else if(hasBonus(currentItem)) {
            return true;
        } else if(hasRestoreEffect(currentItem) && (countInjuredPlayers() < GameCanvas.party.size()
                                                        || healthyCount != 0)) {
            return true;
        }
        return false;
    }
    public boolean hasBonus(InventoryItem item) {
        return item.item.killChance > 0 || item.item.critBonus > 0 || item.item.hpBonus > 0 || item.item.qiBonus > 0 || item.item.stunChance > 0 || item.item.poisonChance > 0 ? true: false;
    }
    public boolean hasRestoreEffect(InventoryItem item) {
        // The partyUse test reads the field currentItem rather than the argument, so the result
        // also depends on which item is currently selected.
        return (item.item.restoreHp > 0 || item.item.level > 0) && !currentItem.item.partyUse;
    }
    public boolean hasStrikeEffect(InventoryItem item) {
        return (item.item.attackBonus > 0 || item.item.dodgeBonus > 0) && !currentItem.item.partyUse ? true: false;
    }
    public boolean hasSpecialEffect(InventoryItem item) {
        return (item.item.defenseBonus > 0) && !currentItem.item.partyUse ? true: false;
    }
    /**
     * Any hp of 0 or below counts as dead.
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
     * Counts members who are at full HP or have exactly 0 HP and cannot be healed. A member with
     * negative hp is counted as injured.
     */
    public int countInjuredPlayers() {
        int healthyCount = 0;
        for(int i = 0; i < GameCanvas.party.size(); ++i) {
            Hero p = (Hero)GameCanvas.party.elementAt(i);
            if(!(p.hp >= p.maxHp || p.hp == 0)) {
                ++healthyCount;
            }
        }
        return GameCanvas.party.size() - healthyCount;
    }
    public void buildSkillLabel() {
        int menuWidth = panelWidth - 10;
        int rowHeight = Display2.bigFont.getHeight() + 2;
        exitCommand = new MenuItem(this.getNextSkill(playerData).getLabel(true), menuWidth, Display2.bigFont, defaultColor,
            (byte)1);
        exitCommand.paintAt(120, rowHeight, 2);
    }
    private Skill getNextSkill(Skill skill) {
        // Reads the next entry in effectTable. The skill's index must not be the last one in the
        // table.
        return GameCanvas.effectTable[skill.index + 1];
    }
    // Stats the current hero would have with the given item equipped, capped per stat
    public int[] findStatChange(GemSet item) {
        Hero currentHero = (Hero)GameCanvas.party.elementAt(heroIndex);
        BonusItem[] tempEquip = new BonusItem[5];
        int i;
        // Copies the hero's five worn pieces and then overlays the candidate on its own slot, so
        // the set bonus is computed as if the candidate were worn. The overlay runs on every pass,
        // so item must be non-null even though it is checked below.
        for(i = 0; i < tempEquip.length; ++i) {
            if(currentHero.equipment[i] != null) {
                tempEquip[i] = currentHero.equipment[i].gemType;
            }
            tempEquip[item.gemType.slot] = item.gemType;
        }
        int[] equipBonus = computeSetBonus(tempEquip);
        int[] sets = new int[6];
        if(item != null) {
            int[] baseStats = new int[6];
            // If several worn pieces share the candidate's category, the last one in equipment
            // order provides the bonuses that are subtracted. With no match, baseStats stays all
            // zero and nothing is subtracted.
            for(i = 0; i < currentHero.equipment.length; ++i) {
                if(currentHero.equipment[i] != null
                        && currentHero.equipment[i].gemType.category == item.gemType.category) {
                    baseStats[0] = currentHero.equipment[i].gemType.hpBonus;
                    baseStats[1] = currentHero.equipment[i].gemType.qiBonus;
                    baseStats[2] = currentHero.equipment[i].gemType.attackBonus;
                    baseStats[3] = currentHero.equipment[i].gemType.defenseBonus;
                    baseStats[4] = currentHero.equipment[i].gemType.dodgeBonus;
                    baseStats[5] = currentHero.equipment[i].gemType.critBonus;
                }
            }
            // Each stat is the hero's current value with the matching equipped piece's bonus
            // removed and the candidate's bonus added. For example, maxHp 500, worn piece +40,
            // candidate +70 and set bonus 10 gives 500 - 40 + 70 + 10 = 540.
            sets[0] = currentHero.maxHp - baseStats[0] + item.gemType.hpBonus + equipBonus[0];
            sets[1] = currentHero.maxQi - baseStats[1] + item.gemType.qiBonus + equipBonus[1];
            sets[2] = currentHero.attack - baseStats[2] + item.gemType.attackBonus + equipBonus[3];
            sets[3] = currentHero.defense - baseStats[3] + item.gemType.defenseBonus + equipBonus[4];
            sets[4] = currentHero.dodge - baseStats[4] + item.gemType.dodgeBonus + equipBonus[5];
            // Reads equipBonus up to index 6, so computeSetBonus must return at least seven
            // entries; the bonus for sets[i] is taken from equipBonus[i+1] from attack onward, and
            // index 2 is skipped.
            sets[5] = currentHero.crit - baseStats[5] + item.gemType.critBonus + equipBonus[6];
            // A positive penalty recomputes the stat with the penalty subtracted. Zero or negative
            // penalties leave the value from the line above untouched.
            if(currentHero.hpPenalty > 0) {
                sets[0] = currentHero.maxHp - baseStats[0] + item.gemType.hpBonus + equipBonus[0] - currentHero.hpPenalty;
            }
            if(currentHero.qiPenalty > 0) {
                sets[1] = currentHero.maxQi - baseStats[1] + item.gemType.qiBonus + equipBonus[1] - currentHero.qiPenalty;
            }
            if(currentHero.attackPenalty > 0) {
                sets[2] = currentHero.attack - baseStats[2] + item.gemType.attackBonus + equipBonus[3]
                    - currentHero.attackPenalty;
            }
            if(currentHero.defensePenalty > 0) {
                sets[3] = currentHero.defense - baseStats[3] + item.gemType.defenseBonus + equipBonus[4]
                    - currentHero.defensePenalty;
            }
            if(currentHero.dodgePenalty > 0) {
                sets[4] = currentHero.dodge - baseStats[4] + item.gemType.dodgeBonus + equipBonus[5]
                    - currentHero.dodgePenalty;
            }
            if(currentHero.critPenalty > 0) {
                sets[5] = currentHero.crit - baseStats[5] + item.gemType.critBonus + equipBonus[6]
                    - currentHero.critPenalty;
            }
            // The caps are applied after the penalties. HP and qi are capped at 99999, attack and
            // defense at 9999, and dodge and crit at 100. Nothing is clamped at the low end, so a
            // result can go negative.
            if(sets[0] > 99999) {
                sets[0] = 99999;
            }
            if(sets[1] > 99999) {
                sets[1] = 99999;
            }
            if(sets[2] > 9999) {
                sets[2] = 9999;
            }
            if(sets[3] > 9999) {
                sets[3] = 9999;
            }
            if(sets[4] > 100) {
                sets[4] = 100;
            }
            if(sets[5] > 100) {
                sets[5] = 100;
            }
        }
        return sets;
    }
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
     * Collects up to eleven nonzero effects in a fixed order, but detailLines and attrValues hold
     * only six entries. An item with more than six positive fields would overflow them.
     */
    public void buildEffectList(GemSet item) {
        attrCount = 0;
        detailLines = new String[6];
        if(item.gemType.hpBonus > 0) {
            attrValues[attrCount] = item.gemType.hpBonus;
            detailLines[attrCount] = "\u8840  ";
            ++attrCount;
        }
        if(item.gemType.qiBonus > 0) {
            attrValues[attrCount] = item.gemType.qiBonus;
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
        if(item.gemType.stunChance > 0) {
            attrValues[attrCount] = item.gemType.stunChance;
            detailLines[attrCount] = "\u7729\u6655";
            ++attrCount;
        }
        if(item.gemType.poisonChance > 0) {
            attrValues[attrCount] = item.gemType.poisonChance;
            detailLines[attrCount] = "\u4e2d\u6bd2";
            ++attrCount;
        }
        if(item.gemType.sleepChance > 0) {
            attrValues[attrCount] = item.gemType.sleepChance;
            detailLines[attrCount] = "\u660f\u7761";
            ++attrCount;
        }
        if(item.gemType.killChance > 0) {
            attrValues[attrCount] = item.gemType.killChance;
            detailLines[attrCount] = "\u79d2\u6740";
            ++attrCount;
        }
        if(item.gemType.agilityBonus > 0) {
            attrValues[attrCount] = item.gemType.agilityBonus;
            detailLines[attrCount] = "\u654f\u6377";
            ++attrCount;
        }
    }
    public void showItem(GemSet item,int row) {
        if(item==null){
            return;
        }
        byte element=item.gemType.tier;
        int width = panelWidth - 50;
        int rowHeight = Display2.bigFont.getHeight() + 2;
        // colorTags is indexed by tier and rankNames by level / 10, so tier must be in 0..3 and
        // level in 0..99. For example, level 35 uses rankNames[3].
        activeCommand = new MenuItem(colorTags[element] + item.gemType.name
                                         + "\uFF08\u9700" + rankNames[item.gemType.level / 10] + "\uFF09" + "</c>\n" + item.describeStats()+statusText, width,
            Display2.bigFont, defaultColor, (byte)1);
        // bottomOffset is set to the wrapped text's height, which is line count times rowHeight,
        // before painting at that offset.
        bottomOffset = activeCommand.getLines() * rowHeight;
        activeCommand.paintAt(bottomOffset, rowHeight, row);
    }
    public void showItemLevel(GemSet item,int row) {
        if(item==null){
            return;
        }
        byte element=item.gemType.tier;
        int width = panelWidth - 50;
        int rowHeight = Display2.bigFont.getHeight() + 2;
        // The feed value shown is feedValue / 5 using integer division. For example, 23 displays
        // as 4.
        String itemDesc="喂养度: "+Integer.toString(item.gemType.feedValue/5*1)+"点";
        activeCommand = new MenuItem(colorTags[element]+ item.gemType.name+"（"+"等级"+item.gemType.level+"）" + "</c>\n"
                +itemDesc, width,Display2.bigFont, defaultColor, (byte)1);
        bottomOffset = activeCommand.getLines() * rowHeight;
        activeCommand.paintAt(bottomOffset, rowHeight, row);
    }
    public void showItemWithDesc(GemSet item,int row) {
        if(item==null){
            return;
        }
        byte element=item.gemType.tier;
        int width = panelWidth - 50;
        int rowHeight = Display2.bigFont.getHeight() + 2;
        String itemDesc=item.describeAll();
        nameWidth = Display2.bigFont.stringWidth(
            item.gemType.name + "\uFF08" + "等级" + item.gemType.level + "\uFF09");
        backCommand = new MenuItem(colorTags[element]+ item.gemType.name+"（"+"等级"+item.gemType.level+"）" + "</c>\n", width, Display2.bigFont, defaultColor, (byte)1);
        closeCommand = new MenuItem(itemDesc, width, Display2.bigFont, defaultColor, (byte)1);
        // The name block and the description are painted in turn. bottomOffset ends up holding the
        // description's height only.
        bottomOffset = backCommand.getLines() * rowHeight;
        backCommand.paintAt(bottomOffset, rowHeight, row);
        bottomOffset = closeCommand.getLines() * rowHeight;
        closeCommand.paintAt(bottomOffset, rowHeight, row);
    }
    public void showItemDescription(GemSet item, int row) {
        if(item == null)
            return;
        byte element=item.gemType.tier;
        int width = panelWidth - 50;
        int rowHeight = Display2.bigFont.getHeight() + 2;
        String itemName=item.getName();
        activeCommand = new MenuItem(colorTags[element] + item.gemType.name
                                         + "</c>\n" + itemName, width,Display2.bigFont, defaultColor, (byte)1);
        bottomOffset = activeCommand.getLines() * rowHeight;
        activeCommand.paintAt(bottomOffset, rowHeight, row);
    }
    public void showEquipped() {
        Hero hero = (Hero)GameCanvas.party.elementAt(heroIndex);
        GemSet equipItem;
        if(hero.equipment[equipSlot] != null) {
            equipItem = hero.equipment[equipSlot];
            selectedItem=equipItem;
            statusText="";
            if(equipItem.gemType.setIndex!= -1){
                // Each of the 2-, 3- and 4-piece bonus rows is drawn green only when the hero's
                // worn count for this set equals exactly that size. All other rows are grey, so
                // with 3 pieces only the three-piece row is highlighted.
                statusText=statusText+"\n"+colorTags[equipItem.gemType.tier]+"套装属性(额外增加)</c>\n";
                for(int i = 0; i < setBonusLabels.length; ++i) {
                    if(hero.getSetCount(equipItem.gemType)==i+2){
                        statusText=statusText+setBonusLabels[i]+"<c=05e300,000000,1>"+handleAction(GameCanvas.findDropRule(equipItem, i+2))+"</c>\n";
                    }else{
                        statusText=
                            statusText+setBonusLabels[i]+"<c=7c7c7c,000000,1>"+handleAction(GameCanvas.findDropRule(equipItem, i+2))+"</c>\n";
                    }
                }
                // Trims the trailing newline added after the last bonus row.
                statusText = statusText.substring(0, statusText.length() - 1);
            }
            this.showItem(equipItem,1);
        } else {
            activeCommand = null;
        }
    }

    public void showSlotCandidates() {
        Hero hero = (Hero)GameCanvas.party.elementAt(heroIndex);
        Vector itemList = GameCanvas.playerStats.getItemsForSlot(hero.slotTypes[equipSlot]);
        // The pager count is refreshed before its index is read, so the selection stays within the
        // current list size.
        equipSelector.setCount(itemList.size());
        if(!itemList.isEmpty()) {
            selectedItem = (GemSet)itemList.elementAt(equipSelector.getIndex());
            statusText="";
            if(selectedItem.gemType.setIndex!= -1){
                statusText=statusText+"\n"+colorTags[selectedItem.gemType.tier]+"套装属性(额外增加)</c>\n";
                for(int i = 0; i < setBonusLabels.length; ++i) {
                    // A candidate that is not yet worn always shows every set bonus row in grey.
                    statusText=
                        statusText+setBonusLabels[i]+"<c=7c7c7c,000000,1>"+handleAction(GameCanvas.findDropRule(selectedItem, i+2))+"</c>\n";
                }
                statusText = statusText.substring(0, statusText.length() - 1);
            }
            this.showItem(selectedItem,1);
        } else {
            activeCommand = null;
        }
    }

    public void showGroupList() {
        Vector itemList = GameCanvas.playerStats.itemLists[fadeStep];
        bagItems.setCount(itemList.size());
        if(!itemList.isEmpty()) {
            currentItem = (InventoryItem)itemList.elementAt(bagItems.getIndex());
            showCard(currentItem,1);
        } else {
            activeCommand = null;
        }
    }
    public void showCategoryList() {
        Vector itemList = GameCanvas.playerStats.getBagLists()[actionMode];
        categorySelector.setCount(itemList.size());
        // Only action modes 0 and 1 render anything. In other modes the count is updated and
        // nothing else changes.
        if(actionMode==0) {
            if(!itemList.isEmpty()) {
                currentItem = (InventoryItem)itemList.elementAt(categorySelector.getIndex());
                showPetFeed(currentItem,1);
            } else {
                activeCommand = null;
            }
        }else if(actionMode==1) {
            if(!itemList.isEmpty()) {
                selectedItem = (GemSet)itemList.elementAt(categorySelector.getIndex());
                showItemLevel(selectedItem,1);
            } else {
                activeCommand = null;
            }
        }
    }

    public void showMenuList() {
        Vector itemList;
        // Menu state 41 shows weapons or armor depending on lastAction, and state 42 shows gems.
        // Any other state, or a lastAction other than 0 or 1 in state 41, leaves activeCommand
        // cleared or unchanged.
        if(menuState ==41) {
            if(lastAction==0) {
                itemList = GameCanvas.playerStats.getWeaponItems();
                itemSelector.setCount(itemList.size());
                if(!itemList.isEmpty()) {
                    selectedItem = (GemSet)itemList.elementAt(itemSelector.getIndex());
                    showItemDescription(selectedItem,1);
                } else {
                    activeCommand = null;
                }
            }else if(lastAction==1) {
                itemList = GameCanvas.playerStats.getArmorItems();
                itemSelector.setCount(itemList.size());
                if(!itemList.isEmpty()) {
                    selectedItem = (GemSet)itemList.elementAt(itemSelector.getIndex());
                    showItemDescription(selectedItem,1);
                } else {
                    activeCommand = null;
                }
            }
        }else if(menuState ==42) {
            itemList = GameCanvas.playerStats.getGemItems();
            itemSelector.setCount(itemList.size());
            if(!itemList.isEmpty()) {
                currentItem = (InventoryItem)itemList.elementAt(itemSelector.getIndex());
                showCardDetail(currentItem,1);
            } else {
                activeCommand = null;
            }
        } else {
            activeCommand = null;
        }
    }
    //涉及玩家的物品卡片信息显示
    public void showCard(InventoryItem cardItem, int row) {
        if(cardItem==null){
            return;
        }
        byte element=cardItem.item.tier;
        int width = panelWidth - 50;
        int rowHeight = Display2.bigFont.getHeight() + 2;
        String itemDesc="";
        // Category 2 items place a line break between the name and the description.
        if(cardItem.item.category ==2)
            itemDesc="\n";
        activeCommand = new MenuItem(colorTags[element]+cardItem.item.name+itemDesc+cardItem.item.description+"</c>"+cardItem.getDescription(), width,Display2.bigFont, defaultColor, (byte)1);
        bottomOffset = activeCommand.getLines() * rowHeight;
        activeCommand.paintAt(bottomOffset, rowHeight, row);
    }
    public void showPetFeed(InventoryItem cardItem, int row) {
        if(cardItem==null){
            return;
        }
        byte element=cardItem.item.tier;
        int width = panelWidth - 50;
        int rowHeight = Display2.bigFont.getHeight() + 2;
        // The feed value shown here is slot / 4, with integer division.
        String itemDesc="喂养度: "+Integer.toString(cardItem.item.slot/4)+"点";
        activeCommand = new MenuItem(colorTags[element]+cardItem.item.name+"</c>\n"+itemDesc, width,
            Display2.bigFont, defaultColor, (byte)1);
        bottomOffset = activeCommand.getLines() * rowHeight;
        activeCommand.paintAt(bottomOffset, rowHeight, row);
    }
    public void showCardDetail(InventoryItem showCardDetail, int row) {
        if(showCardDetail ==null){
            return;
        }
        byte element= showCardDetail.item.tier;
        int width = panelWidth - 50;
        int rowHeight = Display2.bigFont.getHeight() + 2;
        String itemName=showCardDetail.getDescription();
        activeCommand = new MenuItem(colorTags[element]+ showCardDetail.item.name
                                         + "</c>\n" + itemName, width,Display2.bigFont, defaultColor, (byte)1);
        bottomOffset = activeCommand.getLines() * rowHeight;
        activeCommand.paintAt(bottomOffset, rowHeight, row);
    }
    public void showMessage(String text, int style) {
        int width = panelWidth - 10;
        int rowHeight = Display2.bigFont.getHeight() + 2;
        activeCommand = new MenuItem(text, width, Display2.bigFont, defaultColor, (byte)1);
        activeCommand.paintAt(panelHeight - 20, rowHeight, style);
    }
    //技能的显示
    public void showSkillSelection() {
        Hero currentHero = (Hero)GameCanvas.party.elementAt(heroIndex);
        // The skill list is available only after expBar has been created. Its current frame
        // selects which of the hero's skills is shown.
        if(expBar == null) {
            return;
        }
        playerData = (Skill)currentHero.skills.elementAt(expBar.currentFrame());
        showSkill(playerData,1);
    }
    public void showSkill(Skill skill, int style) {
        int width = 150;
        int rowHeight = Display2.bigFont.getHeight() + 2;
        activeCommand = new MenuItem(skill.getLabel(true), width, Display2.bigFont, defaultColor, (byte)1);
        // Skill text has a fixed width of 150 and a fixed offset of 54, independent of panel size.
        bottomOffset = 54;
        activeCommand.paintAt(bottomOffset, rowHeight, style);
    }
    //buff的显示
    public void showBuffSelection() {
        if(GameCanvas.pendingEffects.isEmpty()) {
            return;
        }
        // descriptionRows is used as the index into pendingEffects, so it must be smaller than
        // that list's size.
        this.showBuff(
            (Buff)GameCanvas.pendingEffects.elementAt(descriptionRows),1);
    }
    public void showBuff(Buff skill, int style) {
        int width = 150;
        int rowHeight = Display2.bigFont.getHeight() + 1;
        activeCommand = new MenuItem(skill.effect.text, width, Display2.bigFont, defaultColor, (byte)1);
        // Buff text starts three rows down plus 10 pixels, using a row spacing one pixel tighter
        // than the other panels.
        bottomOffset = rowHeight * 3 + 10;
        activeCommand.paintAt(bottomOffset, rowHeight, style);
    }
    public void showPendingItem() {
        if(entryList.isEmpty()) {
            return;
        }
        Object entry = getSelectedRecord();
        if(entry instanceof InventoryItem) {
            cursorOffset = ((InventoryItem)entry).item.slot;
        } else if(entry instanceof GemSet) {
            cursorOffset = ((GemSet)entry).gemType.feedValue;
        }
        // In menu states 37 and 39 the value is reduced tenfold. For example, 85 becomes 8.
        if(menuState == 37 || menuState == 39) {
            cursorOffset /= 10;
        }
        this.showItemInfo(entry,1);
    }
}
