package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameMenu {

    public boolean active;
    public static int screenWidth;
    public static int screenHeight;
    public static int panelWidth;
    public static int panelHeight;
    public static final int fontHeight = FontHelper.font.getHeight();
    public HudPanel controller;
    public static final String[] actionLabels = new String[]{"血", "蓝", "攻击", "防御", "闪避", "暴击"};
    ItemStack cursor;
    public static final String[] mainMenuItems = new String[]{"保存游戏 player01 BT", "读取进度", "游戏设置", "游戏帮助", "回主菜单"};
    public static final String[] statLabels = new String[]{"等级", "血", "攻", "防", "闪", "暴"};
    public static final String[] equipSlotNames = new String[]{"武", "防", "饰", "帽", "鞋"};
    public static final String[] itemTypeSuffixes = new String[]{"器", "具", "品", "子", "子"};
    public static final String[] itemCategories = new String[]{"物品", "特殊", "任务"};
    public static final String[] dismantleOptions = new String[]{"普通拆除", "完美拆除"};
    public static final String[] itemActions = new String[]{"使用", "升级", "取消"};
    public static final String[] useActions = new String[]{"使用", "取消"};
    public static final String[] levelInfoLabels = new String[]{"你正处于：", "下一级别：", "升级需潜能："};
    public static final String[] setBonusLabels = new String[]{"二件:", "三件:", "四件:"};
    public static final String[] statNames = new String[]{"生命", "真气", "攻击力", "防御力", "闪避", "暴击", "敏捷"};
    public static final String[] divineSkillLabels = new String[]{"神器技能：", "初阶:", "中阶:", "高阶:"};
    public static final String[] tierNames = new String[]{"（初阶）", "（中阶）", "（高阶）"};
    public static final String[] tradeLabels = new String[]{"购买", "出售"};
    public static final String[] rankNames = new String[]{"御师", "天师", "天尊", "天宗", "天精", "天虚", "天道", "天王", "天帝", "天神"};
    public static final String[] yesNoLabels = new String[]{"是", "否"};
    public String[] detailLines;
    Command activeCommand;
    Command closeCommand;
    Command backCommand;
    int nameWidth;
    public int bottomOffset;
    EquipSlot selectedItem;
    EquipItem playerData;
    private int frameTick;
    private int frameLimit;
    private int inputState;
    private int heroIndex;
    private int equipSlot;
    int selectedButton;
    public int[] attrValues = new int[6];
    public int[] baseStats = new int[6];
    public int[] equipIds;
    ListScroller expBar;
    private ListScroller currentTask;
    public int descriptionRows;
    private ListScroller colorSlider;
    public byte menuState;
    public static final String[] colorTags = new String[]{"<c=ffffff,000000,1>", "<c=05e200,000000,1>", "<c=8000af,000000,1>", "<c=ff6600,000000,1>"};
    public static final ColorScheme defaultColor = new ColorScheme(16777215, 0, (byte) 0);

    public boolean fromSpecialMenu;
    private Vector entryList = new Vector();
    private Image titleImage;
    private ButtonRenderer closeButton;
    private ButtonRenderer digitSprites;
    private Image levelFrameImage;
    private Image digitStrip;
    private Image digitImages;
    private Image decreaseFont;
    private Image coinImage;
    private Image increaseFont;
    private Image arrowIcon;
    Vector displayList = new Vector();
    int attrCount;

    public Object getSelectedRecord() {
        // The cursor index must stay within entryList, otherwise elementAt throws.
        return this.entryList.elementAt(this.cursor.getSelectedIndex());
    }

    public void showItemInfo(Object o, int offset) {
        String name = "";
        int price = 0;
        int x = 0;
        String info = "";
        if (o instanceof Card) {
            x = 170;
            int top = FontHelper.font.getLineHeight() + 2;
            info = ((Card) o).getDescription() + "\n价格：" + ((Card) o).data.price;
            byte quality = ((Card) o).data.quality;
            name = ((Card) o).data.name;
            // Quality indexes colorTags, so it must stay in 0..3; the colour tag wraps only the
            // name, not the description and price.
            this.activeCommand = new Command(colorTags[quality] + name + "</c>" + info, x, FontHelper.font, defaultColor, (byte) 1);
            this.bottomOffset = 55;
            this.activeCommand.layout(this.bottomOffset, top, offset);
        } else if (o instanceof EquipSlot) {
            x = 170;
            int top = FontHelper.font.getLineHeight() + 2;
            byte quality = ((EquipSlot) o).data.quality;
            short requiredLevel = ((EquipSlot) o).data.requiredLevel;
            // Required level is bucketed by tens into a rank name, so levels 0-9 map to
            // rankNames[0]; a level of 100 or more indexes past the 10 ranks and throws.
            info = colorTags[quality] + ((EquipSlot) o).data.name + "（需" + this.rankNames[requiredLevel / 10] + "）" + "</c>\n" + ((EquipSlot) o).getDescription() + "\n价格：" + ((EquipSlot) o).data.price;
            this.activeCommand = new Command(info, x, FontHelper.font, defaultColor, (byte) 1);
            this.bottomOffset = 55;
            this.activeCommand.layout(this.bottomOffset, top, offset);
        }
    }

    /**
     * An empty list leaves currentTask and descriptionRows as they were.
     */
    private void buildDescriptionList(Vector entries) {
        if (!entries.isEmpty()) {
            String[] lines = new String[entries.size()];

            for (int i = 0; i < lines.length; ++i) {
                lines[i] = ((Task) entries.elementAt(i)).toString();
            }

            int size = entries.size();
            int visibleRows = 6;
            int width = 150;
            int rowHeight = 17;
            // Shows at most six rows; shorter lists shrink the window to their own size so the
            // scroller has no empty rows.
            if (size < visibleRows) {
                visibleRows = size;
            }

            this.currentTask = new ListScroller(lines, width, rowHeight + 1, visibleRows, FontHelper.font);
            this.descriptionRows = this.currentTask.getRowCount();
        }
    }

    public boolean isDepleted() {
        // True when any charges or reserve remain; false only when both are zero or below, despite
        // the name.
        return !(this.playerData.charges <= 0 && this.playerData.reserve <= 0);
    }

    public boolean canAdvance() {
        // False once progress reaches the limit, including when it overshoots.
        return this.playerData.progress < this.playerData.progressLimit;
    }

    public boolean anyPlayerNeedsHeal() {
        // Checks every party member, so one wounded pet is enough to return true.
        for (int i = 0; i < GameCanvas.party.size(); ++i) {
            Pet pet = (Pet) GameCanvas.party.elementAt(i);
            if (pet.hp < pet.maxHp) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only rebuilds expBar when the selected pet has skills and a non-empty list; otherwise the
     * previous scroller stays.
     */
    public void buildSkillList() {
        Pet pet = (Pet) GameCanvas.party.elementAt(this.heroIndex);
        if (pet.hasSkills()) {
            if (!pet.skillList.isEmpty()) {
                String[] lines = new String[pet.skillList.size()];

                for (int i = 0; i < lines.length; ++i) {
                    lines[i] = ((EquipItem) pet.skillList.elementAt(i)).toString();
                }

                int visibleRows = 3;
                // At most three skills are visible at once; fewer skills shrink the window.
                if (visibleRows > lines.length) {
                    visibleRows = lines.length;
                }

                this.expBar = new ListScroller(lines, 134, 16, visibleRows, FontHelper.font);
            }
        }
    }

    public boolean equipSelectedItem() {
        // heroIndex must point into the party, otherwise elementAt throws.
        Pet pet = (Pet) GameCanvas.party.elementAt(this.heroIndex);
        // The level requirement is multiplied by zero, so this check only fails for a negative pet
        // level and a non-null item always reaches the equip branch.
        if (this.selectedItem != null && pet.level < this.selectedItem.data.requiredLevel * 0) {
            GameCanvas.instance.showMessage("等级不足", (byte) 0, (byte) 0, false);
            return false;
        } else if (this.selectedItem == null) {
            return false;
        } else {
            // Stats are refreshed right after equipping so the panel shows the new totals.
            pet.equip(this.equipSlot, this.selectedItem);
            pet.refreshStats();
            GameCanvas.instance.showMessage(pet.profile.name + "装备了" + this.selectedItem.data.name, (byte) 0, (byte) 0, false);
            return true;
        }
    }

    public void buildEquipList() {
        Pet pet = (Pet) GameCanvas.party.elementAt(0);
        // Only the stages after the one the lead pet has reached are listed
        String[] lines = new String[GameCanvas.stages.length - (pet.stageIndex + 1)];
        if (lines.length == 0) {
            this.colorSlider = null;
        } else {
            for (int i = 0; i < lines.length; ++i) {
                lines[i] = GameCanvas.stages[i + (pet.stageIndex + 1)].name;
            }

            int visibleRows = 3;
            if (visibleRows > lines.length) {
                visibleRows = lines.length;
            }

            this.colorSlider = new ListScroller(lines, 120, 25, visibleRows, FontHelper.font);
        }
    }

    /**
     * Restarts the selected slot's animation; without a loaded button sprite the old frame limit
     * is kept.
     */
    public void resetScroll() {
        this.frameTick = 0;
        if (this.closeButton != null) {
            // inputState must index an animation of closeButton, the same slot index paintSlots
            // highlights.
            this.frameLimit = this.closeButton.animations[this.inputState].frameCount;
        }
    }

    public String formatStats(EffectData effect) {
        String text = "";
        if (effect.life > 0) {
            text = text + this.statNames[0] + effect.life + "，";
        }

        if (effect.energy > 0) {
            text = text + this.statNames[1] + effect.energy + "，";
        }

        if (effect.attack > 0) {
            text = text + this.statNames[2] + effect.attack + "，";
        }

        if (effect.defense > 0) {
            text = text + this.statNames[3] + effect.defense + "，";
        }

        if (effect.dodge > 0) {
            text = text + this.statNames[4] + effect.dodge + "，";
        }

        if (effect.critical > 0) {
            text = text + this.statNames[5] + effect.critical + "，";
        }

        if (effect.agility > 0) {
            text = text + this.statNames[6] + effect.agility + "，";
        }

        // Drop the trailing separator
        return text.substring(0, text.length() - 1);
    }

    public void paint(Graphics g) {
        // A menu opened from the special menu skips painting the game scene beneath.
        if (!this.fromSpecialMenu) {
            GameCanvas.instance.paintScene(g);
        }

        if (this.menuState != 0) {
            // Dims the whole 240x320 screen with a translucent black for every state except the
            // plain in-game view.
            Draw.fillTranslucentRect(g, -2013265920, 0, 0, 240, 320);
        }
        int GUI_WIDTH = 240;
        int left = (screenWidth - panelWidth) / 2;
        int top = (screenHeight - panelHeight) / 2;
        // The first test is redundant: only state 0 draws the bottom slot bar.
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
                this.paintDetail(g, left, top);
                return;
            case 3:
            case 13:
            case 14:
            case 15:
            case 16:
            case -15:
            case -14:
                this.drawEntryPanel(g, left, top);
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
                this.drawListPanel(g, left, top);
                return;
            case 6:
                this.drawMainMenu(g, left, top);
                return;
            case 11:
                this.paintUpgradeInfo(g, left, top);
                return;
            case 27:
                this.drawStatusPanel(g, left, top);
                return;
            case 28:
            case 29:
                this.drawQuestPanel(g, left, top);
                return;
            case 30:
            case 31:
                this.drawMainMenu(g, left, top);
                this.drawDialog(g);
                return;
            case 32:
                this.drawMainMenu(g, left, top);
                int lineHeight = FontHelper.font.getLineHeight();
                // Centres a prompt box of one text line plus 20 pixels of padding on a
                // 320-pixel-high screen.
                int promptY = (320 - (lineHeight + 20)) / 2;
                GameCanvas.instance.paintPrompt(g, 1, promptY);
                return;
            case 33:
                this.drawReturnPanel(g, left, top);
                return;
            case 34:
                this.drawMainMenuConfirmPanel(g, left, top);
                return;
            case 35:
                this.drawSkillPanel(g, left, top);
                this.drawGridPanel(g, left, top);
                return;
            case 36:
            case 37:
                this.drawSkillPanel(g, left, top);
                this.drawGridPanel(g, left, top);
                return;
            case 38:
            case 39:
                this.drawSkillPanel(g, left, top);
                this.drawGridPanel(g, left, top);
                this.drawMultiplyPanel(g, left, top);
                return;
            case 40:
            case 41:
            case 42:
            case 44:
            case 45:
                this.paintInlay(g, left, top);
                return;
            default:
        }
    }

    public void paintSlots(Graphics g, int x, int y) {
        // Net vertical shift is +4 after the 16 subtracted here and the 20 added when drawing.
        y -= 16;
        byte spacing = 27;
        byte margin = 41;
        if (this.closeButton != null) {

            // Seven slot buttons spaced 27 pixels apart, starting 41 pixels from x.
            for (int slot = 0; slot < 7; ++slot) {
                if (slot == this.inputState) {
                    // The selected slot plays its animation once, then shows its highlighted frame
                    if (this.frameTick < this.frameLimit) {
                        this.closeButton.drawFrame(g, slot, this.frameTick, x + margin + slot * spacing, y + 20, false);
                    } else {
                        // Highlighted frames sit 21 entries after the plain ones: slot 2 draws
                        // frame 23 once its animation has run out.
                        this.closeButton.draw(g, slot + 7 + 14, x + margin + slot * spacing, y + 20, false);
                    }
                } else {
                    this.closeButton.draw(g, slot, x + margin + slot * spacing, y + 20, false);
                }
            }

        }
    }

    public void paintDetailPanel(Graphics g, int x, int y) {
        Pet pet = (Pet) GameCanvas.party.elementAt(this.heroIndex);
        FontHelper.reset(g);
        g.setColor(4270867);
        g.fillRect(x, y, panelWidth, panelHeight);
        int boxHeight = 134;
        this.paintPanelBorder(g, x + 1, y + 16, panelWidth - 2, boxHeight);
        this.paintPanelBorder(g, x + 1, y + 16 + boxHeight, panelWidth - 2, panelHeight - boxHeight - 16);
        this.drawConfirmButtons(g, x, y);
        int labelWidth = 75;
        int rowHeight = 15;

        for (int i = 0; i < actionLabels.length; ++i) {
            this.drawLabeledBox(g, actionLabels[i], x + panelWidth - labelWidth - 4, y + 16 + 33 + i * (rowHeight + 1), labelWidth, rowHeight);
        }

        // The tens digit of the level picks the animated rank sprite; the ones digit fills the
        // pips below.
        int levelTens = pet.level / 10;
        int levelOnes = pet.level % 10;
        this.drawLabeledBox(g, "", x + panelWidth - labelWidth - 4, y + 16 + 12, labelWidth, rowHeight + 5);
        this.digitSprites.drawFrame(g, levelTens, Draw.frameIndex, x + panelWidth - labelWidth + 6, y + 16 + rowHeight + 12, false);
        // The digit strip is ten equal cells laid out side by side.
        int digitWidth = this.digitStrip.getWidth() / 10;
        int digitHeight = this.digitStrip.getHeight();
        if (levelOnes > 0) {
            // Cell index is the ones digit minus one, so a ones digit of 0 draws neither cell;
            // cell 9 is drawn next to it whenever the digit is nonzero.
            Draw.drawCell(g, this.digitStrip, levelOnes - 1, digitWidth, digitHeight, 0, x + panelWidth - labelWidth + 36, y + 16 + 3);
            Draw.drawCell(g, this.digitStrip, 9, digitWidth, digitHeight, 0, x + panelWidth - labelWidth + 52, y + 16 + 3);
        }

        int rowShift = -2;
        byte columnShift = 0;

        // Nine level pips in two rows, filled up to the ones digit of the level
        for (int pip = 1; pip < 10; ++pip) {
            if (pip > 4) {
                rowShift = 6;
                columnShift = -37;
            }

            if (pip > levelOnes) {
                Draw.drawCell(g, this.levelFrameImage, 0, 7, 7, 0, x + panelWidth - labelWidth + 28 + pip * 8 + columnShift, y + 16 + rowHeight + rowShift + 2);
            } else {
                Draw.drawCell(g, this.levelFrameImage, 1, 7, 7, 0, x + panelWidth - labelWidth + 28 + pip * 8 + columnShift, y + 16 + rowHeight + rowShift + 2);
            }
        }

        byte iconOffset = 16;
        FontHelper.reset(g);
        Draw.drawImage(g, this.arrowIcon, x + panelWidth - labelWidth + 40, y + 16 + rowHeight + 8 + iconOffset, 0);
        Draw.drawImage(g, this.arrowIcon, x + panelWidth - labelWidth + 40, y + 16 + rowHeight + 24 + iconOffset, 0);
        int hpWidth = ("" + pet.hp).length() * 5;
        // HP below the base maximum is drawn in the alternate digit set; the text is right-aligned
        // using 5 pixels per digit, so 120 HP starts 15 pixels left of the anchor.
        if (pet.hp < this.baseStats[0]) {
            this.drawNumber(g, this.digitImages, pet.hp, x + panelWidth - labelWidth + 39 - hpWidth - 1, y + 16 + rowHeight + 8 + iconOffset);
        } else {
            this.drawNumber(g, this.coinImage, pet.hp, x + panelWidth - labelWidth + 39 - hpWidth - 1, y + 16 + rowHeight + 8 + iconOffset);
        }

        int mpWidth = ("" + pet.mp).length() * 5;
        if (pet.mp < this.baseStats[1]) {
            this.drawNumber(g, this.digitImages, pet.mp, x + panelWidth - labelWidth + 39 - mpWidth - 1, y + 16 + rowHeight + 24 + iconOffset);
        } else {
            this.drawNumber(g, this.coinImage, pet.mp, x + panelWidth - labelWidth + 39 - mpWidth - 1, y + 16 + rowHeight + 24 + iconOffset);
        }

        int row;
        if (this.menuState == 8) {
            // Preview mode: equipIds holds the stats with the candidate item, compared against
            // baseStats to choose a colour.
            for (row = 0; row < this.baseStats.length; ++row) {
                // Caps shown values: life and energy 99999, attack and defense 9999, the rest 100
                if (row != 0 && row != 1) {
                    if (row != 2 && row != 3) {
                        if (this.equipIds[row] > 100) {
                            this.equipIds[row] = 100;
                        }
                    } else if (this.equipIds[row] > 9999) {
                        this.equipIds[row] = 9999;
                    }
                } else if (this.equipIds[row] > 99999) {
                    this.equipIds[row] = 99999;
                }

                // Rows 0 and 1 (life, energy) are drawn 13 pixels further right than the other
                // stats.
                if (row > 1) {
                    if (this.baseStats[row] == this.equipIds[row]) {
                        this.drawNumber(g, this.coinImage, this.baseStats[row], x + panelWidth - labelWidth + 33, y + 16 + 23 + iconOffset + row * (rowHeight + 1));
                    } else if (this.equipIds[row] < this.baseStats[row]) {
                        this.drawNumber(g, this.decreaseFont, this.equipIds[row], x + panelWidth - labelWidth + 33, y + 16 + 23 + iconOffset + row * (rowHeight + 1));
                    } else if (this.equipIds[row] > this.baseStats[row]) {
                        this.drawNumber(g, this.increaseFont, this.equipIds[row], x + panelWidth - labelWidth + 33, y + 16 + 23 + iconOffset + row * (rowHeight + 1));
                    }
                } else if (this.baseStats[row] == this.equipIds[row]) {
                    this.drawNumber(g, this.coinImage, this.baseStats[row], x + panelWidth - labelWidth + 46, y + 16 + 23 + iconOffset + row * (rowHeight + 1));
                } else if (this.equipIds[row] < this.baseStats[row]) {
                    this.drawNumber(g, this.decreaseFont, this.equipIds[row], x + panelWidth - labelWidth + 46, y + 16 + 23 + iconOffset + row * (rowHeight + 1));
                } else if (this.equipIds[row] > this.baseStats[row]) {
                    this.drawNumber(g, this.increaseFont, this.equipIds[row], x + panelWidth - labelWidth + 46, y + 16 + 23 + iconOffset + row * (rowHeight + 1));
                }
            }
        } else {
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
                    this.drawNumber(g, this.coinImage, this.baseStats[row], x + panelWidth - labelWidth + 33, y + 16 + 23 + iconOffset + row * (rowHeight + 1));
                } else {
                    this.drawNumber(g, this.coinImage, this.baseStats[row], x + panelWidth - labelWidth + 46, y + 16 + 23 + iconOffset + row * (rowHeight + 1));
                }
            }
        }

        Draw.drawImage(g, this.titleImage, x + (panelWidth - this.titleImage.getWidth()) / 2, y - 8, 0);
        this.closeButton.draw(g, 14, x + panelWidth / 2 + 5, y + 5, false);
        this.paintSummary(g, x + 3, y + 16 + 3);
        // States -8 and -9 pop a two-option menu over the panel, selectedButton marking the
        // choice.
        if (this.menuState == -8) {
            String[] options = new String[]{"装备", "查看"};
            this.drawMenu(g, panelWidth / 2, panelHeight / 2, options, this.selectedButton);
        }

        if (this.menuState == -9) {
            String[] options = new String[]{"卸下", "替换"};
            this.drawMenu(g, panelWidth / 2, panelHeight / 2, options, this.selectedButton);
        }

        // Attribute detail overlay; needs closeCommand built first, and detailLines and attrValues
        // must hold at least attrCount entries.
        if (this.menuState == -7 && this.closeCommand != null) {
            this.paintPanelBorder(g, x + 1, y + rowHeight, panelWidth - 2, panelHeight - 16 + 1 - rowHeight);
            FontHelper.reset(g);
            g.setColor(4270867);
            g.fillRect(x, y + panelHeight - rowHeight, panelWidth, rowHeight);

            for (row = 0; row < this.attrCount; ++row) {
                this.drawLabeledBox(g, this.detailLines[row], x + 4, y + 16 + 19 + row * (rowHeight + 1), panelWidth - 8, rowHeight);
                this.drawNumber(g, this.coinImage, this.attrValues[row], x + 37, y + 16 + 25 + row * (rowHeight + 1));
            }

            this.backCommand.paint(g, x + (panelWidth - this.nameWidth) / 2, y + 18);
            // The close command sits one row below the last attribute row, since row equals
            // attrCount after the loop.
            this.closeCommand.paint(g, x + 5, (row + 1) * (rowHeight + 1) + y + 18);
        }

    }
}
