/*
 * Runs the whole game on one canvas. A thread calls tick, then repaints, about every 60 ms, and
 * tick hands the key pressed since the last step to the choice box, the message box, or the screen
 * picked by gameState. The constructor reads /data.txt into rows and the static tables, and
 * resetGame then builds the party, bag, pets, tasks and map sprites from those rows, so loadData
 * must run before resetGame or loadGame. The static fields (instance, party, playerStats, the
 * tables) are shared with the menu, battles and actors. Saves live in three record stores:
 * saveGame writes them, and loadGame reads them back in the same field order over a fresh
 * resetGame.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The game's canvas: the tick loop, the title, the map, the menu, battles and the ranking, the
 * message boxes, the saves and the data tables read from /data.txt.
 */
public class GameCanvas extends Canvas implements Runnable {
    /**
     * State codes for gameState. Both tick and paint switch on these, and a value with no case
     * updates nothing and leaves only the black screen and any open boxes.
     */
    public static final int TITLE = 0, MAP = 1, BATTLE = 3, RANKING = 4, UPLOAD = 5, MENU = 8;
    /**
     * updateTitle's switch acts on the positions 0 to 3 of these entries, and any later index
     * quits the game.
     */
    static final String[] titleItems = {"新游戏", "读取进度", "积分排行", "上传积分", "退出游戏"};
    /**
     * Map size in pixels and the walking step. Flight doubles STEP. With a 240x320 view, the
     * camera ranges over 0..240 in x and 0..320 in y.
     */
    static final int MAP_W = 480, MAP_H = 640, STEP = 4;

    /**
     * Set by the constructor, so that static helpers such as canMoveByOwnStep and nudgeActor can
     * reach the hero and the sprites.
     */
    public static GameCanvas instance;
    /**
     * Heroes in data row order. Element 0 becomes the hero, and loadGame restores the i-th saved
     * hero into party.elementAt(i), so party order is also the save order.
     */
    public static Vector party = new Vector();
    /**
     * Growth wrappers around copied pet rows. The equipped pet is saved as an index into this
     * vector.
     */
    public static Vector ownedPets = new Vector();
    /**
     * Bag, money and points. resetGame and loadGame replace this object rather than clear it, so
     * other code must read it through this field and not keep its own reference.
     */
    public static PointsBook playerStats = new PointsBook();
    /**
     * Buff rows from the data. A save keeps only their done flags, in this order, so save and load
     * need the same task rows in /data.txt.
     */
    public static Vector tasks = new Vector();
    /**
     * The tables below are filled by loadData in data row order. The find methods search them from
     * the start by id.
     */
    public static RankLevel[] rankTable;
    public static BonusItem[] equipTable;
    public static ItemDef[] itemTable;
    public static Skill[] skillTable;
    public static EffectData[] setBonusTable;
    public static ItemInfo[] infoTable;
    public static Template[] pets;
    public static Unit[] monsters;
    /**
     * Built from the last "points" row; stays null when the data has none.
     */
    public static PointTable battlePoints;
    /**
     * Skipped by blocked and talk. While the hero walks, walk puts it at Growth.getOffset() from
     * the hero.
     */
    public static Actor companion;
    public static Animation faceAnim;
    public static Animation artifactAnimation;
    public static Image dianImage;
    public static Image itemIconImage;
    public static Image equipIconImage;
    /**
     * Appended to every image path the canvas loads.
     */
    public static String imageExtension = ".png";
    public static int gameState;
    public static boolean canSave = true;
    public static boolean discountActive;
    /**
     * The label that the load list shows for a slot with no save.
     */
    public static String emptyLabel = "空";

    public MIDlet midlet;
    public Hero hero;
    public GameMenu menu;
    public Animation npc41Animation;
    public Animation npc42Animation;
    /**
     * Counts only steps that actually moved the hero. It is copied into companion.pendingStep.
     */
    public int heroSteps;
    public Battle battle;
    public PackedResources resourceLoader;
    /**
     * Rebuilt each time the title's load entry is chosen.
     */
    public Animator slotList;
    public MenuItem helpText;
    public boolean fromItemMenu;
    public boolean flyActive;
    public int volume = 60;
    public boolean musicOn = true;
    /**
     * These three arrays are indexed by slot 0 to 2. readSlots fills them at start and saveGame
     * updates them.
     */
    public boolean[] slotUsed = new boolean[3];
    public String[] slotNames = new String[3];
    public String[] slotTimes = new String[3];
    public RankingScreen ranking;
    /** The score of the game last played, taken when it goes back to the title; 上传积分 offers it. */
    int lastScore;
    /** Map sprites: NPCs, monsters, the companion and sparkles. */
    public Vector sprites = new Vector();
    /** The monster (a Unit row) each hostile map actor stands for. */
    public Hashtable encounters = new Hashtable();
    /**
     * Every parsed row of /data.txt, each a Hashtable whose "" key holds the table name. resetGame
     * reads it again for every new game and every load.
     */
    Vector rows = new Vector();
    int titleIndex;
    boolean choosingSlot;
    MenuItem message;
    /**
     * The full text of the open message box, so that a later message can be appended below it.
     */
    String messageText;
    /**
     * The NPC whose line is showing. It gets onDisengage when the box closes.
     */
    Actor speaker;
    /**
     * Non-null while a choice is open. updateChoice then takes the keys before the message box
     * does.
     */
    String[] choice;
    int choiceIndex;
    boolean choiceBuys;
    /**
     * pendingKey is the last press and is used by exactly one tick. heldKey stays until that key
     * is released and drives walking.
     */
    int pendingKey;
    int heldKey;
    /**
     * Top-left corner of the view, in map pixels.
     */
    int cameraX, cameraY;
    /**
     * Cleared when the player quits, which ends the loop in run.
     */
    boolean running = true;

    public GameCanvas(MIDlet midlet) {
        this.midlet = midlet;
        instance = this;
        setFullScreenMode(true);
        // Fonts and the 240x320 clip must be set before anything measures or draws text.
        Display2.initFonts();
        Display2.setClipRect(0, 0, 240, 320);
        // The tables must exist before resetGame, because resetGame indexes infoTable and calls
        // the find methods.
        loadData();
        resourceLoader = new PackedResources("/menu.pak");
        dianImage = Draw.loadImage("/dian" + imageExtension);
        itemIconImage = Draw.loadImage("/itemicon" + imageExtension);
        equipIconImage = Draw.loadImage("/equipicon" + imageExtension);
        faceAnim = Animation.load("/action/face.a2", new Image[] {Draw.loadImage("/action/face" + imageExtension)});
        npc41Animation = Animation.load("/action/npc41.a2", new Image[] {Draw.loadImage("/action/npc41" + imageExtension)});
        npc42Animation = Animation.load("/action/npc42.a2", new Image[] {Draw.loadImage("/action/npc42" + imageExtension)});
        menu = new GameMenu();
        // Reads the slot labels before the title can offer to load.
        readSlots();
        // gameState starts at TITLE here, so loadMenu takes no score.
        loadMenu();
        // Builds a game at once, so hero and the party are never null once the thread runs.
        resetGame();
        // Started last, so the first tick sees a fully built canvas.
        new Thread(this).start();
    }

    // ---------------------------------------------------------------- loop

    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            tick();
            repaint();
            serviceRepaints();
            // Fixed 60 ms frames with a minimum sleep of 5 ms. For example, 48 ms of work sleeps
            // 12 ms, and 70 ms of work still sleeps 5 ms.
            long wait = 60 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 5 ? wait : 5);
            } catch (InterruptedException e) {
            }
        }
    }

    /** One game step: the key pressed since the last step goes to the box on top or the state. */
    public synchronized void tick() {
        Draw.frameCount++;
        // Only one press reaches Display2 per tick. A second press before the next tick overwrites
        // the first.
        Display2.setKey(pendingKey);
        pendingKey = 0;
        // Only one receiver takes keys in a tick: the choice first, then the message box, then the
        // current state.
        if (choice != null) {
            updateChoice();
        } else if (message != null) {
            message.update();
            // Keys 4, 9, 10 and 16 close the box. When it was an NPC's line, that NPC is
            // disengaged and forgotten.
            if (Display2.consumeKey(4, true) || Display2.consumeKey(9, true) || Display2.consumeKey(10, true)
                    || Display2.consumeKey(16, true)) {
                message = null;
                if (speaker != null) {
                    speaker.onDisengage();
                    speaker = null;
                }
            }
        } else {
            switch (gameState) {
            case TITLE:
                updateTitle();
                break;
            case MAP:
                updateMap();
                break;
            case MENU:
                menu.updateState();
                menu.updateFrame();
                // Control goes back to the map as soon as the menu sets active and no message box
                // is open, and the menu's images are released first.
                if (menu.active && message == null) {
                    menu.releaseImages();
                    gameState = MAP;
                }
                break;
            case BATTLE:
                battle.update();
                break;
            case RANKING:
                ranking.handleCommand();
                // Both ranking screens return to the title once they set actionPending.
                if (ranking.actionPending) {
                    loadMenu();
                }
                break;
            case UPLOAD:
                ranking.handleUploadCommand();
                if (ranking.actionPending) {
                    loadMenu();
                }
                break;
            }
        }
        // Display2's key state is cleared at the end of every step.
        Display2.clearKeys();
    }

    /**
     * Runs on the event thread outside the lock and only records the code. tick reads pendingKey
     * later.
     */
    protected void keyPressed(int keyCode) {
        pendingKey = keyCode;
        heldKey = keyCode;
    }

    protected void keyReleased(int keyCode) {
        // Releasing some other key leaves heldKey alone, so the hero keeps walking for the last
        // key pressed.
        if (heldKey == keyCode) {
            heldKey = 0;
        }
    }

    protected synchronized void paint(Graphics g) {
        // The whole 240x320 screen is cleared to black each frame before the state draws.
        Display2.applyClip(g);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        switch (gameState) {
        case TITLE:
            paintTitle(g);
            break;
        case MAP:
            paintScene(g);
            break;
        case MENU:
            menu.paint(g);
            break;
        case BATTLE:
            battle.paint(g);
            break;
        case RANKING:
            ranking.paintRanking(g, 0, 0);
            break;
        case UPLOAD:
            ranking.paintUpload(g, 0, 0);
            break;
        }
        // The clip is reset because the screen just drawn may have changed it.
        Display2.applyClip(g);
        if (message != null) {
            // Box height comes from the line count, capped at 120, and the box bottom always sits
            // at 316. For example, 3 lines with an 18 px font give h = 60, so the frame starts at
            // y 240 with height 76.
            int h = message.getLines() * (Display2.bigFont.getHeight() + 2);
            h = Math.min(h, 120);
            drawFrame(g, 8, 300 - h, 224, h + 16, true);
            message.paint(g, 16, 308 - h);
        }
        // Options are drawn last, above the message they go with.
        if (choice != null) {
            paintChoice(g);
        }
    }

    // Keys as the screens use them: OK is select or 5, and each arrow also has its digit: left 4,
    // right 6, up 2, down 8.
    public static boolean isOkPressed() {
        return Display2.consumeKey(4, true) || Display2.consumeKey(16, true);
    }

    public static boolean isLeftPressed() {
        return Display2.consumeKey(2, true) || Display2.consumeKey(15, true);
    }

    public static boolean isRightPressed() {
        return Display2.consumeKey(3, true) || Display2.consumeKey(17, true);
    }

    public static boolean isUpPressed() {
        return Display2.consumeKey(0, true) || Display2.consumeKey(13, true);
    }

    public static boolean isDownPressed() {
        return Display2.consumeKey(1, true) || Display2.consumeKey(19, true);
    }

    // ---------------------------------------------------------------- title

    /** Back to the title menu. */
    public void loadMenu() {
        // A score is taken only when leaving a game. Coming back from the ranking or upload screen
        // keeps the earlier score.
        if (gameState == MAP || gameState == MENU || gameState == BATTLE) {
            lastScore = playerStats.points;
        }
        gameState = TITLE;
        titleIndex = 0;
        // Closes the slot list and any boxes, so none of them shows over the title.
        choosingSlot = false;
        message = null;
        choice = null;
    }

    void updateTitle() {
        // While the slot list is open it gets the keys: OK or 9 loads, 10 goes back, and other
        // keys go to slotList.update.
        if (choosingSlot) {
            slotList.update();
            if (isOkPressed() || Display2.consumeKey(9, true)) {
                int slot = slotList.getSelectedIndex();
                // An empty slot shows a message and leaves the list open.
                if (slotUsed[slot]) {
                    loadGame(slot);
                } else {
                    showSpeechAligned("无记录！", (byte) 0, (byte) 0, false);
                }
            } else if (Display2.consumeKey(10, true)) {
                choosingSlot = false;
            }
        } else if (isUpPressed()) {
            // Adding the length keeps the remainder positive, so Up from entry 0 wraps to entry 4.
            titleIndex = (titleIndex + titleItems.length - 1) % titleItems.length;
        } else if (isDownPressed()) {
            titleIndex = (titleIndex + 1) % titleItems.length;
        } else if (isOkPressed() || Display2.consumeKey(9, true)) {
            switch (titleIndex) {
            case 0:
                // A new game is rebuilt from the data, even though one was already built at
                // startup.
                resetGame();
                gameState = MAP;
                break;
            case 1:
                String[] names = new String[3];
                for (int i = 0; i < 3; i++) {
                    // Used slots show "name (time)" as saveGame wrote them.
                    names[i] = slotUsed[i] ? slotNames[i] + " (" + slotTimes[i] + ")" : emptyLabel;
                }
                slotList = new Animator(names, Display2.clipW - 50, Display2.bigFont.getHeight() + 5, 3, Display2.bigFont);
                choosingSlot = true;
                break;
            case 2:
                ranking = new RankingScreen(midlet, Display.getDisplay(midlet), this, -7, -6);
                ranking.setSize(240, 320);
                gameState = RANKING;
                break;
            case 3:
                ranking = new RankingScreen(midlet, Display.getDisplay(midlet), this, -7, -6);
                // Offers lastScore, which is 0 if no game has been left since startup.
                ranking.initPrompt(lastScore, "本次上传积分：" + lastScore, 240, 320);
                gameState = UPLOAD;
                break;
            default:
                // The loop is stopped before the MIDlet is destroyed.
                running = false;
                midlet.notifyDestroyed();
            }
        }
    }

    void paintTitle(Graphics g) {
        // Entries are centred, spaced lineHeight + 8 apart from y 110, and the selected one is
        // yellow.
        int h = Display2.bigFont.lineHeight() + 8;
        for (int i = 0; i < titleItems.length; i++) {
            int w = Display2.bigFont.stringWidth(titleItems[i]);
            Display2.bigFont.drawText(g, titleItems[i], (240 - w) / 2, 110 + i * h,
                    i == titleIndex ? 0xffff00 : 0xffffff, 0, (byte) 1);
        }
        if (choosingSlot) {
            // The frame's height follows the list, with 10 px of padding above and below.
            drawFrame(g, 25, 100, 190, slotList.getHeight() + 20, true);
            drawDialogMenu(g, slotList, 35, 110, (byte) 0);
        }
    }

    // ---------------------------------------------------------------- a new game

    /** A new game from the data: party, pets, bag, tasks and the map's sprites. */
    public void resetGame() {
        // Everything is emptied first, because loadGame also runs this and then overwrites what it
        // builds.
        party.removeAllElements();
        ownedPets.removeAllElements();
        tasks.removeAllElements();
        sprites.removeAllElements();
        encounters.clear();
        playerStats = new PointsBook();
        companion = null;
        Hero.equippedPet = null;
        flyActive = false;
        // The first pass builds heroes, the start bag and tasks. Spawns wait for a second pass
        // because following actors need hero to exist.
        for (int r = 0; r < rows.size(); r++) {
            Hashtable row = (Hashtable) rows.elementAt(r);
            // loadData stores the table name under the "" key.
            String table = (String) row.get("");
            if (table.equals("hero")) {
                Unit unit = new Unit();
                unit.id = (short) num(row, "id");
                unit.label = str(row, "name");
                unit.stats = shorts(row, "stats");
                RankRecord growth = new RankRecord();
                growth.expBonus = (short) num(row, "score");
                growth.growthDivisor = (byte) num(row, "kind");
                growth.defenseDivisor = (byte) num(row, "level");
                growth.baseRank = (byte) num(row, "flags");
                // The info column is a position in infoTable, not an id.
                Hero h = new Hero(infoTable[num(row, "info")], unit, growth, num(row, "startLevel"));
                short[] skills = shorts(row, "skills");
                for (int i = 0; i < skills.length; i++) {
                    Skill s = findSkill((byte) skills[i]);
                    // Each listed skill starts at the level given in its own skill row.
                    h.setSkillLevel(s, s.level);
                }
                party.addElement(h);
            } else if (table.equals("start")) {
                short[] ids = shorts(row, "items");
                // items holds id,count pairs, and a trailing unpaired id is ignored. For example,
                // "3,5,7,1" gives 5 of item 3 and 1 of item 7.
                for (int i = 0; i + 1 < ids.length; i += 2) {
                    playerStats.addItem(findItem(ids[i]), ids[i + 1]);
                }
                ids = shorts(row, "equips");
                for (int i = 0; i < ids.length; i++) {
                    // Each listed id becomes its own piece, so a repeated id gives two separate
                    // pieces.
                    playerStats.addGems(new GemSet(findEquip(ids[i])), 1);
                }
                ids = shorts(row, "pets");
                for (int i = 0; i < ids.length; i++) {
                    // Copied so that this pet's growth never changes the shared table row.
                    ownedPets.addElement(new Growth(copyPet(findPet(ids[i]))));
                }
                // Money and points are set, not added, so with several start rows the last row's
                // values count while the bags add up.
                playerStats.balance = num(row, "money");
                playerStats.points = num(row, "points");
            } else if (table.equals("task")) {
                Buff task = new Buff();
                task.name = str(row, "name");
                task.state.text = str(row, "text");
                task.state.done = num(row, "done") != 0;
                tasks.addElement(task);
            }
        }
        // The first hero row is the player. It is placed at the map centre (240, 320) and faces
        // direction 1, which walk uses for down.
        hero = (Hero) party.elementAt(0);
        hero.setPosition(MAP_W / 2, MAP_H / 2);
        hero.facing = 1;
        hero.setDirection((byte) 1);
        for (int r = 0; r < rows.size(); r++) {
            Hashtable row = (Hashtable) rows.elementAt(r);
            if (row.get("").equals("spawn")) {
                Actor a = new Actor(0, infoTable[num(row, "info")], num(row, "x"), num(row, "y"),
                        (byte) num(row, "facing"));
                a.wanderRange = num(row, "wander");
                a.line = str(row, "line");
                // An enemy column makes the actor hostile. Its value is a monster id, which is
                // looked up now.
                if (row.containsKey("enemy")) {
                    encounters.put(a, findMonster(num(row, "enemy")));
                }
                // Kind 3 actors follow the hero, and updateMap starts a battle when they get
                // within touch range.
                if (a.kind == 3) {
                    a.setFollowTarget(hero);
                }
                // The hit box is updated after the position and facing are final.
                a.updateHitBox();
                addSprite(a);
            }
        }
    }

    // ---------------------------------------------------------------- map

    void updateMap() {
        // Keys 9, 10 and 11 each open the menu at a different place and return at once, so the
        // hero does not walk that tick. The other keys still let the hero walk.
        if (Display2.consumeKey(9, true)) {
            // Tells the menu whether flight was on when it opened.
            hero.returnable = flyActive;
            menu.enter();
            gameState = MENU;
            return;
        } else if (Display2.consumeKey(10, true)) {
            hero.returnable = flyActive;
            menu.openScreen(0, false);
            gameState = MENU;
            return;
        } else if (Display2.consumeKey(11, true)) {
            hero.returnable = flyActive;
            menu.handleAction(27);
            gameState = MENU;
            return;
        } else if (Display2.consumeKey(12, true)) {
            setFlyMode(!flyActive);
        } else if (Display2.consumeKey(18, true)) {
            showDrops();
        } else if (isOkPressed()) {
            talk();
        }
        walk();
        // The loop runs backwards, so removing a finished sparkle does not skip the next sprite.
        for (int i = sprites.size() - 1; i >= 0; i--) {
            Sprite s = (Sprite) sprites.elementAt(i);
            s.update();
            if (s instanceof FlashEffect && ((FlashEffect) s).dead) {
                sprites.removeElementAt(i);
            } else if (encounters.containsKey(s) && gameState == MAP && !flyActive) {
                Actor a = (Actor) s;
                // Kind 3 starts a fight within touch range, and kind 4 only when hitsTarget
                // reports a hit.
                if ((a.kind == 3 && a.isInTouchRange(hero)) || (a.kind == 4 && a.hitsTarget(hero))) {
                    battle = new Battle(a);
                    gameState = BATTLE;
                }
            }
        }
        // sparkles rise from the bottom of the view until they leave the top of the map
        if (Draw.frameCount % 16 == 0) {
            // At 60 ms per tick, a sparkle appears about once a second, just below the view at a
            // random x across its width.
            addSprite(new FlashEffect(Draw.random(0, 3), cameraX + Draw.random(0, 240), cameraY + 320));
        }
        // Centres the view on the hero, clamped to the map. For example, hero.x 400 gives 280,
        // which is clamped to 240.
        cameraX = Math.max(0, Math.min(MAP_W - 240, hero.x - 120));
        cameraY = Math.max(0, Math.min(MAP_H - 320, hero.y - 160));
    }

    /** The hero walks while an arrow or 2/4/6/8 is held; the companion follows its steps. */
    void walk() {
        // Taking the absolute value makes codes 1 to 4 and their negatives mean the same. 50, 56,
        // 52 and 54 are Canvas.KEY_NUM2, 8, 4 and 6.
        int k = Math.abs(heldKey);
        byte dir = -1;
        // Direction 0 is up, 1 down, 2 left and 3 right, matching dx and dy below.
        if (k == 1 || k == 50) {
            dir = 0;
        } else if (k == 2 || k == 56) {
            dir = 1;
        } else if (k == 3 || k == 52) {
            dir = 2;
        } else if (k == 4 || k == 54) {
            dir = 3;
        }
        // With no direction held, the hero stands but still animates.
        if (dir < 0) {
            hero.setMoveState((byte) 0);
            hero.updateAnimation();
            hero.stepFrame();
            return;
        }
        hero.facing = dir;
        hero.setDirection(dir);
        hero.setMoveState((byte) 1);
        hero.updateAnimation();
        int step = flyActive ? STEP * 2 : STEP;
        int dx = dir == 2 ? -step : dir == 3 ? step : 0;
        int dy = dir == 0 ? -step : dir == 1 ? step : 0;
        // The target is clamped so the whole frame stays inside the map. For example, hero.x 2
        // stepping left by 4 gives 0.
        int nx = Math.max(0, Math.min(MAP_W - hero.frameWidth, hero.x + dx));
        int ny = Math.max(0, Math.min(MAP_H - hero.frameHeight, hero.y + dy));
        // Flight passes through sprites. A blocked step keeps the walking animation but neither
        // moves the hero nor counts a step.
        if (flyActive || !blocked(hero, nx, ny)) {
            hero.setPosition(nx, ny);
            heroSteps++;
        }
        hero.stepFrame();
        if (companion != null) {
            // The companion jumps to a fixed offset from the hero every walking tick, rather than
            // tracing the hero's path.
            int[] xy = Growth.getOffset();
            companion.setDirection(dir);
            companion.setPosition(hero.x + xy[0], hero.y + xy[1]);
            companion.pendingStep = heroSteps;
        }
    }

    /** OK next to an NPC engages it and shows its line; closing the line disengages it. */
    void talk() {
        // The first match in sprite order wins. The companion and actors with an empty line are
        // skipped.
        for (int i = 0; i < sprites.size(); i++) {
            Object o = sprites.elementAt(i);
            if (o instanceof Actor && o != companion && ((Actor) o).isInTouchRange(hero) && ((Actor) o).line.length() > 0) {
                speaker = (Actor) o;
                speaker.onEngage(hero);
                showSpeechAligned(speaker.line, (byte) 0, (byte) 0, false);
                return;
            }
        }
    }

    /** Key 7: each kind of monster on the map with the names of its drops. */
    void showDrops() {
        // seen keeps each monster to one line even when several actors share it.
        Vector seen = new Vector();
        StringBuffer text = new StringBuffer("当前地图掉落：");
        for (int i = 0; i < sprites.size(); i++) {
            // Sprites that are not hostile map to null and are passed over.
            Unit u = (Unit) encounters.get(sprites.elementAt(i));
            if (u != null && !seen.contains(u)) {
                seen.addElement(u);
                text.append('\n').append(u.label).append('：');
                for (int d = 0; d < u.rewards.length; d++) {
                    // Drop names on a line are joined with "、".
                    text.append(d > 0 ? "、" : "").append(findItem(u.rewards[d]).name);
                }
            }
        }
        showSpeechAligned(text.toString(), (byte) 0, (byte) 0, false);
    }

    /**
     * True when the frame at nx,ny overlaps any Actor sprite other than the mover and the
     * companion. Sparkles and other non-Actor sprites never block.
     */
    boolean blocked(Actor mover, int nx, int ny) {
        for (int i = 0; i < sprites.size(); i++) {
            Object o = sprites.elementAt(i);
            if (o != mover && o != companion && o instanceof Actor) {
                Actor a = (Actor) o;
                if (Draw.collides(nx, ny, mover.frameWidth, mover.frameHeight, a.x, a.y, a.frameWidth, a.frameHeight)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the actor's next step (its current velocity) stays clear of the hero and the others. */
    public static boolean canMoveByOwnStep(Actor a) {
        int nx = a.x + a.velocityX;
        int ny = a.y + a.velocityY;
        if (!inMap(a, nx, ny)) {
            return false;
        }
        if (Draw.collides(nx, ny, a.frameWidth, a.frameHeight, instance.hero.x, instance.hero.y, instance.hero.frameWidth, instance.hero.frameHeight)) {
            return false;
        }
        return !instance.blocked(a, nx, ny);
    }

    /** Turns a blocked actor and pushes it step pixels that way, when that spot is free. */
    public static void nudgeActor(Actor a, int step) {
        // A random direction is picked each call, so the actor turns even when the step that way
        // is blocked or leaves the map.
        byte dir = (byte) Draw.random(0, 4);
        a.setDirection(dir);
        int nx = a.x + (dir == 2 ? -step : dir == 3 ? step : 0);
        int ny = a.y + (dir == 0 ? -step : dir == 1 ? step : 0);
        if (inMap(a, nx, ny) && !instance.blocked(a, nx, ny)) {
            a.setPosition(nx, ny);
        }
    }

    /**
     * True only when the whole frame at nx,ny lies inside the map.
     */
    static boolean inMap(Actor a, int nx, int ny) {
        return nx >= 0 && ny >= 0 && nx <= MAP_W - a.frameWidth && ny <= MAP_H - a.frameHeight;
    }

    public void addSprite(Sprite s) {
        sprites.addElement(s);
    }

    public void removeSprite(Sprite s) {
        sprites.removeElement(s);
    }

    public void setFlyMode(boolean fly) {
        flyActive = fly;
    }

    /** The map: a plain ground, the sprites from the top down, and the hero. */
    public void paintScene(Graphics g) {
        Display2.applyClip(g);
        // A checkerboard of 32 px tiles, starting at the tile that holds the camera corner. For
        // example, cameraY 45 starts at row 32, drawn at y -13. Flight switches to blue shades.
        for (int ty = cameraY / 32 * 32; ty < cameraY + 320; ty += 32) {
            for (int tx = cameraX / 32 * 32; tx < cameraX + 240; tx += 32) {
                g.setColor(((tx + ty) / 32 % 2 == 0) ? (flyActive ? 0x283c78 : 0x3c7828) : (flyActive ? 0x30468a : 0x468a30));
                g.fillRect(tx - cameraX, ty - cameraY, 32, 32);
            }
        }
        boolean heroDrawn = false;
        // Sprites draw in vector order. The hero is drawn just before the first non-sparkle sprite
        // whose y is greater, so that sprite and every later one draw over it.
        for (int i = 0; i < sprites.size(); i++) {
            Sprite s = (Sprite) sprites.elementAt(i);
            if (!heroDrawn && s.y > hero.y && !(s instanceof FlashEffect)) {
                hero.paint(g, cameraX, cameraY, 0, 0);
                heroDrawn = true;
            }
            s.paint(g, cameraX, cameraY, 0, 0);
        }
        // When no sprite lies below the hero, the hero is drawn last, over everything.
        if (!heroDrawn) {
            hero.paint(g, cameraX, cameraY, 0, 0);
        }
    }

    // ---------------------------------------------------------------- boxes

    /**
     * A message box over the current screen; OK, 5 or a soft key closes it. Messages given while
     * one is open are added below it.
     */
    public void showSpeechAligned(String text, byte align, byte style, boolean wait) {
        // A second message while one is open is appended below it with a line break, and the box
        // is rebuilt from the joined text.
        if (message != null) {
            text = messageText + "\n" + text;
        }
        messageText = text;
        // Text wraps to 208 px, which fits the 224 px frame drawn by paint with 8 px margins.
        message = new MenuItem(text, 208, Display2.bigFont, null, (byte) 1);
        message.setBounds(120, Display2.bigFont.getHeight() + 2, 1);
    }

    /** A question with options; choosing the first one of a purchase asks the billing service. */
    public void showChoice(String text, String[] options, boolean buy) {
        // The question uses the message box, and updateChoice closes both together.
        showSpeechAligned(text, (byte) 0, (byte) 0, false);
        choice = options;
        choiceIndex = 0;
        choiceBuys = buy;
    }

    void updateChoice() {
        // Left and right wrap around the options, the same way as the title list.
        if (isLeftPressed()) {
            choiceIndex = (choiceIndex + choice.length - 1) % choice.length;
        } else if (isRightPressed()) {
            choiceIndex = (choiceIndex + 1) % choice.length;
        } else if (Display2.consumeKey(10, true)) {
            choice = null;
            message = null;
        } else if (isOkPressed() || Display2.consumeKey(9, true)) {
            choice = null;
            message = null;
            // Only the first option of a buying choice calls the billing service. Success adds
            // 100000 to the balance, and failure only shows a message.
            if (choiceIndex == 0 && choiceBuys) {
                if (billing.Billing.purchase("金币")) {
                    playerStats.addBalance(100000);
                    showSpeechAligned("购买成功", (byte) 0, (byte) 0, false);
                } else {
                    showSpeechAligned("购买未完成，没有扣费", (byte) 0, (byte) 0, false);
                }
            }
        }
    }

    void paintChoice(Graphics g) {
        // Each option takes its width plus 20, and the row is centred. For example, two 40 px
        // options give w 120 and x 60, with the text starting at x + 10.
        int w = 0;
        for (int i = 0; i < choice.length; i++) {
            w += Display2.bigFont.stringWidth(choice[i]) + 20;
        }
        int x = (240 - w) / 2;
        drawFrame(g, x - 6, 150, w + 12, Display2.bigFont.getHeight() + 12, false);
        for (int i = 0; i < choice.length; i++) {
            Display2.bigFont.drawText(g, choice[i], x + 10, 156, i == choiceIndex ? 0xffff00 : 0xffffff, 0, (byte) 1);
            x += Display2.bigFont.stringWidth(choice[i]) + 20;
        }
    }

    /** The volume line of the settings screen. */
    public void paintVolume(Graphics g, int x, int y) {
        int h = Display2.bigFont.lineHeight() + 20;
        drawFrame(g, x, y, 240 - 2 * x, h, false);
        // The mute mark is added when music is off, and the volume number stays as it was.
        String text = "音量：" + volume + (musicOn ? "" : "（静音）");
        Display2.bigFont.drawText(g, text, (240 - Display2.bigFont.stringWidth(text)) / 2, y + 10, 0xffffff, 0, (byte) 1);
    }

    public void drawDialogMenu(Graphics g, Animator list, int x, int y, byte style) {
        // Items draw white, and the selected one yellow, both outlined.
        list.paint(g, x, y, new int[] {0xffffff, 0}, new int[] {0xffff00, 0}, (byte) 1);
    }

    /** A popup frame: a dark fill with a light border; corners adds a second inner border. */
    public static void drawFrame(Graphics g, int x, int y, int w, int h, boolean corners) {
        // The clip is reset so the frame is never cut by the screen drawn below it.
        Display2.applyClip(g);
        g.setColor(0x1e2850);
        g.fillRect(x, y, w, h);
        g.setColor(0xd2b48c);
        // The sizes are w - 1 and h - 1 because drawRect covers one pixel more than its size,
        // which keeps the border inside w by h.
        g.drawRect(x, y, w - 1, h - 1);
        if (corners) {
            g.drawRect(x + 2, y + 2, w - 5, h - 5);
        }
    }

    /** The battle overlay: a row of sparkles from the dian strip, frame tick. */
    public static void drawEffectsAt(Graphics g, int x, int y, int tick) {
        // dianImage holds three equal cells. Sparkles go every two cell widths until x reaches
        // 240, and each one's frame is offset by its place in the row, so neighbours animate out
        // of step.
        int w = dianImage.getWidth() / 3;
        for (int i = 0; x + i * w * 2 < 240; i++) {
            Draw.drawRegion(g, dianImage, (tick + i) % 3, w, dianImage.getHeight(), 0, x + i * w * 2, y);
        }
    }

    // ---------------------------------------------------------------- game rules the menu calls

    public int getHeroLevel() {
        return hero.tracker.level;
    }

    /** An item's skill used on the map: it acts on every party member. */
    public void playEffect(int id) {
        // Each member gets the same skill row, looked up again for each.
        for (int i = 0; i < party.size(); i++) {
            ((Hero) party.elementAt(i)).applySkill(findSkill((byte) id));
        }
    }

    /** Adds delta of item id to the bag, telling the player when notify is set. */
    public void adjustCount(int id, int delta, boolean notify) {
        ItemDef item = findItem(id);
        playerStats.addItem(item, delta);
        if (notify) {
            // For example, delta -2 shows "失去" + name + "×2".
            showSpeechAligned((delta > 0 ? "获得" : "失去") + item.name + "×" + Math.abs(delta), (byte) 0, (byte) 0, false);
        }
    }

    public static int countItem(int id) {
        return playerStats.getCount(findItem(id));
    }

    /** What reaching a rank adds, as the menu shows it. */
    public String describeRankGains(int rank) {
        String text = "修炼至" + rankTable[rank].name + "：";
        // Only stats with a positive gain in the rank's six entries are listed, each on its own
        // line.
        for (int i = 0; i < 6; i++) {
            if (rankTable[rank].gains[i] > 0) {
                text = text + "\n" + GameMenu.statNames[i] + "+" + rankTable[rank].gains[i];
            }
        }
        return text;
    }

    /** The set bonus row of item's set for that many pieces. */
    public static EffectData findSetBonus(GemSet item, int pieces) {
        // Returns the first row whose set id and piece count both match exactly, or null. A
        // 4-piece set only gets a bonus when a 4-piece row exists.
        for (int i = 0; i < setBonusTable.length; i++) {
            if (setBonusTable[i].setId == item.gemType.setIndex && setBonusTable[i].pieceCount == pieces) {
                return setBonusTable[i];
            }
        }
        return null;
    }

    /**
     * Like the finders below: a linear search by id that returns the first match, or null.
     */
    public static Skill findSkill(int id) {
        for (int i = 0; i < skillTable.length; i++) {
            if (skillTable[i].id == id) {
                return skillTable[i];
            }
        }
        return null;
    }

    public static Template findPet(int id) {
        for (int i = 0; i < pets.length; i++) {
            if (pets[i].id == id) {
                return pets[i];
            }
        }
        return null;
    }

    static Unit findMonster(int id) {
        for (int i = 0; i < monsters.length; i++) {
            if (monsters[i].id == id) {
                return monsters[i];
            }
        }
        return null;
    }

    static ItemDef findItem(int id) {
        for (int i = 0; i < itemTable.length; i++) {
            if (itemTable[i].id == id) {
                return itemTable[i];
            }
        }
        return null;
    }

    static BonusItem findEquip(int id) {
        for (int i = 0; i < equipTable.length; i++) {
            if (equipTable[i].id == id) {
                return equipTable[i];
            }
        }
        return null;
    }

    /** A pet of its own, so each owned pet grows apart from the table's row. */
    static Template copyPet(Template t) {
        // Only the table's fixed fields are copied. level and xp keep the values a new Template
        // starts with.
        Template p = new Template();
        p.id = t.id;
        p.name = t.name;
        p.type = t.type;
        p.infoIndex = t.infoIndex;
        p.maxLevel = t.maxLevel;
        p.attack = t.attack;
        p.targetKind = t.targetKind;
        p.targetLevel = t.targetLevel;
        return p;
    }

    /** An animation from the resource pack: name.a2 with the pack's images frames[i]. */
    public static Animation loadAnimationSet(PackedResources pack, String name, String[] frames) {
        Image[] images = new Image[frames.length];
        for (int i = 0; i < frames.length; i++) {
            // Each frame name becomes "/name" plus imageExtension, read from the same pack as the
            // .a2 file.
            images[i] = pack.getImage("/" + frames[i] + imageExtension);
        }
        return Animation.load(pack.getBytes("/" + name + ".a2"), images);
    }

    // No sound device: the music is only switched on and off.
    public void stopMusic() {
        // The volume setting is kept, so resumeMusic brings back the same level.
        musicOn = false;
    }

    public void resumeMusic() {
        musicOn = true;
    }

    // ---------------------------------------------------------------- saves

    void readSlots() {
        for (int slot = 0; slot < 3; slot++) {
            try {
                // Each slot is its own store, "save0" to "save2". Opening with true creates an
                // empty store, and only the two leading strings of record 1 are read here.
                RecordStore rs = RecordStore.openRecordStore("save" + slot, true);
                if (rs.getNumRecords() > 0) {
                    DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
                    slotNames[slot] = in.readUTF();
                    slotTimes[slot] = in.readUTF();
                    slotUsed[slot] = true;
                }
                rs.closeRecordStore();
            } catch (Exception e) {
                // A slot whose read fails stays unused in the load list.
                e.printStackTrace();
            }
        }
    }

    /** Writes party, pets, bag (with the stones in the pieces' sockets), money, tasks and position to slot. */
    public void saveGame(int slot) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            Calendar now = Calendar.getInstance();
            slotNames[slot] = hero.unit.label + " " + hero.tracker.level + "级";
            // Calendar months start at 0, hence the + 1. Minutes are padded to two digits: 7 + 100
            // is "107", and substring(1) gives "07".
            slotTimes[slot] = (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH) + " "
                    + now.get(Calendar.HOUR_OF_DAY) + ":" + (now.get(Calendar.MINUTE) + 100 + "").substring(1);
            // The field order from here to the end is the save format, and loadGame reads it back
            // in exactly this order.
            out.writeUTF(slotNames[slot]);
            out.writeUTF(slotTimes[slot]);
            out.writeInt(hero.x);
            out.writeInt(hero.y);
            out.writeInt(playerStats.balance);
            out.writeInt(playerStats.points);
            // writeInts puts a length before each array, so the bag lists can have any size.
            writeInts(out, playerStats.toItemArray());
            writeInts(out, playerStats.toGemArray());
            out.writeInt(party.size());
            for (int i = 0; i < party.size(); i++) {
                Hero h = (Hero) party.elementAt(i);
                out.writeInt(h.tracker.level);
                out.writeInt(h.tracker.xp);
                out.writeInt(h.rank);
                // Eight ints per hero. loadGame restores the six extras before refreshStats, and
                // hp and qi after it.
                int[] stats = {h.hp, h.qi, h.maxHpExtra, h.maxQiExtra, h.attackExtra, h.defenseExtra, h.dodgeExtra, h.critExtra};
                writeInts(out, stats);
                for (int e = 0; e < h.equipment.length; e++) {
                    // Only the piece's id is stored, or -1 for an empty slot. Its socketed stones
                    // follow at the end.
                    out.writeInt(h.equipment[e] == null ? -1 : h.equipment[e].gemType.id);
                }
                // Skills are stored as id,level pairs.
                int[] skills = new int[h.skills.size() * 2];
                for (int s = 0; s < h.skills.size(); s++) {
                    skills[2 * s] = ((Skill) h.skills.elementAt(s)).id;
                    skills[2 * s + 1] = ((Skill) h.skills.elementAt(s)).level;
                }
                writeInts(out, skills);
            }
            out.writeInt(ownedPets.size());
            for (int i = 0; i < ownedPets.size(); i++) {
                Template t = ((Growth) ownedPets.elementAt(i)).template;
                out.writeInt(t.id);
                out.writeInt(t.level);
                out.writeInt(t.xp);
            }
            // indexOf gives -1 when no pet is equipped or the equipped pet is not in ownedPets.
            out.writeInt(ownedPets.indexOf(Hero.equippedPet));
            // No count is written. loadGame reads one flag for each task that the data defines.
            for (int i = 0; i < tasks.size(); i++) {
                out.writeBoolean(((Buff) tasks.elementAt(i)).state.done);
            }
            // the stones in the sockets of the pieces in the bag and worn
            Vector pieces = socketedPieces();
            for (int i = 0; i < pieces.size(); i++) {
                GemSet g = (GemSet) pieces.elementAt(i);
                int[] stones = new int[g.gems == null ? 0 : g.gems.length];
                for (int k = 0; k < stones.length; k++) {
                    stones[k] = g.gems[k] == null ? -1 : g.gems[k].id;
                }
                writeInts(out, stones);
            }
            byte[] data = bytes.toByteArray();
            // The store is deleted and recreated, so the new data becomes record 1, the only id
            // that readSlots and loadGame read.
            RecordStore.deleteRecordStore("save" + slot);
            RecordStore rs = RecordStore.openRecordStore("save" + slot, true);
            rs.addRecord(data, 0, data.length);
            rs.closeRecordStore();
            // Reached only after the write succeeded. On failure the slot keeps its old state.
            slotUsed[slot] = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Loads slot over a new game and goes to the map. */
    public void loadGame(int slot) {
        try {
            RecordStore rs = RecordStore.openRecordStore("save" + slot, true);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
            // The bytes are already in memory, so the store is closed before the game is rebuilt.
            rs.closeRecordStore();
            // Starts from the data's party, tasks and sprites, which the saved fields then
            // overwrite.
            resetGame();
            // Skips the label and the time string.
            in.readUTF();
            in.readUTF();
            hero.setPosition(in.readInt(), in.readInt());
            int balance = in.readInt();
            int points = in.readInt();
            // A fresh bag, so the data's starting items are dropped in favour of the saved ones.
            playerStats = new PointsBook();
            int[] items = readInts(in);
            for (int i = 0; i + 1 < items.length; i += 2) {
                playerStats.addItem(findItem(items[i]), items[i + 1]);
            }
            int[] gems = readInts(in);
            for (int i = 0; i < gems.length; i++) {
                playerStats.addGems(new GemSet(findEquip(gems[i])), 1);
            }
            playerStats.balance = balance;
            playerStats.points = points;
            int n = in.readInt();
            for (int i = 0; i < n; i++) {
                // Saved hero i goes into the data's hero i, so the data must still define at least
                // as many heroes.
                Hero h = (Hero) party.elementAt(i);
                // a tracker of its own: the new game's level growth must not count twice
                LevelTracker tracker = new LevelTracker();
                tracker.config = h.tracker.config;
                // The level is replayed from 1. For example, a saved level 12 means 11 level-ups
                // through gainLevels.
                tracker.setLevel(1);
                tracker.gainLevels(in.readInt() - 1);
                h.tracker = tracker;
                // xp is set after gainLevels, so the level-ups cannot change the saved value.
                h.tracker.xp = in.readInt();
                h.rank = in.readInt();
                int[] stats = readInts(in);
                // stats[0] and stats[1] (hp and qi) wait until after refreshStats, which runs
                // later.
                h.maxHpExtra = stats[2];
                h.maxQiExtra = stats[3];
                h.attackExtra = stats[4];
                h.defenseExtra = stats[5];
                h.dodgeExtra = stats[6];
                h.critExtra = stats[7];
                for (int e = 0; e < h.equipment.length; e++) {
                    int id = in.readInt();
                    // A new piece with no stones. Its stones are filled in by the socket pass
                    // below.
                    h.equipment[e] = id < 0 ? null : new GemSet(findEquip(id));
                }
                // The data's starting skills are replaced by the saved list.
                h.skills.removeAllElements();
                int[] skills = readInts(in);
                for (int s = 0; s < skills.length; s += 2) {
                    h.setSkillLevel(findSkill((byte) skills[s]), skills[s + 1]);
                }
                h.refreshStats();
                h.hp = stats[0];
                h.qi = stats[1];
            }
            ownedPets.removeAllElements();
            n = in.readInt();
            for (int i = 0; i < n; i++) {
                Growth g = new Growth(copyPet(findPet(in.readInt())));
                // The level is set before updateCost and xp after it, in the order the pet's cost
                // depends on.
                g.template.level = (byte) in.readInt();
                g.updateCost();
                g.template.xp = (short) in.readInt();
                ownedPets.addElement(g);
            }
            int pet = in.readInt();
            // An index of -1 means no pet was equipped.
            if (pet >= 0) {
                Hero.equipPet(pet);
            }
            for (int i = 0; i < tasks.size(); i++) {
                ((Buff) tasks.elementAt(i)).state.done = in.readBoolean();
            }
            // Same order as in saveGame: bag buckets first, then each hero's worn pieces slot by
            // slot.
            Vector pieces = socketedPieces();
            for (int i = 0; i < pieces.size(); i++) {
                GemSet g = (GemSet) pieces.elementAt(i);
                int[] stones = readInts(in);
                for (int k = 0; k < stones.length; k++) {
                    if (stones[k] >= 0) {
                        g.gems[k] = findItem(stones[k]);
                        // Each socket whose stone has a skill overwrites lastSkillId, so the last
                        // such socket wins.
                        if (g.gems[k].skillId >= 0) {
                            g.lastSkillId = g.gems[k].skillId;
                        }
                    }
                }
            }
            for (int i = 0; i < party.size(); i++) {
                ((Hero) party.elementAt(i)).refreshStats();     // worn stones add to the stats
            }
            gameState = MAP;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The pieces whose socketed stones a save keeps: the bag's in toGemArray order, then the worn ones. */
    static Vector socketedPieces() {
        // Each bucket is walked in order, then each hero's equipment array, with empty slots
        // skipped.
        Vector v = new Vector();
        for (int b = 0; b < playerStats.gemBuckets.length; b++) {
            for (int j = 0; j < playerStats.gemBuckets[b].size(); j++) {
                v.addElement(playerStats.gemBuckets[b].elementAt(j));
            }
        }
        for (int i = 0; i < party.size(); i++) {
            GemSet[] worn = ((Hero) party.elementAt(i)).equipment;
            for (int e = 0; e < worn.length; e++) {
                if (worn[e] != null) {
                    v.addElement(worn[e]);
                }
            }
        }
        return v;
    }

    static void writeInts(DataOutputStream out, int[] a) throws java.io.IOException {
        // null is written as length 0, so readInts gives an empty array for it.
        out.writeInt(a == null ? 0 : a.length);
        for (int i = 0; a != null && i < a.length; i++) {
            out.writeInt(a[i]);
        }
    }

    static int[] readInts(DataInputStream in) throws java.io.IOException {
        // The length prefix written by writeInts decides how many ints follow.
        int[] a = new int[in.readInt()];
        for (int i = 0; i < a.length; i++) {
            a[i] = in.readInt();
        }
        return a;
    }

    // ---------------------------------------------------------------- data

    /**
     * Reads /data.txt: one record per line, "table key=value key=value ..."; lists are
     * comma-separated, '#' starts a comment line. Every row is kept in rows for resetGame.
     */
    void loadData() {
        // Lines split on '\n'. trim also strips a trailing '\r' and indentation.
        String[] lines = StringUtil.split(StringUtil.readText("/data.txt"), '\n');
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.length() == 0 || line.charAt(0) == '#') {
                continue;
            }
            // Fields are separated by spaces, so values cannot contain a space. A line break
            // inside text is written as "\n" and turned back by str.
            String[] fields = StringUtil.split(line, ' ');
            Hashtable row = new Hashtable();
            // Row keys come only from text before '=', and eq > 0 makes them non-empty, so the ""
            // key is free for the table name.
            row.put("", fields[0]);
            for (int f = 1; f < fields.length; f++) {
                int eq = fields[f].indexOf('=');
                // Fields without '=' or starting with '=' are skipped. A repeated key keeps its
                // last value.
                if (eq > 0) {
                    row.put(fields[f].substring(0, eq), fields[f].substring(eq + 1));
                }
            }
            rows.addElement(row);
        }
        Vector infos = new Vector(), skills = new Vector(), items = new Vector(), equips = new Vector();
        Vector sets = new Vector(), petRows = new Vector(), ranks = new Vector(), mons = new Vector();
        // The second pass groups rows by table. Each table keeps its rows in file order, which is
        // the order of its array.
        for (int r = 0; r < rows.size(); r++) {
            Hashtable row = (Hashtable) rows.elementAt(r);
            String table = (String) row.get("");
            if (table.equals("info")) {
                ItemInfo info = new ItemInfo();
                info.typeId = num(row, "type");
                info.behavior = num(row, "behavior");
                info.stunValue = num(row, "stun");
                info.actionName = str(row, "action");
                info.frameNames = StringUtil.split(str(row, "frames"), ',');
                infos.addElement(info);
            } else if (table.equals("skill")) {
                skills.addElement(readSkill(row));
            } else if (table.equals("item")) {
                items.addElement(readItem(row));
            } else if (table.equals("equip")) {
                equips.addElement(readEquip(row));
            } else if (table.equals("set")) {
                EffectData e = new EffectData();
                e.setId = (byte) num(row, "set");
                e.pieceCount = (byte) num(row, "pieces");
                e.maxHpGain = num(row, "hp");
                e.maxQiGain = num(row, "qi");
                e.attackBonus = (short) num(row, "attack");
                e.defenseBonus = (short) num(row, "defense");
                e.dodgeBonus = (byte) num(row, "dodge");
                e.critBonus = (byte) num(row, "crit");
                e.agility = (byte) num(row, "agility");
                sets.addElement(e);
            } else if (table.equals("pet")) {
                Template t = new Template();
                t.id = num(row, "id");
                t.name = str(row, "name");
                t.type = num(row, "type");
                t.infoIndex = num(row, "info");
                t.maxLevel = (byte) num(row, "maxLevel");
                t.attack = (short) num(row, "attack");
                t.targetKind = (byte) num(row, "targetKind");
                t.targetLevel = (byte) num(row, "targetLevel");
                petRows.addElement(t);
            } else if (table.equals("rank")) {
                RankLevel rank = new RankLevel();
                rank.name = str(row, "name");
                rank.cost = num(row, "cost");
                short[] g = shorts(row, "gains");
                // Always six gains. A shorter list leaves the remaining entries at 0.
                rank.gains = new int[6];
                for (int i = 0; i < g.length; i++) {
                    rank.gains[i] = g[i];
                }
                ranks.addElement(rank);
            } else if (table.equals("monster")) {
                Unit m = new Unit();
                m.id = (short) num(row, "id");
                m.label = str(row, "name");
                m.stats = shorts(row, "stats");
                m.infoIndex = (byte) num(row, "info");
                m.skillId = (short) num(row, "skill");
                m.exp = (short) num(row, "exp");
                m.rewards = shorts(row, "drops");
                mons.addElement(m);
            } else if (table.equals("points")) {
                // Each points row replaces the previous table, so the last row counts.
                battlePoints = new PointTable();
                battlePoints.pointStrings = StringUtil.split(str(row, "party"), ';');
                battlePoints.altPointStrings = StringUtil.split(str(row, "enemies"), ';');
                battlePoints.parsePoints();
                battlePoints.parseAltPoints();
            }
        }
        infoTable = new ItemInfo[infos.size()];
        infos.copyInto(infoTable);
        skillTable = new Skill[skills.size()];
        skills.copyInto(skillTable);
        // A skill's index is its position in skillTable.
        for (int i = 0; i < skillTable.length; i++) {
            skillTable[i].index = i;
        }
        itemTable = new ItemDef[items.size()];
        items.copyInto(itemTable);
        equipTable = new BonusItem[equips.size()];
        equips.copyInto(equipTable);
        setBonusTable = new EffectData[sets.size()];
        sets.copyInto(setBonusTable);
        pets = new Template[petRows.size()];
        petRows.copyInto(pets);
        rankTable = new RankLevel[ranks.size()];
        ranks.copyInto(rankTable);
        monsters = new Unit[mons.size()];
        mons.copyInto(monsters);
    }

    static Skill readSkill(Hashtable row) {
        Skill s = new Skill();
        s.id = num(row, "id");
        s.name = str(row, "name");
        s.description = str(row, "text");
        s.level = num(row, "level");
        s.maxLevel = num(row, "maxLevel");
        s.charges = num(row, "charges");
        s.reserve = num(row, "reserve");
        s.costQi = num(row, "qi");
        s.costGold = num(row, "gold");
        s.hitCount = num(row, "hits");
        s.targetType = num(row, "target");
        s.iconFrame = num(row, "icon");
        s.animName = str(row, "anim");
        s.frameNames = StringUtil.split(str(row, "frames"), ',');
        s.sprite = num(row, "sprite");
        s.kind = num(row, "kind");
        s.actionMode = (byte) num(row, "mode");
        s.playSound = num(row, "sound") != 0;
        s.flashKind = num(row, "flash");
        s.hitBonus = num(row, "hitBonus");
        s.basePower = num(row, "power");
        s.powerRatio = num(row, "ratio");
        s.buffAmount = num(row, "buff");
        s.buffTurns = num(row, "buffTurns");
        s.buffType = (byte) num(row, "buffType");
        s.hpPercent = num(row, "hpPercent");
        s.qiPercent = num(row, "qiPercent");
        s.angerBonus = num(row, "anger");
        s.chance = num(row, "chance");
        s.stealMode = num(row, "steal");
        s.criticalEnabled = num(row, "critical");
        s.freezeEnabled = num(row, "freeze");
        s.burnEnabled = num(row, "burn");
        s.silenceEnabled = num(row, "silence");
        s.sleepEnabled = num(row, "sleep");
        s.charmEnabled = num(row, "charm");
        return s;
    }

    static ItemDef readItem(Hashtable row) {
        ItemDef d = new ItemDef();
        d.id = (short) num(row, "id");
        d.name = str(row, "name");
        d.description = str(row, "text");
        d.bagIndex = (byte) num(row, "bag");
        d.rarity = (byte) num(row, "rarity");
        d.level = (byte) num(row, "level");
        d.price = num(row, "price");
        d.types = bytes(row, "shops");
        // A missing skill column means -1, no skill. find and socket code then test skillId >= 0.
        d.skillId = (byte) (row.containsKey("skill") ? num(row, "skill") : -1);
        d.hpRecover = (short) num(row, "hp");
        d.hpRecoverPercent = (byte) num(row, "hpPercent");
        d.qiRecover = (short) num(row, "qi");
        d.qiRecoverPercent = (byte) num(row, "qiPercent");
        d.angerRecover = (short) num(row, "anger");
        d.maxHpGain = (short) num(row, "maxHp");
        d.maxQiGain = (short) num(row, "maxQi");
        d.attackGain = (short) num(row, "attack");
        d.defenseGain = (byte) num(row, "defense");
        d.dodgeGain = (byte) num(row, "dodge");
        d.critGain = (byte) num(row, "crit");
        d.curesStatus = num(row, "cures") != 0;
        d.revives = num(row, "revives") != 0;
        d.noTurnCost = num(row, "turn") != 0;
        d.escapesWithItem = num(row, "escape") != 0;
        return d;
    }

    static BonusItem readEquip(Hashtable row) {
        BonusItem b = new BonusItem();
        b.id = (short) num(row, "id");
        b.name = str(row, "name");
        b.description = str(row, "text");
        b.equipType = (byte) num(row, "slot");
        // The hero slot is the same number as the bag bucket type.
        b.slot = b.equipType;
        b.tier = (byte) num(row, "tier");
        b.level = (byte) num(row, "level");
        b.iconX = (byte) num(row, "icon");
        b.price = num(row, "price");
        // A missing set column gives -1, so findSetBonus never matches it, while set=0 is a real
        // set.
        b.setIndex = row.containsKey("set") ? num(row, "set") : -1;
        b.slotCount = (byte) num(row, "sockets");
        b.types = bytes(row, "shops");
        b.maxHpGain = num(row, "hp");
        b.maxQiGain = num(row, "qi");
        b.attackBonus = num(row, "attack");
        b.defenseBonus = num(row, "defense");
        b.dodgeBonus = num(row, "dodge");
        b.critBonus = num(row, "crit");
        b.stunBonus = num(row, "stun");
        b.poisonBonus = num(row, "poison");
        b.sleepBonus = num(row, "sleep");
        b.instantKill = num(row, "kill");
        b.agility = num(row, "agility");
        return b;
    }

    static int num(Hashtable row, String key) {
        String v = (String) row.get(key);
        // A missing key reads as 0. A non-numeric value throws NumberFormatException, which stops
        // loading.
        return v == null ? 0 : Integer.parseInt(v);
    }

    static String str(Hashtable row, String key) {
        String v = (String) row.get(key);
        if (v == null) {
            return "";
        }
        // "\n" in the data is a line break
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < v.length(); i++) {
            // Only a backslash followed by 'n' becomes a line break. Other backslashes are copied
            // as they are.
            if (v.charAt(i) == '\\' && i + 1 < v.length() && v.charAt(i + 1) == 'n') {
                sb.append('\n');
                i++;
            } else {
                sb.append(v.charAt(i));
            }
        }
        return sb.toString();
    }

    static short[] shorts(Hashtable row, String key) {
        String[] parts = StringUtil.split(str(row, key), ',');
        // An empty or missing value gives an empty array. Each number is cast to short, so 70000
        // becomes 4464.
        if (parts == null || parts[0].length() == 0) {
            return new short[0];
        }
        short[] a = new short[parts.length];
        for (int i = 0; i < a.length; i++) {
            a[i] = (short) Integer.parseInt(parts[i]);
        }
        return a;
    }

    static byte[] bytes(Hashtable row, String key) {
        short[] s = shorts(row, key);
        byte[] a = new byte[s.length];
        for (int i = 0; i < a.length; i++) {
            // Each value is cast again, to byte, so 200 becomes -56.
            a[i] = (byte) s[i];
        }
        return a;
    }
}
