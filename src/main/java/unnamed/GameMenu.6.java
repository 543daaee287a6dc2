package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameMenu {
    public static int screenWidth;
    public static int screenHeight;
    public static int panelWidth;
    public static int panelHeight;
    /**
     * This is read once, when the class initialises, so Display2.bigFont must already exist by
     * then.
     */
    public static final int fontHeight = Display2.bigFont.getHeight();

    public static final String[] mainMenuItems = {"保存游戏 modder01 BT", "读取进度", "游戏设置", "游戏帮助", "回主菜单"};
    public static final String[] itemCategories = {"物品", "特殊", "任务"};
    public static final String[] equipCategories = {"物品", "装备"};
    public static final String[] useActions = {"使用", "取消"};
    public static final String[] levelInfoLabels = {"你正处于：", "下一级别：", "升级需潜能："};
    public static final String[] setBonusLabels = {"二件:", "三件:", "四件:"};
    public static final String[] statNames = {"生命", "真气", "攻击力", "防御力", "闪避", "暴击", "敏捷"};
    public static final String[] divineSkillLabels = {"神器技能：", "初阶:", "中阶:", "高阶:"};
    public static final String[] tradeLabels = {"购买", "出售"};
    public static final String[] rankNames = {"御师", "天师", "天尊", "天宗", "天精", "天虚", "天道", "天王", "天帝", "天神"};
    private Vector entryList = new Vector();
    public byte menuState;
    private int columnIndex;
    Pager cursor;
    Pager categorySelector;
    private int choiceIndex;
    private int dialogIndex;
    private int detailIndex;
    private int detailOffset;
    private int cursorOffset;
    public static final int[] panelColors = {4270867, 4270867};
    public int bottomOffset;
    private Image titleImage;
    private Image arrowImage;
    private Image decorImage;
    private Image checkImage;
    private Image cursorImage;
    private Image slotImage;
    private Image digitImages;
    private Image coinImage2;
    private Image shopSeImage;
    private ButtonRenderer closeButton;

    public static final int[] buttonColors = new int[]{6901004, 14595689};
    public static final int[] highlightColors2 = new int[]{9032, 933745};
    public static final int[] dimColors = new int[]{615760, 1872759};

    /**
     * The eight-step offset cycle moves the arrows 0 to 2 pixels and back.
     */
    public static final int[] arrowOffsets = new int[]{0, 0, 1, 1, 2, 2, 1, 1};

    private Animator currentTask;
    private Animator colorSlider;

    // ===== 字符串缓冲区 =====
    private String[] infoLines;
    {
        infoLines = new String[3];
    }

    private int hoverIndex;
    public boolean active;
    int cellRow;
    private int actionMode;
    MenuItem activeCommand;
    Vector queuedEntries = new Vector();

    // ==================== 游戏菜单 ====================
    public void drawItemGrid(javax.microedition.lcdui.Graphics g2D, int x, int y) {
        // The item grid only paints in states 15, -14 and -15, and it does nothing in any other
        // state. State -14 also hides the cursor and portrait.
        if (menuState == 15 || menuState == -14 || menuState == -15) {
            Display2.applyClip(g2D);
            g2D.setColor(4270867);
            int boxWidth = 73;
            int boxHeight = 113;
            int headerHeight = 66;
            drawPanelBorder(g2D, x, y + 16 + headerHeight + 5, panelWidth, panelHeight - headerHeight - 16 - 5);
            drawBevelFrame(g2D, x + 1, y + 16 + headerHeight + 6, panelWidth - 2, panelHeight - headerHeight - 16 - 7);
            int tabWidth = (panelWidth - 5) / 3;
            int listHeight = 92;

            for (int tab = 0; tab < equipCategories.length; ++tab) {
                drawTabButton(g2D, equipCategories[tab], x + 7 + tab * 43, y + 16 + 12 + headerHeight, dimColors);
            }

            Display2.applyClip(g2D);
            drawTwoToneRect(g2D, x + 7, y + 16 + 28 + headerHeight, panelWidth - 14, listHeight, panelColors);

            for (int tab = 0; tab < equipCategories.length; ++tab) {
                if (actionMode == tab) {
                    drawTabButton(g2D, equipCategories[tab], x + 7 + tab * 43, y + 16 + 12 + headerHeight, highlightColors2);
                }
                if (actionMode == tab) {
                    Display2.applyClip(g2D);
                    Draw.drawImage(g2D, cursorImage, x + 43 + tab * 43, y + 16 + 22 + headerHeight, 0);
                }
            }

            Display2.applyClip(g2D);
            int cellSize = 26;

            for (int row = 0; row < 3; ++row) {
                for (int col = 0; col < 5; ++col) {
                    Draw.drawImage(g2D, slotImage, x + 12 + col * cellSize, y + 16 + 100 + row * cellSize, 0);
                }
            }

            // The inventory array is indexed by the selected tab. The loop below only draws tab 0,
            // as InventoryItem with counts, and tab 1, as GemSet always counted as 1.
            Vector items = GameCanvas.playerStats.getInventory()[actionMode];
            int step = slotImage.getWidth() + 2;

            for (int index = 0; index < items.size(); ++index) {
                if (actionMode == 0) {
                    InventoryItem inventoryItem = (InventoryItem) items.elementAt(index);
                    int col = index % 5;
                    int row = index / 5;
                    int count = inventoryItem.count;
                    // The count's pixel width is digits * 6 minus (digits - 1), so neighbouring
                    // glyphs overlap by one pixel; a count of 25 gives 2 * 6 - 1 = 11. Subtracting
                    // it from x + 22 right-aligns the number inside its 26-pixel cell.
                    int countWidth = new StringBuffer().append("").append(inventoryItem.count).toString().length() * 6 - (new StringBuffer().append("").append(inventoryItem.count).toString().length() - 1);
                    // only three rows fit; scroll so the selected row stays visible
                    if (categorySelector.page > 2) {
                        // Once the selected row passes 2, only rows page - 2 through page are
                        // drawn, and every row is shifted up by (page - 2) * step. With page 4,
                        // rows 2 to 4 are drawn and row 2 lands at the top slot.
                        if (row >= categorySelector.page - 2 && row <= categorySelector.page) {
                            drawSecondarySlotCell(g2D, x + 13 + col * step, y - (categorySelector.page - 2) * step + 117 + row * step, inventoryItem.item.iconCol, inventoryItem.item.iconRow);
                            drawNumber(g2D, digitImages, count, x + 13 + col * step + 22 - countWidth, y - (categorySelector.page - 2) * step + 117 + row * step + 15);
                        }
                    } else if (row < 3) {
                        drawSecondarySlotCell(g2D, x + 13 + col * step, y + 117 + row * step, inventoryItem.item.iconCol, inventoryItem.item.iconRow);
                        drawNumber(g2D, digitImages, count, x + 13 + col * step + 22 - countWidth, y + 117 + row * step + 15);
                    }
                } else if (actionMode == 1) {
                    GemSet gemSet = (GemSet) items.elementAt(index);
                    int col = index % 5;
                    int row = index / 5;
                    int count = 1;
                    int countWidth = "1".length() * 6 - ("1".length() - 1);
                    if (categorySelector.page > 2) {
                        if (row >= categorySelector.page - 2 && row <= categorySelector.page) {
                            drawSlotCell(g2D, x + 13 + col * step, y - (categorySelector.page - 2) * step + 117 + row * step, gemSet.gemType.iconCol, gemSet.gemType.iconRow);
                            drawNumber(g2D, digitImages, count, x + 13 + col * step + 22 - countWidth, y - (categorySelector.page - 2) * step + 117 + row * step + 15);
                        }
                    } else if (row < 3) {
                        drawSlotCell(g2D, x + 13 + col * step, y + 117 + row * step, gemSet.gemType.iconCol, gemSet.gemType.iconRow);
                        drawNumber(g2D, digitImages, count, x + 13 + col * step + 22 - countWidth, y + 117 + row * step + 15);
                    }
                }
            }

            int barHeight = 75;
            // This is the scroll range: the index of the last row, but never below 1. An empty
            // list gives (0 - 1) / 5, which Java truncates to 0 and so is raised to 1. Twelve
            // items give 11 / 5 = 2.
            int rowCount = (items.size() - 1) / 5;
            if (rowCount == 0) {
                rowCount = 1;
            }

            // The bar is positioned one step to the right of the fifth column.
            drawScrollBar(g2D, x + 20 + 5 * step, y + 117, barHeight, rowCount, categorySelector.getCount());
            Display2.applyClip(g2D);
            // States 21 and 22 overlay the grid: 21 adds the use menu at detailOffset, and 22 adds
            // an outline around the column picked by columnIndex.
            if (menuState == 21) {
                drawUseMenu(g2D, x + 59, y + 105, detailOffset);
            } else if (menuState == 22) {
                drawOutlineBox(g2D, x + 6 + columnIndex * (tabWidth - 1), y + 16 + 5, 55, 60);
            }

            Display2.applyClip(g2D);
            if (menuState != -14) {
                if (categorySelector.page > 2) {
                    // While scrolled, the visible window always ends at the selected row, so the
                    // cursor stays pinned to the third row. Only the column still follows
                    // categorySelector.offset.
                    Draw.drawImage(g2D, cursorImage, x + 28 + categorySelector.offset * step, y + 132 + 2 * step, 0);
                    if (GameCanvas.gameState == 8 && menuState != -15) {
                        // The portrait is drawn above the cursor cell and is lifted by
                        // bottomOffset. It only appears in game state 8, and never in state -15.
                        paintPortrait(g2D, x + 12, y + 97 + 2 * step - bottomOffset - 2);
                    }
                } else {
                    Draw.drawImage(g2D, cursorImage, x + 28 + categorySelector.offset * step, y + 132 + categorySelector.page * step, 0);
                    if (GameCanvas.gameState == 8 && menuState != -15) {
                        paintPortrait(g2D, x + 12, y + 97 + categorySelector.page * step - bottomOffset - 2);
                    }
                }
            }

            Display2.applyClip(g2D);
            Draw.drawImage(g2D, coinImage2, x + 60, y + panelHeight - 16, 0);
            drawNumber(g2D, digitImages, GameCanvas.playerStats.coins, x + 65 + coinImage2.getWidth(), y + panelHeight - 15);
            drawConfirmButtons(g2D, x, y);
        }
    }

    public void drawStatusPanel(javax.microedition.lcdui.Graphics g2D, int x, int y) {
        Display2.applyClip(g2D);
        g2D.setColor(4270867);
        g2D.fillRect(x, y, panelWidth, panelHeight);
        int topHeight = 70;
        drawPanelBorder(g2D, x + 1, y + 16, panelWidth - 2, topHeight);
        drawPanelBorder(g2D, x + 1, y + 16 + topHeight, panelWidth - 2, panelHeight - topHeight - 16);
        int lineHeight = Display2.bigFont.getLineHeight() + 4;

        for (int line = 0; line < levelInfoLabels.length; ++line) {
            int labelWidth = Display2.bigFont.stringWidth(levelInfoLabels[line]);
            Display2.bigFont.drawText(g2D, levelInfoLabels[line], x + 16, y + 16 + line * lineHeight + 7, 16777215, 0, (byte) 1);
            // infoLines must hold one string per levelInfoLabels entry, which is why the array is
            // sized 3. A null entry reaches drawText unchanged.
            Display2.bigFont.drawText(g2D, infoLines[line], x + 20 + labelWidth, y + 16 + line * lineHeight + 7, 16774656, 11351, (byte) 1);
        }

        g2D.setColor(11351);
        int boxHeight = 85;
        drawBevelFrame(g2D, x + 13, y + 16 + 77, panelWidth - 26, boxHeight);
        drawTwoToneRect(g2D, x + 15, y + 16 + 79, panelWidth - 30, boxHeight - 5, panelColors);

        for (int button = 0; button < 3; ++button) {
            // Three fixed 87x17 buttons are drawn 25 pixels apart and centred with (panelWidth -
            // 114) / 2.
            drawTwoToneRect(g2D, x + 15 + (panelWidth - 114) / 2, y + 16 + 84 + button * 25, 87, 17, buttonColors);
        }

        // The slider is optional; without it only the empty buttons are shown.
        if (colorSlider != null) {
            int[] normalColors = new int[]{16711500, 0, 1};
            int[] selectedColors = new int[]{16711680, 0, 1};
            colorSlider.paint(g2D, x + 17 + (panelWidth - 72) / 2, y + 16 + 85, normalColors, selectedColors, (byte) 1);
        }

        drawConfirmButtons(g2D, x, y);
        Display2.applyClip(g2D);
        Draw.drawImage(g2D, titleImage, x + (panelWidth - titleImage.getWidth()) / 2, y - 8, 0);
        Draw.drawImage(g2D, decorImage, x + (panelWidth - decorImage.getWidth()) / 2, y - 3, 0);
    }

    public void drawQuestPanel(javax.microedition.lcdui.Graphics g2D, int x, int y) {
        Display2.applyClip(g2D);
        g2D.setColor(4270867);
        g2D.fillRect(x, y, panelWidth, panelHeight);
        drawPanelBorder(g2D, x + 1, y + 16, panelWidth - 2, panelHeight - 16);
        drawTwoToneRect(g2D, x + 3, y + 16 + 2, panelWidth - 6, panelHeight - 16 - 6, panelColors);
        activeCommand.paint(g2D, x + 5, y + 16 + 3);
        drawConfirmButtons(g2D, x, y);
        Display2.applyClip(g2D);
        Draw.drawImage(g2D, titleImage, x + (panelWidth - titleImage.getWidth()) / 2, y - 8, 0);
        Draw.drawImage(g2D, decorImage, x + (panelWidth - decorImage.getWidth()) / 2, y - 3, 0);
    }

    public void drawSkillPanel(javax.microedition.lcdui.Graphics g2D, int x, int y) {
        Display2.applyClip(g2D);
        g2D.setColor(4270867);
        g2D.fillRect(x, y, panelWidth, panelHeight);
        int topHeight = 116;
        drawPanelBorder(g2D, x + 1, y + 16, panelWidth - 2, topHeight);
        drawPanelBorder(g2D, x + 1, y + 16 + topHeight, panelWidth - 2, panelHeight - topHeight - 16);
        Draw.drawImage(g2D, coinImage2, x + 77, y + 16 + 12, 0);
        drawNumber(g2D, digitImages, GameCanvas.playerStats.coins, x + 82 + coinImage2.getWidth(), y + 16 + 14);
        closeButton.paint(g2D, 37, x + panelWidth / 2 - 5, y + 9, false);
        Display2.applyClip(g2D);

        for (int tab = 0; tab < tradeLabels.length; ++tab) {
            Display2.bigFont.drawText(g2D, tradeLabels[tab], x + 7 + tab * (Display2.bigFont.stringWidth(tradeLabels[tab]) + 10), y + 16 + 8, 16777215, 0, (byte) 1);
        }

        if (menuState == 35) {
            // The trade cursor moves by the width of the label under dialogIndex plus the 10-pixel
            // gap, the same spacing used to draw the labels.
            Draw.drawImage(g2D, cursorImage, x + 17 + dialogIndex * (Display2.bigFont.stringWidth(tradeLabels[dialogIndex]) + 10), y + 16 + 18, 0);
        }

        int cellSize = 26;

        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 6; ++col) {
                Draw.drawImage(g2D, slotImage, x + 6 + col * cellSize, y + 16 + 30 + row * cellSize, 0);
            }
        }

        drawConfirmButtons(g2D, x, y);
    }

    public void drawGridPanel(javax.microedition.lcdui.Graphics g2D, int x, int y) {
        int topHeight = 116;
        // In state 35 the description area is left empty, and the grid cursor is hidden too.
        if (menuState != 35 && activeCommand != null) {
            activeCommand.paint(g2D, x + 3, y + 16 + topHeight + 2);
        }

        int cellSize = 26;

        for (int index = 0; index < entryList.size(); ++index) {
            Object entry = entryList.elementAt(index);
            int col = index % 6;
            int row = index / 6;
            if (entry instanceof GemSet) {
                GemSet gemSet = (GemSet) entry;
                byte iconRow = gemSet.gemType.iconRow;
                byte iconCol = gemSet.gemType.iconCol;
                int count = 1;
                int countWidth = "1".length() * 6 - ("1".length() - 1);
                // only three rows fit; scroll so the cursor row stays visible
                if (cursor.page > 2) {
                    if (row >= cursor.page - 2 && row <= cursor.page) {
                        drawSlotCell(g2D, x + 7 + col * cellSize, y + 16 + 31 - (cursor.page - 2) * cellSize + row * cellSize, iconCol, iconRow);
                        // Counts are only drawn in states 37 and 39 or when dialogIndex is 1.
                        // Otherwise only the icons appear.
                        if (menuState == 37 || menuState == 39 || dialogIndex == 1) {
                            drawNumber(g2D, digitImages, count, x + 7 + col * cellSize + 22 - countWidth, y + 16 + 31 - (cursor.page - 2) * cellSize + row * cellSize + 15);
                        }
                    }
                } else if (row < 3) {
                    drawSlotCell(g2D, x + 7 + col * cellSize, y + 16 + 31 + row * cellSize, iconCol, iconRow);
                    if (menuState == 37 || menuState == 39 || dialogIndex == 1) {
                        drawNumber(g2D, digitImages, count, x + 7 + col * cellSize + 22 - countWidth, y + 16 + 31 + row * cellSize + 15);
                    }
                }
            } else if (entry instanceof InventoryItem) {
                InventoryItem inventoryItem = (InventoryItem) entry;
                byte iconRow = inventoryItem.item.iconRow;
                byte iconCol = inventoryItem.item.iconCol;
                int count = inventoryItem.count;
                int countWidth = new StringBuffer().append("").append(inventoryItem.count).toString().length() * 6 - (new StringBuffer().append("").append(inventoryItem.count).toString().length() - 1);
                if (cursor.page > 2) {
                    if (row >= cursor.page - 2 && row <= cursor.page) {
                        drawSecondarySlotCell(g2D, x + 7 + col * cellSize, y + 16 + 31 - (cursor.page - 2) * cellSize + row * cellSize, iconCol, iconRow);
                        if (menuState == 37 || menuState == 39 || dialogIndex == 1) {
                            drawNumber(g2D, digitImages, count, x + 7 + col * cellSize + 22 - countWidth, y + 16 + 31 - (cursor.page - 2) * cellSize + row * cellSize + 15);
                        }
                    }
                } else if (row < 3) {
                    drawSecondarySlotCell(g2D, x + 7 + col * cellSize, y + 16 + 31 + row * cellSize, iconCol, iconRow);
                    if (menuState == 37 || menuState == 39 || dialogIndex == 1) {
                        drawNumber(g2D, digitImages, count, x + 7 + col * cellSize + 22 - countWidth, y + 16 + 31 + row * cellSize + 15);
                    }
                }
            }
        }

        if (menuState != 35) {
            Display2.applyClip(g2D);
            // Past page 2 the outline stays on the third visible row, matching the scrolled
            // drawing above.
            if (cursor.page > 2) {
                drawOutlineBox(g2D, x + 4 + cursor.offset * cellSize, y + 44 + 2 * cellSize, 28, 28);
            } else {
                drawOutlineBox(g2D, x + 4 + cursor.offset * cellSize, y + 44 + cursor.page * cellSize, 28, 28);
            }
        }
    }

    public void drawMultiplyPanel(javax.microedition.lcdui.Graphics g2D, int x, int y) {
        Display2.applyClip(g2D);
        drawPanelBorder(g2D, x, y + 16 + 70, panelWidth, 25);
        Display2.applyClip(g2D);
        String equation = null;
        String amountText;
        // The amount is zero-padded to two digits, so 7 is shown as "07". This keeps the digit
        // positions fixed, and the arrow step of detailIndex * 6 depends on that.
        if (choiceIndex < 10) {
            amountText = new StringBuffer().append("0").append(choiceIndex).toString();
        } else {
            amountText = new StringBuffer().append("").append(choiceIndex).toString();
        }

        // With cursorOffset 12 and choiceIndex 7, this reads "12 * 07 = 84". The product is
        // computed from the unpadded int.
        equation = new StringBuffer().append(cursorOffset).append(" * ").append(amountText).append(" = ").append(cursorOffset * choiceIndex).toString();
        Display2.bigFont.drawText(g2D, equation, x + (panelWidth - Display2.bigFont.stringWidth(equation)) / 2, y + 16 + 74, 16777215, 0, (byte) 1);
        // arrows point at the digit being edited
        int arrowX = x + (panelWidth - Display2.bigFont.stringWidth(equation)) / 2 + Display2.bigFont.stringWidth(new StringBuffer().append(cursorOffset).append(" * ").toString()) - 1 + detailIndex * 6;
        Draw.drawImage(g2D, shopSeImage, arrowX, y + 16 + 88, 0);
        // The same image is drawn twice, once below and once above the digit. The last argument, 3
        // instead of 0, is the only thing that distinguishes the top copy.
        Draw.drawImage(g2D, shopSeImage, arrowX, y + 16 + 68, 3);
    }

    public void drawListPanel(javax.microedition.lcdui.Graphics g2D, int x, int y) {
        Display2.applyClip(g2D);
        g2D.setColor(4270867);
        g2D.fillRect(x, y, panelWidth, panelHeight);
        int topHeight = 116;
        drawPanelBorder(g2D, x + 1, y + 16, panelWidth - 2, topHeight);
        drawPanelBorder(g2D, x + 1, y + 16 + topHeight, panelWidth - 2, panelHeight - topHeight - 16);
        if (menuState == 23 && activeCommand != null) {
            activeCommand.paint(g2D, x + 15, y + 16 + topHeight + 2);
        }
        Display2.applyClip(g2D);
        int rowCount = 6;
        int barWidth = 150;
        int barHeight = 17;

        for (int row = 0; row < rowCount; ++row) {
            drawTitleBar(g2D, x + 6, y + 16 + 4 + row * (barHeight + 1), barWidth, barHeight);
        }
        if (currentTask != null) {
            for (int row = 0; row < currentTask.getVisibleCount(); ++row) {
                // The list row maps to the effect index by adding the animator's first visible
                // index. pendingEffects must hold at least firstIndex + visibleCount entries, or
                // elementAt throws.
                int index = row + currentTask.getFirstIndex();
                Buff buff = (Buff) GameCanvas.pendingEffects.elementAt(index);
                Display2.applyClip(g2D);
                if (buff.effect.enabled) {
                    // Frame 0 of the 12x12 check strip marks an enabled effect and frame 1 a
                    // disabled one.
                    Draw.drawClippedImage2(g2D, checkImage, 0, 12, 12, 0, x + 8, y + 16 + 7 + row * 18);
                } else {
                    Draw.drawClippedImage2(g2D, checkImage, 1, 12, 12, 0, x + 8, y + 16 + 7 + row * 18);
                }
            }

            int[] normalColors = new int[]{16711500, 0, 1};
            int[] selectedColors = new int[]{16711500, 0, 1};
            if (menuState == 23) {
                // Only in state 23 does the selected row get a different colour. Otherwise both
                // colour sets are equal, so no row stands out.
                selectedColors[0] = 16711680;
            }

            currentTask.paint(g2D, x + 26, y + 16 + 5, normalColors, selectedColors, (byte) 1);
            int scrollHeight = 107;
            int firstRow = 0;
            // As with the item grid, the scroll range is the line count minus one, raised to 1
            // when that gives 0.
            int lineCount = currentTask.getLineCount() - 1;
            if (lineCount == 0) {
                lineCount = 1;
            }

            drawScrollBar(g2D, x + 162, y + 16 + 4, scrollHeight, lineCount, currentTask.getThumbSize());
        }

        Draw.drawImage(g2D, titleImage, x + (panelWidth - titleImage.getWidth()) / 2, y - 8, 0);
        closeButton.paint(g2D, 18, x + panelWidth / 2, y + 5, false);
        drawConfirmButtons(g2D, x, y);
    }

    public void drawMainMenu(javax.microedition.lcdui.Graphics g2D, int x, int y) {
        Display2.applyClip(g2D);
        g2D.setColor(4270867);
        g2D.fillRect(x, y, panelWidth, panelHeight);
        drawPanelBorder(g2D, x + 1, y + 16, panelWidth - 2, 191);
        drawBevelFrame(g2D, x + 3, y + 16 + 2, panelWidth - 6, 186);
        int itemWidth = 95;
        int itemHeight = 15;

        for (int item = 0; item < mainMenuItems.length; ++item) {
            Display2.applyClip(g2D);
            int left = x + (panelWidth - itemWidth) / 2;
            // The item block is centred vertically below the 16-pixel header. Five items of 15
            // plus 8 spacing take 115 pixels, and half of the rest is left above them.
            int top = y + 16 + (panelHeight - 16 - (itemHeight + 8) * mainMenuItems.length) / 2;
            drawTwoToneRect(g2D, left, top + item * (itemHeight + 8), itemWidth, itemHeight, panelColors);
            int spareWidth = itemWidth - Display2.bigFont.stringWidth(mainMenuItems[item]);
            Display2.bigFont.drawText(g2D, mainMenuItems[item], left + spareWidth / 2, top + item * (itemHeight + 8), 16777019, 6198, (byte) 1);
            if (hoverIndex == item) {
                // The two arrows bob in opposite directions using the 8-step offset table indexed
                // by the frame counter. Transform 2 on the right-hand draw mirrors the same arrow
                // image.
                Draw.drawImage(g2D, arrowImage, left + spareWidth / 2 - arrowImage.getWidth() - 4 + arrowOffsets[Draw.frame % arrowOffsets.length], top + item * (itemHeight + 8) + 2, 0);
                Draw.drawClippedImage(g2D, arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 2, left + spareWidth / 2 + Display2.bigFont.stringWidth(mainMenuItems[item]) + 4 - arrowOffsets[Draw.frame % arrowOffsets.length], top + item * (itemHeight + 8) + 2);
            }
        }

        Display2.applyClip(g2D);
        Draw.drawImage(g2D, titleImage, x + (panelWidth - titleImage.getWidth()) / 2, y - 8, 0);
        closeButton.paint(g2D, 19, x + panelWidth / 2, y + 5, false);
    }

    public void drawDialog(javax.microedition.lcdui.Graphics g2D) {

        if (GameCanvas.instance.dialogMenu2 != null) {
            Display2.applyClip(g2D);
            int width = GameCanvas.instance.dialogMenu2.getWidth();
            int height = GameCanvas.instance.dialogMenu2.getHeight();
            // Subtraction binds tighter than the shift, so this is (240 - width) / 2. That centres
            // the dialog on a fixed 240x320 area rather than on screenWidth and screenHeight.
            int left = 240 - width >> 1;
            int top = 320 - height >> 1;
            // The frame extends 20 pixels beyond the dialog on each side and 10 pixels above and
            // below.
            GameCanvas.drawFrameWithCorners(g2D, left - 20, top - 10, width + 40, height + 20, false);
            Display2.applyClip(g2D);
            GameCanvas.instance.drawDialogMenu(g2D, GameCanvas.instance.dialogMenu2, left, top, (byte) 0);
        }

    }
}
