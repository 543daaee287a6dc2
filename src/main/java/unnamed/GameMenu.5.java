package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the game's menu panels: the team entries, the inventory and the tip boxes.
 */
public class GameMenu {
    public boolean opened;
    // Screen height and the width and height of the menu panel
    public static int screenHeight;
    public static int panelWidth;
    public static int panelHeight;

    // Font height
    public static final int fontHeight = Display2.bigFont.getHeight();

    // Labels used by the menus
    public static final String[] itemCategories = {"物品", "特殊", "任务"};
    public static final String[] upgradeOptions = {"升级", "取消"};
    public static final String[] dismantleOptions = {"普通拆除", "完美拆除"};
    public static final String[] itemActions = {"使用", "升级", "取消"};
    public static final String[] statNames = {"生命", "真气", "攻击力", "防御力", "闪避", "暴击", "敏捷"};
    public static final String[] tradeLabels = {"购买", "出售"};

    public static final String[] rankNames = {"御师", "天师", "天尊", "天宗", "天精", "天虚", "天道", "天王", "天帝", "天神"};
    public static final String[] elementNames = {"黄", "玄", "地", "天"};

    // Tip text box shown on the panels
    MenuItem activeCommand;
    MenuItem closeCommand;

    public int bottomOffset;
    GemSet selectedItem;
    InventoryItem currentItem;

    public Image[] panelImages;
    public Image[] barImages;

    public Animation[] actionSprites;
    private int entryIndex = 0;

    private int cursorRow;
    private int cursorCol;

    private int fadeStep;

    Pager bagItems;
    private int actionMode;

    private int detailOffset;
    private int columnIndex;

    public byte menuState;

    public static final int[] buttonColors = {6901004, 14595689};
    public static final int[] panelColors = {4270867, 4270867};
    public static final Color defaultColor = new Color(0xFFFFFF, 0, (byte) 0);
    public static final int[] highlightColors2 = {9032, 933745};
    public static final int[] dimColors = {615760, 1872759};

    // Images/assets
    private Image titleImage;
    private Animation closeButton;
    private Image slotImage;
    private Image digitImages;
    private Image arrowIcon;
    private Image[] iconImages;
    private Image selectedIconImage;
    private Image cursorImage;
    private Image coinImage2;
    Vector displayList = new Vector();

    /**
     * Draws the team panel with one column per team member.
     */
    public void drawEntryPanel(Graphics g, int offsetX, int offsetY) {
        // Background
        Display2.applyClip(g);
        g.setColor(4270867);
        g.fillRect(offsetX, offsetY, panelWidth, panelHeight);
        Display2.applyClip(g);
        byte b_TitleHeight = 15;
        Display2.applyClip(g);
        drawPanelBorder(g, offsetX, offsetY + b_TitleHeight, panelWidth, 157);
        drawPanelBorder(g, offsetX, offsetY + b_TitleHeight + 157, panelWidth, panelHeight - 172);
        // Three team columns
        for (int i = 0; i < 3; i++) {
            int x = offsetX + i * 58 + 1;
            Growth portrait = null;
            if (!GameCanvas.activeTeam.isEmpty() && i < GameCanvas.activeTeam.size()) {
                portrait = (Growth) GameCanvas.activeTeam.elementAt(i);
            }
            int boxTop = 15;
            Display2.applyClip(g);
            if (entryIndex == i && GameCanvas.activeTeam.size() > 0) {
                // Selected column
                Draw.fillBox(g, x + 1, offsetY + 2 + boxTop, panelWidth / 3 - 2, 86, 616273, 1872759, true);
                Draw.fillBox(g, x + 3, offsetY + 4 + boxTop, panelWidth / 3 - 6, 82, 3394713, 3394713, true);
            } else {
                // Normal
                Draw.fillBox(g, x + 1, offsetY + 2 + boxTop, panelWidth / 3 - 2, 86, 14464617, 4402199, true);
            }
            if (portrait != null) {
                actionSprites[i].drawAnchored(g, 0, Draw.anchor, x + 20, offsetY + 16 + 55, false);
            }
            int yPos = 96;
            // Marker over the current hero's slot
            if (Hero.currentRecord != null) {
                // The marker's X comes from the current hero's slot index at a 60-pixel pitch. It
                // does not use the loop column, so it is drawn once per column at the same spot.
                Draw.drawImage(g, selectedIconImage, offsetX + 38 + Hero.currentRecord.slot.index * 60, yPos, 0);
            }
            byte level;
            if (portrait == null) {
                level = 0;
            } else {
                level = portrait.owner.level;
            }
            // Tier is the level in tens, and every three tiers share one of the four emblem
            // frames: level 47 gives tier 4 and frame 1. At level 120 and above the frame is
            // forced to 3, so it stays inside the four-frame strip.
            int tier = level / 10;
            int row = tier / 3;
            int imgWidth = panelImages[3].getWidth();
            int imgHeight = panelImages[3].getHeight();
            if (level >= 120) {
                row = 3;
            }
            Draw.drawImage(g, panelImages[2], x, offsetY + boxTop, 0);
            if (i <= GameCanvas.activeTeam.size() - 1) {
                // Only columns that hold a team member get the emblem, the marks and the level
                // pips. Empty columns keep just the frame image.
                Draw.drawRegion(g, panelImages[3], row, imgWidth / 4, imgHeight, 0, x + 7, offsetY + 8 + boxTop);
                Display2.applyClip(g);
                if (tier >= 12) {
                    tier = 11;
                }
                // The mark count cycles 1, 2, 3 across each group of three tiers. Tier is clamped
                // to 11 first because the table has only twelve entries, and a level of 120 or
                // more would otherwise index past its end.
                int markCount = (new int[]{1, 2, 3, 1, 2, 3, 1, 2, 3, 1, 2, 3})[tier];
                int w = panelImages[5].getWidth();
                int h = panelImages[5].getHeight();
                for (int mark = 0; mark < markCount; mark++) {
                    Draw.drawImage(g, panelImages[4], x + 15 + imgWidth / 4 + mark * (panelImages[4].getWidth() + 2),
                            offsetY + 6 + boxTop, 0);
                }
                // Units digit of the level, drawn in up to two rows of five
                int b_UnitNum = level % 10;
                if (level >= 120) {
                    b_UnitNum = 10;
                }
                int unitX = 15 + imgWidth / 4;
                int unitY = panelImages[5].getHeight() + 2;
                int unitFrame = 0;
                for (int unit = 0; unit < b_UnitNum; unit++) {
                    // Pips from the sixth onward go to a second row and use frame 1. The second
                    // row's X is shifted back by five pip widths (w / 2 + 1 each), so pip 5 lines
                    // up under pip 0.
                    if (unit > 4) {
                        unitX = -(5 * (w / 2 + 1)) + 18 + imgWidth / 4;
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
            if (portrait == null) {
                attack = 0;
            } else {
                attack = portrait.owner.attack;
            }
            String attackStr = Integer.toString(attack);
            Draw.fillBox(g, x + 16, offsetY + 16 + barTop + 1, 40, 14, 5850913, 5850913, true);
            // The attack number is centred in its 40-pixel box. One digit is a tenth of the digit
            // strip's width.
            drawNumber(g, digitImages, attack, x + 16 + (40 - attackStr.length() * (digitImages.getWidth() / 10)) / 2,
                    offsetY + 16 + barTop + 5);
            // Bar frame
            Display2.applyClip(g);
            int[] hpImageWidth = {barImages[1].getWidth(), barImages[1].getHeight()};
            Display2.applyClip(g);
            Draw.drawRegion(g, barImages[1], 0, hpImageWidth[0] / 4, hpImageWidth[1], 0, x + 3, offsetY + 16 + barTop - 5);
            for (int segment = 0; segment < 16; segment++) {
                Display2.applyClip(g);
                Draw.drawRegion(g, barImages[1], 1, hpImageWidth[0] / 4, hpImageWidth[1], 0, x + 6 + segment * 3,
                        offsetY + 16 + barTop - 5);
            }
            Display2.applyClip(g);
            Draw.drawRegion(g, barImages[1], 3, hpImageWidth[0] / 4, hpImageWidth[1], 0, x + 5 + 48, offsetY + 16 + barTop - 5);
            if (portrait != null) {
                int currentWidth = portrait.owner.current;
                int maxWidth = portrait.owner.cost;
                if (currentWidth > 0) {
                    Display2.applyClip(g);
                    Draw.drawRegion(g, barImages[0], 0, 1, 4, 0, x + 6, offsetY + 16 + barTop - 4);
                    // Fill proportional to current / max
                    int barLength = currentWidth * 52 / maxWidth;
                    for (int fill = 0; fill < barLength; fill++) {
                        Display2.applyClip(g);
                        Draw.drawRegion(g, barImages[0], 1, 1, 4, 0, x + 6 + fill, offsetY + 16 + barTop - 4);
                    }
                    // The right-hand end cap is drawn only when the value has reached its maximum,
                    // so a partial bar keeps an open right edge.
                    if (currentWidth >= maxWidth) {
                        Draw.drawRegion(g, barImages[0], 0, 1, 4, 0, x + 6 + barLength, offsetY + 16 + barTop - 4);
                    }
                }
                // Current and maximum values
                String curHPstr = Integer.toString(currentWidth);
                Display2.applyClip(g);
                // The current value is shifted left by 3 pixels per digit, and the maximum is
                // shifted right by 1 pixel per digit, to keep the pair roughly centred on the
                // separator.
                drawNumber(g, digitImages, currentWidth, x + 21 - curHPstr.length() * 3, offsetY + 16 + barTop - 8);
                Display2.applyClip(g);
                drawNumber(g, digitImages, maxWidth, x + 28 + curHPstr.length(), offsetY + 16 + barTop - 8);
                Draw.drawImage(g, arrowIcon, x + 24 + curHPstr.length(), offsetY + 16 + barTop - 8, 0);
            }
            // State 14 overlays the upgrade menu on every column; cursorCol selects its entry.
            if (menuState == 14) {
                drawUpgradeMenu(g, x + 59, offsetY + 105, cursorCol);
            }
            int listX = x - 1;
            Display2.applyClip(g);
            // Option list
            int yPosition = 88;
            int rowHeight = panelImages[1].getHeight() / 2;
            Draw.fillBox(g, x + 1, offsetY + 16 + yPosition, 56, 64, 4402199, 4402199, true);
            for (int option = 0; option < 3; option++) {
                Draw.drawRegion(g, panelImages[1], 0, panelImages[1].getWidth(), rowHeight, 0, listX + 4,
                        offsetY + 16 + yPosition + option * (rowHeight + 1));
                // Highlight the selected option
                if (menuState == 13 && entryIndex == i && cursorRow == option) {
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
            // The tip box is painted only in states 13, 3 and 16, and activeCommand must already
            // be built for them.
            if (menuState == 13 || menuState == 3 || menuState == 16) {
                activeCommand.paint(g, offsetX + 8, offsetY + 16 + yPosition + rowHeight * 3 + 6);
            }
        }
        Draw.drawImage(g, titleImage, offsetX + (panelWidth - titleImage.getWidth()) / 2, offsetY - 8, 0);
        // Close button
        closeButton.drawFrame(g, 16, offsetX + panelWidth / 2 + 5, offsetY + 5, false);
    }

    /**
     * Draws the cost panel in the upgrade menu.
     */
    public void drawCostPanel(Graphics g, int offsetX, int offsetY) {
        // entryIndex must index an existing team member; with an empty team this throws.
        Growth portrait = (Growth) GameCanvas.activeTeam.elementAt(entryIndex);
        Display2.applyClip(g);
        drawTwoToneRect(g, offsetX, offsetY, panelWidth, panelHeight / 3, panelColors);
        int costPoints = portrait.owner.cost;
        String CostinfoStr = "需要金钱:" + costPoints;
        int CostinfoWidth = Display2.bigFont.stringWidth(CostinfoStr);
        Display2.bigFont.drawBorderedString(g, CostinfoStr, offsetX + (panelWidth - CostinfoWidth) / 2, offsetY + 10, 16777019, 6455, (byte) 1);
        String MoneyinfoStr = "持有金钱:" + GameCanvas.playerStats.money;
        // Centred by the width of the cost label
        int MoneyinfoWidth = Display2.bigFont.stringWidth("需要金钱:" + GameCanvas.playerStats.money);
        Display2.bigFont.drawBorderedString(g, MoneyinfoStr, offsetX + (panelWidth - MoneyinfoWidth) / 2, offsetY + 35, 16777019, 6455, (byte) 1);
        // Draw action buttons
        drawUpgradeButtons(g, offsetX, offsetY - panelHeight + panelHeight / 3);
    }

    /**
     * Draws the backpack/inventory menu panel.
     */
    public void drawInventoryPanel(Graphics g, int offsetX, int offsetY) {
        byte b_titleHeight = 16;
        Display2.applyClip(g);
        g.setColor(4270867);
        g.fillRect(offsetX, offsetY, panelWidth, panelHeight);
        // Main region borders
        int b_infoBarHeight = 73;
        drawPanelBorder(g, offsetX + 1, offsetY + b_titleHeight, panelWidth - 2, b_infoBarHeight);
        drawPanelBorder(g, offsetX + 1, offsetY + b_titleHeight + b_infoBarHeight, panelWidth - 2, panelHeight - b_infoBarHeight - b_titleHeight);
        drawBevelFrame(g, offsetX + 3, offsetY + b_titleHeight + b_infoBarHeight + 3, panelWidth - 6, 113);
        int tabAreaHeight = 66;
        drawBevelFrame(g, offsetX + 3, offsetY + b_titleHeight + 3, panelWidth - 6, tabAreaHeight);
        int cellWidth = (panelWidth - 5) / 3;
        int b_Borderwidth = 31;
        int b_boxOffset = 34;
        for (int cell = 0; cell < 3; cell++) {
            drawTwoToneRect(g, offsetX + 4 + cell * (cellWidth - 1), offsetY + b_titleHeight + 4, cellWidth, b_Borderwidth, buttonColors);
            drawTwoToneRect(g, offsetX + 4 + cell * (cellWidth - 1), offsetY + b_titleHeight + 3 + b_Borderwidth, cellWidth, b_boxOffset, buttonColors);
            g.setColor(5850400);
            g.fillRect(offsetX + 5 + cell * (cellWidth - 1), offsetY + b_titleHeight + 4 + b_Borderwidth, cellWidth - 2, b_boxOffset - 2);
        }
        // Party members: icon, HP/MP bars and numbers
        int barBackWidth = 47;
        int b_hpAxisLength = 45;
        int mpAxisLength = 45;
        // iconImages needs at least as many entries as the party has members.
        for (int member = 0; member < GameCanvas.party.size(); member++) {
            Display2.applyClip(g);
            Draw.drawImage(g, iconImages[member], offsetX + 10 + member * (cellWidth - 1), offsetY + b_titleHeight + 8, 0);
            Hero hero = (Hero) GameCanvas.party.elementAt(member);
            Display2.applyClip(g);
            // Bar backgrounds
            g.setColor(398111);
            g.fillRect(offsetX + 9 + member * (cellWidth - 1), offsetY + b_titleHeight + 41, barBackWidth, 5);
            g.fillRect(offsetX + 9 + member * (cellWidth - 1), offsetY + b_titleHeight + 42 + 12, barBackWidth, 5);
            // HP and MP bars
            drawHighlightLines(g, offsetX + 10 + member * (cellWidth - 1), offsetY + b_titleHeight + 42, hero.hp * b_hpAxisLength / hero.maxHp);
            drawShadowLines(g, offsetX + 10 + member * (cellWidth - 1), offsetY + b_titleHeight + 55, hero.mp * mpAxisLength / hero.maxMp);
            // HP number, separator and maximum
            int n_hpNumWidth = new StringBuffer().append("").append(hero.hp).toString().length() * 5;
            drawNumber(g, digitImages, hero.hp, offsetX + 9 + b_hpAxisLength / 2 - n_hpNumWidth - 1 + member * (cellWidth - 1), offsetY + b_titleHeight + 36);
            Draw.drawImage(g, arrowIcon, offsetX + 9 + b_hpAxisLength / 2 + member * (cellWidth - 1) - 1, offsetY + b_titleHeight + 36, 0);
            drawNumber(g, digitImages, hero.maxHp, offsetX + 9 + b_hpAxisLength / 2 + arrowIcon.getWidth() - 2 + member * (cellWidth - 1), offsetY + b_titleHeight + 36);
            // MP number, separator and maximum
            int n_mpNumWidth = new StringBuffer().append("").append(hero.mp).toString().length() * 5;
            drawNumber(g, digitImages, hero.mp, offsetX + 9 + mpAxisLength / 2 - n_mpNumWidth - 1 + member * (cellWidth - 1), offsetY + b_titleHeight + 49);
            Draw.drawImage(g, arrowIcon, offsetX + 9 + mpAxisLength / 2 + member * (cellWidth - 1) - 1, offsetY + b_titleHeight + 49, 0);
            drawNumber(g, digitImages, hero.maxMp, offsetX + 9 + mpAxisLength / 2 + arrowIcon.getWidth() - 2 + member * (cellWidth - 1), offsetY + b_titleHeight + 49);
        }
        // Category tabs
        int n_itemListHeight = 92;
        int b_itemCategoryWidth = 43;
        for (int i = 0; i < itemCategories.length; i++) {
            drawTabButton(g, itemCategories[i], offsetX + 7 + i * b_itemCategoryWidth, offsetY + b_titleHeight + 12 + tabAreaHeight, dimColors);
        }
        Display2.applyClip(g);
        drawTwoToneRect(g, offsetX + 7, offsetY + b_titleHeight + 28 + tabAreaHeight, panelWidth - 14, n_itemListHeight, panelColors);
        // fadeStep serves as the selected category index. It must stay within 0 to 2, because it
        // also indexes playerStats.categories.
        for (int b_categoryHighlightIndex = 0; b_categoryHighlightIndex < itemCategories.length; b_categoryHighlightIndex++) {
            if (fadeStep == b_categoryHighlightIndex) {
                drawTabButton(g, itemCategories[b_categoryHighlightIndex], offsetX + 7 + b_categoryHighlightIndex * b_itemCategoryWidth, offsetY + b_titleHeight + 12 + tabAreaHeight, highlightColors2);
            }
            // Cursor on the selected tab
            if (menuState == 4 && fadeStep == b_categoryHighlightIndex) {
                Display2.applyClip(g);
                Draw.drawImage(g, cursorImage, offsetX + 43 + b_categoryHighlightIndex * b_itemCategoryWidth, offsetY + b_titleHeight + 22 + tabAreaHeight, 0);
            }
        }
        Display2.applyClip(g);
        // Empty slot grid
        int n_slotSize = 26;
        for (int b_rowIndex = 0; b_rowIndex < 3; b_rowIndex++) {
            for (int b_colIndex = 0; b_colIndex < 5; b_colIndex++) {
                Draw.drawImage(g, slotImage, offsetX + 12 + b_colIndex * n_slotSize, offsetY + b_titleHeight + 100 + b_rowIndex * n_slotSize, 0);
            }
        }
        // Items of the selected category
        Vector items = GameCanvas.playerStats.categories[fadeStep];
        int n_slotSpacing = slotImage.getWidth() + 2;
        for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {
            InventoryItem item = (InventoryItem) items.elementAt(itemIndex);
            int b_colIndex = itemIndex % 5;
            int b_rowIndex = itemIndex / 5;
            int productQuantity = item.count;
            // Quantity string width
            int numberWidth = new StringBuffer().append("").append(item.count).toString().length() * 6
                    - (new StringBuffer().append("").append(item.count).toString().length() - 1);
            // Only three rows are visible at once
            if (bagItems.scrollOffset > 2) {
                if (b_rowIndex >= bagItems.scrollOffset - 2 && b_rowIndex <= bagItems.scrollOffset) {
                    drawItemIcon(g, offsetX + 13 + b_colIndex * n_slotSpacing, offsetY - (bagItems.scrollOffset - 2) * n_slotSpacing + 117 + b_rowIndex * n_slotSpacing, item.item.imageIndex, item.item.imageFrame);
                    drawNumber(g, digitImages, productQuantity, offsetX + 13 + b_colIndex * n_slotSpacing + 22 - numberWidth,
                            offsetY - (bagItems.scrollOffset - 2) * n_slotSpacing + 117 + b_rowIndex * n_slotSpacing + 15);
                }
            } else if (b_rowIndex < 3) {
                drawItemIcon(g, offsetX + 13 + b_colIndex * n_slotSpacing, offsetY + 117 + b_rowIndex * n_slotSpacing, item.item.imageIndex, item.item.imageFrame);
                drawNumber(g, digitImages, productQuantity, offsetX + 13 + b_colIndex * n_slotSpacing + 22 - numberWidth, offsetY + 117 + b_rowIndex * n_slotSpacing + 15);
            }
        }
        // Scroll bar over the rows of five items
        int b_ScrollbarLength = 75;
        // (size - 1) / 5 counts rows beyond the first. For 0 to 10 items it is at most 1, and it
        // is held at a minimum of 1, likely so the scroll bar is never given 0 rows: 11 items give
        // 2.
        int n_totalRows = (items.size() - 1) / 5;
        if (n_totalRows == 0) {
            n_totalRows = 1;
        }
        drawScrollBar(g, offsetX + 20 + 5 * n_slotSpacing, offsetY + 117, b_ScrollbarLength, n_totalRows, bagItems.getScrollLength());
        Display2.applyClip(g);
        if (menuState == 21) {
            drawUseMenu(g, offsetX + 59, offsetY + 105, detailOffset);
        } else if (menuState == 22) {
            drawOutlineBox(g, offsetX + 6 + columnIndex * (cellWidth - 1), offsetY + 16 + 5, 55, 60);
        }
        Display2.applyClip(g);
        // Item selection cursor
        if (menuState == 20) {
            // With the view scrolled, the cursor stays pinned to the third visible row. Otherwise
            // it follows scrollOffset down to that row.
            if (bagItems.scrollOffset > 2) {
                Draw.drawImage(g, cursorImage, offsetX + 28 + bagItems.selected * n_slotSpacing, offsetY + 132 + 2 * n_slotSpacing, 0);
                // Game state 8 adds a portrait box above the cursor. It is raised by bottomOffset,
                // which refreshTipText and showPassiveSkillTip also use as the tip layout offset.
                if (GameCanvas.gameState == 8) {
                    paintPortrait(g, offsetX + 12, offsetY + 97 + 2 * n_slotSpacing - bottomOffset - 2);
                }
            } else {
                Draw.drawImage(g, cursorImage, offsetX + 28 + bagItems.selected * n_slotSpacing, offsetY + 132 + bagItems.scrollOffset * n_slotSpacing, 0);
                if (GameCanvas.gameState == 8) {
                    paintPortrait(g, offsetX + 12, offsetY + 97 + bagItems.scrollOffset * n_slotSpacing - bottomOffset - 2);
                }
            }
        }
        Display2.applyClip(g);
        // Money icon and amount
        Draw.drawImage(g, coinImage2, offsetX + 60, offsetY + panelHeight - 16, 0);
        drawNumber(g, digitImages, GameCanvas.playerStats.money, offsetX + 65 + coinImage2.getWidth(), offsetY + panelHeight - 15);
        // Action buttons
        drawConfirmButtons(g, offsetX, offsetY);
        Display2.applyClip(g);
        Draw.drawImage(g, titleImage, offsetX + (panelWidth - titleImage.getWidth()) / 2, offsetY - 8, 0);
        // Close button
        closeButton.drawFrame(g, 17, offsetX + panelWidth / 2, offsetY + 5, false);
    }

    /**
     * Draws the tip box overlay.
     */
    public void drawOverlay(Graphics g, int offsetX, int offsetY) {
        // Only state -15 shows this tip box, and activeCommand must be set before it is painted.
        if (menuState == -15) {
            Display2.applyClip(g);
            g.setColor(11720426);
            int b_tipBarHeight = 90;
            g.drawRect(offsetX - 1, offsetY + b_tipBarHeight - 2, panelWidth + 2, panelHeight / 2 - 2);
            Draw.fillBox(g, offsetX, offsetY + b_tipBarHeight, panelWidth, panelHeight / 2 - 4, 4270867, 4270867, false);
            activeCommand.paint(g, offsetX, offsetY + b_tipBarHeight);
        }
    }

    /**
     * currentItem and entryIndex must be valid before this runs. In action mode 1, the text for
     * the selected gem replaces the item text, and selectedItem must then be non-null.
     */
    public void refreshTipText() {
        // A quarter of the item's feed value is what is shown as added: a feed value of 10 shows
        // 2, because of integer division.
        int feedAdd = currentItem.item.feedValue / 4;
        Growth portrait = (Growth) GameCanvas.activeTeam.elementAt(entryIndex);
        String menuTip = new StringBuffer().append("消耗").append(currentItem.item.name).append("可以为").append(portrait.owner.name).append("添加喂养度").append(feedAdd).append("点").toString();
        if (actionMode == 1) {
            feedAdd = selectedItem.gemType.feedValue / 4;
            menuTip = new StringBuffer().append("消耗").append(selectedItem.gemType.name).append("可以为").append(portrait.owner.name).append("添加喂养度").append(feedAdd).append("点").toString();
        }
        activeCommand = new MenuItem(menuTip, panelWidth, Display2.bigFont, defaultColor, (byte) 1);
        activeCommand.arrange(bottomOffset, Display2.bigFont.getLineHeight() + 2, 1);
    }

    public void showPassiveSkillTip(Growth growth, int xOffset) {
        int b_tipWidth = 165;
        int n_tipHeight = Display2.bigFont.getLineHeight();
        // The leading spaces in the heading roughly centre it within the 165-pixel tip. This
        // method also sets bottomOffset to 44, which moves the bag portrait that is drawn in game
        // state 8.
        activeCommand = new MenuItem(new StringBuffer().append("         被动技能\n").append(growth.describe()).toString(), b_tipWidth, Display2.bigFont, defaultColor, (byte) 1);
        bottomOffset = 44;
        activeCommand.arrange(bottomOffset, n_tipHeight, xOffset);
    }
}
