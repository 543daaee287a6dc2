/*
 * Runs one battle skill from start to finish. begin loads the skill's animation, records the
 * caster and targets and builds the first Projectile set according to skill.kind; update is then
 * called each frame until the last projectile outlives its duration. While it runs, applyEffects
 * turns hits into damage, buffs or a phase change on every target. At the end, update applies
 * random status effects and steals, restores the first target's position and calls reset, which
 * clears the run and ends the caster's turn. Images and animations are shared through
 * Battle.imageCache, and the static usedSlots is shared by all instances.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SkillRunner
{
    boolean active;
    Skill skill;
    Projectile[] projectiles;
    Animation effect;
    /**
     * Index into frameSets[0] of effect for the kind 0 caster animation; update advances it and
     * draw reads it.
     */
    int effectFrame;
    /**
     * For kinds released in sequence, the projectile currently allowed to run; for kinds 1 to 3 it
     * counts the projectiles already released.
     */
    public int targetIndex;
    public byte actionType;
    /**
     * Set by applyDamage, cleared by applyEffects when nothing hit and by reset. While true,
     * flashScreen requests a flash each update and applyStatusEffects tries a single randomly
     * chosen status.
     */
    public boolean striking;
    public boolean autoTarget;
    /**
     * When true, draw paints the overlay before the projectiles.
     */
    public boolean showOverlay;
    /**
     * Filled by setup through loadAnimation and passed to every projectile built for this skill;
     * reset drops the reference.
     */
    public Animation projectileAnim;
    public int skillValue;
    Actor2[] targets;
    int originY;
    int originX;
    Actor2 caster;
    /**
     * Alternates 0 and 1, stepping on even values of Draw.frameCount, and is passed to
     * targets[0].setSprite during phase 2 of kinds 34 to 36.
     */
    int shotTick = 0;
    public static final short[] costs = { 170,100,115,130,115,190,170,220,160,160 };
    public static byte layerCount = 2;
    public static byte angleLimit = 90;
    /**
     * 24 x offsets, each held for three entries, sweeping from 0 to -2 to 2 and back; indexed by
     * Draw.frameCount modulo 24 to jitter the first target sideways.
     */
    static int[] swayOffsets = new int[] { 0,0,0,-1,-1,-1,-2,-2,-2,-1,-1,-1,0,0,0,1,1,1,2,2,2,1,1,1 };
    /**
     * For kinds 1 to 3, begin sets index kind - 1; shared by every SkillRunner and not cleared in
     * this class.
     */
    public static boolean[] usedSlots = new boolean[3];
    /**
     * Set true only after update ends a skill, once reset has run.
     */
    boolean finished;

    /**
     * setup() needs the skill before this.skill is read, because it fills projectileAnim, which
     * every projectile built below depends on. targets[0] must exist, since the origin is read
     * from it.
     */
    public void begin(Skill skill, Actor2 caster)
    {
        this.finished = false;
        this.skill = skill;
        this.setup(skill);
        this.caster = caster;
        if (this.skill.kind == 0)
            {
                // Clearing busy is what lets update and draw play the kind 0 caster effect; reset
                // sets it back to true.
                this.caster.busy = false;
                this.effectFrame = 0;
                String[] frameNames = { "e_mohua",  "t_yan",    "y" };
                Image[] frameImages = new Image[frameNames.length];
                // The three frame images go through loadImage, so repeated casts reuse cached
                // images.
                for ( int i = 0; i < frameImages.length; ++i)
                    {
                        frameImages[i] = loadImage(
                                                     new StringBuffer ()
                                                     .append ("/action/")
                                                     .append (frameNames[i])
                                                     .append (GameCanvas.imageExtension)
                                                     .toString()
                                                     );
                    }
                this.effect = Animation.load("/action/e_mohua.a2", frameImages);
            }
        this.active = true;
        // The targets are the caster's group, the ones Battle chose. The first target's position
        // is saved so that update() can put it back after the sway moves it.
        this.targets = caster.group;
        this.originY = this.targets[0].y;
        this.originX = this.targets[0].x;
        // Reads this.skill, so it must follow the assignment above.
        this.syncFromSkill();
        if (this.skill.playSound)
            {
                Battle.showEffect((byte)1,0);
            }
        System.out.println(new StringBuffer().append("技能+++++++++++++++++++=========").append(this.skill.kind).toString());
        // Each case builds the initial projectiles. A kind outside every case leaves projectiles
        // as it was, which is null after a reset, so update returns before using it. Kind 0 also
        // leaves it null until its effect reaches frame 31.
        switch (this.skill.kind)
            {
            case 0:
                if (this.effectFrame > 15)
                    {
                    }
                break;
            case 1:
            case 2:
            case 3:
                // One projectile per target, built with the extra true flag; advanceTargets later
                // releases them all at once.
                this.projectiles = new Projectile[this.targets.length];
                for ( int i = 0; i < this.targets.length; ++i)
                    {
                        this.projectiles[i] = new Projectile(this.projectileAnim, this.skill.sprite, this.targets[i].x, this.targets[i].y, 0, 0, false, true);
                    }
                SkillRunner.usedSlots[this.skill.kind - 1] = true;
                this.targetIndex = 0;
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 51:
            case 53:
            case 54:
            case 55:
                // One projectile at each target's position; kinds 16 to 18 among these are
                // released one after another by advanceTargets.
                this.projectiles = new Projectile[this.targets.length];
                for ( int i = 0; i < this.projectiles.length; ++i)
                    {
                        this.projectiles[i] = new Projectile(this.projectileAnim, this.skill.sprite, this.targets[i].x, this.targets[i].y, 0, 0, false);
                    }
                break;
            case 19:
            case 20:
            case 21:
                this.projectiles = new Projectile[1];
                // A single projectile on the first target, however large the group is.
                this.projectiles[0] = new Projectile(this.projectileAnim, this.skill.sprite, this.targets[0].x, this.targets[0].y, 0, 0, false);
                break;
            case 22:
            case 23:
            case 24:
            case 50:
                this.projectiles = new Projectile[1];
                // A single projectile at the first target's x but at a fixed y of 160.
                this.projectiles[0] = new Projectile(this.projectileAnim, this.skill.sprite, this.targets[0].x, 160, 0, 0, false);
                this.targetIndex = 0;
                break;
            case 34:
            case 35:
            case 36:
                this.projectiles = new Projectile[this.targets.length];
                for ( int i = 0; i < this.projectiles.length; ++i)
                    {
                        // First stage of a three-stage chain: every projectile starts at the
                        // caster offset by (30, 20) with sprite 0, and update rebuilds the array
                        // for the later stages.
                        this.projectiles[i] = new Projectile(this.projectileAnim, 0, this.caster.x + 30, this.caster.y + 20, 0, 0, false);
                    }
                this.targetIndex = 0;
                break;
            }
    }
    /**
     * Ends the run: every party member and the caster are marked busy, the caster's turn is over,
     * per-run references are dropped and Battle.pauseTicks is set to 10. It needs a non-null
     * caster, so it can run once per begin.
     */
    public void reset()
    {
        for ( int i = 0; i < GameCanvas.instance.battle.partyMembers.length; ++i)
            {
                GameCanvas.instance.battle.partyMembers[i].busy = true;
            }
        this.projectileAnim = null;
        this.projectiles = null;
        this.autoTarget = false;
        this.caster.busy = true;
        this.skill = null;
        this.caster.turnOver = true;
        this.striking = false;
        // caster is cleared after the lines above that use it.
        this.caster = null;
        this.targets = null;
        this.skillValue = 0;
        Battle.pauseTicks = 10;
    }
    /**
     * Copies actionMode into actionType, which applyEffects branches on, and sprite into
     * skillValue.
     */
    public void syncFromSkill()
    {
        this.actionType = this.skill.actionMode;
        this.skillValue = this.skill.sprite;
    }
    /**
     * Called at the end of each update, so while striking holds the flash is requested on every
     * frame; flashKind values other than 0 to 2 do nothing.
     */
    public void flashScreen()
    {
        if (this.striking)
            {
                switch (this.skill.flashKind)
                    {
                    case 0:
                        Battle.showEffect((byte)1,16711680);
                        break;
                    case 1:
                        Battle.showEffect((byte)1,16777215);
                        break;
                    case 2:
                        Battle.showEffect((byte)4,-1);
                        break;
                    }
            }
    }
    /**
     * Releases paused projectiles by skill kind. For kinds 0 and 16 to 18, the next projectile is
     * unpaused once the current one reports paused, so they run in sequence. Any other kind is
     * left alone.
     */
    public void advanceTargets()
    {
        switch (this.skill.kind)
            {
            case 16:
            case 17:
            case 18:
                if (this.targetIndex < this.projectiles.length - 1 && this.projectiles[this.targetIndex].paused)
                    {
                        ++this.targetIndex;
                        this.projectiles[this.targetIndex].paused = false;
                    }
                break;
            case 0:
                if (this.targetIndex < this.projectiles.length - 1 && this.projectiles[this.targetIndex].paused)
                    {
                        ++this.targetIndex;
                        this.projectiles[this.targetIndex].paused = false;
                    }
                break;
            case 1:
            case 2:
            case 3:
                // For these kinds projectiles and targets have the same length, so the range
                // starts at 0. The loop unpauses all of them and pushes targetIndex past the end,
                // so it runs once. Example with three targets: targetIndex goes from 0 to 3, and
                // the test fails from then on.
                if (this.targetIndex >= this.projectiles.length - this.targets.length && this.targetIndex < this.projectiles.length)
                    {
                        for ( int i = this.projectiles.length - this.targets.length; i < this.projectiles.length; ++i)
                            {
                                this.projectiles[i].paused = false;
                                ++this.targetIndex;
                            }
                    }
                break;
            }
    }
    public void update()
    {
        if (this.skill == null)
            {
                return;
            }
        // The kind 0 effect plays only while the caster is not busy, and stops on the last frame
        // of frameSets[0].
        if (!this.caster.busy && this.skill.kind == 0)
            {
                if (this.effectFrame < this.effect.frameSets[0].size - 1)
                    {
                        ++this.effectFrame;
                    }
                // The projectile at (100, 180) appears when the effect reaches frame 31, which
                // needs at least 32 frames in the set; until then projectiles stays null and
                // update returns below.
                if (this.effectFrame == 31)
                    {
                        this.projectiles = new Projectile[1];
                        this.projectiles[0] = new Projectile(this.projectileAnim, this.skill.sprite, 100, 180, 0, 0, false);
                        this.targetIndex = 0;
                    }
            }
        if (this.projectiles == null)
            {
                return;
            }
        // Kinds 34 to 36 move between stages by replacing the whole array when projectiles[0]
        // finishes. Phase 0 becomes sprite 1 at the caster with a velocity from computeDirection.
        // Every projectile gets the same velocity because each call uses targets[0]. Phase 1
        // becomes sprite 2 placed 50 pixels lower than each target.
        if (this.skill.kind == 34 || this.skill.kind == 35 || this.skill.kind == 36)
            {
                if (this.projectiles[0].isFinished() && this.projectiles[0].phase == 0)
                    {
                        this.projectiles = new Projectile[this.targets.length];
                        for ( int i = 0; i < this.projectiles.length; ++i)
                            {
                                int[] velocity = this.computeDirection(this.targets[0].x, this.targets[0].y);
                                this.projectiles[i] = new Projectile(this.projectileAnim, 1, this.caster.x + 30, this.caster.y + 20, velocity[0], velocity[1], false);
                            }
                        this.targetIndex = 0;
                    }
                else if (this.projectiles[0].isFinished() && this.projectiles[0].phase == 1)
                    {
                        this.projectiles = new Projectile[this.targets.length];
                        for ( int i = 0; i < this.projectiles.length; ++i)
                            {
                                this.projectiles[i] = new Projectile(this.projectileAnim, 2, this.targets[i].x, this.targets[i].y + 50, 0, 0, false);
                            }
                        this.targetIndex = 0;
                    }
            }
        if (Draw.frameCount % 2 == 0)
            {
                ++this.shotTick;
                this.shotTick = ((this.shotTick > 1) ? 0 : this.shotTick);
            }
        // During phase 2 of kinds 34 to 36, the first target flickers between sprites 0 and 1.
        // Once the projectile is at it, the target jitters sideways and rises 2 pixels a frame.
        // This is skipped when that target's own active skill is kind 52, 53 or 54; the movement
        // is undone at the end from originX and originY.
        if ((this.skill.kind == 34 || this.skill.kind == 35 || this.skill.kind == 36) && this.projectiles[0].phase == 2 && (this.targets[0].activeSkill == null || (this.targets[0].activeSkill.kind != 52 && this.targets[0].activeSkill.kind != 53 && this.targets[0].activeSkill.kind != 54)))
            {
                this.targets[0].setSprite(this.shotTick);
                if (this.projectiles[0].isAtTarget())
                    {
                        this.targets[0].x += SkillRunner.swayOffsets[Draw.frameCount % SkillRunner.swayOffsets.length];
                        this.targets[0].y -= 2;
                    }
            }
        // Release happens before the update pass, so a projectile unpaused here already moves on
        // this same frame.
        this.advanceTargets();
        for ( int i = 0; i < this.projectiles.length; ++i)
            {
                if (!this.projectiles[i].paused)
                    {
                        this.projectiles[i].update();
                    }
            }
        // Completion depends only on the last projectile in the array; earlier ones may still be
        // running. Example: elapsed 21 against duration 20 ends the run.
        if (this.projectiles[this.projectiles.length - 1].elapsed > this.projectiles[this.projectiles.length - 1].duration)
            {
                // Status effects, stealing and the position restore read skill and targets, so
                // they must all run before reset sets those to null.
                this.applyStatusEffects();
                this.stealFromTargets();
                this.targets[0].y = this.originY;
                this.targets[0].x = this.originX;
                this.targets[0].setSprite(this.targets[0].statusBits);
                this.reset();
                this.finished = true;
            }
        // This also runs after reset, but reset has just cleared striking, so the check keeps it
        // from reading the cleared skill.
        this.flashScreen();
    }
    /**
     * Loads the animation named by the skill, with its frame images, into projectileAnim.
     */
    public void setup(Skill s)
    {
        this.loadAnimation(s.animName, s.frameNames);
    }
    /**
     * Fires when any projectile that is not paused has hit. actionType 0
     * damages, 1 buffs or heals, and any other value sends the targets to phase 3.
     */
    public void applyEffects()
    {
        if (this.projectiles == null)
            {
                return;
            }
        // anyHit becomes true if at least one unpaused projectile has hit; the effect then goes to
        // every target, not only the ones hit.
        boolean anyHit = false;
        for ( int i = 0; i < this.projectiles.length; ++i)
            {
                if (this.projectiles[i].hasHit() && !this.projectiles[i].paused)
                    {
                        anyHit = true;
                    }
            }
        if (this.actionType == 0)
            {
                if (anyHit)
                    {
                        for ( int i = 0; i < this.targets.length; ++i)
                            {
                                this.applyDamage(this.targets[i]);
                            }
                    }
                else
                    {
                        // A call with no hit clears striking, which stops the flash and switches
                        // applyStatusEffects to its chained rolls.
                        this.striking = false;
                    }
            }
        else if (this.actionType == 1)
            {
                if (anyHit)
                    {
                        for ( int i = 0; i < this.targets.length; ++i)
                            {
                                // actionType 1 marks every target pendingAction before buffing it,
                                // while the fallback branch below clears it.
                                this.targets[i].pendingAction = true;
                                this.applyBuffs(this.targets[i]);
                            }
                    }
            }
        else if (anyHit)
            {
                for ( int i = 0; i < this.targets.length; ++i)
                    {
                        this.targets[i].pendingAction = false;
                        this.targets[i].setPhase(3);
                    }
            }
    }
    /**
     * Chooses damage in priority order: a preset pendingDamage, then a special hit from
     * canCritical, then a caster critical, then the normal formula. Each branch shows the number
     * and adds it to totalDamage. The target is then set to action 0, reset and put in phase 3,
     * and striking turns on.
     */
    public void applyDamage(Actor2 target)
    {
        target.pendingAction = false;
        this.striking = true;
        int dmg;
        if (target.pendingDamage != 0)
            {
                // A nonzero pendingDamage overrides every roll.
                dmg = target.pendingDamage;
                Battle.showEffectOn((byte)1,dmg,target);
                target.totalDamage += dmg;
            }
        else if (this.canCritical(target))
            {
                dmg = 0;
                this.caster.setAction((byte)6,(byte)0);
                if (target.incapacitated)
                    {
                        target.setAction((byte)11,(byte)0);
                        // Example: calcDamage 50 with hitBonus 120 and skillBonus 10 gives 50 *
                        // 130 / 100 = 65. The multiply happens before the divide, so fractions are
                        // not lost.
                        dmg = this.caster.calcDamage(target) * (this.skill.hitBonus + Actor2.skillBonus) / 100;
                    }
                else
                    {
                        // On a target that is not incapacitated, the special hit deals the
                        // target's own attack value.
                        dmg = target.attack;
                    }
                Battle.showEffectOn((byte)1,dmg,target);
                target.totalDamage += dmg;
            }
        else if (this.caster.isCritical())
            {
                // A critical doubles the base and skips skillBonus: 50 * 2 * 120 / 100 = 120.
                dmg = this.caster.calcDamage(target) * 2 * this.skill.hitBonus / 100;
                Battle.showEffectOn((byte)1,dmg,target);
                target.totalDamage += dmg;
            }
        else
            {
                dmg = this.caster.calcDamage(target) * (this.skill.hitBonus + Actor2.skillBonus) / 100;
                Battle.showEffectOn((byte)1,dmg,target);
                target.totalDamage += dmg;
            }
        target.setAction((byte)0,(byte)0);
        target.resetState();
        target.setPhase(3);
    }
    /**
     * Immune targets get nothing. The five parts are independent: a power hit, a buff, an hp gain,
     * a qi gain and an anger gain each apply when their skill value is positive.
     */
    public void applyBuffs(Actor2 target)
    {
        if (!target.immune)
            {
                // Example: basePower 20, attack 80 and powerRatio 50 give 20 + 4000 / 100 = 60;
                // the division covers only the attack part.
                int dmg = this.skill.basePower + target.attack * this.skill.powerRatio / 100;
                if (dmg > 0)
                    {
                        target.reduceHp(dmg);
                        Battle.showEffectOn((byte)2,dmg,target);
                        target.setAction((byte)10,(byte)0);
                    }
                if (this.skill.buffAmount > 0)
                    {
                        // buffValue holds the latest amount, while buffTotal accumulates across
                        // casts.
                        target.buffValue = this.skill.buffAmount;
                        target.buffTotal += this.skill.buffAmount;
                        // The action's second argument is buffTurns when positive, -1 when
                        // buffSlot is -1, and buffType otherwise.
                        if (this.skill.buffTurns > 0)
                            {
                                target.setAction((byte)8,(byte)this.skill.buffTurns);
                            }
                        else if (target.buffSlot == -1)
                            {
                                target.setAction((byte)8,(byte)-1);
                            }
                        else
                            {
                                target.setAction((byte)8,this.skill.buffType);
                            }
                    }
                if (this.skill.hpPercent > 0)
                    {
                        // The multiply comes first, so hp below 100 still gains. Example: hp 250
                        // at 10 percent gives 2500 / 100 = 25.
                        target.hpGain = this.skill.hpPercent * target.hp / 100;
                        target.hp += target.hpGain;
                        target.setAction((byte)12,(byte)5);
                    }
                if (this.skill.qiPercent > 0)
                    {
                        // The multiply comes first, the same as for hp.
                        target.qiGain = this.skill.qiPercent * target.qi / 100;
                        target.qi += target.qiGain;
                        target.setAction((byte)13,(byte)5);
                    }
                if (this.skill.angerBonus > 0)
                    {
                        target.angerGain = this.skill.angerBonus;
                        target.angerTotal += target.angerGain;
                        target.setAction((byte)14,this.skill.buffType);
                    }
            }
    }
    /**
     * Only stealMode 1 steals. Each target gets its own canSteal roll and gives up the first entry
     * of its drops, which goes to the player's items. statusText is rewritten for every target, so
     * after the loop it reports only the last one.
     */
    public void stealFromTargets()
    {
        if (this.skill.stealMode == 1)
            {
                for ( int i = 0; i < this.targets.length; ++i)
                    {
                        if (this.canSteal() && !this.targets[i].drops.isEmpty())
                            {
                                ItemDef itemDef = (ItemDef)this.targets[i].drops.elementAt(0);
                                this.targets[i].drops.removeElementAt(0);
                                Battle.statusText = new StringBuffer().append("获得").append(itemDef.toString()).toString();
                                GameCanvas.playerStats.addItem(itemDef,1);
                            }
                        else
                            {
                                Battle.statusText = "什么都没有偷到";
                            }
                    }
            }
    }
    /**
     * Runs once per target at the end of a skill. With striking set, one random number picks which
     * of five statuses to try, and incapacitated targets are skipped. Without it, silence, freeze,
     * burn and sleep are tried in that order until one succeeds, and charm is tried separately
     * afterward. Whatever happened, a target whose state is 2 to 6 then gets action 11, in most
     * cases after one frame counter is reset.
     */
    public void applyStatusEffects()
    {
        for ( int i = 0; i < this.targets.length; ++i)
            {
                Actor2 target = this.targets[i];
                if (this.striking)
                    {
                        // Values 0 to 4 try silence, freeze, burn, sleep or charm; any other value
                        // tries nothing.
                        int roll = Draw.random(0,5);
                        if (!target.incapacitated)
                            {
                                switch (roll)
                                    {
                                    case 0:
                                        if (this.rollSilence(target.statusBits))
                                            {
                                                target.frameA = 0;
                                                target.frameB = 0;
                                                target.setAction((byte)Actor2.SILENCE,(byte)2);
                                            }
                                        break;
                                    case 1:
                                        if (this.rollFreeze(target.statusBits))
                                            {
                                                target.frameA = 0;
                                                target.frameC = 0;
                                                target.setAction((byte)Actor2.FREEZE,(byte)2);
                                            }
                                        break;
                                    case 2:
                                        if (this.rollBurn(target.statusBits))
                                            {
                                                target.frameC = 0;
                                                target.frameB = 0;
                                                target.setAction((byte)Actor2.BURN,(byte)2);
                                            }
                                        break;
                                    case 3:
                                        if (this.rollSleep(target.statusBits))
                                            {
                                                target.setAction((byte)Actor2.SLEEP,(byte)2);
                                            }
                                        break;
                                    case 4:
                                        if (this.rollCharm(target.statusBits))
                                            {
                                                // Charm stores the current hp and stamina in savedHp
                                                // and savedQi before the action is set.
                                                target.savedHp = target.hp;
                                                target.savedQi = target.stamina;
                                                target.setAction((byte)Actor2.CHARM,(byte)2);
                                            }
                                        break;
                                    }
                            }
                    }
                else
                    {
                        if (this.rollSilence(target.statusBits))
                            {
                                // When a roll succeeds on an incapacitated target, it gets action
                                // 11 instead of the status.
                                if (target.incapacitated)
                                    {
                                        target.setAction((byte)11,(byte)0);
                                    }
                                else
                                    {
                                        target.frameA = 0;
                                        target.frameB = 0;
                                        target.setAction((byte)Actor2.SILENCE,(byte)2);
                                    }
                            }
                        else if (this.rollFreeze(target.statusBits))
                            {
                                if (target.incapacitated)
                                    {
                                        target.setAction((byte)11,(byte)0);
                                    }
                                else
                                    {
                                        target.frameA = 0;
                                        target.frameC = 0;
                                        target.setAction((byte)Actor2.FREEZE,(byte)2);
                                    }
                            }
                        else if (this.rollBurn(target.statusBits))
                            {
                                if (target.incapacitated)
                                    {
                                        target.setAction((byte)11,(byte)0);
                                    }
                                else
                                    {
                                        target.frameC = 0;
                                        target.frameB = 0;
                                        target.setAction((byte)Actor2.BURN,(byte)2);
                                    }
                            }
                        else if (this.rollSleep(target.statusBits))
                            {
                                if (target.incapacitated)
                                    {
                                        target.setAction((byte)11,(byte)0);
                                    }
                                else
                                    {
                                        target.setAction((byte)Actor2.SLEEP,(byte)2);
                                    }
                            }
                        if (this.rollCharm(target.statusBits))
                            {
                                target.savedHp = target.hp;
                                target.savedQi = target.stamina;
                                target.setAction((byte)Actor2.CHARM,(byte)2);
                            }
                    }
                switch (target.state)
                    {
                    case 2:
                        target.frameB = 0;
                        target.setAction((byte)11,(byte)0);
                        break;
                    case 3:
                        target.frameA = 0;
                        target.setAction((byte)11,(byte)0);
                        break;
                    case 4:
                        target.frameD = 0;
                        target.setAction((byte)11,(byte)0);
                        break;
                    case 5:
                        target.frameC = 0;
                        target.setAction((byte)11,(byte)0);
                        break;
                    case 6:
                        target.setAction((byte)11,(byte)0);
                        break;
                    }
            }
    }
    public boolean canSteal()
    {
        if (this.skill.stealMode == 0)
            {
                return false;
            }
        // chance is a percentage. random(0,100) < chance succeeds chance times out of 100.
        if (Draw.random(0,100) < this.skill.chance)
            {
                return true;
            }
        return false;
    }
    /**
     * True only when the skill allows it, the chance test passes twice and the target is not
     * incapacitated; the second roll is made only for such targets. Example: chance 50 passes each
     * test about half the time, so about a quarter of calls overall.
     */
    public boolean canCritical(Actor2 target)
    {
        if (this.skill.criticalEnabled == 0)
            {
                return false;
            }
        if (Draw.random(0,100) < this.skill.chance)
            {
                if (!target.incapacitated && Draw.random(0,100) < this.skill.chance)
                    {
                        return true;
                    }
            }
        return false;
    }
    /**
     * rollBurn, rollSilence, rollSleep and rollCharm use the same two-stage test, each gated by
     * its own enabled flag.
     */
    public boolean rollFreeze(int stateBits)
    {
        if (this.skill.freezeEnabled == 0)
            {
                return false;
            }
        if (Draw.random(0,100) < this.skill.chance)
            {
                // roll ranges from 0 to 100 - chance. Any nonzero state bits pass at once.
                // Otherwise statusResist must be below roll + chance, which is at most 100.
                int roll = Draw.random(0,101 - this.skill.chance);
                // The second random number is drawn before stateBits is checked, so each call that
                // passes the first test uses two random values either way. Example: chance 30 and
                // roll 50 pass when statusResist is below 80.
                if (stateBits != 0)
                    {
                        return true;
                    }
                if (Actor2.statusResist < roll + this.skill.chance)
                    {
                        return true;
                    }
            }
        return false;
    }
    public boolean rollBurn(int stateBits)
    {
        if (this.skill.burnEnabled == 0)
            {
                return false;
            }
        if (Draw.random(0,100) < this.skill.chance)
            {
                int roll = Draw.random(0,101 - this.skill.chance);
                if (stateBits != 0)
                    {
                        return true;
                    }
                if (Actor2.statusResist < roll + this.skill.chance)
                    {
                        return true;
                    }
            }
        return false;
    }
    public boolean rollSilence(int stateBits)
    {
        if (this.skill.silenceEnabled == 0)
            {
                return false;
            }
        if (Draw.random(0,100) < this.skill.chance)
            {
                int roll = Draw.random(0,101 - this.skill.chance);
                if (stateBits != 0)
                    {
                        return true;
                    }
                if (Actor2.statusResist < roll + this.skill.chance)
                    {
                        return true;
                    }
            }
        return false;
    }
    public boolean rollSleep(int stateBits)
    {
        if (this.skill.sleepEnabled == 0)
            {
                return false;
            }
        if (Draw.random(0,100) < this.skill.chance)
            {
                int roll = Draw.random(0,101 - this.skill.chance);
                if (stateBits != 0)
                    {
                        return true;
                    }
                if (Actor2.statusResist < roll + this.skill.chance)
                    {
                        return true;
                    }
            }
        return false;
    }
    public boolean rollCharm(int stateBits)
    {
        if (this.skill.charmEnabled == 0)
            {
                return false;
            }
        if (Draw.random(0,100) < this.skill.chance)
            {
                int roll = Draw.random(0,101 - this.skill.chance);
                if (stateBits != 0)
                    {
                        return true;
                    }
                if (Actor2.statusResist < roll + this.skill.chance)
                    {
                        return true;
                    }
            }
        return false;
    }
    /**
     * Nothing is drawn until begin has set a skill. The kind 0 caster effect is drawn at the
     * caster using the frame that update chose. The overlay and projectiles appear only once
     * projectiles exist.
     */
    public void draw(Graphics g)
    {
        if (this.skill == null)
            {
                return;
            }
        if (!this.caster.busy && this.skill.kind == 0)
            {
                this.effect.draw(g,this.effect.frameSets[0].values[this.effectFrame],this.caster.x,this.caster.y,false);
            }
        if (this.projectiles == null)
            {
                return;
            }
        if (this.showOverlay)
            {
                Display2.applyClip(g);
                // Cycles through three overlay frames with the global frame counter.
                GameCanvas.drawEffectsAt(g,0,80,Draw.frameCount % 3);
            }
        for ( int i = 0; i < this.projectiles.length; ++i)
            {
                if (this.projectiles[i] != null)
                    {
                        this.projectiles[i].draw(g);
                    }
            }
    }
    /**
     * Images that fail to load stay null, and the exception is only printed. The animation is
     * cached under "/action/<animName>.a2", so later calls reuse it and ignore the new frameNames.
     */
    public void loadAnimation(String animName, String[] frameNames)
    {
        Image[] images = new Image[frameNames.length];
        try
            {
                for ( int i = 0; i < frameNames.length; ++i)
                    {
                        images[i] = loadImage(new StringBuffer ().append ("/action/").append (frameNames[i]).append (GameCanvas.imageExtension).toString());
                    }
            }
        catch (Exception ex)
            {
                ex.printStackTrace();
            }
        String key = new StringBuffer().append("/action/").append(animName).append(".a2").toString();
        if (Battle.imageCache.containsKey(key))
            {
                this.projectileAnim = (Animation)Battle.imageCache.get(key);
            }
        else
            {
                this.projectileAnim = Animation.load(key,images);
                Battle.imageCache.put(key,this.projectileAnim);
            }
    }
    /**
     * Each path goes through Draw.loadImage at most once while the cache keeps it; later calls
     * with the same path return the cached object.
     */
    public static Image loadImage(String path)
    {
        if (Battle.imageCache.containsKey(path))
            {
                return (Image)Battle.imageCache.get(path);
            }
        Image img = Draw.loadImage(path);
        Battle.imageCache.put(path, img);
        return img;
    }
    /**
     * Returns a velocity of 16 pixels per step, from (px, py) toward a point offset (+30, -30)
     * from the caster, using 10-bit fixed point. Example: a difference of (30, 40) gives dist 50,
     * then 30*1024/50=614, then 16*614>>10 = 9. The y part works out to 12. If dist is 0, the
     * result is (0, 0).
     */
    public int[] computeDirection(int px, int py)
    {
        int[] dir = new int[2];
        int dist = Draw.sqrt((this.caster.x + 30 - px) * (this.caster.x + 30 - px) + (this.caster.y - 30 - py) * (this.caster.y - 30 - py));
        if (dist != 0)
            {
                dir[0] = (this.caster.x + 30 - px << 10) / dist;
                dir[1] = (this.caster.y - 30 - py << 10) / dist;
            }
        int speed = 16;
        // The shift rounds toward negative infinity, so negative parts round down. Example: -614
        // gives 16 * -614 = -9824, and -9824 >> 10 = -10, not -9.
        dir[0] = speed * dir[0] >> 10;
        dir[1] = speed * dir[1] >> 10;
        return dir;
    }


}
