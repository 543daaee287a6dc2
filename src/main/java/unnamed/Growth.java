package unnamed;

// Growth - Growth system that allows characters to level up
public class Growth {

	/**
	 * The table is indexed by level / 10; for example, level 35 reads index 3, which gives 1000.
	 */
	public static short[] levelCosts = { 100, 200, 300, 1000, 1200, 1400, 2000, 2500, 3000, 5000, 6000, 7000 };

	public static byte maxCount = 30;
	public Template owner;
	// Copies of the owner's target values, taken in init()
	public byte targetKind;
	public byte targetLevel;

	int tick = 0;
	int phase = 0;

	public Growth(Template owner) {
		this.owner = owner;
		init();
	}

	// Increase experience for the growth system
	public int addExp(short exp) {
		int count = 0;
		this.owner.xp += exp;
		// Several levels can be gained from one call. At maxLevel the xp still drops, but the
		// level and count do not change.
		while (this.owner.xp >= this.owner.xpNeeded) {
			this.owner.xp = (short) (this.owner.xp - this.owner.xpNeeded);
			if (this.owner.level < this.owner.maxLevel) {
				this.owner.level++;
				this.owner.totalPower += calcPower();
				applyBonus();

				// Level 120 would read index 12, one past the end, so it is pinned to index 11
				// instead.
				if (this.owner.level == 120) {
					this.owner.xpNeeded = levelCosts[11];
				} else {
					this.owner.xpNeeded = levelCosts[this.owner.level / 10];
				}
				count++;
			}
			// updateCost overwrites the xpNeeded value set just above, using index level / 10 - 1
			// once maxLevel is reached.
			updateCost();
		}
		return count;
	}

	// 升级
	public boolean levelUp() {
		// At maxLevel nothing changes and the call reports failure.
		if (this.owner.level < this.owner.maxLevel) {
			this.owner.level++;
			this.owner.totalPower += calcPower();
			applyBonus();
			if (this.owner.level < this.owner.maxLevel) {
				// This divides by 11 where the other paths divide by 10, and updateCost below
				// replaces the value anyway.
				this.owner.xpNeeded = levelCosts[this.owner.level / 11];
			}
		} else {
			return false;
		}
		updateCost();
		return true;
	}

	// 更新当前等级的升级花费经验
	public void updateCost() {
		if (this.owner.level >= this.owner.maxLevel) {
			this.owner.xpNeeded = levelCosts[this.owner.level / 10 - 1];
		} else {
			this.owner.xpNeeded = levelCosts[this.owner.level / 10];
		}
	}

	// 计算当前战力
	public int calcPower() {
		// For example, type 0 at level 45 gives 13 * (1 + 1) = 26.
		int p = (this.owner.type + 13) * (1 + this.owner.level / 30);
		this.owner.power = p;
		return this.owner.power;
	}

	// 初始化函数
	public void init() {
		this.targetKind = this.owner.targetKind;
		this.targetLevel = this.owner.targetLevel;
		// Only the bonus that matches type is set here, and describe shows the first positive one.
		if (this.owner.type == 0) {
			this.owner.statusResist = 25;
		} else if (owner.type == 1) {
			this.owner.skillBonus = 10;
		} else if (owner.type == 2) {
			this.owner.speedBonus = 1;
		}
		this.owner.xp = 0;
		// Level is set to 0 before updateCost, so the first cost is levelCosts[0], unless maxLevel
		// is 0 or less.
		this.owner.level = 0;
		this.owner.totalPower = 120;
		updateCost();
	}

	// 升级后，数值上的增加
	public void applyBonus() {
		this.owner.costTier = (byte) (2 + this.owner.level / 10);

		// The tier goes up every 31 levels. The stat bonus is not capped, but targetLevel uses a
		// tier capped at 2.
		int t = this.owner.level / 31;
		if (this.owner.type == 0) {
			owner.statusResist = 25 + 25 * t;
			if (t > 2) {
				t = 2;
			}
			this.owner.targetLevel = (byte) (4 + t);
		} else if (this.owner.type == 1) {
			this.owner.skillBonus = 10 + 10 * t;
			if (t > 2) {
				t = 2;
			}
			this.owner.targetLevel = (byte) (7 + t);
		} else if (this.owner.type == 2) {
			this.owner.speedBonus = 1 + t;
			if (t > 2) {
				t = 2;
			}
			this.owner.targetLevel = (byte) (10 + t);
		}
	}

	// 根据主角朝向和队伍人数计算同伴相对主角的偏移
	static public int[] getOffset() {
		int[] xy = new int[2];
		switch (((Hero) GameCanvas.instance.hero).facing) {
		case 0:
			// The gap grows 23 per party member beyond a base of 5; any facing not handled here
			// leaves a zero offset.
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
	static public void spawnEffect(int index) {
		int[] xy = getOffset();
    	Growth growth = (Growth)GameCanvas.ownedPets.elementAt(index);
    	ItemInfo info = GameCanvas.infoTable[growth.owner.infoIndex];
		if (GameCanvas.companion == null) {
			GameCanvas.companion = new Actor(-20, info, GameCanvas.instance.hero.x + xy[0],
					GameCanvas.instance.hero.y + xy[1], ((Hero) GameCanvas.instance.hero).facing);
			GameCanvas.instance.addSprite((Sprite) GameCanvas.companion);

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
		// At most one line is produced, chosen in the order resist, skill, speed.
		if (owner.statusResist > 0)
			str = str + "异常抗性" + owner.statusResist + "%" + "(" + "每阶增加25%" + ")";
		else if (owner.skillBonus > 0)
			str = str + "技能加成" + owner.skillBonus + "%" + "(" + "每阶增加10%" + ")";
		else if (owner.speedBonus > 0)
			str = str + "速度增加" + owner.speedBonus + "点" + "(" + "每阶增加1点" + ")";
		return str;
	}

}
