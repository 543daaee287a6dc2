/*
 * Each test starts a new game on the map through Emu. It drives the shared GameCanvas with
 * Emu.press, which delivers one key and runs one tick, then checks the hero, the actors and the
 * message fields. npc finds a map actor by its spawn behavior code, and pixel renders a whole
 * frame off-screen to read one colour. The last two tests call Actor methods directly instead of
 * ticking, so each step stays under the test's control.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** The hero walks, NPCs are engaged by talking, and the Actor rules the map uses. */
public class MapTest {
    GameCanvas game;

    @Before
    public void newGame() throws Exception {
        game = Emu.newGame();
    }

    /**
     * Returns the first Actor in sprite order whose spawn behavior matches, skipping other
     * sprites, or null when none does.
     */
    Actor npc(int behavior) {
        for (int i = 0; i < game.sprites.size(); i++) {
            Object o = game.sprites.elementAt(i);
            if (o instanceof Actor && ((Actor) o).spawn.behavior == behavior) {
                return (Actor) o;
            }
        }
        return null;
    }

    @Test
    public void walkingMovesTheHeroAndTalkingEngagesAnNpc() {
        int x = game.hero.x;
        // A single press runs one tick, so the hero moves exactly one STEP.
        Emu.press(-4);                              // right
        assertEquals(x + GameCanvas.STEP, game.hero.x);
        assertEquals(3, game.hero.facing);
        Emu.press(52);                              // 4 = left
        assertEquals(x, game.hero.x);

        Actor elder = npc(10);                      // passive: turns to the hero while engaged
        byte facing = elder.direction;
        // The hero stands two pixels past the elder's right edge on its row, where the OK press
        // finds it; actionLock is 2 while engaged and 0 after.
        game.hero.setPosition(elder.x + elder.frameWidth + 2, elder.y);
        Emu.press(-5);
        assertEquals(2, elder.actionLock);
        assertEquals(3, elder.direction);               // faces the hero on its right
        assertNotNull(game.message);
        Emu.press(-5);                              // closing the line disengages it
        assertNull(game.message);
        assertEquals(0, elder.actionLock);
        assertEquals(facing, elder.direction);
    }

    @Test
    public void key7ListsEachMonsterKindWithItsDrops() {
        Emu.press(55);
        assertEquals("当前地图掉落：\n山狼：金创药、赤焰石\n树妖：大还丹、玄武石、炫彩石\n山魈：还魂香、金刚石、青玉佩",
                game.messageText);
        Emu.press(-5);
        assertNull(game.message);
    }

    @Test
    public void equippedPetFollowsTheHero() {
        Hero.equipPet(0);
        Actor pet = GameCanvas.companion;
        assertTrue(game.sprites.contains(pet));
        Emu.press(-1);                              // up: the pet trails below the hero
        assertEquals(game.hero.x, pet.x);
        assertTrue(pet.y > game.hero.y);
    }

    @Test
    public void flyingAvoidsMonstersAndTheyHaveNoLine() {
        Actor wolf = npc(30);
        // The hero stands three pixels right of the wolf, yet OK opens no message and the state
        // stays MAP.
        game.hero.setPosition(wolf.x + wolf.frameWidth + 3, wolf.y);
        Emu.press(49);                              // 1 = fly
        assertTrue(game.flyActive);
        Emu.press(-5);                              // OK beside a monster: it has no line
        assertNull(game.message);
        assertEquals(GameCanvas.MAP, GameCanvas.gameState);
    }

    @Test
    public void sceneShowsTheHeroWhereHeStands() {
        Emu.ticks(1);                               // the view follows the hero
        // The screen position is the world position minus the camera, plus 16,24: a hero at x 100
        // with cameraX 40 is read at column 76.
        int x = game.hero.x - game.cameraX + 16, y = game.hero.y - game.cameraY + 24;
        int hero = pixel(x, y);
        game.hero.setPosition(game.hero.x + 100, game.hero.y);
        assertTrue(hero != pixel(x, y));
    }

    /**
     * Paints one frame into a new 240x320 image, the display size Emu sets, and reads a single
     * pixel through a one-element array.
     */
    int pixel(int x, int y) {
        Image img = Image.createImage(240, 320);
        game.paint(img.getGraphics());
        int[] px = new int[1];
        img.getRGB(px, 0, 1, x, y, 1, 1);
        return px[0];
    }

    @Test
    public void seekerStepsTowardItsTargetAndIsKeptOffTheHero() {
        Actor wolf = npc(30);
        game.hero.setPosition(wolf.x + 100, wolf.y);
        wolf.retargetCounter = wolf.retargetInterval;
        // Each pass resets retargetCounter so updateSeekTarget retargets; the 40-pass bound makes
        // a wolf that never reaches direction 3 fail the assert instead of looping forever.
        for (int i = 0; i < 40 && wolf.direction != 3; i++) {
            wolf.retargetCounter = wolf.retargetInterval;
            wolf.updateSeekTarget();                // picks the hero's position as its goal
        }
        assertEquals(3, wolf.direction);
        wolf.velocityX = 2;
        wolf.velocityY = 0;
        // A move of 2 to the right is allowed with the hero 100 away, and refused once the hero
        // stands one pixel past the wolf's right edge.
        assertTrue(GameCanvas.canMoveByOwnStep(wolf));
        game.hero.setPosition(wolf.x + wolf.frameWidth + 1, wolf.y);
        assertFalse(GameCanvas.canMoveByOwnStep(wolf));
    }

    @Test
    public void wandererTurnsBackAfterItsRange() {
        Actor deer = npc(0);
        // Wanderers with no range are dropped from the sprite list, so npc(0) yields the next one.
        while (deer.wanderRange == 0) {
            game.sprites.removeElement(deer);
            deer = npc(0);
        }
        byte out = deer.direction;
        int i = 0;
        // At most 300 updates; the loop stops once the deer is heading back and no longer paused.
        while (i++ < 300 && !(deer.returning && !deer.pausing)) {
            deer.update();                          // out past the range, then a pause
        }
        assertEquals(Sprite.opposite(out), deer.direction);
    }
}
