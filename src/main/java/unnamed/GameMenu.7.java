package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameMenu {

// ============================================================
// SECTION: FIELDS

	public boolean confirmed;
	public static int scrollY;
	public static int panelW;
	public static int panelH;
	public static final int FONT_SIZE = Display2.bigFont.getSize();
	public static final String[] BAG_TABS = {"物品", "特殊", "任务"};
	public static final String[] UPGRADE_OPTIONS = {"升级", "取消"};
	public static final String[] REMOVE_OPTIONS = {"普通拆除", "完美拆除"};
	public static final String[] SET_BONUS_LABELS = {"二件:", "三件:", "四件:"};
	public static final String[] ATTRIBUTE_NAMES = {"生命", "真气", "攻击力", "防御力", "闪避", "暴击", "敏捷"};
	public static final String[] STAGE_NAMES = {"（初阶）", "（中阶）", "（高阶）"};
	public static final String[] TRADE_OPTIONS = {"购买", "出售"};
	public static final String[] RANK_NAMES = {"御师", "天师", "天尊", "天宗", "天精", "天虚", "天道", "天王", "天帝", "天神"};
	public static final String[] GRADE_NAMES = {"黄", "玄", "地", "天"};
	public static final String[] YES_NO = {"是", "否"};
	public String[] textLines;
	Command command;
	private String[] statValues = new String[4];
	private String[] detailLines = new String[4];
	private int inputState;
	private int heroIndex;
	private int entryIndex = 0;
	private int itemIndex;
	private int tabIndex;
	private int optionIndex;
	private int listOffset;
	private Task currentTask;
	private int slotIndex;
	public byte menuState;
	public static final int[] SCROLL_THUMB_COLORS = {12563239, 14932035};
	public static final int[] BUTTON_COLORS = {4270867, 4270867};
	public static final int[] QUALITY_COLORS = {16777215, 385536, 8388783, 16737792};
	private int amount;
	private int price;
	private int frameCounter;
	private int confirmIndex;
	private Image titleImage;
	private ButtonRenderer buttonRenderer;
	private Image iconImage;
	private Image fontImage;
	private Image cornerImage;
	public Image scrollImage;
	private Image smallIconImage;
	boolean canReturn;
	int animFrames;

	public void drawDialogPanel(Graphics g, int cx, int cy) {
		// The clip is reset before each stage because the icon helpers leave a narrow clip behind.
		Display2.applyClip(g);
		g.setColor(4270867);
		g.fillRect(cx, cy, panelW, panelH);
		// The frame starts 16px below the panel top to leave room for the title image, which is
		// drawn last at cy - 8 so it overlaps the panel edge.
		drawOuterPanel(g, cx + 1, cy + 16, (panelW - 2), 191);
		drawInnerPanel(g, cx + 3, cy + 16 + 2, (panelW - 6), 186);
		if (Game.instance.gameDialog != null) {
			Game.instance.gameDialog.draw(g, cx + 5, cy + 16 + 4);
		}
		Display2.applyClip(g);
		drawBox(g, cx + panelW - 26, cy + panelH - 13, 26, 13, BUTTON_COLORS);
		// Every label drawn with fontImage must use only glyphs from this character table, in this
		// order. A character missing from the table cannot be drawn.
		Draw.drawText(g, fontImage, "返回",
				"等级血攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱蓝眩晕昏睡中毒秒杀敏捷镶嵌拆除",
				cx + panelW - 26, cy + panelH - 13, 0, 0);
		Display2.applyClip(g);
		// The title is centred on the panel width.
		Draw.drawImage(g, titleImage, cx + (panelW - titleImage.getWidth()) / 2, cy - 8, 0);
		buttonRenderer.draw(g, 19, cx + panelW / 2, cy + 5, false);
	}

	public void drawReturnConfirm(Graphics g, int cx, int cy) {
		Display2.applyClip(g);
		g.setColor(4270867);
		g.fillRect(cx, cy, panelW, panelH);
		drawOuterPanel(g, cx + 1, cy + 16, (panelW - 2), 191);
		drawInnerPanel(g, cx + 3, cy + 16 + 2, (panelW - 6), 186);
		// Centred using the big font's measured width and height.
		Display2.bigFont.drawString(g, "是否返回主菜单?", (cx + 3 + (panelW - Display2.bigFont.stringWidth("是否返回主菜单?")) / 2), (cy + (panelH - Display2.bigFont.getHeight()) / 2), 16777019, 6455, (byte) 1);
		drawConfirmButtons(g, cx, cy);
		Display2.applyClip(g);
		Draw.drawImage(g, titleImage, cx + (panelW - titleImage.getWidth()) / 2, cy - 8, 0);
		buttonRenderer.draw(g, 19, cx + panelW / 2, cy + 5, false);
	}

	public static void drawOuterPanel(Graphics g, int cx, int cy, int width, int height) {
		g.setColor(11962957);
		g.fillRect(cx, cy, width, height - 2);
		g.setColor(9328916);
		g.fillRect(cx + 1, cy + 1, width - 2, height - 4);
	}

	public static void drawInnerPanel(Graphics g, int cx, int cy, int width, int height) {
		g.setColor(4270856);
		g.fillRect(cx, cy, width, (height - 1));
		g.setColor(10640688);
		g.fillRect(cx + 1, cy + 1, (width - 2), (height - 3));
		g.setColor(4928280);
		g.drawLine(cx, (cy + height - 1), (cx + width - 1), (cy + height - 1));
	}

	public void drawLabelBar(Graphics g, String label, int cx, int cy, int width, int height) {
		Display2.applyClip(g);
		g.setColor(3677184);
		g.fillRect(cx, cy, width, height);
		g.setColor(5850400);
		// The lighter fill begins just past the label's measured width, so the label sits on the
		// darker strip.
		g.fillRect((cx + Display2.bigFont.stringWidth(label) + 5), (cy + 1), (width - Display2.bigFont.stringWidth(label) - 6), (height - 2));
		Draw.drawText(g, fontImage, label,
				"等级血攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱蓝眩晕昏睡中毒秒杀敏捷镶嵌拆除",
				cx + 1, cy + 1, 0, 0);
	}

	public static void drawBar(Graphics g, int cx, int cy, int width, int height) {
		g.setColor(3677184);
		g.fillRect(cx, cy, width, height);
		g.setColor(5850400);
		g.fillRect(cx + 15, cy + 1, width - 15 - 1, (height - 2));
	}

	public void drawBox(Graphics g, int cx, int cy, int width, int height, int[] colors) {
		g.setColor(colors[0]);
		g.fillRect(cx, cy, width, height);
		g.setColor(colors[1]);
		g.fillRect(cx + 1, cy + 1, (width - 2), (height - 2));
	}

	public void drawButton(Graphics g, String label, int cx, int cy, int[] colors) {
		Display2.applyClip(g);
		int width = 43, height = 17;
		g.setColor(colors[0]);
		g.fillRect(cx, cy, width, height);
		g.setColor(colors[1]);
		// The inner fill uses height - 1, not height - 2, so it runs to the bottom edge with no
		// bottom border line.
		g.fillRect((cx + 1), (cy + 1), (width - 2), (height - 1));
		int labelWidth = Display2.bigFont.stringWidth(label);
		Draw.drawText(g, fontImage, label,
				"等级血攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱蓝眩晕昏睡中毒秒杀敏捷镶嵌拆除",
				cx + 1 + (width - labelWidth) / 2, cy + 2, 0, 0);
	}

	public void drawSelection(Graphics g, int cx, int cy, int width, int height) {
		g.setColor(16745472);
		g.drawRect(cx, cy, (width - 1), (height - 1));
		g.drawRect(cx + 1, cy + 1, (width - 3), (height - 3));
		// The corner image is placed 6px in from the bottom-right corner.
		Draw.drawImage(g, cornerImage, (cx + width - 6), (cy + height - 6), 0);
	}

	public void drawScrollTrack(Graphics g, int cx, int cy, int height) {
		Display2.applyClip(g);
		int imgWidth = scrollImage.getWidth();
		int imgHeight = scrollImage.getHeight();
		g.setColor(6455);
		g.fillRect(cx, cy, imgWidth, height);
		g.setColor(866922);
		// The middle fill leaves room for an end cap of imgHeight at both ends, so the height must
		// be at least twice the cap height plus 2 or the fill goes negative.
		g.fillRect(cx + 1, cy + imgHeight + 1, imgWidth - 2, height - 2 - (imgHeight * 2));
		Draw.drawImage(g, scrollImage, cx, cy, 0);
		// The bottom cap reuses the top cap image, drawn with transform 1 instead of 0.
		Draw.drawImage(g, scrollImage, cx, (cy + height - imgHeight), 1);
	}

	//滚动条
	public void drawScrollBar(Graphics g, int cx, int cy, int height, int count, int index) {
		drawScrollTrack(g, cx, cy, height);
		// The thumb starts 7px below the track top and moves (height - 14) / count pixels per
		// index, using integer division. For example, with height 100 and count 5, index 3 gives
		// cy + 7 + 3 * 17 = cy + 58. A count of zero throws ArithmeticException.
		int y = (cy + 7 + index * ((height - 14) / count));
		// Integer steps can push the last index past the bottom end of the track, so the thumb is
		// clamped to stay 14px above the track's bottom edge.
		if (y > (cy + height - 14)) {
			y = (cy + height - 14);
		}
		Display2.applyClip(g);
		drawBox(g, cx + 1, y, 4, 6, SCROLL_THUMB_COLORS);
	}

	// the icon strip holds 27 frames side by side
	public void drawItemIcon(Graphics g, int cx, int cy, int frame, int quality) {
		if (iconImage == null) {
			iconImage = Game.equipIconImage;
		}
		// The frame index selects one of 27 equal-width slices. The clip set here stays on the
		// Graphics after the call, so later drawing must re-apply its own clip.
		int frameWidth = iconImage.getWidth() / 27;
		int imgHeight = iconImage.getHeight();
		g.setClip(cx, cy, frameWidth, imgHeight);
		Draw.drawFrame(g, iconImage, frame, frameWidth, imgHeight, 0, cx, cy);
		// quality indexes QUALITY_COLORS and must be within 0..3.
		g.setColor(QUALITY_COLORS[quality]);
		g.drawRoundRect(cx, cy, frameWidth - 1, imgHeight - 1, 2, 2);
	}

	// the icon strip holds 10 frames side by side
	public void drawSmallIcon(Graphics g, int cx, int cy, int frame, int quality) {
		if (smallIconImage == null) {
			// Loaded lazily on first use and then kept. The strip is cut into 10 equal frames.
			smallIconImage = Game.backgroundImage;
		}
		int frameWidth = smallIconImage.getWidth() / 10;
		int imgHeight = smallIconImage.getHeight();
		g.setClip(cx, cy, frameWidth, imgHeight);
		Draw.drawFrame(g, smallIconImage, frame, frameWidth, imgHeight, 0, cx, cy);
		// quality must be within 0..3, the same as for item icons.
		g.setColor(QUALITY_COLORS[quality]);
		g.drawRoundRect(cx, cy, frameWidth - 1, imgHeight - 1, 2, 2);
	}

	public static void drawRedDivider(Graphics g, int cx, int cy, int width) {
		g.setColor(16065356);
		g.fillRect(cx, cy, width, 1);
		g.setColor(9634597);
		g.fillRect(cx, cy + 1, width, 1);
		g.setColor(6428952);
		g.fillRect(cx, cy + 2, width, 1);
	}

	public static void drawBlueDivider(Graphics g, int cx, int cy, int width) {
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

	public void drawConfirmButtons(Graphics g, int cx, int cy) {
		Display2.applyClip(g);
		drawBox(g, cx, cy + panelH - 13, 26, 13, BUTTON_COLORS);
		drawBox(g, cx + panelW - 26, cy + panelH - 13, 26, 13, BUTTON_COLORS);
		Draw.drawText(g, fontImage, "确定",
				"等级血攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱蓝眩晕昏睡中毒秒杀敏捷镶嵌拆除",
				cx, cy + panelH - 13, 0, 0);
		Draw.drawText(g, fontImage, "返回",
				"等级血攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱蓝眩晕昏睡中毒秒杀敏捷镶嵌拆除",
				cx + panelW - 26, cy + panelH - 13, 0, 0);
	}

	public void drawUpgradeButtons(Graphics g, int cx, int cy) {
		Display2.applyClip(g);
		drawBox(g, cx, cy + panelH - 13, 26, 13, BUTTON_COLORS);
		drawBox(g, cx + panelW - 26, (cy + panelH - 13), 26, 13, BUTTON_COLORS);
		Draw.drawText(g, fontImage, "升级",
				"等级血攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱蓝眩晕昏睡中毒秒杀敏捷镶嵌拆除",
				cx, cy + panelH - 13, 0, 0);
		Draw.drawText(g, fontImage, "返回",
				"等级血攻击防御度闪避暴击装备武器具饰品帽子鞋保存读取游戏设置帮助退出物特殊任务升级取消使价格确定返回进用经验金钱蓝眩晕昏睡中毒秒杀敏捷镶嵌拆除",
				cx + panelW - 26, cy + panelH - 13, 0, 0);
	}

	// the digit image holds the ten digits side by side
	public static void drawDigits(Graphics g, Image img, int number, int cx, int cy) {
		int digitWidth = img.getWidth() / 10;
		// The number is converted to text, and each character is drawn as a digit cell one tenth
		// of the image wide.
		Draw.drawNumber(g, img, (new StringBuffer().append("").append(number).toString()), cx, cy, digitWidth, -1);
	}

//菜单
	public void updateState() {
		// This dispatches one handler per frame on menuState. Unlisted values do nothing, and
		// states 40 to 45 all share updateInput.
		switch (menuState) {
			case -15:
				handlePrompt();
				break;
			case -14:
				handleBagItemUse();
				break;
			case -9:
				handleEquipRemove();
				break;
			case -8:
				handleEquipSwap();
				break;
			case -7:
				// Key 10 leaves this state, going back to the equipped view in state 8.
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
				handleEquipList();
				break;
			case 4:
				handleBagInput();
				break;
			case 5:
				returnToMap();
				break;
			case 6:
				handleMainMenu();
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
				handleSkillListInput();
				break;
			case 13:
				handleEquipSlotMenu();
				break;
			case 14:
				handleUpgradeSlot();
				break;
			case 15:
				handleBagUseConfirm();
				break;
			case 16:
				handleUpgradeConfirm();
				break;
			case 20:
				handleBagUse();
				break;
			case 21:
				handlePetFeedItem();
				break;
			case 22:
				handleUseItemInput();
				break;
			case 23:
				advanceTraining();
				break;
			case 27:
				handleSettings();
				break;
			case 28:
				handleAttributes();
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
				// The left key or key 9 drops the menu images and restarts at the main menu. Key
				// 10 alone goes back to state 6.
				if (!Game.isLeftPressed() && !Display2.consumeKey(9, true)) {
					if (Display2.consumeKey(10, true)) {
						menuState = 6;
					}
				} else {
					releaseImages();
					Game.instance.loadMenu();
					Game.instance.resetGame();
				}
				break;
			case 35:
				sellItem();
				break;
			case 36:
				handleTradeMenu();
				break;
			case 37:
				buyItem();
				break;
			case 38:
				sellStart();
				break;
			case 39:
				purchaseQuantity();
				break;
			case 40:
			case 41:
			case 42:
			case 43:
			case 44:
			case 45:
				updateInput();
				break;
			default:
				break;
		}
	}

	//主菜单
	public void updateMainMenu() {
		if (Game.isDownPressed()) {
			inputState = wrapIndex(inputState, 6, -1);
			resetScroll();
		} else if (Game.isFirePressed()) {
			inputState = wrapIndex(inputState, 6, 1);
			resetScroll();
		} else if (Game.isLeftPressed() || Display2.consumeKey(9, true)) {
			// The hero cursor is reset each time a submenu is entered.
			heroIndex = 0;
			if (inputState == 0) {
				menuState = 1;
			} else if (inputState == 1) {
				showMenuList();
				command = null;
				menuState = 2;
			} else if (inputState == 2 && !Game.activeTeam.isEmpty()) {
				entryIndex = 0;
				showPassiveSkillTip(((Equipment) Game.activeTeam.elementAt(entryIndex)), 0);
				menuState = 3;
			} else if (inputState == 2) {
				if (Game.activeTeam.isEmpty()) {
					Game.instance.showSpeechAligned("您还没有获得天兽!", (byte) 0, (byte) 0, false);
				}
			} else if (inputState == 3) {
				menuState = 4;
			} else if (inputState == 4) {
				// The task screen opens only when currentTask is set.
				if (currentTask != null) {
					menuState = 5;
				} else {
					Game.instance.showSpeechAligned("没有任务", (byte) 0, (byte) 0, false);
				}
			} else if (inputState == 6) {
				// Settings stay blocked while fromItemMenu is set.
				if (Game.instance.fromItemMenu) {
					Game.instance.showSpeechAligned("请按照提示操作", (byte) 0, (byte) 0, false);
				} else {
					menuState = 6;
				}
			} else if (inputState == 5) {
				menuState = 40;
				Game.avatarSprite = Game.loadAnimationSet(Game.resourcePack, "shenqi", new String[]{"shenqi", "y"});
				// animFrames must be read after the "shenqi" animation set is loaded, because it
				// comes from that set's first action.
				animFrames = Game.avatarSprite.actions[0].frameCount;
				initArtifactMenu();
			}
		} else if (Display2.consumeKey(10, true)) {
			// Leaving the menu releases its images before setting confirmed. Fly mode is restored
			// only when canReturn is set.
			releaseImages();
			confirmed = true;
			if (canReturn) {
				Game.instance.setFlyMode(canReturn);
			}
		}
	}

	//队伍选择界面
	public void updateListMenu() {
		// Passing size - 1 as the wrap bound keeps heroIndex on party members. For example, with 3
		// members the bound is 2.
		int size = Game.party.size();
		if (Game.isDownPressed()) {
			heroIndex = wrapIndex(heroIndex, (size - 1), -1);
			// The stats are refreshed after each cursor move so the view follows the selected
			// hero.
			saveStats();
		} else if (Game.isFirePressed()) {
			heroIndex = wrapIndex(heroIndex, (size - 1), 1);
			saveStats();
		} else if (Game.isLeftPressed() || Display2.consumeKey(9, true)) {
			showEquipped();
			menuState = 7;
		} else if (Display2.consumeKey(10, true)) {
			menuState = 0;
			if (canReturn) {
				Game.instance.setFlyMode(canReturn);
			}
		}
	}

}
