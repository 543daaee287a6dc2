/*
 * Keeps one owned pet's level and experience in its Template and derives its power, cost tier,
 * target level and type-specific bonus from that level. init resets the template to level 0 and
 * sets the first xp cost. addExp and levelUp raise the level, each step adding calcPower to
 * totalPower and calling applyBonus before updateCost. The static getOffset and spawnCompanion
 * place a pet from GameCanvas.ownedPets beside the hero as the shared GameCanvas.companion actor.
 */
package unnamed;

// Growth - an owned pet: it levels up, and follows the hero on the map as the companion
public class Growth {

	/**
	 * Indexed by level / 10, so a pet at level 25 needs levelCosts[2] = 300 xp.
	 */
	public static short[] levelCosts = { 100, 200, 300, 1000, 1200, 1400, 2000, 2500, 3000, 5000, 6000, 7000 };

	public static byte maxCount = 30;
	public Template template;
	// Copies of the template's target values, taken in init()
	public byte targetKind;
	public byte targetLevel;

	int tick = 0;
	int phase = 0;

	public Growth(Template template) {
		this.template = template;
		init();
	}

	// Increase experience for the growth system
	public int addExp(short exp) {
		int count = 0;
		this.template.xp += exp;
		// Several levels can be gained from one call. At maxLevel the xp still drops, but the
		// level and count do not change.
		while (this.template.xp >= this.template.xpNeeded) {
			this.template.xp = (short) (this.template.xp - this.template.xpNeeded);
			if (this.template.level < this.template.maxLevel) {
				this.template.level++;
				this.template.totalPower += calcPower();
				applyBonus();

				if (this.template.level == 120) {
					this.template.xpNeeded = levelCosts[11];
				} else {
					this.template.xpNeeded = levelCosts[this.template.level / 10];
				}
				count++;
			}
			// Runs on every pass of the loop; at or above maxLevel it reads index level / 10 - 1
			// instead of level / 10.
			updateCost();
		}
		return count;
	}

	// 升级
	public boolean levelUp() {
		// At maxLevel nothing changes and the call reports failure.
		if (this.template.level < this.template.maxLevel) {
			this.template.level++;
			this.template.totalPower += calcPower();
			applyBonus();
			if (this.template.level < this.template.maxLevel) {
				this.template.xpNeeded = levelCosts[this.template.level / 11];
			}
		} else {
			return false;
		}
		updateCost();
		return true;
	}

	// 更新当前等级的升级花费经验
	public void updateCost() {
		if (this.template.level >= this.template.maxLevel) {
			this.template.xpNeeded = levelCosts[this.template.level / 10 - 1];
		} else {
			this.template.xpNeeded = levelCosts[this.template.level / 10];
		}
	}

	// 计算当前战力
	public int calcPower() {
		// For type 1 at level 45 this is (1 + 13) * (1 + 1) = 28, and the result is also stored in
		// power.
		this.template.power = (this.template.type + 13) * (1 + this.template.level / 30);
		return this.template.power;
	}

	// 初始化函数
	public void init() {
		// These are copied before the reset below, and applyBonus later changes only
		// template.targetLevel, not these copies.
		this.targetKind = this.template.targetKind;
		this.targetLevel = this.template.targetLevel;
		if (this.template.type == 0) {
			this.template.statusResist = 25;
		} else if (template.type == 1) {
			this.template.skillBonus = 10;
		} else if (template.type == 2) {
			this.template.speedBonus = 1;
		}
		this.template.xp = 0;
		this.template.level = 0;
		// With level 0, updateCost below picks levelCosts[0] = 100 when maxLevel is above 0.
		this.template.totalPower = 120;
		updateCost();
	}

	// 升级后，数值上的增加
	public void applyBonus() {
		this.template.costTier = (byte) (2 + this.template.level / 10);

		// t grows by one every 31 levels. The bonus uses the uncapped t, but targetLevel caps it
		// at 2, so a type 0 pet at level 93 gets statusResist 100 and targetLevel 6.
		int t = this.template.level / 31;
		if (this.template.type == 0) {
			template.statusResist = 25 + 25 * t;
			if (t > 2) {
				t = 2;
			}
			this.template.targetLevel = (byte) (4 + t);
		} else if (this.template.type == 1) {
			this.template.skillBonus = 10 + 10 * t;
			if (t > 2) {
				t = 2;
			}
			this.template.targetLevel = (byte) (7 + t);
		} else if (this.template.type == 2) {
			this.template.speedBonus = 1 + t;
			if (t > 2) {
				t = 2;
			}
			this.template.targetLevel = (byte) (10 + t);
		}
	}

	// 根据主角朝向和队伍人数计算同伴相对主角的偏移
	static public int[] getOffset() {
		int[] xy = new int[2];
		switch (GameCanvas.instance.hero.facing) {
		case 0:
			// The distance is 5 plus 23 per party member, so with two members the companion stands
			// 51 pixels away; a facing outside 0–3 leaves both offsets at 0.
			xy[1] = 5 + GameCanvas.party.size() * 23;
			break;
		case 1:
			xy[1] = -(5 + GameCanvas.party.size() * 23);
			break;
		case 2:
			xy[0] = 5 + GameCanvas.party.size() * 23;
			break;
		case 3:
			xy[0] = -(5 + GameCanvas.party.size() * 23);
			break;
		}
		return xy;
	}
	
	// 创建或刷新主角身边的同伴
	static public void spawnCompanion(int index) {
		int[] xy = getOffset();
    	Growth growth = (Growth)GameCanvas.ownedPets.elementAt(index);
    	ItemInfo info = GameCanvas.infoTable[growth.template.infoIndex];
		// The first call creates and registers the actor. Later calls reuse it, dropping its
		// cached animation before loading the new pet's data.
		if (GameCanvas.companion == null) {
			GameCanvas.companion = new Actor(-20, info, GameCanvas.instance.hero.x + xy[0],
					GameCanvas.instance.hero.y + xy[1], GameCanvas.instance.hero.facing);
			GameCanvas.instance.addSprite(GameCanvas.companion);

			// Both the new and the reused companion take the hero's current heroSteps.
			GameCanvas.companion.pendingStep = GameCanvas.instance.heroSteps;
			if (GameCanvas.instance.hero.poisoned) {
				GameCanvas.companion.hidden = true;
			}
		} else {
			GameCanvas.companion.releaseAnimation();
			GameCanvas.companion.applySpawn(info);
			GameCanvas.companion.pendingStep = GameCanvas.instance.heroSteps;
		}
	}

	public String describe() {
		String str = "";
		// Only the first positive bonus is described, in the order resist, skill, speed; with none
		// of them positive the text is empty.
		if (template.statusResist > 0)
			str = str + "异常抗性" + template.statusResist + "%" + "(" + "每阶增加25%" + ")";
		else if (template.skillBonus > 0)
			str = str + "技能加成" + template.skillBonus + "%" + "(" + "每阶增加10%" + ")";
		else if (template.speedBonus > 0)
			str = str + "速度增加" + template.speedBonus + "点" + "(" + "每阶增加1点" + ")";
		return str;
	}

}
