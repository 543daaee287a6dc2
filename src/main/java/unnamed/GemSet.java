package unnamed;

// Gem sockets of an item; each slot holds at most one gem
public class GemSet {
    public BonusItem gemType;      // The item whose stats and slot count this set describes
    public ItemDef[] gems;    // Array of gems (null means no gem in that slot)
    public int lastSkillId;   // Skill id of the socketed skill stone (-1 when there is none)

    // Constructor: create a new gem set for the specified item
    public GemSet(BonusItem gemType) {
        // gems stays null when slotCount is 0 or less, so methods that touch gems.length without a
        // null check (addGem, removeGem, takeGem, describeGems) throw for a slotless item; only
        // hasEmptySlot and hasGem guard against it.
        this.gemType = gemType;
        lastSkillId = -1;
        
        // Initialize gem slots array (only if slots exist)
        if (this.gemType.slotCount > 0) {
            this.gems = new ItemDef[this.gemType.slotCount];
        }
    }

    // Check if there are any empty gem slots
    public boolean hasEmptySlot() {
        if (this.gems == null || this.gems.length <= 0) {
            return false;
        }
        
        // Count empty slots
        int emptyCount = 0;
        // The loop only needs to learn whether any slot is null, so stopping at the first null
        // slot would give the same result.
        for (int i = 0; i < this.gems.length; i++) {
            if (this.gems[i] == null) {
                emptyCount++;
            }
        }
        
        // Return true if at least one empty slot exists
        if (emptyCount > 0) {
            return true;
        }
        return false;
    }

    // Add a gem to the first available empty slot
    public boolean addGem(ItemDef gem) {
        // Find first empty slot
        for (int i = 0; i < this.gems.length; i++) {
            // Slots fill from the lowest index, so a gap left by removeGem or takeGem is filled
            // before later empty slots.
            if (this.gems[i] == null) {
                this.gems[i] = gem;  // Place gem in the slot
                // Read after the store, so a null gem argument throws here after the slot has been
                // filled. Only a skill stone sets lastSkillId; removing it clears the id again.
                if (gem.skillId >= 0) {
                    this.lastSkillId = gem.skillId;  // Remember the skill of this gem
                }
                return true;
            }
        }
        return false;  // No empty slots available
    }

    // Remove a gem from a specific slot
    public boolean removeGem(int slotIndex) {
        // Only the upper bound is checked; a negative slotIndex throws instead of returning false.
        // Clearing an already empty slot still returns true.
        if (this.gems.length > slotIndex) {
            takeGem(slotIndex);  // Clear the slot
            return true;
        }
        return false;  // Invalid slot index
    }

    // Take a gem from a slot and return it (empties the slot)
    public ItemDef takeGem(int slotIndex) {
        // Check if valid index and slot contains a gem
        if (this.gems.length > slotIndex && this.gems[slotIndex] != null) {
            ItemDef gem = this.gems[slotIndex];  // Store the gem
            this.gems[slotIndex] = null;  // Empty the slot
            if (gem.skillId >= 0) {
                this.lastSkillId = -1;  // The skill stone is gone
            }
            return gem;  // Return the gem that was taken
        }
        return null;  // No gem in that slot or invalid index
    }

    // Convert to string (return item name)
    public String toString() {
        return this.gemType.name;
    }

    // Describe all gems in this set as text lines
    public String[] describeGems() {
        // The result has slotCount entries but is filled up to gems.length; these are equal
        // because the constructor sizes gems from slotCount.
        String[] lines = new String[this.gemType.slotCount];
        
        for (int i = 0; i < this.gems.length; i++) {
            lines[i] = "";  // Initialize empty line
            
            if (this.gems[i] != null) {
                ItemDef gem = this.gems[i];
                
                // Add each bonus the gem provides
                if (gem.attackGain > 0) {
                    lines[i] = lines[i] + gem.name + "提升攻击" + gem.attackGain + "点\n";
                }
                if (gem.defenseGain > 0) {
                    lines[i] = lines[i] + gem.name + "提升防御" + gem.defenseGain + "点\n";
                }
                if (gem.maxHpGain > 0) {
                    lines[i] = lines[i] + gem.name + "提升生命" + gem.maxHpGain + "点\n";
                }
                if (gem.maxQiGain > 0) {
                    lines[i] = lines[i] + gem.name + "提升真气" + gem.maxQiGain + "点\n";
                }
                if (gem.skillId >= 0) {
                    // Any skillId of 0 or more is looked up through findSkill and its name is read
                    // at once.
                    lines[i] = lines[i] + gem.name + "附加技能 " + GameCanvas.findSkill(gem.skillId).name + "\n";
                }
            } else {
                // Empty slot message
                lines[i] = "没有镶嵌宝石\n";
            }
        }
        return lines;
    }

    // Get the item's description text
    public String getDescription() {
        return this.gemType.description;
    }

    // Describe the stats of the item itself
    public String describeStats() {
        // Each stat adds a line that starts with "\n", and the final substring(1) drops the first
        // one; an item with no positive stat gives an empty text.
        String text = "";  // Start with empty string
        
        // Add each stat the item provides
        if (this.gemType.maxHpGain > 0) {
            text = text + "\n增加" + this.gemType.maxHpGain + "点生命";
        }
        if (this.gemType.maxQiGain > 0) {
            text = text + "\n增加" + this.gemType.maxQiGain + "点真气";
        }
        if (this.gemType.attackBonus > 0) {
            text = text + "\n攻击" + this.gemType.attackBonus;
        }
        if (this.gemType.defenseBonus > 0) {
            text = text + "\n防御" + this.gemType.defenseBonus;
        }
        if (this.gemType.dodgeBonus > 0) {
            text = text + "\n闪避" + this.gemType.dodgeBonus;
        }
        if (this.gemType.critBonus > 0) {
            text = text + "\n暴击" + this.gemType.critBonus;
        }
        if (this.gemType.stunBonus > 0) {
            text = text + "\n眩晕" + this.gemType.stunBonus;
        }
        if (this.gemType.poisonBonus > 0) {
            text = text + "\n中毒" + this.gemType.poisonBonus;
        }
        if (this.gemType.sleepBonus > 0) {
            text = text + "\n昏睡" + this.gemType.sleepBonus;
        }
        if (this.gemType.instantKill > 0) {
            text = text + "\n秒杀" + this.gemType.instantKill;
        }
        if (this.gemType.agility > 0) {
            text = text + "\n敏捷" + this.gemType.agility;
        }
        
        // Remove leading newline and return
        return text.length() == 0 ? text : text.substring(1);
    }

    // Calculate total bonuses from all gems in this set
    public int[] sumStats() {
        // Only positive gains are added, so a negative gain never lowers a total.
        int[] totals = new int[4];  // [attack, defense, maxHp, maxQi]
        
        // Sum up bonuses from all gems
        for (int i = 0; i < this.gemType.slotCount; i++) {
            if (this.gems[i] != null) {
                ItemDef gem = this.gems[i];
                
                if (gem.attackGain > 0) {
                    totals[0] += gem.attackGain;
                }
                if (gem.defenseGain > 0) {
                    totals[1] += gem.defenseGain;
                }
                if (gem.maxHpGain > 0) {
                    totals[2] += gem.maxHpGain;
                }
                if (gem.maxQiGain > 0) {
                    totals[3] += gem.maxQiGain;
                }
            }
        }
        return totals;
    }

    // Get complete description of all gems in this set
    public String describeAll() {
        String text = "";
        
        // describeGems is called only when slots exist, because it reads gems.length.
        if (this.gemType.slotCount > 0) {
            // Describe each slot
            String[] lines = describeGems();
            for (int i = 0; i < this.gemType.slotCount; i++) {
                text = text + lines[i];
            }
        }
        return text;
    }

    // Check if any gems are equipped in this set
    public boolean hasGem() {
        if (this.gems == null || this.gems.length <= 0) {
            return false;
        }
        
        // Count equipped gems
        int gemCount = 0;
        for (int i = 0; i < this.gems.length; i++) {
            if (this.gems[i] != null) {
                gemCount++;
            }
        }
        
        // Return true if at least one gem is equipped
        if (gemCount > 0) {
            return true;
        }
        return false;
    }
}
