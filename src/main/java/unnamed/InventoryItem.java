/*
 * Pairs an item definition with a held count and builds the text a bag screen shows. toString
 * gives the name and the count's absolute value, and getDescription lists the item's effects line
 * by line.
 */
package unnamed;

public class InventoryItem {
    public InventoryItem(ItemDef item, int count) {
        this.item = item;
        this.count = count;
    }

    public String toString() {
        int shown = this.count;
        // A negative count is shown as positive, so -3 displays as 3.
        if (shown < 0) {
            shown = -shown;
        }

        return this.item.name + " × " + shown;
    }

    public String getDescription() {
        // Each added line begins with a newline, so a non-empty result starts with one, and an
        // item with no listed effects yields an empty string.
        String text = "";
        // Bag 3 items list only their permanent stat gains and attached skill. Items in other bags
        // list recovery amounts, stat gains and flag effects.
        if (this.item.bagIndex != 3) {
            // When both a percent and a flat amount are set they share one line, percent first,
            // then "+" and the flat amount; for example, 20 and 50 give the 20% text followed by
            // +50. Otherwise only the positive one is shown.
            if (this.item.hpRecoverPercent > 0 && this.item.hpRecover > 0) {
                text = text + "\n生命恢复" + this.item.hpRecoverPercent + "%";
                text = text + "+" + this.item.hpRecover + "点";
            } else if (this.item.hpRecoverPercent > 0) {
                text = text + "\n生命恢复" + this.item.hpRecoverPercent + "%";
            } else if (this.item.hpRecover > 0) {
                text = text + "\n生命恢复" + this.item.hpRecover + "点";
            }

            if (this.item.qiRecoverPercent > 0 && this.item.qiRecover > 0) {
                text = text + "\n真气恢复" + this.item.qiRecoverPercent + "%";
                text = text + "+" + this.item.qiRecover + "点";
            } else if (this.item.qiRecoverPercent > 0) {
                text = text + "\n真气恢复" + this.item.qiRecoverPercent + "%";
            } else if (this.item.qiRecover > 0) {
                text = text + "\n真气恢复" + this.item.qiRecover + "点";
            }

            if (this.item.angerRecover > 0) {
                text = text + "\n怒气恢复" + this.item.angerRecover + "点";
            }

            if (this.item.maxHpGain > 0) {
                text = text + "\n提升生命最大值" + this.item.maxHpGain + "点";
            }

            if (this.item.maxQiGain > 0) {
                text = text + "\n提升真气最大值" + this.item.maxQiGain + "点";
            }

            if (this.item.attackGain > 0) {
                text = text + "\n提升攻击" + this.item.attackGain + "点";
            }

            if (this.item.defenseGain > 0) {
                text = text + "\n提升防御" + this.item.defenseGain + "点";
            }

            if (this.item.critGain > 0) {
                text = text + "\n提升暴击" + this.item.critGain + "点";
            }

            if (this.item.dodgeGain > 0) {
                text = text + "\n提升闪避" + this.item.dodgeGain + "点";
            }

            if (this.item.curesStatus) {
                text = text + "\n解除所有异常状态";
            }

            if (this.item.noTurnCost) {
                text = text + "\n不消耗回合";
            }

            if (this.item.escapesWithItem) {
                text = text + "\n逃跑所消耗道具";
            }

            if (this.item.revives) {
                text = text + "\n复活";
            }
        } else {
            if (this.item.maxHpGain > 0) {
                text = text + "\n提升生命最大值" + this.item.maxHpGain + "点";
            }

            if (this.item.maxQiGain > 0) {
                text = text + "\n提升真气最大值" + this.item.maxQiGain + "点";
            }

            if (this.item.attackGain > 0) {
                text = text + "\n提升攻击" + this.item.attackGain + "点";
            }

            if (this.item.defenseGain > 0) {
                text = text + "\n提升防御" + this.item.defenseGain + "点";
            }

            // A negative skillId means no skill; for any non-negative id this relies on findSkill
            // returning a skill, since its name is read.
            if (this.item.skillId >= 0) {
                text = text + "\n附加技能" + GameCanvas.findSkill(this.item.skillId).name;
            }
        }

        return text;
    }

    public ItemDef item;
    public int count;
}
