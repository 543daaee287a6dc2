package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameMenu {

	public static final byte GEMMENU = 40;
	public static final byte GEMSELECT = 41;
	public static final byte GEMINLAY = 42;
	public static final byte GEMEXCHANGE = 44;
	public static final byte GEMINLAYCHOICE = 45;
	public static final String[] itemCategories = {"物品", "特殊", "任务"};
	public static final int fontHeight = CanvasManager.bigFont.getHeight();
	public static final short[] expThresholds = {3000, 5000};
	public static final String[] setBonusLabels = {"二件:", "三件:", "四件:"};
	public static final String[] statNames = {"生命", "真气", "攻击力", "防御力", "闪避", "暴击", "敏捷"};
	public byte menuState;
	public boolean active;
	public static int screenHeight;
	public static int panelWidth;
	public static int panelHeight;
	public static final String[] yesNoOptions = {"是", "否"};
	private Image titleImage;
	private Image button1Image;
	private Image button2Image;
	private Image button3Image;
	private Animation closeButton;
	private Image slotImage;
	private Image digitImages;
	private Image coinImage;
	private Image actionImage;
	private Image cursorImage;
	public Image[] panelImages;
	int cellRow;
	int gemSlotIndex;
	int actionIndex;
	int lastAction = 0;
	public int bottomOffset;
	public int[] attrValues = new int[6];
	public String[] detailLines;
	GemSet selectedItem;
	InventoryItem currentItem;
	Pager itemSelector;
	Vector displayList = new Vector();
	int attrCount;
	int animFrames;


	
	/**
	 * Groups the pieces by set id and returns the eight bonus fields of the buffs entry whose
	 * subType is the set id and whose type equals the piece count. A null piece counts as set id
	 * -1 and belongs to no group. If several groups match, the last match in items order
	 * overwrites the earlier ones. With no match, all eight values stay 0.
	 */
	public int[] computeSetBonus(BonusItem[] items) {
		int[] setIds = new int[items.length];
		int[] groupSizes = new int[items.length];
		int[] groupIds = new int[items.length];
		for (int i = 0; i < items.length; ++i) {
			if (items[i] != null) {
				setIds[i] = items[i].setId;
			} else {
				setIds[i] = -1;
			}
			groupSizes[i] = 0;
			groupIds[i] = -1;
		}
		// group the items by set id, counting the pieces of each set
		int groupCount = 0;
		int clearedCount = 0;
		// Each pass takes the first id still unclaimed, moves every piece with that id into group
		// groupCount, and marks those pieces -1. It stops once every entry is -1. The body always
		// runs at least once, so all-null input still adds one group.
		do {
			clearedCount = 0;
			// With every entry already -1, currentId stays 0. That makes no match unless a real
			// set id is 0, so the extra pass only adds an empty group.
			int currentId = 0;
			for (int i = 0; i < setIds.length; ++i) {
				if (setIds[i] != -1) {
					currentId = setIds[i];
					break;
				}
			}
			for (int i = 0; i < setIds.length; ++i) {
				if (currentId == setIds[i]) {
					// groupCount never passes items.length, because each pass after the first
					// clears at least one entry. Example: ids {7,7,3} make group 0 = (7, size 2),
					// then group 1 = (3, size 1).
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
		int[] effects = new int[8];
		for (int i = 0; i < groupIds.length; ++i) {
			if (groupIds[i] != -1) {
				for (int j = 0; j < GameCanvas.buffs.length; ++j) {
					// type holds the piece count the bonus needs. Example: two pieces of set 7
					// match only an entry with subType 7 and type 2.
					if (groupIds[i] == GameCanvas.buffs[j].subType && groupSizes[i] == GameCanvas.buffs[j].type) {
						effects[0] = GameCanvas.buffs[j].duration;
						effects[1] = GameCanvas.buffs[j].range;
						effects[2] = GameCanvas.buffs[j].costHp;
						effects[3] = GameCanvas.buffs[j].costQi;
						effects[4] = GameCanvas.buffs[j].costAnger;
						effects[5] = GameCanvas.buffs[j].targetKind;
						effects[6] = GameCanvas.buffs[j].targetCount;
						effects[7] = GameCanvas.buffs[j].flags;
					}
				}
			}
		}
		return effects;
	}

	/**
	 * Steps v by delta and wraps at both ends of 0..maxVal. Example: maxVal 1 goes 1+1 -> 0 and
	 * 0-1 -> 1. Only the side delta moves toward is checked.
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
	 * cells. Once the selector row passes 1, the view scrolls so that rows cursorRow-1 and
	 * cursorRow fill the two visible rows.
	 */
	public void paintInlay(Graphics g1, int viewX, int viewY) {
		int _panelX = viewX;
		int _panelY = viewY;
		CanvasManager.applyClip(g1);
		g1.setColor(0x412B13);
		g1.fillRect(_panelX, _panelY, panelWidth, panelHeight);
		drawPanelBorder(g1, _panelX + 1, _panelY + 16, panelWidth - 2, 74);
		drawBevelFrame(g1, _panelX + 3, _panelY + 16 + 2, panelWidth - 6, 69);
		CanvasManager.applyClip(g1);
		int cellGap = 26;
		int gridX = panelWidth - (slotImage.getWidth() + 5) * 4;
		int gridY = panelHeight - 2 * cellGap - 16;
		String[] actionLabels = {"镶嵌", "拆除"};
		GameCanvas.drawFrameRounded(g1, _panelX + 3, _panelY + cellGap - 7, panelWidth / 2 - 2, 67, true);
		CanvasManager.applyClip(g1);
		drawPanelBorder(g1, _panelX + 1, _panelY + cellGap + 64, panelWidth - 2, 118);
		drawBevelFrame(g1, _panelX + 3, _panelY + cellGap + 64 + 2, panelWidth - 6, 113);

		for (int i = 0; i < 4; ++i) {
			CanvasManager.applyClip(g1);
			g1.setColor(0x381C00);
			g1.fillRect(_panelX + panelWidth / 2 + 2, _panelY + cellGap + i * 16 - 5, panelWidth / 2 - 8, 15);
			g1.setColor(0x594520);
			g1.fillRect(_panelX + 2 + panelWidth / 2 + CanvasManager.bigFont.stringWidth("宽度") + 5, _panelY + cellGap + i * 16 - 5 + 1, panelWidth / 2 - CanvasManager.bigFont.stringWidth("宽度") - 14, 13);
		}

		for (int i = 0; i < 2; ++i) {
			if (i == this.lastAction) {
				Draw.drawClipped(g1, this.panelImages[1], 1, this.panelImages[1].getWidth(), this.panelImages[1].getHeight() / 2, 0, _panelX + 5, _panelY + gridY + i * 29);
			} else {
				Draw.drawClipped(g1, this.panelImages[1], 0, this.panelImages[1].getWidth(), this.panelImages[1].getHeight() / 2, 0, _panelX + 5, _panelY + gridY + i * 29);
			}

			Draw.drawText(g1, this.actionImage, actionLabels[i], "等级血攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱蓝眩晕昏睡中毒秒杀敏捷镶嵌拆除", _panelX + 18, _panelY + 3 + gridY + i * 29, 0, 0);
		}

		for (int i = 0; i < 2; ++i) {
			for (int j = 0; j < 4; ++j) {
				Draw.drawImage(g1, this.slotImage, _panelX + gridX + j * cellGap, _panelY + gridY + i * cellGap, 0);
			}
		}

		int cellStep = this.slotImage.getWidth() + 2;
		// GEMSELECT, GEMINLAYCHOICE and GEMEXCHANGE show the chosen equipment and the equipment
		// grid. GEMINLAY shows the stone grid instead.
		if (menuState != GEMSELECT && menuState != GEMINLAYCHOICE && menuState != GEMEXCHANGE) {
			if (menuState == GEMINLAY) {
				this.displayList = GameCanvas.playerStats.getStones();
				CanvasManager.applyClip(g1);

				for (int index = 0; index < this.displayList.size(); ++index) {
					InventoryItem stone = (InventoryItem) this.displayList.elementAt(index);
					int col = index % 4;
					int row = index / 4;
					int count = stone.count;
					// Width of the count in 6-pixel digits that overlap by 1 pixel. Example: count
					// 12 -> 2*6-1 = 11. The count is right-aligned at cell x+22.
					int digitWidth = ("" + stone.count).length() * 6 - (("" + stone.count).length() - 1);
					if (this.itemSelector.cursorRow > 1) {
						// Example: cursorRow 3 draws rows 2 and 3, and shifts them up by 2 cell
						// steps so that row 2 lands on the first visible row.
						if (row >= this.itemSelector.cursorRow - 1 && row <= this.itemSelector.cursorRow) {
							this.drawSecondarySlotCell(g1, _panelX + gridX + col * cellStep, _panelY + gridY - (this.itemSelector.cursorRow - 1) * cellStep + row * cellStep, stone.item.level, stone.item.rarity);
							this.drawNumber(g1, this.digitImages, count, _panelX + gridX + col * cellStep + 22 - digitWidth, _panelY + gridY - (this.itemSelector.cursorRow - 1) * cellStep + row * cellStep + 15);
						}
					} else if (row < 2) {
						this.drawSecondarySlotCell(g1, _panelX + gridX + col * cellStep, _panelY + gridY + row * cellStep, stone.item.level, stone.item.rarity);
						this.drawNumber(g1, this.digitImages, count, _panelX + gridX + col * cellStep + 22 - digitWidth, _panelY + gridY + row * cellStep + 15);
					}
				}
			}
		} else {
			CanvasManager.applyClip(g1);
			int infoTop = 65;
			if (this.selectedItem != null) {
				this.drawVerticalText(g1, this.selectedItem.item.name, 10 + _panelX, _panelY + 16 + 6, 16711935, 16777215);
				if (GameCanvas.avatarSprite != null) {
					int pose = 0;
					// Maps the equipment type to the avatar pose used for the preview.
					switch (this.selectedItem.item.equipType) {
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

					// animFrames must be nonzero here, or the modulo throws.
					GameCanvas.avatarSprite.draw(g1, pose, Draw.frame % this.animFrames, _panelX + 45, _panelY + 16 + 55, false);
				}

				int boxHeight = 15;

				for (int line = 0; line < this.attrCount; ++line) {
					this.drawLabeledBox(g1, this.detailLines[line], _panelX + panelWidth / 2 + 2, _panelY + 16 + 5 + line * (boxHeight + 1), panelWidth / 2 - 8, boxHeight);
					this.drawNumber(g1, this.coinImage, this.attrValues[line], _panelX + panelWidth / 2 + 31, _panelY + 16 + 11 + line * (boxHeight + 1));
				}
			}

			CanvasManager.applyClip(g1);

			// Each of the three slot lines shows one of three states. Past the end of gems it
			// shows only the locked button. An empty hole shows "无宝石". A filled hole shows the gem
			// name and its effects.
			for (int slot = 0; slot < 3; ++slot) {
				// selectedItem is read here without the null check used above, so in these states
				// it must already be set.
				if (this.selectedItem.gems != null) {
					if (slot < this.selectedItem.gems.length) {
						if (this.selectedItem.gems[slot] != null) {
							Draw.drawImage(g1, this.button3Image, _panelX + 5, _panelY + infoTop + 16 + 12 + slot * 16, 0);
							CanvasManager.applyClip(g1);
							CanvasManager.bigFont.drawString(g1, this.selectedItem.gems[slot].name, _panelX + 20, _panelY + infoTop + 16 + 12 + slot * 16, 16777215);
							int nameWidth = CanvasManager.bigFont.stringWidth(this.selectedItem.gems[slot].name);
							CanvasManager.bigFont.drawString(g1, this.selectedItem.gems[slot].describeEffects(), _panelX + 20 + nameWidth, _panelY + infoTop + 16 + 12 + slot * 16, 16777215);
						} else {
							Draw.drawImage(g1, this.button2Image, _panelX + 5, _panelY + infoTop + 16 + 12 + slot * 16, 0);
							CanvasManager.applyClip(g1);
							CanvasManager.bigFont.drawString(g1, "无宝石", _panelX + 20, _panelY + infoTop + 16 + 12 + slot * 16, 16777215);
						}
					} else {
						Draw.drawImage(g1, this.button1Image, _panelX + 5, _panelY + infoTop + 16 + 12 + slot * 16, 0);
					}
				}
			}

			for (int index = 0; index < this.displayList.size(); ++index) {
				GemSet gemSet = (GemSet) this.displayList.elementAt(index);
				int col = index % 4;
				int row = index / 4;
				int count = 1;
				// Equipment entries always show a count of 1.
				int digitWidth = ("" + count).length() * 6 - (("" + 1).length() - 1);
				if (this.itemSelector.cursorRow > 1) {
					if (row >= this.itemSelector.cursorRow - 1 && row <= this.itemSelector.cursorRow) {
						this.drawSlotCell(g1, _panelX + gridX + col * cellStep, _panelY + gridY - (this.itemSelector.cursorRow - 1) * cellStep + row * cellStep, gemSet.item.iconX, gemSet.item.iconHeight);
						this.drawNumber(g1, this.digitImages, count, _panelX + gridX + col * cellStep + 22 - digitWidth, _panelY + gridY - (this.itemSelector.cursorRow - 1) * cellStep + row * cellStep + 15);
					}
				} else if (row < 2) {
					this.drawSlotCell(g1, _panelX + gridX + col * cellStep, _panelY + gridY + row * cellStep, gemSet.item.iconX, gemSet.item.iconHeight);
					this.drawNumber(g1, this.digitImages, count, _panelX + gridX + col * cellStep + 22 - digitWidth, _panelY + gridY + row * cellStep + 15);
				}
			}
		}

		if (menuState != GEMMENU) {
			if (menuState != GEMSELECT && menuState != GEMINLAY) {
				if (menuState == GEMINLAYCHOICE) {
					// The 16-pixel spacing matches the gem slot lines drawn above.
					Draw.drawImage(g1, this.cursorImage, _panelX + 38, _panelY + 95 + gemSlotIndex * 16, 0);
				} else if (menuState == GEMEXCHANGE) {
				}
			} else {
				if (this.itemSelector.cursorRow > 1) {
					// While scrolled, the selected row always sits on the second visible row, so
					// the cursor stays at row 1.
					Draw.drawImage(g1, this.cursorImage, _panelX + gridX + this.itemSelector.cursorCol * cellStep + 5, _panelY + gridY + 1 * cellStep + 14, 0);
				} else {
					Draw.drawImage(g1, this.cursorImage, _panelX + gridX + this.itemSelector.cursorCol * cellStep + 5, _panelY + gridY + this.itemSelector.cursorRow * cellStep + 14, 0);
				}

				if (menuState == GEMINLAY) {
					paintPortrait(g1, _panelX + 12, _panelY + gridY - this.bottomOffset - 22);
				}
			}
		}

		if (menuState == GEMEXCHANGE) {
			drawHints(g1, _panelX + (panelWidth - (CanvasManager.bigFont.getHeight() * 4 + 10)) / 2, _panelY + (panelHeight - 25) / 2, this.actionIndex);
		}

		int scrollHeight = 50;
		// Counts rows beyond the first, never less than 1. Example: 9 items -> (9-1)/4 = 2, and 0
		// to 4 items -> 1.
		int pageCount = (this.displayList.size() - 1) / 4;
		if (pageCount == 0) {
			pageCount = 1;
		}

		this.drawScrollBar(g1, _panelX + gridX + 4 * cellStep, _panelY + gridY, scrollHeight, pageCount, this.itemSelector.getScrollOffset());
		CanvasManager.applyClip(g1);
		Draw.drawImage(g1, this.titleImage, _panelX + (panelWidth - this.titleImage.getWidth()) / 2, _panelY - 8, 0);
		this.closeButton.draw(g1, 20, _panelX + panelWidth / 2, _panelY + 5, false);
	}


	/**
	 * Per-frame key handling for the gem menu state machine. 40 is the action choice, 41 picks
	 * equipment, 42 picks a stone to inlay, 45 picks a slot, and 44 confirms removal. Key 10 backs
	 * out one level, and from 40 it leaves the menu by setting state 0.
	 */
	public void updateInput() {
		if (this.menuState == GEMMENU) {// 40
			if (CanvasManager.consumeKey(1, true) || CanvasManager.consumeKey(19, true)) {// 下
				this.lastAction = this.wrapIndex(this.lastAction, 1, 1);
			}

			if (CanvasManager.consumeKey(0, true) || CanvasManager.consumeKey(13, true)) {// 上
				this.lastAction = this.wrapIndex(this.lastAction, 1, -1);
			}

			if (GameCanvas.isLeftPressed() || CanvasManager.consumeKey(9, true)) {
				if (this.lastAction == 0) {
					if (GameCanvas.playerStats.getInlayable().size() > 0) {
						this.menuState = GEMSELECT;//41
						this.showMenuList();
						// The inlay branch builds the effect list before showing the description,
						// while the remove branch does it the other way round.
						this.buildEffectList(this.selectedItem);
						this.showItemDescription(this.selectedItem, 1);
						this.displayList = GameCanvas.playerStats.getInlayable();
					} else {
						GameCanvas.instance.showNotice("无可以镶嵌的装备", (byte) 0, (byte) 0, false);
					}
				} else if (this.lastAction == 1) {
					if (GameCanvas.playerStats.getRemovable().size() > 0) {
						this.menuState = GEMSELECT;// 41
						this.showMenuList();
						this.showItemDescription(this.selectedItem, 1);
						this.buildEffectList(this.selectedItem);
						this.displayList = GameCanvas.playerStats.getRemovable();
					} else {
						GameCanvas.instance.showNotice("无可拆除的装备", (byte) 0, (byte) 0, false);
					}
				}
			}

			if (CanvasManager.consumeKey(10, true)) {
				this.menuState = 0;
			}
		} else if (this.menuState == GEMSELECT) {// 41
			this.itemSelector.update();
			this.showMenuList();
			this.buildEffectList(this.selectedItem);
			if (this.lastAction == 0) {
				this.displayList = GameCanvas.playerStats.getInlayable();
			} else if (this.lastAction == 1) {
				this.displayList = GameCanvas.playerStats.getRemovable();
			}

			if (CanvasManager.consumeKey(10, true)) {
				this.menuState = GEMMENU;//40
			}

			if (GameCanvas.isLeftPressed() || CanvasManager.consumeKey(9, true)) {
				if (this.lastAction == 0) {
					// The selected index is used directly as the vector index. It must stay in
					// range of the list that was shown.
					this.selectedItem = (GemSet) GameCanvas.playerStats.getInlayable().elementAt(this.itemSelector.getSelectedIndex());
					this.cellRow = this.itemSelector.getSelectedIndex();
					if (this.selectedItem.hasEmptySlot()) {
						if (GameCanvas.playerStats.getStones().size() > 0) {
							menuState = GEMINLAY;//42
							showMenuList();
						} else {
							GameCanvas.instance.showNotice("没有可镶嵌的宝石", (byte) 0, (byte) 0, false);
						}
					} else {
						GameCanvas.instance.showNotice(this.selectedItem.item.name + "无法镶嵌", (byte) 0, (byte) 0, false);
					}
				} else if (this.lastAction == 1) {
					if (GameCanvas.playerStats.getRemovable().size() > 0) {
						this.selectedItem = (GemSet) GameCanvas.playerStats.getRemovable().elementAt(this.itemSelector.getSelectedIndex());
						this.menuState = GEMINLAYCHOICE;// 45
					} else {
						GameCanvas.instance.showNotice("无可拆除的装备", (byte) 0, (byte) 0, false);
						this.menuState = GEMMENU;// 40
					}
				}
			}
		} else if (this.menuState == GEMINLAY) {// 42
			this.itemSelector.update();
			this.showMenuList();
			{//确定
				if (GameCanvas.isLeftPressed() || CanvasManager.consumeKey(9, true)) {
					this.currentItem = (InventoryItem) GameCanvas.playerStats.getStones().elementAt(this.itemSelector.getSelectedIndex());
					if (this.selectedItem.hasEmptySlot()) {
						// Equipment can hold only one skill stone. This is tracked by lastSkillId,
						// which stays -1 while no skill stone is set.
						if (this.currentItem.item.equipType == 3 && this.currentItem.item.skillId >= 0) {//skill stone
							if (selectedItem.lastSkillId == -1) {
								selectedItem.addGem(currentItem.item);
								// Takes one stone from the inventory after it is placed.
								GameCanvas.playerStats.addItem(this.currentItem.item, -1);
								GameCanvas.instance.showNotice(this.selectedItem.item.name + "镶嵌了" + this.currentItem.item.name, (byte) 0, (byte) 0, false);
								// When no stones are left, the menu drops back to equipment
								// selection, since the stone grid would be empty.
								if (GameCanvas.playerStats.getStones().size() <= 0) {
									this.menuState = GEMSELECT;// 41
									this.showMenuList();
									if (this.lastAction == 0) {
										this.displayList = GameCanvas.playerStats.getInlayable();
									} else if (this.lastAction == 1) {
										this.displayList = GameCanvas.playerStats.getRemovable();
									}
								}
							} else {
								GameCanvas.instance.showNotice(this.selectedItem.item.name + "无法镶嵌更多的技能宝石了", (byte) 0, (byte) 0, false);
							}
						} else {//not a skill stone
							this.selectedItem.addGem(this.currentItem.item);
							GameCanvas.playerStats.addItem(this.currentItem.item, -1);
							GameCanvas.instance.showNotice(this.selectedItem.item.name + "镶嵌了" + this.currentItem.item.name, (byte) 0, (byte) 0, false);
							if (GameCanvas.playerStats.getStones().size() <= 0) {
								this.menuState = GEMSELECT;// 41
								this.showMenuList();
								if (this.lastAction == 0) {
									this.displayList = GameCanvas.playerStats.getInlayable();
								} else if (this.lastAction == 1) {
									this.displayList = GameCanvas.playerStats.getRemovable();
								}
							}
						}
					} else {
						GameCanvas.instance.showNotice(this.selectedItem.item.name + "无法镶嵌更多的宝石了", (byte) 0, (byte) 0, false);
					}
				}

				if (CanvasManager.consumeKey(10, true)) {
					this.menuState = GEMSELECT;// 41
					if (this.lastAction == 0) {
						this.displayList = GameCanvas.playerStats.getInlayable();
					} else if (this.lastAction == 1) {
						this.displayList = GameCanvas.playerStats.getRemovable();
					}
				}
			}
		} else if (this.menuState == GEMINLAYCHOICE) {// 45
			if ((CanvasManager.consumeKey(1, true) || CanvasManager.consumeKey(56, true))) {//下
				// Wraps the slot cursor over 0..gems.length-1.
				this.gemSlotIndex = this.wrapIndex(this.gemSlotIndex, this.selectedItem.gems.length - 1, 1);
			}

			if ((CanvasManager.consumeKey(0, true) || CanvasManager.consumeKey(50, true))) {//上
				this.gemSlotIndex = this.wrapIndex(this.gemSlotIndex, this.selectedItem.gems.length - 1, -1);
			}

			// This loop runs at most once. break takes the place of an if-else so that an empty
			// hole stays in state 45.
			while (GameCanvas.isLeftPressed() || CanvasManager.consumeKey(9, true)) {
				ItemDef gem = new ItemDef();
				if (this.selectedItem.gems[this.gemSlotIndex] == null) {
					GameCanvas.instance.showNotice(this.selectedItem.item.name + "的第" + (this.gemSlotIndex + 1) + "个孔上没有镶嵌宝石", (byte) 0, (byte) 0, false);
					break;
				}

				gem = this.selectedItem.gems[this.gemSlotIndex];
				this.currentItem = new InventoryItem(gem, 1);
				menuState = GEMEXCHANGE;//44
				break;
			}

			if (CanvasManager.consumeKey(10, true)) {//返回
				this.menuState = GEMSELECT;//41
			}
		} else if (this.menuState == GEMEXCHANGE) {//拆除
			if ((CanvasManager.consumeKey(1, true) || CanvasManager.consumeKey(56, true))) {
				this.actionIndex = this.wrapIndex(this.actionIndex, 1, 1);
			}

			if ((CanvasManager.consumeKey(0, true) || CanvasManager.consumeKey(50, true))) {
				this.actionIndex = this.wrapIndex(this.actionIndex, 1, -1);
			}

			{//确定
				if (GameCanvas.isLeftPressed() || CanvasManager.consumeKey(9, true)) {
					new ItemDef();
					ItemDef removedGem;
					// actionIndex 0 calls removeGem and gives nothing back. actionIndex 1 costs
					// one item with id 28, and the gem is returned to the inventory. The 炫彩石不足
					// notice shows when that item is missing.
					if (this.actionIndex == 0) {
						removedGem = this.selectedItem.gems[this.gemSlotIndex];
						if (this.selectedItem.removeGem(this.gemSlotIndex)) {
							GameCanvas.instance.showNotice(this.selectedItem.item.name + "拆除了" + removedGem.name, (byte) 0, (byte) 0, false);
						}
					} else if (this.actionIndex == 1) {
						if (GameCanvas.countBuff(28) > 0) {
							// The count of item 28 is checked before anything is changed, so an
							// empty stock removes nothing.
							removedGem = this.selectedItem.takeGem(this.gemSlotIndex);
							GameCanvas.instance.showNotice(this.selectedItem.item.name + "拆除了" + removedGem.name, (byte) 0, (byte) 0, false);
							GameCanvas.instance.adjustCount(removedGem.id, 1, true);
							GameCanvas.instance.adjustCount(28, -1, true);
						} else {
							GameCanvas.instance.showNotice("炫彩石不足", (byte) 0);
						}
					}

					// The menu stays on this equipment while it still has gems. Otherwise it goes
					// back to the removable list, or to the top menu when that list is empty.
					if (this.selectedItem.hasGem()) {
						menuState = GEMINLAYCHOICE;//45
					} else {
						GameCanvas.instance.showNotice(this.selectedItem.item.name + "没有可拆除的宝石", (byte) 0, (byte) 0, false);
						if (GameCanvas.playerStats.getRemovable().size() > 0) {
							this.menuState = GEMSELECT;// 41
							// Resets the slot cursor so it cannot point past the next item's gems.
							this.gemSlotIndex = 0;
							this.displayList = GameCanvas.playerStats.getRemovable();
							this.showMenuList();
						} else {
							GameCanvas.instance.showNotice("无可拆除的装备", (byte) 0, (byte) 0, false);
							this.menuState = GEMMENU;// 40
						}
					}
				}
				if (CanvasManager.consumeKey(10, true)) {//返回
					this.menuState = GEMINLAYCHOICE;//45
				}
			}
		}
	}


	/**
	 * Draws text one character per line, going down from y. Empty text draws nothing.
	 */
	public void drawVerticalText(Graphics g1, String text, int x, int y, int color, int borderColor) {
		String[] chars = new String[text.length()];
		int end = 1;

		for (int i = 0; i < chars.length; ++i) {
			chars[i] = text.substring(i, end);
			++end;
		}

		int lineHeight = CanvasManager.bigFont.getLineHeight();

		for (int i = 0; i < chars.length; ++i) {
			CanvasManager.bigFont.drawString(g1, chars[i], x, y + i * lineHeight, color, borderColor, (byte) 1);
		}
	}
}
