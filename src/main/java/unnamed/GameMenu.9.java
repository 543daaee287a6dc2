package unnamed;

import java.util.Vector;

public class GameMenu
{
  private int detailOffset;
  private int columnIndex;
  private Animator currentTask;
  public int descriptionRows;
  private Animator colorSlider;
  private int hoverIndex;
  public byte menuState;
  public int targetIndex;
  public boolean fromSpecialMenu;
  private int dialogIndex;
  private int cursorOffset;
  private int choiceIndex;
  private int detailIndex;
  boolean canReturn;
  
  public void updateSkillMenu()
  {
    if (GameCanvas.isUpPressed()) {
      this.detailOffset = wrapIndex(this.detailOffset, useActions.length - 1, -1);
    } else if (GameCanvas.isRightPressed()) {
      this.detailOffset = wrapIndex(this.detailOffset, useActions.length - 1, 1);
    } else if ((GameCanvas.isLeftPressed()) || (Display2.consumeKey(9, true))) {
      switch (this.detailOffset)
      {
      case 0: 
        // Items that can act now, or strike items with id below 165, go to target selection (state
        // 22). Other items with an effect are used right here.
        if ((canAct()) || ((hasStrikeEffect(this.currentItem)) && (this.currentItem.item.id < 165))) {
          this.menuState = 22;
        } else if (this.currentItem.item.effectId > 0) {
          // Level gate: the item is consumed only when getMaxX() is at least the required level;
          // otherwise nothing is spent.
          if (GameCanvas.instance.getMaxX() >= this.currentItem.item.requiredLevel)
          {
            GameCanvas.instance.playEffect(this.currentItem.item.effectId);
            GameCanvas.playerStats.addItem(this.currentItem.item, -1);
            // Ids below 171 also report a loss of id + 1, so this relies on the item table being
            // ordered to match.
            if (this.currentItem.item.id < 171) {
              GameCanvas.instance.showItemLoss(this.currentItem.item.id + 1, 1, true);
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
  
  public void useItem()
  {
    int lastIndex = GameCanvas.party.size() - 1;
    if (GameCanvas.isDownPressed())
    {
      this.columnIndex = wrapIndex(this.columnIndex, lastIndex, -1);
    }
    else if (GameCanvas.isFirePressed())
    {
      this.columnIndex = wrapIndex(this.columnIndex, lastIndex, 1);
    }
    else if ((GameCanvas.isLeftPressed()) || (Display2.consumeKey(9, true)))
    {
      // Guards against a selection left past the end if the party shrank.
      if (this.columnIndex < GameCanvas.party.size())
      {
        Hero hero = (Hero)GameCanvas.party.elementAt(this.columnIndex);
        if (hasBonus(this.currentItem))
        {
          // Each stat has its own ceiling (9999 for max HP/MP, 99999 for attack/defense, 100 for
          // dodge/crit). The item is refused if any stat it raises is already at its ceiling, even
          // when its other stats could still grow.
          if (((this.currentItem.item.hpBonus > 0) && (hero.maxHpBase + hero.maxHpExtra >= 9999)) || ((this.currentItem.item.mpBonus > 0) && (hero.maxMpBase + hero.maxMpExtra >= 9999)) || ((this.currentItem.item.attackBonus > 0) && (hero.attackBase + hero.attackExtra >= 99999)) || ((this.currentItem.item.defenseBonus > 0) && (hero.defenseBase + hero.defenseExtra >= 99999)) || ((this.currentItem.item.dodgeBonus > 0) && (hero.dodgeBase + hero.dodgeExtra >= 100)) || ((this.currentItem.item.critBonus > 0) && (hero.critBase + hero.critExtra >= 100)))
          {
            GameCanvas.instance.showSpeechAligned("属性已满无法使用", (byte)0, (byte)0, false);
          }
          else if (hero.applyItem(this.currentItem))
          {
            GameCanvas.instance.showSpeechAligned(hero.info.name + "使用了" + this.currentItem.item.name, (byte)0, (byte)0, false);
            hero.refreshStats();
          }
          else
          {
            GameCanvas.instance.showSpeechAligned(hero.info.name + "使用了" + this.currentItem.item.name, (byte)0, (byte)0, false);
            hero.refreshStats();
            
            showGroupList();
            this.menuState = 20;
          }
        }
        else if (hasRestoreEffect(this.currentItem))
        {
          if (hero.hp < hero.maxHp)
          {
            if (hero.applyItem(this.currentItem)) {
              GameCanvas.instance.showSpeechAligned(hero.info.name + "使用了" + this.currentItem.item.name, (byte)0, (byte)0, false);
            } else {
              showGroupList();
              this.menuState = 20;
            }
          } else {
            GameCanvas.instance.showSpeechAligned("不需要使用这件物品", (byte)0, (byte)0, false);
          }
        }
        else if (hasStrikeEffect(this.currentItem))
        {
          if (hero.mp < hero.maxMp)
          {
            if (hero.applyItem(this.currentItem)) {
              GameCanvas.instance.showSpeechAligned(hero.info.name + "使用了" + this.currentItem.item.name, (byte)0, (byte)0, false);
            } else {
              showGroupList();
              this.menuState = 20;
            }
          } else {
            GameCanvas.instance.showSpeechAligned("不需要使用这件物品", (byte)0, (byte)0, false);
          }
        }
        else if (hasSpecialEffect(this.currentItem)) {
          if (hero.applyItem(this.currentItem)) {
            GameCanvas.instance.showSpeechAligned(hero.info.name + "使用了" + this.currentItem.item.name, (byte)0, (byte)0, false);
          } else {
            showGroupList();
            this.menuState = 20;
          }
        } else if (this.currentItem.item.revives)
        {
          if (hero.hp <= 0)
          {
            if (hero.applyItem(this.currentItem)) {
              GameCanvas.instance.showSpeechAligned(hero.info.name + "使用了" + this.currentItem.item.name, (byte)0, (byte)0, false);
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
  
  public void upgradeTrainingLevel()
  {
    Hero hero = (Hero)GameCanvas.party.elementAt(0);
    this.colorSlider.update();
    if ((GameCanvas.isLeftPressed()) || (Display2.consumeKey(9, true)))
    {
      // Training levels index the partners table; the last index is the cap, so level + 1 is
      // always a valid index inside this branch.
      if (hero.trainingLevel < GameCanvas.partners.length - 1)
      {
        if (GameCanvas.playerStats.potential >= GameCanvas.partners[(hero.trainingLevel + 1)].potentialCost)
        {
          // Training is only allowed while the slider is on its first entry; otherwise the player
          // is told to train that entry first.
          if (this.colorSlider.getSelectedIndex() == 0)
          {
            showMessage(GameCanvas.instance.describeEquipStats(hero.trainingLevel + 1), 1);
            
            this.menuState = 28;
          }
          else
          {
            GameCanvas.instance.showSpeechAligned("请先修行" + this.colorSlider.getItem(0), (byte)0, (byte)0, false);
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
      buildEquipList();
      this.active = true;
    }
  }
  
  public void advanceTraining()
  {
    Hero hero = (Hero)GameCanvas.party.elementAt(0);
    if ((GameCanvas.isLeftPressed()) || (Display2.consumeKey(9, true)))
    {
      if (hero.trainingLevel < GameCanvas.partners.length - 1)
      {
        // Level is raised before the cost is read, so the cost taken is the one for the new level,
        // the same entry checked in upgradeTrainingLevel.
        hero.trainingLevel += 1;
        // Potential is not checked again here; this relies on state 28 only being reached after
        // the check in upgradeTrainingLevel.
        GameCanvas.playerStats.potential -= GameCanvas.partners[hero.trainingLevel].potentialCost;
        hero.setTrainingLevel(hero.trainingLevel);
        
        hero.refreshStats();
        refreshTrainingInfo();
        updateInfoLines();
        
        // After the increment, reaching the last level shows the completion message instead of
        // returning to the training screen.
        if (hero.trainingLevel < GameCanvas.partners.length - 1)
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
      this.activeCommand = null;
      if (hero.trainingLevel < GameCanvas.partners.length - 1) {
        this.menuState = 27;
      } else
        this.active = true;
    }
  }
  
  public void quit()
  {
    if ((GameCanvas.isLeftPressed()) || (Display2.consumeKey(9, true)) || (Display2.consumeKey(10, true)))
    {
      this.active = true;
    }
  }
  
  public void saveGame()
  {
    GameCanvas.instance.dialogMenu2.update();
    if ((GameCanvas.isLeftPressed()) || (Display2.consumeKey(9, true)))
    {
      GameCanvas.instance.saveGame(GameCanvas.instance.dialogMenu2.getSelectedIndex());
      GameCanvas.instance.showSpeechAligned("保存成功！", (byte)0, (byte)0, false);
      this.menuState = 6;
    }
    else if (Display2.consumeKey(10, true)) {
      this.menuState = 6;
    }
  }
  
  public void loadRecord()
  {
    GameCanvas.instance.dialogMenu2.update();
    if ((GameCanvas.isLeftPressed()) || (Display2.consumeKey(9, true)))
    {
      // Only slots marked as filled can be loaded; an empty slot shows a message and stays on the
      // menu.
      if (GameCanvas.instance.slotEquipped[GameCanvas.instance.dialogMenu2.getSelectedIndex()])
      {
        GameCanvas.instance.startGame(GameCanvas.instance.dialogMenu2.getSelectedIndex());
        buildEquipList();
        this.active = true;
      }
      else
      {
        GameCanvas.instance.showSpeechAligned("无记录！", (byte)0, (byte)0, false);
      }
      // Returns to state 6 whether or not the load succeeded.
      this.menuState = 6;
    }
    else if (Display2.consumeKey(10, true)) {
      this.menuState = 6;
    }
  }
  
  public void adjustVolume()
  {
    // Kept so music is stopped or resumed only when the level actually changes, not on every
    // frame.
    int previousCountdown = GameCanvas.instance.countdown;
    
    if (GameCanvas.isDownPressed())
    {
      // Volume moves in steps of 20 within 0..100 and wraps at the ends: down from 0 goes to 100,
      // up from 100 goes to 0.
      if (GameCanvas.instance.countdown == 0)
      {
        GameCanvas.instance.countdown = 100;
      }
      else
      {
        GameCanvas.instance.countdown -= 20;
        if (GameCanvas.instance.countdown < 0)
        {
          GameCanvas.instance.countdown = 0;
        }
      }
    }
    else if (GameCanvas.isFirePressed())
    {
      if (GameCanvas.instance.countdown == 100)
      {
        GameCanvas.instance.countdown = 0;
      }
      else
      {
        GameCanvas.instance.countdown += 20;
        if (GameCanvas.instance.countdown > 100)
        {
          GameCanvas.instance.countdown = 100;
        }
      }
    }
    
    // Level 0 means silence, so music is stopped there and resumed at any other level.
    if (previousCountdown != GameCanvas.instance.countdown)
    {
      if (GameCanvas.instance.countdown == 0) {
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
  
  public void returnToMap()
  {
    if ((GameCanvas.isLeftPressed()) || (Display2.consumeKey(9, true)))
    {
      showBuffSelection();
      this.menuState = 23;
    }
    else if (Display2.consumeKey(10, true))
    {
      this.activeCommand = null;
      this.menuState = 0;
      // Fly mode is restored on leaving only when canReturn is set; setFlyMode is never called
      // with false from here.
      if (this.canReturn) {
        GameCanvas.instance.setFlyMode(this.canReturn);
      }
    }
  }
  
  public void chooseOption() {
    this.currentTask.update();
    this.descriptionRows = this.currentTask.getSelectedIndex();
    showBuffSelection();
    if (Display2.consumeKey(10, true)) {
      this.menuState = 5;
    }
  }
  
  public void handleTradeMenu() {
    if (GameCanvas.isDownPressed()) {
      // Two tabs (0 buy, 1 sell) wrap. The buy tab is filled by targetIndex type; the sell tab is
      // shown only if collectAllEntries finds something.
      this.dialogIndex = wrapIndex(this.dialogIndex, 1, -1);
      if (this.dialogIndex == 0) {
        collectItemsByType((byte)this.targetIndex);
        showPendingItem();
      } else if (collectAllEntries()) {
        showPendingItem();
      }
      
    }
    else if (GameCanvas.isFirePressed()) {
      this.dialogIndex = wrapIndex(this.dialogIndex, 1, 1);
      if (this.dialogIndex == 0) {
        collectItemsByType((byte)this.targetIndex);
        showPendingItem();
      } else if (collectAllEntries()) {
        showPendingItem();
      }
    }
    else if ((GameCanvas.isLeftPressed()) || (Display2.consumeKey(9, true)))
    {
      switch (this.dialogIndex) {
      case 0: 
        this.choiceIndex = 1;
        this.menuState = 36;
        showPendingItem();
        break;
      case 1: 
        // Selling is refused when the player has nothing to sell, so the sell list is never opened
        // empty.
        if (collectAllEntries()) {
          this.choiceIndex = 1;
          this.menuState = 37;
          showPendingItem();
        } else {
          GameCanvas.instance.showSpeechAligned("没有物品可以出售", (byte)0, (byte)0, false);
        }
        break;
      }
      
    }
    else if (Display2.consumeKey(10, true)) {
      // Clears the shop list on exit so the next opening starts fresh.
      this.entryList.removeAllElements();
      this.fromSpecialMenu = false;
      this.active = true;
    }
  }
  
  public void buyItem() {
    this.cursor.update();
    showPendingItem();
    
    int owned = 0;
    
    if ((GameCanvas.isLeftPressed()) || (Display2.consumeKey(9, true)))
    {
      Object selected = getSelectedRecord();
      if ((selected instanceof InventoryItem))
        owned = GameCanvas.playerStats.getItemCount(((InventoryItem)selected).item);
      else if ((selected instanceof GemSet)) {
        owned = GameCanvas.playerStats.getGemCount(((GemSet)selected).gemType);
      }
      // 99 is the carry limit per item or gem type; at or above it the quantity screen is never
      // opened.
      if (owned >= 99) {
        GameCanvas.instance.showSpeechAligned("你无法携带更多", (byte)0, (byte)0, false);
      } else
        this.menuState = 38;
    } else if (Display2.consumeKey(10, true)) {
      this.activeCommand = null;
      this.menuState = 35;
    }
  }
  
  public void purchaseQuantity() {
    int owned = 0;
    
    Object selected = getSelectedRecord();
    // Purchase cap: owned plus the bought amount may not pass 99. The tens step stops at 90 minus
    // owned rounded down to tens, e.g. owned 23 gives a tens ceiling of 70, and the ones step
    // stops at 99 - owned, e.g. 76.
    if ((selected instanceof InventoryItem))
      owned = GameCanvas.playerStats.getItemCount(((InventoryItem)selected).item);
    else if ((selected instanceof GemSet)) {
      owned = GameCanvas.playerStats.getGemCount(((GemSet)selected).gemType);
    }
    if (GameCanvas.isUpPressed()) {
      if (this.detailIndex == 0) {
        if (this.choiceIndex < 90 - owned / 10 * 10)
          this.choiceIndex += 10;
        // Clamp after the step so a value already above the tens ceiling (reached via single
        // steps) is pulled back down rather than left past it.
        if (this.choiceIndex > 90 - owned / 10 * 10) {
          this.choiceIndex = (90 - owned / 10 * 10);
        }
      } else if ((this.detailIndex == 1) && 
        (this.choiceIndex < 99 - owned))
        this.choiceIndex += 1;
    }
    else if (GameCanvas.isRightPressed()) {
      if (this.detailIndex == 0) {
        // Tens decrement only fires from 10 upward, so the amount can drop to 0 here even though
        // the ones step never goes below 1.
        if (this.choiceIndex >= 10) this.choiceIndex -= 10;
      } else if ((this.detailIndex == 1) && 
        (this.choiceIndex > 1)) this.choiceIndex -= 1;
    }
    else if (GameCanvas.isDownPressed()) {
      this.detailIndex = wrapIndex(this.detailIndex, 1, -1);
    }
    else if (GameCanvas.isFirePressed()) {
      this.detailIndex = wrapIndex(this.detailIndex, 1, 1);
    }
    else if ((GameCanvas.isLeftPressed()) || (Display2.consumeKey(9, true))) {
      // Cost is unit price times amount; gold is checked before anything is added, so a failed
      // purchase leaves inventory and gold unchanged.
      if (GameCanvas.playerStats.gold >= this.cursorOffset * this.choiceIndex)
      {
        if ((selected instanceof InventoryItem)) {
          GameCanvas.playerStats.addItem(((InventoryItem)selected).item, this.choiceIndex);
        } else if ((selected instanceof GemSet)) {
          GameCanvas.playerStats.addGem((GemSet)selected, this.choiceIndex);
        }
        // Gold is taken only after the item or gem is added; the price and amount are then reset
        // so the next purchase starts from 1.
        GameCanvas.playerStats.gold -= this.cursorOffset * this.choiceIndex;
        this.cursorOffset = 0;
        this.choiceIndex = 1;
        GameCanvas.instance.showSpeechAligned("购买成功", (byte)0, (byte)0, false);
        this.menuState = 36;
      } 
      else if (GameCanvas.canSave) {
        try {
          GameCanvas.instance.showChoice("金钱不足!是否购买?", yesNoOptions, true);
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
      } else {
        GameCanvas.instance.showSpeechAligned("金钱不足", (byte)0, (byte)0, false);
      }
    } else if (Display2.consumeKey(10, true)) {
      this.choiceIndex = 1;
      this.menuState = 36;
    }
  }
  
  public void sellStart() {
    this.cursor.update();
    showPendingItem();
    if ((GameCanvas.isLeftPressed()) || (Display2.consumeKey(9, true)))
    {
      this.menuState = 39;
    } else if (Display2.consumeKey(10, true)) {
      this.activeCommand = null;
      this.menuState = 35;
    }
  }
  
  public void sellItem() {
    int owned = 0;
    Object selected = getSelectedRecord();
    if ((selected instanceof InventoryItem))
      owned = GameCanvas.playerStats.getItemCount(((InventoryItem)selected).item);
    else if ((selected instanceof GemSet)) {
      owned = GameCanvas.playerStats.getGemCount(((GemSet)selected).gemType);
    }
    if (GameCanvas.isUpPressed()) {
      if (this.detailIndex == 0) {
        // Selling amount is capped by what is owned. The tens step only runs while below owned
        // rounded down to tens, then clamps to owned, e.g. owned 23 lets 3 go to 13, then 23.
        if (this.choiceIndex < owned / 10 * 10) {
          this.choiceIndex += 10;
          if (this.choiceIndex > owned) {
            this.choiceIndex = owned;
          }
        }
      } else if ((this.detailIndex == 1) && 
        (this.choiceIndex < owned)) {
        this.choiceIndex += 1;
      }
    }
    else if (GameCanvas.isRightPressed()) {
      if (this.detailIndex == 0) {
        if (this.choiceIndex >= 10) this.choiceIndex -= 10;
      } else if ((this.detailIndex == 1) && 
        (this.choiceIndex > 1)) this.choiceIndex -= 1;
    }
    else if (GameCanvas.isDownPressed()) {
      this.detailIndex = wrapIndex(this.detailIndex, 1, -1);
    }
    else if (GameCanvas.isFirePressed()) {
      this.detailIndex = wrapIndex(this.detailIndex, 1, 1);
    }
    else if ((GameCanvas.isLeftPressed()) || (Display2.consumeKey(9, true))) {
      // ct is the stack count after the sale. Gems always report 0, so selling any gem always
      // takes the list-removal branch below.
      int ct = 0;
      if ((selected instanceof InventoryItem)) {
        GameCanvas.playerStats.addItem(((InventoryItem)selected).item, -this.choiceIndex);
        ct = ((InventoryItem)selected).count;
      } else if ((selected instanceof GemSet)) {
        GameCanvas.playerStats.addGem((GemSet)selected, -this.choiceIndex);
        ct = 0;
      }
      GameCanvas.playerStats.gold += this.cursorOffset * this.choiceIndex;
      // A stack that still has items keeps its row; otherwise the row is removed and the pager
      // resized so its selection cannot point past the end of the list.
      if (ct > 0) {
        this.choiceIndex = 1;
        GameCanvas.instance.showSpeechAligned("出售成功", (byte)0, (byte)0, false);
        this.menuState = 37;
      } else {
        this.entryList.removeElementAt(this.cursor.getSelectedIndex());
        this.cursor.setItemCount(this.entryList.size());
        showPendingItem();
        GameCanvas.instance.showSpeechAligned("出售成功", (byte)0, (byte)0, false);
        this.cursorOffset = 0;
        this.choiceIndex = 1;
        // With nothing left to sell, go back to the buy/sell choice instead of an empty sell list.
        if (this.entryList.isEmpty()) {
          this.menuState = 35;
        } else
          this.menuState = 37;
      }
    }
    else if (Display2.consumeKey(10, true)) {
      this.choiceIndex = 1;
      this.menuState = 37;
    }
  }
  
  public void handleMainMenu() {
    if (GameCanvas.isUpPressed()) {
      this.hoverIndex = wrapIndex(this.hoverIndex, mainMenuItems.length - 1, -1);
    }
    else if (GameCanvas.isRightPressed()) {
      this.hoverIndex = wrapIndex(this.hoverIndex, mainMenuItems.length - 1, 1);
    }
    else if ((GameCanvas.isLeftPressed()) || (Display2.consumeKey(9, true)))
    {
      switch (this.hoverIndex) {
      case 0: 
      case 1: 
        // Save and load are blocked while fly mode is active.
        if (GameCanvas.instance.flyActive) {
          GameCanvas.instance.showSpeechAligned("在虚空境中无法使用此功能", (byte)0, (byte)0, false);
        }
        else {
          // Three save slots; filled ones show name and time, empty ones a shared empty label.
          String[] num = new String[3];
          for (int n = 0; n < 3; n++) {
            if (GameCanvas.instance.slotEquipped[n])
              num[n] = (GameCanvas.instance.slotNames[n] + " (" + GameCanvas.instance.slotTimes[n] + ")");
            else
              num[n] = GameCanvas.emptyLabel;
          }
          int top = Display2.bigFont.getHeight() + 5;
          GameCanvas.instance.dialogMenu2 = new Animator(num, Display2.clipW - 50, top, 3, Display2.bigFont);
          
          // Slot list is shared; state 30 saves and state 31 loads into the same dialog.
          if (this.hoverIndex == 0)
            this.menuState = 30;
          else if (this.hoverIndex == 1) {
            this.menuState = 31;
          }
        }
        break;
      case 2: 
        this.menuState = 32;
        break;
      case 3: 
        // Help text is wrapped to width 166 and placed at x 168.
        int width = 166;
        int right = 168;
        GameCanvas.instance.gameDialog = new MenuItem("《游戏介绍》\n经脉闭塞的穆小白偶然吞下妖异黑珠,又在机缘巧合之下与霜儿双修从而觉醒。一代邪神是否就此降临？然而大陆的另一侧——天邪教，又孕育着怎样的阴谋?我们主角的命运究竟如何？更多精彩故事，尽在《天珠情缘-真仙道》。\n《游戏说明》\n本游戏采用传统RPG战斗形式，主角一次次的奇遇，最终破坏了天邪教的阴谋。然而更大的阴谋就此开始。\n《游戏帮助》\n移动：方向键及2,4,6,8键\nNPC对话：确认键及5键\n菜单，确认：左软键\n返回，进入商场：右软键\n飞行：1键\n查看当前地图掉落：7键\n0键：天力炼体", width, Display2.bigFont, defaultColor, (byte)1);
        
        GameCanvas.instance.gameDialog.setArea(right, Display2.bigFont.getHeight(), 1);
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
  
  public boolean active;
  public static int screenWidth;
  public static int screenHeight;
  public static int panelWidth;
  public static int panelHeight;
  public static final String[] actionLabels = { "血", "蓝", "攻击", "防御", "闪避", "暴击" };
  public static final String[] mainMenuItems = { "保存游戏 demo001 BT", "读取进度", "游戏设置", "游戏帮助", "回主菜单" };
  public static final String[] itemCategories = { "物品", "特殊", "任务" };
  public static final String[] useActions = { "使用", "取消" };
  public static final String[] statNames = { "生命", "真气", "攻击力", "防御力", "闪避", "暴击", "敏捷" };
  public static final String[] divineSkillLabels = { "神器技能：", "初阶:", "中阶:", "高阶:" };
  public static final String[] yesNoOptions = { "是", "否" };
  MenuItem activeCommand;
  InventoryItem currentItem;
  public static final Color defaultColor = new Color(16777215, 0, (byte)0);
  private Vector entryList = new Vector();
  Pager cursor;
}
