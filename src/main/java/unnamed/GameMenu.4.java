package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏菜单系统
 * 管理所有游戏内菜单界面，包括状态菜单、物品菜单、技能菜单等
 */
public class GameMenu {

	private Image titleImage;// 标题图像
	private ButtonRenderer closeButton;
	private Image slotImage;// 栏位背景图像
	private Image arrowImage;// 箭头图像
	private Image digitImages;// 数字图像
	private Image coinImage;// 金钱数字图像
	private Image arrowIcon;// 数值分隔图标
	private Image[] iconImages; // 头像图标
	private Image[] barImages2;// 技能等级格子 0-填充 1-空格
	private Image actionImage;// 文字图
	private Image cursorImage; // 游标
	private Image rankIcon;// 技能图标
	private ButtonRenderer[] heroButtons;// 头像按键

	public static final String[] statLabels = { "等级", "血", "攻", "防", "闪", "暴" };
	public static final String[] equipSlotNames = { "武", "防", "饰", "帽", "鞋" };
	public static final String[] itemTypeSuffixes = { "器", "具", "品", "子", "子" };
	public static final String[] itemCategories = { "物品", "特殊", "任务" };
	public static final String[] upgradeOptions = { "升级", "取消" };
	public static final String[] dismantleOptions = { "普通拆除", "完美拆除" };
	public static final String[] itemActions = { "使用", "升级", "取消" };
	public static final String[] useActions = { "使用", "取消" };
	public static final String[] statNames = { "生命", "真气", "攻击力", "防御力", "闪避", "暴击",
			"敏捷" };
	public static final String[] rankNames = { "御师", "天师", "天尊", "天宗", "天精",
			"天虚", "天道", "天王", "天帝", "天神" };

	private int heroIndex;
	private int equipSlot;
	public byte menuState;
	public boolean active;

	Skill playerData;
	Command activeCommand;

	Command closeCommand;
 
	public int bottomOffset;
	public static final int[] arrowOffsets = { 0, 0, 1, 1, 2, 2, 1, 1 };
	public static final int[] panelColors = { 4270867, 4270867 };
	public static final int[] buttonColors = { 6901004, 14595689 };

	public static final int[] buttonColors2 = { 12563239, 14932035 };
	public static final int[] barColors = { 64767, 933745 };
	Command exitCommand;

	public static int panelHeight;
	public static final int fontHeight = Display2.bigFont.charSize();

	public static int panelWidth;
	ItemStack equipSelector;
	ListScroller expBar;

	public int actionIndex2;
	public int skillIndex;
	public static int screenHeight;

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
		int buffHeight = 32;
		g.fillRect(x + 2, y + height - buffHeight - 4, width - 4, buffHeight);
		Pet currentgridItem = ((Pet) GameCanvas.party.elementAt(this.heroIndex));
		// 显示头像
		heroButtons[heroIndex].draw(g, 2, Draw.frameCounter, x + 37, y + height / 2 + 4,
				false);
		Display2.applyClip(g);
		drawTwoToneRect(g, x + 3, y + height - buffHeight - 3, width - 6,
				buffHeight / 2 - 1, buttonColors2);
		int nameWidth = Display2.bigFont.stringWidth(currentgridItem.template.name);
		Display2.bigFont.drawString(g, currentgridItem.template.name, x + 4 + (width - 6 - nameWidth) / 2,
				y + height - buffHeight - 3, 15728636, 11351, (byte) 1);
		// 绘制移动键头
		if (menuState == 1) {
			Draw.drawImage(g, arrowImage, x + 1 + (width - 6 - nameWidth) / 2
					- arrowImage.getWidth() + arrowOffsets[Draw.frameCounter
					% arrowOffsets.length], y + height - buffHeight - 1, 0);
			Draw.drawRegion(g, arrowImage, 0, 0, arrowImage.getWidth(),
					arrowImage.getHeight(), 2, x + 6 + (width - 6 - nameWidth) / 2
					+ nameWidth
					- arrowOffsets[Draw.frameCounter % arrowOffsets.length], y + height
					- buffHeight - 1);
		} else {
			Draw.drawImage(g, arrowImage, x + 1 + (width - 6 - nameWidth) / 2
					- arrowImage.getWidth(), y + height - buffHeight - 1, 0);
			Draw.drawRegion(g, arrowImage, 0, 0, arrowImage.getWidth(),
					arrowImage.getHeight(), 2, x + 6 + (width - 6 - nameWidth) / 2
					+ nameWidth, y + height - buffHeight - 1);
		}

		// 经验条显示
		Display2.applyClip(g);
		drawLabeledBox(g, "经验", x + 3, y + height - buffHeight / 2 - 3,
				width - 6, buffHeight / 2 - 1);
		// This shows the experience still needed for the next level, not the total experience.
		drawNumber(g, digitImages, currentgridItem.nextLevelExp - currentgridItem.exp, x + 43,
				y + height - buffHeight / 2 + 1);
		// 绘制装备栏
		int craftMenuItemHeight = 28;
		for (int i = 0; i < 5; i++) {
			int gridRow;
			int gridCol;
			Display2.applyClip(g);
			// Slots fill column-first in a 2x3 grid: i=0..2 is column 0 rows 0..2, i=3..4 is
			// column 1 rows 0..1, with columns 57 pixels apart.
			gridCol = i / 3;
			gridRow = i % 3;
			Draw.drawImage(g, slotImage, x + 5 + gridCol * 57,
					y + 6 + gridRow * craftMenuItemHeight, 0);
			if (currentgridItem.equipment[i] != null) {
				ItemDef a_12 = currentgridItem.equipment[i].item;
				if (a_12 != null) {
					drawSlotCell(g, x + 6 + gridCol * 57,
							y + 7 + gridRow * craftMenuItemHeight, a_12.imageId,
							a_12.frameId);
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
		// This lists the inventory items of the equipment type for the currently chosen slot.
		// Their count sets the scroll range below.
		Vector slotEffects = GameCanvas.playerStats.itemsOfType(currentgridItem.equipTypes[equipSlot]);
		for (int i = 0; i < slotEffects.size(); i++) {
			// This local shadows the equipSlot field only inside the loop. The labels after the
			// loop read this.equipSlot again.
			EquipSlot equipSlot = (EquipSlot) slotEffects.elementAt(i);

			int slotCol = i % 5;
			int slotRow = i / 5;
			// Both toString calls use the constant 1, so this width is always 6 pixels, and the
			// count drawn in each cell is always 1 rather than a per-item quantity.
			int indexStringWidth = Integer.toString(1).length() * 6
					- (Integer.toString(1).length() - 1);
			// Once the selector row passes 1, only the two rows ending at the selector row are
			// drawn, shifted up by (row-1)*25 so the selected row sits in the second visible row.
			// For example, row 3 shows rows 2 and 3.
			if (equipSelector.row > 1) {
				if (slotRow >= equipSelector.row - 1 && slotRow <= equipSelector.row) {
					drawSlotCell(g, x + 24 + slotCol * slotItemSize,
							y - (equipSelector.row - 1) * slotItemSize + 134
									+ slotRow * slotItemSize, equipSlot.item.imageId,
							equipSlot.item.frameId);
					drawNumber(
							g,
							digitImages,
							1,
							x + 24 + slotCol * slotItemSize + 22
									- indexStringWidth,
							y - (equipSelector.row - 1) * slotItemSize + 134
									+ slotRow * slotItemSize + 15);
				}
			} else {
				// While the selector is in the first two rows, the grid is unscrolled and only
				// rows 0 and 1 (items 0..9) are drawn.
				if (slotRow < 2) {
					drawSlotCell(g, x + 24 + slotCol * slotItemSize, y + 134
							+ slotRow * slotItemSize, equipSlot.item.imageId,
							equipSlot.item.frameId);
					drawNumber(g, digitImages, 1, x + 24 + slotCol
							* slotItemSize + 22 - indexStringWidth,
							y + 134 + slotRow * slotItemSize + 15);
				}
			}
		}
		// 装备类别标签
		Draw.drawImageText(g, actionImage, equipSlotNames[this.equipSlot],
				"等级血攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱蓝眩晕昏睡中毒秒杀敏捷镶嵌拆除",
				x + 5, y + 138, 0, 0);
		Draw.drawImageText(g, actionImage, itemTypeSuffixes[this.equipSlot],
				"等级血攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱蓝眩晕昏睡中毒秒杀敏捷镶嵌拆除",
				x + 5, y + 153, 0, 0);

		// 绘制滚动条
		int itemBoxWidth = 42;
		slotItemSize = 25;
		int length = slotEffects.size();
		// This counts rows beyond the first at five items per row. For example, 12 items gives
		// (12-1)/5 = 2. It is forced to at least 1 so the scroll bar never gets a zero range,
		// including when the list is empty and the value is also 0.
		int skillCount = (length - 1) / 5;
		if (skillCount == 0) {
			skillCount++;
		}
		drawScrollBar(g, x + 30 + 5 * slotItemSize, y + 133, itemBoxWidth,
				skillCount, equipSelector.scrollPosition());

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
			if (GameCanvas.gameState == 8) {
				int num = y + menuYOffset + 20 + row * itemSize;
				int offset = 0;
				// If the popup's bottom edge (its top plus bottomOffset+20) would pass
				// screenHeight, it is lifted by exactly the overflow. For example, top 300,
				// bottomOffset 40 and screenHeight 320 gives an offset of 40.
				if (num + bottomOffset + 20 > screenHeight) {
					offset = num + bottomOffset + 20 - screenHeight;
				}
				drawCommandPopup(g, x + 12, y + menuYOffset + 20 + row * itemSize
						- offset);
			}
		} else if (menuState == 8) {
			// This matches the scrolled drawing above. When scrolled, the selected row is always
			// the second visible row, so the box and popup are pinned to row 1.
			if (equipSelector.row > 1) {
				drawOutlineBox(g, x + 21 + equipSelector.col * slotItemSize, y
						+ 131 + 1 * slotItemSize, 28, 28);
				// 绘制选项框
				if (GameCanvas.gameState == 8) {
					drawCommandPopup(g, x + 12, y + 115 + 1
							* slotItemSize - bottomOffset - 5);
				}
			} else {
				drawOutlineBox(g, x + 21 + equipSelector.col * slotItemSize, y
						+ 131 + equipSelector.row * slotItemSize, 28, 28);
				// 绘制选项框
				if (GameCanvas.gameState == 8) {
					drawCommandPopup(g, x + 12, y + 115
							+ equipSelector.row * slotItemSize - bottomOffset - 5);
				}
			}

		}
	}

	/**
	 * This draws nothing when no command is active. The frame height follows bottomOffset, so
	 * callers that place the popup must use the same bottomOffset.
	 */
	public void drawCommandPopup(Graphics g, int x, int y) {
		if (activeCommand != null) {
			GameCanvas.drawFrame(g, x, y, GameMenu.panelWidth - 30,
					bottomOffset + 20, true);
			Display2.applyClip(g);
			activeCommand.draw(g, x + 10, y + 10);
		}
	}

	public void paintSkillPanel(Graphics g, int x, int y) {
		int lineHeight;
		Display2.applyClip(g);
		Pet currentgridItem = ((Pet) GameCanvas.party.elementAt(this.heroIndex));
		// 绘制界面
		g.setColor(4270867);
		g.fillRect(x, y, panelWidth, panelHeight);
		lineHeight = 122;
		drawPanelBorder(g, x + 1, y + 16, panelWidth - 2, lineHeight);
		// 绘制底部信息条
		drawPanelBorder(g, x + 1, y + 16 + lineHeight, panelWidth - 2,
				panelHeight - lineHeight - 16);
		if (activeCommand != null) {
			activeCommand.draw(g, x + 15, y + 16 + lineHeight + 2);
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
		int strengthBarWidth = 47;
		int strengthStringWidth = 45;
		int energyStringWidth = 45;
		// This loops over the actual party size while iconImages and the three background cells
		// assume at most three members, so a larger party would index past them.
		for (int i = 0; i < numHeroesInParty; i++) {
			// 绘制头像
			Display2.applyClip(g);
			Draw.drawImage(g, iconImages[i], x + 10 + i * (headImageWidth - 1),
					y + 16 + 8, 0);
			Pet gridItem = (Pet) GameCanvas.party.elementAt(i);
			// 状态
			Display2.applyClip(g);
			g.setColor(398111);
			g.fillRect(x + 9 + i * (headImageWidth - 1), y + 16 + 41,
					strengthBarWidth, 5);
			g.fillRect(x + 9 + i * (headImageWidth - 1), y + 16 + 38 + 11,
					strengthBarWidth, 5);
			Display2.applyClip(g);
			// The bar width is scaled to 45 pixels by current/max. Integer division truncates, and
			// a maxHp or maxMp of 0 would throw an ArithmeticException.
			drawHpBar(g, x + 10 + i * (headImageWidth - 1), y + 16 + 42,
					gridItem.hp * strengthStringWidth / gridItem.maxHp);
			drawMpBar(g, x + 10 + i * (headImageWidth - 1), y + 16 + 50,
					gridItem.mp * energyStringWidth / gridItem.maxMp);
			// Digits are taken as 5 pixels wide, so the current value is right-aligned against the
			// separator icon and the maximum is drawn after it.
			int numStringWidth = Integer.toString(gridItem.hp).length() * 5;
			drawNumber(g, digitImages, gridItem.hp, x + 8
					+ strengthStringWidth / 2 - numStringWidth - 1
					+ i * (headImageWidth - 1), y + 16 + 35);
			Draw.drawImage(g, arrowIcon, x + 8 + strengthStringWidth / 2
					+ i * (headImageWidth - 1) - 1, y + 16 + 35, 0);
			drawNumber(g, digitImages, gridItem.maxHp, x + 9 + strengthStringWidth
					/ 2 + arrowIcon.getWidth() - 2 + i * (headImageWidth - 1),
					y + 16 + 35);
			numStringWidth = Integer.toString(gridItem.mp).length() * 5;
			drawNumber(g, digitImages, gridItem.mp, x + 8
					+ energyStringWidth / 2 - numStringWidth - 1
					+ i * (headImageWidth - 1), y + 16 + 44);
			Draw.drawImage(g, arrowIcon, x + 8 + energyStringWidth / 2
					+ i * (headImageWidth - 1) - 1, y + 16 + 44, 0);
			drawNumber(g, digitImages, gridItem.maxMp, x + 9 + energyStringWidth / 2
					+ arrowIcon.getWidth() - 2 + i * (headImageWidth - 1),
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
			drawOutlineBox(g, x + startX + skillIndex * 56, y + (itemSize - 5),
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
		if (expBar != null) {
			// 遍历绘制出选项
			for (int i = 0; i < expBar.visibleCount(); i++) {
				// Only the visible window of skills is drawn, offset by the scroller's first index
				// into the pet's skill list.
				int currentSkillIndex = i + expBar.firstIndex();
				Skill playerData = (Skill) currentgridItem.skills.elementAt(currentSkillIndex);
				Display2.applyClip(g);
				for (int j = 0; j < playerData.maxLevel; j++) {
					// 绘制空格子
					Draw.drawImage(g, barImages2[1], x + 105 + j * 8, y + 16 + 69
							+ i * spaceLine, 0);
					// Every cell up to maxLevel gets the empty tile. The filled tile is drawn on
					// top for cells below the current level.
					if (j < playerData.level) {
						Draw.drawImage(g, barImages2[0], x + 105 + j * 8, y + 16 + 69
								+ i * spaceLine, 0);
					}
				}
				// 绘制技能图标
				int r = 12;
				int x1 = 8;
				Draw.drawTile(g, rankIcon, playerData.iconFrame, r, r, 0, x + x1,
						y + 16 + 67 + i * (spaceLine + 1));
			}
			int[] rewardColors = { 16711500, 0, 1 };
			int[] rewardColors2 = { 16711500, 0, 1 };
			// 选择技能时选中项改为红色
			if (menuState == 9 || menuState == 10) {
				// The selected-item colour turns red only while a skill is being chosen or acted
				// on (states 9 and 10).
				rewardColors2[0] = 16711680;
			}
			expBar.draw(g, x + 35, y + 16 + 65, rewardColors, rewardColors2,
					(byte) 1);
			// 绘制滚动条
			int skillDefBoxWidth = 47;
			int length = expBar.totalCount();
			// Unlike the item grid, the range here is the item count minus one, raised to 1 when
			// it would be 0.
			int skillCount = length - 1;
			if (skillCount == 0) {
				skillCount++;
			}

			drawScrollBar(g, x + 160, y + 16 + 65, skillDefBoxWidth, skillCount,
					expBar.scrollPosition());
		}
		// 技能操作菜单
		if (menuState == 10) {
			drawItemMenu(g, x + 59, y + 75, actionIndex2);
		} else if (menuState == 12) {
			Display2.applyClip(g);
			// playerData must be non-null in state 12, because targetType is read here.
			if (playerData.targetType > 1) {
				for (int i = 0; i < GameCanvas.party.size(); i++) {
				}
			}
		}
		drawConfirmButtons(g, x, y);
		Display2.applyClip(g);
		Draw.drawImage(g, titleImage, x + (panelWidth - titleImage.getWidth()) / 2,
				y - 8, 0);
		closeButton.draw(g, 15, x + panelWidth / 2 + 5, y + 5, false);
	}

	public void paintUpgradePanel(Graphics g, int x, int y) {
		Display2.applyClip(g);
		g.setColor(4270867);
		g.fillRect(x, y, panelWidth, panelHeight);
		drawPanelBorder(g, x + 1, y + 16, panelWidth - 2, panelHeight - 16);
		drawTwoToneRect(g, x + 3, y + 16 + 2, panelWidth - 6, panelHeight - 16
				- 6, panelColors);
		// 绘制升级价格
		Draw.drawImageText(g, actionImage, "升级价格",
				"等级血攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱蓝眩晕昏睡中毒秒杀敏捷镶嵌拆除",
				x + 9, y + 16 + 2 + 120, 0, 0);
		drawNumber(g, coinImage, playerData.upgradePrice, x + 69, y + 16 + 2
				+ 4 + 120);
		Draw.drawImageText(g, actionImage, "金钱",
				"等级血攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱蓝眩晕昏睡中毒秒杀敏捷镶嵌拆除",
				x + 9, y + 16 + 2 + 15 + 120, 0, 0);
		drawNumber(g, coinImage, GameCanvas.playerStats.money, x + 69,
				y + 16 + 2 + 4 + 15 + 120);
		exitCommand.draw(g, x + 5, y + 16 + 2);
		drawConfirmButtons(g, x, y);
		closeButton.draw(g, 15, x + panelWidth / 2 + 5, y + 5, false);
	}

	/**
	 * 绘制物品操作菜单
	 * @param select 当前选中项
	 */
	public void drawItemMenu(Graphics g, int x, int y, int select) {
		Display2.applyClip(g);
		// The option set depends on two checks. When both hold it offers use, upgrade and cancel.
		// Use alone gives use and cancel, and upgrade alone gives upgrade and cancel. With
		// neither, nothing is drawn.
		if (isDepleted()) {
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
	 * @param positon 当前选中项
	 */
	public void drawDismantleMenu(Graphics g, int x, int y, int positon) {
		Display2.applyClip(g);
		drawMenu(g, x, y, dismantleOptions, positon);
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
		int menuWidth = Display2.bigFont.charSize() * 4 + 10;
		int menuHeight = (Display2.bigFont.lineHeight() + 1);
		drawTwoToneRect(g, x, y, menuWidth, menuHeight * menuOptions.length + 9,
				barColors);
		for (int i = 0; i < menuOptions.length; i++) {
			// 按位置设置坐标
			menuY = y + i * menuHeight;
			// 根据选中与否区分
			if (i == select) {
				textColor = 16711680;
				// 绘制文字
				Display2.bigFont.drawString(g, menuOptions[i], x + (menuWidth - Display2.bigFont
						.stringWidth(menuOptions[i])) / 2,
						menuY + 5, textColor, 0, (byte) 1);
				// 绘制游标
				Draw.drawImage(g, cursorImage, x + 32 + (menuWidth - Display2.bigFont
						.stringWidth(menuOptions[i])) / 2,
						y + i * (menuHeight + 4) + 5, 0);
			} else {
				Display2.applyClip(g);
				textColor = 16777019;
				// 绘制文字
				Display2.bigFont.drawString(g, menuOptions[i],
						x + (menuWidth - Display2.bigFont.stringWidth(menuOptions[i])) / 2, menuY + 5,
						textColor, 0, (byte) 1);
			}
		}
	}

}
